/*
 * Maps Custom Portal API blocks to tint colours. A portal block position resolves to its frame
 * block, the frame resolves to its registered PortalLink, and the link's dimID resolves to a
 * colour from PortalVisuals. -1 means no colour at any step.
 */
package com.quaviren.chatoverhaul.compat;

import net.kyrptonaught.customportalapi.CustomPortalApiRegistry;
import net.kyrptonaught.customportalapi.CustomPortalBlock;
import net.kyrptonaught.customportalapi.util.PortalLink;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public final class PortalApiVisuals {
    private PortalApiVisuals() {
    }

    public static int color(Block frame) {
        PortalLink link = CustomPortalApiRegistry.getPortalLinkFromBase(frame);
        return link == null ? -1 : PortalVisuals.color(link.dimID);
    }

    public static int color(Level level, BlockPos pos) {
        // Any other block at the position yields -1 without consulting the registry.
        if (level.m_8055_(pos).m_60734_() instanceof CustomPortalBlock portal) {
            return color(portal.getPortalBase(level, pos));
        }
        return -1;
    }
}
