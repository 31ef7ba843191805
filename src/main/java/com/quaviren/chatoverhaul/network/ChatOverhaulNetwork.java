/*
 * Creates the mod's single network channel and registers its six packet types, each of which is
 * sent only from server to client. register must run before any of these packets is sent or
 * received. Each type's numeric ID comes from its position in the call sequence, so both sides
 * must register the same types in the same order or messages decode as the wrong type.
 */
package com.quaviren.chatoverhaul.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ChatOverhaulNetwork {
    /**
     * Both acceptors below require an exact match with this string, so a client and server holding
     * different values refuse each other; it needs a new value whenever any packet layout changes.
     */
    public static final String PROTOCOL_VERSION = "5";
    /**
     * The client and server acceptance tests are identical: a peer is accepted only when it
     * reports exactly PROTOCOL_VERSION.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("chatoverhaul", "main"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    private ChatOverhaulNetwork() {
    }

    public static void register() {
        // IDs follow the call order below: ClientAlertPacket gets 0, QuestSyncPacket 1,
        // CircuitChasePacket 2, CriticalBarSyncPacket 3, PortalTravelPacket 4 and BoxesChasePacket
        // 5.
        int index = 0;
        CHANNEL.registerMessage(
                index++,
                ClientAlertPacket.class,
                ClientAlertPacket::encode,
                ClientAlertPacket::new,
                ClientAlertPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
                index++,
                QuestSyncPacket.class,
                QuestSyncPacket::encode,
                QuestSyncPacket::new,
                QuestSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
                index++,
                CircuitChasePacket.class,
                CircuitChasePacket::encode,
                CircuitChasePacket::new,
                CircuitChasePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
                index++,
                CriticalBarSyncPacket.class,
                CriticalBarSyncPacket::encode,
                CriticalBarSyncPacket::new,
                CriticalBarSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(
                index++,
                PortalTravelPacket.class,
                PortalTravelPacket::encode,
                PortalTravelPacket::new,
                PortalTravelPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // The last registration uses index without incrementing because no later message needs the
        // next ID; inserting a packet before this call shifts its ID.
        CHANNEL.registerMessage(
                index,
                BoxesChasePacket.class,
                BoxesChasePacket::encode,
                BoxesChasePacket::new,
                BoxesChasePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
    }
}
