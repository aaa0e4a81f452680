/*
 * An in-game settings screen for the five user-facing zoom options. The constructor copies the
 * stored config values into plain fields. Two sliders and three on/off buttons edit only those
 * fields. Nothing reaches the config until Done is pressed, which writes every field back, saves
 * the spec if it is loaded, notifies the client and returns to the parent screen. Closing any
 * other way goes straight back to the parent and drops the edits.
 */
package dev.calvario.client.gui;

import dev.calvario.client.CalvaRioClient;
import dev.calvario.config.CalvaRioConfig;

import java.util.Locale;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleFunction;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class CalvaRioConfigScreen extends Screen {
    private final Screen parent;
    private int maximumZoom;
    private double animationSpeed;
    private boolean smoothSensitivity;
    private boolean invertScroll;
    private boolean rememberLastZoom;

    public CalvaRioConfigScreen(Screen parent) {
        super(Component.translatable("calvario.config.title"));
        this.parent = parent;
        // Loading happens here rather than in init, because init runs again on resize and on
        // rebuildWidgets, and reloading there would wipe unsaved edits.
        loadValues();
    }

    @Override
    protected void init() {
        // Places the 200-pixel-wide widget column centred on screen, and starts it 92 pixels above
        // the vertical middle.
        int left = this.width / 2 - 100;
        int top = this.height / 2 - 92;

        // The slider range 10 to 100 matches the range the config allows. The chosen value is
        // rounded to a whole multiplier, so a raw 54.6 is stored and shown as 55x.
        this.addRenderableWidget(new ValueSlider(left, top, 200, 20, 10.0, 100.0, this.maximumZoom,
                value -> this.maximumZoom = (int) Math.round(value),
                value -> Component.translatable("calvario.config.maximum_zoom", (int) Math.round(value) + "x")));
        // Stores the speed rounded to one decimal: 12.34 becomes 123.4, which rounds to 123 and
        // then gives 12.3.
        this.addRenderableWidget(new ValueSlider(left, top + 24, 200, 20, 1.0, 30.0, this.animationSpeed,
                value -> this.animationSpeed = Math.round(value * 10.0) / 10.0,
                value -> Component.translatable("calvario.config.animation_speed", String.format(Locale.ROOT, "%.1f", value))));

        this.addRenderableWidget(toggleButton(left, top + 52, "calvario.config.smooth_sensitivity",
                this.smoothSensitivity, value -> this.smoothSensitivity = value));
        this.addRenderableWidget(toggleButton(left, top + 76, "calvario.config.invert_scroll",
                this.invertScroll, value -> this.invertScroll = value));
        this.addRenderableWidget(toggleButton(left, top + 100, "calvario.config.remember_last",
                this.rememberLastZoom, value -> this.rememberLastZoom = value));

        this.addRenderableWidget(Button.builder(Component.translatable("controls.reset"), button -> {
            this.maximumZoom = CalvaRioConfig.DEFAULT_MAX_ZOOM;
            this.animationSpeed = CalvaRioConfig.DEFAULT_ANIMATION_SPEED;
            this.smoothSensitivity = true;
            this.invertScroll = false;
            this.rememberLastZoom = true;
            // The sliders and toggles captured their starting values when they were built, so they
            // are rebuilt to show the reset fields. The stored config stays unchanged until Done.
            this.rebuildWidgets();
        }).bounds(left, top + 132, 98, 20).build());

        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.saveAndClose())
                .bounds(left + 102, top + 132, 98, 20).build());
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 118, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Escape also comes through here, so leaving this way discards edits instead of saving
        // them.
        this.minecraft.setScreen(this.parent);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    /**
     * The one-element array carries the button's own on/off state between clicks. Each click flips
     * it, passes it to the setter that writes the screen field, and relabels the button.
     */
    private Button toggleButton(int x, int y, String messageKey, boolean initial, BooleanSetter setter) {
        // Mutable holder so the click handler can flip the state
        boolean[] state = {initial};
        return Button.builder(toggleLabel(messageKey, initial), button -> {
            state[0] = !state[0];
            setter.set(state[0]);
            button.setMessage(toggleLabel(messageKey, state[0]));
        }).bounds(x, y, 200, 20).build();
    }

    private static Component toggleLabel(String messageKey, boolean on) {
        return Component.translatable(messageKey,
                Component.translatable(on ? "options.on" : "options.off"));
    }

    private void loadValues() {
        this.maximumZoom = CalvaRioConfig.MAXIMUM_ZOOM.get();
        this.animationSpeed = CalvaRioConfig.ANIMATION_SPEED.get();
        this.smoothSensitivity = CalvaRioConfig.SMOOTH_SENSITIVITY.get();
        this.invertScroll = CalvaRioConfig.INVERT_SCROLL.get();
        this.rememberLastZoom = CalvaRioConfig.REMEMBER_LAST_ZOOM.get();
    }

    private void saveAndClose() {
        CalvaRioConfig.MAXIMUM_ZOOM.set(this.maximumZoom);
        CalvaRioConfig.ANIMATION_SPEED.set(this.animationSpeed);
        CalvaRioConfig.SMOOTH_SENSITIVITY.set(this.smoothSensitivity);
        CalvaRioConfig.INVERT_SCROLL.set(this.invertScroll);
        CalvaRioConfig.REMEMBER_LAST_ZOOM.set(this.rememberLastZoom);
        // The new values are always set in memory, but they are only written out when the spec
        // reports that it is loaded.
        if (CalvaRioConfig.SPEC.isLoaded()) {
            CalvaRioConfig.SPEC.save();
        }
        // Listeners are notified after the values are set, so they read the new settings.
        CalvaRioClient.notifyConfigChanged();
        this.onClose();
    }

    @FunctionalInterface
    private interface BooleanSetter {
        void set(boolean value);
    }

    private static final class ValueSlider extends AbstractSliderButton {
        private final double minimum;
        private final double maximum;
        private final DoubleConsumer setter;
        private final DoubleFunction<Component> labelFactory;

        private ValueSlider(int x, int y, int width, int height, double minimum, double maximum, double initialValue,
                DoubleConsumer setter, DoubleFunction<Component> labelFactory) {
            // The starting value is turned into the slider's 0..1 position. For example, a speed
            // of 10 in the 1..30 range gives 9/29, about 0.31.
            super(x, y, width, height, Component.empty(), (initialValue - minimum) / (maximum - minimum));
            this.minimum = minimum;
            this.maximum = maximum;
            this.setter = setter;
            this.labelFactory = labelFactory;
            // Called here because labelFactory is still null while the superclass constructor
            // runs, so the real label can only be built once the fields are assigned.
            this.updateMessage();
        }

        @Override
        protected void updateMessage() {
            this.setMessage(this.labelFactory.apply(this.actualValue()));
        }

        @Override
        protected void applyValue() {
            // Runs when the user moves the slider. It pushes the mapped value into the screen
            // field and refreshes the label.
            this.setter.accept(this.actualValue());
            this.updateMessage();
        }

        // Maps the slider's 0..1 position onto the configured range
        private double actualValue() {
            // For example, position 0.5 on the 10..100 slider gives 10 + 0.5 * 90 = 55.
            return this.minimum + this.value * (this.maximum - this.minimum);
        }
    }
}
