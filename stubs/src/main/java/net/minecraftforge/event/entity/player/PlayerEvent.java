// Stand-in for Forge's PlayerEvent: a player's login and change of dimension.
package net.minecraftforge.event.entity.player;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class PlayerEvent {
    public record PlayerLoggedInEvent(Player getEntity) {
        public static final EventBus<PlayerLoggedInEvent> BUS = EventBus.create(PlayerLoggedInEvent.class);
    }

    /**
     * Forge's event also gives the dimension left; this stub keeps only the destination.
     */
    public record PlayerChangedDimensionEvent(Player getEntity, ResourceKey<Level> getTo) {
        public static final EventBus<PlayerChangedDimensionEvent> BUS = EventBus.create(PlayerChangedDimensionEvent.class);
    }

    private PlayerEvent() {}
}
