package net.talvitro.clearness.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talvitro.clearness.ClearnessConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Repere les structures generees et garde en cache, chunk par chunk, leurs
 * volumes elargis des marges de protection.
 */
public final class StructureProtector {
    private static final List<BoundingBox> NONE = List.of();

    // Cle : dimension, puis chunk encode.
    private final Map<String, Map<Long, List<BoundingBox>>> cache = new HashMap<>();

    public boolean isProtected(ServerLevel level, BlockPos pos) {
        // The cache is keyed per dimension because chunk keys repeat across dimensions.
        Map<Long, List<BoundingBox>> levelCache = cache.computeIfAbsent(
            level.dimension().identifier().toString(),
            k -> new HashMap<>()
        );

        // Shifting by 4 gives the chunk coordinate; it also works for negative positions.
        long chunkKey = ChunkPos.pack(pos.getX() >> 4, pos.getZ() >> 4);
        List<BoundingBox> boxes = levelCache.get(chunkKey);
        // Chunks without structures cache the shared empty list, so the lookup runs only once per
        // chunk.
        if (boxes == null) {
            boxes = computeChunkBoxes(level, ChunkPos.containing(pos));
            levelCache.put(chunkKey, boxes);
        }

        for (BoundingBox box : boxes) {
            if (box.isInside(pos)) {
                return true;
            }
        }
        return false;
    }

    private List<BoundingBox> computeChunkBoxes(ServerLevel level, ChunkPos chunkPos) {
        StructureManager structureManager = level.structureManager();
        // Accepts every structure type.
        List<StructureStart> starts = structureManager.startsForStructure(chunkPos, structure -> true);

        if (starts.isEmpty()) {
            return NONE;
        }

        List<BoundingBox> boxes = new ArrayList<>();
        for (StructureStart start : starts) {
            // Invalid starts have no generated pieces and are skipped.
            if (!start.isValid()) {
                continue;
            }
            for (StructurePiece piece : start.getPieces()) {
                BoundingBox box = expand(piece.getBoundingBox());
                // Ne garde que la part de la structure qui touche ce chunk, marges
                // comprises (une structure peut deborder plusieurs chunks, et on ne
                // veut pas payer le cout de ses autres morceaux ici).
                if (!box.intersects(chunkPos.getMinBlockX(), chunkPos.getMinBlockZ(),
                        chunkPos.getMaxBlockX(), chunkPos.getMaxBlockZ())) {
                    continue;
                }
                boxes.add(box);
            }
        }

        // An empty result still caches NONE, so a chunk whose pieces all lie elsewhere is not
        // recomputed.
        return boxes.isEmpty() ? NONE : boxes;
    }

    /** Gonfle le volume d'une structure : cotes +1, dessous -3, dessus +1. */
    private static BoundingBox expand(BoundingBox box) {
        int m = ClearnessConfig.STRUCTURE_MARGIN_SIDES;
        int below = ClearnessConfig.STRUCTURE_TRAIL_BELOW;
        int above = ClearnessConfig.STRUCTURE_MARGIN_ABOVE;
        // Example: a piece spanning Y 60 to 70 is protected from Y 57 to 71, and one block further
        // out on each side.
        return new BoundingBox(
                box.minX() - m, box.minY() - below, box.minZ() - m,
                box.maxX() + m, box.maxY() + above, box.maxZ() + m
        );
    }
}
