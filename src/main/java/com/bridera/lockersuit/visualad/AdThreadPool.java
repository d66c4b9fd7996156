/*
 * Supplies one shared executor for ad work: a ThreadPoolExecutor with one core and one maximum
 * thread, fed by an unbounded LinkedBlockingQueue and given threads by VideoAdThreadFactory. With
 * a single worker and a FIFO queue, submitted tasks run one at a time in submission order.
 * getInstance is synchronized so concurrent first callers share one pool.
 */
package com.bridera.lockersuit.visualad;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AdThreadPool {
    private static final String TAG = AdThreadPool.class.getSimpleName();

    protected LinkedBlockingQueue<Runnable> taskQueue;
    protected HashMap<Runnable, Thread> runningThreads;
    protected ThreadPoolExecutor executor = null;
    private static AdThreadPool instance;
    private int corePoolSize = 1;

    public AdThreadPool() {

        taskQueue = new LinkedBlockingQueue<Runnable>();

        runningThreads = new HashMap<Runnable, Thread>();

        // The 3-second keep-alive only affects threads above the core size; with core and maximum
        // both 1 the single worker is not timed out.
        executor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 3, TimeUnit.SECONDS, taskQueue, new VideoAdThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());


    }
    static class VideoAdThreadFactory implements ThreadFactory {

        /**
         * Static and shared by every factory, so each new factory gets a distinct prefix number:
         * the first gets 1, the second 2.
         */
        private static final AtomicInteger poolNumber = new AtomicInteger(1);

        private final ThreadGroup group;

        private final AtomicInteger threadNumber = new AtomicInteger(1);

        private final String namePrefix;

        VideoAdThreadFactory() {
            group = new ThreadGroup("video-ad");
            // For example, the first thread from the first factory is named "video ad thread
            // pool-1-thread-1".
            namePrefix = "video ad thread pool-" + poolNumber.getAndIncrement() + "-thread-";
        }


        @Override
        public Thread newThread(Runnable r) {

            // A stack size of 0 makes the Thread constructor use the platform default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new Thread inherits daemon status and priority from the thread that creates it, so
            // both are reset here to non-daemon and normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

    public static synchronized AdThreadPool getInstance() {
        if (instance == null) {
            instance = new AdThreadPool();
        }

        return instance;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

}
