/*
 * Issues two notification-log requests for the signed-in user: one for a count and one that marks
 * entries read. Both go through the same model, and both register this presenter as the listener.
 * The token and user id are read from the GlobalData user at call time, and the count arrives in
 * onGetNotifyMessageLogCountListener, which forwards it to the view.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.GetNotifyMessageLogCountListener;
import com.cytenor.anterroom.enterprise.model.GetNotifyMessageLogModel;
import com.cytenor.anterroom.enterprise.model.GetNotifyMessageLogModelImpl;
import com.cytenor.anterroom.enterprise.view.GetNotifyMessageLogCountView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

public class GetNotifyMessageLogCountPresenter extends BasePresenter implements GetNotifyMessageLogCountListener {

    private GetNotifyMessageLogModel getNotifyMessageLogModel=new GetNotifyMessageLogModelImpl();
    private GetNotifyMessageLogCountView getNotifyMessageLogCountView;
    public GetNotifyMessageLogCountPresenter(GetNotifyMessageLogCountView baseView) {
        super(baseView);
        this.getNotifyMessageLogCountView=baseView;
    }
    public void getNotifyMessageLogCount(String conditions){
        getNotifyMessageLogModel.getNotifyMessageLogCount(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, this);
    }
    /**
     * Uses the same model and listener as the count request; the only callback this class
     * implements is the count one.
     */
    public void setNotifyMessageLogRead(String conditions){
        getNotifyMessageLogModel.setNotifyMessageLogRead(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, this);
    }
    @Override
    public void onGetNotifyMessageLogCountListener( int Count) {
        getNotifyMessageLogCountView.GetNotifyMessageLogCountSuccess(Count);
    }
}
