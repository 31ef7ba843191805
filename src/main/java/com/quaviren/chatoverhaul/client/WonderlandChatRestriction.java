/*
 * Decides on the client whether player chat is blocked, and shows a fixed feedback line when it
 * is. Chat is blocked only while the current dimension's location has the the_wonderland namespace
 * and is not the_wonderland:acceptance. Callers test blocksPlayerChat first and then call
 * showBlockedFeedback.
 */
package com.quaviren.chatoverhaul.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class WonderlandChatRestriction {
    private static final String WONDERLAND_NAMESPACE = "the_wonderland";
    private static final ResourceLocation ACCEPTANCE = new ResourceLocation(WONDERLAND_NAMESPACE, "acceptance");
    private static final Component FEEDBACK = Component.m_237113_("IMPORT minecraft.chatengine");

    private WonderlandChatRestriction() {
    }

    public static boolean blocksPlayerChat() {
        Minecraft minecraft = Minecraft.m_91087_();
        // With no player or no level loaded there is no dimension to test, so chat stays allowed.
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return false;
        }
        ResourceLocation dimension = minecraft.f_91074_.m_9236_().m_46472_().m_135782_();
        return WONDERLAND_NAMESPACE.equals(dimension.m_135827_()) && !ACCEPTANCE.equals(dimension);
    }

    public static void showBlockedFeedback() {
        Minecraft.m_91087_().f_91065_.m_93063_(FEEDBACK, false);
    }
}
