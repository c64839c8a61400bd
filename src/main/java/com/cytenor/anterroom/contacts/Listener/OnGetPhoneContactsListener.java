package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.contacts.data.PhoneContact;

/**
 * Told when one phone contact was looked up, or when a whole batch was.
 */
public interface OnGetPhoneContactsListener extends BaseListener {
    void onGetPhoneContactsListener(PhoneContact phoneContact);

    void onGetPhoneContactsListener();
}
