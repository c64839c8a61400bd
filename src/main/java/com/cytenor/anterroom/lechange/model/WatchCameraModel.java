/*
 * Declares the two watch-session calls: start reports one camera log record to its listener, and
 * end takes that record's id to close the session.
 */
package com.cytenor.anterroom.lechange.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraLogListener;

public interface WatchCameraModel
{
    public void startWatchCamera(String token, String userId, String projectId, String cameraId, final GetProjectCameraLogListener getProjectCameraLogListener);
    public void endWatchCamera(String token, String userId, String projectId, String cameraId, String projectCameraLogId, BaseListener baseListener);
}
