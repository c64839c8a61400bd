/*
 * Forwards a phone-book apply for one project group to a SendVerifyApplyModelImpl, adding the
 * token and id of the user held in GlobalData at call time, with this presenter as listener. It
 * implements no listener interface itself; its onSuccess overrides a method of BasePresenter or a
 * type above it, and leads to the view's AddPGMByMobileContactsSuccess.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.AddPGMByMobileContactsView;
import com.cytenor.anterroom.contacts.model.SendVerifyApplyModel;
import com.cytenor.anterroom.contacts.model.SendVerifyApplyModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * Adds people from the phone book (name and number, {"Rows":[...]}) to a project group.
 */
public class AddPGMByMobileContactsPresenter extends BasePresenter {
    private AddPGMByMobileContactsView addPGMByMobileContactsView;
    private SendVerifyApplyModel sendVerifyApplyModel;

    public AddPGMByMobileContactsPresenter(AddPGMByMobileContactsView addPGMByMobileContactsView) {
        super(addPGMByMobileContactsView);
        this.addPGMByMobileContactsView = addPGMByMobileContactsView;
        this.sendVerifyApplyModel = new SendVerifyApplyModelImpl();
    }

    /**
     * GlobalData's user is read on each call, so it must be set first or a NullPointerException is
     * thrown; the argument after applyEntities is always an empty string.
     */
    public void sendProjectVerifyApplyofAddressList(String projectId, String projectGroupId, String projectGroupTXGroupId,
                                                    String projectGroupName, JSONObject applyEntities) {
        sendVerifyApplyModel.sendProjectVerifyApplyofAddressList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, projectGroupId, projectGroupTXGroupId, projectGroupName, applyEntities, "", this);
    }

    @Override
    public void onSuccess() {
        addPGMByMobileContactsView.AddPGMByMobileContactsSuccess();
    }
}
