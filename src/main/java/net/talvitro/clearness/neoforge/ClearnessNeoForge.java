/*
 * Registers the cursed chest block and its block item through NeoForge deferred registers, then
 * routes game events into the shared mod code. The constructor attaches both registers to the mod
 * bus and adds a common-setup listener that copies the resolved block into
 * ClearnessBlocks.CURSED_CHEST. It also subscribes handlers on the game bus for server ticks,
 * logins, block and item right-clicks, waking up and command registration. The block must be
 * resolved before any cathedral is built, because Monument reads that static field when it places
 * the chest.
 */
package net.talvitro.clearness.neoforge;

import java.util.function.Supplier;

import net.talvitro.clearness.Clearness;
import net.talvitro.clearness.command.ClearnessCommand;
import net.talvitro.clearness.registry.ClearnessBlocks;
import net.talvitro.clearness.world.Monument;
import net.talvitro.clearness.world.OutbreakTriggers;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod("clearness")
public class ClearnessNeoForge {

    /**
     * Entries are created under the "clearness" namespace only after this register is attached to
     * the mod bus in the constructor.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "clearness");
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, "clearness");

    /**
     * The supplier is only usable once the block registry has been filled, so it is read lazily in
     * the item factory and in onCommonSetup.
     */
    private static final Supplier<Block> CURSED_CHEST = BLOCKS.register("cursed_chest", ClearnessBlocks::createCursedChest);

    static {
        // The item key is built from the same Identifier as the block, so the item id matches the
        // block id "clearness:cursed_chest".
        ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, ClearnessBlocks.CURSED_CHEST_ID);
        // The lambda defers CURSED_CHEST.get() until item registration runs, after blocks exist.
        ITEMS.register("cursed_chest", () -> new BlockItem(CURSED_CHEST.get(), new Item.Properties().setId(itemKey)));
    }

    public ClearnessNeoForge(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);

        modBus.addListener(this::onCommonSetup);

        IEventBus gameBus = NeoForge.EVENT_BUS;
        // The Post phase runs the manager once after each server tick completes.
        gameBus.addListener(ServerTickEvent.Post.class,
                e -> Clearness.MANAGER.onServerTick(e.getServer()));
        gameBus.addListener(PlayerEvent.PlayerLoggedInEvent.class, e -> {
            // Only server players in a server level reach Monument.onPlayerJoin, which places the
            // cathedral once and then hands out the compass.
            if (e.getEntity() instanceof ServerPlayer player && player.level() instanceof ServerLevel level)
                Monument.onPlayerJoin(level.getServer(), player);
        });
        gameBus.addListener(PlayerInteractEvent.RightClickBlock.class, e -> {
            // Spectators can't set off outbreaks, and client-side and off-hand events are ignored
            // so each click triggers at most once.
            if (e.getLevel() instanceof ServerLevel level && !e.getEntity().isSpectator()
                    && e.getHand() == InteractionHand.MAIN_HAND)
                OutbreakTriggers.onUseBlock(level, e.getPos());
        });
        gameBus.addListener(PlayerWakeUpEvent.class, e -> {
            // If the player has no sleeping position at wake-up, the Optional is empty and no
            // outbreak is triggered.
            if (e.getEntity() instanceof ServerPlayer player && player.level() instanceof ServerLevel level)
                player.getSleepingPos().ifPresent(pos -> OutbreakTriggers.onStopSleeping(level, pos));
        });

        gameBus.addListener(PlayerInteractEvent.RightClickItem.class, e -> {
            // Only compasses carrying the clearness_compass custom-data flag answer, and only on
            // the server side.
            if (e.getLevel() instanceof ServerLevel level && e.getEntity() instanceof ServerPlayer player
                    && Monument.isSeekerCompass(e.getItemStack()))
                Monument.onCompassUse(level, player);
        });
        gameBus.addListener(RegisterCommandsEvent.class,
                e -> ClearnessCommand.register(e.getDispatcher()));
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        // This publishes the registered instance for Monument's chest placement; a cathedral built
        // before this runs would dereference a null block.
        ClearnessBlocks.CURSED_CHEST = CURSED_CHEST.get();
        Clearness.LOGGER.info("[Clearness] Loaded (NeoForge).");
    }
}
