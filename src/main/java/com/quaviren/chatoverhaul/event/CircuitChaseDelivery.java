/*
 * Tracks circuit entities on the server and sends each targeted player a CircuitChasePacket
 * describing their chase. Callers register circuits through spawned, frame and flash, all of which
 * make them keys of FLASHES. target decides which player a circuit is after, and sound plays only
 * for that player. At the end of each server tick, the circuit nearest each targeted player is
 * summarised as a Snapshot. A packet is sent only when that snapshot differs from the last one
 * recorded in SENT.
 */
package com.quaviren.chatoverhaul.event;

import com.quaviren.chatoverhaul.network.ChatOverhaulNetwork;
import com.quaviren.chatoverhaul.network.CircuitChasePacket;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "chatoverhaul")
public final class CircuitChaseDelivery {
    /**
     * Key in each circuit's persistent data that stores its frame value.
     */
    private static final String FRAME = "DLTCoreCircuitFrame";

    private CircuitChaseDelivery() {
    }

    // Known circuits, each mapped to its flash entity (null until one is set).
    private static final Map<Entity, Entity> FLASHES = new WeakHashMap<>();
    /**
     * Last snapshot sent to each player; weak keys let discarded player objects drop out without
     * explicit removal.
     */
    private static final Map<ServerPlayer, Snapshot> SENT = new WeakHashMap<>();

    /**
     * Record equality covers all four fields, which tick relies on to decide whether a packet is
     * needed.
     */
    private record Snapshot(ResourceLocation dimension, boolean active, double frame, boolean flash) {
    }

    public static double frame(Entity circuit) {
        return circuit.getPersistentData().m_128459_(FRAME);
    }

    public static void frame(Entity circuit, double value) {
        circuit.getPersistentData().m_128347_(FRAME, value);
        // Setting a frame also registers the circuit; putIfAbsent leaves an existing flash link in
        // place.
        FLASHES.putIfAbsent(circuit, null);
    }

    public static ServerPlayer target(Entity circuit) {
        if (!circuit.m_6084_()) {
            return null;
        }
        // Only a Mob whose m_5448_ is a ServerPlayer that passes m_6084_, fails m_9232_ and shares
        // the circuit's m_9236_ level counts; anything else returns null, meaning no chase.
        return circuit instanceof Mob mob
                && mob.m_5448_() instanceof ServerPlayer player
                && player.m_6084_()
                && !player.m_9232_()
                && player.m_9236_() == circuit.m_9236_()
                ? player
                : null;
    }

    public static void spawned(Entity circuit) {
        // Null circuits and those on a level where m_5776_ is true are ignored.
        if (circuit == null || circuit.m_9236_().m_5776_()) {
            return;
        }
        FLASHES.putIfAbsent(circuit, null);
        // A mob that already has a target keeps it; only an untargeted mob gets one assigned.
        if (circuit instanceof Mob mob && target(circuit) == null) {
            // The 1450 box is only a presence check. The target is then the player nearest by
            // m_20280_ within the 1500 box, who may lie outside the smaller one.
            if (circuit.m_9236_()
                    .m_6443_(Player.class, AABB.m_165882_(circuit.m_20182_(), 1450, 1450, 1450), player -> true)
                    .isEmpty()) {
                return;
            }
            circuit.m_9236_()
                    .m_6443_(Player.class, AABB.m_165882_(circuit.m_20182_(), 1500, 1500, 1500), player -> true)
                    .stream()
                    .min(Comparator.comparingDouble(circuit::m_20280_))
                    .ifPresent(mob::m_6710_);
        }
    }

    public static void sound(
            Entity circuit,
            BlockPos position,
            SoundEvent event,
            SoundSource source,
            float volume,
            float pitch) {
        // Without a target nothing plays, so the sound reaches only the chased player's
        // connection.
        ServerPlayer player = target(circuit);
        if (player == null || event == null) {
            return;
        }
        // Coordinates are centred on the block, so position (10, 64, -3) plays at (10.5, 64.5,
        // -2.5).
        player.f_8906_.m_9829_(new ClientboundSoundPacket(
                BuiltInRegistries.f_256894_.m_263177_(event),
                source,
                position.m_123341_() + 0.5,
                position.m_123342_() + 0.5,
                position.m_123343_() + 0.5,
                volume,
                pitch,
                circuit.m_9236_().m_213780_().m_188505_()));
    }

    public static void flash(Entity circuit, Entity flash) {
        // Unlike frame and spawned, this overwrites, replacing any earlier flash entity for the
        // circuit.
        FLASHES.put(circuit, flash);
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Map<ServerPlayer, Entity> nearest = new HashMap<>();
        // Circuits for which m_213877_ is true are pruned before the scan.
        FLASHES.keySet().removeIf(Entity::m_213877_);
        for (Entity circuit : FLASHES.keySet()) {
            ServerPlayer player = target(circuit);
            if (player == null) {
                continue;
            }
            // When the circuit's box lies outside the 1000 box around its player, its frame is
            // reset, so its snapshot carries frame 0.0.
            if (!AABB.m_165882_(player.m_20182_(), 1000, 1000, 1000).m_82381_(circuit.m_20191_())) {
                circuit.getPersistentData().m_128347_(FRAME, 0.0);
            }
            Entity current = nearest.get(player);
            // Keeps the circuit with the smallest squared distance; on a tie, the first one
            // iterated stays.
            if (current == null || player.m_20280_(circuit) < player.m_20280_(current)) {
                nearest.put(player, circuit);
            }
        }

        for (ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
            Entity circuit = nearest.get(player);
            ResourceLocation dimension = player.m_9236_().m_46472_().m_135782_();
            // A player with no chasing circuit gets an inactive snapshot, so one packet turns the
            // chase off and later ticks send nothing.
            Snapshot next = new Snapshot(dimension, false, 0.0, false);
            if (circuit != null) {
                Entity flash = FLASHES.get(circuit);
                // The flash counts as visible only if one is linked, m_213877_ is false for it,
                // and its box meets the 400 box around the player.
                boolean visible = flash != null && !flash.m_213877_()
                        && AABB.m_165882_(player.m_20182_(), 400, 400, 400).m_82381_(flash.m_20191_());
                next = new Snapshot(dimension, true, frame(circuit), visible);
            }
            // A player missing from SENT compares against null, so every player gets a first
            // packet, even an inactive one.
            if (!next.equals(SENT.get(player))) {
                ChatOverhaulNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> player),
                        new CircuitChasePacket(dimension, next.active(), next.frame(), next.flash()));
                SENT.put(player, next);
            }
        }
    }

    @SubscribeEvent
    public static void stopped(ServerStoppedEvent event) {
        // Clearing on stop keeps entities from one server session out of the next.
        FLASHES.clear();
        SENT.clear();
    }
}
