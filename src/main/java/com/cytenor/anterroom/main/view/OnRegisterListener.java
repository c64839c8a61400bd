package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnRegisterListener extends BaseListener {
    /** The account was created (or the password reset); the argument is what the model passes on. */
    void onSuccess(String password);
}
