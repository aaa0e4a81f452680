// Stand-in for Forge's event bus interface: only what the mod and the example host call.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Keeps the listener for the event type it takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls every listener whose type the event is, and tells whether the event was cancelled. */
    boolean post(Event event);
}
