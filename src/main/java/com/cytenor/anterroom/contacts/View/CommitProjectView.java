/*
 * Callbacks reporting success of committing a project and creating its library.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

public interface CommitProjectView extends BaseView {
    void onCommitProjectSuccess(String conpanyNam);
    void onCreateProjectLibSuccess();
}
