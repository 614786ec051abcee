// Stand-in for the game's SpawnPlacements: one spawn predicate a type; none set means allowed.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

public final class SpawnPlacements {
    private static final Map<EntityType<?>, SpawnPredicate<?>> PREDICATES = new HashMap<>();

    public static <T extends Entity> void register(EntityType<T> type, SpawnPredicate<T> predicate) {
        // A second registration for a type silently replaces the first; the game throws instead,
        // and also takes a placement type and heightmap.
        PREDICATES.put(type, predicate);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Entity> SpawnPredicate<T> getPredicate(EntityType<T> type) {
        return (SpawnPredicate<T>) PREDICATES.get(type);
    }

    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level,
                                                             EntitySpawnReason reason, BlockPos pos,
                                                             RandomSource random) {
        SpawnPredicate<T> predicate = getPredicate(type);
        return predicate == null || predicate.test(type, level, reason, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos,
                     RandomSource random);

        default SpawnPredicate<T> or(SpawnPredicate<T> other) {
            return (t, l, r, p, rnd) -> test(t, l, r, p, rnd) || other.test(t, l, r, p, rnd);
        }

        default SpawnPredicate<T> and(SpawnPredicate<T> other) {
            return (t, l, r, p, rnd) -> test(t, l, r, p, rnd) && other.test(t, l, r, p, rnd);
        }
    }

    private SpawnPlacements() {}
}
