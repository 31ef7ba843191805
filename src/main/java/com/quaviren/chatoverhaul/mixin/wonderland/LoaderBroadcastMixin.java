/*
 * Silences a chat broadcast in the two listed procedure classes. Their execute method's call to
 * the PlayerList method taking a Component and a boolean is redirected to an empty method, so the
 * message is built but never sent.
 */
package com.quaviren.chatoverhaul.mixin.wonderland;

import net.minecraft.network.chat.Component;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(
        targets = {
                "net.mcreator.thewonderland.procedures.LoaderDiamondRightClickProcedure",
                "net.mcreator.thewonderland.procedures.LoaderRedstoneRightClickProcedure"
        },
        remap = false
)
public abstract class LoaderBroadcastMixin {
    // With no ordinal, every matching call in execute is targeted, and allow = 1 makes injection
    // fail if more than one such call exists.
    @Redirect(
            method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDD)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/server/players/PlayerList;m_240416_(Lnet/minecraft/network/chat/Component;Z)V"
            ),
            allow = 1
    )
    private static void dltcore$suppressLoaderBroadcast(PlayerList players, Component message, boolean bypassHiddenChat) {
    }
}
