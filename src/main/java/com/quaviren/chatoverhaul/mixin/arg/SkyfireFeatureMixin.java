/*
 * Restricts the Skyfire feature to the hub. Placement is refused outside it, and inside it the
 * feature's own extra generation condition is replaced by the hub test. Both hooks pass the same
 * value, reached through the placement context, to HubSkyfireFeature.isHub.
 */
package com.quaviren.chatoverhaul.mixin.arg;

import com.quaviren.chatoverhaul.worldgen.HubSkyfireFeature;

import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "net.mcreator.minecraftalphaargmod.world.features.SkyfireFeatureFeature",
        remap = false)
abstract class SkyfireFeatureMixin {
    /**
     * Setting a return value on a cancellable HEAD injection ends place with false before any of
     * its body runs.
     */
    @Inject(method = {"m_142674_", "place"}, at = @At("HEAD"), cancellable = true)
    private void dltcore$hubOnly(FeaturePlaceContext<?> context,
                                 CallbackInfoReturnable<Boolean> ci) {
        if (!HubSkyfireFeature.isHub(context.m_159774_().m_6018_())) {
            ci.setReturnValue(false);
        }
    }

    /**
     * Substitutes the hub test for the procedure's result, so inside the hub that condition never
     * blocks placement.
     */
    @Redirect(method = {"m_142674_", "place"}, at = @At(value = "INVOKE",
            target = "Lnet/mcreator/minecraftalphaargmod/procedures/"
                    + "SkyfireFeatureAdditionalGenerationConditionProcedure;execute()Z"))
    private boolean dltcore$enableInHub(FeaturePlaceContext<?> context) {
        return HubSkyfireFeature.isHub(context.m_159774_().m_6018_());
    }
}
