// Stand-in for the game's GenerationStep: the decoration steps of chunk generation.
package net.minecraft.world.level.levelgen;

public final class GenerationStep {
    public enum Decoration {
        UNDERGROUND_STRUCTURES, UNDERGROUND_DECORATION
    }

    private GenerationStep() {}
}
