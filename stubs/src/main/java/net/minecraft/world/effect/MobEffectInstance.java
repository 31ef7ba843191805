// Stand-in for Minecraft's MobEffectInstance, with the game's rule that a stronger effect hides a weaker, longer one.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;
    private MobEffectInstance hidden;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    private MobEffectInstance(MobEffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
        hidden = other.hidden == null ? null : new MobEffectInstance(other.hidden);
    }

    public MobEffect getEffect() {
        return effect;
    }

    public int m_19564_() {
        return amplifier;
    }

    public int m_19557_() {
        return duration;
    }

    public boolean m_19571_() {
        return ambient;
    }

    public boolean m_19572_() {
        return visible;
    }

    public boolean m_19575_() {
        return showIcon;
    }

    public boolean m_267577_() {
        return duration == -1;
    }

    public boolean m_267633_(int ticks) {
        return !m_267577_() && duration <= ticks;
    }

    private boolean outlasts(MobEffectInstance other) {
        return m_267577_() ? !other.m_267577_() : !other.m_267577_() && duration > other.duration;
    }

    private void copyFrom(MobEffectInstance other) {
        duration = other.duration;
        amplifier = other.amplifier;
        ambient = other.ambient;
        visible = other.visible;
        showIcon = other.showIcon;
    }

    public boolean update(MobEffectInstance added) {
        if (added.amplifier > amplifier) {
            if (outlasts(added)) hidden = new MobEffectInstance(this);
            copyFrom(added);
            return true;
        }
        if (!added.outlasts(this)) return false;
        if (added.amplifier == amplifier) {
            copyFrom(added);
        } else if (hidden == null) {
            hidden = new MobEffectInstance(added);
        } else {
            hidden.update(added);
        }
        return true;
    }

    /**
     * Only counts down, while Minecraft also applies the effect to its entity each tick.
     */
    public boolean tick() {
        if (m_267577_()) return true;
        if (hidden != null) hidden.tick();
        if (--duration > 0) return true;
        if (hidden == null) return false;
        copyFrom(hidden);
        hidden = hidden.hidden;
        return true;
    }

    public CompoundTag m_19555_(CompoundTag tag) {
        tag.m_128405_("Id", effect.id);
        saveDetails(tag);
        return tag;
    }

    private void saveDetails(CompoundTag tag) {
        // Stores the amplifier as an int tag, while Minecraft writes a byte.
        tag.m_128405_("Amplifier", amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        if (hidden != null) {
            CompoundTag hiddenTag = new CompoundTag();
            hidden.saveDetails(hiddenTag);
            tag.m_128365_("HiddenEffect", hiddenTag);
        }
    }

    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = MobEffect.byId(tag.m_128451_("Id"));
        return effect == null ? null : loadDetails(effect, tag);
    }

    private static MobEffectInstance loadDetails(MobEffect effect, CompoundTag tag) {
        // Missing visibility keys read as false here, while Minecraft defaults ShowParticles to
        // true and ShowIcon to the particle setting.
        MobEffectInstance instance = new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"),
                tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
        if (tag.m_128425_("HiddenEffect", CompoundTag.f_178203_))
            instance.hidden = loadDetails(effect, tag.m_128469_("HiddenEffect"));
        return instance;
    }
}
