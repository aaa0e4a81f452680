/*
 * Loads the mod through the example host once for the whole class, in a JUnit temporary game
 * folder, then checks each feature by holding or releasing the zoom key and running ticks, frames
 * and scrolls. It reads back the FOV, the mouse sensitivity, the draw calls the stub renderer
 * prints and the written config file. The host, client and config path are static and shared by
 * every test, so reset() puts back the config values, the world, the zoom level and the
 * sensitivity before each one. label() and drawn() turn a frame's printed output into strings the
 * tests search.
 */
package dev.calvario;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.platform.InputConstants;

import dev.calvario.client.CalvaRioClient;
import dev.calvario.config.CalvaRioConfig;

import example.ExampleHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as the example host loads and drives it, once for all tests, in a temporary game folder. */
class CalvaRioModTest {
    /**
     * Swallows the host's printed output where a test needs only the FOV that frames returns.
     */
    private static final PrintStream NOWHERE = new PrintStream(OutputStream.nullOutputStream());
    /**
     * The mod's own mapping, which the registration test finds as the only entry in the options,
     * so setDown here changes the key state the mod reads.
     */
    private static final KeyMapping KEY = CalvaRioClient.ZOOM_KEY;
    // The config screen's widgets at the stand-in's 427x240 GUI size.
    private static final int[] MAXIMUM_ZOOM_LEFT_END = {117, 38};
    private static final int[] INVERT_SCROLL = {150, 110};
    private static final int[] RESET = {160, 170};
    private static final int[] DONE = {260, 170};

    /**
     * Static because the host loads the mod only once, in load(), so the config file in this
     * folder lasts from one test to the next.
     */
    @TempDir
    static Path gameDirectory;
    static ExampleHost host;
    static Minecraft client;
    static Path configFile;

    @BeforeAll
    static void load() {
        // Building the host loads the mod and its config, registers the key and the overlay, and
        // joins a world, with its key listing sent to NOWHERE.
        host = new ExampleHost(gameDirectory, NOWHERE);
        client = host.client;
        configFile = gameDirectory.resolve("config/calvario-client.toml");
    }

    /** Default settings, in a world, unzoomed, sensitivity 0.5, the zoom level at 10x. */
    @BeforeEach
    void reset() {
        client.setScreen(null);
        client.options.hideGui = false;
        CalvaRioConfig.SMOOTH_SENSITIVITY.set(true);
        CalvaRioConfig.INVERT_SCROLL.set(false);
        CalvaRioConfig.MAXIMUM_ZOOM.set(10);
        // A previous test may have logged out, so the world is joined before the scrolls below.
        host.join();
        KEY.setDown(true);
        // Sixteen notches, four per event, each multiply the level by about 1.16 (10x becomes
        // 11.6x below), about 10.7 times in all, so from the default 5x, or any level above 1x,
        // the zoom ends clamped at the temporary maximum of 10.
        for (int i = 0; i < 4; i++) {
            host.scroll(4);
        }
        KEY.setDown(false);
        // Raising the maximum back to its default leaves the level at 10.
        CalvaRioConfig.MAXIMUM_ZOOM.set(100);
        // Logging out ends any zoom still easing and restores the FOV and sensitivity; the join
        // then puts the player back.
        host.logout();
        host.join();
        // Set last, so a sensitivity a test changed, such as 0.4, does not carry into the next
        // test.
        client.options.sensitivity().set(0.5);
    }

    @Test
    void loadWritesTheConfigFileWithItsDefaultsAndComments() throws IOException {
        Files.delete(configFile);
        // With the file deleted, loading writes it afresh, so the header comment and each default
        // must appear in it.
        host.context.loadConfigs();
        String toml = Files.readString(configFile);
        for (String line : List.of("#Smart Zoom client settings", "[zoom]", "maximumZoom = 100", "animationSpeed = 10.0",
                "smoothSensitivity = true", "invertScrollDirection = false", "rememberLastZoom = true", "lastZoom = 5.0")) {
            assertTrue(toml.contains(line), line);
        }
    }

    @Test
    void zoomKeyIsRegisteredOnZWithItsName() {
        assertEquals(List.of(KEY), client.options.keyMappings);
        assertEquals(InputConstants.KEY_Z, KEY.getKeyCode());
        assertEquals("Zoom", Component.translatable(KEY.getName()).getString());
        assertEquals("Smart Zoom", Component.translatable(KEY.getCategory()).getString());
    }

    @Test
    void holdingTheKeyEasesTheFovToFovOverZoomAndBack() {
        KEY.setDown(true);
        // The tick lets the mod take in the key; three frames (about 48 ms) later the FOV must lie
        // strictly between 70 and 70 / 10, and after 60 more frames it settles at 7.
        host.ticks(1);
        float easing = host.frames(3, NOWHERE);
        assertTrue(easing < 70.0F && easing > 7.0F, "eases, not jumps: " + easing);
        assertEquals(7.0, host.frames(60, NOWHERE), 0.05);
        KEY.setDown(false);
        host.ticks(1);
        assertEquals(70.0, host.frames(60, NOWHERE), 0.05);
    }

    @Test
    void scrollWithTheKeyChangesTheZoomAndIsConsumed() {
        KEY.setDown(true);
        // With the key held, the scroll is consumed and one notch takes 10x to 11.6x.
        assertTrue(host.scroll(1));
        assertEquals("11.6x", label());
        KEY.setDown(false);
        // Once the key is released, the scroll goes to the game and the level stays at 11.6x.
        assertFalse(host.scroll(1));
        KEY.setDown(true);
        assertEquals("11.6x", label());
    }

    @Test
    void zoomingLowersTheSensitivityAndGivesItBack() {
        zoom(true);
        // The sensitivity is divided by the square root of the zoom: 0.5 / sqrt(10) is about
        // 0.158.
        assertEquals(0.5 / Math.sqrt(10.0), sensitivity(), 1e-3);
        zoom(false);
        assertEquals(0.5, sensitivity());
    }

    @Test
    void overlayShowsTheZoomLevelUnlessTheHudIsHidden() {
        zoom(true);
        String frame = drawn();
        // The box spans x 197 to 229 around 213, half of the 427-wide GUI, and the label is
        // centred on the same x.
        assertTrue(frame.contains("fill 197,184 to 229,201 #91101419"), frame);
        assertTrue(frame.contains("text \"10x\" centred at 213,188 #FFF4F7FA"), frame);
        client.options.hideGui = true;
        assertEquals("", drawn());
        client.options.hideGui = false;
        client.player = null;
        assertEquals("", drawn());
    }

    @Test
    void zoomIsRememberedTwentyTicksAfterTheLastChange() throws IOException {
        // Twenty ticks first, so the change made in reset() is already saved and the file reads
        // 10.0 until the new value is due.
        host.ticks(20);
        KEY.setDown(true);
        host.scroll(1);
        host.ticks(19);
        assertTrue(Files.readString(configFile).contains("lastZoom = 10.0"));
        host.ticks(1);
        assertTrue(Files.readString(configFile).contains("lastZoom = 11.6"));
        CalvaRioConfig.LAST_ZOOM.set(1.0);
        // Reloading reads the file over the in-memory 1.0, which shows that 11.6 reached the disk.
        host.context.loadConfigs();
        assertEquals(11.6, CalvaRioConfig.LAST_ZOOM.get());
    }

    @Test
    void openingAScreenOrLoggingOutEndsTheZoom() {
        zoom(true);
        // Any screen will do, and an anonymous subclass is used because Screen is abstract; the
        // sensitivity comes back at once, before any tick.
        client.setScreen(new Screen(Component.empty()) {
        });
        assertEquals(0.5, sensitivity());
        host.ticks(1);
        // The FOV eases back after the next tick rather than jumping.
        assertEquals(70.0, host.frames(60, NOWHERE), 0.05);
        client.setScreen(null);
        zoom(true);
        host.logout();
        host.join();
        // After logging out, a single frame is already at 70, so the zoom ends with no easing.
        assertEquals(70.0, host.frames(1, NOWHERE));
        assertEquals(0.5, sensitivity());
    }

    @Test
    void configScreenShowsItsLabelsSavesOnDoneAndDiscardsOnEscape() throws IOException {
        client.setScreen(MinecraftForge.createConfigScreen(null));
        String screen = drawn();
        for (String label : List.of("Smart Zoom", "Maximum Zoom: 100x", "Animation Speed: 10.0", "Smooth Sensitivity: ON",
                "Invert Scroll: OFF", "Remember Last Zoom: ON", "Reset", "Done")) {
            assertTrue(screen.contains("\"" + label + "\""), label);
        }
        click(INVERT_SCROLL);
        // Escape closes the screen without applying the toggled value.
        client.screen.keyPressed(Screen.KEY_ESCAPE, 0, 0);
        assertNull(client.screen);
        assertFalse(CalvaRioConfig.INVERT_SCROLL.get());

        client.setScreen(MinecraftForge.createConfigScreen(null));
        click(INVERT_SCROLL);
        click(DONE);
        assertNull(client.screen);
        assertTrue(CalvaRioConfig.INVERT_SCROLL.get());
        assertTrue(Files.readString(configFile).contains("invertScrollDirection = true"));
    }

    @Test
    void scrollIsCappedAtFourNotchesClampedToTheMaximumAndInvertible() {
        KEY.setDown(true);
        // Ten notches count as four: 10 x 1.16^4 is about 18.1.
        host.scroll(10);
        assertEquals("18.1x", label());
        CalvaRioConfig.MAXIMUM_ZOOM.set(20);
        // Four more notches would give about 32.8, which is clamped to the new maximum of 20.
        host.scroll(4);
        assertEquals("20x", label());
        CalvaRioConfig.INVERT_SCROLL.set(true);
        // With inversion on, an upward notch zooms out: 20 / 1.16 is about 17.2.
        host.scroll(1);
        assertEquals("17.2x", label());
    }

    @Test
    void sensitivityChangedByTheUserIsKeptAndLeftAloneWithSmoothingOff() {
        zoom(true);
        client.options.sensitivity().set(0.3);
        // A value the user sets while zoomed becomes the new base on the next tick and is then
        // divided by sqrt(10).
        host.ticks(1);
        assertEquals(0.3 / Math.sqrt(10.0), sensitivity(), 1e-3);
        client.options.sensitivity().set(0.4);
        // Ending the zoom restores the user's latest value, 0.4, not the one from before zooming.
        client.setScreen(new Screen(Component.empty()) {
        });
        assertEquals(0.4, sensitivity());
        client.setScreen(null);
        CalvaRioConfig.SMOOTH_SENSITIVITY.set(false);
        // With smoothing off, zooming leaves the sensitivity at 0.4.
        zoom(true);
        assertEquals(0.4, sensitivity());
    }

    @Test
    void resetShowsTheDefaultsAndDoneWithALowerMaximumClampsTheZoom() {
        KEY.setDown(true);
        // The key stays held through the screen, and four notches take the level to about 18.1.
        host.scroll(4);
        client.setScreen(MinecraftForge.createConfigScreen(null));
        click(INVERT_SCROLL);
        click(MAXIMUM_ZOOM_LEFT_END);
        assertTrue(drawn().contains("\"Maximum Zoom: 10x\""));
        // Reset changes only what the screen shows; the next click sets the maximum to 10 again,
        // and the invert toggle stays at its default.
        click(RESET);
        String screen = drawn();
        assertTrue(screen.contains("\"Maximum Zoom: 100x\"") && screen.contains("\"Invert Scroll: OFF\""), screen);
        click(MAXIMUM_ZOOM_LEFT_END);
        click(DONE);
        assertEquals(10, CalvaRioConfig.MAXIMUM_ZOOM.get());
        assertFalse(CalvaRioConfig.INVERT_SCROLL.get());
        // On the next tick the held 18.1x is clamped to the new maximum, so the overlay shows 10x.
        host.ticks(1);
        assertEquals("10x", label());
    }

    private static void zoom(boolean in) {
        // The first tick takes in the key, 90 frames (about 1.4 s) let the easing finish, and one
        // more tick follows before callers read the FOV or the sensitivity.
        KEY.setDown(in);
        host.ticks(1);
        host.frames(90, NOWHERE);
        host.ticks(1);
    }

    private static double sensitivity() {
        return client.options.sensitivity().get();
    }

    private static void click(int[] point) {
        // Left button; the stub screen hands the click to the first widget whose box contains the
        // point.
        client.screen.mouseClicked(point[0], point[1], 0);
    }

    /** What the second of two frames draws. */
    private static String drawn() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The host prints only the last frame to out, so this captures the second of the two
        // frames.
        host.frames(2, new PrintStream(out, true));
        return out.toString();
    }

    /** The zoom level the overlay shows. */
    private static String label() {
        // Takes the first drawn text line, which with no screen open is the overlay's label; when
        // no text is drawn the result is empty.
        Matcher text = Pattern.compile("text \"(.*)\"").matcher(drawn());
        return text.find() ? text.group(1) : "";
    }
}
