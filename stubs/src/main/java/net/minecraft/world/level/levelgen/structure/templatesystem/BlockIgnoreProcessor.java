// Stand-in for the game's BlockIgnoreProcessor: template blocks of these kinds are not placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockIgnoreProcessor {
    public static final BlockIgnoreProcessor AIR = new BlockIgnoreProcessor(List.of(Blocks.AIR));

    private final List<Block> toIgnore;

    public BlockIgnoreProcessor(List<Block> toIgnore) {
        this.toIgnore = toIgnore;
    }

    boolean ignores(BlockState state) {
        return toIgnore.contains(state.getBlock());
    }
}
