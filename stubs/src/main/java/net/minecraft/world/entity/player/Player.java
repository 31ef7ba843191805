// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public boolean spectator;

    public Player(Level level) {
        super(EntityType.f_20532_, level);
    }

    /**
     * Plain flag here; Minecraft checks game mode.
     */
    @Override
    public boolean m_5833_() {
        return spectator;
    }
}
