// Stand-in for Minecraft (not served): sound categories.
package net.minecraft.sounds;

/** The category a sound plays in. */
public enum SoundSource {
    /**
     * Only HOSTILE here; Minecraft has more categories.
     */
    HOSTILE
}
