/*
 * Passes a token, user id and contact user id straight to a BlackContactsModelImpl with this
 * presenter as listener. It turns the model's onDeletBlackContactListener callback into the view's
 * onDeleteBlackContactSuccess. The caller supplies the token and user id; nothing is read from
 * GlobalData.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.contacts.Listener.OnDeleteBlackContactListener;
import com.cytenor.anterroom.contacts.View.BlackContactsView;
import com.cytenor.anterroom.contacts.model.BlackContactsModel;
import com.cytenor.anterroom.contacts.model.BlackContactsModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Takes a user off the black list.
 */
public class DeleteBlackContactPresenter extends BasePresenter implements OnDeleteBlackContactListener {
    private BlackContactsView blackContactsView;
    private BlackContactsModel blackContactsModel;

    public DeleteBlackContactPresenter(BlackContactsView blackContactsView) {
        super(blackContactsView);
        this.blackContactsView = blackContactsView;
        this.blackContactsModel = new BlackContactsModelImpl();
    }

    /**
     * One model call per invocation; the view hears of success only through the listener callback.
     */
    public void removeBlackContact(String token, String userId, String contactUserId) {
        blackContactsModel.removeBlackContact(token, userId, contactUserId, this);
    }

    @Override
    public void onDeletBlackContactListener() {
        blackContactsView.onDeleteBlackContactSuccess();
    }
}
