/*
 * Cancels one delayed task in each of the ten listed procedure classes. The first queueServerWork
 * call inside each class's execute method is redirected to an empty method, so its tick delay is
 * ignored and its Runnable is never scheduled.
 */
package com.quaviren.chatoverhaul.mixin.wonderland;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(
        targets = {
                "net.mcreator.thewonderland.procedures.AcceptanceEnterProcedure",
                "net.mcreator.thewonderland.procedures.CornersEnterProcedure",
                "net.mcreator.thewonderland.procedures.DepthsEnterProcedure",
                "net.mcreator.thewonderland.procedures.DlrowmaerdEnterProcedure",
                "net.mcreator.thewonderland.procedures.Dream6EnterProcedure",
                "net.mcreator.thewonderland.procedures.DreamworldEnterProcedure",
                "net.mcreator.thewonderland.procedures.EndlessForestEnterProcedure",
                "net.mcreator.thewonderland.procedures.FoolsParadiseEnterProcedure",
                "net.mcreator.thewonderland.procedures.MazeEnterProcedure",
                "net.mcreator.thewonderland.procedures.NoMansLandEnterProcedure"
        },
        remap = false
)
public class EntrySoundCleanupMixin {
    // ordinal = 0 targets only the first queueServerWork call in execute. require, expect and
    // allow all set to 1 demand exactly one match per target class, so a target whose calls change
    // fails at load time instead of silently dropping a different task.
    @Redirect(
            method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/mcreator/thewonderland/TheWonderlandMod;queueServerWork(ILjava/lang/Runnable;)V",
                    ordinal = 0
            ),
            require = 1,
            expect = 1,
            allow = 1
    )
    private static void chatoverhaul$removeLateStopAll(int ticks, Runnable runnable) {
    }
}
