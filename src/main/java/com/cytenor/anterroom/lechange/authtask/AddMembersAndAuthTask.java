/*
 * Grants each chosen member access to the channels of a project's cameras, acting through a
 * manager account. The caller sets manager, friendInfos and projectId, then calls managerLogin,
 * and each later step starts from the previous step's callback. The manager's stored token is
 * reused or renewed in getProjectCameraTokenSuccess. roleAndAuth then finds the role named after
 * projectId and saves its roleId. getDeviceList and getProjectCamerSuccess collect the matching
 * channels, and setUserAuthTager_pre runs memberLogin for every member on every channel.
 * memberLogin makes sure the member can log in, then setUserAuthTager grants access with the
 * manager token and records the returned auth id through ProjectCameraPresenter.
 */
package com.cytenor.anterroom.lechange.authtask;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraToken;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectCameraService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.business.entity.RoleInfo;
import com.cytenor.anterroom.lechange.presenter.ProjectCameraPresenter;
import com.cytenor.anterroom.lechange.view.ProjectCameraView;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AddMembersAndAuthTask implements ProjectCameraView{
    private MemberInfo manager;
    /**
     * Members to authorise; with the empty default, setUserAuthTager_pre does nothing.
     */
    private List<? extends UserInfo> friendInfos = new ArrayList<>();
    /**
     * Token used for every Business call in the chain. It is empty until
     * getProjectCameraTokenSuccess assigns it, so roleAndAuth and the later steps depend on that
     * step running first.
     */
    private String managerToken = "";
    /**
     * Set by roleAndAuth from the role whose name equals projectId; memberLogin passes it on to
     * setUserAuthTager.
     */
    private long roleId;
    private ProjectCameraPresenter projectCameraPresenter;
    /**
     * Cameras from the last getProjectCameraByConditions result, matched against channels by
     * device code.
     */
    private List<ProjectCamera> mProjectCameras;
    /**
     * Besides scoping the camera query and the share records, this is the role name roleAndAuth
     * looks for.
     */
    private String projectId = "";

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public AddMembersAndAuthTask(){
        // The presenter reports back through this object's ProjectCameraView methods.
        projectCameraPresenter = new ProjectCameraPresenter(this);
    }

    public void managerLogin(){
        // Without a manager nothing is queried, and no later step of the chain starts.
        if(manager != null){
            projectCameraPresenter.getProjectCameraManagerByConditions(manager.getUserId(),"");
        }
    }

    public void memberLogin(final String cameraId, final UserInfo friend, final long channelId, final String deviceId){
        // The member id depends on the concrete type: FriendInfo gives its contact id,
        // DepartmentMemberInfo and ExternalContactInfo give their user id, and any other type
        // leaves it empty.
        String id = "";
        if(friend instanceof FriendInfo){
            id = ((FriendInfo) friend).getContactId();
        }else if(friend instanceof DepartmentMemberInfo){
            id = ((DepartmentMemberInfo) friend).getUserId();
        }else if(friend instanceof ExternalContactInfo){
            id = ((ExternalContactInfo) friend).getUserId();
        }
        try {
            // The id goes into a raw condition string, so each single quote is doubled (O'Neil
            // becomes O''Neil). The query itself is sent with the app user's token and id.
            RPJProjectCameraService.getInstance().getProjectCameraManagerByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "pcm.userId = '" + String.valueOf(id).replace("'", "''") + "'", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<ProjectCameraToken>>() {
                    }.getType();
                    // content is cast to String and parsed as a JSON array of ProjectCameraToken;
                    // only the first entry is read.
                    String strings = (String) content;
                    ArrayList<ProjectCameraToken> projectCameraTokens = gson.fromJson(strings, listType);
                    long managerTokenDate = 0;
                    // This local shadows the managerToken field, so the member's stored token is
                    // never used for the grant; setUserAuthTager reads the field.
                    String managerToken = "";
                    // With no stored entry the date stays 0, so the age equals the current epoch
                    // milliseconds, far above 172,800,000 ms (48 hours), and the login branch
                    // runs.
                    if(projectCameraTokens != null && projectCameraTokens.size()>0){
                        managerTokenDate = Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
                        managerToken = projectCameraTokens.get(0).getManagerToken();
                    }
                    // a stored token younger than 48 hours is reused, otherwise log in again
                    if (System.currentTimeMillis() - managerTokenDate < 48 * 60 * 60 * 1000) {
                        setUserAuthTager(cameraId,roleId,friend,channelId,deviceId);
                    } else {
                        // what 0 carries the member's new token in msg.obj; what 1 leads to
                        // binding; other values end the chain for this member.
                        Business.getInstance().userlogin(friend.getRegisterMobilePhone(), new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                switch (msg.what){
                                    case 0:
                                        String userId = "";
                                        if(friend instanceof FriendInfo){
                                            userId = ((FriendInfo) friend).getContactId();
                                        }else if(friend instanceof DepartmentMemberInfo){
                                            userId = ((DepartmentMemberInfo) friend).getUserId();
                                        }else if(friend instanceof ExternalContactInfo){
                                            userId = ((ExternalContactInfo) friend).getUserId();
                                        }
                                        // Saves the member's new token with the current date
                                        // through the presenter, then grants access.
                                        projectCameraPresenter.setProjectCameraManager(userId,(String)msg.obj, Utils.getSaveCurrentDate());
                                        setUserAuthTager(cameraId,roleId,friend,channelId,deviceId);
                                        break;
                                    case 1:
                                        // account not bound yet: bind it, then retry the login
                                        Business.getInstance().userBindNoSms(friend.getRegisterMobilePhone(), new Handler(){
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                if (msg.what == 0)
                                                {
                                                    // A successful bind restarts memberLogin from the
                                                    // token query.
                                                    memberLogin(cameraId,friend,channelId,deviceId);
                                                }
                                                else {
                                                    String resp = (String) msg.obj;
                                                }
                                            }
                                        });
                                        break;
                                    default:
                                        String resp = (String) msg.obj;
                                        break;
                                }
                            }
                        });
                    }
                }

                @Override
                public void onServiceError(String method, int rc, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void setUserAuthTager(final String cameraId, long roleId, final UserInfo friend, long channelId, String deviceId){
        // Grants with the manager token, the passed roleId, the channel index as text (3 becomes
        // "3"), the device code and the member's phone.
        Business.getInstance().setUserAuthTager(managerToken, roleId, channelId + "", deviceId, friend.getRegisterMobilePhone(), new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0)
                {
                    // On success msg.obj holds the auth id, unboxed here to long; other results
                    // record nothing.
                    long authId = (long) msg.obj;
                    String id = "";
                    if(friend instanceof FriendInfo){
                        id = ((FriendInfo) friend).getContactId();
                    }else if(friend instanceof DepartmentMemberInfo){
                        id = ((DepartmentMemberInfo) friend).getUserId();
                    }else if(friend instanceof ExternalContactInfo){
                        id = ((ExternalContactInfo) friend).getUserId();
                    }
                    // Records the grant for this project and camera with the member's id, phone
                    // and the auth id.
                    projectCameraPresenter.addProjectCameraShared(projectId,cameraId,id,friend.getRegisterMobilePhone(),authId);
                }
            }
        });
    }

    public void setUserAuthTager_pre(String cameraId,long channelId,String deviceId) {
        // Calls fan out: memberLogin runs once per member, and getProjectCamerSuccess calls this
        // once per channel, so 2 channels and 3 members give 6 logins.
        if(friendInfos.size() > 0){
            for(UserInfo userInfo:friendInfos){
                memberLogin(cameraId,userInfo,channelId,deviceId);
            }
        }
    }

    public MemberInfo getManager() {
        return manager;
    }

    public void setManager(MemberInfo manager) {
        this.manager = manager;
    }

    public List<? extends UserInfo> getFriendInfos() {
        return friendInfos;
    }

    public void setFriendInfos(List<? extends UserInfo> friendInfos) {
        this.friendInfos = friendInfos;
    }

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

    @Override
    public void getProjectCamerSuccess(List<ProjectCamera> projectCameras) {
        mProjectCameras = projectCameras;
        if(mProjectCameras != null && mProjectCameras.size() > 0) {
            // Channels are listed with the manager token, so only channels visible to the manager
            // can match.
            Business.getInstance().getChannelList(managerToken, new Handler() {
                @SuppressWarnings("unchecked")
                @Override
                public void handleMessage(Message msg) {
                    List<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();
                    Business.RetObject retObject = (Business.RetObject) msg.obj;
                    if (msg.what == 0) {
                        List<ChannelInfo> cs = (List<ChannelInfo>) retObject.resp;
                        // Only the first matching channel per camera is kept, stamped with the
                        // camera id and projectId; an empty or failed result grants nothing.
                        for (ProjectCamera projectCamera : mProjectCameras) {
                            for (ChannelInfo c : cs) {
                                if (projectCamera.getDeviceCode().equals(c.getDeviceCode())) {
                                    c.setCameraId(projectCamera.getId());
                                    c.setProjectId(projectId);
                                    mChannelInfoList.add(c);
                                    break;
                                }
                            }
                        }

                        if (mChannelInfoList != null && mChannelInfoList.size() > 0) {
                            for(ChannelInfo channelInfo:mChannelInfoList){
                                // The channel's index becomes the channel id and its device code
                                // the device id in each grant.
                                setUserAuthTager_pre(channelInfo.getCameraId(),channelInfo.getIndex(),channelInfo.getDeviceCode());
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void getProjectCameraTokenSuccess(List<ProjectCameraToken> projectCameraTokens) {
        long managerTokenDate = 0;
        String managerToken = "";
        // Only the first stored entry counts; with none, the date stays 0 and the token always
        // counts as older than 48 hours.
        if(projectCameraTokens != null && projectCameraTokens.size()>0){
            managerTokenDate = Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
            managerToken = projectCameraTokens.get(0).getManagerToken();
        }
        // a stored token younger than 48 hours is reused, otherwise log in again
        if(System.currentTimeMillis() - managerTokenDate < 48*60*60*1000){
            // The field must be assigned before roleAndAuth, which reads it.
            this.managerToken = managerToken;
            roleAndAuth();
        }else{
            Business.getInstance().userlogin(manager.getRegisterMobilePhone(), new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what){
                        case 0:
                            // The fresh token replaces the field and is saved with the current
                            // date before roleAndAuth starts.
                            AddMembersAndAuthTask.this.managerToken = (String)msg.obj;
                            projectCameraPresenter.setProjectCameraManager(manager.getUserId(), AddMembersAndAuthTask.this.managerToken, Utils.getSaveCurrentDate());
                            roleAndAuth();
                            break;
                        case 1:
                            break;
                        default:
                            String resp = (String) msg.obj;
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void addManagerShareSuccess() {

    }

    /**
     * Returns the first role whose name equals projectId, or null for a null or empty list or when
     * no role matches.
     */
    public RoleInfo hasRoleInfo(List<RoleInfo> roleInfoList){
        if(roleInfoList != null && roleInfoList.size()>0){
            for (RoleInfo roleInfo:roleInfoList){
                if(roleInfo.getRoleName().equals(projectId)){
                    return roleInfo;
                }
            }
        }
        return null;
    }

    public void roleAndAuth(){
        Business.getInstance().roleList(managerToken, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // what 0 carries a JSON array of RoleInfo in msg.obj; other values, or no matching
                // role, stop the chain without any callback.
                switch (msg.what) {
                    case 0:
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<RoleInfo>>() {
                        }.getType();
                        String strings = (String) msg.obj;
                        List<RoleInfo> roleInfoList = gson.fromJson(strings, listType);
                        RoleInfo roleInfo = hasRoleInfo(roleInfoList);
                        if(roleInfo != null){
                            // Role ids arrive as strings; parseLong throws on text that is not a
                            // number.
                            roleId = Long.parseLong(roleInfo.getRoleId());
                            // roleId must be set before this, since the grants that follow from
                            // getDeviceList read it.
                            getDeviceList();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void getDeviceList(){
        // Queries with the manager's user id; the result arrives in getProjectCamerSuccess.
        projectCameraPresenter.getProjectCameraByConditions(manager.getUserId(),projectId,"");
    }


}
