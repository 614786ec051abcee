// Stand-in for the game's Block: its state properties and the block entity it makes.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final BiFunction<BlockPos, BlockState, BlockEntity> blockEntity;
    private final BlockState defaultState;

    public Block(BiFunction<BlockPos, BlockState, BlockEntity> blockEntity, Property<?>... properties) {
        this.blockEntity = blockEntity;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : properties) values.put(p, p.getPossibleValues().get(0));
        this.defaultState = new BlockState(this, values);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** The block entity this block keeps at pos, or null for a plain block. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntity == null ? null : blockEntity.apply(pos, state);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
