/*
 * Builds the client config spec once, in a static initializer. It defines six entries under a zoom
 * section and exposes each one through a static value handle. The default constants are public so
 * the settings screen can reuse them when resetting.
 */
package dev.calvario.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CalvaRioConfig {
    public static final int DEFAULT_MAX_ZOOM = 100;
    public static final double DEFAULT_ANIMATION_SPEED = 10.0;
    /**
     * Default for the remembered zoom level, which sits inside the 1 to 100 range of lastZoom.
     */
    public static final double DEFAULT_ZOOM = 5.0;

    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue MAXIMUM_ZOOM;
    public static final ForgeConfigSpec.DoubleValue ANIMATION_SPEED;
    public static final ForgeConfigSpec.BooleanValue SMOOTH_SENSITIVITY;
    public static final ForgeConfigSpec.BooleanValue INVERT_SCROLL;
    public static final ForgeConfigSpec.BooleanValue REMEMBER_LAST_ZOOM;
    public static final ForgeConfigSpec.DoubleValue LAST_ZOOM;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Every entry defined between this push and the pop is stored under the zoom section. The
        // pop must come before build.
        builder.comment("Smart Zoom client settings").push("zoom");
        MAXIMUM_ZOOM = builder
                .comment("Maximum selectable zoom multiplier (10x to 100x).")
                .defineInRange("maximumZoom", DEFAULT_MAX_ZOOM, 10, 100);
        ANIMATION_SPEED = builder
                .comment("Speed of the zoom-in and zoom-out animation.")
                .defineInRange("animationSpeed", DEFAULT_ANIMATION_SPEED, 1.0, 30.0);
        SMOOTH_SENSITIVITY = builder
                .comment("Automatically lower mouse sensitivity while zoomed.")
                .define("smoothSensitivity", true);
        INVERT_SCROLL = builder
                .comment("Reverse the scroll direction used to change zoom level.")
                .define("invertScrollDirection", false);
        REMEMBER_LAST_ZOOM = builder
                .comment("Restore the last selected zoom level after restarting Minecraft.")
                .define("rememberLastZoom", true);
        // The settings screen never edits this entry. Its upper bound of 100 matches the top of
        // the maximumZoom range.
        LAST_ZOOM = builder
                .comment("Internal remembered zoom level. Change it in-game with Z + scroll.")
                .defineInRange("lastZoom", DEFAULT_ZOOM, 1.0, 100.0);
        builder.pop();
        SPEC = builder.build();
    }

    /**
     * Private so the class serves only as a holder for the static spec and values.
     */
    private CalvaRioConfig() {
    }
}
