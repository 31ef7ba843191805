// Stand-in for Custom Skyboxes' Forge client entry: marks its config loaded once client setup has run.
package org.cotii.customskyboxes.forge;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "customskyboxes", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class CustomskyboxesForgeClient {
    static boolean configLoaded;

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> configLoaded = true);
    }
}
