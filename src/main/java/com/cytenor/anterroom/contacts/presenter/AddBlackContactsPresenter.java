/*
 * Passes an add-to-black-list request from the view to the model and returns the result to the
 * view. The presenter is itself the model's listener, so both result forms, stored entry or user,
 * reach the view's matching onAddBlackContactSuccess.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.contacts.Listener.OnAddBlackContactListener;
import com.cytenor.anterroom.contacts.View.BlackContactsView;
import com.cytenor.anterroom.contacts.model.BlackContactsModel;
import com.cytenor.anterroom.contacts.model.BlackContactsModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * Puts a user on the black list and hands the stored entry back to the view.
 */
public class AddBlackContactsPresenter extends BasePresenter implements OnAddBlackContactListener {
    private BlackContactsView blackContactsView;
    private BlackContactsModel blackContactsModel;

    public AddBlackContactsPresenter(BlackContactsView blackContactsView) {
        super(blackContactsView);
        this.blackContactsView = blackContactsView;
        // The concrete model is created here, so the presenter always talks to that one.
        this.blackContactsModel = new BlackContactsModelImpl();
    }

    public void addBlackContact(String token, String userId, JSONObject blackContactInfo) {
        // The presenter itself is passed as listener, so the reply comes back through one of the
        // two methods below.
        blackContactsModel.addBlackContact(token, userId, blackContactInfo, this);
    }

    @Override
    public void onAddBlackContactListener(BlackContactInfo blackContactInfo) {
        blackContactsView.onAddBlackContactSuccess(blackContactInfo);
    }

    /**
     * Same success path when the model answers with a UserInfo instead.
     */
    @Override
    public void onAddBlackContactListener(UserInfo userInfo) {
        blackContactsView.onAddBlackContactSuccess(userInfo);
    }
}
