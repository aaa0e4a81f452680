// Stand-in for Forge's tick events: the client tick's end, posted by the host each tick.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public static class ClientTickEvent extends TickEvent {
        public static class Post extends ClientTickEvent {
        }
    }
}
