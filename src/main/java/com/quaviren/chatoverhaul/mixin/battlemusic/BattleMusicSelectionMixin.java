/*
 * Hooks two of the battle music mod's Forge event handlers. Level ticks still run their own code,
 * preceded by a lifecycle check, and the dimension-change handler is disabled.
 */
package com.quaviren.chatoverhaul.mixin.battlemusic;

import com.quaviren.chatoverhaul.compat.battlemusic.BattleMusicLifecycle;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.LogicalSide;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.nekotune.battlemusic.BattleMusic$ForgeEvents", remap = false)
public abstract class BattleMusicSelectionMixin {
    /**
     * Acts only on END-phase client ticks; server ticks and START phases pass through untouched.
     */
    @Inject(method = "onLevelTick", at = @At("HEAD"))
    private static void dltcore$clearInvalidCurrent(TickEvent.LevelTickEvent event,
                                                    CallbackInfo ci) {
        if (event.phase == TickEvent.Phase.END && event.side == LogicalSide.CLIENT) {
            BattleMusicLifecycle.beforeSelection();
        }
    }

    /**
     * Cancels unconditionally, so the original handler's body never runs on a dimension change.
     */
    @Inject(method = "onPlayerChangedDimension", at = @At("HEAD"), cancellable = true)
    private static void dltcore$useClientLifecycle(PlayerEvent.PlayerChangedDimensionEvent event,
                                                   CallbackInfo ci) {
        ci.cancel();
    }
}
