package com.quaviren.chatoverhaul;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.standin.Host;

/** Boots the mod once per test JVM in a fresh game folder, as the stand-in host loads it. */
public final class TestGame {
    private static Path gameDir;

    private TestGame() {
    }

    public static synchronized Path boot() {
        try {
            if (gameDir == null) {
                gameDir = Files.createTempDirectory("chatoverhaul-test");
                Host.boot(gameDir);
            }
            return gameDir;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
