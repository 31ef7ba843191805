// Stand-in for The ARG Container's skyfire feature: puts a celestial flame high above the origin when its condition allows.
package net.mcreator.minecraftalphaargmod.world.features;

import net.mcreator.minecraftalphaargmod.procedures.SkyfireFeatureAdditionalGenerationConditionProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.registries.ForgeRegistries;

public class SkyfireFeatureFeature extends Feature<NoneFeatureConfiguration> {
    public SkyfireFeatureFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        if (!SkyfireFeatureAdditionalGenerationConditionProcedure.execute()) {
            return false;
        }
        WorldGenLevel level = context.m_159774_();
        BlockPos flamePos = context.m_159777_().m_6630_(47);
        Block flame = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("the_arg_container", "celestial_flame"));
        if (flame == null || level.m_151570_(flamePos) || !level.m_8055_(flamePos).m_60795_()) {
            return false;
        }
        return level.m_7731_(flamePos, flame.m_49966_(), 3);
    }
}
