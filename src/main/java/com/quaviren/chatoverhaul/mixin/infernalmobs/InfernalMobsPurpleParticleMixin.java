/*
 * Disables the particle lambda inside Infernal Mobs' boss glow overlay renderer: the injection at
 * its head cancels on every call, so none of its body runs. @Pseudo lets the mixin be skipped when
 * that mod is not installed.
 */
package com.quaviren.chatoverhaul.mixin.infernalmobs;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "atomicstryker.infernalmobs.client.RendererBossGlow$InfernalMobsBossGlowOverlay", remap = false)
public abstract class InfernalMobsPurpleParticleMixin {
    @Inject(
        method = "lambda$render$1(Lnet/minecraft/client/Minecraft;Lnet/minecraft/world/entity/LivingEntity;)V",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private static void dltcore$cancelInfernalPurpleParticle(Minecraft minecraft, LivingEntity entity, CallbackInfo ci) {
        // The cancel is unconditional, so the minecraft and entity arguments are never read.
        ci.cancel();
    }
}
