/*
 * Follows the cathedral from its raising at a player's first join, through the Seeker's Compass,
 * to the opening of its cursed chest. ClearnessState holds the chest position and the placed and
 * captured flags that link these steps. Player actions go through server.join, useItem and
 * useBlock, and what a player is told or hears is read from captured output. The tests also show
 * that no cathedral is raised when the Clearness already runs at the first join, that the chest
 * acts only once, and that a full inventory makes the compass drop.
 */
package net.talvitro.clearness.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.talvitro.clearness.Clearness;
import net.talvitro.clearness.Observe;
import net.talvitro.clearness.neoforge.ClearnessNeoForge;
import net.talvitro.clearness.registry.ClearnessBlocks;
import net.talvitro.clearness.state.ClearnessState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The cathedral raised at the first join, the Seeker's Compass and the cursed chest. */
class MonumentTest {
    @TempDir
    Path world;
    MinecraftServer server;
    ServerLevel level;

    @BeforeEach
    void start() {
        server = new MinecraftServer(world, ClearnessNeoForge.class);
        level = server.overworld();
    }

    /**
     * Counts the stacks that Monument.isSeekerCompass accepts. It works the same for an inventory
     * or for the level's dropped items.
     */
    private static long seekerCompasses(List<ItemStack> stacks) {
        return stacks.stream().filter(Monument::isSeekerCompass).count();
    }

    private String useCompass(ServerPlayer player) {
        // Uses the item in slot 0 and returns everything printed during the use.
        return Observe.output(() -> server.useItem(player, 0));
    }

    @Test
    void joiningRaisesTheCathedralOnceAndGivesOneCompass() {
        ServerPlayer alex = server.join("Alex");
        ClearnessState state = ClearnessState.get(level);
        BlockPos chest = state.getMonumentPos();
        assertTrue(state.isMonumentPlaced());
        // The chest is expected about 600 blocks from the origin horizontally, within one block.
        assertEquals(600, Math.hypot(chest.getX(), chest.getZ()), 1.0);
        assertSame(ClearnessBlocks.CURSED_CHEST, level.getBlockState(chest).getBlock());

        // A second join under the same name leaves the chest where it was and adds no second
        // compass.
        server.join("Alex");
        assertEquals(chest, state.getMonumentPos());
        assertEquals(1, seekerCompasses(alex.getInventory()));
    }

    @Test
    void theCompassTellsTheDistanceTheDimensionTheAwakeningOrThatItIsLost(@TempDir Path otherWorld) {
        ServerPlayer alex = server.join("Alex");
        BlockPos chest = ClearnessState.get(level).getMonumentPos();
        // The cast truncates the horizontal distance, and the expected message contains that whole
        // number of metres.
        int distance = (int) Math.hypot(chest.getX() - alex.getX(), chest.getZ() - alex.getZ());
        assertTrue(useCompass(alex).contains("Anomaly  ·  " + distance + " m"));

        // In the nether, the compass names the Overworld instead of giving a distance.
        alex.moveTo(server.getLevel(Level.NETHER), 0.5, 64, 0.5);
        assertTrue(useCompass(alex).contains("The anomaly lies in the Overworld."));

        // Alex stands centred two blocks off the chest in z and opens it. After that, the compass
        // reports the awakening.
        alex.moveTo(level, chest.getX() + 0.5, chest.getY(), chest.getZ() + 2.5);
        server.useBlock(alex, chest);
        assertTrue(useCompass(alex).contains("The Clearness has awoken."));

        // In a world where no cathedral was raised, because it was already running at the first join.
        MinecraftServer other = new MinecraftServer(otherWorld, ClearnessNeoForge.class);
        // Starting before Bob's first join means no cathedral is raised in this world. The compass
        // copied from Alex therefore has no monument to point at.
        other.runCommand(other.createCommandSourceStack(), "clearness start");
        ServerPlayer bob = other.join("Bob");
        bob.getInventory().set(0, alex.getInventory().get(0));
        assertTrue(Observe.output(() -> other.useItem(bob, 0)).contains("The needle spins, lost."));
    }

    @Test
    void openingTheChestSeedsTheGlassPlaysTheSoundAndDarkensPlayersNearOnlyOnce() {
        ServerPlayer alex = server.join("Alex");
        ServerPlayer far = server.join("Far");
        BlockPos chest = ClearnessState.get(level).getMonumentPos();
        alex.moveTo(level, chest.getX() + 0.5, chest.getY(), chest.getZ() + 2.5);

        // Opening the chest is expected to print the warden sonic boom sound id, mark the state
        // captured and start the manager for the level.
        String out = Observe.output(() -> server.useBlock(alex, chest));
        assertTrue(out.contains("minecraft:entity.warden.sonic_boom"), out);
        assertTrue(ClearnessState.get(level).isCaptured());
        assertTrue(Clearness.MANAGER.isRunning(level));
        // The assert's message calls 11 * 19 * 3 = 627 the floor, and the seeded glass must exceed
        // it.
        assertTrue(Observe.glassAround(level, chest.getX(), chest.getZ(), 40) > 11 * 19 * 3, "beyond the floor");
        assertTrue(alex.hasEffect(MobEffects.DARKNESS));
        // Far is never moved near the chest and is expected to get no darkness.
        assertFalse(far.hasEffect(MobEffects.DARKNESS));

        // The seeding turned this chest to glass; the chest of a new cathedral does nothing either.
        alex.moveTo(level, 2000.5, 64, 2000.5);
        // Raises a new cathedral at Alex's column (2000, 2000): ground at 63, altar at 64 and
        // chest at 65.
        server.runCommand(alex.createCommandSourceStack(), "clearness cathedral");
        // Using this chest prints nothing, not even the sound, so only the first opening ever
        // acted.
        assertEquals("", Observe.output(() -> server.useBlock(alex, new BlockPos(2000, 65, 2000))));
    }

    @Test
    void aFullInventoryDropsTheCompass() {
        // The start comes before the join, so no cathedral is raised for Alex.
        server.runCommand(server.createCommandSourceStack(), "clearness start");
        ServerPlayer alex = server.join("Alex");
        // Fills every slot with plain compasses, leaving no room. The count below does not treat
        // plain compasses as Seeker's Compasses.
        Collections.fill(alex.getInventory(), new ItemStack(Items.COMPASS));
        server.runCommand(server.createCommandSourceStack(), "clearness stop");

        // The rejoin after the stop hands out the compass. With no free slot, it ends up among the
        // level's dropped items.
        server.join("Alex");
        assertEquals(1, seekerCompasses(level.getDroppedItems()));
    }
}
