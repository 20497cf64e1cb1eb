package net.talvitro.clearness.event;

import java.util.Optional;
import java.util.Random;

import net.talvitro.clearness.ClearnessConfig;
import net.talvitro.clearness.ClearnessMod;
import net.talvitro.clearness.registry.CursedChestBlock;
import net.talvitro.clearness.registry.ModBlocks;
import net.talvitro.clearness.state.ClearnessState;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4208;
import net.minecraft.class_9279;
import net.minecraft.class_9291;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;

/**
 * "The Monument Trigger" and the Seeker's Compass.
 *
 * A HOLLOW glass CATHEDRAL is raised at a random point ~600 blocks (XZ) from spawn, anchored
 * on the surface via the heightmap and placed with direct block writes. It holds the Cursed
 * Chest. Every player receives a Seeker's Compass once the monument exists; right-clicking it
 * reveals the remaining distance.
 */
public final class Monument {

    private Monument() {}

    private static final Random RANDOM = new Random();
    private static final String COMPASS_TAG = "clearness_compass_given";

    /** Half-width of the hollow hall and its half-length along Z. */
    private static final int HW = 5;
    private static final int HL = 9;
    /** Wall height, in blocks. */
    private static final int WALL = 7;

    /** Registers join monument placement and the Seeker's Compass. */
    public static void register() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            placeIfNeeded(server);
            giveCompassOnce(server, handler.field_14140);
        });
        UseItemCallback.EVENT.register(Monument::onCompassUse);
    }

    private static void placeIfNeeded(MinecraftServer server) {
        class_3218 world = server.method_30002();
        ClearnessState state = ClearnessState.get(world);
        // Once the box has been opened (active), no monument is ever placed, even if none was
        // placed before.
        if (state.isMonumentPlaced() || state.isActive()) return;

        class_2338 spawn = world.method_43126();
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // The offset is rounded per axis, so the distance from spawn is 600 within about one
        // block; for example, angle 0 gives (spawn.x + 600, spawn.z).
        int tx = spawn.method_10263() + (int) Math.round(Math.cos(angle) * ClearnessConfig.MONUMENT_DISTANCE);
        int tz = spawn.method_10260() + (int) Math.round(Math.sin(angle) * ClearnessConfig.MONUMENT_DISTANCE);

        // Load every chunk the structure touches so the build never lands in ungenerated terrain.
        for (int cx = (tx - HW) >> 4; cx <= (tx + HW) >> 4; cx++)
            for (int cz = (tz - HL) >> 4; cz <= (tz + HL) >> 4; cz++)
                world.method_8497(cx, cz);

        // Anchor on the surface via the heightmap.
        class_2338 ground = world.method_8598(class_2902.class_2903.field_13202, new class_2338(tx, 0, tz)).method_10074();
        // The ground is the block below the first free heightmap position, so the floor replaces
        // the surface block and the hall sits on the terrain.
        class_2338 chestPos = buildCathedral(world, ground);

        state.setMonumentPlaced(chestPos);
        ClearnessMod.LOGGER.info("[Clearness] Cathedral placed, chest at {}", chestPos.method_23854());
    }

    /** Builds the cathedral on the given ground position and records it as the monument. */
    public static class_2338 buildAt(class_3218 world, class_2338 ground) {
        // The same chunk-loading loop as placeIfNeeded; without it the build could write into
        // ungenerated chunks.
        for (int cx = (ground.method_10263() - HW) >> 4; cx <= (ground.method_10263() + HW) >> 4; cx++)
            for (int cz = (ground.method_10260() - HL) >> 4; cz <= (ground.method_10260() + HL) >> 4; cz++)
                world.method_8497(cx, cz);
        class_2338 chestPos = buildCathedral(world, ground);
        // Unlike placeIfNeeded, this records the monument unconditionally and overwrites any
        // earlier monument position.
        ClearnessState.get(world).setMonumentPlaced(chestPos);
        return chestPos;
    }

    /**
     * Raises a HOLLOW glass hall along Z: cleared interior, floor, side and end walls, a stepped
     * roof, a doorway with a rose window in the -Z end wall, pillars, a pulpit carrying the
     * Cursed Chest and a spire above the doorway. Returns the chest position.
     */
    private static class_2338 buildCathedral(class_3218 world, class_2338 center) {
        // Equals the roofY formula at x = 0, giving 7 + 5 = 12 blocks above the ground.
        int ridge = WALL + HW; // top of the roof (peak height above ground)
        class_2680 glass = class_2246.field_10033.method_9564();
        class_2680 pane  = class_2246.field_10285.method_9564();
        class_2680 air   = class_2246.field_10124.method_9564();
        int ox = center.method_10263(), oy = center.method_10264(), oz = center.method_10260();

        class_2338.class_2339 p = new class_2338.class_2339();

        // Clear the whole volume first.
        for (int x = -HW; x <= HW; x++)
            for (int z = -HL; z <= HL; z++)
                for (int y = 1; y <= 20; y++)
                    world.method_8501(p.method_10103(ox + x, oy + y, oz + z), air);

        // Floor.
        for (int x = -HW; x <= HW; x++)
            for (int z = -HL; z <= HL; z++)
                for (int y = 0; y >= -2; y--)
                    world.method_8501(p.method_10103(ox + x, oy + y, oz + z), glass);

        // Side walls, with pane windows at regular intervals.
        for (int side : new int[] { -HW, HW })
            for (int z = -HL; z <= HL; z++)
                for (int y = 1; y <= WALL; y++) {
                    // Panes fall on z = -8, -5, ..., 7, 10; the Math.abs(z) < HL - 1 test keeps
                    // only -8 to 7 away from the end walls, at heights 2 to 6.
                    boolean window = Math.floorMod(z + HL, 3) == 1 && Math.abs(z) < HL - 1 && y >= 2 && y <= WALL - 1;
                    world.method_8501(p.method_10103(ox + side, oy + y, oz + z), window ? pane : glass);
                }

        // End walls.
        for (int endZ : new int[] { -HL, HL })
            for (int x = -HW; x <= HW; x++)
                for (int y = 1; y <= WALL; y++)
                    world.method_8501(p.method_10103(ox + x, oy + y, oz + endZ), glass);

        // Stepped roof rising to a ridge along the centre line, plus the gable ends.
        for (int x = -HW; x <= HW; x++) {
            // The roof steps down one block per column from the centre: x = 0 gives 12, x = ±5
            // gives 7, meeting the top of the side walls.
            int roofY = WALL + (HW - Math.abs(x));
            for (int z = -HL; z <= HL; z++)
                world.method_8501(p.method_10103(ox + x, oy + roofY, oz + z), glass);
            for (int endZ : new int[] { -HL, HL })
                for (int y = WALL + 1; y <= roofY; y++)
                    world.method_8501(p.method_10103(ox + x, oy + y, oz + endZ), glass);
        }

        // Doorway in the -Z end wall.
        for (int x = -1; x <= 1; x++)
            for (int y = 1; y <= 4; y++)
                world.method_8501(p.method_10103(ox + x, oy + y, oz - HL), air);
        // Its ring spans heights 7 to 11, above the doorway at 1 to 4 and inside the gable, whose
        // centre column reaches 12.
        int rcy = 9; // height of the rose window's centre
        for (int x = -2; x <= 2; x++)
            for (int y = rcy - 2; y <= rcy + 2; y++) {
                int d2 = x * x + (y - rcy) * (y - rcy);
                // Squared distance 2 to 4 keeps a ring: the centre and the four adjacent cells (0
                // or 1) stay glass, and the corners (8) are skipped.
                if (d2 >= 2 && d2 <= 4)
                    world.method_8501(p.method_10103(ox + x, oy + y, oz - HL), pane); // rose window ring
            }

        // Glass pillars along the nave.
        for (int px : new int[] { -3, 3 })
            for (int pz : new int[] { -6, -3, 3, 6 })
                for (int y = 1; y <= WALL; y++)
                    world.method_8501(p.method_10103(ox + px, oy + y, oz + pz), glass);

        // Pulpit: a raised 3x3 platform at the centre.
        for (int x = -1; x <= 1; x++)
            for (int z = -1; z <= 1; z++)
                world.method_8501(p.method_10103(ox + x, oy + 1, oz + z), glass);

        // The Cursed Chest on top of the pulpit, facing north.
        class_2338 chestPos = new class_2338(ox, oy + 2, oz);
        // The chest is placed after the pulpit and the clearing, so nothing later overwrites it.
        world.method_8501(chestPos, ModBlocks.CURSED_CHEST.method_9564()
                .method_11657(CursedChestBlock.FACING, class_2350.field_11043));

        // Spire above the doorway, with a cross-bar near its top.
        for (int y = ridge; y <= ridge + 6; y++)
            world.method_8501(p.method_10103(ox, oy + y, oz - HL), glass);
        // The cross-bar sits at WALL + 9 = 16, two blocks below the spire tip at 18.
        world.method_8501(p.method_10103(ox - 1, oy + ridge + 4, oz - HL), glass);
        world.method_8501(p.method_10103(ox + 1, oy + ridge + 4, oz - HL), glass);

        return chestPos;
    }

    /**
     * Opens the box the first time only: seeds the clearness at the monument (or at the trigger
     * position), plays a chime and darkens every player within 48 blocks.
     */
    public static void capture(class_3218 world, class_3222 player, class_2338 triggerPos) {
        ClearnessState state = ClearnessState.get(world);
        // The flag is set before any effect runs, so later calls return early and the seed, chime
        // and darkness happen at most once per world state.
        if (state.isCaptured()) return;
        state.setCaptured();

        // The clearness is seeded at the monument whenever one exists; the trigger position is
        // used only when no monument was recorded.
        class_2338 origin = state.isMonumentPlaced() ? state.getMonumentPos() : triggerPos;
        // Seeding is skipped if the manager already runs in this world, so capture never seeds a
        // second source.
        if (!ClearnessMod.MANAGER.isRunning(world)) {
            ClearnessMod.MANAGER.seedClearness(world, origin);
        }

        world.method_43128(null, origin.method_10263() + 0.5, origin.method_10264() + 0.5, origin.method_10260() + 0.5,
                class_3417.field_38830, class_3419.field_15251, 3.0F, 0.5F);

        // The check compares squared distance against 48 squared, which avoids a square root for
        // each player.
        double r2 = (double) ClearnessConfig.CAPTURE_DARKNESS_RADIUS * ClearnessConfig.CAPTURE_DARKNESS_RADIUS;
        for (class_3222 p : world.method_18456()) {
            if (p.method_5649(origin.method_10263() + 0.5, origin.method_10264() + 0.5, origin.method_10260() + 0.5)
                    <= r2) {
                // 160 ticks is 8 seconds at the normal 20 ticks per second.
                p.method_6092(new class_1293(class_1294.field_38092, ClearnessConfig.CAPTURE_DARKNESS_SECONDS * 20, 0, false, false, true));
            }
        }

        ClearnessMod.LOGGER.info("[Clearness] Pandora's box opened by {}",
                player.method_5477().getString());
    }

    private static void giveCompassOnce(MinecraftServer server, class_3222 player) {
        ClearnessState state = ClearnessState.get(server.method_30002());
        // The scoreboard tag makes the gift once per player; joining before the monument exists
        // gives nothing and leaves the tag unset.
        if (!state.isMonumentPlaced() || player.method_5752().contains(COMPASS_TAG)) return;
        player.method_5780(COMPASS_TAG);
        class_1799 compass = makeCompass(state.getMonumentPos());
        // If the inventory cannot take the compass, it is dropped instead, so the tag is never
        // spent without an item.
        if (!player.method_7270(compass)) {
            player.method_7328(compass, false);
        }
    }

    private static class_1799 makeCompass(class_2338 target) {
        class_1799 compass = new class_1799(class_1802.field_8251);
        // The lodestone target is fixed to the Overworld; onCompassUse shows distance only in that
        // dimension.
        compass.method_57379(class_9334.field_49614,
                new class_9291(Optional.of(class_4208.method_19443(
                        class_1937.field_25179, target)), false));
        class_9279.method_57452(class_9334.field_49628, compass,
                nbt -> nbt.method_10556("clearness_compass", true));
        compass.method_57379(class_9334.field_49631,
                class_2561.method_43470("Seeker's Compass").method_27692(class_124.field_1075));
        return compass;
    }

    private static boolean isSeekerCompass(class_1799 stack) {
        if (!stack.method_31574(class_1802.field_8251)) return false;
        class_9279 data = stack.method_57824(class_9334.field_49628);
        // Only compasses carrying this custom-data flag count, so ordinary compasses pass through
        // unaffected.
        return data != null && data.method_57461().method_10577("clearness_compass");
    }

    private static class_1271<class_1799> onCompassUse(
            class_1657 player, class_1937 world, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (!world.method_8608() && world instanceof class_3218 serverWorld && isSeekerCompass(stack)) {
            ClearnessState state = ClearnessState.get(serverWorld);
            class_2561 msg;
            if (state.isCaptured()) {
                msg = class_2561.method_43470("The Clearness has awoken.")
                        .method_27692(class_124.field_1063);
            } else if (!state.isMonumentPlaced()) {
                msg = class_2561.method_43470("The needle spins, lost.")
                        .method_27692(class_124.field_1063);
            } else if (!serverWorld.method_27983().equals(class_1937.field_25179)) {
                msg = class_2561.method_43470("The anomaly lies in the Overworld.")
                        .method_27692(class_124.field_1080);
            } else {
                class_2338 m = state.getMonumentPos();
                double dx = m.method_10263() - player.method_23317();
                double dz = m.method_10260() - player.method_23321();
                // Only the horizontal distance is used, truncated toward zero; for example, dx = 3
                // and dz = 4 gives 5 m.
                int dist = (int) Math.sqrt(dx * dx + dz * dz);
                msg = class_2561.method_43470("Anomaly  ·  " + dist + " m")
                        .method_27692(class_124.field_1075);
            }
            player.method_7353(msg, true);
            // Consuming the use stops vanilla compass handling after the message is shown.
            return class_1271.method_29237(stack, false);
        }
        // Passing leaves every other item use untouched.
        return class_1271.method_22430(stack);
    }
}
