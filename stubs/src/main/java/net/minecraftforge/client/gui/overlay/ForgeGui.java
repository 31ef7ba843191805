// Stand-in for Forge's ForgeGui: renders the overlays in order, each behind RenderGuiOverlayEvent.Pre.
package net.minecraftforge.client.gui.overlay;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class ForgeGui extends Gui {
    public final List<NamedGuiOverlay> overlays = new ArrayList<>(List.of(
            VanillaGuiOverlay.PORTAL.type(), VanillaGuiOverlay.HOTBAR.type()));

    public ForgeGui(Minecraft minecraft) {
        super(minecraft);
    }

    public Minecraft getMinecraft() {
        return f_92986_;
    }

    public void render(GuiGraphics graphics, float partialTick) {
        RenderSystem.setProjectionMatrix(new org.joml.Matrix4f(), VertexSorting.f_276633_);
        Window window = f_92986_.m_91268_();
        for (NamedGuiOverlay overlay : overlays) {
            // Only the Pre event is posted; Forge also posts RenderGuiOverlayEvent.Post after each
            // overlay it draws.
            if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, graphics, partialTick, overlay))) continue;
            overlay.overlay().render(this, graphics, partialTick, window.m_85445_(), window.m_85446_());
        }
    }
}
