// Stand-in for NeoForge's RegisterSpawnPlacementsEvent: combines a type's spawn rule with a new one.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.neoforged.bus.api.Event;

public class RegisterSpawnPlacementsEvent extends Event {
    public <T extends Entity> void register(EntityType<T> type, SpawnPlacements.SpawnPredicate<T> predicate,
                                            Operation operation) {
        // Writes the combined rule at once, where NeoForge gathers rules and applies them after
        // the event.
        SpawnPlacements.SpawnPredicate<T> old = SpawnPlacements.getPredicate(type);
        SpawnPlacements.register(type, old == null || operation == Operation.REPLACE ? predicate
                : operation == Operation.OR ? old.or(predicate) : old.and(predicate));
    }

    public enum Operation {
        REPLACE, OR, AND
    }
}
