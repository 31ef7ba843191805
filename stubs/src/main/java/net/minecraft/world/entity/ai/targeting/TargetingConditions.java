// Stand-in for Minecraft's TargetingConditions: a live target within range.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    private double range = -1.0;

    public static TargetingConditions m_148352_() {
        return new TargetingConditions();
    }

    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    /**
     * Skips the line-of-sight and can-attack checks that Minecraft's combat test makes.
     */
    public boolean m_26885_(LivingEntity source, LivingEntity target) {
        return target.m_6084_() && !target.m_5833_() && source != target
                && (range < 0 || source == null || source.m_20280_(target) <= range * range);
    }
}
