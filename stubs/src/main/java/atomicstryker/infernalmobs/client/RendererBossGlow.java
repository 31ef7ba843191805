// Stand-in for Infernal Mobs' boss glow renderer: a HUD overlay that puts glow particles around nearby infernal mobs.
package atomicstryker.infernalmobs.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.particle.Particle;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "infernalmobs", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class RendererBossGlow {
    private static final String INFERNAL_TAG = "InfernalMobsMod";

    @SubscribeEvent
    public static void registerOverlay(RegisterGuiOverlaysEvent event) {
        event.registerAbove(VanillaGuiOverlay.HOTBAR.id(), "infernal_boss_glow", new InfernalMobsBossGlowOverlay());
    }

    public static class InfernalMobsBossGlowOverlay implements IGuiOverlay {
        // The infernal mobs the last render found.
        public static List<LivingEntity> glowing = List.of();

        @Override
        public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int width, int height) {
            Minecraft mc = gui.getMinecraft();
            if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) {
                return;
            }
            glowing = mc.f_91073_.m_6443_(LivingEntity.class, mc.f_91074_.m_20191_().m_82406_(32.0),
                            entity -> entity.m_6084_() && entity.getPersistentData().m_128471_(INFERNAL_TAG));
            glowing.forEach(entity -> {
                        if (entity.m_217043_().m_188503_(8) != 0) {
                            return;
                        }
                        Particle particle = mc.f_91061_.m_107370_(ParticleTypes.f_123810_,
                                entity.m_20185_() + (entity.m_217043_().m_188500_() - 0.5),
                                entity.m_20186_() + entity.m_217043_().m_188500_() * 2.0,
                                entity.m_20189_() + (entity.m_217043_().m_188500_() - 0.5), 0.0, 0.0, 0.0);
                        if (particle != null) {
                            particle.m_107257_(20);
                        }
                    });
        }
    }
}
