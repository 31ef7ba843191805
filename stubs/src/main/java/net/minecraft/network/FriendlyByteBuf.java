// Stand-in for Minecraft's FriendlyByteBuf over a plain growing byte array.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf {
    private byte[] bytes;
    private int writerIndex;
    private int readerIndex;

    public FriendlyByteBuf() {
        this(new byte[0]);
    }

    public FriendlyByteBuf(byte[] contents) {
        bytes = contents.clone();
        writerIndex = contents.length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, writerIndex);
    }

    private ByteBuffer write(int size) {
        if (writerIndex + size > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + size));
        ByteBuffer buffer = ByteBuffer.wrap(bytes, writerIndex, size);
        writerIndex += size;
        return buffer;
    }

    private ByteBuffer read(int size) {
        if (readerIndex + size > writerIndex) throw new IndexOutOfBoundsException("Read past the end of the buffer");
        ByteBuffer buffer = ByteBuffer.wrap(bytes, readerIndex, size);
        readerIndex += size;
        return buffer;
    }

    public FriendlyByteBuf writeByte(int value) {
        write(1).put((byte) value);
        return this;
    }

    public byte readByte() {
        return read(1).get();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        write(4).putInt(value);
        return this;
    }

    public int readInt() {
        return read(4).getInt();
    }

    public FriendlyByteBuf writeDouble(double value) {
        write(8).putDouble(value);
        return this;
    }

    public double readDouble() {
        return read(8).getDouble();
    }

    /**
     * Prefixes the UTF-8 length as a four-byte int with no cap, while Minecraft writes a VarInt
     * length and rejects strings over its limit.
     */
    public FriendlyByteBuf m_130070_(String text) {
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeInt(utf.length);
        write(utf.length).put(utf);
        return this;
    }

    public String m_130277_() {
        byte[] utf = new byte[readInt()];
        read(utf.length).get(utf);
        return new String(utf, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }
}
