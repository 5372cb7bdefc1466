/*
 * Runs background tasks on one shared thread pool sized from the CPU count, with up to 20 threads
 * and a queue of 128 tasks. Core threads are also allowed to time out after 30 seconds idle, so
 * the pool can shrink to zero. execute drops a task with an error log when the queue is full or
 * the pool is shut down.
 */
package com.ab.ads.util;

import android.os.Handler;
import android.os.Looper;

import com.StringDecoder2;
import com.bellalor.commonlib.utils.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolUtil {

    private static final String tag = ThreadPoolUtil.class.getName();

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Clamps to the range 2 to 4: with 8 CPUs, min(7, 4) = 4 and max(2, 4) = 4; with 2 CPUs,
     * min(1, 4) = 1 and max(2, 1) = 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));

    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);

    /**
     * Threads beyond the core size are added only when the queue is full; if both 20 threads and
     * the queue are saturated, DiscardOldestPolicy drops the oldest queued task.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, 20, 30, TimeUnit.SECONDS, workQueue,
            new NamedThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    private static Handler mainHandler = new Handler(Looper.getMainLooper());


    static {
        executor.allowCoreThreadTimeOut(true);
    }

    public static void execute(final Runnable task) {
        // Rejecting at 128 queued tasks means new work is dropped here with a log, rather than
        // handed to the executor, which would add threads past the core size.
        if (executor.getQueue().size() == 128 || executor.isShutdown()) {
            LogUtils.e(tag, StringDecoder2.decode(new byte[]{}, ""), true);
            return;
        }
        executor.execute(task);
    }

    public static class NamedThreadFactory implements ThreadFactory {
        public static String threadNamePrefix = StringDecoder2.decode(new byte[]{}, "");

        @Override
        public Thread newThread(Runnable r) {
            final AtomicInteger userNumber = new AtomicInteger(1);
            LogUtils.e(StringDecoder2.decode(new byte[]{}, "") + userNumber.getAndIncrement(), true);
            // The name is the prefix, a decoded separator and the counter's next value, which the
            // log call above has already advanced once.
            return new Thread(r, threadNamePrefix + StringDecoder2.decode(new byte[]{}, "") + userNumber.getAndIncrement());
        }

    }

}
