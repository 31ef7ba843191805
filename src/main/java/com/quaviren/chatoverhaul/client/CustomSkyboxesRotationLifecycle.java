/*
 * Restarts the Custom Skyboxes rotation effect for the day and night sky types after each login or
 * level switch, and reaches that mod only through reflection. Login raises awaitingReadyWorld, and
 * the end-of-tick handler raises it again when it sees a different ClientLevel instance. While the
 * flag is up, each tick checks the config switch, whether the mod is loaded and the mod's
 * configLoaded flag. Once all three pass, it clears the flag and starts rotation for each sky type
 * that has none running. Reflection failures are logged rather than thrown, and a readiness check
 * that throws ends the wait.
 */
package com.quaviren.chatoverhaul.client;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Starts the Custom Skyboxes day and night rotation effects once per joined world,
 * after Custom Skyboxes has loaded its config, unless a rotation is already running.
 */
@Mod.EventBusSubscriber(modid = "chatoverhaul", value = Dist.CLIENT)
public final class CustomSkyboxesRotationLifecycle {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Binary class names resolved at runtime with Class.forName; the $ form is required to name
     * nested classes.
     */
    private static final String SKYBOX_TYPE_CLASS = "org.cotii.customskyboxes.client.sky.SkyboxType";
    private static final String EFFECT_CLASS =
            "org.cotii.customskyboxes.client.sky.SkyEffects$Effect";
    private static final String SKY_EFFECTS_CLASS =
            "org.cotii.customskyboxes.client.sky.SkyEffects";
    private static final String CLIENT_CLASS =
            "org.cotii.customskyboxes.forge.CustomskyboxesForgeClient";

    /**
     * Raised on login and on a level switch. Cleared once the rotation attempt runs or is ruled
     * out, and the tick handler does nothing while it is false.
     */
    private static boolean awaitingReadyWorld;
    /**
     * Compared by identity, so a new ClientLevel instance counts as a change even for the same
     * dimension.
     */
    private static ClientLevel observedLevel;
    /**
     * Cached handle for the static configLoaded field. It stays null until a lookup succeeds, so a
     * failed lookup is retried on the next call.
     */
    private static Field customSkyboxesConfigLoadedField;
    /**
     * Never reset here: once set, any later false readiness result also clears awaitingReadyWorld
     * in the tick handler.
     */
    private static boolean configReadinessUnavailable;

    private CustomSkyboxesRotationLifecycle() {
    }

    @SubscribeEvent
    public static void onLogin(
            ClientPlayerNetworkEvent.LoggingIn event
    ) {
        // observedLevel is reset so the first level after login is only recorded as a baseline and
        // does not raise the flag a second time.
        awaitingReadyWorld = true;
        observedLevel = null;
    }

    @SubscribeEvent
    public static void onLogout(
            ClientPlayerNetworkEvent.LoggingOut event
    ) {
        // With both cleared, a level that appears before the next login is recorded without
        // triggering an attempt.
        awaitingReadyWorld = false;
        observedLevel = null;
    }

    @SubscribeEvent
    public static void onClientTick(
            TickEvent.ClientTickEvent event
    ) {
        // Work runs only in the END phase, so it happens once per tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel currentLevel = minecraft.f_91073_;
        // observedLevel is dropped only when there is no level. If just f_91074_ is null, the
        // level stays tracked and a later tick does not mistake it for a switch.
        if (currentLevel == null || minecraft.f_91074_ == null) {
            if (currentLevel == null) {
                observedLevel = null;
            }
            return;
        }

        // Example: after login, observedLevel is null, so the first level is only recorded. A
        // later move to another ClientLevel finds a non-null old level and raises the flag again.
        if (observedLevel != currentLevel) {
            if (observedLevel != null) {
                awaitingReadyWorld = true;
            }
            observedLevel = currentLevel;
        }

        if (!awaitingReadyWorld) {
            return;
        }

        // With the option off or the mod absent, the wait ends without reflection. Turning the
        // option on later takes effect only at the next login or level switch.
        if (!ChatOverhaulConfig.CUSTOM_SKYBOXES_AUTO_ROTATION.get()) {
            awaitingReadyWorld = false;
            return;
        }

        if (!ModList.get().isLoaded("customskyboxes")) {
            awaitingReadyWorld = false;
            return;
        }

        // While the config has not finished loading, the flag stays up and the check repeats every
        // tick; only a failed inspection ends the wait.
        if (!isCustomSkyboxesConfigReady()) {
            if (configReadinessUnavailable) {
                awaitingReadyWorld = false;
            }
            return;
        }

        // Cleared before the reflective calls, so an exception below is logged once rather than on
        // every tick.
        awaitingReadyWorld = false;
        try {
            ClassLoader loader = CustomSkyboxesRotationLifecycle.class.getClassLoader();
            // Passing false loads the classes without running their static initializers.
            Class<?> typeClass = Class.forName(
                    SKYBOX_TYPE_CLASS, false, loader
            );
            Class<?> effectClass = Class.forName(
                    EFFECT_CLASS, false, loader
            );
            Class<?> effectsClass = Class.forName(
                    SKY_EFFECTS_CLASS, false, loader
            );
            // The same ROTATION constant is passed for both sky types.
            Object rotation = enumValue(
                    effectClass, "ROTATION"
            );
            // Both calls share one try block, so if the day call throws, the night type is not
            // attempted for this world.
            startIfRotationMissing(
                    effectsClass,
                    typeClass,
                    effectClass,
                    "DAY_SKY",
                    rotation,
                    ChatOverhaulConfig.CUSTOM_SKYBOXES_DAY_ROTATION_TICKS.get()
            );
            startIfRotationMissing(
                    effectsClass,
                    typeClass,
                    effectClass,
                    "NIGHT_SKY",
                    rotation,
                    ChatOverhaulConfig.CUSTOM_SKYBOXES_NIGHT_ROTATION_TICKS.get()
            );
        } catch (
                ReflectiveOperationException
                | RuntimeException exception
        ) {
            LOGGER.error(
                    "Could not restore Custom Skyboxes rotation effects",
                    exception
            );
        }
    }

    /**
     * Reads the static boolean configLoaded on the Custom Skyboxes Forge client class.
     * setAccessible allows a non-public field, and the null receiver works only for a static
     * field. The Field is cached after the first successful lookup.
     */
    private static boolean isCustomSkyboxesConfigReady() {
        try {
            if (customSkyboxesConfigLoadedField == null) {
                Class<?> clientClass = Class.forName(
                        CLIENT_CLASS,
                        false,
                        CustomSkyboxesRotationLifecycle.class.getClassLoader()
                );
                customSkyboxesConfigLoadedField =
                        clientClass.getDeclaredField("configLoaded");
                customSkyboxesConfigLoadedField.setAccessible(true);
            }
            return customSkyboxesConfigLoadedField.getBoolean(null);
        } catch (
                ReflectiveOperationException
                | RuntimeException exception
        ) {
            // Without a readable readiness flag, automatic rotation is skipped.
            configReadinessUnavailable = true;
            LOGGER.warn(
                    "Cannot inspect Custom Skyboxes config readiness; automatic rotation was skipped",
                    exception
            );
            return false;
        }
    }

    /**
     * Resolves the named SkyboxType constant and returns early if a ROTATION effect is already
     * live for it. Otherwise it calls the public static start method with the configured tick
     * count and fixed remaining arguments. getMethod needs this exact parameter list, so a
     * different signature throws NoSuchMethodException to the tick handler's catch.
     */
    private static void startIfRotationMissing(
            Class<?> effectsClass,
            Class<?> typeClass,
            Class<?> effectClass,
            String typeName,
            Object rotation,
            int ticks
    ) throws ReflectiveOperationException {
        Object type = enumValue(typeClass, typeName);
        if (hasLiveRotation(effectsClass, typeClass, type, effectClass)) {
            return;
        }

        Method start = effectsClass.getMethod(
                "start",
                typeClass,
                effectClass,
                int.class,
                int.class,
                float.class,
                float.class,
                boolean.class,
                String.class
        );
        start.invoke(
                null,
                type,
                rotation,
                ticks,
                0xFFFFFF,
                1.0F,
                1.0F,
                true,
                null
        );
    }

    /**
     * Calls the static live method, found with getDeclaredMethod so it may be non-public. It then
     * reports true if any returned entry's effect field holds a constant named ROTATION. A null or
     * empty list means nothing is running.
     */
    private static boolean hasLiveRotation(
            Class<?> effectsClass,
            Class<?> typeClass,
            Object type,
            Class<?> effectClass
    ) throws ReflectiveOperationException {
        Method live = effectsClass.getDeclaredMethod("live", typeClass);
        live.setAccessible(true);
        List<?> running = (List<?>) live.invoke(null, type);
        if (running == null || running.isEmpty()) {
            return false;
        }

        // The Running class and its effect field are looked up only when the list is non-empty.
        Field effect = Class.forName(
                "org.cotii.customskyboxes.client.sky.SkyEffects$Running",
                false,
                CustomSkyboxesRotationLifecycle.class.getClassLoader()
        ).getDeclaredField("effect");
        effect.setAccessible(true);
        for (Object current : running) {
            Object value = effect.get(current);
            // The isInstance check guards the Enum cast, and the match is by constant name.
            if (value != null && effectClass.isInstance(value) &&
                    "ROTATION".equals(((Enum<?>) value).name())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up an enum constant by name on a class known only at runtime. asSubclass throws
     * ClassCastException for a non-enum class and valueOf throws IllegalArgumentException for an
     * unknown name; both are RuntimeExceptions caught by the tick handler.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(
            Class<?> enumClass,
            String name
    ) {
        return Enum.valueOf(
                (Class) enumClass.asSubclass(Enum.class),
                name
        );
    }
}
