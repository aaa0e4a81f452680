// Stand-in for the Minecraft client: the game state the mod reads, set by the (example) host.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Options options = new Options();
    public final Font font = new Font();
    /** The scaled GUI size: an 854x480 window at GUI scale 2. */
    public final int guiWidth = 427;
    public final int guiHeight = 240;
    /** The player and level are only present or absent here. */
    public Object player;
    public Object level;
    public Screen screen;
    public boolean windowActive = true;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    public void setScreen(Screen screen) {
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Opening(screen));
        this.screen = screen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }
}
