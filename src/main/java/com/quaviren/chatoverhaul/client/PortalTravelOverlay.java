/*
 * Tracks a fade intensity that rises while the local player touches a custom portal block and
 * falls otherwise. In place of the vanilla portal overlay, it draws a tinted block sprite over the
 * screen. The tick handler updates intensity, its previous value and the color, and the render
 * handler interpolates between the two values by partial tick. arrived(packet) lets a travel
 * packet start the fade already high in the destination dimension. Touching any of three vanilla
 * blocks clears the visuals so the vanilla overlay shows; a level change or logout also resets
 * them.
 */
package com.quaviren.chatoverhaul.client;

import com.quaviren.chatoverhaul.compat.PortalApiVisuals;
import com.quaviren.chatoverhaul.compat.PortalVisuals;
import com.quaviren.chatoverhaul.network.PortalTravelPacket;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Replaces the vanilla portal overlay with a tinted portal sprite that fades in
 * while the player touches a custom portal block and fades out afterwards.
 */
@Mod.EventBusSubscriber(modid = "chatoverhaul", value = Dist.CLIENT)
public final class PortalTravelOverlay {
    /**
     * Per-tick steps: rising from 0 to 1 takes 29 ticks (1 / 0.035 is about 28.6), and falling
     * from 1 to 0 takes 20.
     */
    private static final float RISE = 0.035F;
    private static final float FADE = 0.05F;

    private static ClientLevel level;
    /**
     * -1 means no color, and rendering is skipped while the value is negative.
     */
    private static int color = -1;
    private static float intensity;
    private static float previous;
    private static boolean vanillaContact;
    /**
     * After arriving inside a portal, the overlay fades out instead of rising again until the
     * player leaves every custom portal block.
     */
    private static boolean arrivedInsidePortal;
    private static PortalTravelPacket arrival;
    private static int arrivalTicks;

    private PortalTravelOverlay() {
    }

    /**
     * Holds the packet for up to 40 ticks while the client reaches the destination dimension.
     */
    public static void arrived(PortalTravelPacket packet) {
        arrival = packet;
        arrivalTicks = 40;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // A missing player or level, or a false m_6084_(), wipes the fade and forgets the level.
        if (player == null || mc.f_91073_ == null || !player.m_6084_()) {
            clearVisuals();
            level = null;
            return;
        }

        if (mc.f_91073_ != level) {
            clearVisuals();
            level = mc.f_91073_;
        }

        // Saved before any change this tick, so rendering interpolates from last tick's value.
        previous = intensity;
        // Post-decrement: starting from 40, the packet survives 40 checks and is dropped on the
        // 41st.
        if (arrival != null && arrivalTicks-- <= 0) {
            arrival = null;
        }

        // On reaching the destination, intensity jumps to at least 0.85 with previous equal to it,
        // so no interpolated jump is drawn; arrivedInsidePortal then makes it fade from there.
        if (arrival != null
                && level.m_46472_().m_135782_()
                .equals(arrival.destination())) {
            color = arrival.color();
            previous = intensity = Math.max(intensity, 0.85F);
            arrivedInsidePortal = true;
            arrival = null;
        }

        // contactColor also sets vanillaContact, so it must run before the check below.
        int contact = contactColor(player);
        if (vanillaContact) {
            clearVisuals();
            return;
        }
        // Leaving every custom portal block ends the post-arrival fade-out, so entering one again
        // fades in normally.
        if (contact < 0) {
            arrivedInsidePortal = false;
        }

        // Example: intensity 0.5 becomes 0.535 while in contact and 0.45 out of contact, clamped
        // to the range 0 to 1.
        if (contact >= 0 && !arrivedInsidePortal) {
            color = contact;
            intensity = Math.min(1.0F, intensity + RISE);
        } else {
            intensity = Math.max(0.0F, intensity - FADE);
        }
    }

    /**
     * Scans every block position the slightly grown player box overlaps. f_50142_, f_50257_ or
     * f_50446_ returns -1 immediately with vanillaContact set. A Moonfall block sets
     * PortalVisuals.MOONFALL and overrides a CPA result, while a CPA block contributes only its
     * first color found before any Moonfall hit.
     */
    private static int contactColor(LocalPlayer player) {
        Block cpaBlock = ForgeRegistries.BLOCKS
                .getValue(PortalVisuals.CPA_BLOCK);
        Block moonfall = ForgeRegistries.BLOCKS
                .getValue(PortalVisuals.NATIVE_MOONFALL_BLOCK);
        // Growing the box by 0.001 also counts blocks the player only touches at a face.
        AABB box = player.m_20191_().m_82406_(0.001);
        vanillaContact = false;
        int result = -1;
        for (BlockPos pos : BlockPos.m_121940_(
                BlockPos.m_274561_(box.f_82288_, box.f_82289_, box.f_82290_),
                BlockPos.m_274561_(box.f_82291_, box.f_82292_, box.f_82293_))) {
            Block block = level.m_8055_(pos).m_60734_();
            if (block == Blocks.f_50142_
                    || block == Blocks.f_50257_
                    || block == Blocks.f_50446_) {
                vanillaContact = true;
                return -1;
            }
            if (block == moonfall && block != Blocks.f_50016_) {
                result = PortalVisuals.MOONFALL;
                continue;
            }
            if (block == cpaBlock && block != Blocks.f_50016_ && result < 0) {
                result = PortalApiVisuals.color(level, pos);
            }
        }
        return result;
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPortalOverlay(
            RenderGuiOverlayEvent.Pre event) {
        // Only the vanilla PORTAL overlay is replaced, and not while color is unset or a vanilla
        // block is touched. LOWEST priority makes this run after other listeners of the event.
        if (!event.getOverlay().id()
                .equals(VanillaGuiOverlay.PORTAL.id())
                || color < 0 || vanillaContact) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        // Also skipped when the level differs from the one last ticked or f_91066_.f_92062_ is
        // set.
        if (mc.f_91073_ != level || mc.f_91074_ == null
                || mc.f_91066_.f_92062_) return;

        float amount = Mth.m_14179_(event.getPartialTick(),
                previous, intensity);
        if (amount <= 0.0F) return;

        // The sprite comes from the CPA block's default state, falling back to the Moonfall block.
        // If neither is available, the method returns before cancelling, so the vanilla overlay
        // draws.
        Block textureBlock = ForgeRegistries.BLOCKS
                .getValue(PortalVisuals.CPA_BLOCK);
        if (textureBlock == null || textureBlock == Blocks.f_50016_) {
            textureBlock = ForgeRegistries.BLOCKS
                    .getValue(PortalVisuals.NATIVE_MOONFALL_BLOCK);
        }
        if (textureBlock == null || textureBlock == Blocks.f_50016_) return;

        // Cancelling keeps the vanilla portal overlay from drawing in this frame.
        event.setCanceled(true);
        GuiGraphics graphics = event.getGuiGraphics();
        TextureAtlasSprite sprite = mc.m_91289_().m_110907_()
                .m_110882_(textureBlock.m_49966_());
        // alpha = (0.2 + 0.8 a^4) * min(1, 8a). At a = 0.5 this gives 0.25, at a = 0.1 about 0.16,
        // and at a = 1 it gives 1.
        float squared = amount * amount;
        float alpha = (0.2F + 0.8F * squared * squared)
                * Math.min(1.0F, amount * 8.0F);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        try {
            // Red, green and blue come from bits 16 to 23, 8 to 15 and 0 to 7 of color, each
            // divided by 255.
            graphics.m_280246_((color >> 16 & 0xFF) / 255.0F,
                    (color >> 8 & 0xFF) / 255.0F,
                    (color & 0xFF) / 255.0F, alpha);
            // The sprite is drawn from the origin at z -90, sized by the window's two dimension
            // getters.
            graphics.m_280159_(0, 0, -90, event.getWindow().m_85445_(),
                    event.getWindow().m_85446_(), sprite);
        } finally {
            // The finally block restores a white tint, depth writes, the depth test and disabled
            // blending even if drawing throws.
            graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.disableBlend();
        }
    }

    @SubscribeEvent
    public static void onLogout(
            ClientPlayerNetworkEvent.LoggingOut event) {
        // Logout also drops a pending arrival packet, which a level change alone does not.
        clearVisuals();
        arrival = null;
        level = null;
    }

    /**
     * Leaves level and arrival untouched; callers reset those themselves where needed.
     */
    private static void clearVisuals() {
        color = -1;
        previous = intensity = 0.0F;
        arrivedInsidePortal = false;
    }
}
