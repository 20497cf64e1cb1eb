package net.talvitro.clearness;

/**
 * Reglages du mod, sous forme de constantes.
 */
public final class ClearnessConfig {
    /** Conversions par vague a la vitesse de base. */
    public static final int MAX_CONVERSIONS_PER_WAVE = 800;

    /** Plafond absolu de conversions par vague, quel que soit le multiplicateur. */
    public static final int MAX_CONVERSIONS_HARD_CAP = 3000;

    /** Probabilite de propager la corruption a un voisin convertible par tour. */
    public static final double SPREAD_CHANCE = 0.55;

    /** Intervalle en ticks entre deux vagues. */
    public static final int TICKS_BETWEEN_WAVES = 1;

    /** Gain de vitesse par jour Minecraft ecoule (x1, x2, x3, ...). */
    public static final double DAILY_ACCELERATION = 1.0;

    /** Plafond du multiplicateur de vitesse. */
    public static final double MAX_SPEED_MULTIPLIER = 20.0;

    /** Autorise la conversion de la bedrock. */
    public static final boolean INFECT_BEDROCK = true;

    /**
     * Chemin d'appui d'une structure : profondeur, en blocs, protegee sous
     * un bloc fabrique ou sous le volume d'une structure.
     */
    public static final int STRUCTURE_TRAIL_BELOW = 3;

    /**
     * Marge laterale en blocs au-dela du volume d'une structure.
     */
    public static final int STRUCTURE_MARGIN_SIDES = 1;

    /**
     * Marge verticale au-dessus d'une structure.
     */
    public static final int STRUCTURE_MARGIN_ABOVE = 1;

    /**
     * Traque des joueurs : cadence en ticks et distances en blocs.
     */
    public static final int PURSUIT_INTERVAL_TICKS = 40;
    /**
     * The pursuit ring: seeds land between these two distances from each player, so MIN must stay
     * at or below MAX.
     */
    public static final int PURSUIT_MIN_RADIUS = 8;
    public static final int PURSUIT_MAX_RADIUS = 32;
    /** Amas semes au plus par cycle et par joueur. */
    public static final int PURSUIT_CLUSTERS = 2;


    /**
     * Cathedrale de capture : distance a l'origine, en blocs.
     */
    public static final int MONUMENT_DISTANCE = 600;

    /**
     * Capture : duree en secondes et rayon en blocs de l'obscurite.
     */
    public static final int CAPTURE_DARKNESS_SECONDS = 8;
    /**
     * Radius in blocks around the capture point within which the darkness applies.
     */
    public static final int CAPTURE_DARKNESS_RADIUS = 48;

    /** Rayon d'un amas converti. */
    public static final int SEED_CLUSTER_RADIUS = 3;

    /**
     * Mini-outbreaks : nombre d'amas et plage de rayons.
     */
    public static final int MINI_OUTBREAK_CLUSTERS = 10;
    /**
     * Range for mini-outbreak seed distances; MIN must not exceed MAX or the random draw gets a
     * non-positive bound.
     */
    public static final int MINI_OUTBREAK_MIN_RADIUS = 2;
    public static final int MINI_OUTBREAK_MAX_RADIUS = 12;
    /** Outbreaks autour des lits : nombre d'amas et plage de rayons. */
    public static final int BED_OUTBREAK_CLUSTERS = 60;
    /**
     * Bed outbreaks reach further than mini-outbreaks: up to 32 blocks out, 60 clusters.
     */
    public static final int BED_OUTBREAK_MIN_RADIUS = 2;
    public static final int BED_OUTBREAK_MAX_RADIUS = 32;

    /**
     * Rayon de semis, en chunks.
     */
    public static final int SEED_RADIUS_CHUNKS = 2;

    /**
     * Constants only; never instantiated.
     */
    private ClearnessConfig() {
    }
}
