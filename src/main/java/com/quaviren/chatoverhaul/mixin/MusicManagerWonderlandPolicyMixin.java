/*
 * Keeps the client music manager from playing vanilla music that WonderlandVanillaMusicPolicy
 * rejects for the client's current dimension id, and lets DimensionBackgroundMusic update at the
 * start of every tick. The check runs in two places: inside tick right after a track is chosen,
 * and at the head of startPlaying. Both go through chatoverhaul$blocked, which needs a loaded
 * level and a non-null selection.
 */
package com.quaviren.chatoverhaul.mixin;

import com.quaviren.chatoverhaul.client.DimensionBackgroundMusic;
import com.quaviren.chatoverhaul.client.WonderlandVanillaMusicPolicy;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.sounds.Music;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin({MusicManager.class})
public abstract class MusicManagerWonderlandPolicyMixin {
   // Hands the policy the dimension id and an id taken from the selected music. With no level or
   // no selection, nothing is blocked.
   @Unique
   private boolean chatoverhaul$blocked(Music selected) {
      return this.f_120178_.f_91073_ != null && selected != null
         && WonderlandVanillaMusicPolicy.shouldBlock(
            this.f_120178_.f_91073_.m_46472_().m_135782_(),
            selected.m_263193_().m_203334_().m_11660_()
         );
   }

   @Inject(
      method = {"tick"},
      at = {
         @At("HEAD")
      },
      require = 1
   )
   private void chatoverhaul$updateDimensionMusic(CallbackInfo ci) {
      // Runs before the vanilla tick body and before the rejection hook can cancel, so it sees
      // every tick.
      DimensionBackgroundMusic.update(this.f_120178_.f_91073_, this.f_120179_, this.f_120178_.m_91106_());
   }

   @Shadow
   @Final
   private Minecraft f_120178_;
   @Shadow
   private SoundInstance f_120179_;
   @Shadow
   private int f_120180_;

   // Fires at the first read of currentMusic in tick and captures the selected music local.
   // CAPTURE_FAILHARD makes a changed local layout fail with an error instead of being skipped
   // quietly.
   @Inject(
      method = {"tick"},
      at = {
         @At(
              value = "FIELD",
              target = "Lnet/minecraft/client/sounds/MusicManager;currentMusic:Lnet/minecraft/client/resources/sounds/SoundInstance;",
              ordinal = 0,
              opcode = Opcodes.GETFIELD
           )
      },
      locals = LocalCapture.CAPTURE_FAILHARD,
      cancellable = true,
      require = 1,
      expect = 1,
      allow = 1
   )
   private void chatoverhaul$rejectVanillaSelection(CallbackInfo ci, Music selected) {
      if (!this.chatoverhaul$blocked(selected)) {
         return;
      }

      // A held instance that fails the m_120403_ check is cleared so the countdown below can
      // proceed.
      if (this.f_120179_ != null && !this.f_120178_.m_91106_().m_120403_(this.f_120179_)) {
         this.f_120179_ = null;
      }

      // The delay is capped by the selected music's m_11639_ value, then counted down by one per
      // tick while nothing is held. For example, a delay of 300 capped to 100 becomes 99.
      // Cancelling then skips vanilla's own start of the blocked track.
      this.f_120180_ = Math.min(this.f_120180_, selected.m_11639_());
      if (this.f_120179_ == null && this.f_120180_ > 0) {
         this.f_120180_--;
      }
      ci.cancel();
   }

   @Inject(
      method = {"startPlaying"},
      at = {@At("HEAD")},
      cancellable = true,
      require = 1,
      expect = 1,
      allow = 1
   )
   private void chatoverhaul$rejectDirectVanillaStart(Music selected, CallbackInfo ci) {
      // Catches music started through startPlaying without passing the tick check.
      if (this.chatoverhaul$blocked(selected)) {
         ci.cancel();
      }
   }
}
