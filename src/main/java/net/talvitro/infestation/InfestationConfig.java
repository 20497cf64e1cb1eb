/*
 * Compile-time constants that tune the infestation: wave sizes and caps, spread chance and wave
 * timing, the daily speed-up and its ceiling, structure margins, pursuit radii around players,
 * chest placement and explosion power, and outbreak cluster counts and radii. The class only holds
 * values and has no behaviour of its own.
 */
package net.talvitro.infestation;

public final class InfestationConfig {

    /**
     * The private constructor means the class is never instantiated; every member is a static
     * constant.
     */
    private InfestationConfig() {}

    // ===== Active mode (automatic conversion) =====
    public static final int MAX_CONVERSIONS_PER_WAVE = 800;
    public static final int MAX_CONVERSIONS_HARD_CAP = 3000;
    public static final double SPREAD_CHANCE = 0.55;
    public static final int TICKS_BETWEEN_WAVES = 1;

    // Added to the speed multiplier every in-game day.
    public static final double DAILY_ACCELERATION = 1.0;
    // Upper bound of the speed multiplier.
    public static final double MAX_SPEED_MULTIPLIER = 20.0;

    // ===== Structures =====
    public static final boolean INFECT_BEDROCK = true;

    public static final int STRUCTURE_TRAIL_BELOW = 3;

    public static final int STRUCTURE_MARGIN_SIDES = 1;
    public static final int STRUCTURE_MARGIN_ABOVE = 1;

    // ===== Pursuit (infection focused on living players) =====
    public static final int PURSUIT_INTERVAL_TICKS = 40;
    public static final int PURSUIT_MIN_RADIUS = 8;
    public static final int PURSUIT_MAX_RADIUS = 32;
    public static final int PURSUIT_CLUSTERS = 2;

    // ===== Chest =====
    public static final int CHEST_DISTANCE_BLOCKS = 3;
    public static final float CHEST_EXPLOSION_POWER = 4.0F;

    // ===== Seed / outbreaks / bed =====
    public static final int SEED_CLUSTER_RADIUS = 3;
    /**
     * OutbreakTriggers passes the three MINI values when a listed block is used and the three BED
     * values after waking at dawn.
     */
    public static final int MINI_OUTBREAK_CLUSTERS = 10;
    public static final int MINI_OUTBREAK_MIN_RADIUS = 2;
    public static final int MINI_OUTBREAK_MAX_RADIUS = 12;
    /**
     * A bed outbreak has 60 clusters over radii 2 to 32, six times the clusters of a block-use
     * outbreak with a maximum radius almost three times larger.
     */
    public static final int BED_OUTBREAK_CLUSTERS = 60;
    public static final int BED_OUTBREAK_MIN_RADIUS = 2;
    public static final int BED_OUTBREAK_MAX_RADIUS = 32;
    public static final int SEED_RADIUS_CHUNKS = 2;
}
