/*
 * Holds the settings of one planetoid feature and the codec that reads them from data: block
 * states for the shell, the core and the optional inner and surface layers, radii and their
 * variation, core variants, underside decorations, an optional dungeon and a special mode. The
 * codec maps each snake_case key to the record component in the same position. A component added
 * to the record must therefore also be added to the group, in the same order, or apply will not
 * match the constructor.
 */
package dev.miverix.worldgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/**
 * Konfiguration eines Planetoiden: Bloecke, Radien, Dekoration und Spezialmodus.
 *
 * <p>Schale, Kern und ihre Radien sind Pflicht; alles andere ist aus, leer oder 0, wenn es fehlt.</p>
 */
public record PlanetoidConfig(BlockState shellBlock, BlockState coreBlock, Optional<BlockState> innerBlock,
        Optional<BlockState> surfaceBlock, int shellRadius, int coreRadius, int innerRadius, int hollowRadius,
        int radiusVariation, double sizeVariation, List<BlockState> coreVariants, boolean coreAirTop,
        List<String> underside, boolean dungeon, Optional<String> dungeonType, Optional<String> special)
        implements FeatureConfiguration {

    /**
     * shell_block, core_block, shell_radius and core_radius are required, so decoding fails
     * without them. Absent optional ints become 0, size_variation becomes 0.0, booleans false,
     * lists empty and the Optional fields empty. For example, JSON with only the four required
     * keys yields hollowRadius 0, dungeon false, no dungeonType and no special.
     */
    public static final Codec<PlanetoidConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BlockState.CODEC.fieldOf("shell_block").forGetter(PlanetoidConfig::shellBlock),
            BlockState.CODEC.fieldOf("core_block").forGetter(PlanetoidConfig::coreBlock),
            BlockState.CODEC.optionalFieldOf("inner_block").forGetter(PlanetoidConfig::innerBlock),
            BlockState.CODEC.optionalFieldOf("surface_block").forGetter(PlanetoidConfig::surfaceBlock),
            Codec.INT.fieldOf("shell_radius").forGetter(PlanetoidConfig::shellRadius),
            Codec.INT.fieldOf("core_radius").forGetter(PlanetoidConfig::coreRadius),
            Codec.INT.optionalFieldOf("inner_radius", 0).forGetter(PlanetoidConfig::innerRadius),
            Codec.INT.optionalFieldOf("hollow_radius", 0).forGetter(PlanetoidConfig::hollowRadius),
            Codec.INT.optionalFieldOf("radius_variation", 0).forGetter(PlanetoidConfig::radiusVariation),
            Codec.DOUBLE.optionalFieldOf("size_variation", 0.0).forGetter(PlanetoidConfig::sizeVariation),
            BlockState.CODEC.listOf().optionalFieldOf("core_variants", List.of())
                    .forGetter(PlanetoidConfig::coreVariants),
            Codec.BOOL.optionalFieldOf("core_air_top", false).forGetter(PlanetoidConfig::coreAirTop),
            Codec.STRING.listOf().optionalFieldOf("underside", List.of()).forGetter(PlanetoidConfig::underside),
            Codec.BOOL.optionalFieldOf("dungeon", false).forGetter(PlanetoidConfig::dungeon),
            Codec.STRING.optionalFieldOf("dungeon_type").forGetter(PlanetoidConfig::dungeonType),
            Codec.STRING.optionalFieldOf("special").forGetter(PlanetoidConfig::special)
    ).apply(instance, PlanetoidConfig::new));
}
