package com.cytenor.anterroom.common.listener;

/**
 * Result of asking the server for a temporary token for a web page.
 */
public interface OnGetTempTokenListener {
    void onSuccess(String tempToken);

    void onError(String error);
}
