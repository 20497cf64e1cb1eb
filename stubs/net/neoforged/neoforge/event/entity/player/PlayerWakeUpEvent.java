// Stand-in for NeoForge (not served): a player wakes, posted while it still has its sleeping position.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** A player wakes up. */
public class PlayerWakeUpEvent extends PlayerEvent {
    public PlayerWakeUpEvent(Player player) {
        super(player);
    }
}
