package com.cytenor.anterroom.common.view;

/**
 * Screen told when the groups have been loaded into GlobalData.
 */
public interface GetGroupsView extends BaseView {
    void getGroupsOnSuccess();
}
