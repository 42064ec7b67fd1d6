package com.misarel.gsp.android;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One repeating task on a shared Timer. A TimerTask can't be scheduled twice, so each schdule()
 * cancels the running task and schedules a fresh one from the factory.
 */
public class AppTaskManager {
    private final Timer timer;
    private final TaskFactory factory;
    private final long delay;
    private final long period;
    private final boolean fixedRate;
    private TimerTask task;

    public AppTaskManager(Timer timer, TaskFactory factory, long delay, long period, boolean fixedRate) {
        this.timer = timer;
        this.factory = factory;
        this.delay = delay;
        this.period = period;
        this.fixedRate = fixedRate;
    }

    public synchronized void schdule() {
        cancel();
        task = factory.createTask();
        if (fixedRate) {
            timer.scheduleAtFixedRate(task, delay, period);
        } else {
            timer.schedule(task, delay, period);
        }
    }

    public synchronized void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
            timer.purge();
        }
    }

    public interface TaskFactory {
        TimerTask createTask();
    }
}
