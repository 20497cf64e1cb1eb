/*
 * Runs ClearnessManager through the shared Clearness.MANAGER on a fresh server per test, seeding
 * glass at a point and advancing server ticks to watch it spread. Glass is counted with
 * Observe.glassAround, which only scans y 50 to 70. The tests pin down the wave size at speed x1,
 * the day-based speed, the forty-tick seeding near non-spectator players, and the blocks the
 * spread leaves alone. They also cover the ground trail under crafted blocks and an outbreak doing
 * nothing while the level is inactive.
 */
package net.talvitro.clearness.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.talvitro.clearness.Clearness;
import net.talvitro.clearness.Observe;
import net.talvitro.clearness.neoforge.ClearnessNeoForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The spread and the rules of ClearnessManager. */
class ClearnessManagerTest {
    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;

    @BeforeEach
    void start() {
        server = new MinecraftServer(world, ClearnessNeoForge.class);
        level = server.overworld();
    }

    private void place(int x, int y, int z, Block block) {
        level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), Block.UPDATE_ALL);
    }

    @Test
    void eachTickAWaveGrowsTheGlass() {
        Clearness.MANAGER.seedClearness(level, new BlockPos(0, 64, 0));
        // Radius 40 spans 81 by 81 columns over 21 heights, which is 137,781 positions. One tick
        // is expected to add exactly 800 glass blocks inside that box.
        int before = Observe.glassAround(level, 0, 0, 40);
        server.tick();
        int after = Observe.glassAround(level, 0, 0, 40);
        assertTrue(after > before, before + " -> " + after);
        assertEquals(800, after - before, "a wave at x1 converts 800 blocks");
    }

    @Test
    void theSpeedRisesByDayUpToTwentyAndNeverFallsBelowOne() {
        // The seed is placed on day 5. Day 8 plus 100 ticks then expects 4.0, and day 60 expects
        // the cap of 20. Moving the clock back to day 2, before the seed, expects the floor of 1.
        server.setDayTime(5 * 24000L);
        Clearness.MANAGER.seedClearness(level, new BlockPos(0, 64, 0));
        assertEquals(1.0, Clearness.MANAGER.getSpeedMultiplier(level));
        server.setDayTime(8 * 24000L + 100);
        assertEquals(4.0, Clearness.MANAGER.getSpeedMultiplier(level));
        server.setDayTime(60 * 24000L);
        assertEquals(20.0, Clearness.MANAGER.getSpeedMultiplier(level));
        server.setDayTime(2 * 24000L);
        assertEquals(1.0, Clearness.MANAGER.getSpeedMultiplier(level));
    }

    @Test
    void everyFortyTicksGlassIsSeededNearPlayersButNotSpectators() {
        // The hunted player stands 3000 blocks out in both x and z, and the spectator mirrors that
        // at x -3000. Both are far from the seed at the origin, so glass near them can only come
        // from seeding around players.
        ServerPlayer hunted = server.join("Hunted");
        hunted.moveTo(level, 3000.5, 64, 3000.5);
        ServerPlayer spectator = server.join("Spectator");
        spectator.moveTo(level, -3000.5, 64, 3000.5);
        spectator.setSpectator(true);
        Clearness.MANAGER.seedClearness(level, new BlockPos(0, 64, 0));

        // After 39 ticks the hunted area is still empty, and the 40th tick adds glass. So the
        // first player seeding lands on tick 40, counted from the seed.
        for (int i = 0; i < 39; i++) server.tick();
        assertEquals(0, Observe.glassAround(level, 3000, 3000, 36));
        server.tick();
        assertTrue(Observe.glassAround(level, 3000, 3000, 36) > 0);
        assertEquals(0, Observe.glassAround(level, -3000, 3000, 36));
    }

    @Test
    void fluidsGlassAirAndTechnicalBlocksNeverConvert() {
        // The kept blocks go at x -2 to 1 on y 63 in this order. The seed at (0, 63, 0) therefore
        // starts on the structure void itself.
        Block[] kept = {Blocks.WATER, Blocks.BARRIER, Blocks.STRUCTURE_VOID, Blocks.LIGHT};
        for (int i = 0; i < kept.length; i++) place(i - 2, 63, 0, kept[i]);
        Clearness.MANAGER.seedClearness(level, new BlockPos(0, 63, 0));
        for (int i = 0; i < 20; i++) server.tick();

        for (int i = 0; i < kept.length; i++)
            assertSame(kept[i], level.getBlockState(new BlockPos(i - 2, 63, 0)).getBlock());
        // After 20 ticks, the block above the ground at (5, 64, 5) is expected to still be air.
        assertTrue(level.getBlockState(new BlockPos(5, 64, 5)).isAir());
    }

    @Test
    void theGroundTrailUnderACraftedBlockIsThreeDeep() {
        // Planks at y 64 protect the three blocks below them, 63 to 61. Y 60 is the first
        // unprotected block.
        place(-200, 64, 0, Blocks.OAK_PLANKS);
        assertTrue(Clearness.MANAGER.isProtectedAt(level, new BlockPos(-200, 61, 0)));
        assertFalse(Clearness.MANAGER.isProtectedAt(level, new BlockPos(-200, 60, 0)));
    }

    @Test
    void anOutbreakWhileInactiveSeedsNothing() {
        // Without a start, the call is expected to return 0 and leave no glass within 16 blocks.
        assertEquals(0, Clearness.MANAGER.outbreak(level, new BlockPos(0, 64, 0), 10, 2, 12));
        assertEquals(0, Observe.glassAround(level, 0, 0, 16));
    }
}
