// Stand-in for Minecraft (not served): text colours.
package net.minecraft;

/** The colours a message may take. */
public enum ChatFormatting {
    AQUA, GRAY, DARK_GRAY
}
