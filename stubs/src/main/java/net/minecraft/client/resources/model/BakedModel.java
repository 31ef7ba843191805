// Stand-in for Minecraft's BakedModel: the model id and the JSON it was baked from.
package net.minecraft.client.resources.model;

import net.minecraft.resources.ResourceLocation;

public record BakedModel(ResourceLocation source, String json) {}
