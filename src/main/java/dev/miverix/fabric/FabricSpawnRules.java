package dev.miverix.fabric;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.LevelReader;

/**
 * Entspannte Spawnregeln für Wasser-Mobs und den Strider, genutzt vom
 * {@code SpawnPlacementsMixin}.
 */
public final class FabricSpawnRules {

    /**
     * Relaxierte Wasser-Spawnregel: der Block muss Wasser sein, darüber Wasser
     * (bei Pufferfisch und Glow-Squid jeweils Quellblöcke).
     * Der Strider braucht Lava.
     */
    public static boolean overridePasses(final EntityType<?> type, final LevelReader level,
                                         final BlockPos pos) {
        // Pufferfish and glow squid need a water source block at the position and directly above
        // it. Flowing water fails.
        if (type == EntityType.PUFFERFISH || type == EntityType.GLOW_SQUID) {
            final var below = level.getFluidState(pos);
            final var above = level.getFluidState(pos.above());
            return below.is(FluidTags.WATER) && below.isSource()
                    && above.is(FluidTags.WATER) && above.isSource();
        }
        // These mobs accept any water, flowing or source, at the position and above it.
        if (type == EntityType.SQUID || type == EntityType.COD || type == EntityType.SALMON
                || type == EntityType.TROPICAL_FISH || type == EntityType.DOLPHIN
                || type == EntityType.TURTLE) {
            return level.getFluidState(pos).is(FluidTags.WATER)
                    && level.getFluidState(pos.above()).is(FluidTags.WATER);
        }
        // Only the position itself must be lava. The block above is not checked.
        if (type == EntityType.STRIDER) {
            return level.getFluidState(pos).is(FluidTags.LAVA);
        }
        // Any other type fails, so the mixin leaves vanilla rules in charge.
        return false;
    }

    /**
     * Positions-Override nur für Schildkröte und Strider, mit derselben
     * Regel wie {@link #overridePasses}.
     */
    public static boolean positionOverridePasses(final EntityType<?> type, final LevelReader level,
                                                 final BlockPos pos) {
        // Other types fail here even when overridePasses would accept them. Only turtle and
        // strider skip the vanilla position check.
        if (type != EntityType.TURTLE && type != EntityType.STRIDER) {
            return false;
        }
        return overridePasses(type, level, pos);
    }

    private FabricSpawnRules() {
    }
}
