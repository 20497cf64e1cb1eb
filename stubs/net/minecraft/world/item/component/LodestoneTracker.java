// Stand-in for Minecraft (not served): the target a compass points to.
package net.minecraft.world.item.component;

import java.util.Optional;

import net.minecraft.core.GlobalPos;

/** A compass target and whether a lodestone must stay there. */
public record LodestoneTracker(Optional<GlobalPos> target, boolean tracked) {
}
