package dev.miverix.neoforge;

import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Nether-Spawnregel über NeoForges Spawnplatzierungs-Event.
 *
 * <p>Striders dürfen zusätzlich überall spawnen, wo Lava ist. Die Regel wird
 * per OR an die bestehende angehängt, statt sie zu ersetzen.</p>
 */
public final class NetherLife {
    /**
     * Listener on the mod bus, added in the Miverix constructor.
     */
    public static void onRegisterSpawnPlacements(RegisterSpawnPlacementsEvent event) {
        // Checks only the fluid at the spawn block itself. OR keeps the existing strider rule
        // valid alongside this one.
        event.register(EntityType.STRIDER,
                (type, level, reason, pos, random) -> level.getFluidState(pos).is(FluidTags.LAVA),
                RegisterSpawnPlacementsEvent.Operation.OR);
    }

    private NetherLife() {
    }
}
