// Stand-in for Forge's RegistryObject: the id of an entry of a DeferredRegister.
package net.minecraftforge.registries;

import net.minecraft.resources.Identifier;

public final class RegistryObject<T> {
    private final Identifier id;

    RegistryObject(Identifier id) {
        this.id = id;
    }

    public Identifier getId() { return id; }
}
