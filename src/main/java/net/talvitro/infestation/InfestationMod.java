/*
 * Fabric entry point: on initialization it registers ModBlocks, CursedChest, OutbreakTriggers and
 * the shared manager's hooks in that order. It then adds the infestation command through a
 * callback and logs that loading finished.
 */
package net.talvitro.infestation;

import net.talvitro.infestation.command.InfestationCommand;
import net.talvitro.infestation.event.CursedChest;
import net.talvitro.infestation.event.OutbreakTriggers;
import net.talvitro.infestation.logic.InfestationManager;
import net.talvitro.infestation.registry.ModBlocks;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InfestationMod implements ModInitializer {

    public static final String MOD_ID = "infestation";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * One manager instance for the whole mod, held in a static field; CursedChest and
     * OutbreakTriggers reach it through this field and the command receives the same object.
     */
    public static final InfestationManager MANAGER = new InfestationManager();

    @Override
    public void onInitialize() {
        ModBlocks.register();
        CursedChest.register();
        OutbreakTriggers.register();
        MANAGER.register();

        // The command is added through the registration callback each time the dispatcher is
        // built, and the lambda captures MANAGER.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                InfestationCommand.register(dispatcher, MANAGER));

        LOGGER.info("[Clearness] Loaded.");
    }
}
