/*
 * Limits the circuit's initial spawn procedure to calls where world.m_5776_() is false, and sends
 * the sound it plays through CircuitChaseDelivery instead of the level. The HEAD injection first
 * reports the new circuit via CircuitChaseDelivery.spawned. The body then runs with its
 * Level.m_5594_ call redirected. Both hooks receive the same circuit argument, so spawned is
 * called before sound for that entity.
 */
package com.quaviren.chatoverhaul.mixin.rus;

import com.quaviren.chatoverhaul.event.CircuitChaseDelivery;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.interpritation.procedures.CircuitOnInitialEntitySpawnProcedure", remap = false)
public class CircuitSpawnDeliveryMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void chatoverhaul$spawnTarget(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit,
            CallbackInfo ci
    ) {
        // A true result cancels the whole procedure, so neither spawned nor the redirected sound
        // runs for that call.
        if (world.m_5776_()) {
            ci.cancel();
        } else {
            CircuitChaseDelivery.spawned(circuit);
        }
    }

    @Redirect(
            method = "execute",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;m_5594_(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/core/BlockPos;Lnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FF)V"
            )
    )
    private static void chatoverhaul$targetSound(
            Level level,
            Player excludedPlayer,
            BlockPos position,
            SoundEvent sound,
            SoundSource source,
            float volume,
            float pitch,
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit
    ) {
        // The original level and excluded player are dropped. The trailing parameters are
        // execute's own arguments, captured so the circuit entity can key the delivery.
        CircuitChaseDelivery.sound(circuit, position, sound, source, volume, pitch);
    }
}
