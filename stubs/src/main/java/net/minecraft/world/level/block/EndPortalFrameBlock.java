// Stand-in for the game's EndPortalFrameBlock: its facing and eye properties.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Unlike the game's block class, this stub cannot be instantiated and only carries the two
 * properties.
 */
public final class EndPortalFrameBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final BooleanProperty HAS_EYE = BlockStateProperties.EYE;

    private EndPortalFrameBlock() {}
}
