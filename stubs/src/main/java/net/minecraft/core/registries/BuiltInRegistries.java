// Stand-in for Minecraft's BuiltInRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;

public class BuiltInRegistries {
    /**
     * Starts empty, unlike Minecraft's registry of vanilla sounds.
     */
    public static final Registry<SoundEvent> f_256894_ = new Registry<>(null);
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>(null);
}
