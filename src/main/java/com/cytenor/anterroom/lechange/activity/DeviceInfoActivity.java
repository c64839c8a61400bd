/*
 * Shows one camera channel, passed in the intent as "deviceInfo", and lets the user rename it,
 * flip its picture orientation or unbind it. Each action is sent through the Business singleton
 * with a Handler reply in which what == 0 means success. On success the shared
 * DevicelistActivity.mChannelInfoList is updated and ProjectModuleListFragment.needRefreshDevice
 * is set, so the list screens reload. Renaming goes out to EditGroupActivity with request code 2
 * and comes back through onActivityResult to modifyName. After an unbind, userAuthList collects
 * project members, fetches the camera's share records, deletes each authorization and hands the
 * matched members plus the current user to the presenter.
 */
package com.cytenor.anterroom.lechange.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.presenter.ProjectCameraPresenter;
import com.cytenor.anterroom.lechange.view.ProjectCameraView;
import com.cytenor.anterroom.project.fragment.ProjectModuleListFragment;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DeviceInfoActivity extends MyBaseActivity implements View.OnClickListener,ProjectCameraView{

    /**
     * Mirrors the device's reverse/normal state. The code disables it around every programmatic
     * change so the change listener can tell those from user taps.
     */
    private Switch swtch_device_reverse;
    private RelativeLayout rlt_device_name;
    private TextView tv_device_name;
    private TextView tv_device_model;
    private TextView tv_device_code;

    /**
     * Channel received from the intent; server calls read its device code, channel index, project,
     * camera and role ids from it.
     */
    private ChannelInfo deviceInfo;
    /**
     * Members of the channel's project other than the signed-in user, rebuilt by getMembers with
     * each user id at most once.
     */
    private List<MemberInfo> memberInfos = new ArrayList<>();
    private List<MemberInfo> authMemberInfos = new ArrayList<>();

    private TextView delete_device;

    private ProjectCameraPresenter projectCameraPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_info);

        // setupView must come before setupData, because setupData writes into the text views and
        // the switch that setupView looks up.
        setupView();
        setupData();
        setupPresenter();
    }

    private void setupPresenter() {
        projectCameraPresenter = new ProjectCameraPresenter(this);
    }

    private void setupView(){
        swtch_device_reverse = (Switch) findViewById(R.id.swtch_device_reverse);
        rlt_device_name = (RelativeLayout) findViewById(R.id.rlt_device_name);
        tv_device_name = (TextView) findViewById(R.id.tv_device_name);
        tv_device_model = (TextView) findViewById(R.id.tv_device_model);
        tv_device_code = (TextView) findViewById(R.id.tv_device_code);

        delete_device = (TextView) findViewById(R.id.delete_device);
        delete_device.setOnClickListener(this);

        rlt_device_name.setOnClickListener(this);
        swtch_device_reverse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Programmatic updates disable the switch first, so only a user flip sends a
                // request. For example, a server answer of "reverse" calls setChecked(true) while
                // the switch is disabled, and no modify call follows.
                if (swtch_device_reverse.isEnabled()) {
                    if (isChecked)
                        modifyFrameReverseStatus(deviceInfo, "reverse");
                    else
                        modifyFrameReverseStatus(deviceInfo, "normal");
                }
            }
        });
    }

    private void setupData(){
        deviceInfo = (ChannelInfo) getIntent().getSerializableExtra("deviceInfo");
        if(deviceInfo != null) {
            tv_device_name.setText(deviceInfo.getDeviceName());
            tv_device_model.setText(deviceInfo.getDeviceModel());
            tv_device_code.setText(deviceInfo.getDeviceCode());
        }
        // Asks the device for its current orientation so the switch starts in the matching
        // position.
        frameReverseStatus(deviceInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlt_device_name:
                modifyNameIntent();
                break;
            case R.id.delete_device:
                // Unbinding happens only after the user confirms this dialog; cancelling or
                // touching outside it closes it with no request.
                AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(R.string.warm_tips).setMessage("是否确认删除设备?")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                unbindDevice();
                            }
                        }).setCancelable(true).create();

                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;
        }
    }

    /**
     * Walks every sub-project of the channel's project and collects its members. It skips the
     * signed-in user and any user id already added, so someone who belongs to several sub-projects
     * appears once.
     */
    public void getMembers() {
        memberInfos.clear();
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(deviceInfo.getProjectId());
        // If GlobalData has no project for this id, the list stays empty.
        if(projectInfo != null) {
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                for (MemberInfo memberInfo : subProjectInfo.members) {
                    if (!memberInfo.getUserId().equals(GlobalData.getInstace().user.getId()) &&
                            !containsMember(memberInfo)) {
                        memberInfos.add(memberInfo);
                    }
                }
            }
        }
    }

    /**
     * Matches on user id rather than object identity, because the same person can appear as
     * separate MemberInfo objects in different sub-projects.
     */
    public boolean containsMember(MemberInfo memberInfo) {
        for (MemberInfo m : memberInfos) {
            if (m.getUserId().equals(memberInfo.getUserId()))
                return true;
        }
        return false;
    }

    public void userAuthList(){
        // memberInfos must be filled first, because the response handler below matches share
        // records against it.
        getMembers();
        try {
            RPJProjectCameraService.getInstance().getProjectCameraSharedByConditions(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), deviceInfo.getCameraId(), "", new RServiceCallback() {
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
                            Type listType = new TypeToken<ArrayList<ProjectCameraSharedInfo>>(){}.getType();
                            // The response body is a JSON array of share records. It is parsed
                            // through a Gson TypeToken because a generic list type cannot be
                            // passed as a plain class.
                            ArrayList<ProjectCameraSharedInfo> projectCameraSharedInfos = (ArrayList<ProjectCameraSharedInfo>)gson.fromJson((String)content,listType);
                            List<MemberInfo> authMemberInfos = new ArrayList<MemberInfo>();

                            // For each share record, the server-side authorization is removed by
                            // its id, and the member with the same user id is collected if one
                            // exists. Records whose user is not in memberInfos are deleted but add
                            // no member.
                            for(ProjectCameraSharedInfo projectCameraSharedInfo : projectCameraSharedInfos){
                                deleteUserAuthTager(projectCameraSharedInfo.getAuthId() + "");

                                for(MemberInfo m : memberInfos){
                                    if(m.getUserId().equals(projectCameraSharedInfo.getUserId())){
                                        authMemberInfos.add(m);
                                        break;
                                    }
                                }
                            }
                            // The current user is appended after the matches, e.g. two matched
                            // share records give a list of three passed to
                            // deleteProjectCameraShared.
                            MemberInfo me = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),
                                    GlobalData.getInstace().getProject(deviceInfo.getProjectId()));
                            authMemberInfos.add(me);

                            if(authMemberInfos.size() > 0){
                                projectCameraPresenter.deleteProjectCameraShared(deviceInfo.getProjectId(),deviceInfo.getCameraId(),authMemberInfos);
                            }
                            // When no channels remain in the shared device list, the channel's
                            // role is deleted as well.
                            if(DevicelistActivity.mChannelInfoList.size() == 0){
                                deleteRole(deviceInfo.getRoleId());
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
     * roleId goes through Long.parseLong, so it must be a decimal number string, or a
     * NumberFormatException is thrown here. The reply handler takes no action.
     */
    public void deleteRole(String roleId){
        Business.getInstance().deleteRole(Business.getInstance().getManagerToken(),
                Long.parseLong(roleId), new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                    }
        });
    }

    public void deleteUserAuthTager(String authId){
        // A reply code of 0 means success and is silent; any other code shows msg.obj as a toast
        // through the application context, which does not depend on this activity still being
        // open.
        Business.getInstance().deleteUserAuthTager(Business.getInstance().getManagerToken(), authId, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:

                        break;
                    default:
                        AbToastUtil.showToast(MyApplication.getInstance(),
                                (String) msg.obj);
                        break;
                }
            }
        });
    }

    /**
     * 解绑设备
     */
    public void unbindDevice() {
        Business.getInstance().unBindDevice(Business.getInstance().getManagerToken(),
                deviceInfo.getDeviceCode(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // ret is read only in the failure branch, where its mMsg becomes the toast
                        // text.
                        Business.RetObject ret = (Business.RetObject) msg.obj;
                        if (msg.what == 0) {
                            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
                            ChannelInfo deleteChannelInfo = null;
                            // Finds the list entry by device code rather than by reference, since
                            // deviceInfo is a deserialized copy from the intent.
                            for(ChannelInfo c : DevicelistActivity.mChannelInfoList){
                                if(c.getDeviceCode().equals(deviceInfo.getDeviceCode())){
                                    deleteChannelInfo = c;
                                    break;
                                }
                            }
                            if(deleteChannelInfo != null){
                                DevicelistActivity.mChannelInfoList.remove(deleteChannelInfo);
                                ProjectModuleListFragment.needRefreshDevice = true;
                            }

                            // The channel is removed from the shared list before userAuthList
                            // runs, so that method's later empty-list check already sees the
                            // channel gone. Share cleanup and the project camera deletion are
                            // started before finish closes the screen.
                            userAuthList();
                            projectCameraPresenter.deleteProjectCamera(deviceInfo.getProjectId(),deviceInfo.getCameraId());
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(), ret.mMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void modifyNameIntent() {
        // Sends the key, current name and label in a Bundle under "bd"; request code 2 is what
        // onActivityResult matches to call modifyName.
        Intent intent = new Intent(DeviceInfoActivity.this, EditGroupActivity.class);
        Bundle bd = new Bundle();
        bd.putString("keyname","Device_Name");
        bd.putString("value", deviceInfo.getDeviceName());
        bd.putString("keydesc", getString(R.string.device_name));
        intent.putExtra("bd", bd);
        startActivityForResult(intent, 2);
    }

    public void modifyName(final String name) {
        // The name is changed in local state only after the server confirms: in deviceInfo, in the
        // matching shared list entry and on the label. The presenter is then told the new name.
        Business.getInstance().modifyDeviceName(deviceInfo.getDeviceCode(), name, new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    showToast("修改成功");
                    deviceInfo.setDeviceName(name);
                    for(ChannelInfo c : DevicelistActivity.mChannelInfoList){
                        if(c.getDeviceCode().equals(deviceInfo.getDeviceCode())){
                            c.setDeviceName(name);
                            break;
                        }
                    }
                    tv_device_name.setText(name);
                    ProjectModuleListFragment.needRefreshDevice = true;

                    projectCameraPresenter.modifyProjectCameraName(deviceInfo.getProjectId(),
                            deviceInfo.getCameraId(),deviceInfo.getDeviceName());
                } else {
                    showToast("修改失败");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the editor being backed out of, leaves the name
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // Reads the edited text from the same "value" key the request put the old name
                    // under.
                    String deviceName = data.getStringExtra("value");
                    modifyName(deviceName);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * These ProjectCameraView callbacks are required by the interface; this screen takes no action
     * on them.
     */
    @Override
    public void getProjectCamerSuccess(List<ProjectCamera> lebProjectCameras) {

    }

    @Override
    public void getProjectCameraTokenSuccess(List<ProjectCameraToken> cameraToken) {

    }

    @Override
    public void addManagerShareSuccess() {

    }


    /**
     * 修改反转设置
     */
    public void modifyFrameReverseStatus(ChannelInfo c, String direction) {
        // Sends the channel index as a string along with the target direction. On failure the
        // switch is flipped back while disabled, so the revert does not trigger another request.
        Business.getInstance().modifyFrameReverseStatus(Business.getInstance().getManagerToken(),
                c.getDeviceCode(), "" + c.getIndex(), direction, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0) {
                            showToast("操作成功！");
                        } else {
                            showToast("操作失败！");
                            swtch_device_reverse.setEnabled(false);
                            swtch_device_reverse.setChecked(!swtch_device_reverse.isChecked());
                            swtch_device_reverse.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 获取反转状态
     */
    public void frameReverseStatus(ChannelInfo c) {
        // A successful answer of "reverse" checks the switch and any other value unchecks it; a
        // failed call leaves it as it is. Disabling around setChecked keeps the listener from
        // sending the state back to the device as a change.
        Business.getInstance().frameReverseStatus(Business.getInstance().getManagerToken(),
                c.getDeviceCode(), "" + c.getIndex(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0) {
                            if (((String)msg.obj).equals("reverse")) {
                                swtch_device_reverse.setEnabled(false);
                                swtch_device_reverse.setChecked(true);
                                swtch_device_reverse.setEnabled(true);
                            } else {
                                swtch_device_reverse.setEnabled(false);
                                swtch_device_reverse.setChecked(false);
                                swtch_device_reverse.setEnabled(true);
                            }
                        }
                    }
                });
    }
}
