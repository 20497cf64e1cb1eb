/*
 * Checks how AnthropicBlockGuard classifies blocks and the distance rule it applies. The static
 * isAnthropic and isNaturalTarget take a block state alone. isProtected takes a level and a
 * position, so the later tests build a server over a temporary world. The last test shows the
 * guard picking up a crafted block placed after it has already answered for that area, once the
 * server has ticked.
 */
package net.talvitro.clearness.logic;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.talvitro.clearness.neoforge.ClearnessNeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** What counts as crafted or natural, and the protection near crafted blocks. */
class AnthropicBlockGuardTest {

    @Test
    void craftedAndNaturalBlocks() {
        // Each message names the rule expected to catch that block: block entity, tag or list. Air
        // and plain stone are expected to be caught by none of them.
        assertFalse(AnthropicBlockGuard.isAnthropic(Blocks.AIR.defaultBlockState()));
        assertTrue(AnthropicBlockGuard.isAnthropic(Blocks.LECTERN.defaultBlockState()), "block entity");
        assertTrue(AnthropicBlockGuard.isAnthropic(Blocks.OAK_PLANKS.defaultBlockState()), "tag");
        assertTrue(AnthropicBlockGuard.isAnthropic(Blocks.COBBLESTONE.defaultBlockState()), "list");
        assertFalse(AnthropicBlockGuard.isAnthropic(Blocks.STONE.defaultBlockState()));

        // Cobblestone counts as crafted and so is not a target. Bedrock is not a target either.
        assertTrue(AnthropicBlockGuard.isNaturalTarget(Blocks.GRASS_BLOCK.defaultBlockState()), "tag");
        assertTrue(AnthropicBlockGuard.isNaturalTarget(Blocks.GRAVEL.defaultBlockState()), "list");
        assertFalse(AnthropicBlockGuard.isNaturalTarget(Blocks.COBBLESTONE.defaultBlockState()));
        assertFalse(AnthropicBlockGuard.isNaturalTarget(Blocks.BEDROCK.defaultBlockState()));
    }

    @Test
    void spotsWithinThreeBlocksOfACraftedBlockAreProtectedButNotNaturalTerrain(@TempDir Path world) {
        ServerLevel level = new MinecraftServer(world, ClearnessNeoForge.class).overworld();
        // With planks at x 500, x 503 is three blocks away and protected, while x 504 is four away
        // and not. (501, 63, 500) is within reach, but it is natural ground, which this guard
        // leaves unprotected.
        level.setBlock(new BlockPos(500, 64, 500), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_ALL);
        AnthropicBlockGuard guard = new AnthropicBlockGuard();

        assertTrue(guard.isProtected(level, new BlockPos(503, 64, 500)));
        assertFalse(guard.isProtected(level, new BlockPos(504, 64, 500)));
        assertFalse(guard.isProtected(level, new BlockPos(501, 63, 500)), "natural terrain");
    }

    @Test
    void aCraftedBlockPlacedAfterTheAreaWasScannedProtectsFromTheNextTick(@TempDir Path world) {
        MinecraftServer server = new MinecraftServer(world, ClearnessNeoForge.class);
        ServerLevel level = server.overworld();
        AnthropicBlockGuard guard = new AnthropicBlockGuard();
        BlockPos spot = new BlockPos(600, 64, 600);
        // This first query runs before any crafted block is nearby. The later true must therefore
        // come from the guard seeing the new planks, not from an earlier answer.
        assertFalse(guard.isProtected(level, spot));

        level.setBlock(spot.offset(1, 0, 0), Blocks.OAK_PLANKS.defaultBlockState(), Block.UPDATE_ALL);
        // The spot is only expected to be protected after one server tick. Nothing is checked
        // between the placement and the tick.
        server.tick();
        assertTrue(guard.isProtected(level, spot));
    }
}
