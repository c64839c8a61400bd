// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The groups known here: each id with its members. Calls need a login. Groups that the business server made (projects,
 * sub-projects, departments) are not made through this class; a member call on such an id takes it as a group whose
 * other members are not known here.
 */
public class TIMGroupManager {
    private static final TIMGroupManager instance = new TIMGroupManager();
    private final Map<String, Set<String>> groups = new HashMap<>();
    private int lastId;

    public static TIMGroupManager getInstance() {
        return instance;
    }

    /** Makes a group of the logged-in user and the members and hands its new id to cb. */
    public void createGroup(String type, List<String> members, String name, TIMValueCallBack<String> cb) {
        String self = TIMManager.getInstance().loginUser();
        if (self.isEmpty()) {
            TIMManager.post(() -> cb.onError(TIMManager.ERR_NO_ACCOUNT, "not logged in"));
            return;
        }
        String id = "group" + (++lastId);
        Set<String> m = new LinkedHashSet<>();
        m.add(self);
        if (members != null) m.addAll(members);
        groups.put(id, m);
        TIMManager.post(() -> cb.onSuccess(id));
    }

    public void inviteGroupMember(String groupId, List<String> members, TIMCallBack cb) {
        change(groupId, members, true, cb);
    }

    public void deleteGroupMember(String groupId, List<String> members, TIMCallBack cb) {
        change(groupId, members, false, cb);
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        List<String> self = new ArrayList<>();
        self.add(TIMManager.getInstance().loginUser());
        change(groupId, self, false, cb);
    }

    private void change(String groupId, List<String> members, boolean add, TIMCallBack cb) {
        if (TIMManager.getInstance().loginUser().isEmpty()) {
            TIMManager.post(() -> cb.onError(TIMManager.ERR_NO_ACCOUNT, "not logged in"));
        } else if (groupId == null || groupId.isEmpty()) {
            TIMManager.post(() -> cb.onError(-1, "no group " + groupId));
        } else {
            Set<String> m = groups.computeIfAbsent(groupId, k -> new LinkedHashSet<>());
            if (add) m.addAll(members);
            else m.removeAll(members);
            TIMManager.post(cb::onSuccess);
        }
    }
}
