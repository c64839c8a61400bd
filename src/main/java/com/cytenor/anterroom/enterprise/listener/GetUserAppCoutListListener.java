/*
 * Hands UserAppCountInfo entries, typed as a List, to an implementer through one method.
 */
package com.cytenor.anterroom.enterprise.listener;

import com.cytenor.anterroom.common.data.company.UserAppCountInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.List;

public interface GetUserAppCoutListListener  extends BaseListener {
    void onGetUserAppCoutListListener(List<UserAppCountInfo> userAppCountInfos);
}
