// Stand-in for The Wonderland's entry procedure for the_wonderland:maze: stops all sounds late, then plays the arrival sound.
package net.mcreator.thewonderland.procedures;

import net.mcreator.thewonderland.TheWonderlandMod;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class MazeEnterProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof ServerPlayer player)) {
            return;
        }
        TheWonderlandMod.queueServerWork(40, () -> player.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, null)));
        TheWonderlandMod.queueServerWork(60, () -> {
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("the_wonderland", "maze_enter"));
            if (world instanceof Level level && sound != null) {
                level.m_5594_(null, player.m_20183_(), sound, SoundSource.AMBIENT, 1.0F, 1.0F);
            }
        });
    }
}
