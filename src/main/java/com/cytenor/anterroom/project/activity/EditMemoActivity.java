/*
 * Runs the screen where a user writes a new project memo, edits an existing one, or turns another
 * project item into a memo to share it. onCreate reads the intent and stored preferences into
 * fields, binds and fills the views, creates the presenters and wires the listeners. Each picker
 * (project, group, read permission, signers, stage, plan node, location, files) is another
 * activity whose result comes back through onActivityResult and rewrites the shared selection
 * fields: Authority, the white and black member lists, selectedMembers and selectedProjectGroup.
 * Saving builds one JSON row plus a suite of authority, sign and file changes and stores them in a
 * SynchronousData record. It then uploads new files in batches of 20 before creating or modifying
 * the memo, calls the presenter directly when there are no files, or writes the record to the
 * local cache when offline. The presenters' success callbacks set the activity result and close
 * the screen through the overridden finish().
 */
package com.cytenor.anterroom.project.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ab.util.AbAppUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectSpaceSizeInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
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
import com.cytenor.anterroom.enterprise.activity.CompanyDepartmentFileActivity;
import com.cytenor.anterroom.enterprise.activity.SelectNodeActivity;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.presenter.DbSyncharonousDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectAuthorityPresenter;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSpaceSizePresenter;
import com.cytenor.anterroom.project.presenter.ProjectUploadFilePresenter;
import com.cytenor.anterroom.project.view.DbSynchronousDataView;
import com.cytenor.anterroom.project.view.ProjectAuthorityView;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.project.view.ProjectSpaceSizeView;
import com.cytenor.anterroom.project.view.ProjectUploadFileView;
import com.cytenor.anterroom.project.view.StageView;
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
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each implemented view interface is the callback side of one presenter created in this class.
 * Only the memo create, modify and publish callbacks, file upload, sign remind, stage, plan, chat
 * room, space size and cache callbacks do work; the rest are left empty.
 */
public class EditMemoActivity extends MyBaseActivity implements View.OnClickListener, ProjectMemoView, ProjectAuthorityView, ProjectSignView, ProjectUploadFileView, StageView, DbSynchronousDataView, View.OnTouchListener, ChatView, OnGroupInfoChangeListener, AMapLocationListener, ProjectSpaceSizeView, PlanProjectView {

    public static final String TAG = EditMemoActivity.class.getSimpleName();

    private ChatPresenter chatPresenter;

    private PlanProjectPresenter planProjectPresenter;

    private BottomExpressionInputLayout bar_bottom;
    private RelativeLayout rlt_memo_warn;
    private RelativeLayout rlt_edit_module_project_node;
    private RelativeLayout rlt_edit_memo_select_location;
    private RelativeLayout rlt_edit_memo_select_project;
    private RelativeLayout rlt_edit_memo_select_projectgroup;
    private RelativeLayout rlt_edit_memo_select_permision;
    private RelativeLayout rlt_edit_memo_select_project_period;
    private RelativeLayout rlt_edit_memo_select_signers;

    private TextView tv_selected_project_node;
    private TextView tv_project_select_arrow;
    private TextView tv_selected_project;
    private TextView tv_selected_projectgroup;
    private TextView tv_selected_location;
    private ImageView image_selected_location;
    private TextView memo_permision;
    private TextView project_period;
    private TextView memo_signers;
    private TextView tv_edit_title;
    private GridView gv_memo_files;

    private MyEditText et_memo_title;
    private MyEditText et_memo_content;

    private MyRelativeLayout rlt_main;
    private Button btn_save;

    /**
     * Request code shared by getPermissions and onRequestPermissionsResult; it differs from the
     * AndPermission codes, so the two permission paths never mix.
     */
    public final int GET_PERMISSION_REQUEST = 200;

    /**
     * Project the memo is posted to. Group lookup, the space check on save, saveLocalAuthority and
     * getPlanOnLine all read its id, so those paths need it to be set.
     */
    private ProjectInfo selectedProjectInfo;
    private ProjectPhaseInfo selectprojectPhase;
    /**
     * Plan node chosen for the memo. save writes its id as ProjectPhaseId. It is rebuilt from the
     * memo on edit, picked by getPlanProjectOnSuccess, or returned by the node picker (request
     * 2007).
     */
    private PlanNodeInfo planNodeInfo;
    private SubProjectInfo selectedProjectGroup;
    private BaseProjectModuleInfo moduleInfo;

    /**
     * Members asked to confirm the memo (signers). A non-empty list makes save send IsNeedConfirm
     * 1 and a sign row for each member.
     */
    private ArrayList<MemberInfo> selectedMembers;
    /**
     * The white lists are used when Authority is 3 and the black lists when Authority is 4. save
     * turns the member list for the current level into authority rows.
     */
    private ArrayList<SubProjectInfo> whiteProjectList;// 指定项目组
    private ArrayList<SubProjectInfo> blackProjectlist;// 排除项目组
    private ArrayList<MemberInfo> whiteMemberList;// 指定人员
    private ArrayList<MemberInfo> blackMemberlist;// 排除人员
    /**
     * The attachments shown in the grid. setupData hands this list to the adapter, so every add or
     * clear here is followed by setAdapter or notifyDataSetChanged to redraw. save compares it by
     * id with the memo's stored files.
     */
    private ArrayList<ProjectFileInfo> selectFileInfos = new ArrayList<>();

    /**
     * Change record built by save and read again by the upload callbacks. Its id, project id and
     * record state (1 create, 2 modify) decide which presenter call ends the save.
     */
    private SynchronousData synchronousData;

    /**
     * Recipients of the sign reminder when isModify is set; cleared after a successful create.
     */
    private ArrayList<ProjectSignInfo> needSendRemindList;

    /**
     * Read level sent as ReadAuthority: 1 public, 2 self only, 3 listed members only, 4 everyone
     * but listed members. -1 means the permission picker returned no level, and save then refuses
     * to continue.
     */
    private int Authority = 1;
    /**
     * Image starts as the app logo for the memo module and is replaced in GetDesc by the first
     * uploaded image. Desc holds the share card JSON sent by sendCustomShareMessage.
     */
    private String Title, Content, Image, Desc;
    /**
     * First index given to the next group of uploaded files. save sets it to the largest stored
     * index plus one, and batchUploadFiles moves it forward per batch.
     */
    private int ItemIndex;
    private ProjectMemoInfo projectMemoInfo;
    private ImageServicePathGridAdapter imageServicePathGridAdapter;
    private ArrayList<PhotoInfo> imagePaths;
    ImageLoader imageLoader;

    private ProjectAuthorityPresenter projectAuthorityPresenter;
    private ProjectSignPresenter projectSignPresenter;
    private ProjectMemoPresenter projectMemoPresenter;
    private ProjectUploadFilePresenter projectUploadFilePresenter;
    private ProjectSpaceSizePresenter projectSpaceSizePresenter;
    private DbSyncharonousDataPresenter dbSyncharonousDataPresenter;

    // 提醒发送信息
    private String unread_remind_message;
    /**
     * Read from preferences with true as its default.
     */
    private Boolean send_memo_remind;
    private String text, mStrPeerName, token, userId, message;

    /**
     * Uri of the last captured photo. saveImageOrVideoSuccess does nothing while it is null, and
     * it is replaced by the MediaStore uri when a rotated copy is saved.
     */
    public Uri uri;
    private FunctionConfig functionConfig;
    /**
     * One builder is shared by the image and video configurations, so settings made by one call
     * stay in the builder for the next unless they are overwritten.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();

    PauseOnScrollListener pauseOnScrollListener = null;

    private String sendTime;
    /**
     * True until the user taps the location row. For an existing memo, the next location fix then
     * opens the picker instead of only showing the address.
     */
    public boolean initLocation = true;
    private TIMConversationType mChatType;
    private String peerId;
    /**
     * Set only by onPublishProjectMemoSuccess; once true, finish() closes the screen at once.
     */
    private boolean publish = false;
    /**
     * CUSTOM and SENDTEXT select the two branches of sendCustomShareMessage; messageType and
     * peerType are passed to the chat room request.
     */
    private int messageType, peerType, CUSTOM = 100, SENDTEXT = 101;
    /**
     * Chooses which list onSetProjectSignRemindSuccess sends reminders to: needSendRemindList when
     * true, selectedMembers otherwise.
     */
    private boolean isModify = false;
    /**
     * moduleAddress becomes the memo's Position on save. poiId is the POI passed to the location
     * picker so it can mark the current choice.
     */
    private String moduleAddress = "", poiId = "", cityCode, cityName, city, province, address;
    private double latitude;
    private double longitude;
    private PoiItem poiItem;
    /**
     * Set by the action sheet before asking for storage access, and read after access is granted:
     * 1 opens the gallery for photos, 2 for videos.
     */
    private int selectType = 1;
    /**
     * Queue of files still to upload. save fills it and cuts the first batch; each later upload
     * success cuts the next 20 until it is empty.
     */
    private ArrayList<ProjectFileInfo> addFiles = new ArrayList<>();

    /**
     * Receives photos picked in the gallery or returned through the camera flow. Each becomes a
     * ProjectFileInfo that keeps the original path for EXIF reading and may point its upload path
     * at a compressed copy.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                for (PhotoInfo photoInfo : resultList) {
                    String path = photoInfo.getPhotoPath();
                    ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                    projectFileInfo.setLocalPath(path);
                    projectFileInfo.setLocalOriginalPath(path);
                    projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
                    // A fresh random id never matches a stored file, so save always treats these
                    // as added files to upload.
                    projectFileInfo.setId(UUID.randomUUID().toString());
                    projectFileInfo.setSourceType(1);
                    // The return value of CreateFileToSDCard gates compression: only when it
                    // returns 1 are large images re-saved under PHOTO_ROOT.
                    int block = CreateFileToSDCard("anterroom/photo/");
                    if (RUtils.isImage(projectFileInfo.getFileExt())) {
                        if (block == 1) {
                            // Files larger than 100 in the unit FileSizeUtil returns for type 2
                            // are compressed. Smaller ones, and all non-images, are uploaded as
                            // picked.
                            double size = FileSizeUtil.getFileOrFilesSize(path, 2);
                            if (size > 100) {
                                String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small" + ".jpg";// 压缩后的图片路径
                                RUtils.saveImageToJPG(new File(photoInfo.getPhotoPath()), new File(newPath), false);
                                // Only the upload path moves to the "_small.jpg" copy; the
                                // original path still points at the picked file, so the photo date
                                // is read from the uncompressed original.
                                projectFileInfo.setLocalPath(newPath);
                            }
                        }
                    }
                    projectFileInfos.add(projectFileInfo);
                }
                selectFileInfos.addAll(projectFileInfos);
                // Setting the adapter again makes the grid rebuild from the list that was just
                // extended.
                gv_memo_files.setAdapter(imageServicePathGridAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EditMemoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The preview screen returns the whole list after the user removes items, so the selection is
     * replaced rather than added to.
     */
    private GlobalData.OnHanlderResultCallback mOnHanlderPreviewResultCallback = new GlobalData.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<ProjectFileInfo> resultList) {
            if (resultList != null) {
                selectFileInfos.clear();
                selectFileInfos.addAll(resultList);
                gv_memo_files.setAdapter(imageServicePathGridAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EditMemoActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    private final int REQUEST_CODE_GALLERY = 1001;
    private final int REQUEST_CODE_PREVIEW = 1005;
    /**
     * AndPermission request codes: 10 for location and 20 for camera, audio and storage together.
     * Storage on its own uses the literal 50 in requestExternalStoragePermission and in both
     * listener switches.
     */
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 10;
    public static final int REQUEST_CODE_PERMISSION_MULTI = 20;
    public static final int SELECT_LOCATION = 100;
    public static final int FOR_START_CAMERA = 2;
    public static final String PHOTO_LIST = "photo_list";
    public static final String CURREMT_POSITION = "current_position";
    /**
     * Picker request codes handled in onActivityResult. 9 and 11 (project files and company files)
     * and 2007 (plan node) are written as literals where they are used.
     */
    private static final int SELECT_MEMBER = 2000;
    private static final int SELECT_PERMISSION = 2001;
    private static final int SELECT_PROJECT = 2002;
    private static final int SELECT_STAGE = 2003;
    private static final int SELECT_PROJECTGROUP = 2004;
    public static final int SELECT_PROJECTGROUP_MUST = 2005;

    /**
     * Set when the location picker returns. In save it forces the location fields to be written
     * for a memo that already exists, and stops the stored Position from being sent again.
     */
    private boolean boolean_select_location = false;
    /**
     * Collects the server's file records from every finished upload batch; GetDesc takes the first
     * image among them for the share card.
     */
    private List<ProjectFileInfo> uploadProjectFileInfo = new ArrayList<>();

    /**
     * The order matters: setupIntent fills the memo, module, project and group fields that
     * setupView reads. setupView creates the grid adapter that setupData hands the file list to.
     * planProjectPresenter is created first because setupView can reach getPlanOnLine through
     * updateSelectedProject.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_memo);
        chatPresenter = new ChatPresenter(this);
        planProjectPresenter = new PlanProjectPresenter(this);
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    /**
     * Only logs. The form's state is not written to either bundle, so selections made in the
     * pickers are not kept here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        Log.e(TAG, "onSaveInstanceState: 数据：Bundle:" + outState + "---PersistableBundle:" + outPersistentState);
    }

    /**
     * The result lands in permissionListener under REQUEST_CODE_PERMISSION_LOCATION, which either
     * opens the location picker or starts locating.
     */
    private void requestLocationPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // 用对话框向用户说明申请权限的原因
                        AndPermission.rationaleDialog(EditMemoActivity.this, rationale).show();
                    }
                })
                .start();

    }

    /**
     * Uses request code 50, which permissionListener maps to opening the gallery in photo or video
     * mode according to selectType.
     */
    private void requestExternalStoragePermission() {
        AndPermission.with(this)
                .requestCode(50)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // 用对话框向用户说明申请权限的原因
                        AndPermission.rationaleDialog(EditMemoActivity.this, rationale).show();
                    }
                })
                .start();

    }

    /**
     * On success, permissionListener registers the photo callback and starts CameraActivity with
     * request code 100.
     */
    private void requestMultiPermission() {
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // 用对话框向用户说明申请权限的原因
                        AndPermission.rationaleDialog(EditMemoActivity.this, rationale).show();
                    }
                })
                .start();
    }

    // 监听权限申请结果，成功或者失败。
    private PermissionListener permissionListener = new PermissionListener() {
        // Dispatches on the request code. Each case checks the granted list again with
        // hasPermission, and on a failed check opens the settings dialog with request code 30,
        // whose return onActivityResult only logs.
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            // 权限申请成功回调。
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_LOCATION: {
                    if (AndPermission.hasPermission(EditMemoActivity.this, grantPermissions)) {
                        // With a city code from an earlier fix the picker opens at once. Otherwise
                        // locating starts: for an existing memo onLocationChanged opens the
                        // picker, because the tap cleared initLocation, while for a new memo it
                        // only shows the address.
                        if (!RUtils.isEmpty(cityCode)) {
                            selectLocation();
                        } else {
                            setupLocation();
                        }
                    } else {
                        AndPermission.defaultSettingDialog(EditMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        Toast.makeText(EditMemoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_MULTI: {
                    // 申请multi权限成功，不过我们并不知道是哪个权限，或者哪几个权限被允许了，
                    // 所以每个都去检查一下，执行相应的逻辑。
                    if (AndPermission.hasPermission(EditMemoActivity.this, grantPermissions)) {
                        // The callback and the remaining slot count go into shared global holders
                        // before CameraActivity starts, so the camera flow can use them.
                        GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
                        // Slots left are MAX_SIE minus the adapter count plus one. For example,
                        // with a MAX_SIE of 9 and an adapter count of 4 the limit is 6.
                        GlobalData.getInstace().setLimitSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1);
                        startActivityForResult(new Intent(EditMemoActivity.this, CameraActivity.class), 100);
                    } else {
                        AndPermission.defaultSettingDialog(EditMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        Toast.makeText(EditMemoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 50: {
                    if (AndPermission.hasPermission(EditMemoActivity.this, grantPermissions)) {
                        // 有权限，处理逻辑。
                        if (selectType == 1) {
                            // Both branches open the multi-select gallery with the same callback;
                            // only the configuration differs.
                            createFunctionConfig();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        } else if (selectType == 2) {
                            createFunctionConfigVideo();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }
                    } else {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(EditMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(EditMemoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }

        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            switch (requestCode) {
                // onFailed checks the denied list again and shows the settings dialog only when
                // hasPermission reports the permissions still missing.
                case REQUEST_CODE_PERMISSION_LOCATION: {
                    if (!AndPermission.hasPermission(EditMemoActivity.this, deniedPermissions)) {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(EditMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(EditMemoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_MULTI: {
                    if (!AndPermission.hasPermission(EditMemoActivity.this, deniedPermissions)) {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(EditMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(EditMemoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 50: {
                    if (!AndPermission.hasPermission(EditMemoActivity.this, deniedPermissions)) {
                        // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                        AndPermission.defaultSettingDialog(EditMemoActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(EditMemoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Applies only to the content field while it can scroll. Returning false lets the EditText
     * still handle the touch itself.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.et_memo_content && canVerticalScroll(et_memo_content)) {
            //解决et多行输入与scrollview的滚动冲突
            view.getParent().requestDisallowInterceptTouchEvent(true);
            // Interception is allowed again when the finger lifts, so the outer layout can scroll
            // on the next gesture.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return false;
    }

    /**
     * Works out whether the field's text overflows its visible height, using the layout height,
     * the view height minus the compound paddings, and the current scroll offset.
     */
    private boolean canVerticalScroll(EditText editText) {

        //EditText当前的垂直滚动距离
        int scrollY = editText.getScrollY();

        //EditText中文本的实际高度
        int scrollRange = editText.getLayout().getHeight();

        //EditText等控件所占的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //上下相差的高度
        int scrollDifference = scrollRange - scrollExtent;

        // Example: text 600 px tall in a 400 px area gives a difference of 200; at scrollY 0 the
        // check 0 < 199 returns true. Text shorter than the area gives a negative difference, and
        // at scrollY 0 both tests fail, so the result is false.
        return (scrollDifference == 0) ? false : (scrollY > 0 || scrollY < scrollDifference - 1);
    }

    /**
     * Reads the launch intent in one of two modes. With a "memoinfo" extra it edits that memo.
     * Otherwise a "project_module_info" extra supplies the item to share, and its project, group,
     * read level and files seed the form. Either mode can leave selectedProjectInfo null when the
     * id is not in the global project cache.
     */
    private void setupIntent() {
        // Read from preferences under "send_memo_remind", with true when the key is missing.
        send_memo_remind = (Boolean) SharedPreferencesHelper.getInstance().getData("send_memo_remind", true);
        needSendRemindList = new ArrayList<>();
        projectMemoInfo = (ProjectMemoInfo) getIntent().getSerializableExtra("memoinfo");
        selectedMembers = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("selectedMembers");
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }
        if (projectMemoInfo != null) {
            // The project is resolved from the global cache by the memo's project id. If it is
            // missing, the group and the white and black lists stay unset.
            selectedProjectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            if (selectedProjectInfo != null) {
                // These extras may be absent, in which case the lists stay null until the
                // permission screen or updateSelectProjectGroup fills them.
                whiteProjectList = (ArrayList<SubProjectInfo>) getIntent().getSerializableExtra("whiteProjectlist");
                whiteMemberList = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("whiteMemberlist");
                blackMemberlist = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("blackMemberlist");
                blackProjectlist = (ArrayList<SubProjectInfo>) getIntent().getSerializableExtra("blackProjectlist");
                // getSelectProjectGroup walks selectedProjectInfo's groups, so it is only called
                // once the project has been found.
                getSelectProjectGroup(projectMemoInfo.getProjectGroupId());
            }
            // The memo's phase id doubles as the plan node id, so an untouched node goes back
            // unchanged as ProjectPhaseId on save.
            planNodeInfo = new PlanNodeInfo();
            planNodeInfo.setName(projectMemoInfo.getPlanName());
            planNodeInfo.setId(projectMemoInfo.getProjectPhaseId());
            Authority = projectMemoInfo.getReadAuthority();

            selectprojectPhase = new ProjectPhaseInfo();
            selectprojectPhase.setId(projectMemoInfo.getProjectPhaseId());
            selectprojectPhase.setTitle(getProjectPhaseName());
            selectFileInfos.clear();
            // Starts the grid with the memo's stored files; save later compares this list with
            // projectMemoInfo.fileInfos by id to find deletions and additions.
            selectFileInfos.addAll(projectMemoInfo.fileInfos);
        } else {
            // Share mode: the item being shared supplies the project, group, read level, files
            // and, for memos, the signers.
            moduleInfo = (BaseProjectModuleInfo) getIntent().getSerializableExtra("project_module_info");
            if (moduleInfo != null) {
                selectedProjectInfo = GlobalData.getInstace().getProject(moduleInfo.getProjectId());
                if (selectedProjectInfo != null) {
                    getSelectProjectGroup(moduleInfo.getProjectGroupId());
                }

                // A note keeps the default level 1; any other item passes on its own
                // ReadAuthority.
                if (!(moduleInfo instanceof ProjectNoteInfo)) {
                    Authority = moduleInfo.getReadAuthority();
                }

                // For levels 3 and 4 the matching member list is rebuilt from the item's authority
                // entries of item type 1, and only when the project was found. The group lists are
                // cleared and not refilled.
                if (Authority == 3) {
                    if (whiteMemberList == null) {
                        whiteMemberList = new ArrayList<>();
                    }
                    whiteMemberList.clear();
                    if (whiteProjectList == null) {
                        whiteProjectList = new ArrayList<>();
                    }
                    whiteProjectList.clear();

                    if (moduleInfo.authorityInfos != null) {
                        if (selectedProjectInfo != null) {
                            for (ProjectAuthorityInfo authorityInfo : moduleInfo.authorityInfos) {
                                if (authorityInfo.getItemType() == 1) {
                                    MemberInfo memberInfo = new MemberInfo();
                                    memberInfo.setUserId(authorityInfo.getItemId());
                                    memberInfo.setRemarkName(authorityInfo.getRemarkName());
                                    whiteMemberList.add(memberInfo);
                                }
                            }
                        }
                    }
                } else if (Authority == 4) {
                    if (blackMemberlist == null) {
                        blackMemberlist = new ArrayList<>();
                    }
                    blackMemberlist.clear();
                    if (blackProjectlist == null) {
                        blackProjectlist = new ArrayList<>();
                    }
                    blackProjectlist.clear();

                    if (moduleInfo.authorityInfos != null) {
                        if (selectedProjectInfo != null) {
                            for (ProjectAuthorityInfo authorityInfo : moduleInfo.authorityInfos) {
                                if (authorityInfo.getItemType() == 1) {
                                    MemberInfo memberInfo = new MemberInfo();
                                    memberInfo.setUserId(authorityInfo.getItemId());
                                    memberInfo.setRemarkName(authorityInfo.getRemarkName());
                                    blackMemberlist.add(memberInfo);
                                }

                            }
                        }
                    }
                }

                // The shared item's files become this memo's files. In save, those without a local
                // path are sent as link rows instead of being uploaded.
                selectFileInfos.clear();
                selectFileInfos.addAll(moduleInfo.fileInfos);

                // Signers of a shared memo are matched to the selected group's members by user id,
                // so the list holds the group's own MemberInfo objects; signers not in the group
                // are dropped.
                if (moduleInfo instanceof ProjectMemoInfo) {
                    if (selectedMembers == null) {
                        selectedMembers = new ArrayList<>();
                    }
                    selectedMembers.clear();

                    if (selectedProjectInfo != null) {
                        if (selectedProjectGroup != null) {
                            for (ProjectSignInfo projectSignInfo : moduleInfo.signInfos) {
                                for (MemberInfo m : selectedProjectGroup.members) {
                                    if (projectSignInfo.getUserId().equals(m.getUserId())) {
                                        selectedMembers.add(m);
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Finds the memo module logo, binds the views, fills the title, content and location by mode,
     * then chooses the project and starts locating for new memos.
     */
    private void setupView() {
        // Image defaults to the logo whose command is "ProjectMemo"; it stays null if no entry
        // matches.
        for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
            if (appLogoImage.getCmd().equals("ProjectMemo")) {
                Image = appLogoImage.getImage();
                break;
            }
        }
        rlt_edit_module_project_node = (RelativeLayout) findViewById(R.id.rlt_edit_module_project_node);
        tv_selected_project_node = (TextView) findViewById(R.id.tv_selected_project_node);
        tv_project_select_arrow = (TextView) findViewById(R.id.tv_project_select_arrow);
        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);
        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        bar_bottom = (BottomExpressionInputLayout) findViewById(R.id.bar_bottom);

        rlt_memo_warn = (RelativeLayout) findViewById(R.id.rlt_memo_warn);

        btn_save = (Button) findViewById(R.id.btn_save);

        et_memo_title = (MyEditText) findViewById(R.id.et_memo_title);
        et_memo_content = (MyEditText) findViewById(R.id.et_memo_content);

        et_memo_title.setFilterEmoji(false);
        et_memo_content.setFilterEmoji(false);

        et_memo_content.setOnTouchListener(this);

        gv_memo_files = (MyGridView) findViewById(R.id.gv_memo_files);
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this, true);

        rlt_edit_memo_select_projectgroup = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_projectgroup);
        rlt_edit_memo_select_project = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_project);
        rlt_edit_memo_select_permision = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_permision);
        rlt_edit_memo_select_project_period = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_project_period);
        rlt_edit_memo_select_signers = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_signers);
        rlt_edit_memo_select_location = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_location);

        tv_selected_location = (TextView) findViewById(R.id.project_select_location_text);
        image_selected_location = (ImageView) findViewById(R.id.project_select_location_image);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project);
        tv_selected_projectgroup = (TextView) findViewById(R.id.tv_selected_projectgroup);
        project_period = (TextView) findViewById(R.id.project_period);
        memo_permision = (TextView) findViewById(R.id.memo_permision);
        memo_signers = (TextView) findViewById(R.id.memo_signers);

        // Edit mode: the project arrow is hidden because onClick opens the project picker only
        // when no memo is being edited.
        if (projectMemoInfo != null) {
            tv_project_select_arrow.setVisibility(View.INVISIBLE);
            et_memo_title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), projectMemoInfo.getTitle(), true));
            et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), projectMemoInfo.getMem(), true));
            et_memo_content.setSelection(et_memo_content.getText().length());

            tv_selected_project_node.setText(planNodeInfo.getName());

            tv_edit_title.setText(R.string.modefiy_memo);
            // A saved position is shown cut by getSubString with 16, and the stored POI id is
            // recovered so the picker can mark it.
            String position = projectMemoInfo.getPosition();
            if (!RUtils.isEmpty(position)) {
                image_selected_location.setImageResource(R.mipmap.select_location);
                tv_selected_location.setText(RUtils.getSubString(position, 16));
                // PositionParams is stored as "@@" followed by JSON (see save), so the prefix is
                // stripped before parsing; a parse failure only leaves poiId as it was.
                String s = projectMemoInfo.getPositionParams().replace("@@", "");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("PoiId")) {
                        poiId = jsonObject.getString("PoiId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Edit mode with no saved position starts locating, so onLocationChanged can fill
                // the row.
                setupLocation();
            }
        }

        // Share mode clears the header, relabels the button and pre-fills text: a note's own title
        // and content, or for a supervision item the current date with the supervision label.
        if (moduleInfo != null) {
            tv_edit_title.setText("");
            btn_save.setText(R.string.share);

            if (moduleInfo instanceof ProjectNoteInfo) {
                et_memo_title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), moduleInfo.getTitle(), true));
            } else if (moduleInfo instanceof ProjectSupervisionInfo) {
                String Title = Utils.getCurrentDate() + " " + getString(R.string.supervision);
                et_memo_title.setText(Title);
            }

            if (moduleInfo instanceof ProjectNoteInfo) {
                et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), ((ProjectNoteInfo) moduleInfo).getContent(), true));
            } else if (moduleInfo instanceof ProjectSupervisionInfo) {
                // An empty supervision remark falls back to the same date and label text used for
                // the title.
                if (RUtils.isEmpty(moduleInfo.getMem())) {
                    et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), Utils.getCurrentDate() + " " + getString(R.string.supervision), true));
                } else {
                    et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), moduleInfo.getMem(), true));
                }
            }

            et_memo_content.setSelection(et_memo_content.getText().length());
        }

        et_memo_title.setTotalLength(40);

        //开始监听记录字数
        et_memo_title.setTextWatcher();

        et_memo_content.setTextWatcher();

        // A new memo picks the last used or the first project. In edit mode the null call changes
        // nothing but the labels, because projectMemoInfo is set. In share mode setupIntent
        // already chose the same project, so the id matches and the group and lists made there are
        // kept.
        if (moduleInfo == null) {
            updateSelectedProject(null);
        } else {
            updateSelectedProject(moduleInfo.getProjectId());
        }

        // Only new memos start locating here; edited memos do so only when they have no saved
        // position.
        if (projectMemoInfo == null) {
            setupLocation();
        }

    }

    /**
     * The grid adapter is handed selectFileInfos itself; the callbacks later change that list and
     * then refresh the grid.
     */
    private void setupData() {
        imagePaths = new ArrayList<>();
        imageServicePathGridAdapter.setImagePaths(selectFileInfos);
        gv_memo_files.setAdapter(imageServicePathGridAdapter);

        // These presenters are first used by user actions or by callbacks that start after
        // onCreate returns.
        dbSyncharonousDataPresenter = new DbSyncharonousDataPresenter(this);
        projectMemoPresenter = new ProjectMemoPresenter(this);
        projectAuthorityPresenter = new ProjectAuthorityPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        projectUploadFilePresenter = new ProjectUploadFilePresenter(this);
        projectSpaceSizePresenter = new ProjectSpaceSizePresenter(this);
    }

    /**
     * Photo gallery setup: the selection cap is MAX_SIE minus the adapter count plus one, the
     * in-gallery camera is off and preview is on.
     */
    private void createFunctionConfig() {
        //配置功能
        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1)  //多选最大数量
                .setEnableCamera(false)//是否开启拍照
                .setEnablePreview(true);//是否开启预览

        functionConfig = functionConfigBuilder.build();
    }

    /**
     * Wires the save button, the outside-touch rule for the input bar, the focus and click
     * handlers of both text fields, the delayed focus on content, the picker rows and the grid.
     */
    private void setupClick() {
        btn_save.setOnClickListener(this);
        // A touch-down outside the bottom input bar while it is shown hides both the keyboard and
        // the bar. Returning false lets the touch carry on to the views below.
        rlt_main.setListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (RUtils.outSideView(motionEvent, bar_bottom)) {
                        if (bar_bottom.isShown()) {
                            hideMsgIputKeyboard();
                            hideInputPostView();
                        }
                    }
                }
                return false;
            }
        });
        // Focus on the content field loads it into the bottom bar with the content hint. The click
        // handler repeats this because tapping a field that already has focus brings no focus
        // change.
        et_memo_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    bar_bottom.initMsgInputContent(view);
                    showInputPostView(getString(R.string.edit_memo_content));
                }
            }
        });

        et_memo_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (et_memo_content.hasFocus()) {
                    bar_bottom.initMsgInputContent(view);
                    showInputPostView(getString(R.string.edit_memo_content));
                }
            }
        });

        et_memo_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    bar_bottom.initMsgInputContent(view);
                    showInputPostView(getString(R.string.eidt_memo_title));
                }
            }
        });

        et_memo_title.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (et_memo_title.hasFocus()) {
                    bar_bottom.initMsgInputContent(view);
                    showInputPostView(getString(R.string.eidt_memo_title));
                }
            }
        });

        // Half a second after setup, the content field takes focus, which fires its focus listener
        // and shows the bar, and the keyboard is toggled open.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_memo_content.requestFocus();
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 500);

        rlt_edit_memo_select_projectgroup.setOnClickListener(this);
        rlt_edit_memo_select_project.setOnClickListener(this);
        rlt_edit_memo_select_permision.setOnClickListener(this);
        rlt_edit_memo_select_project_period.setOnClickListener(this);
        rlt_edit_memo_select_signers.setOnClickListener(this);
        rlt_edit_memo_select_location.setOnClickListener(this);
        rlt_edit_module_project_node.setOnClickListener(this);
        gv_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The add tile opens the source sheet: camera, gallery photos, gallery videos and
                // project files, plus company files when the project's company is known. Any other
                // tile previews or opens that file.
                if (imageServicePathGridAdapter.getType(position) == ImageServicePathGridAdapter.TYPE_ADD) {

                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(EditMemoActivity.this)
                            .builder()
                            .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {

                                        @Override
                                        public void onClick(int which) {
                                            startCamera();
                                        }
                                    })
                            .addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {

                                        @Override
                                        public void onClick(int which) {
                                            selectType = 1;
                                            requestExternalStoragePermission();
                                        }
                                    })
                            .addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {

                                        @Override
                                        public void onClick(int which) {
                                            selectType = 2;
                                            requestExternalStoragePermission();
                                        }
                                    })
                            .addSheetItem("从资料管理中选取文件", ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {

                                        @Override
                                        public void onClick(int which) {
                                            // Picking from project files needs a project id; the
                                            // result comes back as request code 9 and is handled
                                            // together with 11.
                                            if (selectedProjectInfo != null) {
                                                Intent intent = new Intent(EditMemoActivity.this, ProjectFilesActivity.class);
                                                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                                                intent.putExtra("isSelectFile", true);
                                                startActivityForResult(intent, 9);
                                            } else {
                                                showToast(getString(R.string.please_pick_project));
                                            }
                                        }
                                    });


                    // The company item is added only when the selected project's company is found
                    // in the global cache; its result comes back as request code 11.
                    CompanyInfo companyInfo = selectedProjectInfo == null ? null : GlobalData.getInstace().getCompany(selectedProjectInfo.getCompanyId());
                    if (companyInfo != null) {
                        actionSheetDialog.addSheetItem("从公司文档中选取文件", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(EditMemoActivity.this, CompanyDepartmentFileActivity.class);
                                        intent.putExtra("CompanyId", selectedProjectInfo.getCompanyId());
                                        intent.putExtra("isSelectFile", true);
                                        startActivityForResult(intent, 11);
                                    }
                                });
                    }

                    actionSheetDialog.setCanceledOnTouchOutside(true)
                            .setCancelable(true)
                            .show();
                } else {
                    // The preview callback is registered before the preview opens, so the list it
                    // returns replaces the selection.
                    GlobalHelper.setCallback(mOnHanlderPreviewResultCallback);
                    ProjectFileInfo projectFileInfo = imageServicePathGridAdapter.getItem(position);
                    String ext = projectFileInfo.getFileExt();
                    // Images and videos open the gallery preview on the whole list at the tapped
                    // position. Other files are downloaded by full path when there is no local
                    // copy, or opened locally by extension.
                    if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                        Intent intent = new Intent(EditMemoActivity.this, PhotoServicePreviewActivity.class);
                        intent.putExtra(PHOTO_LIST, selectFileInfos);
                        intent.putExtra(CURREMT_POSITION, position);
                        startActivity(intent);
                    } else {
                        if (RUtils.isEmpty(projectFileInfo.getLocalPath())) {
                            RUtils.downloadFile(EditMemoActivity.this, projectFileInfo.getFullFilePath());
                        } else {
                            Intent intent = new Intent(EditMemoActivity.this, PreviewFileActivity.class);
                            intent.putExtra("ext", RUtils.getFileExt(projectFileInfo.getLocalPath()));
                            intent.putExtra("path", projectFileInfo.getLocalPath());
                            startActivity(intent);
                        }
                    }
                }
            }
        });

    }

    /**
     * Same cap and flags as the photo setup. Media type 2 and the duration limit are then set on
     * the built config, not on the shared builder.
     */
    public void createFunctionConfigVideo() {
        //配置功能
        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1)  //多选最大数量
                .setEnableCamera(false)//是否开启拍照
                .setEnablePreview(true);//是否开启预览

        functionConfig = functionConfigBuilder.build();

        functionConfig.setMediaType(2);
        functionConfig.setDurationLimit(true);
    }

    /**
     * Formats the current time with a leading underscore and second precision, following the
     * pattern "_yyyyMMdd_HHmmss".
     */
    private String getFileName() {
        Date date = new Date(System.currentTimeMillis());//获取当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * The camera flow needs mounted external storage; without it only a toast is shown and no
     * permission is requested.
     */
    public void startCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            requestMultiPermission();
        } else {
            Toast.makeText(EditMemoActivity.this, R.string.not_find_sd_card, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On API 23 and up, checks storage, audio and camera. If any is missing it asks for those
     * three plus fine location under GET_PERMISSION_REQUEST; otherwise, and on older systems, it
     * opens CameraActivity with request 100.
     */
    private void getPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            int readExternalStorageCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int recordAudioCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            int cameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (readExternalStorageCheck != PackageManager.PERMISSION_GRANTED
                    || recordAudioCheck != PackageManager.PERMISSION_GRANTED
                    || cameraCheck != PackageManager.PERMISSION_GRANTED) {
                // The result handler reads grantResults by position, so this order (storage,
                // audio, camera, location) must match it.
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.RECORD_AUDIO
                        , Manifest.permission.CAMERA
                        , Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(this, permissions, GET_PERMISSION_REQUEST);
            } else {
                startActivityForResult(new Intent(this, CameraActivity.class), 100);
            }
        } else {
            startActivityForResult(new Intent(this, CameraActivity.class), 100);
        }
    }

    /**
     * Below M it returns true with a log line. From M on it checks the first given permission and
     * the camera app-op together.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean checkXiaoMi(String... perms) {
        boolean flag = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.w(TAG, "hasPermissions: API version < M, returning true by default");
        } else {
            int autn = ActivityCompat.checkSelfPermission(this, perms[0]);
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            int checkOp = appOpsManager.checkOp("android:camera", android.os.Process.myUid(), getPackageName());
            // Permission granted but the op set to ignored shows a toast; any other failing mix
            // asks for fine location with request code 1. Both cases return false.
            if (autn != PackageManager.PERMISSION_GRANTED || checkOp != AppOpsManager.MODE_ALLOWED) {
                if (autn == PackageManager.PERMISSION_GRANTED && checkOp == AppOpsManager.MODE_IGNORED)//用户禁止了权限
                {
                    Toast.makeText(this, "没有权限", Toast.LENGTH_SHORT).show();
                    flag = false;
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Counts how many of the first three results (storage, audio, camera) were denied. Zero
        // denials registers the photo callback and slot limit and opens CameraActivity; any denial
        // shows a toast and calls finish().
        if (requestCode == GET_PERMISSION_REQUEST) {
            int size = 0;
            if (grantResults.length >= 1) {
                int writeResult = grantResults[0];//写存储卡
                boolean writeGranted = (writeResult == PackageManager.PERMISSION_GRANTED);//读写内存权限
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
                if (size == 0) {
                    GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
                    GlobalData.getInstace().setLimitSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1);
                    startActivity(new Intent(this, CameraActivity.class));
                } else {
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }
    }

    private void hideInputPostView() {
        bar_bottom.setVisibility(View.GONE);
    }

    /**
     * Makes the bottom bar visible and passes the hint text to it.
     */
    public void showInputPostView(String content) {
        bar_bottom.setVisibility(View.VISIBLE);
        bar_bottom.showInputPostView(content);
    }

    /**
     * Each picker row needs a project, and the signer and permission rows also need a group;
     * missing ones produce a toast instead of opening the picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlt_edit_memo_select_project:
                // The project can only be changed while writing a new memo.
                if (projectMemoInfo == null) {
                    Intent intent2 = new Intent(this, ProjectPickerActivity.class);
                    if (selectedProjectInfo != null) {
                        intent2.putExtra("Id", selectedProjectInfo.getId());
                    }
                    startActivityForResult(intent2, SELECT_PROJECT);
                }
                break;
            case R.id.rlt_edit_memo_select_projectgroup:
                if (selectedProjectInfo != null) {
                    Intent intent1 = new Intent(this, ProjectGroupPickerActivity.class);
                    intent1.putExtra("Id", selectedProjectInfo.getId());
                    if (selectedProjectGroup != null) {
                        intent1.putExtra("project_group_id", selectedProjectGroup.getId());
                    }
                    intent1.putExtra("select", "hand");
                    startActivityForResult(intent1, SELECT_PROJECTGROUP);
                } else {
                    showToast(getString(R.string.please_pick_project));
                }
                break;
            case R.id.rlt_edit_memo_select_signers:
                if (selectedProjectInfo != null) {
                    if (selectedProjectGroup != null) {
                        List<MemberInfo> permissionMembers = new ArrayList<>();
                        // The candidate list handed to the signer screen depends on the read
                        // level, so only people who can read the memo can be asked to sign it.
                        if (Authority == 1) {// 公开
                            for (MemberInfo memberInfo : selectedProjectGroup.members) {
                                if (!RUtils.isEmpty(memberInfo.getUserId())) {
                                    permissionMembers.add(memberInfo);
                                }

                            }
                        } else if (Authority == 2) {// 仅自己
                            // Level 2 offers only the current user, found among the group members
                            // by user id.
                            MemberInfo me = null;
                            for (MemberInfo memberInfo : selectedProjectGroup.members) {
                                if (memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                                    me = memberInfo;
                                    break;
                                }
                            }

                            if (me != null) {
                                permissionMembers.add(me);
                            }
                        } else if (Authority == 3) {// 指定人员
                            MemberInfo me = null;
                            for (MemberInfo memberInfo : selectedProjectGroup.members) {
                                if (memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                                    me = memberInfo;
                                    break;
                                }
                            }

                            if (me != null) {
                                permissionMembers.add(me);
                            }

                            // Level 3 offers the current user plus every listed member.
                            permissionMembers.addAll(whiteMemberList);
                        } else if (Authority == 4) {
                            // Level 4 offers the group minus excluded members. The excluded
                            // entries are first swapped for the group's own objects so that
                            // removeAll receives the very objects held in members. Example: group
                            // A, B, C with B excluded leaves A and C.
                            List<MemberInfo> black_selectedMembers = new ArrayList<>();

                            for (MemberInfo memberInfo : blackMemberlist) {
                                for (MemberInfo memberInfo1 : selectedProjectGroup.members) {
                                    if (memberInfo.getUserId().equals(memberInfo1.getUserId())) {
                                        black_selectedMembers.add(memberInfo1);
                                        break;
                                    }
                                }
                            }

                            permissionMembers.addAll(selectedProjectGroup.members);
                            permissionMembers.removeAll(black_selectedMembers);
                        }
                        Intent intent3 = new Intent(this, ProjectSignActivity.class);
                        intent3.putExtra("project_group_id", selectedProjectGroup.getId());
                        intent3.putExtra("selectedMembers", selectedMembers);
                        intent3.putExtra("all_permission_Members", (Serializable) permissionMembers);
                        startActivityForResult(intent3, SELECT_MEMBER);
                    } else {
                        showToast(getString(R.string.please_pick_project_group));
                    }
                } else {
                    showToast(getString(R.string.please_pick_project));
                }
                break;
            case R.id.rlt_edit_memo_select_location:
                // Clearing initLocation makes the next fix for an existing memo open the picker,
                // if locating is started from here.
                initLocation = false;
                requestLocationPermission();
                break;
            case R.id.rlt_edit_module_project_node:
                Intent intent6 = new Intent(this, SelectNodeActivity.class);
                if (selectedProjectInfo != null) {
                    intent6.putExtra("ProjectId", selectedProjectInfo.getId());
                }
                // The node picker opens even without a project; its result is handled under
                // request 2007.
                startActivityForResult(intent6, 2007);
                break;
            case R.id.rlt_edit_memo_select_permision:
                if (selectedProjectInfo != null) {
                    Intent intent4 = new Intent(this, PermissionActivity.class);
                    intent4.putExtra("Id", selectedProjectInfo.getId());
                    if (selectedProjectGroup != null) {
                        intent4.putExtra("project_group_id", selectedProjectGroup.getId());
                        // The current level and matching member list go to the permission screen,
                        // with the creator id only when editing.
                        intent4.putExtra("Authority", Authority);
                        if (projectMemoInfo != null) {
                            intent4.putExtra("creater", projectMemoInfo.getCreatePersonId());
                        }
                        if (Authority == 3) {// 指定
                            intent4.putExtra("whiteMemberlist", whiteMemberList);
                        } else if (Authority == 4) {// 排除
                            intent4.putExtra("blackMemberlist", blackMemberlist);
                        }
                        startActivityForResult(intent4, SELECT_PERMISSION);
                    } else {
                        showToast(getString(R.string.please_pick_project_group));
                    }
                } else {
                    showToast(getString(R.string.please_pick_project));
                }
                break;
            case R.id.rlt_edit_memo_select_project_period:
                if (selectedProjectInfo != null) {
                    Intent intent5 = new Intent(this, ProjectStagePickerActivity.class);
                    intent5.putExtra("Id", selectedProjectInfo.getId());
                    intent5.putExtra("selectedtPhase", selectprojectPhase);
                    startActivityForResult(intent5, SELECT_STAGE);
                } else {
                    showToast(getString(R.string.please_pick_project));
                }
                break;
            case R.id.btn_save:
                // With attachments, the project's remaining space is queried first and
                // getProjectSpaceSizeOnSuccess calls save(null). Without attachments save runs at
                // once. Both paths read selectedProjectInfo.
                if (selectFileInfos != null && selectFileInfos.size() > 0) {
                    projectSpaceSizePresenter.getSpaceSizeByProjectId(selectedProjectInfo.getId());
                } else {
                    save(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Projects marked with attention 1 and sign mode 0; updateSelectedProject uses only whether
     * this list is empty.
     */
    public List<ProjectInfo> getAttentionProject() {
        List<ProjectInfo> projectInfos = new ArrayList<>();

        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            if (projectInfo.getAttention() == 1 && projectInfo.getSignMode() == 0) {
                projectInfos.add(projectInfo);
            }
        }

        return projectInfos;
    }

    /**
     * A null id re-picks a project only for a new memo. A different id swaps the project and
     * resets the group, signers and level. The same id as the current project changes nothing.
     * Every path then refreshes the project, group, permission, signer and stage labels.
     */
    public void updateSelectedProject(String id) {
        if (id == null) {
            if (projectMemoInfo == null) {
                selectedMembers = new ArrayList<>();
                Authority = 1;
                selectprojectPhase = null;

                whiteProjectList = new ArrayList<>();
                whiteMemberList = new ArrayList<>();
                blackMemberlist = new ArrayList<>();
                blackProjectlist = new ArrayList<>();

                // The last project the user chose, read from preferences under "ProjectId" with an
                // empty default.
                String Id = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");

                if (getAttentionProject().size() > 0) {
                    selectedProjectInfo = GlobalData.getInstace().getProject(Id);
                    if (selectedProjectInfo == null) {

                        // If the stored id is unknown, the first cached project is used; it need
                        // not be one of the attention projects.
                        selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
                    }
                    // A project loaded in brief form is asked to refresh in full through
                    // RMessageService.
                    if (selectedProjectInfo != null && selectedProjectInfo.isBriefLoad()) {
                        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
                    }
                } else {

                    selectedProjectInfo = null;
                }

                // setLocalAuthoity restores the remembered group and level for this project, and
                // getPlanOnLine reloads its plan nodes.
                if (selectedProjectInfo != null) {
                    setLocalAuthoity("memoinfo");
                    getPlanOnLine();
                }
            }
        } else {
            if (selectedProjectInfo == null || !selectedProjectInfo.getId().equals(id)) {
                selectedProjectGroup = null;
                selectedMembers = new ArrayList<>();
                Authority = 1;
                selectedProjectInfo = GlobalData.getInstace().getProject(id);
                if (selectedProjectInfo == null) {
                    if (getAttentionProject().size() > 0) {
                        // Repeats the same lookup, then falls back to the first cached project.
                        selectedProjectInfo = GlobalData.getInstace().getProject(id);
                        if (selectedProjectInfo == null) {
                            selectedProjectInfo = GlobalData.getInstace().projectInfos.get(0);
                        }
                    } else {
                        selectedProjectInfo = null;
                    }
                }

                if (selectedProjectInfo != null) {
                    setLocalAuthoity("memoinfo");
                    if (selectedProjectInfo.isBriefLoad()) {
                        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
                    }
                    getPlanOnLine();
                }
            }
        }
        if (selectedProjectInfo != null) {
            tv_selected_project.setText(selectedProjectInfo.getName());

        } else {
            tv_selected_project.setText(R.string.select_project);
        }

        if (selectedProjectGroup != null) {
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        } else {
            tv_selected_projectgroup.setText(R.string.must);
        }

        // Labels are refreshed on every call, including calls that changed nothing.
        updatePermission();
        updateSigners();
        updateStage();
    }

    /**
     * Trims the signers to what the new read level allows, then refreshes the signer label. Level
     * 1 keeps them all.
     */
    public void updateSignersFromPermission() {
        if (Authority != 1) {
            if (Authority == 2) {
                MemberInfo me = null;
                for (MemberInfo memberInfo : selectedMembers) {
                    if (memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                        me = memberInfo;
                        break;
                    }
                }

                // Level 2 keeps at most the current user.
                selectedMembers.clear();
                if (me != null) {
                    selectedMembers.add(me);
                }
            } else if (Authority == 3) {
                MemberInfo me = null;
                for (MemberInfo memberInfo : selectedMembers) {
                    if (memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                        me = memberInfo;
                        break;
                    }
                }

                // Level 3 keeps signers that are also listed, then adds the current user back.
                // Example: signers A, B and me with list [B] gives B, me.
                List<MemberInfo> white_selectedMembers = new ArrayList<>();
                for (MemberInfo memberInfo : whiteMemberList) {
                    for (MemberInfo memberInfo1 : selectedMembers) {

                        if (memberInfo.getUserId().equals(memberInfo1.getUserId())) {
                            white_selectedMembers.add(memberInfo1);
                            break;
                        }
                    }
                }

                selectedMembers.clear();
                selectedMembers.addAll(white_selectedMembers);

                if (me != null) {
                    selectedMembers.add(me);
                }
            } else if (Authority == 4) {
                // Level 4 drops signers on the excluded list, matched by user id.
                List<MemberInfo> black_selectedMembers = new ArrayList<>();
                for (MemberInfo memberInfo : blackMemberlist) {
                    for (MemberInfo memberInfo1 : selectedMembers) {
                        if (memberInfo.getUserId().equals(memberInfo1.getUserId())) {
                            black_selectedMembers.add(memberInfo1);
                            break;
                        }
                    }
                }

                selectedMembers.removeAll(black_selectedMembers);
            }
        }

        updateSigners();
    }

    /**
     * Joins remark names with commas and cuts the final comma. Example: A and B build "A,B," and
     * show "A,B".
     */
    public void updateSigners() {
        if (selectedMembers.size() > 0) {
            String signers = "";
            for (MemberInfo memberInfo : selectedMembers) {
                signers += memberInfo.getRemarkName() + ",";
            }
            signers = signers.substring(0, signers.length() - 1);
            memo_signers.setText(signers);

        } else {
            memo_signers.setText("");
        }
    }

    /**
     * Sets selectedProjectGroup to the group of the selected project with the given id. An empty
     * id or no match leaves it unchanged, and selectedProjectInfo must be set.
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

    /**
     * A different group resets signers and read level to public with empty lists before the
     * lookup. An id that matches no group leaves the earlier group in place.
     */
    public void updateSelectProjectGroup(String projectGroupId) {
        if (selectedProjectGroup == null || !selectedProjectGroup.getId().equals(projectGroupId)) {
            selectedMembers = new ArrayList<>();
            Authority = 1;
            whiteProjectList = new ArrayList<>();
            whiteMemberList = new ArrayList<>();
            blackMemberlist = new ArrayList<>();
            blackProjectlist = new ArrayList<>();

            updatePermission();
            updateSigners();
        }

        getSelectProjectGroup(projectGroupId);

        if (selectedProjectGroup != null) {
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        } else {
            tv_selected_projectgroup.setText(R.string.must);
        }
    }

    /**
     * Restores the last group and read level saved under the given preference key, but only when
     * they belong to the selected project. It falls back to the first group, then writes the
     * result back.
     */
    public void setLocalAuthoity(String module) {
        Gson gson = new Gson();
        String localAuthorityString = (String) SharedPreferencesHelper.getInstance().getData(module, "");
        if (!RUtils.isEmpty(localAuthorityString)) {
            LocalAuthority localAuthority = gson.fromJson(localAuthorityString, LocalAuthority.class);
            // A saved entry for another project is ignored, so switching projects starts with the
            // default group.
            if (localAuthority.getProjectId().equals(selectedProjectInfo.getId())) {
                for (SubProjectInfo subProject : selectedProjectInfo.subProjectInfos) {
                    if (subProject.getId().equals(localAuthority.getProjectGroupId())) {
                        selectedProjectGroup = subProject;
                    }
                }


                if (selectedProjectGroup != null) {
                    if (localAuthority.getProjectGroupId().equals(selectedProjectGroup.getId())) {
                        Authority = localAuthority.getAuthority();
                        if (Authority == 3) {// 指定
                            if (localAuthority.getSubProjectInfos() != null) {
                                whiteProjectList = localAuthority.getSubProjectInfos();
                            } else {
                                whiteProjectList = new ArrayList<>();
                            }
                            if (localAuthority.getMemberInfos() != null) {
                                whiteMemberList = localAuthority.getMemberInfos();
                            } else {
                                whiteMemberList = new ArrayList<>();
                            }
                        } else if (Authority == 4) {// 排除

                            if (localAuthority.getMemberInfos() != null) {
                                blackMemberlist = localAuthority.getMemberInfos();
                            } else {
                                blackMemberlist = new ArrayList<>();
                            }

                            if (localAuthority.getSubProjectInfos() != null) {
                                blackProjectlist = localAuthority.getSubProjectInfos();
                            } else {
                                blackProjectlist = new ArrayList<>();
                            }
                        }
                    }
                }
            }
        }

        // Without a remembered group, the first group of the project is taken; a project with no
        // groups leaves it null.
        if (selectedProjectGroup == null) {
            if (selectedProjectInfo.subProjectInfos.size() >= 1) {
                selectedProjectGroup = selectedProjectInfo.subProjectInfos.get(0);
            }
        }

        // Writing back right away makes the preference describe the project just selected.
        saveLocalAuthority();
    }

    /**
     * Shows the read level: empty for -1, a fixed label for 1 and 2, member then group names for
     * 3, and the "remove" label followed by red names for 4.
     */
    public void updatePermission() {
        if (Authority == -1) {
            memo_permision.setText("");
        } else if (Authority == 1) {// 公开
            memo_permision.setText(R.string.text_public);
        } else if (Authority == 2) {// 私有
            memo_permision.setText(R.string.text_private);
        } else if (Authority == 3) {// 指定
            // Names are joined with commas and the last comma is cut; the names are used only when
            // a project is selected.
            String whiteNames = "";
            if (selectedProjectInfo != null) {
                if (whiteMemberList != null && whiteMemberList.size() > 0) {
                    for (MemberInfo memberInfo : whiteMemberList) {
                        whiteNames += memberInfo.getRemarkName() + ",";
                    }
                }
                if (whiteProjectList != null && whiteProjectList.size() > 0) {
                    for (SubProjectInfo projectInfo : whiteProjectList) {
                        whiteNames += projectInfo.getName() + ",";
                    }
                }
            }

            if (whiteNames.length() > 0) {
                whiteNames = whiteNames.substring(0, whiteNames.length() - 1);
            }
            memo_permision.setText(whiteNames);
        } else if (Authority == 4) {// 排除
            String blackNames = "";

            if (selectedProjectInfo != null) {
                if (blackMemberlist != null && blackMemberlist.size() > 0) {
                    for (MemberInfo memberInfo : blackMemberlist) {
                        blackNames += memberInfo.getRemarkName() + ",";
                    }
                }
                if (blackProjectlist != null && blackProjectlist.size() > 0) {
                    for (SubProjectInfo projectInfo : blackProjectlist) {
                        blackNames += projectInfo.getName() + ",";
                    }
                }
            }

            // An empty exclude list leaves the label as it was; otherwise the label text is set
            // and the red names are appended.
            if (blackNames.length() > 0) {
                blackNames = blackNames.substring(0, blackNames.length() - 1);

                memo_permision.setText(getString(R.string.permission_remove) + " ");
                // The red span covers the whole names string; SPAN_EXCLUSIVE_INCLUSIVE lets text
                // typed right after it take the colour too.
                SpannableStringBuilder style = new SpannableStringBuilder(blackNames);
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, blackNames.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                memo_permision.append(style);
            }
        }
    }

    /**
     * Shows the chosen stage title, or clears the label when no stage is set.
     */
    public void updateStage() {
        if (selectprojectPhase == null) {
            project_period.setText("");
        } else {
            project_period.setText(selectprojectPhase.getTitle());
        }
    }

    /**
     * Registers for group changes on every resume; onDestroy unregisters.
     */
    @Override
    protected void onResume() {
        hideProgressDialog();
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    /**
     * tv_back_desc comes from the base activity; the actual closing is decided by finish().
     */
    @Override
    public void back(View view) {
        tv_edit_title.setVisibility(View.VISIBLE);
        tv_back_desc.setText(R.string.firstpage);
        finish();
    }

    /**
     * With publish set the screen closes at once. Otherwise the button label decides: the confirm
     * label re-enables every input, hides the warning row and stays open, any other non-empty
     * label closes, and an empty label does nothing. Every finish() call in this class passes
     * through here.
     */
    @Override
    public void finish() {
        if (publish) {
            super.finish();
        } else {
            String text = btn_save.getText().toString();
            if (!RUtils.isEmpty(text)) {
                if (text.equals(getString(R.string.confirm))) {
                    et_memo_title.setEnabled(true);
                    et_memo_content.setEnabled(true);
                    imageServicePathGridAdapter.setShowAddAction(true);
                    imageServicePathGridAdapter.notifyDataSetChanged();
                    rlt_edit_memo_select_projectgroup.setEnabled(true);
                    rlt_edit_memo_select_project.setEnabled(true);
                    rlt_edit_memo_select_project_period.setEnabled(true);
                    rlt_edit_memo_select_permision.setEnabled(true);
                    rlt_edit_memo_select_signers.setEnabled(true);
                    rlt_memo_warn.setVisibility(View.GONE);
                    btn_save.setText(R.string.confirm);
                } else {
                    super.finish();
                }
            }
        }
    }

    /**
     * Returns the stage title, or "" when no stage is chosen.
     */
    private String getProjectPhaseName() {
        String projectPhaseName = "";

        if (selectprojectPhase != null) {
            projectPhaseName = selectprojectPhase.getTitle();
        }
        return projectPhaseName;
    }

    /**
     * Checks the input, then builds the memo row and the suite of authority, sign and file
     * changes, and stores them in synchronousData. It mirrors the same values onto
     * projectMemoInfo, then uploads, calls the presenter, or caches the record. The view argument
     * is not read.
     */
    public void save(View view) {
        // Content that is only whitespace is refused with a tip.
        if (et_memo_content.getText().toString().trim().length() == 0) {
            showToast(getString(R.string.edit_memo_content_tip));
        } else {
            // With no group the group picker opens in "auto" mode; its SELECT_PROJECTGROUP_MUST
            // result sets the group and calls save again.
            if (selectedProjectGroup == null) {
                Intent intent1 = new Intent(this, ProjectGroupPickerActivity.class);
                if (selectedProjectInfo != null) {
                    intent1.putExtra("Id", selectedProjectInfo.getId());
                }
                intent1.putExtra("select", "auto");
                startActivityForResult(intent1, SELECT_PROJECTGROUP_MUST);
            } else if (Authority == -1) {
                showToast(getString(R.string.edit_memo_authority_tip));
            } else {
                String projectId = "";
                // An empty title is derived from the content through RUtils.subTitle.
                Title = et_memo_title.getText().toString().trim();
                Content = et_memo_content.getText().toString().trim();
                if (Title.length() == 0) {
                    Title = RUtils.subTitle(Content);
                }

                if (selectedProjectInfo != null) {
                    projectId = selectedProjectInfo.getId();
                }
                // PhaseId stays the fixed id on this line unless a plan node is set; the same
                // value goes to the row and to the local memo.
                String PhaseId = "00000000-0000-0000-0000-000000000000";
                if (planNodeInfo != null) {
                    PhaseId = planNodeInfo.getId();
                }
                // A new memo gets a random id, which is used as the row Id, the SynchronousData id
                // and source id, and the local memo id; an edit keeps the memo's own id.
                String SourceId = UUID.randomUUID().toString();
                if (projectMemoInfo != null) {
                    SourceId = projectMemoInfo.getId();
                }

                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", SourceId);
                    jsonObject.put("ProjectId", projectId);
                    jsonObject.put("ProjectPhaseId", PhaseId);
                    jsonObject.put("ProjectPhaseName", getProjectPhaseName());
                    jsonObject.put("Title", Title);
                    jsonObject.put("Mem", Content);
                    final JSONObject json = new JSONObject();
                    // Location fields are written for a new memo, for an unsubmitted local copy,
                    // or after the user picked a location. An edited server memo otherwise keeps
                    // its stored position data.
                    if (projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit() || boolean_select_location) {
                        // A picked POI other than id "0" sends the POI's coordinates as Longitude
                        // and Latitude, and the device fix as the Location fields.
                        if (poiItem != null && !poiItem.getPoiId().equals("0")) {
                            json.put("Longitude", poiItem.getLatLonPoint().getLongitude());
                            json.put("Latitude", poiItem.getLatLonPoint().getLatitude());
                            json.put("LocationLongitude", longitude);
                            json.put("LocationLatitude", latitude);
                            json.put("PoiId", poiItem.getPoiId());

                        } else {
                            // With no POI, or a POI with id "0", both coordinate pairs are the
                            // device fix.
                            json.put("Longitude", longitude);
                            json.put("Latitude", latitude);
                            json.put("LocationLongitude", longitude);
                            json.put("LocationLatitude", latitude);
                        }
                        // The "@@" prefix here is the one setupView strips before parsing
                        // PositionParams.
                        jsonObject.put("PositionParams", "@@" + json.toString());
                        jsonObject.put("Position", moduleAddress);
                    }
                    // Without a new pick, an existing memo resends its stored Position, which
                    // overrides moduleAddress when the block above also ran.
                    if (!boolean_select_location && projectMemoInfo != null) {
                        jsonObject.put("Position", projectMemoInfo.getPosition());
                    }
                    jsonObject.put("ReadAuthority", Authority);
                    jsonObject.put("State", 2);

                    // IsNeedConfirm is 1 with signers and 2 without; the local memo gets the same
                    // value further down.
                    if (selectedMembers != null && selectedMembers.size() != 0) {
                        jsonObject.put("IsNeedConfirm", 1);
                    } else {
                        jsonObject.put("IsNeedConfirm", 2);
                    }

                    jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());
                    // A shared item is linked by its source type and id; a plain memo sends
                    // LinkType 0.
                    if (moduleInfo != null) {
                        jsonObject.put("LinkType", moduleInfo.getSourceType());
                        jsonObject.put("LinkId", moduleInfo.getId());
                    } else {
                        jsonObject.put("LinkType", 0);
                    }

                    final JSONObject memoJson = jsonObject;

                    // Local mirror of the memo's permission entries: it starts from the stored
                    // entries of a server memo and follows the additions and removals made below.
                    ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
                    if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                        authorityInfos.addAll(projectMemoInfo.authorityInfos);
                    }

                    JSONArray authorityArray = new JSONArray();
                    // Authority rows are produced only when the new level is 3 or 4, using the
                    // matching member list.
                    if (Authority == 3 || Authority == 4) {
                        List<MemberInfo> targetMembers = new ArrayList<>();
                        if (Authority == 3) {
                            targetMembers = whiteMemberList;
                        } else {
                            targetMembers = blackMemberlist;
                        }

                        // A server memo is compared with its stored entries by user id: new
                        // members become rows with RecordState 1 and stored member entries no
                        // longer listed become rows with RecordState 3, carrying their Id.
                        // Example: stored [A, B] and list [B, C] send add C and remove A.
                        if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                            if (selectedProjectInfo != null) {
                                for (MemberInfo memberInfo : targetMembers) {
                                    boolean find = false;
                                    for (ProjectAuthorityInfo projectAuthorityInfo : projectMemoInfo.authorityInfos) {
                                        if (memberInfo.getUserId().equals(projectAuthorityInfo.getItemId())) {
                                            find = true;
                                            break;
                                        }
                                    }

                                    if (!find) {
                                        JSONObject jsonObject1 = new JSONObject();
                                        jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                                        jsonObject1.put("SourceType", 1);
                                        jsonObject1.put("RecordState", 1);
                                        jsonObject1.put("ItemType", 1);
                                        jsonObject1.put("ItemId", memberInfo.getUserId());
                                        authorityArray.put(jsonObject1);

                                        ProjectAuthorityInfo projectAuthorityInfo = new ProjectAuthorityInfo();
                                        projectAuthorityInfo.setRemarkName(memberInfo.getRemarkName());
                                        projectAuthorityInfo.setItemId(memberInfo.getUserId());
                                        authorityInfos.add(projectAuthorityInfo);
                                    }

                                }

                                for (ProjectAuthorityInfo projectAuthorityInfo : projectMemoInfo.authorityInfos) {
                                    boolean find = false;
                                    for (MemberInfo info : targetMembers) {
                                        if (info.getUserId().equals(projectAuthorityInfo.getItemId())) {
                                            find = true;
                                            break;
                                        }
                                    }

                                    if (!find) {
                                        // Only member entries (item type 1) are removed; entries
                                        // of other item types are left alone.
                                        if (projectAuthorityInfo.getItemType() == 1) {
                                            JSONObject jsonObject1 = new JSONObject();
                                            jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                                            jsonObject1.put("SourceType", projectAuthorityInfo.getSourceType());
                                            jsonObject1.put("RecordState", 3);
                                            jsonObject1.put("SourceId", projectAuthorityInfo.getSourceId());
                                            jsonObject1.put("ItemId", projectAuthorityInfo.getItemId());
                                            jsonObject1.put("Id", projectAuthorityInfo.getId());
                                            authorityArray.put(jsonObject1);

                                            authorityInfos.remove(projectAuthorityInfo);
                                        }


                                    }
                                }
                            }


                        } else {
                            // A new or unsubmitted memo sends every listed member as a new row,
                            // without a RecordState.
                            if (selectedProjectInfo != null) {
                                for (MemberInfo memberInfo : targetMembers) {
                                    JSONObject jsonObject1 = new JSONObject();
                                    jsonObject1.put("ProjectId", projectId);
                                    jsonObject1.put("SourceType", 1);
                                    jsonObject1.put("ItemType", 1);
                                    jsonObject1.put("ItemId", memberInfo.getUserId());
                                    authorityArray.put(jsonObject1);

                                    ProjectAuthorityInfo projectAuthorityInfo = new ProjectAuthorityInfo();
                                    projectAuthorityInfo.setRemarkName(memberInfo.getRemarkName());
                                    projectAuthorityInfo.setItemId(memberInfo.getUserId());
                                    authorityInfos.add(projectAuthorityInfo);
                                }
                            }
                        }

                    }

                    // The authority entity is built even when the array is empty; it is only added
                    // to the suite for levels 3 and 4.
                    JSONObject authorityEntity = new JSONObject();
                    authorityEntity = Utils.makeEntitie(authorityEntity, "RProjectAuthority", authorityArray);

                    // Local mirror of the sign entries, kept in step with the rows below.
                    ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
                    if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                        projectSignInfos.addAll(projectMemoInfo.signInfos);
                    }

                    JSONArray signArray = new JSONArray();
                    if (selectedMembers == null) {
                        selectedMembers = new ArrayList<>();
                    }
                    // For a server memo, signers are compared with its stored sign entries by user
                    // id. Removed ones are sent with RecordState 3 and their sign Id, and new ones
                    // with RecordState 1, both tied to the memo id.
                    if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                        ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                        ArrayList<MemberInfo> addUsers = new ArrayList<>();
                        for (MemberInfo memberInfo : selectedMembers) {
                            boolean find = false;
                            for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                                if (memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                                    find = true;
                                    break;
                                }
                            }

                            if (!find) {
                                addUsers.add(memberInfo);

                                ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                                projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                                projectSignInfo.setUserId(memberInfo.getUserId());
                                projectSignInfos.add(projectSignInfo);
                            }
                        }

                        for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                            boolean find = false;
                            for (MemberInfo info : selectedMembers) {
                                if (info.getUserId().equals(projectSignInfo.getUserId())) {
                                    find = true;
                                    break;
                                }
                            }

                            // Removed signers are turned into MemberInfo objects only to carry the
                            // sign Id, user id and name into the delete rows.
                            if (!find) {
                                MemberInfo memberInfo = new MemberInfo();
                                memberInfo.setId(projectSignInfo.getId());
                                memberInfo.setUserId(projectSignInfo.getUserId());
                                memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                                deleteUsers.add(memberInfo);

                                projectSignInfos.remove(projectSignInfo);
                            }
                        }

                        for (MemberInfo memberInfo : deleteUsers) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                            jsonObject1.put("SourceType", 1);
                            jsonObject1.put("SourceId", projectMemoInfo.getId());
                            jsonObject1.put("UserId", memberInfo.getUserId());
                            jsonObject1.put("RecordState", 3);
                            jsonObject1.put("SignContent", "");
                            jsonObject1.put("RemarkName", memberInfo.getRemarkName());
                            jsonObject1.put("Id", memberInfo.getId());
                            signArray.put(jsonObject1);
                        }

                        for (MemberInfo addMember : addUsers) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                            jsonObject1.put("SourceType", 1);
                            jsonObject1.put("SourceId", projectMemoInfo.getId());
                            jsonObject1.put("UserId", addMember.getUserId());
                            jsonObject1.put("RecordState", 1);
                            jsonObject1.put("SignContent", "");
                            jsonObject1.put("RemarkName", addMember.getRemarkName());
                            signArray.put(jsonObject1);
                        }
                    } else {
                        // A new or unsubmitted memo sends a sign row for every selected member,
                        // without a RecordState.
                        for (MemberInfo memberInfo : selectedMembers) {
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("ProjectId", projectId);
                            jsonObject1.put("SourceType", 1);
                            jsonObject1.put("UserId", memberInfo.getUserId());
                            jsonObject1.put("SignContent", "");
                            jsonObject1.put("RemarkName", memberInfo.getNickName());
                            signArray.put(jsonObject1);

                            ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                            projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                            projectSignInfo.setUserId(memberInfo.getUserId());
                            projectSignInfos.add(projectSignInfo);
                        }
                    }

                    // addFiles is rebuilt on every save, so a rejected earlier save leaves no
                    // stale upload queue.
                    JSONArray fileArray = new JSONArray();
                    addFiles = new ArrayList<>();
                    // A server memo's files are compared by id: stored files missing from the
                    // selection become delete rows, and selected files missing from storage are
                    // queued for upload.
                    if (projectMemoInfo != null && (!projectMemoInfo.isLocalCacheUnSubmit())) {

                        if (selectFileInfos.size() >= 0) {
                            List<ProjectFileInfo> deleteFiles = new ArrayList<>();
                            for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                                boolean find = false;
                                for (ProjectFileInfo seprojectFileInfo : selectFileInfos) {
                                    if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                        find = true;
                                        break;
                                    }
                                }
                                if (!find) {
                                    deleteFiles.add(projectFileInfo);
                                }
                            }

                            for (ProjectFileInfo projectFileInfo : selectFileInfos) {
                                boolean find = false;
                                for (ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos) {
                                    if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                        find = true;
                                        break;
                                    }
                                }
                                if (!find) {
                                    addFiles.add(projectFileInfo);
                                }
                            }

                            // Delete rows carry the stored file's own project id, metadata and
                            // item index with RecordState 3.
                            for (ProjectFileInfo fileInfo : deleteFiles) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("ProjectId", fileInfo.getProjectId());
                                jsonObject1.put("SourceType", 1);
                                jsonObject1.put("FileId", fileInfo.getId());
                                jsonObject1.put("FileDate", fileInfo.getFileDate());
                                jsonObject1.put("FileType", fileInfo.getFileType());
                                jsonObject1.put("FileName", fileInfo.getFileName());
                                jsonObject1.put("FileExt", fileInfo.getFileExt());
                                jsonObject1.put("FileSize", fileInfo.getFileSize());
                                jsonObject1.put("RecordState", 3);
                                jsonObject1.put("ItemIndex", fileInfo.getItemIndex());
                                jsonObject1.put("FileInfo", fileInfo.getFileInfo());
                                jsonObject1.put("Id", fileInfo.getId());
                                fileArray.put(jsonObject1);
                            }
                        }

                    } else {
                        // A new or unsubmitted memo queues every selected file for upload.
                        addFiles.addAll(selectFileInfos);

                        // In share mode, files with no local path already live on the server; they
                        // leave the upload queue and are sent as link rows with their FilePath and
                        // RecordState 1.
                        if (moduleInfo != null) {
                            List<ProjectFileInfo> linkFiles = new ArrayList<>();
                            for (ProjectFileInfo projectFileInfo : addFiles) {
                                if (RUtils.isEmpty(projectFileInfo.getLocalPath())) {
                                    linkFiles.add(projectFileInfo);
                                }
                            }
                            addFiles.removeAll(linkFiles);

                            for (ProjectFileInfo fileInfo : linkFiles) {
                                JSONObject jsonObject1 = new JSONObject();
                                jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                                jsonObject1.put("SourceType", 1);
                                jsonObject1.put("FileDate", fileInfo.getFileDate());
                                jsonObject1.put("FileType", fileInfo.getFileType());
                                jsonObject1.put("FileName", fileInfo.getFileName());
                                jsonObject1.put("FileExt", fileInfo.getFileExt());
                                jsonObject1.put("FilePath", fileInfo.getFilePath());
                                jsonObject1.put("FileSize", fileInfo.getFileSize());
                                jsonObject1.put("RecordState", 1);
                                jsonObject1.put("FileInfo", fileInfo.getFileInfo());
                                fileArray.put(jsonObject1);
                            }
                        }


                    }

                    // The suite gets the authority entity for levels 3 and 4, and the sign and
                    // file entities only when they have rows.
                    JSONArray entitisArray = new JSONArray();
                    if (Authority == 3 || Authority == 4) {
                        entitisArray.put(authorityEntity);
                    }
                    if (signArray.length() > 0) {
                        JSONObject signEntity = new JSONObject();
                        signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);
                        entitisArray.put(signEntity);
                    }
                    if (fileArray.length() > 0) {
                        JSONObject fileEntity = new JSONObject();
                        fileEntity = Utils.makeEntitie(fileEntity, "RProjectFile", fileArray);
                        entitisArray.put(fileEntity);
                    }

                    JSONObject suite = new JSONObject();
                    suite = Utils.makeSuite(suite, entitisArray);

                    // The record stores the memo as source type 1 under its SourceId, together
                    // with the row and suite, for upload or offline syncing.
                    synchronousData = new SynchronousData();
                    synchronousData.setSourceType(1);
                    synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                    synchronousData.setProjectId(selectedProjectInfo.getId());
                    synchronousData.setId(SourceId);
                    synchronousData.setSourceId(SourceId);
                    // Record state 2 (modify) only for a memo that exists and is not a local
                    // unsubmitted copy; a new memo and a cached unsubmitted one both get 1
                    // (create).
                    if (projectMemoInfo != null && (projectMemoInfo == null || !projectMemoInfo.isLocalCacheUnSubmit())) {//编辑
                        synchronousData.setRecordState(2);
                    } else {//新建
                        synchronousData.setRecordState(1);
                    }

                    // The stored data holds the row, the suite and, when there are files to
                    // upload, the queued files as JSON and their starting ItemIndex.
                    JSONObject synchronousJsonData = new JSONObject();
                    synchronousJsonData.put("row", memoJson);
                    synchronousJsonData.put("suite", suite);
                    Gson gson = new Gson();
                    if (addFiles.size() > 0) {
                        synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                        ItemIndex = 0;
                        // Example: stored files with indexes 1, 2 and 3 give a starting index of
                        // 4.
                        if (projectMemoInfo != null && projectMemoInfo.fileInfos.size() > 0) {
                            for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                                if (projectFileInfo.getItemIndex() > ItemIndex) {
                                    ItemIndex = projectFileInfo.getItemIndex();
                                }
                            }
                        }

                        ItemIndex++;
                        synchronousJsonData.put("ItemIndex", ItemIndex);
                    }
                    synchronousData.setData(synchronousJsonData.toString());

                    // A new memo gets a local object flagged as unsubmitted, with the current user
                    // as creator and today as its create and publish date. It is the object handed
                    // back as the result.
                    if (projectMemoInfo == null) {
                        projectMemoInfo = new ProjectMemoInfo();
                        projectMemoInfo.setLocalCacheUnSubmit(true);
                        projectMemoInfo.setId(SourceId);
                        projectMemoInfo.setPublishDate(Utils.getSaveCurrentDate());
                        projectMemoInfo.setCreateDate(Utils.getSaveCurrentDate());
                        projectMemoInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL, ""));
                        projectMemoInfo.setIsRead(1);
                        projectMemoInfo.setRemarkName(GlobalData.getInstace().user.getRemarkName());
                        projectMemoInfo.setCreatePersonId(GlobalData.getInstace().user.getId());

                        if (moduleInfo != null) {
                            projectMemoInfo.setLinkType(moduleInfo.getSourceType());
                            projectMemoInfo.setLinkId(moduleInfo.getId());
                        }
                    }
                    // These fields are set on every save, so the result and the cache always show
                    // what was just sent.
                    projectMemoInfo.setState(2);
                    projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
                    projectMemoInfo.setSourceType(1);
                    projectMemoInfo.setProjectId(selectedProjectGroup.getProjectId());
                    if (selectedMembers.size() > 0) {
                        projectMemoInfo.setIsNeedConfirm(1);
                    } else {
                        projectMemoInfo.setIsNeedConfirm(2);
                    }
                    projectMemoInfo.setMem(Content);
                    projectMemoInfo.setTitle(Title);
                    projectMemoInfo.setProjectPhaseId(PhaseId);
                    projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
                    projectMemoInfo.setReadAuthority(Authority);
                    // The local copy takes the current file list and the sign and permission lists
                    // built above, so it matches what was just sent. A memo already on the server
                    // keeps its original lists until the record is stored offline, so a later save
                    // still compares against them.
                    if (synchronousData.getRecordState() != 2) {
                        projectMemoInfo.fileInfos = selectFileInfos;
                        projectMemoInfo.signInfos = projectSignInfos;
                        projectMemoInfo.authorityInfos = authorityInfos;
                    }

                    // The progress dialog is hidden again by showToast, onFile, onResume or a lack
                    // of space.
                    showProgressDialog();
                    if (AbAppUtil.isNetworkAvailable(this)) {
                        if (addFiles.size() > 0) {
                            // The first batch holds at most 20 files and is removed from the
                            // queue; onProjectUploadFileSuccess sends the rest.
                            List<ProjectFileInfo> batchFiles = new ArrayList<>();
                            if (addFiles.size() >= 20) {
                                batchFiles.addAll(addFiles.subList(0, 20));
                            } else {
                                batchFiles.addAll(addFiles);
                            }
                            addFiles.removeAll(batchFiles);
                            List<String> filePaths = new ArrayList<>();
                            String fileIds = "", FileDateTimes = "";
                            // The ids and capture times are joined with ";" in the same order as
                            // filePaths, and the final ";" is cut. Example: two files give
                            // "id1;id2".
                            for (ProjectFileInfo projectFileInfo : batchFiles) {
                                filePaths.add(projectFileInfo.getLocalPath());
                                fileIds += projectFileInfo.getId() + ";";
                                String time = "";
                                try {
                                    // The EXIF time is read from the uncompressed original and
                                    // only for JPG files; otherwise, or when no time is found, the
                                    // current time is used.
                                    if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                                        ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                        time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                                    }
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

                            // The index is taken again from the memo's current file list, which
                            // for a new memo is now the selection itself.
                            ItemIndex = 0;
                            if (projectMemoInfo.fileInfos.size() > 0) {
                                for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                                    if (projectFileInfo.getItemIndex() > ItemIndex) {
                                        ItemIndex = projectFileInfo.getItemIndex();
                                    }
                                }
                            }

                            ItemIndex++;
                            projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), fileIds, FileDateTimes, ItemIndex, filePaths);
                        } else {
                            // With nothing to upload the row and suite go straight to modify or
                            // create, according to the record state.
                            if (synchronousData.getRecordState() == 2) {
                                projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(),
                                        GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), memoJson, suite);
                            } else if (synchronousData.getRecordState() == 1) {
                                projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(),
                                        GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), memoJson, suite);
                            }
                        }
                    } else {
                        // Offline, the record is cached only when local caching is supported;
                        // onInsertCacheDbSuccess then closes the screen.
                        if (!GlobalData.getInstace().isSupportLocalCache) {
                            showToast(getString(R.string.notify_no_network));
                        } else {
                            // An edited server memo takes the new lists only here, right before it
                            // is cached.
                            if (synchronousData.getRecordState() == 2) {
                                projectMemoInfo.fileInfos = selectFileInfos;
                                projectMemoInfo.signInfos = projectSignInfos;
                                projectMemoInfo.authorityInfos = authorityInfos;
                            }
                            dbSyncharonousDataPresenter.insertDb(synchronousData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the reminder text used as the share card's Abstract from a format resource, with the
     * user's nickname, the project name, the memo label and a shortened title. It needs a selected
     * project and a saved Title.
     */
    public void getRemindMessage(int messageResource) {
        unread_remind_message = getString(messageResource);
        unread_remind_message = String.format(unread_remind_message, GlobalData.getInstace().user.getNickName(), selectedProjectInfo.getName(), getString(R.string.memo), RUtils.subTitle(Title));
    }

    public void hideViewInputKeyboard(EditText editText) {
        // Nothing is done when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN; flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (editText != null) {//隐藏软键盘
                InputMethodManager inputKeyBoard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputKeyBoard.hideSoftInputFromWindow(editText.getWindowToken(), 2);
            }

        }
    }

    public void sendCustomShareMessage(int sendType, String text) {
        // 创建消息元素
        if (sendType == CUSTOM) {
            // The custom card carries Desc, which GetDesc builds; peerId and mStrPeerName must
            // already point at the recipient.
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(Desc);

            // 将元素添加到消息
            int iRet = msg.addElement(elem);
            // A non-zero result from addElement stops the send after logging.
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
                return;
            } else {
                Log.d(TAG, "ready send  msg");

                /**
                 * 提交请求聊天室并发送信息
                 */
                messageType = 8;

                message = Desc;
                token = GlobalData.getInstace().user.getToken();
                userId = GlobalData.getInstace().user.getId();

                // The chat room request records the message on the app server with type 8;
                // onGetChatRoomSuccess then posts it. The IM message itself is sent next.
                chatPresenter.getChatRoom(token, userId, peerType, this.peerId, this.message, messageType);
                sendMsgContent(msg);

            }
        } else if (sendType == SENDTEXT) {
            // The text branch does the same with a plain text element and message type 1.
            TIMMessage msg = new TIMMessage();
            //添加文本内容
            TIMTextElem timTextElem = new TIMTextElem();
            timTextElem.setText(text);

            //将elem添加到消息
            int iRet = msg.addElement(timTextElem);
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
                return;
            } else {
                Log.d(TAG, "ready send  msg");

                /**
                 * 提交请求聊天室并发送文本信息
                 */
                messageType = 1;

                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, this.peerId, text, messageType);

                sendMsgContent(msg);
            }
        }
    }

    /**
     * 发送消息
     */
    private void sendMsgContent(final TIMMessage msg) {
        // 获取会话扩展实例
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
        // With no network only a toast is shown and the message is not sent.
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG)
                    .show();
        } else {

            // Two IM error codes are turned into readable reasons before the failure toast; a
            // success notifies the global send listener.
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调

                @Override
                public void onError(int code, String desc) {
                    if (code == Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG) {
                        desc = getString(R.string.msg_too_long);
                    } else if (code == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                        desc = getString(R.string.account_not_exist_or_never_login);
                    }
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);

                    Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + ". code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(TIMMessage arg0) {
                    Log.e(TAG, "Send text Msg ok");
                    GlobalHelper.getInstance().executeSendMessageListener();

                }
            });
        }
    }

    /**
     * Builds Desc as JSON with Code 2 and Data holding Title, an empty Url, Abstract, Image and
     * ModuleInfo, which is the memo's ids and types encoded as a JSON string.
     */
    private void GetDesc(String shareTitle, ProjectMemoInfo projectMemoInfo) {
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("SourceId", projectMemoInfo.getId());
            moduleInfo.put("ProjectId", projectMemoInfo.getProjectId());
            moduleInfo.put("ProjectGroupId", projectMemoInfo.getProjectGroupId());
            moduleInfo.put("SourceType", projectMemoInfo.getSourceType());
            moduleInfo.put("LinkType", projectMemoInfo.getLinkType());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The card image becomes the first uploaded file that is an image; with none, the module
        // logo stays.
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
            jsonObject.put("Title", shareTitle);
            jsonObject.put("Url", "");
            jsonObject.put("Abstract", unread_remind_message);
            jsonObject.put("Image", Image);
            jsonObject.put("ModuleInfo", moduleInfo.toString());

            descJSONObject.put("Data", jsonObject);
            descJSONObject.put("Code", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Desc = descJSONObject.toString();
    }

    /**
     * Opens the location picker with the last fix, city and "memo" edit type under request
     * SELECT_LOCATION; a POI chosen earlier takes priority over the stored poiId.
     */
    private void selectLocation() {
        Intent intent = new Intent(this, SelectLocationActivity.class);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK results go through the switch. Custom result codes 101 (photo path), 102
        // (video path) and 103 (permission failure) are handled next, and a return from the
        // settings screen (request 30) is only logged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PERMISSION:
                    // A missing level comes back as -1, which save later refuses.
                    Authority = data.getIntExtra("Authority", -1);
                    if (Authority == 3) {// 指定
                        whiteMemberList = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    } else if (Authority == 4) {// 排除
                        blackMemberlist = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    }
                    // The new level is saved before the labels and signers change, so a later
                    // visit to this project restores it.
                    saveLocalAuthority();
                    updatePermission();
                    updateSignersFromPermission();
                    break;
                // The signer screen returns the full new list, replacing the old one.
                case SELECT_MEMBER:
                    selectedMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    updateSigners();
                    break;
                case SELECT_PROJECT:
                    String projectId = data.getStringExtra("ProjectId");
                    updateSelectedProject(projectId);
                    break;
                // The group choice is saved after the reset done by updateSelectProjectGroup.
                case SELECT_PROJECTGROUP:
                    String projectGroupId = data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(projectGroupId);
                    saveLocalAuthority();
                    break;
                case SELECT_STAGE:
                    selectprojectPhase = (ProjectPhaseInfo) data.getSerializableExtra("selectedtPhase");
                    updateStage();
                    break;
                case SELECT_PROJECTGROUP_MUST:
                    String projectGroupId_ = data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(projectGroupId_);
                    saveLocalAuthority();
                    // Resumes the save that opened the group picker; the group check now passes.
                    save(null);
                    break;
                case 9:
                case 11:
                    // Files picked from project or company documents are converted the same way as
                    // gallery photos, with new ids and compression of large images.
                    List<FolderInfo> folderInfos = (List<FolderInfo>) data.getSerializableExtra("selectedFolderInfos");
                    if (folderInfos != null) {
                        List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                        for (FolderInfo photoInfo : folderInfos) {
                            String path = photoInfo.getLocalPath();
                            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                            projectFileInfo.setLocalPath(path);
                            projectFileInfo.setLocalOriginalPath(path);
                            projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
                            projectFileInfo.setId(UUID.randomUUID().toString());
                            projectFileInfo.setSourceType(1);
                            int block = CreateFileToSDCard("anterroom/photo/");
                            if (RUtils.isImage(projectFileInfo.getFileExt())) {
                                if (block == 1) {
                                    double size = FileSizeUtil.getFileOrFilesSize(path, 2);
                                    if (size > 100) {
                                        String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small" + ".jpg";// 压缩后的图片路径
                                        RUtils.saveImageToJPG(new File(photoInfo.getLocalPath()), new File(newPath), false);
                                        projectFileInfo.setLocalPath(newPath);
                                    }
                                }

                            }
                            projectFileInfos.add(projectFileInfo);
                        }
                        selectFileInfos.addAll(projectFileInfos);
                        gv_memo_files.setAdapter(imageServicePathGridAdapter);
                    }
                    break;
                // CameraActivity is also started with 100, but only RESULT_OK results reach this
                // case. Setting boolean_select_location makes the next save write the location
                // fields.
                case SELECT_LOCATION:
                    boolean_select_location = true;
                    poiItem = (PoiItem) data.getParcelableExtra("poiItem");
                    // POI id "0" stands for a location the user wrote and "-1" for no location.
                    // Both clear moduleAddress or set it to the written-location label; any other
                    // POI shows its title.
                    if (poiItem.getPoiId().equals("-1") || poiItem.getPoiId().equals("0")) {
                        if (poiItem.getPoiId().equals("0")) {
                            moduleAddress = getString(R.string.write_memo_location);
                            tv_selected_location.setText(getString(R.string.write_memo_location));
                            image_selected_location.setImageResource(R.mipmap.select_location);
                        } else {
                            moduleAddress = "";
                            tv_selected_location.setText(R.string.location);
                            image_selected_location.setImageResource(R.mipmap.project_location);
                        }
                    } else {
                        moduleAddress = poiItem.getTitle();
                        tv_selected_location.setText(poiItem.getTitle());
                        image_selected_location.setImageResource(R.mipmap.select_location);
                    }
                    break;
                case FOR_START_CAMERA:
                    // The photo is at the capture uri: a plain path (as set at result 101), or a file/content uri.
                    saveImageOrVideoSuccess(uri != null && uri.getScheme() == null ? uri.getPath() : RUtils.getPathFromUri(this, uri));
                    break;
                // A returned node replaces the current one; a null extra leaves the label alone.
                case 2007:
                    planNodeInfo = (PlanNodeInfo) data.getSerializableExtra("planNodeInfo");
                    if (planNodeInfo != null) {
                        tv_selected_project_node.setText(planNodeInfo.getName());
                    }
                    break;

                default:
                    break;
            }
        } else if (resultCode == 101) {
            // The camera returned a plain path; parsing it into uri lets saveImageOrVideoSuccess
            // pass its non-null check.
            String path = data.getStringExtra("path");
            Log.e("TAG", "onActivityResult: 传回来的拍照路径：" + path);
            uri = Uri.parse(path);
            saveImageOrVideoSuccess(path);
        } else if (resultCode == 102) {
            String path = data.getStringExtra("path");
            Log.e("TAG", "onActivityResult: 传回来的视频路径：" + path);

            // A recorded video is added as taken, without rotation or compression.
            List<ProjectFileInfo> projectFileInfos = new ArrayList<>();// 创建项目文件信息集合
            ProjectFileInfo projectFileInfo = new ProjectFileInfo();// 创建项目文件信息对象
            projectFileInfo.setLocalPath(path);//设置本地缩略图路径
            projectFileInfo.setLocalOriginalPath(path);//设置本地原图路径
            projectFileInfo.setFileExt("." + RUtils.getFileExt(path));// 设置文件扩展名
            projectFileInfo.setId(UUID.randomUUID().toString());
            projectFileInfo.setSourceType(1);
            projectFileInfos.add(projectFileInfo);
            selectFileInfos.addAll(projectFileInfos);
            gv_memo_files.setAdapter(imageServicePathGridAdapter);
        } else if (resultCode == 103) {
            // The camera screen reported a permission failure, so the settings dialog and a toast
            // are shown.
            AndPermission.defaultSettingDialog(this, 30)
                    .setTitle("权限申请失败")
                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("去设置")
                    .show();
            Toast.makeText(this, "没有权限,请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 30) {
            Log.d(TAG, "onActivityResult: 从设置回来了");
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: 销毁了");
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    /**
     * 处理拍摄的图片：必要时旋转，过大时压缩，并加入已选文件
     */
    private void saveImageOrVideoSuccess(String path) {
        // Rotation uses the degrees stored in the photo: a non-zero value saves a rotated bitmap
        // to MediaStore and moves uri to it. The file entry still points at path.
        if (uri != null) {
            int orientation = RUtils.readPictureDegree(path);
            if (Math.abs(orientation) > 0) {
                Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                Bitmap bitmap = RUtils.rotaingImageView(orientation, bit);
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                bit.recycle();
                bitmap.recycle();
            }
            List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
            // The entry gets a new random id so save treats it as an added file.
            projectFileInfo.setLocalPath(path);
            projectFileInfo.setLocalOriginalPath(path);
            projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
            projectFileInfo.setId(UUID.randomUUID().toString());
            projectFileInfo.setSourceType(1);

            // Large photos are re-saved as "_small.jpg" under PHOTO_ROOT as in the gallery
            // callback, and the grid is told to redraw.
            int block = CreateFileToSDCard("anterroom/photo/");
            if (block == 1) {
                double size = FileSizeUtil.getFileOrFilesSize(path, 2);
                if (size > 100) {
                    String newPath = PHOTO_ROOT + RUtils.getFileName(path) + "_small" + ".jpg";// 压缩后的图片路径
                    RUtils.saveImageToJPG(new File(path), new File(newPath), false);
                    projectFileInfo.setLocalPath(newPath);
                }
            }
            projectFileInfos.add(projectFileInfo);
            selectFileInfos.addAll(projectFileInfos);
            imageServicePathGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the current level, project, group and, for levels 3 and 4, the member list as JSON
     * under "memoinfo", which setLocalAuthoity reads back. selectedProjectInfo must be set.
     */
    public void saveLocalAuthority() {
        LocalAuthority localAuthority = new LocalAuthority();
        localAuthority.setAuthority(Authority);
        localAuthority.setProjectId(selectedProjectInfo.getId());
        if (selectedProjectGroup != null) {
            localAuthority.setProjectGroupId(selectedProjectGroup.getId());
        }
        if (Authority == 3) {// 指定
            localAuthority.setMemberInfos(whiteMemberList);
        } else if (Authority == 4) {// 排除
            localAuthority.setMemberInfos(blackMemberlist);
        } else {
            // For levels 1 and 2 any default lists in the new object are emptied, so no members
            // are stored.
            if (localAuthority.getMemberInfos() != null) {
                localAuthority.getMemberInfos().clear();
            }
            if (localAuthority.getSubProjectInfos() != null) {
                localAuthority.getSubProjectInfos().clear();
            }
        }

        Gson gson = new Gson();
        SharedPreferencesHelper.getInstance().saveData("memoinfo", gson.toJson(localAuthority));
    }

    /**
     * Touches that no child consumes hide the input keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideMsgIputKeyboard();
        return super.onTouchEvent(event);
    }

    /**
     * With local caching, the server's memo replaces the local copy and the pending record with
     * the same id is deleted. The memo is returned as the result and the location preference is
     * set to true.
     */
    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {

        if (GlobalData.getInstace().isSupportLocalCache) {
            projectMemoPresenter.insertLocalDb(projectMemoInfo);
            dbSyncharonousDataPresenter.deleteInfo(projectMemoInfo.getId());
        }

        GlobalData.getInstace().firstPageNeedFresh = true;

        Intent intent = new Intent();
        if (projectMemoInfo != null) {
            intent.putExtra("memoinfo", projectMemoInfo);
        }
        setResult(RESULT_OK, intent);

        needSendRemindList.clear();
        isModify = false;
        SharedPreferencesHelper.getInstance().saveData("SelectMemoLocation", true);
        finish();
    }

    /**
     * List, detail, delete, count and default-notify callbacks are not needed by this editor and
     * stay empty.
     */
    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos) {

    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onDeleteProjectMemoSuccess() {

    }

    /**
     * The server's version replaces projectMemoInfo, so the publish step returns it as the result.
     */
    @Override
    public void onModifyProjectMemoSuccess(final ProjectMemoInfo projectMemoInfo) {
        if (GlobalData.getInstace().isSupportLocalCache) {
            projectMemoPresenter.insertLocalDb(projectMemoInfo);
            dbSyncharonousDataPresenter.deleteInfo(projectMemoInfo.getId());
        }

        this.projectMemoInfo = projectMemoInfo;
        onPublishProjectMemoSuccess(projectMemoInfo);
    }

    /**
     * Setting publish makes finish() close the screen instead of applying the button-label rule.
     */
    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        SharedPreferencesHelper.getInstance().saveData("SelectMemoLocation", true);
        GlobalData.getInstace().firstPageNeedFresh = true;

        Intent intent = new Intent();
        if (this.projectMemoInfo != null) {
            intent.putExtra("memoinfo", this.projectMemoInfo);
        }

        publish = true;

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetProjectMemoCountSuccess(int count) {

    }

    @Override
    public void execMemoDefaultNotifySuccess() {

    }

    @Override
    public void setAuthoritySuccess() {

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

    /**
     * Sends each signer other than the current user the custom share card, plus the text message
     * when text is set, then closes.
     */
    @Override
    public void onSetProjectSignRemindSuccess() {
        if (isModify) {
            for (ProjectSignInfo p : needSendRemindList) {
                peerId = p.getUserId();
                // userInfo is looked up by user id in the global user list to get its IM id.
                if (!peerId.equals(GlobalData.getInstace().user.getId())) {
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(peerId);
                    mStrPeerName = userInfo.getTXUserId();
                    sendCustomShareMessage(CUSTOM, "");
                    if (!RUtils.isEmpty(text)) {
                        sendCustomShareMessage(SENDTEXT, text);
                    }
                }

            }
        } else {
            if (selectedMembers.size() > 0) {
                for (MemberInfo m : selectedMembers) {
                    mStrPeerName = m.getTXUserId();
                    peerId = m.getUserId();
                    if (!peerId.equals(GlobalData.getInstace().user.getId())) {
                        sendCustomShareMessage(CUSTOM, "");
                        if (!RUtils.isEmpty(text)) {
                            sendCustomShareMessage(SENDTEXT, text);
                        }
                    }

                }
            }
        }

        finish();
    }

    /**
     * Each finished batch adds its server records; while files remain the next batch starts, and
     * the last one sends the row and suite kept in synchronousData.
     */
    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {

        uploadProjectFileInfo.addAll(fileInfos);

        if (addFiles.size() > 0) {
            batchUploadFiles();
        } else {
            String data = synchronousData.getData();
            try {
                JSONObject dataJson = new JSONObject(data);
                JSONObject row = null;
                JSONObject suite = null;
                // Row and suite are parsed only for record states other than 3, and only memo
                // records (source type 1) are sent.
                if (synchronousData.getRecordState() != 3) {
                    row = new JSONObject(dataJson.getString("row"));
                    suite = new JSONObject(dataJson.getString("suite"));
                }

                if (synchronousData.getSourceType() == 1) {
                    if (synchronousData.getRecordState() == 1) {
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(),
                                GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), row, suite);
                    } else if (synchronousData.getRecordState() == 2) {
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(),
                                GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), row, suite);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hiding the dialog first ends the spinner whenever a presenter reports an error through a
     * toast.
     */
    @Override
    public void showToast(String msg) {
        hideProgressDialog();
        super.showToast(msg);
    }

    /**
     * Same as showToast: the failure path hides the progress dialog first.
     */
    @Override
    public void onFile() {
        hideProgressDialog();
        super.onFile();
    }

    /**
     * Picks the first stage whose state is 1 or 2. A list with no such stage leaves the current
     * stage, and an empty or null list clears it.
     */
    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos) {

        if (projectPhaseInfos != null && projectPhaseInfos.size() > 0) {
            for (ProjectPhaseInfo projectPhaseInfo : projectPhaseInfos) {
                if (projectPhaseInfo.getState() == 1 || projectPhaseInfo.getState() == 2) {
                    selectprojectPhase = projectPhaseInfo;
                    break;
                }
            }
        } else {
            selectprojectPhase = null;
        }

        updateStage();
    }

    /**
     * The memo is in the local cache: the editor closes with it, as after a save.
     */
    @Override
    public void onInsertCacheDbSuccess() {
        // The result carries the memo built in save, which for a new memo is still marked as an
        // unsubmitted local copy.
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        intent.putExtra("memoinfo", projectMemoInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * For states other than 3 the memo is also written to the local memo table.
     */
    @Override
    public void insertUpdateDbSuccess(int recordState) {
        if (recordState != 3) {
            projectMemoPresenter.insertLocalDb(projectMemoInfo);
        }
    }

    @Override
    public void loadDbsSuccess(List<SynchronousData> synchronousDatas) {

    }


    /**
     * Stamps the message with the local time as "yyyy-MM-dd HH:mm:ss" and posts it to the chat
     * room found by getChatRoom.
     */
    @Override
    public void onGetChatRoomSuccess(String roomId, String message, int messageType) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new java.util.Date());
        // Uri.encode's second argument lists characters to leave unescaped; every character of
        // "UTF-8" is already left as is, so the message is encoded as with the one-argument form.
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),
                GlobalData.getInstace().user.getNickName(),
                roomId,
                messageType,
                Uri.encode(message, "UTF-8"),
                sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String ChatMessageId) {

    }

    /**
     * The result arrives in onLocationChanged, with this activity as both context and listener.
     */
    private void setupLocation() {
        LocationUtils.startLocation(this, this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // A good fix stores the coordinates and city. For an existing memo the first fix only
            // shows the location, and later fixes open the picker; for a new memo the address is
            // shown.
            if (aMapLocation.getErrorCode() == 0) {//定位成功回调信息，设置相关消息
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                cityName = aMapLocation.getCity();
                cityCode = aMapLocation.getCityCode();
                if (projectMemoInfo != null) {
                    if (initLocation) {
                        showLocation(aMapLocation);
                    } else {
                        selectLocation();
                    }
                    initLocation = false;
                } else {
                    showLocation(aMapLocation);
                }
            } else if (aMapLocation.getErrorCode() == 12) {//缺少定位权限
                // Error code 12 stops locating. Below M it shows the settings dialog; from M on it
                // asks for location access again.
                showLocation(aMapLocation);
                LocationUtils.aMapLocationClient.stopLocation();
                Toast.makeText(EditMemoActivity.this, getString(R.string.no_location_permission), Toast.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//如果小于6.0
                    AndPermission.defaultSettingDialog(this, 30)
                            .setTitle(getString(R.string.request_permission_fail))
                            .setMessage(getString(R.string.no_location_permission_message))
                            .setPositiveButton(getString(R.string.go_setting))
                            .show();
                    // 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
                    Toast.makeText(EditMemoActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                } else//如果大于6.0，去申请定位权限
                {
                    requestLocationPermission();
                }
            }
        } else {
            Log.e(TAG, "onLocationChanged: ");
        }
    }

    /**
     * An existing memo shows its own saved position, not the fix. A new memo shows the fix address
     * when the "SelectMemoLocation" preference is true (its default), which also sets the address
     * saved as Position.
     */
    private void showLocation(AMapLocation aMapLocation) {
        boolean isSelectLocation = (Boolean) SharedPreferencesHelper.getInstance().getData("SelectMemoLocation", true);
        if (projectMemoInfo != null) {
            if (!RUtils.isEmpty(projectMemoInfo.getPosition())) {
                image_selected_location.setImageResource(R.mipmap.select_location);
                tv_selected_location.setText(RUtils.getSubString(projectMemoInfo.getPosition(), 16));
            } else {
                tv_selected_location.setText(R.string.location);
                image_selected_location.setImageResource(R.mipmap.project_location);
            }
        } else if (isSelectLocation) {
            moduleAddress = aMapLocation.getAddress();
            tv_selected_location.setText(RUtils.getSubString(moduleAddress, 16));
            image_selected_location.setImageResource(R.mipmap.select_location);
        } else {
            tv_selected_location.setText(R.string.location);
            image_selected_location.setImageResource(R.mipmap.project_location);
        }
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        // The id passed in is compared with the project id. A project that left the cache closes
        // the screen; otherwise the group is re-bound to the fresh object with the same id.
        if (selectedProjectInfo != null && selectedProjectInfo.getId().equals(groupId)) {
            selectedProjectInfo = GlobalData.getInstace().getProject(groupId);

            if (selectedProjectInfo == null) {
                finish();
            } else {
                if (selectedProjectGroup != null) {
                    for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
                        if (subProjectInfo.getId().equals(selectedProjectGroup.getId())) {
                            selectedProjectGroup = subProjectInfo;
                            break;
                        }
                    }
                }

                // Only the signer label is refreshed; the signer list itself is not trimmed.
                updateSigners();
            }
        }
    }

    @Override
    public void getProjectSpaceSizeOnSuccess(ArrayList<ProjectSpaceSizeInfo> projectSpaceSizeInfos) {
        // Reads the remaining space in KB from the first entry; a value of -1 skips the size check
        // and saves.
        double overplusSpaceSize = projectSpaceSizeInfos.get(0).getOverplusSpaceSize_KB();
        if (overplusSpaceSize == -1) {
            save(null);
        } else {
            boolean haveSpace = RUtils.isHaveSpaceSize(selectFileInfos, overplusSpaceSize);
            // If the selection does not fit, the solution page opens, a toast is shown and the
            // progress dialog is hidden; the memo is not saved.
            if (!haveSpace) {
                String url = Constant.ANTEROOM_SOLUTION_URL;
                Intent intent = new Intent(this, WebActivity.class);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);

                Toast.makeText(this, "没有空间了", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            } else {
                save(null);
            }
        }

        Log.e(TAG, "getProjectSpaceSizeOnSuccess: 获取空间大小成功" + overplusSpaceSize);
    }


    /**
     * Sends the next batch of at most 20 queued files in the same format as the first batch in
     * save. It is called from onProjectUploadFileSuccess until addFiles is empty.
     */
    public void batchUploadFiles() {
        if (addFiles.size() > 0) {
            List<String> filePaths = new ArrayList<>();
            List<ProjectFileInfo> batchFiles = new ArrayList<>();
            if (addFiles.size() >= 20) {
                batchFiles.addAll(addFiles.subList(0, 20));
            } else {
                batchFiles.addAll(addFiles);
            }
            // Removing the batch from the queue before the request ends the chain once the last
            // batch reports success.
            addFiles.removeAll(batchFiles);
            String fileIds = "", FileDateTimes = "";
            for (ProjectFileInfo projectFileInfo : batchFiles) {
                filePaths.add(projectFileInfo.getLocalPath());
                fileIds += projectFileInfo.getId() + ";";
                String time = "";

                try {
                    // Unlike the first batch, the EXIF time is tried for every file; a failure or
                    // missing value falls back to the current time.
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

            // ItemIndex grows by the size of the previous batch, which held 20 files since another
            // batch followed it. Example: if the first batch went with ItemIndex 4, this batch is
            // sent with 24.
            ItemIndex += 20;

            // Each batch goes to the same project, source type and memo id taken from
            // synchronousData.
            projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), fileIds, FileDateTimes, ItemIndex, filePaths);
        }
    }

    /**
     * Clears the chosen node and its label, then requests the project's plan nodes ordered by
     * LevelCode; the answer arrives in getPlanProjectOnSuccess.
     */
    public void getPlanOnLine() {
        planNodeInfo = null;
        tv_selected_project_node.setText("");
        planProjectPresenter.getPlanProject(1, selectedProjectInfo.getId(), "order by p.LevelCode");
    }

    /**
     * Chooses the first node whose plan state is not 3, else the last node. Example: states [3, 3,
     * 1, 2] choose the third node and [3, 3] choose the second. The node row is hidden when the
     * list is null or empty.
     */
    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> planNodeInfos) {

        if (planNodeInfos != null) {

            for (PlanNodeInfo p : planNodeInfos) {
                if (p.getPlanState() != 3) {
                    planNodeInfo = p;
                    tv_selected_project_node.setText(planNodeInfo.getName());
                    break;
                }
            }
        }
        if (planNodeInfo == null) {
            if (planNodeInfos != null && planNodeInfos.size() > 0) {
                planNodeInfo = planNodeInfos.get(planNodeInfos.size() - 1);
                tv_selected_project_node.setText(planNodeInfo.getName());
            }

        }

        if (planNodeInfos == null || planNodeInfos.size() == 0) {
            rlt_edit_module_project_node.setVisibility(View.GONE);

        } else {
            rlt_edit_module_project_node.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Payment plans are not used by this editor.
     */
    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {

    }
}
