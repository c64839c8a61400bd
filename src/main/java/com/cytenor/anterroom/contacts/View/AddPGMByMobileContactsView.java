package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * Told once phone-book people were invited into a project group.
 */
public interface AddPGMByMobileContactsView extends BaseView {
    void AddPGMByMobileContactsSuccess();
}
