/*
 * Asks the model for a temporary token with this presenter as its listener. The token goes to
 * onGetTempTokenSuccess and an error text to a toast. No progress dialog is shown, and with a null
 * view both results are dropped.
 */
package com.cytenor.anterroom.common.presenter;

import com.cytenor.anterroom.common.listener.OnGetTempTokenListener;
import com.cytenor.anterroom.common.model.GetTempTokenModel;
import com.cytenor.anterroom.common.model.GetTempTokenModelImpl;
import com.cytenor.anterroom.common.view.GetTempTokenView;

/**
 * Gets a temporary token for a web page of the app and hands it to the view.
 */
public class GetTempTokenPresenter implements OnGetTempTokenListener {

    private GetTempTokenModel tempTokenModel;
    private GetTempTokenView tempTokenView;

    public GetTempTokenPresenter(GetTempTokenView view) {
        this.tempTokenModel = new GetTempTokenModelImpl();
        this.tempTokenView = view;
    }

    public void GetTempToken() {
        // Only the listener is passed; the call takes no token or user id.
        tempTokenModel.GetTempToken(this);
    }

    @Override
    public void onSuccess(String tempToken) {
        if (tempTokenView != null)
            tempTokenView.onGetTempTokenSuccess(tempToken);
    }

    @Override
    public void onError(String error) {
        if (tempTokenView != null)
            tempTokenView.showToast(error);
    }
}
