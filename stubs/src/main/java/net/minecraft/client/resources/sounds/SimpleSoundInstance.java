// Stand-in for Minecraft's SimpleSoundInstance.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class SimpleSoundInstance extends AbstractSoundInstance {
    public SimpleSoundInstance(SoundEvent event, SoundSource source) {
        super(event, source, RandomSource.m_216327_());
    }

    public static SimpleSoundInstance m_119745_(SoundEvent event) {
        return new SimpleSoundInstance(event, SoundSource.MUSIC);
    }
}
