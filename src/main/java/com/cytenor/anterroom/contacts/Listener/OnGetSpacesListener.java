package com.cytenor.anterroom.contacts.Listener;

import com.cytenor.anterroom.common.data.SpaceInfo;

/**
 * Delivers a space that was loaded.
 */
public interface OnGetSpacesListener extends BaseListener {
    void onGetSpacesSuccess(SpaceInfo spaceInfo);
}
