package net.talvitro.clearness.world;

import java.util.Optional;
import java.util.Random;

import net.talvitro.clearness.Clearness;
import net.talvitro.clearness.ClearnessConfig;
import net.talvitro.clearness.registry.ClearnessBlocks;
import net.talvitro.clearness.registry.CursedChestBlock;
import net.talvitro.clearness.state.ClearnessState;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Manages the cathedral “Pandora’s Box” anomaly:
 * - Placement of the cathedral + chest on the first player join in the overworld.
 * - One-time gift of the “Seeker’s Compass” to each player.
 * - Capture of the box (3rd condition).
 */
public final class Monument {

    private Monument() {}

    /**
     * Used only to pick the monument's direction from spawn.
     */
    private static final Random RANDOM = new Random();
    /**
     * This entity tag on the player records that the compass was already given, so it survives
     * relogs.
     */
    private static final String COMPASS_TAG = "clearness_compass_given";

    // Small glass cathedral: longitudinal cross-section centered on (0,0) at monument level.
    private static final int HW = 5;              // half-width (X)
    private static final int HL = 9;              // half-length (Z)
    /**
     * The roof ridge sits at WALL + HW, which is 12 blocks above the floor.
     */
    private static final int WALL = 7;            // straight wall height (monument-relative Y)

    // ── Placement (1st condition) ──────────────────────────────────────
    /**
     * Ensures the cathedral exists (placed on the first run, persisted
     * afterwards), then distributes the one-time compass to this player.
     */
    public static void onPlayerJoin(MinecraftServer server, ServerPlayer player) {
        placeIfNeeded(server);
        giveCompassOnce(server, player);
    }

    private static void placeIfNeeded(MinecraftServer server) {
        ServerLevel level = server.overworld();
        ClearnessState state = ClearnessState.get(level);
        // Place only once, and never while an outbreak is active.
        if (state.isMonumentPlaced() || state.isActive()) return;

        BlockPos spawn = level.getLevelData().getRespawnData().pos();
        double angle = RANDOM.nextDouble() * Math.PI * 2.0;
        // A random point 600 blocks from spawn, for example angle 0 gives (spawn.x + 600,
        // spawn.z).
        int tx = spawn.getX() + (int) Math.round(Math.cos(angle) * ClearnessConfig.MONUMENT_DISTANCE);
        int tz = spawn.getZ() + (int) Math.round(Math.sin(angle) * ClearnessConfig.MONUMENT_DISTANCE);

        BlockPos chestPos = buildAt(level, tx, tz);
        state.setMonumentPlaced(chestPos);
        Clearness.LOGGER.info("[Clearness] Cathedral placed, chest at {}", chestPos);
    }

    /**
     * Builds the cathedral centered on (tx, tz) at the surface level and places the chest.
     * Returns the chest position. The caller is responsible
     * for the placement condition (not captured, not active).
     */
    public static BlockPos buildAt(ServerLevel level, int tx, int tz) {
        // Make sure the footprint chunks are loaded.
        for (int cx = (tx - HW) >> 4; cx <= (tx + HW) >> 4; cx++)
            for (int cz = (tz - HL) >> 4; cz <= (tz + HL) >> 4; cz++)
                level.getChunk(cx, cz);

        // The surface height is the first free Y, so subtracting 1 gives the top solid block,
        // which becomes floor level.
        int groundY = level.getHeight(Heightmap.Types.WORLD_SURFACE, tx, tz) - 1;
        BlockPos chestPos = buildCathedral(level, new BlockPos(tx, groundY, tz));
        // This records the position again even when buildAt is called directly, for example from a
        // command.
        ClearnessState.get(level).setMonumentPlaced(chestPos);
        return chestPos;
    }

    /**
     * Hollow glass cathedral: glass floor, side walls with pane windows, a gabled
     * roof, a doorway and rose window on the north end, inner pillars and a spire.
     * Returns the position of the chest placed on the central altar.
     */
    private static BlockPos buildCathedral(ServerLevel level, BlockPos center) {
        // 7 + 5 = 12, matching roofY at x = 0.
        int ridge = WALL + HW; // roof ridge height
        BlockState glass = Blocks.GLASS.defaultBlockState();
        BlockState pane = Blocks.GLASS_PANE.defaultBlockState();
        BlockState air = Blocks.AIR.defaultBlockState();
        int ox = center.getX(), oy = center.getY(), oz = center.getZ();
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();

        // Clear the volume above the ground.
        for (int x = -HW; x <= HW; x++)
            for (int z = -HL; z <= HL; z++)
                for (int y = 1; y <= 20; y++)
                    level.setBlock(p.set(ox + x, oy + y, oz + z), air, Block.UPDATE_CLIENTS);

        // Three-layer glass floor.
        for (int x = -HW; x <= HW; x++)
            for (int z = -HL; z <= HL; z++)
                for (int y = 0; y >= -2; y--)
                    level.setBlock(p.set(ox + x, oy + y, oz + z), glass, Block.UPDATE_CLIENTS);

        // Side walls with regularly spaced pane windows.
        for (int side : new int[]{-HW, HW}) {
            for (int z = -HL; z <= HL; z++) {
                for (int y = 1; y <= WALL; y++) {
                    // Windows fall on z = -8, -5, ..., 7 but are dropped at |z| >= 8, so z = -5,
                    // -2, 1, 4, 7 at heights 2 to 6 remain.
                    boolean window = Math.floorMod(z + HL, 3) == 1 && Math.abs(z) < HL - 1 && y >= 2 && y <= WALL - 1;
                    level.setBlock(p.set(ox + side, oy + y, oz + z), window ? pane : glass, Block.UPDATE_CLIENTS);
                }
            }
        }

        // End walls.
        for (int endZ : new int[]{-HL, HL})
            for (int x = -HW; x <= HW; x++)
                for (int y = 1; y <= WALL; y++)
                    level.setBlock(p.set(ox + x, oy + y, oz + endZ), glass, Block.UPDATE_CLIENTS);

        // Gabled roof and the gable ends.
        for (int x = -HW; x <= HW; x++) {
            // The roof runs from 7 at the edges (|x| = 5) up to 12 at the centre.
            int roofY = WALL + (HW - Math.abs(x));
            for (int z = -HL; z <= HL; z++)
                level.setBlock(p.set(ox + x, oy + roofY, oz + z), glass, Block.UPDATE_CLIENTS);
            for (int endZ : new int[]{-HL, HL})
                for (int y = WALL + 1; y <= roofY; y++)
                    level.setBlock(p.set(ox + x, oy + y, oz + endZ), glass, Block.UPDATE_CLIENTS);
        }

        // Doorway in the north wall.
        for (int x = -1; x <= 1; x++)
            for (int y = 1; y <= 4; y++)
                level.setBlock(p.set(ox + x, oy + y, oz - HL), air, Block.UPDATE_CLIENTS);

        // Rose window above the doorway (ring of panes).
        int rcy = 9;
        // Cells with squared distance 2 to 4 from the centre at height 9 form a ring and leave the
        // centre and corners solid.
        for (int x = -2; x <= 2; x++) {
            for (int y = rcy - 2; y <= rcy + 2; y++) {
                int d2 = x * x + (y - rcy) * (y - rcy);
                // d2 = 2 covers the diagonals and d2 = 4 covers the points 2 blocks out along an
                // axis.
                if (d2 >= 2 && d2 <= 4)
                    level.setBlock(p.set(ox + x, oy + y, oz - HL), pane, Block.UPDATE_CLIENTS);
            }
        }

        // Inner pillars.
        for (int px : new int[]{-3, 3})
            for (int pz : new int[]{-6, -3, 3, 6})
                for (int y = 1; y <= WALL; y++)
                    level.setBlock(p.set(ox + px, oy + y, oz + pz), glass, Block.UPDATE_CLIENTS);

        // Central altar.
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                level.setBlock(p.set(ox + x, oy + 1, oz + z), glass, Block.UPDATE_CLIENTS);

        // The chest sits on top of the altar, which is one block above the floor.
        BlockPos chestPos = new BlockPos(ox, oy + 2, oz);
        level.setBlock(chestPos,
                ClearnessBlocks.CURSED_CHEST.defaultBlockState().setValue(CursedChestBlock.FACING, Direction.NORTH), Block.UPDATE_CLIENTS);

        // Spire with a cross bar on the north gable.
        for (int y = ridge; y <= ridge + 6; y++)
            level.setBlock(p.set(ox, oy + y, oz - HL), glass, Block.UPDATE_CLIENTS);
        level.setBlock(p.set(ox - 1, oy + ridge + 4, oz - HL), glass, Block.UPDATE_CLIENTS);
        level.setBlock(p.set(ox + 1, oy + ridge + 4, oz - HL), glass, Block.UPDATE_CLIENTS);
        return chestPos;
    }

    // ── Opening the box (3rd condition) ────────────────────────────────
    /** Called when the player opens the cursed chest: triggers Clearness at the box + one-shot effects. */
    public static void capture(ServerLevel level, ServerPlayer player, BlockPos triggerPos) {
        ClearnessState state = ClearnessState.get(level);
        // Marking the box captured before seeding means a re-entrant or repeat open can't seed
        // twice.
        if (state.isCaptured()) return;       // one-shot crisis: never started twice
        state.setCaptured();

        // Outbreak ORIGIN: the exposed chest, or the trigger position if no monument was placed.
        BlockPos origin = state.isMonumentPlaced() ? state.getMonumentPos() : triggerPos;
        // An outbreak that is already running in this level is left alone; only the effects play.
        if (!Clearness.MANAGER.isRunning(level))
            Clearness.MANAGER.seedClearness(level, origin);

        level.playSound(null, origin.getX() + 0.5, origin.getY() + 0.5, origin.getZ() + 0.5,
                SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 3.0f, 0.5f);

        // The darkness radius is 48 blocks, compared as a squared distance so no sqrt is needed.
        double r2 = (double) ClearnessConfig.CAPTURE_DARKNESS_RADIUS * ClearnessConfig.CAPTURE_DARKNESS_RADIUS;
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(origin.getX() + 0.5, origin.getY() + 0.5, origin.getZ() + 0.5) <= r2)
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, ClearnessConfig.CAPTURE_DARKNESS_SECONDS * 20, 0, false, false));
        }
        Clearness.LOGGER.info("[Clearness] Pandora's box opened by {}", player.getName().getString());
    }

    // ── Seeker's Compass ────────────────────────────────────────────────────
    /** Gives exactly one compass to the player (monument already placed). */
    private static void giveCompassOnce(MinecraftServer server, ServerPlayer player) {
        ClearnessState state = ClearnessState.get(server.overworld());
        // Gives nothing until the monument exists, and later joins retry the gift.
        if (!state.isMonumentPlaced() || player.entityTags().contains(COMPASS_TAG)) return;
        player.addTag(COMPASS_TAG);

        ItemStack compass = makeCompass(state.getMonumentPos());
        // When the inventory is full the compass is dropped at the player instead of being lost.
        if (!player.addItem(compass)) player.drop(compass, false);
    }

    private static ItemStack makeCompass(BlockPos target) {
        ItemStack s = new ItemStack(Items.COMPASS);
        // Point the compass at the monument in the overworld.
        s.set(DataComponents.LODESTONE_TRACKER,
                new LodestoneTracker(Optional.of(GlobalPos.of(Level.OVERWORLD, target)), false));
        // This marker is what isSeekerCompass checks; the name and the lodestone target are
        // cosmetic.
        CustomData.set(DataComponents.CUSTOM_DATA, s, tagOf());
        s.set(DataComponents.CUSTOM_NAME,
                Component.literal("Seeker's Compass").withStyle(ChatFormatting.AQUA));
        return s;
    }

    private static CompoundTag tagOf() {
        CompoundTag tag = new CompoundTag();
        tag.putBoolean("clearness_compass", true);
        return tag;
    }

    public static boolean isSeekerCompass(ItemStack stack) {
        if (!stack.is(Items.COMPASS)) return false;
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        return data != null && data.copyTag().getBooleanOr("clearness_compass", false);
    }

    /** Interaction with the compass: horizontal distance to the monument / crisis status. */
    public static void onCompassUse(ServerLevel level, ServerPlayer player) {
        ClearnessState state = ClearnessState.get(level);
        Component msg;
        if (state.isCaptured()) {
            msg = Component.literal("The Clearness has awoken.").withStyle(ChatFormatting.DARK_GRAY);
        } else if (!state.isMonumentPlaced()) {
            msg = Component.literal("The needle spins, lost.").withStyle(ChatFormatting.DARK_GRAY);
        } else if (!level.dimension().equals(Level.OVERWORLD)) {
            msg = Component.literal("The anomaly lies in the Overworld.").withStyle(ChatFormatting.GRAY);
        } else {
            BlockPos m = state.getMonumentPos();
            double dx = m.getX() - player.getX(), dz = m.getZ() - player.getZ();
            // Horizontal distance only, truncated toward zero.
            int dist = (int) Math.sqrt(dx * dx + dz * dz);
            msg = Component.literal("Anomaly  ·  " + dist + " m").withStyle(ChatFormatting.AQUA);
        }
        // The true flag sends the message to the action bar rather than chat.
        player.sendSystemMessage(msg, true); // action bar
    }
}
