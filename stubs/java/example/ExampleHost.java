// The example host: stands in for Forge's mod loader and the game's loop, so the mod can run here.
// It loads the mod as Forge does, then reads commands from standard input (see the README).
package example;

import dev.calvario.CalvaRioMod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.NoSuchElementException;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ExampleHost {
    private static final float BASE_FOV = 70.0F;
    private static final PrintStream NOWHERE = new PrintStream(OutputStream.nullOutputStream());

    public final Minecraft client = Minecraft.getInstance();
    public final FMLJavaModLoadingContext context;
    private final LayeredDraw layers = new LayeredDraw();

    /** Loads the mod from the game folder as Forge does, and puts the player in a world. */
    public ExampleHost(Path gameDirectory, PrintStream out) {
        context = new FMLJavaModLoadingContext(CalvaRioMod.MOD_ID, gameDirectory);
        new CalvaRioMod(context);
        context.loadConfigs();
        context.getModEventBus().post(new RegisterKeyMappingsEvent(client.options));
        context.getModEventBus().post(new AddGuiOverlayLayersEvent(layers));
        for (KeyMapping key : client.options.keyMappings) {
            out.printf("key %s: \"%s\" in \"%s\", bound to %c%n", key.getName(),
                    Component.translatable(key.getName()), Component.translatable(key.getCategory()), key.getKeyCode());
        }
        join();
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.strip().equals("quit"); line = input.readLine()) {
            host.command(line.strip().split("\\s+"), System.out);
        }
    }

    public void command(String[] words, PrintStream out) {
        try {
            switch (words[0]) {
                case "press", "release" -> {
                    KeyMapping key = client.options.keyMappings.stream()
                            .filter(mapping -> mapping.getName().equals(words[1])).findFirst().orElseThrow();
                    key.setDown(words[0].equals("press"));
                    out.println(key.getName() + (key.isDown() ? " down" : " up"));
                }
                case "scroll" -> out.println(scroll(Double.parseDouble(words[1]))
                        ? "scroll consumed by the mod" : "scroll went to the game");
                case "tick" -> out.println(ticks(count(words)) + " ticks");
                case "frame" -> out.printf("FOV %.2f%n", frames(count(words), out));
                case "sensitivity" -> {
                    if (words.length > 1) {
                        client.options.sensitivity().set(Double.parseDouble(words[1]));
                    }
                    out.printf("sensitivity %.4f%n", client.options.sensitivity().get());
                }
                case "f1" -> {
                    client.options.hideGui = !client.options.hideGui;
                    out.println(client.options.hideGui ? "HUD hidden" : "HUD shown");
                }
                case "config", "click", "escape" -> {
                    if (words[0].equals("config")) {
                        client.setScreen(MinecraftForge.createConfigScreen(client.screen));
                    } else if (client.screen != null && words[0].equals("click")) {
                        client.screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
                    } else if (client.screen != null) {
                        client.screen.keyPressed(Screen.KEY_ESCAPE, 0, 0);
                    }
                    if (client.screen == null) {
                        out.println("no screen open");
                    } else {
                        client.screen.render(new GuiGraphics(client.guiWidth, client.guiHeight, out), 0, 0, 1.0F);
                    }
                }
                case "logout", "join" -> {
                    if (words[0].equals("join")) {
                        join();
                    } else {
                        logout();
                    }
                    out.println(client.player != null ? "in a world" : "logged out");
                }
                default -> throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException | NoSuchElementException e) {
            out.println("commands: press KEY, release KEY, scroll N, tick [N], frame [N], sensitivity [V], f1,"
                    + " config, click X Y, escape, logout, join, quit");
        }
    }

    public int ticks(int count) {
        for (int i = 0; i < count; i++) {
            // Only the Post phase is posted here, whereas Forge's client loop also posts
            // ClientTickEvent.Pre before each tick.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent.Post());
        }
        return count;
    }

    /** Whether the mod consumed the scroll; if not, it goes to the game. */
    public boolean scroll(double notches) {
        return MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(notches));
    }

    /** Frames about 16 ms apart: the FOV, then the HUD layers and the open screen; the last is drawn to out. */
    public float frames(int count, PrintStream out) {
        float fov = BASE_FOV;
        for (int frame = 1; frame <= count; frame++) {
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Each frame starts the FOV event from the fixed 70, whereas the game starts it from
            // the player's FOV option.
            ViewportEvent.ComputeFov event = new ViewportEvent.ComputeFov(BASE_FOV);
            MinecraftForge.EVENT_BUS.post(event);
            fov = event.getFOV();
            GuiGraphics graphics = new GuiGraphics(client.guiWidth, client.guiHeight, frame == count ? out : NOWHERE);
            layers.render(graphics, DeltaTracker.ONE);
            if (client.screen != null) {
                client.screen.render(graphics, 0, 0, 1.0F);
            }
        }
        return fov;
    }

    public void join() {
        // Joining only sets the player and level to plain objects and posts no login event, unlike
        // the real client, where Forge posts ClientPlayerNetworkEvent.LoggingIn.
        client.player = new Object();
        client.level = new Object();
    }

    public void logout() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        client.player = null;
        client.level = null;
    }

    private static int count(String[] words) {
        return words.length > 1 ? Integer.parseInt(words[1]) : 1;
    }
}
