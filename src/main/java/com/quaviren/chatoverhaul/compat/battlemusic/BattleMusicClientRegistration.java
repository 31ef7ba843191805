/*
 * During client setup, registers the Forge event handlers of BattleMusicLifecycle, and only when a
 * mod with the id battlemusic is loaded.
 */
package com.quaviren.chatoverhaul.compat.battlemusic;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "chatoverhaul", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BattleMusicClientRegistration {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        if (ModList.get().isLoaded("battlemusic")) {
            // enqueueWork defers the registration to the main thread after parallel setup, so the
            // class, which refers to battlemusic types, is touched only when that mod is present.
            event.enqueueWork(() -> MinecraftForge.EVENT_BUS.register(BattleMusicLifecycle.class));
        }
    }
}
