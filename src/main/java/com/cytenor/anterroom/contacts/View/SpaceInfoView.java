/*
 * View-side callbacks for a space screen: one space's details, a list of spaces matching
 * conditions, and following or unfollowing a space. Each callback passes the space or spaces
 * concerned.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

/**
 * Space details and following a space.
 */
public interface SpaceInfoView extends BaseView {
    void getSpacesInfoSuccess(SpaceInfo spaceInfo);

    void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> spaceInfos);

    void addUserAttentionSpacesSuccess(SpaceInfo spaceInfo);

    void removeSpaceAttentionSuccess(SpaceInfo spaceInfo);
}
