/*
 * Builds the client config spec in one static pass over a shared builder. The Critical Bar HUD
 * section is added first by its own class, then the custom_skyboxes section with two toggles and
 * two rotation periods, and SPEC is built last. Java runs static initialisers in text order, so
 * that order decides what the spec contains.
 */
package com.quaviren.chatoverhaul.client;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Per-client settings: the Critical Bar appearance and the Custom Skyboxes options.
 */
public final class ChatOverhaulConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    /**
     * This field runs its constructor on the shared builder before the static block below, so its
     * keys come ahead of the skybox section. Being package-private, it can only be reached from
     * this package.
     */
    static final CriticalBarHudConfig CRITICAL_BAR = new CriticalBarHudConfig(BUILDER);

    public static final ForgeConfigSpec.BooleanValue CUSTOM_SKYBOXES_AUTO_ROTATION;
    public static final ForgeConfigSpec.BooleanValue CUSTOM_SKYBOXES_OVERWORLD_ONLY;
    public static final ForgeConfigSpec.IntValue CUSTOM_SKYBOXES_DAY_ROTATION_TICKS;
    public static final ForgeConfigSpec.IntValue CUSTOM_SKYBOXES_NIGHT_ROTATION_TICKS;

    static {
        BUILDER.comment("Custom Skyboxes integration for this client.").push("custom_skyboxes");
        CUSTOM_SKYBOXES_AUTO_ROTATION = BUILDER.comment("Start the day and night sky rotation once Custom Skyboxes has loaded, unless one already runs.")
            .define("auto_rotation", true);
        CUSTOM_SKYBOXES_OVERWORLD_ONLY = BUILDER.comment("Show Custom Skyboxes overrides only in the overworld.")
            .define("overworld_only", true);
        // The spec rejects values outside 1 to Integer.MAX_VALUE, such as 0 or -5, so a full turn
        // always lasts at least one tick.
        CUSTOM_SKYBOXES_DAY_ROTATION_TICKS = BUILDER.comment("Ticks for one full turn of the day sky. 24000 is one game day.")
            .defineInRange("day_rotation_ticks", 24000, 1, Integer.MAX_VALUE);
        CUSTOM_SKYBOXES_NIGHT_ROTATION_TICKS = BUILDER.comment("Ticks for one full turn of the night sky. 24000 is one game day.")
            .defineInRange("night_rotation_ticks", 24000, 1, Integer.MAX_VALUE);
        BUILDER.pop();
    }

    /**
     * This must stay below the static block. Placed above it, build() would run before the skybox
     * keys existed, and the spec would lack them.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ChatOverhaulConfig() {
    }
}
