// Stand-in for Forge's ModList: chatoverhaul plus the mods whose stand-ins are on the class path.
package net.minecraftforge.fml;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ModList {
    private static final Map<String, String> STAND_INS = Map.of(
            "battlemusic", "com.nekotune.battlemusic.BattleMusic",
            "cpapireforged", "net.kyrptonaught.customportalapi.CustomPortalApiRegistry",
            "thebrokenscript", "net.mcreator.interpritation.network.ThebrokenscriptModVariables",
            "the_wonderland", "net.mcreator.thewonderland.TheWonderlandMod",
            "the_arg_container", "net.mcreator.minecraftalphaargmod.block.MoonfalldimensionPortalBlock",
            "customskyboxes", "org.cotii.customskyboxes.client.sky.SkyEffects",
            "infernalmobs", "atomicstryker.infernalmobs.client.RendererBossGlow",
            "embeddium", "me.jellysquid.mods.sodium.client.world.WorldSlice");
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new HashSet<>(Set.of("chatoverhaul", "forge", "minecraft"));

    /**
     * Unlike Forge, which lists the mods it loaded, an id counts here if its class is on the class
     * path.
     */
    private ModList() {
        STAND_INS.forEach((id, className) -> {
            if (ModList.class.getClassLoader().getResource(className.replace('.', '/') + ".class") != null) loaded.add(id);
        });
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public void setLoaded(String modId, boolean present) {
        if (present) loaded.add(modId);
        else loaded.remove(modId);
    }
}
