// Stand-in for Minecraft (not served): the hand a click is made with.
package net.minecraft.world;

/** Which hand a click is made with. */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
