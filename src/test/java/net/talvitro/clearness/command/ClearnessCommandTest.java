/*
 * Drives the /clearness subcommands start, stop, cathedral, check and status through the host's
 * dispatcher, as a typed command would arrive. Each test checks the returned result, the printed
 * reply and the blocks left in the overworld. Every test gets a fresh server over its own
 * temporary world, so the shared Clearness.MANAGER starts inactive for that level. A result of 1
 * means success, or for check a protected spot; 0 means a refusal or an unprotected spot.
 */
package net.talvitro.clearness.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.talvitro.clearness.Clearness;
import net.talvitro.clearness.Observe;
import net.talvitro.clearness.neoforge.ClearnessNeoForge;
import net.talvitro.clearness.registry.ClearnessBlocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /clearness commands, typed through the server's dispatcher. */
class ClearnessCommandTest {
    /**
     * JUnit creates a new empty directory for each test, and the server uses it as its world
     * folder.
     */
    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;
    CommandSourceStack console;

    @BeforeEach
    void start() {
        server = new MinecraftServer(world, ClearnessNeoForge.class);
        level = server.overworld();
        console = server.createCommandSourceStack();
    }

    private int run(CommandSourceStack source, String command) {
        return server.runCommand(source, command);
    }

    /**
     * Places the source at the centre of block column (x, z), at height y, with permission level
     * 2. The last test shows that level 2 is the lowest level whose commands are accepted.
     */
    private CommandSourceStack at(int x, int y, int z) {
        return new CommandSourceStack(level, new Vec3(x + 0.5, y, z + 0.5), 2, "tester");
    }

    @Test
    void startSeedsGlassAndASecondStartIsRefused() {
        // A bare start from the console is expected to turn the ground block of the origin column,
        // at y 63, into glass.
        assertEquals(1, run(console, "clearness start"));
        assertSame(Blocks.GLASS, level.getBlockState(new BlockPos(0, 63, 0)).getBlock());
        assertTrue(Clearness.MANAGER.isRunning(level));

        // The assert runs inside the capture, so the refusal text printed by the second start ends
        // up in out.
        String out = Observe.output(() -> assertEquals(0, run(console, "clearness start")));
        assertTrue(out.contains("Already running."), out);
    }

    @Test
    void startAtAPositionNeedsItLoaded() {
        // Far coordinates are expected to fail with 0 and leave the level inactive. Near ones
        // succeed, and '~' takes y from the console's own position.
        assertEquals(0, run(console, "clearness start 5000 64 5000"));
        assertFalse(Clearness.MANAGER.isRunning(level));

        assertEquals(1, run(console, "clearness start 20 ~ 20"));
        assertSame(Blocks.GLASS, level.getBlockState(new BlockPos(20, 63, 20)).getBlock());
    }

    @Test
    void stopMakesTheLevelInactive() {
        run(console, "clearness start");
        assertEquals(1, run(console, "clearness stop"));
        assertFalse(Clearness.MANAGER.isRunning(level));
    }

    @Test
    void cathedralPutsTheChestOnTheAltarAtTheCallersColumn() {
        assertEquals(1, run(at(40, 64, 0), "clearness cathedral"));
        // Ground at 63, altar at 64, chest on it.
        Block chest = level.getBlockState(new BlockPos(40, 65, 0)).getBlock();
        assertSame(ClearnessBlocks.CURSED_CHEST, chest);
        assertSame(Blocks.GLASS, level.getBlockState(new BlockPos(40, 64, 0)).getBlock());
    }

    @Test
    void checkGivesTheVerdictAndOneWhenProtected() {
        // Planks at (-20, 64, -20) make that spot a crafted block. In the same column, y 59 lies
        // below the three-block ground trail under crafted blocks (63 to 61, per
        // ClearnessManagerTest). So it reads as natural terrain, and check returns 0.
        level.setBlock(new BlockPos(-20, 64, -20), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_ALL);
        String out = Observe.output(() -> assertEquals(1, run(at(-20, 64, -20), "clearness check")));
        assertTrue(out.contains("PROTECTED (crafted block)"), out);

        out = Observe.output(() -> assertEquals(0, run(at(-20, 59, -20), "clearness check")));
        assertTrue(out.contains("TARGET (natural terrain)"), out);
    }

    @Test
    void statusTellsStateDaySpeedAndFrontier() {
        run(console, "clearness start");
        // Sets the clock to two full days of 24000 ticks after the start. Status is then expected
        // to read day 2 and speed x3.0, and its frontier figure must equal the manager's own
        // count.
        server.setDayTime(2 * 24000L);
        String out = Observe.output(() -> assertEquals(1, run(console, "clearness status")));
        assertTrue(out.contains("Active - day 2 - speed x3.0 - frontier: "
                + Clearness.MANAGER.getFrontierSize(level)), out);
    }

    @Test
    void aSourceBelowOperatorLevelTwoIsRefused() {
        // Permission level 1 is one below the level 2 that at() uses. The start is refused with 0
        // and nothing begins running.
        CommandSourceStack player = new CommandSourceStack(level, new Vec3(0, 64, 0), 1, "player");
        assertEquals(0, run(player, "clearness start"));
        assertFalse(Clearness.MANAGER.isRunning(level));
    }
}
