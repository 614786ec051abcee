// Stand-in for the game's MobSpawnSettings: a biome's creature spawn probability.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
    private final float creatureGenerationProbability;

    public MobSpawnSettings(float creatureGenerationProbability) {
        this.creatureGenerationProbability = creatureGenerationProbability;
    }

    public float getCreatureProbability() {
        return creatureGenerationProbability;
    }
}
