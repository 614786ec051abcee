// Stand-in for the game's Structure: its shared settings, and the stub that lays out its pieces.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.WorldgenRandom;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    private static final Codec<GenerationStep.Decoration> STEP = Codec.STRING.comapFlatMap(name -> {
        for (GenerationStep.Decoration d : GenerationStep.Decoration.values()) {
            if (d.name().toLowerCase().equals(name)) return DataResult.success(d);
        }
        return DataResult.error(() -> "Unknown generation step: " + name);
    }, d -> d.name().toLowerCase());

    private final StructureSettings settings;

    protected Structure(StructureSettings settings) {
        this.settings = settings;
    }

    /** Reads the settings every structure shares: biomes, step and terrain adaptation. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return RecordCodecBuilder.mapCodec(i -> i.group(
                Codec.STRING.fieldOf("biomes").forGetter((S s) -> s.settings().biomes()),
                STEP.fieldOf("step").forGetter((S s) -> s.settings().step()),
                Codec.STRING.optionalFieldOf("terrain_adaptation", "none").forGetter((S s) -> s.settings().terrainAdaptation())
        ).apply(i, (biomes, step, adaptation) -> factory.apply(new StructureSettings(biomes, step, adaptation))));
    }

    public StructureSettings settings() {
        return settings;
    }

    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public record StructureSettings(String biomes, GenerationStep.Decoration step, String terrainAdaptation) {
    }

    public record GenerationContext(ChunkPos chunkPos, WorldgenRandom random) {
    }

    public record GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
