/*
 * View callbacks for fetching and checking a verification code; both reset-password views extend
 * it.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface BaseVerifyCodeView extends BaseView {
    void GetVerifyCodeSuccess();

    void checkVerifyCodeOnSuccess();
}
