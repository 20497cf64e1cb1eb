package net.talvitro.infestation.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.server.MinecraftServer;

/**
 * Persistent per-world state of the Infestation event.
 * <p>
 * Stored in the overworld's world data storage
 * ({@code <world>/data/infestation.dat}).
 * <p>
 * Mutating a field does <b>not</b> trigger an automatic save, so each setter
 * calls {@link #method_80()} explicitly.
 */
public class InfestationState extends class_18 {

	/** Storage key. The file is persisted as {@code <world>/data/infestation.dat}. */
	private static final String ID = "infestation";

	/** Whether the event is running. */
	private boolean active = false;

	/** The in-game day number at which the event started. */
	private long startDay = 0;

	/** Whether the cursed chest has been placed. */
	private boolean chestPlaced = false;

	/** Whether the player has opened the cursed chest. */
	private boolean chestOpened = false;

	/** Packed {@link class_2338} of the cursed chest. */
	private long chestPos = 0;

	/** Per-dimension spread frontiers, keyed by dimension id. */
	private final Map<String, Set<Long>> frontiers = new HashMap<>();

	/** Serializes the state to NBT. */
	@Override
	public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registryLookup) {
		nbt.method_10556("active", this.active);
		nbt.method_10544("startDay", this.startDay);
		nbt.method_10556("chestPlaced", this.chestPlaced);
		nbt.method_10556("chestOpened", this.chestOpened);
		nbt.method_10544("chestPos", this.chestPos);

		class_2487 frontiersNbt = new class_2487();

		for (Map.Entry<String, Set<Long>> entry : this.frontiers.entrySet()) {
			// A set has no index, so its entries are copied into an array in iteration order; with
			// LinkedHashSet that is insertion order.
			long[] packed = new long[entry.getValue().size()];
			int i = 0;
			for (long pos : entry.getValue()) {
				packed[i++] = pos;
			}
			// An empty frontier is still written, as an empty long array under its dimension key.
			frontiersNbt.method_10564(entry.getKey(), packed);
		}

		nbt.method_10566("frontiers", frontiersNbt);

		return nbt;
	}

	/** Deserializes the state from NBT. */
	public static InfestationState createFromNbt(class_2487 nbt, class_7225.class_7874 registryLookup) {
		InfestationState state = new InfestationState();

		state.active = nbt.method_10577("active");
		state.startDay = nbt.method_10537("startDay");
		state.chestPlaced = nbt.method_10577("chestPlaced");
		state.chestOpened = nbt.method_10577("chestOpened");
		state.chestPos = nbt.method_10537("chestPos");

		class_2487 frontiersNbt = nbt.method_10562("frontiers");

        // Each key of the "frontiers" compound is a dimension id, matching the keys frontierOf
        // builds.
        for (String dimension : frontiersNbt.method_10541()) {
            Set<Long> frontier = state.frontiers
                    .computeIfAbsent(dimension, k -> new LinkedHashSet<>());
            for (long pos : frontiersNbt.method_10565(dimension)) {
                frontier.add(pos);
            }
		}

		// Migrate frontiers saved by the previous single-frontier format (a
		// top-level "frontier" long list, implicitly the overworld): carry them
		// into the overworld entry.
		long[] legacy = nbt.method_10565("frontier");

		// The legacy list is merged into any overworld frontier already read; duplicate positions
		// collapse because the target is a set.
		if (legacy.length > 0) {
			// Legacy positions are stored in memory only, and method_75 writes only "frontiers",
			// so the old key is dropped the next time the state is saved.
			Set<Long> overworld = state.frontiers
					.computeIfAbsent("minecraft:overworld", k -> new LinkedHashSet<>());
			for (long pos : legacy) {
				overworld.add(pos);
			}
		}

		return state;
	}

    private Set<Long> frontierOf(class_3218 world) {
        // Creates an empty, insertion-ordered set for a dimension on first access, so even
        // read-only calls such as frontierSize add a map entry.
        return frontiers.computeIfAbsent(world.method_27983().method_29177().toString(), k -> new LinkedHashSet<>());
    }

    /**
     * TYPE pairs the no-argument constructor for new worlds with createFromNbt for loading saved
     * data.
     */
    private static final class_18.class_8645<InfestationState> TYPE =
            new class_18.class_8645<>(
                    InfestationState::new,
                    InfestationState::createFromNbt,
                    null);

	/**
	 * Returns the current state, created if necessary. Always stored in the
	 * overworld's storage so that it is global to the world.
	 */
	public static InfestationState get(class_3218 world) {
		MinecraftServer server = world.method_8503();
		// The state is always looked up in the overworld, so calls from any dimension share one
		// instance.
		class_3218 overworld = server.method_30002();

		return overworld.method_17983().method_17924(TYPE, ID);
	}

	/** Whether the event has been started. */
	public boolean isActive() {
		return this.active;
	}

	/** Starts or stops the event. */
	public void setActive(boolean active) {
		this.active = active;
		this.method_80();
	}

	/** The in-game day at which the event started. */
	public long getStartDay() {
		return this.startDay;
	}

	/** Records the in-game day at which the event starts. */
	public void setStartDay(long startDay) {
		this.startDay = startDay;
		this.method_80();
	}

	/** Whether the cursed chest has been placed. */
	public boolean isChestPlaced() {
		return this.chestPlaced;
	}

	/** Whether the cursed chest has already been opened. */
	public boolean isChestOpened() {
		return this.chestOpened;
	}

	/** Position of the cursed chest. */
	public class_2338 getChestPos() {
		// Before setChestPlaced runs, this decodes the packed default 0; check isChestPlaced
		// first.
		return class_2338.method_10092(this.chestPos);
	}

	/** Records that the chest has been placed at the given position. */
	public void setChestPlaced(class_2338 pos) {
		this.chestPlaced = true;
		this.chestPos = pos.method_10063();
		this.method_80();
	}

	/** Records that the player opened the cursed chest. */
	public void setChestOpened() {
		this.chestOpened = true;
		this.method_80();
	}

    /** Adds a block to the given dimension's spread frontier. */
    public void addToFrontier(class_3218 world, class_2338 pos) {
        // The state is marked dirty only when the position was not already present, so repeated
        // adds cost no save.
        if (frontierOf(world).add(pos.method_10063())) {
            this.method_80();
        }
    }

    /** Removes a block (by packed position) from the given dimension's frontier. */
    public void removeFromFrontier(class_3218 world, long packedPos) {
        // Removing a position that is not present leaves the dirty flag unchanged.
        if (frontierOf(world).remove(packedPos)) {
            this.method_80();
        }
    }

    /** Snapshot copy of the given dimension's frontier (safe to iterate while removing). */
    public List<Long> snapshotFrontier(class_3218 world) {
        // The copy keeps insertion order, and later adds or removes do not affect a list that is
        // already being iterated.
        return new ArrayList<>(frontierOf(world));
    }

    /** Size of the given dimension's frontier. */
    public int frontierSize(class_3218 world) {
        return frontierOf(world).size();
    }
}
