// Stand-in for the game's FluidTags.
package net.minecraft.tags;

import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /**
     * Unlike the game's keys, these hold no registry or tag id.
     */
    public static final TagKey<Fluid> WATER = new TagKey<>();
    public static final TagKey<Fluid> LAVA = new TagKey<>();

    private FluidTags() {}
}
