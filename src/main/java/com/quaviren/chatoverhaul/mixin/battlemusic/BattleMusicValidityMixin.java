/*
 * Adjusts how the battle music mod checks targets, reads its pack entries and computes volume.
 * validEntity first rejects mobs that BattleMusicLifecycle reports as invalid, then uses a wider
 * detection range for three entity types. setVolume works on raw gain with the slider fixed at 1,
 * because BattleMusicInstanceMixin applies the slider at playback and supplies
 * dltcore$unscaledGain.
 */
package com.quaviren.chatoverhaul.mixin.battlemusic;

import com.quaviren.chatoverhaul.compat.battlemusic.BattleMusicGain;
import com.quaviren.chatoverhaul.compat.battlemusic.BattleMusicLifecycle;
import com.nekotune.battlemusic.BattleMusicInstance;

import java.util.Iterator;

import net.minecraft.client.Options;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "com.nekotune.battlemusic.BattleMusic", remap = false)
public abstract class BattleMusicValidityMixin {

    /**
     * These are the registry ids of the three entity types whose music range is widened, compared
     * by equals against each mob's id.
     */
    @Unique
    private static final ResourceLocation dltcore$golem =
            new ResourceLocation("fbt", "battle_tower_golem");
    @Unique
    private static final ResourceLocation dltcore$wonderlandChaser =
            new ResourceLocation("the_wonderland", "the_entity_chasing");
    @Unique
    private static final ResourceLocation dltcore$evilUser =
            new ResourceLocation("the_arg_container", "evil_user_0");
    @Unique
    private static final double dltcore$extendedMusicRange = 64.0;

    @Redirect(method = "validEntity", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/world/entity/ai/targeting/TargetingConditions;"
                    + "m_26883_(D)Lnet/minecraft/world/entity/ai/targeting/TargetingConditions;"))
    private static TargetingConditions dltcore$musicRange(TargetingConditions conditions,
                                                          double range, Mob mob, boolean starting) {
        // An unregistered type can yield a null key, and equals(null) is false for all three ids,
        // so the range stays as passed.
        ResourceLocation entityId =
                ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (dltcore$golem.equals(entityId) || dltcore$wonderlandChaser.equals(entityId)
                || dltcore$evilUser.equals(entityId)) {
            // Example: a passed range of 32 becomes 64, while 80 stays 80.
            range = Math.max(range, dltcore$extendedMusicRange);
        }
        return conditions.m_26883_(range);
    }

    /**
     * Only the first next() call site in the method is redirected, once per pass through it. Every
     * entry except that one exact string comes back unchanged.
     */
    @Redirect(method = "updateEntitySoundData", at = @At(value = "INVOKE",
            ordinal = 0, target = "Ljava/util/Iterator;next()Ljava/lang/Object;"))
    private static Object dltcore$repairPackEntry(Iterator<?> entries) {
        Object entry = entries.next();
        return "thedulling:war:summit;6".equals(entry)
                ? "thedulling:war;battlemusic:summit;6" : entry;
    }

    @Redirect(method = "setVolume", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/Options;m_92147_(Lnet/minecraft/sounds/SoundSource;)F"))
    private static float dltcore$sliderHandledAtPlayback(Options options, SoundSource category) {
        return 1.0F;
    }

    /**
     * require = 2 makes loading fail unless both gain reads in setVolume are redirected, so
     * neither picks up the slider-scaled m_7769_.
     */
    @Redirect(method = "setVolume", at = @At(value = "INVOKE",
            target = "Lcom/nekotune/battlemusic/BattleMusicInstance;m_7769_()F"),
            require = 2)
    private static float dltcore$readFadeGain(BattleMusicInstance sound) {
        return ((BattleMusicGain) sound).dltcore$unscaledGain();
    }

    /**
     * A true result from invalidTarget ends validEntity with false before the range check runs.
     */
    @Inject(method = "validEntity", at = @At("HEAD"), cancellable = true)
    private static void dltcore$rejectStaleTarget(Mob mob, boolean toStart,
                                                  CallbackInfoReturnable<Boolean> ci) {
        if (BattleMusicLifecycle.invalidTarget(mob)) {
            ci.setReturnValue(false);
        }
    }
}
