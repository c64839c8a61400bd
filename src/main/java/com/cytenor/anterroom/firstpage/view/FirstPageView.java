/*
 * Declares the callbacks through which the first-page presenter delivers index images, recommended
 * backgrounds, logo images and user banners, each as a list already unwrapped by the presenter.
 */
package com.cytenor.anterroom.firstpage.view;

import com.cytenor.anterroom.common.view.BaseView;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;

import java.util.ArrayList;
import java.util.List;

/**
*
* 操作名称：首页view层接口
*/
public interface FirstPageView extends BaseView{
    void onGetAppIndexImagesSuccess(List<AppIndexImage> appIndexImages);

    void onGetRecommendBackSuccess(List<AppIndexImage> recommendList);

    void onGetAppLogoImagesSuccess(List<AppLogoImage> appLogoImages);

    void onGetBannerByUseIdSuccess(ArrayList<AppIndexImage> bannerList);
}
