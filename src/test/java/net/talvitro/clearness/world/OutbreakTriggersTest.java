/*
 * Checks the two outbreak triggers while the Clearness is active: using a utility block, and
 * waking from sleep. Each one seeds glass near the spot. Setup starts the Clearness before the
 * player joins and puts the player two blocks east of SPOT, about 1000 blocks out from the origin.
 */
package net.talvitro.clearness.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.talvitro.clearness.Observe;
import net.talvitro.clearness.neoforge.ClearnessNeoForge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Outbreaks from utility blocks and early waking, while the Clearness is active. */
class OutbreakTriggersTest {
    private static final BlockPos SPOT = new BlockPos(1000, 64, 1000);

    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeEach
    void start() {
        server = new MinecraftServer(world, ClearnessNeoForge.class);
        level = server.overworld();
        server.runCommand(server.createCommandSourceStack(), "clearness start");
        player = server.join("Alex");
        player.moveTo(level, SPOT.getX() + 2.5, SPOT.getY(), SPOT.getZ() + 0.5);
    }

    @Test
    void usingAUtilityBlockSeedsGlassNearIt() {
        // A crafting table counts as a utility block, and using it is expected to seed glass
        // within 16 blocks.
        level.setBlock(SPOT, Blocks.CRAFTING_TABLE.defaultBlockState(), Block.UPDATE_ALL);
        server.useBlock(player, SPOT);
        assertTrue(Observe.glassAround(level, SPOT.getX(), SPOT.getZ(), 16) > 0);
    }

    @Test
    void wakingInTheMorningSeedsGlassAroundTheBed() {
        // Sleeping at SPOT and waking is expected to seed glass within 36 blocks of the bed.
        server.sleep(player, SPOT);
        assertTrue(Observe.glassAround(level, SPOT.getX(), SPOT.getZ(), 36) > 0);
    }

    @Test
    void otherBlocksAndALateWakeSeedNothing() {
        level.setBlock(SPOT, Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_ALL);
        // Neither the planks use nor the wake at tick 2000 of day 1 may seed anything. The wake is
        // called straight on OutbreakTriggers, and the single zero count covers both cases.
        server.useBlock(player, SPOT);
        server.setDayTime(24000L + 2000L);
        OutbreakTriggers.onStopSleeping(level, SPOT);
        assertEquals(0, Observe.glassAround(level, SPOT.getX(), SPOT.getZ(), 36));
    }
}
