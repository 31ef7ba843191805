// Stand-in for The Broken Script's Void spawn: starts the falsecalm2 event by playing its sound at the Void.
package net.mcreator.interpritation.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class VoiddOnInitialEntitySpawnProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("thebrokenscript", "falsecalm2"));
        if (entity != null && world instanceof Level level && !level.m_5776_() && sound != null) {
            level.m_5594_(null, BlockPos.m_274561_(x, y, z), sound, SoundSource.AMBIENT, 1.0F, 1.0F);
        }
    }
}
