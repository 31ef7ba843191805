// Stand-in for the BattleMusic mod's main class: picks the nearby mob with battle music, plays and fades its track.
package com.nekotune.battlemusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

public class BattleMusic {
    private static final float FADE_SECONDS = 2.0F;

    public static BattleMusicInstance playing;
    public static final List<Mob> validEntities = new ArrayList<>();

    private record SoundData(SoundEvent sound, int priority) {
    }

    private static final Map<EntityType<?>, SoundData> ENTITY_SOUND_DATA = new HashMap<>();

    public static void updateEntitySoundData(List<String> entries) {
        ENTITY_SOUND_DATA.clear();
        for (String entry : entries) {
            String[] parts = entry.split(";");
            if (parts.length != 3) {
                continue;
            }
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(parts[0]));
            SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(parts[1]));
            int priority;
            try {
                priority = Integer.parseInt(parts[2].trim());
            } catch (NumberFormatException e) {
                continue;
            }
            if (type != null && sound != null) {
                ENTITY_SOUND_DATA.put(type, new SoundData(sound, priority));
            }
        }
    }

    static boolean validEntity(Mob mob, boolean starting) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !mob.m_6084_() || !ENTITY_SOUND_DATA.containsKey(mob.m_6095_())) {
            return false;
        }
        if (starting && mob.m_5448_() != player) {
            return false;
        }
        double range = mob.m_21133_(Attributes.f_22277_);
        return TargetingConditions.m_148352_().m_26883_(range).m_26885_(mob, player);
    }

    static void setVolume(BattleMusicInstance sound) {
        float full = Minecraft.m_91087_().f_91066_.m_92147_(SoundSource.MUSIC);
        if (sound.fadeOut) {
            float step = sound.fadeLength > 0.0F ? full / (sound.fadeLength * 20.0F) : sound.m_7769_();
            sound.setGain(Math.max(0.0F, sound.m_7769_() - step));
        } else {
            sound.setGain(full);
        }
    }

    @Mod.EventBusSubscriber(modid = "battlemusic", value = Dist.CLIENT)
    public static class ForgeEvents {
        @SubscribeEvent
        public static void onLevelTick(TickEvent.LevelTickEvent event) {
            Minecraft mc = Minecraft.m_91087_();
            if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.CLIENT
                    || mc.f_91074_ == null || event.level != mc.f_91073_) {
                return;
            }
            validEntities.removeIf(mob -> !validEntity(mob, false));
            for (Mob mob : event.level.m_6443_(Mob.class, mc.f_91074_.m_20191_().m_82406_(128.0),
                    candidate -> validEntity(candidate, true))) {
                if (!validEntities.contains(mob)) {
                    validEntities.add(mob);
                }
            }

            Mob best = null;
            for (Mob mob : validEntities) {
                if (best == null || ENTITY_SOUND_DATA.get(mob.m_6095_()).priority()
                        > ENTITY_SOUND_DATA.get(best.m_6095_()).priority()) {
                    best = mob;
                }
            }
            if (best == null) {
                if (playing != null && !playing.fadeOut) {
                    playing.fade(FADE_SECONDS);
                }
                return;
            }
            SoundEvent sound = ENTITY_SOUND_DATA.get(best.m_6095_()).sound();
            if (playing == null) {
                playing = new BattleMusicInstance(sound, best);
                mc.m_91106_().m_120367_(playing);
            } else if (!playing.m_7904_().equals(sound.m_11660_())) {
                if (!playing.fadeOut) {
                    playing.fade(FADE_SECONDS);
                }
            } else {
                playing.entity = best;
                playing.fadeOut = false;
            }
        }

        @SubscribeEvent
        public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
            if (playing != null) {
                playing.destroy();
            }
            validEntities.clear();
        }
    }
}
