// Stand-in for Minecraft's HUD layers, drawn in order by the host each frame.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class LayeredDraw {
    private final Map<ResourceLocation, Layer> layers = new LinkedHashMap<>();

    public LayeredDraw add(ResourceLocation id, Layer layer) {
        layers.put(id, layer);
        return this;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // Calls each layer in insertion order without the depth offset that Minecraft adds between
        // layers.
        layers.values().forEach(layer -> layer.render(graphics, deltaTracker));
    }

    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
