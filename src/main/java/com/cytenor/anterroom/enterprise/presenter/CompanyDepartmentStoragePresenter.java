/*
 * Loads the child folders of one department and passes them to the storage view.
 * getDepartmentChildList sends the request with the current user's credentials and registers this
 * presenter as the callback. onGetDepartmentFolderListener then forwards the list untouched.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.CompanyDepartmentStorageListner;
import com.cytenor.anterroom.enterprise.view.CompanyDepartmentStorageView;
import com.cytenor.anterroom.mine.model.StorageModel;
import com.cytenor.anterroom.mine.model.StorageModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.ArrayList;

public class CompanyDepartmentStoragePresenter extends BasePresenter implements CompanyDepartmentStorageListner {
    private CompanyDepartmentStorageView storageView;
    private StorageModel storageModel;

    public CompanyDepartmentStoragePresenter(CompanyDepartmentStorageView storageView) {
        super(storageView);
        this.storageView = storageView;
        storageModel = new StorageModelImpl();
    }

    /**
     * Both ids go to the model as given, while the token and user id come from GlobalData when the
     * call is made.
     */
    public void getDepartmentChildList(String companyId, String departmentId) {
        storageModel.getDepartmentChildList(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), companyId, departmentId, this);
    }


    /**
     * The same list instance the model supplied reaches the view, and nothing here copies or
     * filters it.
     */
    @Override
    public void onGetDepartmentFolderListener(ArrayList<BaseInfo> folderInfoArrayList) {
        storageView.onGetDepartmentFolderSuccess(folderInfoArrayList);
    }

}
