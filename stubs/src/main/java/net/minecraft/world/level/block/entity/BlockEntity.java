// Stand-in for the game's BlockEntity: the extra data a block keeps at its position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected BlockEntity(BlockPos pos, BlockState state) {
    }

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag);
        return tag;
    }

    public void loadWithComponents(CompoundTag tag) {
        loadAdditional(tag);
    }

    protected void saveAdditional(CompoundTag tag) {}

    protected void loadAdditional(CompoundTag tag) {}
}
