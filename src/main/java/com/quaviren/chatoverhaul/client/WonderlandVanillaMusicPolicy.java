/*
 * Decides which vanilla music tracks to suppress, based on the current dimension.
 * shouldBlockVanillaBackgroundMusic classifies a dimension using three fixed sets and a namespace
 * rule. shouldBlock applies that result to one sound, and it blocks only sounds in the minecraft
 * namespace whose path starts with "music.".
 */
package com.quaviren.chatoverhaul.client;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class WonderlandVanillaMusicPolicy {
    public static final Set<ResourceLocation> VANILLA_MUSIC_ALLOWED_DIMENSIONS = Set.of(
            new ResourceLocation("the_wonderland", "wonderland"),
            new ResourceLocation("the_wonderland", "false_wonderland"),
            new ResourceLocation("the_wonderland", "sarcophagus"),
            new ResourceLocation("the_wonderland", "no_mans_land"),
            new ResourceLocation("the_wonderland", "what_once_was"),
            new ResourceLocation("the_wonderland", "accountability"),
            new ResourceLocation("the_wonderland", "endless_field"),
            new ResourceLocation("the_wonderland", "compliance"),
            new ResourceLocation("the_wonderland", "dlrowmaerd"),
            new ResourceLocation("the_wonderland", "corners"),
            new ResourceLocation("the_wonderland", "maze")
    );

    public static final Set<ResourceLocation> CUSTOM_MUSIC_DIMENSIONS = Set.of(
            new ResourceLocation("the_arg_container", "soul_d"),
            new ResourceLocation("the_wonderland", "dlrowmaerd"),
            new ResourceLocation("the_wonderland", "maze"),
            new ResourceLocation("the_wonderland", "no_mans_land"),
            new ResourceLocation("the_wonderland", "endless_forest")
    );

    public static final Set<ResourceLocation> SILENT_MUSIC_DIMENSIONS = Set.of(
            new ResourceLocation("thebrokenscript", "clan_void"),
            new ResourceLocation("thebrokenscript", "day_a"),
            new ResourceLocation("thebrokenscript", "day_b"),
            new ResourceLocation("thebrokenscript", "null_torture")
    );

    private WonderlandVanillaMusicPolicy() {
    }

    public static boolean shouldBlockVanillaBackgroundMusic(ResourceLocation dimension) {
        if (dimension == null) {
            return false;
        }
        // Membership in the custom or silent set wins over everything else, so dlrowmaerd, maze
        // and no_mans_land are blocked even though they also appear in the allowed set.
        if (CUSTOM_MUSIC_DIMENSIONS.contains(dimension) || SILENT_MUSIC_DIMENSIONS.contains(dimension)) {
            return true;
        }
        // Any other the_wonderland dimension is blocked unless it is in the allowed set. For
        // example, the_wonderland:endless_forest is caught by the custom set first, an unlisted
        // the_wonderland:x is blocked here, and a dimension in any other namespace that is not in
        // the custom or silent sets returns false.
        return "the_wonderland".equals(dimension.m_135827_()) && !VANILLA_MUSIC_ALLOWED_DIMENSIONS.contains(dimension);
    }

    public static boolean shouldBlock(ResourceLocation dimension, ResourceLocation sound) {
        // The dimension check runs first, so a null dimension returns false even for a null sound.
        // For example, in the_wonderland:x the sound minecraft:music.game is blocked, but
        // minecraft:music_disc.cat is not, because its path lacks the "music." prefix.
        return shouldBlockVanillaBackgroundMusic(dimension)
                && sound != null
                && "minecraft".equals(sound.m_135827_())
                && sound.m_135815_().startsWith("music.");
    }
}
