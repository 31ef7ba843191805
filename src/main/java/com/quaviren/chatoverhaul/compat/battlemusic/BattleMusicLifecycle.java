/*
 * Keeps BattleMusic sounds from lingering. created and fading record, against a tick counter, when
 * each sound was queued and when its fade should end, and destroyed forgets the sound. clientTick
 * destroys every tracked sound that is not BattleMusic.playing, was not active within two ticks of
 * being queued, or has outlived its fade. beforeSelection drops dead targets, and reset tears
 * everything down on a level change, unload, logout or clone. INSTANCES, lastLevel and ticks are
 * static state used on the client thread, where reset re-posts itself.
 */
package com.quaviren.chatoverhaul.compat.battlemusic;

import com.nekotune.battlemusic.BattleMusic;
import com.nekotune.battlemusic.BattleMusicInstance;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

/**
 * Tracks every BattleMusic instance from creation until destruction and
 * destroys the ones that are no longer current, active or within their fade.
 */
public final class BattleMusicLifecycle {
    private static final class State {
        final long queuedAt;
        /**
         * Zero means there is no deadline. fading sets the deadline, and clientTick clears it
         * again whenever the sound is not fading out.
         */
        long fadeDeadline;

        State(long queuedAt) {
            this.queuedAt = queuedAt;
        }
    }

    /**
     * The map uses identity keys, so each sound object is tracked separately however it defines
     * equals.
     */
    private static final Map<BattleMusicInstance, State> INSTANCES = new IdentityHashMap<>();
    private static ClientLevel lastLevel;
    /**
     * Counts unpaused client ticks. queuedAt and fadeDeadline are measured against this counter,
     * not against wall time.
     */
    private static long ticks;

    /**
     * Returns true for anything that should not drive music: no level, no player, a dead player,
     * or a mob that is null, removed, not alive, dying, or in a level other than the client's
     * current one.
     */
    public static boolean invalidTarget(Mob mob) {
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91073_ == null
                || mc.f_91074_ == null
                || mc.f_91074_.m_21224_()
                || mob == null
                || mob.m_213877_()
                || !mob.m_6084_()
                || mob.m_21224_()
                || mob.m_9236_() != mc.f_91073_;
    }

    public static void created(BattleMusicInstance sound) {
        INSTANCES.put(sound, new State(ticks));
    }

    public static void fading(BattleMusicInstance sound, float seconds) {
        State state = INSTANCES.get(sound);
        if (state != null && seconds > 0.0F) {
            // The deadline is the fade length in ticks at 20 per second, rounded up, plus two
            // spare ticks. For example, 1.5 seconds at tick 100 gives 100 + 30 + 2 = 132.
            // Non-positive lengths and untracked sounds leave the deadline unchanged.
            state.fadeDeadline = ticks + (long) Math.ceil(seconds * 20.0) + 2L;
        }
    }

    public static void destroyed(BattleMusicInstance sound) {
        INSTANCES.remove(sound);
        // Clearing the mob reference and the fade fields leaves the destroyed sound with no target
        // and no pending fade.
        sound.entity = null;
        sound.fadeOut = false;
        sound.fadeLength = 0.0F;
    }

    public static boolean stopIfInvalid(BattleMusicInstance sound) {
        // Only the current track with a valid target survives. Any other sound is destroyed, and
        // the method returns true.
        if (sound == BattleMusic.playing && !invalidTarget(sound.entity)) {
            return false;
        }
        sound.destroy();
        return true;
    }

    public static void beforeSelection() {
        BattleMusic.validEntities.removeIf(BattleMusicLifecycle::invalidTarget);
        BattleMusicInstance current = BattleMusic.playing;
        // The current track is destroyed when its target is invalid or m_7801_ returns true, so
        // selection does not keep a track whose mob is gone.
        if (current != null && (invalidTarget(current.entity) || current.m_7801_())) {
            current.destroy();
        }
    }

    public static void reset() {
        Minecraft mc = Minecraft.m_91087_();
        // When called off the client thread, the reset is posted to that thread and runs later,
        // not immediately.
        if (!mc.m_18695_()) {
            mc.execute(BattleMusicLifecycle::reset);
            return;
        }
        BattleMusicInstance current = BattleMusic.playing;
        if (current != null) {
            current.destroy();
        }
        // The loop iterates over a copy so that the map can change while sounds are being
        // destroyed.
        for (BattleMusicInstance sound : List.copyOf(INSTANCES.keySet())) {
            sound.destroy();
        }
        INSTANCES.clear();
        BattleMusic.playing = null;
        BattleMusic.validEntities.clear();
        lastLevel = null;
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void clientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !ModList.get().isLoaded("battlemusic")) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Losing the level or player, or switching to a different level object, clears everything
        // before the new level is remembered. While lastLevel is null, a present level and player
        // cause no reset.
        if (mc.f_91073_ == null || mc.f_91074_ == null || lastLevel != null && lastLevel != mc.f_91073_) {
            reset();
        }
        lastLevel = mc.f_91073_;
        beforeSelection();
        // While the game is paused the counter does not advance, so grace periods and fade
        // deadlines are stretched by the length of the pause.
        if (mc.m_91104_()) {
            return;
        }
        ticks++;

        BattleMusicInstance current = BattleMusic.playing;
        for (BattleMusicInstance sound : List.copyOf(INSTANCES.keySet())) {
            State state = INSTANCES.get(sound);
            // A sound that is no longer fading loses its deadline, so a later fade needs a new one
            // set through fading.
            if (!sound.fadeOut) {
                state.fadeDeadline = 0L;
            }

            // For example, a current sound queued at tick 10 that is still not active at tick 13
            // is destroyed, because 13 - 10 = 3 exceeds 2. A fading sound with a deadline of 132
            // is destroyed at tick 132.
            boolean destroy = sound != current
                    // A freshly queued sound gets two ticks before it must be active.
                    || ticks - state.queuedAt > 2L && !mc.m_91106_().m_120403_(sound)
                    || sound.fadeOut && state.fadeDeadline > 0L && ticks >= state.fadeDeadline;
            if (destroy) {
                sound.destroy();
            }
        }
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (event.getLevel().m_5776_() && ModList.get().isLoaded("battlemusic")) {
            reset();
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        if (ModList.get().isLoaded("battlemusic")) {
            reset();
        }
    }

    @SubscribeEvent
    public static void clonePlayer(ClientPlayerNetworkEvent.Clone event) {
        if (ModList.get().isLoaded("battlemusic")) {
            reset();
        }
    }
}
