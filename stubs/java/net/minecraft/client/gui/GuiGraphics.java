// Stand-in for Minecraft's GUI renderer: prints each fill and string it draws.
package net.minecraft.client.gui;

import java.io.PrintStream;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PrintStream out;

    public GuiGraphics(int width, int height, PrintStream out) {
        this.width = width;
        this.height = height;
        this.out = out;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    /**
     * Only prints the rectangle and colour, whereas Minecraft's GuiGraphics draws them.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        out.printf("  fill %d,%d to %d,%d #%08X%n", minX, minY, maxX, maxY, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        out.printf("  text \"%s\" centred at %d,%d #%08X%n", text, x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }
}
