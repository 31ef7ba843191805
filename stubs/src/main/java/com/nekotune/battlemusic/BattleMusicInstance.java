// Stand-in for the BattleMusic mod's looping music sound bound to one mob, with fade-out and destroy.
package com.nekotune.battlemusic;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;

public class BattleMusicInstance extends AbstractTickableSoundInstance {
    public Mob entity;
    public boolean fadeOut;
    public float fadeLength;

    public BattleMusicInstance(SoundEvent sound, Mob entity) {
        super(sound, SoundSource.MUSIC, RandomSource.m_216327_());
        this.entity = entity;
        this.f_119578_ = true;
        this.f_119579_ = 0;
        this.f_119582_ = true;
        BattleMusic.setVolume(this);
    }

    void setGain(float gain) {
        this.f_119573_ = gain;
    }

    public void fade(float seconds) {
        fadeOut = true;
        fadeLength = seconds;
    }

    public void destroy() {
        m_119609_();
        Minecraft.m_91087_().m_91106_().m_120399_(this);
        if (BattleMusic.playing == this) {
            BattleMusic.playing = null;
        }
    }

    @Override
    public void m_7788_() {
        BattleMusic.setVolume(this);
        if (fadeOut && f_119573_ <= 0.0F) {
            destroy();
        }
    }
}
