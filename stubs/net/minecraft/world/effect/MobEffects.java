// Stand-in for Minecraft (not served): the status effects the program gives, by id.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

/** Effect ids. */
public final class MobEffects {
    /**
     * Minecraft's entries are effect holders, not ids.
     */
    public static final Identifier DARKNESS = Identifier.fromNamespaceAndPath("minecraft", "darkness");

    private MobEffects() {
    }
}
