package com.cytenor.anterroom.common.view;

/**
 * Screen told when the user's companies have been loaded into GlobalData.
 */
public interface GetCompanysView extends BaseView {
    void getCompanysOnSuccess();
}
