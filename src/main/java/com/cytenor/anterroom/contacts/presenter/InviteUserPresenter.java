/*
 * Passes the invitation JSON to an InviteUserModelImpl with the GlobalData user's token and id,
 * and relays the model's success to the view's onInviteSuccess. Its onSuccess overrides a method
 * from BasePresenter or a type above it.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.InviteUserView;
import com.cytenor.anterroom.contacts.model.InviteUserModel;
import com.cytenor.anterroom.contacts.model.InviteUserModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * Creates an invitation (to the app, or into a project) for the current user.
 */
public class InviteUserPresenter extends BasePresenter {
    private InviteUserView inviteUserView;
    private InviteUserModel model;

    public InviteUserPresenter(InviteUserView inviteUserView) {
        super(inviteUserView);
        this.inviteUserView = inviteUserView;
        this.model = new InviteUserModelImpl();
    }

    public void createInvitation(JSONObject invitationInfo) {
        // invitationInfo is forwarded unchanged; the presenter sets none of its fields.
        model.createInvitation(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), invitationInfo, this);
    }

    @Override
    public void onSuccess() {
        inviteUserView.onInviteSuccess();
    }
}
