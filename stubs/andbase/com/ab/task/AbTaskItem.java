package com.ab.task;

/**
 * Stands in for AndBase's AbTaskItem (AndBase is served by no registry): one unit of work for
 * AbTaskQueue, carrying the listener that does and then reports the work.
 */
public class AbTaskItem {

    private AbTaskListListener listener;

    public AbTaskListListener getListener() {
        return listener;
    }

    public void setListener(AbTaskListListener listener) {
        this.listener = listener;
    }
}
