/*
 * modifyPassword sets a new password without the old one, while modifyPasswordByOld also sends the
 * current password. Both report through OnModifyListener.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnModifyListener;

public interface ModifyPasswordModel {
    void modifyPassword(String token, String userId, String newPassword, OnModifyListener listener);

    void modifyPasswordByOld(String token, String userId, String password, String newPassword, OnModifyListener listener);
}
