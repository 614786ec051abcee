// Stand-in for the game's LootTable: only used as the type of loot table keys.
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
