/*
 * Holds the latest CircuitChasePacket for the local player and answers whether it still applies.
 * accept stores the packet together with the player it arrived for. active, frame and flash
 * re-check on every call that the current player is that owner, that the packet is active and that
 * its dimension matches the player's current one.
 */
package com.quaviren.chatoverhaul.client;

import com.quaviren.chatoverhaul.network.CircuitChasePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public final class CircuitChaseState {
    private static LocalPlayer owner;
    private static CircuitChasePacket state;

    private CircuitChaseState() {}

    public static void accept(CircuitChasePacket packet) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || !mc.f_91074_.m_9236_().m_46472_().m_135782_().equals(packet.dimension())) return;

        // On an active-to-inactive change, each of three thebrokenscript sound ids is passed to
        // m_120386_ with the NEUTRAL source before the stored state is replaced.
        if (active() && !packet.active()) {
            for (String sound : new String[] {"nullchase", "circuit_jumpscare", "nulljumpscareloud"})
                mc.m_91106_().m_120386_(new ResourceLocation("thebrokenscript", sound), SoundSource.NEUTRAL);
        }

        owner = mc.f_91074_;
        // Inactive packets are stored too, so later calls to active() see false.
        state = packet;
    }

    public static boolean active() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && player == owner
            && state != null
            && state.active()
            && player.m_9236_().m_46472_().m_135782_().equals(state.dimension());
    }

    public static double frame() {
        return active() ? state.frame() : 0.0D;
    }

    public static boolean flash() {
        return active() && state.flash();
    }

}
