/*
 * Draws the client critical bar as a GUI layer above the vanilla hotbar, taking state from the
 * last CriticalBarSyncPacket and looks from the configured Appearance. Config events refresh the
 * appearance, apply replaces the snapshot and logout clears it, so nothing is drawn until both are
 * present. Each frame, render sizes the bar and places it either left of the hotbar's occupied
 * edge or by anchor on the screen; paint then draws glow, border, background and fill inward from
 * that rectangle through outline and surface.
 */
package com.quaviren.chatoverhaul.client;

import com.quaviren.chatoverhaul.network.CriticalBarSyncPacket;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "chatoverhaul", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CriticalBarOverlay {
    /**
     * Minimum gap kept between the bar and the left and right screen edges.
     */
    private static final int EDGE_MARGIN = 10;
    private static final int HOTBAR_GAP = 3;
    private static final int HOTBAR_HALF_WIDTH = 91;
    private static final int HOTBAR_HEIGHT = 22;
    // Vanilla can widen the left side for an offhand item or a hotbar attack cooldown arc.
    private static final int LEFT_OFFHAND_WIDTH = 29;
    private static final int LEFT_ATTACK_INDICATOR_WIDTH = 22;
    /**
     * Written from config events and read on each render; volatile makes a newly read Appearance
     * visible to the rendering thread.
     */
    private static volatile CriticalBarHudConfig.Appearance appearance;
    private static CriticalBarSyncPacket snapshot;

    private CriticalBarOverlay() {}

    public static void apply(CriticalBarSyncPacket packet) {
        // Only swaps the reference; render copies it to a local once, so a whole frame uses a
        // single packet.
        snapshot = packet;
    }

    @SubscribeEvent
    public static void onConfigLoading(ModConfigEvent.Loading event) {
        readAppearance(event);
    }

    @SubscribeEvent
    public static void onConfigReloading(ModConfigEvent.Reloading event) {
        readAppearance(event);
    }

    /**
     * Other configs fire these events too, so only events for ChatOverhaulConfig.SPEC trigger a
     * re-read.
     */
    private static void readAppearance(ModConfigEvent event) {
        if (event.getConfig().getSpec() == ChatOverhaulConfig.SPEC) {
            appearance = ChatOverhaulConfig.CRITICAL_BAR.read();
        }
    }

    @SubscribeEvent
    public static void registerOverlay(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "critical_bar", (gui, graphics, partialTick, width, height) ->
            render(gui.getMinecraft(), graphics, width, height));
    }

    private static void render(Minecraft mc, GuiGraphics graphics, int width, int height) {
        CriticalBarSyncPacket state = snapshot;
        CriticalBarHudConfig.Appearance options = appearance;
        // Skips drawing when any input is missing or unusable; the capacity check also keeps the
        // division in paint from dividing by zero.
        if (state == null || !state.enabled() || state.capacity() <= 0 || options == null
            || mc.f_91074_ == null || !mc.f_91074_.m_6084_() || mc.f_91074_.m_5833_()
            || mc.f_91066_.f_92062_ || !(mc.m_91288_() instanceof Player cameraPlayer)) return;

        // Width is capped at the screen minus both edge margins, and with glow on one row is
        // reserved above and below for the halo.
        int barWidth = Math.min(options.width(), width - EDGE_MARGIN * 2);
        int verticalMargin = options.glow() ? 1 : 0;
        int barHeight = Math.min(options.height(), height - verticalMargin * 2);

        int left;
        int top;
        CriticalBarHudConfig.Anchor anchor = options.anchor();
        if (anchor == CriticalBarHudConfig.Anchor.HOTBAR_LEFT) {
            // At GUI width 320 with no side widget: hotbarLeft 69, occupiedLeft 68, defaultRight
            // 65.
            int occupiedLeft = hotbarOccupiedLeft(mc, cameraPlayer, width);
            int defaultRight = occupiedLeft - HOTBAR_GAP;
            // Gives up when fewer than 3 pixels fit between the edge margin and the default right
            // edge, or the screen is shorter than the hotbar.
            if (defaultRight - EDGE_MARGIN < 3 || height < HOTBAR_HEIGHT) return;

            // Keep the halo from crossing into the slot or offhand widget after the glow grows by a pixel.
            int right = Mth.m_14045_(defaultRight + options.xOffset(), EDGE_MARGIN + 3,
                occupiedLeft - (options.glow() ? 2 : 1));
            // The bar extends leftward from right and shrinks to the room available; in the
            // example, width 68 with right 65 becomes 55, starting at left 10.
            barWidth = Math.min(barWidth, right - EDGE_MARGIN);
            left = right - barWidth;
            // Centres the bar within the 22-pixel hotbar row at the bottom; with height 240 and
            // bar height 5, top is 218 + 8 = 226.
            top = height - HOTBAR_HEIGHT + (HOTBAR_HEIGHT - barHeight) / 2;
        } else {
            // Free space is scaled by the anchor factor over 2; at width 320 with bar width 68 the
            // space is 232, so a middle column gives left 10 + 116 = 126.
            int horizontalSpace = width - EDGE_MARGIN * 2 - barWidth;
            int verticalSpace = height - EDGE_MARGIN * 2 - barHeight;
            left = EDGE_MARGIN + horizontalSpace * anchor.horizontal / 2 + options.xOffset();
            top = EDGE_MARGIN + verticalSpace * anchor.vertical / 2;
            // Left receives its offset before this bound, while top gets yOffset and its bound
            // after both branches.
            left = Mth.m_14045_(left, EDGE_MARGIN, width - EDGE_MARGIN - barWidth);
        }
        // Shrinking to fit can leave a bar under 3 pixels, which is not drawn.
        if (barWidth < 3 || barHeight < 3) return;
        // Keeps verticalMargin rows free at the top and bottom so a glow halo stays on screen.
        top = Mth.m_14045_(top + options.yOffset(), verticalMargin, height - verticalMargin - barHeight);

        paint(graphics, state, options, left, top, barWidth, barHeight);
    }

    private static int hotbarOccupiedLeft(Minecraft mc, Player cameraPlayer, int screenWidth) {
        // Start one pixel left of the vanilla hotbar, then move past any side widget.
        int hotbarLeft = screenWidth / 2 - HOTBAR_HALF_WIDTH;
        // When m_5737_() is RIGHT and m_21206_() is not m_41619_(), 29 pixels are subtracted; when
        // it is LEFT and the option from m_232120_() is AttackIndicatorStatus.HOTBAR, 22.
        if (cameraPlayer.m_5737_() == HumanoidArm.RIGHT && !cameraPlayer.m_21206_().m_41619_()) {
            return hotbarLeft - LEFT_OFFHAND_WIDTH;
        }
        if (cameraPlayer.m_5737_() == HumanoidArm.LEFT
            && mc.f_91066_.m_232120_().m_231551_() == AttackIndicatorStatus.HOTBAR) {
            return hotbarLeft - LEFT_ATTACK_INDICATOR_WIDTH;
        }
        return hotbarLeft - 1;
    }

    private static void paint(GuiGraphics graphics, CriticalBarSyncPacket state, CriticalBarHudConfig.Appearance options,
                              int left, int top, int width, int height) {
        int right = left + width;
        int bottom = top + height;
        // Once charged, the fill and accent switch to the charged colours.
        int fill = state.active() ? options.charged() : options.progress();
        int accent = state.active() ? options.chargedHighlight() : options.primary();

        if (state.active() && options.glow()) {
            // The halo keeps the fill's RGB and quarters its alpha: 0xFFF45ADA gives 255 / 4 = 63,
            // so 0x3FF45ADA. It is drawn one pixel outside the bar with rounded corners forced on.
            int glow = fill & 0x00FFFFFF | (fill >>> 24) / 4 << 24;
            outline(graphics, left - 1, top - 1, right + 1, bottom + 1, true, glow);
        }

        // The border takes the outer ring, so the rectangle shrinks by one pixel per side and
        // background and fill sit inside it.
        if (options.border()) {
            int borderColor = state.active() ? options.chargedBorder() : options.borderColor();
            outline(graphics, left, top, right, bottom, options.rounded(), borderColor);
            left++;
            top++;
            right--;
            bottom--;
        }

        if (options.showBackground()) {
            surface(graphics, left, top, right, bottom, options.rounded(), options.background(), options.background());
        }

        // The fill covers progress / capacity of the inner width, rounded to nearest by adding
        // half the capacity; inner width 66 with progress 1 of 3 gives (66 + 1) / 3 = 22.
        int filled = ((right - left) * state.progress() + state.capacity() / 2) / state.capacity();
        if (filled <= 0) return;

        int fillRight = left + filled;
        switch (options.style()) {
            case SOLID -> surface(graphics, left, top, fillRight, bottom, options.rounded(), fill, fill);
            case GRADIENT -> surface(graphics, left, top, fillRight, bottom, options.rounded(), accent, fill);
            case OUTLINED -> outline(graphics, left, top, fillRight, bottom, options.rounded(), fill);
            case CLASSIC -> {
                surface(graphics, left, top, fillRight, bottom, options.rounded(), fill, fill);
                // The accent row on top is added only when the fill is more than one row tall, and
                // it is inset by the corner cut so it follows rounded corners.
                if (bottom - top > 1) {
                    int cut = cornerCut(left, top, fillRight, bottom, options.rounded());
                    graphics.m_280509_(left + cut, top, fillRight - cut, top + 1, accent);
                }
            }
        }
    }

    /**
     * A one-pixel corner trim applies only when rounding is on and the rectangle is at least 3 by
     * 3; smaller shapes keep square corners.
     */
    private static int cornerCut(int left, int top, int right, int bottom, boolean rounded) {
        return rounded && right - left >= 3 && bottom - top >= 3 ? 1 : 0;
    }

    private static void outline(GuiGraphics graphics, int left, int top, int right, int bottom, boolean rounded, int color) {
        // A rectangle two pixels or less in either direction has no hollow middle, so it is filled
        // solid.
        if (right - left <= 2 || bottom - top <= 2) {
            graphics.m_280509_(left, top, right, bottom, color);
            return;
        }
        // Top and bottom rows are inset by the cut, and the side columns skip those rows so no
        // pixel is drawn twice.
        int cut = cornerCut(left, top, right, bottom, rounded);
        graphics.m_280509_(left + cut, top, right - cut, top + 1, color);
        graphics.m_280509_(left + cut, bottom - 1, right - cut, bottom, color);
        graphics.m_280509_(left, top + 1, left + 1, bottom - 1, color);
        graphics.m_280509_(right - 1, top + 1, right, bottom - 1, color);
    }

    private static void surface(GuiGraphics graphics, int left, int top, int right, int bottom, boolean rounded,
                                int topColor, int bottomColor) {
        // With a cut, the first and last rows are drawn one pixel shorter at each end in their own
        // colours, and the remaining middle is drawn between them.
        int cut = cornerCut(left, top, right, bottom, rounded);
        if (cut != 0) {
            graphics.m_280509_(left + 1, top, right - 1, top + 1, topColor);
            graphics.m_280509_(left + 1, bottom - 1, right - 1, bottom, bottomColor);
            top++;
            bottom--;
        }
        // A single colour, or a middle of only one row, is drawn flat in bottomColor; otherwise
        // m_280024_ receives both colours.
        if (topColor == bottomColor || bottom - top == 1) {
            graphics.m_280509_(left, top, right, bottom, bottomColor);
        } else {
            graphics.m_280024_(left, top, right, bottom, topColor, bottomColor);
        }
    }

    @Mod.EventBusSubscriber(modid = "chatoverhaul", value = Dist.CLIENT)
    public static final class Lifecycle {
        private Lifecycle() {}

        @SubscribeEvent
        public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
            // Clearing the snapshot stops the bar from drawing in the next world until a new
            // packet arrives.
            snapshot = null;
        }
    }
}
