/*
 * Callback that receives a list of AppLogoImage tool-bar logos, alongside whatever BaseListener
 * declares.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import java.util.List;

public interface OnGetAppLogoImagesListener extends BaseListener {
    void onGetAppLogoImagesListener(List<AppLogoImage> appLogoImages);
}
