/*
 * Runs tagged background tasks on one shared PiThreadPoolExecutor and tracks each through maps.
 * allTasks holds tasks not yet handed to the pool, pendingTasks those not yet started, and
 * runningTasks with runningThreads those running. addTaskWithPriority wraps a task and posts a
 * message. The main-thread handler then moves one task per message into the executor, growing the
 * core pool first, and posts again while tasks remain. The executor's listener callbacks move
 * entries from pending to running, drop them when finished and shrink the pool once idle. Access
 * to the maps is synchronized on executor.
 */
package com.bridera.locker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager implements PiThreadPoolExecutor.ExecutionListener {


    private static ThreadPoolManager instance;

    /**
     * Unbounded priority queue ordered by PiRunnable.compareTo; 5 is only the initial capacity.
     * Because it never fills, queued work does not start threads beyond the core size.
     */
    protected PriorityBlockingQueue<Runnable> taskQueue = new PriorityBlockingQueue<Runnable>(5);
    /**
     * All four maps are keyed by the caller's Runnable, so adding the same Runnable again before
     * it runs replaces the earlier wrapper.
     */
    protected HashMap<Runnable, Thread> runningThreads = new HashMap<Runnable, Thread>();
    protected HashMap<Runnable, PiRunnable> allTasks = new HashMap<Runnable, PiRunnable>();
    protected HashMap<Runnable, PiRunnable> pendingTasks = new HashMap<Runnable, PiRunnable>();
    protected HashMap<Runnable, PiRunnable> runningTasks = new HashMap<Runnable, PiRunnable>();

    class PiRunnable implements Comparable, Runnable {

        private Runnable task;
        private String tag;
        private int priority;

        public PiRunnable(Runnable task, int priority, String tag) {
            this.task = task;
            this.priority = priority;
            this.tag = tag;
        }

        @Override
        public void run() {
            if (task == null) {
                return;
            }

            Logger.debug("ThreadPoolManager", "PiRunnable start , tag : " + tag);
            task.run();
            Logger.debug("ThreadPoolManager", "PiRunnable end , tag : " + tag);
        }

        @Override
        public int compareTo(Object another) {
            return comparePriority((PiRunnable) another);
        }

        public int comparePriority(PiRunnable another) {
            // Higher priority sorts first: with this at 5 and another at 0 the result is -5, so
            // this leaves the queue earlier. Equal priorities give 0 and no set order.
            return (another.priority - this.priority);
        }
    }

    /**
     * Synchronized lazy creation. shutdown clears the instance, so the next call builds a new
     * manager with a new executor.
     */
    public synchronized static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }

        return instance;
    }

    protected PiThreadPoolExecutor executor = null;

    private int calcCoreSize() {
        // Example: 4 processors give 10 core threads and a maximum of 12.
        return Runtime.getRuntime().availableProcessors() * 2 + 2;
    }

    private int coreSize = calcCoreSize();

    public ThreadPoolManager() {
        // The core size starts at 0, and expandPool raises it on the first dispatch.
        // CallerRunsPolicy runs a rejected task on the submitting thread, here the main thread,
        // unless the executor is shut down.
        executor = new PiThreadPoolExecutor(0, coreSize + 2,
                3, TimeUnit.SECONDS, taskQueue,
                new ThreadPoolExecutor.CallerRunsPolicy());
        executor.setListener(this);
    }

    @Override
    public void onTaskStarted(Thread thread, Runnable r) {
        synchronized (executor) {

            Iterator<Runnable> iter = pendingTasks.keySet().iterator();
            PiRunnable task = null;
            Runnable runnable = null;

            while (iter.hasNext()) {
                runnable = iter.next();

                PiRunnable piTask = pendingTasks.get(runnable);
                // PiRunnable does not override equals, so this matches the very wrapper object the
                // executor was given.
                if (piTask != null && piTask.equals(r)) {
                    task = pendingTasks.remove(runnable);
                    break;
                }
            }

            if (task != null) {
                runningTasks.put(runnable, task);
                runningThreads.put(runnable, thread);
            }
        }
    }

    @Override
    public void onTaskFinished(Runnable r, Throwable t) {
        synchronized (executor) {

            Iterator<Runnable> iter = runningTasks.keySet().iterator();
            while (iter.hasNext()) {
                Runnable runnable = iter.next();
                PiRunnable task = runningTasks.get(runnable);
                if (task != null && task.equals(r)) {
                    runningTasks.remove(runnable);
                    runningThreads.remove(runnable);
                    break;
                }
            }


            // getActiveCount still counts the thread finishing this task, so active == 1 means no
            // other task is running.
            int active = executor.getActiveCount();
            int queueSize = executor.getQueue().size();
            int oldCore = executor.getCorePoolSize();

            Logger.debug("ThreadPoolManager", "Pi Thread Pool - active:" + active
                    + ", queue:" + queueSize + ", core" + oldCore);

            // When idle, the core size drops to 1, so spare threads time out after 3 seconds.
            // coreSize is recalculated for the next expandPool.
            if (active == 1 && queueSize == 0 && oldCore > 1) {
                coreSize = calcCoreSize();
                executor.setCorePoolSize(1);
                executor.setMaximumPoolSize(coreSize + 2);
                Logger.debug("ThreadPoolManager", "set core pool size(0) = " + executor.getCorePoolSize());
            }
        }
    }

    public void addTask(Runnable r, String tag) {
        addTaskWithPriority(r, 0, tag);
    }

    /**
     * Callable from any thread. The task reaches the executor only when the main looper handles
     * MSG_EXCUTE_TASK, so nothing is dispatched while the main thread is blocked.
     */
    public void addTaskWithPriority(Runnable r, int priority, String tag) {
        Logger.debug("ThreadPoolManager", "PiRunnable addTask , tag : " + tag + " ,taskclassName : " + r.getClass().getName());
        PiRunnable task = new PiRunnable(r, priority, tag);

        synchronized (executor) {
            allTasks.put(r, task);
            this.pendingTasks.put(r, task);
            Logger.debug("ThreadPoolManager", "add task, adding:" + allTasks.size() + ", waiting:" + pendingTasks.size());

            handler.sendEmptyMessage(MSG_EXCUTE_TASK);
        }
        Logger.debug("ThreadPoolManager", "PiRunnable add success , tag : " + tag);
    }

    private void executeNext() {

        synchronized (executor) {
            if (!allTasks.isEmpty()) {
                Logger.debug("ThreadPoolManager", "excute task, adding:" + allTasks.size());

                Runnable runnable = null;
                Iterator<Runnable> iter = allTasks.keySet().iterator();
                while (iter.hasNext()) {
                    // allTasks is a HashMap, so the task taken is whichever its iteration yields
                    // first, not the oldest or the highest priority. Priority applies only once
                    // tasks wait in taskQueue.
                    runnable = iter.next();
                    break;
                }

                if (runnable != null) {
                    PiRunnable task = allTasks.remove(runnable);
                    if (task != null) {
                        expandPool();
                        executor.execute(task);
                    }
                }
            }

            // Handling one task per message lets other main-thread messages run between
            // dispatches.
            if (!allTasks.isEmpty()) {
                handler.sendEmptyMessage(MSG_EXCUTE_TASK);
            }
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_EXCUTE_TASK:
                    // Removing queued copies first collapses a burst of sendEmptyMessage calls
                    // into one pass.
                    removeMessages(msg.what);
                    Logger.debug("ThreadPoolManager", "handle MSG_EXCUTE_TASK");
                    // While paused, dispatch is retried every 3 seconds. wakeUp is called when
                    // more than 30 seconds separate now from lastWakeTime.
                    if (isPaused()) {
                        Logger.debug("ThreadPoolManager", "is pause");
                        long currentTime = System.currentTimeMillis();
                        if (Math.abs(lastWakeTime - currentTime) > 30 * 1000) {
                            wakeUp();
                        }
                        sendEmptyMessageDelayed(MSG_EXCUTE_TASK, 3000);
                    } else {
                        executeNext();
                    }
                    break;
            }
        }
    };

    private static final int MSG_EXCUTE_TASK = 1;
    private static long lastWakeTime;


    /**
     * volatile because wakeUp may be called from any thread while the main-thread handler reads
     * it.
     */
    private volatile boolean paused = false;

    public void wakeUp() {
        paused = false;
        Logger.debug("ThreadPoolManager", "wake up");
    }

    private boolean isPaused() {
        return paused;
    }

    private void expandPool() {

        // Raises the core size to coreSize only when it is lower, as at first use from 0 or after
        // onTaskFinished set it to 1.
        if (executor.getCorePoolSize() < coreSize) {
            executor.setCorePoolSize(coreSize);
            executor.setMaximumPoolSize(coreSize + 2);
            Logger.debug("ThreadPoolManager", "expand core pool size(" + coreSize + ") = " + executor.getCorePoolSize());
        }
    }

    public void shutdown() {
        if (executor != null) {
            // Queued and running tasks still finish. Tasks dispatched to this executor afterwards
            // are rejected, and CallerRunsPolicy drops them because the executor is shut down.
            Logger.debug("maxxx", "core pool size:" + executor.getCorePoolSize());
            executor.shutdown();
        }
        instance = null;
    }

}
