/*
 * View callbacks for login outcomes and city-list loading, on top of BaseView.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface LoginView extends BaseView {
    void loginOnSuccess();

    void onFile();

    void getCityListSuccess();
}
