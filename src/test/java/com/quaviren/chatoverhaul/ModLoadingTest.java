/*
 * Checks what mod loading registers: three sounds, the hub_skyfire feature, a client and a server
 * config, and six network messages with fixed indices. A second test asks the mixin environment to
 * audit every mixin and expects no failures.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaviren.chatoverhaul.client.ChatOverhaulConfig;
import com.quaviren.chatoverhaul.config.ChatOverhaulServerConfig;
import com.quaviren.chatoverhaul.network.BoxesChasePacket;
import com.quaviren.chatoverhaul.network.ChatOverhaulNetwork;
import com.quaviren.chatoverhaul.network.CircuitChasePacket;
import com.quaviren.chatoverhaul.network.ClientAlertPacket;
import com.quaviren.chatoverhaul.network.CriticalBarSyncPacket;
import com.quaviren.chatoverhaul.network.PortalTravelPacket;
import com.quaviren.chatoverhaul.network.QuestSyncPacket;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.MixinAgent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinEnvironment;

class ModLoadingTest {
    @BeforeAll
    static void boot() {
        TestGame.boot();
    }

    @Test
    void loadingRegistersSoundsFeatureConfigsAndPackets() {
        for (String sound : List.of("music.thevoid", "critical.activate", "critical.deactivate"))
            assertNotNull(BuiltInRegistries.f_256894_.m_7745_(new ResourceLocation("chatoverhaul", sound)), sound);
        assertTrue(ForgeRegistries.FEATURES.containsKey(new ResourceLocation("chatoverhaul", "hub_skyfire")));

        List<ModConfig> configs = ModLoadingContext.get().configs;
        // Order matters: the client config is registered before the server config.
        assertEquals(List.of(ModConfig.Type.CLIENT, ModConfig.Type.SERVER), configs.stream().map(ModConfig::getType).toList());
        assertEquals(List.of("DLTCore-client.toml", "DLTCore-server.toml"), configs.stream().map(ModConfig::getFileName).toList());
        // The specs must be the exact SPEC instances held by the two config classes.
        assertEquals(List.of(ChatOverhaulConfig.SPEC, ChatOverhaulServerConfig.SPEC), configs.stream().map(ModConfig::getSpec).toList());

        List<Class<?>> order = List.of(ClientAlertPacket.class, QuestSyncPacket.class, CircuitChasePacket.class,
                CriticalBarSyncPacket.class, PortalTravelPacket.class, BoxesChasePacket.class);
        // A message's index is its id on the wire, so changing the registration order changes
        // which index each class gets. For example, PortalTravelPacket must stay at index 4, the
        // byte PortalTest reads to pick out travel packets.
        for (int index = 0; index < order.size(); index++)
            assertEquals(index, ChatOverhaulNetwork.CHANNEL.messages.get(order.get(index)).index(), order.get(index).getSimpleName());
    }

    @Test
    void everyMixinApplies() {
        // Forces every pending mixin to be applied now rather than when its target class first
        // loads.
        MixinEnvironment.getCurrentEnvironment().audit();
        // Any mixin that failed to apply is recorded in FAILED, so the list must stay empty.
        assertEquals(List.of(), MixinAgent.FAILED);
    }
}
