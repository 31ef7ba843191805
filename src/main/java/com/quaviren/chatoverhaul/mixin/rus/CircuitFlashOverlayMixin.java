/*
 * Replaces the result of the circuit overlay display procedure with CircuitChaseState.flash().
 * Setting the return value at HEAD cancels the call, so the procedure's own checks on the world
 * and camera position never run.
 */
package com.quaviren.chatoverhaul.mixin.rus;

import com.quaviren.chatoverhaul.client.CircuitChaseState;

import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.mcreator.interpritation.procedures.CircuitOverlayDisplayOverlayIngameProcedure", remap = false)
public class CircuitFlashOverlayMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void chatoverhaul$privateFlash(
            LevelAccessor world,
            double cameraX,
            double cameraY,
            double cameraZ,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // The world and camera arguments are ignored; whatever flash() returns on each call is the
        // result.
        cir.setReturnValue(CircuitChaseState.flash());
    }
}
