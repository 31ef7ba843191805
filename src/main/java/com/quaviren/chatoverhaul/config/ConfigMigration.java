/*
 * Copies config files with legacy names to their new names at startup, never overwriting a file
 * that already exists. run first handles the global config directory. It then checks a
 * serverconfig folder inside each immediate subfolder of the game directory, and finally one
 * inside each world folder under saves. Every copy goes through copyIfMissing, and scan or copy
 * failures are logged as warnings rather than thrown, so migration can never stop startup.
 */
package com.quaviren.chatoverhaul.config;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import net.minecraftforge.fml.loading.FMLPaths;

import org.slf4j.Logger;

public final class ConfigMigration {
    public static final String LEGACY_CLIENT_FILE = "chatoverhaul-client.toml";
    public static final String CLIENT_FILE = "DLTCore-client.toml";
    public static final String LEGACY_SERVER_FILE = "chatoverhaul-server.toml";
    public static final String SERVER_FILE = "DLTCore-server.toml";

    private static final Logger LOGGER = LogUtils.getLogger();

    private ConfigMigration() {
    }

    public static void run() {
        Path configDir = FMLPaths.CONFIGDIR.get();
        // Client and server files are checked separately, so an existing new client file does not
        // stop the server file from being copied.
        copyIfMissing(configDir.resolve(LEGACY_CLIENT_FILE), configDir.resolve(CLIENT_FILE));
        copyIfMissing(configDir.resolve(LEGACY_SERVER_FILE), configDir.resolve(SERVER_FILE));

        Path gameDir = FMLPaths.GAMEDIR.get();
        migrateServerConfigFolders(gameDir);

        Path saves = gameDir.resolve("saves");
        // A game directory without a saves folder ends the run quietly, after the config-directory
        // and game-directory passes are already done.
        if (!Files.isDirectory(saves)) {
            return;
        }
        try (Stream<Path> worlds = Files.list(saves)) {
            // A world folder may have no serverconfig child; migrateServerConfigFolder checks for
            // the directory before copying.
            worlds.filter(Files::isDirectory)
                    .map(world -> world.resolve("serverconfig"))
                    .forEach(ConfigMigration::migrateServerConfigFolder);
        } catch (IOException | UncheckedIOException e) {
            LOGGER.warn("[DLTCore] Could not scan {} for legacy server configs", saves, e);
        }
    }

    private static void migrateServerConfigFolders(Path gameDir) {
        if (!Files.isDirectory(gameDir)) {
            return;
        }
        try (Stream<Path> children = Files.list(gameDir)) {
            children.filter(Files::isDirectory)
                    .map(child -> child.resolve("serverconfig"))
                    .forEach(ConfigMigration::migrateServerConfigFolder);
        } catch (IOException | UncheckedIOException e) {
            LOGGER.warn("[DLTCore] Could not scan {} for legacy server configs", gameDir, e);
        }
    }

    private static void migrateServerConfigFolder(Path serverConfigDir) {
        if (!Files.isDirectory(serverConfigDir)) {
            return;
        }
        copyIfMissing(serverConfigDir.resolve(LEGACY_SERVER_FILE), serverConfigDir.resolve(SERVER_FILE));
    }

    private static void copyIfMissing(Path legacy, Path current) {
        // Returns when there is no legacy file or the new file already exists, so a rerun or a
        // user-edited new file is left untouched.
        if (!Files.exists(legacy) || Files.exists(current)) {
            return;
        }
        try {
            // COPY_ATTRIBUTES keeps the legacy file's attributes. Without REPLACE_EXISTING, a
            // target that appears after the check makes the copy fail into the warning branch
            // instead of overwriting it.
            Files.copy(legacy, current, StandardCopyOption.COPY_ATTRIBUTES);
            LOGGER.info("[DLTCore] Migrated config {} -> {}", legacy, current);
        } catch (IOException e) {
            LOGGER.warn("[DLTCore] Could not migrate config {} -> {}", legacy, current, e);
        }
    }
}
