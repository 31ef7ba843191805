package com.quaviren.chatoverhaul.client;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * A native message box that looks like an alert from LWJGL itself.
 */
public final class FakeLwjglAlert {
    private FakeLwjglAlert() {
    }

    /**
     * Blocks until the player dismisses the box with its single OK button.
     */
    public static void showMessage(String message) {
        TinyFileDialogs.tinyfd_messageBox("LWJGL", message, "ok", "error", true);
    }
}
