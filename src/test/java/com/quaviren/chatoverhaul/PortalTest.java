/*
 * Checks custom portals and the moonfall portal in four areas: travel confirmation packets, the
 * on-screen portal overlay tint, block colours, and the moonfall block models. @BeforeAll
 * registers the two portal block types under the PortalVisuals ids and three frame blocks linked
 * to the hub, test:plain and soul_d, and then loads the levels travel can reach. A custom portal
 * takes its link from the frame block one below it, which is why the tests place a frame at y and
 * the portal at y + 1. travels() decodes the packets sent to a player, and tint() reads the single
 * overlay blit drawn in a frame.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quaviren.chatoverhaul.compat.PortalVisuals;
import com.quaviren.chatoverhaul.network.PortalTravelPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jellysquid.mods.sodium.client.world.WorldSlice;
import net.kyrptonaught.customportalapi.CustomPortalApiRegistry;
import net.kyrptonaught.customportalapi.CustomPortalBlock;
import net.kyrptonaught.customportalapi.util.PortalLink;
import net.mcreator.minecraftalphaargmod.block.MoonfalldimensionPortalBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.chunk.RenderChunkRegion;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PortalTest {
    static final ResourceLocation HUB = new ResourceLocation("the_arg_container", "hub");
    static final ResourceLocation MOON = new ResourceLocation("the_arg_container", "moonfalldimension");
    static final CustomPortalBlock CPA = new CustomPortalBlock();
    static final MoonfalldimensionPortalBlock MOONFALL = new MoonfalldimensionPortalBlock();
    static final Block TO_HUB = new Block(), TO_PLAIN = new Block(), TO_SOUL = new Block();
    static final BlockPos ORIGIN = new BlockPos(0, 0, 0);
    static ServerLevel overworld;

    @BeforeAll
    static void boot() {
        ForgeRegistries.BLOCKS.register(PortalVisuals.CPA_BLOCK, CPA);
        ForgeRegistries.BLOCKS.register(PortalVisuals.NATIVE_MOONFALL_BLOCK, MOONFALL);
        CustomPortalApiRegistry.addPortal(TO_HUB, new PortalLink(HUB, 0x123456));
        CustomPortalApiRegistry.addPortal(TO_PLAIN, new PortalLink(new ResourceLocation("test", "plain"), 0x654321));
        // The soul_d link's colour is 0. travelRules shows that a player entering through this
        // link stays in the overworld.
        CustomPortalApiRegistry.addPortal(TO_SOUL, new PortalLink(new ResourceLocation("the_arg_container", "soul_d"), 0));
        TestGame.boot();
        overworld = Host.server.level(Level.f_46428_.m_135782_());
        Host.server.level(HUB);
        Host.server.level(MOON);
        Host.server.level(new ResourceLocation("test", "plain"));
    }

    /**
     * Places the block's default state at (x, y, 0) with update flag 3 and returns the position.
     */
    static BlockPos put(Level level, int x, int y, Block block) {
        BlockPos pos = new BlockPos(x, y, 0);
        level.m_7731_(pos, block.m_49966_(), 3);
        return pos;
    }

    static List<PortalTravelPacket> travels(ServerPlayer player) {
        List<PortalTravelPacket> travels = new ArrayList<>();
        for (Packet<?> packet : player.f_8906_.sent)
            if (packet instanceof ClientboundCustomPayloadPacket payload) {
                // Each custom payload begins with its message index byte, and 4 is
                // PortalTravelPacket. The rest of the buffer is then read by that packet's
                // constructor.
                FriendlyByteBuf buffer = new FriendlyByteBuf(payload.data().toByteArray());
                if (buffer.readByte() == 4) travels.add(new PortalTravelPacket(buffer));
            }
        return travels;
    }

    static void enter(Block portal, BlockPos pos, Entity entity) {
        // Calls the block's m_7892_ directly with its default state and the entity's own level, so
        // no real collision is needed.
        portal.m_7892_(portal.m_49966_(), entity.m_9236_(), pos, entity);
    }

    @Test
    void portalsConfirmTravelToMovedPlayers() {
        ServerPlayer player = Host.joinPlayer();
        put(overworld, 10, 0, TO_HUB);
        enter(CPA, put(overworld, 10, 1, CPA), player);
        enter(MOONFALL, ORIGIN, player);
        // The hub portal reports 0xF5D237 rather than its link colour 0x123456, and moonfall
        // reports 0xADD8E6 with the moonfall dimension.
        assertEquals(List.of(new PortalTravelPacket(0xF5D237, HUB), new PortalTravelPacket(0xADD8E6, MOON)), travels(player));
    }

    @Test
    void travelRules() {
        ServerPlayer player = Host.joinPlayer();
        put(overworld, 20, 0, TO_SOUL);
        enter(CPA, put(overworld, 20, 1, CPA), player);
        // Going through the soul_d link leaves the player in the overworld.
        assertEquals(overworld, player.m_9236_());
        put(overworld, 30, 0, TO_PLAIN);
        enter(CPA, put(overworld, 30, 1, CPA), player);
        enter(MOONFALL, ORIGIN, new Entity(EntityType.f_20532_, overworld));
        // Neither the test:plain link nor a non-player entity going through moonfall sends a
        // travel packet to the player.
        assertEquals(List.of(), travels(player));
        enter(MOONFALL, ORIGIN, player);
        enter(MOONFALL, ORIGIN, player);
        // Two moonfall entries in a row give two packets. The second one, at index 1, names the
        // overworld, so entering from inside the moonfall dimension leads back.
        assertEquals(new PortalTravelPacket(0xADD8E6, Level.f_46428_.m_135782_()), travels(player).get(1));
    }

    static float tint(int rgb) {
        // One tick renders one frame, and that frame must hold exactly one blit.
        Host.step();
        Blit blit = Minecraft.m_91087_().lastFrame.blits.get(0);
        assertEquals(List.of(blit), Minecraft.m_91087_().lastFrame.blits);
        // A negative rgb means the vanilla nether_portal sprite is expected. Otherwise the first
        // three colour channels must match the rgb bytes, e.g. 0xF5D237 gives 245/255, 210/255,
        // 55/255.
        if (rgb < 0) assertEquals(new ResourceLocation("block/nether_portal"), blit.sprite().name());
        else assertArrayEquals(new float[] {(rgb >> 16) / 255F, (rgb >> 8 & 255) / 255F, (rgb & 255) / 255F},
                Arrays.copyOf(blit.color(), 3), blit.sprite().name().toString());
        // Returns alpha so callers can check that the overlay fades in or out from frame to frame.
        return blit.color()[3];
    }

    @Test
    void overlayTintsWhileTouchingPortals() {
        Minecraft mc = Minecraft.m_91087_();
        mc.disconnect();
        ServerPlayer player = Host.joinPlayer();
        put(overworld, 0, -1, TO_HUB);
        put(overworld, 0, 0, CPA);
        // The first frame after the player starts on a custom portal still shows the vanilla
        // overlay. The tinted one appears from the next frame.
        tint(-1);
        float alpha = tint(0xF5D237);
        // The tint's alpha rises on each of the next eight frames.
        for (int i = 0; i < 8; i++) assertTrue(alpha < (alpha = tint(0xF5D237)));
        mc.f_91074_.setPos(50, 0, 50);
        alpha = tint(0xF5D237);
        // After the player moves away, the tint stays for six more frames with falling alpha
        // before the vanilla overlay returns.
        for (int i = 0; i < 6; i++) assertTrue(alpha > (alpha = tint(0xF5D237)));
        tint(-1);
        put(overworld, 5, 0, MOONFALL);
        mc.f_91074_.setPos(5.5, 0, 0.5);
        tint(-1);
        // Moonfall follows the same pattern: the first frame is vanilla, then the tint appears.
        tint(0xADD8E6);

        enter(MOONFALL, ORIGIN, player);
        put(player.m_9236_(), 0, 0, MOONFALL);
        // Right after entering moonfall, alpha is already at least 0.2 + 0.8 × 0.85⁴ ≈ 0.618.
        assertTrue((alpha = tint(0xADD8E6)) >= 0.2F + 0.8F * (float) Math.pow(0.85, 4));
        for (int i = 0; i < 3; i++) assertTrue(alpha > (alpha = tint(0xADD8E6)));
        // Placing Blocks.f_50142_ at (0, 1, 0) in that level brings back the vanilla overlay.
        put(player.m_9236_(), 0, 1, Blocks.f_50142_);
        tint(-1);
    }

    @Test
    void customPortalColoursFollowTheFrameLink() {
        BlockPos hub = put(overworld, 40, 1, CPA), plain = put(overworld, 44, 1, CPA);
        put(overworld, 40, 0, TO_HUB);
        put(overworld, 44, 0, TO_PLAIN);
        RenderChunkRegion region = new RenderChunkRegion(overworld);
        assertEquals(0xFFF5D237, color(CPA, region, hub, 4));
        assertEquals(0xFFF5D237, color(CPA, new WorldSlice(new ClientLevel(overworld)), hub, 4));
        assertEquals(0xFFF5D237, color(CPA, overworld, hub, 4));
        // Colours depend on the tint index: index 4 gives the opaque portal colour, and index 0
        // gives the link colour unchanged.
        assertEquals(0x123456, color(CPA, region, hub, 0));
        // The test:plain link keeps its own colour even at index 4, so only the hub link is mapped
        // to 0xFFF5D237.
        assertEquals(0x654321, color(CPA, region, plain, 4));
        // A lambda view is none of the three view types above and gets 0x6A0DAD instead of the
        // link-based colour.
        assertEquals(0x6A0DAD, color(CPA, pos -> overworld.m_8055_(pos), hub, 4));
    }

    static int color(Block block, BlockAndTintGetter view, BlockPos pos, int tint) {
        return Minecraft.m_91087_().blockColors.m_92577_(block.m_49966_(), view, pos, tint);
    }

    @Test
    void moonfallPortalModelsAndTint() {
        // Each string packs three things: the axis letter, a two-letter model suffix at [2,4), and
        // from here on the expected element bounds. For example, "z:ew:…" looks up axis=z, expects
        // model moonfall_portal_ew, and expects "from":[6,0,0],"to":[10,16,16].
        for (String axis : List.of("z:ew:[6,0,0],\"to\":[10,16,16]", "x:ns:[0,0,6],\"to\":[16,16,10]")) {
            BakedModel model = Host.models.get(new ModelResourceLocation(PortalVisuals.NATIVE_MOONFALL_BLOCK, "axis=" + axis.charAt(0)));
            assertEquals(new ResourceLocation("chatoverhaul", "block/moonfall_portal_" + axis.substring(2, 4)), model.source());
            // Whitespace is removed so the checks do not depend on how the model JSON is
            // formatted.
            String json = model.json().replaceAll("\\s", "");
            assertTrue(json.contains("\"from\":" + axis.substring(5)), axis); // pane thin across the axis
            assertTrue(json.contains("\"render_type\":\"minecraft:translucent\""), axis);
        }
        // Index 4 gives the moonfall colour as opaque ARGB, and index 0 gives plain opaque white.
        assertEquals(0xFFADD8E6, color(MOONFALL, overworld, ORIGIN, 4));
        assertEquals(0xFFFFFFFF, color(MOONFALL, overworld, ORIGIN, 0));
    }
}
