/*
 * Requests a company's external contacts for the signed-in user and passes the returned list to
 * the view. The request reads the token and user id from the GlobalData user and sends them to the
 * model with the company id and conditions string. The model is created in the constructor, and
 * this presenter is registered as the listener whose success callback forwards the list.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetExternalContactsListener;
import com.cytenor.anterroom.enterprise.model.GetExternalContactsModel;
import com.cytenor.anterroom.enterprise.model.GetExternalContactsModelImpl;
import com.cytenor.anterroom.enterprise.view.GetExternalContactsView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

public class GetExternalContactsPresenter extends BasePresenter implements GetExternalContactsListener {

    private GetExternalContactsView getExternalContactsView;
    private GetExternalContactsModel getExternalContactsModel;

    public GetExternalContactsPresenter(GetExternalContactsView getExternalContactsView) {
        super(getExternalContactsView);
        this.getExternalContactsView = getExternalContactsView;
        getExternalContactsModel = new GetExternalContactsModelImpl();
    }

    /**
     * GlobalData's user must be set before this runs, since its token and id are read on each
     * call; companyId and conditions pass through unchanged.
     */
    public void getExternalContacts(String companyId, String conditions)
    {
        getExternalContactsModel.getExternalContacts(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), companyId, conditions, this);
    }

    @Override
    public void getExternalContactsOnSuccess(ArrayList<ExternalContactInfo> externalContactInfos) {
        getExternalContactsView.getExternalContactsOnSuccess(externalContactInfos);
    }
}
