// Stand-in for Minecraft (not served): the data components the program sets on its compass.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;

/** Component types. */
public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name");
    public static final DataComponentType<LodestoneTracker> LODESTONE_TRACKER = new DataComponentType<>("minecraft:lodestone_tracker");

    private DataComponents() {
    }
}
