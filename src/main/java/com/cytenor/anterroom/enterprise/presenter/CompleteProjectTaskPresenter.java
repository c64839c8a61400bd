/*
 * Completes a named task node of a project for the current user and tells the flow task view when
 * the model reports success.
 */
package com.cytenor.anterroom.enterprise.presenter;

import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.enterprise.listener.CompleteProjectTaskListener;
import com.cytenor.anterroom.enterprise.model.FlowTaskModel;
import com.cytenor.anterroom.enterprise.model.FlowTaskModelImpl;
import com.cytenor.anterroom.enterprise.view.FlowTaskView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

public class CompleteProjectTaskPresenter extends BasePresenter implements CompleteProjectTaskListener{
    private FlowTaskModel flowTaskModel = new FlowTaskModelImpl();
    private FlowTaskView flowTaskView;

    public CompleteProjectTaskPresenter(FlowTaskView flowTaskView){
        super(flowTaskView);
        this.flowTaskView = flowTaskView;
    }

    /**
     * The token and user id come from GlobalData at call time. When done, the model calls
     * completeProjectTaskSuccess on this presenter, which only notifies the view.
     */
    public void completeProjectTask(String projectId,String taskNodeName){
        flowTaskModel.completepProjectTask(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), projectId, taskNodeName, this);
    }

    @Override
    public void completeProjectTaskSuccess() {
        flowTaskView.completeProjectTaskOnSuccess();
    }
}
