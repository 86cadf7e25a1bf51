/*
 * Lazily creates one shared cached thread pool and submits tasks to it, returning each task's
 * Future; the pool creates threads on demand and reuses idle ones.
 */
package net.galnovo.tifa.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池管理器
 */
public class TaskExecutor {
    private static ExecutorService executor;
    
    /**
     * 提交一个线程任务
     */
    public static Future submit(Runnable task) {
    	if (executor == null) {
    		executor = Executors.newCachedThreadPool();
    	}
        return executor.submit(task);
    }
}
