package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.listener.OnListener;

/**
 * Loads the requests waiting for the user (friend, group, project and company requests).
 */
public interface GetVerifyApplysModel {
    void getVerifyApplys(OnListener listener);
}
