// Stand-in for Minecraft (not served): a block with values for its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

/** A state of a block. */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(TagKey<Block> tag) {
        // Tags come from block properties here; the game loads them from tag files.
        return block.properties.tags.contains(tag);
    }

    public boolean isAir() {
        return block.properties.air;
    }

    public boolean hasBlockEntity() {
        return block.properties.blockEntity;
    }

    public FluidState getFluidState() {
        return new FluidState(!block.properties.fluid);
    }

    /** The same block with one property changed; fails for a property the block did not add. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        // A new state every call, unlike the game, which returns one shared instance per set of
        // values, so == fails here.
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    /** Clicks this block: the block's own use. */
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.pos(), player, hit);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(block.properties.id.identifier().toString());
        if (!values.isEmpty()) {
            out.append(values.toString().replace('{', '[').replace('}', ']').replace(", ", ","));
        }
        return out.toString();
    }
}
