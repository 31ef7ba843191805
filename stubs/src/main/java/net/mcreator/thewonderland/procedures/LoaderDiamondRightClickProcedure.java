// Stand-in for The Wonderland's diamond loader right-click: announces the loaded diamond to every player, then plays the loader sound there.
package net.mcreator.thewonderland.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class LoaderDiamondRightClickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z) {
        MinecraftServer server = world.m_7654_();
        if (!world.m_5776_() && server != null) {
            server.m_6846_().m_240416_(Component.m_237113_("The diamond loader at " + (int) x + " " + (int) y + " " + (int) z
                    + " has been loaded."), false);
            if (world instanceof Level level) level.m_5594_(null, BlockPos.m_274561_(x, y, z),
                    SoundEvent.m_262824_(new ResourceLocation("the_wonderland", "loader")), SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }
}
