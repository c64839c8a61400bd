/*
 * Declares the single external-contacts query, which answers through GetExternalContactsListener
 * rather than a return value.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.GetExternalContactsListener;

public interface GetExternalContactsModel {
    void getExternalContacts(String token, String auto_id, String company_id, String date_version, GetExternalContactsListener getExternalContactsListener);
}
