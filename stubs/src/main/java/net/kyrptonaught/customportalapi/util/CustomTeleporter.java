// Stand-in for Custom Portal API's teleporter: moves a player through a portal to the linked dimension's level.
package net.kyrptonaught.customportalapi.util;

import net.kyrptonaught.customportalapi.CustomPortalApiRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class CustomTeleporter {
    public static void TPToDim(Level level, Entity entity, Block frame, BlockPos pos) {
        PortalLink link = CustomPortalApiRegistry.getPortalLinkFromBase(frame);
        MinecraftServer server = level.m_7654_();
        if (link == null || server == null || !(entity instanceof ServerPlayer player)) {
            return;
        }
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, link.dimID);
        ServerLevel destination = server.m_129880_(key);
        // Inside the linked dimension this stub does nothing, whereas Custom Portal API sends the
        // entity to the link's return dimension.
        if (destination != null && destination != level) {
            player.m_8999_(destination, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 0.0F, 0.0F);
        }
    }
}
