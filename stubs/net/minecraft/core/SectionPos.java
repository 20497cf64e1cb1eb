// Stand-in for Minecraft (not served): 16x16x16 section coordinates.
package net.minecraft.core;

/** Packs section coordinates into a long: 22 bits of x and z, 20 of y. */
public final class SectionPos {
    private SectionPos() {
    }

    public static long asLong(int x, int y, int z) {
        return ((long) x & 0x3FFFFFL) << 42 | ((long) y & 0xFFFFFL) | ((long) z & 0x3FFFFFL) << 20;
    }
}
