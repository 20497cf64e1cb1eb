// Stand-in for Minecraft (not served): the outcome of a click.
package net.minecraft.world;

/** Whether a click was handled. */
public enum InteractionResult {
    /**
     * Minecraft's results also include FAIL.
     */
    SUCCESS, PASS
}
