/*
 * Logs in again in the background using the phone number and area code saved in SharedPreferences.
 * After a successful login it refreshes the service URLs, invitation messages, dictionaries,
 * cities, groups, spaces, followed spaces, verify applies, friends and blacklisted contacts.
 * NetCache has no UI and acts as the callback target for every presenter it creates. Each success
 * callback tells the matching GlobalHelper listeners that data changed. The constructor must run
 * before Login, because Login and loginOnSuccess use the presenters it creates.
 */
package com.cytenor.anterroom.main.cache;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.presenter.GetBlackContactsPresenter;
import com.cytenor.anterroom.common.presenter.GetCompanysPresenter;
import com.cytenor.anterroom.common.presenter.GetFriendsPresenter;
import com.cytenor.anterroom.common.presenter.GetGroupsPresenter;
import com.cytenor.anterroom.common.presenter.GetProjectsPresenter;
import com.cytenor.anterroom.common.presenter.GetSpacesPresenter;
import com.cytenor.anterroom.common.presenter.GetVerifyApplysPresenter;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.view.GetBlackContactsView;
import com.cytenor.anterroom.common.view.GetCompanysView;
import com.cytenor.anterroom.common.view.GetFriendsView;
import com.cytenor.anterroom.common.view.GetGroupsView;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.common.view.GetSpacesView;
import com.cytenor.anterroom.common.view.GetVerifyApplysView;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.view.LoginView;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * Implementing every view interface lets this one object receive all presenter results. The toast
 * and progress methods are empty, so nothing is shown to the user.
 */
public class NetCache implements GetBlackContactsView, LoginView, GetProjectsView, GetGroupsView, GetFriendsView, GetVerifyApplysView, GetSpacesView, GetCompanysView {

    public LoginPresenter loginPresenter;

    private GetCompanysPresenter companysPresenter;
    private GetProjectsPresenter projectsPresenter;
    private GetGroupsPresenter groupsPresenter;
    private GetFriendsPresenter friendsPresenter;
    private GetVerifyApplysPresenter verifyApplysPresenter;
    private GetSpacesPresenter spacesPresenter;
    private GetBlackContactsPresenter getBlackContactsPresenter;

    public NetCache() {
        setupPresenter();
    }

    public void setupPresenter() {

        loginPresenter = new LoginPresenter(this);
        companysPresenter = new GetCompanysPresenter(this);
        projectsPresenter = new GetProjectsPresenter(this);
        groupsPresenter = new GetGroupsPresenter(this);
        friendsPresenter = new GetFriendsPresenter(this);
        verifyApplysPresenter = new GetVerifyApplysPresenter(this);
        spacesPresenter = new GetSpacesPresenter(this);
        getBlackContactsPresenter = new GetBlackContactsPresenter(this);
    }

    public void Login() {
        // The flag is set before the checks below, so it stays true even when no login request is
        // sent.
        GlobalData.getInstace().isNetCache=true;
        String mStrMobilePhone = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone", "");
        String mStrAreaCode = (String) SharedPreferencesHelper.getInstance().getData("AreaCode", "");
        // isLogin defaults to true, so a stored phone number with no saved flag still triggers a
        // login.
        Boolean isLogin = (Boolean) SharedPreferencesHelper.getInstance().getData("isLogin", true);
        if (!RUtils.isEmpty(mStrMobilePhone) && isLogin) {
            // The call passes an empty second argument, the Android device type, 3, and the saved
            // area code. If the phone is empty or isLogin is false, nothing is sent and no
            // callback follows.
            loginPresenter.loginByPhone(mStrMobilePhone, "", Constant.deviceType_ANDROID, 3, mStrAreaCode);
        }
    }

    @Override
    public void getBlackContactsOnSuccess() {
        GlobalHelper.getInstance().executeBlackContactChangeListener();
    }

    @Override
    public void getFriendsViewOnSuccess() {
        GlobalHelper.getInstance().executeFriendChangeListener();
    }

    @Override
    public void getGroupsOnSuccess() {
        GlobalHelper.getInstance().executeGroupChangeListener();
    }

    @Override
    public void getProjectsOnSuccess() {
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    /**
     * Results for projects-for-client are ignored here.
     */
    @Override
    public void getProjectsForClientOnSuccess() {

    }

    @Override
    public void getSpacesOnSuccess() {
        // Spaces, groups and companies all fire the group-change listener, so one listener covers
        // all three refreshes.
        GlobalHelper.getInstance().executeGroupChangeListener();
    }

    @Override
    public void getVerifyApplysOnSuccess() {
        GlobalHelper.getInstance().executeAddNewContactChangeListener();
    }

    @Override
    public void loginOnSuccess() {
        // Each request below is started one after another without waiting. Their results arrive
        // later through the success callbacks above.
        loginPresenter.getServiceURL();
        loginPresenter.getAppInvitationMessage();
        loginPresenter.getDictionariesByConditions();
        loginPresenter.getCitiesAndHotCities();
        groupsPresenter.getGroups();
        spacesPresenter.getSpaces();
        // The same request is made twice, with 1 and with 2 as its argument.
        spacesPresenter.getUserAttentionSpaces(1);
        spacesPresenter.getUserAttentionSpaces(2);
        verifyApplysPresenter.getVerifyApplys();
        friendsPresenter.getFriends();
        getBlackContactsPresenter.getBlackContacts();
        // This listener fires right away, before any of the requests above have returned.
        GlobalHelper.getInstance().executeConversationChangeListener();
    }

    @Override
    public void getCityListSuccess() {

    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    public void getCompanysOnSuccess() {
        GlobalHelper.getInstance().executeGroupChangeListener();
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void onFile() {

    }
}
