/*
 * Forge builds this mod object once at load. Its constructor runs the config migration, registers
 * the client and server config specs under the file names the migration writes, then hands the mod
 * event bus to sound and worldgen registration and sets up the packet channel. The config step has
 * to come first, because Forge opens those files by the names passed here.
 */
package com.quaviren.chatoverhaul;

import com.quaviren.chatoverhaul.client.ChatOverhaulConfig;
import com.quaviren.chatoverhaul.config.ChatOverhaulServerConfig;
import com.quaviren.chatoverhaul.config.ConfigMigration;
import com.quaviren.chatoverhaul.network.ChatOverhaulNetwork;
import com.quaviren.chatoverhaul.registry.DLTCoreSounds;
import com.quaviren.chatoverhaul.worldgen.HubSkyfireFeature;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("chatoverhaul")
public final class ChatOverhaul {
    public ChatOverhaul() {
        // Legacy config files are copied before Forge opens the configs under their new names.
        ConfigMigration.run();
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ChatOverhaulConfig.SPEC, ConfigMigration.CLIENT_FILE);
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ChatOverhaulServerConfig.SPEC, ConfigMigration.SERVER_FILE);

        // Only the sound and worldgen registration take the mod bus; the network registration
        // below takes no bus at all.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        DLTCoreSounds.register(modEventBus);
        HubSkyfireFeature.register(modEventBus);
        ChatOverhaulNetwork.register();
    }
}
