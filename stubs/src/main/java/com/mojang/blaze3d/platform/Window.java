// Stand-in for Blaze3D's Window: a real hidden GLFW window when a display is there, else handle 0.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.system.MemoryUtil;

public final class Window implements AutoCloseable {
    /**
     * GUI scale is fixed at 2 here, while Minecraft sets it through setGuiScale from the options
     * and the window size.
     */
    private static final int GUI_SCALE = 2;
    private final long handle;
    private final int width;
    private final int height;

    public Window(int width, int height) {
        this.width = width;
        this.height = height;
        long created = 0L;
        if (System.getenv("DISPLAY") != null && GLFW.glfwInit()) {
            GLFW.glfwDefaultWindowHints();
            GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
            created = GLFW.glfwCreateWindow(width, height, "Minecraft* 1.20.1", MemoryUtil.NULL, MemoryUtil.NULL);
        }
        handle = created;
    }

    public long m_85439_() {
        return handle;
    }

    public int m_85445_() {
        return width / GUI_SCALE;
    }

    public int m_85446_() {
        return height / GUI_SCALE;
    }

    @Override
    public void close() {
        if (handle != 0L) {
            GLFW.glfwDestroyWindow(handle);
            GLFW.glfwTerminate();
        }
    }
}
