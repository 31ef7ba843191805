// Stand-in for The Wonderland's main class: its server work queue, run after the given number of server ticks, and its entry sounds.
package net.mcreator.thewonderland;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

public class TheWonderlandMod {
    private static final class Work {
        final Runnable task;
        int ticksLeft;

        Work(Runnable task, int ticksLeft) {
            this.task = task;
            this.ticksLeft = ticksLeft;
        }
    }

    private static final List<Work> WORK_QUEUE = new ArrayList<>();

    static {
        MinecraftForge.EVENT_BUS.register(TheWonderlandMod.class);
    }

    public static void queueServerWork(int tick, Runnable action) {
        synchronized (WORK_QUEUE) {
            WORK_QUEUE.add(new Work(action, tick));
        }
    }

    public static void playEntrySound(LevelAccessor world, ServerPlayer player, String name) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("the_wonderland", name));
        if (world instanceof Level level && sound != null) {
            level.m_5594_(null, player.m_20183_(), sound, SoundSource.AMBIENT, 1.0F, 1.0F);
        }
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        List<Work> due = new ArrayList<>();
        synchronized (WORK_QUEUE) {
            for (Iterator<Work> it = WORK_QUEUE.iterator(); it.hasNext(); ) {
                Work work = it.next();
                // Here a delay of zero or less runs on the next tick, while MCreator's template
                // fires only when the decremented count equals zero, so such work never runs.
                if (--work.ticksLeft <= 0) {
                    due.add(work);
                    it.remove();
                }
            }
        }
        for (Work work : due) {
            work.task.run();
        }
    }
}
