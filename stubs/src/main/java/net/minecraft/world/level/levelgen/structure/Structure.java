// Stand-in for the game's Structure: its shared settings, and the stub that lays out its pieces.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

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

    protected Structure(StructureSettings settings) {
    }

    /** Checks the settings every structure shares: biomes, step and terrain adaptation. */
    public static <S extends Structure> MapCodec<S> simpleCodec(Function<StructureSettings, S> factory) {
        return new MapCodec<S>() {
            @Override
            public <T> DataResult<S> decode(DynamicOps<T> ops, T input) {
                // The decoded values are only checked and then dropped, so factory always gets
                // empty settings; biomes is read as a plain string here, whereas the game reads a
                // biome holder set or tag.
                return Codec.STRING.fieldOf("biomes").decode(ops, input)
                        .flatMap(biomes -> STEP.fieldOf("step").decode(ops, input))
                        .flatMap(step -> Codec.STRING.optionalFieldOf("terrain_adaptation", "none").decode(ops, input))
                        .map(adaptation -> factory.apply(new StructureSettings()));
            }
        };
    }

    public abstract Optional<GenerationStub> findGenerationPoint(GenerationContext context);

    public abstract StructureType<?> type();

    public static final class StructureSettings {
    }

    public record GenerationContext(ChunkPos chunkPos, WorldgenRandom random) {
    }

    public static final class GenerationStub {
        private final Consumer<StructurePiecesBuilder> generator;

        /**
         * position is dropped here, while the game's stub keeps it.
         */
        public GenerationStub(BlockPos position, Consumer<StructurePiecesBuilder> generator) {
            this.generator = generator;
        }

        public StructurePiecesBuilder getPiecesBuilder() {
            StructurePiecesBuilder builder = new StructurePiecesBuilder();
            generator.accept(builder);
            return builder;
        }
    }
}
