// Stand-in for Minecraft (not served): a dimension on the server. Flat terrain from y -64:
// bedrock, then stone (overworld, with dirt at 60-62 and grass at 63) or netherrack up to 63, and
// air above. Changed blocks are kept in a map, loaded chunks in a set.
package net.minecraft.server.level;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;

/** A level of the server. */
public class ServerLevel extends Level {
    private static final int MIN_Y = -64;
    private static final int MAX_Y = 320;
    private static final int TERRAIN_TOP = 63;
    /** Chunks loaded around a player or the spawn, in each direction. */
    private static final int LOAD_RADIUS = 2;

    private final MinecraftServer server;
    private final LevelData levelData;
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager = new StructureManager();
    private final Map<Long, BlockState> changed = new HashMap<>();
    private final Set<Long> loadedChunks = new HashSet<>();
    private final List<ItemStack> droppedItems = new ArrayList<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, BlockPos spawn, Path dataDir) {
        super(dimension);
        this.server = server;
        this.levelData = new LevelData(spawn);
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    public List<ServerPlayer> players() {
        return server.getPlayerList().stream().filter(p -> p.level() == this).toList();
    }

    public int getMinY() {
        return MIN_Y;
    }

    /** The overworld's day time, in ticks. */
    public long getOverworldClockTime() {
        return server.getDayTime();
    }

    private BlockState terrain(int y) {
        if (y == MIN_Y) {
            return Blocks.BEDROCK.defaultBlockState();
        }
        if (y > TERRAIN_TOP) {
            return Blocks.AIR.defaultBlockState();
        }
        if (!dimension().equals(OVERWORLD)) {
            return Blocks.NETHERRACK.defaultBlockState();
        }
        return (y == TERRAIN_TOP ? Blocks.GRASS_BLOCK : y >= 60 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
    }

    public BlockState getBlockState(BlockPos pos) {
        if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) {
            return Blocks.VOID_AIR.defaultBlockState();
        }
        BlockState state = changed.get(pos.asLong());
        return state != null ? state : terrain(pos.getY());
    }

    /** Places the state; false outside the build height. The flags ask for updates this host does not run. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (pos.getY() < MIN_Y || pos.getY() >= MAX_Y) {
            return false;
        }
        changed.put(pos.asLong(), state);
        return true;
    }

    /** One above the highest block of the column that is not air. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int y = MAX_Y - 1; y >= MIN_Y; y--) {
            if (!getBlockState(cursor.set(x, y, z)).isAir()) {
                return y + 1;
            }
        }
        return MIN_Y;
    }

    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= MIN_Y && pos.getY() < MAX_Y
                && loadedChunks.contains(ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4));
    }

    /** Loads the chunk. */
    public void getChunk(int chunkX, int chunkZ) {
        loadedChunks.add(ChunkPos.pack(chunkX, chunkZ));
    }

    public void loadChunksAround(BlockPos pos) {
        for (int cx = (pos.getX() >> 4) - LOAD_RADIUS; cx <= (pos.getX() >> 4) + LOAD_RADIUS; cx++) {
            for (int cz = (pos.getZ() >> 4) - LOAD_RADIUS; cz <= (pos.getZ() >> 4) + LOAD_RADIUS; cz++) {
                getChunk(cx, cz);
            }
        }
    }

    /** Prints the sound that everyone near the point hears. */
    public void playSound(Player except, double x, double y, double z, Identifier sound, SoundSource source,
            float volume, float pitch) {
        // Here the sound is only printed, and except, volume and pitch are ignored. Minecraft
        // sends it to the nearby players other than except.
        System.out.printf("[sound] %s (%s) at %.1f %.1f %.1f%n", sound, source, x, y, z);
    }

    public void addDroppedItem(ItemStack stack) {
        droppedItems.add(stack);
    }

    /** The stacks dropped on the ground in this level. */
    public List<ItemStack> getDroppedItems() {
        return droppedItems;
    }
}
