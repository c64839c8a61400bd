package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.model.SendVerifyApplyModel;
import com.cytenor.anterroom.contacts.model.SendVerifyApplyModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Asks for users to be added to project groups (a project verify apply). Group ids, TX group ids,
 * group names, user ids and TX user ids are comma-separated lists.
 */
public class SendVerifyApplyPresenter extends BasePresenter {
    private SendVerifyApplyView sendVerifyApplyView;
    private SendVerifyApplyModel sendVerifyApplyModel;

    public SendVerifyApplyPresenter(SendVerifyApplyView sendVerifyApplyView) {
        super(sendVerifyApplyView);
        this.sendVerifyApplyView = sendVerifyApplyView;
        this.sendVerifyApplyModel = new SendVerifyApplyModelImpl();
    }

    public void sendProjectVerifyApply(String projectId, String txGroupId, String projectGroupIds, String projectGroupTXGroupIds,
                                       String projectGroupNames, String userIds, String userTXUserIds, String note) {
        sendVerifyApplyModel.sendProjectVerifyApply(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                projectId, txGroupId, projectGroupIds, projectGroupTXGroupIds, projectGroupNames, userIds, userTXUserIds, note, this);
    }

    @Override
    public void onSuccess() {
        sendVerifyApplyView.onSendVerifyApplySuccess();
    }
}
