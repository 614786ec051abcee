// Stand-in for the game's DripstoneThickness.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.util.StringRepresentable;

public enum DripstoneThickness implements StringRepresentable {
    /**
     * Lacks the game's TIP_MERGE value.
     */
    TIP, FRUSTUM, MIDDLE, BASE;

    @Override
    public String getSerializedName() {
        return name().toLowerCase();
    }
}
