/*
 * Screen that ProjectAuthorityPresenter tells when a visibility change succeeded.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface ProjectAuthorityView extends BaseView {
    void setAuthoritySuccess();
}
