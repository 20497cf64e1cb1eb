// Stand-in for Minecraft (not served): the block a click hit.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

/** The block that was clicked. */
public record BlockHitResult(BlockPos pos) {
}
