/*
 * Hands a token, user id and contact id to a FriendModelImpl with itself as listener, and relays
 * the model's onSuccess to the view's onDeleteFriendSuccess.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.contacts.Listener.OnDeleteFriendListener;
import com.cytenor.anterroom.contacts.View.FriendView;
import com.cytenor.anterroom.contacts.model.FriendModel;
import com.cytenor.anterroom.contacts.model.FriendModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Removes a friend (contact) of the user.
 */
public class DeleteFriendPresenter extends BasePresenter implements OnDeleteFriendListener {
    private FriendView friendView;
    private FriendModel friendModel;

    public DeleteFriendPresenter(FriendView friendView) {
        super(friendView);
        this.friendView = friendView;
        this.friendModel = new FriendModelImpl();
    }

    /**
     * Token and user id come from the caller, not from GlobalData; each call makes exactly one
     * model request.
     */
    public void removeContact(String token, String userId, String contactId) {
        friendModel.removeContact(token, userId, contactId, this);
    }

    @Override
    public void onSuccess() {
        friendView.onDeleteFriendSuccess();
    }
}
