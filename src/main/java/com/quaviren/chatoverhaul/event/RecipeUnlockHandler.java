/*
 * On each server-side player login, takes the recipe collection from the player's server and
 * passes all of it to the player through m_7281_. A login with no server, or with an empty
 * collection, returns without changing anything.
 */
package com.quaviren.chatoverhaul.event;

import java.util.Collection;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "chatoverhaul")
public final class RecipeUnlockHandler {
   private RecipeUnlockHandler() {
   }

   @SubscribeEvent
   public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
      if (event.getEntity() instanceof ServerPlayer player) {
         MinecraftServer server = player.m_20194_();
         if (server == null) {
            return;
         }

         Collection<Recipe<?>> allRecipes = server.m_129894_().m_44051_();
         // Returning early on an empty collection means m_7281_ is never called with nothing to
         // grant.
         if (allRecipes.isEmpty()) {
            return;
         }

         player.m_7281_(allRecipes);
      }
   }
}
