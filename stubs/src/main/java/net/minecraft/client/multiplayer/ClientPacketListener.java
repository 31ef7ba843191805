// Stand-in for Minecraft's client connection: handles what the server sends and records what the player sends.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;

public class ClientPacketListener {
    public final List<String> sentChat = new ArrayList<>();
    public final List<String> sentCommands = new ArrayList<>();

    /**
     * Chat lines and commands are only recorded in these lists, never sent to a server as
     * Minecraft's connection does.
     */
    public void sendChat(String message) {
        sentChat.add(message);
    }

    public void sendCommand(String command) {
        sentCommands.add(command);
    }

    public void handle(Packet<?> packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (packet instanceof ClientboundStopSoundPacket stop) {
            mc.m_91106_().m_120386_(stop.name(), stop.source());
        } else if (packet instanceof ClientboundSoundPacket sound) {
            mc.m_91106_().m_120367_(new SimpleSoundInstance(sound.sound().m_203334_(), sound.source()));
        } else if (packet instanceof ClientboundRespawnPacket respawn) {
            mc.setLevel(new ClientLevel(mc.singleplayerServer.m_129880_(respawn.dimension())));
        }
    }
}
