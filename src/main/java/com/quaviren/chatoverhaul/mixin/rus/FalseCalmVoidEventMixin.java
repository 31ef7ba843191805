/*
 * Cancels every call to the Void initial spawn procedure at its head. Where world.m_5776_() is
 * false it removes the entity via m_146870_, and it logs the rejection once. Unlike the circuit
 * variant, no part of execute runs first.
 */
package com.quaviren.chatoverhaul.mixin.rus;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.interpritation.procedures.VoiddOnInitialEntitySpawnProcedure", remap = false)
public class FalseCalmVoidEventMixin {
    /**
     * Set by the first rejection with a non-null entity; later calls skip logging.
     */
    @Unique
    private static boolean chatoverhaul$rejectionReported;

    /**
     * require, expect and allow of 1 mean the mixin fails to apply unless exactly this one head
     * point matches.
     */
    @Inject(
            method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
            at = @At("HEAD"),
            cancellable = true,
            require = 1,
            expect = 1,
            allow = 1
    )
    private static void chatoverhaul$disableFalseCalmEvent(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity void_,
            CallbackInfo ci
    ) {
        // A null entity is neither removed nor logged, yet execute is still cancelled below.
        if (void_ != null) {
            if (!world.m_5776_()) {
                void_.m_146870_();
            }

            if (!chatoverhaul$rejectionReported) {
                chatoverhaul$rejectionReported = true;
                LogUtils.getLogger().info(
                        "[DLTCore] RUS Void falsecalm2 initializer rejected BEFORE conditions/commands/sound submission"
                );
            }
        }
        ci.cancel();
    }
}
