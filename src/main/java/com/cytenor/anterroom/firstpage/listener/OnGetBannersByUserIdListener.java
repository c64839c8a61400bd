/*
 * Callback that receives the banner list for a user; error delivery through onError comes from the
 * extended BaseListener.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;

import java.util.ArrayList;

public interface OnGetBannersByUserIdListener extends BaseListener {
    void getBannersByUserIdSuccess(ArrayList<AppIndexImage> appIndexImages);
}
