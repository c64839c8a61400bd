/*
 * Answers a received verify apply by its id with a new state.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.contacts.Listener.AcceptVerifyApplyListener;

public interface VerifyApplyModel {
    void receiveVerifyApply(String token, String userId, String verifyApplyId, int state, AcceptVerifyApplyListener listener);
}
