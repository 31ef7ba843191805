/*
 * Calls WonderlandExitGuard.interceptWindowClose at the head of every client runTick, before that
 * tick's own work, so a window close is checked on each tick.
 */
package com.quaviren.chatoverhaul.mixin;

import com.quaviren.chatoverhaul.client.WonderlandExitGuard;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin({Minecraft.class})
public abstract class WonderlandWindowCloseMixin {
   @Inject(
           method = {"runTick"},
           at = {@At("HEAD")}
   )
   private void dltcore$interceptWonderlandWindowClose(boolean renderLevel, CallbackInfo ci) {
      WonderlandExitGuard.interceptWindowClose();
   }
}
