/*
 * Checks that booting copies each legacy chatoverhaul-*.toml to a DLTCore-*.toml in the same
 * folder. The cases cover the config folder and serverconfig folders under child and saves/world.
 * The legacy file must stay, and an existing renamed file must not be overwritten.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

class ConfigMigrationTest {
    static final List<String> LEGACY = List.of("config/chatoverhaul-client.toml", "config/chatoverhaul-server.toml",
            "child/serverconfig/chatoverhaul-server.toml", "saves/world/serverconfig/chatoverhaul-server.toml");

    @Test
    void loadingCopiesLegacyConfigsBesideThemWithoutReplacingNewOnes() throws Exception {
        Path game = Files.createTempDirectory("migration");
        for (String file : LEGACY) {
            Files.createDirectories(game.resolve(file).getParent());
            // Each file's content is its own relative path, so reading a copy back shows which
            // file it came from.
            Files.writeString(game.resolve(file), file);
        }
        // This renamed server config already exists and must keep "edited".
        Files.writeString(game.resolve("config/DLTCore-server.toml"), "edited");
        Host.boot(game);
        for (String file : LEGACY) {
            assertEquals(file, Files.readString(game.resolve(file)));
            String renamed = file.replace("chatoverhaul-", "DLTCore-");
            // Every other copy holds its source's path, so config/DLTCore-client.toml must contain
            // "config/chatoverhaul-client.toml".
            assertEquals(renamed.equals("config/DLTCore-server.toml") ? "edited" : file, Files.readString(game.resolve(renamed)));
        }
    }
}
