/*
 * Extends ThreadPoolExecutor to report each task's start and end to one optional listener. It also
 * creates named, non-daemon, normal-priority threads. The listener is called on the worker thread
 * just before and just after the task body, so its callbacks may run at the same time on several
 * workers.
 */
package com.bridera.locker;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PiThreadPoolExecutor extends ThreadPoolExecutor {

    public interface ExecutionListener {
        void onTaskStarted(Thread thread, Runnable r);

        void onTaskFinished(Runnable r, Throwable t);
    }

    /**
     * Only one listener is held: setting another replaces it, and null turns the callbacks off.
     */
    private ExecutionListener listener = null;

    public void setListener(ExecutionListener listener) {
        this.listener = listener;
    }

    public PiThreadPoolExecutor(int corePoolSize, int maximumPoolSize,
                                long keepAliveTime, TimeUnit unit,
                                BlockingQueue<Runnable> workQueue,
                                RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,
                new NamedThreadFactory(), handler);
    }

    /**
     * An InternalError raised while submitting is caught and discarded, so the command is neither
     * run nor rethrown; other throwables propagate.
     */
    @Override
    public void execute(Runnable command) {
        try {
            super.execute(command);
        } catch (InternalError e) {
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (listener != null) {
            listener.onTaskStarted(t, r);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (listener != null) {
            // t is the exception that ended the task, or null when it completed normally.
            listener.onTaskFinished(r, t);
        }
    }

    static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so each new factory, and so each pool, gets the next number: the first uses
         * "toprange thread pool-1-thread-", the second "toprange thread pool-2-thread-".
         */
        private static final AtomicInteger poolCounter = new AtomicInteger(1);

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        private final ThreadGroup group;

        private final String namePrefix;

        NamedThreadFactory() {
            // Each factory creates its own ThreadGroup, parented to the creating thread's group.
            group = new ThreadGroup("tr-launcher");
            namePrefix = "toprange thread pool" + "-"
                    + poolCounter.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the platform default. Daemon status and priority inherited
            // from the creating thread are reset, so workers are non-daemon at NORM_PRIORITY.
            Thread t = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

}
