/*
 * Stops every client sound for a server player who travels into one of a fixed set of
 * the_wonderland dimensions, but only while that mod is loaded and the destination differs from
 * the current dimension. The Forge travel event reaches onTravel, which looks up the destination
 * level on the player's server and calls beforeRespawn. beforeRespawn is public, so other code
 * holding a level can run the same step. needsCleanup keeps the whole decision as a function of
 * three plain values.
 */
package com.quaviren.chatoverhaul.event;

import java.util.Set;

import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chatoverhaul")
public final class WonderlandEntryAudio {
   /**
    * Full namespace:path ids, compared as whole strings; a destination outside this set never
    * triggers a stop.
    */
   private static final Set<String> DESTINATIONS = Set.of(
      "the_wonderland:acceptance",
      "the_wonderland:answer_dimension",
      "the_wonderland:corners",
      "the_wonderland:depths",
      "the_wonderland:dlrowmaerd",
      "the_wonderland:dream_6",
      "the_wonderland:dreamworld",
      "the_wonderland:endless_forest",
      "the_wonderland:fools_paradise",
      "the_wonderland:maze",
      "the_wonderland:no_mans_land",
      "the_wonderland:the_slip",
      "the_wonderland:tunnels",
      "the_wonderland:what_once_was"
   );

   private WonderlandEntryAudio() {
   }

   /**
    * Example: loaded true, from "minecraft:overworld", to "the_wonderland:maze" gives true. Using
    * the same id on both sides gives false, so a move that stays in one of these dimensions keeps
    * its sounds.
    */
   public static boolean needsCleanup(boolean wonderlandLoaded, String fromDimension, String toDimension) {
      return wonderlandLoaded && !fromDimension.equals(toDimension) && DESTINATIONS.contains(toDimension);
   }

   @SubscribeEvent
   public static void onTravel(EntityTravelToDimensionEvent event) {
      // Non-player entities are ignored; the destination level comes from the event's dimension
      // key.
      if (event.getEntity() instanceof ServerPlayer player) beforeRespawn(player, player.m_20194_().m_129880_(event.getDimension()));
   }

   public static void beforeRespawn(ServerPlayer player, ServerLevel destination) {
      if (needsCleanup(
         ModList.get().isLoaded("the_wonderland"),
         player.m_9236_().m_46472_().m_135782_().toString(),
         destination.m_46472_().m_135782_().toString()
      )) {
         // Stop every sound currently playing on the client
         player.f_8906_.m_9829_(new ClientboundStopSoundPacket(null, null));
      }
   }
}
