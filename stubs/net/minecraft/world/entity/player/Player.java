// Stand-in for Minecraft (not served): a player, as events and blocks see one.
package net.minecraft.world.entity.player;

import net.minecraft.world.level.Level;

/** A player; the server's players are ServerPlayers. */
public abstract class Player {
    public abstract boolean isSpectator();

    public abstract Level level();
}
