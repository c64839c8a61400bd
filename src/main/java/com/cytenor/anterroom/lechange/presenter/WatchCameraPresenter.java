/*
 * Starts and ends camera watch sessions through WatchCameraModeImpl, using the logged-in user's
 * token and id from GlobalData. The presenter passes itself as the listener, so the log record
 * from a start request flows back through getProjectCameraLogListener to the view.
 */
package com.cytenor.anterroom.lechange.presenter;

import com.cytenor.anterroom.common.data.project.ProjectCameraLogInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraLogListener;
import com.cytenor.anterroom.lechange.model.WatchCameraModeImpl;
import com.cytenor.anterroom.lechange.model.WatchCameraModel;
import com.cytenor.anterroom.lechange.view.WatchCameraView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

public class WatchCameraPresenter extends BasePresenter implements GetProjectCameraLogListener{

    private WatchCameraView watchCameraView;
    private WatchCameraModel watchCameraModel;

    public WatchCameraPresenter(WatchCameraView baseView)
    {
        super(baseView);
        watchCameraView = baseView;
        watchCameraModel = new WatchCameraModeImpl();
    }

    /**
     * The view receives the resulting log record, or null, through getProjectCameraLogListener
     * below.
     */
    public void startWatchCamera(String projectId, String cameraId)
    {
        watchCameraModel.startWatchCamera(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId,  cameraId,  this);
    }

    /**
     * The projectCameraLogId argument should be the id of the record that startWatchCamera
     * delivered.
     */
    public void endWatchCamera(String projectId, String cameraId, String projectCameraLogId)
    {
        watchCameraModel.endWatchCamera(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId,  cameraId, projectCameraLogId,  this);
    }

    @Override
    public void getProjectCameraLogListener(ProjectCameraLogInfo projectCameraLogInfo) {
        // The record can be null when the list was empty or the service reported an error, so the
        // view must handle null.
        watchCameraView.getProjectCameraLogSuccess(projectCameraLogInfo);
    }
}
