package com.ab.task;

import java.util.List;

/**
 * Stands in for AndBase's AbTaskListListener (AndBase is served by no registry): getList runs on
 * a worker thread, update then gets its result on the main thread.
 */
public interface AbTaskListListener {

    List<?> getList();

    void update(List<?> paramList);
}
