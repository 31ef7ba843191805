// Stand-in for Sodium/Embeddium's world slice: the block view a chunk section is meshed from, reading its client level.
package me.jellysquid.mods.sodium.client.world;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

public class WorldSlice implements BlockAndTintGetter {
    private final ClientLevel world;

    public WorldSlice(ClientLevel world) {
        this.world = world;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return world.m_8055_(pos);
    }
}
