/*
 * Callbacks for a saved profile or password change and an uploaded face image.
 */
package com.cytenor.anterroom.mine.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface MyDetailView extends BaseView {
    void modifyOnSuccess();

    void OnUploadFaceImageSuccess(String fileUri);
}
