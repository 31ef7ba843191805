/*
 * Checks that the mod starts a rotation effect on both the day and night sky when a world is
 * joined or the level changes, using the configured tick counts. It also checks the cases where no
 * rotation starts, and that skybox layer overrides show only in the overworld while that option is
 * on. Every test begins with join(), which resets the tick options, disconnects, stops all effects
 * and joins a new player, so no effect from an earlier test is still running. both() advances one
 * tick and turns each sky's running effects into a comma-joined string, the form every assertion
 * compares.
 */
package com.quaviren.chatoverhaul;

import static com.quaviren.chatoverhaul.client.ChatOverhaulConfig.*;
import static org.cotii.customskyboxes.client.sky.SkyboxType.DAY_SKY;
import static org.cotii.customskyboxes.client.sky.SkyboxType.NIGHT_SKY;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.standin.Host;

import org.cotii.customskyboxes.client.sky.SkyEffects;
import org.cotii.customskyboxes.client.sky.SkyboxManager;
import org.cotii.customskyboxes.forge.CustomskyboxesForgeClient;
import org.junit.jupiter.api.Test;

class CustomSkyboxesTest {
    /**
     * Day and night get different tick counts (1000 and 2000) so the expected "ROTATION:1000" and
     * "ROTATION:2000" show which sky each rotation belongs to. Disconnecting and stopping all
     * effects before the join means the join starts a world with nothing running.
     */
    static ServerPlayer join() {
        TestGame.boot();
        CUSTOM_SKYBOXES_DAY_ROTATION_TICKS.set(1000);
        CUSTOM_SKYBOXES_NIGHT_ROTATION_TICKS.set(2000);
        Host.minecraft.disconnect();
        SkyEffects.stopAll();
        return Host.joinPlayer();
    }

    static List<String> both() {
        // Rotation is expected only after a tick has run, so the step comes before the effects are
        // read.
        Host.step();
        return List.of(String.join(",", SkyEffects.running(DAY_SKY)), String.join(",", SkyEffects.running(NIGHT_SKY)));
    }

    static void setReady(boolean ready) throws Exception {
        // configLoaded is a private static field, so it is opened by reflection and written with a
        // null target.
        var field = CustomskyboxesForgeClient.class.getDeclaredField("configLoaded");
        field.setAccessible(true);
        field.setBoolean(null, ready);
    }

    static void travel(ServerPlayer player, String dimension) {
        player.m_8999_(Host.server.level(new ResourceLocation(dimension)), 0, 64, 0, 0, 0);
    }

    @Test
    void rotationStartsOncePerWorldAndAfterEachLevelChange() {
        ServerPlayer player = join();
        // After the first tick each sky runs one rotation with its own configured tick count.
        assertEquals(List.of("ROTATION:1000", "ROTATION:2000"), both());
        SkyEffects.stopAll();
        // Stopping every effect without changing level leaves both skies empty after the next
        // tick, so rotation is started once per world and not on every tick.
        assertEquals(List.of("", ""), both());
        travel(player, "the_nether");
        // A level change is enough to start both rotations again.
        assertEquals(List.of("ROTATION:1000", "ROTATION:2000"), both());
    }

    @Test
    void rotationWaitsForReadinessAndSkipsRunningSkiesOptionOffAndAbsentMod() throws Exception {
        join();
        SkyEffects.start(DAY_SKY, SkyEffects.Effect.ROTATION, 5, 0, 1, 1, true, "other");
        SkyEffects.start(NIGHT_SKY, SkyEffects.Effect.PULSE, 5, 0, 1, 1, true, null);
        // The day sky already has a rotation (5 ticks, tagged "other"), so no second one is added.
        // The night sky has only a pulse, so the configured rotation is added after it.
        assertEquals(List.of("ROTATION:5", "PULSE:5,ROTATION:2000"), both());

        CUSTOM_SKYBOXES_AUTO_ROTATION.set(false);
        join();
        assertEquals(List.of("", ""), both());
        CUSTOM_SKYBOXES_AUTO_ROTATION.set(true);

        ModList.get().setLoaded("customskyboxes", false);
        join();
        assertEquals(List.of("", ""), both());
        ModList.get().setLoaded("customskyboxes", true);

        // With configLoaded false at join time, nothing starts on the first tick.
        setReady(false);
        join();
        assertEquals(List.of("", ""), both());
        setReady(true);
        // Once readiness is set, the next tick starts both rotations with no new join, so the
        // start is held back until ready rather than dropped.
        assertEquals(List.of("ROTATION:1000", "ROTATION:2000"), both());
    }

    static List<Object> overrides() {
        SkyboxManager manager = SkyboxManager.INSTANCE;
        SkyboxManager.FadingOut all = manager.getFadingOut(DAY_SKY), layer = manager.getFadingOut(DAY_SKY, 0);
        // Arrays.asList is used because any of the three values may be null, which List.of
        // rejects. The list holds the resolved layer 0 texture, then the fading-out texture for
        // the whole sky, then the one for layer 0.
        return Arrays.asList(manager.resolveLayer(DAY_SKY, 0), all == null ? null : all.texture, layer == null ? null : layer.texture);
    }

    @Test
    void overridesShowOnlyInTheOverworldWhileTheOptionIsOn() {
        ServerPlayer player = join();
        ResourceLocation old = new ResourceLocation("sky/old"), now = new ResourceLocation("sky/now");
        SkyboxManager.INSTANCE.setLayer(DAY_SKY, 0, old);
        SkyboxManager.INSTANCE.setLayer(DAY_SKY, 0, now);
        // Setting "sky/old" and then "sky/now" on layer 0 leaves "now" resolved and "old" fading
        // out, both sky-wide and for the layer.
        List<Object> shown = Arrays.asList(now, old, old);
        assertEquals(shown, overrides());
        travel(player, "the_end");
        // In the end dimension all three lookups come back null while the overworld-only option is
        // on.
        assertEquals(Arrays.asList(null, null, null), overrides());
        CUSTOM_SKYBOXES_OVERWORLD_ONLY.set(false);
        assertEquals(shown, overrides());
        CUSTOM_SKYBOXES_OVERWORLD_ONLY.set(true);
        Host.minecraft.disconnect();
        // After disconnecting there is no level, and the overrides show again. Only a level other
        // than the overworld hides them.
        assertEquals(shown, overrides());
    }
}
