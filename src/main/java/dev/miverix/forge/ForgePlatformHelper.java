/*
 * Forge's side of the shared PlatformHelper: it raises Forge's finalize-spawn hook for mobs placed
 * during chunk generation and reads a flag from a player's persistent data.
 */
package dev.miverix.forge;

import dev.miverix.platform.PlatformHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraftforge.event.ForgeEventFactory;

public class ForgePlatformHelper implements PlatformHelper {

    @Override
    public void finalizeSpawn(Mob mob, WorldGenLevel level, BlockPos pos) {
        // Difficulty is taken at the given position, the spawn reason is always chunk generation,
        // and no extra spawn data is passed.
        ForgeEventFactory.onFinalizeSpawn(mob, level, level.getCurrentDifficultyAt(pos),
                EntitySpawnReason.CHUNK_GENERATION, null);
    }

    @Override
    public boolean hasLegacyStartFlag(ServerPlayer player) {
        // Only the key's presence counts, whatever value is stored; a player without it yields
        // false.
        return player.getPersistentData().contains("miverix_start_placed");
    }
}
