/*
 * Forwards four server-side game events to common code. Server start calls
 * StartPlanetoid.buildIfNeeded. Each login and each move into the Nether pass the ServerPlayer on.
 * Every post-phase server tick hands the server to VillageManager. The static handlers are found
 * through the EventBusSubscriber annotation, and the class keeps no state of its own.
 */
package dev.miverix.neoforge;

import dev.miverix.NetherStart;
import dev.miverix.StartPlanetoid;
import dev.miverix.VillageManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * NeoForge-Lebenszyklus-Adapter.
 *
 * <p>Diese Klasse leitet NeoForge-Spielereignisse an den Common-Code weiter.</p>
 *
 * <p>Die Spawn-Regeln liegen in {@link OceanLife} und {@link NetherLife}.</p>
 */
@EventBusSubscriber(modid = "miverix")
public final class NeoForgeGameEvents {
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        StartPlanetoid.buildIfNeeded(event.getServer());
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern check lets only ServerPlayer instances reach common code and binds the cast
        // in the same step.
        if (event.getEntity() instanceof ServerPlayer player) {
            StartPlanetoid.onPlayerJoin(player);
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // The target dimension is compared first, so leaving the Nether or moving between other
        // dimensions returns before any cast.
        if (Level.NETHER.equals(event.getTo())
                && event.getEntity() instanceof ServerPlayer player) {
            NetherStart.onEnterNether(player);
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Post is the phase after the server's own tick work, so VillageManager runs once per tick
        // after it.
        VillageManager.onServerTick(event.getServer());
    }

    private NeoForgeGameEvents() {
    }
}
