/*
 * Sends one verify apply of a given type, including the message, and reports through a
 * BaseListener.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface CRVerifyApplyModel {
    void sendVerifyApply(String accessToken, String userId, int type, String id, String tencentId, String companyId,
                         String txCompanyId, String message, BaseListener listener);
}
