/*
 * Loads the apps available to the signed-in user, a company's app groups for a device type, and a
 * project-library remind count, and relays each result to the view. Every request reads the token
 * and user id from the GlobalData user. Each one passes this presenter as the listener to a single
 * model instance. Three callbacks, from two listener interfaces, forward their lists to separate
 * view methods.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.company.UserAppCountInfo;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetUserAppCoutListListener;
import com.cytenor.anterroom.enterprise.listener.GetUserAppsListener;
import com.cytenor.anterroom.enterprise.model.GetUserAppModel;
import com.cytenor.anterroom.enterprise.model.GetUserAppModelImpl;
import com.cytenor.anterroom.enterprise.view.GetUserAppsView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetUserAppsPresenter extends BasePresenter implements GetUserAppsListener,GetUserAppCoutListListener {

    private GetUserAppModel getUserAppModel=new GetUserAppModelImpl();
    private GetUserAppsView getUserAppsView;

    public GetUserAppsPresenter(GetUserAppsView baseView) {
        super(baseView);
        this.getUserAppsView = baseView;
    }

    /**
     * The int type and the id string are passed through unchanged with the conditions.
     */
    public void getUserAppps(int type, String id, String conditions){
        getUserAppModel.getUserApps(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),type,id,conditions,this);
    }
    /**
     * Delegates to the model's getCompanieAppsOfDeviceType; app groups come back through
     * getCompanyAppGroupListener.
     */
    public void getCompanieAppsOfDeviceTypeString(String CompanyId, String conditions){
        getUserAppModel.getCompanieAppsOfDeviceType(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),CompanyId,conditions,this);
    }
    /**
     * Sends the company id and a JSONObject of project-library conditions, and unlike the other
     * two requests takes no conditions string.
     */
    public void getProjectLibRemindCount(String companyId, JSONObject projectLibCtn){
        getUserAppModel.getProjectLibRemindCount(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),companyId,projectLibCtn,this);
    }

    @Override
    public void getUserAppsSuccess(ArrayList<UserAppInfo> list) {
        getUserAppsView.getUserAppsOnSuccess(list);
    }

    @Override
    public void getCompanyAppGroupListener(ArrayList<CompanyAppGroup> companyAppGroup) {
        getUserAppsView.getCompanyAppGroupSuccess(companyAppGroup);
    }

    /**
     * Receives a List rather than an ArrayList and forwards it unchanged to
     * getCompanyUserAppCountSuccess.
     */
    @Override
    public void onGetUserAppCoutListListener(List<UserAppCountInfo> userAppCountInfos) {
        getUserAppsView.getCompanyUserAppCountSuccess(userAppCountInfos);
    }
}
