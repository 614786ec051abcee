// Stand-in for the game's EntityType: the types the mod names, with their game ids and categories.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    /**
     * Only the types listed here are registered, so looking up any other game id in the entity
     * type registry finds nothing, unlike the game.
     */
    public static final EntityType<Mob> BLAZE = mob("blaze", MobCategory.MONSTER);
    public static final EntityType<Mob> CAT = mob("cat", MobCategory.CREATURE);
    public static final EntityType<Mob> CAVE_SPIDER = mob("cave_spider", MobCategory.MONSTER);
    public static final EntityType<Mob> CHICKEN = mob("chicken", MobCategory.CREATURE);
    public static final EntityType<Mob> COD = mob("cod", MobCategory.WATER_AMBIENT);
    public static final EntityType<Mob> COW = mob("cow", MobCategory.CREATURE);
    public static final EntityType<Mob> DOLPHIN = mob("dolphin", MobCategory.WATER_CREATURE);
    public static final EntityType<Mob> ENDERMAN = mob("enderman", MobCategory.MONSTER);
    public static final EntityType<Mob> GLOW_SQUID = mob("glow_squid", MobCategory.UNDERGROUND_WATER_CREATURE);
    public static final EntityType<Mob> HOGLIN = mob("hoglin", MobCategory.MONSTER);
    public static final EntityType<Mob> IRON_GOLEM = mob("iron_golem", MobCategory.MISC);
    public static final EntityType<Mob> MAGMA_CUBE = mob("magma_cube", MobCategory.MONSTER);
    public static final EntityType<Mob> PIG = mob("pig", MobCategory.CREATURE);
    public static final EntityType<Mob> PIGLIN = mob("piglin", MobCategory.MONSTER);
    public static final EntityType<Mob> PUFFERFISH = mob("pufferfish", MobCategory.WATER_AMBIENT);
    public static final EntityType<Mob> SALMON = mob("salmon", MobCategory.WATER_AMBIENT);
    public static final EntityType<Mob> SHEEP = mob("sheep", MobCategory.CREATURE);
    public static final EntityType<Mob> SILVERFISH = mob("silverfish", MobCategory.MONSTER);
    public static final EntityType<Mob> SKELETON = mob("skeleton", MobCategory.MONSTER);
    public static final EntityType<Mob> SLIME = mob("slime", MobCategory.MONSTER);
    public static final EntityType<Mob> SPIDER = mob("spider", MobCategory.MONSTER);
    public static final EntityType<Mob> SQUID = mob("squid", MobCategory.WATER_CREATURE);
    public static final EntityType<Mob> STRIDER = mob("strider", MobCategory.CREATURE);
    public static final EntityType<Mob> TROPICAL_FISH = mob("tropical_fish", MobCategory.WATER_AMBIENT);
    public static final EntityType<Mob> TURTLE = mob("turtle", MobCategory.CREATURE);
    public static final EntityType<Villager> VILLAGER = register("villager", MobCategory.MISC, Villager::new);
    public static final EntityType<Mob> WITHER_SKELETON = mob("wither_skeleton", MobCategory.MONSTER);
    public static final EntityType<Mob> ZOMBIE = mob("zombie", MobCategory.MONSTER);
    public static final EntityType<Mob> ZOMBIFIED_PIGLIN = mob("zombified_piglin", MobCategory.MONSTER);
    public static final EntityType<Entity> PLAYER = register("player", MobCategory.MISC, null);

    private final MobCategory category;
    private final EntityFactory<T> factory;

    private EntityType(MobCategory category, EntityFactory<T> factory) {
        this.category = category;
        this.factory = factory;
    }

    /**
     * Every type made through here produces a plain Mob with no behaviour of its own; the game
     * builds each type's own class, such as a zombie or a cow.
     */
    private static EntityType<Mob> mob(String name, MobCategory category) {
        return register(name, category, Mob::new);
    }

    private static <T extends Entity> EntityType<T> register(String name, MobCategory category, EntityFactory<T> factory) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, Identifier.withDefaultNamespace(name),
                new EntityType<>(category, factory));
    }

    public MobCategory getCategory() {
        return category;
    }

    /** A new entity of this type in the level, not yet added to it; null for types that are not summoned. */
    public T create(Level level, EntitySpawnReason reason) {
        return factory == null ? null : factory.create(this, level);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
