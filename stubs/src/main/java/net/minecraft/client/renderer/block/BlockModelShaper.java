// Stand-in for Minecraft's BlockModelShaper: a block's particle sprite, named after the block.
package net.minecraft.client.renderer.block;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class BlockModelShaper {
    /**
     * Unlike Minecraft, which returns the baked model's particle texture, this names the sprite
     * after the block id.
     */
    public TextureAtlasSprite m_110882_(BlockState state) {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) id = state.m_60713_(Blocks.f_50142_) ? new ResourceLocation("nether_portal") : new ResourceLocation("missingno");
        return new TextureAtlasSprite(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_()));
    }
}
