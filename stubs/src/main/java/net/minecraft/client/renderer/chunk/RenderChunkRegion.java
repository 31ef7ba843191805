// Stand-in for Minecraft's RenderChunkRegion: a render-time view of a level (the portal API's accessor mixin applied).
package net.minecraft.client.renderer.chunk;

import net.kyrptonaught.customportalapi.mixin.client.ChunkRendererRegionAccessor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class RenderChunkRegion implements BlockAndTintGetter, ChunkRendererRegionAccessor {
    private final Level level;

    public RenderChunkRegion(Level level) {
        this.level = level;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    @Override
    public Level getLevel() {
        return level;
    }
}
