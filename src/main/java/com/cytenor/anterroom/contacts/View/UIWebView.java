package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.view.BaseView;

/**
 * Delivers the space the user follows, for the web page.
 */
public interface UIWebView extends BaseView {
    void getUserAttentionSpacesSuccess(SpaceInfo spaceInfo);
}
