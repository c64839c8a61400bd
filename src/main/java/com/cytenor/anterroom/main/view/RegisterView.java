/*
 * View callbacks for a completed registration and for a passed registration check.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface RegisterView extends BaseView {
    void registerOnSuccess();

    void checkRegisterOnSuccess();
}
