// Stand-in for the game's MobSpawnSettings: the class whose creature probability the mod's mixin raises.
package net.minecraft.world.level.biome;

public class MobSpawnSettings {
}
