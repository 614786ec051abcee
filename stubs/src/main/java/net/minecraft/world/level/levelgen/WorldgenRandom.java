// Stand-in for the game's WorldgenRandom: a generator seeded from another source.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

public class WorldgenRandom extends LegacyRandomSource {
    public WorldgenRandom(RandomSource source) {
        super(source.nextLong());
    }
}
