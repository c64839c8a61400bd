/*
 * Passes one ArrayList of ExternalContactInfo to an implementer through a single success call on
 * BaseListener.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface GetExternalContactsListener extends BaseListener {
    void getExternalContactsOnSuccess(ArrayList<ExternalContactInfo> externalContactInfos);
}
