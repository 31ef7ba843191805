// Stand-in for Minecraft's Block.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    /**
     * Each block has just this one state; Minecraft keeps one per combination of property values.
     */
    private final BlockState defaultState = new BlockState(this);
    private final boolean blocksMotion;

    public Block() {
        this(true);
    }

    public Block(boolean blocksMotion) {
        this.blocksMotion = blocksMotion;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public boolean blocksMotion() {
        return blocksMotion;
    }

    public List<String> variants() {
        return List.of("");
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }
}
