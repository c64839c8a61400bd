/*
 * Sends a condition string to a GetDistrictModelImpl and relays the list it returns, through
 * onGetDistrictList, to the view's onGetDistrictSuccess. No user token or id is added to the
 * request.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.project.BaseCityModuleInfo;
import com.cytenor.anterroom.contacts.Listener.DistrictListener;
import com.cytenor.anterroom.contacts.View.GetDistrictView;
import com.cytenor.anterroom.contacts.model.GetDistrictModel;
import com.cytenor.anterroom.contacts.model.GetDistrictModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Looks up the cities/districts matching a condition for the address editor.
 */
public class GetDistrictPresenter extends BasePresenter implements DistrictListener {
    private GetDistrictView getDistrictView;
    private GetDistrictModel getDistrictModel;

    public GetDistrictPresenter(GetDistrictView getDistrictView) {
        super(getDistrictView);
        this.getDistrictView = getDistrictView;
        this.getDistrictModel = new GetDistrictModelImpl();
    }

    public void getCitiesByConditions(String conditions) {
        // The conditions string goes to the model as given; the presenter neither checks nor
        // builds it.
        getDistrictModel.getCitiesByConditions(conditions, this);
    }

    @Override
    public void onGetDistrictList(ArrayList<BaseCityModuleInfo> baseCityModuleInfos) {
        // The list reference is passed on unchanged, so the view receives the same object the
        // model delivered.
        getDistrictView.onGetDistrictSuccess(baseCityModuleInfos);
    }
}
