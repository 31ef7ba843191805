// Stand-in for Minecraft's Options: the settings the mod reads.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class Options {
    public boolean f_92062_;
    public final Map<SoundSource, Float> soundSourceVolumes = new EnumMap<>(SoundSource.class);
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    private final OptionInstance<AttackIndicatorStatus> attackIndicator = new OptionInstance<>(AttackIndicatorStatus.CROSSHAIR);

    public float m_92147_(SoundSource source) {
        return soundSourceVolumes.getOrDefault(source, 1.0F);
    }

    public OptionInstance<ParticleStatus> m_231929_() {
        return particles;
    }

    public OptionInstance<AttackIndicatorStatus> m_232120_() {
        return attackIndicator;
    }
}
