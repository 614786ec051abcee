// Stand-in for the game's RandomSource: deterministic for a given seed.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

public interface RandomSource {
    static RandomSource create(long seed) {
        return new LegacyRandomSource(seed);
    }

    int nextInt(int bound);
    long nextLong();
    float nextFloat();
    double nextDouble();
    boolean nextBoolean();
}
