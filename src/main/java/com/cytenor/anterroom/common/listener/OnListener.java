package com.cytenor.anterroom.common.listener;

/**
 * The outcome of a model call: it succeeded, the server answered with an error text, or it
 * failed without one.
 */
public interface OnListener {
    void onSuccess();

    void onError(String error);

    void onFail();
}
