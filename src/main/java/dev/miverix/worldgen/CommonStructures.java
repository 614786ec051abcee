/*
 * Holds one StructureType and one StructurePieceType per structure: end portal, shipwreck, buried
 * treasure and mineshaft. Each StructureType is a lambda returning the structure's codec. Each
 * piece type is a ContextlessType bound to the piece constructor that takes a CompoundTag, and
 * that constructor rebuilds saved pieces. EndPortalPiece and BuriedTreasurePiece hand these same
 * instances to their superclass constructor, so the instances registered must be these fields.
 */
package dev.miverix.worldgen;

import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Gemeinsam genutzte Strukturtyp- und Strukturstück-Typ-Instanzen, die von den
 * Loader-spezifischen Registrierungen verwendet werden.
 */
public final class CommonStructures {
    // ---------- End-Portal -------------------------------------------------

    public static final StructureType<EndPortalStructure> END_PORTAL =
            () -> EndPortalStructure.CODEC;
    /**
     * The cast selects ContextlessType, whose load method takes only the tag. Because of that,
     * EndPortalPiece::new resolves to the CompoundTag constructor rather than the BlockPos one.
     */
    public static final StructurePieceType END_PORTAL_PIECE =
            (StructurePieceType.ContextlessType) EndPortalPiece::new;

    // ---------- Schiffswrack -------------------------------------------------

    public static final StructureType<ShipwreckStructure> SHIPWRECK =
            () -> ShipwreckStructure.CODEC;
    public static final StructurePieceType SHIPWRECK_PIECE =
            (StructurePieceType.ContextlessType) ShipwreckPiece::new;

    // ---------- Vergrabener Schatz -------------------------------------------

    public static final StructureType<BuriedTreasureStructure> BURIED_TREASURE =
            () -> BuriedTreasureStructure.CODEC;
    public static final StructurePieceType BURIED_TREASURE_PIECE =
            (StructurePieceType.ContextlessType) BuriedTreasurePiece::new;

    // ---------- Minenschächte ------------------------------------------------

    public static final StructureType<MineshaftStructure> MINESHAFT =
            () -> MineshaftStructure.CODEC;
    public static final StructurePieceType MINESHAFT_PIECE =
            (StructurePieceType.ContextlessType) MineshaftPiece::new;

    private CommonStructures() {
    }
}
