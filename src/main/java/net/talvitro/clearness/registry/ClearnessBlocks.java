/*
 * Holds the cursed chest's identifier and block key, a factory for the block, and a static slot
 * for the registered instance. The loader registers the factory and fills CURSED_CHEST during
 * setup, so the field is null until then.
 */
package net.talvitro.clearness.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Shared blocks and their Identifiers. */
public final class ClearnessBlocks {
    private ClearnessBlocks() {}

    /**
     * The block key and the loader's item key are both built from this single id.
     */
    public static final Identifier CURSED_CHEST_ID = Identifier.fromNamespaceAndPath("clearness", "cursed_chest");
    public static final ResourceKey<Block> CURSED_CHEST_KEY = ResourceKey.create(Registries.BLOCK, CURSED_CHEST_ID);

    /** Set at setup once the registry entry is resolved. */
    public static Block CURSED_CHEST;

    /**
     * The key passed to setId must match the name the deferred register uses ("cursed_chest"). The
     * light level is 5 for every block state.
     */
    public static CursedChestBlock createCursedChest() {
        return new CursedChestBlock(BlockBehaviour.Properties.of()
                .setId(CURSED_CHEST_KEY)
                .strength(-1.0f, 3_600_000.0f) // Unbreakable in survival
                .sound(SoundType.WOOD)
                .lightLevel(state -> 5));       // Faint glow
    }
}
