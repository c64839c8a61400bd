package com.cytenor.anterroom.common.listener;

/**
 * Outcome of loading the projects the user is a client of. It is an OnListener too, so the model
 * can hand it on when it loads those projects' groups and members.
 */
public interface OnGetProjectsForClientListener extends OnListener {
    void OnGetProjectsForClientOnSuccess();
}
