/*
 * Screen callback for a successful logout, beside the BaseView basics.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface MineView extends BaseView {
    void loginOutOnSuccess();
}
