/*
 * Makes the five NoWayOut overlay procedures take their text frame from CircuitChaseState instead
 * of the shared map variables.
 */
package com.quaviren.chatoverhaul.mixin.rus;

import com.quaviren.chatoverhaul.client.CircuitChaseState;

import net.mcreator.interpritation.network.ThebrokenscriptModVariables;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = {
        "net.mcreator.interpritation.procedures.NoWayOut1DisplayOverlayIngameProcedure",
        "net.mcreator.interpritation.procedures.NoWayOut2DisplayOverlayIngameProcedure",
        "net.mcreator.interpritation.procedures.NoWayOut3DisplayOverlayIngameProcedure",
        "net.mcreator.interpritation.procedures.NoWayOut4DisplayOverlayIngameProcedure",
        "net.mcreator.interpritation.procedures.NoWayOut5DisplayOverlayIngameProcedure"
}, remap = false)
public class CircuitTextOverlayMixin {
    @Redirect(
            method = "execute",
            at = @At(
                    value = "FIELD",
                    opcode = Opcodes.GETFIELD,
                    target = "Lnet/mcreator/interpritation/network/ThebrokenscriptModVariables$MapVariables;nowayoutframe:D"
            )
    )
    private static double chatoverhaul$privateFrame(ThebrokenscriptModVariables.MapVariables ignored) {
        // Every GETFIELD of nowayoutframe inside execute now returns CircuitChaseState.frame(), so
        // the MapVariables instance is never read. Only reads match the GETFIELD opcode, so writes
        // to that field are left as they are.
        return CircuitChaseState.frame();
    }
}
