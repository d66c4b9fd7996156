/*
 * A ThreadPoolExecutor whose worker threads come from PiThreadFactory and whose before- and
 * after-task hooks are forwarded to an optional TaskListener. Callers supply the pool sizes, queue
 * and rejection handler; only the thread factory is fixed.
 */
package com.bridera.locker;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PiThreadPool extends ThreadPoolExecutor {

    private TaskListener listener = null;
    public static String buildNo = "700";

    public PiThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                        TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler rejectedExecutionHandler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new PiThreadFactory(), rejectedExecutionHandler);
    }

    /**
     * Passing null turns the callbacks off; they run on the worker thread around each task.
     */
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(Runnable cmd) {
        try {
            super.execute(cmd);
        } catch (InternalError e) {
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        if (listener != null) {
            listener.onBeforeExecute(t, r);
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        // t is the Throwable that ended the task, or null when it finished normally.
        super.afterExecute(r, t);
        if (listener != null) {
            listener.onAfterExecute(r, t);
        }
    }

    static class PiThreadFactory implements ThreadFactory {
        /**
         * Static, so each factory created in the process takes the next pool number, e.g. the
         * second pool is pool-2.
         */
        private static final AtomicInteger poolCount = new AtomicInteger(1);
        private final AtomicInteger threadCount = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String poolName;

        PiThreadFactory() {
            group = new ThreadGroup("tr-launcher");
            // buildNo is read here, so changing it affects only factories created later.
            poolName = "buildNo:" + buildNo + " - lumen threads pool-" + poolCount.getAndIncrement();
        }

        public Thread newThread(Runnable runnable) {
            // The thread counter is appended with no separator, e.g. the first thread of pool 1 is
            // named "buildNo:700 - lumen threads pool-11"; a stack size of 0 leaves the default.
            Thread local_thread = new Thread(group, runnable, poolName + threadCount.getAndIncrement(), 0L);
            if (local_thread.isDaemon()) {
                local_thread.setDaemon(false);
            }
            // New threads inherit daemon status and priority from their creator, so both are reset
            // to non-daemon and priority 5, Thread.NORM_PRIORITY.
            if (local_thread.getPriority() != 5) {
                local_thread.setPriority(5);
            }
            return local_thread;
        }

    }

    public static interface TaskListener {

        public void onAfterExecute(Runnable r, Throwable t);

        public void onBeforeExecute(Thread t, Runnable r);
    }
}
