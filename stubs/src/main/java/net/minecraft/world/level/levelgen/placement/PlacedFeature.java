// Stand-in for the game's PlacedFeature: only used as the type of placed feature keys.
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
