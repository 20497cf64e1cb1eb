package net.talvitro.infestation.logic;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.tag.convention.v2.ConventionalBlockTags;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3481;
import net.minecraft.class_4076;

/**
 * Locates human-made blocks near a cell using a single bounding section-level cache.
 */
public final class AnthropicBlockGuard {

    private static final int RADIUS = 3;

    // ---------------------------------------------------------------------------
    // Whitelist not covered by tags — man-made blocks only.
    // ---------------------------------------------------------------------------
    private static final Set<class_2248> ANTHROPIC_BLOCKS = Set.of(
            class_2246.field_10540, class_2246.field_22423,
            class_2246.field_10445, class_2246.field_9989,
            class_2246.field_10056, class_2246.field_10065,
            class_2246.field_10416, class_2246.field_10552,
            class_2246.field_10360, class_2246.field_10104,
            class_2246.field_10093, class_2246.field_10346,
            class_2246.field_10289, class_2246.field_10361,
            class_2246.field_10292, class_2246.field_10467,
            class_2246.field_10518, class_2246.field_10117,
            class_2246.field_10483, class_2246.field_10205,
            class_2246.field_10343, class_2246.field_9983,
            class_2246.field_10576, class_2246.field_10504,
            class_2246.field_10285, class_2246.field_10336,
            class_2246.field_10099, class_2246.field_16541,
            class_2246.field_22110, class_2246.field_23985,
            class_2246.field_10135, class_2246.field_10006,
            class_2246.field_10297, class_2246.field_10174,
            class_2246.field_10266, class_2246.field_9986,
            class_2246.field_23867, class_2246.field_23866,
            class_2246.field_23873, class_2246.field_23874,
            class_2246.field_23875, class_2246.field_23876,
            class_2246.field_23880, class_2246.field_28900,
            class_2246.field_29222, class_2246.field_28896,
            class_2246.field_29223, class_2246.field_28904,
            class_2246.field_38420, class_2246.field_10462,
            class_2246.field_10286, class_2246.field_10505,
            class_2246.field_10455
    );

    // ---------------------------------------------------------------------------
    // Extra natural terrain blocks not covered by tags.
    // ---------------------------------------------------------------------------
    private static final Set<class_2248> NATURAL_EXTRA = Set.of(
            class_2246.field_10255, class_2246.field_10460, class_2246.field_10471,
            class_2246.field_28681, class_2246.field_10479, class_2246.field_10214,
            class_2246.field_10112, class_2246.field_10313, class_2246.field_10428,
            class_2246.field_10477, class_2246.field_10491, class_2246.field_10225,
            class_2246.field_10295
    );

    /**
     * This is also checked by the caller before the proximity checks, so every tag listed here
     * exempts a block from proximity protection.
     */
    public static boolean isNaturalTarget(class_2680 state) {
        return state.method_26164(class_3481.field_29822)
                || state.method_26164(class_3481.field_25806)
                || state.method_26164(class_3481.field_25807)
                || state.method_26164(class_3481.field_15466)
                || state.method_26164(ConventionalBlockTags.ORES)
                || state.method_26164(class_3481.field_15480)
                || state.method_26164(class_3481.field_20338)
                || NATURAL_EXTRA.contains(state.method_26204());
    }

    public static boolean isAnthropic(class_2680 state) {
        // Air is tested first, so it never counts as crafted.
        if (state.method_26215()) return false;
        // Any state with a block entity counts as crafted, regardless of tags or the whitelist.
        if (state.method_31709()) return true;
        if (ANTHROPIC_BLOCKS.contains(state.method_26204())) return true;

        return state.method_26164(class_3481.field_15459)
                || state.method_26164(class_3481.field_15469)
                || state.method_26164(class_3481.field_15504)
                || state.method_26164(class_3481.field_16584)
                || state.method_26164(class_3481.field_25147)
                || state.method_26164(class_3481.field_15463)
                || state.method_26164(class_3481.field_15471)
                || state.method_26164(class_3481.field_15481)
                || state.method_26164(class_3481.field_15479)
                || state.method_26164(class_3481.field_15495)
                || state.method_26164(class_3481.field_15487)
                || state.method_26164(class_3481.field_24076)
                || state.method_26164(class_3481.field_15493);
    }

    /**
     * This holds for any block that is not natural terrain. The section pre-filter can report a
     * positive from a block up to 15 away, so the exact 7x7x7 cube scan decides the result.
     */
    public boolean isProtected(class_3218 world, class_2338 pos) {
        // Natural terrain is never protected here, however close it is to crafted blocks. Support
        // trails are handled by the caller.
        if (isNaturalTarget(world.method_8320(pos))) return false;
        // Cheap pre-filter over the cached sections around pos
        if (!anyNearbySectionHasAnthropic(world, pos)) return false;
        // Only reached when an anthropic block may be close: precise scan of the cube around pos
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    cursor.method_10103(pos.method_10263() + dx, pos.method_10264() + dy, pos.method_10260() + dz);
                    if (isAnthropic(world.method_8320(cursor))) return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------------------
    // Bounding-box pre-filter — one boolean per 16³ section.
    // Replaces per-block lookups: at most 8 map reads instead of 343 block reads.
    // ---------------------------------------------------------------------------

    private final Map<String, Map<Long, Boolean>> sectionCache = new HashMap<>();

    /**
     * Caches one flag per section, keyed by dimension id and packed section coordinates. Entries
     * are never invalidated, so a section first scanned as empty stays empty even after blocks are
     * placed in it, and the map grows with every section visited.
     */
    private boolean anyNearbySectionHasAnthropic(class_3218 world, class_2338 pos) {
        Map<Long, Boolean> worldCache = sectionCache.computeIfAbsent(
                world.method_27983().method_29177().toString(), k -> new HashMap<>());

        // The arithmetic shift floors toward negative infinity, so negative coordinates map to the
        // right section: x = -1 gives -1 >> 4 = -1. With RADIUS 3 the span crosses at most one
        // boundary per axis, so at most 2x2x2 = 8 sections are checked.
        int minSx = (pos.method_10263() - RADIUS) >> 4;
        int maxSx = (pos.method_10263() + RADIUS) >> 4;
        int minSy = (pos.method_10264() - RADIUS) >> 4;
        int maxSy = (pos.method_10264() + RADIUS) >> 4;
        int minSz = (pos.method_10260() - RADIUS) >> 4;
        int maxSz = (pos.method_10260() + RADIUS) >> 4;

        for (int sx = minSx; sx <= maxSx; sx++)
            for (int sy = minSy; sy <= maxSy; sy++)
                for (int sz = minSz; sz <= maxSz; sz++) {
                    long key = class_4076.method_18685(sx, sy, sz);
                    Boolean has = worldCache.get(key);
                    if (has == null) {
                        // The section is scanned on the first miss and the result is stored
                        // whether it is true or false.
                        has = scanSection(world, sx, sy, sz); // 4096 reads, once per section
                        worldCache.put(key, has);
                    }
                    // This returns on the first positive section, so later sections in the span
                    // stay uncached until a query reaches them.
                    if (has) return true;
                }
        return false;
    }

    /**
     * This reads up to 4096 states and stops at the first crafted block. Section coordinates are
     * shifted back to block coordinates, so section -1 starts at x = -16.
     */
    private boolean scanSection(class_3218 world, int sx, int sy, int sz) {
        int baseX = sx << 4, baseY = sy << 4, baseZ = sz << 4;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                for (int z = 0; z < 16; z++) {
                    cursor.method_10103(baseX + x, baseY + y, baseZ + z);
                    if (isAnthropic(world.method_8320(cursor))) return true;
                }
        return false;
    }
}
