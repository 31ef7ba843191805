// Stand-in for Minecraft's PlayerList: players joining, leaving, respawning, and broadcasts.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return List.copyOf(players);
    }

    public void m_240416_(Component message, boolean overlay) {
        players.forEach(player -> player.f_8906_.m_9829_(new ClientboundSystemChatPacket(message, overlay)));
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.m_9236_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        player.m_9236_().removeEntity(player);
        players.remove(player);
        player.disconnected = true;
    }

    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerLevel level = (ServerLevel) old.m_9236_();
        // Sends no respawn packet to the client, unlike Minecraft.
        ServerPlayer player = new ServerPlayer(level, old.f_8906_.local);
        // Keeps the old position, while Minecraft places a respawned player at its bed or spawn
        // point.
        player.setPos(old.m_20185_(), old.m_20186_(), old.m_20189_());
        level.removeEntity(old);
        players.set(players.indexOf(old), player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
