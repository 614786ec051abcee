// Stand-in for Fabric API's BiomeModifications: keeps the additions in the order they were made.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public final class BiomeModifications {
    private static final List<FeatureAddition> FEATURES = new ArrayList<>();
    private static final List<SpawnAddition> SPAWNS = new ArrayList<>();

    public static void addFeature(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
                                  ResourceKey<PlacedFeature> feature) {
        // This stub only records the addition in a list read through features(); Fabric API
        // applies it to each matching biome.
        FEATURES.add(new FeatureAddition(selector, step, feature));
    }

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category,
                                EntityType<?> type, int weight, int minGroupSize, int maxGroupSize) {
        SPAWNS.add(new SpawnAddition(selector, category, type, weight, minGroupSize, maxGroupSize));
    }

    public static List<FeatureAddition> features() { return FEATURES; }
    public static List<SpawnAddition> spawns() { return SPAWNS; }

    public record FeatureAddition(Predicate<BiomeSelectionContext> selector, GenerationStep.Decoration step,
                                  ResourceKey<PlacedFeature> feature) {}

    public record SpawnAddition(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
                                int weight, int minGroupSize, int maxGroupSize) {}

    private BiomeModifications() {}
}
