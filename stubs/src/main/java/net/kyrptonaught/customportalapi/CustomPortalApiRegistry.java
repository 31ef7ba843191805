// Stand-in for Custom Portal API's registry: maps each portal frame block to its portal link.
package net.kyrptonaught.customportalapi;

import java.util.HashMap;
import java.util.Map;

import net.kyrptonaught.customportalapi.util.PortalLink;
import net.minecraft.world.level.block.Block;

public class CustomPortalApiRegistry {
    private static final Map<Block, PortalLink> PORTALS = new HashMap<>();

    public static void addPortal(Block frame, PortalLink link) {
        PORTALS.put(frame, link);
    }

    public static PortalLink getPortalLinkFromBase(Block frame) {
        return frame == null ? null : PORTALS.get(frame);
    }
}
