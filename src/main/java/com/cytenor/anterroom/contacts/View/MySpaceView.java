package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * Told once the space browsing log was written.
 */
public interface MySpaceView extends BaseView {
    void onGetMySpaceSuccess();
}
