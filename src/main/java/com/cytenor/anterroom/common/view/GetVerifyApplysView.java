package com.cytenor.anterroom.common.view;

/**
 * Screen told when the pending requests have been loaded into GlobalData.
 */
public interface GetVerifyApplysView extends BaseView {
    void getVerifyApplysOnSuccess();
}
