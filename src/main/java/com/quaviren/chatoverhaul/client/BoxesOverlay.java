/*
 * Counts client ticks while one local player stays the subject of an active BOXES chase packet.
 * apply checks each BoxesChasePacket against the player's current dimension and either clears the
 * count or latches the current LocalPlayer as chasedPlayer. Lifecycle.onTick then adds one per
 * tick while that same player object is still current and passes m_6084_(), and clears otherwise;
 * logout also clears.
 */
package com.quaviren.chatoverhaul.client;

import com.quaviren.chatoverhaul.network.BoxesChasePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side tracking of how long the local player has been chased by BOXES.
 */
public final class BoxesOverlay {
    /**
     * The player object the count belongs to; null means no chase is tracked and onTick does
     * nothing.
     */
    private static LocalPlayer chasedPlayer;
    private static int chaseTicks;

    private BoxesOverlay() {}

    public static void apply(BoxesChasePacket packet) {
        LocalPlayer current = Minecraft.m_91087_().f_91074_;
        // Packets for another dimension are ignored rather than clearing the count.
        if (current == null || !current.m_9236_().m_46472_().m_135782_().equals(packet.dimension())) return;

        if (!packet.active()) {
            clear();
            return;
        }

        // An active packet for the already latched player changes nothing, so repeated packets do
        // not restart the count; a different player object restarts it from zero.
        if (current.m_6084_() && chasedPlayer != current) {
            clear();
            chasedPlayer = current;
        }
    }

    public static int textChaseTicks() {
        // Returns 0 instead of a stale count if the current player changed or stopped passing
        // m_6084_() before the next tick clears the state.
        if (chasedPlayer == null) return 0;
        Minecraft mc = Minecraft.m_91087_();
        return mc.f_91074_ == chasedPlayer && chasedPlayer.m_6084_() ? chaseTicks : 0;
    }

    private static void clear() {
        chasedPlayer = null;
        chaseTicks = 0;
    }

    @Mod.EventBusSubscriber(modid = "chatoverhaul", value = Dist.CLIENT)
    public static final class Lifecycle {
        private Lifecycle() {}

        @SubscribeEvent
        public static void onTick(TickEvent.ClientTickEvent event) {
            // Only the END phase counts, so each client tick adds exactly one.
            if (event.phase != TickEvent.Phase.END || chasedPlayer == null) return;
            if (Minecraft.m_91087_().f_91074_ == chasedPlayer && chasedPlayer.m_6084_()) chaseTicks++;
            else clear();
        }

        @SubscribeEvent
        public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            clear();
        }
    }
}
