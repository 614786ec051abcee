// Stand-in for Fabric API's BiomeSelectionContext: the biome a selector is asked about.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public interface BiomeSelectionContext {
    boolean canGenerateIn(ResourceKey<Level> dimension);
}
