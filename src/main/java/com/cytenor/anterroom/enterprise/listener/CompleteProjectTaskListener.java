/*
 * Signals, with no arguments, that a project task was completed.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface CompleteProjectTaskListener extends BaseListener {
    void completeProjectTaskSuccess();

}
