// Stand-in for the game's BuiltInLootTables: the vanilla chest loot table keys.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class BuiltInLootTables {
    public static final ResourceKey<LootTable> DESERT_PYRAMID = chest("desert_pyramid");
    public static final ResourceKey<LootTable> JUNGLE_TEMPLE = chest("jungle_temple");
    public static final ResourceKey<LootTable> JUNGLE_TEMPLE_DISPENSER = chest("jungle_temple_dispenser");
    public static final ResourceKey<LootTable> BURIED_TREASURE = chest("buried_treasure");
    public static final ResourceKey<LootTable> SHIPWRECK_MAP = chest("shipwreck_map");
    public static final ResourceKey<LootTable> SHIPWRECK_SUPPLY = chest("shipwreck_supply");
    public static final ResourceKey<LootTable> SHIPWRECK_TREASURE = chest("shipwreck_treasure");
    public static final ResourceKey<LootTable> ABANDONED_MINESHAFT = chest("abandoned_mineshaft");

    /**
     * Gives the game's ids, such as chests/desert_pyramid, but unlike it keeps no set of them and
     * allows repeats.
     */
    private static ResourceKey<LootTable> chest(String name) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.withDefaultNamespace("chests/" + name));
    }

    private BuiltInLootTables() {}
}
