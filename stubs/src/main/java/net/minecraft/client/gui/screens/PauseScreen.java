// Stand-in for Minecraft's PauseScreen: back to game, options, and the ways to leave.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    @Override
    protected void m_7856_() {
        // Unlike Minecraft's pause menu, no advancements or statistics buttons are added.
        addRenderableWidget(new Button(Component.m_237115_("menu.returnToGame")));
        addRenderableWidget(new Button(Component.m_237115_("menu.options")));
        addRenderableWidget(new Button(Component.m_237115_(f_96541_.singleplayer ? "menu.returnToMenu" : "menu.disconnect")));
        addRenderableWidget(new Button(Component.m_237115_("menu.quit")));
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280509_(0, 0, 1, 1, 0x80000000);
    }
}
