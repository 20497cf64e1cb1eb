// Stand-in for Minecraft (not served): the data-fixer type of saved data; this host upgrades nothing.
package net.minecraft.util.datafix;

/** Kinds of saved data. */
public enum DataFixTypes {
    LEVEL
}
