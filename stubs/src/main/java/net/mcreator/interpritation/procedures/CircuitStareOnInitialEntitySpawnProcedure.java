// Stand-in for The Broken Script's staring Circuit spawn: mostly picks the falsecalm2 event and plays its sound, else the stare sound.
package net.mcreator.interpritation.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public class CircuitStareOnInitialEntitySpawnProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        String event;
        if (Math.random() < 0.7) {
            event = "falsecalm2";
        } else {
            event = "circuit_stare";
        }
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("thebrokenscript", event));
        if (world instanceof Level level && !level.m_5776_() && sound != null) {
            level.m_5594_(null, BlockPos.m_274561_(x, y, z), sound, SoundSource.AMBIENT, 1.0F, 1.0F);
        }
    }
}
