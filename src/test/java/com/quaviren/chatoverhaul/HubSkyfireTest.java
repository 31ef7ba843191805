/*
 * Checks the hub_skyfire worldgen feature and the falling client particles under flames high above
 * the hub. @BeforeAll registers the FLAME block under HubSkyfireFeature.FLAME and a configured
 * skyfire feature under the_arg_container:skyfire_feature, then keeps the hub and overworld levels
 * for all tests. place() runs any feature with an empty configuration at an origin, and flameAt()
 * checks block identity against FLAME. The particle tests build grids of flames with
 * joinWithFlames() and read the client's particle list over a set number of ticks.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.quaviren.chatoverhaul.worldgen.HubSkyfireFeature;

import java.io.InputStreamReader;
import java.util.List;

import net.mcreator.minecraftalphaargmod.world.features.SkyfireFeatureFeature;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HubSkyfireTest {
    /**
     * A single block instance is registered as the flame so placements can be recognised by
     * identity with flameAt().
     */
    static final Block FLAME = new Block(false);
    static final ResourceLocation ID = new ResourceLocation("chatoverhaul", "hub_skyfire");
    static ServerLevel hub, overworld;

    @BeforeAll
    static void boot() {
        TestGame.boot();
        ForgeRegistries.BLOCKS.register(HubSkyfireFeature.FLAME, FLAME);
        // Makes a configured skyfire feature available under this id before any placement in the
        // tests runs.
        Host.server.registryAccess.m_175515_(Registries.f_256911_).register(new ResourceLocation("the_arg_container", "skyfire_feature"),
                new ConfiguredFeature<>(new SkyfireFeatureFeature(), NoneFeatureConfiguration.f_67816_));
        hub = Host.server.level(HubSkyfireFeature.HUB);
        overworld = Host.server.m_129880_(Level.f_46428_);
    }

    @SuppressWarnings("unchecked")
    static boolean place(Feature<?> feature, ServerLevel level, BlockPos origin) {
        // The unchecked cast lets any feature fetched from the registry be placed with the shared
        // empty configuration. The method returns whatever success flag placement reports.
        return new ConfiguredFeature<>((Feature<NoneFeatureConfiguration>) feature, NoneFeatureConfiguration.f_67816_)
                .m_224953_(level, null, level.m_213780_(), origin);
    }

    static boolean flameAt(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60713_(FLAME);
    }

    static JsonElement data(String path) {
        // Reads a JSON file from the test classpath at /data/chatoverhaul/<path>/hub_skyfire.json.
        // If that file is missing, the null stream makes the InputStreamReader constructor throw.
        return new JsonParser().parse(new InputStreamReader(HubSkyfireTest.class.getResourceAsStream("/data/chatoverhaul/" + path + "/hub_skyfire.json")));
    }

    @Test
    void hubSkyfirePlacesTheArgSkyfireInTheHubOnly() {
        Feature<?> hubSkyfire = ForgeRegistries.FEATURES.getValue(ID);
        // Ten origins, x = 500, 502, …, 518, all at y 64.
        for (int x = 500; x < 520; x += 2) {
            BlockPos origin = new BlockPos(x, 64, 0);
            assertFalse(place(hubSkyfire, overworld, origin));
            // In the overworld both the hub feature and the plain skyfire feature report failure.
            assertFalse(place(new SkyfireFeatureFeature(), overworld, origin));
            assertTrue(place(hubSkyfire, hub, origin));
            // In the hub, each placement succeeds and puts a flame at origin.m_6630_(47).
            assertTrue(flameAt(hub, origin.m_6630_(47)));
        }
        // No block was written to the overworld at x ≥ 500, so the failed placements left nothing
        // behind.
        assertEquals(0, overworld.blocks.keySet().stream().filter(pos -> pos.m_123341_() >= 500).count());
        for (String path : List.of("worldgen/configured_feature", "worldgen/placed_feature", "forge/biome_modifier"))
            assertTrue(data(path).toString().contains("\"chatoverhaul:hub_skyfire\""), path);
    }

    @Test
    void hubSkyfireNeedsOpenAirAboveAndNoFlameBelow() {
        Feature<?> hubSkyfire = ForgeRegistries.FEATURES.getValue(ID);
        BlockPos onFlame = new BlockPos(-600, 64, 0), underBlock = new BlockPos(-602, 64, 0);
        // A flame is set at onFlame.m_7495_(), and an ordinary block at underBlock.m_6630_(47),
        // the height where a flame would go.
        hub.m_7731_(onFlame.m_7495_(), FLAME.m_49966_(), 3);
        hub.m_7731_(underBlock.m_6630_(47), new Block().m_49966_(), 3);
        assertFalse(place(hubSkyfire, hub, onFlame));
        assertFalse(flameAt(hub, onFlame.m_6630_(47)));
        assertFalse(place(hubSkyfire, hub, underBlock));
        // An origin at y 300 is rejected too.
        assertFalse(place(hubSkyfire, hub, new BlockPos(-604, 300, 0)));
        // Only the two blocks this test set lie at x ≤ -600, so none of the three rejected
        // placements wrote anything.
        assertEquals(2, hub.blocks.keySet().stream().filter(pos -> pos.m_123341_() <= -600).count());
    }

    /**
     * The player joins first, and then two 21×21 grids are built at x = 0 (one in the overworld
     * and one in the hub, flames 40 above y 63) plus a hub grid at x = 1000 with flames only 20
     * above.
     */
    static ServerPlayer joinWithFlames() {
        ServerPlayer player = Host.joinPlayer();
        flames(overworld, 0, 40);
        flames(hub, 0, 40);
        flames(hub, 1000, 20);
        return player;
    }

    static void flames(ServerLevel level, int centerX, int height) {
        for (int x = centerX - 10; x <= centerX + 10; x++)
            for (int z = -10; z <= 10; z++) {
                // Each column gets an ordinary block at y 63 and a flame at 63 + height. For a
                // height of 40 the flame row is at y 103.
                level.m_7731_(new BlockPos(x, 63, z), new Block().m_49966_(), 3);
                level.m_7731_(new BlockPos(x, 63 + height, z), FLAME.m_49966_(), 3);
            }
    }

    static List<Particle> particles(int steps) {
        List<Particle> particles = Host.minecraft.f_91061_.particles;
        // The live particle list is cleared so only particles made during these steps are counted.
        particles.clear();
        for (int i = 0; i < steps; i++) Host.step();
        // Copied because the live list keeps changing on later ticks.
        return List.copyOf(particles);
    }

    @Test
    void flamesHighAboveTheHubDropFallingParticles() {
        ServerPlayer player = joinWithFlames();
        // Overworld flames make no particles, even with the same layout as the hub.
        assertEquals(List.of(), particles(10));
        player.m_8999_(hub, 0, 64, 0, 0, 0);
        List<Particle> falling = particles(10);
        assertFalse(falling.isEmpty());
        for (Particle particle : falling) {
            // Every particle moves down and sits between y 67 and 105, under the y-103 flame row,
            // and within 18 blocks of x = 0, around the grid that spans x −10 to 10.
            assertTrue(particle.yd < 0 && particle.y > 67 && particle.y <= 105 && Math.abs(particle.x) < 18, particle.x + " " + particle.y);
        }
    }

    @Test
    void skyfireParticlesFollowRangeHeightAndParticleSetting() {
        ServerPlayer player = joinWithFlames();
        player.m_8999_(hub, 0, 64, 0, 0, 0);
        // With particles set to minimal, particles may appear only on ticks where game time is a
        // multiple of 4. The loop checks each of twelve single ticks.
        Host.minecraft.f_91066_.m_231929_().m_231514_(ParticleStatus.MINIMAL);
        int made = 0;
        for (int i = 0; i < 12; i++) {
            int now = particles(1).size();
            assertTrue(Host.minecraft.f_91073_.m_46467_() % 4 == 0 || now == 0);
            made += now;
        }
        assertTrue(made > 0);
        Host.minecraft.f_91066_.m_231929_().m_231514_(ParticleStatus.ALL);
        Host.minecraft.f_91074_.setPos(1000, 64, 0);
        // At x = 1000 the only nearby grid has flames 20 above the floor, and the x = 0 grid is
        // 1000 blocks away, so ten ticks give no particles.
        assertEquals(List.of(), particles(10));
    }
}
