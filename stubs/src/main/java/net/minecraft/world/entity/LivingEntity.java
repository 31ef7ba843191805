// Stand-in for Minecraft's LivingEntity: health, effects counting down each tick, hands and attributes.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public final Map<Attribute, Double> attributes = new HashMap<>();
    public ItemStack offhand = ItemStack.f_41583_;
    public HumanoidArm mainArm = HumanoidArm.RIGHT;
    private float health = 20.0F;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && health > 0.0F;
    }

    public boolean m_21224_() {
        return health <= 0.0F;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    /**
     * Only zeroes health and, off the client, posts LivingDropsEvent; Minecraft's die first posts
     * the death event and handles loot and kill credit.
     */
    public void die(DamageSource source) {
        health = 0.0F;
        if (!m_9236_().f_46443_) MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source));
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return effects.get(effect);
    }

    public boolean m_7292_(MobEffectInstance added) {
        MobEffectInstance current = effects.get(added.getEffect());
        if (current == null) {
            effects.put(added.getEffect(), added);
            return true;
        }
        return current.update(added);
    }

    public void m_147215_(MobEffectInstance instance, Entity source) {
        effects.put(instance.getEffect(), instance);
    }

    public boolean m_21195_(MobEffect effect) {
        return effects.remove(effect) != null;
    }

    @Override
    public void tick() {
        effects.values().removeIf(effect -> !effect.tick());
    }

    public ItemStack m_21206_() {
        return offhand;
    }

    public HumanoidArm m_5737_() {
        return mainArm;
    }

    public double m_21133_(Attribute attribute) {
        return attributes.getOrDefault(attribute, attribute.defaultValue());
    }
}
