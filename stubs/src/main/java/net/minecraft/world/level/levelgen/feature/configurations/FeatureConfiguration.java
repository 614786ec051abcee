// Stand-in for the game's FeatureConfiguration: the config type of a feature.
package net.minecraft.world.level.levelgen.feature.configurations;

public interface FeatureConfiguration {
}
