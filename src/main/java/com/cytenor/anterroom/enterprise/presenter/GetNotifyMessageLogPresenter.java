/*
 * Fetches notification message log entries for the signed-in user and hands them to the view. The
 * request passes the GlobalData token and user id plus a conditions string to the model and
 * registers this presenter as the listener. getNotifyMessageLogSuccess then forwards the list to
 * the view's getNofityMessageLogOnSuccess.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.data.company.NotifyMessageLogInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetNotifyMessageLogListener;
import com.cytenor.anterroom.enterprise.model.GetNotifyMessageLogModel;
import com.cytenor.anterroom.enterprise.model.GetNotifyMessageLogModelImpl;
import com.cytenor.anterroom.enterprise.view.GetNotifyMessageLogView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

public class GetNotifyMessageLogPresenter extends BasePresenter implements GetNotifyMessageLogListener {

    private GetNotifyMessageLogModel getNotifyMessageLogModel=new GetNotifyMessageLogModelImpl();
    private GetNotifyMessageLogView getNotifyMessageLogView;
    public GetNotifyMessageLogPresenter(GetNotifyMessageLogView getNotifyMessageLogView) {
        super(getNotifyMessageLogView);
        this.getNotifyMessageLogView=getNotifyMessageLogView;
    }
    /**
     * The token and user id are read from GlobalData on each call, so the user must be set before
     * this is called.
     */
    public void getNotifyMessageLog(String conditions){
        getNotifyMessageLogModel.getNotifyMessageLog(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, this);
    }
    @Override
    public void getNotifyMessageLogSuccess(List<NotifyMessageLogInfo> list) {
        getNotifyMessageLogView.getNofityMessageLogOnSuccess(list);
    }
}
