package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import atomicstryker.infernalmobs.client.RendererBossGlow;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

/**
 * Checks that ten mobs marked with the InfernalMobsMod persistent flag all end up in the boss glow
 * overlay's glowing list after twenty ticks, while no particles are spawned.
 */
class InfernalGlowTest {
    @Test
    void bossGlowRendersWithoutItsPurpleParticles() {
        TestGame.boot();
        Host.joinPlayer();
        ClientLevel level = Host.minecraft.f_91073_;
        List<LivingEntity> infernal = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            Mob mob = new Mob(new EntityType<Mob>(null, 1, 1), level);
            // Only this persistent-data flag marks the mobs. Nothing else about them differs from
            // a plain mob.
            mob.getPersistentData().m_128379_("InfernalMobsMod", true);
            level.entities.add(mob);
            infernal.add(mob);
        }
        // Cleared so any particle found afterwards can only come from the twenty ticks.
        Host.minecraft.f_91061_.particles.clear();
        for (int i = 0; i < 20; i++) Host.step();
        // The glowing list must equal the ten mobs in the order they were added to the level.
        assertEquals(infernal, RendererBossGlow.InfernalMobsBossGlowOverlay.glowing);
        assertEquals(List.of(), Host.minecraft.f_91061_.particles);
    }
}
