// Stand-in for Forge's RegisterEvent: posted on the mod bus group when the registries fill.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

public class RegisterEvent {
    public static EventBus<RegisterEvent> getBus(BusGroup group) {
        return EventBus.create(group, RegisterEvent.class);
    }
}
