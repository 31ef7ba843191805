// Stand-in for Custom Skyboxes' sky effects: the effects started on each sky type and still running.
package org.cotii.customskyboxes.client.sky;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class SkyEffects {
    public enum Effect {
        ROTATION,
        PULSE
    }

    public static final class Running {
        final Effect effect;
        final int ticks;
        final int color;
        final float from;
        final float to;
        final boolean loop;
        final String id;

        Running(Effect effect, int ticks, int color, float from, float to, boolean loop, String id) {
            this.effect = effect;
            this.ticks = ticks;
            this.color = color;
            this.from = from;
            this.to = to;
            this.loop = loop;
            this.id = id;
        }
    }

    private static final Map<SkyboxType, List<Running>> RUNNING = new EnumMap<>(SkyboxType.class);

    public static void start(SkyboxType type, Effect effect, int ticks, int color, float from, float to,
                             boolean loop, String id) {
        List<Running> running = RUNNING.computeIfAbsent(type, t -> new ArrayList<>());
        if (id != null) {
            running.removeIf(current -> id.equals(current.id));
        }
        running.add(new Running(effect, ticks, color, from, to, loop, id));
    }

    // What runs on a sky, as EFFECT:ticks.
    public static List<String> running(SkyboxType type) {
        return live(type).stream().map(current -> current.effect + ":" + current.ticks).toList();
    }

    public static void stopAll() {
        RUNNING.clear();
    }

    private static List<Running> live(SkyboxType type) {
        return List.copyOf(RUNNING.getOrDefault(type, List.of()));
    }
}
