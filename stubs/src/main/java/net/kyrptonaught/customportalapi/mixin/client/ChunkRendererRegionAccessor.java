// Stand-in for Custom Portal API's accessor onto a chunk render region, giving the level it was built from.
package net.kyrptonaught.customportalapi.mixin.client;

import net.minecraft.world.level.Level;

public interface ChunkRendererRegionAccessor {
    Level getLevel();
}
