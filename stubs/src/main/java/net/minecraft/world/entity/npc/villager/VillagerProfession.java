// Stand-in for the game's VillagerProfession: the profession keys.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class VillagerProfession {
    /**
     * Only keys exist here, with no profession objects behind them, and the game's nitwit key is
     * absent.
     */
    public static final ResourceKey<VillagerProfession> NONE = key("none");
    public static final ResourceKey<VillagerProfession> ARMORER = key("armorer");
    public static final ResourceKey<VillagerProfession> BUTCHER = key("butcher");
    public static final ResourceKey<VillagerProfession> CARTOGRAPHER = key("cartographer");
    public static final ResourceKey<VillagerProfession> CLERIC = key("cleric");
    public static final ResourceKey<VillagerProfession> FARMER = key("farmer");
    public static final ResourceKey<VillagerProfession> FISHERMAN = key("fisherman");
    public static final ResourceKey<VillagerProfession> FLETCHER = key("fletcher");
    public static final ResourceKey<VillagerProfession> LEATHERWORKER = key("leatherworker");
    public static final ResourceKey<VillagerProfession> LIBRARIAN = key("librarian");
    public static final ResourceKey<VillagerProfession> MASON = key("mason");
    public static final ResourceKey<VillagerProfession> SHEPHERD = key("shepherd");
    public static final ResourceKey<VillagerProfession> TOOLSMITH = key("toolsmith");
    public static final ResourceKey<VillagerProfession> WEAPONSMITH = key("weaponsmith");

    private static ResourceKey<VillagerProfession> key(String name) {
        return ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace(name));
    }

    private VillagerProfession() {}
}
