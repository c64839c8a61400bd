/*
 * Declares loading of spaces, of user attention spaces for a source type, and of a space's
 * members, each reported through an OnListener.
 */
package com.cytenor.anterroom.common.model;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.listener.OnListener;

public interface GetSpacesModel {
    void getSpaces(OnListener listener);
    void getUserAttentionSpaces(int sourceType,OnListener listener);
    void getSpaceMembers(SpaceInfo info,OnListener listener);
}
