/*
 * Signals, with no arguments, that a plan was deleted.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface DeletePlanListener extends BaseListener {
    void onDeletePlanSuccess();
}
