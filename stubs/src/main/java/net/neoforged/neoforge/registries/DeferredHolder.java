// Stand-in for NeoForge's DeferredHolder: the id of an entry of a DeferredRegister.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> {
    private final Identifier id;

    DeferredHolder(Identifier id) {
        this.id = id;
    }

    public Identifier getId() { return id; }
}
