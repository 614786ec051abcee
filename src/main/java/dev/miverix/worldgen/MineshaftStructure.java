/*
 * Picks where a mine-asteroid structure starts: the center sits at the middle of the given chunk
 * at a random height, and the returned stub holds one MineshaftPiece that does all the building.
 */
package dev.miverix.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Ausgehöhlter Asteroid mit ausgebautem Schacht und Erz-Adern (Coal, Iron, Copper, ...).
 */
public class MineshaftStructure extends Structure {
    public static final MapCodec<MineshaftStructure> CODEC = simpleCodec(MineshaftStructure::new);

    /**
     * Inclusive range: nextInt(251) gives center heights from -30 to 220.
     */
    private static final int MIN_Y = -30;
    private static final int MAX_Y = 220;

    public MineshaftStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        WorldgenRandom random = context.random();

        BlockPos center = new BlockPos(
                chunkPos.getMiddleBlockX(),
                MIN_Y + random.nextInt(MAX_Y - MIN_Y + 1),
                chunkPos.getMiddleBlockZ());
        // A stub is always returned, with no terrain check, so any chunk the placement selects
        // gets a structure.
        return Optional.of(new GenerationStub(center, builder -> builder.addPiece(new MineshaftPiece(center))));
    }

    @Override
    public StructureType<?> type() {
        return CommonStructures.MINESHAFT;
    }
}
