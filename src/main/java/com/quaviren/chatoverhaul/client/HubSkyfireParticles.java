/*
 * At the end of each client tick in the hub, keeps up to twelve skyfire flame positions within 48
 * blocks of the player on X and Z, and spawns falling particles around each one. Anchors persist
 * across ticks in an insertion-ordered set. Those out of range, in unloaded positions or no longer
 * flame are dropped. Then up to 96 random column probes per tick try to refill the set. On the
 * minimal particle setting, emission happens on one tick in four; on the all setting, each anchor
 * emits twice when there are six or fewer anchors.
 */
package com.quaviren.chatoverhaul.client;

import com.quaviren.chatoverhaul.worldgen.HubSkyfireFeature;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Emits falling smoke particles below skyfire flame blocks near the player in the hub. */
@Mod.EventBusSubscriber(modid = "chatoverhaul", value = Dist.CLIENT)
public final class HubSkyfireParticles {
    /**
     * Half-width of the square area used both for probing and for keeping anchors, measured on X
     * and Z only.
     */
    private static final int RADIUS = 48;
    private static final int MAX_ANCHORS = 12;
    private static final RandomSource RANDOM = RandomSource.m_216327_();
    /**
     * Cleared whenever the level instance changes, including to null, so positions from one level
     * never carry into another.
     */
    private static final Set<BlockPos> ANCHORS = new LinkedHashSet<>();
    private static ClientLevel activeLevel;

    private HubSkyfireParticles() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        var mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        if (level != activeLevel) {
            ANCHORS.clear();
            activeLevel = level;
        }
        if (level == null || mc.f_91074_ == null || mc.m_91104_()
                || !HubSkyfireFeature.isHub(level)) {
            return;
        }

        Block flame = ForgeRegistries.BLOCKS
                .getValue(HubSkyfireFeature.FLAME);
        if (flame == null) return;

        BlockPos player = mc.f_91074_.m_20183_();
        // Example: with the player at x=100, an anchor at x=149 is 49 away and removed, while one
        // at x=148 is kept.
        ANCHORS.removeIf(pos ->
                Math.abs(pos.m_123341_() - player.m_123341_()) > RADIUS
                        || Math.abs(pos.m_123343_() - player.m_123343_()) > RADIUS
                        || !level.m_46805_(pos)
                        || !level.m_8055_(pos).m_60713_(flame));

        // At most 96 probes per tick, stopping early once the set holds MAX_ANCHORS. Each probe
        // picks x and z offsets uniformly in [-48, 48].
        for (int i = 0; i < 96 && ANCHORS.size() < MAX_ANCHORS; i++) {
            int x = player.m_123341_()
                    + RANDOM.m_188503_(RADIUS * 2 + 1) - RADIUS;
            int z = player.m_123343_()
                    + RANDOM.m_188503_(RADIUS * 2 + 1) - RADIUS;
            // Shifting by 4 gives the chunk coordinate and floors negatives correctly, e.g. -1 >>
            // 4 is -1.
            if (!level.m_7232_(x >> 4, z >> 4)) continue;

            // The probed block is one below the WORLD_SURFACE height. It becomes an anchor only if
            // it is the flame block and lies at least 24 blocks above the MOTION_BLOCKING height
            // of the same column.
            int y = level.m_6924_(
                    Heightmap.Types.WORLD_SURFACE, x, z) - 1;
            BlockPos pos = new BlockPos(x, y, z);
            if (level.m_8055_(pos).m_60713_(flame)
                    && y - level.m_6924_(
                    Heightmap.Types.MOTION_BLOCKING, x, z) >= 24) {
                // Because this is a set, re-probing an existing anchor does not count it twice.
                ANCHORS.add(pos);
            }
        }

        ParticleStatus detail = mc.f_91066_.m_231929_().m_231551_();
        // Emits only when the low two bits of m_46467_() are zero: 8 emits, while 9, 10 and 11
        // skip.
        if (detail == ParticleStatus.MINIMAL && (level.m_46467_() & 3L) != 0L) {
            return;
        }

        for (BlockPos anchor : ANCHORS) {
            emit(mc, level, anchor);
            if (detail == ParticleStatus.ALL && ANCHORS.size() <= 6) {
                emit(mc, level, anchor);
            }
        }
    }

    private static void emit(Minecraft mc, ClientLevel level,
                             BlockPos anchor) {
        // Spawn x and z are spread up to 7 blocks either side of the anchor's centre ((0..1 - 0.5)
        // * 14).
        double x = anchor.m_123341_() + 0.5 + (RANDOM.m_188500_() - 0.5) * 14.0;
        double z = anchor.m_123343_() + 0.5 + (RANDOM.m_188500_() - 0.5) * 14.0;
        int columnX = (int) Math.floor(x);
        int columnZ = (int) Math.floor(z);
        if (!level.m_7232_(columnX >> 4, columnZ >> 4)) return;

        // y ranges from 2 above the anchor to just over 36 below it. Points at or below 3 blocks
        // over the column's MOTION_BLOCKING height are dropped.
        double y = anchor.m_123342_() + 2
                - RANDOM.m_188500_() * 38.0;
        int top = level.m_6924_(
                Heightmap.Types.MOTION_BLOCKING, columnX, columnZ);
        if (y <= top + 3) return;

        // One roll in five picks f_123810_; the rest pick f_123745_.
        SimpleParticleType type = RANDOM.m_188503_(5) == 0
                ? ParticleTypes.f_123810_
                : ParticleTypes.f_123745_;

        Particle particle = mc.f_91061_.m_107370_(
                type, x, y, z, 0.0, 0.0, 0.0);
        // A null particle is skipped. Otherwise the velocity drifts at most 0.06 sideways and
        // moves down at 0.38 to 0.86, and m_107257_ receives 19 to 36.
        if (particle != null) {
            particle.m_172260_(
                    (RANDOM.m_188500_() - 0.5) * 0.12,
                    -0.38 - RANDOM.m_188500_() * 0.48,
                    (RANDOM.m_188500_() - 0.5) * 0.12);
            particle.m_107257_(19 + RANDOM.m_188503_(18));
        }
    }
}
