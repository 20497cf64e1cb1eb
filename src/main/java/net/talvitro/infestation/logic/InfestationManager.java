package net.talvitro.infestation.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.talvitro.infestation.InfestationConfig;
import net.talvitro.infestation.state.InfestationState;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Orchestrates the BFS wave that turns natural terrain into glass.
 */
public final class InfestationManager {

    private static final Random RANDOM = new Random();

    private static final class_2680 GLASS = class_2246.field_10033.method_9564();

    private static final Set<class_2248> NEVER_CONVERT = Set.of(
            class_2246.field_10124, class_2246.field_10543, class_2246.field_10243,
            class_2246.field_10465, class_2246.field_10369, class_2246.field_16540,
            class_2246.field_10499, class_2246.field_10525, class_2246.field_10395,
            class_2246.field_10263, class_2246.field_31037,
            class_2246.field_10033
    );

    private final StructureProtector structureProtector = new StructureProtector();
    private final AnthropicBlockGuard anthropicGuard = new AnthropicBlockGuard();

    private boolean isBlockedAt(class_3218 world, class_2338 pos) {
        return isBlockedAt(world, pos, world.method_8320(pos));
    }

    /**
     * The order matters: crafted blocks are always blocked; natural terrain is blocked only when
     * it sits under a crafted block. Only other, non-natural blocks pay for the structure-volume
     * and proximity scans.
     */
    private boolean isBlockedAt(class_3218 world, class_2338 pos, class_2680 state) {
        if (AnthropicBlockGuard.isAnthropic(state)) return true;
        if (AnthropicBlockGuard.isNaturalTarget(state)) {
            return isSupportTrail(world, pos);
        }
        return structureProtector.isProtected(world, pos)
                || anthropicGuard.isProtected(world, pos);
    }

    /**
     * This checks the three blocks directly above pos, not pos itself, so terrain up to three
     * blocks under a crafted block is kept as a support trail.
     */
    private boolean isSupportTrail(class_3218 world, class_2338 pos) {
        class_2338.class_2339 cursor = pos.method_25503();
        for (int i = 0; i < InfestationConfig.STRUCTURE_TRAIL_BELOW; i++) {
            cursor.method_10098(class_2350.field_11036);
            if (AnthropicBlockGuard.isAnthropic(world.method_8320(cursor))) return true;
        }
        return false;
    }

    /** Returns a human-readable protection reason for the given block, or "TARGET" if free. */
    public String describeProtection(class_3218 world, class_2338 pos) {
        class_2680 state = world.method_8320(pos);
        if (AnthropicBlockGuard.isAnthropic(state)) return "PROTECTED (crafted block)";
        if (AnthropicBlockGuard.isNaturalTarget(state)) {
            return isSupportTrail(world, pos) ? "PROTECTED (ground trail below a structure)" : "TARGET (natural terrain)";
        }
        if (structureProtector.isProtected(world, pos)) return "PROTECTED (structure volume)";
        if (anthropicGuard.isProtected(world, pos)) return "PROTECTED (near a crafted block)";
        return "TARGET";
    }

    public void register() {
        ServerTickEvents.END_SERVER_TICK.register(this::onServerTick);
    }

    /**
     * The tick counter is the server tick count. With TICKS_BETWEEN_WAVES at 1 the early return
     * never fires and the wave runs every tick. Pursuit runs every 40 ticks.
     */
    private void onServerTick(MinecraftServer server) {
        // Wave conversion runs every tick; player-pursuit seeding only every 2 s
        boolean waveTick    = server.method_3780() % InfestationConfig.TICKS_BETWEEN_WAVES == 0;
        boolean pursuitTick = server.method_3780() % InfestationConfig.PURSUIT_INTERVAL_TICKS == 0;
        if (!waveTick && !pursuitTick) return;

        for (class_3218 world : server.method_3738()) {
            InfestationState state = InfestationState.get(world);
            if (!state.isActive()) continue;
            if (waveTick)    tickWave(world, state);
            if (pursuitTick) pursuePlayers(world, state);
        }
    }

    /** Keeps seeding the frontier at a distance from every player so they always have something approaching. */
    private void pursuePlayers(class_3218 world, InfestationState state) {
        for (class_3222 player : world.method_18456()) {
            if (player.method_7325()) continue;
            int seeded = 0;
            // This allows up to 16 attempts per player and stops after 2 successful seeds.
            // Spectators are skipped.
            for (int attempt = 0; attempt < 16 && seeded < InfestationConfig.PURSUIT_CLUSTERS; attempt++) {
                if (trySeedNear(world, state, player.method_24515(), InfestationConfig.PURSUIT_MIN_RADIUS, InfestationConfig.PURSUIT_MAX_RADIUS)) seeded++;
            }
        }
    }

    /**
     * Scans down a column at a ring-random offset within the given radius range around center
     * and converts a cluster at the first convertible block.
     * Returns true if a seed was placed (column was found convertible and not blocked).
     */
    private boolean trySeedNear(class_3218 world, InfestationState state, class_2338 center, int minRadius, int maxRadius) {
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // The distance is inclusive of both bounds. Callers must pass maxRadius >= minRadius, or
        // nextInt throws: 8..32 gives nextInt(25).
        int dist = minRadius + RANDOM.nextInt(maxRadius - minRadius + 1);
        int dx = (int) Math.round(Math.cos(angle) * dist);
        int dz = (int) Math.round(Math.sin(angle) * dist);
        // This adds a vertical offset of -8..8 before scanning down.
        int dy = RANDOM.nextInt(17) - 8;
        class_2338 start = center.method_10069(dx, dy, dz);
        // Chunk coordinates come from x >> 4 and z >> 4. An unloaded start column fails the seed
        // without loading the chunk.
        if (!world.method_8393(start.method_10263() >> 4, start.method_10260() >> 4)) return false;
        if (isBlockedAt(world, start)) return false;
        class_2338.class_2339 cursor = start.method_25503();
        // The scan descends at most 24 blocks and stops above the world's bottom Y. It seeds at
        // the first convertible block; if that block is blocked, the whole attempt fails rather
        // than continuing down.
        for (int i = 0; i < 24 && cursor.method_10264() > world.method_31607(); i++) {
            class_2680 blockState = world.method_8320(cursor);
            if (isConvertible(blockState)) {
                if (isBlockedAt(world, cursor, blockState)) return false;
                return convertCluster(world, state, cursor.method_10062()) > 0;
            }
            cursor.method_10098(class_2350.field_11033);
        }
        return false;
    }

    /**
     * Converts a 3D sphere of blocks and registers all placed glass into the frontier
     * so BFS spreads outward from the whole mass, not just one surface point.
     */
    private int convertCluster(class_3218 world, InfestationState state, class_2338 center) {
        int r = InfestationConfig.SEED_CLUSTER_RADIUS;
        int converted = 0;
        class_2338.class_2339 cursor = new class_2338.class_2339();
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // With r = 3 the limit is 10, a slightly rounded ball. Offsets like (3,1,0),
                    // which gives 10, are included, while (3,1,1), which gives 11, is excluded.
                    if (dx * dx + dy * dy + dz * dz > r * r + 1) continue;
                    cursor.method_10103(center.method_10263() + dx, center.method_10264() + dy, center.method_10260() + dz);
                    class_2680 blockState = world.method_8320(cursor);
                    if (!isConvertible(blockState) || isBlockedAt(world, cursor, blockState)) continue;
                    // Flag 3 is the combined block-update and client-notify flag, so neighbours
                    // are updated.
                    world.method_8652(cursor, GLASS, 3);
                    state.addToFrontier(world, cursor.method_10062());
                    converted++;
                }
            }
        }
        return converted;
    }

    private void tickWave(class_3218 world, InfestationState state) {
        // The wave iterates a snapshot so the frontier can be changed only after the loop. New
        // glass is added first, then exhausted positions are removed.
        List<Long> snapshot = state.snapshotFrontier(world);
        if (snapshot.isEmpty()) return;

        double multiplier = getSpeedMultiplier(world, state);

        // Budget is 800 blocks/tick per multiplier step, capped at 3000
        int budget = (int) Math.min(InfestationConfig.MAX_CONVERSIONS_PER_WAVE * multiplier, InfestationConfig.MAX_CONVERSIONS_HARD_CAP);
        // Spread chance is 55% per multiplier step, capped at 100%
        double spreadChance = Math.min( 1.0, InfestationConfig.SPREAD_CHANCE * multiplier);

        List<Long> toRemove = new ArrayList<>();
        List<class_2338> toAdd = new ArrayList<>();

        for (Long packed : snapshot) {
            if (budget <= 0) break;
            class_2338 pos = class_2338.method_10092(packed);
            boolean stillExpandable = false;
            for (class_2350 dir : class_2350.values()) {
                // When the budget runs out mid-node, the node is kept so its unchecked directions
                // are retried on the next tick.
                if (budget <= 0) { stillExpandable = true; break; }
                class_2338 neighbor = pos.method_10093(dir);
                // A neighbour in an unloaded chunk keeps the node alive instead of being dropped,
                // so spread resumes once the chunk loads.
                if (!world.method_8393(neighbor.method_10263() >> 4, neighbor.method_10260() >> 4)) {
                    stillExpandable = true;
                    continue;
                }
                class_2680 neighborState = world.method_8320(neighbor);
                if (!isConvertible(neighborState) || isBlockedAt(world, neighbor, neighborState)) continue;
                // A failed spread roll keeps the node in the frontier. A node is removed only when
                // all six neighbours are non-convertible or blocked.
                if (RANDOM.nextDouble() >= spreadChance) { stillExpandable = true; continue; }
                world.method_8652(neighbor, GLASS, 3);
                toAdd.add(neighbor);
                budget--;
            }
            if (!stillExpandable) {
                toRemove.add(packed);
            }
        }

        // Register newly converted blocks so BFS propagates from them
        for (class_2338 pos : toAdd) {
            state.addToFrontier(world, pos);
        }
        for (Long packed : toRemove) {
            state.removeFromFrontier(world, packed);
        }
    }

    private boolean isConvertible(class_2680 blockState) {
        class_2248 block = blockState.method_26204();
        if (NEVER_CONVERT.contains(block)) return false;
        if (AnthropicBlockGuard.isAnthropic(blockState)) return false;
        // Blocks holding a fluid are never converted
        if (!blockState.method_26227().method_15769()) return false;
        return true;
    }

    /**
     * Seeds the infestation around an origin:
     * a ground-level scan converts a cluster under each sampled column; an origin cluster
     * is also always placed.
     */
    public void seedInfestation(class_3218 world, class_2338 origin) {
        InfestationState state = InfestationState.get(world);
        int converted = 0;

        int radiusBlocks = InfestationConfig.SEED_RADIUS_CHUNKS * 16;
        for (int dx = -radiusBlocks; dx <= radiusBlocks; dx += 4) {
            for (int dz = -radiusBlocks; dz <= radiusBlocks; dz += 4) {
                class_2338 columnPos = origin.method_10069(dx, 0, dz);
                if (!world.method_8393(columnPos.method_10263() >> 4, columnPos.method_10260() >> 4)) continue;
                // The column's top position comes from the world's heightmap. One block below it
                // is used as ground, on a 4-block grid within ±32 of origin (17x17 columns).
                class_2338 top = world.method_8598(
                        class_2902.class_2903.field_13202, columnPos);
                class_2338 groundPos = top.method_10074();
                converted += convertCluster(world, state, groundPos);
            }
        }

        // Always place a small cluster at the origin so the BFS has a head start there.
        converted += convertCluster(world, state, origin);

        // If nothing converted, the origin itself is forced to glass, bypassing the convertibility
        // and protection checks, so the frontier is never left empty.
        if (converted == 0) {
            world.method_8652(origin, GLASS, 3);
            state.addToFrontier(world, origin);
        }
        state.setStartDay(getCurrentDay(world));
        state.setActive(true);
    }

    public static long getCurrentDay(class_3218 world) {
        // The day comes from the overworld's time of day (method_8532) divided by 24000, so every
        // dimension shares the overworld's day count.
        return world.method_8503().method_30002().method_8532() / 24000L;
    }

    /** Returns the speed multiplier: 1× on day 0, +1× per in-game day, capped at 20× (day 19+). */
    private double getSpeedMultiplier(class_3218 world, InfestationState state) {
        // This is clamped at zero in case the clock is behind the stored start day.
        long daysElapsed = Math.max(0, getCurrentDay(world) - state.getStartDay());
        return Math.min(InfestationConfig.MAX_SPEED_MULTIPLIER, 1.0 + InfestationConfig.DAILY_ACCELERATION * daysElapsed);
    }

    /** Public accessor for the speed multiplier. */
    public double getSpeedMultiplier(class_3218 world) {
        return getSpeedMultiplier(world, InfestationState.get(world));
    }

    public long getDaysElapsed(class_3218 world) {
        return Math.max(0, getCurrentDay(world) - InfestationState.get(world).getStartDay());
    }

    /**
     * Triggers an outbreak: seeds `clusters` small glass clusters at random column
     * positions at ring-distance [minRadius, maxRadius] from center, bypassing the BFS.
     * Returns the number of clusters successfully placed.
     */
    public int outbreak(class_3218 world, class_2338 center, int clusters, int minRadius, int maxRadius) {
        InfestationState state = InfestationState.get(world);
        if (!state.isActive()) return 0;
        int seeded = 0;
        // This allows four attempts per requested cluster. A clusters value of zero or less
        // returns 0. The result can be below clusters.
        int attempts = clusters * 4;
        for (int i = 0; i < attempts && seeded < clusters; i++) {
            if (trySeedNear(world, state, center, minRadius, maxRadius)) seeded++;
        }
        return seeded;
    }

    public void stopInfestation(class_3218 world) {
        InfestationState.get(world).setActive(false);
    }

    public boolean isRunning(class_3218 world) {
        return InfestationState.get(world).isActive();
    }

    public int getFrontierSize(class_3218 world) {
        return InfestationState.get(world).frontierSize(world);
    }

    /** Public accessor for the protection check. */
    public boolean isProtectedAt(class_3218 world, class_2338 pos) {
        return isBlockedAt(world, pos);
    }
}
