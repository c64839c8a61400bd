/*
 * Fetches, searches, follows and unfollows spaces through SpaceModelImpl and forwards each result
 * to a SpaceInfoView. A progress dialog is shown on start and hidden on finish, and errors appear
 * as toasts. Each request passes this presenter as its listener, and each dedicated success
 * callback maps to one view method. The shared method field records whether getSpaceInfo or
 * addSpaceAttention was the last of those two to be called, so the generic onGetSpacesSuccess can
 * route a single SpaceInfo to the matching view method.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SpaceInfoListener;
import com.cytenor.anterroom.contacts.View.SpaceInfoView;
import com.cytenor.anterroom.contacts.model.SpaceModel;
import com.cytenor.anterroom.contacts.model.SpaceModelImpl;

import java.util.ArrayList;

public class SpaceInfoPresenter implements SpaceInfoListener {
    private SpaceInfoView spaceInfoView;
    private SpaceModel spaceModel;
    /**
     * Starts at 0 and is set only by getSpaceInfo and addSpaceAttention; the search and remove
     * calls leave it unchanged.
     */
    private int method = 0; // 1:getSpacesInfo 2:addSpaceAttention

    public SpaceInfoPresenter(SpaceInfoView spaceInfoView){
        this.spaceInfoView = spaceInfoView;
        spaceModel = new SpaceModelImpl();
    }

    public void getSpaceInfo(String Id ){
        method = 1;
        spaceModel.getSpaceInfo(Id, this);
    }

    public void getSpaceInfoByConditions(String conditions){
        spaceModel.getSpaceInfoByConditions(conditions, this);
    }

    public void addSpaceAttention(int sourceType , String sourceSpaceId)
    {
        method = 2;
        // Follow and unfollow both use the logged-in user's token and id from GlobalData.
        spaceModel.addSpaceAttention(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), sourceType, sourceSpaceId, this);
    }

    public void removeSpaceAttention(int sourceType , String sourceSpaceId)
    {
        spaceModel.removeSpaceAttention(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), sourceType, sourceSpaceId, this);
    }

    @Override
    public void onStart() {
        spaceInfoView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        spaceInfoView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String errorInfo) {
        spaceInfoView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
    }

    @Override
    public void getSpacesInfoSuccess(SpaceInfo spaceInfo) {
        spaceInfoView.getSpacesInfoSuccess(spaceInfo);
    }

    @Override
    public void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> friendInfos) {
        spaceInfoView.getSpacesInfoByConditionsSuccess(friendInfos);
    }

    @Override
    public void removeSpaceAttentionSuccess(SpaceInfo friendInfo) {
        spaceInfoView.removeSpaceAttentionSuccess(friendInfo);
    }

    @Override
    public void addSpaceAttentionSuccess(SpaceInfo friendInfo) {
        spaceInfoView.addUserAttentionSpacesSuccess(friendInfo);
    }

    @Override
    public void onGetSpacesSuccess(SpaceInfo spaceInfo) {
        // Any value other than 1, including the initial 0, is treated as a follow result: after
        // addSpaceAttention sets 2, the space goes to addUserAttentionSpacesSuccess.
        if (method == 1){
            spaceInfoView.getSpacesInfoSuccess(spaceInfo);
        }else{
            spaceInfoView.addUserAttentionSpacesSuccess(spaceInfo);
        }
    }
}
