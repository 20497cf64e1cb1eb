/*
 * Decides whether a block position must be left alone because a human-made block lies within three
 * blocks of it on every axis. isProtected first rejects natural terrain at the position itself. It
 * then asks a per-section cache whether any 16³ section touching the search cube holds a
 * human-made block. Only then does it read the cube block by block. The cache and its tick stamp
 * live on the instance and carry over between calls, so each instance keeps its own cache.
 */
package net.talvitro.clearness.logic;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.Tags;

/**
 * Locates human-made blocks near a cell using a single bounding section-level cache.
 */
public final class AnthropicBlockGuard {

    /**
     * Half-width of the search cube: 7 blocks per axis, 343 positions. Because 7 is under 16, the
     * cube spans at most two sections per axis, which gives the eight-section bound.
     */
    private static final int RADIUS = 3;

    // ---------------------------------------------------------------------------
    // Whitelist not covered by tags — man-made blocks only.
    // ---------------------------------------------------------------------------
    private static final Set<Block> ANTHROPIC_BLOCKS = Set.of(
            Blocks.OBSIDIAN, Blocks.CRYING_OBSIDIAN,
            Blocks.COBBLESTONE, Blocks.MOSSY_COBBLESTONE,
            Blocks.STONE_BRICKS, Blocks.MOSSY_STONE_BRICKS,
            Blocks.CRACKED_STONE_BRICKS, Blocks.CHISELED_STONE_BRICKS,
            Blocks.SMOOTH_STONE, Blocks.BRICKS,
            Blocks.POLISHED_ANDESITE, Blocks.POLISHED_DIORITE,
            Blocks.POLISHED_GRANITE, Blocks.CUT_SANDSTONE,
            Blocks.CHISELED_SANDSTONE, Blocks.SMOOTH_SANDSTONE,
            Blocks.CUT_RED_SANDSTONE, Blocks.CHISELED_RED_SANDSTONE,
            Blocks.SMOOTH_RED_SANDSTONE, Blocks.GOLD_BLOCK,
            Blocks.COBWEB, Blocks.LADDER,
            Blocks.IRON_BARS, Blocks.BOOKSHELF,
            Blocks.GLASS_PANE, Blocks.TORCH,
            Blocks.WALL_TORCH, Blocks.LANTERN,
            Blocks.SOUL_LANTERN, Blocks.CHAIN,
            Blocks.PRISMARINE, Blocks.PRISMARINE_BRICKS,
            Blocks.DARK_PRISMARINE, Blocks.SEA_LANTERN,
            Blocks.NETHER_BRICKS, Blocks.RED_NETHER_BRICKS,
            Blocks.CRACKED_NETHER_BRICKS, Blocks.CHISELED_NETHER_BRICKS,
            Blocks.POLISHED_BLACKSTONE, Blocks.POLISHED_BLACKSTONE_BRICKS,
            Blocks.CRACKED_POLISHED_BLACKSTONE_BRICKS, Blocks.CHISELED_POLISHED_BLACKSTONE,
            Blocks.GILDED_BLACKSTONE, Blocks.DEEPSLATE_BRICKS,
            Blocks.CRACKED_DEEPSLATE_BRICKS, Blocks.DEEPSLATE_TILES,
            Blocks.CRACKED_DEEPSLATE_TILES, Blocks.CHISELED_DEEPSLATE,
            Blocks.REINFORCED_DEEPSLATE, Blocks.END_STONE_BRICKS,
            Blocks.PURPUR_BLOCK, Blocks.PURPUR_PILLAR,
            Blocks.END_ROD
    );

    // ---------------------------------------------------------------------------
    // Extra natural terrain blocks not covered by tags.
    // ---------------------------------------------------------------------------
    private static final Set<Block> NATURAL_EXTRA = Set.of(
            Blocks.GRAVEL, Blocks.CLAY, Blocks.END_STONE,
            Blocks.MOSS_BLOCK, Blocks.SHORT_GRASS, Blocks.TALL_GRASS,
            Blocks.FERN, Blocks.LARGE_FERN, Blocks.DEAD_BUSH,
            Blocks.SNOW, Blocks.SNOW_BLOCK, Blocks.PACKED_ICE,
            Blocks.ICE
    );

    /**
     * Natural terrain is whatever matches one of the listed tags or NATURAL_EXTRA. isProtected
     * returns false for these at once, so natural blocks are never protected by proximity here.
     */
    public static boolean isNaturalTarget(BlockState state) {
        return state.is(BlockTags.DIRT)
                || state.is(BlockTags.BASE_STONE_OVERWORLD)
                || state.is(BlockTags.BASE_STONE_NETHER)
                || state.is(BlockTags.SAND)
                || state.is(Tags.Blocks.ORES)
                || state.is(BlockTags.SMALL_FLOWERS)
                || state.is(BlockTags.TALL_FLOWERS)
                || NATURAL_EXTRA.contains(state.getBlock());
    }

    public static boolean isAnthropic(BlockState state) {
        // Air is tested first so that it never counts as human-made.
        if (state.isAir()) return false;
        // Any block that carries a block entity counts as human-made, whatever its kind.
        if (state.hasBlockEntity()) return true;
        if (ANTHROPIC_BLOCKS.contains(state.getBlock())) return true;

        return state.is(BlockTags.STAIRS)
                || state.is(BlockTags.SLABS)
                || state.is(BlockTags.WALLS)
                || state.is(BlockTags.FENCES)
                || state.is(BlockTags.FENCE_GATES)
                || state.is(BlockTags.RAILS)
                || state.is(BlockTags.PLANKS)
                || state.is(BlockTags.WOOL)
                || state.is(BlockTags.WOOL_CARPETS)
                || state.is(BlockTags.DOORS)
                || state.is(BlockTags.TRAPDOORS)
                || state.is(BlockTags.PRESSURE_PLATES)
                || state.is(BlockTags.BUTTONS);
    }

    public boolean isProtected(ServerLevel world, BlockPos pos) {
        // The check uses the block at pos only. A natural block right next to a building still
        // gets false here.
        if (isNaturalTarget(world.getBlockState(pos))) return false;
        // Cheap pre-filter over the cached sections around pos
        if (!anyNearbySectionHasAnthropic(world, pos)) return false;
        // Only reached when an anthropic block may be close: precise scan of the cube around pos
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // The scan covers the full cube, corners included, and pos itself. A human-made block at
        // pos returns true on the centre step.
        for (int dx = -RADIUS; dx <= RADIUS; dx++) {
            for (int dy = -RADIUS; dy <= RADIUS; dy++) {
                for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                    cursor.set(pos.getX() + dx, pos.getY() + dy, pos.getZ() + dz);
                    if (isAnthropic(world.getBlockState(cursor))) return true;
                }
            }
        }
        // This is reached when a flagged section held its human-made blocks outside the cube. It
        // is also reached when pos is air or another non-target block with nothing human-made
        // within reach.
        return false;
    }

    // ---------------------------------------------------------------------------
    // Bounding-box pre-filter — one boolean per 16³ section.
    // Replaces per-block lookups: at most 8 map reads instead of 343 block reads.
    // ---------------------------------------------------------------------------

    private final Map<String, Map<Long, Boolean>> sectionCache = new HashMap<>();
    /**
     * Starts at -1, which never equals a server tick count, so the first call always resets the
     * cache.
     */
    private int cacheTick = -1;

    /**
     * Caches one flag per section, keyed by dimension id and packed section coordinates. Entries
     * hold for one server tick, so blocks placed in a section scanned as empty are seen from the
     * next tick on.
     */
    private boolean anyNearbySectionHasAnthropic(ServerLevel world, BlockPos pos) {
        int tick = world.getServer().getTickCount();
        if (tick != cacheTick) {
            sectionCache.clear();
            cacheTick = tick;
        }
        // The dimension id keeps equal section coordinates in different dimensions from sharing a
        // flag.
        Map<Long, Boolean> worldCache = sectionCache.computeIfAbsent(
                world.dimension().identifier().toString(), k -> new HashMap<>());

        // The right shift floors toward negative infinity, so negative coordinates map to the
        // right section. For x = 14 the range 11..17 gives sections 0 and 1. For x = -2 the range
        // -5..1 gives sections -1 and 0.
        int minSx = (pos.getX() - RADIUS) >> 4;
        int maxSx = (pos.getX() + RADIUS) >> 4;
        int minSy = (pos.getY() - RADIUS) >> 4;
        int maxSy = (pos.getY() + RADIUS) >> 4;
        int minSz = (pos.getZ() - RADIUS) >> 4;
        int maxSz = (pos.getZ() + RADIUS) >> 4;

        for (int sx = minSx; sx <= maxSx; sx++)
            for (int sy = minSy; sy <= maxSy; sy++)
                for (int sz = minSz; sz <= maxSz; sz++) {
                    long key = SectionPos.asLong(sx, sy, sz);
                    Boolean has = worldCache.get(key);
                    if (has == null) {
                        // The section is scanned on the first miss of the tick and the result
                        // is stored whether it is true or false.
                        has = scanSection(world, sx, sy, sz); // 4096 reads, once per section
                        worldCache.put(key, has);
                    }
                    // The loop stops at the first flagged section. Sections it has not reached
                    // stay unscanned until a later call needs them.
                    if (has) return true;
                }
        return false;
    }

    /**
     * Returns true at the first human-made block found. False means all 4096 positions were read.
     */
    private boolean scanSection(ServerLevel world, int sx, int sy, int sz) {
        // Shifting left by four gives the section's lowest corner. For example, sx = -1 gives
        // baseX = -16, so the scan covers x from -16 to -1.
        int baseX = sx << 4, baseY = sy << 4, baseZ = sz << 4;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int x = 0; x < 16; x++)
            for (int y = 0; y < 16; y++)
                for (int z = 0; z < 16; z++) {
                    cursor.set(baseX + x, baseY + y, baseZ + z);
                    if (isAnthropic(world.getBlockState(cursor))) return true;
                }
        return false;
    }
}
