package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnCheckRegisterListener extends BaseListener {
    /** The phone number is not registered yet, so registration may go on. */
    void OnCheckRegisterListener();
}
