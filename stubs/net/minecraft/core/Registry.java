// Stand-in for Minecraft (not served): a registry of blocks or items by id.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Values by id; an id is registered once. */
public class Registry<T> {
    private final Map<Identifier, T> entries = new HashMap<>();

    public T register(Identifier id, T value) {
        if (entries.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        return value;
    }

    /** The value under the id, or null. */
    public T getValue(Identifier id) {
        // Null here; the game's block and item registries return air.
        return entries.get(id);
    }
}
