// Stand-in for the game's MultifaceBlock: the face property for each direction.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Unlike the game's MultifaceBlock, this is no block class, only the map from direction to face
 * property.
 */
public final class MultifaceBlock {
    public static BooleanProperty getFaceProperty(Direction d) {
        return switch (d) {
            case DOWN -> BlockStateProperties.DOWN;
            case UP -> BlockStateProperties.UP;
            case NORTH -> BlockStateProperties.NORTH;
            case SOUTH -> BlockStateProperties.SOUTH;
            case WEST -> BlockStateProperties.WEST;
            case EAST -> BlockStateProperties.EAST;
        };
    }

    private MultifaceBlock() {}
}
