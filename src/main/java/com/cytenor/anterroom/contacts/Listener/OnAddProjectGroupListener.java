package com.cytenor.anterroom.contacts.Listener;

/**
 * Result of adding a group to a project.
 */
public interface OnAddProjectGroupListener extends BaseListener {
}
