package com.quaviren.chatoverhaul.mixin.cpapi;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Public because the colour mixin's code runs inside the portal API's class, in another package.
 */
@Pseudo
@Mixin(targets = "me.jellysquid.mods.sodium.client.world.WorldSlice", remap = false)
public interface EmbeddiumWorldSliceAccessor {
    @Accessor("world")
    ClientLevel dltcore$getWorld();
}
