// Stand-in for Minecraft (not served): the heightmap kinds.
package net.minecraft.world.level.levelgen;

/** Heightmaps. */
public final class Heightmap {
    private Heightmap() {
    }

    /** WORLD_SURFACE: one above the highest block that is not air. */
    public enum Types {
        WORLD_SURFACE
    }
}
