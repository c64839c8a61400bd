package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnModifyListener;

public interface ModifyAccountModel {
    /** Checks that the account is free, then sets it. */
    void hasAccount(String token, String userId, String account, OnModifyListener listener);

    void modifyAccount(String token, String userId, String newAccount, OnModifyListener listener);
}
