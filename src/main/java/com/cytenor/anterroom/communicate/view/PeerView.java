/*
 * Callbacks for a view once a peer's UserInfo or a peer group is obtained.
 */
package com.cytenor.anterroom.communicate.view;

import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.view.BaseView;

public interface PeerView extends BaseView {
    void onGetPeerSuccess(UserInfo userInfo);

    void onGetPeerGroupSuccess();
}
