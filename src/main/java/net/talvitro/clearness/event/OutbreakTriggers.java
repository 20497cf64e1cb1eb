package net.talvitro.clearness.event;

import java.util.Set;

import net.talvitro.clearness.ClearnessConfig;
import net.talvitro.clearness.ClearnessMod;
import net.fabricmc.fabric.api.entity.event.v1.EntitySleepEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * "Outbreak Events": certain player actions make outbreaks blossom around them.
 *
 *  - Interacting (right-click) with one of a set of blocks;
 *  - Sleeping: waking up early in the morning unleashes a major outbreak at the bed.
 */
public final class OutbreakTriggers {

    private OutbreakTriggers() {}

    /** Blocks whose use triggers an outbreak. */
    private static final Set<class_2248> INTERACTION_BLOCKS = Set.of(
            class_2246.field_9980, class_2246.field_10485,
            class_2246.field_10181, class_2246.field_16333, class_2246.field_16334,
            class_2246.field_10535, class_2246.field_10105, class_2246.field_10414,
            class_2246.field_16337, class_2246.field_16335, class_2246.field_16329, class_2246.field_10083,
            class_2246.field_16336, class_2246.field_16331, class_2246.field_10333, class_2246.field_16330, class_2246.field_16332
    );

    public static void register() {
        // --- Interaction: using one of these blocks makes a small outbreak blossom at it ---
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Spectators never trigger outbreaks, and only the server side and the main hand act.
            if (!world.method_8608() && world instanceof class_3218 serverWorld && !player.method_7325()
                    && hand == class_1268.field_5808) {
                class_2248 block = serverWorld.method_8320(hitResult.method_17777()).method_26204();
                if (INTERACTION_BLOCKS.contains(block)) {
                    ClearnessMod.MANAGER.outbreak(serverWorld, hitResult.method_17777(),
                            ClearnessConfig.MINI_OUTBREAK_CLUSTERS,
                            ClearnessConfig.MINI_OUTBREAK_MIN_RADIUS,
                            ClearnessConfig.MINI_OUTBREAK_MAX_RADIUS);
                }
            }
            // The handler always passes, so the block's normal use still happens after the
            // outbreak.
            return class_1269.field_5811;
        });

        // --- Waking up early in the morning makes an outbreak blossom at the bed ---
        EntitySleepEvents.STOP_SLEEPING.register((entity, sleepingPos) -> {
            if (entity instanceof class_3222 player) {
                class_1937 currentWorld = player.method_37908();
                if (currentWorld instanceof class_3218 serverWorld) {
                    // Time of day modulo 24000; waking before 2000 means the first tenth of a
                    // minecraft day after dawn. Any stop of sleep inside that window counts, not
                    // only a full night's rest.
                    long dayTime = serverWorld.method_8532() % 24000L;
                    if (dayTime < 2000L) {
                        // The bed outbreak uses 60 and 32 against the interaction's 10 and 12,
                        // making it the larger of the two.
                        ClearnessMod.MANAGER.outbreak(serverWorld, sleepingPos,
                                ClearnessConfig.BED_OUTBREAK_CLUSTERS,
                                ClearnessConfig.BED_OUTBREAK_MIN_RADIUS,
                                ClearnessConfig.BED_OUTBREAK_MAX_RADIUS);
                    }
                }
            }
        });
    }
}
