/*
 * Sends the changed user fields in row, such as Id and WorkingLife, and reports the outcome to the
 * listener.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnModifyListener;
import org.json.JSONObject;

public interface ModifyUserInfoModel {
    void modifyUserInfo(String token, String userId, JSONObject row, OnModifyListener listener);
}
