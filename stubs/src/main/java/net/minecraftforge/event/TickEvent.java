// Stand-in for Forge's TickEvent: the server tick, posted after each tick.
package net.minecraftforge.event;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.bus.EventBus;

public final class TickEvent {
    public static final class ServerTickEvent {
        public record Post(MinecraftServer server) {
            public static final EventBus<Post> BUS = EventBus.create(Post.class);
        }

        private ServerTickEvent() {}
    }

    private TickEvent() {}
}
