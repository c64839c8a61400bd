/*
 * Extends OnGetSpacesListener with callbacks for one space's details, a list of spaces matching
 * conditions, and following or unfollowing a space. Each callback delivers the affected space or
 * spaces.
 */
package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.SpaceInfo;

import java.util.ArrayList;

/**
 * Space details and following a space.
 */
public interface SpaceInfoListener extends OnGetSpacesListener {
    void getSpacesInfoSuccess(SpaceInfo spaceInfo);

    void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> spaceInfos);

    void removeSpaceAttentionSuccess(SpaceInfo spaceInfo);

    void addSpaceAttentionSuccess(SpaceInfo spaceInfo);
}
