// Stand-in for Forge's SpawnPlacementRegisterEvent: combines a type's spawn rule with a new one.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class SpawnPlacementRegisterEvent {
    public static final EventBus<SpawnPlacementRegisterEvent> BUS = EventBus.create(SpawnPlacementRegisterEvent.class);

    /**
     * Unlike Forge's method, this takes no spawn placement type or heightmap.
     */
    public <T extends Entity> void register(EntityType<T> type, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        SpawnPlacements.SpawnPredicate<T> old = SpawnPlacements.getPredicate(type);
        SpawnPlacements.register(type, old == null || operation == Operation.REPLACE ? predicate
                : operation == Operation.OR ? old.or(predicate) : old.and(predicate));
    }

    public enum Operation {
        REPLACE, OR, AND
    }
}
