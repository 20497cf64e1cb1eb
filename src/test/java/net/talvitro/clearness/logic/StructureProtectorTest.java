/*
 * Registers one structure box with the host and checks where StructureProtector draws its
 * protected volume around it. Each pair of asserts covers one face: the first block is inside the
 * margin and the next one is outside.
 */
package net.talvitro.clearness.logic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.talvitro.clearness.neoforge.ClearnessNeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The structure volume that protects blocks which are neither crafted nor natural terrain. */
class StructureProtectorTest {

    @Test
    void aPieceBoxGrowsOneAtTheSidesAndAboveAndThreeBelow(@TempDir Path world) {
        MinecraftServer server = new MinecraftServer(world, ClearnessNeoForge.class);
        ServerLevel level = server.overworld();
        // The box runs from (100, 64, 100) to (110, 70, 110). x 111 and z 99 are one past its
        // sides, y 71 is one above, and y 61 is three below (64 - 3). x 112, z 98, y 72 and y 60
        // all fall outside.
        server.addStructure(level, new BoundingBox(100, 64, 100, 110, 70, 110));
        StructureProtector protector = new StructureProtector();

        assertTrue(protector.isProtected(level, new BlockPos(111, 65, 105)));
        assertFalse(protector.isProtected(level, new BlockPos(112, 65, 105)));
        assertTrue(protector.isProtected(level, new BlockPos(105, 65, 99)));
        assertFalse(protector.isProtected(level, new BlockPos(105, 65, 98)));
        assertTrue(protector.isProtected(level, new BlockPos(105, 71, 105)));
        assertFalse(protector.isProtected(level, new BlockPos(105, 72, 105)));
        assertTrue(protector.isProtected(level, new BlockPos(105, 61, 105)));
        assertFalse(protector.isProtected(level, new BlockPos(105, 60, 105)));
    }
}
