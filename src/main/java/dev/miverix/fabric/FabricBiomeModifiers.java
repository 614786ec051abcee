/*
 * Adds the mod's placed features and extra mob spawns to overworld and nether biomes through the
 * Fabric biome modification API. register reads one text list per dimension and adds each listed
 * feature to the underground decoration step of every biome in that dimension, keeping the list's
 * order. It then adds nine overworld spawn entries whose mob category comes from each entity type.
 * MiverixFabric calls register once during initialisation.
 */
package dev.miverix.fabric;

import dev.miverix.MiverixCommon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Biome-Modifier für Fabric: Features werden in der Reihenfolge aus
 * {@code data/miverix/feature_order/} per
 * {@link BiomeModifications#addFeature} registriert. Spawns werden per
 * {@link BiomeModifications#addSpawn} in der Kategorie des Mobs hinzugefügt.
 */
final class FabricBiomeModifiers {

    static void register() {
        // Features are added one at a time in file order, so the order of lines in the list
        // becomes the order of registration within the step; a missing list adds nothing for that
        // dimension.
        for (ResourceKey<PlacedFeature> feature : readFeatureList("overworld")) {
            BiomeModifications.addFeature(BiomeSelectors.foundInOverworld(),
                    GenerationStep.Decoration.UNDERGROUND_DECORATION, feature);
        }
        for (ResourceKey<PlacedFeature> feature : readFeatureList("nether")) {
            BiomeModifications.addFeature(BiomeSelectors.foundInTheNether(),
                    GenerationStep.Decoration.UNDERGROUND_DECORATION, feature);
        }

        // Arguments are spawn weight, then minimum and maximum group size; for example, squid has
        // weight 12 and spawns in groups of 1 to 4.
        addOverworldSpawn(EntityType.SQUID, 12, 1, 4);
        addOverworldSpawn(EntityType.GLOW_SQUID, 4, 1, 2);
        addOverworldSpawn(EntityType.COD, 10, 3, 6);
        addOverworldSpawn(EntityType.SALMON, 6, 1, 5);
        addOverworldSpawn(EntityType.PUFFERFISH, 3, 1, 3);
        addOverworldSpawn(EntityType.TROPICAL_FISH, 5, 2, 6);
        addOverworldSpawn(EntityType.DOLPHIN, 2, 1, 2);
        addOverworldSpawn(EntityType.TURTLE, 3, 2, 5);
        addOverworldSpawn(EntityType.ENDERMAN, 20, 1, 2);
    }

    private static void addOverworldSpawn(final EntityType<?> type, final int weight,
                                          final int minGroup, final int maxGroup) {
        // The category is taken from the entity type, so each entry lands in the mob's own spawn
        // category rather than one fixed category.
        BiomeModifications.addSpawn(BiomeSelectors.foundInOverworld(),
                type.getCategory(), type, weight, minGroup, maxGroup);
    }

    /**
     * Returns the keys in file order; a missing resource is logged and yields an empty list, and a
     * read error is logged and yields whatever lines were parsed before it.
     */
    private static List<ResourceKey<PlacedFeature>> readFeatureList(final String name) {
        final List<ResourceKey<PlacedFeature>> keys = new ArrayList<>();
        // The leading slash makes getResourceAsStream resolve from the classpath root rather than
        // from this class's package.
        final String path = "/data/miverix/feature_order/" + name + ".txt";
        try (InputStream in = FabricBiomeModifiers.class.getResourceAsStream(path)) {
            if (in == null) {
                MiverixCommon.LOGGER.error("Feature-Liste fehlt: {}", path);
                return keys;
            }
            final BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed and blank ones skipped, so padding and empty lines are
                // harmless; only IOException is caught, so an exception from Identifier.parse
                // leaves this method uncaught.
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                keys.add(ResourceKey.create(Registries.PLACED_FEATURE, Identifier.parse(line)));
            }
        } catch (final IOException ex) {
            MiverixCommon.LOGGER.error("Feature-Liste {} nicht lesbar: {}", path, ex.toString());
        }
        return keys;
    }

    private FabricBiomeModifiers() {
    }
}
