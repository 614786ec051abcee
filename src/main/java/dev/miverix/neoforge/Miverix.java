/*
 * Mod entry point. The constructor attaches the three deferred registers from ModFeatures to the
 * mod event bus and adds the Ocean and Nether spawn-placement listeners there. It then logs that
 * world generation is loaded.
 */
package dev.miverix.neoforge;

import dev.miverix.MiverixCommon;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("miverix")
public class Miverix {
    public Miverix(IEventBus modEventBus, ModContainer modContainer) {
        // Feature-Registrierung am Mod-Bus.
        ModFeatures.FEATURES.register(modEventBus);

        // Strukturtypen und Strukturstücke.
        ModFeatures.STRUCTURE_TYPES.register(modEventBus);
        ModFeatures.STRUCTURE_PIECES.register(modEventBus);

        // Zusätzliche Spawn-Regeln für Ozean und Nether.
        modEventBus.addListener(OceanLife::onRegisterSpawnPlacements);
        modEventBus.addListener(NetherLife::onRegisterSpawnPlacements);

        MiverixCommon.LOGGER.info("Miverix Worldgen geladen.");
    }
}
