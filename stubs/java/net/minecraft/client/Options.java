// Stand-in for Minecraft's options: the HUD toggle (F1), the key mappings and the mouse sensitivity.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public boolean hideGui;
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final OptionInstance<Double> sensitivity = new OptionInstance<>(0.5);

    public OptionInstance<Double> sensitivity() {
        return sensitivity;
    }
}
