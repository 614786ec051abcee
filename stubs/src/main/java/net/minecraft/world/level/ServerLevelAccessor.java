// Stand-in for the game's ServerLevelAccessor: a server-side level that can be changed.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;

public interface ServerLevelAccessor extends LevelReader {
    ServerLevel getLevel();

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    boolean addFreshEntity(Entity entity);

    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

    /**
     * Only the fluid form of tick scheduling exists here; the game also schedules block ticks.
     */
    void scheduleTick(BlockPos pos, Fluid fluid, int delay);
}
