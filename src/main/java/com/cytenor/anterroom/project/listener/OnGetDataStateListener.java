/*
 * Receives the DataStateInfo list that DataStateModelImpl deserialises with Gson, while failures
 * arrive through the inherited onError as raw error text.
 */
package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.DataStateInfo;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

import java.util.ArrayList;

public interface OnGetDataStateListener extends BaseListener {
    void getDataStateOnSuccess(ArrayList<DataStateInfo> dataStateInfos);
}
