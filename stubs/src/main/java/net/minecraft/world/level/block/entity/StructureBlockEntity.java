// Stand-in for the game's StructureBlockEntity: its metadata string, kept in its saved tag.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class StructureBlockEntity extends BlockEntity {
    private String metaData = "";

    public StructureBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public String getMetaData() { return metaData; }
    public void setMetaData(String metaData) { this.metaData = metaData; }

    @Override
    protected void saveAdditional(CompoundTag tag) {
        // Only the metadata is written, whereas the game also saves the structure name, mode, size
        // and other settings.
        tag.putString("metadata", metaData);
    }

    @Override
    protected void loadAdditional(CompoundTag tag) {
        metaData = tag.getString("metadata").orElse("");
    }
}
