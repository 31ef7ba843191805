// Stand-in for The Broken Script's Circuit tick: advances the chase frame, plays the chase sound, turns nearby players and spawns the jumpscare frame.
package net.mcreator.interpritation.procedures;

import net.mcreator.interpritation.network.ThebrokenscriptModVariables;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class CircuitOnEntityTickUpdateProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) {
            return;
        }
        ThebrokenscriptModVariables.MapVariables variables = ThebrokenscriptModVariables.MapVariables.get(world);
        variables.nowayoutframe = variables.nowayoutframe + 1;
        variables.syncData(world);
        double frame = variables.nowayoutframe;
        if (frame == 1) {
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("thebrokenscript", "circuit_chase"));
            if (world instanceof Level level && sound != null) {
                level.m_5594_(null, BlockPos.m_274561_(x, y, z), sound, SoundSource.HOSTILE, 1.0F, 1.0F);
            }
        }
        if (frame == 100) {
            Vec3 eyes = new Vec3(x, y + 1.5, z);
            for (Entity player : world.m_6443_(Player.class, AABB.m_165882_(eyes, 32, 32, 32), p -> true)) {
                player.m_7618_(EntityAnchorArgument.Anchor.EYES, eyes);
            }
            EntityType<?> flash = ForgeRegistries.ENTITY_TYPES.getValue(
                    new ResourceLocation("thebrokenscript", "circuit_jumpscare_frame_entity"));
            if (world instanceof ServerLevel level && flash != null) {
                flash.m_262496_(level, BlockPos.m_274561_(x, y, z), MobSpawnType.MOB_SUMMONED);
            }
        }
    }
}
