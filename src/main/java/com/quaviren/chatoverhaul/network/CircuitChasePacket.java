/*
 * Carries one circuit chase update from server to client: a dimension, an active flag, a frame
 * value and a flash flag. The buffer constructor decodes what encode writes, and handle passes the
 * record to CircuitChaseState on the client's main thread.
 */
package com.quaviren.chatoverhaul.network;

import com.quaviren.chatoverhaul.client.CircuitChaseState;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CircuitChasePacket(ResourceLocation dimension, boolean active, double frame, boolean flash) {
    public CircuitChasePacket(FriendlyByteBuf buffer) {
        // Reads must follow encode's write order exactly, dimension then active, frame and flash,
        // because the fields carry no tags.
        this(buffer.m_130281_(), buffer.readBoolean(), buffer.readDouble(), buffer.readBoolean());
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130085_(this.dimension);
        buffer.writeBoolean(this.active);
        buffer.writeDouble(this.frame);
        buffer.writeBoolean(this.flash);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the update off the network thread, and the nested supplier lets
        // DistExecutor skip the client-only call on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> CircuitChaseState.accept(this)
        ));
        context.setPacketHandled(true);
    }
}
