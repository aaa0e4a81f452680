// Stand-in for Forge's event that lets a mod add layers to the in-game HUD.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraftforge.eventbus.api.Event;

public class AddGuiOverlayLayersEvent extends Event {
    private final LayeredDraw layeredDraw;

    public AddGuiOverlayLayersEvent(LayeredDraw layeredDraw) {
        this.layeredDraw = layeredDraw;
    }

    public LayeredDraw getLayeredDraw() {
        return layeredDraw;
    }
}
