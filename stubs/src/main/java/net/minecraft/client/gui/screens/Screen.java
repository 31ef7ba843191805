// Stand-in for Minecraft's Screen: widgets made in init, drawn in render.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class Screen {
    private final List<GuiEventListener> children = new ArrayList<>();
    protected Minecraft f_96541_;

    public List<? extends GuiEventListener> m_6702_() {
        return children;
    }

    protected <T extends GuiEventListener> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    public final void init(Minecraft minecraft) {
        f_96541_ = minecraft;
        children.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    /**
     * Draws nothing here, while Minecraft's render draws each added renderable widget.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
