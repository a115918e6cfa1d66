package com.selrarex.videoTrimmer.utils;

import java.util.concurrent.Future;

/**
 * Work for BackgroundExecutor. The id names the task for cancelAll, the delay is in milliseconds,
 * and tasks that share a non-empty group run one at a time.
 */
public abstract class BackgroundTask implements Runnable {
    final String id;
    final long delay;
    final String group;
    Future<?> future;

    public BackgroundTask(String id, long delay, String group) {
        this.id = id;
        this.delay = delay;
        this.group = group;
    }

    public abstract void execute();

    @Override
    public void run() {
        try {
            execute();
        } finally {
            BackgroundExecutor.finished(this);
        }
    }
}
