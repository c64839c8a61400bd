package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.contacts.data.PhoneContact;

/**
 * Told when one phone contact, or a whole batch, was matched with registered users.
 */
public interface PhoneContactsView extends BaseView {
    void onGetPhoneContactsSuccess(PhoneContact phoneContact);

    void onGetPhoneContactsSuccess();
}
