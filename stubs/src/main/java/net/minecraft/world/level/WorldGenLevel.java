// Stand-in for the game's WorldGenLevel: the level that features and structure pieces write to.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
}
