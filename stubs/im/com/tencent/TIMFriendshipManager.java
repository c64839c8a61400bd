// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Sets the logged-in user's nick name, which then shows on the profile of that user. */
    public void setNickName(String nickName, TIMCallBack cb) {
        String self = TIMManager.getInstance().loginUser();
        if (self.isEmpty()) {
            TIMManager.post(() -> cb.onError(TIMManager.ERR_NO_ACCOUNT, "not logged in"));
            return;
        }
        TIMManager.getInstance().setUserProfile(self, nickName);
        TIMManager.post(cb::onSuccess);
    }
}
