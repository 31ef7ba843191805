/*
 * Overrides the custom portal tint for tint index 4 with a colour from PortalApiVisuals, keyed by
 * level and position. The level comes from whichever of three view types is passed in. When none
 * matches, or the colour is negative, the original tint lambda runs.
 */
package com.quaviren.chatoverhaul.mixin.cpapi;

import com.quaviren.chatoverhaul.compat.PortalApiVisuals;

import net.kyrptonaught.customportalapi.mixin.client.ChunkRendererRegionAccessor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.kyrptonaught.customportalapi.client.CustomPortalsModClient", remap = false)
abstract class PortalBlockColorMixin {
    @Inject(method = "lambda$onBlockColors$0", at = @At("HEAD"), cancellable = true)
    private static void dltcore$colorSurface(BlockState state,
                                             BlockAndTintGetter view, BlockPos pos,
                                             int tintIndex,
                                             CallbackInfoReturnable<Integer> cir) {
        // Without a position there is nothing to look up, and other tint indices keep their
        // original colour.
        if (pos == null || tintIndex != 4) {
            return;
        }
        Level level = null;
        // Chunk render regions and EmbeddiumWorldSliceAccessor slices expose their level through
        // accessors, and a plain Level is used as is.
        if (view instanceof ChunkRendererRegionAccessor region) {
            level = region.getLevel();
        } else if (view instanceof EmbeddiumWorldSliceAccessor slice) {
            level = slice.dltcore$getWorld();
        } else if (view instanceof Level directLevel) {
            level = directLevel;
        }
        if (level != null) {
            int color = PortalApiVisuals.color(level, pos);
            if (color >= 0) {
                // The alpha byte is forced to opaque, so 0x3366CC becomes 0xFF3366CC.
                cir.setReturnValue(0xFF000000 | color);
            }
        }
    }
}
