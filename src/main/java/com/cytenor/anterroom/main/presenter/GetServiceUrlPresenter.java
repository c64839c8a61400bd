/*
 * Asks LoginModelImpl for the service URL as an Android device and relays the outcome to
 * GetServiceUrlView. The progress dialog appears on start only when a phone number is stored in
 * shared preferences. onFinish hides it either way, and errors appear as toasts.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.listener.OnGetServiceUrlListener;
import com.cytenor.anterroom.main.model.LoginModelImpl;
import com.cytenor.anterroom.main.view.GetServiceUrlView;
import com.cytenor.anterroom.rcommon.RUtils;

public class GetServiceUrlPresenter implements OnGetServiceUrlListener {

    private GetServiceUrlView gerServiceUrlView;
    /**
     * This field is typed as the concrete LoginModelImpl, so the presenter is tied to that
     * implementation rather than to the LoginModel interface.
     */
    private LoginModelImpl loginModel;

    public GetServiceUrlPresenter(GetServiceUrlView getServiceUrlView) {
        this.gerServiceUrlView = getServiceUrlView;
        this.loginModel = new LoginModelImpl();
    }

    public void getServiceURL() {
        loginModel.getServiceURL(Constant.deviceType_ANDROID, "", "", this);
    }

    @Override
    public void OnGetServiceUrlSuccess(){gerServiceUrlView.OnGetServiceUrlSuccess();}

    @Override
    public void onStart() {
        // An absent "MobilePhone" entry falls back to the empty default, and then no dialog is
        // shown.
        String mStrMobilePhone = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone", "");
        if (!RUtils.isEmpty(mStrMobilePhone))
        gerServiceUrlView.showProgressDialog();
    }

    @Override
    public void onError(String error) {
        gerServiceUrlView.showToast(error);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void onFinish() {
        gerServiceUrlView.hideProgressDialog();
    }
}
