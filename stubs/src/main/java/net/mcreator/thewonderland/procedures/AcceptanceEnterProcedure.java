// Stand-in for The Wonderland's entry procedure for the_wonderland:acceptance: stops all sounds late, then plays the arrival sound.
package net.mcreator.thewonderland.procedures;

import net.mcreator.thewonderland.TheWonderlandMod;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AcceptanceEnterProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        TheWonderlandMod.queueServerWork(40, () -> player.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, null)));
        TheWonderlandMod.queueServerWork(60, () -> TheWonderlandMod.playEntrySound(world, player, "acceptance_enter"));
    }
}
