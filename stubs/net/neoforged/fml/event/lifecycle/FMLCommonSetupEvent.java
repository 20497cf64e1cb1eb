// Stand-in for NeoForge's loader (not served): posted on the mod bus after registration.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

/** Common setup, after the registries are filled. */
public class FMLCommonSetupEvent extends Event {
}
