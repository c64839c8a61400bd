/*
 * Signal with no data that ClientProjectModifyModel.updateProjectSupply has completed.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface UpdateProjectSupplyListener extends BaseListener {
    void updateProjectSupplyOnSuccess();
}
