/*
 * Draws the zoom-level badge as a HUD layer: it asks the shared controller whether anything is
 * visible, advances the fade once per drawn frame, and paints a translucent box with the centered
 * label 56 pixels above the bottom edge. Both box and text opacity follow the fade value.
 */
package dev.calvario.client;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

final class CalvaRioOverlay {
    static void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft client = Minecraft.getInstance();
        CalvaRioController controller = CalvaRioClient.controller();
        if (!controller.shouldRenderOverlay()) {
            return;
        }

        double alpha = controller.updateAndGetOverlayAlpha();
        // Fade is still advanced before these checks, so a hidden HUD does not freeze the fade.
        if (alpha <= 0.001 || client.player == null || client.screen != null || client.options.hideGui) {
            return;
        }

        String label = controller.zoomLabel();
        int width = client.font.width(label) + 14;
        int height = 17;
        int centerX = graphics.guiWidth() / 2;
        int y = graphics.guiHeight() - 56;
        int x = centerX - width / 2;

        int backgroundAlpha = (int) Math.round(145.0 * alpha);
        int textAlpha = (int) Math.round(255.0 * alpha);
        // Alpha goes in the top byte of the ARGB colour; fully faded in, the box is 145 of 255
        // opaque while the text is solid.
        int background = (backgroundAlpha << 24) | 0x101419;
        int text = (textAlpha << 24) | 0xF4F7FA;

        graphics.fill(x, y, x + width, y + height, background);
        graphics.drawCenteredString(client.font, label, centerX, y + 4, text);
    }

    private CalvaRioOverlay() {
    }
}
