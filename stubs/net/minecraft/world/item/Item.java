// Stand-in for Minecraft (not served): an item type.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.resources.ResourceKey;

/** An item, known by its registry id. */
public class Item {
    private final ResourceKey<Item> id;

    public Item(Properties properties) {
        // As in the game, an item is made with its id already set.
        this.id = Objects.requireNonNull(properties.id, "Item id not set");
    }

    @Override
    public String toString() {
        return id.identifier().toString();
    }

    /** What an item is made with. */
    public static class Properties {
        private ResourceKey<Item> id;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
