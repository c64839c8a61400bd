package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnGetServiceUrlListener extends BaseListener {
    /** The service addresses were fetched and applied. */
    void OnGetServiceUrlSuccess();
}
