package com.selrarex.videoTrimmer.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs BackgroundTasks off the UI thread once their delay has passed. A non-empty group has a
 * thread of its own, so its tasks run one after another; the rest share a pool.
 */
public class BackgroundExecutor {
    private static final ScheduledExecutorService POOL = Executors.newScheduledThreadPool(2);
    private static final Map<String, ScheduledExecutorService> GROUPS = new HashMap<>();
    /**
     * Tasks given and not finished yet, so cancelAll can find them by id.
     */
    private static final List<BackgroundTask> TASKS = new ArrayList<>();

    public static synchronized void execute(BackgroundTask task) {
        ScheduledExecutorService executor = POOL;
        if (!task.group.isEmpty()) {
            executor = GROUPS.get(task.group);
            if (executor == null) {
                executor = Executors.newSingleThreadScheduledExecutor();
                GROUPS.put(task.group, executor);
            }
        }
        TASKS.add(task);
        task.future = executor.schedule(task, task.delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Tasks of this id that have not started are dropped; running ones are interrupted.
     */
    public static synchronized void cancelAll(String id) {
        Iterator<BackgroundTask> iterator = TASKS.iterator();
        while (iterator.hasNext()) {
            BackgroundTask task = iterator.next();
            if (task.id.equals(id)) {
                task.future.cancel(true);
                iterator.remove();
            }
        }
    }

    static synchronized void finished(BackgroundTask task) {
        TASKS.remove(task);
    }
}
