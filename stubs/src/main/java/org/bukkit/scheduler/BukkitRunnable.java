// Stand-in for the Paper server API: a task that can schedule and cancel itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    /**
     * Scheduling again is allowed here; Paper throws if already scheduled.
     */
    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
        return task = Bukkit.getScheduler().schedule(this, delay, 0);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
        return task = Bukkit.getScheduler().schedule(this, delay, period);
    }

    public void cancel() {
        task.cancel();
    }
}
