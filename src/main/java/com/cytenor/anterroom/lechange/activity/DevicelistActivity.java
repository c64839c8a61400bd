/*
 * Lists the channels of a project's cameras and lets the user open one or start adding a device.
 * Loading runs in two steps. First, getProjectCamera clears the list and asks
 * ProjectCameraPresenter for the project's cameras, which arrive in getProjectCamerSuccess. Then
 * loadChannelList fetches every channel with the Business manager token and keeps those whose
 * device code matches a camera. The matched channels live in the static mChannelInfoList, which
 * ChannelAdapter reads directly, so every instance of this class shares that one list. A RESULT_OK
 * return from DeviceAddActivity repeats the whole load.
 */
package com.cytenor.anterroom.lechange.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.project.ProjectCamera;
import com.cytenor.anterroom.common.data.project.ProjectCameraToken;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.lechange.business.Business;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.common.ProgressDialog;
import com.cytenor.anterroom.lechange.presenter.ProjectCameraPresenter;
import com.cytenor.anterroom.lechange.view.ProjectCameraView;
import com.cytenor.anterroom.project.fragment.ProjectModuleListFragment;

import java.util.ArrayList;
import java.util.List;

public class DevicelistActivity extends MyBaseActivity implements ProjectCameraView {
    private final String tag = "MainActivity";
    private ListView mListview;
    private ChannelAdapter mChnlAdapter;
    /**
     * Static and public, so it outlives the activity and is the adapter's only data source. Every
     * reload clears it first, and item clicks index into it by list position.
     */
    public static List<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();
    private ProgressDialog mProgressDialog;
    private RelativeLayout create_device_rlt;
    private TextView tv_tips;
    private ImageView img_add;
    /**
     * Read from the ProjectId intent extra in onCreate, forwarded to DeviceAddActivity and to the
     * camera query, and copied onto each matched channel.
     */
    private String projectId = "";
    private ProjectCameraPresenter projectCameraPresenter;
    /**
     * Cameras from the last presenter result; loadChannelList matches channels against this field,
     * so it must be set before that call.
     */
    private List<ProjectCamera> mProjectCameras = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        projectId = getIntent().getStringExtra("ProjectId");
        projectCameraPresenter = new ProjectCameraPresenter(this);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DevicelistActivity.this, DeviceAddActivity.class);
                intent.putExtra("ProjectId", projectId);
                Log.d("MainActivity", "DeviceAddActivity");
                // Request code 0 is not checked later; onActivityResult looks only at the result
                // code.
                startActivityForResult(intent, 0);
            }
        });
        // The footer repeats the img_add action as a row after the last channel.
        LinearLayout foot = (LinearLayout) LayoutInflater.from(DevicelistActivity.this).inflate(R.layout.device_list_foot, null);
        create_device_rlt = (RelativeLayout) foot.findViewById(R.id.create_device_rlt);
        create_device_rlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DevicelistActivity.this, DeviceAddActivity.class);
                intent.putExtra("ProjectId", projectId);
                Log.d("MainActivity", "DeviceAddActivity");
                startActivityForResult(intent, 0);
            }
        });
        // The loading indicator starts running and is stopped by getProjectCamerSuccess or by the
        // channel handler.
        mProgressDialog = (ProgressDialog) findViewById(R.id.query_load);
        mProgressDialog.setStart(getString(R.string.common_loading));
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        mListview = (ListView) findViewById(R.id.list_devices);
        mListview.addFooterView(foot);
        mChnlAdapter = new ChannelAdapter(this);
        mListview.setAdapter(mChnlAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DevicelistActivity.this, DeviceInfoActivity.class);
                // Position maps straight into mChannelInfoList because the list has no header
                // rows; the chosen ChannelInfo travels as the deviceInfo extra.
                intent.putExtra("deviceInfo", mChannelInfoList.get(position));
                startActivity(intent);
            }
        });

        getProjectCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; any other result leaves the list unchanged.
        switch (resultCode) {
            case RESULT_OK:
                getProjectCamera();
                // Static flag telling ProjectModuleListFragment that the project's devices
                // changed.
                ProjectModuleListFragment.needRefreshDevice = true;
                mChnlAdapter.notifyDataSetChanged();
                mProgressDialog.setStart(getString(R.string.common_loading));
                break;
        }
    }

    public void getProjectCamera(){
        // Clearing and notifying first empties the visible list while the new request is in
        // flight.
        mChannelInfoList.clear();
        mChnlAdapter.notifyDataSetChanged();
        // The cameras come back through getProjectCamerSuccess, which then starts loadChannelList.
        projectCameraPresenter.getProjectCameraByConditions(GlobalData.getInstace().user.getId(),projectId,"");
    }

    private void loadChannelList() {
        if (mChannelInfoList == null) {
            mChannelInfoList = new ArrayList<ChannelInfo>();
        }
        mChannelInfoList.clear();
        // The no-argument Handler binds to the looper of the thread calling loadChannelList, and
        // handleMessage runs there.
        Business.getInstance().getChannelList(Business.getInstance().getManagerToken(), new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                mProgressDialog.setStop();
                Business.RetObject retObject = (Business.RetObject) msg.obj;
                // what 0 means success with the channel list in retObject.resp; any other value
                // shows retObject.mMsg and the empty tips.
                if (msg.what == 0) {
                    List<ChannelInfo> cs = (List<ChannelInfo>) retObject.resp;
                    mChannelInfoList.clear();

                    // keep only the channels that belong to this project's cameras
                    for(ProjectCamera projectCamera:mProjectCameras){
                        // Order follows mProjectCameras, and the break keeps only the first
                        // matching channel per camera. For example, cameras A and B checked
                        // against channels with codes B, A, A give [first A, B]. Each kept channel
                        // takes the camera's id, role id and name, plus projectId.
                        for(ChannelInfo c :cs){
                            if(projectCamera.getDeviceCode().equals(c.getDeviceCode())){
                                c.setCameraId(projectCamera.getId());
                                c.setProjectId(projectId);
                                c.setRoleId(projectCamera.getRoleId());
                                c.setDeviceName(projectCamera.getName());
                                mChannelInfoList.add(c);
                                break;
                            }
                        }
                    }
                    // Both branches refresh the adapter; they differ only in hiding or showing the
                    // tips and the toast.
                    if (mChannelInfoList != null && mChannelInfoList.size() > 0) {
                        mChnlAdapter.notifyDataSetChanged();
                        tv_tips.setVisibility(View.GONE);
                    } else {
                        mChnlAdapter.notifyDataSetChanged();
                        tv_tips.setVisibility(View.VISIBLE);
                        Toast.makeText(DevicelistActivity.this, "没有设备", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    tv_tips.setVisibility(View.VISIBLE);
                    Toast.makeText(DevicelistActivity.this, retObject.mMsg, Toast.LENGTH_SHORT).show();
                }
            }
        });
        System.out.println("devices");
    }

    @Override
    protected void onResume() {
        if (mChnlAdapter != null) {
            mChnlAdapter.notifyDataSetChanged();

            // Re-syncs the empty tips with the static list, which may have changed while this
            // screen was in the background.
            if (mChannelInfoList.size() == 0) {
                tv_tips.setVisibility(View.VISIBLE);
            } else {
                tv_tips.setVisibility(View.GONE);
            }
        }
        super.onResume();
    }

    /**
     * Caches a row's views and the ChannelInfo bound to them; stored as the row's tag.
     */
    static class ViewHolder {
        ChannelInfo mInfo;
        TextView mChannelName;
        TextView deviceModel;
    }

    private class ChannelAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public ChannelAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return (mChannelInfoList != null) ? mChannelInfoList.size() : 0;
        }

        @Override
        public ChannelInfo getItem(int position) {
            return mChannelInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, so ids do not stay with a channel across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // 检查convertView视图是否可用
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.device_item, null);
                holder = new ViewHolder();
                holder.mChannelName = (TextView) convertView.findViewById(R.id.device_name);
                holder.deviceModel = (TextView) convertView.findViewById(R.id.device_model);
                convertView.setTag(holder);
            } else {
                // A recycled row reuses its holder, so findViewById runs only once per inflated
                // row.
                holder = (ViewHolder) convertView.getTag();
            }
            holder.mInfo = getItem(position);
            // Shows the project camera name copied in by loadChannelList.
            holder.mChannelName.setText(holder.mInfo.getDeviceName());
            holder.deviceModel.setText(holder.mInfo.getDeviceModel());
            return convertView;
        }
    }

    @Override
    public void getProjectCamerSuccess(List<ProjectCamera> projectCameras) {
        // Stored before loadChannelList runs, because that method matches against this field.
        mProjectCameras = projectCameras;
        mProgressDialog.setStop();
        if(mProjectCameras != null && mProjectCameras.size() > 0){
            loadChannelList();
        }else{
            // When the list is null or empty, no channel request is made and the list stays as
            // getProjectCamera cleared it.
            tv_tips.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getProjectCameraTokenSuccess(List<ProjectCameraToken> projectCameraTokens) {

    }

    @Override
    public void addManagerShareSuccess() {

    }
}
