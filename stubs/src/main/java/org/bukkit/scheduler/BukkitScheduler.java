// Stand-in for Bukkit's scheduler: repeating tasks run on the thread that advances the ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<long[]> nextAndPeriod = new ArrayList<>();
    private long currentTick;

    /**
     * Unlike Bukkit, no task handle is returned, so a timer cannot be cancelled.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(task);
        nextAndPeriod.add(new long[] {currentTick + delay, period});
    }

    public void tick(int ticks) {
        for (int t = 0; t < ticks; t++) {
            currentTick++;
            for (int i = 0; i < tasks.size(); i++) {
                long[] timing = nextAndPeriod.get(i);
                if (timing[0] > currentTick) continue;
                timing[0] = currentTick + timing[1];
                tasks.get(i).run();
            }
        }
    }
}
