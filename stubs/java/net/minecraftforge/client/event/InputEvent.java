// Stand-in for Forge's input events: only the mouse wheel.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** Cancelling it keeps the scroll from the game. */
    public static class MouseScrollingEvent extends InputEvent {
        private final double deltaY;

        public MouseScrollingEvent(double deltaY) {
            this.deltaY = deltaY;
        }

        public double getDeltaY() {
            return deltaY;
        }
    }
}
