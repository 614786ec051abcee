// Stand-in for the game's LevelData with its respawn data.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface LevelData {
    /** The stand-in keeps only the respawn position. */
    record RespawnData(BlockPos pos) {
        public static RespawnData of(ResourceKey<Level> dimension, BlockPos pos, float yaw, float pitch) {
            return new RespawnData(pos);
        }
    }
}
