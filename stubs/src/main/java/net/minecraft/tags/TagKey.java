// Stand-in for the game's TagKey: a tag, told apart from the others by identity.
package net.minecraft.tags;

public final class TagKey<T> {
}
