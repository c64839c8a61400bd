package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import java.util.ArrayList;

public interface OnGetCreatePersonsListener extends BaseListener {
    /** The creators of a project's blackboard entries; null when there are none. */
    void OnGetCreatePersonsListener(ArrayList<UserInfo> userInfos);
}
