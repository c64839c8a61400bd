/*
 * Callback that receives a list of AppIndexImage entries, alongside whatever BaseListener
 * declares.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import java.util.List;

public interface OnGetAppIndexImagesListener extends BaseListener {
    void onGetAppIndexImagesListener(List<AppIndexImage> appIndexImages);
}
