/*
 * Routes the first-page image requests to the network model when a connection exists, and
 * otherwise to JSON lists cached in shared preferences; either way the result reaches the view.
 * Online, each getter passes this presenter to the model as the callback. Offline, it parses the
 * cached string with Gson and, if the list is non-empty, calls its own success callback with the
 * first entry's value, so the view handles both paths through one method. The model's start,
 * finish and error callbacks show or hide the view's progress dialog or show a toast.
 */
package com.cytenor.anterroom.firstpage.presenter;

import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppIndexImages;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImages;
import com.cytenor.anterroom.firstpage.listener.OnGetAppIndexImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnGetAppLogoImagesListener;
import com.cytenor.anterroom.firstpage.listener.OnGetBannersByUserIdListener;
import com.cytenor.anterroom.firstpage.listener.OnRecommendBackImagesListener;
import com.cytenor.anterroom.firstpage.model.FirstPageModel;
import com.cytenor.anterroom.firstpage.model.FirstPageModelImpl;
import com.cytenor.anterroom.firstpage.view.FirstPageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
*
* 操作名称：首页presenter类，实现了几个请求API成功的回调
*/
public class FirstPagePresenter implements OnGetAppIndexImagesListener, OnGetAppLogoImagesListener, OnRecommendBackImagesListener, OnGetBannersByUserIdListener {
    /**
     * Set once in the constructor; every callback below calls into it, so it must not be null.
     */
    private FirstPageView firstPageView;
    private FirstPageModel firstPageModel;

    public FirstPagePresenter(FirstPageView firstPageView) {
        this.firstPageView = firstPageView;
        // The model reports back to this presenter, which is passed as the listener on each
        // request.
        firstPageModel = new FirstPageModelImpl();
    }


    public void getAppIndexImages(String where) {
        if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
            firstPageModel.getAppIndexImages(where, this);
        }else {

            SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
            // The empty-string default makes Gson return null when nothing is cached, and the null
            // check below covers that case.
            String localData = (String)helper.getData("local_appIndexImages", "");

            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the full generic type, so Gson builds
            // AppIndexImages elements rather than generic maps.
            Type type = new TypeToken<ArrayList<AppIndexImages>>() {
            }.getType();
            ArrayList<AppIndexImages> appIndexImagesArrayListTemp = gson.fromJson(localData, type);
            if(appIndexImagesArrayListTemp != null && appIndexImagesArrayListTemp.size() > 0){
                // Only the first cached entry is used; if two are stored, the second is ignored.
                onGetAppIndexImagesListener(appIndexImagesArrayListTemp.get(0).getAnteroomValue());
            }
        }

    }

    /***
     * 获取用户加入的项目的banner。
     */
    public void getBannersByUserId(JSONObject jsonObject) {
        if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
            // There is no offline fallback here, so without a network the view gets no callback.
            // The global user must already be set, because its token and id are read here.
            firstPageModel.getBannersByUserId(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),jsonObject, this);
        }
    }


    public void getAppLogoImages(String where) {
        if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
            firstPageModel.getAppLogoImages(where, this);
        }else {

            SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
            // The logo cache has its own key, separate from the index-image cache.
            String localData = (String)helper.getData("local_appLogoImages", "");
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<AppLogoImages>>() {
            }.getType();
            ArrayList<AppLogoImages> appLogoImagesArrayListTemp = gson.fromJson(localData, type);
            if(appLogoImagesArrayListTemp != null && appLogoImagesArrayListTemp.size() > 0){
                onGetAppLogoImagesListener(appLogoImagesArrayListTemp.get(0).getAnteroomValue());
            }
        }

    }

    public void getRecommendBackImages(String where) {
        if(AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
            firstPageModel.getRecommendBgImages(where, this);
        }else {

            SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
            String localData = (String)helper.getData("local_recommendBackImages", "");

            Gson gson = new Gson();
            // Recommended backgrounds are cached in the same AppIndexImages shape as index images,
            // because their callback also takes a List of AppIndexImage.
            Type type = new TypeToken<ArrayList<AppIndexImages>>() {
            }.getType();
            ArrayList<AppIndexImages> appIndexImagesArrayListTemp = gson.fromJson(localData, type);
            if(appIndexImagesArrayListTemp != null && appIndexImagesArrayListTemp.size() > 0){
                onRecommendBackImagesListener(appIndexImagesArrayListTemp.get(0).getAnteroomValue());
            }
        }

    }

    /**
     * Called by the model when a request begins; onFinish below hides the same dialog.
     */
    @Override
    public void onStart() {
        firstPageView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        firstPageView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    /**
     * Network errors reach the user only as this toast.
     */
    @Override
    public void onError(String message) {
        firstPageView.showToast(message);
    }

    @Override
    public void onFail() {

    }

    /**
     * Reached both from the model and directly from the offline branch of getAppIndexImages.
     */
    @Override
    public void onGetAppIndexImagesListener(List<AppIndexImage> appIndexImages) {
        firstPageView.onGetAppIndexImagesSuccess(appIndexImages);
    }

    @Override
    public void onGetAppLogoImagesListener(List<AppLogoImage> appLogoImages) {
        firstPageView.onGetAppLogoImagesSuccess(appLogoImages);
    }

    @Override
    public void onRecommendBackImagesListener(List<AppIndexImage> recommendBackList) {
        firstPageView.onGetRecommendBackSuccess(recommendBackList);
    }

    /**
     * Banners come only from the network path, because getBannersByUserId has no cache branch.
     */
    @Override
    public void getBannersByUserIdSuccess(ArrayList<AppIndexImage> appIndexImages) {
        firstPageView.onGetBannerByUseIdSuccess(appIndexImages);
    }

}
