/*
 * Success callback for removing a project, extending BaseListener.
 */
package com.cytenor.anterroom.contacts.Listener;

public interface OnRemoveProjectListener extends BaseListener {
    void removeProjectSuccess();
}
