/*
 * Builds the cursed chest block and an item that places it, and registers both under the same
 * infestation identifier.
 */
package net.talvitro.infestation.registry;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

/** Registers the event blocks, and their items, in the vanilla registries. */
public final class ModBlocks {
    /**
     * All members are static, so the class is never instantiated.
     */
    private ModBlocks() {
    }

    /**
     * Static fields initialise in declaration order, so CURSED_CHEST is set before the item below
     * reads it. Swapping the two fields would hand the item a null block.
     */
    public static final class_2248 CURSED_CHEST = class_2378.method_10230(
            class_7923.field_41175,
            class_2960.method_60655("infestation", "cursed_chest"),
            new CursedChestBlock(class_4970.class_2251.method_9637()
                    .method_9629(-1.0F, 3_600_000.0F)
                    .method_9626(class_2498.field_11547)
                    .method_9631(state -> 5)));

    public static final class_1792 CURSED_CHEST_ITEM = class_2378.method_10230(
            class_7923.field_41178,
            class_2960.method_60655("infestation", "cursed_chest"),
            new class_1747(CURSED_CHEST, new class_1792.class_1793()));

    /** Forces class loading, and therefore registration. */
    public static void register() {
    }
}
