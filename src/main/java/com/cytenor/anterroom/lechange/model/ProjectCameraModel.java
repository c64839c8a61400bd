package com.cytenor.anterroom.lechange.model;

import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraListener;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraSharedListener;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraTokenListener;

import org.json.JSONObject;

/**
 * Description : 和云端交互，增删改查接口
 */

public interface ProjectCameraModel {
    /**
     * 获取我管理的摄像头列表
     */
    public void getProjectCameraByConditions(String token, String tagid, String conditions, final GetProjectCameraListener listener);

    /**
     * 获取某个项目的摄像头列表
     */
    public void getProjectCameraByConditions(String token, String tagid, String projectId, String conditions, final GetProjectCameraListener listener);

    /**
     * 新增或修改摄像头Token
     */
    public void setProjectCameraManager(String token, String tagid, JSONObject row,  final BaseListener listener);

    /**
     * 获取摄像头Token
     */
    public void getProjectCameraManagerByConditions(String token, String tagid, String conditions, final GetProjectCameraTokenListener listener);
    /**
     * 创建摄像头
     */
    public void createProjectCamera(String token, String tagid, String projectId, JSONObject row,  final GetProjectCameraListener listener);

    /**
     * 编辑摄像头信息
     */
    public void modifyProjectCamera(String token, String tagid, String projectId, String projectCameraId, JSONObject row,  final BaseListener listener);
    /**
     * 删除摄像头
     */
    public void deleteProjectCamera (String token, String tagid, String projectId, String cameraId, final BaseListener listener);

    /**
     * 添加项目摄像头的共享人
     */
    public void addProjectCameraShared (String token, String tagid, String projectId, String cameraId, JSONObject entity, final BaseListener listener);

    /**
     * 删除摄像头的共享人
     */
    public void deleteProjectCameraShared(String token, String tagid, String projectId, String cameraId, JSONObject entity, final BaseListener listener);
    /**
     * 获取项目摄像头的共享人
     */
    public void getProjectCameraSharedByConditions(String token, String tagid, String cameraId, String conditions, final GetProjectCameraSharedListener listener);
}
