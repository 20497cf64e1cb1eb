package net.talvitro.infestation.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.talvitro.infestation.InfestationConfig;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3341;
import net.minecraft.class_3443;
import net.minecraft.class_3449;
import net.minecraft.class_5138;

/**
 * Protects the volumes of generated structures instead of maintaining a fixed list of blocks
 * each structure is composed of: {@link class_3443#method_14935()} gives the 3D volume of each
 * piece, regardless of block palette.
 */
public final class StructureProtector {

    /** Shared entry for chunks with no structure pieces — avoids re-querying them. */
    private static final List<class_3341> NONE = List.of();

    /**
     * Boxes are cached per dimension id and chunk and never invalidated, so structures found after
     * the first query for a chunk are not seen.
     */
    private final Map<String, Map<Long, List<class_3341>>> cache = new HashMap<>();

    public boolean isProtected(class_3218 world, class_2338 pos) {
        Map<Long, List<class_3341>> worldCache = cache.computeIfAbsent(
                world.method_27983().method_29177().toString(), k -> new HashMap<>());
        long chunkKey = class_1923.method_8331(pos.method_10263() >> 4, pos.method_10260() >> 4);
        List<class_3341> boxes = worldCache.get(chunkKey);
        if (boxes == null) {
            // This is built from pos, so the chunk matches the cache key computed from x >> 4 and
            // z >> 4.
            boxes = computeChunkBoxes(world, new class_1923(pos));
            worldCache.put(chunkKey, boxes);
        }
        for (class_3341 box : boxes) {
            if (box.method_14662(pos)) return true;
        }
        return false;
    }

    private List<class_3341> computeChunkBoxes(class_3218 world, class_1923 chunkPos) {
        class_5138 structureAccessor = world.method_27056();
        List<class_3449> starts = structureAccessor.method_41035(chunkPos, structure -> true);
        if (starts.isEmpty()) return NONE;

        List<class_3341> boxes = new ArrayList<>();
        for (class_3449 start : starts) {
            // Invalid starts are skipped.
            if (!start.method_16657()) continue;
            for (class_3443 piece : start.method_14963()) {
                class_3341 b = expand(piece.method_14935());
                // Only pieces whose grown box overlaps this chunk's x/z columns are kept. The test
                // covers x and z only; height is checked later by the box itself.
                if (!b.method_14669(chunkPos.method_8326(), chunkPos.method_8328(),
                                     chunkPos.method_8327(),   chunkPos.method_8329())) continue;
                boxes.add(b);
            }
        }
        // Shared empty entry so next call returns quickly without re-querying
        return boxes.isEmpty() ? NONE : boxes;
    }

    /**
     * The box grows by one block on each side and at the top, and by three blocks below. This
     * keeps the ground just under a structure protected as well.
     */
    private static class_3341 expand(class_3341 b) {
        return new class_3341(
                b.method_35415() - InfestationConfig.STRUCTURE_MARGIN_SIDES,
                b.method_35416() - InfestationConfig.STRUCTURE_TRAIL_BELOW,
                b.method_35417() - InfestationConfig.STRUCTURE_MARGIN_SIDES,
                b.method_35418() + InfestationConfig.STRUCTURE_MARGIN_SIDES,
                b.method_35419() + InfestationConfig.STRUCTURE_MARGIN_ABOVE,
                b.method_35420() + InfestationConfig.STRUCTURE_MARGIN_SIDES);
    }
}
