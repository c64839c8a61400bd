/*
 * Signals, with no arguments, that a project plan list was modified.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface ModifyProjectPlanListListener extends BaseListener {
    void onModifyProjectPlanList();
}
