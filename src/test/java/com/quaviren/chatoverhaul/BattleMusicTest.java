/*
 * Drives the Battle Music handling through Host ticks and checks the track held in
 * BattleMusic.playing. It covers which sound a targeting mob starts, when a track is stopped,
 * reset or kept, how the music slider and pause affect its gain, and how far chasers are heard.
 * All tests share one booted game and one player. Before each test, pause is cleared and a fresh
 * overworld client level is set.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nekotune.battlemusic.BattleMusic;
import com.nekotune.battlemusic.BattleMusicInstance;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BattleMusicTest {
    static final List<String> CHASERS = List.of("fbt:battle_tower_golem", "the_wonderland:the_entity_chasing", "the_arg_container:evil_user_0");
    static Minecraft mc;
    static SoundManager sounds;

    @BeforeAll
    static void boot() {
        TestGame.boot();
        Host.joinPlayer();
        mc = Minecraft.m_91087_();
        sounds = mc.m_91106_();
        // Every id is registered as a plain Mob type so that spawn can cast the created entity.
        // The two sounds are registered under their own ids so tracks can refer to them.
        for (String id : List.of("thedulling:war", "test:brute", CHASERS.get(0), CHASERS.get(1), CHASERS.get(2)))
            BuiltInRegistries.f_256780_.register(new ResourceLocation(id), new EntityType<Mob>(Mob::new, 1, 2));
        for (String id : List.of("battlemusic:summit", "battlemusic:fight"))
            BuiltInRegistries.f_256894_.register(new ResourceLocation(id), SoundEvent.m_262824_(new ResourceLocation(id)));
        // The entity sound data is loaded once for the whole class. war maps to the summit track,
        // as the first test checks; the other entries name the fight track.
        BattleMusic.updateEntitySoundData(List.of("thedulling:war:summit;6", "test:brute;battlemusic:fight;1",
                CHASERS.get(0) + ";battlemusic:fight;2", CHASERS.get(1) + ";battlemusic:fight;3", CHASERS.get(2) + ";battlemusic:fight;4"));
    }

    @BeforeEach
    void newLevel() {
        // Resetting pause and the client level keeps a paused flag or leftover mobs from one test
        // out of the next.
        mc.paused = false;
        mc.setLevel(new ClientLevel(level("overworld")));
    }

    static ServerLevel level(String id) {
        return Host.server.level(new ResourceLocation(id));
    }

    /**
     * Creates the mob in the client level, places it x blocks along the x axis, sets the local
     * player as its target and adds it to the level.
     */
    static Mob spawn(String id, double x) {
        Mob mob = (Mob) BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation(id)).create(mc.f_91073_);
        mob.setPos(x, 0, 0);
        mob.m_6710_(mc.f_91074_);
        mc.f_91073_.m_7967_(mob);
        return mob;
    }

    /**
     * Advances count ticks and returns whatever is playing afterwards, which may be null.
     */
    static BattleMusicInstance steps(int count) {
        for (int i = 0; i < count; i++) Host.step();
        return BattleMusic.playing;
    }

    @Test
    void battleTrackIsTrackedAndDestroyedWhenStrayOrStopped() {
        Mob war = spawn("thedulling:war", 3);
        BattleMusicInstance track = steps(3);
        assertEquals(new ResourceLocation("battlemusic:summit"), track.m_7904_());
        assertTrue(sounds.m_120403_(track));
        // This second instance for the same mob is never started.
        BattleMusicInstance stray = new BattleMusicInstance(SoundEvent.m_262824_(track.m_7904_()), war);
        // A new ServerPlayer's m_8999_ call with the_nether must leave the playing track
        // untouched, while the unstarted stray loses its entity.
        new ServerPlayer(level("overworld"), false)
                .m_8999_(level("the_nether"), 0, 0, 0, 0, 0);
        assertSame(track, steps(1));
        assertNull(stray.entity);
        // Stopping the track through the sound manager clears its entity. The war mob still
        // targets the player, so a new instance is playing two ticks later.
        sounds.m_120399_(track);
        BattleMusicInstance next = steps(2);
        assertNull(track.entity);
        assertTrue(sounds.m_120403_(next));
    }

    @Test
    void staleTargetStopsTheTrackAtOnce() {
        // Each of the three ways of making the target stale must stop the track within one tick.
        // The started count taken beforehand proves that no replacement began, and validEntities
        // must end empty.
        for (Consumer<Mob> stale : List.<Consumer<Mob>>of(mob -> mob.setHealth(0), Mob::m_146870_, mob -> mob.setLevel(level("the_end")))) {
            Mob war = spawn("thedulling:war", 3);
            BattleMusicInstance track = steps(3);
            int started = sounds.started.size();
            stale.accept(war);
            steps(1);
            assertFalse(sounds.m_120403_(track));
            assertEquals(started, sounds.started.size());
            assertEquals(List.of(), BattleMusic.validEntities);
        }
    }

    @Test
    void levelChangeLogoutCloneAndClientUnloadResetEverything() {
        for (Consumer<Mob> reset : List.<Consumer<Mob>>of(
                war -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_)),
                war -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone(mc.f_91074_)),
                war -> MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(mc.f_91073_)),
                war -> {
                    // A new client level with the mob moved into it is noticed on the next tick
                    // and resets everything, just like the three events.
                    mc.f_91073_ = new ClientLevel(level("overworld"));
                    war.setLevel(mc.f_91073_);
                    steps(1);
                })) {
            Mob war = spawn("thedulling:war", 3);
            BattleMusicInstance track = steps(3);
            // Unloading the server-side overworld must not touch the client track; only the resets
            // applied below may end it.
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level("overworld")));
            assertSame(track, BattleMusic.playing);
            reset.accept(war);
            assertFalse(sounds.m_120403_(track));
            assertNull(BattleMusic.playing);
            assertEquals(List.of(), BattleMusic.validEntities);
        }
    }

    @Test
    void musicSliderAppliesOnceFadesFromUnscaledGainAndPauseFreezesTheFade() {
        mc.f_91066_.soundSourceVolumes.put(SoundSource.MUSIC, 0.5F);
        Mob war = spawn("thedulling:war", 3);
        BattleMusicInstance track = steps(3);
        // With the slider at 0.5, the volume recorded when the track starts is 0.5.
        assertEquals(0.5F, sounds.started.get(track));
        war.setPos(100, 0, 0);
        steps(2);
        // Two ticks after the mob moves 100 blocks away, the instance's own gain must read 0.475,
        // within 1e-6.
        assertEquals(0.475F, track.m_7769_(), 1e-6);
        mc.paused = true;
        // Sixty paused ticks must not let the fade run out: after one unpaused tick, the track is
        // still playing.
        steps(60);
        mc.paused = false;
        steps(1);
        assertTrue(sounds.m_120403_(track));
        mc.paused = true;
        // Even while paused, a dead target stops the track on the next tick.
        war.setHealth(0);
        steps(1);
        assertFalse(sounds.m_120403_(track));
        // The slider entry is removed so that later tests in the shared game start without it.
        mc.f_91066_.soundSourceVolumes.remove(SoundSource.MUSIC);
    }

    @Test
    void chasersGetAtLeast64BlocksOfRange() {
        // A test:brute 50 blocks away starts nothing, yet each chaser at the same distance must
        // start a track.
        spawn("test:brute", 50);
        assertNull(steps(2));
        for (String id : CHASERS) {
            newLevel();
            spawn(id, 50);
            assertNotNull(steps(2), id);
        }
        newLevel();
        // At 80 blocks, a chaser with Attributes.f_22277_ set to 100.0 is still heard, so that
        // attribute can extend the range beyond 64.
        spawn(CHASERS.get(0), 80).attributes.put(Attributes.f_22277_, 100.0);
        assertNotNull(steps(2));
    }
}
