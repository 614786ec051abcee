/*
 * Declares the mod's deferred registers under the "miverix" namespace for one world-gen feature,
 * four structure types and their four piece types. Each entry's supplier returns an instance
 * already built in shared code. The static fields and static block run when MiverixForge first
 * reads ModFeatures.FEATURES, so every entry is added before the registers are attached.
 */
package dev.miverix.forge;

import dev.miverix.worldgen.CommonFeatures;
import dev.miverix.worldgen.CommonStructures;
import dev.miverix.worldgen.PlanetoidFeature;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Registriert Feature + Strukturen. */
public final class ModFeatures {

    /**
     * Nothing here is registered until MiverixForge attaches these registers to the mod bus.
     */
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "miverix");
    /**
     * The planetoid feature is the only entry kept as a handle; the structure entries below keep
     * none.
     */
    public static final RegistryObject<PlanetoidFeature> PLANETOID =
            FEATURES.register("planetoid", () -> CommonFeatures.PLANETOID);

    /**
     * Paired with STRUCTURE_PIECES: each structure needs both a type and a piece type registered.
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "miverix");
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "miverix");

    static {
        // Each structure name is used twice, once per register, which is allowed because structure
        // types and piece types are separate registries.
        STRUCTURE_TYPES.register("end_portal_asteroid", () -> CommonStructures.END_PORTAL);
        STRUCTURE_PIECES.register("end_portal_asteroid", () -> CommonStructures.END_PORTAL_PIECE);
        STRUCTURE_TYPES.register("shipwreck_asteroid", () -> CommonStructures.SHIPWRECK);
        STRUCTURE_PIECES.register("shipwreck_asteroid", () -> CommonStructures.SHIPWRECK_PIECE);
        STRUCTURE_TYPES.register("buried_treasure_asteroid", () -> CommonStructures.BURIED_TREASURE);
        STRUCTURE_PIECES.register("buried_treasure_asteroid", () -> CommonStructures.BURIED_TREASURE_PIECE);
        STRUCTURE_TYPES.register("mineshaft_asteroids", () -> CommonStructures.MINESHAFT);
        STRUCTURE_PIECES.register("mineshaft_asteroids", () -> CommonStructures.MINESHAFT_PIECE);
    }

    /**
     * A holder of static registers only; the private constructor stops it from being instantiated.
     */
    private ModFeatures() {}
}
