/*
 * Runs a per-player critical bar on the server. Each counted mob kill adds charge to a compound
 * stored in the player's persistent data under DATA. At CAPACITY the bar turns active and holds
 * two effects, kept under the memory keys Strength and Resistance, for ACTIVE_TICKS. The player
 * tick handler counts down either the active timer or the idle charging timer, and clears the
 * state when either one runs out. sync sends the bar to the client only when it changes, or when a
 * login, respawn or dimension change forces it. LAST_SENT and PENDING_RESPAWN_RESET_SOUND hold
 * per-player data with weak keys.
 */
package com.quaviren.chatoverhaul.event;

import com.quaviren.chatoverhaul.config.ChatOverhaulServerConfig;
import com.quaviren.chatoverhaul.network.ChatOverhaulNetwork;
import com.quaviren.chatoverhaul.network.CriticalBarSyncPacket;
import com.quaviren.chatoverhaul.registry.DLTCoreSounds;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Registers the static handlers below on the Forge event bus for the chatoverhaul mod id.
 */
@Mod.EventBusSubscriber(modid = "chatoverhaul")
public final class CriticalBarHandler {
    /**
     * Charge needed to activate; onMobDeath clamps charge so it never exceeds this.
     */
    private static final int CAPACITY = 10;
    private static final int CHARGE_PER_KILL = 1;
    /**
     * Length of the active window in ticks; at the standard 20 ticks per second this is 25
     * seconds.
     */
    private static final int ACTIVE_TICKS = 500;
    /**
     * Ticks without a kill after which a partial charge is dropped.
     */
    private static final int CHARGING_IDLE_TICKS = 500;
    private static final String CHARGING_TIMER = "ChargingTicks";
    /**
     * Amplifier the bar applies; maintainEffect leaves a stronger effect in place.
     */
    private static final int AMPLIFIER = 1;
    /**
     * Used both as the key of the state compound in player data and as the flag on a mob that has
     * already been counted.
     */
    private static final String DATA = "dltcore_critical_bar";

    /**
     * Last packet sent to each player, so sync can skip an update that has not changed.
     */
    private static final Map<ServerPlayer, CriticalBarSyncPacket> LAST_SENT = new WeakHashMap<>();
    /**
     * Players who died with charge; they hear the deactivate sound in onRespawn.
     */
    private static final Set<ServerPlayer> PENDING_RESPAWN_RESET_SOUND = Collections.newSetFromMap(new WeakHashMap<>());

    private CriticalBarHandler() {
    }

    /** Counts mob kills even when the drops event has been cancelled. */
    @SubscribeEvent(receiveCanceled = true)
    public static void onMobDeath(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || mob.m_9236_().f_46443_
                || !ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.get()) {
            return;
        }

        // A kill by an ownable entity is credited to its owner, so the owner can gain charge from
        // it.
        Entity killer = event.getSource().m_7639_();
        if (killer instanceof OwnableEntity ownable) {
            killer = ownable.m_269323_();
        }
        // A mob that already carries the DATA flag is skipped, so one mob whose drops event fires
        // more than once counts only once.
        if (!(killer instanceof ServerPlayer player) || killer instanceof FakePlayer
                || !player.m_6084_() || mob.getPersistentData().m_128471_(DATA)) {
            return;
        }

        mob.getPersistentData().m_128379_(DATA, true);
        CompoundTag state = getOrCreateState(player);
        // Example: charge 9 plus 1 gives 10, which activates the bar; a kill at 10 stays at 10 and
        // restarts the active window.
        int charge = Math.min(CAPACITY, state.m_128451_("Charge") + CHARGE_PER_KILL);
        state.m_128405_("Charge", charge);

        if (charge == CAPACITY) {
            // before is the active timer capped at ACTIVE_TICKS; it is zero only when the bar was
            // not already active, and only then does the activation sound play.
            int before = normalizeActiveTimer(player, state);
            maintainEffect(player, state, MobEffects.f_19600_, "Strength", before, ACTIVE_TICKS);
            maintainEffect(player, state, MobEffects.f_19606_, "Resistance", before, ACTIVE_TICKS);
            // The charging timer is dropped on activation, so the idle countdown does not run
            // while the bar is active.
            state.m_128473_(CHARGING_TIMER);
            state.m_128405_("Ticks", ACTIVE_TICKS);
            if (before == 0) {
                playSound(player, DLTCoreSounds.CRITICAL_ACTIVATE.get());
            }
        } else {
            // Each kill below capacity restarts the idle countdown at 500 ticks.
            state.m_128405_(CHARGING_TIMER, CHARGING_IDLE_TICKS);
        }
        sync(player, false);
    }

    /** Counts down the active and charging timers and keeps the effects in step with them. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
                || player instanceof FakePlayer || !player.m_6084_()) {
            return;
        }

        // Reads without creating, so a player with no state sees Ticks and Charge as zero and
        // matches none of the branches below.
        CompoundTag state = player.getPersistentData().m_128469_(DATA);
        int ticks = state.m_128451_("Ticks");
        // Turning the feature off clears the state and the bar's effects on the next tick.
        if (!ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.get()) {
            clear(player, state, ticks);
        } else if (ticks == 1) {
            resetWithSound(player, state, ticks);
        } else if (ticks > 1) {
            // Example: Ticks 500 becomes 499, and both effects are refreshed to the remaining
            // time. After 499 ticks, Ticks reaches 1 and the branch above resets the bar.
            ticks = normalizeActiveTimer(player, state);
            int next = ticks - 1;
            maintainEffect(player, state, MobEffects.f_19600_, "Strength", ticks, next);
            maintainEffect(player, state, MobEffects.f_19606_, "Resistance", ticks, next);
            state.m_128405_("Ticks", next);
        } else if (state.m_128451_("Charge") > 0) {
            // If the charging timer is absent or stored as another tag type, a fresh idle
            // countdown starts.
            if (!state.m_128425_(CHARGING_TIMER, 3)) {
                state.m_128405_(CHARGING_TIMER, CHARGING_IDLE_TICKS);
            } else {
                int next = state.m_128451_(CHARGING_TIMER) - 1;
                if (next > 0) {
                    state.m_128405_(CHARGING_TIMER, next);
                } else {
                    // Passing 0 makes matchesCriticalEffect false, so dropping an idle charge
                    // never removes effects, since none belong to an active bar.
                    resetWithSound(player, state, 0);
                }
            }
        }
        // Runs every tick, but sync sends a packet only when the bar has changed.
        sync(player, false);
    }

    /**
     * previousTicks is the duration the bar's own effect would have now, used to tell whether an
     * effect that is left alone still belongs to the bar.
     */
    private static void maintainEffect(ServerPlayer player, CompoundTag state, MobEffect effect,
                                       String memoryKey, int previousTicks, int newDuration) {
        MobEffectInstance active = player.m_21124_(effect);
        // A stronger effect, or one of equal amplifier that lasts at least newDuration ticks, is
        // left alone. The memory key then records whether it is the bar's own effect, so later
        // cleanup touches only that one.
        if (active != null && (active.m_19564_() > AMPLIFIER
                || active.m_19564_() == AMPLIFIER && !active.m_267633_(newDuration - 1))) {
            state.m_128379_(memoryKey, matchesCriticalEffect(active, previousTicks));
            return;
        }
        // Applied without ambient or particles and with its icon shown, matching the flags that
        // matchesCriticalEffect checks.
        player.m_7292_(new MobEffectInstance(effect, newDuration, AMPLIFIER, false, false, true));
        // The effect is read again after adding, and the key is set only if the resulting instance
        // has the bar's own shape.
        state.m_128379_(memoryKey, matchesCriticalEffect(player.m_21124_(effect), newDuration));
    }

    /** Caps timers above the active window and shortens the matching effects to that window. */
    private static int normalizeActiveTimer(ServerPlayer player, CompoundTag state) {
        int ticks = state.m_128451_("Ticks");
        // Example: a stored Ticks of 1200 is returned as 500 and the bar's effects are cut to 500;
        // the caller then writes the new Ticks.
        if (ticks <= ACTIVE_TICKS) {
            return ticks;
        }
        shortenLegacyEffect(player, state, MobEffects.f_19600_, "Strength", ticks);
        shortenLegacyEffect(player, state, MobEffects.f_19606_, "Resistance", ticks);
        return ACTIVE_TICKS;
    }

    /**
     * Rewrites only the bar's own effect to ACTIVE_TICKS by passing it through its tag form, so
     * any other data in that tag is kept.
     */
    private static void shortenLegacyEffect(ServerPlayer player, CompoundTag state, MobEffect effect,
                                            String memoryKey, int previousTicks) {
        MobEffectInstance active = player.m_21124_(effect);
        if (!state.m_128471_(memoryKey) || !matchesCriticalEffect(active, previousTicks)) {
            return;
        }
        CompoundTag hidden = active.m_19555_(new CompoundTag());
        hidden.m_128405_("Duration", ACTIVE_TICKS);
        MobEffectInstance shortened = MobEffectInstance.m_19560_(hidden);
        if (shortened != null) {
            player.m_147215_(shortened, null);
        }
    }

    private static boolean matchesCriticalEffect(MobEffectInstance effect, int expectedDuration) {
        // Example: an expected duration of 499 matches effects lasting 498 to 500. An expected
        // value of zero or less never matches, and neither does a missing effect.
        return expectedDuration > 0 && effect != null && effect.m_19564_() == AMPLIFIER
                && !effect.m_19571_() && !effect.m_19572_() && effect.m_19575_()
                && Math.abs(effect.m_19557_() - expectedDuration) <= 1;
    }

    private static void playSound(ServerPlayer player, SoundEvent sound) {
        // The sound packet goes only to this player, at their position, with a seed from the
        // player's random source.
        player.f_8906_.m_9829_(new ClientboundSoundPacket(BuiltInRegistries.f_256894_.m_263177_(sound),
                SoundSource.PLAYERS, player.m_20185_(), player.m_20186_(), player.m_20189_(), 1.0F, 1.0F,
                player.m_217043_().m_188505_()));
    }

    private static void resetWithSound(ServerPlayer player, CompoundTag state, int activeTicksBeforeReset) {
        // Charge is read before clear removes the state, so a bar already at zero resets without a
        // sound.
        boolean alreadyReset = state.m_128451_("Charge") <= 0;
        clear(player, state, activeTicksBeforeReset);
        if (!alreadyReset) {
            playSound(player, DLTCoreSounds.CRITICAL_DEACTIVATE.get());
        }
    }

    private static void clear(ServerPlayer player, CompoundTag state, int activeTicksBeforeReset) {
        endEffect(player, state, MobEffects.f_19600_, "Strength", activeTicksBeforeReset);
        endEffect(player, state, MobEffects.f_19606_, "Resistance", activeTicksBeforeReset);
        // Removing the whole compound resets the charge, both timers and both memory flags at
        // once.
        player.getPersistentData().m_128473_(DATA);
    }

    /** Removes the bar's own effect and restores any effect it was hiding. */
    private static void endEffect(ServerPlayer player, CompoundTag state, MobEffect effect,
                                  String memoryKey, int activeTicksBeforeReset) {
        MobEffectInstance active = player.m_21124_(effect);
        // Effects the bar does not own, or that no longer match its expected duration, are left
        // untouched.
        if (!state.m_128471_(memoryKey) || !matchesCriticalEffect(active, activeTicksBeforeReset)) {
            return;
        }

        CompoundTag current = active.m_19555_(new CompoundTag());
        MobEffectInstance original = null;
        // The saved hidden effect is loaded with the outer effect's Id copied into it.
        if (current.m_128425_("HiddenEffect", Tag.f_178203_)) {
            CompoundTag hidden = current.m_128469_("HiddenEffect");
            hidden.m_128365_("Id", current.m_128423_("Id"));
            original = MobEffectInstance.m_19560_(hidden);
        }

        // The saved effect is put back only after the bar's effect is removed, and only if the
        // saved one has not run out.
        if (player.m_21195_(effect) && original != null
                && (original.m_267577_() || original.m_19557_() > 0)) {
            player.m_7292_(original);
        }
    }

    private static CompoundTag getOrCreateState(ServerPlayer player) {
        // Unlike the reads elsewhere, this inserts the compound when it is absent, so later writes
        // land in the player data.
        CompoundTag persistent = player.getPersistentData();
        if (!persistent.m_128425_(DATA, Tag.f_178203_)) {
            persistent.m_128365_(DATA, new CompoundTag());
        }
        return persistent.m_128469_(DATA);
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        CompoundTag original = event.getOriginal().getPersistentData();
        // The copy on a non-death clone is separate, so the old and new player objects do not
        // share one compound; on death the state is not carried over.
        if (!event.isWasDeath() && original.m_128425_(DATA, Tag.f_178203_)) {
            // Clones that are not deaths keep the bar state.
            event.getEntity().getPersistentData().m_128365_(DATA, original.m_128469_(DATA).m_6426_());
        } else if (event.isWasDeath() && event.getEntity() instanceof ServerPlayer player
                && !(player instanceof FakePlayer) && ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.get()
                && original.m_128469_(DATA).m_128451_("Charge") > 0) {
            // The reset sound is played once the player has respawned.
            PENDING_RESPAWN_RESET_SOUND.add(player);
        }
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // A forced sync ignores LAST_SENT, so the client always receives the current bar.
            sync(player, true);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, true);
            // remove is true only for a player marked in onClone, so the sound plays once for each
            // death.
            if (PENDING_RESPAWN_RESET_SOUND.remove(player)
                    && ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.get()) {
                playSound(player, DLTCoreSounds.CRITICAL_DEACTIVATE.get());
            }
        }
    }

    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player, true);
        }
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Drops the cached packet when the player logs out.
            LAST_SENT.remove(player);
        }
    }

    private static void sync(ServerPlayer player, boolean force) {
        boolean enabled = ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.get();
        CompoundTag state = player.getPersistentData().m_128469_(DATA);
        // When the feature is off, the packet carries zero charge and shows the bar as inactive;
        // capacity is always included.
        CriticalBarSyncPacket packet = new CriticalBarSyncPacket(enabled,
                enabled ? state.m_128451_("Charge") : 0, CAPACITY, enabled && state.m_128451_("Ticks") > 0);
        // A packet equal to the cached one is not sent unless the sync is forced.
        if (force || !packet.equals(LAST_SENT.get(player))) {
            ChatOverhaulNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
            LAST_SENT.put(player, packet);
        }
    }
}
