/*
 * Drives the critical-charge HUD bar end to end: kills credited to a joined server player charge
 * it, the sync reaches the client, and each Host.step renders a frame whose recorded fills are
 * compared rectangle by rectangle. Config keys under critical_bar are written between frames and
 * applied by a reload event, and within a test they pile up until the reset before the next test.
 */
package com.quaviren.chatoverhaul.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.quaviren.chatoverhaul.TestGame;
import com.quaviren.chatoverhaul.client.CriticalBarHudConfig.Anchor;
import com.quaviren.chatoverhaul.client.CriticalBarHudConfig.Style;
import com.quaviren.chatoverhaul.config.ChatOverhaulServerConfig;
import com.quaviren.chatoverhaul.network.ChatOverhaulNetwork;
import com.quaviren.chatoverhaul.network.CriticalBarSyncPacket;

import java.util.List;

import net.minecraft.client.AttackIndicatorStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CriticalBarOverlayTest {
    static final EntityType<Mob> MOB = new EntityType<>(Mob::new, 0.6F, 1.8F);
    static final int BORDER = 0xFF241128, BACK = 0xFF38153F, FILL = 0xFF9D36A7;
    static Minecraft MC;
    static ServerPlayer player;

    @BeforeAll
    static void boot() {
        TestGame.boot();
        MC = Minecraft.m_91087_();
    }

    @BeforeEach
    void join() {
        // Removes the previous test's player and resets the client config, reloading it unchanged,
        // before a new player joins.
        if (player != null) Host.server.m_6846_().remove(player);
        ChatOverhaulConfig.SPEC.reset();
        set();
        player = Host.joinPlayer();
    }

    /**
     * Takes key/value pairs in turn, so an odd count throws on the last key; one reload follows
     * all of them.
     */
    static void set(Object... pairs) {
        for (int i = 0; i < pairs.length; i += 2) ChatOverhaulConfig.SPEC.set("critical_bar." + pairs[i], pairs[i + 1]);
        FMLJavaModLoadingContext.get().getModEventBus().post(new ModConfigEvent.Reloading(ModLoadingContext.get().configs.get(0)));
    }

    /**
     * Each mob dies from damage credited to the player, which charges the server-side bar one step
     * and syncs it to the client.
     */
    static void kill(int mobs) {
        for (int i = 0; i < mobs; i++) new Mob(MOB, player.m_9236_()).die(new DamageSource(player));
    }

    /**
     * Renders one frame and drops any fill equal to the black rectangle from 69,218 to 251,240,
     * which the expected lists leave out.
     */
    static List<Fill> frame() {
        Host.step();
        return MC.lastFrame.fills.stream().filter(fill -> !fill.equals(fill(69, 218, 251, 240, 0xFF000000))).toList();
    }

    static Fill fill(int x1, int y1, int x2, int y2, int color) {
        return new Fill(x1, y1, x2, y2, color, color, false);
    }

    @Test
    void drawsTheSyncedBarBesideTheHotbar() {
        kill(1);
        // One kill in ten gives four border edges around 10,226 to 65,231, the background 53 wide
        // inside them, a progress fill 5 wide (53 × 1/10 = 5.3), then a lighter one-pixel
        // highlight on its top row.
        assertEquals(List.of(fill(10, 226, 65, 227, BORDER), fill(10, 230, 65, 231, BORDER), fill(10, 227, 11, 230, BORDER),
                fill(64, 227, 65, 230, BORDER), fill(11, 227, 64, 230, BACK), fill(11, 227, 16, 230, FILL),
                fill(11, 227, 16, 228, 0xFFC25ACC)), frame());
    }

    @Test
    void placementFollowsSideWidgetsAnchorsOffsetsAndScale() {
        // An offhand item pulls the bar's right edge in from 65 to 37, and the hotbar attack
        // indicator with a left main arm pulls it to 44.
        MC.f_91074_.offhand = new ItemStack(new Item());
        assertEquals(fill(10, 226, 37, 227, BORDER), frame().get(0));
        MC.f_91074_.offhand = ItemStack.f_41583_;
        MC.f_91074_.mainArm = HumanoidArm.LEFT;
        MC.f_91066_.m_232120_().m_231514_(AttackIndicatorStatus.HOTBAR);
        assertEquals(fill(10, 226, 44, 227, BORDER), frame().get(0));
        set("anchor", Anchor.TOP_LEFT, "x_offset", 5, "y_offset", 7, "scale", 2.0);
        // The top-left anchor with offsets 5 and 7 puts the bar at 15,17; scale 2 lengthens the
        // border row to 136 pixels but keeps it one pixel thick.
        assertEquals(fill(15, 17, 151, 18, BORDER), frame().get(0));
        set("anchor", Anchor.BOTTOM_RIGHT, "x_offset", 4096);
        // Scale 2 carries over, and the 4096 x offset is not applied in full, so the bar stays on
        // screen with its right edge at 310.
        assertEquals(fill(174, 227, 310, 228, BORDER), frame().get(0));
    }

    @Test
    void coloursStylesCornersBackgroundAndGlow() {
        set("progress_color", "#80112233", "border_color", "#123456", "background_color", "red", "style", Style.SOLID);
        kill(1);
        List<Fill> fills = frame();
        // The eight-digit colour keeps its alpha 80 and "#123456" gets FF, while "red" is not
        // taken, so the background keeps its default.
        assertEquals(fill(10, 226, 65, 227, 0xFF123456), fills.get(0));
        // SOLID draws no highlight row, so after the four border edges come only the background
        // and the progress fill.
        assertEquals(List.of(fill(11, 227, 64, 230, BACK), fill(11, 227, 16, 230, 0x80112233)), fills.subList(4, fills.size()));
        set("style", Style.GRADIENT);
        assertEquals(new Fill(11, 227, 16, 230, 0xFFC25ACC, 0x80112233, true), frame().get(5));
        set("style", Style.OUTLINED, "progress_color", "#9D36A7");
        assertEquals(fill(15, 228, 16, 229, FILL), frame().get(8));
        set("style", Style.SOLID, "border", false, "rounded_corners", true, "show_background", false);
        // Without border or background the progress fill spans the outer box, and rounded corners
        // trim a pixel off each end of its top and bottom rows.
        assertEquals(List.of(fill(11, 226, 15, 227, FILL), fill(11, 230, 15, 231, FILL), fill(10, 227, 16, 230, FILL)), frame());
        set("charged_glow", true);
        // Nine more kills make ten and charge the bar; the glow then adds a row with alpha 3F
        // above it, and the last fill turns F45ADA.
        kill(9);
        fills = frame();
        assertEquals(fill(10, 225, 65, 226, 0x3FF45ADA), fills.get(0));
        assertEquals(fill(10, 227, 65, 230, 0xFFF45ADA), fills.get(fills.size() - 1));
    }

    @Test
    void hiddenWhenOffEmptyDeadSpectatingGuiHiddenOrLoggedOut() {
        MC.f_91074_.setHealth(0);
        assertEquals(List.of(), frame());
        MC.f_91074_.setHealth(20);
        MC.f_91074_.spectator = true;
        assertEquals(List.of(), frame());
        MC.f_91074_.spectator = false;
        MC.f_91066_.f_92062_ = true;
        assertEquals(List.of(), frame());
        MC.f_91066_.f_92062_ = false;
        // A sync carrying 0 where the server's own syncs carry 10 hides the bar, even at progress
        // 5.
        ChatOverhaulNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new CriticalBarSyncPacket(true, 5, 0, false));
        assertEquals(List.of(), frame());
        ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.set(false);
        assertEquals(List.of(), frame());
        ChatOverhaulServerConfig.CRITICAL_BAR_ENABLED.set(true);
        assertEquals(5, frame().size());
        // After disconnecting and loading a new level nothing is drawn until a kill sends a fresh
        // sync.
        MC.disconnect();
        MC.setLevel(new ClientLevel(player.m_9236_()));
        assertEquals(List.of(), frame());
        kill(1);
        assertEquals(7, frame().size());
    }
}
