/*
 * Hands getCompanys to the model and receives the OnListener result itself. Success goes to
 * getCompanysOnSuccess, an error text to a toast, and a failure without text to onFile. Because
 * each callback checks for null, a null view only drops the results.
 */
package com.cytenor.anterroom.common.presenter;

import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetCompanysModel;
import com.cytenor.anterroom.common.model.GetCompanysModelImpl;
import com.cytenor.anterroom.common.view.GetCompanysView;

/**
 * Loads the user's companies into GlobalData and tells the view.
 */
public class GetCompanysPresenter implements OnListener {

    private GetCompanysModel model;
    private GetCompanysView view;

    public GetCompanysPresenter(GetCompanysView view) {
        this.model = new GetCompanysModelImpl();
        this.view = view;
    }

    public void getCompanys() {
        // No progress dialog is shown around this load, unlike the black-list presenter.
        model.getCompanys(this);
    }

    @Override
    public void onSuccess() {
        if (view != null)
            view.getCompanysOnSuccess();
    }

    @Override
    public void onError(String error) {
        if (view != null)
            view.showToast(error);
    }

    @Override
    public void onFail() {
        if (view != null)
            view.onFile();
    }
}
