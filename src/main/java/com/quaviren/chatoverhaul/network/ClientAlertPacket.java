/*
 * Carries one text message and shows it on the receiving client as a native alert box. Unlike the
 * other handlers, this one queues nothing on the main thread. The dialog runs on its own thread,
 * so the network thread returns at once.
 */
package com.quaviren.chatoverhaul.network;

import com.quaviren.chatoverhaul.client.FakeLwjglAlert;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ClientAlertPacket(String message) {
    public ClientAlertPacket(FriendlyByteBuf buffer) {
        this(buffer.m_130277_());
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130070_(this.message);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The alert blocks until dismissed, so it runs on a daemon thread instead of the client
        // thread.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            Thread alertThread = new Thread(() -> FakeLwjglAlert.showMessage(this.message), "DLTCore-ClientAlert");
            // A daemon thread does not keep the JVM alive, so the game can still exit while the
            // box is open.
            alertThread.setDaemon(true);
            alertThread.start();
        });
        // The packet is marked handled right away, without waiting for the alert thread, which may
        // still be blocked on the open box.
        context.setPacketHandled(true);
    }
}
