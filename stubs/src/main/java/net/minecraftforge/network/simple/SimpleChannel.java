// Stand-in for Forge's SimpleChannel: encodes, records on the connection, and for the local player decodes and handles.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                             BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    public final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    /**
     * The direction argument is ignored here; Forge checks it against the way each message
     * arrives.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        if (messages.values().stream().anyMatch(message -> message.index() == index))
            throw new IllegalArgumentException("Duplicate discriminator " + index);
        messages.put(type, new Message<>(index, encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Message<M> registration = (Message<M>) messages.get(message.getClass());
        if (registration == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            buffer.writeByte(registration.index());
            registration.encoder().accept(message, buffer);
            player.f_8906_.m_9829_(new ClientboundCustomPayloadPacket(name, buffer));
            // Unlike Forge, which handles a message on arrival, a local player's message is
            // decoded and handled at once inside send.
            if (player.f_8906_.local) receive(new FriendlyByteBuf(buffer.toByteArray()));
        }
    }

    @SuppressWarnings("unchecked")
    private void receive(FriendlyByteBuf buffer) {
        int index = buffer.readByte();
        for (Message<?> registered : messages.values()) {
            if (registered.index() != index) continue;
            Message<Object> message = (Message<Object>) registered;
            // This context has no sender or direction, unlike Forge's.
            NetworkEvent.Context context = new NetworkEvent.Context();
            message.handler().accept(message.decoder().apply(buffer), () -> context);
            if (!context.getPacketHandled()) throw new IllegalStateException("Packet " + index + " was not handled");
        }
    }
}
