/*
 * Persists the outbreak flags, start day, monument status and per-dimension frontier sets in the
 * overworld's data storage, whatever level is passed to get. CODEC saves and loads every field;
 * each field is optional, so missing keys load as false, 0 or an empty map. The scalar setters
 * always mark the data dirty. The frontier mutators mark it dirty only when the set actually
 * changes. Frontier sets keep insertion order and are converted to lists for saving and back to
 * sets on load.
 */
package net.talvitro.clearness.state;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Persistent state of the Clearness — stored in the overworld’s SavedData.
 *
 * The frontier is tracked PER DIMENSION: it stores packed BlockPos longs (no
 * graph of references). On reload only the numbers are restored.
 */
public class ClearnessState extends SavedData {

    private boolean active;
    private long startDay;
    private boolean monumentPlaced;
    private boolean captured;
    /**
     * The default is 0 when no monument exists, which decodes to (0,0,0), so callers check
     * isMonumentPlaced first.
     */
    private long monumentPos; // packed BlockPos

    /** Frontier per dimension: dimensionId → set of packed BlockPos. */
    private final Map<String, Set<Long>> frontiers = new HashMap<>();

    /**
     * Used by TYPE to create a fresh state when nothing has been saved yet.
     */
    public ClearnessState() { }

    // ── Codec (save) ────────────────────────────────────────────────────
    private ClearnessState(boolean active, long startDay, boolean monumentPlaced, boolean captured,
            long monumentPos, Map<String, List<Long>> frontiers) {
        this.active = active;
        this.startDay = startDay;
        this.monumentPlaced = monumentPlaced;
        this.captured = captured;
        this.monumentPos = monumentPos;
        // Wrapping each loaded list in a LinkedHashSet gives a mutable set, keeps saved order and
        // drops duplicate positions.
        frontiers.forEach((dim, positions) -> this.frontiers.put(dim, new LinkedHashSet<>(positions)));
    }

    /**
     * Converts each frontier set to a list, because the codec encodes frontiers as lists of longs.
     */
    private Map<String, List<Long>> frontiersAsLists() {
        Map<String, List<Long>> out = new HashMap<>();
        frontiers.forEach((dim, positions) -> out.put(dim, new ArrayList<>(positions)));
        return out;
    }

    /**
     * Field names here are the saved keys, so renaming one makes older saves load that field as
     * its default.
     */
    public static final Codec<ClearnessState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("active", false).forGetter(s -> s.active),
            Codec.LONG.optionalFieldOf("startDay", 0L).forGetter(s -> s.startDay),
            Codec.BOOL.optionalFieldOf("monumentPlaced", false).forGetter(s -> s.monumentPlaced),
            Codec.BOOL.optionalFieldOf("captured", false).forGetter(s -> s.captured),
            Codec.LONG.optionalFieldOf("monumentPos", 0L).forGetter(s -> s.monumentPos),
            Codec.unboundedMap(Codec.STRING, Codec.LONG.listOf()).optionalFieldOf("frontiers", Map.of())
                    .forGetter(ClearnessState::frontiersAsLists)
    ).apply(instance, ClearnessState::new));

    public static final SavedDataType<ClearnessState> TYPE = new SavedDataType<>(
            Identifier.fromNamespaceAndPath("clearness", "clearness"), ClearnessState::new, CODEC, DataFixTypes.LEVEL);

    public static ClearnessState get(ServerLevel level) {
        // The state always comes from the overworld's storage, so every dimension shares one
        // instance.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    private Set<Long> frontierOf(ServerLevel level) {
        // The key is the dimension id string, for example "minecraft:overworld". A query such as
        // frontierSize can add an empty entry here without marking the data dirty.
        return frontiers.computeIfAbsent(level.dimension().identifier().toString(), k -> new LinkedHashSet<>());
    }

    // ── Main state ──────────────────────────────────────────────────────
    public boolean isActive() { return active; }
    /**
     * Marks the data dirty even when the value is unchanged.
     */
    public void setActive(boolean v) { this.active = v; setDirty(); }

    public long getStartDay() { return startDay; }
    public void setStartDay(long day) { this.startDay = day; setDirty(); }

    public boolean isMonumentPlaced() { return monumentPlaced; }
    public boolean isCaptured() { return captured; }
    public BlockPos getMonumentPos() { return BlockPos.of(monumentPos); }

    /**
     * The placed flag and the position are always set together, so getMonumentPos is meaningful
     * whenever isMonumentPlaced is true.
     */
    public void setMonumentPlaced(BlockPos chestPos) {
        this.monumentPlaced = true;
        this.monumentPos = chestPos.asLong();
        setDirty();
    }

    public void setCaptured() { this.captured = true; setDirty(); }

    // ── Frontier (per dimension) ────────────────────────────────────────
    public void addToFrontier(ServerLevel level, BlockPos pos) {
        // Set.add returns false for a position already present, so duplicates neither grow the
        // frontier nor force a save.
        if (frontierOf(level).add(pos.asLong())) setDirty();
    }

    public void removeFromFrontier(ServerLevel level, long packedPos) {
        // Removing a position that is absent changes nothing and leaves the data clean.
        if (frontierOf(level).remove(packedPos)) setDirty();
    }

    /** Copy of the frontier (snapshot to iterate while mutating). */
    public List<Long> snapshotFrontier(ServerLevel level) {
        // Callers can add to or remove from the frontier while looping over this independent list
        // without a concurrent-modification failure.
        return new ArrayList<>(frontierOf(level));
    }

    public int frontierSize(ServerLevel level) { return frontierOf(level).size(); }
}
