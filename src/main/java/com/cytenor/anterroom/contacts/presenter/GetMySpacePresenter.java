/*
 * Implements OnListener directly rather than extending BasePresenter, so it maps all three
 * outcomes itself: success to onGetMySpaceSuccess, an error message to a toast, and failure to
 * onFile.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.contacts.View.MySpaceView;
import com.cytenor.anterroom.contacts.model.SpaceModel;
import com.cytenor.anterroom.contacts.model.SpaceModelImpl;

import org.json.JSONObject;

/**
 * Writes a browsing (share/visit) log entry for a space.
 */
public class GetMySpacePresenter implements OnListener {
    private MySpaceView mySpaceView;
    private SpaceModel spaceModel;

    public GetMySpacePresenter(MySpaceView mySpaceView) {
        this.mySpaceView = mySpaceView;
        this.spaceModel = new SpaceModelImpl();
    }

    public void setSpaceBrowsingLog(String spaceId, JSONObject row) {
        // The space id and row go to the model unchanged, with this presenter as the listener for
        // the outcome.
        spaceModel.setSpaceBrowsingLog(spaceId, row, this);
    }

    @Override
    public void onSuccess() {
        mySpaceView.onGetMySpaceSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        // The error text is shown to the user exactly as the model passed it.
        mySpaceView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
        mySpaceView.onFile();
    }
}
