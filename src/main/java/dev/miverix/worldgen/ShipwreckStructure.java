/*
 * Places a shipwreck bubble: the center goes to the middle of the given chunk at a random height,
 * and the stub holds one ShipwreckPiece that builds everything.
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
 * Vanilla-Shipwreck-Wrack in einer wassergefüllten Stein-Blase.
 */
public class ShipwreckStructure extends Structure {
    public static final MapCodec<ShipwreckStructure> CODEC = simpleCodec(ShipwreckStructure::new);

    /**
     * Inclusive range: nextInt(271) gives center heights from -40 to 230.
     */
    private static final int MIN_Y = -40;
    private static final int MAX_Y = 230;

    public ShipwreckStructure(StructureSettings settings) {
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
        // A stub is always returned, so any chunk the placement selects gets a bubble.
        return Optional.of(new GenerationStub(center, builder -> builder.addPiece(new ShipwreckPiece(center))));
    }

    @Override
    public StructureType<?> type() {
        return CommonStructures.SHIPWRECK;
    }
}
