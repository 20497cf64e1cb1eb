// Stand-in for Minecraft (not served): a stack of one item with its data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;

/** An item and its component values. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR);

    private final Item item;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean is(Item other) {
        return item == other;
    }

    /**
     * With no count kept, only an air item makes a stack empty, while the game also treats a count
     * of zero as empty.
     */
    public boolean isEmpty() {
        return item == Items.AIR;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public <T> void set(DataComponentType<T> type, T value) {
        components.put(type, value);
    }

    @Override
    public String toString() {
        Component name = get(DataComponents.CUSTOM_NAME);
        return item + (name == null ? "" : " \"" + name.getString() + "\"");
    }
}
