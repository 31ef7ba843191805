// Stand-in for Minecraft's Music: a track with its delay range.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class Music {
    private final Holder<SoundEvent> event;
    private final int minDelay;
    private final int maxDelay;

    /**
     * Takes no flag for replacing current music, unlike Minecraft's.
     */
    public Music(Holder<SoundEvent> event, int minDelay, int maxDelay) {
        this.event = event;
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
    }

    public Holder<SoundEvent> m_263193_() {
        return event;
    }

    public int m_11639_() {
        return minDelay;
    }

    public int m_11640_() {
        return maxDelay;
    }
}
