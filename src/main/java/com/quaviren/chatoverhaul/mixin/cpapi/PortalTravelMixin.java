/*
 * After each teleport through the custom portal API, passes the travel to
 * PortalVisuals.confirmTravel, using the colour PortalApiVisuals derives from the portal's frame
 * block as the visual key.
 */
package com.quaviren.chatoverhaul.mixin.cpapi;

import com.quaviren.chatoverhaul.compat.PortalApiVisuals;
import com.quaviren.chatoverhaul.compat.PortalVisuals;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.kyrptonaught.customportalapi.util.CustomTeleporter", remap = false)
abstract class PortalTravelMixin {
    /**
     * RETURN runs the hook on every normal exit of TPToDim, after the teleport code has run.
     */
    @Inject(method = "TPToDim", at = @At("RETURN"))
    private static void dltcore$confirmTravel(Level level, Entity entity, Block frame,
                                              BlockPos pos, CallbackInfo ci) {
        PortalVisuals.confirmTravel(level, entity, PortalApiVisuals.color(frame));
    }
}
