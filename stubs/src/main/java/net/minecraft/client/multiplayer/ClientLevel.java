// Stand-in for Minecraft's ClientLevel: the client's view of a server level, sharing its blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;

    public ClientLevel(Level mirrored) {
        // Shares the mirrored server level's block storage instead of receiving chunks over the
        // network as Minecraft's client does.
        super(mirrored.m_46472_(), true, mirrored.blocks);
        registryAccess = mirrored.m_9598_();
    }

    @Override
    public MinecraftServer m_7654_() {
        return null;
    }

    @Override
    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (except == Minecraft.m_91087_().f_91074_) Minecraft.m_91087_().m_91106_().m_120367_(new SimpleSoundInstance(sound, source));
    }
}
