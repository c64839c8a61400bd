/*
 * Revokes a removed set of project members' camera authorizations. It first gets a manager token,
 * which is reused if it is under two days old and otherwise fetched by logging in again. It then
 * loads the project's cameras and matches them to the manager's channel list. For each matched
 * channel it reads the shared-authorization records, revokes those belonging to the given members,
 * and deletes the matching database rows. Before calling managerLogin, set the project id, manager
 * and member list through the setters, because every later step reads these fields. Each step
 * starts the next from an asynchronous callback.
 */
package com.cytenor.anterroom.lechange.authtask;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraSharedInfo;
import com.cytenor.anterroom.common.data.project.ProjectCameraToken;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectCameraService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.presenter.ProjectCameraPresenter;
import com.cytenor.anterroom.lechange.view.ProjectCameraView;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 项目成员被删除后处理
 * 1.管理员登录
 * 2.获取通道列表
 * 3.通道列表关联项目Id
 * 4.获取实体摄像头，所要取消的成员对这些摄像头的授权信息
 * 5.根据成员Id取消对摄像头的授权
 */

public class RemoveMemberAndAuthTask implements ProjectCameraView {

    /**
     * Stamped onto each matched channel and passed to the database delete, so it must be set
     * before the chain starts.
     */
    private String projectId = "";
    private MemberInfo manager; //管理员
    private List<MemberInfo> memberInfos = new ArrayList<>(); //成员列表
    /**
     * Empty until a token is reused or obtained by login, and used for both the channel-list call
     * and each revocation call.
     */
    private String managerToken = "";

    /**
     * Holds the latest camera list so the channel-list callback can match channels against it.
     */
    private List<ProjectCamera> mProjectCameras; //实体摄像头列表
    private List<MemberInfo> authMemberInfos = new ArrayList<>(); //需要取消授权的所有成员列表
    /**
     * The presenter is built with this object as its view, so its results come back through the
     * view callbacks implemented below.
     */
    private ProjectCameraPresenter projectCameraPresenter = new ProjectCameraPresenter(this);


    //管理员登录
    public void managerLogin(){
        // With no manager set, nothing happens and the rest of the chain never starts.
        if (manager != null) {
            projectCameraPresenter.getProjectCameraManagerByConditions(manager.getUserId(), "");
        }
    }

    //管理员登录成功后
    public void userAuthList(){
        getDeviceList();
    }

    //获取摄像头列表
    public void getDeviceList(){
        // Needs a non-null manager. This is guaranteed when the call is reached through
        // managerLogin, but not when getDeviceList or userAuthList is called directly.
        projectCameraPresenter.getProjectCameraByConditions(manager.getUserId(), projectId, "");
    }

    /**
     * The view's UI callbacks are left empty because this task shows no interface.
     */
    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void hideProgressDialog() {

    }

    @Override
    public void onFile() {

    }

    //ProjectCameraTokenSuccess(获取管理员TOKEN)
    @Override
    public void getProjectCameraTokenSuccess(List<ProjectCameraToken> projectCameraTokens) {
        // Only the first token record is read. With a null or empty list the date stays 0, so the
        // elapsed time equals the current time, which is far above 172800000 ms (48 hours), and a
        // fresh login is forced.
        long tokenCreateDate = 0;
        String token = "";
        if (projectCameraTokens != null && projectCameraTokens.size() > 0) {
            tokenCreateDate = Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
            token = projectCameraTokens.get(0).getManagerToken();
        }
        // 管理员TOKEN有效期为两天
        if ((System.currentTimeMillis() - tokenCreateDate) < 172800000L) {
            // Example: for a token saved one day ago, the elapsed time is about 86400000 ms, which
            // is under the limit, so the stored token is reused without logging in.
            managerToken = token;
            userAuthList();
        } else {
            // Logs in with the manager's registered phone number; the result comes back on this
            // Handler.
            Business.getInstance().userlogin(manager.getRegisterMobilePhone(), new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        // On code 0 the message holds the new token. It is saved together with the
                        // current date, so the next run within two days can reuse it.
                        case 0:
                            managerToken = (String) msg.obj;
                            projectCameraPresenter.setProjectCameraManager(manager.getUserId(), managerToken, Utils.getSaveCurrentDate());
                            userAuthList();
                            break;
                        // Any other result code ends the chain here, with no retry and no report.
                        case 1:
                            break;
                        default:
                            String error = (String) msg.obj;
                            break;
                    }
                }
            });
        }
    }

    //ProjectCameraSuccess
    @Override
    public void getProjectCamerSuccess(List<ProjectCamera> projectCameras) {
        mProjectCameras = projectCameras;
        // With a null or empty camera list, no channel request is made and no authorization is
        // removed.
        if (mProjectCameras != null && mProjectCameras.size() > 0) {
            Business.getInstance().getChannelList(managerToken, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    List<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();

                    Business.RetObject retObject = (Business.RetObject) msg.obj;
                    switch (msg.what) {
                        case 0:
                            // On code 0 the response payload is treated as the manager's list of
                            // channels.
                            List<ChannelInfo> cs = (List<ChannelInfo>) retObject.resp;
                            // For each camera, only the first channel with the same device code is
                            // kept. Example: cameras with devices D1 and D2 against channels D1
                            // and D3 keep a single channel, tagged with the D1 camera's id.
                            for (final ProjectCamera projectCamera : mProjectCameras) {
                                for (final ChannelInfo c : cs) {
                                    if (projectCamera.getDeviceCode().equals(c.getDeviceCode())) {
                                        c.setCameraId(projectCamera.getId());
                                        c.setProjectId(projectId);
                                        mChannelInfoList.add(c);
                                        break;
                                    }
                                }
                            }
                            //遍历通道列表，获取通道授权列表
                            if(mChannelInfoList != null && mChannelInfoList.size() > 0) {
                                for (final ChannelInfo c : mChannelInfoList) {
                                    try {
                                        // This lookup uses the globally logged-in user's token and
                                        // id, not the manager token. Each matched channel gets its
                                        // own independent request.
                                        RPJProjectCameraService.getInstance().getProjectCameraSharedByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), c.getCameraId(), "", new RServiceCallback() {
                                            @Override
                                            public void onServiceStart() {

                                            }

                                            @Override
                                            public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                                            }

                                            @Override
                                            public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                                                // Passes the status code and raw response onward
                                                // unchanged; onMainSuccess then casts the content to
                                                // the JSON string.
                                                return new Object[]{statusCode, result};
                                            }

                                            @Override
                                            public void onMainSuccess(int statusCode, Object content) {
                                                Gson gson = new Gson();
                                                Type listType = new TypeToken<ArrayList<ProjectCameraSharedInfo>>() {
                                                }.getType();
                                                // The response is parsed as a JSON array of
                                                // shared-authorization records.
                                                ArrayList<ProjectCameraSharedInfo> projectCameraSharedInfos = gson.fromJson((String) content, listType);
                                                // This local list is filled per camera and passed to
                                                // the database delete. The presenter delete runs
                                                // even when the list is empty, for example when
                                                // memberInfos holds no matching user.
                                                List<MemberInfo> authMemberInfos = new ArrayList<>();
                                                //删除授权信息
                                                for (ProjectCameraSharedInfo projectCameraSharedInfo : projectCameraSharedInfos){
                                                    // Only users found in memberInfos, matched by userId
                                                    // (first match only), have their shared record
                                                    // revoked remotely and are passed to the database
                                                    // delete. The revocation call returns before it
                                                    // finishes.
                                                    for (MemberInfo m: memberInfos){
                                                        if (m.getUserId().equals(projectCameraSharedInfo.getUserId())){
                                                            deleteUserAuthTager(projectCameraSharedInfo.getAuthId() + "");
                                                            authMemberInfos.add(m);
                                                            break;
                                                        }
                                                    }
                                                }
                                                //删除该摄像头授权的数据库中数据
                                                projectCameraPresenter.deleteProjectCameraShared(projectId, c.getCameraId(), authMemberInfos);

                                            }

                                            @Override
                                            public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {

                                            }

                                            @Override
                                            public void onFinish() {

                                            }
                                        });
                                    } catch (JSONException e) {
                                        // A failure to start one camera's request is only printed,
                                        // and the loop moves on to the next channel.
                                        e.printStackTrace();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        // Channel-list result codes 1, 3, 4 and 6 are ignored, so none of the
                        // project's authorizations are removed.
                        case 1:

                            break;
                        case 6:
                        case 4:
                        case 3:
                            break;
                    }
                }
            });
        }
    }

    //删除成员对某个摄像头的授权
    public void deleteUserAuthTager(String authId) {
        // Uses the manager token, and ignores both success and failure, so a failed remote
        // revocation does not stop the database delete that follows.
        Business.getInstance().deleteUserAuthTager(managerToken, authId, new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:

                        break;
                    case 1:

                        break;
                }
            }
        });
    }

    @Override
    public void addManagerShareSuccess() {

    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public MemberInfo getManager() {
        return manager;
    }

    public void setManager(MemberInfo manager) {
        this.manager = manager;
    }

    public List<MemberInfo> getMemberInfos() {
        return memberInfos;
    }

    /**
     * Replaces the default empty list. Members are matched against shared records by userId, so
     * each entry needs a non-null userId.
     */
    public void setMemberInfos(List<MemberInfo> memberInfos) {
        this.memberInfos = memberInfos;
    }
}
