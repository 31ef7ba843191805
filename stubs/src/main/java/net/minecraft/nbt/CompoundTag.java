// Stand-in for Minecraft's CompoundTag: named tags; missing keys read as zero, false or an empty compound.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return f_178203_;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /**
     * Compares the type id exactly, so type 99 matches nothing here, while Minecraft lets 99 match
     * any numeric tag.
     */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        return tag != null && tag.m_7060_() == type;
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    private Object value(String key, Object fallback) {
        return tags.get(key) instanceof ValueTag tag ? tag.value() : fallback;
    }

    public int m_128451_(String key) {
        return value(key, 0) instanceof Number number ? number.intValue() : 0;
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new ValueTag((byte) 3, value));
    }

    public boolean m_128471_(String key) {
        return value(key, 0) instanceof Number number && number.byteValue() != 0;
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new ValueTag((byte) 1, (byte) (value ? 1 : 0)));
    }

    public double m_128459_(String key) {
        return value(key, 0) instanceof Number number ? number.doubleValue() : 0.0;
    }

    public void m_128347_(String key, double value) {
        tags.put(key, new ValueTag((byte) 6, value));
    }
}
