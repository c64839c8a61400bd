/*
 * Success callback delivering checked project data together with the caller's tag string.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.CheckProjectDataInfo;

public interface OnCheckProjectDataListener extends BaseListener {
    void checkProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo,String tag);
}
