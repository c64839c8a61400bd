/*
 * Defines the contract for reading data-state records by a conditions string and for changing one
 * record identified by sourceType and sourceId, each answering through its own listener.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.OnGetDataStateListener;
import com.cytenor.anterroom.project.listener.OnModifyDataStateListener;

public interface DataStateModel {
    void getDataStateList(String token, String userid, String conditions, OnGetDataStateListener onGetDataStateListener);
    void modifyDataState(String token, String userId, int sourceType, String sourceId, OnModifyDataStateListener onModifyDataStateListener);
}
