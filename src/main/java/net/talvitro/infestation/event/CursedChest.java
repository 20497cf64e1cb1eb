/*
 * Places one cursed chest per world and turns its triggering into the release of the infestation,
 * followed by a delayed title for the player who set it off. On join, placeIfNeeded checks
 * InfestationState and, if no chest has been recorded yet, sets one down a few blocks ahead of the
 * player and records its position. The public trigger method marks the chest opened, removes the
 * block, explodes at its position, seeds the infestation if it is not already running, and queues
 * the player's UUID with the current server tick. A server-tick listener sends the title to living
 * online players once 100 ticks have passed, and the respawn listener sends it to a player who
 * died in the meantime.
 */
package net.talvitro.infestation.event;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.talvitro.infestation.InfestationConfig;
import net.talvitro.infestation.InfestationMod;
import net.talvitro.infestation.registry.CursedChestBlock;
import net.talvitro.infestation.registry.ModBlocks;
import net.talvitro.infestation.state.InfestationState;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;

public final class CursedChest {

    private CursedChest() {}

    /**
     * Maps a player UUID to the server tick at which that player triggered the chest; a second
     * trigger by the same player overwrites the stored tick.
     */
    private static final Map<UUID, Long> PENDING_TITLE = new HashMap<>();
    // delai avant d'afficher le titre apres l'ouverture du coffre
    private static final long TITLE_DELAY_TICKS = 100L;

    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            class_1937 level = player.method_37908();
            if (level instanceof class_3218 world) {
                placeIfNeeded(world, player); // place le coffre maudit s'il n'est pas encore pose
            }
        });

        // Si le joueur est mort avant l'affichage du titre, on l'affiche au respawn.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // Removing the entry consumes it, so the tick listener cannot send the title a second
            // time.
            if (PENDING_TITLE.remove(oldPlayer.method_5667()) != null) {
                sendActOneTitle(newPlayer);
            }
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // With nothing pending, the early return skips building an iterator on every tick.
            if (PENDING_TITLE.isEmpty()) return;
            long now = server.method_3780();
            Iterator<Map.Entry<UUID, Long>> it = PENDING_TITLE.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, Long> entry = it.next();
                // Example: triggered at tick 1000, the title becomes due at 1100; at tick 1099 the
                // difference of 99 is below 100, so the entry waits.
                if (now - entry.getValue() < TITLE_DELAY_TICKS) continue;
                class_3222 player = server.method_3760().method_14602(entry.getKey());
                if (player == null) {
                    it.remove(); // deconnecte entre-temps
                    continue;
                }
                // If this check fails the entry stays and is retried every tick until it passes or
                // the respawn listener removes it.
                if (player.method_5805()) {
                    sendActOneTitle(player);
                    it.remove();
                }
            }
        });
    }

    private static void sendActOneTitle(class_3222 player) {
        // All three packets go only to this player's connection, and the numeric one is sent
        // before the two text packets.
        player.field_13987.method_14364(new class_5905(15, 80, 25));
        player.field_13987.method_14364(new class_5903(class_2561.method_43470("A C T   O N E")
                .method_27692(class_124.field_1080)));
        player.field_13987.method_14364(new class_5904(class_2561.method_43470("C L E A R N E S S")
                .method_27695(class_124.field_1080, class_124.field_1067)));
    }

    private static void placeIfNeeded(class_3218 world, class_3222 player) {
        InfestationState state = InfestationState.get(world);
        // Once the state records a chest, every later join by any player returns here, so
        // placement happens at most once per saved state.
        if (state.isChestPlaced()) return;

        class_2350 facing = player.method_5735();
        // quelques blocs devant le joueur, pose a la surface
        class_2338 column = player.method_24515().method_10079(facing, InfestationConfig.CHEST_DISTANCE_BLOCKS);
        class_2338 chestPos = world.method_8598(class_2902.class_2903.field_13197, column);

        world.method_8501(chestPos, ModBlocks.CURSED_CHEST.method_9564()
                .method_11657(CursedChestBlock.FACING, facing.method_10153()));

        state.setChestPlaced(chestPos);
        InfestationMod.LOGGER.debug("[Clearness] Chest placed at {}", chestPos.method_23854());
    }

    public static void trigger(class_3218 world, class_3222 player, class_2338 pos) {
        InfestationState state = InfestationState.get(world);
        // The opened flag is recorded in the state before the block is removed and the explosion
        // runs.
        state.setChestOpened();

        world.method_8650(pos, false);
        // Adding 0.5 on each axis centres the blast in the block, at power CHEST_EXPLOSION_POWER
        // (4.0).
        world.method_8437(null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                InfestationConfig.CHEST_EXPLOSION_POWER, class_1937.class_7867.field_40889);

        // If an infestation is already running, the release does not reseed it, but the explosion
        // and the title still happen.
        if (!InfestationMod.MANAGER.isRunning(world)) {
            InfestationMod.MANAGER.seedInfestation(world, pos);
        }

        // titre affiche apres le delai, ou au respawn
        PENDING_TITLE.put(player.method_5667(), (long) world.method_8503().method_3780());

        InfestationMod.LOGGER.info("[Clearness] Released by {} at {}", player.method_5477().getString(), pos.method_23854());
    }
}
