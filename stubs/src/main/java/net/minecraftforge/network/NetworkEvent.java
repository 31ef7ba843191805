// Stand-in for Forge's NetworkEvent and its Context: work is enqueued on the client thread.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    public static class Context {
        private boolean handled;

        public void enqueueWork(Runnable work) {
            Minecraft.m_91087_().execute(work);
        }

        public void setPacketHandled(boolean packetHandled) {
            handled = packetHandled;
        }

        public boolean getPacketHandled() {
            return handled;
        }
    }
}
