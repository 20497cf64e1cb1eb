package net.talvitro.infestation.registry;

import net.talvitro.infestation.event.CursedChest;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * The chest at the source of the infestation. Registered unbreakable (hardness {@code -1})
 * in {@link ModBlocks}. Using it on the server fires {@link CursedChest#trigger}.
 */
public class CursedChestBlock extends class_2248 {

    /**
     * Reuses a vanilla direction property, so this block's states carry the same facing values as
     * other horizontally facing blocks.
     */
    public static final class_2753 FACING = class_2741.field_12481;

    public CursedChestBlock(class_4970.class_2251 settings) {
        super(settings);
        // The default state faces north; without it the default state would take the first value
        // of FACING instead.
        this.method_9590(this.method_9595().method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // FACING must be appended here, or setting it in the constructor fails because the
        // property is not part of this block's state.
        builder.method_11667(new class_2769[]{FACING});
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Only the server side triggers the event; on the client, use does nothing beyond the
        // returned result.
        if (world instanceof class_3218 serverWorld && player instanceof class_3222 serverPlayer) {
            CursedChest.trigger(serverWorld, serverPlayer, pos);
        }
        // Success is returned on both sides, so the interaction counts as handled even where no
        // event fires.
        return class_1269.field_5812;
    }
}
