// Stand-in for Minecraft's MusicManager: starts the situational music after a delay while nothing plays.
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;

public class MusicManager {
    private final Minecraft f_120178_;
    private SoundInstance f_120179_;
    private int f_120180_ = 100;

    public MusicManager(Minecraft minecraft) {
        f_120178_ = minecraft;
    }

    public void m_120183_() {
        Music music = f_120178_.m_91107_();
        if (f_120179_ != null && !f_120178_.m_91106_().m_120403_(f_120179_)) {
            f_120179_ = null;
            // Resets the delay to one fixed music value, whereas Minecraft picks it at random
            // between the minimum and maximum delays.
            if (music != null) f_120180_ = music.m_11639_();
        }
        if (music == null) return;
        f_120180_ = Math.min(f_120180_, music.m_11640_());
        if (f_120179_ == null && f_120180_-- <= 0) m_120184_(music);
    }

    public void m_120184_(Music music) {
        f_120179_ = SimpleSoundInstance.m_119745_(music.m_263193_().m_203334_());
        f_120178_.m_91106_().m_120367_(f_120179_);
        f_120180_ = Integer.MAX_VALUE;
    }
}
