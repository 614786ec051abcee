package dev.miverix.worldgen;

import com.mojang.serialization.MapCodec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * Miverix-Variante des End-Portals.
 *
 * <p>Eine hohle Steinziegelkugel mit Portalrahmen und Lava, deren Zentrum
 * mittig im Chunk auf zufälliger Höhe liegt. Gebaut wird sie von genau einem
 * {@link EndPortalPiece}.</p>
 */
public class EndPortalStructure extends Structure {
    /**
     * simpleCodec reads only the shared StructureSettings; there are no fields of its own.
     */
    public static final MapCodec<EndPortalStructure> CODEC = simpleCodec(EndPortalStructure::new);

    // Y-Bereich für das Strukturzentrum.
    private static final int MIN_Y = -48;
    /**
     * nextInt(289) yields 0..288, so the centre Y lies in -48..240 inclusive. The shell reaches 9
     * blocks beyond that.
     */
    private static final int MAX_Y = 240; // ySpread = MAX_Y - MIN_Y + 1 = 289

    public EndPortalStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        // Ein Kandidat pro Chunk: mittig im Chunk, auf zufälliger Höhe.
        ChunkPos chunkPos = context.chunkPos();
        WorldgenRandom random = context.random();
        // The centre is the chunk's middle block, and the radius-9 shell spills into neighbouring
        // chunks. The per-chunk seeded random makes the height repeat for the same world seed.
        BlockPos center = new BlockPos(chunkPos.getMiddleBlockX(),
                MIN_Y + random.nextInt(MAX_Y - MIN_Y + 1),
                chunkPos.getMiddleBlockZ());
        // Never returns empty: every chunk offered to this method yields exactly one piece.
        return Optional.of(new GenerationStub(center,
                builder -> builder.addPiece(new EndPortalPiece(center))));
    }

    @Override
    public StructureType<?> type() {
        return CommonStructures.END_PORTAL;
    }
}
