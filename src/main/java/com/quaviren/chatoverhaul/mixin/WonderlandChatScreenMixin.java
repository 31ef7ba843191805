/*
 * Cancels plain chat messages while WonderlandChatRestriction blocks player chat, and shows its
 * feedback instead. Blank input and anything starting with a slash pass through untouched.
 */
package com.quaviren.chatoverhaul.mixin;

import com.quaviren.chatoverhaul.client.WonderlandChatRestriction;

import net.minecraft.client.gui.screens.ChatScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({ChatScreen.class})
public abstract class WonderlandChatScreenMixin {
   @Inject(
           method = {"handleChatInput"},
           at = {@At("HEAD")},
           cancellable = true
   )
   private void dltcore$blockWonderlandPlayerChat(String message, boolean addToHistory, CallbackInfoReturnable<Boolean> cir) {
      String submitted = message.trim();
      // Checking the text first means commands are never looked up against the restriction.
      if (submitted.isEmpty() || submitted.startsWith("/")) {
         return;
      } else if (!WonderlandChatRestriction.blocksPlayerChat()) {
         return;
      } else {
         WonderlandChatRestriction.showBlockedFeedback();
         // Setting a return value cancels handleChatInput before its own body runs.
         cir.setReturnValue(true);
      }
   }
}
