package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.main.listener.CityListener;
import com.cytenor.anterroom.main.listener.OnGetServiceUrlListener;
import com.cytenor.anterroom.main.model.LoginModel;
import com.cytenor.anterroom.main.model.LoginModelImpl;
import com.cytenor.anterroom.main.view.LoginView;

import java.util.ArrayList;

/**
 * Drives login by account or by phone, loads startup data (service URL, invitation messages,
 * dictionaries, cities, area codes) and logs in to the IM server. Every one of these requests goes
 * through LoginModel with this presenter as its listener. Because they all share the same onStart,
 * onSuccess and onError, any onSuccess call, whichever request causes it, runs the post-login
 * steps. isLoging is set when a login starts and cleared on success or error, so callers can tell
 * whether a login is under way.
 */
public class LoginPresenter implements BaseListener, CityListener, OnGetServiceUrlListener {

    private LoginView loginView;
    private LoginModel loginModel;
    /**
     * This public flag is true from loginByAccount or loginByPhone until onSuccess or onError;
     * onFail leaves it set.
     */
    public boolean isLoging = false;


    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
        this.loginModel = new LoginModelImpl();
    }

    public void loginByAccount(String account, String mobPassword, int DevicePlantform, int ApplicationType, String AreaCode) {
        isLoging = true;
        loginModel.loginByAccount(account, mobPassword, DevicePlantform, ApplicationType, AreaCode,this);
    }

    public void loginByPhone(String phone, String mobileSig, int DevicePlantform, int ApplicationType, String AreaCode) {
        isLoging = true;
        loginModel.loginByPhone(phone, mobileSig, DevicePlantform, ApplicationType, AreaCode, this);
    }

    public void getServiceURL() {
        loginModel.getServiceURL(Constant.deviceType_ANDROID, "", "", this);
    }

    public void getAppInvitationMessage() {
        // The filter is an SQL-style condition matching settings whose AnteroomKey contains any of
        // three substrings; the spaces at the fragment edges keep the joined clauses apart.
        loginModel.getAppInvitationMessage(" AnteroomKey like '%InvitationMessage%' or " +
                "  AnteroomKey like '%AppInvitationWXMessage%' or " +
                " AnteroomKey like '%AppDownLoadUrl%' ", this);
    }

    public void getDictionariesByConditions() {
        loginModel.getDictionariesByConditions(this);
    }

    public void getCitiesAndHotCities() {
        loginModel.getCitiesAndHotCities(this);
    }

    public void getInternationalAreaCodeByConditions() {
        loginModel.getInternationalAreaCodeByConditions(this);
    }
    public void loginToIMServer()
    {
        // GlobalData must already hold the logged-in user, since the IM user id and signature are
        // read from it.
        loginModel.loginToIMServer(GlobalData.getInstace().user.getTXUserId(),GlobalData.getInstace().user.getSIG(),this);
    }

    @Override
    public void onStart() {
        loginView.showProgressDialog();
    }

    @Override
    public void onSuccess() {
        // The steps run in order: the flag clears, the global helper resets, the message service
        // connects, and only then is the view told of success.
        isLoging = false;
        GlobalHelper.getInstance().reset();
        RMessageService.getInstance().connectService();
        loginView.loginOnSuccess();
    }

    @Override
    public void onError(String error) {
        isLoging = false;
        loginView.hideProgressDialog();
        // The toast joins the localized login-failed text and the error with a colon, after the
        // dialog has been hidden.
        loginView.showToast(MyApplication.getInstance().getString(R.string.login_failed) + ":" + error);
    }

    @Override
    public void onFail() {
        loginView.onFile();
    }

    @Override
    public void onFinish() {
        loginView.hideProgressDialog();
    }

    @Override
    public void onGetCityListListener(ArrayList<ProvinceInfo> provinceInfos) {
        loginView.getCityListSuccess();
    }

    /**
     * A service URL success needs no action in this presenter.
     */
    @Override
    public void OnGetServiceUrlSuccess() {
    }
}
