// Stand-in for Minecraft's ServerPlayer: its connection, recipes and travel between levels.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final ServerGamePacketListenerImpl f_8906_;
    public final Set<Recipe<?>> knownRecipes = new HashSet<>();
    public boolean disconnected;

    public ServerPlayer(ServerLevel level, boolean local) {
        super(level);
        f_8906_ = new ServerGamePacketListenerImpl(local);
    }

    public boolean m_9232_() {
        return disconnected;
    }

    public int m_7281_(Collection<Recipe<?>> recipes) {
        int before = knownRecipes.size();
        knownRecipes.addAll(recipes);
        return knownRecipes.size() - before;
    }

    public void doTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    @Override
    public void tick() {
    }

    public void m_8999_(ServerLevel destination, double x, double y, double z, float yaw, float pitch) {
        Level from = m_9236_();
        if (destination != from) {
            if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(this, destination.m_46472_()))) return;
            from.removeEntity(this);
            setLevel(destination);
            setPos(x, y, z);
            destination.m_7967_(this);
            // Sends only the respawn packet, while Minecraft also resends position, abilities and
            // effects.
            f_8906_.m_9829_(new ClientboundRespawnPacket(destination.m_46472_()));
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        } else {
            // Moves the player without telling the client, while Minecraft sends it the new
            // position.
            setPos(x, y, z);
        }
    }
}
