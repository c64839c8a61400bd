// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A group event (join, quit, kick, admin, changed info) done by opUser to the users listed. */
public class TIMGroupTipsElem extends TIMElem {
    private final TIMGroupTipsType tipsType;
    private final String opUser, groupName;
    private final List<String> userList;
    private final List<TIMGroupTipsElemGroupInfo> groupInfoList;

    public TIMGroupTipsElem(TIMGroupTipsType tipsType, String opUser, String groupName, List<String> userList,
                            List<TIMGroupTipsElemGroupInfo> groupInfoList) {
        super(TIMElemType.GroupTips);
        this.tipsType = tipsType;
        this.opUser = opUser;
        this.groupName = groupName;
        this.userList = userList == null ? new ArrayList<String>() : userList;
        this.groupInfoList = groupInfoList == null ? new ArrayList<TIMGroupTipsElemGroupInfo>() : groupInfoList;
    }

    public TIMGroupTipsType getTipsType() {
        return tipsType;
    }

    public String getOpUser() {
        return opUser;
    }

    public TIMUserProfile getOpUserInfo() {
        return TIMManager.getInstance().profile(opUser);
    }

    public List<String> getUserList() {
        return userList;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<TIMGroupTipsElemGroupInfo> getGroupInfoList() {
        return groupInfoList;
    }

    /** The profile of each listed user. */
    public Map<String, TIMUserProfile> getChangedUserInfo() {
        Map<String, TIMUserProfile> m = new HashMap<>();
        for (String u : userList) m.put(u, TIMManager.getInstance().profile(u));
        return m;
    }
}
