// Stand-in for The Broken Script's Circuit flash overlay condition: shown while a chase frame is running.
package net.mcreator.interpritation.procedures;

import net.mcreator.interpritation.network.ThebrokenscriptModVariables;
import net.minecraft.world.level.LevelAccessor;

public class CircuitOverlayDisplayOverlayIngameProcedure {
    public static boolean execute(LevelAccessor world, double x, double y, double z) {
        return ThebrokenscriptModVariables.MapVariables.get(world).nowayoutframe > 0;
    }
}
