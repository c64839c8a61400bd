package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.contacts.data.PhoneContact;

/**
 * A phone contact row asks its host to look the number up.
 */
public interface PhoneContactsSearchListener {
    void onPhoneContactsSearchListener(PhoneContact phoneContact);
}
