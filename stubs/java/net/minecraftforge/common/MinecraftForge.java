// Stand-in for Forge's MinecraftForge: the game bus and the config screen registration.
package net.minecraftforge.common;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();
    private static Function<Screen, Screen> configScreenFactory;

    public static void registerConfigScreen(Function<Screen, Screen> factory) {
        configScreenFactory = factory;
    }

    /** What the mods list's Config button opens: the registered screen, with the list as parent. */
    public static Screen createConfigScreen(Screen parent) {
        return configScreenFactory.apply(parent);
    }

    private MinecraftForge() {
    }
}
