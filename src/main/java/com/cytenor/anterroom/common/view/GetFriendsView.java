package com.cytenor.anterroom.common.view;

/**
 * Screen told when the friend list has been loaded into GlobalData.
 */
public interface GetFriendsView extends BaseView {
    void getFriendsViewOnSuccess();
}
