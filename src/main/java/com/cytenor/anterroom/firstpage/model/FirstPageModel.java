/*
 * Contract for loading first-page images: three methods take a conditions string for
 * settings-backed image lists, and one loads banners for a user, all reporting results through the
 * given listener instead of a return value.
 */
package com.cytenor.anterroom.firstpage.model;

import com.cytenor.anterroom.firstpage.listener.OnGetAppIndexImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnGetAppLogoImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnGetBannersByUserIdListener;
import com.cytenor.anterroom.firstpage.listener.OnRecommendBackImagesListener;

import org.json.JSONObject;

public interface FirstPageModel {
    /**
     * 获取首页轮播图片
     * @param conditions
     */
    void getAppIndexImages(String conditions, OnGetAppIndexImagesListener listener);

    /**
     *  获取logo下面的图片
     * @param conditions
     */
    void getAppLogoImages(String conditions, OnGetAppLogoImagesListener listener);

    /**
     * 获取推荐页面背景图
     * @param conditions
     */
    void getRecommendBgImages(String conditions, OnRecommendBackImagesListener listener);

    /**
     * Token, user id and request body go to the service; results arrive through
     * getBannersByUserIdSuccess or onError.
     */
    void getBannersByUserId(String token, String userid, JSONObject jsonObject, OnGetBannersByUserIdListener getBannersByUserIdListener);
}
