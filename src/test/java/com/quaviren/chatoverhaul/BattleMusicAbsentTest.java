/*
 * Checks that the Battle Music lifecycle hooks are decided once at boot. If battlemusic is absent
 * then, marking it loaded afterwards must not make a logout clear BattleMusic.validEntities.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.nekotune.battlemusic.BattleMusic;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

class BattleMusicAbsentTest {
    @Test
    void lifecycleIsRegisteredOnlyWithBattleMusicLoaded() {
        ModList.get().setLoaded("battlemusic", false);
        TestGame.boot();
        Host.joinPlayer();
        ModList.get().setLoaded("battlemusic", true);
        // The null entry brings the list to a size of 1, which a registered logout handler would
        // clear. A size still of 1 after the event shows that no handler was registered.
        BattleMusic.validEntities.add(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(Minecraft.m_91087_().f_91074_));
        assertEquals(1, BattleMusic.validEntities.size());
    }
}
