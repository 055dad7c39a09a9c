/*
 * Keeps tasks by due tick and runs them when tick() is called: sync ones on the calling thread and
 * async ones one at a time on a single daemon thread, where a Bukkit server runs async tasks on a
 * pool of threads.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for the Bukkit API's BukkitScheduler: tasks run by tick(), sync ones on the ticking
 * thread and async ones handed to another thread when due.
 */
public class BukkitScheduler {
	private final List<BukkitTask> tasks = new ArrayList<BukkitTask>();
	private long tick;
	private int lastId;
	private final ExecutorService async = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "Async tasks");
		t.setDaemon(true);
		return t;
	});

	private synchronized BukkitTask add(Plugin plugin, Runnable task, boolean async, long delay, long period) {
		BukkitTask t = new BukkitTask(++lastId, plugin, task, async, tick + Math.max(1, delay), period);
		tasks.add(t);
		return t;
	}

	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return add(plugin, task, true, 0, 0);
	}

	public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, true, delay, 0);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, false, delay, 0);
	}

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return add(plugin, task, false, delay, 0).id;
	}

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return add(plugin, task, false, delay, period).id;
	}

	public synchronized void cancelTask(int id) {
		for (BukkitTask t : new ArrayList<BukkitTask>(tasks))
			if (t.id == id)
				tasks.remove(t);
	}

	public synchronized void cancelTasks(Plugin plugin) {
		for (BukkitTask t : new ArrayList<BukkitTask>(tasks))
			if (t.plugin == plugin)
				tasks.remove(t);
	}

	/**
	 * Runs the tasks due at the next tick.
	 */
	public void tick() {
		List<BukkitTask> due = new ArrayList<BukkitTask>();
		synchronized (this) {
			tick++;
			for (BukkitTask t : tasks)
				if (t.due <= tick)
					due.add(t);
		}
		for (final BukkitTask t : due) {
			synchronized (this) {
				if (!tasks.contains(t))
					continue;
				if (t.period > 0)
					t.due = tick + t.period;
				else
					tasks.remove(t);
			}
			Runnable run = () -> {
				try {
					t.task.run();
				} catch (Throwable e) {
					System.out.println("[Server] Task " + t.id + " failed");
					e.printStackTrace();
				}
			};
			if (t.async)
				async.execute(run);
			else
				run.run();
		}
	}

	/**
	 * Waits until the async tasks handed on so far have run.
	 */
	public void awaitAsync() throws Exception {
		async.submit(() -> {
		}).get();
	}

	public void shutdown() throws InterruptedException {
		async.shutdown();
		async.awaitTermination(30, TimeUnit.SECONDS);
	}
}
