// Stand-in for Minecraft's ClientboundCustomPayloadPacket: a mod channel's bytes.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public record ClientboundCustomPayloadPacket(ResourceLocation channel, FriendlyByteBuf data) implements Packet<Object> {}
