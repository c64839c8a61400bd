package com.cytenor.anterroom.common.view;

/**
 * Screen told when the projects, or the projects the user is a client of, have been loaded into GlobalData.
 */
public interface GetProjectsView extends BaseView {
    void getProjectsOnSuccess();

    void getProjectsForClientOnSuccess();
}
