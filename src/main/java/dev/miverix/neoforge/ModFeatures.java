package dev.miverix.neoforge;

import dev.miverix.worldgen.CommonFeatures;
import dev.miverix.worldgen.CommonStructures;
import dev.miverix.worldgen.PlanetoidFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Hält alle NeoForge-Registrierungen für die Weltgenerierungs-Inhalte.
 *
 * <p>Die registrierten Instanzen stammen aus dem Common-Code.</p>
 */
public final class ModFeatures {
    // Asteroid-Generierung.
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "miverix");
    /**
     * The supplier returns the shared instance from CommonFeatures, so this registry entry and the
     * common code refer to the same object, registered as miverix:planetoid.
     */
    public static final DeferredHolder<Feature<?>, PlanetoidFeature> PLANETOID =
            FEATURES.register("planetoid", () -> CommonFeatures.PLANETOID);

    // Strukturtypen und Strukturstück-Typen.
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "miverix");
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "miverix");

    static {
        // Filled in static init. That runs when Miverix first touches this class, so the
        // entries exist before the registers are attached to the mod bus. A type and its piece
        // type share a name because they live in separate registries. Piece IDs are saved with
        // chunks, so renaming one breaks loading of pieces already saved.
        STRUCTURE_TYPES.register("end_portal_asteroid", () -> CommonStructures.END_PORTAL);
        STRUCTURE_PIECES.register("end_portal_asteroid", () -> CommonStructures.END_PORTAL_PIECE);

        STRUCTURE_TYPES.register("shipwreck_asteroid", () -> CommonStructures.SHIPWRECK);
        STRUCTURE_PIECES.register("shipwreck_asteroid", () -> CommonStructures.SHIPWRECK_PIECE);

        STRUCTURE_TYPES.register("buried_treasure_asteroid", () -> CommonStructures.BURIED_TREASURE);
        STRUCTURE_PIECES.register("buried_treasure_asteroid", () -> CommonStructures.BURIED_TREASURE_PIECE);

        STRUCTURE_TYPES.register("mineshaft_asteroids", () -> CommonStructures.MINESHAFT);
        STRUCTURE_PIECES.register("mineshaft_asteroids", () -> CommonStructures.MINESHAFT_PIECE);
    }

    private ModFeatures() {
    }
}
