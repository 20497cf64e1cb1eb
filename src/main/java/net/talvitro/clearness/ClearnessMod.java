package net.talvitro.clearness;

import net.talvitro.clearness.command.ClearnessCommand;
import net.talvitro.clearness.event.Monument;
import net.talvitro.clearness.event.OutbreakTriggers;
import net.talvitro.clearness.logic.ClearnessManager;
import net.talvitro.clearness.registry.ModBlocks;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Fabric entry point — wires every subsystem together. */
public class ClearnessMod implements ModInitializer {

    /**
     * The mod id differs from the logger name; the two strings are independent and changing one
     * does not affect the other.
     */
    public static final String MOD_ID = "infestation";
    public static final Logger LOGGER = LoggerFactory.getLogger("clearness");

    /** Shared manager so the command and the subsystems drive the same instance. */
    public static final ClearnessManager MANAGER = Clearness.MANAGER;

    @Override
    public void onInitialize() {
        // Blocks are registered before the subsystems so the Cursed Chest exists by the time any
        // monument is built.
        ModBlocks.register();
        Monument.register();          // placement on join + Seeker's Compass use
        OutbreakTriggers.register();  // block interaction + sleep
        ServerTickEvents.END_SERVER_TICK.register(MANAGER::onServerTick);
        // The command drives Clearness.MANAGER, the instance MANAGER points at, so command
        // actions and events act on shared state.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                ClearnessCommand.register(dispatcher));

        LOGGER.info("[Clearness] Loaded.");
    }
}
