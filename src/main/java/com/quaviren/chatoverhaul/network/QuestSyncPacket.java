/*
 * Decoding consumes no bytes and handling does nothing beyond marking the packet handled.
 * Receiving it therefore changes no state on either side.
 */
package com.quaviren.chatoverhaul.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Holds discriminator 1 in the channel; it carries no payload.
 */
public record QuestSyncPacket() {
    public QuestSyncPacket(FriendlyByteBuf buffer) {
        this();
    }

    public void encode(FriendlyByteBuf buffer) {
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        contextSupplier.get().setPacketHandled(true);
    }
}
