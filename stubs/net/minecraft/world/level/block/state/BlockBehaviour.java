// Stand-in for Minecraft (not served): what a block is made with and how it reacts to a click.
package net.minecraft.world.level.block.state;

import java.util.Objects;
import java.util.Set;
import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.phys.BlockHitResult;

/** The base of blocks. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        // As in the game, a block is made with its id already set.
        Objects.requireNonNull(properties.id, "Block id not set");
        this.properties = properties;
    }

    /** A click with an empty hand; does nothing unless the block overrides it. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /**
     * The settings of a block. Strength, sound and light are accepted and unused: this host does
     * not break blocks, play their sounds or light the world. Air, fluid, block entity and tags are
     * what the game reads from block classes and tag files.
     */
    public static class Properties {
        ResourceKey<Block> id;
        boolean air;
        boolean fluid;
        boolean blockEntity;
        Set<TagKey<Block>> tags = Set.of();

        public static Properties of() {
            return new Properties();
        }

        public Properties setId(ResourceKey<Block> id) {
            this.id = id;
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties sound(SoundType soundType) {
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            return this;
        }

        public Properties air() {
            this.air = true;
            return this;
        }

        public Properties fluid() {
            this.fluid = true;
            return this;
        }

        public Properties blockEntity() {
            this.blockEntity = true;
            return this;
        }

        @SafeVarargs
        public final Properties tags(TagKey<Block>... tags) {
            this.tags = Set.of(tags);
            return this;
        }
    }
}
