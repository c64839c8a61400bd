/*
 * Adding someone to the black list delivers the user who was added, while a removal delivers
 * nothing.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.view.BaseView;

/**
 * Black list changes.
 */
public interface BlackContactsView extends BaseView {
    void onAddBlackContactSuccess(UserInfo userInfo);

    void onDeleteBlackContactSuccess();
}
