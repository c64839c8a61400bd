/*
 * Ends the session of the given token and reports the outcome to onLogOutListener.
 */
package com.cytenor.anterroom.mine.model;

import com.cytenor.anterroom.mine.listener.OnLogOutListener;

public interface LogOutModel {
    void logout(String token, OnLogOutListener onLogOutListener);
}
