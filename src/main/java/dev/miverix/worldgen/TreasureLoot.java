/*
 * Puts random item stacks straight into an Overworld dungeon chest. The package-private fill that
 * takes a pool is the shared engine, and NetherLoot calls it with its own items.
 */
package dev.miverix.worldgen;

import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Beute fuer Dungeon-Truhen im Overworld; wird direkt in die Truhe gelegt.
 */
public final class TreasureLoot {
    private static final Item[] POOL = {Items.BREAD, Items.WHEAT, Items.BONE, Items.ROTTEN_FLESH, Items.STRING,
        Items.GUNPOWDER, Items.COAL, Items.REDSTONE, Items.IRON_INGOT, Items.GOLD_INGOT, Items.SADDLE,
        Items.NAME_TAG, Items.GOLDEN_APPLE, Items.DIAMOND};

    public static void fill(Container chest, RandomSource random) {
        fill(chest, random, POOL);
    }

    /** 3..5 Stapel zu je 1..4 Stueck auf freie Zufallsplaetze; findet ein Stapel keinen, entfaellt er. */
    static void fill(Container chest, RandomSource random, Item[] pool) {
        // nextInt(3) gives 0 to 2, so 3 to 5 stacks are attempted, each holding 1 to 4 of a
        // uniformly chosen pool item.
        int rolls = 3 + random.nextInt(3);
        for (int i = 0; i < rolls; i++) {
            ItemStack stack = new ItemStack(pool[random.nextInt(pool.length)], 1 + random.nextInt(4));
            // Up to eight random slots are tried and the first empty one takes the stack; if all
            // eight are filled, the stack is dropped. The container needs at least one slot,
            // because nextInt needs a positive bound.
            for (int t = 0; t < 8; t++) {
                int slot = random.nextInt(chest.getContainerSize());
                if (chest.getItem(slot).isEmpty()) {
                    chest.setItem(slot, stack);
                    break;
                }
            }
        }
    }

    private TreasureLoot() {}
}
