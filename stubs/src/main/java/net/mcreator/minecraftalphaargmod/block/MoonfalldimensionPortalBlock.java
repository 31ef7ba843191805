// Stand-in for The ARG Container's Moonfall portal block: sends a player inside to the Moonfall dimension, or back to the overworld.
package net.mcreator.minecraftalphaargmod.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class MoonfalldimensionPortalBlock extends Block {
    private static final ResourceKey<Level> MOONFALL =
            ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_arg_container", "moonfalldimension"));

    @Override
    public List<String> variants() {
        return List.of("axis=x", "axis=z");
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        MinecraftServer server = level.m_7654_();
        // Only players move here, at once and at unchanged coordinates, while MCreator's generated
        // portal blocks also move other entities and use a portal cooldown.
        if (level.m_5776_() || server == null || !(entity instanceof ServerPlayer player)) {
            return;
        }
        ServerLevel destination = server.m_129880_(MOONFALL.equals(level.m_46472_()) ? Level.f_46428_ : MOONFALL);
        if (destination != null) {
            player.m_8999_(destination, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 0.0F, 0.0F);
        }
    }
}
