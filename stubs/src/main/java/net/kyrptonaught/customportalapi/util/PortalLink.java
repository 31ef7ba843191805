// Stand-in for Custom Portal API's portal link: the destination dimension and tint of one portal frame.
package net.kyrptonaught.customportalapi.util;

import net.minecraft.resources.ResourceLocation;

public class PortalLink {
    public ResourceLocation dimID;
    public int colorID;

    public PortalLink(ResourceLocation dimID, int colorID) {
        this.dimID = dimID;
        this.colorID = colorID;
    }
}
