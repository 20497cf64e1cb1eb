// Stand-in for Minecraft (not served): the type of a data component on an item stack.
package net.minecraft.core.component;

/** A named component type with values of type T. */
public record DataComponentType<T>(String name) {
}
