/*
 * Connects the view to the black-list model. getBlackContacts passes the signed-in user's token
 * and id from GlobalData, and this presenter receives the model's BaseListener callbacks itself.
 * onStart and onFinish show and hide the view's progress dialog, while onSuccess, onError and
 * onFail go to the matching view calls. Each callback checks the view for null first, so a
 * presenter built with a null view still runs the load without crashing.
 */
package com.cytenor.anterroom.common.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.model.GetBlackContactsModel;
import com.cytenor.anterroom.common.model.GetBlackContactsModelImpl;
import com.cytenor.anterroom.common.view.GetBlackContactsView;
import com.cytenor.anterroom.contacts.Listener.BaseListener;

/**
 * Loads the whole black list of the signed-in user and reports to the view.
 */
public class GetBlackContactsPresenter implements BaseListener {

    private GetBlackContactsModel blackContactsModel;
    private GetBlackContactsView blackContactsView;

    public GetBlackContactsPresenter(GetBlackContactsView view) {
        this.blackContactsModel = new GetBlackContactsModelImpl();
        this.blackContactsView = view;
    }

    public void getBlackContacts() {
        // Reads the user from GlobalData when it is called, so a user must already be signed in.
        blackContactsModel.getBlackContacts(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "", this);
    }

    @Override
    public void onStart() {
        if (blackContactsView != null)
            blackContactsView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        if (blackContactsView != null)
            blackContactsView.hideProgressDialog();
    }

    @Override
    public void onSuccess() {
        if (blackContactsView != null)
            blackContactsView.getBlackContactsOnSuccess();
    }

    @Override
    public void onError(String error) {
        if (blackContactsView != null)
            blackContactsView.showToast(error);
    }

    @Override
    public void onFail() {
        if (blackContactsView != null)
            blackContactsView.onFile();
    }
}
