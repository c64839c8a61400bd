/*
 * Creates, lists, reads, updates and deletes news updates for a company module by delegating to
 * CompanyModuleModel with the current user's token and id. Every request passes this presenter as
 * the callback, and the overridden listener methods forward module results to CompanyModuleView.
 * The add, list and update calls each pass the fixed value 3 ahead of the module id. The detail
 * and delete calls address an update by its id alone.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.CompanyModuleListener;
import com.cytenor.anterroom.enterprise.model.CompanyModuleModel;
import com.cytenor.anterroom.enterprise.model.CompanyModuleModelImpl;
import com.cytenor.anterroom.enterprise.view.CompanyModuleView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompanyModulePresenter extends BasePresenter implements CompanyModuleListener {
    private CompanyModuleModel companyModuleModel = new CompanyModuleModelImpl();
    private CompanyModuleView companyModuleView;

    /**
     * The model is created with the field, so it exists before the constructor body runs, and only
     * the view reference is set here.
     */
    public CompanyModulePresenter(CompanyModuleView companyModuleView) {
        super(companyModuleView);
        this.companyModuleView = companyModuleView;
    }

    /**
     * 添加动态
     *
     * @param moduleId
     * @param newsUpdate
     * @param targetList
     */
    public void addNewsUpdate(int moduleId, JSONObject newsUpdate, JSONArray targetList, JSONArray newAttachFiles) {
        // The target list and attachment array go through unchanged, so the caller must build
        // their JSON shape.
        companyModuleModel.addNewsUpdate(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), 3, moduleId, newsUpdate, targetList, newAttachFiles, this);
    }

    /**
     * 获取动态详情和回复列表
     *
     * @param id
     * @param option
     */
    public void getNewsUpdateWithDetailAndLog(String id, JSONObject option) {
        // option is passed through to the model without being read here.
        companyModuleModel.getNewsUpdateWithDetailAndLog(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                id, option, this);
    }

    /**
     * 获取动态列表
     */
    public void getNewsUpdateWithPostList(int moduleId, JSONObject option) {
        companyModuleModel.getNewsUpdateWithPostList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                3, moduleId, option, this);
    }

    /**
     * 删除动态
     *
     * @param id
     */
    public void deleteNewsUpdate(String id) {
        companyModuleModel.deleteNewsUpdate(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                id, this);
    }

    /**
     * 更新动态
     *
     * @param moduleId
     * @param id
     * @param newsUpdate
     * @param targetList
     * @param newAttachFiles
     * @param deleteAttachFileIdList
     * @param updateSignSourceInfo
     */
    public void updateNewsUpdate(int moduleId, String id, JSONObject newsUpdate, JSONArray targetList, JSONArray newAttachFiles, JSONArray deleteAttachFileIdList,
                                 JSONArray updateSignSourceInfo) {
        // New attachments and the ids of attachments to delete are sent together in one model
        // call, alongside the sign source info array.
        companyModuleModel.updateNewsUpdate(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), 3, moduleId, id, newsUpdate, targetList, newAttachFiles, deleteAttachFileIdList, updateSignSourceInfo, this);
    }

    @Override
    public void modifyCompanyModuleListener(BaseCompanyModuleInfo companyModuleInfo) {
        companyModuleView.modifyCompanyModuleSuccess(companyModuleInfo);
    }

    @Override
    public void addCompanyModuleListener(BaseCompanyModuleInfo companyModuleInfo) {
        companyModuleView.addCompanyModuleSuccess(companyModuleInfo);
    }

    @Override
    public void getSignleCompanyModuleListener(BaseCompanyModuleInfo companyModuleInfo) {
        companyModuleView.getSignleCompanyModuleSuccess(companyModuleInfo);
    }

    /**
     * The list from the model reaches the view as the same reference.
     */
    @Override
    public void getCompanyModulesListener(List<BaseCompanyModuleInfo> companyModuleInfo) {
        companyModuleView.getCompanyModulesSuccess(companyModuleInfo);
    }

    /**
     * Deletion carries no payload, so the view only learns that the request finished.
     */
    @Override
    public void deleteCompanyModuleListener() {
        companyModuleView.deleteCompanyModulesSuccess();
    }
}
