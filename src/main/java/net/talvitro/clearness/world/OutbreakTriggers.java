package net.talvitro.clearness.world;

import java.util.Set;

import net.talvitro.clearness.Clearness;
import net.talvitro.clearness.ClearnessConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Triggers the outbreak (2nd condition) when a player interacts with a
 * crafting / utility block or wakes up early in the morning.
 */
public final class OutbreakTriggers {

    private OutbreakTriggers() {}

    /** Utility blocks that trigger an outbreak when used. */
    private static final Set<Block> INTERACTION_BLOCKS = Set.of(
            Blocks.CRAFTING_TABLE, Blocks.ENCHANTING_TABLE, Blocks.FURNACE, Blocks.BLAST_FURNACE,
            Blocks.SMOKER, Blocks.ANVIL, Blocks.CHIPPED_ANVIL, Blocks.DAMAGED_ANVIL,
            Blocks.GRINDSTONE, Blocks.STONECUTTER, Blocks.SMITHING_TABLE, Blocks.LOOM,
            Blocks.CARTOGRAPHY_TABLE, Blocks.FLETCHING_TABLE, Blocks.BREWING_STAND,
            Blocks.LECTERN, Blocks.BELL
    );

    /** Called by the loader on the right-click of a block (server side). */
    public static void onUseBlock(ServerLevel level, BlockPos pos) {
        if (!INTERACTION_BLOCKS.contains(level.getBlockState(pos).getBlock())) return;
        // Utility blocks start a smaller outbreak than the early-wake trigger does.
        Clearness.MANAGER.outbreak(level, pos, ClearnessConfig.MINI_OUTBREAK_CLUSTERS,
                ClearnessConfig.MINI_OUTBREAK_MIN_RADIUS, ClearnessConfig.MINI_OUTBREAK_MAX_RADIUS);
    }


    /** Woke up early in the day (2nd condition): an outbreak starts at the bed. */
    public static void onStopSleeping(ServerLevel level, BlockPos bedPos) {
        // The time of day in ticks, where 0 to 1999 is the first 2000 ticks of the morning.
        long t = level.getOverworldClockTime() % 24000L;
        // Only waking in that early window triggers; a later wake does nothing.
        if (t >= 2000L) return;
        Clearness.MANAGER.outbreak(level, bedPos, ClearnessConfig.BED_OUTBREAK_CLUSTERS,
                ClearnessConfig.BED_OUTBREAK_MIN_RADIUS, ClearnessConfig.BED_OUTBREAK_MAX_RADIUS);
    }
}
