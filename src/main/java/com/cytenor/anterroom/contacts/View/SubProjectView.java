package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

/**
 * Told once a project group was removed.
 */
public interface SubProjectView extends BaseView {
    void removeProjectGroupSuccess();
}
