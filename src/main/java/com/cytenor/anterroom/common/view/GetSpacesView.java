package com.cytenor.anterroom.common.view;

/**
 * Screen told when the spaces have been loaded into GlobalData.
 */
public interface GetSpacesView extends BaseView {
    void getSpacesOnSuccess();
}
