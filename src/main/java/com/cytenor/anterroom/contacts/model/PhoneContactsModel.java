package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.OnGetPhoneContactsListener;
import com.cytenor.anterroom.contacts.data.PhoneContact;

import java.util.List;

/**
 * Looks up which phone contacts are registered users, one number or a batch at a time.
 */
public interface PhoneContactsModel {
    void getPhoneContactsByPhone(String token, String userID, PhoneContact phoneContact, OnGetPhoneContactsListener listener);

    void getPhoneContactsByPhones(String token, String userID, List<PhoneContact> phoneContacts, OnGetPhoneContactsListener listener);
}
