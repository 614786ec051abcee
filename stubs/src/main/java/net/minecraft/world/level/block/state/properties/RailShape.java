// Stand-in for the game's RailShape.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum RailShape implements StringRepresentable {
    /**
     * Lacks the game's ascending and curved shapes.
     */
    NORTH_SOUTH, EAST_WEST;

    @Override
    public String getSerializedName() {
        return name().toLowerCase();
    }
}
