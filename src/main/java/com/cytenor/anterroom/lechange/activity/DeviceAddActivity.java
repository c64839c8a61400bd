package com.cytenor.anterroom.lechange.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lechange.opensdk.api.bean.CheckDeviceBindOrNot;
import com.lechange.opensdk.api.bean.DeviceOnline;
import com.lechange.opensdk.configwifi.LCOpenSDK_ConfigWifi;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraSharedInfo;
import com.cytenor.anterroom.common.data.project.ProjectCameraToken;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.project.RPJProjectCameraService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.business.entity.RoleInfo;
import com.cytenor.anterroom.lechange.common.ProgressDialog;
import com.cytenor.anterroom.lechange.presenter.ProjectCameraPresenter;
import com.cytenor.anterroom.lechange.view.ProjectCameraView;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.zbar.lib.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceAddActivity extends MyBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback, ProjectCameraView {

    public static final String tag = "AddDeviceActivity";
    /**
     * Smart-config timeout: 60 * 1000 = 60000 ms after startConfig, progressRun reports failure
     * and stops the SDK run.
     */
    private static final int PROGRESS_TIMEOUT_TIME = 60 * 1000;

    /**
     * Message codes for mHandler, 0x10 to 0x13 (16 to 19); they must stay distinct from each other
     * and from 1000, which mHandler also receives from the config SDK.
     */
    private final int startPolling = 0x10;
    private final int successOnline = 0x11;
    /**
     * Handled in mHandler by logging only.
     */
    private final int asynWaitOnlineTimeOut = 0x12;
    private final int successAddDevice = 0x13;

    /**
     * Stays true until checkOnline first sees the device online; after that, late checkOnline
     * replies and further smart-config success messages are ignored, so binding starts only once.
     */
    private boolean isOffline = true;

    /**
     * Connection info captured once in onCreate; startConfig reads its SSID, so a network change
     * after the screen opens is not picked up.
     */
    private WifiInfo mWifiInfo;

    /**
     * Answers the login started from getProjectCameraTokenSuccess for the member in m: 0 grants
     * that member access, 1 first binds the phone without SMS and continues in bindHandler, and
     * anything else hides progress and shows the error, which stops the member chain and leaves
     * the screen open.
     */
    private Handler tokenHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setUserAuthTager(roleId, m.getRegisterMobilePhone());
            } else if (1 == msg.what) {
                Business.getInstance().userBindNoSms(m.getRegisterMobilePhone(), bindHandler);
            } else {
                hideProgressDialog();
                String result = (String) msg.obj;
                toast(result);
            }
        }
    };
    /**
     * Follows userBindNoSms: on 0 grants access to member m; otherwise hides the progress view and
     * shows the error text carried in msg.obj.
     */
    private Handler bindHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setUserAuthTager(roleId, m.getRegisterMobilePhone());
            } else {
                hideProgressDialog();
                String result = (String) msg.obj;
                toast(result);
            }
        }
    };

    /**
     * Role id used for every grant; set by roleAndAuth from an existing role or by addRole from a
     * new one, and it must be set before either setUserAuthTager overload runs.
     */
    public long roleId;
    /**
     * Device details from getDeviceInfo; setUserAuthTager() reads the name, model and code from it
     * to create the project camera record.
     */
    private ChannelInfo channelInfo;
    /**
     * Newest project camera record for the typed serial, from getOldProjectCamera; being non-null
     * together with isBind sends the confirm button into the takeover path.
     */
    private ProjectCamera oldProjectCamera;
    /**
     * Manager token of the previous owner, reused when under two days old or obtained by a fresh
     * login; unBindDevice and deleteUserAuthTager act with it.
     */
    private String fromManagerToken;

    private ProjectCameraPresenter projectCameraPresenter;
    /**
     * Project the camera is added to, from the ProjectId extra; it is also the role name searched
     * for in hasRoleInfo.
     */
    private String projectId = "";
    /**
     * Upper-cased serial number; several steps refresh it from the text field so each call uses
     * the current input.
     */
    private String deviceId = "";

    /**
     * Member currently being granted access, taken from the head of memberInfos in
     * setUserAuthTager_pre and read by the token and grant steps that follow.
     */
    private MemberInfo m = null;
    public ArrayList<ChannelInfo> mChannelInfoList = new ArrayList<>();
    /**
     * Channel index of the device from getDeviceInfo, sent as a string in grants.
     */
    private int channelId;

    /**
     * Id of the created project camera record, set in getProjectCamerSuccess and used for every
     * share.
     */
    private String cameraId = "";

    private Button btn_save;
    private ImageButton btn_scan;
    private EditText mSnText;
    private EditText mPwdText;
    private Handler mHandler;
    /**
     * Loading view from the layout; while it is visible, taps on save are ignored.
     */
    private ProgressDialog mProgressDialog;
    /**
     * How the device came online: query by default, wifipair after smart config reports success;
     * checkOnline picks its stop and retry behaviour from it.
     */
    private ConfigStatus mConfigStatus = ConfigStatus.query;
    /**
     * Remaining online polls: each offline reply spends one and retries after 2000 ms, so 25 polls
     * wait about 50 s; reset to 25 when polling gives up and set to 0 in onDestroy.
     */
    private int time = 25;
    /**
     * Queue of other project members still to be granted access; filled by getMembers and drained
     * one at a time by setUserAuthTager_pre.
     */
    private List<MemberInfo> memberInfos = new ArrayList<>();

    /**
     * Whether the cloud reported the serial as bound, from checkOnBindandremind; the pairing
     * dialog uses it to choose between takeover and plain config.
     */
    private boolean isBind = false;
    /**
     * Set just before the current user's own share is requested, so addManagerShareSuccess can
     * tell that reply apart from the member shares.
     */
    private boolean ownShareSent = false;
    private EditText saveCodeText;

    private enum ConfigStatus{
        query,
        wifipair,
        wired,

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        projectCameraPresenter = new ProjectCameraPresenter(this);

        projectId = getIntent().getStringExtra("ProjectId");
        btn_save = (Button)findViewById(R.id.btn_save);
        btn_scan = (ImageButton) findViewById(R.id.btn_scan);
        mSnText = (EditText) findViewById(R.id.deviceSN);
        mPwdText = (EditText) findViewById(R.id.wifiPasswd);
        saveCodeText = (EditText) findViewById(R.id.device_save_code);
        btn_save.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        mProgressDialog = (ProgressDialog) findViewById(R.id.query_load);

        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mWifiInfo = mWifiManager.getConnectionInfo();

        if (mWifiInfo != null) {
            // The hint string holds an @@ placeholder that is replaced by the SSID; the double
            // quotes Android puts around UTF-8 network names are stripped, so a network named Home
            // shows as Home, not in quotes.
            mPwdText.setHint(getString(R.string.input_device_wifi_password).replace("@@",mWifiInfo.getSSID().replaceAll("\"", "")));
        }

        // Central handler for this screen: it runs the polling, binding and device-info steps in
        // order and also receives status messages from the config SDK, which is handed this
        // handler in startConfig.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d(tag,"msg.what" + msg.what);
                switch (msg.what) {
                    // Posted by progressPoll 10 s after config starts and by checkOnline every 2 s
                    // while the device stays offline.
                    case startPolling:
                        checkOnline();
                        break;
                    // Sent once by checkOnline when the device first reports online; the progress
                    // view is shown again because checkOnline has just hidden it.
                    case successOnline:
                        Log.d(tag,"successOnline");
                        showProgressDialog();
                        bindDevice();
                        break;
                    case asynWaitOnlineTimeOut:
                        Log.d(tag,"checkIsOnlineTimeOut");
                        break;
                    // Sent by bindDevice on success; fetching device info next fills channelInfo
                    // and channelId for the role and grant steps.
                    case successAddDevice:
                        Log.d(tag,"SuccessAddDevice");
                        toast("SuccessAddDevice");
                        showProgressDialog();
                        getDeviceInfo();
                        break;
                    // smart config reported success
                    case 1000: {
                        // Ignored once the device is online, so a repeated report cannot start a
                        // second poll chain.
                        if(isOffline) {
                            Log.d(tag,"无线配对...");
                            mConfigStatus = ConfigStatus.wifipair;
                            toast("smartConfig success");
                            // Stopping config also removes the timeout and the delayed first poll,
                            // so the 60 s failure cannot fire and the immediate checkOnline below
                            // replaces the 10 s wait.
                            stopConfig();
                            mHandler.removeCallbacks(progressPoll);
                            checkOnline();
                        }
                    }
                    break;
                }
            }
        };
    }
    /**
     * Looks for a role named after the project in the manager's role list and uses its id, or
     * creates one with addRole; either way setUserAuthTager() then creates the project camera
     * record. A failed role list is shown as a toast but still leads to addRole.
     */
    public void roleAndAuth(){
        Business.getInstance().roleList(Business.getInstance().getManagerToken(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // Gson needs a TypeToken subclass to keep the ArrayList<RoleInfo> element
                        // type at runtime.
                        Type listType = new TypeToken<ArrayList<RoleInfo>>() {
                        }.getType();
                        String roleStrings = (String) msg.obj;
                        List<RoleInfo> roleInfos = new Gson().fromJson(roleStrings, listType);
                        RoleInfo roleInfo = hasRoleInfo(roleInfos);
                        if (roleInfo != null){
                            // Role ids come back as strings and are parsed to long for the grant
                            // calls.
                            roleId = Long.parseLong(roleInfo.getRoleId());
                            setUserAuthTager();
                        }else {
                            addRole();
                        }
                        break;
                    default:
                        toast((String) msg.obj);
                        addRole();
                        break;
                }
            }
        });
    }

    /**
     * Returns the first role whose name equals projectId, or null for a null or empty list or no
     * match; for projectId P12 and roles named P7 and P12, the second role is returned.
     */
    public RoleInfo hasRoleInfo(List<RoleInfo> roleInfos){
        if (roleInfos != null && roleInfos.size() > 0){
            for (RoleInfo roleInfo : roleInfos){
                if (roleInfo.getRoleName().equals(projectId)){
                    return roleInfo;
                }
            }
        }
        return null;
    }

    /**
     * Creates the project camera record for this device under the project from channelInfo, roleId
     * and the save code as typed; unlike setUserAuthTager(long, String), it grants nothing on the
     * device itself.
     */
    public void setUserAuthTager(){
        projectCameraPresenter.createProjectCamera(projectId,channelInfo.getDeviceName(),channelInfo.getDeviceModel(),
                channelInfo.getDeviceCode(),roleId,saveCodeText.getText().toString());
    }

    /**
     * Creates a role named after the project with the rights videoMonitor and configure, stores
     * the returned id in roleId and goes on to setUserAuthTager(); on failure only a toast is
     * shown and the chain ends.
     */
    public void addRole(){
        Business.getInstance().addRole(Business.getInstance().getManagerToken(), "videoMonitor,configure", projectId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                if (msg.what == 0){
                    // retObject.resp is unboxed to long, so the reply must carry a Long id.
                    roleId = (long)retObject.resp;
                    setUserAuthTager();
                }else{
                    toast(retObject.mMsg);
                }
            }
        });
    }

    /**
     * Grants the given phone the role on this device and channel with the manager token; on
     * success the returned auth id is recorded as a share for member m. Success or not, it moves
     * on to the next queued member, so one failed grant does not stop the rest.
     */
    public void setUserAuthTager(long roleId , String userPhone){
        Business.getInstance().setUserAuthTager(Business.getInstance().getManagerToken(), roleId, "" + channelId, deviceId,
                userPhone, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0){
                    // msg.obj must hold a Long auth id for this unboxing cast.
                    long authId = (long)msg.obj;
                    projectCameraPresenter.addProjectCameraShared(projectId,cameraId,m.getUserId(),
                            m.getRegisterMobilePhone(),authId);
                }
                setUserAuthTager_pre();
            }
        });
    }

    /**
     * Queues every member of every sub-project except the logged-in user; containsMember keeps a
     * user who sits in several sub-projects from being queued twice. Does nothing if GlobalData
     * has no such project.
     */
    public void getMembers(){
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
        if (projectInfo != null){
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
                for (MemberInfo memberInfo : subProjectInfo.members){
                    if (!memberInfo.getUserId().equals(GlobalData.getInstace().user.getId()) && !containsMember(memberInfo)){
                        memberInfos.add(memberInfo);
                    }
                }
            }
        }
    }

    /**
     * Compares by user id only, so two MemberInfo objects for the same user count as one.
     */
    public boolean containsMember(MemberInfo memberInfo){
        for (MemberInfo m : memberInfos){
            if (m.getUserId().equals(memberInfo.getUserId())){
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the next member off the front of the queue and starts the token lookup for them; with
     * the queue empty it hides progress and closes the screen with RESULT_OK, ending the whole add
     * flow. Each grant reply calls back here, so members are handled strictly one after another.
     */
    public void setUserAuthTager_pre(){
        if (memberInfos.size()>0){
            m = memberInfos.remove(0);
            getToken(m);
        }else {
            hideProgressDialog();
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Requests the stored manager token for this member by user id with an empty second condition;
     * getProjectCameraTokenSuccess then works on the field m, which setUserAuthTager_pre set to
     * this same member.
     */
    public void getToken(MemberInfo m){
        projectCameraPresenter.getProjectCameraManagerByConditions(m.getUserId(),"");
    }

    /**
     * Setting time to 0 makes an online check still in flight give up instead of scheduling
     * another poll, stopConfig removes the timeout and first-poll runnables and ends the SDK run,
     * and queued startPolling messages are dropped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        time = 0;
        stopConfig();
        mHandler.removeMessages(startPolling);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                // A visible progress view means a flow is already running; ignoring the tap avoids
                // starting a second one.
                if(mProgressDialog.getVisibility() == View.VISIBLE)
                    break;

                // Members are collected before the fields are checked, so a rejected tap still
                // fills the queue; containsMember keeps later calls from adding the same user
                // again.
                getMembers();
                // Both the serial and the Wi‑Fi password are required before anything goes to the
                // cloud.
                if (TextUtils.isEmpty(mPwdText.getText().toString()) || TextUtils.isEmpty(mSnText.getText().toString())) {
                    toast("序列号/密码不能为空！");
                    break;
                }

                checkOnBindandremind();

                break;
            case R.id.btn_scan:
                // Request code 1 is matched in onActivityResult, which reads the scanned text as
                // JSON.
                Intent intent = new Intent(DeviceAddActivity.this, CaptureActivity.class);

                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Asks the cloud whether the upper-cased serial is online and schedules retries through
     * mHandler. Offline and -1000 replies retry after 2000 ms while time is above 0; the first
     * online reply sets isOffline to false and posts successOnline, and replies after that are
     * dropped.
     */
    private void checkOnline(){
        Business.getInstance().checkOnline(Business.getInstance().getManagerToken(), mSnText.getText().toString().toUpperCase(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if(isOffline) {
                    Business.RetObject retObject = (Business.RetObject) msg.obj;
                    switch (msg.what) {
                        // -1000 is retried like an offline reply; starting from 25, that gives at
                        // most 25 retries before the error message is shown.
                        case -1000:
                            if (time > 0) {
                                Log.d(tag, "code:-1000..... try again checkOnline");
                                time--;
                                mHandler.sendEmptyMessageDelayed(startPolling, 2000);
                            } else {
                                mProgressDialog.setStop();
                                hideProgressDialog();
                                time = 25;
                                toast(retObject.mMsg);
                            }
                            break;
                        case 0:
                            // The device counts as online only when onLine is the string 1.
                            if (((DeviceOnline.Response) retObject.resp).data.onLine.equals("1")) {
                                switch (mConfigStatus) {
                                    case wired:
                                        Log.d(tag,"有线配对....");
                                        break;
                                    // No break after query: it stops the SDK run and then falls
                                    // through to the wifipair branch, which stops and hides the
                                    // progress view.
                                    case query:
                                        Log.d(tag,"轮询....");
                                        stopConfig();
                                    case wifipair:
                                        mProgressDialog.setStop();
                                        hideProgressDialog();
                                        break;
                                }
                                toast("Online");
                                isOffline = false;
                                mHandler.obtainMessage(successOnline).sendToTarget();
                            } else {
                                // A wired device is not retried; the offline state is shown at
                                // once.
                                if (mConfigStatus == ConfigStatus.wired) {
                                    Log.d(tag, "offline..... wired");
                                    toast("offline");
                                } else if (time > 0) {
                                    Log.d(tag, "offline..... try again checkOnline");
                                    time--;
                                    mHandler.sendEmptyMessageDelayed(startPolling, 2000);
                                } else {
                                    Log.d(tag, "offline..... try again max");
                                    mProgressDialog.setStop();
                                    hideProgressDialog();
                                    time = 25;
                                    toast("offline");
                                }
                            }
                            break;
                        // Any other code is a failure and is not retried; the query case falls
                        // through to wifipair as above.
                        default:
                            switch (mConfigStatus) {
                                case wired:
                                    Log.d(tag,"有线配对失败....");
                                    break;
                                case query:
                                    Log.d(tag,"轮询失败....");
                                    stopConfig();
                                case wifipair:
                                    mProgressDialog.setStop();
                                    hideProgressDialog();
                                    break;
                            }
                            toast(retObject.mMsg);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Unbinds the serial from the previous owner's account using fromManagerToken. On success it
     * deletes the old project camera record and starts Wi‑Fi config; on failure it only shows a
     * toast and config is not started.
     */
    public void unBindDevice(){
        deviceId = mSnText.getText().toString().toUpperCase();
        Business.getInstance().unBindDevice(fromManagerToken, deviceId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != 0){
                    AbToastUtil.showToast(MyApplication.getInstance(),"unBindDevice" + msg.obj);
                }else {
                    // 删除原数据

                    projectCameraPresenter.deleteProjectCamera(oldProjectCamera.getProjectId(),oldProjectCamera.getId());
                    startConfig();
                }
            }
        });
    }

    /**
     * Removes one grant by id with the previous owner's token; success is silent, failure hides
     * progress and shows the error.
     */
    public void deleteUserAuthTager(String authId){
        Business.getInstance().deleteUserAuthTager(fromManagerToken, authId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        break;
                    default:
                        hideProgressDialog();
                        AbToastUtil.showToast(MyApplication.getInstance(), (String) msg.obj);
                        break;
                }
            }
        });
    }

    /**
     * Loads the shares of the old project camera, deletes each share's grant with the previous
     * owner's token, then asks the presenter to delete the share records for all those users plus
     * the old owner. It is called just before unBindDevice, and neither waits for the other.
     */
    public void userAuthList(){
        try {
            RPJProjectCameraService.getInstance().getProjectCameraSharedByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    oldProjectCamera.getId(), "", new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, result};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<ProjectCameraSharedInfo>>() {
                            }.getType();
                            ArrayList<ProjectCameraSharedInfo> projectCameraSharedInfos = gson.fromJson((String) content, listType);
                            List<MemberInfo> authMemberInfos = new ArrayList<>();
                            for (ProjectCameraSharedInfo projectCameraSharedInfo : projectCameraSharedInfos){
                                // The numeric auth id is turned into a string for the call; each
                                // delete runs on its own and its result is not awaited.
                                deleteUserAuthTager(projectCameraSharedInfo.getAuthId() + "");
                                MemberInfo m = new MemberInfo();
                                m.setUserId(projectCameraSharedInfo.getUserId());
                                authMemberInfos.add(m);
                            }
                            MemberInfo me = new MemberInfo();
                            me.setUserId(oldProjectCamera.getUserId());
                            authMemberInfos.add(me);
                            projectCameraPresenter.deleteProjectCameraShared(oldProjectCamera.getProjectId(),oldProjectCamera.getId(),authMemberInfos);
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {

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
     * Looks up the newest project camera record for this serial, ordered by CreateDate descending
     * with limit 1. No record, or one in another project, leads to the pairing dialog; a record in
     * this project stops the flow with a toast, and a service error shows its message.
     */
    public void getOldProjectCamera(){
        deviceId = mSnText.getText().toString().toUpperCase();
        // escape quotes so the serial number cannot break out of the SQL literal
        String condition = "pc.DeviceCode = '" + deviceId.replace("'", "''") + "' order by pc.CreateDate desc limit 1";
        try {
            RPJProjectCameraService.getInstance().getProjectCameraByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    condition, new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, result};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<ProjectCamera>>() {
                            }.getType();
                            ArrayList<ProjectCamera> projectCameras = gson.fromJson((String) content, listType);
                            if (projectCameras != null && projectCameras.size() > 0){
                                oldProjectCamera = projectCameras.get(0);
                                if (!oldProjectCamera.getProjectId().equals(projectId)) {
                                    showWifiConfig();
                                }else {
                                    toast("已被自己绑定");
                                }
                            }else {
                                showWifiConfig();
                            }
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                            toast(errorInfo);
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
     * Gets the previous owner's stored manager token; a token under two days old is reused,
     * otherwise the old owner's phone logs in again and the new token is saved with the current
     * date. Either way, userAuthList and unBindDevice then run with fromManagerToken.
     */
    public void getOldeToken(){
        try {
            RPJProjectCameraService.getInstance().getProjectCameraManagerByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    "pcm.userId = '" + oldProjectCamera.getUserId() + "'", new RServiceCallback() {
                        @Override
                        public void onServiceStart() {
                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {
                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            return new Object[]{statusCode, result};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<ProjectCameraToken>>() {
                            }.getType();
                            ArrayList<ProjectCameraToken> projectCameraTokens = gson.fromJson((String) content, listType);
                            long tokenCreateDate = 0;
                            String token = "";
                            if (projectCameraTokens != null && projectCameraTokens.size() > 0) {
                                tokenCreateDate = Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
                                token = projectCameraTokens.get(0).getManagerToken();
                            }
                            // 2 * 24 * 60 * 60 * 1000 = 172800000 ms, two days, which still fits
                            // in an int. With no stored token, tokenCreateDate stays 0, the
                            // difference is the whole current epoch time, and the login path is
                            // taken.
                            if ((System.currentTimeMillis() - tokenCreateDate) < (2 * 24 * 60 * 60 * 1000)) {
                                fromManagerToken = token;
                                userAuthList();
                                unBindDevice();
                            } else if (oldProjectCamera != null) {
                                Business.getInstance().userlogin(oldProjectCamera.getMobilePhone(), new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {
                                            fromManagerToken = (String) msg.obj;
                                            projectCameraPresenter.setProjectCameraManager(oldProjectCamera.getUserId(), fromManagerToken, Utils.getSaveCurrentDate());
                                            userAuthList();
                                            unBindDevice();
                                        } else if (1 == msg.what) {
                                            hideProgressDialog();
                                        } else {
                                            hideProgressDialog();
                                            String result = (String) msg.obj;
                                            AbToastUtil.showToast(MyApplication.getInstance(), result);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {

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
     * Binds the serial to the manager account with the trimmed save code, whether scanned or
     * typed. On success it posts successAddDevice and at the same time sends
     * modifyFrameReverseStatus; on failure it hides progress and shows the error.
     */
    private void bindDevice(){
        deviceId = mSnText.getText().toString().toUpperCase();
        String saveCode = saveCodeText.getText().toString().trim();
        Business.getInstance().bindDevice(Business.getInstance().getManagerToken(), deviceId, saveCode, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                if (msg.what == 0){
                    mHandler.obtainMessage(successAddDevice).sendToTarget();
                    modifyFrameReverseStatus();
                }else{
                    hideProgressDialog();
                    toast(retObject.mMsg);
                }
            }
        });
    }

    /**
     * Fetches the ChannelInfo for deviceId, stores it and its index as channelId, then moves on to
     * roles; any failure ends the flow with a toast.
     */
    private void getDeviceInfo(){
        Business.getInstance().bindDeviceInfo(deviceId, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 0:
                        channelInfo = (ChannelInfo) msg.obj;
                        channelId = channelInfo.getIndex();
                        roleAndAuth();
                        break;
                    default:
                        hideProgressDialog();
                        toast("没有设备");
                        break;
                }
            }
        });
    }


    /**
     * Checks whether the serial is bound; an unbound device goes straight to online polling, while
     * a bound one only gets a toast that depends on isMine.
     */
    private void checkOnBindandline() {
        Business.getInstance().checkBindOrNot(Business.getInstance().getManagerToken(), mSnText.getText().toString().toUpperCase(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                if (msg.what == 0) {
                    CheckDeviceBindOrNot.Response resp = (CheckDeviceBindOrNot.Response) retObject.resp;
                    if (!resp.data.isBind) {
                        checkOnline();
                    } else {
                        if (resp.data.isBind && resp.data.isMine) {
                            toast("已经被自己绑定");
                        } else {
                            toast("已经被他人绑定");
                        }
                    }
                }else{
                    toast(retObject.mMsg);
                }
            }
        });
    }

    /**
     * Records in isBind whether the serial is already bound, then looks up the old project camera
     * in every successful case; isBind later chooses between takeover and plain config in the
     * pairing dialog. A failed check shows the error and stops.
     */
    public void checkOnBindandremind() {
        deviceId = mSnText.getText().toString().toUpperCase();
        Business.getInstance().checkBindOrNot(Business.getInstance().getManagerToken(), mSnText.getText().toString().toUpperCase(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                if (msg.what == 0) {
                    CheckDeviceBindOrNot.Response resp = (CheckDeviceBindOrNot.Response) retObject.resp;
                    isBind = resp.data.isBind;
                    if (!resp.data.isBind) {
                        getOldProjectCamera();
                    } else {
                        if (resp.data.isBind && resp.data.isMine) {
                            getOldProjectCamera();
                        } else {
                            getOldProjectCamera();
                        }
                    }
                }else{
                    toast(retObject.mMsg);
                }
            }
        });
    }

    /**
     * Shows progress and starts smart config with the SSID, the typed password, the upper-cased
     * serial and the network's security capabilities. It also schedules the 60 s timeout and,
     * after 10 s, the first online poll, so the device is polled even when the SDK reports no
     * success.
     */
    private void startConfig() {
        mProgressDialog.setStart(getString(R.string.wifi_config_loading));
        showProgressDialog();
        String ssid = mWifiInfo.getSSID().replaceAll("\"", "");
        String ssid_pwd = mPwdText.getText().toString();
        String code = mSnText.getText().toString().toUpperCase();
        deviceId = mSnText.getText().toString().toUpperCase();

        // Null when the current network is not among the scan results; the value is passed to the
        // SDK as it is.
        String mCapabilities = getWifiCapabilities(ssid);

        mHandler.postDelayed(progressRun, PROGRESS_TIMEOUT_TIME);
        mHandler.postDelayed(progressPoll, 10000);
        LCOpenSDK_ConfigWifi.configWifiStart(code, ssid, ssid_pwd, mCapabilities, mHandler);
    }

    /**
     * Cancels both scheduled runnables before stopping the SDK; any exception from configWifiStop
     * is swallowed, so onDestroy and the message handler can call this at any point.
     */
    private void stopConfig() {
        mHandler.removeCallbacks(progressRun);
        mHandler.removeCallbacks(progressPoll);
        try {
            LCOpenSDK_ConfigWifi.configWifiStop();
        } catch (Exception e) {
        }
    }

    /**
     * Runs 60 s after startConfig unless stopConfig ran first; it ends the SDK run but leaves any
     * online polling already scheduled in place.
     */
    private Runnable progressRun = new Runnable() {
        @Override
        public void run() {
            toast("超时配置失败");
            stopConfig();
        }
    };

    /**
     * Starts polling through mHandler instead of calling checkOnline directly, so onDestroy can
     * drop it with removeMessages(startPolling).
     */
    private Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            mHandler.obtainMessage(startPolling).sendToTarget();
        }
    };

    /**
     * Returns the capabilities string of the first scan result whose SSID matches, but only while
     * the phone is connected to that same network; otherwise null. Quotes are stripped on both
     * sides so a quoted and an unquoted name compare equal.
     */
    private String getWifiCapabilities(String ssid){
        ScanResult mScanResult = null;
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            WifiInfo mWifi = mWifiManager.getConnectionInfo();
            if (mWifi != null && mWifi.getSSID() != null && mWifi.getSSID().replaceAll("\"", "").equals(ssid)) {
                List<ScanResult> mList = mWifiManager.getScanResults();
                if (mList != null) {
                    for (ScanResult s : mList) {
                        if (s.SSID.replaceAll("\"", "").equals(ssid)) {
                            mScanResult = s;
                            break;
                        }
                    }
                }
            }
        }
        return mScanResult != null ? mScanResult.capabilities : null;
    }

    private void toast(String content){
        Toast.makeText(this.getApplicationContext(), content, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only one permission is requested, so exactly one granted result opens the pairing dialog;
     * anything else, including an empty result when the request is interrupted, shows the denial
     * toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //获取到权限，作相应处理
        if(grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            showPairDescription();
        }
        else {
            toast("位置服务已被禁止，请在《权限管理》打开");
        }
    }

    /**
     * Location permission is checked because getWifiCapabilities reads scan results; below Android
     * 6.0 there are no runtime permissions, so the dialog opens at once.
     */
    public void showWifiConfig() {
        boolean isMinSDKM = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
        boolean isGranted = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (isMinSDKM || isGranted) {
            //用户已经打开定位功能（Android 6.0以下或者6.0以上并有定位权限）
            showPairDescription();
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Asks the user to press the device's pairing button first. Confirm takes over the device when
     * an old record exists and the serial is bound, otherwise it starts config directly; cancel
     * shares the listener but matches no case, so it only closes the dialog.
     */
    private void showPairDescription(){
        DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case Dialog.BUTTON_POSITIVE:
                        if (oldProjectCamera != null && isBind){
                            getOldeToken();
                        }else {
                            startConfig();
                        }
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("根据说明书操作设备的配对按钮,再点击确认进入配对");
        builder.setPositiveButton("确认", dialogOnclicListener);
        builder.setNegativeButton("取消", dialogOnclicListener);
        builder.create().show();
    }

    /**
     * Requests fine location with request code 1; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void requestLocationPermission(){
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.d("Uriah", "Uriah + shouldShowRequestPermission true");

            ActivityCompat.requestPermissions(DeviceAddActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        } else {

            ActivityCompat.requestPermissions(DeviceAddActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    1);
        }
    }

    /**
     * Takes the id of the first returned project camera, keeping the previous cameraId if the list
     * is empty, then marks and requests the logged-in user's own share with auth id -1.
     */
    @Override
    public void getProjectCamerSuccess(List<ProjectCamera> projectCameras) {
        if (projectCameras != null && projectCameras.size() > 0){
            cameraId = projectCameras.get(0).getId();
        }
        // Set before the request so the matching reply in addManagerShareSuccess is recognised.
        ownShareSent = true;
        projectCameraPresenter.addProjectCameraShared(projectId,cameraId,GlobalData.getInstace().user.getId(),
                GlobalData.getInstace().user.getMobilePhone(),-1);
    }

    /**
     * Decides how to grant the current member m: a stored token under two days old grants at once,
     * otherwise the member logs in through tokenHandler. An empty list leaves tokenCreateDate at
     * 0, so the login path is taken.
     */
    @Override
    public void getProjectCameraTokenSuccess(List<ProjectCameraToken> projectCameraTokens) {
        long tokenCreateDate = 0;
        String token = "";
        if (projectCameraTokens != null && projectCameraTokens.size() > 0){
            tokenCreateDate = Utils.secondStringToLong(projectCameraTokens.get(0).getManagerTokenDate());
            token = projectCameraTokens.get(0).getManagerToken();
        }
        if ((System.currentTimeMillis() - tokenCreateDate) < (2 * 24 * 60 * 60 * 1000)) {
            setUserAuthTager(roleId, m.getRegisterMobilePhone());
        }else {
            Business.getInstance().userlogin(m.getRegisterMobilePhone(), tokenHandler);
        }
    }

    /**
     * Sends the reverse setting for deviceId and channelId with the manager token; the reply is
     * not checked.
     */
    public void modifyFrameReverseStatus(){
        Business.getInstance().modifyFrameReverseStatus(Business.getInstance().getManagerToken(), deviceId,
                "" + channelId, "reverse", new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        });
    }

    /**
     * The presenter reports every success here; only the reply to the manager's own share starts
     * sharing with the members (each further share goes on from setUserAuthTager).
     */
    @Override
    public void addManagerShareSuccess() {
        // Other share replies, such as those recorded after each member grant, return here without
        // effect.
        if (!ownShareSent) {
            return;
        }
        ownShareSent = false;
        // Members are gathered again before the chain starts; containsMember keeps users already
        // queued from being added twice.
        getMembers();
        setUserAuthTager_pre();
    }

    /**
     * Reads the scanner's result extra as JSON: SN fills the serial field and RC, when present,
     * the save code. A missing SN or text that is not JSON shows the format mismatch message, and
     * RC is still used when only SN is missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 扫描码获取
            switch (requestCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("SN")) {
                            mSnText.setText(jsonObject.getString("SN"));
                        } else {
                            showToast(getString(R.string.format_mismatch));
                        }
                        if (jsonObject.has("RC")) {
                            saveCodeText.setText(jsonObject.getString("RC"));
                        }
                    } catch (JSONException e) {
                        showToast(getString(R.string.format_mismatch));
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
