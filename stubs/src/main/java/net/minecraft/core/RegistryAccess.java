// Stand-in for the game's RegistryAccess, handed to lookups that need the dynamic registries.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() { };
}
