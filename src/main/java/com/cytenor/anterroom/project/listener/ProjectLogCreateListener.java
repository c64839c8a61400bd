/*
 * Gives a payload-free success signal for creating a project log, answering calls made through
 * ProjectLogModel.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface ProjectLogCreateListener extends BaseListener {
    void createProjectLogSuccess();
}
