// Stand-in for the Minecraft dedicated server's start (not served): a console that loads the mod
// on the stand-in server and reads one action a line from standard input. See README.md.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.talvitro.clearness.neoforge.ClearnessNeoForge;

/** The console. */
public final class Main {
    private static MinecraftServer server;
    private static ServerPlayer player;

    private Main() {
    }

    /**
     * Unlike Minecraft's Main, which parses options and starts a dedicated server, this reads one
     * action per line from standard input; the first argument is the world folder, run/world by
     * default.
     */
    public static void main(String[] args) throws IOException {
        // The mod's log lines go to standard output with the rest of the console's output, at info
        // level whatever level Maven's -q has set.
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run/world"), ClearnessNeoForge.class);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                if (!run(line)) {
                    return;
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.save();
    }

    /** Runs one line; false after stop. */
    private static boolean run(String line) {
        // A leading slash runs the rest as a command, as the joined player if there is one, else
        // as the console at spawn with operator level 2.
        if (line.startsWith("/")) {
            int result = server.runCommand(player != null ? player.createCommandSourceStack()
                    : server.createCommandSourceStack(), line.substring(1));
            System.out.println("(result " + result + ")");
            return true;
        }
        String[] a = line.split("\\s+");
        ServerLevel level = player != null ? player.serverLevel() : server.overworld();
        switch (a[0]) {
            // Only the last joined player is kept, and later actions and slash commands act as
            // that player.
            case "join" -> player = server.join(a[1]);
            case "move" -> player().moveTo(a.length > 4 ? dimension(a[4]) : level, num(a[1]), num(a[2]), num(a[3]));
            case "setblock" -> level.setBlock(pos(a, 1), block(a[4]).defaultBlockState(), Block.UPDATE_ALL);
            case "block" -> System.out.println(level.getBlockState(pos(a, 1)));
            case "use" -> server.useBlock(player(), pos(a, 1));
            case "useitem" -> server.useItem(player(), a.length > 1 ? Integer.parseInt(a[1]) : 0);
            case "inv" -> {
                List<ItemStack> inventory = player().getInventory();
                for (int slot = 0; slot < inventory.size(); slot++) {
                    ItemStack stack = inventory.get(slot);
                    if (!stack.isEmpty()) {
                        System.out.println("slot " + slot + ": " + stack);
                    }
                }
            }
            case "sleep" -> server.sleep(player(), pos(a, 1));
            case "time" -> server.setDayTime(Long.parseLong(a[1]));
            case "tick" -> {
                int n = a.length > 1 ? Integer.parseInt(a[1]) : 1;
                for (int i = 0; i < n; i++) {
                    server.tick();
                }
            }
            case "structure" -> server.addStructure(level, new BoundingBox(
                    Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]),
                    Integer.parseInt(a[4]), Integer.parseInt(a[5]), Integer.parseInt(a[6])));
            case "save" -> server.save();
            case "stop" -> {
                server.save();
                return false;
            }
            default -> System.out.println("Unknown action: " + a[0]);
        }
        return true;
    }

    private static ServerPlayer player() {
        if (player == null) {
            throw new IllegalStateException("nobody has joined: use join NAME");
        }
        return player;
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static ServerLevel dimension(String name) {
        ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(name)));
        if (level == null) {
            throw new IllegalArgumentException("unknown dimension " + name);
        }
        return level;
    }

    private static Block block(String id) {
        Block block = BuiltInRegistries.BLOCK.getValue(Identifier.parse(id));
        if (block == null) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        return block;
    }
}
