/*
 * Callback that receives the recommendBackList, a list of AppIndexImage entries, alongside
 * whatever BaseListener declares.
 */
package com.cytenor.anterroom.firstpage.listener;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import java.util.List;

public interface OnRecommendBackImagesListener extends BaseListener {
    void onRecommendBackImagesListener(List<AppIndexImage> recommendBackList);
}
