package net.talvitro.clearness.logic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.talvitro.clearness.ClearnessConfig;
import net.talvitro.clearness.state.ClearnessState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Cerveau du mod : gere l'etat de la corruption, la repand en vagues de
 * conversion en verre, traque les joueurs et respecte les protections.
 */
public final class ClearnessManager {
    private static final Random RANDOM = new Random();
    private static final BlockState GLASS = Blocks.GLASS.defaultBlockState();

    private static final Set<Block> NEVER_CONVERT = Set.of(
            Blocks.AIR,
            Blocks.CAVE_AIR,
            Blocks.VOID_AIR,
            Blocks.STRUCTURE_BLOCK,
            Blocks.STRUCTURE_VOID,
            Blocks.JIGSAW,
            Blocks.BARRIER,
            Blocks.COMMAND_BLOCK,
            Blocks.CHAIN_COMMAND_BLOCK,
            Blocks.REPEATING_COMMAND_BLOCK,
            Blocks.LIGHT,
            Blocks.GLASS
    );

    private final StructureProtector structureProtector = new StructureProtector();
    private final AnthropicBlockGuard anthropicGuard = new AnthropicBlockGuard();

    /**
     * Vrai si la position ne doit pas etre convertie.
     */
    private boolean isBlockedAt(ServerLevel level, BlockPos pos) {
        return isBlockedAt(level, pos, level.getBlockState(pos));
    }

    private boolean isBlockedAt(ServerLevel level, BlockPos pos, BlockState state) {
        // Crafted blocks are always protected, wherever they stand.
        if (AnthropicBlockGuard.isAnthropic(state)) {
            return true;
        }
        // Terrain naturel : protege seulement juste sous un bloc fabrique.
        if (AnthropicBlockGuard.isNaturalTarget(state)) {
            // Natural terrain skips the structure and proximity checks; only the ground within
            // three blocks under a crafted block is kept.
            return isSupportTrail(level, pos);
        }
        // Anything neither crafted nor natural terrain falls back to the structure volume and the
        // proximity guard.
        return structureProtector.isProtected(level, pos) || anthropicGuard.isProtected(level, pos);
    }

    /**
     * Chemin d'appui : vrai si un bloc fabrique se trouve dans les
     * STRUCTURE_TRAIL_BELOW blocs juste au-dessus.
     */
    private boolean isSupportTrail(ServerLevel level, BlockPos pos) {
        BlockPos.MutableBlockPos cursor = pos.mutable();
        // Checks the cells 1 to STRUCTURE_TRAIL_BELOW above pos, not pos itself.
        for (int i = 0; i < ClearnessConfig.STRUCTURE_TRAIL_BELOW; i++) {
            cursor.move(Direction.UP);
            if (AnthropicBlockGuard.isAnthropic(level.getBlockState(cursor))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Diagnostic : quel garde interdit cette case, et pourquoi.
     * Pour /clearness check.
     */
    public String describeProtection(ServerLevel level, BlockPos pos) {
        // Same order of checks as isBlockedAt, so the reason reported matches the decision taken.
        BlockState state = level.getBlockState(pos);
        if (AnthropicBlockGuard.isAnthropic(state)) {
            return "PROTECTED (crafted block)";
        }
        if (AnthropicBlockGuard.isNaturalTarget(state)) {
            return isSupportTrail(level, pos)
                    ? "PROTECTED (ground trail below a structure)" : "TARGET (natural terrain)";
        }
        if (structureProtector.isProtected(level, pos)) {
            return "PROTECTED (structure volume)";
        }
        if (anthropicGuard.isProtected(level, pos)) {
            return "PROTECTED (near a crafted block)";
        }
        return "TARGET";
    }

    /**
     * Appelee a chaque tick serveur ; ne travaille effectivement qu'une
     * fois tous les X ticks selon la config.
     */
    public void onServerTick(MinecraftServer server) {
        // With TICKS_BETWEEN_WAVES at 1 every tick is a wave tick; pursuit runs every 40 ticks.
        boolean waveTick = server.getTickCount() % ClearnessConfig.TICKS_BETWEEN_WAVES == 0;
        boolean pursuitTick = server.getTickCount() % ClearnessConfig.PURSUIT_INTERVAL_TICKS == 0;
        if (!waveTick && !pursuitTick) {
            return;
        }

        for (ServerLevel level : server.getAllLevels()) {
            ClearnessState state = ClearnessState.get(level);
            // Inactive levels are skipped entirely, so both waves and pursuit stop on /clearness
            // stop.
            if (!state.isActive()) {
                continue;
            }
            if (waveTick) {
                tickWave(level, state);
            }
            if (pursuitTick) {
                pursuePlayers(level, state);
            }
        }
    }

    /**
     * Traque des joueurs : seme jusqu'a PURSUIT_CLUSTERS amas entre
     * PURSUIT_MIN_RADIUS et PURSUIT_MAX_RADIUS blocs autour de chaque
     * joueur qui n'est pas spectateur.
     */
    private void pursuePlayers(ServerLevel level, ClearnessState state) {
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }
            BlockPos feet = player.blockPosition();
            int seeded = 0;
            // At most 16 draws per player, so a fully protected area cannot stall the tick.
            for (int attempt = 0; attempt < 16 && seeded < ClearnessConfig.PURSUIT_CLUSTERS; attempt++) {
                if (trySeedNear(level, state, feet, ClearnessConfig.PURSUIT_MIN_RADIUS, ClearnessConfig.PURSUIT_MAX_RADIUS)) {
                    seeded++;
                }
            }
        }
    }

    /**
     * Tire un point aleatoire dans l'anneau [minRadius, maxRadius] autour de
     * center, descend jusqu'au premier bloc convertible et y convertit un
     * amas. Faux si le point est protege, non charge, ou si rien n'a ete
     * converti.
     */
    private boolean trySeedNear(ServerLevel level, ClearnessState state, BlockPos center, int minRadius, int maxRadius) {
        double angle = RANDOM.nextDouble() * Math.PI * 2.0;
        // Distance is uniform in [minRadius, maxRadius]; with 8 and 32 it draws among 25 values.
        int dist = minRadius + RANDOM.nextInt(maxRadius - minRadius + 1);
        int dx = (int) Math.round(Math.cos(angle) * dist);
        int dz = (int) Math.round(Math.sin(angle) * dist);
        // Vertical offset is uniform in [-8, 8].
        int dy = RANDOM.nextInt(17) - 8;

        BlockPos start = center.offset(dx, dy, dz);
        // The unloaded check comes first so the protection check never reads an unloaded chunk.
        if (!level.isLoaded(start) || isBlockedAt(level, start)) {
            return false;
        }

        // Descend d'au plus 24 blocs vers le premier bloc convertible.
        BlockPos.MutableBlockPos cursor = start.mutable();
        // Stops at the world floor; hitting air or glass all the way down yields false.
        for (int i = 0; i < 24 && cursor.getY() > level.getMinY(); i++) {
            BlockState blockState = level.getBlockState(cursor);
            if (isConvertible(blockState)) {
                // The first convertible block found must itself be allowed, otherwise the attempt
                // fails rather than descending further.
                if (isBlockedAt(level, cursor, blockState)) {
                    return false;
                }
                return convertCluster(level, state, cursor.immutable()) > 0;
            }
            cursor.move(Direction.DOWN);
        }
        return false;
    }

    /**
     * Convertit en verre une boule de rayon SEED_CLUSTER_RADIUS autour de
     * center et renvoie le nombre de blocs convertis.
     */
    private int convertCluster(ServerLevel level, ClearnessState state, BlockPos center) {
        int r = ClearnessConfig.SEED_CLUSTER_RADIUS;
        int converted = 0;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    // The extra +1 rounds the ball outward; for r = 3 it keeps offsets with
                    // squared length up to 10.
                    if (dx * dx + dy * dy + dz * dz > r * r + 1) {
                        continue;
                    }
                    cursor.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState blockState = level.getBlockState(cursor);
                    if (isConvertible(blockState) && !isBlockedAt(level, cursor, blockState)) {
                        level.setBlock(cursor, GLASS, Block.UPDATE_ALL);
                        // Every converted block joins the frontier so later waves spread from it.
                        state.addToFrontier(level, cursor.immutable());
                        converted++;
                    }
                }
            }
        }
        return converted;
    }

    private void tickWave(ServerLevel level, ClearnessState state) {
        // Works on a copy so the frontier is only modified after the loop, through toAdd and
        // toRemove.
        List<Long> snapshot = state.snapshotFrontier(level);
        if (snapshot.isEmpty()) {
            return;
        }

        double multiplier = getSpeedMultiplier(level, state);
        // Example: on day 3 the multiplier is 4, giving 3200 conversions, clipped to the hard cap
        // of 3000.
        int budget = (int) Math.min(
            ClearnessConfig.MAX_CONVERSIONS_PER_WAVE * multiplier,
            ClearnessConfig.MAX_CONVERSIONS_HARD_CAP
        );
        // Spread chance reaches 1.0 from day 1 onward, since 0.55 times 2 is already above 1.
        double spreadChance = Math.min(1.0, ClearnessConfig.SPREAD_CHANCE * multiplier);

        List<Long> toRemove = new ArrayList<>();
        List<BlockPos> toAdd = new ArrayList<>();

        for (Long packed : snapshot) {
            // Once the budget is spent the remaining frontier entries stay untouched for the next
            // wave.
            if (budget <= 0) {
                break;
            }

            BlockPos pos = BlockPos.of(packed);
            boolean stillExpandable = false;

            for (Direction dir : Direction.values()) {
                if (budget <= 0) {
                    // Neighbours not yet tried because the budget ran out must keep this cell
                    // active.
                    stillExpandable = true;
                    break;
                }

                BlockPos neighbor = pos.relative(dir);
                if (!level.isLoaded(neighbor)) {
                    // Unloaded neighbours keep the cell in the frontier so spreading resumes when
                    // the chunk loads.
                    stillExpandable = true;
                    continue;
                }

                BlockState neighborState = level.getBlockState(neighbor);
                if (!isConvertible(neighborState) || isBlockedAt(level, neighbor, neighborState)) {
                    continue;
                }

                if (RANDOM.nextDouble() < spreadChance) {
                    level.setBlock(neighbor, GLASS, Block.UPDATE_ALL);
                    toAdd.add(neighbor);
                    budget--;
                } else {
                    // Pas de chance d'etendre cette tentative : cette case reste une frontiere active.
                    stillExpandable = true;
                }
            }

            // A cell is retired only when every neighbour was tried and none can be converted.
            if (!stillExpandable) {
                toRemove.add(packed);
            }
        }

        for (BlockPos pos : toAdd) {
            state.addToFrontier(level, pos);
        }
        for (Long packed : toRemove) {
            state.removeFromFrontier(level, packed);
        }
    }

    private boolean isConvertible(BlockState blockState) {
        if (NEVER_CONVERT.contains(blockState.getBlock())) {
            return false;
        }
        if (AnthropicBlockGuard.isAnthropic(blockState)) {
            return false;
        }
        // On ne corrompt pas les blocs qui contiennent un fluide.
        return blockState.getFluidState().isEmpty();
    }

    /**
     * Demarrage depuis un point precis : propage d'abord une nappe sur les
     * colonnes autour, puis un amas au point lui-meme.
     */
    public void seedClearness(ServerLevel level, BlockPos origin) {
        ClearnessState state = ClearnessState.get(level);
        int converted = 0;

        // Samples a 17 by 17 grid of columns, every 4 blocks across 64 blocks, and converts a ball
        // at each surface top.
        int radiusBlocks = ClearnessConfig.SEED_RADIUS_CHUNKS * 16;
        int step = 4;
        for (int dx = -radiusBlocks; dx <= radiusBlocks; dx += step) {
            for (int dz = -radiusBlocks; dz <= radiusBlocks; dz += step) {
                int x = origin.getX() + dx;
                int z = origin.getZ() + dz;
                BlockPos columnPos = new BlockPos(x, origin.getY(), z);
                if (!level.isLoaded(columnPos)) {
                    continue;
                }
                // WORLD_SURFACE gives the height above the top block, hence the minus one.
                int topY = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
                converted += convertCluster(level, state, new BlockPos(x, topY, z));
            }
        }

        converted += convertCluster(level, state, origin);

        if (converted == 0) {
            // Rien n'a bouge (zone entierement protegee ou non chargee) :
            // au moins la case du point choisi reste une frontiere active.
            level.setBlock(origin, GLASS, Block.UPDATE_ALL);
            state.addToFrontier(level, origin);
        }

        state.setStartDay(getCurrentDay(level));
        state.setActive(true);
    }

    public static long getCurrentDay(ServerLevel level) {
        // Uses the overworld clock, so every dimension shares the same day count.
        return level.getOverworldClockTime() / 24000L;
    }

    private double getSpeedMultiplier(ServerLevel level, ClearnessState state) {
        // Clamped at zero so a clock earlier than the start day never slows below x1.
        long daysElapsed = Math.max(0, getCurrentDay(level) - state.getStartDay());
        return Math.min(
            ClearnessConfig.MAX_SPEED_MULTIPLIER,
            1.0 + ClearnessConfig.DAILY_ACCELERATION * daysElapsed
        );
    }

    public double getSpeedMultiplier(ServerLevel level) {
        return getSpeedMultiplier(level, ClearnessState.get(level));
    }

    public long getDaysElapsed(ServerLevel level) {
        return Math.max(0, getCurrentDay(level) - ClearnessState.get(level).getStartDay());
    }

    /** Seme jusqu'a clusters amas autour de center. Retourne le nombre d'amas semes. */
    public int outbreak(ServerLevel level, BlockPos center, int clusters, int minRadius, int maxRadius) {
        ClearnessState state = ClearnessState.get(level);
        // Outbreaks do nothing unless the level's corruption is active.
        if (!state.isActive()) {
            return 0;
        }

        int seeded = 0;
        // Four draws per wanted cluster bounds the work when most draws fail.
        int attempts = clusters * 4;
        for (int i = 0; i < attempts && seeded < clusters; i++) {
            if (trySeedNear(level, state, center, minRadius, maxRadius)) {
                seeded++;
            }
        }
        return seeded;
    }

    public void stopClearness(ServerLevel level) {
        ClearnessState.get(level).setActive(false);
    }

    public boolean isRunning(ServerLevel level) {
        return ClearnessState.get(level).isActive();
    }

    public int getFrontierSize(ServerLevel level) {
        return ClearnessState.get(level).frontierSize(level);
    }

    /** Vrai si le bloc a cette position est protege. */
    public boolean isProtectedAt(ServerLevel level, BlockPos pos) {
        return isBlockedAt(level, pos);
    }

}
