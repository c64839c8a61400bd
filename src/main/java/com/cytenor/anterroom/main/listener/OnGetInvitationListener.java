/*
 * Callback for GetInvitationModel.getInvitationList that delivers the InvitationListInfo entries,
 * alongside the start, finish, error and fail callbacks from BaseListener.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import java.util.ArrayList;

public interface OnGetInvitationListener extends BaseListener {
    void OnGetInvitationSuccess(ArrayList<InvitationListInfo> invitationList);
}
