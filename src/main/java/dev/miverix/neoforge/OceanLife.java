package dev.miverix.neoforge;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Ozean-Spawnregeln über NeoForges Spawnplatzierungs-Event.
 *
 * <p>Wasser-Mobs dürfen zusätzlich überall spawnen, wo der Block und der darüber Wasser sind;
 * Kugelfisch und Leuchttintenfisch brauchen dafür Quellblöcke. Die Regeln werden per OR an die
 * bestehenden angehängt, statt sie zu ersetzen.</p>
 */
public final class OceanLife {
    /**
     * Listener on the mod bus, added in the Miverix constructor.
     */
    public static void onRegisterSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        water(event, EntityType.PUFFERFISH, true);
        water(event, EntityType.GLOW_SQUID, true);
        water(event, EntityType.SQUID, false);
        water(event, EntityType.COD, false);
        water(event, EntityType.SALMON, false);
        water(event, EntityType.TROPICAL_FISH, false);
        water(event, EntityType.DOLPHIN, false);
        water(event, EntityType.TURTLE, false);
    }

    private static <T extends Entity> void water(RegisterSpawnPlacementsEvent event, EntityType<T> type,
                                                 boolean sourceOnly) {
        // The spawn block and the one above must both be water; sourceOnly rejects flowing water.
        event.register(type, (t, level, reason, pos, random) -> isWater(level.getFluidState(pos), sourceOnly)
                        && isWater(level.getFluidState(pos.above()), sourceOnly),
                RegisterSpawnPlacementsEvent.Operation.OR);
    }

    private static boolean isWater(FluidState fluid, boolean sourceOnly) {
        return fluid.is(FluidTags.WATER) && (!sourceOnly || fluid.isSource());
    }

    private OceanLife() {
    }
}
