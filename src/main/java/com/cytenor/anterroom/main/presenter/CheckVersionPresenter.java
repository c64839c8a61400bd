/*
 * Connects a version-check screen to CheckVersionModel. checkVersion passes this presenter as the
 * listener, and the model's callbacks are relayed to CheckVersionView. The progress dialog appears
 * only when a mobile phone number is stored in shared preferences, but onFinish hides it either
 * way.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.listener.OnCheckVersionListener;
import com.cytenor.anterroom.main.model.CheckVersionModel;
import com.cytenor.anterroom.main.model.CheckVsersionModelImpl;
import com.cytenor.anterroom.main.view.CheckVersionView;
import com.cytenor.anterroom.rcommon.RUtils;

public class CheckVersionPresenter implements OnCheckVersionListener {

    private CheckVersionView checkVersionView;
    private CheckVersionModel checkVersionModel;

    public CheckVersionPresenter(CheckVersionView checkVersionView) {
        this.checkVersionView = checkVersionView;
        this.checkVersionModel = new CheckVsersionModelImpl();
    }

    public void checkVersion(String ProductID, int ProductType, int ApkType) {
        checkVersionModel.getLastProductFile(ProductID, ProductType, ApkType, this);
    }

    @Override
    public void onCheckVersionSuccess(int IsForceUpdate, String fileUrl, String Version, String Description) {
        checkVersionView.onCheckVersionSuccess(IsForceUpdate, fileUrl, Version, Description);
    }

    @Override
    public void onStart() {
        // An absent "MobilePhone" entry falls back to the empty default, and in that case no
        // dialog is shown.
        String mStrMobilePhone = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone", "");
        if (!RUtils.isEmpty(mStrMobilePhone))
            checkVersionView.showProgressDialog();
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String error) {
        // Error text is shown as a toast, while onSuccess and onFail take no action.
        checkVersionView.showToast(error);
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onFinish() {
        checkVersionView.hideProgressDialog();
    }
}
