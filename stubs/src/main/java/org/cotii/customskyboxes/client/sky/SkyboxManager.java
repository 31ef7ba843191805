// Stand-in for Custom Skyboxes' manager: the texture set on each layer of each sky, and the replaced ones still fading out.
package org.cotii.customskyboxes.client.sky;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class SkyboxManager {
    private static final long FADE_TICKS = 40;

    public static final SkyboxManager INSTANCE = new SkyboxManager();

    public static final class FadingOut {
        public final ResourceLocation texture;
        public final int layer;
        final long endsAt;

        FadingOut(ResourceLocation texture, int layer, long endsAt) {
            this.texture = texture;
            this.layer = layer;
            this.endsAt = endsAt;
        }
    }

    private final Map<SkyboxType, Map<Integer, ResourceLocation>> layers = new EnumMap<>(SkyboxType.class);
    private final Map<SkyboxType, Map<Integer, FadingOut>> fading = new EnumMap<>(SkyboxType.class);

    private static long now() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91073_ == null ? 0 : minecraft.f_91073_.m_46467_();
    }

    public void setLayer(SkyboxType type, int layer, ResourceLocation texture) {
        Map<Integer, ResourceLocation> set = layers.computeIfAbsent(type, t -> new HashMap<>());
        ResourceLocation old = texture == null ? set.remove(layer) : set.put(layer, texture);
        if (old != null && !old.equals(texture)) {
            fading.computeIfAbsent(type, t -> new HashMap<>()).put(layer, new FadingOut(old, layer, now() + FADE_TICKS));
        }
    }

    public ResourceLocation resolveLayer(SkyboxType type, int layer) {
        return layers.getOrDefault(type, Map.of()).get(layer);
    }

    public FadingOut getFadingOut(SkyboxType type) {
        for (int layer : new TreeSet<>(fading.getOrDefault(type, Map.of()).keySet())) {
            FadingOut out = getFadingOut(type, layer);
            if (out != null) {
                return out;
            }
        }
        return null;
    }

    public FadingOut getFadingOut(SkyboxType type, int layer) {
        Map<Integer, FadingOut> byLayer = fading.getOrDefault(type, Map.of());
        FadingOut out = byLayer.get(layer);
        if (out != null && now() >= out.endsAt) {
            byLayer.remove(layer);
            return null;
        }
        return out;
    }
}
