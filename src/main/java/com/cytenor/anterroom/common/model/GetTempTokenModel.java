package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnGetTempTokenListener;

/**
 * Asks the server for a temporary token that web pages of the app can carry.
 */
public interface GetTempTokenModel {
    void GetTempToken(OnGetTempTokenListener listener);
}
