// Stand-in for Minecraft's server-side player connection: records what is sent; a local one also hands it to the client.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Packet<?>> sent = new ArrayList<>();
    public final boolean local;

    public ServerGamePacketListenerImpl(boolean local) {
        this.local = local;
    }

    public void m_9829_(Packet<?> packet) {
        sent.add(packet);
        if (local && Minecraft.m_91087_() != null && Minecraft.m_91087_().f_91074_ != null)
            Minecraft.m_91087_().f_91074_.connection.handle(packet);
    }
}
