/*
 * Checks the server side of the critical bar: kills credited to a joined player or its pet charge
 * a bar of ten, and the tenth opens a 500-tick window with two effects and an activation sound.
 * Idle time, the window's end, respawn, a dimension change and the server switch reset or resync
 * it. Tests read back the syncs and sound names sent to a player's connection and the effects on
 * the player, with Host.step advancing one tick at a time.
 */
package com.quaviren.chatoverhaul.event;

import static net.minecraft.world.effect.MobEffects.f_19600_;
import static net.minecraft.world.effect.MobEffects.f_19606_;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.quaviren.chatoverhaul.TestGame;
import com.quaviren.chatoverhaul.config.ChatOverhaulServerConfig;
import com.quaviren.chatoverhaul.network.CriticalBarSyncPacket;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CriticalBarHandlerTest {
    static final EntityType<Mob> MOB = new EntityType<>(Mob::new, 0.6F, 1.8F);

    /**
     * A mob with a given owner, used to show that a pet's kill counts for a player owner but not
     * for a mob owner.
     */
    static class Pet extends Mob implements OwnableEntity {
        final LivingEntity owner;

        Pet(LivingEntity owner) {
            super(MOB, owner.m_9236_());
            this.owner = owner;
        }

        public LivingEntity m_269323_() {
            return owner;
        }
    }

    @BeforeAll
    static void boot() {
        TestGame.boot();
    }

    static void kill(LivingEntity killer, int mobs) {
        for (int i = 0; i < mobs; i++) new Mob(MOB, killer.m_9236_()).die(new DamageSource(killer));
    }

    static void step(int ticks) {
        for (int i = 0; i < ticks; i++) Host.step();
    }

    static CriticalBarSyncPacket bar(int progress, boolean active) {
        return new CriticalBarSyncPacket(true, progress, 10, active);
    }

    static List<CriticalBarSyncPacket> syncs(ServerPlayer player) {
        // Keeps custom payloads whose first byte is 3 and decodes the rest as sync packets; other
        // payloads map to null and are filtered out.
        return player.f_8906_.sent.stream().filter(ClientboundCustomPayloadPacket.class::isInstance).map(sent -> {
            FriendlyByteBuf data = new FriendlyByteBuf(((ClientboundCustomPayloadPacket) sent).data().toByteArray());
            return data.readByte() == 3 ? new CriticalBarSyncPacket(data) : null;
        }).filter(packet -> packet != null).toList();
    }

    static CriticalBarSyncPacket last(ServerPlayer player) {
        List<CriticalBarSyncPacket> syncs = syncs(player);
        return syncs.get(syncs.size() - 1);
    }

    static List<String> sounds(ServerPlayer player) {
        return player.f_8906_.sent.stream().filter(ClientboundSoundPacket.class::isInstance)
                .map(sent -> ((ClientboundSoundPacket) sent).sound().m_203334_().m_11660_().m_135815_()).toList();
    }

    /**
     * Amplifier, duration, ambient, visible and icon flags as one list, in the order of the
     * MobEffectInstance constructor; a missing effect throws.
     */
    static List<Object> effect(ServerPlayer player, MobEffect effect) {
        MobEffectInstance in = player.m_21124_(effect);
        return List.of(in.m_19564_(), in.m_19557_(), in.m_19571_(), in.m_19572_(), in.m_19575_());
    }

    @Test
    void killsChargeTheBarAndTheTenthEmpowersOnce() {
        ServerPlayer player = Host.joinPlayer();
        ServerPlayer other = Host.joinPlayer();
        kill(player, 9);
        // Joining syncs 0 and each of the nine kills adds one more, so ten inactive syncs read 0
        // to 9.
        assertEquals(IntStream.range(0, 10).mapToObj(i -> bar(i, false)).toList(), syncs(player));
        // The pet's kill is the tenth: both effects come at amplifier 1 for 500 ticks with
        // particles hidden and icon shown, and the sound reaches the killer, not the other player.
        kill(new Pet(player), 1);
        assertEquals(List.of(1, 500, false, false, true), effect(player, f_19600_));
        assertEquals(List.of(1, 500, false, false, true), effect(player, f_19606_));
        assertEquals(List.of("critical.activate"), sounds(player));
        assertEquals(List.of(), sounds(other));
        step(100);
        // A kill 100 ticks into the window puts both effects back at 500 ticks, with no second
        // sound and no sync beyond the single bar(10, true).
        kill(player, 1);
        assertEquals(List.of(1, 500, false, false, true), effect(player, f_19600_));
        assertEquals(List.of("critical.activate"), sounds(player));
        assertEquals(List.of(bar(10, true)), syncs(player).subList(10, syncs(player).size()));
    }

    @Test
    void theWindowAndIdleChargeRunOut() {
        ServerPlayer player = Host.joinPlayer();
        player.m_7292_(new MobEffectInstance(f_19600_, 2000, 0, false, true, true));
        kill(player, 10);
        step(200);
        // Removing f_19606_ mid-window does not stick: 299 ticks later it is back with 1 tick
        // left, and 200 + 299 + 1 make up the 500-tick window.
        player.m_21195_(f_19606_);
        step(299);
        assertEquals(List.of(1, 1, false, false, true), effect(player, f_19606_));
        step(1);
        // When the window closes, the player's own f_19600_ returns with 2000 − 500 = 1500 ticks,
        // f_19606_ is gone and the bar resyncs to 0.
        assertEquals(List.of(0, 1500, false, true, true), effect(player, f_19600_));
        assertNull(player.m_21124_(f_19606_));
        assertEquals(bar(0, false), last(player));
        kill(player, 2);
        step(400);
        // Idle charge lasts 500 ticks from the latest kill: the kill at tick 400 restarts the
        // count, so 3 holds through 499 more ticks and drops to 0 on the next, with a second
        // deactivation sound.
        kill(player, 1);
        step(499);
        assertEquals(bar(3, false), last(player));
        step(1);
        assertEquals(bar(0, false), last(player));
        assertEquals(List.of("critical.activate", "critical.deactivate", "critical.deactivate"), sounds(player));
    }

    @Test
    void onlyLivePlayersAndTheirPetsEarnAndOnceAMob() {
        ServerPlayer player = Host.joinPlayer();
        FakePlayer fake = new FakePlayer(Host.server.level(new ResourceLocation("overworld")));
        // A fake player's ten kills send it nothing and grant no effect, and a pet owned by a mob
        // earns nothing.
        kill(fake, 10);
        kill(new Pet(new Mob(MOB, player.m_9236_())), 1);
        player.setHealth(0);
        kill(player, 1);
        player.setHealth(20);
        Mob mob = new Mob(MOB, player.m_9236_());
        mob.die(new DamageSource(player));
        // A second drops event for the same dead mob adds nothing, so the dead player's kill and
        // this one leave only bar(1) after the join sync.
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(mob, new DamageSource(player)));
        assertEquals(List.of(bar(0, false), bar(1, false)), syncs(player));
        assertEquals(List.of(), fake.f_8906_.sent);
        assertNull(fake.m_21124_(f_19600_));
    }

    @Test
    void deathDimensionAndConfigResetOrResync() {
        ServerPlayer player = Host.joinPlayer();
        kill(player, 4);
        // Respawning with false resyncs the kept charge of 4 to the new player object; with true
        // the charge resets to 0 and the deactivation sound plays.
        player = Host.server.m_6846_().respawn(player, false);
        assertEquals(List.of(bar(4, false)), syncs(player));
        player = Host.server.m_6846_().respawn(player, true);
        assertEquals(List.of(bar(0, false)), syncs(player));
        assertEquals(List.of("critical.deactivate"), sounds(player));
        player.m_8999_(Host.server.level(new ResourceLocation("the_nether")), 0, 64, 0, 0, 0);
        assertEquals(List.of(bar(0, false), bar(0, false)), syncs(player));

        player.m_7292_(new MobEffectInstance(f_19600_, 2000, 0, false, true, true));
        player.m_7292_(new MobEffectInstance(f_19606_, 1000, 2, false, true, true));
        kill(player, 10);
        step(10);
        // Switching off ends the window at once and without a sound, and switching on sends
        // nothing before a tick, so the disabled sync stays last.
        ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.set(false);
        step(1);
        ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.set(true);
        // The player's own effects come back with their amplifiers and 11 ticks gone: 2000 → 1989
        // and 1000 → 989.
        assertEquals(List.of(0, 1989, false, true, true), effect(player, f_19600_));
        assertEquals(List.of(2, 989, false, true, true), effect(player, f_19606_));
        assertEquals(new CriticalBarSyncPacket(false, 0, 10, false), last(player));
        assertEquals(List.of("critical.deactivate", "critical.activate"), sounds(player));

        kill(player, 10);
        player.m_7292_(new MobEffectInstance(f_19600_, 5, 2, false, true, true));
        step(10);
        ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.set(false);
        step(1);
        ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.set(true);
        // The stronger 5-tick f_19600_ added during the window is not what remains after the
        // switch-off, because the effect reads amplifier 0.
        assertEquals(0, player.m_21124_(f_19600_).m_19564_());
    }
}
