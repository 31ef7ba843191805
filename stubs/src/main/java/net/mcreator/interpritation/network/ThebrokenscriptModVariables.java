// Stand-in for The Broken Script's world-wide variables: the shared nowayoutframe counter, kept per server and synced to the client.
package net.mcreator.interpritation.network;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.LevelAccessor;

public class ThebrokenscriptModVariables {
    public static class MapVariables {
        private static final Map<Object, MapVariables> SERVER = new WeakHashMap<>();
        private static final MapVariables CLIENT = new MapVariables();

        public double nowayoutframe = 0;

        public static MapVariables get(LevelAccessor world) {
            if (world.m_5776_() || world.m_7654_() == null) {
                return CLIENT;
            }
            return SERVER.computeIfAbsent(world.m_7654_(), server -> new MapVariables());
        }

        public void syncData(LevelAccessor world) {
            if (!world.m_5776_()) {
                CLIENT.nowayoutframe = nowayoutframe;
            }
        }
    }
}
