/*
 * Fetches a company's folder list and storage info through the storage model and hands each result
 * to the department file view. getCompanyFolderAll starts the request with the current user's
 * token and id. The model then reports back through the two listener callbacks on this same
 * presenter, which pass the results on unchanged.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.CompanyStorageListener;
import com.cytenor.anterroom.enterprise.view.CompanyDepartmentFileView;
import com.cytenor.anterroom.mine.model.StorageModel;
import com.cytenor.anterroom.mine.model.StorageModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

public class CompanyDepartmentFilePresenter extends BasePresenter implements CompanyStorageListener {
    private CompanyDepartmentFileView companyDepartmentFileView;
    private StorageModel storageModel;

    public CompanyDepartmentFilePresenter(CompanyDepartmentFileView baseView) {
        super(baseView);
        this.companyDepartmentFileView = baseView;
        storageModel = new StorageModelImpl();
    }

    /**
     * The token and id are read from GlobalData at call time, so a logged-in user must be set
     * before this is called.
     */
    public void getCompanyFolderAll(String companyId) {
        storageModel.getCompanyFolderAll(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), companyId, this);
    }

    @Override
    public void onGetFolderListener(ArrayList<ISuspensionInterface> folderInfoArrayList) {
        companyDepartmentFileView.onGetFolderSuccess(folderInfoArrayList);
    }

    @Override
    public void onGetStorage(StorageInfo storageInfo) {
        companyDepartmentFileView.onGetStorageSuccess(storageInfo);
    }
}
