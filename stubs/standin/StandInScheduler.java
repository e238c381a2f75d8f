// Stand-in for the server's scheduler (part of the host program): real time, 20 ticks a second;
// runTask and runTaskLater on one "server thread", timers asynchronously on a pool.
package standin;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(runnable -> daemon(runnable, "Server thread"));
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(2, runnable -> daemon(runnable, "Scheduler async"));

    private static Thread daemon(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        return thread;
    }

    /** A scheduled task; run() runs it once more, at once, in the caller's thread. */
    private static class Task implements BukkitTask, Runnable {
        private final Runnable runnable;
        private volatile Future<?> future;

        Task(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            try {
                runnable.run();
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.WARNING, "A task threw an exception", e);
            }
        }

        @Override
        public void cancel() {
            future.cancel(false);
        }
    }

    private Task start(ScheduledExecutorService executor, Runnable runnable, long delay, long period) {
        Task task = new Task(runnable);
        task.future = period > 0 ? executor.scheduleAtFixedRate(task, delay * 50, period * 50, TimeUnit.MILLISECONDS)
                : executor.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
        return task;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return start(main, task, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return start(main, task, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return start(async, task, delay, period);
    }

    void shutdown() {
        main.shutdownNow();
        async.shutdownNow();
    }
}
