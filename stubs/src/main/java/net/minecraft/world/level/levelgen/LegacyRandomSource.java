// Stand-in for the game's LegacyRandomSource: the seeded linear congruential generator.
package net.minecraft.world.level.levelgen;

import java.util.Random;

import net.minecraft.util.RandomSource;

public class LegacyRandomSource extends Random implements RandomSource {
    public LegacyRandomSource(long seed) {
        super(seed);
    }
}
