/*
 * Keeps one looping custom music instance playing while the client is in a dimension listed in
 * WonderlandVanillaMusicPolicy.CUSTOM_MUSIC_DIMENSIONS. The instance is stopped on any change of
 * level or dimension. The caller passes the current level, the music manager's current track and
 * the sound manager. State carried between calls is the last level, its dimension id and the
 * active instance. On each change, the passed track is stopped if the new dimension blocks vanilla
 * music and the track is a minecraft music sound.
 */
package com.quaviren.chatoverhaul.client;

import com.quaviren.chatoverhaul.registry.DLTCoreSounds;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/**
 * Plays the custom music track in custom-music dimensions and stops vanilla
 * background music on entering a dimension that blocks it.
 */
public final class DimensionBackgroundMusic {
    private static ClientLevel previousLevel;
    private static ResourceLocation previousDimension;
    /**
     * The instance this class started, or null when none is playing.
     */
    private static CustomMusicInstance activeTrack;

    private DimensionBackgroundMusic() {}

    public static void update(Level level, SoundInstance managerTrack,
                              SoundManager soundManager) {
        ClientLevel clientLevel = level instanceof ClientLevel client ? client : null;
        // A null or non-client level resets all tracking, so the next client level always counts
        // as a change.
        if (clientLevel == null) {
            stopCustomTrack(soundManager);
            previousLevel = null;
            previousDimension = null;
            return;
        }

        ResourceLocation dimension = clientLevel.m_46472_().m_135782_();
        // A fresh ClientLevel for the same dimension counts as a change, and so does a different
        // dimension id.
        boolean changed = clientLevel != previousLevel || !dimension.equals(previousDimension);
        if (changed) {
            stopCustomTrack(soundManager);
            previousLevel = clientLevel;
            previousDimension = dimension;

            // Blocking is checked only on the change call; a vanilla track that starts later in
            // the same dimension is not stopped here.
            if (WonderlandVanillaMusicPolicy.shouldBlockVanillaBackgroundMusic(dimension)
                    && isVanillaBackgroundTrack(managerTrack)) {
                soundManager.m_120399_(managerTrack);
            }
        }

        // A new instance replaces one the sound manager no longer reports active, so a finished or
        // stopped track is replayed on the next call.
        if (WonderlandVanillaMusicPolicy.CUSTOM_MUSIC_DIMENSIONS.contains(dimension)
                && (activeTrack == null || !soundManager.m_120403_(activeTrack))) {
            activeTrack = new CustomMusicInstance();
            soundManager.m_120367_(activeTrack);
        }
    }

    private static void stopCustomTrack(SoundManager soundManager) {
        if (activeTrack != null) {
            soundManager.m_120399_(activeTrack);
            activeTrack = null;
        }
    }

    /**
     * Example: namespace minecraft with path music.game matches. Another namespace, or a minecraft
     * path not starting with music., does not.
     */
    private static boolean isVanillaBackgroundTrack(SoundInstance sound) {
        if (sound == null) {
            return false;
        }
        ResourceLocation id = sound.m_7904_();
        return "minecraft".equals(id.m_135827_())
                && id.m_135815_().startsWith("music.");
    }

    /**
     * Plays DLTCoreSounds.THE_VOID_MUSIC on the MUSIC source. Its tick override is empty, so the
     * values set in the constructor stay unchanged.
     */
    private static final class CustomMusicInstance
            extends AbstractTickableSoundInstance {
        private CustomMusicInstance() {
            super(
                    DLTCoreSounds.THE_VOID_MUSIC.get(),
                    SoundSource.MUSIC,
                    RandomSource.m_216327_()
            );
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 1.0F;
            this.f_119582_ = true;
        }

        @Override
        public void m_7788_() {
        }
    }
}
