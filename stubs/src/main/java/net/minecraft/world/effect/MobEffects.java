// Stand-in for Minecraft's MobEffects: the two the mod grants.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19600_ = new MobEffect(5);
    public static final MobEffect f_19606_ = new MobEffect(11);
}
