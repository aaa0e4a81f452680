// Stand-in for Minecraft's slider: value is its 0..1 position, set from the x of a click.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        double previous = value;
        // The handle is 8 pixels wide, so its centre runs from x + 4 to x + width - 4.
        value = Math.max(0.0, Math.min(1.0, (mouseX - (x + 4)) / (width - 8)));
        if (value != previous) {
            applyValue();
        }
        updateMessage();
    }
}
