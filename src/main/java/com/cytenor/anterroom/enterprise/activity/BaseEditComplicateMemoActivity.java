/*
 * Runs a screen for composing a new project memo or editing an existing one, publishing it with
 * its title, content, confirmers, notified people, location and attached files. onCreate fixes the
 * setup order: presenters, then intent data, then views, then data binding, then listeners,
 * because each step reads what the one before it filled in. Attachments from the gallery, camera,
 * file pickers and preview all go into whichever list, grid and adapter the target fields point
 * at. Saving runs from the save button through an optional project space check into save(), which
 * builds a row/suite JSON and a SynchronousData record. When files are new, save() uploads them in
 * batches of 20 through onProjectUploadFileSuccess and batchUploadFiles before creating or
 * modifying the memo. With no network it stores the memo locally when local caching is supported.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ab.util.AbAppUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.NotifyInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileGroup;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectSpaceSizeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.FileSizeUtil;
import com.cytenor.anterroom.common.util.LocationUtils;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.enterprise.presenter.GetDefaultNotifyInfoPresenter;
import com.cytenor.anterroom.enterprise.view.GetDefaultNotifyInfoView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.activity.CameraActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.activity.ProjectGroupPickerActivity;
import com.cytenor.anterroom.project.activity.ProjectNotifyWhoActivity;
import com.cytenor.anterroom.project.activity.ProjectSignActivity;
import com.cytenor.anterroom.project.activity.SelectLocationActivity;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSpaceSizePresenter;
import com.cytenor.anterroom.project.presenter.ProjectUploadFilePresenter;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.project.view.ProjectSpaceSizeView;
import com.cytenor.anterroom.project.view.ProjectUploadFileView;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseEditComplicateMemoActivity extends MyBaseActivity implements View.OnClickListener ,ProjectMemoView,ProjectSignView,ProjectUploadFileView ,View.OnTouchListener,ChatView
        ,OnGroupInfoChangeListener ,AMapLocationListener,ProjectSpaceSizeView,GetDefaultNotifyInfoView
{
    public static final String TAG = BaseEditComplicateMemoActivity.class.getSimpleName();
    public static final String CURREMT_POSITION = "current_position";    //当前位置
    public static final  String PHOTO_LIST = "photo_list";
    /**
     * Request code matched in onActivityResult's RESULT_OK branch, which reads the captured photo
     * back from the uri field instead of from the result intent.
     */
    public static final int FOR_START_CAMERA = 2;

    public static final int SELECT_MEMBER = 2000;
    public static final int SELECT_PROJECTGROUP_MUST = 2005;
    public static final int SELECT_NOTICE_MEMBER = 2001;
    /**
     * Used both for the location picker and as the request code when CameraActivity is started.
     * Camera results are told apart by their custom result codes 101, 102 and 103, which
     * onActivityResult checks without looking at the request code.
     */
    public static final int SELECT_LOCATION = 100;
    /**
     * Request codes handed to AndPermission; permissionListener switches on them, and the storage
     * request uses the literal 50 in both places instead of a named constant.
     */
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 10;
    public static final int REQUEST_CODE_PERMISSION_MULTI= 20;

    public ProjectMemoInfo projectMemoInfo;
    public ArrayList<MemberInfo> selectedMembers;
    public ArrayList<EmployeeInfo> selectedNoticeMembers;

    public ProjectInfo selectedProjectInfo;
    public SubProjectInfo selectedProjectGroup;
    public String projectId;
    public String companyId;
    public BottomExpressionInputLayout bar_bottom;
    public ProjectSignPresenter projectSignPresenter;
    public ProjectUploadFilePresenter projectUploadFilePresenter;
    public MyEditText et_memo_title;
    public MyEditText et_memo_content;
    public Button btn_save;
    public GridView gv_memo_files;
    /**
     * Starts true so the first location fix for an existing memo only updates the label. The
     * location row's click clears it, so a later fix opens the location picker instead.
     */
    public boolean initLocation = true;
    public ProjectSpaceSizePresenter projectSpaceSizePresenter;
    /**
     * One builder is kept for the whole screen, and createFunctionConfig and
     * createFunctionConfigVideo reset its max selection size and rebuild functionConfig each time,
     * so earlier settings carry over unless overwritten.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    public  ImageServicePathGridAdapter imageServicePathGridAdapter;
    public ArrayList<ProjectFileInfo> selectFileInfos = new ArrayList<>(); //直接添加文件
    public ArrayList<ProjectFileInfo> ppt_selectFileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> cbfa_selectFileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> swt_selectFileInfos = new ArrayList<>();
    public ArrayList<ProjectFileInfo> bjd_selectFileInfos = new ArrayList<>();

    /**
     * On save, every group's projectFileInfos is merged with selectFileInfos into
     * all_selectFileInfos. That merged list drives the space check, the file add/delete diff and
     * the fileInfoType copy after upload.
     */
    public List<ProjectFileGroup> projectFileGroups = new ArrayList<>();
    public ArrayList<ProjectFileInfo> all_selectFileInfos = new ArrayList<>();
    /**
     * These three must point at the same list, grid and adapter before any picker opens. The
     * gallery, camera, folder and preview callbacks append to or replace targetProjectFiles and
     * refresh targetGridView, so a stale target sends files to the wrong grid.
     */
    public ArrayList<ProjectFileInfo> targetProjectFiles;
    public GridView targetGridView;
    public ImageServicePathGridAdapter targetImageAdapter;
    /**
     * save() refuses to publish while this is -1, and the confirmer picker for group code "1"
     * offers the group's members only when it is 1.
     */
    public int Authority = 1;//权限：0公开、1权限、-1私有

    public String Content = "";
    public String Title;
    /**
     * Chooses the default project group by inner code in setupData. It also decides which
     * confirmer picker opens and how its result is read: "1" for ProjectSignActivity with
     * MemberInfo results, "2" for ProjectNotifyWhoActivity with EmployeeInfo results. All checks
     * compare it with these literals using ==.
     */
    public String project_group_code = "2";

    public TextView memo_signers;
    public TextView notify_whos;
    public TextView tv_selected_location;
    public ImageView image_selected_location;
    public RelativeLayout rlt_edit_memo_select_projectgroup, rlt_edit_memo_select_project,rlt_edit_memo_select_signers,rlt_edit_memo_select_location ,rlt_edit_memo_select_notify_who;
    public MyRelativeLayout rlt_main;
    public TextView tv_selected_project,tv_selected_projectgroup;
    public String cityName;
    public String cityCode;
    public String Image;
    public TextView tv_edit_title;

    /**
     * Text sent as Position on save; filled from the device fix's address in showLocation or from
     * the picked place in onActivityResult, and cleared when the picker returns poi id "-1".
     */
    public  String moduleAddress = "";
    public  double latitude;
    public  double longitude;

    /**
     * Set true once the memo is published through the server or written to the local cache, just
     * before the screen finishes.
     */
    public boolean publish = false;
    /**
     * Running file order index sent with each upload call. save() sets it to one past the highest
     * existing index, and batchUploadFiles adds 20 before each later batch.
     */
    public int ItemIndex;
    /**
     * Values of the sendType argument of sendCustomShareMessage: CUSTOM sends the Desc card,
     * SENDTEXT sends plain text.
     */
    public int CUSTOM = 100;
    public int SENDTEXT = 101;

    /**
     * Builds a suffix from the current time with the pattern "_yyyyMMdd_HHmmss": an underscore,
     * eight date digits, another underscore and six time digits.
     */
    public String getFileName(){

        java.util.Date date=new java.util.Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat=new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }
    public String token;
    public String userId;
    public TIMConversationType mChatType;
    public String mStrPeerName;
    public ChatPresenter chatPresenter;
    public  String message;
    public int messageType;
    public SynchronousData synchronousData;
    public  String text;
    public  String address;
    public String city;
    public String province;
    public FunctionConfig functionConfig;
    /**
     * Read from shared preferences in setupIntent, defaulting to true when nothing is stored.
     */
    public Boolean send_memo_remind; //默认是否@
    /**
     * Recipients walked by onSetProjectSignRemindSuccess while isModify is true; emptied in
     * onCreateMemoSuccess.
     */
    public  ArrayList<ProjectSignInfo> needSendRemindList;//标记需要推送的人
    public  String Desc ;//自定义分享消息内容，由GetDesc生成
    public  String peerId; //推送的人
    public  int peerType;
    public String sendTime;
    public  String unread_remind_message;
    /**
     * Capture uri of the last photo: parsed from the path returned with result code 101, then
     * replaced by the MediaStore uri if the photo needed rotation. saveImageOrVideoSuccess adds
     * nothing while it is null.
     */
    public  Uri uri;
    public GetDefaultNotifyInfoPresenter getDefaultNotifyInfoPresenter;

    /**
     * Reset to 99 each time a grid cell is tapped, then stamped on every file built from gallery
     * or folder picks; camera photos and videos are not stamped.
     */
    public int fileType = 99;//文件类型：0图片、1音频、2视频、3文件（包含附件、Office文档和其他PDF等）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        setupPresenter();
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    /**
     * Called from onCreate before any findViewById. An override that inflates another layout must
     * still provide every view id that setupView looks up, or the casts and calls there fail.
     */
    public void setContentView() {
        setContentView(R.layout.activity_edit_base_complicate_memo);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
    public void requestLocationPermission()
    {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .callback(permissionListener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                // 这样避免用户勾选不再提示，导致以后无法申请权限。
                // 你也可以不设置。
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(BaseEditComplicateMemoActivity.this, rationale).show();
                    }
                })
                .start();
    }
    public void requestExternalStoragePermission()
    {
        AndPermission.with(this)
                .requestCode(50)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionListener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                // 这样避免用户勾选不再提示，导致以后无法申请权限。
                // 你也可以不设置。
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(BaseEditComplicateMemoActivity.this, rationale).show();
                    }
                })
                .start();
    }


    public void requestMultiPermission()
    {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission("android.permission.CAMERA", "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(BaseEditComplicateMemoActivity.this, rationale).show();
                    }
                })
                .start();

    }
    /**
     * Single callback shared by all three AndPermission requests. Each success branch rechecks the
     * granted list with hasPermission and falls back to the settings dialog opened with request
     * code 30, whose return onActivityResult only logs.
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_LOCATION:
                    if (AndPermission.hasPermission(BaseEditComplicateMemoActivity.this, grantedPermissions)) {
                        // A blank cityCode means onLocationChanged has not yet had a successful
                        // fix. Location is started first in that case; for an existing memo the
                        // next fix then opens the picker because the location row's click cleared
                        // initLocation.
                        if(RUtils.isEmpty(cityCode))
                        {
                            setupLocation();
                        }else
                        {
                            selectLocation();
                        }
                    } else {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(BaseEditComplicateMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();


                        Toast.makeText(BaseEditComplicateMemoActivity.this,getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();

                    }
                    break;
                case REQUEST_CODE_PERMISSION_MULTI:
                    // 确定权限
                    if (AndPermission.hasPermission(BaseEditComplicateMemoActivity.this, grantedPermissions)) {

                        GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
                        // The number of photos the camera may still add is MAX_SIE minus the
                        // grid's item count plus one, so with MAX_SIE 9 and 4 grid items the limit
                        // is 6.
                        GlobalData.getInstace().setLimitSize(ImageServicePathGridAdapter.MAX_SIE - targetImageAdapter.getCount()+1);
                        startActivityForResult(new Intent(BaseEditComplicateMemoActivity.this,CameraActivity.class),SELECT_LOCATION);


                    } else {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(BaseEditComplicateMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(BaseEditComplicateMemoActivity.this,getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();

                    }
                    break;
                case 50:
                    if (AndPermission.hasPermission(BaseEditComplicateMemoActivity.this, grantedPermissions)) {
                        // selectType 1 comes from the "picture from album" sheet item and 2 from
                        // the "video from album" item; any other value grants the permission but
                        // opens nothing.
                        if(selectType ==1){
                            createFunctionConfig();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }else if(selectType == 2){
                            createFunctionConfigVideo();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }

                    } else {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(BaseEditComplicateMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(BaseEditComplicateMemoActivity.this,getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();

                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_LOCATION:
                    if (AndPermission.hasPermission(BaseEditComplicateMemoActivity.this, deniedPermissions)) {

                    } else {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(BaseEditComplicateMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();


                        Toast.makeText(BaseEditComplicateMemoActivity.this,getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();

                    }
                    break;
                case REQUEST_CODE_PERMISSION_MULTI:
                    if (AndPermission.hasPermission(BaseEditComplicateMemoActivity.this, deniedPermissions)) {


                    } else {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(BaseEditComplicateMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(BaseEditComplicateMemoActivity.this,getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();

                    }
                    break;
                case 50:
                    if (AndPermission.hasPermission(BaseEditComplicateMemoActivity.this, deniedPermissions)) {

                    } else {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(BaseEditComplicateMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(BaseEditComplicateMemoActivity.this,getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();

                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /***
     * edittext在scrollView中滑动处理
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.et_memo_content:
                if (canVerticalScroll((EditText) v)) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);//当edittext可以滚动则将事件交给edittext处理
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);//事件处理完毕后relinquish scrollview touch handling
                    }
                }

                break;
        }
        return false;
    }
    /**
     * Compares the text layout height with the visible height inside the compound padding. For
     * example, 200 px of text in a 300 px view with 10 px padding top and bottom gives a
     * difference of -80; at scrollY 0 both tests fail, so this returns false and the parent keeps
     * the gesture. Any non-zero difference with scrollY above 0 returns true.
     */
    public boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        return scrollDifference != 0 && (scrollY > 0 || scrollY < scrollDifference - 1);

    }

    public void setupIntent()
    {
        send_memo_remind =(Boolean) SharedPreferencesHelper.getInstance().getData("send_memo_remind", true);
        needSendRemindList = new ArrayList<>();

        projectMemoInfo = (ProjectMemoInfo) getIntent().getSerializableExtra("memoinfo");
        selectedMembers = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("selectedMembers");
        projectId = getIntent().getStringExtra("ProjectId");
        companyId = getIntent().getStringExtra("CompanyId");

        if(!RUtils.isEmpty(projectId)){
            selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
        }
        if(selectedMembers==null){
            selectedMembers = new ArrayList<>();
        }
        // The notice list is created empty here, so setupData's size check can copy the memo's
        // noticeUsers into it.
        if (selectedNoticeMembers == null) {
            selectedNoticeMembers = new ArrayList<>();
        }
        if(projectMemoInfo !=null){
            projectId = projectMemoInfo.getProjectId();
            if(selectedMembers.size() == 0)
            {
                for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos)
                {
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.setNickName(projectSignInfo.getRemarkName());
                    memberInfo.setUserId(projectSignInfo.getUserId());
                    selectedMembers.add(memberInfo);
                }
            }
            selectedProjectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            if(selectedProjectInfo != null)
            {
                // getSelectProjectGroup walks selectedProjectInfo.subProjectInfos, so it is only
                // called after the project lookup succeeded.
                getSelectProjectGroup(projectMemoInfo.getProjectGroupId());
                // The company id is taken from the project only when the project is fully loaded;
                // for a brief-loaded project it stays as the intent gave it, and setupData fills
                // it later.
                if(!selectedProjectInfo.isBriefLoad())
                {
                    companyId = selectedProjectInfo.getCompanyId();
                }
            }
            Authority = projectMemoInfo.getReadAuthority();
            selectFileInfos.clear();
            selectFileInfos.addAll(projectMemoInfo.other_fileInfos);  //获取除各种备忘录外的文件

        }
    }

    public void setupView(){
        //获取图标
        for(AppLogoImage appLogoImage:GlobalData.getInstace().appLogoImages)
        {
            if(appLogoImage.getCmd().equals("ProjectMemo"))
            {
                Image = appLogoImage.getImage();
                break;
            }
        }
        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);
        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        bar_bottom = (BottomExpressionInputLayout) findViewById(R.id.bar_bottom);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_memo_title = (MyEditText) findViewById(R.id.et_memo_title);
        et_memo_content = (MyEditText) findViewById(R.id.et_memo_content);
        et_memo_title.setFilterEmoji(false);
        et_memo_content.setFilterEmoji(false);
        et_memo_content.setOnTouchListener(this);
        gv_memo_files = (MyGridView) findViewById(R.id.gv_memo_files);
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this,true);
        //直接添加文件
        imageServicePathGridAdapter.setImagePaths(selectFileInfos);
        gv_memo_files.setAdapter(imageServicePathGridAdapter);
        rlt_edit_memo_select_projectgroup = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_projectgroup);
        rlt_edit_memo_select_project = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_project);
        rlt_edit_memo_select_signers = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_signers);
        rlt_edit_memo_select_notify_who = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_notify_who);
        notify_whos = (TextView) findViewById(R.id.notify_whos);
        rlt_edit_memo_select_location = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_location);
        tv_selected_location = (TextView) findViewById(R.id.project_select_location_text);
        image_selected_location = (ImageView) findViewById(R.id.project_select_location_image);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project);
        tv_selected_projectgroup = (TextView) findViewById(R.id.tv_selected_projectgroup);
        memo_signers = (TextView) findViewById(R.id.memo_signers);

        if(projectMemoInfo !=null){
            et_memo_title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),projectMemoInfo.getTitle(),true));
            et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),projectMemoInfo.getOriginalMem(),true));
            // Puts the cursor after the prefilled content so typing continues at the end.
            et_memo_content.setSelection(et_memo_content.getText().length());

            tv_edit_title.setText(R.string.modefiy_memo);
            String Position  = projectMemoInfo.getPosition();
            if(!RUtils.isEmpty(Position)){
                image_selected_location.setImageResource(R.mipmap.select_location);
                // The label shows at most 16 characters through RUtils.getSubString; the full text
                // stays in the memo.
                tv_selected_location.setText(RUtils.getSubString(Position,16));
                // save() stores PositionParams as "@@" followed by the JSON, so the prefix is
                // removed before parsing. The PoiId found there becomes poiId, which
                // selectLocation hands to the picker to preselect the saved place.
                String PositionParams = projectMemoInfo.getPositionParams().replace("@@","");
                try {
                    JSONObject object = new JSONObject(PositionParams);
                    if(object.has("PoiId")){
                        poiId = object.getString("PoiId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                setupLocation();
            }

        }
        // Title input is limited to 40 through MyEditText's own length setting before its text
        // watcher is attached.
        et_memo_title.setTotalLength(40);
        et_memo_title.setTextWatcher();
        et_memo_content.setTextWatcher();
        if(projectMemoInfo == null){
            setupLocation();
        }

        // finish() does not stop onCreate, so setupData and setupClick still run after this;
        // setupData then takes its branch for a missing project.
        if(selectedProjectInfo == null){
            finish();
        }

    }
    public void setupPresenter()
    {
        chatPresenter = new ChatPresenter(this);
        projectMemoPresenter = new ProjectMemoPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        projectUploadFilePresenter = new ProjectUploadFilePresenter(this);
        projectSpaceSizePresenter = new ProjectSpaceSizePresenter(this);
        getDefaultNotifyInfoPresenter = new GetDefaultNotifyInfoPresenter(this);

    }
    public  void setupData(){

        if(selectedProjectInfo!=null&&!selectedProjectInfo.isBriefLoad()){
            if(RUtils.isEmpty(companyId)){
                companyId = selectedProjectInfo.getCompanyId();
            }

            if(selectedProjectGroup!=null){
                for(final SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos){
                    // Matching by id swaps in the group object from the freshly loaded project, so
                    // members and names shown and sent on save reflect the latest data.
                    if(subProjectInfo.getId().equals(selectedProjectGroup.getId())){
                        selectedProjectGroup = subProjectInfo;
                        break;
                    }
                }

            }else {
                for(final SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos){
                    if(subProjectInfo.getInnerCode().equals(project_group_code)){
                        selectedProjectGroup = subProjectInfo;
                        break;
                    }
                }
                if(selectedProjectGroup == null &&!selectedProjectInfo.isBriefLoad()&& selectedProjectInfo.subProjectInfos.size()>0){
                    selectedProjectGroup = selectedProjectInfo.subProjectInfos.get(0);
                }
            }

            // Notice members are copied from the memo only while the list is still empty, so a
            // rerun after a project refresh keeps the user's choice.
            if(selectedNoticeMembers.size() ==0){
                if(projectMemoInfo !=null){
                    selectedNoticeMembers.addAll(projectMemoInfo.noticeUsers);
                    updateNotifyWhos();
                }
            }
            if(selectedProjectInfo != null){
                tv_selected_project.setText(selectedProjectInfo.getName());
            }else {
                tv_selected_project.setText(R.string.select_project);
            }

            if(selectedProjectGroup != null){
                tv_selected_projectgroup.setText(selectedProjectGroup.getName());
            }else {
                tv_selected_projectgroup.setText(R.string.must);
            }
            if(projectMemoInfo !=null){
                updateSigners();
            }
        }else {
            RMessageService.getInstance().updateSingleProject(projectId);

        }

    }
    /**
     * Sets how many images the gallery may still add (MAX_SIE minus the target grid's count plus
     * one), turns off the in-gallery camera and keeps preview on. targetImageAdapter must already
     * be set by the grid click.
     */
    public void createFunctionConfig() {

        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - targetImageAdapter.getCount()+1);
        functionConfigBuilder.setEnableCamera(false).setEnablePreview(true);

        functionConfig = functionConfigBuilder.build();
    }
    /**
     * Uses the same limits as the image config, then marks the built config with media type 2 and
     * a duration limit; the storage permission handler uses it when selectType is 2.
     */
    public void createFunctionConfigVideo() {

        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - targetImageAdapter.getCount()+1);
        functionConfigBuilder.setEnableCamera(false).setEnablePreview(true);

        functionConfig = functionConfigBuilder.build();

        functionConfig.setMediaType(2);
        functionConfig.setDurationLimit(true);
    }
    public void setupClick()
    {
        btn_save.setOnClickListener(this);

        // A press outside the bottom input bar while it is shown hides the keyboard and the bar.
        // Returning false lets the touch reach the views underneath.
        rlt_main.setListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (RUtils.outSideView(event, bar_bottom)) {
                        if (bar_bottom.isShown()) {
                            hideMsgIputKeyboard();
                            hideInputPostView();
                        }
                    }
                }
                return false;
            }
        });
        // Focus change alone misses a tap on a field that already has focus, so both the focus
        // listener and the click listener point the bottom bar at the field and show it with the
        // field's hint.
        et_memo_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_memo_content));
                }
            }
        });
        et_memo_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_memo_content.hasFocus()) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_memo_content));
                }
            }
        });
        et_memo_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.eidt_memo_title));
                }
            }
        });
        et_memo_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_memo_title.hasFocus()) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.eidt_memo_title));
                }
            }
        });
        rlt_edit_memo_select_signers.setOnClickListener(this);
        rlt_edit_memo_select_location.setOnClickListener(this);
        rlt_edit_memo_select_notify_who.setOnClickListener(this);
        // Every tap first points the target fields and fileType at the directly attached list,
        // then branches. The add cell opens a sheet of sources; any other cell previews its file.
        gv_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                fileType = 99;
                targetGridView = gv_memo_files;
                targetProjectFiles = selectFileInfos;
                targetImageAdapter = imageServicePathGridAdapter;
                if (imageServicePathGridAdapter.getType(position) == ImageServicePathGridAdapter.TYPE_ADD) {
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(BaseEditComplicateMemoActivity.this)
                            .builder()

                            .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            startCamera();

                                        }
                                    }
                            ).addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            selectType =1;
                                            requestExternalStoragePermission();

                                        }
                                    }
                            )
                            .addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            selectType =2;
                                            requestExternalStoragePermission();

                                        }
                                    }
                            )
                            .addSheetItem("从资料管理中选取文件", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            //从项目服务中选取
                                            final Intent intent = new Intent(BaseEditComplicateMemoActivity.this, ProjectFilesActivity.class);
                                            intent.putExtra("ProjectId", selectedProjectInfo.getId());
                                            intent.putExtra("isSelectFile", true);
                                            // Request code 9 marks a pick from project files and
                                            // 11 a pick from company documents. onActivityResult
                                            // handles both the same way, reading
                                            // "selectedFolderInfos".
                                            startActivityForResult(intent, 9);
                                        }
                                    }
                            );
                    // The company documents item is added only when the project's company is known
                    // locally.
                    CompanyInfo companyInfo = GlobalData.getInstace().getCompany(selectedProjectInfo.getCompanyId());
                    if (companyInfo != null) {
                        actionSheetDialog.addSheetItem("从公司文档中选取文件", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(BaseEditComplicateMemoActivity.this, CompanyDepartmentFileActivity.class);
                                        intent.putExtra("CompanyId", selectedProjectInfo.getCompanyId());
                                        intent.putExtra("isSelectFile", true);
                                        startActivityForResult(intent, 11);
                                    }
                                }
                        );
                    }
                    actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
                }
                else {
                    // Registered before opening the preview, so an edited file list coming back
                    // through mOnHanlderPreviewResultCallback replaces selectFileInfos, which the
                    // target fields point at.
                    GlobalHelper.setCallback(mOnHanlderPreviewResultCallback);
                    ProjectFileInfo projectFileInfo = imageServicePathGridAdapter.getItem(position);
                    String FileExt = projectFileInfo.getFileExt();
                    if (RUtils.isImage(FileExt) || RUtils.isVideo(FileExt)) {
                        Intent intent = new Intent(BaseEditComplicateMemoActivity.this, PhotoServicePreviewActivity.class);
                        intent.putExtra(PHOTO_LIST, selectFileInfos);
                        intent.putExtra(CURREMT_POSITION, position);
                        startActivity(intent);
                    } else {
                        //如果存在本地路径就优先预览本地文件
                        if (RUtils.isEmpty(projectFileInfo.getLocalPath())) {
                            RUtils.downloadFile(BaseEditComplicateMemoActivity.this, projectFileInfo.getFullFilePath());
                        } else {
                            Intent intent = new Intent(BaseEditComplicateMemoActivity.this, PreviewFileActivity.class);
                            intent.putExtra("ext", RUtils.getFileExt(projectFileInfo.getLocalPath()));
                            intent.putExtra("path", projectFileInfo.getLocalPath());
                            startActivity(intent);
                        }

                    }

                }
            }

        });
    }
    public  ProjectMemoPresenter projectMemoPresenter;
    /**
     * Turns each picked photo into a ProjectFileInfo with a new UUID id, source type 1 and the
     * current fileType. LocalOriginalPath keeps the original file so the upload can read its EXIF
     * date, while LocalPath may point to a compressed copy.
     */
    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {

                List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                for(PhotoInfo photoInfo : resultList)
                {
                    String path = photoInfo.getPhotoPath();
                    ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                    projectFileInfo.setFileInfoType(fileType);
                    projectFileInfo.setLocalPath(path);
                    projectFileInfo.setLocalOriginalPath(path);
                    projectFileInfo.setFileExt("."+RUtils.getFileExt(path));
                    projectFileInfo.setId(UUID.randomUUID().toString());
                    projectFileInfo.setSourceType(1);
                    int block = CreateFileToSDCard("anterroom/photo/");
                    // Compression runs only for images, only when CreateFileToSDCard returns 1,
                    // and only when FileSizeUtil (unit flag 2) reports more than 100. The copy is
                    // written as the original name plus "_small.jpg" under PHOTO_ROOT.
                    if (RUtils.isImage(projectFileInfo.getFileExt()) && block==1) {
                        if(FileSizeUtil.getFileOrFilesSize(path,2) > 100){
                            String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small.jpg";
                            RUtils.saveImageToJPG(new File(photoInfo.getPhotoPath()), new File(newPath), false);
                            projectFileInfo.setLocalPath(newPath);
                        }
                    }
                    projectFileInfos.add(projectFileInfo);
                }
                targetProjectFiles.addAll(projectFileInfos);
                // Setting the adapter again redraws the grid with the grown list.
                targetGridView.setAdapter(targetImageAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(BaseEditComplicateMemoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Receives the list returned from the preview screen and replaces the target list's contents
     * with it, so files removed in the preview disappear from the memo.
     */
    public GlobalData.OnHanlderResultCallback mOnHanlderPreviewResultCallback = new GlobalData.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<ProjectFileInfo> resultList) {
            if (resultList != null) {
                targetProjectFiles.clear();
                targetProjectFiles.addAll(resultList);
                targetGridView.setAdapter(targetImageAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(BaseEditComplicateMemoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

        }
    };

    public void startCamera()
    {

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            requestMultiPermission();
        } else {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_LONG).show();
        }
    }

    public  void getPermissions()
    {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED&&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED&&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(BaseEditComplicateMemoActivity.this,CameraActivity.class),SELECT_LOCATION);
            } else {
                //请求权限
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.CAMERA,
                                Manifest.permission.ACCESS_FINE_LOCATION},
                        GET_PERMISSION_REQUEST);
            }
        } else {
            startActivityForResult(new Intent(BaseEditComplicateMemoActivity.this,
                    CameraActivity.class),SELECT_LOCATION);
        }
    }
    public final int GET_PERMISSION_REQUEST = 200; //权限申请自定义码
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == GET_PERMISSION_REQUEST) {
            // Counts how many of the three needed permissions were refused; only zero lets the
            // camera open.
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];
                //读写内存权限
                boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;//读写内存权限
                if (!writeGranted) {
                    size++;
                }
                //录音权限
                int recordPermissionResult = grantResults[1];
                boolean recordPermissionGranted = recordPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!recordPermissionGranted) {
                    size++;
                }
                //相机权限
                int cameraPermissionResult = grantResults[2];
                boolean cameraPermissionGranted = cameraPermissionResult == PackageManager.PERMISSION_GRANTED;
                if (!cameraPermissionGranted) {
                    size++;

                }
                if(size == 0){
                    GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
                    GlobalData.getInstace().setLimitSize(ImageServicePathGridAdapter.MAX_SIE - targetImageAdapter.getCount()+1);

                    startActivity(new Intent(BaseEditComplicateMemoActivity.this,CameraActivity.class));

                }else {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    this.finish();
                }

            }
        }

    }

    public void hideInputPostView() {
        bar_bottom.setVisibility(View.GONE);
    }
    /**
     * Makes the bottom bar visible and passes it the hint text of the field being edited.
     */
    public void showInputPostView(String content) {
        bar_bottom.setVisibility(View.VISIBLE);
        bar_bottom.showInputPostView(content);
    }
    

    /**
     * Picks from all loaded projects those with attention 1 and sign mode 0, keeping the global
     * list's order.
     */
    public List<ProjectInfo> getAttentionProject() {
        List<ProjectInfo> projectInfos = new ArrayList<ProjectInfo>();
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            if ((projectInfo.getAttention() == 1)&&projectInfo.getSignMode() ==0) {
                projectInfos.add(projectInfo);
            }
        }
        return projectInfos;
    }

    /**
     * Shows the signer names joined by commas, with the trailing comma cut. The label changes only
     * when the first member has a nick name. An empty list clears it.
     */
    public void updateSigners() {
        if (selectedMembers.size() > 0) {
            if(!RUtils.isEmpty(selectedMembers.get(0).getNickName())){
                String signers = "";
                for (MemberInfo memberInfo : selectedMembers) {
                    signers += memberInfo.getNickName() + ",";
                }
                signers = signers.substring(0, signers.length() - 1);
                memo_signers.setText(signers);
            }

        } else {
            memo_signers.setText("");
        }
    }

    public void updateNotifyWhos() {
        // Builds the label from each employee's Name, falling back to RemarkName when Name is
        // blank, joined by commas with the last comma cut; names A and B give "A,B". The label is
        // rewritten only when the first employee has a remark name, and an empty list clears it.
        if (selectedNoticeMembers.size() > 0) {
            if(!RUtils.isEmpty(selectedNoticeMembers.get(0).getRemarkName())){
                String signers = "";
                for (EmployeeInfo employeeInfo : selectedNoticeMembers) {

                    if(RUtils.isEmpty(employeeInfo.getName())){
                        signers += employeeInfo.getRemarkName() + ",";
                    }else {
                        signers += employeeInfo.getName() + ",";
                    }
                }
                signers = signers.substring(0, signers.length() - 1);
                notify_whos.setText(signers);
            }

        } else {
            notify_whos.setText("");
        }
    }

    /**
     * Leaves selectedProjectGroup unchanged for a blank id or when no sub project has that id.
     * selectedProjectInfo must be non-null before this is called.
     */
    public void getSelectProjectGroup(String projectGroupId) {
        if (!RUtils.isEmpty(projectGroupId)) {
            for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
                if (subProjectInfo.getId().equals(projectGroupId)) {
                    selectedProjectGroup = subProjectInfo;
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        hideProgressDialog();
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    /**
     * Set when the location picker returns. It makes save() send location fields even for a
     * submitted memo and stops save() from putting back the memo's old Position.
     */
    public boolean boolean_select_location = false;
    @Override
    public void back(View view) {
        tv_edit_title.setVisibility(View.VISIBLE);
        tv_back_desc.setText(R.string.firstpage);
        finish();
    }
    @Override
    public void finish() {


        super.finish();
    }
    /**
     * Its value is sent as ProjectPhaseName and stored on the memo; here it is always empty.
     */
    public   String getProjectPhaseName(){
       return "";
    }

    public  JSONArray fileArray;
    public  JSONArray entitisArray;
    /**
     * Collects the server's file records from every upload batch; GetDesc takes the first image
     * among them as the share image.
     */
    public  List<ProjectFileInfo> uploadProjectFileInfo = new ArrayList<>();
    /**
     * Queue of files still to upload. save() fills it with the new files, and save() and
     * batchUploadFiles each take up to 20 from its front per call.
     */
    public ArrayList<ProjectFileInfo> addFiles = new ArrayList<>();

    /**
     * Checks run in order: empty content shows a tip, a missing group opens the group picker with
     * "auto", and private authority shows a tip. Otherwise the memo row, the signer and file
     * changes and the sync record are built, and the local projectMemoInfo is updated. Online, new
     * files are uploaded first and the memo is created or modified after the last batch; with no
     * new files that happens directly. Offline the memo goes to the local cache when supported.
     */
    public void save(View view) {
        if (  et_memo_content.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.edit_memo_content_tip));
        } else if (selectedProjectGroup == null) {
            Intent intent = new Intent(BaseEditComplicateMemoActivity.this, ProjectGroupPickerActivity.class);
            if(selectedProjectInfo != null)
            {
                intent.putExtra("Id", selectedProjectInfo.getId());
            }

            intent.putExtra("select","auto" );
            startActivityForResult(intent, SELECT_PROJECTGROUP_MUST);
        } else if (Authority == -1) {
            showToast(getString(R.string.edit_memo_authority_tip));
        }else {

            Title = et_memo_title.getText().toString().trim();
            Content = et_memo_content.getText().toString().trim();
            if (Title.length() == 0) {
                // A blank title is derived from the content through RUtils.subTitle.
                Title = RUtils.subTitle(Content);
            }
            String ProjectId = "";
            if(selectedProjectInfo != null){
                ProjectId = selectedProjectInfo.getId();
            }
            // The memo is always sent with this all-zero phase id.
            String ProjectPhaseId = "00000000-0000-0000-0000-000000000000";
            // A new memo gets a random id; an edited or cached memo keeps its own, so the server
            // and local cache see the same record.
            String SourceId =UUID.randomUUID().toString();
            if(projectMemoInfo != null){
                SourceId = projectMemoInfo.getId();
            }
            JSONObject row = new JSONObject();
            try {
                row.put("Id",SourceId);//创建备忘的ID
                row.put("ProjectId",ProjectId);//项目ID
                row.put("ProjectPhaseId",ProjectPhaseId);//工程阶段ID
                row.put("ProjectPhaseName",getProjectPhaseName());//工程阶段名称
                row.put("Title",Title);//标题
                row.put("Mem",Content);//内容
                JSONObject positionParams = new JSONObject();
                // Location fields are written for a new memo, a memo cached but not yet submitted,
                // or after the user picked a place. A submitted memo left untouched keeps the
                // server's stored location.
                if(projectMemoInfo == null||projectMemoInfo.isLocalCacheUnSubmit()|| boolean_select_location){
                    // For a real place the picked place's coordinates go in Longitude/Latitude,
                    // while the device fix goes in LocationLongitude/LocationLatitude. Poi id "0"
                    // (the manual location choice from the picker) or no place sends the device
                    // fix in both pairs.
                    if(poiItem!=null && !poiItem.getPoiId().equals("0")){

                        positionParams.put("Longitude",poiItem.getLatLonPoint().getLongitude());
                        positionParams.put("Latitude",poiItem.getLatLonPoint().getLatitude());
                        positionParams.put("LocationLongitude",longitude);
                        positionParams.put("LocationLatitude",latitude);
                        positionParams.put("PoiId",poiItem.getPoiId());
                    }else {
                        positionParams.put("Longitude",longitude);
                        positionParams.put("Latitude",latitude);
                        positionParams.put("LocationLongitude",longitude);
                        positionParams.put("LocationLatitude",latitude);
                    }
                    // The "@@" prefix is part of the stored format; setupView removes it before
                    // parsing the JSON back.
                    row.put("PositionParams","@@"+positionParams.toString());
                    row.put("Position",moduleAddress);//位置
                }
                // When no location was picked, an existing memo keeps its saved Position. For a
                // cached memo this applies only while moduleAddress is empty.
                if (!boolean_select_location) {
                    if(projectMemoInfo != null && !(projectMemoInfo.isLocalCacheUnSubmit() && !RUtils.isEmpty(moduleAddress)))
                    {
                        row.put("Position",projectMemoInfo.getPosition());//位置
                    }
                }

                row.put("ReadAuthority",Authority);//阅读权限
                row.put("State",2);//状态：0草稿、1暂存、2已发布、-1已删除
                if(selectedMembers == null||selectedMembers.size() == 0){
                    row.put("IsNeedConfirm",2);//是否需要会签：1是、2否
                }else {
                    row.put("IsNeedConfirm",1);//是否需要会签：1是、2否
                }

                row.put("ProjectGroupId",selectedProjectGroup.getId());


                // Authority and sign records start from the server memo only for a submitted memo;
                // a cached memo is treated as new and built from the current selection alone.
                ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
                if(projectMemoInfo != null&&!projectMemoInfo.isLocalCacheUnSubmit()){
                    authorityInfos.addAll(projectMemoInfo.authorityInfos);
                }
                ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
                if(projectMemoInfo != null&&!projectMemoInfo.isLocalCacheUnSubmit()){
                    projectSignInfos.addAll(projectMemoInfo.signInfos);
                }
                JSONArray signArray = new JSONArray();
                if(selectedMembers==null){
                    selectedMembers = new ArrayList<>();
                }
                // For a submitted memo only the changes are sent. Suppose the memo was signed by
                // users u1 and u2 and the selection is now u2 and u3. Then u3 gets a row with
                // RecordState 1, u1 gets a row with RecordState 3 and its sign record Id, and u2
                // is not sent.
                if(projectMemoInfo != null&&!projectMemoInfo.isLocalCacheUnSubmit()){
                    ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                    ArrayList<MemberInfo> addUsers = new ArrayList<>();
                    for(MemberInfo memberInfo :selectedMembers){
                        boolean find = false;
                        for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
                            if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                                find = true;
                                break;
                            }
                        }
                        if(!find){
                            addUsers.add(memberInfo);
                            ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                            projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                            projectSignInfo.setUserId(memberInfo.getUserId());
                            projectSignInfos.add(projectSignInfo);
                        }
                    }

                    for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
                        boolean find = false;
                        for(MemberInfo memberInfo :selectedMembers){
                            if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                                find = true;
                                break;
                            }
                        }
                        if(!find){
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setId(projectSignInfo.getId());
                            memberInfo.setUserId(projectSignInfo.getUserId());
                            memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                            deleteUsers.add(memberInfo);
                            // Removes the same object copied in from signInfos, so the memo's
                            // stored sign list ends with the kept signers plus the added ones.
                            projectSignInfos.remove(projectSignInfo);
                        }
                    }

                    for(MemberInfo memberInfo : deleteUsers){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ProjectId",selectedProjectInfo.getId());
                        jsonObject.put("SourceType",1);//类型：1备忘
                        jsonObject.put("SourceId",projectMemoInfo.getId());
                        jsonObject.put("UserId",memberInfo.getUserId());
                        jsonObject.put("RecordState",3);//记录状态：1增加、2修改、3删除
                        jsonObject.put("SignContent","");
                        jsonObject.put("RemarkName",memberInfo.getRemarkName());//备注名
                        jsonObject.put("Id",memberInfo.getId());
                        signArray.put(jsonObject);

                    }
                    for(MemberInfo memberInfo : addUsers){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ProjectId",selectedProjectInfo.getId());
                        jsonObject.put("SourceType",1);//类型：1备忘
                        jsonObject.put("SourceId",projectMemoInfo.getId());
                        jsonObject.put("UserId",memberInfo.getUserId());
                        jsonObject.put("RecordState",1);//记录状态：1增加、2修改、3删除
                        jsonObject.put("SignContent","");
                        jsonObject.put("RemarkName",memberInfo.getNickName());//备注名
                        signArray.put(jsonObject);
                    }

                }else {

                    // For a new or cached memo every selected member is sent as a plain sign row
                    // without RecordState or SourceId, and a matching local sign record is kept.
                    for (MemberInfo memberInfo : selectedMembers) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ProjectId", ProjectId);
                        jsonObject.put("SourceType", 1);//	类型：1备忘
                        jsonObject.put("UserId", memberInfo.getUserId());//	用户Id
                        jsonObject.put("SignContent", "");
                        jsonObject.put("RemarkName", memberInfo.getNickName());//		备注名
                        signArray.put(jsonObject);
                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }


                JSONArray fileArray = new JSONArray();
                addFiles = new ArrayList<>();
                // For a submitted memo, files are compared by id with the memo's fileInfos. Files
                // missing from the merged selection get a delete row with RecordState 3, and files
                // not yet on the memo go to addFiles for upload only; no add row is put in
                // fileArray. For a new or cached memo every selected file is queued.
                if(projectMemoInfo != null&&!projectMemoInfo.isLocalCacheUnSubmit()){

                    if(all_selectFileInfos.size() >= 0)
                    {
                        List<ProjectFileInfo> deleteFiles = new ArrayList<>();

                        for(ProjectFileInfo projectFileInfo: projectMemoInfo.fileInfos){
                            boolean find = false;
                            for(ProjectFileInfo seprojectFileInfo : all_selectFileInfos){
                                if(projectFileInfo.getId().equals(seprojectFileInfo.getId())){
                                    find = true;
                                    break;
                                }
                            }
                            if(!find){
                                deleteFiles.add(projectFileInfo);
                            }
                        }

                        for(ProjectFileInfo projectFileInfo: all_selectFileInfos){
                            boolean find = false;
                            for(ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos){
                                if(projectFileInfo.getId().equals(seprojectFileInfo.getId())){
                                    find = true;
                                    break;
                                }
                            }
                            if(!find){
                                addFiles.add(projectFileInfo);
                            }
                        }

                        for(ProjectFileInfo projectFileInfo: deleteFiles){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ProjectId",projectFileInfo.getProjectId());
                            jsonObject.put("SourceType",1);//	类型：1备忘
                            jsonObject.put("FileId",projectFileInfo.getId());
                            jsonObject.put("FileDate",projectFileInfo.getFileDate());
                            jsonObject.put("FileType",projectFileInfo.getFileType());
                            jsonObject.put("FileName",projectFileInfo.getFileName());
                            jsonObject.put("FileExt",projectFileInfo.getFileExt());
                            jsonObject.put("FileSize",projectFileInfo.getFileSize());
                            jsonObject.put("RecordState",3);//		记录状态：1增加、2修改、3删除
                            jsonObject.put("ItemIndex",projectFileInfo.getItemIndex());
                            jsonObject.put("FileInfo",projectFileInfo.getFileInfo());
                            jsonObject.put("Id",projectFileInfo.getId());
                            fileArray.put(jsonObject);

                        }


                    }

                }else {
                    addFiles.addAll(all_selectFileInfos);
                }




                JSONArray entitisArray = new JSONArray();

                // An entity is added only for a non-empty array, so the suite can carry signs
                // only, files only or nothing.
                if(signArray.length()>0 ){
                    JSONObject entity =new JSONObject();
                    entity = Utils.makeEntitie(entity, "RProjectSign", signArray);
                    entitisArray.put(entity);
                }
                if(fileArray.length()>0 ){
                    JSONObject entity =new JSONObject();
                    entity = Utils.makeEntitie(entity, "RProjectFile", fileArray);
                    entitisArray.put(entity);
                }
                JSONObject suite = new JSONObject();
                suite = Utils.makeSuite(suite, entitisArray);

                synchronousData = new SynchronousData();
                // Record state 2 (modify) is used only for a submitted memo; a new or locally
                // cached memo is sent as 1 (create).
                synchronousData.setSourceType(1); // 1.备忘  2.消息  3.事项   4.区域  99.其他
                synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                synchronousData.setProjectId(selectedProjectInfo.getId());
                synchronousData.setId(SourceId);
                synchronousData.setSourceId(SourceId);
                if(projectMemoInfo != null&&!projectMemoInfo.isLocalCacheUnSubmit()){
                    synchronousData.setRecordState(2);
                }else {
                    synchronousData.setRecordState(1); //1 新增 2修改  3删除
                }



                JSONObject synchronousJsonData = new JSONObject();
                synchronousJsonData.put("row", row);
                synchronousJsonData.put("suite", suite);
                Gson gson = new Gson();
                // With files to upload, the data keeps them as JSON plus a start index one past
                // the memo's highest item index: existing indices 1 and 3 give 4, and no existing
                // files give 1.
                if (addFiles.size() > 0) {
                    synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                    ItemIndex = 0;
                    if (projectMemoInfo !=null&&projectMemoInfo.fileInfos.size() > 0) {
                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getItemIndex() > ItemIndex) {
                                ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                    }
                    ItemIndex += 1;
                    synchronousJsonData.put("ItemIndex",  ItemIndex);
                }
                synchronousData.setData(synchronousJsonData.toString());

                // A brand-new memo gets a local object marked as not yet submitted, carrying the
                // current user's details and a face image path with the cloud URL prefix removed.
                if(projectMemoInfo == null){
                    projectMemoInfo = new ProjectMemoInfo();
                    projectMemoInfo.setLocalCacheUnSubmit(true);
                    projectMemoInfo.setId(SourceId);
                    projectMemoInfo.setPublishDate(Utils.getSaveCurrentDate());
                    projectMemoInfo.setCreateDate(Utils.getSaveCurrentDate());
                    projectMemoInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL,""));
                    projectMemoInfo.setIsRead(1);
                    projectMemoInfo.setRemarkName(GlobalData.getInstace().user.getRemarkName());
                    projectMemoInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                }
                projectMemoInfo.setState(2);
                projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
                projectMemoInfo.setSourceType(1);
                projectMemoInfo.setProjectId(selectedProjectGroup.getProjectId());
                if(selectedMembers.size() >0){
                    projectMemoInfo.setIsNeedConfirm(1);
                }else {
                    projectMemoInfo.setIsNeedConfirm(2);
                }

                projectMemoInfo.setMem(Content);
                projectMemoInfo.setTitle(Title);
                projectMemoInfo.setProjectPhaseId(ProjectPhaseId);
                projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
                projectMemoInfo.setReadAuthority(Authority);
                // From here the memo's fileInfos is the directly attached list itself, so the
                // ItemIndex scan further down reads that list.
                projectMemoInfo.fileInfos  =   selectFileInfos;
                projectMemoInfo.signInfos = projectSignInfos;
                projectMemoInfo.authorityInfos=authorityInfos;

                showProgressDialog();
                // The progress dialog stays up until a presenter callback or showToast closes it.
                if (AbAppUtil.isNetworkAvailable(this)) {
                    if (addFiles.size() > 0) {
                        List<ProjectFileInfo> batchFiles = new ArrayList<>();
                        // A batch holds at most 20 files; the rest wait in addFiles for
                        // batchUploadFiles after each success.
                        if (addFiles.size() >= 20) {
                            batchFiles.addAll(addFiles.subList(0, 20));
                        } else {
                            batchFiles.addAll(addFiles);
                        }

                        addFiles.removeAll(batchFiles);
                        List<String> filePaths = new ArrayList<>();
                        String fileIds = "";
                        String FileDateTimes = "";
                        for (ProjectFileInfo projectFileInfo : batchFiles) {
                            filePaths.add(projectFileInfo.getLocalPath());
                            fileIds += projectFileInfo.getId() + ";";
                            String time = "";
                            try {
                                // The photo date comes from the EXIF DateTime of the original,
                                // uncompressed file; a read failure or missing tag uses the
                                // current time. Ids and dates are joined with ";" in the same
                                // order as filePaths.
                                ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (RUtils.isEmpty(time)) {
                                time = Utils.getCurrentPhotoDateTime();
                            }
                            FileDateTimes += time + ";";
                        }
                        // The batch is never empty here, so the trailing ";" always exists to be
                        // cut.
                        fileIds = fileIds.substring(0, fileIds.length() - 1);
                        FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                        // Starts one below the stored start index, takes the highest index found
                        // on the memo's files if larger, then adds one. A stored 4 with memo
                        // indices up to 2 gives 4 again; memo indices up to 5 give 6.
                        ItemIndex = synchronousJsonData.getInt("ItemIndex") - 1;
                        if (projectMemoInfo.fileInfos.size() > 0) {
                            for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                                if (projectFileInfo.getItemIndex() > ItemIndex) {
                                    ItemIndex = projectFileInfo.getItemIndex();
                                }
                            }
                        }
                        ItemIndex += 1;
                        projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), fileIds, FileDateTimes, ItemIndex, filePaths);

                    } else {

                        // With nothing to upload, the memo is modified or created at once with the
                        // row and suite built above.
                        if(synchronousData.getRecordState() ==2){
                            projectMemoPresenter.
                                    modifyProjectMemo( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(),synchronousData.getId(), row, suite);
                        }else {
                            if(synchronousData.getRecordState() ==1){
                                projectMemoPresenter.
                                        createMemo( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(),row, suite);
                            }
                        }

                    }

                } else {
                    // Without a network nothing is sent here. A toast is shown only when local
                    // caching is not supported; otherwise the memo is kept in the local cache.
                    if (!GlobalData.getInstace().isSupportLocalCache) {
                        showToast(getString(R.string.notify_no_network));
                    } else {
                        projectMemoPresenter.insertLocalDb(projectMemoInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void sendCustomShareMessage(int sendType,String text)
    {
        //创建一个消息
        if(sendType==CUSTOM) {
            TIMMessage msg = new TIMMessage();
            //添加消息内容
            TIMCustomElem elem = new TIMCustomElem();       //自定义消息

            elem.setDesc(Desc);
            //将elem添加到消息
            int iRet = msg.addElement(elem);
            if(iRet != 0) {
                Log.d(TAG,"add element error:"+iRet);
                return;
            }
            Log.d(TAG, "ready send  msg");
            messageType = 8;
            message = Desc;
            token = GlobalData.getInstace().user.getToken();
            userId = GlobalData.getInstace().user.getId();
            chatPresenter.getChatRoom(token, userId,peerType,peerId,message,8);
            sendMsgContent(msg);
        }else if(sendType ==SENDTEXT){
            TIMMessage msg = new TIMMessage();
            //添加消息内容
            TIMTextElem timTextElem = new TIMTextElem();
            timTextElem.setText(text);
            //将elem添加到消息
            int iRet = msg.addElement(timTextElem);
            if(iRet != 0) {
                Log.d(TAG,"add element error:"+iRet);
                return;
            }

            Log.d(TAG, "ready send  msg");
            messageType = 1;
            chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),peerType,peerId,text,1);
            sendMsgContent(msg);
        }
    }

    public void sendMsgContent(TIMMessage msg)
    {
        TIMConversation conversation = TIMManager.getInstance()
                .getConversation(mChatType, mStrPeerName);

        if (!CommonHelper.GetNetWorkStatus(getBaseContext()))
        {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        }
        else
        {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc)
                {
                    if (code == Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG)
                    {//消息体有误
                        desc=getString(R.string.msg_too_long);
                    }else if (code == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN)
                    {//自己未登录云通信
                        desc=getString(R.string.account_not_exist_or_never_login);
                    }
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    Toast.makeText(BaseEditComplicateMemoActivity.this.getBaseContext(),
                            getString(R.string.send_msg_fail) + ". code: " + code
                                    + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(TIMMessage arg0) {
                    Log.e(TAG, "Send text Msg ok");
                    GlobalHelper.getInstance().executeSendMessageListener();
                }
            });
        }
    }

    public void GetDesc(String shareTitle,ProjectMemoInfo projectMemoInfo) {

        JSONObject ModuleInfo = new JSONObject();
        try {
            ModuleInfo.put("SourceId",projectMemoInfo.getId());
            ModuleInfo.put("ProjectId",projectMemoInfo.getProjectId());
            ModuleInfo.put("ProjectGroupId",projectMemoInfo.getProjectGroupId());
            ModuleInfo.put("SourceType",projectMemoInfo.getSourceType());
            ModuleInfo.put("LinkType",projectMemoInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (uploadProjectFileInfo != null && uploadProjectFileInfo.size() > 0) {
            for (ProjectFileInfo projectFileInfo : uploadProjectFileInfo) {
                if (RUtils.isImage(projectFileInfo.getFileExt())) {
                    Image = projectFileInfo.getFullFilePath();
                    break;
                }
            }
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        try {
            jsonObject.put("Title",shareTitle);
            jsonObject.put("Url","");
            jsonObject.put("Abstract",unread_remind_message);
            jsonObject.put("Image",Image);
            jsonObject.put("ModuleInfo",ModuleInfo.toString());
            descJSONObject.put("Data",jsonObject);
            descJSONObject.put("Code",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = descJSONObject.toString()   ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save: {
                all_selectFileInfos.clear();
                for(ProjectFileGroup projectFileGroup : projectFileGroups){
                    all_selectFileInfos.addAll(projectFileGroup.projectFileInfos);
                }
                all_selectFileInfos.addAll(selectFileInfos);
                   if(all_selectFileInfos!=null&&all_selectFileInfos.size()>0){
                       projectSpaceSizePresenter.getSpaceSizeByProjectId(selectedProjectInfo.getId());
                   }else {
                       save(v);
                   }

                }
                break;

            case R.id.rlt_edit_memo_select_signers:
                // Group code "1" opens the project sign picker. When Authority is 1 it is limited
                // to the chosen group's members that have a user id; otherwise an empty list is
                // passed. A project and a group must be chosen first.
                if (project_group_code == "1") {
                    if (selectedProjectInfo != null) {
                        if (selectedProjectGroup != null) {

                            List<MemberInfo> permissionMembers = new ArrayList<>();
                            if (Authority == 1) {
                                for (MemberInfo memberInfo : selectedProjectGroup.members) {
                                    if (!RUtils.isEmpty(memberInfo.getUserId())) {
                                        permissionMembers.add(memberInfo);
                                    }
                                }
                            }

                            Intent intent = new Intent(BaseEditComplicateMemoActivity.this, ProjectSignActivity.class);
                            intent.putExtra("project_group_id", selectedProjectGroup.getId());
                            intent.putExtra("selectedMembers", selectedMembers);
                            intent.putExtra("all_permission_Members", (Serializable) permissionMembers);
                            startActivityForResult(intent, SELECT_MEMBER);
                        } else {
                            showToast(getString(R.string.please_pick_project_group));
                        }
                    } else {
                        showToast(getString(R.string.please_pick_project));
                    }
                } else if (project_group_code == "2") {
                    Intent intent = new Intent(BaseEditComplicateMemoActivity.this, ProjectNotifyWhoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("companyId", companyId);
                    bundle.putString("title", "谁确认");
                    if(this instanceof  EditHTDJMemoActivity ||this instanceof  EditLKMemoActivity  ){
                        bundle.putString("title", "谁审核");
                    }
                    if(this instanceof  EditLKMemoActivity ){
                        bundle.putBoolean("single",true);
                    }
                    ArrayList<EmployeeInfo> employeeInfos = new ArrayList<>();
                    for (MemberInfo memberInfo : selectedMembers) {
                        EmployeeInfo employeeInfo = new EmployeeInfo();
                        employeeInfo.setUserId(memberInfo.getUserId());
                        employeeInfo.setName(memberInfo.getNickName());
                        employeeInfos.add(employeeInfo);
                    }
                    bundle.putSerializable("selectedMembers", employeeInfos);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, SELECT_MEMBER);
                }
                break;
            case R.id.rlt_edit_memo_select_location: {
                // Clearing initLocation makes the next location fix for an existing memo open the
                // picker instead of only updating the label.
                initLocation =false;
               requestLocationPermission();

            }
            break;
            case R.id.rlt_edit_memo_select_notify_who :{
                // Opens only when a project is known, handing over the company id and the current
                // notice members.
                if (selectedProjectInfo != null) {
                    Intent intent = new Intent(BaseEditComplicateMemoActivity.this, ProjectNotifyWhoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("companyId", companyId);
                    bundle.putSerializable("selectedMembers", selectedNoticeMembers);
                    intent.putExtra("bundle", bundle);
                    startActivityForResult(intent, SELECT_NOTICE_MEMBER);
                }
            }
            break;
        }
    }

    /**
     * Id of the place to preselect in the picker: read from the saved PositionParams in setupView,
     * or replaced by the last picked place in selectLocation.
     */
    public String poiId = "";
    /**
     * Passes the last device fix and city so the picker can search around it, plus the current
     * place id.
     */
    public void selectLocation() {
        Intent intent = new Intent(BaseEditComplicateMemoActivity.this, SelectLocationActivity.class);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("cityName", cityName);
        intent.putExtra("editType", "memo");
        if (poiItem != null) {
            poiId = poiItem.getPoiId();
        }
        intent.putExtra("poiId", poiId);
        startActivityForResult(intent, SELECT_LOCATION);
    }

    public final int REQUEST_CODE_GALLERY = 1001;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case FOR_START_CAMERA:{
                    // The photo is at the capture uri: a plain path (as set at result 101), or a file/content uri.
                    saveImageOrVideoSuccess(uri != null && uri.getScheme() == null ? uri.getPath() : RUtils.getPathFromUri(this, uri));
                }break;
                case SELECT_MEMBER: {
                    // Code "1" returns MemberInfo objects as they are; code "2" returns
                    // EmployeeInfo that is turned back into MemberInfo with the name as nick name.
                    // The whole selection is replaced, not merged.
                    if (project_group_code == "1") {
                        selectedMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    } else if (project_group_code == "2") {
                        ArrayList<EmployeeInfo> employeeInfos = (ArrayList<EmployeeInfo>) data.getSerializableExtra("selectedMembers");
                        selectedMembers = new ArrayList<>();
                        for (EmployeeInfo employeeInfo : employeeInfos) {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(employeeInfo.getUserId());
                            memberInfo.setNickName(employeeInfo.getName());
                            selectedMembers.add(memberInfo);
                        }
                    }
                    updateSigners();
                }
                break;
                case SELECT_NOTICE_MEMBER:{
                    selectedNoticeMembers = (ArrayList<EmployeeInfo>) data.getSerializableExtra("selectedMembers");
                    updateNotifyWhos();
                }
                break;
                // Files picked from project files or company documents are built like gallery
                // photos, with a new id, the current fileType and compression of images over 100,
                // then appended to the target list.
                case 9:
                case 11:{
                    List<FolderInfo> photoInfos = (List<FolderInfo>)data.getSerializableExtra("selectedFolderInfos");
                    if (photoInfos != null) {
                        List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                        for(FolderInfo photoInfo : photoInfos)
                        {
                            String path = photoInfo.getLocalPath();
                            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                            projectFileInfo.setFileInfoType(fileType);
                            projectFileInfo.setLocalPath(path);
                            projectFileInfo.setLocalOriginalPath(path);
                            projectFileInfo.setFileExt("."+RUtils.getFileExt(path));
                            projectFileInfo.setId(UUID.randomUUID().toString());
                            projectFileInfo.setSourceType(1);

                            int block = CreateFileToSDCard("anterroom/photo/");
                            if (RUtils.isImage(projectFileInfo.getFileExt()) && block==1) {
                                if(FileSizeUtil.getFileOrFilesSize(path,2) > 100){
                                    String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small.jpg";
                                    RUtils.saveImageToJPG(new File(photoInfo.getLocalPath()), new File(newPath), false);
                                    projectFileInfo.setLocalPath(newPath);
                                }
                            }

                            projectFileInfos.add(projectFileInfo);
                        }
                        targetProjectFiles.addAll(projectFileInfos);
                        targetGridView.setAdapter(targetImageAdapter);
                    }

                }
                break;
                case SELECT_LOCATION:
                    // Any result from the picker marks the location as user-chosen. Poi id "-1"
                    // clears the address and restores the default icon. Poi id "0" stores the
                    // "write memo location" text as the address. Any other id stores the place's
                    // title.
                    boolean_select_location = true;
                    poiItem = data.getParcelableExtra("poiItem");
                    if (!poiItem.getPoiId().equals("-1") && !poiItem.getPoiId().equals("0")) {
                        moduleAddress = poiItem.getTitle();
                        tv_selected_location.setText(poiItem.getTitle());
                        image_selected_location.setImageResource(R.mipmap.select_location);
                    } else {
                        if (poiItem.getPoiId().equals("0")) {
                            moduleAddress = getString(R.string.write_memo_location);
                            tv_selected_location.setText(getString(R.string.write_memo_location));
                            image_selected_location.setImageResource(R.mipmap.select_location);

                        } else {
                            moduleAddress = "";
                            tv_selected_location.setText(R.string.location);
                            image_selected_location.setImageResource(R.mipmap.project_location);
                        }
                    }
                    break;


            }
        }else if(resultCode ==101){
            // A plain path has no scheme once parsed, which is why the FOR_START_CAMERA branch
            // reads such a uri through getPath.
            String path = data.getStringExtra("path");
            Log.e("TAG", "onActivityResult: 传回来的拍照路径："+path);
            uri =Uri.parse(path);
            saveImageOrVideoSuccess(path);


        }else if(resultCode ==102){
            // A recorded video is appended as is: no compression, no fileType stamp, and the grid
            // is refreshed by resetting its adapter.
            String path = data.getStringExtra("path");
            Log.e("TAG", "onActivityResult: 传回来的视频路径："+path);
            List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
            projectFileInfo.setLocalPath(path);
            projectFileInfo.setLocalOriginalPath(path);
            projectFileInfo.setFileExt("."+RUtils.getFileExt(path));
            projectFileInfo.setId(UUID.randomUUID().toString());
            projectFileInfo.setSourceType(1);

            projectFileInfos.add(projectFileInfo);

            targetProjectFiles.addAll(projectFileInfos);
            targetGridView.setAdapter(targetImageAdapter);
        }else if(resultCode ==103){
            
            AndPermission.defaultSettingDialog(this, 30)
                    .setTitle("权限申请失败")
                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("去设置")
                    .show();

            Toast.makeText(this, "没有权限,请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        }else if(requestCode ==30){
            Log.d(TAG, "onActivityResult: 从设置回来了");
        }
        
    }
    @Override
    protected void onDestroy() {

        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }


    /**
     * Adds the captured photo only when a capture uri exists. A non-zero EXIF rotation makes a
     * rotated copy in MediaStore and points uri at it, yet the file entry still uses the given
     * path. Large photos get a "_small.jpg" copy as their local path, and the adapter is notified
     * instead of reset.
     */
    public void saveImageOrVideoSuccess(String path) {

        if(uri != null){
            int degree = RUtils.readPictureDegree(path);
            if(Math.abs(degree) > 0){

                Bitmap bit = RUtils.getBitmapFromUri(this,uri);
                Bitmap bitmap = RUtils.rotaingImageView(degree,bit);

                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null,null));

                bit.recycle();
                bitmap.recycle();
            }
            List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
            projectFileInfo.setLocalPath(path);
            projectFileInfo.setLocalOriginalPath(path);
            projectFileInfo.setFileExt("."+RUtils.getFileExt(path));
            projectFileInfo.setId(UUID.randomUUID().toString());
            projectFileInfo.setSourceType(1);
            int block = CreateFileToSDCard("anterroom/photo/");
            if (block==1) {
                if(FileSizeUtil.getFileOrFilesSize(path,2) > 100){
                    String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small.jpg";
                    RUtils.saveImageToJPG(new File(path), new File(newPath), false);
                    projectFileInfo.setLocalPath(newPath);
                }
            }
            projectFileInfos.add(projectFileInfo);

            targetProjectFiles.addAll(projectFileInfos);
            targetImageAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch reaching the activity itself closes the soft keyboard first.
        hideMsgIputKeyboard();
        return super.onTouchEvent(event);
    }


    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        if(GlobalData.getInstace().isSupportLocalCache){
            projectMemoPresenter.insertLocalDb(projectMemoInfo);
        }
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        if(projectMemoInfo!=null){
            intent.putExtra("memoinfo",projectMemoInfo);
        }

        setResult(RESULT_OK,intent);
        needSendRemindList.clear();
        isModify = false;
        SharedPreferencesHelper.getInstance().saveData("SelectMemoLocation",true);

        finish();
    }

    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos) {

    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onDeleteProjectMemoSuccess() {

    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

        this.projectMemoInfo = projectMemoInfo;
        onPublishProjectMemoSuccess(projectMemoInfo);

    }
    public  boolean isModify = false;

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        SharedPreferencesHelper.getInstance().saveData("SelectMemoLocation",true);
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        if(this.projectMemoInfo!=null){
            intent.putExtra("memoinfo",this.projectMemoInfo);
        }
        publish = true;
        setResult(RESULT_OK,intent);

        finish();
    }

    @Override
    public void onGetProjectMemoCountSuccess(int count) {

    }

    @Override
    public void onInsertCacheDbSuccess() {
        hideProgressDialog();
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        if(projectMemoInfo!=null){
            intent.putExtra("memoinfo",projectMemoInfo);
        }
        publish = true;
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void execMemoDefaultNotifySuccess() {

    }

    @Override
    public void onCreateProjectSignSuccess(ProjectSignInfo signInfo) {

    }

    @Override
    public void onSaveProjectSignEntitiesSuccess() {

    }

    @Override
    public void onCancelProjectSignSuccess() {

    }

    @Override
    public void onSetProjectSignRemindSuccess() {
        if(isModify == true){
            for(ProjectSignInfo p : needSendRemindList){
                peerId = p.getUserId();
                if(peerId.equals(GlobalData.getInstace().user.getId())) {
                    continue;
                }
                UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(peerId);
                mStrPeerName = userInfo.getTXUserId();
                sendCustomShareMessage(CUSTOM, "");
                if (!RUtils.isEmpty(text)) {
                    sendCustomShareMessage(SENDTEXT, text);
                }
            }
        }else {
            if(selectedMembers.size() > 0){
                for(MemberInfo m : selectedMembers){
                    mStrPeerName = m.getTXUserId();
                    peerId = m.getUserId();
                    if (peerId.equals(GlobalData.getInstace().user.getId())) {
                        continue;
                    }
                    sendCustomShareMessage(CUSTOM,"");
                    if(!RUtils.isEmpty(text)){
                        sendCustomShareMessage(SENDTEXT,text);
                    }
                }
            }
        }
        finish();
    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {
        for(ProjectFileInfo projectFileInfo : fileInfos)
        {
            for(ProjectFileInfo localProjectFileInfo : all_selectFileInfos)
            {
                if(projectFileInfo.getFileId().equals(localProjectFileInfo.getId()))
                {
                    projectFileInfo.setFileInfoType(localProjectFileInfo.getFileInfoType());
                    break;
                }
            }
        }
        uploadProjectFileInfo.addAll(fileInfos);
        if(addFiles.size() >0){
            batchUploadFiles();
        }else {

            String data = synchronousData.getData();
            JSONObject row = null;
            JSONObject suite = null;
            try {
                JSONObject dataJson = new JSONObject(data);
                // A record with state 3 carries no row or suite, so they are parsed only for the
                // other states.
                if (synchronousData.getRecordState() != 3) {
                    row = new JSONObject(dataJson.getString("row"));
                    suite = new JSONObject(dataJson.getString("suite"));
                }
                if (synchronousData.getSourceType() == 1) {

                    if (synchronousData.getRecordState() == 1) {
                        projectMemoPresenter.
                                createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), row, suite);
                    } else if (synchronousData.getRecordState() == 2) {
                        projectMemoPresenter.
                                modifyProjectMemo( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(),synchronousData.getId(), row, suite);
                    } else if (synchronousData.getRecordState() == 3) {
                        // 删除
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void showToast(String msg) {
        hideProgressDialog();
        super.showToast(msg);
    }

    @Override
    public void onFile() {
        hideProgressDialog();
        super.onFile();
    }

    @Override
    public void onGetChatRoomSuccess(String roomId, String message, int messageType) {
        SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new java.util.Date());
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),GlobalData.getInstace().user.getNickName(),roomId,messageType,
                Uri.encode(message, "UTF-8"),sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String ChatMessageId) {

    }

    public PoiItem poiItem;
    public void setupLocation() {
        // Results arrive in onLocationChanged because this activity is passed as the listener.
        LocationUtils.startLocation(this,this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if(aMapLocation!=null) {
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                cityName = aMapLocation.getCity();
                cityCode = aMapLocation.getCityCode();
                if (projectMemoInfo !=null) {
                    if (initLocation) {
                        showLocation(aMapLocation);
                    } else {
                        selectLocation();
                    }
                    initLocation = false;
                } else {
                    showLocation(aMapLocation);
                }
            } else if (aMapLocation.getErrorCode() == 12) {
                showLocation(aMapLocation);
                LocationUtils.aMapLocationClient.stopLocation();
                Toast.makeText(this, getString(R.string.no_location_permission), Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT < 23) {
                    AndPermission.defaultSettingDialog(this, 30)
                            .setTitle(getString(R.string.request_permission_fail))
                            .setMessage(getString(R.string.no_location_permission_message))
                            .setPositiveButton(getString(R.string.go_setting))
                            .show();
                    Toast.makeText(this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                } else {
                    requestLocationPermission();
                }
            }
        }else {
            Log.e(TAG, "onLocationChanged: ");
        }
    }
    public void showLocation(AMapLocation aMapLocation)
    {
        boolean isSelectLocation = (boolean)SharedPreferencesHelper.getInstance().getData("SelectMemoLocation",true);
        if(projectMemoInfo != null)
        {
            if(RUtils.isEmpty(projectMemoInfo.getPosition())){
                tv_selected_location.setText(R.string.location);
                image_selected_location.setImageResource(R.mipmap.project_location);
            }else {
                image_selected_location.setImageResource(R.mipmap.select_location);
                tv_selected_location.setText(RUtils.getSubString(projectMemoInfo.getPosition(),16));
            }

        }else {
            if(isSelectLocation){
                moduleAddress = aMapLocation.getAddress();
                tv_selected_location.setText(RUtils.getSubString(moduleAddress,16));
                image_selected_location.setImageResource(R.mipmap.select_location);
            }else {
                tv_selected_location.setText(R.string.location);
                image_selected_location.setImageResource(R.mipmap.project_location);
            }
        }
    }
    @Override
    public void onGroupInfoChangeListener(String groupId)
    {
        if(projectId.equals(groupId))
        {
            selectedProjectInfo = GlobalData.getInstace().getProject(groupId);
            if(selectedProjectInfo != null)
            {

                setupData();
            }else{
                finish();
            }
        }
    }

    @Override
    public void getProjectSpaceSizeOnSuccess(ArrayList<ProjectSpaceSizeInfo> projectSpaceSizeInfos) {
        double overplusSpaceSize = projectSpaceSizeInfos.get(0).getOverplusSpaceSize_KB();
        if(overplusSpaceSize == -1){
            save(null);
        }else if(RUtils.isHaveSpaceSize(all_selectFileInfos,overplusSpaceSize)){
            save(null);
        }else {
            String url = Constant.ANTEROOM_SOLUTION_URL;
            Intent intent = new Intent(this,WebActivity.class);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
            Toast.makeText(this, "没有空间了", Toast.LENGTH_SHORT).show();
            hideProgressDialog();
        }
        Log.e(TAG, "getProjectSpaceSizeOnSuccess: 获取空间大小成功"+overplusSpaceSize );
    }

    public  void batchUploadFiles(){

        if(addFiles.size() > 0){
            List<String> filePaths = new ArrayList<>();
            List<ProjectFileInfo> batchFiles = new ArrayList<>();
            if (addFiles.size() >= 20) {
                batchFiles.addAll(addFiles.subList(0, 20));
            } else {
                batchFiles.addAll(addFiles);
            }
            addFiles.removeAll(batchFiles); //移除即将需要上传的
            String fileIds = "";
            String FileDateTimes = "";
            for (ProjectFileInfo projectFileInfo : batchFiles) {
                filePaths.add(projectFileInfo.getLocalPath());
                fileIds += projectFileInfo.getId() + ";";
                String time = "";
                try {
                    ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                    time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (RUtils.isEmpty(time)) {
                    time = Utils.getCurrentPhotoDateTime();
                }
                FileDateTimes += time + ";";
            }

            fileIds = fileIds.substring(0, fileIds.length() - 1);
            FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
            // ItemIndex moves on by the size of the previous batch before the call. A batch is
            // followed by another only when it held 20 files, so a first batch sent with
            // ItemIndex 4 is followed by a second sent with 24.
            ItemIndex =ItemIndex+ 20;
             projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), fileIds, FileDateTimes, ItemIndex, filePaths);
        }
    }

    @Override
    public void getDefaultNotifyInfoOnSuccess(ArrayList<NotifyInfo> notifyInfos) {
        if (selectedNoticeMembers == null) {
            selectedNoticeMembers = new ArrayList<>();
        }
        if(selectedMembers == null){
            selectedMembers = new ArrayList<>();
        }
        for (NotifyInfo notifyInfo : notifyInfos) {
            if (notifyInfo.getTemplateGroup() == 2 ) {//抄送谁
                if (notifyInfo != null) {
                    String userIds = notifyInfo.getUserIds();
                    String nickNames = notifyInfo.getNickNames();
                    if(!RUtils.isEmpty(userIds)){
                        if(userIds.contains(";")){
                            String[] users = userIds.split(";");
                            for(int i=0;i<users.length;i++){
                                EmployeeInfo employeeInfo = new EmployeeInfo();
                                employeeInfo.setUserId(users[i]);
                                selectedNoticeMembers.add(employeeInfo);
                            }
                        }else {
                            EmployeeInfo employeeInfo = new EmployeeInfo();
                            employeeInfo.setUserId(userIds);
                            selectedNoticeMembers.add(employeeInfo);
                        }
                    }
                    notify_whos.setText(nickNames.replace(";",","));

                }
            } else if(notifyInfo.getTemplateGroup() == 1&&project_group_code =="2" ){//谁确认
                   String userIds = notifyInfo.getUserIds();
                   String nickNames = notifyInfo.getNickNames();
                   if(!RUtils.isEmpty(userIds)){
                       if(userIds.contains(";")){
                           String[] users = userIds.split(";");
                           if(users.length>0){
                              if( this instanceof EditLKMemoActivity ){
                                  MemberInfo employeeInfo = new MemberInfo();
                                  employeeInfo.setUserId(users[0]);
                                  selectedMembers.add(employeeInfo);
                              }else {
                                  for(int i=0;i<users.length;i++){
                                      MemberInfo employeeInfo = new MemberInfo();
                                      employeeInfo.setUserId(users[i]);
                                      selectedMembers.add(employeeInfo);
                                  }
                              }

                           }
                       }else {
                           MemberInfo employeeInfo = new MemberInfo();
                           employeeInfo.setUserId(userIds);
                           selectedMembers.add(employeeInfo);
                       }
                   }
                memo_signers.setText(nickNames.replace(";",","));
                // With a single confirmer, only the first nick name is shown, so on
                // EditLKMemoActivity "A;B" gives "A" to match the one id taken.
                if(selectedMembers.size() == 1){
                    String[] splits = nickNames.split(";");
                    if(splits.length>0){
                        memo_signers.setText(splits[0]);
                    }
                }

            }
        }
    }

    /**
     * Set by the album sheet items before asking for storage: 1 opens the image gallery, 2 the
     * video gallery.
     */
    public int selectType =1;
}
