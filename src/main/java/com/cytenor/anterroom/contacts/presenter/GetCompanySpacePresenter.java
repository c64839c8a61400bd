/*
 * Presenter that looks up company spaces by a conditions string through CompanyModelImpl and hands
 * the resulting list to a CompanySpaceView. Any other view handling comes from BasePresenter.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.OnGetCompanySpaceByConditionsListener;
import com.cytenor.anterroom.contacts.View.CompanySpaceView;
import com.cytenor.anterroom.contacts.model.CompanyModel;
import com.cytenor.anterroom.contacts.model.CompanyModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

public class GetCompanySpacePresenter extends BasePresenter implements OnGetCompanySpaceByConditionsListener{

    private CompanySpaceView companySpaceView;
    private CompanyModel companyModel;

    public GetCompanySpacePresenter(CompanySpaceView companySpaceView) {
        super(companySpaceView);
        this.companySpaceView = companySpaceView;
        companyModel = new CompanyModelImpl();
    }

    public void getCompanySpaceByConditions(String conditions){
        // Only the current user's id, read from GlobalData at call time, is sent with the
        // conditions. No token is passed to this model method.
        companyModel.getCompanySpaceByConditions(GlobalData.getInstace().user.getId(),conditions,this);
    }

    /**
     * The list is forwarded as received, so an empty result reaches the view as an empty list.
     */
    @Override
    public void GetCompanySpaceByConditionsSuccess(ArrayList<SpaceInfo> companySpaceList) {
        companySpaceView.getCompanySpaceByConditionsOnSuccess(companySpaceList);
    }
}
