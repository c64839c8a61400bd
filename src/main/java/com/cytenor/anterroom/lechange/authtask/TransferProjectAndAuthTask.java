/*
 * Hands a project's cameras from the current manager account to another manager and re-grants
 * access to that manager's members, as a chain of asynchronous callbacks.
 * getProjectCameraTokenSuccess gets a token for the current manager, and getProjectCamerSuccess
 * matches the project's cameras against that account's channel list. It then clears the old
 * shares, roles and authorisations with userAuthList and unbinds the devices one at a time. After
 * the last unbind, toManagerLogin gets the new manager's token and binds every device again. When
 * the last bind reply arrives, roleAndAuth finds or creates a role named after projectId and
 * authorises each new member on each channel, with shared state held in the token fields,
 * mChannelInfoList, pendingBinds and roleId.
 */
package com.cytenor.anterroom.lechange.authtask;

import android.os.Handler;
import android.os.Message;

import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraSharedInfo;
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

public class TransferProjectAndAuthTask implements ProjectCameraView {

    /**
     * Used as the project key in every presenter call and also as the role name that hasRoleInfo
     * searches for and addRole creates.
     */
    public String projectId;
    public FriendInfo toManager;
    /**
     * fromMemberInofs is matched against existing share records in userAuthList; toMemberInofs is
     * iterated in setUserAuthTager_pre and must be non-null by then, because size() is called on
     * it without a check.
     */
    public List<MemberInfo> fromMemberInofs;
    public List<MemberInfo> toMemberInofs;
    /**
     * Captured once when the task is built, so a later change to the global user does not reach
     * this field.
     */
    public UserInfo fromManager = GlobalData.getInstace().user;
    /**
     * Both tokens start empty and are filled either from a stored record under two days old or
     * from a fresh login; every Business call on the old side uses fromManagerToken and every call
     * on the new side uses toManagerToken.
     */
    public String fromManagerToken = "";
    public String toManagerToken = "";
    /**
     * Holds only channels whose device code matches a project camera, stamped with that camera's
     * id, project and role; it is replaced on every channel-list reply.
     */
    private ArrayList<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();
    /**
     * Work queue for the one-at-a-time unbind chain; entries are removed from the front as each
     * unbind succeeds, while mChannelInfoList stays whole for the later bind and authorisation
     * steps.
     */
    private ArrayList<ChannelInfo> mChannelInfoListcopy = new ArrayList<ChannelInfo>();
    private ProjectCameraPresenter projectCameraPresenter;
    private List<ProjectCamera> mProjectCameras;
    /**
     * Set by roleAndAuth or addRole before any member authorisation starts; memberLogin callbacks
     * read it later, so it must hold the chosen role by then.
     */
    private long roleId;
    /**
     * Count of bind replies still outstanding; each reply decrements it, and reaching zero starts
     * roleAndAuth exactly once.
     */
    private int pendingBinds;
    private List<MemberInfo> authMemberInfos = new ArrayList<MemberInfo>();


    /**
     * The presenter is given this object as its view, so presenter results come back through the
     * overridden callbacks further down.
     */
    public TransferProjectAndAuthTask(){
        projectCameraPresenter = new ProjectCameraPresenter(this);
    }

    /**
     * Entry point of the whole transfer; does nothing when no global user was present at
     * construction.
     */
    public void fromManagerLogin(){
        if(fromManager != null){
            projectCameraPresenter.getProjectCameraManagerByConditions(fromManager.getId(), "");
        }

    }

    /**
     * Looks up the stored token record for the receiving manager, then either reuses it or logs in
     * (registering first when needed) before binding every matched device to that account.
     */
    public void toManagerLogin(){
        try {
            // The lookup itself uses the app user's own token and id; the condition string selects
            // records whose user id is the receiving manager's contact id.
            RPJProjectCameraService.getInstance().getProjectCameraManagerByConditions(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),"pcm.userId = '" + toManager.getContactId() + "'", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String string) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String string) throws JSONException, UnsupportedEncodingException {
                    // Passes the raw status and body through unchanged so onMainSuccess can parse
                    // the JSON.
                    return new Object[]{statusCode, string};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectCameraToken>>() {}.getType();
                    ArrayList<ProjectCameraToken> projectCameraTokens = gson.fromJson((String) object, type);
                    long tokenCreateDate = 0;
                    String token = "";
                    // With no stored record, tokenCreateDate stays 0 and token stays empty, so the
                    // age test below always fails and a login follows.
                    if(projectCameraTokens != null && projectCameraTokens.size() > 0){
                        tokenCreateDate = Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
                        token = projectCameraTokens.get(0).getManagerToken();
                    }

                    // Token freshness test: 2*24*60*60*1000 = 172,800,000 ms, two days, which fits
                    // in an int. With tokenCreateDate 0 the difference equals the current epoch
                    // milliseconds, far above the limit.
                    if(System.currentTimeMillis() - tokenCreateDate < 2 * 24 * 60 * 60 * 1000){
                        toManagerToken = token;
                        // The counter is set to the full channel count before any bind is issued,
                        // so each reply's decrement lands on the right total; for 3 channels the
                        // third reply brings it to 0.
                        pendingBinds = mChannelInfoList.size();
                        for(ChannelInfo c: mChannelInfoList){
                            bindDevice(c.getDeviceCode());
                            // The share record for the manager is written with -1 as its auth id,
                            // since no per-user authorisation is created for the manager.
                            projectCameraPresenter.addProjectCameraShared(projectId, c.getCameraId(), toManager.getContactId(), toManager.getRegisterMobilePhone(),-1);
                        }
                        // With no channels no bind reply will ever arrive to bring pendingBinds to
                        // zero, so roleAndAuth is called directly.
                        if(mChannelInfoList.isEmpty()) roleAndAuth();
                    }else {
                        if (toManager != null) {
                            //切换前登录
                            Business.getInstance().userlogin(toManager.getRegisterMobilePhone(), new Handler() {
                                @Override
                                public void handleMessage(final Message msg) {
                                    super.handleMessage(msg);
                                    // what 0 is a successful login with the new token in msg.obj;
                                    // what 1 means the phone number has no account yet; any other
                                    // value is shown as an error toast.
                                    if (0 == msg.what) {
                                        toManagerToken = (String) msg.obj;
                                        // Saves the fresh token with the current date, so a later
                                        // lookup within two days can reuse it instead of logging
                                        // in.
                                        projectCameraPresenter.setProjectCameraManager(toManager.getContactId(), toManagerToken, Utils.getSaveCurrentDate());
                                        pendingBinds = mChannelInfoList.size();
                                        for(ChannelInfo c: mChannelInfoList){
                                            bindDevice(c.getDeviceCode());
                                            projectCameraPresenter.addProjectCameraShared(projectId, c.getCameraId(), toManager.getContactId(), toManager.getRegisterMobilePhone(),-1);
                                        }
                                        if(mChannelInfoList.isEmpty()) roleAndAuth();
                                    } else if (1 == msg.what) {
                                        //如果没注册 则先注册
                                        Business.getInstance().userBindNoSms(toManager.getRegisterMobilePhone(), new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                super.handleMessage(msg);
                                                if (msg.what == 0) {
                                                    // After registration succeeds the whole
                                                    // lookup-and-login sequence is run again from the
                                                    // start, which then takes the login path.
                                                    toManagerLogin();
                                                } else {
                                                    String toast = (String) msg.obj;
                                                    AbToastUtil.showToast(MyApplication.getInstance(), toast);
                                                }
                                            }
                                        });
                                    } else {
                                        String toast = (String) msg.obj;
                                        AbToastUtil.showToast(MyApplication.getInstance(), toast);
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void onServiceError(String methodName, int code, String string) {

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

    /**
     * Asks the presenter for the project's cameras for the app user; the reply is handled in
     * getProjectCamerSuccess.
     */
    public void getDeviceList(){
        projectCameraPresenter.getProjectCameraByConditions(GlobalData.getInstace().user.getId(), projectId, "");
    }

    //解绑设备
    public void unBindDevice(ChannelInfo channelInfo) {
        // Unbinds one device with the old manager's token; each success pulls the next channel
        // from mChannelInfoListcopy, so unbinds run strictly one after another.
        Business.getInstance().unBindDevice(fromManagerToken, channelInfo.getDeviceCode(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (0 == msg.what) {
                    // Example: with channels A, B and C, A was removed before the first call;
                    // success on A unbinds B, then C, and success on C finds the queue empty.
                    if (mChannelInfoListcopy.size() > 0) {
                        ChannelInfo channelInfo2 = mChannelInfoListcopy.remove(0);
                        unBindDevice(channelInfo2);
                    }else {
                        // Reached only after the last queued unbind succeeds, which is what hands
                        // control to the receiving manager's side.
                        toManagerLogin();
                    }
                } else {
                    // On failure only a toast is shown and no further unbind or toManagerLogin
                    // call is made, so the chain ends at this device.
                    String toast = ((Business.RetObject) msg.obj).mMsg;
                    AbToastUtil.showToast(MyApplication.getInstance(), "unBindDevice" + toast);
                }
            }
        });
    }

    /**
     * Binds one device to the receiving manager's account; a failure is shown as a toast but still
     * counts toward pendingBinds, so roleAndAuth runs even if some binds failed.
     */
    private void bindDevice(String deviceId){
        Business.getInstance().bindDevice(toManagerToken, deviceId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                if(msg.what != 0){
                    AbToastUtil.showToast(MyApplication.getInstance(), "bindDevice"+retObject.mMsg);
                }
                if(--pendingBinds == 0){
                    roleAndAuth();
                }
            }
        });
    }

    /**
     * 获取角色列表并授权
     */
    public void roleAndAuth(){
        // Fetches the receiving manager's roles and reuses the one named after projectId; only
        // when none matches is addRole called to create it.
        Business.getInstance().roleList(toManagerToken, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<RoleInfo>>() {}.getType();
                        String roles = (String) msg.obj;
                        List<RoleInfo> roleInfos = gson.fromJson(roles, listType);
                        RoleInfo roleInfo = hasRoleInfo(roleInfos);
                        if(roleInfo != null){
                            // The role id arrives as a string in the role list and is parsed to a
                            // long; a non-numeric id would throw here.
                            roleId = Long.parseLong(roleInfo.getRoleId());
                            // For each channel every new member is authorised and the project
                            // camera record is updated to carry the chosen role id.
                            for(ChannelInfo channelInfo : mChannelInfoList){
                                setUserAuthTager_pre(channelInfo);
                                projectCameraPresenter.modifyProjectCamera(projectId,channelInfo.getCameraId(),channelInfo.getDeviceName(),channelInfo.getDeviceModel(),channelInfo.getDeviceCode(),roleId);
                            }
                        }else addRole();
                        break;
                    default:
                        AbToastUtil.showToast(MyApplication.getInstance(), "roleList" + (String) msg.obj);
                        break;
                }
            }
        });
    }

    public void addRole(){
        // Creates the role with the permission list "videoMonitor,configure" and projectId, so a
        // later roleAndAuth call can find it by name.
        Business.getInstance().addRole(toManagerToken, "videoMonitor,configure", projectId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                if(msg.what == 0){
                    // On success the response holds the new role id as a Long; the same
                    // per-channel authorisation as in roleAndAuth follows.
                    roleId = (Long) retObject.resp;
                    for(ChannelInfo channelInfo: mChannelInfoList){
                        setUserAuthTager_pre(channelInfo);
                        projectCameraPresenter.modifyProjectCamera(projectId,channelInfo.getCameraId(),channelInfo.getDeviceName(),channelInfo.getDeviceModel(),channelInfo.getDeviceCode(),roleId);
                    }
                }else{
                    AbToastUtil.showToast(MyApplication.getInstance(), "addRole" + retObject.mMsg);

                }
            }
        });
    }

    /**
     * Fans out one memberLogin per new member for this channel, so 3 channels and 2 members give 6
     * independent request chains.
     */
    public void setUserAuthTager_pre(ChannelInfo channelInfo){
        if(toMemberInofs.size() > 0) {
            for (final MemberInfo m : toMemberInofs) {
                memberLogin(m,channelInfo);
            }
        }
    }

    /**
     * Ensures the member has a usable account before authorisation: a stored token under two days
     * old is taken as proof, otherwise the member is logged in, or registered and then retried.
     */
    public void memberLogin(final MemberInfo m, final ChannelInfo channelInfo){
        try {
            RPJProjectCameraService.getInstance().getProjectCameraManagerByConditions(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(),"pcm.userId = '" + m.getUserId() + "'", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String methodName, String string) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String string) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, string};
                }

                @Override
                public void onMainSuccess(int statusCode, Object object) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<ProjectCameraToken>>() {}.getType();
                    ArrayList<ProjectCameraToken> projectCameraTokens = gson.fromJson((String) object, type);
                    long tokenCreateDate = 0;
                    String token = "";
                    if(projectCameraTokens != null && projectCameraTokens.size() > 0){
                        tokenCreateDate = Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
                        token = projectCameraTokens.get(0).getManagerToken();
                    }

                    if(System.currentTimeMillis() - tokenCreateDate < 2 * 24 * 60 * 60 * 1000){
                        // The member's stored token is not used itself; only its age decides
                        // whether a login is needed, and authorisation always runs under
                        // toManagerToken.
                        setUserAuthTager(roleId,m,channelInfo);
                    }else {
                        Business.getInstance().userlogin(m.getRegisterMobilePhone(), new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 0) {
                                    // Unlike the manager paths, a member's fresh login token is
                                    // neither kept nor saved.
                                    setUserAuthTager(roleId,m,channelInfo);
                                }else if(1 == msg.what){
                                    //如果没注册 则先注册
                                    Business.getInstance().userBindNoSms(m.getRegisterMobilePhone(), new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            super.handleMessage(msg);
                                            if (msg.what == 0){
                                                //如果注册成功则执行登录
                                                memberLogin(m, channelInfo);
                                            }else{
                                                String toast = (String) msg.obj;
                                                AbToastUtil.showToast(MyApplication.getInstance(),m.getRegisterMobilePhone()+ "userBindNoSms"+toast);
                                            }}});
                                }
                                else{
                                    String toast = (String) msg.obj;
                                    AbToastUtil.showToast(MyApplication.getInstance(),m.getRegisterMobilePhone() + "memberLogin"+toast);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onServiceError(String methodName, int code, String string) {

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

    //设置角色授权人
    public void setUserAuthTager(long roleId,final MemberInfo m,final ChannelInfo channelInfo){
            // Grants the member the role on this channel, passing the channel index as a string
            // together with the device code and the member's phone; a failed reply is ignored
            // silently.
            Business.getInstance().setUserAuthTager(toManagerToken, roleId, channelInfo.getIndex() + "", channelInfo.getDeviceCode(), m.getRegisterMobilePhone(), new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(msg.what == 0){
                        // On success msg.obj is the new authorisation id, which is stored on the
                        // share record so userAuthList can later delete that authorisation by id.
                        final long authId = (long) msg.obj;
                        projectCameraPresenter.addProjectCameraShared(projectId, channelInfo.getCameraId(), m.getUserId(), m.getRegisterMobilePhone(), authId);
                    }
                }
            });
    }

    /**
     * Returns the first role whose name equals projectId, or null for a null list, an empty list
     * or no match.
     */
    public RoleInfo hasRoleInfo(List<RoleInfo> roleInfos){
        if(roleInfos != null && roleInfos.size() > 0){
            for(RoleInfo roleInfo: roleInfos){
                if(roleInfo.getRoleName().equals(projectId))return roleInfo;
            }
        }
        return null;
    }

    /**
     * For each matched channel, loads the camera's share records, deletes each linked
     * authorisation on the old account and removes the matching old members' shares along with the
     * app user's own share.
     */
    public void userAuthList(){
        if(mChannelInfoList != null && mChannelInfoList.size() > 0){
            for (final ChannelInfo c: mChannelInfoList){
                try {
                    RPJProjectCameraService.getInstance().getProjectCameraSharedByConditions(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(), c.getCameraId(), "", new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String methodName, String string) throws JSONException, UnsupportedEncodingException {

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String string) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, string};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object object) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<ProjectCameraSharedInfo>>() {}.getType();
                            ArrayList<ProjectCameraSharedInfo> projectCameraSharedInfos = gson.fromJson((String) object,type);
                            // A new list per camera reply, so members collected for one camera
                            // never leak into another camera's deletion.
                            List<MemberInfo> authMemberInfos = new ArrayList<MemberInfo>();
                            for(ProjectCameraSharedInfo projectCameraSharedInfo : projectCameraSharedInfos){
                                // Every share record's authorisation is deleted on the old
                                // account, whether or not its user is found among fromMemberInofs.
                                deleteUserAuthTager(""+projectCameraSharedInfo.getAuthId());
                                for(MemberInfo m : fromMemberInofs){
                                    // Only the first old member whose user id matches is added, so
                                    // each share record contributes at most one member.
                                    if(m.getUserId().equals(projectCameraSharedInfo.getUserId())){
                                        authMemberInfos.add(m);
                                        break;
                                    }
                                }
                            }
                            // The app user's own member entry in this project is added to the
                            // deletion list, so the current manager's share is removed as well.
                            MemberInfo me = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), GlobalData.getInstace().getProject(projectId));
                            authMemberInfos.add(me);
                            projectCameraPresenter.deleteProjectCameraShared(projectId,c.getCameraId(),authMemberInfos);
                        }

                        @Override
                        public void onServiceError(String methodName, int code, String string) {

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
            // Issued right after the share lookups are sent, without waiting for their replies,
            // and only the first channel's role id is used.
            deleteRole(mChannelInfoList.get(0).getRoleId());
        }
    }

    /**
     * Deletes a role on the old account; the id must be a numeric string, and the reply is not
     * checked.
     */
    public void deleteRole(String id){
        Business.getInstance().deleteRole(fromManagerToken, Long.parseLong(id), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        });
    }

    //仅仅删除一个
    public void deleteUserAuthTager(String authId){
        // Removes a single authorisation by id with the old manager's token; success is silent and
        // any other result shows msg.obj as a toast.
        Business.getInstance().deleteUserAuthTager(fromManagerToken, authId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        break;
                        default:
                            AbToastUtil.showToast(MyApplication.getInstance(), (String) msg.obj);
                            break;
                }
            }
        });
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public FriendInfo getToManager() {
        return toManager;
    }

    /**
     * Must be set before toManagerLogin runs, because its contact id and phone are read without a
     * null check in the lookup.
     */
    public void setToManager(FriendInfo toManager) {
        this.toManager = toManager;
    }

    public List<MemberInfo> getFromMemberInofs() {
        return fromMemberInofs;
    }

    public void setFromMemberInofs(List<MemberInfo> fromMemberInofs) {
        this.fromMemberInofs = fromMemberInofs;
    }

    public List<MemberInfo> getToMemberInofs() {
        return toMemberInofs;
    }

    /**
     * Receives the project's cameras, then fetches the old manager's channel list and keeps, in
     * camera order, the first channel whose device code matches each camera.
     */
    @Override
    public void getProjectCamerSuccess(List<ProjectCamera> projectCameras){
        mProjectCameras = projectCameras;
        Business.getInstance().getChannelList(fromManagerToken, new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                // Resetting here means a repeated reply replaces the list instead of appending
                // duplicates.
                mChannelInfoList = new ArrayList<ChannelInfo>();
                Business.RetObject retObject = (Business.RetObject)msg.obj;
                if(0 == msg.what) {
                    //获取设备信息
                    List<ChannelInfo> cs  = (List<ChannelInfo>)retObject.resp;
                    for(ProjectCamera projectCamera : mProjectCameras){
                        for(ChannelInfo c:cs){
                            // Cameras with no matching channel are left out and take no part in
                            // later steps.
                            if(projectCamera.getDeviceCode().equals(c.getDeviceCode())){
                                c.setCameraId(projectCamera.getId());
                                c.setProjectId(projectId);
                                c.setRoleId(projectCamera.getRoleId());
                                mChannelInfoList.add(c);
                                break;
                            }
                        }
                    }

                    if(mChannelInfoList != null && mChannelInfoList.size() > 0){//取消共享，删除角色，解绑
                        // The share and role cleanup is started before unbinding and runs
                        // alongside the unbind chain, both under fromManagerToken.
                        userAuthList();//删除共享与授权，删除角色
                        mChannelInfoListcopy.clear();
                        mChannelInfoListcopy.addAll(mChannelInfoList);
                        // The first channel is taken off the queue and unbound here; unBindDevice
                        // then works through the rest.
                        ChannelInfo channel = mChannelInfoListcopy.remove(0);
                        unBindDevice(channel);//解绑
                    }else{
                        // With no matching devices only a toast is shown, and the handover to the
                        // receiving manager never starts.
                        AbToastUtil.showToast(MyApplication.getInstance(), "没有设备");
                    }
                }else {
                    AbToastUtil.showToast(MyApplication.getInstance(),retObject.mMsg);
                }
            }
        });

    }

    /**
     * Chooses the old manager's token: a stored one under two days old is reused; otherwise a
     * login with the manager's mobile phone supplies a new one, which is saved with the current
     * date.
     */
    @Override
    public void getProjectCameraTokenSuccess(List<ProjectCameraToken> projectCameraTokens){
        long tokenCreateDate = 0;
        String token = "";
        if(projectCameraTokens != null && projectCameraTokens.size() > 0){
            tokenCreateDate = Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
            token = projectCameraTokens.get(0).getManagerToken();
        }

        if(System.currentTimeMillis() - tokenCreateDate < 2 * 24 * 60 * 60 * 1000){
            fromManagerToken = token;
            getDeviceList();
        }else {
            if (fromManager != null) {
                //切出前登录
                Business.getInstance().userlogin(fromManager.getMobilePhone(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Unlike the receiving side, what 1 (no account) is neither registered nor
                        // reported here; it simply ends the flow with no message.
                        if (0 == msg.what) {
                            fromManagerToken = (String) msg.obj;
                            projectCameraPresenter.setProjectCameraManager(fromManager.getId(), fromManagerToken, Utils.getSaveCurrentDate());
                            getDeviceList();
                        } else if (1 != msg.what) {
                            //如果失败
                            String toast = (String) msg.obj;
                            AbToastUtil.showToast(MyApplication.getInstance(), toast);
                        }
                    }
                });
            }
        }

    }


    /**
     * Left empty, so this result of the presenter triggers nothing in the transfer.
     */
    @Override
    public void addManagerShareSuccess() {

    }

    /**
     * Must be set before roleAndAuth finishes, since setUserAuthTager_pre reads this list.
     */
    public void setToMemberInofs(List<MemberInfo> toMemberInofs) {
        this.toMemberInofs = toMemberInofs;
    }

    /**
     * Messages the presenter sends for display are dropped, because this view has no screen.
     */
    @Override
    public void showToast(String msg) {

    }

    /**
     * No progress UI exists for this task, so both dialog calls do nothing.
     */
    public void showProgressDialog(){}
    public void hideProgressDialog(){}
    @Override
    public void onFile(){}
}
