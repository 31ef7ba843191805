/*
 * Moves the circuit chase tick procedure from one shared frame counter and world-wide effects to
 * per-circuit state held by CircuitChaseDelivery. execute is cancelled where world.m_5776_() is
 * true. Otherwise its reads and writes of nowayoutframe go to the circuit's own frame, and the
 * MapVariables sync is dropped. Its sound and look-at calls go to the circuit's delivery and
 * target, and spawned jumpscare frames are linked to the circuit. At the end of a completed tick,
 * the circuit's frame is written back once more.
 */
package com.quaviren.chatoverhaul.mixin.rus;

import com.quaviren.chatoverhaul.event.CircuitChaseDelivery;

import net.mcreator.interpritation.network.ThebrokenscriptModVariables;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.interpritation.procedures.CircuitOnEntityTickUpdateProcedure", remap = false)
public class CircuitTickDeliveryMixin {
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void chatoverhaul$serverAuthority(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit,
            CallbackInfo ci
    ) {
        // Cancelled at HEAD, the later redirects and the TAIL hook do not run for that call.
        if (world.m_5776_()) {
            ci.cancel();
        }
    }

    @Redirect(
            method = "execute",
            at = @At(
                    value = "FIELD",
                    opcode = Opcodes.GETFIELD,
                    target = "Lnet/mcreator/interpritation/network/ThebrokenscriptModVariables$MapVariables;nowayoutframe:D"
            )
    )
    private static double chatoverhaul$readFrame(
            ThebrokenscriptModVariables.MapVariables ignored,
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit
    ) {
        // Reads are answered per circuit, so two circuits keep separate counts instead of sharing
        // the one field.
        return CircuitChaseDelivery.frame(circuit);
    }

    @Redirect(
            method = "execute",
            at = @At(
                    value = "FIELD",
                    opcode = Opcodes.PUTFIELD,
                    target = "Lnet/mcreator/interpritation/network/ThebrokenscriptModVariables$MapVariables;nowayoutframe:D"
            )
    )
    private static void chatoverhaul$writeFrame(
            ThebrokenscriptModVariables.MapVariables ignored,
            double frame,
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit
    ) {
        // Works with the read redirect: if execute reads frame 3 and stores 4, only this circuit's
        // frame becomes 4, and the global nowayoutframe is not written.
        CircuitChaseDelivery.frame(circuit, frame);
    }

    // The frame is tracked per circuit, so the global variable sync is skipped.
    @Redirect(
            method = "execute",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/mcreator/interpritation/network/ThebrokenscriptModVariables$MapVariables;syncData(Lnet/minecraft/world/level/LevelAccessor;)V"
            )
    )
    private static void chatoverhaul$noGlobalFrameSync(ThebrokenscriptModVariables.MapVariables ignored, LevelAccessor world) {
    }

    @Redirect(
            method = "execute",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;m_5594_(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/core/BlockPos;Lnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FF)V"
            )
    )
    private static void chatoverhaul$targetSound(
            Level level,
            Player excludedPlayer,
            BlockPos position,
            SoundEvent sound,
            SoundSource source,
            float volume,
            float pitch,
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit
    ) {
        // As in the spawn procedure, the level and excluded player are dropped, and the sound is
        // handed to CircuitChaseDelivery keyed by the circuit.
        CircuitChaseDelivery.sound(circuit, position, sound, source, volume, pitch);
    }

    @Redirect(
            method = "execute",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/Entity;m_7618_(Lnet/minecraft/commands/arguments/EntityAnchorArgument$Anchor;Lnet/minecraft/world/phys/Vec3;)V"
            )
    )
    private static void chatoverhaul$targetLook(
            Entity ignored,
            EntityAnchorArgument.Anchor anchor,
            Vec3 position,
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit
    ) {
        // The entity execute meant to turn is ignored. The circuit's target from
        // CircuitChaseDelivery is turned to the same anchor and position instead.
        Player target = CircuitChaseDelivery.target(circuit);
        // With no target, the look is skipped and no entity turns.
        if (target != null) {
            target.m_7618_(anchor, position);
        }
    }

    @Redirect(
            method = "execute",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/EntityType;m_262496_(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/entity/MobSpawnType;)Lnet/minecraft/world/entity/Entity;"
            )
    )
    private static Entity chatoverhaul$trackFlash(
            EntityType<?> type,
            ServerLevel level,
            BlockPos blockPos,
            MobSpawnType spawnType,
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit
    ) {
        // The spawn itself is kept for every entity type, and its result is returned unchanged so
        // execute continues with the same entity.
        Entity spawned = type.m_262496_(level, blockPos, spawnType);
        // Only a spawn whose registry id yields "circuit_jumpscare_frame_entity" through m_135815_
        // is passed to flash together with the circuit.
        if (BuiltInRegistries.f_256780_.m_7981_(type).m_135815_().equals("circuit_jumpscare_frame_entity")) {
            CircuitChaseDelivery.flash(circuit, spawned);
        }
        return spawned;
    }

    @Inject(method = "execute", at = @At("TAIL"))
    private static void chatoverhaul$trackChase(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit,
            CallbackInfo ci
    ) {
        // TAIL is reached only where execute finishes at its last return, not after the HEAD
        // cancel. Storing the circuit's current frame again calls the setter at least once per
        // such tick, even when the body wrote no new frame.
        if (circuit != null) {
            CircuitChaseDelivery.frame(circuit, CircuitChaseDelivery.frame(circuit));
        }
    }
}
