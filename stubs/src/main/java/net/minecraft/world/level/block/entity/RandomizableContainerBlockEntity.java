// Stand-in for the game's RandomizableContainerBlockEntity (chests, dispensers): slots and a loot table.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items;
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public RandomizableContainerBlockEntity(BlockPos pos, BlockState state, int size) {
        super(pos, state);
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public ResourceKey<LootTable> getLootTable() { return lootTable; }
    public void setLootTable(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }
    public long getLootTableSeed() { return lootTableSeed; }
    public void setLootTableSeed(long seed) { this.lootTableSeed = seed; }

    @Override public int getContainerSize() { return items.length; }
    /**
     * Returns the slot as stored; the game's version first unpacks any pending loot table into the
     * slots, which this stub never does.
     */
    @Override public ItemStack getItem(int slot) { return items[slot]; }
    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public void clearContent() { Arrays.fill(items, ItemStack.EMPTY); }
}
