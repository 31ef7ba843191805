/*
 * Boots the mod with no portal blocks registered and checks three things: no moonfall model is
 * loaded, a block colour lookup gives −1, and a player teleported through a custom portal link
 * into the hub sees only the vanilla nether_portal overlay.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.kyrptonaught.customportalapi.CustomPortalApiRegistry;
import net.kyrptonaught.customportalapi.util.CustomTeleporter;
import net.kyrptonaught.customportalapi.util.PortalLink;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics.Blit;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

class PortalsWithoutBlocksTest {
    @Test
    void withoutPortalBlocksNothingIsReplacedAndTheVanillaOverlayDraws() {
        TestGame.boot();
        Minecraft mc = Minecraft.m_91087_();
        assertFalse(Host.models.toString().contains("moonfall"));
        // The colour lookup for Blocks.f_50016_ with null view and position gives −1, so no colour
        // handler is active for it.
        assertEquals(-1, mc.blockColors.m_92577_(Blocks.f_50016_.m_49966_(), null, null, 4));

        ResourceLocation hub = new ResourceLocation("the_arg_container", "hub");
        Block frame = new Block();
        CustomPortalApiRegistry.addPortal(frame, new PortalLink(hub, 0));
        Host.server.level(hub);
        ServerPlayer player = Host.joinPlayer();
        // Teleports through the library directly because no portal block exists in this setup.
        CustomTeleporter.TPToDim(player.m_9236_(), player, frame, BlockPos.m_274561_(0, 0, 0));
        Host.step();
        // One tick later the client level must be the hub, so the overlay check below runs inside
        // a linked dimension.
        assertEquals(hub, mc.f_91073_.m_46472_().m_135782_());
        Blit blit = mc.lastFrame.blits.get(0);
        assertEquals(List.of(blit), mc.lastFrame.blits);
        assertEquals(new ResourceLocation("block/nether_portal"), blit.sprite().name());
    }
}
