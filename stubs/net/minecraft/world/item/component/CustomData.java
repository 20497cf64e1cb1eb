// Stand-in for Minecraft (not served): custom NBT data kept on an item stack.
package net.minecraft.world.item.component;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** A copy of a tag, stored as a component. */
public final class CustomData {
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static void set(DataComponentType<CustomData> type, ItemStack stack, CompoundTag tag) {
        // Empty tag kept, unlike the game.
        stack.set(type, new CustomData(tag.copy()));
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }
}
