// Stand-in for Minecraft (not served): who runs a command, where, and with which operator level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

/** The source of a command; its feedback is printed. */
public class CommandSourceStack {
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final String name;

    public CommandSourceStack(ServerLevel level, Vec3 position, int permissionLevel, String name) {
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /**
     * Prints only; the game also notifies operators for broadcastToAdmins.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        System.out.println("[" + name + "] " + message.get().getString());
    }
}
