package com.cytenor.anterroom.common.view;

/**
 * Screen told when the black list has been loaded into GlobalData.
 */
public interface GetBlackContactsView extends BaseView {
    void getBlackContactsOnSuccess();
}
