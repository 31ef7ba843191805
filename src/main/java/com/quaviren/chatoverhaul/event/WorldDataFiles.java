/*
 * Resolves a per-world data file under the world root and migrates it from an older file name. The
 * current path is returned whether or not it exists. If only the legacy file is present, it is
 * first copied, not moved, to the current name. A failed copy is only logged, so callers must
 * still cope with the returned file being absent.
 */
package com.quaviren.chatoverhaul.event;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;

final class WorldDataFiles {
   private static final Logger LOGGER = LogUtils.getLogger();

   private WorldDataFiles() {
   }

   static Path resolve(MinecraftServer server, String fileName, String legacyFileName) {
      Path worldRoot = server.m_129843_(LevelResource.f_78182_);
      Path current = worldRoot.resolve(fileName);
      if (Files.exists(current)) {
         return current;
      }

      // Copy the file from its legacy name if only that one exists
      Path legacy = worldRoot.resolve(legacyFileName);
      if (Files.exists(legacy)) {
         try {
            // Without REPLACE_EXISTING, the copy throws if the target already exists. That
            // IOException is caught and logged as a warning.
            Files.copy(legacy, current, StandardCopyOption.COPY_ATTRIBUTES);
            LOGGER.info("[DLTCore] Migrated world data {} -> {}", legacy, current);
         } catch (IOException exception) {
            LOGGER.warn("[DLTCore] Could not migrate world data {} -> {}", legacy, current, exception);
         }
      }

      return current;
   }
}
