// Stand-in for The Wonderland's main class: its server work queue, run after the given number of server ticks.
package net.mcreator.thewonderland;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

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

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        List<Work> due = new ArrayList<>();
        synchronized (WORK_QUEUE) {
            for (Iterator<Work> it = WORK_QUEUE.iterator(); it.hasNext(); ) {
                Work work = it.next();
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
