package com.cytenor.anterroom.communicate.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

/**
 * Steps of a video call request ("live apply"): sent, answered with a state, closed, loaded, and
 * the call itself closed on the server.
 */
public interface OnLiveApplyListener extends BaseListener {
    void onSendSuccess();

    void onProcessSuccess(int state);

    void onCloseSuccess();

    void onGetSuccess();

    void onCloseAVSuccess();
}
