/*
 * Loads the data states matching a conditions string, and changes the state of one item identified
 * by sourceType and sourceId, through DataStateModelImpl with the current user's credentials. The
 * presenter is the listener for both requests. The loaded DataStateInfo list goes to
 * DataStateView.getDataStateOnSuccess, and a completed change goes to onModifyStateSuccess.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.DataStateInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.project.listener.OnGetDataStateListener;
import com.cytenor.anterroom.project.listener.OnModifyDataStateListener;
import com.cytenor.anterroom.project.model.DataStateModel;
import com.cytenor.anterroom.project.model.DataStateModelImpl;
import com.cytenor.anterroom.project.view.DataStateView;

import java.util.ArrayList;

public class DataStatePresenter extends BasePresenter implements OnGetDataStateListener , OnModifyDataStateListener {
    private DataStateView dataStateView;
    private DataStateModel dataStateModel;

    public DataStatePresenter(DataStateView dataStateView)
    {
        super(dataStateView);
        this.dataStateView = dataStateView;
        // The model is created here rather than passed in, so each presenter instance owns its own
        // DataStateModelImpl.
        this.dataStateModel = new DataStateModelImpl();
    }

    public void getDataState(String conditions)
    {
        dataStateModel.getDataStateList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),conditions, this);
    }

    public void modifyDataState(int sourceType,String sourceId)
    {
        dataStateModel.modifyDataState(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),sourceType,sourceId, this);
    }

    @Override
    public void getDataStateOnSuccess(ArrayList<DataStateInfo> dataStateInfos) {
        dataStateView.getDataStateOnSuccess(dataStateInfos);
    }

    @Override
    public void modifyDataStateOnSuccess() {
        dataStateView.onModifyStateSuccess();
    }
}
