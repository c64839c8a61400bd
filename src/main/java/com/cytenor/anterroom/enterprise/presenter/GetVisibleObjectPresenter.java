/*
 * Fetches the signed-in user's project libraries for a company and passes them to the view as
 * visible objects. The request goes through a ProjectLibModel from the contacts package, created
 * in the constructor, with the GlobalData token and user id. This presenter is the listener, and
 * onGetProjectListListener forwards the list to getVisibleObjectSuccess.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.model.ProjectLibModel;
import com.cytenor.anterroom.contacts.model.ProjectLibModelImpl;
import com.cytenor.anterroom.enterprise.listener.OnGetProjectListListener;
import com.cytenor.anterroom.enterprise.view.GetVisibleObjectView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

public class GetVisibleObjectPresenter extends BasePresenter implements OnGetProjectListListener {

    private GetVisibleObjectView getVisibleObjectView;
    private ProjectLibModel projectLibModel;
    public GetVisibleObjectPresenter(GetVisibleObjectView baseView) {
        super(baseView);
        this.getVisibleObjectView=baseView;
        projectLibModel=new ProjectLibModelImpl();
    }
    /**
     * The company id and conditions string are passed to the model unchanged.
     */
    public void getMyProjectlibByConditions(String companyId, String conditions){
        projectLibModel.getMyProjectlibByConditions(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),companyId,conditions,this);
    }

    @Override
    public void onGetProjectListListener( List<ProjectInfo> list) {
        getVisibleObjectView.getVisibleObjectSuccess(list);
    }
}
