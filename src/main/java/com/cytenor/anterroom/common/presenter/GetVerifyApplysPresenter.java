/*
 * Hands getVerifyApplys to the model and receives the OnListener result itself. Success goes to
 * getVerifyApplysOnSuccess, an error text to a toast, and a failure without text to onFile.
 * Because each callback checks for null, a null view only drops the results.
 */
package com.cytenor.anterroom.common.presenter;

import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetVerifyApplysModel;
import com.cytenor.anterroom.common.model.GetVerifyApplysModelImpl;
import com.cytenor.anterroom.common.view.GetVerifyApplysView;

/**
 * Loads the requests waiting for the user into GlobalData and tells the view.
 */
public class GetVerifyApplysPresenter implements OnListener {

    private GetVerifyApplysModel model;
    private GetVerifyApplysView view;

    public GetVerifyApplysPresenter(GetVerifyApplysView view) {
        this.model = new GetVerifyApplysModelImpl();
        this.view = view;
    }

    public void getVerifyApplys() {
        // No progress dialog is shown around this load.
        model.getVerifyApplys(this);
    }

    @Override
    public void onSuccess() {
        if (view != null)
            view.getVerifyApplysOnSuccess();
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
