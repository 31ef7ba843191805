/*
 * Hides the sky overrides of an optional skybox library outside the overworld when a config option
 * is on. It does this by patching that library's SkyboxManager. @Pseudo lets the mixin be skipped
 * when that class is absent, and remap = false keeps the method names exactly as written. Three
 * HEAD injections share one check and, when it passes, force a null return. The layer lookup and
 * both fading-out lookups then report nothing, and their own code never runs.
 */
package com.quaviren.chatoverhaul.mixin.customskyboxes;

import com.quaviren.chatoverhaul.client.ChatOverhaulConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "org.cotii.customskyboxes.client.sky.SkyboxManager", remap = false)
public abstract class SkyboxManagerDimensionMixin {
    // Overrides are hidden only when the option is on and the client is outside the overworld.
    private static boolean dltcore$shouldSuppressOverrides() {
        // When the option is off, every lookup keeps its normal result in any dimension.
        if (!ChatOverhaulConfig.CUSTOM_SKYBOXES_OVERWORLD_ONLY.get()) {
            return false;
        }

        final Minecraft minecraft = Minecraft.m_91087_();
        // With no world loaded the field is null and the check returns false; otherwise any
        // dimension key not equal to Level.f_46428_ suppresses the lookups.
        return minecraft.f_91073_ != null && !Level.f_46428_.equals(minecraft.f_91073_.m_46472_());
    }

    @Inject(
        method = "resolveLayer",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void dltcore$hideActiveOverrides(@Coerce Object type, int layer, CallbackInfoReturnable<Object> cir) {
        if (dltcore$shouldSuppressOverrides()) {
            cir.setReturnValue(null);
        }
    }

    @Inject(
        method = "getFadingOut(Lorg/cotii/customskyboxes/client/sky/SkyboxType;)Lorg/cotii/customskyboxes/client/sky/SkyboxManager$FadingOut;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void dltcore$hideFadingOverride(@Coerce Object type, CallbackInfoReturnable<Object> cir) {
        if (dltcore$shouldSuppressOverrides()) {
            cir.setReturnValue(null);
        }
    }

    @Inject(
        method = "getFadingOut(Lorg/cotii/customskyboxes/client/sky/SkyboxType;I)Lorg/cotii/customskyboxes/client/sky/SkyboxManager$FadingOut;",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private void dltcore$hideFadingLayer(@Coerce Object type, int layer, CallbackInfoReturnable<Object> cir) {
        if (dltcore$shouldSuppressOverrides()) {
            cir.setReturnValue(null);
        }
    }
}
