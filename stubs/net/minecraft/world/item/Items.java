// Stand-in for Minecraft (not served): the vanilla items the program uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Vanilla items, registered under their minecraft: ids. */
public final class Items {
    public static final Item AIR = register("air");
    public static final Item COMPASS = register("compass");

    private Items() {
    }

    private static Item register(String path) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        return BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
