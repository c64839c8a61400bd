/*
 * Passes a company lookup by free-form conditions to CompanyModel and relays the result to
 * MainView. Only the single-company success and the error callback reach the view; start, finish,
 * success and fail are ignored.
 */
package com.cytenor.anterroom.main.presenter;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.contacts.model.CompanyModel;
import com.cytenor.anterroom.contacts.model.CompanyModelImpl;
import com.cytenor.anterroom.main.listener.OnGetCompanyInfoListener;
import com.cytenor.anterroom.main.view.MainView;

public class GetCompanyInfoPresenter implements OnGetCompanyInfoListener {

    private MainView mainView;
    private CompanyModel companyModel;

    public GetCompanyInfoPresenter(MainView mainView) {
        this.mainView = mainView;
        this.companyModel = new CompanyModelImpl();
    }

    public void getCompaniesByConditions(String token, String userId, String conditions){
        companyModel.getCompaniesByConditions(token, userId, conditions, this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
        mainView.onGetCompanyInfoSuccess(companyInfo);
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String error) {
        // The error text is dropped here; the view only learns that the lookup failed.
        mainView.GetCompanyInfoError();
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onFinish() {

    }
}
