/*
 * Forge entry point, whose constructor runs once when the mod loads. It first attaches the
 * deferred registers from ModFeatures to the mod bus, then adds a spawn-placement listener and
 * four game-event listeners that hand off to shared code. Those hand-offs are the start planetoid
 * build on server start, the per-player join handling, handling on entering the Nether and village
 * handling on every server tick.
 */
package dev.miverix.forge;

import dev.miverix.NetherStart;
import dev.miverix.MiverixCommon;
import dev.miverix.StartPlanetoid;
import dev.miverix.VillageManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("miverix")
public class MiverixForge {
    public MiverixForge(FMLJavaModLoadingContext context) {
        BusGroup modBus = context.getModBusGroup();
        ModFeatures.FEATURES.register(modBus);
        ModFeatures.STRUCTURE_TYPES.register(modBus);
        ModFeatures.STRUCTURE_PIECES.register(modBus);

        SpawnPlacementRegisterEvent.BUS.addListener(ForgeSpawnRules::onRegisterSpawnPlacements);

        ServerStartedEvent.BUS.addListener(event -> StartPlanetoid.buildIfNeeded(event.getServer()));
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(event -> {
            // The instanceof check drops any player entity that is not server-side, so the shared
            // code only ever gets a ServerPlayer.
            if (event.getEntity() instanceof ServerPlayer sp) StartPlanetoid.onPlayerJoin(sp);
        });
        PlayerEvent.PlayerChangedDimensionEvent.BUS.addListener(event -> {
            // Only arrivals in the Nether count, and leaving it does nothing; comparing from the
            // constant side means a null destination gives false instead of throwing.
            if (Level.NETHER.equals(event.getTo())
                    && event.getEntity() instanceof ServerPlayer sp) {
                NetherStart.onEnterNether(sp);
            }
        });
        // Fires in the Post phase, once at the end of each server tick.
        TickEvent.ServerTickEvent.Post.BUS.addListener(event -> VillageManager.onServerTick(event.server()));

        // Logged last, after every register and listener is in place.
        MiverixCommon.LOGGER.info("Miverix Worldgen geladen (Forge).");
    }
}
