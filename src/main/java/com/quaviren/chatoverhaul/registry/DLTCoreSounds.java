/*
 * Declares the mod's three sound events through a deferred register under the chatoverhaul
 * namespace. The RegistryObject fields resolve only after register has attached SOUND_EVENTS to
 * the mod event bus and registration has run, so they cannot be read earlier.
 */
package com.quaviren.chatoverhaul.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class DLTCoreSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(
            ForgeRegistries.SOUND_EVENTS,
            "chatoverhaul"
    );

    /**
     * Each entry's registry name equals the path of the ResourceLocation given to its factory, so
     * the registered id and the event's own location stay the same.
     */
    public static final RegistryObject<SoundEvent> THE_VOID_MUSIC = SOUND_EVENTS.register(
            "music.thevoid",
            () -> SoundEvent.m_262824_(new ResourceLocation("chatoverhaul", "music.thevoid"))
    );

    public static final RegistryObject<SoundEvent> CRITICAL_ACTIVATE = SOUND_EVENTS.register(
            "critical.activate",
            () -> SoundEvent.m_262824_(new ResourceLocation("chatoverhaul", "critical.activate"))
    );

    public static final RegistryObject<SoundEvent> CRITICAL_DEACTIVATE = SOUND_EVENTS.register(
            "critical.deactivate",
            () -> SoundEvent.m_262824_(new ResourceLocation("chatoverhaul", "critical.deactivate"))
    );

    private DLTCoreSounds() {
    }

    /**
     * Must receive the mod event bus for the three entries to be registered.
     */
    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }
}
