// Stand-in for Minecraft (not served): the sounds the program plays, by id.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** Sound ids. */
public final class SoundEvents {
    /**
     * Minecraft's entries are SoundEvent holders, not ids.
     */
    public static final Identifier WARDEN_SONIC_BOOM = Identifier.fromNamespaceAndPath("minecraft", "entity.warden.sonic_boom");

    private SoundEvents() {
    }
}
