/*
 * Callback for CheckVersionModel.getLastProductFile that carries a force-update flag, a file
 * address, a version and a description.
 */
package com.cytenor.anterroom.main.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;

public interface OnCheckVersionListener extends BaseListener {
    void onCheckVersionSuccess(int IsForceUpdate, String fileUrl, String Version, String Description);
}
