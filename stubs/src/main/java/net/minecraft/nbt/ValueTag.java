// Stand-in for Minecraft's numeric NBT tags: a type id with its immutable value.
package net.minecraft.nbt;

record ValueTag(byte m_7060_, Object value) implements Tag {
    @Override
    public Tag m_6426_() {
        return this;
    }
}
