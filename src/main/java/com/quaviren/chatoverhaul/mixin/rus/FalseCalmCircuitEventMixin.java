/*
 * Stops the circuit stare spawn procedure once it takes the branch found after its 0.7 comparison.
 * The injection cancels execute at that point, removes the circuit through m_146870_ where
 * world.m_5776_() is false, and logs the rejection once. Setting require, expect and allow to 1
 * makes the mixin fail to apply unless exactly one point matches.
 */
package com.quaviren.chatoverhaul.mixin.rus;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Slice;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.interpritation.procedures.CircuitStareOnInitialEntitySpawnProcedure", remap = false)
public class FalseCalmCircuitEventMixin {
    /**
     * Static and shared by every call, so the message is logged only for the first rejection after
     * the class loads.
     */
    @Unique
    private static boolean chatoverhaul$rejectionReported;

    // Injects right after the first conditional jump following the 0.7 constant.
    @Inject(
            method = "execute(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V",
            slice = @Slice(from = @At(value = "CONSTANT", args = "doubleValue=0.7")),
            at = @At(value = "JUMP", opcode = Opcodes.IFGE, ordinal = 0, shift = At.Shift.AFTER),
            cancellable = true,
            require = 1,
            expect = 1,
            allow = 1
    )
    private static void chatoverhaul$rejectFalseCalmEvent(
            LevelAccessor world,
            double x,
            double y,
            double z,
            Entity circuit,
            CallbackInfo ci
    ) {
        // Where m_5776_() is true, or with no circuit, nothing is removed, but the call is still
        // cancelled below.
        if (!world.m_5776_() && circuit != null) {
            circuit.m_146870_();
        }

        if (!chatoverhaul$rejectionReported) {
            chatoverhaul$rejectionReported = true;
            LogUtils.getLogger().info(
                    "[DLTCore] RUS Circuit falsecalm2 selection rejected BEFORE sound lookup/submission"
            );
        }
        // The cancel runs whether or not the log was written, so every pass through this point
        // skips the rest of execute.
        ci.cancel();
    }
}
