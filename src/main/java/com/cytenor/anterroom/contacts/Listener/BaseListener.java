package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.listener.OnListener;

/**
 * The callbacks every model reports through: the request started and finished, it succeeded,
 * the server answered with an error text, or it failed without one. It is an OnListener too,
 * so a model can hand it on to the local database models.
 */
public interface BaseListener extends OnListener {
    void onStart();

    void onFinish();

    void onSuccess();

    void onError(String error);

    void onFail();
}
