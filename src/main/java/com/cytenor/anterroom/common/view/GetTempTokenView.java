package com.cytenor.anterroom.common.view;

/**
 * Screen given the temporary token it appends to a web page address.
 */
public interface GetTempTokenView extends BaseView {
    void onGetTempTokenSuccess(String tempToken);
}
