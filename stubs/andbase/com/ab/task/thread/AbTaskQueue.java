package com.ab.task.thread;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;

import java.util.ArrayDeque;
import java.util.List;

/**
 * Stands in for AndBase's AbTaskQueue (AndBase is served by no registry): runs its items one after
 * another on a worker thread (listener.getList()) and hands each result to listener.update(..) on
 * the main thread.
 */
public class AbTaskQueue {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ArrayDeque<AbTaskItem> items = new ArrayDeque<>();
    private boolean running;

    public static AbTaskQueue newInstance() {
        return new AbTaskQueue();
    }

    public void execute(AbTaskItem item) {
        synchronized (items) {
            items.add(item);
            if (running) {
                return;
            }
            running = true;
        }
        AbThreadFactory.getExecutorService().execute(this::drain);
    }

    private void drain() {
        while (true) {
            final AbTaskItem item;
            synchronized (items) {
                item = items.poll();
                if (item == null) {
                    running = false;
                    return;
                }
            }
            final AbTaskListListener listener = item.getListener();
            if (listener == null) {
                continue;
            }
            try {
                final List<?> list = listener.getList();
                MAIN.post(() -> listener.update(list));
            } catch (RuntimeException e) {
                Log.e("AbTaskQueue", "task failed", e);
            }
        }
    }
}
