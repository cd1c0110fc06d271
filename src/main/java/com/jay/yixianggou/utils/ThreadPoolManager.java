/*
 * Holds one process-wide, fixed-size thread pool, created eagerly with the class, that runs
 * Runnables and removes ones still queued; null tasks are ignored.
 */
package com.jay.yixianggou.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池单例模式管理类
 */
public class ThreadPoolManager {
    //实例化一个单例模式
    private static ThreadPoolManager mInstance = new ThreadPoolManager();
    //空闲时间
    private long keepAliveTime = 1;
    //时间单位，小时
    private TimeUnit unit = TimeUnit.HOURS;
    //核心线程数，cup数*2+1
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    //最大线程数
    private int maximumPoolSize = corePoolSize;
    //线程池管理对象
    private ThreadPoolExecutor executor;

    //单例模式
    public static ThreadPoolManager getInstance() {
        return mInstance;
    }

    private ThreadPoolManager() {
        // Core and max sizes are equal at cpus*2+1, so a 4-core device gets exactly 9 threads.
        // Extra tasks wait in the unbounded queue, so AbortPolicy rejects only after shutdown, and
        // the one-hour keep-alive never retires a core thread.
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize,
                keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(),
                Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy()); //拒绝时抛出异常
    }

    public void execute(Runnable r) {
        if (r != null) {
            executor.execute(r);
        }
    }

    /**
     * 线程池运行移除的线程
     */
    public void remove(Runnable r) {
        if (r != null) {
            // Removes a task only while it still waits in the queue; a task that is already
            // running is unaffected.
            executor.remove(r);
        }
    }

}
