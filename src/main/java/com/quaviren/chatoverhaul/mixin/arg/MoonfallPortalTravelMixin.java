/*
 * Hooks the Moonfall portal block's entity-inside handler under either listed method name and
 * passes each call to PortalVisuals.confirmTravel with the source level, the entity and the
 * MOONFALL key. @Pseudo lets the mixin load even when the target class is absent.
 */
package com.quaviren.chatoverhaul.mixin.arg;

import com.quaviren.chatoverhaul.compat.PortalVisuals;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.mcreator.minecraftalphaargmod.block.MoonfalldimensionPortalBlock", remap = false)
abstract class MoonfallPortalTravelMixin {
    /**
     * RETURN runs the hook after the block's own handling, on every normal exit.
     */
    @Inject(method = {"m_7892_", "entityInside"}, at = @At("RETURN"))
    private void dltcore$confirmTravel(BlockState state, Level source,
                                       BlockPos pos, Entity entity, CallbackInfo ci) {
        PortalVisuals.confirmTravel(source, entity, PortalVisuals.MOONFALL);
    }
}
