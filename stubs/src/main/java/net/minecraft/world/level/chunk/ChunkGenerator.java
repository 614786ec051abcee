// Stand-in for the game's ChunkGenerator, handed to features and structure pieces while they generate.
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
