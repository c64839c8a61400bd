/*
 * Declares completing a named task node of a project, with the result reported through a listener.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.CompleteProjectTaskListener;

public interface FlowTaskModel {
    void completepProjectTask(String token, String pappKey, String projectId, String taskNodeName, CompleteProjectTaskListener completeProjectTaskListener);
}
