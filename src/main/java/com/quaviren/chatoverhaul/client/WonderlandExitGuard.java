/*
 * Keeps the player from leaving while their dimension's namespace is the_wonderland.
 * updateLeaveButton turns the return-to-menu, disconnect and quit buttons of a pause screen off
 * inside that namespace and back on outside it. interceptWindowClose clears a pending GLFW close
 * request there and opens an alert on a background thread instead. ALERT_OPEN is the only shared
 * state, and it allows at most one alert at a time.
 */
package com.quaviren.chatoverhaul.client;

import com.mojang.blaze3d.platform.Window;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public final class WonderlandExitGuard {
    private static final String WONDERLAND_NAMESPACE = "the_wonderland";
    private static final String ALERT_MESSAGE = "<o>";
    /**
     * This flag is set while an alert thread runs and is cleared in that thread's finally block,
     * so an alert that throws still lets a later close attempt open a new one.
     */
    private static final AtomicBoolean ALERT_OPEN = new AtomicBoolean();

    private WonderlandExitGuard() {
    }

    public static boolean isInsideWonderland() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return false;
        }
        ResourceLocation key = minecraft.f_91074_.m_9236_().m_46472_().m_135782_();
        return WONDERLAND_NAMESPACE.equals(key.m_135827_());
    }

    public static void updateLeaveButton(PauseScreen screen) {
        boolean disabled = isInsideWonderland();
        for (GuiEventListener listener : screen.m_6702_()) {
            // Only buttons whose message is a translatable component are matched by key; a button
            // with plain literal text is left alone.
            if (listener instanceof Button button && button.m_6035_().m_214077_() instanceof TranslatableContents text) {
                String key = text.m_237508_();
                if ("menu.returnToMenu".equals(key)
                        || "menu.disconnect".equals(key)
                        || "menu.quit".equals(key)) {
                    // Outside the namespace disabled is false, so each call sets these buttons
                    // back to active.
                    button.f_93623_ = !disabled;
                }
            }
        }
    }

    public static void interceptWindowClose() {
        if (!isInsideWonderland()) {
            return;
        }
        Window window = Minecraft.m_91087_().m_91268_();
        long handle = window.m_85439_();
        // A zero handle means there is no native window, so GLFW is not queried.
        if (handle != 0L && GLFW.glfwWindowShouldClose(handle)) {
            GLFW.glfwSetWindowShouldClose(handle, false);
            showAlertOnce();
        }
    }

    private static void showAlertOnce() {
        // compareAndSet lets exactly one caller claim the alert, so close attempts made while it
        // is showing are ignored.
        if (!ALERT_OPEN.compareAndSet(false, true)) {
            return;
        }
        Thread alertThread = new Thread(() -> {
            try {
                FakeLwjglAlert.showMessage(ALERT_MESSAGE);
            } catch (Throwable ignored) {
            } finally {
                ALERT_OPEN.set(false);
            }
        }, "DLTCore-WonderlandExitAlert");
        // The thread is a daemon so that an alert still open does not keep the JVM running after
        // the game exits.
        alertThread.setDaemon(true);
        alertThread.start();
    }
}
