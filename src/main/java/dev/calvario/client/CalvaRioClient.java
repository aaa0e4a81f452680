/*
 * Wires the zoom feature into Forge: key mapping and HUD overlay registration go on the mod bus,
 * while client tick, mouse scroll, FOV computation, screen opening and logout events on the game
 * bus are forwarded to one shared controller. Each handler only forwards, so all zoom state lives
 * in that single static controller, which the overlay reaches through controller(). Config edits
 * made elsewhere reach it through notifyConfigChanged, and the config screen factory is registered
 * last.
 */
package dev.calvario.client;

import com.mojang.blaze3d.platform.InputConstants;

import dev.calvario.CalvaRioMod;
import dev.calvario.client.gui.CalvaRioConfigScreen;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class CalvaRioClient {
    private static final ResourceLocation OVERLAY_ID = ResourceLocation.fromNamespaceAndPath(
            CalvaRioMod.MOD_ID, "zoom_level");
    private static final CalvaRioController CONTROLLER = new CalvaRioController();

    /**
     * Defaults to Z and only counts in the in-game context; the controller polls isDown() on each
     * tick and scroll, so holding the key is what turns zoom on.
     */
    public static final KeyMapping ZOOM_KEY = new KeyMapping(
            "key.calvario.zoom",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_Z,
            "key.categories.calvario");

    public static void initialize(IEventBus modBus) {
        modBus.addListener(CalvaRioClient::registerKeyMappings);
        modBus.addListener(CalvaRioClient::registerOverlay);

        IEventBus gameBus = MinecraftForge.EVENT_BUS;
        gameBus.addListener(CalvaRioClient::onClientTick);
        gameBus.addListener(CalvaRioClient::onMouseScroll);
        gameBus.addListener(CalvaRioClient::onComputeFov);
        gameBus.addListener(CalvaRioClient::onScreenOpening);
        gameBus.addListener(CalvaRioClient::onLogout);

        MinecraftForge.registerConfigScreen(CalvaRioConfigScreen::new);
    }

    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ZOOM_KEY);
    }

    private static void registerOverlay(AddGuiOverlayLayersEvent event) {
        event.getLayeredDraw().add(OVERLAY_ID, CalvaRioOverlay::render);
    }

    private static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        CONTROLLER.tick();
    }

    private static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        CONTROLLER.handleScroll(event);
    }

    private static void onComputeFov(ViewportEvent.ComputeFov event) {
        CONTROLLER.applyFov(event);
    }

    private static void onScreenOpening(ScreenEvent.Opening event) {
        // Opening events with a null new screen are ignored; only a real screen cancels zoom and
        // gives the mouse sensitivity back.
        if (event.getNewScreen() != null) {
            CONTROLLER.cancelForScreen();
        }
    }

    /**
     * Clears animation, fade and borrowed sensitivity so nothing carries over into the next
     * session; the selected zoom is kept.
     */
    private static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        CONTROLLER.reset();
    }

    /**
     * Package-private so the overlay shares this exact instance and sees the same active and alpha
     * state.
     */
    static CalvaRioController controller() {
        return CONTROLLER;
    }

    public static void notifyConfigChanged() {
        CONTROLLER.onConfigChanged();
    }

    private CalvaRioClient() {
    }
}
