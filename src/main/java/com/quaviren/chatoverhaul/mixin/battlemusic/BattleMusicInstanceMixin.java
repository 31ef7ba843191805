/*
 * Adds lifecycle reporting and a split gain to the battle music sound instance. Construction,
 * destroy and fade are each forwarded to BattleMusicLifecycle after the original code runs. Each
 * sound tick first asks the lifecycle whether to stop and skips the tick if so. Gain reads see the
 * music slider applied, while dltcore$unscaledGain exposes the raw value that
 * BattleMusicValidityMixin feeds into setVolume.
 */
package com.quaviren.chatoverhaul.mixin.battlemusic;

import com.quaviren.chatoverhaul.compat.battlemusic.BattleMusicGain;
import com.quaviren.chatoverhaul.compat.battlemusic.BattleMusicLifecycle;
import com.nekotune.battlemusic.BattleMusicInstance;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.nekotune.battlemusic.BattleMusicInstance", remap = false)
public abstract class BattleMusicInstanceMixin extends AbstractTickableSoundInstance
        implements BattleMusicGain {

    /**
     * Only supplies a superclass constructor call so the class can extend
     * AbstractTickableSoundInstance; the <init> hook below targets the real class's constructors.
     */
    private BattleMusicInstanceMixin(SoundEvent event, SoundSource category,
                                     RandomSource random) {
        super(event, category, random);
    }

    /**
     * Applies the music slider at playback: a raw gain of 0.8 with the slider at 0.5 reads back as
     * 0.4.
     */
    @Override
    public float m_7769_() {
        return super.m_7769_() * Minecraft.m_91087_().f_91066_.m_92147_(SoundSource.MUSIC);
    }

    @Override
    public float dltcore$unscaledGain() {
        return super.m_7769_();
    }

    @Inject(method = "<init>", at = @At("RETURN"))
    private void dltcore$track(CallbackInfo ci) {
        BattleMusicLifecycle.created((BattleMusicInstance) (Object) this);
    }

    @Inject(method = "destroy", at = @At("TAIL"))
    private void dltcore$releaseTarget(CallbackInfo ci) {
        BattleMusicLifecycle.destroyed((BattleMusicInstance) (Object) this);
    }

    @Inject(method = "fade", at = @At("TAIL"))
    private void dltcore$boundFade(float seconds, CallbackInfo ci) {
        BattleMusicLifecycle.fading((BattleMusicInstance) (Object) this, seconds);
    }

    /**
     * Cancelling at HEAD skips the whole original tick whenever stopIfInvalid reports true.
     */
    @Inject(method = "m_7788_", at = @At("HEAD"), cancellable = true)
    private void dltcore$guardSoundTick(CallbackInfo ci) {
        if (BattleMusicLifecycle.stopIfInvalid((BattleMusicInstance) (Object) this)) {
            ci.cancel();
        }
    }
}
