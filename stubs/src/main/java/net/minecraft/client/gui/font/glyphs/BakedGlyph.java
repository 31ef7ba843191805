// Stand-in for Minecraft's BakedGlyph and its Effect (a rectangle drawn with text).
package net.minecraft.client.gui.font.glyphs;

public class BakedGlyph {
    public static class Effect {
        public final float x0, y0, x1, y1, depth, r, g, b, a;

        public Effect(float x0, float y0, float x1, float y1, float depth, float r, float g, float b, float a) {
            this.x0 = x0;
            this.y0 = y0;
            this.x1 = x1;
            this.y1 = y1;
            this.depth = depth;
            this.r = r;
            this.g = g;
            this.b = b;
            this.a = a;
        }
    }
}
