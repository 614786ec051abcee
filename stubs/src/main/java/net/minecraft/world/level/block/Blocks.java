// Stand-in for the game's Blocks: the blocks the mod and its data name, with their game ids and properties.
package net.minecraft.world.level.block;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.entity.StructureBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public final class Blocks {
    /**
     * Only the blocks listed here are entered in the block registry, so looking up any other game
     * id finds nothing, unlike the game.
     */
    public static final Block AIR = register("air", null);
    public static final Block AMETHYST_BLOCK = register("amethyst_block", null);
    public static final Block AMETHYST_CLUSTER = register("amethyst_cluster", null, BlockStateProperties.FACING, BlockStateProperties.WATERLOGGED);
    public static final Block ANVIL = register("anvil", null, BlockStateProperties.HORIZONTAL_FACING);
    public static final Block BAMBOO = register("bamboo", null);
    /**
     * The game's barrel also has an open property and a block entity of its own; here it has only
     * facing and no block entity.
     */
    public static final Block BARREL = register("barrel", null, BlockStateProperties.FACING);
    /**
     * Lacks the honey level property the game's bee nest has.
     */
    public static final Block BEE_NEST = register("bee_nest", BeehiveBlockEntity::new, BlockStateProperties.HORIZONTAL_FACING);
    public static final Block BEETROOTS = register("beetroots", null, BlockStateProperties.AGE_3);
    /**
     * Here there is no lit property and no block entity, unlike the game's furnaces; the smoker
     * below is the same.
     */
    public static final Block BLAST_FURNACE = register("blast_furnace", null, BlockStateProperties.HORIZONTAL_FACING);
    public static final Block BLUE_TERRACOTTA = register("blue_terracotta", null);
    public static final Block BONE_BLOCK = register("bone_block", null);
    public static final Block BOOKSHELF = register("bookshelf", null);
    public static final Block BRAIN_CORAL_BLOCK = register("brain_coral_block", null);
    public static final Block BRAIN_CORAL_FAN = register("brain_coral_fan", null, BlockStateProperties.WATERLOGGED);
    /**
     * Keeps no block entity here, unlike the game's brewing stand.
     */
    public static final Block BREWING_STAND = register("brewing_stand", null);
    public static final Block BUBBLE_CORAL_BLOCK = register("bubble_coral_block", null);
    public static final Block BUBBLE_CORAL_FAN = register("bubble_coral_fan", null, BlockStateProperties.WATERLOGGED);
    public static final Block BUDDING_AMETHYST = register("budding_amethyst", null);
    public static final Block CACTUS = register("cactus", null);
    public static final Block CARROTS = register("carrots", null, BlockStateProperties.AGE_7);
    public static final Block CARTOGRAPHY_TABLE = register("cartography_table", null);
    public static final Block CAULDRON = register("cauldron", null);
    public static final Block CAVE_VINES = register("cave_vines", null, BlockStateProperties.BERRIES);
    public static final Block CAVE_VINES_PLANT = register("cave_vines_plant", null, BlockStateProperties.BERRIES);
    /**
     * The game's chest also has a type property for single and double halves; here it has none.
     */
    public static final Block CHEST = register("chest", (pos, state) -> new RandomizableContainerBlockEntity(pos, state, 27), BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.WATERLOGGED);
    public static final Block COAL_ORE = register("coal_ore", null);
    public static final Block COBBLESTONE = register("cobblestone", null);
    public static final Block COBWEB = register("cobweb", null);
    public static final Block COCOA = register("cocoa", null, BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.AGE_2);
    public static final Block COMPOSTER = register("composter", null);
    public static final Block COPPER_ORE = register("copper_ore", null);
    public static final Block CRACKED_STONE_BRICKS = register("cracked_stone_bricks", null);
    public static final Block CRIMSON_FUNGUS = register("crimson_fungus", null);
    public static final Block CRIMSON_ROOTS = register("crimson_roots", null);
    public static final Block DIAMOND_ORE = register("diamond_ore", null);
    public static final Block DIRT = register("dirt", null);
    /**
     * Lacks the triggered property the game's dispenser has.
     */
    public static final Block DISPENSER = register("dispenser", (pos, state) -> new RandomizableContainerBlockEntity(pos, state, 9), BlockStateProperties.FACING);
    public static final Block EMERALD_ORE = register("emerald_ore", null);
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", null, BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.EYE);
    public static final Block FIRE_CORAL_BLOCK = register("fire_coral_block", null);
    public static final Block FIRE_CORAL_FAN = register("fire_coral_fan", null, BlockStateProperties.WATERLOGGED);
    public static final Block FLETCHING_TABLE = register("fletching_table", null);
    public static final Block GLOW_LICHEN = register("glow_lichen", null, BlockStateProperties.DOWN, BlockStateProperties.UP, BlockStateProperties.NORTH, BlockStateProperties.SOUTH, BlockStateProperties.WEST, BlockStateProperties.EAST, BlockStateProperties.WATERLOGGED);
    public static final Block GLOWSTONE = register("glowstone", null);
    public static final Block GOLD_ORE = register("gold_ore", null);
    public static final Block GRANITE = register("granite", null);
    public static final Block GRASS_BLOCK = register("grass_block", null);
    public static final Block GRAVEL = register("gravel", null);
    public static final Block GRINDSTONE = register("grindstone", null, BlockStateProperties.HORIZONTAL_FACING);
    public static final Block HAY_BLOCK = register("hay_block", null);
    public static final Block HORN_CORAL_BLOCK = register("horn_coral_block", null);
    public static final Block HORN_CORAL_FAN = register("horn_coral_fan", null, BlockStateProperties.WATERLOGGED);
    public static final Block IRON_BLOCK = register("iron_block", null);
    public static final Block IRON_ORE = register("iron_ore", null);
    /**
     * Here there is no axis property, unlike the game's logs; the oak log below is the same.
     */
    public static final Block JUNGLE_LOG = register("jungle_log", null);
    /**
     * Lacks the hanging property the game's lantern has.
     */
    public static final Block LANTERN = register("lantern", null, BlockStateProperties.WATERLOGGED);
    public static final Block LAPIS_ORE = register("lapis_ore", null);
    public static final Block LARGE_AMETHYST_BUD = register("large_amethyst_bud", null, BlockStateProperties.FACING, BlockStateProperties.WATERLOGGED);
    public static final Block LAVA = register("lava", null, BlockStateProperties.LEVEL);
    /**
     * Lacks the game's powered and book properties and its block entity.
     */
    public static final Block LECTERN = register("lectern", null, BlockStateProperties.HORIZONTAL_FACING);
    public static final Block LOOM = register("loom", null, BlockStateProperties.HORIZONTAL_FACING);
    public static final Block MEDIUM_AMETHYST_BUD = register("medium_amethyst_bud", null, BlockStateProperties.FACING, BlockStateProperties.WATERLOGGED);
    public static final Block MOSSY_STONE_BRICKS = register("mossy_stone_bricks", null);
    public static final Block NETHER_SPROUTS = register("nether_sprouts", null);
    public static final Block NETHERRACK = register("netherrack", null);
    /**
     * Lacks the four side connection properties the game's fence has.
     */
    public static final Block OAK_FENCE = register("oak_fence", null, BlockStateProperties.WATERLOGGED);
    /**
     * The game's leaves also carry distance and waterlogged; here there is only persistent.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", null, BlockStateProperties.PERSISTENT);
    public static final Block OAK_LOG = register("oak_log", null);
    public static final Block OAK_PLANKS = register("oak_planks", null);
    /**
     * Lacks the slab type property the game's slab has.
     */
    public static final Block OAK_SLAB = register("oak_slab", null, BlockStateProperties.WATERLOGGED);
    /**
     * Lacks the half and shape properties the game's stairs have.
     */
    public static final Block OAK_STAIRS = register("oak_stairs", null, BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.WATERLOGGED);
    public static final Block ORANGE_TERRACOTTA = register("orange_terracotta", null);
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", null, BlockStateProperties.VERTICAL_DIRECTION, BlockStateProperties.DRIPSTONE_THICKNESS, BlockStateProperties.WATERLOGGED);
    public static final Block POTATOES = register("potatoes", null, BlockStateProperties.AGE_7);
    public static final Block PRISMARINE = register("prismarine", null);
    public static final Block PUMPKIN = register("pumpkin", null);
    public static final Block RAIL = register("rail", null, BlockStateProperties.RAIL_SHAPE, BlockStateProperties.WATERLOGGED);
    public static final Block REDSTONE_ORE = register("redstone_ore", null);
    public static final Block SAND = register("sand", null);
    public static final Block SANDSTONE = register("sandstone", null);
    public static final Block SEAGRASS = register("seagrass", null);
    public static final Block SHROOMLIGHT = register("shroomlight", null);
    public static final Block SMALL_AMETHYST_BUD = register("small_amethyst_bud", null, BlockStateProperties.FACING, BlockStateProperties.WATERLOGGED);
    public static final Block SMITHING_TABLE = register("smithing_table", null);
    public static final Block SMOKER = register("smoker", null, BlockStateProperties.HORIZONTAL_FACING);
    public static final Block SPAWNER = register("spawner", SpawnerBlockEntity::new);
    public static final Block STONE = register("stone", null);
    public static final Block STONE_BRICKS = register("stone_bricks", null);
    public static final Block STONE_PRESSURE_PLATE = register("stone_pressure_plate", null);
    public static final Block STONECUTTER = register("stonecutter", null, BlockStateProperties.HORIZONTAL_FACING);
    public static final Block STRUCTURE_BLOCK = register("structure_block", StructureBlockEntity::new);
    public static final Block SUGAR_CANE = register("sugar_cane", null);
    public static final Block SUSPICIOUS_GRAVEL = register("suspicious_gravel", BrushableBlockEntity::new);
    public static final Block SUSPICIOUS_SAND = register("suspicious_sand", BrushableBlockEntity::new);
    public static final Block TALL_SEAGRASS = register("tall_seagrass", null, BlockStateProperties.DOUBLE_BLOCK_HALF);
    public static final Block TARGET = register("target", null);
    public static final Block TNT = register("tnt", null);
    public static final Block TORCH = register("torch", null);
    public static final Block TUBE_CORAL_BLOCK = register("tube_coral_block", null);
    public static final Block TUBE_CORAL_FAN = register("tube_coral_fan", null, BlockStateProperties.WATERLOGGED);
    public static final Block TWISTING_VINES = register("twisting_vines", null);
    public static final Block WARPED_FUNGUS = register("warped_fungus", null);
    public static final Block WARPED_ROOTS = register("warped_roots", null);
    public static final Block WATER = register("water", null, BlockStateProperties.LEVEL);
    public static final Block WEEPING_VINES = register("weeping_vines", null);
    public static final Block WHEAT = register("wheat", null, BlockStateProperties.AGE_7);
    public static final Block WHITE_WOOL = register("white_wool", null);

    private static Block register(String name, BiFunction<BlockPos, BlockState, BlockEntity> blockEntity,
                                  Property<?>... properties) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name),
                new Block(blockEntity, properties));
    }

    private Blocks() {}
}
