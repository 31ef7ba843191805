// Stand-in for the game's launcher: boots the mod, joins a player to a world, runs a few ticks and exits.
package net.minecraftforge.standin;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) throws Exception {
        Path gameDir = Files.createTempDirectory("chatoverhaul-example");
        Host.boot(gameDir);
        ServerPlayer player = Host.joinPlayer();
        for (int tick = 0; tick < 20; tick++) Host.step();
        System.out.println("[DLTCore] example: sounds " + BuiltInRegistries.f_256894_.m_6566_());
        System.out.println("[DLTCore] example: " + player.f_8906_.sent.size() + " packets sent to the player in 20 ticks");
        Host.minecraft.m_91268_().close();
    }
}
