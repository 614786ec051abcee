/*
 * NeoForge side of PlatformHelper. Worldgen mobs are finished through NeoForge's finalizeMobSpawn
 * hook, using the local difficulty at pos and the chunk-generation spawn reason.
 */
package dev.miverix.neoforge;

import dev.miverix.platform.PlatformHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.WorldGenLevel;
import net.neoforged.neoforge.event.EventHooks;

public class NeoForgePlatformHelper implements PlatformHelper {
    @Override
    public void finalizeSpawn(Mob mob, WorldGenLevel level, BlockPos pos) {
        EventHooks.finalizeMobSpawn(mob, level,
                level.getCurrentDifficultyAt(pos),
                EntitySpawnReason.CHUNK_GENERATION, null);
    }

    @Override
    public boolean hasLegacyStartFlag(ServerPlayer player) {
        // Only the presence of the key counts; the value stored under it is never read.
        return player.getPersistentData().contains("miverix_start_placed");
    }
}
