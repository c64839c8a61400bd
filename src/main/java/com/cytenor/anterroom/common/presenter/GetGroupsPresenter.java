/*
 * Loads the group list and passes the outcome to a GetGroupsView. getGroups picks either the
 * remote model or the local database model and hands both this presenter as their OnListener, so
 * the view gets the same three callbacks whichever source answered.
 */
package com.cytenor.anterroom.common.presenter;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetGroupsModel;
import com.cytenor.anterroom.common.model.GetGroupsModelImpl;
import com.cytenor.anterroom.common.view.GetGroupsView;
import com.cytenor.anterroom.rcommon.db.model.DbGroupModel;

public class GetGroupsPresenter implements OnListener {

    private GetGroupsModel groupsModel;
    private DbGroupModel dbGroupModel;
    private GetGroupsView groupsView;

    public GetGroupsPresenter(GetGroupsView getGroupsView){
        this.groupsModel = new GetGroupsModelImpl();
        this.dbGroupModel = new DbGroupModel();
        this.groupsView = getGroupsView;
    }

    public void getGroups(){
        // With local caching off the remote model is always used. With caching on, the database is
        // read only when no network is available: for example, caching on and offline leads to
        // dbGroupModel.loadAllInfos.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            groupsModel.getGroups(this);
        }else {
            if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())){
                groupsModel.getGroups(this);
            }else {
                dbGroupModel.loadAllInfos(this);
            }
        }
    }

    @Override
    public void onSuccess() {
        // Every callback checks for a null view first, so a result that arrives while no view is
        // held is simply dropped.
        if (groupsView != null)
            groupsView.getGroupsOnSuccess();
    }

    @Override
    public void onError(String errorInfo) {
        if (groupsView != null)
        groupsView.showToast(errorInfo);
    }

    @Override
    public void onFail() {
        if (groupsView != null)
        groupsView.onFile();
    }
}
