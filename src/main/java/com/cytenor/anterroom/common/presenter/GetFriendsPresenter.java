/*
 * Hands getFriends to the model and receives the OnListener result itself. Success goes to
 * getFriendsViewOnSuccess, an error text to a toast, and a failure without text to onFile. Because
 * each callback checks for null, a null view only drops the results.
 */
package com.cytenor.anterroom.common.presenter;

import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetFriendsModel;
import com.cytenor.anterroom.common.model.GetFriendsModelImpl;
import com.cytenor.anterroom.common.view.GetFriendsView;

/**
 * Loads the user's friends into GlobalData and tells the view.
 */
public class GetFriendsPresenter implements OnListener {

    private GetFriendsModel model;
    private GetFriendsView view;

    public GetFriendsPresenter(GetFriendsView view) {
        this.model = new GetFriendsModelImpl();
        this.view = view;
    }

    public void getFriends() {
        // No progress dialog is shown around this load.
        model.getFriends(this);
    }

    @Override
    public void onSuccess() {
        if (view != null)
            view.getFriendsViewOnSuccess();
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
