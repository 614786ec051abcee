// Stand-in for the game's Items: the items the mod names.
package net.minecraft.world.item;

public final class Items {
    /**
     * Unlike the blocks and entity types here, these items are not entered in any registry, so a
     * lookup by id cannot find them, and only the listed items exist.
     */
    public static final Item APPLE = new Item("minecraft:apple");
    public static final Item ARROW = new Item("minecraft:arrow");
    public static final Item BEEF = new Item("minecraft:beef");
    public static final Item BLAZE_ROD = new Item("minecraft:blaze_rod");
    public static final Item BONE = new Item("minecraft:bone");
    public static final Item BOOK = new Item("minecraft:book");
    public static final Item BREAD = new Item("minecraft:bread");
    public static final Item CARROT = new Item("minecraft:carrot");
    public static final Item CLAY_BALL = new Item("minecraft:clay_ball");
    public static final Item COAL = new Item("minecraft:coal");
    public static final Item COD = new Item("minecraft:cod");
    public static final Item COMPASS = new Item("minecraft:compass");
    public static final Item COOKED_BEEF = new Item("minecraft:cooked_beef");
    public static final Item COOKIE = new Item("minecraft:cookie");
    public static final Item DIAMOND = new Item("minecraft:diamond");
    public static final Item FEATHER = new Item("minecraft:feather");
    public static final Item FLINT = new Item("minecraft:flint");
    public static final Item GILDED_BLACKSTONE = new Item("minecraft:gilded_blackstone");
    public static final Item GLASS_BOTTLE = new Item("minecraft:glass_bottle");
    public static final Item GLOWSTONE_DUST = new Item("minecraft:glowstone_dust");
    public static final Item GOLDEN_APPLE = new Item("minecraft:golden_apple");
    public static final Item GOLD_INGOT = new Item("minecraft:gold_ingot");
    public static final Item GOLD_NUGGET = new Item("minecraft:gold_nugget");
    public static final Item GUNPOWDER = new Item("minecraft:gunpowder");
    public static final Item INK_SAC = new Item("minecraft:ink_sac");
    public static final Item IRON_HELMET = new Item("minecraft:iron_helmet");
    public static final Item IRON_INGOT = new Item("minecraft:iron_ingot");
    public static final Item IRON_PICKAXE = new Item("minecraft:iron_pickaxe");
    public static final Item IRON_SWORD = new Item("minecraft:iron_sword");
    public static final Item LEATHER = new Item("minecraft:leather");
    public static final Item MAGMA_CREAM = new Item("minecraft:magma_cream");
    public static final Item MAP = new Item("minecraft:map");
    public static final Item NAME_TAG = new Item("minecraft:name_tag");
    public static final Item NETHERITE_SCRAP = new Item("minecraft:netherite_scrap");
    public static final Item NETHER_WART = new Item("minecraft:nether_wart");
    public static final Item OBSIDIAN = new Item("minecraft:obsidian");
    public static final Item PAPER = new Item("minecraft:paper");
    public static final Item PORKCHOP = new Item("minecraft:porkchop");
    public static final Item POTATO = new Item("minecraft:potato");
    public static final Item QUARTZ = new Item("minecraft:quartz");
    public static final Item RABBIT_HIDE = new Item("minecraft:rabbit_hide");
    public static final Item REDSTONE = new Item("minecraft:redstone");
    public static final Item ROTTEN_FLESH = new Item("minecraft:rotten_flesh");
    public static final Item SADDLE = new Item("minecraft:saddle");
    public static final Item SALMON = new Item("minecraft:salmon");
    public static final Item SHEARS = new Item("minecraft:shears");
    public static final Item STICK = new Item("minecraft:stick");
    public static final Item STONE = new Item("minecraft:stone");
    public static final Item STONE_BRICKS = new Item("minecraft:stone_bricks");
    public static final Item STRING = new Item("minecraft:string");
    public static final Item WATER_BUCKET = new Item("minecraft:water_bucket");
    public static final Item WHEAT = new Item("minecraft:wheat");
    public static final Item WHEAT_SEEDS = new Item("minecraft:wheat_seeds");
    public static final Item WHITE_WOOL = new Item("minecraft:white_wool");

    private Items() {}
}
