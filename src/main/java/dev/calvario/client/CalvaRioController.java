/*
 * Holds all zoom state, driven from three places: the client tick decides whether zoom is active
 * and handles mouse sensitivity and delayed saving, scroll events change the chosen zoom while the
 * key is held, and the per-frame FOV hook eases the shown zoom toward its target and divides the
 * FOV by it. selectedZoom is what the user picked and animatedZoom is what is rendered; zoom
 * counts as fully off only when inactive with animatedZoom settled at 1. While ownsSensitivity is
 * set, the game option holds a scaled value whose original sits in baseSensitivity.
 */
package dev.calvario.client;

import dev.calvario.config.CalvaRioConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;

final class CalvaRioController {
    private static final double MIN_ZOOM = 1.0;
    private static final double SCROLL_STEP = 1.16;
    private static final double SNAP_EPSILON = 0.0005;

    /**
     * Replaced on first use by ensureInitialized with the saved or default zoom.
     */
    private double selectedZoom = CalvaRioConfig.DEFAULT_ZOOM;
    private double animatedZoom = MIN_ZOOM;
    private double overlayAlpha;
    private boolean active;
    private boolean initialized;
    private long lastAnimationNanos;
    private long lastOverlayNanos;
    /**
     * Negative means no save pending; otherwise the ticks left before LAST_ZOOM is written.
     */
    private int saveDelayTicks = -1;

    private boolean ownsSensitivity;
    private double baseSensitivity;
    private double lastAppliedSensitivity;

    void tick() {
        Minecraft client = Minecraft.getInstance();
        ensureInitialized();
        // Re-clamped every tick because the configured maximum can shrink while running.
        selectedZoom = clamp(selectedZoom, MIN_ZOOM, CalvaRioConfig.MAXIMUM_ZOOM.get());

        active = canZoom(client) && CalvaRioClient.ZOOM_KEY.isDown();
        // Once released and nearly eased out, snap to exactly 1 so the off checks elsewhere become
        // true.
        if (!active && animatedZoom <= MIN_ZOOM + SNAP_EPSILON) {
            animatedZoom = MIN_ZOOM;
        }

        updateSensitivity(client);
        flushSaveDelay();
    }

    void handleScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft client = Minecraft.getInstance();
        ensureInitialized();

        // Outside zoom the event is left alone, so normal scrolling such as hotbar switching still
        // works.
        if (!canZoom(client) || !CalvaRioClient.ZOOM_KEY.isDown() || event.getDeltaY() == 0.0) {
            return;
        }

        double scrollDelta = event.getDeltaY();
        if (CalvaRioConfig.INVERT_SCROLL.get()) {
            scrollDelta = -scrollDelta;
        }
        // Caps a single event at four notches so a fast wheel cannot jump far.
        scrollDelta = clamp(scrollDelta, -4.0, 4.0);

        // Each scroll notch multiplies the zoom, so steps feel even at any level
        selectedZoom *= Math.pow(SCROLL_STEP, scrollDelta);
        // Example: from 4.0 one notch up gives 4.0 × 1.16 = 4.64, stored as 4.6 after rounding.
        selectedZoom = roundToTenth(clamp(selectedZoom, MIN_ZOOM, CalvaRioConfig.MAXIMUM_ZOOM.get()));
        if (selectedZoom < 1.05) {
            selectedZoom = MIN_ZOOM;
        }
        // Setting active here makes the new level show at once, before the next tick recomputes
        // it.
        active = true;
        scheduleSave();
        // Cancelled so the same scroll does not also reach the game.
        event.setCanceled(true);
    }

    void applyFov(ViewportEvent.ComputeFov event) {
        // Clearing the timestamp means the next zoom starts with a fresh frame instead of one huge
        // stale time step.
        if (!active && animatedZoom <= MIN_ZOOM + SNAP_EPSILON) {
            animatedZoom = MIN_ZOOM;
            lastAnimationNanos = 0L;
            return;
        }

        updateAnimation();
        // Example: a 70 degree FOV at zoom 4 becomes 17.5.
        event.setFOV((float) (event.getFOV() / Math.max(MIN_ZOOM, animatedZoom)));
    }

    void cancelForScreen() {
        active = false;
        restoreSensitivity(Minecraft.getInstance());
    }

    void reset() {
        active = false;
        animatedZoom = MIN_ZOOM;
        overlayAlpha = 0.0;
        lastAnimationNanos = 0L;
        lastOverlayNanos = 0L;
        restoreSensitivity(Minecraft.getInstance());
    }

    void onConfigChanged() {
        ensureInitialized();
        selectedZoom = clamp(selectedZoom, MIN_ZOOM, CalvaRioConfig.MAXIMUM_ZOOM.get());
        if (!CalvaRioConfig.SMOOTH_SENSITIVITY.get()) {
            restoreSensitivity(Minecraft.getInstance());
        }
        if (CalvaRioConfig.REMEMBER_LAST_ZOOM.get()) {
            scheduleSave();
        }
    }

    /**
     * Eases the overlay fade toward 1 while active and 0 otherwise, at no less than speed 6 and a
     * quarter faster than the zoom. Example: speed 8 over 0.05 s moves a third of the remaining
     * gap, since 1 − e^−0.4 ≈ 0.33.
     */
    double updateAndGetOverlayAlpha() {
        long now = System.nanoTime();
        if (lastOverlayNanos == 0L) {
            lastOverlayNanos = now;
        }

        // The step is capped at 0.1 s, so after frames with no overlay drawn the stale timestamp
        // only counts as one short step.
        double deltaSeconds = Math.min(0.1, Math.max(0.0, (now - lastOverlayNanos) / 1_000_000_000.0));
        lastOverlayNanos = now;

        double target = active ? 1.0 : 0.0;
        double speed = Math.max(6.0, CalvaRioConfig.ANIMATION_SPEED.get() * 1.25);
        overlayAlpha += (target - overlayAlpha) * (1.0 - Math.exp(-speed * deltaSeconds));
        if (Math.abs(target - overlayAlpha) < 0.002) {
            overlayAlpha = target;
        }

        return overlayAlpha;
    }

    boolean shouldRenderOverlay() {
        return active || overlayAlpha > 0.001;
    }

    String zoomLabel() {
        // Near-whole values drop the decimal: 4.02 shows as 4x, while 4.6 shows as 4.6x.
        double rounded = Math.rint(selectedZoom);
        if (Math.abs(selectedZoom - rounded) < 0.05) {
            return String.format(Locale.ROOT, "%.0fx", rounded);
        }
        return String.format(Locale.ROOT, "%.1fx", selectedZoom);
    }

    /**
     * Runs once, on the first tick, scroll or config change, and picks the remembered zoom if that
     * option is on.
     */
    private void ensureInitialized() {
        if (initialized) {
            return;
        }

        selectedZoom = CalvaRioConfig.REMEMBER_LAST_ZOOM.get() ? CalvaRioConfig.LAST_ZOOM.get() : CalvaRioConfig.DEFAULT_ZOOM;
        selectedZoom = clamp(selectedZoom, MIN_ZOOM, CalvaRioConfig.MAXIMUM_ZOOM.get());
        initialized = true;
    }

    /**
     * Zoom needs a player in a world, no open screen and a focused window.
     */
    private boolean canZoom(Minecraft client) {
        return client.player != null
                && client.level != null
                && client.screen == null
                && client.isWindowActive();
    }

    private void updateAnimation() {
        long now = System.nanoTime();
        // The first frame only records the time; easing starts on the next one.
        if (lastAnimationNanos == 0L) {
            lastAnimationNanos = now;
            return;
        }

        double deltaSeconds = Math.min(0.1, Math.max(0.0, (now - lastAnimationNanos) / 1_000_000_000.0));
        lastAnimationNanos = now;

        // Frame-rate independent exponential easing toward the target zoom
        double target = active ? selectedZoom : MIN_ZOOM;
        double speed = CalvaRioConfig.ANIMATION_SPEED.get();
        // Example: speed 10 over a 16 ms frame moves 1 − e^−0.16 ≈ 15% of the gap, so from 1
        // toward 4 the zoom gains about 0.44.
        animatedZoom += (target - animatedZoom) * (1.0 - Math.exp(-speed * deltaSeconds));
        if (Math.abs(target - animatedZoom) < SNAP_EPSILON) {
            animatedZoom = target;
        }
    }

    private void updateSensitivity(Minecraft client) {
        // Sensitivity is only borrowed while some zoom is visible and the option is on.
        if ((!active && animatedZoom <= MIN_ZOOM + SNAP_EPSILON) || !CalvaRioConfig.SMOOTH_SENSITIVITY.get()) {
            restoreSensitivity(client);
            return;
        }

        double currentSensitivity = client.options.sensitivity().get();
        if (!ownsSensitivity) {
            baseSensitivity = currentSensitivity;
            ownsSensitivity = true;
        } else if (Math.abs(currentSensitivity - lastAppliedSensitivity) > 0.000001) {
            // The user changed the sensitivity while zoomed; adopt it as the new base
            baseSensitivity = currentSensitivity;
        }

        double zoomFactor = Math.max(MIN_ZOOM, animatedZoom);
        // Square-root scaling: base 0.5 at zoom 4 gives 0.25, softer than dividing by the zoom
        // itself.
        double adjusted = baseSensitivity / Math.sqrt(zoomFactor);
        // Kept within the option's 0 to 1 range.
        adjusted = clamp(adjusted, 0.0, 1.0);
        client.options.sensitivity().set(adjusted);
        lastAppliedSensitivity = adjusted;
    }

    private void restoreSensitivity(Minecraft client) {
        if (!ownsSensitivity) {
            return;
        }

        // Only restore if nobody else has changed the value since it was applied
        double currentSensitivity = client.options.sensitivity().get();
        // A value that differs from the one last applied is left as is; either way ownership is
        // dropped.
        if (Math.abs(currentSensitivity - lastAppliedSensitivity) <= 0.000001) {
            client.options.sensitivity().set(baseSensitivity);
        }
        ownsSensitivity = false;
    }

    private void scheduleSave() {
        if (CalvaRioConfig.REMEMBER_LAST_ZOOM.get()) {
            // Each scroll restarts the 20-tick countdown, so one save happens about a second after
            // scrolling stops.
            saveDelayTicks = 20;
        }
    }

    private void flushSaveDelay() {
        if (saveDelayTicks < 0) {
            return;
        }

        saveDelayTicks--;
        if (saveDelayTicks > 0) {
            return;
        }

        saveDelayTicks = -1;
        // Saving is skipped if the option was turned off meanwhile or the spec is not loaded yet.
        if (CalvaRioConfig.REMEMBER_LAST_ZOOM.get() && CalvaRioConfig.SPEC.isLoaded()) {
            CalvaRioConfig.LAST_ZOOM.set(selectedZoom);
            CalvaRioConfig.SPEC.save();
        }
    }

    private static double roundToTenth(double value) {
        return Math.round(value * 10.0) / 10.0;
    }

    private static double clamp(double value, double minimum, double maximum) {
        return Math.max(minimum, Math.min(maximum, value));
    }
}
