/*
 * Completes the spawn setup of a mob created during world generation on Fabric.
 */
package dev.miverix.fabric;

import dev.miverix.platform.PlatformHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.WorldGenLevel;

/** Fabric-Implementierung der plattformneutralen Helfer. */
public class FabricPlatformHelper implements PlatformHelper {

    @Override
    public void finalizeSpawn(final Mob mob, final WorldGenLevel level, final BlockPos origin) {
        // Uses the local difficulty at origin, marks the spawn as chunk generation and passes no
        // prior spawn group data.
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(origin),
                EntitySpawnReason.CHUNK_GENERATION, null);
    }
}
