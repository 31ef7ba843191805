/*
 * Tells the client about a portal trip, carrying a colour and a destination id. The record is
 * handed to the overlay's arrived method on the client main thread, after the usual dist check.
 */
package com.quaviren.chatoverhaul.network;

import com.quaviren.chatoverhaul.client.PortalTravelOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PortalTravelPacket(int color, ResourceLocation destination) {
    public PortalTravelPacket(FriendlyByteBuf buffer) {
        // The colour travels as one whole 4-byte int, so any alpha bits in it survive. The
        // destination follows, mirroring encode.
        this(buffer.readInt(), buffer.m_130281_());
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeInt(this.color);
        buffer.m_130085_(this.destination);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> PortalTravelOverlay.arrived(this)
        ));
        context.setPacketHandled(true);
    }
}
