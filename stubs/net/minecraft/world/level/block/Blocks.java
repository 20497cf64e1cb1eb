// Stand-in for Minecraft (not served): the vanilla blocks the program, the host's terrain and the
// console use, each with the block tags it belongs to among those the program reads, and whether
// it has a block entity, as in the game.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;

/** Vanilla blocks, registered under their minecraft: ids. */
public final class Blocks {
    // Terrain, fluids and air.
    public static final Block AIR = register("air", Block.Properties.of().air());
    public static final Block CAVE_AIR = register("cave_air", Block.Properties.of().air());
    public static final Block VOID_AIR = register("void_air", Block.Properties.of().air());
    public static final Block BEDROCK = register("bedrock", Block.Properties.of());
    public static final Block STONE = register("stone", Block.Properties.of().tags(BlockTags.BASE_STONE_OVERWORLD));
    public static final Block NETHERRACK = register("netherrack", Block.Properties.of().tags(BlockTags.BASE_STONE_NETHER));
    public static final Block DIRT = register("dirt", Block.Properties.of().tags(BlockTags.DIRT));
    /**
     * The game's grass block also has a snowy property, which this stub's single state lacks.
     */
    public static final Block GRASS_BLOCK = register("grass_block", Block.Properties.of().tags(BlockTags.DIRT));
    /**
     * The game makes water a liquid block with a level property from 0 to 15; here it is a plain
     * block with a single state.
     */
    public static final Block WATER = register("water", Block.Properties.of().fluid());
    public static final Block GLASS = register("glass", Block.Properties.of());
    /**
     * The game's pane has north, east, south, west and waterlogged properties for its connections;
     * here it has one state.
     */
    public static final Block GLASS_PANE = register("glass_pane", Block.Properties.of());
    public static final Block OAK_PLANKS = register("oak_planks", Block.Properties.of().tags(BlockTags.PLANKS));
    // Technical blocks.
    public static final Block STRUCTURE_BLOCK = register("structure_block", Block.Properties.of().blockEntity());
    public static final Block STRUCTURE_VOID = register("structure_void", Block.Properties.of());
    public static final Block JIGSAW = register("jigsaw", Block.Properties.of().blockEntity());
    public static final Block BARRIER = register("barrier", Block.Properties.of());
    public static final Block COMMAND_BLOCK = register("command_block", Block.Properties.of().blockEntity());
    public static final Block CHAIN_COMMAND_BLOCK = register("chain_command_block", Block.Properties.of().blockEntity());
    public static final Block REPEATING_COMMAND_BLOCK = register("repeating_command_block", Block.Properties.of().blockEntity());
    /**
     * The game's light block has a level property from 0 to 15 and a waterlogged one; this one has
     * neither.
     */
    public static final Block LIGHT = register("light", Block.Properties.of());
    // Crafting and utility blocks.
    public static final Block CRAFTING_TABLE = register("crafting_table", Block.Properties.of());
    public static final Block ENCHANTING_TABLE = register("enchanting_table", Block.Properties.of().blockEntity());
    /**
     * Every block here is a plain Block with one state, so a furnace has none of the game's facing
     * and lit properties.
     */
    public static final Block FURNACE = register("furnace", Block.Properties.of().blockEntity());
    public static final Block BLAST_FURNACE = register("blast_furnace", Block.Properties.of().blockEntity());
    public static final Block SMOKER = register("smoker", Block.Properties.of().blockEntity());
    public static final Block ANVIL = register("anvil", Block.Properties.of());
    public static final Block CHIPPED_ANVIL = register("chipped_anvil", Block.Properties.of());
    public static final Block DAMAGED_ANVIL = register("damaged_anvil", Block.Properties.of());
    public static final Block GRINDSTONE = register("grindstone", Block.Properties.of());
    public static final Block STONECUTTER = register("stonecutter", Block.Properties.of());
    public static final Block SMITHING_TABLE = register("smithing_table", Block.Properties.of());
    public static final Block LOOM = register("loom", Block.Properties.of());
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", Block.Properties.of());
    public static final Block FLETCHING_TABLE = register("fletching_table", Block.Properties.of());
    public static final Block BREWING_STAND = register("brewing_stand", Block.Properties.of().blockEntity());
    public static final Block LECTERN = register("lectern", Block.Properties.of().blockEntity());
    public static final Block BELL = register("bell", Block.Properties.of().blockEntity());
    // Building blocks.
    public static final Block OBSIDIAN = register("obsidian", Block.Properties.of());
    public static final Block CRYING_OBSIDIAN = register("crying_obsidian", Block.Properties.of());
    public static final Block COBBLESTONE = register("cobblestone", Block.Properties.of());
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", Block.Properties.of());
    public static final Block STONE_BRICKS = register("stone_bricks", Block.Properties.of());
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", Block.Properties.of());
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", Block.Properties.of());
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", Block.Properties.of());
    public static final Block SMOOTH_STONE = register("smooth_stone", Block.Properties.of());
    public static final Block BRICKS = register("bricks", Block.Properties.of());
    public static final Block POLISHED_ANDESITE = register("polished_andesite", Block.Properties.of());
    public static final Block POLISHED_DIORITE = register("polished_diorite", Block.Properties.of());
    public static final Block POLISHED_GRANITE = register("polished_granite", Block.Properties.of());
    public static final Block CUT_SANDSTONE = register("cut_sandstone", Block.Properties.of());
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", Block.Properties.of());
    public static final Block SMOOTH_SANDSTONE = register("smooth_sandstone", Block.Properties.of());
    public static final Block CUT_RED_SANDSTONE = register("cut_red_sandstone", Block.Properties.of());
    public static final Block CHISELED_RED_SANDSTONE = register("chiseled_red_sandstone", Block.Properties.of());
    public static final Block SMOOTH_RED_SANDSTONE = register("smooth_red_sandstone", Block.Properties.of());
    public static final Block GOLD_BLOCK = register("gold_block", Block.Properties.of());
    public static final Block COBWEB = register("cobweb", Block.Properties.of());
    public static final Block LADDER = register("ladder", Block.Properties.of());
    public static final Block IRON_BARS = register("iron_bars", Block.Properties.of());
    public static final Block BOOKSHELF = register("bookshelf", Block.Properties.of());
    public static final Block TORCH = register("torch", Block.Properties.of());
    public static final Block WALL_TORCH = register("wall_torch", Block.Properties.of());
    public static final Block LANTERN = register("lantern", Block.Properties.of());
    public static final Block SOUL_LANTERN = register("soul_lantern", Block.Properties.of());
    public static final Block CHAIN = register("chain", Block.Properties.of());
    public static final Block PRISMARINE = register("prismarine", Block.Properties.of());
    public static final Block PRISMARINE_BRICKS = register("prismarine_bricks", Block.Properties.of());
    public static final Block DARK_PRISMARINE = register("dark_prismarine", Block.Properties.of());
    public static final Block SEA_LANTERN = register("sea_lantern", Block.Properties.of());
    public static final Block NETHER_BRICKS = register("nether_bricks", Block.Properties.of());
    public static final Block RED_NETHER_BRICKS = register("red_nether_bricks", Block.Properties.of());
    public static final Block CRACKED_NETHER_BRICKS = register("cracked_nether_bricks", Block.Properties.of());
    public static final Block CHISELED_NETHER_BRICKS = register("chiseled_nether_bricks", Block.Properties.of());
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone", Block.Properties.of());
    public static final Block POLISHED_BLACKSTONE_BRICKS = register("polished_blackstone_bricks", Block.Properties.of());
    public static final Block CRACKED_POLISHED_BLACKSTONE_BRICKS = register("cracked_polished_blackstone_bricks", Block.Properties.of());
    public static final Block CHISELED_POLISHED_BLACKSTONE = register("chiseled_polished_blackstone", Block.Properties.of());
    public static final Block GILDED_BLACKSTONE = register("gilded_blackstone", Block.Properties.of());
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", Block.Properties.of());
    public static final Block CRACKED_DEEPSLATE_BRICKS = register("cracked_deepslate_bricks", Block.Properties.of());
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", Block.Properties.of());
    public static final Block CRACKED_DEEPSLATE_TILES = register("cracked_deepslate_tiles", Block.Properties.of());
    public static final Block CHISELED_DEEPSLATE = register("chiseled_deepslate", Block.Properties.of());
    public static final Block REINFORCED_DEEPSLATE = register("reinforced_deepslate", Block.Properties.of());
    public static final Block END_STONE_BRICKS = register("end_stone_bricks", Block.Properties.of());
    public static final Block PURPUR_BLOCK = register("purpur_block", Block.Properties.of());
    public static final Block PURPUR_PILLAR = register("purpur_pillar", Block.Properties.of());
    public static final Block END_ROD = register("end_rod", Block.Properties.of());
    // Natural blocks.
    public static final Block GRAVEL = register("gravel", Block.Properties.of());
    public static final Block CLAY = register("clay", Block.Properties.of());
    public static final Block END_STONE = register("end_stone", Block.Properties.of());
    public static final Block MOSS_BLOCK = register("moss_block", Block.Properties.of().tags(BlockTags.DIRT));
    public static final Block SHORT_GRASS = register("short_grass", Block.Properties.of());
    public static final Block TALL_GRASS = register("tall_grass", Block.Properties.of());
    public static final Block FERN = register("fern", Block.Properties.of());
    public static final Block LARGE_FERN = register("large_fern", Block.Properties.of());
    public static final Block DEAD_BUSH = register("dead_bush", Block.Properties.of());
    /**
     * The game's snow has a layers property from 1 to 8; this stub's snow has only its default
     * state.
     */
    public static final Block SNOW = register("snow", Block.Properties.of());
    public static final Block SNOW_BLOCK = register("snow_block", Block.Properties.of());
    public static final Block PACKED_ICE = register("packed_ice", Block.Properties.of());
    public static final Block ICE = register("ice", Block.Properties.of());

    private Blocks() {
    }

    /**
     * Each entry always becomes a plain Block carrying only the stub's flags and tags, with none
     * of the hardness, sound or other settings, nor the block subclasses, that the game gives its
     * blocks.
     */
    private static Block register(String path, Block.Properties properties) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        return BuiltInRegistries.BLOCK.register(id, new Block(properties.setId(ResourceKey.create(Registries.BLOCK, id))));
    }
}
