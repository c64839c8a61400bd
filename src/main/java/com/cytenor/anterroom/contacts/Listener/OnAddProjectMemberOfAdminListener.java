/*
 * Success callback for adding a project member as admin, extending BaseListener.
 */
package com.cytenor.anterroom.contacts.Listener;

public interface OnAddProjectMemberOfAdminListener extends BaseListener {
    void addProjectMemberOfAdminSuccess();
}
