/*
 * Callbacks a main-screen view implements so a presenter can hand it fetched user, project,
 * company and invitation data and report invitation-state changes and company-fetch errors, on top
 * of the shared base view methods.
 */
package com.cytenor.anterroom.main.view;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface MainView extends BaseView {
    void onGetUserInfoSuccess(UserInfo userInfo);
    void onGetProjectInfoSuccess(ProjectInfo projectInfo);
    void onGetCompanyInfoSuccess(CompanyInfo companyInfo);
    void onGetInvitationListSuccess(ArrayList<InvitationListInfo> arrayList);
    void onSetInvitationStateSuccess(String state);
    void GetProjectInfoSuccess();
    void GetCompanyInfoError();
}
