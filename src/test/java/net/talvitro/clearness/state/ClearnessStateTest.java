/*
 * Writes ClearnessState through a full server save, reads it back in a second server over the same
 * folder, and checks the decoder's defaults. The first test sets every field it reaches: the start
 * day, the cathedral from the first join, the captured flag, and a frontier in both the overworld
 * and the nether. Frontiers are compared against snapshots taken before the save.
 */
package net.talvitro.clearness.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.talvitro.clearness.Clearness;
import net.talvitro.clearness.neoforge.ClearnessNeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The state is saved with the world and loaded again. */
class ClearnessStateTest {
    @TempDir
    Path world;

    @Test
    void everyFieldAndEachDimensionsFrontierIsSavedAndLoadedAgain() {
        MinecraftServer server = new MinecraftServer(world, ClearnessNeoForge.class);
        ServerLevel nether = server.getLevel(Level.NETHER);
        server.setDayTime(3 * 24000L);
        // Joining before the start raises the cathedral, which is why the monument is expected to
        // be placed. MonumentTest shows that no cathedral is raised when the Clearness already
        // runs at the first join.
        server.join("Alex");
        server.runCommand(server.createCommandSourceStack(), "clearness start");
        // The chunks around the nether spot are loaded first. The command tests show that a start
        // at an unloaded spot does nothing.
        nether.loadChunksAround(new BlockPos(0, 64, 0));
        Clearness.MANAGER.seedClearness(nether, new BlockPos(0, 64, 0));
        ClearnessState saved = ClearnessState.get(server.overworld());
        saved.setCaptured();
        List<Long> overworldFrontier = saved.snapshotFrontier(server.overworld());
        List<Long> netherFrontier = saved.snapshotFrontier(nether);
        server.save();

        // A second server over the same folder can only see what the save wrote.
        MinecraftServer reloaded = new MinecraftServer(world, ClearnessNeoForge.class);
        ClearnessState loaded = ClearnessState.get(reloaded.overworld());
        assertTrue(loaded.isActive());
        assertEquals(3, loaded.getStartDay());
        assertTrue(loaded.isMonumentPlaced());
        assertEquals(saved.getMonumentPos(), loaded.getMonumentPos());
        assertTrue(loaded.isCaptured());
        assertEquals(overworldFrontier, loaded.snapshotFrontier(reloaded.overworld()));
        assertEquals(netherFrontier, loaded.snapshotFrontier(reloaded.getLevel(Level.NETHER)));
        // Guards against the nether comparison passing with two empty lists.
        assertFalse(netherFrontier.isEmpty());
    }

    @Test
    void savedDataWithMissingFieldsLoadsWithTheDefaults() {
        // Only captured is present. The missing fields are expected to decode as inactive, start
        // day 0, no monument and an empty frontier.
        ClearnessState state = ClearnessState.CODEC.decode(Map.of("captured", true));
        assertTrue(state.isCaptured());
        assertFalse(state.isActive());
        assertEquals(0, state.getStartDay());
        assertFalse(state.isMonumentPlaced());
        ServerLevel level = new MinecraftServer(world, ClearnessNeoForge.class).overworld();
        assertEquals(0, state.frontierSize(level));
    }
}
