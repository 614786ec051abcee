// Stand-in for the game's DifficultyInstance: the local difficulty handed to spawns.
package net.minecraft.world;

public class DifficultyInstance {
}
