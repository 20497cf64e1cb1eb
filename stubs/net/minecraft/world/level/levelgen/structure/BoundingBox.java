// Stand-in for Minecraft (not served): an axis-aligned box of blocks, bounds included.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;

/** A box from min to max, both included. */
public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    public boolean isInside(BlockPos pos) {
        return pos.getX() >= minX && pos.getX() <= maxX && pos.getZ() >= minZ && pos.getZ() <= maxZ
                && pos.getY() >= minY && pos.getY() <= maxY;
    }

    /** Whether the box overlaps the columns from (minX, minZ) to (maxX, maxZ). */
    public boolean intersects(int minX, int minZ, int maxX, int maxZ) {
        return this.maxX >= minX && this.minX <= maxX && this.maxZ >= minZ && this.minZ <= maxZ;
    }
}
