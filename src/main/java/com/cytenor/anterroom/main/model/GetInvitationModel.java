/*
 * Contract for fetching a user's invitation list; the results arrive through
 * OnGetInvitationListener.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.main.listener.OnGetInvitationListener;

public interface GetInvitationModel {
    void getInvitationList(String token, String userId, String mobilePhone, OnGetInvitationListener listener);
}
