/*
 * Declares the space operations: attention lists, browsing logs, space details, members, fans, and
 * adding or removing attention. Each reports through a listener passed as the last parameter
 * instead of through a return value.
 */
package com.cytenor.anterroom.contacts.model;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSpacesListener;
import com.cytenor.anterroom.contacts.Listener.SpaceInfoListener;

import org.json.JSONObject;

public interface SpaceModel {
    void getUserAttentionSpaces(String companyId, String userId, int position, String filter, OnGetSpacesListener listener);
    void setSpaceBrowsingLog(String companyId, JSONObject space, OnListener onListener);
    void getSpaceInfo(String suiteId, SpaceInfoListener listener);
    void getSpaceInfoByConditions(String suiteId, SpaceInfoListener listener);
    void getSpaceMembers(SpaceInfo spaceInfo, OnGetSpacesListener listener);
    /**
     * Both fan queries take currentPage and pageSize for paging, along with a filter string.
     */
    void getAllSpaceFans(String companyId, String userId, SpaceInfo spaceInfo, String filter, int currentPage, int pageSize, OnListener listener);
    void getSpaceFans(String companyId, String userId, SpaceInfo spaceInfo, String filter, int currentPage, int pageSize, OnListener listener);
    void getSpaces(OnListener listener);
    void addSpaceAttention(String companyId, String userId, int position, String objectId, SpaceInfoListener listener);
    void removeSpaceAttention(String companyId, String userId, int position, String objectId, SpaceInfoListener listener);
}
