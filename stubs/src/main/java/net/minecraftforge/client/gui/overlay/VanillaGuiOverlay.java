// Stand-in for Forge's VanillaGuiOverlay: the game's portal and hotbar overlays, drawn plainly.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public enum VanillaGuiOverlay {
    /**
     * Drawn whenever rendered; the game shows the portal overlay only while the player is in a
     * portal.
     */
    PORTAL("portal", (gui, graphics, partialTick, width, height) -> graphics.m_280159_(0, 0, -90, width, height,
            Minecraft.m_91087_().m_91289_().m_110907_().m_110882_(Blocks.f_50142_.m_49966_()))),
    HOTBAR("hotbar", (gui, graphics, partialTick, width, height) ->
            graphics.m_280509_(width / 2 - 91, height - 22, width / 2 + 91, height, 0xFF000000));

    private final NamedGuiOverlay overlay;

    VanillaGuiOverlay(String id, IGuiOverlay overlay) {
        this.overlay = new NamedGuiOverlay(new ResourceLocation("minecraft", id), overlay);
    }

    public ResourceLocation id() {
        return overlay.id();
    }

    public NamedGuiOverlay type() {
        return overlay;
    }
}
