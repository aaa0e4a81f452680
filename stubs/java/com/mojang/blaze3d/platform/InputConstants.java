// Stand-in for Minecraft's input constants: only the key the mod binds.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static final int KEY_Z = 90;

    public enum Type {
        KEYSYM
    }

    private InputConstants() {
    }
}
