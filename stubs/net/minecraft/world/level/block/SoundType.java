// Stand-in for Minecraft (not served): the sounds of a block; this host plays no block sounds.
package net.minecraft.world.level.block;

/** Block sound sets. */
public final class SoundType {
    public static final SoundType WOOD = new SoundType();

    private SoundType() {
    }
}
