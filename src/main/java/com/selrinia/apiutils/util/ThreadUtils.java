/*
 * Runs a submitted Task on one of two pools: a cached IO pool that adds threads as needed, or a
 * fixed CPU pool sized to the processor count but at least 2.
 */
package com.selrinia.apiutils.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on shared background pools.
 */
public class ThreadUtils {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final ExecutorService CPU = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    public abstract static class Task<T> implements Runnable {
        public abstract T doInBackground() throws Throwable;

        /**
         * The value doInBackground returns is discarded and any Throwable is only logged, so
         * callers get neither a result nor a failure back.
         */
        @Override
        public void run() {
            try {
                doInBackground();
            } catch (Throwable t) {
                LogUtils.eTag("ThreadUtils", t);
            }
        }
    }

    public static <T> void executeByIo(Task<T> task) {
        IO.execute(task);
    }

    public static <T> void executeByCpu(Task<T> task) {
        CPU.execute(task);
    }
}
