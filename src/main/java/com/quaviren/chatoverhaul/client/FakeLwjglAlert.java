package com.quaviren.chatoverhaul.client;

import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * A native message box that looks like an alert from LWJGL itself.
 */
public final class FakeLwjglAlert {
    private FakeLwjglAlert() {
    }

    /**
     * Blocks until the player dismisses the box with its single OK button. On Linux and macOS the
     * box is opened through a shell, so $ and backquotes are dropped before they can expand there.
     */
    public static void showMessage(String message) {
        TinyFileDialogs.tinyfd_messageBox("LWJGL", message.replaceAll("[$`]", ""), "ok", "error", true);
    }
}
