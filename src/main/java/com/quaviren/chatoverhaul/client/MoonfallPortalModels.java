/*
 * Adds two extra portal models only when the Moonfall portal block is registered. After baking, it
 * puts them in place of that block's axis=z and axis=x variants, and registers a color handler
 * that tints one tint index. All three listeners are on the mod bus. If an extra model is absent
 * after baking, its variant keeps its normal model.
 */
package com.quaviren.chatoverhaul.client;

import com.quaviren.chatoverhaul.compat.PortalVisuals;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/** Swaps in axis-specific baked models and a tint for the Moonfall portal block. */
@Mod.EventBusSubscriber(modid = "chatoverhaul", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class MoonfallPortalModels {
    private static final ResourceLocation EAST_WEST =
            new ResourceLocation("chatoverhaul",
                    "block/moonfall_portal_ew");
    private static final ResourceLocation NORTH_SOUTH =
            new ResourceLocation("chatoverhaul",
                    "block/moonfall_portal_ns");

    private MoonfallPortalModels() {
    }

    @SubscribeEvent
    public static void registerModels(ModelEvent.RegisterAdditional event) {
        // The two extra models are requested only when the Moonfall block id is in the block
        // registry.
        if (ForgeRegistries.BLOCKS.containsKey(
                PortalVisuals.NATIVE_MOONFALL_BLOCK)) {
            event.register(EAST_WEST);
            event.register(NORTH_SOUTH);
        }
    }

    @SubscribeEvent
    public static void replaceModels(
            ModelEvent.ModifyBakingResult event) {
        // axis=z gets the east-west model and axis=x gets the north-south model.
        replace(event, "axis=z", EAST_WEST);
        replace(event, "axis=x", NORTH_SOUTH);
    }

    private static void replace(ModelEvent.ModifyBakingResult event,
                                String variant, ResourceLocation modelId) {
        BakedModel replacement = event.getModels().get(modelId);
        if (replacement != null) {
            // Map.replace changes the entry only if the variant key already exists, so no new
            // variant is ever added.
            event.getModels().replace(new ModelResourceLocation(
                    PortalVisuals.NATIVE_MOONFALL_BLOCK, variant),
                    replacement);
        }
    }

    @SubscribeEvent
    public static void registerTint(
            RegisterColorHandlersEvent.Block event) {
        Block block = ForgeRegistries.BLOCKS.getValue(
                PortalVisuals.NATIVE_MOONFALL_BLOCK);
        // Skips when the lookup is null or returns Blocks.f_50016_.
        if (block == null || block == Blocks.f_50016_) return;
        // Tint index 4 returns the opaque ARGB value 0xFFADD8E6; every other index returns opaque
        // white, which leaves the texture unchanged.
        event.register((state, view, pos, tint) ->
                tint == 4 ? 0xFFADD8E6 : 0xFFFFFFFF, block);
    }
}
