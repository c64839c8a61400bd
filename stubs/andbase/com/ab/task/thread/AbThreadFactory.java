package com.ab.task.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for AndBase's AbThreadFactory (AndBase is served by no registry): one shared pool of
 * daemon worker threads that the other com.ab stand-ins and the app run background work on.
 */
public class AbThreadFactory {

    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "AbThread-" + COUNT.incrementAndGet());
        t.setDaemon(true);
        return t;
    });

    public static ExecutorService getExecutorService() {
        return EXECUTOR;
    }
}
