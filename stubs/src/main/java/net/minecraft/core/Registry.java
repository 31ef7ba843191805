// Stand-in for Minecraft's registries (and Forge's view of them): ids to values both ways.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements IForgeRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new LinkedHashMap<>();
    private final ResourceLocation defaultKey;

    public Registry(ResourceLocation defaultKey) {
        this.defaultKey = defaultKey;
    }

    public Set<ResourceLocation> m_6566_() {
        return Set.copyOf(byId.keySet());
    }

    public T m_7745_(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    /**
     * Wraps any value in a holder, registered or not, while Minecraft gives a registered value the
     * registry's own reference holder.
     */
    public Holder<T> m_263177_(T value) {
        return () -> value;
    }

    @Override
    public T getValue(ResourceLocation key) {
        T value = byId.get(key);
        return value == null && defaultKey != null ? byId.get(defaultKey) : value;
    }

    @Override
    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return byId.containsKey(key);
    }

    @Override
    public void register(ResourceLocation key, T value) {
        if (byId.containsKey(key)) throw new IllegalStateException("Duplicate registration " + key);
        byId.put(key, value);
        byValue.put(value, key);
    }
}
