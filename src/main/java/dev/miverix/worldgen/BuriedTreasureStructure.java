package dev.miverix.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Miverix-Variante des vergrabenen Schatzes.
 *
 * <p>Ein kleines Sandplanetoid mit einer Truhe, dessen Zentrum mittig im Chunk
 * auf zufälliger Höhe liegt. Gebaut wird es von genau einem
 * {@link BuriedTreasurePiece}.</p>
 */
public class BuriedTreasureStructure extends Structure {
    /**
     * simpleCodec reads only the shared StructureSettings; this structure has no fields of its
     * own.
     */
    public static final MapCodec<BuriedTreasureStructure> CODEC = simpleCodec(BuriedTreasureStructure::new);

    private static final int MIN_Y = -48;
    /**
     * nextInt(289) yields 0..288, so the centre Y lies in -48..240 inclusive. The sphere reaches 9
     * blocks beyond that in both directions.
     */
    private static final int MAX_Y = 240; // ySpread = MAX_Y - MIN_Y + 1 = 289

    public BuriedTreasureStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunkPos = context.chunkPos();
        WorldgenRandom random = context.random();
        // The centre is the chunk's middle block, and with radius 9 the ball extends into
        // neighbouring chunks. The context random is seeded per chunk, so the height repeats for
        // the same world seed.
        BlockPos center = new BlockPos(chunkPos.getMiddleBlockX(),
                MIN_Y + random.nextInt(MAX_Y - MIN_Y + 1),
                chunkPos.getMiddleBlockZ());
        // Never returns empty: every chunk offered to this method yields a candidate.
        return Optional.of(new GenerationStub(center,
                builder -> builder.addPiece(new BuriedTreasurePiece(center))));
    }

    @Override
    public StructureType<?> type() {
        return CommonStructures.BURIED_TREASURE;
    }
}
