// Stand-in for Minecraft (not served): the fluid a block state holds.
package net.minecraft.world.level.material;

/** Whether a block state holds no fluid. */
public record FluidState(boolean isEmpty) {
}
