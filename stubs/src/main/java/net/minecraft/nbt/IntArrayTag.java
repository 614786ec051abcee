// Stand-in for the game's IntArrayTag.
package net.minecraft.nbt;

public record IntArrayTag(int[] value) implements Tag {
}
