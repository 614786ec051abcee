// Stand-in for the game's NBT Tag: the common type of every tag.
package net.minecraft.nbt;

public interface Tag {
}
