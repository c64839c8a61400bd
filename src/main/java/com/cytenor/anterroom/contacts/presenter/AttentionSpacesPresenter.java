/*
 * Presenter that asks SpaceModelImpl for the spaces a user follows, filtered by a source type and
 * id, and feeds the results and progress state back to a UIWebView.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetSpacesListener;
import com.cytenor.anterroom.contacts.View.UIWebView;
import com.cytenor.anterroom.contacts.model.SpaceModel;
import com.cytenor.anterroom.contacts.model.SpaceModelImpl;

public class AttentionSpacesPresenter implements OnGetSpacesListener{

    private UIWebView webView;
    private SpaceModel spaceModel;

    public AttentionSpacesPresenter(UIWebView webView) {
        this.webView = webView;
        spaceModel = new SpaceModelImpl();
    }

    /**
     * The token and user id are read from GlobalData at each call, so the current login is used.
     */
    public void getUserAttentionSpaces(int sourceType,String sourceId){
        spaceModel.getUserAttentionSpaces(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),sourceType,sourceId,this);
    }


    /**
     * The single SpaceInfo result goes to the view unchanged.
     */
    @Override
    public void onGetSpacesSuccess(SpaceInfo spaceInfo) {
        webView.getUserAttentionSpacesSuccess(spaceInfo);
    }

    /**
     * onStart shows the progress dialog and onFinish hides it, so the two must be paired by the
     * model.
     */
    @Override
    public void onStart() {
        webView.showProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {
        // Errors are shown as a toast with the service's error text. onSuccess and onFail do
        // nothing because results arrive through onGetSpacesSuccess.
        webView.showToast(errorInfo);
    }

    @Override
    public void onFinish() {
        webView.hideProgressDialog();
    }

    @Override
    public void onFail() {

    }
}
