/*
 * Checks the client music rules tied to dimensions: some dimensions loop the mod's void track
 * until the player leaves, and some keep vanilla game music from starting. The player, the client
 * and its sound manager are set once in @BeforeAll and shared by all tests, so each test puts
 * things back (rejoining, clearing situational music) for the next. go() moves the player into a
 * level and then runs a given number of ticks. count() counts the sounds in a collection whose
 * location string matches an id.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.Music;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DimensionMusicTest {
    static final String VOID = "chatoverhaul:music.thevoid", GAME = "minecraft:music.game";
    static Minecraft mc;
    static SoundManager sounds;
    static ServerPlayer player;

    @BeforeAll
    static void boot() {
        TestGame.boot();
        player = Host.joinPlayer();
        mc = Minecraft.m_91087_();
        sounds = mc.m_91106_();
    }

    static void go(String dimension, int steps) {
        player.m_8999_(Host.server.level(new ResourceLocation(dimension)), 0, 0, 0, 0, 0);
        for (int i = 0; i < steps; i++) Host.step();
    }

    static long count(Collection<SoundInstance> list, String id) {
        // Compares the full "namespace:path" string, so "minecraft:music.game" does not match a
        // sound with the same path in another namespace.
        return list.stream().filter(s -> s.m_7904_().toString().equals(id)).count();
    }

    static Music music(String id) {
        // Builds a Music from the registry holder of a sound event made from the id, so any id,
        // modded or vanilla, can be tried as situational music.
        return new Music(BuiltInRegistries.f_256894_.m_263177_(SoundEvent.m_262824_(new ResourceLocation(id))), 3, 5);
    }

    @Test
    void customDimensionLoopsTheVoidUntilLeft() {
        go("the_arg_container:soul_d", 1);
        // One tick in this dimension starts exactly one instance of the void track.
        assertEquals(1, count(sounds.playing, VOID));
        player.f_8906_.m_9829_(new ClientboundStopSoundPacket(new ResourceLocation(VOID), SoundSource.MUSIC));
        // The server's stop-sound packet for the track takes effect at once.
        assertEquals(0, count(sounds.playing, VOID));
        Host.step();
        // The next tick starts the track again, so it loops instead of staying stopped.
        assertEquals(1, count(sounds.playing, VOID));
        go("minecraft:overworld", 1);
        // Leaving for the overworld stops the track within one tick.
        assertEquals(0, count(sounds.playing, VOID));
        go("the_wonderland:no_mans_land", 1);
        mc.disconnect();
        Host.step();
        // A disconnect while in another void-track dimension leaves nothing playing after the
        // tick.
        assertEquals(0, count(sounds.playing, VOID));
        // The shared player is rejoined because the disconnect ended the session the later tests
        // use.
        player = Host.joinPlayer();
    }

    @Test
    void blockingDimensionStopsAndHoldsBackVanillaMusic() {
        // Cleared first so the counts below reflect only this test.
        sounds.playing.clear();
        mc.situationalMusic = music(GAME);
        go("minecraft:overworld", 7);
        assertEquals(1, count(sounds.playing, GAME));
        // The started count is saved so the test can show below that the blocking dimension did
        // not even attempt to start game music again.
        long started = count(sounds.started.keySet(), GAME);
        go("thebrokenscript:day_a", 4);
        // An explicit start request inside the blocking dimension must neither play the track nor
        // add it to the started sounds.
        mc.getMusicManager().m_120184_(mc.situationalMusic);
        assertEquals(0, count(sounds.playing, GAME));
        assertEquals(started, count(sounds.started.keySet(), GAME));
        go("minecraft:overworld", 1);
        // Back in the overworld, game music plays again after one tick.
        assertEquals(1, count(sounds.playing, GAME));
        sounds.playing.clear();
        mc.situationalMusic = music("othermod:music.boss");
        go("minecraft:the_nether", 5);
        go("the_arg_container:soul_d", 1);
        // Situational music from another namespace is not blocked: it is still playing after a
        // move from the nether into a blocking dimension.
        assertEquals(1, count(sounds.playing, "othermod:music.boss"));
        // Reset so later tests do not inherit the boss music.
        mc.situationalMusic = null;
    }

    @Test
    void policyBlocksOnlyVanillaMusicInBlockingDimensions() {
        // Map.of has no fixed order, so each case first moves to its dimension and relies only on
        // the started count taken just before each request.
        Map.of("the_arg_container:soul_d", true, "thebrokenscript:day_a", true, "the_wonderland:depths", true,
                "the_wonderland:wonderland", false, "minecraft:the_nether", false).forEach((dimension, blocks) -> {
            go(dimension, 0);
            for (String id : List.of(GAME, "minecraft:ambient.cave", "othermod:music.x")) {
                int before = sounds.started.size();
                mc.getMusicManager().m_120184_(music(id));
                // id == GAME compares references, which works because the loop list holds the same
                // constant. Only GAME stays blocked, and only where blocks is true. For example,
                // minecraft:ambient.cave in soul_d still raises the count by one.
                assertEquals(blocks && id == GAME ? before : before + 1, sounds.started.size(), dimension + " " + id);
            }
        });
    }
}
