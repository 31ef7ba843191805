/*
 * Syncs Critical Bar state to a client: whether the feature is on, the progress, the capacity and
 * whether the bar is active. The fields go as boolean, int, int, boolean, which is 1+4+4+1 = 10
 * bytes. handle gives the decoded record to the overlay on the client main thread.
 */
package com.quaviren.chatoverhaul.network;

import com.quaviren.chatoverhaul.client.CriticalBarOverlay;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CriticalBarSyncPacket(boolean enabled, int progress, int capacity, boolean active) {
    public CriticalBarSyncPacket(FriendlyByteBuf buffer) {
        // The reads must follow encode's order exactly. progress and capacity are both ints, so
        // swapping them would decode without error but exchange the two values.
        this(buffer.readBoolean(), buffer.readInt(), buffer.readInt(), buffer.readBoolean());
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.writeBoolean(this.enabled);
        buffer.writeInt(this.progress);
        buffer.writeInt(this.capacity);
        buffer.writeBoolean(this.active);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> CriticalBarOverlay.apply(this)
        ));
        context.setPacketHandled(true);
    }
}
