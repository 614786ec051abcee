// Stand-in for the game's VillagerData: profession and level.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;

public record VillagerData(ResourceKey<VillagerProfession> profession, int level) {
    /**
     * The registries are ignored and the key is stored directly.
     */
    public VillagerData withProfession(RegistryAccess registries, ResourceKey<VillagerProfession> profession) {
        return new VillagerData(profession, level);
    }

    public VillagerData withLevel(int level) {
        return new VillagerData(profession, level);
    }
}
