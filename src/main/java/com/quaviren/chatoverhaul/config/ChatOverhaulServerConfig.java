/*
 * Builds the server spec with a single critical_bar section holding one enabled toggle. Because it
 * is registered as a SERVER config, Forge loads it per world.
 */
package com.quaviren.chatoverhaul.config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Server settings; the server decides whether gameplay features run.
 */
public final class ChatOverhaulServerConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue CRITICAL_BAR_ENABLED;

    static {
        BUILDER.comment("Critical Bar gameplay for every player on this server.").push("critical_bar");
        CRITICAL_BAR_ENABLED = BUILDER.comment("Kills charge the bar and a full bar empowers the player. Off clears every bar.")
            .define("enabled", true);
        BUILDER.pop();
    }

    /**
     * Kept after the static block, so the built spec includes the enabled key.
     */
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    private ChatOverhaulServerConfig() {
    }
}
