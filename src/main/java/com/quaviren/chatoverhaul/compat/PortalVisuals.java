/*
 * Assigns a portal tint colour to each listed destination dimension, and on the server tells a
 * player which colour and dimension they arrived in after crossing. color looks the dimension up
 * in a fixed table. confirmTravel sends a PortalTravelPacket through ChatOverhaulNetwork to that
 * one player.
 */
package com.quaviren.chatoverhaul.compat;

import com.quaviren.chatoverhaul.network.ChatOverhaulNetwork;
import com.quaviren.chatoverhaul.network.PortalTravelPacket;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.PacketDistributor;

public final class PortalVisuals {
    public static final ResourceLocation CPA_BLOCK = new ResourceLocation("cpapireforged", "custom_portal_block");
    public static final ResourceLocation NATIVE_MOONFALL_BLOCK = new ResourceLocation("the_arg_container", "moonfalldimension_portal");

    public static final int MOONFALL = 0xADD8E6;

    private static final Map<ResourceLocation, Integer> COLORS = Map.of(
            new ResourceLocation("the_arg_container", "soul_d"), 0x880808,
            new ResourceLocation("thebrokenscript", "day_b"), 0x621E8C,
            new ResourceLocation("the_arg_container", "hub"), 0xF5D237,
            new ResourceLocation("the_arg_container", "moonfalldimension"), MOONFALL
    );

    private PortalVisuals() {
    }

    public static int color(ResourceLocation dimension) {
        // -1 is the no-colour value, and every colour in the table is a non-negative RGB value,
        // which is what the color >= 0 test in confirmTravel relies on.
        return dimension == null ? -1 : COLORS.getOrDefault(dimension, -1);
    }

    public static void confirmTravel(Level source, Entity entity, int color) {
        // The packet is sent only when a colour was found, the entity is a server player, and the
        // player's level object differs from source, so a travel that stays in the same level
        // sends nothing. The packet carries the new level's dimension location.
        if (color >= 0 && entity instanceof ServerPlayer player && player.m_9236_() != source) {
            ChatOverhaulNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(
                    () -> player), new PortalTravelPacket(color, player.m_9236_().m_46472_().m_135782_()));
        }
    }
}
