/*
 * Hooks two events so that they call the manager's outbreak around a position. When a
 * non-spectator uses one of the INTERACTION_BLOCKS with the main hand on the server, a small
 * outbreak starts at the clicked block. When a player wakes within the first 2000 ticks of a day,
 * a larger outbreak starts at the bed.
 */
package net.talvitro.infestation.event;

import java.util.Set;

import net.talvitro.infestation.InfestationConfig;
import net.talvitro.infestation.InfestationMod;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public final class OutbreakTriggers {

    private OutbreakTriggers() {}

    /**
     * An immutable set of 17 blocks, compared by block type, so any state of a listed block
     * matches.
     */
    private static final Set<class_2248> INTERACTION_BLOCKS = Set.of(
            class_2246.field_9980, class_2246.field_10485, class_2246.field_10181, class_2246.field_16333,
            class_2246.field_16334, class_2246.field_10535, class_2246.field_10105, class_2246.field_10414,
            class_2246.field_16337, class_2246.field_16335, class_2246.field_16329, class_2246.field_10083,
            class_2246.field_16336, class_2246.field_16331, class_2246.field_10333, class_2246.field_16330,
            class_2246.field_16332);

    public static void register() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Server side and main hand only; spectators are ignored so they cannot set off
            // outbreaks.
            if (!world.method_8608() && world instanceof class_3218 serverWorld && !player.method_7325()
                    && hand == class_1268.field_5808) {
                // The block is read from the server world at the hit position, not taken from the
                // hit result itself.
                class_2248 block = serverWorld.method_8320(hitResult.method_17777()).method_26204();
                if (INTERACTION_BLOCKS.contains(block)) {
                    InfestationMod.MANAGER.outbreak(serverWorld, hitResult.method_17777(),
                            InfestationConfig.MINI_OUTBREAK_CLUSTERS,
                            InfestationConfig.MINI_OUTBREAK_MIN_RADIUS,
                            InfestationConfig.MINI_OUTBREAK_MAX_RADIUS);
                }
            }
            // The same result constant is returned on every path, whether or not an outbreak ran.
            return class_1269.field_5811;
        });

        EntitySleepEvents.STOP_SLEEPING.register((entity, sleepingPos) -> {
            if (entity instanceof class_3222 player) {
                class_1937 level = player.method_37908();
                if (level instanceof class_3218 serverWorld) {
                    // Taking the time modulo 24000 maps every day onto one range; for example,
                    // 50500 % 24000 = 2500, which is not below 2000, so no outbreak starts.
                    long timeOfDay = serverWorld.method_8532() % 24000L;
                    if (timeOfDay < 2000L) {
                        // The bed outbreak is centred on sleepingPos, not on the player's current
                        // position.
                        InfestationMod.MANAGER.outbreak(serverWorld, sleepingPos,
                                InfestationConfig.BED_OUTBREAK_CLUSTERS,
                                InfestationConfig.BED_OUTBREAK_MIN_RADIUS,
                                InfestationConfig.BED_OUTBREAK_MAX_RADIUS);
                    }
                }
            }
        });
    }
}
