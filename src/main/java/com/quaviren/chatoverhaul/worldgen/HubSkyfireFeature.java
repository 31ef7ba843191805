/*
 * Places a flame only in the hub level by reusing another mod's configured feature. The place
 * method checks that the level is the hub, that the flame block exists and that the position
 * offset by ALTITUDE from the origin is usable. It then delegates to the configured feature named
 * by ORIGINAL and returns that feature's result. register must be called with the mod bus for the
 * hub_skyfire feature to exist.
 */
package com.quaviren.chatoverhaul.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class HubSkyfireFeature extends Feature<NoneFeatureConfiguration> {
    public static final ResourceLocation HUB =
            new ResourceLocation("the_arg_container", "hub");
    public static final ResourceLocation FLAME =
            new ResourceLocation("the_arg_container", "celestial_flame");
    private static final ResourceLocation ORIGINAL =
            new ResourceLocation("the_arg_container", "skyfire_feature");
    private static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(ForgeRegistries.FEATURES, "chatoverhaul");
    /**
     * Distance passed to the origin offset that yields flamePos.
     */
    public static final int ALTITUDE = 47;

    static {
        // Queues the feature with the private constructor as its factory; the instance is created
        // only after register has handed FEATURES a bus.
        FEATURES.register("hub_skyfire", HubSkyfireFeature::new);
    }

    private HubSkyfireFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    public static void register(IEventBus bus) {
        FEATURES.register(bus);
    }

    /**
     * True only when the ResourceLocation from the level's key equals HUB, so every other level is
     * excluded.
     */
    public static boolean isHub(Level level) {
        return HUB.equals(level.m_46472_().m_135782_());
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        // Outside the hub this feature places nothing, so adding it to other levels' generation
        // has no effect.
        if (!isHub(level.m_6018_())) {
            return false;
        }

        BlockPos origin = context.m_159777_();
        BlockPos flamePos = origin.m_6630_(ALTITUDE);
        Block flame = ForgeRegistries.BLOCKS.getValue(FLAME);
        // Stop if the flame block cannot be found in the block registry or flamePos fails the
        // level's position check.
        if (flame == null || level.m_151570_(flamePos)) {
            return false;
        }
        // Also stop when the position derived from origin already holds the flame block, or when
        // the state at flamePos fails its check.
        if (level.m_8055_(origin.m_7495_()).m_60713_(flame)
                || !level.m_8055_(flamePos).m_60795_()) {
            return false;
        }

        // Looks up ORIGINAL among the configured features in the level's registry access. A
        // missing entry makes placement return false instead of throwing; otherwise the delegate's
        // result becomes this feature's result.
        ConfiguredFeature<?, ? extends Feature<?>> original = level.m_9598_()
                .m_175515_(Registries.f_256911_)
                .m_7745_(ORIGINAL);
        return original != null
                && original.m_224953_(level, context.m_159775_(), context.m_225041_(), origin);
    }
}
