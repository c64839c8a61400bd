/*
 * Sends a quit request for a company id, with the GlobalData user's token and id, to a
 * CompanyModelImpl. It passes the CompanyInfo the model hands back to the view's
 * quitCompanySuccess.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnQuitCompanyListener;
import com.cytenor.anterroom.contacts.View.QuitCompanyView;
import com.cytenor.anterroom.contacts.model.CompanyModel;
import com.cytenor.anterroom.contacts.model.CompanyModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Takes the user out of a company.
 */
public class QuitCompanyPresent extends BasePresenter implements OnQuitCompanyListener {
    private QuitCompanyView quitCompanyView;
    private CompanyModel companyModel;

    public QuitCompanyPresent(QuitCompanyView quitCompanyView) {
        super(quitCompanyView);
        this.quitCompanyView = quitCompanyView;
        this.companyModel = new CompanyModelImpl();
    }

    public void QuitCompany(String companyId, CompanyInfo companyInfo) {
        // Both the id and the CompanyInfo go to the model; the presenter does not check that they
        // refer to the same company.
        companyModel.quitCompany(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                companyId, companyInfo, this);
    }

    @Override
    public void onQuitCompanyInfoSuccess(CompanyInfo companyInfo) {
        quitCompanyView.quitCompanySuccess(companyInfo);
    }
}
