// Stand-in for The Broken Script's "no way out" text overlay 1: shown during its stretch of the chase frame.
package net.mcreator.interpritation.procedures;

import net.mcreator.interpritation.network.ThebrokenscriptModVariables;
import net.minecraft.world.level.LevelAccessor;

public class NoWayOut1DisplayOverlayIngameProcedure {
    public static boolean execute(LevelAccessor world) {
        double frame = ThebrokenscriptModVariables.MapVariables.get(world).nowayoutframe;
        return frame >= 1 * 20 && frame < 2 * 20;
    }
}
