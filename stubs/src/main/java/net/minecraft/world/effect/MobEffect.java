// Stand-in for Minecraft's MobEffect: a numeric id looked up when an effect instance loads.
package net.minecraft.world.effect;

import java.util.HashMap;
import java.util.Map;

public class MobEffect {
    private static final Map<Integer, MobEffect> BY_ID = new HashMap<>();
    final int id;

    MobEffect(int id) {
        this.id = id;
        BY_ID.put(id, this);
    }

    static MobEffect byId(int id) {
        return BY_ID.get(id);
    }
}
