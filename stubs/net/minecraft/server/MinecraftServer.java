// Stand-in for the Minecraft server and the NeoForge loader (neither is served): the host's part.
// It loads the @Mod class once per JVM as the loader does (mod bus, registry events, common setup),
// runs a world of two dimensions with its saved data in a world folder, gives each server its
// commands through RegisterCommandsEvent, ticks, and plays the players' logins, clicks and sleep.
// The console (Main) and the tests drive it through this class.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.entity.player.PlayerWakeUpEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** A running server with the mod loaded. */
public class MinecraftServer {
    private static final BlockPos SPAWN = new BlockPos(0, 64, 0);
    /**
     * Level 2 here; Minecraft gives the server console permission level 4.
     */
    private static final int CONSOLE_PERMISSION_LEVEL = 2;
    /** The mod, constructed once per JVM as the loader does; later servers reuse it. */
    private static Object mod;

    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private int tickCount;
    private long dayTime;

    /** Opens the world in the folder (what was saved there is loaded again) with the mod loaded. */
    public MinecraftServer(Path worldDir, Class<?> modClass) {
        this.worldDir = worldDir;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, SPAWN, worldDir.resolve("data")));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, SPAWN, worldDir.resolve("DIM-1").resolve("data")));
        overworld().loadChunksAround(SPAWN);
        Path levelDat = worldDir.resolve("level.dat");
        try {
            // The day time is a plain decimal number in level.dat here; Minecraft's level.dat is
            // compressed NBT.
            dayTime = Files.exists(levelDat) ? Long.parseLong(Files.readString(levelDat).trim()) : 0L;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        loadMod(modClass);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    private static synchronized void loadMod(Class<?> modClass) {
        if (mod != null) {
            return;
        }
        if (!modClass.isAnnotationPresent(Mod.class)) {
            throw new IllegalArgumentException(modClass + " is not annotated with @Mod");
        }
        IEventBus modBus = BusBuilder.builder().build();
        try {
            mod = modClass.getConstructor(IEventBus.class).newInstance(modBus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct " + modClass, e);
        }
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        // Only blocks and items get a RegisterEvent here; NeoForge fires one for every registry.
        modBus.post(new FMLCommonSetupEvent());
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public List<ServerPlayer> getPlayerList() {
        return new ArrayList<>(players.values());
    }

    public int getTickCount() {
        return tickCount;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /** One game tick: the tick count and the day time advance, then ServerTickEvent.Post. */
    public void tick() {
        tickCount++;
        dayTime++;
        // Only Post is posted; NeoForge also posts ServerTickEvent.Pre before each tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /** The console's source: at spawn in the overworld. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(overworld(), new Vec3(SPAWN.getX() + 0.5, SPAWN.getY(), SPAWN.getZ() + 0.5),
                CONSOLE_PERMISSION_LEVEL, "Server");
    }

    /** Runs a command line (without the slash); a line that fails prints why and gives 0. */
    public int runCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            // Minecraft sends a failed command's error to the source as a message; here it goes to
            // standard output.
            System.out.println("Command failed: " + e.getMessage());
            return 0;
        }
    }

    /** A player logs in; the first time at spawn, later where it left. */
    public ServerPlayer join(String name) {
        ServerPlayer player = players.computeIfAbsent(name,
                n -> new ServerPlayer(n, overworld(), SPAWN.getX() + 0.5, SPAWN.getY(), SPAWN.getZ() + 0.5));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A right-click on a block: the event, then the block's own use. */
    public InteractionResult useBlock(ServerPlayer player, BlockPos pos) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos,
                InteractionHand.MAIN_HAND));
        // A cancelled RightClickBlock still reaches the block's use here; in NeoForge cancelling
        // it stops that use.
        return player.serverLevel().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(pos));
    }

    /** A right-click with the stack in the inventory slot. */
    public void useItem(ServerPlayer player, int slot) {
        // Only the event is posted; the item's own use never runs, unlike Minecraft.
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, player.blockPosition(),
                player.getInventory().get(slot)));
    }

    /** The player sleeps at the position until the next morning, then wakes. */
    public void sleep(ServerPlayer player, BlockPos pos) {
        player.startSleeping(pos);
        // One sleeper skips the night here, with no wait for other players. The time jumps to the
        // next multiple of 24000, so 30000 becomes 48000.
        dayTime = dayTime - dayTime % 24000L + 24000L;
        NeoForge.EVENT_BUS.post(new PlayerWakeUpEvent(player));
        player.stopSleeping();
    }

    /** A generated structure with one piece in the box. */
    public void addStructure(ServerLevel level, BoundingBox box) {
        level.structureManager().addStart(new StructureStart(List.of(new StructurePiece(box))));
    }

    /** Writes the day time and each level's dirty saved data to the world folder. */
    public void save() {
        try {
            Files.createDirectories(worldDir);
            Files.writeString(worldDir.resolve("level.dat"), Long.toString(dayTime));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        levels.values().forEach(level -> level.getDataStorage().save());
    }
}
