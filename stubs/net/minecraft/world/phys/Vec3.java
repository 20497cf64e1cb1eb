// Stand-in for Minecraft (not served): a point in a level.
package net.minecraft.world.phys;

/** A point. */
public record Vec3(double x, double y, double z) {
}
