/*
 * Turns camera lookups, creation, edits, deletion, manager-token updates and sharing changes into
 * requests for ProjectCameraModelImpl. Each request goes out with the logged-in user's token from
 * GlobalData, and all but one also use that user's id. Request bodies are built as org.json
 * objects, and lookups send SQL-like condition strings with quoted values. The presenter registers
 * itself as the listener on every call and forwards results from its three listener methods
 * straight to the view. Only the view and the model are held between calls.
 */
package com.cytenor.anterroom.lechange.presenter;

import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraToken;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraListener;
import com.cytenor.anterroom.lechange.listener.GetProjectCameraTokenListener;
import com.cytenor.anterroom.lechange.model.ProjectCameraModel;
import com.cytenor.anterroom.lechange.model.ProjectCameraModelImpl;
import com.cytenor.anterroom.lechange.view.ProjectCameraView;
import com.cytenor.anterroom.project.presenter.BasePresenter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectCameraPresenter extends BasePresenter implements GetProjectCameraListener, GetProjectCameraTokenListener{

    private ProjectCameraView projectCameraView;
    private ProjectCameraModel projectCameraModel;
    /**
     * The same view object is passed to BasePresenter and also kept here for the listener
     * callbacks.
     */
    public ProjectCameraPresenter(ProjectCameraView baseView)
    {
        super(baseView);
        projectCameraView = baseView;
        projectCameraModel = new ProjectCameraModelImpl();
    }

    public void getProjectCameraByConditions(String DeviceCode)
    {
        // Single quotes are doubled so the value cannot leave the quoted literal
        String safeDeviceCode = DeviceCode == null ? null : DeviceCode.replace("'", "''");
        // For example, the code O'Neil becomes pc.DeviceCode = 'O''Neil' with a trailing space. A
        // null code is joined as the text null, giving 'null'.
        String conditions = "pc.DeviceCode = '"+ safeDeviceCode +"' ";
        projectCameraModel.getProjectCameraByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, this);
    }

    /**
     * Unlike the other calls, this one uses the given userId and projectId rather than the
     * logged-in user's id, and it sends the caller's conditions unchanged.
     */
    public void getProjectCameraByConditions(String userId, String projectId, String conditions)
    {
        projectCameraModel.getProjectCameraByConditions(GlobalData.getInstace().user.getToken(), userId, projectId, conditions, this);
    }

    public void getProjectCameraManagerByConditions(String userId, String conditions)
    {
        // Single quotes are doubled so the value cannot leave the quoted literal
        String safeUserId = userId == null ? null : userId.replace("'", "''");
        // The incoming conditions argument is overwritten, so only userId shapes the filter. The
        // request itself still goes out under the logged-in user's id.
        conditions = "pcm.userId = '" + safeUserId +"'";
        projectCameraModel.getProjectCameraManagerByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, this);
    }

    public void setProjectCameraManager(String userId, String ManagerToken, String ManagerTokenDate)
    {
        JSONObject jsonObject = new JSONObject();
        // If a put throws, the error is printed and the request is still sent with whichever keys
        // were already set.
        try {
            jsonObject.put("UserId", userId);
            jsonObject.put("ManagerToken", ManagerToken);
            jsonObject.put("ManagerTokenDate", ManagerTokenDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectCameraModel.setProjectCameraManager(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), jsonObject, this);
    }

    public void createProjectCamera(String projectId, String Name, String DeviceModel, String DeviceCode, long RoleId, String DeviceSafetyCode)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("Name", Name);
            jsonObject.put("DeviceModel", DeviceModel);
            jsonObject.put("DeviceCode", DeviceCode);
            jsonObject.put("RoleId", RoleId);
            // DeviceBrand is always the constant 1, here and in modifyProjectCamera.
            jsonObject.put("DeviceBrand", 1);
            jsonObject.put("DeviceSafetyCode", DeviceSafetyCode);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        projectCameraModel.createProjectCamera(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, jsonObject, this);
    }

    /**
     * Only Name is sent, through the same model call that the full modifyProjectCamera uses.
     */
    public void modifyProjectCameraName(String projectId, String cameraId, String Name)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", Name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectCameraModel.modifyProjectCamera(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId, cameraId, jsonObject, this);
    }

    public void modifyProjectCamera(String projectId, String cameraId, String Name, String DeviceModel, String DeviceCode, long RoleId)
    {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Name", Name);
            jsonObject.put("DeviceModel", DeviceModel);
            jsonObject.put("DeviceCode", DeviceCode);
            jsonObject.put("RoleId", RoleId);
            jsonObject.put("DeviceBrand", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectCameraModel.modifyProjectCamera(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId, cameraId, jsonObject, this);
    }

    public void deleteProjectCamera(String projectId, String cameraId)
    {
        projectCameraModel.deleteProjectCamera(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId, cameraId, this);
    }

    public void addProjectCameraShared(String projectId, String cameraId, String UserId, String MobilePhone, long AuthId)
    {
        JSONObject jsonObjectRow = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try
        {
            jsonObjectRow.put("UserId", UserId);
            jsonObjectRow.put("MobilePhone", MobilePhone);
            jsonObjectRow.put("AuthId", AuthId);
            jsonArray.put(jsonObjectRow);

            // The row variable is reused as the wrapper, giving
            // {"Rows":[{"UserId":...,"MobilePhone":...,"AuthId":...}]} with exactly one row.
            jsonObjectRow = new JSONObject();
            jsonObjectRow.put("Rows", jsonArray);

        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        projectCameraModel.addProjectCameraShared(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId, cameraId, jsonObjectRow, this);
    }

    public void deleteProjectCameraShared(String projectId, String cameraId, List<MemberInfo> projectCameraAuths)
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try
        {
            // Each member adds one {"UserId":...} row. An empty list sends {"Rows":[]}, and a null
            // list throws a NullPointerException, which the JSONException handler does not catch.
            for(MemberInfo projectCameraAuth : projectCameraAuths)
            {
                jsonObject = new JSONObject();
                jsonObject.put("UserId", projectCameraAuth.getUserId());
                jsonArray.put(jsonObject);
            }
            // The last row object is replaced by the wrapper only after every row has been added
            // to the array.
            jsonObject = new JSONObject();
            jsonObject.put("Rows", jsonArray);
        }catch (JSONException e)
        {
            e.printStackTrace();
        }

        projectCameraModel.deleteProjectCameraShared(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),projectId, cameraId, jsonObject, this);
    }

    /**
     * Lookup results are passed to the view without filtering or copying.
     */
    @Override
    public void GetProjectCameraListener(List<ProjectCamera> projectCameras)
    {
        projectCameraView.getProjectCamerSuccess(projectCameras);
    }

    @Override
    public void getProjectCameraTokenListener(List<ProjectCameraToken> projectCameraTokens)
    {
        projectCameraView.getProjectCameraTokenSuccess(projectCameraTokens);
    }

    /**
     * Any success reported through onSuccess reaches the view as addManagerShareSuccess, whichever
     * request produced it.
     */
    @Override
    public void onSuccess()
    {
        projectCameraView.addManagerShareSuccess();
    }
}
