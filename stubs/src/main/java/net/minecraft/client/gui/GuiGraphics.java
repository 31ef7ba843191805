// Stand-in for Minecraft's GuiGraphics: records the fills and blits drawn, with the colour set.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class GuiGraphics {
    public record Fill(int x1, int y1, int x2, int y2, int top, int bottom, boolean gradient) {}

    public record Blit(int x, int y, int z, int width, int height, TextureAtlasSprite sprite, float[] color) {}

    public final List<Fill> fills = new ArrayList<>();
    public final List<Blit> blits = new ArrayList<>();
    private float[] color = {1.0F, 1.0F, 1.0F, 1.0F};

    /**
     * Corners are recorded as given, with no swap of reversed corners as Minecraft's fill does.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color, color, false));
    }

    public void m_280024_(int x1, int y1, int x2, int y2, int top, int bottom) {
        fills.add(new Fill(x1, y1, x2, y2, top, bottom, true));
    }

    public void m_280246_(float red, float green, float blue, float alpha) {
        color = new float[] {red, green, blue, alpha};
    }

    public void m_280159_(int x, int y, int z, int width, int height, TextureAtlasSprite sprite) {
        blits.add(new Blit(x, y, z, width, height, sprite, color.clone()));
    }
}
