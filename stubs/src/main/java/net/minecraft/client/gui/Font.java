// Stand-in for Minecraft's Font: lays text out glyph by glyph and records the glyphs and effects drawn.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.network.chat.Style;

import org.joml.Matrix4f;

public class Font {
    private static final float ADVANCE = 6.0F;
    public int glyphsDrawn;
    public final List<BakedGlyph.Effect> effects = new ArrayList<>();

    /**
     * Minecraft raises a colour whose alpha bits are zero to opaque before drawing; this stub
     * keeps the alpha as given.
     */
    public void drawInBatch(String text, float x, float y, int color, boolean dropShadow, Style style) {
        if (dropShadow) draw(text, x + 1.0F, y + 1.0F, color, true, style);
        draw(text, x, y, color, false, style);
    }

    private void draw(String text, float x, float y, int color, boolean shadow, Style style) {
        StringRenderOutput output = new StringRenderOutput(x, y, color, shadow);
        int[] codePoints = text.codePoints().toArray();
        for (int i = 0; i < codePoints.length; i++) output.m_6411_(i, style, codePoints[i]);
    }

    void m_253238_(BakedGlyph glyph, boolean bold, boolean italic, float boldOffset, float x, float y, Matrix4f pose,
                   VertexConsumer buffer, float red, float green, float blue, float alpha, int packedLight) {
        glyphsDrawn++;
    }

    class StringRenderOutput {
        float f_92948_;
        float f_92949_;
        private final boolean f_92939_;
        private final float f_92941_;
        private final float f_92942_;
        private final float f_92943_;
        private final float f_92944_;

        StringRenderOutput(float x, float y, int color, boolean dropShadow) {
            f_92948_ = x;
            f_92949_ = y;
            f_92939_ = dropShadow;
            float dim = dropShadow ? 0.25F : 1.0F;
            f_92941_ = (color >> 16 & 0xFF) / 255.0F * dim;
            f_92942_ = (color >> 8 & 0xFF) / 255.0F * dim;
            f_92943_ = (color & 0xFF) / 255.0F * dim;
            f_92944_ = (color >>> 24) / 255.0F;
        }

        private void m_92964_(BakedGlyph.Effect effect) {
            effects.add(effect);
        }

        public boolean m_6411_(int index, Style style, int codePoint) {
            m_253238_(new BakedGlyph(), false, false, 0.0F, f_92948_, f_92949_, new Matrix4f(), null,
                    f_92941_, f_92942_, f_92943_, f_92944_, 0xF000F0);
            // Every glyph advances a fixed 6 units here, while Minecraft uses each glyph's own
            // advance.
            f_92948_ += ADVANCE;
            return true;
        }
    }
}
