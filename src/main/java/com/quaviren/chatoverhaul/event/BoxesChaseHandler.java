/*
 * Tells each player's client, over the mod's network channel, whether a listed chaser mob is
 * pursuing them within range. Mobs whose entity type appears in CHASERS are recorded in LOADED
 * with their box size when they join a level where m_5776_ is false, and are dropped when they
 * leave. At the end of each server tick the handler works out which players are targeted and
 * compares that with ACTIVE, sending a BoxesChasePacket only when a player's state flips.
 * Dimension changes, player clones, logouts and server stop prune the shared static state.
 */
package com.quaviren.chatoverhaul.event;

import com.quaviren.chatoverhaul.network.BoxesChasePacket;
import com.quaviren.chatoverhaul.network.ChatOverhaulNetwork;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "chatoverhaul")
public final class BoxesChaseHandler {
    private BoxesChaseHandler() {
    }

    /**
     * Turns a namespaced id string and a box size into one CHASERS entry.
     */
    private static Map.Entry<ResourceLocation, Integer> chase(String id, int boxSize) {
        return Map.entry(new ResourceLocation(id), boxSize);
    }

    // Chaser entity types and the width of the box around the mob that counts as in range;
    // 0 falls back to the mob's follow range.
    private static final Map<ResourceLocation, Integer> CHASERS = Map.ofEntries(
            chase("thebrokenscript:circuit", 1500),
            chase("thebrokenscript:integrity_bossfight", 4000),
            chase("thebrokenscript:siluet_chase", 0),
            chase("thebrokenscript:the_broken_end", 1500),
            chase("the_wonderland:wondertree_chasing", 64),
            chase("the_wonderland:the_entity_chasing", 0),
            chase("the_wonderland:the_red_eye_chasing", 128),
            chase("the_wonderland:the_eye_chasing", 128),
            chase("the_wonderland:err_66", 512),
            chase("the_wonderland:yourmind_chase", 300),
            chase("the_wonderland:the_sphere_chase", 200),
            chase("the_wonderland:silhouette_chase", 0),
            chase("the_wonderland:skinless_chase", 200),
            chase("the_wonderland:demonic_cross_aggressive", 128),
            chase("the_wonderland:remembrance_cross_aggressive", 128),
            chase("the_arg_container:evil_user_0", 0));

    // Chasers are tracked as they join and leave the level rather than scanned each tick.
    private static final Map<Mob, Integer> LOADED = new HashMap<>();
    /**
     * Players last sent active=true; clone and logout remove entries without sending anything.
     */
    private static final Set<ServerPlayer> ACTIVE = new HashSet<>();

    /**
     * With the default receiveCanceled setting, a join cancelled by an earlier listener is not
     * delivered here, so cancelled mobs are never tracked.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only Mob instances qualify, since the range test reads the mob's m_5448_ target.
        if (event.getLevel().m_5776_() || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        // A type with no registry key, or one not listed, yields null and is ignored; a listed
        // size of 0 is still stored, as a valid value.
        Integer boxSize = id == null ? null : CHASERS.get(id);
        if (boxSize != null) {
            LOADED.put(mob, boxSize);
        }
    }

    @SubscribeEvent
    public static void onLeave(EntityLeaveLevelEvent event) {
        // Mirrors onJoin's side check so LOADED shrinks as chasers unload.
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof Mob mob) {
            LOADED.remove(mob);
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.ServerTickEvent event) {
        // The early return only applies when both collections are empty; a non-empty ACTIVE keeps
        // the loop running so players are switched off after the last chaser goes.
        if (event.phase != TickEvent.Phase.END || (LOADED.isEmpty() && ACTIVE.isEmpty())) {
            return;
        }

        Set<ServerPlayer> targeted = new HashSet<>();
        // Mobs for which m_213877_ is true are pruned before the scan, so they can never mark a
        // target.
        LOADED.entrySet().removeIf(entry -> entry.getKey().m_213877_());
        LOADED.forEach((mob, boxSize) -> {
            // A mob counts only if it passes m_6084_ and its m_5448_ is a non-fake ServerPlayer
            // that passes m_6084_, fails m_5833_ and m_9232_, and shares the mob's m_9236_ level.
            if (!mob.m_6084_() || !(mob.m_5448_() instanceof ServerPlayer target)
                    || target instanceof FakePlayer || !target.m_6084_() || target.m_5833_()
                    || target.m_9232_() || target.m_9236_() != mob.m_9236_()) {
                return;
            }
            if (inChaseRange(mob, target, boxSize)) {
                // Several chasers on one player only add the same set entry once.
                targeted.add(target);
            }
        });

        // Only players in the server's list are compared. For example, a player targeted now but
        // not in ACTIVE is added and sent true, while one in ACTIVE with no qualifying chaser is
        // removed and sent false.
        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            boolean wanted = targeted.contains(player);
            if (wanted != ACTIVE.contains(player)) {
                if (wanted) {
                    ACTIVE.add(player);
                } else {
                    ACTIVE.remove(player);
                }
                send(player, wanted);
            }
        }
    }

    private static boolean inChaseRange(Mob mob, ServerPlayer player, int boxSize) {
        // A positive size tests the player's bounding box against an AABB.m_165882_ box built at
        // the mob's position with boxSize on all three axes.
        if (boxSize > 0) {
            return AABB.m_165882_(mob.m_20182_(), boxSize, boxSize, boxSize).m_82381_(player.m_20191_());
        }
        // Size 0 compares squared distance with the squared f_22277_ value; for example, a value
        // of 35 allows a squared distance up to 1225.
        double range = mob.m_21133_(Attributes.f_22277_);
        return mob.m_20280_(player) <= range * range;
    }

    private static void send(ServerPlayer player, boolean active) {
        // No packet goes to players where m_9232_ is true, though the caller has already updated
        // ACTIVE.
        if (!player.m_9232_()) {
            ChatOverhaulNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    new BoxesChasePacket(player.m_9236_().m_46472_().m_135782_(), active));
        }
    }

    // A dimension change ends the chase on the client; clone and logout only drop the player.
    @SubscribeEvent
    public static void onDimensionChange(PlayerEvent.PlayerChangedDimensionEvent event) {
        // remove returns true only if the player was marked, so the false packet goes only to
        // players who had been told they were chased.
        if (event.getEntity() instanceof ServerPlayer player && ACTIVE.remove(player)) {
            send(player, false);
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Only the original entity is dropped; the new one starts outside ACTIVE and is sent true
        // on the next tick if still targeted.
        ACTIVE.remove(event.getOriginal());
    }

    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        ACTIVE.remove(event.getEntity());
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Both collections are static and outlive a server, so emptying them stops mob and player
        // references leaking into the next session.
        LOADED.clear();
        ACTIVE.clear();
    }
}
