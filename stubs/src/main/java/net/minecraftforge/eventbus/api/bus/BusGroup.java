// Stand-in for Forge EventBus 7's BusGroup: a group holding one bus per event type.
package net.minecraftforge.eventbus.api.bus;

import java.util.HashMap;
import java.util.Map;

public final class BusGroup {
    public static final BusGroup DEFAULT = new BusGroup();
    final Map<Class<?>, EventBus<?>> buses = new HashMap<>();

    public static BusGroup create(String name) {
        return new BusGroup();
    }
}
