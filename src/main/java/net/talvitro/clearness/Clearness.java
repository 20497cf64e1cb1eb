/*
 * Holds the mod's shared constants: its identifier, a logger named after it, and the one manager
 * instance that the commands call into.
 */
package net.talvitro.clearness;

import net.talvitro.clearness.logic.ClearnessManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Initialisation minimale du mod Clearness.
 */
public final class Clearness {
    public static final String MOD_ID = "clearness";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static final ClearnessManager MANAGER = new ClearnessManager();

    private Clearness() {
    }
}
