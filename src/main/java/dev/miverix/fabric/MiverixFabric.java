/*
 * Fabric entry point that registers the shared planetoid feature and four asteroid structure types
 * with their pieces, applies the biome modifications, and hooks shared game logic into server
 * events. All registrations run first inside onInitialize. The event handlers then delegate to
 * StartPlanetoid on server start and player join, to NetherStart when a player arrives in the
 * nether, and to VillageManager at the end of every server tick.
 */
package dev.miverix.fabric;

import dev.miverix.NetherStart;
import dev.miverix.MiverixCommon;
import dev.miverix.StartPlanetoid;
import dev.miverix.VillageManager;
import dev.miverix.worldgen.CommonFeatures;
import dev.miverix.worldgen.CommonStructures;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

/**
 * Fabric-Einstieg für Miverix Worldgen. Registriert
 * {@link CommonFeatures#PLANETOID} unter {@code miverix:planetoid}, die
 * Asteroiden-Strukturtypen und -Pieces, die Feature-Reihenfolge, Spawns und
 * die Event-Handler.
 */
public class MiverixFabric implements ModInitializer {

    @Override
    public void onInitialize() {
        // These registrations must happen during initialisation, because Minecraft freezes the
        // built-in registries once mod initialisation is over.
        Registry.register(BuiltInRegistries.FEATURE,
                Identifier.fromNamespaceAndPath("miverix", "planetoid"), CommonFeatures.PLANETOID);

        // Each asteroid structure type and its piece type share one id; they sit in separate
        // registries, so the shared id does not clash.
        Registry.register(BuiltInRegistries.STRUCTURE_TYPE,
                Identifier.fromNamespaceAndPath("miverix", "end_portal_asteroid"), CommonStructures.END_PORTAL);
        Registry.register(BuiltInRegistries.STRUCTURE_PIECE,
                Identifier.fromNamespaceAndPath("miverix", "end_portal_asteroid"), CommonStructures.END_PORTAL_PIECE);

        Registry.register(BuiltInRegistries.STRUCTURE_TYPE,
                Identifier.fromNamespaceAndPath("miverix", "shipwreck_asteroid"), CommonStructures.SHIPWRECK);
        Registry.register(BuiltInRegistries.STRUCTURE_PIECE,
                Identifier.fromNamespaceAndPath("miverix", "shipwreck_asteroid"), CommonStructures.SHIPWRECK_PIECE);

        Registry.register(BuiltInRegistries.STRUCTURE_TYPE,
                Identifier.fromNamespaceAndPath("miverix", "buried_treasure_asteroid"), CommonStructures.BURIED_TREASURE);
        Registry.register(BuiltInRegistries.STRUCTURE_PIECE,
                Identifier.fromNamespaceAndPath("miverix", "buried_treasure_asteroid"), CommonStructures.BURIED_TREASURE_PIECE);

        Registry.register(BuiltInRegistries.STRUCTURE_TYPE,
                Identifier.fromNamespaceAndPath("miverix", "mineshaft_asteroids"), CommonStructures.MINESHAFT);
        Registry.register(BuiltInRegistries.STRUCTURE_PIECE,
                Identifier.fromNamespaceAndPath("miverix", "mineshaft_asteroids"), CommonStructures.MINESHAFT_PIECE);

        FabricBiomeModifiers.register();

        // Fires after the server has fully started and passes the server instance to
        // buildIfNeeded.
        ServerLifecycleEvents.SERVER_STARTED.register(StartPlanetoid::buildIfNeeded);

        // Only the joining player is forwarded; the network handler's sender and the server are
        // not used.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                StartPlanetoid.onPlayerJoin(handler.getPlayer()));

        // Fires after any player dimension change; only arrivals in the nether are passed on, so
        // leaving the nether or entering the End does nothing here.
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register((player, source, destination) -> {
            if (Level.NETHER.equals(destination.dimension())) {
                NetherStart.onEnterNether(player);
            }
        });

        // Runs at the end of every server tick, so any work in the handler is repeated each tick.
        ServerTickEvents.END_SERVER_TICK.register(VillageManager::onServerTick);

        MiverixCommon.LOGGER.info("Miverix Worldgen geladen (Fabric).");
    }
}
