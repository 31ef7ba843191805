// Stand-in for Custom Portal API's client setup: tints the portal block with its portal link's colour.
package net.kyrptonaught.customportalapi.client;

import net.kyrptonaught.customportalapi.CustomPortalApiRegistry;
import net.kyrptonaught.customportalapi.CustomPortalBlock;
import net.kyrptonaught.customportalapi.mixin.client.ChunkRendererRegionAccessor;
import net.kyrptonaught.customportalapi.util.PortalLink;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cpapireforged", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class CustomPortalsModClient {
    private static final int DEFAULT_COLOR = 0x6A0DAD;

    @SubscribeEvent
    public static void onBlockColors(RegisterColorHandlersEvent.Block event) {
        Block portal = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("cpapireforged", "custom_portal_block"));
        if (!(portal instanceof CustomPortalBlock)) {
            return;
        }
        event.register((state, view, pos, tintIndex) -> {
            if (pos != null && view instanceof ChunkRendererRegionAccessor region
                    && state.m_60734_() instanceof CustomPortalBlock block) {
                PortalLink link = CustomPortalApiRegistry.getPortalLinkFromBase(block.getPortalBase(region.getLevel(), pos));
                if (link != null) {
                    return link.colorID;
                }
            }
            return DEFAULT_COLOR;
        }, portal);
    }
}
