/*
 * Fills a Nether dungeon chest by passing a Nether item pool to TreasureLoot's shared filler, so
 * stack counts, stack sizes and slot picking match the Overworld chests.
 */
package dev.miverix.worldgen;

import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Beute fuer Nether-Dungeons (Festung und Bastion); wird direkt in die Truhe gelegt.
 */
public final class NetherLoot {
    /**
     * Entries are drawn with equal chance, so listing an item twice would double its odds.
     */
    private static final Item[] POOL = {Items.GOLD_INGOT, Items.GOLD_NUGGET, Items.NETHER_WART, Items.BLAZE_ROD,
        Items.MAGMA_CREAM, Items.QUARTZ, Items.OBSIDIAN, Items.GILDED_BLACKSTONE, Items.GOLDEN_APPLE,
        Items.NETHERITE_SCRAP, Items.DIAMOND};

    public static void fill(Container chest, RandomSource random) {
        TreasureLoot.fill(chest, random, POOL);
    }

    private NetherLoot() {}
}
