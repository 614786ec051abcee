/*
 * Runs the shared start checks on a Fabric host, then checks the mod's biome additions. Every
 * feature goes in at UNDERGROUND_DECORATION and is selected for exactly one of the Overworld or
 * the Nether. Each side's list matches its feature_order file in order, and the spawns match
 * StartChecks.SPAWNS.
 */
package dev.miverix.fabric;

import static org.junit.jupiter.api.Assertions.*;

import dev.miverix.StartChecks;
import dev.miverix.example.ExampleHost;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.GenerationStep;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricStartTest {
    @Test
    void fabricStartRunsEveryJob(@TempDir Path world) throws Exception {
        StartChecks.run(new ExampleHost("fabric", world, 42), world);

        // Each selection context answers a selector by comparing against a single dimension key,
        // so a selector is probed once per dimension.
        BiomeSelectionContext ow = Level.OVERWORLD::equals, nether = Level.NETHER::equals;
        List<String> overworldList = new ArrayList<>(), netherList = new ArrayList<>();
        for (var f : BiomeModifications.features()) {
            assertEquals(GenerationStep.Decoration.UNDERGROUND_DECORATION, f.step());
            boolean o = f.selector().test(ow);
            // The feature must be selected in exactly one of the two dimensions. Its overworld
            // answer then decides which list it joins.
            assertNotEquals(o, f.selector().test(nether), f.feature().toString());
            (o ? overworldList : netherList).add(f.feature().location().toString());
        }
        assertEquals(ExampleHost.featureOrder("overworld"), overworldList);
        assertEquals(ExampleHost.featureOrder("nether"), netherList);

        // Each spawn becomes "type weight min max" and the sequence is compared in order. Every
        // spawn must be overworld-only and use its type's own category.
        assertEquals(StartChecks.SPAWNS, BiomeModifications.spawns().stream().map(s -> {
            assertTrue(s.selector().test(ow) && !s.selector().test(nether), s.type().toString());
            assertEquals(s.type().getCategory(), s.category(), s.type().toString());
            return s.type() + " " + s.weight() + " " + s.minGroupSize() + " " + s.maxGroupSize();
        }).toList());
    }
}
