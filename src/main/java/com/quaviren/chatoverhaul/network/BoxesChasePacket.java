/*
 * Message that reports whether a Boxes chase is active for a dimension id. The buffer constructor
 * reads the id and then the flag, in the same order encode writes them. handle passes the decoded
 * record to the client overlay.
 */
package com.quaviren.chatoverhaul.network;

import com.quaviren.chatoverhaul.client.BoxesOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record BoxesChasePacket(ResourceLocation dimension, boolean active) {
    public BoxesChasePacket(FriendlyByteBuf buffer) {
        this(buffer.m_130281_(), buffer.readBoolean());
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130085_(this.dimension);
        buffer.writeBoolean(this.active);
    }

    /**
     * enqueueWork moves the overlay call from the network thread to the main thread. DistExecutor
     * keeps the client-only overlay class from being touched on a dedicated server. Marking the
     * packet handled stops Forge from treating it as unhandled.
     */
    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> BoxesOverlay.apply(this)
        ));
        context.setPacketHandled(true);
    }
}
