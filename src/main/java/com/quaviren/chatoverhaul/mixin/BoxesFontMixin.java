/*
 * Draws small flickering boxes over text rendered by the font's per-character output while
 * BoxesOverlay reports a nonzero chase tick count. Just before each glyph is rendered, a hash
 * decides whether that glyph gets a box and where the box goes. The hash mixes the tick slice, the
 * character index, the code point and the current pen position. The box is emitted through the
 * shadowed effect method, coloured by the style's colour or the renderer's default. Nothing is
 * drawn when f_92939_ is set or the vertex sorting is not f_276633_.
 */
package com.quaviren.chatoverhaul.mixin;

import com.quaviren.chatoverhaul.client.BoxesOverlay;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.minecraft.client.gui.Font$StringRenderOutput")
abstract class BoxesFontMixin {
   /**
    * These act as the pen's horizontal and vertical position: they feed the hash and give each box
    * its origin.
    */
   @Shadow
   float f_92948_;
   @Shadow
   float f_92949_;
   @Shadow
   @Final
   private boolean f_92939_;
   /**
    * Default red, green and blue, used when the style has no colour; f_92944_ supplies the alpha
    * in every case.
    */
   @Shadow
   @Final
   private float f_92941_;
   @Shadow
   @Final
   private float f_92942_;
   @Shadow
   @Final
   private float f_92943_;
   @Shadow
   @Final
   private float f_92944_;

   @Shadow
   private void m_92964_(BakedGlyph.Effect effect) {
      throw new AssertionError();
   }

   @Inject(
      method = "accept",
      at = @At(
         value = "INVOKE",
         target = "Lnet/minecraft/client/gui/Font;renderChar(Lnet/minecraft/client/gui/font/glyphs/BakedGlyph;ZZFFFLorg/joml/Matrix4f;Lcom/mojang/blaze3d/vertex/VertexConsumer;FFFFI)V"
      )
   )
   private void dltcore$corruptGlyph(int index, Style style, int codePoint, CallbackInfoReturnable<Boolean> cir) {
      if (this.f_92939_) {
         return;
      }

      int ticks = BoxesOverlay.textChaseTicks();
      if (ticks == 0 || RenderSystem.getVertexSorting() != VertexSorting.f_276633_) {
         return;
      }

      // Deterministic per-glyph hash that changes every 6 ticks
      int animationSlice = ticks / 6;
      int seed = animationSlice * 0x9E3779B9 ^ index * 0x85EBCA6B ^ codePoint * 0xC2B2AE35;
      seed ^= Float.floatToIntBits(this.f_92948_) * 31 + Float.floatToIntBits(this.f_92949_);
      seed ^= seed >>> 16;
      seed *= 0x7FEB352D;
      seed ^= seed >>> 15;
      // The low five bits select one of 32 buckets, and a box is drawn when the bucket is below
      // the threshold. The threshold starts at 5 and rises by one every 32 ticks, capping at 10
      // from tick 160. For example, 64 ticks gives 5 + 2 = 7, so about 7 of 32 glyphs get a box.
      if ((seed & 31) >= 5 + Math.min(5, ticks / 32)) {
         return;
      }

      // Separate bit fields set the geometry: x shifts by -1 to 2, y by 0 to 7, width is 2 to 5
      // and height is 1 to 4.
      float left = this.f_92948_ + (seed >>> 5 & 3) - 1.0F;
      float top = this.f_92949_ + (seed >>> 7 & 7);
      float right = left + 2.0F + (seed >>> 10 & 3);
      float bottom = top + 1.0F + (seed >>> 12 & 3);
      TextColor textColor = style.m_131135_();
      int rgb = textColor == null ? 0 : textColor.m_131265_();
      // Bit 14 picks a bright or dark tint, scaling the colour to 95% or 22%.
      float shade = (seed & 0x4000) == 0 ? 0.95F : 0.22F;
      float red = textColor == null ? this.f_92941_ : (rgb >> 16 & 0xFF) / 255.0F;
      float green = textColor == null ? this.f_92942_ : (rgb >> 8 & 0xFF) / 255.0F;
      float blue = textColor == null ? this.f_92943_ : (rgb & 0xFF) / 255.0F;
      this.m_92964_(
         new BakedGlyph.Effect(
            left,
            bottom,
            right,
            top,
            0.03F,
            red * shade,
            green * shade,
            blue * shade,
            this.f_92944_
         )
      );
   }
}
