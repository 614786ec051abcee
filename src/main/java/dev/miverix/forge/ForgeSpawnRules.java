package dev.miverix.forge;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;

/**
 * Entspannte Spawnregeln für Wasser-Mobs und den Strider über Forges Spawnplatzierungs-Event,
 * jeweils per OR an die bestehende Regel angehängt.
 */
public final class ForgeSpawnRules {
    /**
     * Listener registered by MiverixForge.
     */
    public static void onRegisterSpawnPlacements(SpawnPlacementRegisterEvent event) {
        water(event, EntityType.PUFFERFISH, true);
        water(event, EntityType.GLOW_SQUID, true);
        water(event, EntityType.SQUID, false);
        water(event, EntityType.COD, false);
        water(event, EntityType.SALMON, false);
        water(event, EntityType.TROPICAL_FISH, false);
        water(event, EntityType.DOLPHIN, false);
        water(event, EntityType.TURTLE, false);
        // Only the spawn block itself must be lava.
        event.register(EntityType.STRIDER,
                (type, level, reason, pos, random) -> level.getFluidState(pos).is(FluidTags.LAVA),
                SpawnPlacementRegisterEvent.Operation.OR);
    }

    private static <T extends Entity> void water(SpawnPlacementRegisterEvent event, EntityType<T> type,
                                                 boolean sourceOnly) {
        // The spawn block and the one above must both be water; sourceOnly rejects flowing water.
        event.register(type, (t, level, reason, pos, random) -> isWater(level.getFluidState(pos), sourceOnly)
                        && isWater(level.getFluidState(pos.above()), sourceOnly),
                SpawnPlacementRegisterEvent.Operation.OR);
    }

    private static boolean isWater(FluidState fluid, boolean sourceOnly) {
        return fluid.is(FluidTags.WATER) && (!sourceOnly || fluid.isSource());
    }

    private ForgeSpawnRules() {
    }
}
