// Stand-in for the game's StructureManager, handed to structure pieces while they generate.
package net.minecraft.world.level;

public class StructureManager {
}
