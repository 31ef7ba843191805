// Stand-in for Custom Portal API's portal block: finds its frame block and sends entities inside to the linked dimension.
package net.kyrptonaught.customportalapi;

import net.kyrptonaught.customportalapi.util.CustomTeleporter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class CustomPortalBlock extends Block {
    public Block getPortalBase(Level level, BlockPos pos) {
        int x = pos.m_123341_();
        int y = pos.m_123342_();
        int z = pos.m_123343_();
        BlockPos[] around = {pos.m_7495_(), pos.m_6630_(1), new BlockPos(x - 1, y, z), new BlockPos(x + 1, y, z),
                new BlockPos(x, y, z - 1), new BlockPos(x, y, z + 1)};
        for (BlockPos next : around) {
            Block block = level.m_8055_(next).m_60734_();
            if (CustomPortalApiRegistry.getPortalLinkFromBase(block) != null) {
                return block;
            }
        }
        return Blocks.f_50016_;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Teleports on every server-side touch with no wait, while Custom Portal API first counts
        // time spent in the portal and applies a cooldown.
        if (!level.m_5776_()) {
            CustomTeleporter.TPToDim(level, entity, getPortalBase(level, pos), pos);
        }
    }
}
