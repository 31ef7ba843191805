// Stand-in for Forge's PacketDistributor: PLAYER targets one server player.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/**
 * Only PLAYER here; Forge also offers ALL and others.
 */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> target) {
        return new PacketTarget(List.of((ServerPlayer) target.get()));
    }

    public record PacketTarget(List<ServerPlayer> players) {}
}
