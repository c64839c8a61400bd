/*
 * Abstract base screen for the module editors, which create, edit and view a project module
 * (showType 1, 2 and 5). It holds the project, group, stage, plan node, permission and attachment
 * pickers, and in view mode it also handles likes, thumb-downs and comments. onCreate calls the
 * subclass's setContentView and then setup, which creates presenters, binds views, fills data and
 * installs click handlers, in that order. Picker screens answer through onActivityResult, while
 * presenter callbacks update baseProjectModuleInfo and redraw it through updateData; a successful
 * save or post switches the screen to view mode. createSuite turns the edited state into a JSON
 * suite of entity arrays and leaves new attachments in addFiles, which batchUploadFiles sends at
 * most 20 at a time.
 */
package com.cytenor.anterroom.project.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectSpaceSizeInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.FileSizeUtil;
import com.cytenor.anterroom.common.util.LocationUtils;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.view.MyURLSpan;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.MapActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.enterprise.activity.SelectNodeActivity;
import com.cytenor.anterroom.enterprise.presenter.PlanProjectPresenter;
import com.cytenor.anterroom.enterprise.view.PlanProjectView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.ProjectPostAdapter;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.presenter.DbSyncharonousDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectPostPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSpaceSizePresenter;
import com.cytenor.anterroom.project.presenter.ProjectUploadFilePresenter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.DbSynchronousDataView;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.project.view.ProjectPostView;
import com.cytenor.anterroom.project.view.ProjectSpaceSizeView;
import com.cytenor.anterroom.project.view.ProjectUploadFileView;
import com.cytenor.anterroom.project.view.StageView;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity for creating, editing and viewing project modules.
 */

public abstract class EditModuleActivity extends MyBaseActivity implements View.OnClickListener,ProjectModuleDataView ,
        ProjectUploadFileView,StageView,ProjectPostView,SendMsgListener , DbSynchronousDataView,MainView,
        OnGroupInfoChangeListener,AMapLocationListener,ProjectSpaceSizeView,PlanProjectView
{
    /**
     * Extra keys read by PhotoServicePreviewActivity: the file list, the tapped position, and a
     * flag that opens the preview read-only when the module is only being viewed.
     */
    public static final String  PHOTO_LIST  = "photo_list";
    public static final String  CURREMT_POSITION    = "current_position";
    public static final String  NO_EDIT             = "no_edit";
    /**
     * AndPermission request codes that permissionListener switches on. The storage request uses
     * the literal 50 instead of a constant. REQUEST_CODE_SETTING is only passed to the settings
     * dialogs shown after a refusal.
     */
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 10;
    public static final int REQUEST_CODE_PERMISSION_MULTI=20;
    public static final int REQUEST_CODE_SETTING = 30;
    private final int GET_PERMISSION_REQUEST = 200;

    /**
     * Read from the "LinkType" intent extra and 0 when it is absent. Any non-zero value hides the
     * more, save and post-editing controls in setupUI, and setupClick then skips the like, post
     * and comment-list listeners.
     */
    public int LinkType;
    /**
     * Request codes for startActivityForResult. onActivityResult here handles SELECT_PERMISSION,
     * SELECT_PROJECT, SELECT_STAGE, SELECT_PROJECTGROUP, SELECT_PROJECTGROUP_MUST and SELECT_NODE.
     */
    public static final int SELECT_MEMBER=2000;
    public static final int SELECT_PERMISSION=2001;
    public static final int SELECT_PROJECT=2002;
    public static final int SELECT_STAGE=2003;
    public static final int SELECT_PROJECTGROUP=2004;
    public static final int SELECT_PROJECTGROUP_MUST=2005;
    public static final int SELECT_MEMBERS=2006;
    public static final int SELECT_NODE=2007;

    public static final int FOR_START_CAMERA      = 2;
    /**
     * REQUEST_CODE_GALLERY is handed to GalleryFinal.openGalleryMuti. The picked files come back
     * through mOnHanlderResultCallback, not through onActivityResult.
     */
    public final int REQUEST_CODE_CAMERA = 1000;
    public final int REQUEST_CODE_GALLERY = 1001;
    public final int REQUEST_CODE_CROP = 1002;
    public final int REQUEST_CODE_EDIT = 1003;
    public final int REQUEST_CODE_PREVIEW = 1005;
    /**
     * Files still waiting for upload. createSuite replaces this list on every call, and
     * batchUploadFiles removes each batch from it as it sends. A non-null value therefore depends
     * on createSuite having run first.
     */
    public ArrayList<ProjectFileInfo> addFiles;
    public ProjectUploadFilePresenter   projectUploadFilePresenter;
    /**
     * Supplies the project id, source type and record id that batchUploadFiles sends with each
     * upload. It must be set before that method runs.
     */
    public SynchronousData synchronousData;

    /**
     * A single builder is reused by both createFunctionConfig and createFunctionConfigVideo.
     * Settings applied to it stay on it between gallery openings.
     */
    public FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    public ImageLoader imageLoader;
    public ImageServicePathGridAdapter imageServicePathGridAdapter;
    public PauseOnScrollListener pauseOnScrollListener = null;
    public FunctionConfig functionConfig;
    public GridView gv__module_files;
    public TextView module_permision;
    public TextView project_period;
    public TextView tv_selected_project_node;
    public TextView tv_project_node_arrow;
    public TextView tv_projectgroup_select_arrow;
    public TextView tv_permission_arrow;
    public TextView tv_thumb_content;
    public TextView tv_thumbdown_content;
    public TextView tv_project_select_arrow;
    public TextView tv_project_period_arrow;
    public TextView tv_post_title;
    public TextView tv_like_title;
    public ImageView btn_like;
    public ImageView btn_post;
    public MyListView lv_posts;
    public ProjectPostAdapter postAdapter;
    public Button btn_more;
    public Button btn_save;
    public FrameLayout flt_file;
    /**
     * Running index passed to the upload presenter with each batch. onProjectUploadFileSuccess
     * advances it by the number of files just uploaded, so two batches of 20 and 5 leave it 25
     * higher.
     */
    public int ItemIndex;
    public RelativeLayout rlt_edit_module_select_projectgroup;
    public RelativeLayout rlt_edit_module_select_project;
    public RelativeLayout rlt_edit_module_select_permision;
    public RelativeLayout rlt_edit_module_select_project_period;
    public RelativeLayout rlt_edit_module_project_node;
    public RelativeLayout rlt_edit_module_loglist;
    public RelativeLayout rlt_edit_module_signlist;
    public RelativeLayout rlt_edit_module_unread_list;
    private TextView tv_module_unread;
    /**
     * Attachments currently shown in the grid, both local picks and files already on the module.
     * Gallery and camera results append to it, the preview callback replaces it, and updateData
     * reloads it from the module.
     */
    public ArrayList<ProjectFileInfo> selectFileInfos = new ArrayList<>();
    /**
     * Read-permission mode. updatePermissionView shows 1 and 2 as the public and private labels. 3
     * uses whiteMemberList, 4 uses blackMemberlist, and -1 clears the label.
     */
    public int Authority=1;
    public ProjectModuleDataPresenter presenter;
    private GetUserInfoPresenter getUserInfoPresenter;//专门获取用户信息
    public PlanProjectPresenter planProjectPresenter;
    public ProjectPostPresenter postPresenter;
    public StagePresenter stagePresenter;
    public DbSyncharonousDataPresenter dbSyncharonousDataPresenter;
    private ProjectSpaceSizePresenter projectSpaceSizePresenter;
    public ProjectInfo selectedProjectInfo;
    public SubProjectInfo selectedProjectGroup;
    public ArrayList<MemberInfo> selectedMembers;
    public ArrayList<MemberInfo> whiteMemberList;
    public ArrayList<MemberInfo> blackMemberlist;
    /**
     * Plan nodes last loaded for the selected project, and the node currently chosen.
     * getPlanProjectOnSuccess picks the default node, and the SELECT_NODE result or updateData can
     * replace it.
     */
    public ArrayList<PlanNodeInfo> planNodeInfos=new ArrayList<>();
    public PlanNodeInfo planNodeInfo;
    public ProjectPhaseInfo selectprojectPhase;
    public BaseProjectModuleInfo baseProjectModuleInfo;
    public ArrayList<PhotoInfo> imagePaths;
    public String shareImage="";
    /**
     * Set after any successful modify, post or delete. finish() then returns RESULT_OK so the
     * calling screen can refresh.
     */
    public boolean isModify=false;
    public String createUserId;
    public Uri uri;
    public String poiId="";
    /**
     * Lets onLocationChanged ignore the first fix in edit mode. The location row's click sets it
     * to false before requesting permission, so a fix asked for by the user goes on to
     * selectLocation.
     */
    public boolean initLocation=true;
    public boolean boolean_select_location=false;

    public RelativeLayout mSupervisionHeadRlt;
    public ImageView mSupervisionInfoHeadIcon,mSupervisionCallImage,mEditSupervisionImage;
    public TextView tv_supervision_creater,tv_supervision_create_time
            ,tv_selected_project
            ,tv_selected_projectgroup
            ,tv_selected_project_small
            ,tv_selected_project_group_samll;
    public MyRelativeLayout rlt_main;
    public int showType;//1 new, 2 edit, 5 view
    protected abstract void getSelectProjectGroup();
    protected abstract void updateSelectProjectGroup();
    public abstract void setContentView();
    public abstract void setLocalAuthoity();
    public abstract void setResponsibleData();
    public abstract void saveLocalAuthoity(LocalAuthority localAuthority);
    public abstract void updateSelectMemebersView();
    public abstract void updateResponsibleView();
    protected abstract void setupUIInterface();
    protected abstract void save(View view);
    protected abstract void showData();
    /**
     * The value decides how onCreatePostSuccess and onDeletePostSuccess apply their result. 1
     * updates the thumb (like) list and thumb id, 3 updates the thumb-down list and id, and any
     * other value updates the comment list.
     */
    public int postClickType=1;//1,2,3
    /**
     * Sent with each new comment by sendMsgLisenter. The post button sets it to "-1", and tapping
     * someone else's comment sets it to that comment's id so the new text becomes a reply.
     */
    public String replyId="";
    /**
     * Filled by GetPhoneNumber from the module creator's profile and dialled by the call icon. It
     * stays empty when no number is known.
     */
    public String phoneNumber="";

    public BottomExpressionInputLayout bar_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The subclass layout must be set first, because setupUI, called from setup, looks up
        // every view with findViewById.
        setContentView();
        initWX();
        setup();
    }

    public void setup()
    {
        // LinkType is read before setupUI because setupUI uses it to hide controls. setupData and
        // setupClick need the views that setupUI has bound.
        setupPresenter();
        LinkType=getIntent().getIntExtra("LinkType",0);
        setupUI();
        setupData();
        setupClick();
    }

    /**
     * One listener serves all three AndPermission requests and branches on the request code. On
     * success it continues the action that asked for the permission; on refusal it shows a
     * settings dialog and a short toast.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_LOCATION:
                    // Permission state is re-checked with hasPermission even in onSucceed. A grant
                    // that the check does not confirm is handled like a refusal.
                    if (AndPermission.hasPermission(EditModuleActivity.this, grantPermissions)) {
                        if (!RUtils.isEmpty(cityCode)) {
                            // When onLocationChanged has already stored a city code, the user goes
                            // straight to selectLocation; otherwise a new location fix is started
                            // first.
                            selectLocation();
                        } else {
                            setupLocation();
                        }
                    } else {
                        AndPermission.defaultSettingDialog(EditModuleActivity.this, REQUEST_CODE_SETTING)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting)).show();
                        Toast.makeText(EditModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_CODE_PERMISSION_MULTI:
                    if (AndPermission.hasPermission(EditModuleActivity.this, grantPermissions)) {
                        GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
                        // The camera gets the same capacity limit as the gallery, MAX_SIE minus
                        // the grid count plus one. For example, with MAX_SIE 9 and getCount() 4,
                        // up to 6 more items are allowed.
                        GlobalData.getInstace().setLimitSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1);
                        if (EditModuleActivity.this instanceof EditSupervisionActivity) {
                            // Request code 100 has no case in onActivityResult. Captured files
                            // come back through the gallery callback registered on GlobalHelper on
                            // the line above.
                            startActivityForResult(new Intent(EditModuleActivity.this, ShootCameraActivity.class), 100);
                        } else {
                            startActivityForResult(new Intent(EditModuleActivity.this, CameraActivity.class), 100);
                        }
                    } else {
                        AndPermission.defaultSettingDialog(EditModuleActivity.this, REQUEST_CODE_SETTING)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting)).show();
                        Toast.makeText(EditModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Storage grant for the gallery sheet. selectType, set by the sheet item that was
                // tapped, chooses the photo config (1) or the video config (2) before the gallery
                // opens.
                case 50:
                    if (AndPermission.hasPermission(EditModuleActivity.this, grantPermissions)) {
                        if (selectType == 1) {
                            createFunctionConfig();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        } else if (selectType == 2) {
                            createFunctionConfigVideo();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }
                    } else {
                        AndPermission.defaultSettingDialog(EditModuleActivity.this, REQUEST_CODE_SETTING)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting)).show();
                        Toast.makeText(EditModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // On refusal a settings dialog is shown only when hasPermission confirms the
            // permissions are still missing; otherwise nothing happens.
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_LOCATION:
                    if (!AndPermission.hasPermission(EditModuleActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(EditModuleActivity.this, REQUEST_CODE_SETTING)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting)).show();
                        Toast.makeText(EditModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_CODE_PERMISSION_MULTI:
                    if (!AndPermission.hasPermission(EditModuleActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(EditModuleActivity.this, REQUEST_CODE_SETTING)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting)).show();
                        Toast.makeText(EditModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 50:
                    if (!AndPermission.hasPermission(EditModuleActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(EditModuleActivity.this, REQUEST_CODE_SETTING)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting)).show();
                        Toast.makeText(EditModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Asks only for fine location. If the system wants a rationale, AndPermission's rationale
     * dialog is shown before the request continues, and the result reaches permissionListener
     * under REQUEST_CODE_PERMISSION_LOCATION.
     */
    private void requestLocationPermission() {
        // 申请权限。
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
                        AndPermission.rationaleDialog(EditModuleActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * Storage permission for the gallery, under request code 50. The case 50 branch of
     * permissionListener then opens the photo or video gallery according to selectType.
     */
    private void requestExternalStoragePermission() {
        // 申请权限。
        AndPermission.with(this)
                .requestCode(50)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(EditModuleActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * Camera, audio and storage are requested together. The camera screen opens only once all
     * three are confirmed in the REQUEST_CODE_PERMISSION_MULTI branch.
     */
    private void requestMultiPermission() {
        // 申请权限。
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(EditModuleActivity.this, rationale).show();
                    }
                })
                .start();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Each presenter receives this activity as its view and reports back through the matching
     * callback methods below. The presenter field (ProjectModuleDataPresenter) is not created in
     * this method.
     */
    protected void setupPresenter() {
        getUserInfoPresenter=new GetUserInfoPresenter(this);
        postPresenter=new ProjectPostPresenter(this);
        stagePresenter=new StagePresenter(this);
        projectUploadFilePresenter=new ProjectUploadFilePresenter(this);
        dbSyncharonousDataPresenter=new DbSyncharonousDataPresenter(this);
        projectSpaceSizePresenter =new ProjectSpaceSizePresenter(this);
        planProjectPresenter=new PlanProjectPresenter(this);
    }
    /**
     * Clears the current node and its label, then asks for the selected project's plan nodes
     * sorted by LevelCode; getPlanProjectOnSuccess chooses the new default. selectedProjectInfo
     * must be non-null.
     */
    public void getPlanOnLine()
    {
        planNodeInfo=new PlanNodeInfo();
        tv_selected_project_node.setText("");
        planProjectPresenter.getPlanProject(1,selectedProjectInfo.getId(),
                "order by p.LevelCode");
    }
    /**
     * Binds every shared view, including the location views declared near the end of the class.
     * Subclass layouts must contain all of these ids, because setupClick attaches listeners to
     * them without null checks.
     */
    protected void setupUI() {
        rlt_edit_memo_select_location=(RelativeLayout)findViewById(R.id.rlt_edit_memo_select_location);
        tv_selected_location=(TextView)findViewById(R.id.project_select_location_text);
        image_selected_location=(ImageView)findViewById(R.id.project_select_location_image);

        mRltMmemoLocation=(RelativeLayout)findViewById(R.id.rlt_memo_location);
        mLocationText=(TextView)findViewById(R.id.tv_memo_location);

        rlt_edit_module_project_node=(RelativeLayout)findViewById(R.id.rlt_edit_module_project_node);
        tv_selected_project_node=(TextView)findViewById(R.id.tv_selected_project_node);
        tv_project_node_arrow=(TextView)findViewById(R.id.tv_project_node_arrow);
        llt_post_bg=(LinearLayout)findViewById(R.id.llt_post_bg);
        tv_projectgroup_select_arrow=(TextView)findViewById(R.id.tv_projectgroup_select_arrow);
        tv_permission_arrow=(TextView)findViewById(R.id.tv_permission_arrow);
        tv_project_select_arrow=(TextView)findViewById(R.id.tv_project_select_arrow);
        tv_project_period_arrow=(TextView)findViewById(R.id.tv_project_period_arrow);

        flt_file = (FrameLayout) findViewById(R.id.flt_file);
        rlt_main=(MyRelativeLayout)findViewById(R.id.rlt_main);
        bar_bottom=(BottomExpressionInputLayout)findViewById(R.id.bar_bottom);
        gv__module_files = (MyGridView) findViewById(R.id.gv__module_files);
        rlt_edit_module_select_projectgroup = (RelativeLayout) findViewById(R.id.rlt_edit_module_select_projectgroup);
        rlt_edit_module_select_project = (RelativeLayout) findViewById(R.id.rlt_edit_module_select_project);
        rlt_edit_module_select_permision = (RelativeLayout) findViewById(R.id.rlt_edit_module_select_permision);
        rlt_edit_module_select_project_period = (RelativeLayout) findViewById(R.id.rlt_edit_module_select_project_period);
        rlt_edit_module_loglist = (RelativeLayout) findViewById(R.id.rlt_edit_module_loglist);
        rlt_edit_module_unread_list = (RelativeLayout) findViewById(R.id.rlt_edit_module_unread_list);
        tv_module_unread = (TextView) findViewById(R.id.tv_module_unread);
        tv_selected_project=(TextView)findViewById(R.id.tv_selected_project);
        tv_selected_projectgroup=(TextView)findViewById(R.id.tv_selected_projectgroup);
        mSupervisionHeadRlt = (RelativeLayout) findViewById(R.id.read_supervision_head_rlt);
        mSupervisionInfoHeadIcon = (ImageView) findViewById(R.id.supervision_info_head_icon);
        mSupervisionCallImage = (ImageView) findViewById(R.id.supervision_info_call_image);
        tv_selected_project_small=(TextView)findViewById(R.id.tv_selected_project_small);
        tv_selected_project_group_samll=(TextView)findViewById(R.id.tv_selected_projectgroup_small);
        tv_supervision_creater = (TextView) findViewById(R.id.supervision_creater);
        tv_supervision_create_time = (TextView) findViewById(R.id.supervision_create_time);
        mEditSupervisionImage = (ImageView)findViewById(R.id.edit_supervision_info_image);

        project_period = (TextView) findViewById(R.id.project_period);
        module_permision = (TextView) findViewById(R.id.module_permision);
        tv_module_signs = (TextView) findViewById(R.id.tv_module_signs);
        rlt_edit_module_signlist = (RelativeLayout) findViewById(R.id.rlt_edit_module_signlist);

        tv_thumbdown_content = (TextView) findViewById(R.id.tv_thumbdown_content);
        tv_like_title = (TextView) findViewById(R.id.tv_like_title);
        tv_post_title = (TextView) findViewById(R.id.tv_post_title);
        tv_thumb_content = (TextView) findViewById(R.id.tv_thumb_content);

        btn_like = (ImageView) findViewById(R.id.btn_like);
        btn_post = (ImageView) findViewById(R.id.btn_post);
        lv_posts = (MyListView) findViewById(R.id.lv_posts);
        llt_edit_post= (LinearLayout) findViewById(R.id.llt_edit_post);
        btn_more = (Button) findViewById(R.id.btn_more);
        btn_save = (Button) findViewById(R.id.btn_save);


        // Screens opened with a LinkType are display-only, so the more, save and post-editing
        // controls are removed from the layout.
        if (LinkType!=0)
        {
            btn_more.setVisibility(View.GONE);
            btn_save.setVisibility(View.GONE);
            llt_edit_post.setVisibility(View.GONE);
        }

    }
    /**
     * Does nothing unless a module was already assigned. For view mode (5) it lets the subclass
     * render with showData and then attaches the comment adapter that updateData later refreshes.
     */
    public void setupData() {
        if (baseProjectModuleInfo!=null) {
            imagePaths=new ArrayList<>();
            if (showType==5)
            {
                showData();

            }
            if (showType==5) {
                postAdapter = new ProjectPostAdapter(this);
                postAdapter.setPostInfos(baseProjectModuleInfo.postInfos);
                lv_posts.setAdapter(postAdapter);
            }
        }
    }
    public void updateThumbList()
    {

        // Thumbs with an empty remark name are dropped first so the joined name list has no blank
        // entries between commas.
        clearThumbInfos();
        tv_thumb_content.setText("");

        // Each label starts with its icon span and is hidden when the list is empty. Thumbs A and
        // B, for example, render as the thumb icon followed by "A,B" in blue.
        if (baseProjectModuleInfo.thumbInfos.size()>0)
        {
            tv_thumb_content.append(getThumbImage("",1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        }else
        {
            tv_thumb_content.setVisibility(View.GONE);
        }
        tv_thumbdown_content.setText("");
        if (baseProjectModuleInfo.thumbDownInfos.size()>0)
        {
            tv_thumbdown_content.append(getThumbImage("",3));
            tv_thumbdown_content.setVisibility(View.VISIBLE);
        }else
        {
            tv_thumbdown_content.setVisibility(View.GONE);
        }
        //update comment info
        if (baseProjectModuleInfo.postInfos.size()>0)
        {
            lv_posts.setVisibility(View.VISIBLE);
        }else
        {
            lv_posts.setVisibility(View.GONE);
        }
        for (int i = 0; i < baseProjectModuleInfo.thumbInfos.size(); i++)
        {
            if (i>0) {
                tv_thumb_content.append(",");
            }
            // Names are HTML-escaped before being wrapped in the font tag, so markup inside a
            // remark name is shown as text instead of being parsed.
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>"+Html.escapeHtml(RUtils.filerEmpty(baseProjectModuleInfo.thumbInfos.get(i).getRemarkName()))+"</font>"));
        }

        for (int i = 0; i < baseProjectModuleInfo.thumbDownInfos.size(); i++)
        {
            if (i>0) {
                tv_thumbdown_content.append(",");
            }
            tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>"+Html.escapeHtml(RUtils.filerEmpty(baseProjectModuleInfo.thumbDownInfos.get(i).getRemarkName()))+"</font>"));
        }

    }
    /**
     * Collects the thumbs with empty remark names and removes them in one removeAll call; removing
     * them inside the for-each loop would fail. The thumb-down list is not filtered.
     */
    public void clearThumbInfos()
    {
        List<ProjectPostInfo> infos=new ArrayList<>();
        for (ProjectPostInfo info : baseProjectModuleInfo.thumbInfos)
        {
            if (RUtils.isEmpty(info.getRemarkName()))
            {
                infos.add(info);
            }
        }
        baseProjectModuleInfo.thumbInfos.removeAll(infos);

    }
    /**
     * Returns "[] " followed by remarkname, with the two bracket characters (span range 0 to 2)
     * replaced by a 50x50 pixel icon. postType must be 1 (thumb) or 3 (thumb-down), because no
     * drawable is loaded for any other value.
     */
    public SpannableString getThumbImage(String remarkname,int postType)
    {

        Drawable d = null;
        if (postType==1)
        {
            d = getResources().getDrawable(R.mipmap.good_thumb);
        }else if (postType==3)
        {
            d = getResources().getDrawable(R.mipmap.bad);
        }

        d.setBounds(0, 0, 50, 50);
        ImageSpan span = new VerticalImageSpan(d);
        SpannableString ss = new SpannableString("[] " + remarkname);
        ss.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    public  void setupClick() {
        if (LinkType==0)
        {
            btn_like.setOnClickListener(this);
            btn_post.setOnClickListener(this);

            tv_like_title.setOnClickListener(this);
            tv_post_title.setOnClickListener(this);

            // Only members of the selected project's groups react. Tapping your own comment asks
            // to delete it; tapping anyone else's opens the input bar as a reply to that comment.
            lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {

                    boolean inCurrentProjectGroup = false;
                    if (selectedProjectInfo != null) {
                        inCurrentProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), selectedProjectInfo.subProjectInfos);
                    }
                    if(inCurrentProjectGroup)
                    {
                        deletePostInfo = baseProjectModuleInfo.postInfos.get(position);
                        if (deletePostInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                            // The negative button carries the confirm label and performs the
                            // delete, while the positive button carries the cancel label and only
                            // closes the dialog.
                            AlertDialog dialog = new AlertDialog.Builder(EditModuleActivity.this).setTitle(R.string.warm_tips).setMessage(R.string.confirm_delete)
                                    .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // postClickType 2 makes onDeletePostSuccess remove
                                            // deletePostInfo from the comment list.
                                            postClickType=2;
                                            postPresenter.deletePost(deletePostInfo.getProjectId(), deletePostInfo.getId());
                                        }
                                    })
                                    .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }).create();
                            dialog.show();
                        } else {
                            postClickType=2;
                            replyId=deletePostInfo.getId();
                            showInputPostView(getString(R.string.edit_reply) + deletePostInfo.getRemarkName() + "：");
                        }
                    }
                }
            });
        }

        // On a touch-down outside the visible input bar, the keyboard and the bar are hidden. The
        // listener returns false so the touch still reaches the views underneath.
        rlt_main.setListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {

                if (event.getAction()==MotionEvent.ACTION_DOWN)
                {
                    if (RUtils.outSideView(event,bar_bottom)&&bar_bottom.isShown()){
                        hideMsgIputKeyboard();
                        hideInputPostView();
                    }
                }
                return false;
            }
        });

        rlt_edit_module_select_projectgroup.setOnClickListener(this);
        rlt_edit_module_select_project.setOnClickListener(this);
        rlt_edit_module_select_permision.setOnClickListener(this);
        rlt_edit_module_select_project_period.setOnClickListener(this);
        rlt_edit_module_project_node.setOnClickListener(this);
        tv_selected_project_small.setOnClickListener(this);
        tv_selected_project_group_samll.setOnClickListener(this);
        mSupervisionInfoHeadIcon.setOnClickListener(this);
        mSupervisionCallImage.setOnClickListener(this);
        mEditSupervisionImage.setOnClickListener(this);
        rlt_edit_memo_select_location.setOnClickListener(this);
        mRltMmemoLocation.setOnClickListener(this);

        btn_save.setOnClickListener(this);
        bar_bottom.setSendMsgListener(this);
        gv__module_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The add cell opens a sheet with three options: camera, gallery photos
                // (selectType 1) and gallery video (selectType 2). The gallery options pass
                // through the storage permission request first.
                if (imageServicePathGridAdapter.getType(position) == ImageServicePathGridAdapter.TYPE_ADD) {
                    new ActionSheetDialog(EditModuleActivity.this)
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
                                            selectType=1;
                                            requestExternalStoragePermission();

                                        }
                                    }).addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    selectType=2;
                                    requestExternalStoragePermission();
                                }
                            }).setCanceledOnTouchOutside(true).setCancelable(true).show();
                } else {
                    // The preview callback is registered before opening so that edits made in the
                    // preview replace selectFileInfos when it returns.
                    GlobalHelper.setCallback(mOnHanlderPreviewResultCallback);
                    ProjectFileInfo projectFileInfo = imageServicePathGridAdapter.getItem(position);
                    String ext = projectFileInfo.getFileExt();
                    // Images and videos open in the in-app previewer together with the whole
                    // attachment list and the tapped position. Other file types are opened as a
                    // single file.
                    if (RUtils.isImage(ext)||RUtils.isVideo(ext)) {
                        Intent it = new Intent(EditModuleActivity.this, PhotoServicePreviewActivity.class);
                        it.putExtra(PHOTO_LIST, selectFileInfos);
                        it.putExtra(CURREMT_POSITION, position);
                        // In view mode the preview is read-only and also receives the module's
                        // identity and its text, shortened by RUtils.subTitle to 800.
                        if (showType==5){
                            it.putExtra(NO_EDIT,true);
                            it.putExtra("ProjectId", baseProjectModuleInfo.getProjectId());
                            String createPersonId = baseProjectModuleInfo.getCreatePersonId();
                            it.putExtra("CreatePersonId", createPersonId);
                            it.putExtra("SourceId", baseProjectModuleInfo.getId());
                            it.putExtra("SourceType", baseProjectModuleInfo.getSourceType());
                            it.putExtra("Mem", RUtils.subTitle(baseProjectModuleInfo.getMem(),800));
                        }
                        startActivity(it);
                    } else {
                        // A file with no local copy is downloaded from its full server path; a
                        // local file opens in PreviewFileActivity with its extension.
                        if(RUtils.isEmpty(projectFileInfo.getLocalPath()))
                        {
                            RUtils.downloadFile(EditModuleActivity.this,projectFileInfo.getFullFilePath());
                        }
                        else
                        {
                            Intent intent=new Intent(EditModuleActivity.this,PreviewFileActivity.class);
                            intent.putExtra("ext",RUtils.getFileExt(projectFileInfo.getLocalPath()));
                            intent.putExtra("path",projectFileInfo.getLocalPath());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void showToast(String msg) {
        // Any toast from a presenter also ends the progress dialog, so a failed request does not
        // leave the spinner showing.
        hideProgressDialog();
        super.showToast(msg);
    }

    @Override
    public void onClick(View v)
    {
        // Membership in one of the selected project's groups gates commenting, liking and group
        // chat. It is false whenever no project is selected.
        boolean inCurrentProjectGroup = false;
        if (selectedProjectInfo != null) {
            inCurrentProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), selectedProjectInfo.subProjectInfos);
        }
        // View mode handles only the reading actions: comment, like, profile, call, map, project
        // page, group chat and the edit icon. All other modes handle the pickers and save.
        if (showType==5)
        {
            switch (v.getId())
            {
                case R.id.tv_post_title:
                case R.id.btn_post:
                    if(inCurrentProjectGroup)
                    {
                        bar_bottom.initMsgInputContent(null);
                        postClickType=2;
                        replyId="-1";
                        showInputPostView(getString(R.string.edit_post));
                    }
                    break;
                case R.id.tv_like_title:
                case R.id.btn_like:
                    if(inCurrentProjectGroup)
                    {
                    postClickType=1;
                    // An empty thumb id means the user has not liked yet, so a like is created;
                    // otherwise the existing like post is deleted. postClickType 1 routes either
                    // callback to the thumb list.
                    if (baseProjectModuleInfo.getThumbId().equals(""))
                    {
                        postPresenter.createLike(baseProjectModuleInfo,postClickType);
                    }else
                    {
                        postPresenter.deletePost(baseProjectModuleInfo.getProjectId(),baseProjectModuleInfo.getThumbId());
                    }
                    }
                    break;

                case R.id.supervision_info_head_icon://查看用户信息
                    showUserInfo();
                    break;
                case R.id.supervision_info_call_image: //拨号
                    playPhone(phoneNumber);
                    break;
                case R.id.rlt_memo_location:
                    showLocation();
                    break;
                case R.id.tv_selected_project_small://查看项目信息
                    showProjectInfo();
                    break;
                case R.id.tv_selected_projectgroup_small:
                    if (inCurrentProjectGroup) {
                        showProjectGroupChat();
                    }
                    break;
                case R.id.edit_supervision_info_image:


                    // The edit icon calls the subclass save with a null view; what happens next is
                    // up to the subclass.
                    save(null);
                    break;

                default:
                    break;
            }
        }else
        {
            switch (v.getId())
            {
                case R.id.btn_save:
                    // With attachments present, the project's free space is checked first, and
                    // getProjectSpaceSizeOnSuccess calls save if there is room. Without
                    // attachments, the module is saved directly.
                    if (selectFileInfos!=null&&selectFileInfos.size()>0)
                    {
                        projectSpaceSizePresenter.getSpaceSizeByProjectId(selectedProjectInfo.getId());
                    }else
                    {
                        save(v);
                    }
                    break;
                case R.id.rlt_edit_memo_select_location:
                    // Marks this as a user-requested location so that onLocationChanged forwards
                    // the next fix in edit mode.
                    initLocation=false;
                    requestLocationPermission();
                    break;
                case R.id.rlt_edit_module_project_node:
                    Intent intent=new Intent(EditModuleActivity.this, SelectNodeActivity.class);
                    if (selectedProjectInfo!=null) {
                        intent.putExtra("ProjectId", selectedProjectInfo.getId());
                    }
                    startActivityForResult(intent,SELECT_NODE);
                    break;

                case R.id.rlt_edit_module_select_projectgroup:
                    // The group, permission and stage pickers all need a selected project. The
                    // permission picker also needs a group, and in edit mode it receives the
                    // creator's id. Only the list that matches the current Authority is passed.
                    if (selectedProjectInfo!=null) {

                        Intent it = new Intent(this, ProjectGroupPickerActivity.class);
                        it.putExtra("Id", selectedProjectInfo.getId());
                        if (selectedProjectGroup!=null) {
                            it.putExtra("project_group_id", selectedProjectGroup.getId());
                        }
                        it.putExtra("select","hand");
                        startActivityForResult(it, SELECT_PROJECTGROUP);
                    }else
                    {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;
                case R.id.rlt_edit_module_select_permision:
                    if (selectedProjectInfo!=null) {

                        if (selectedProjectGroup!=null) {
                            Intent it = new Intent(this, PermissionActivity.class);
                            it.putExtra("Id", selectedProjectInfo.getId());
                            it.putExtra("project_group_id", selectedProjectGroup.getId());
                            it.putExtra("Authority", Authority);
                            if (showType == 2) {

                                it.putExtra("creater", createUserId);
                            }
                            if (Authority == 3) {
                                it.putExtra("whiteMemberlist", whiteMemberList);
                            } else if (Authority == 4) {
                                it.putExtra("blackMemberlist", blackMemberlist);
                            }

                            startActivityForResult(it, SELECT_PERMISSION);
                        }else
                        {
                            showToast(getString(R.string.please_pick_project_group));
                        }
                    }else
                    {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;
                case R.id.rlt_edit_module_select_project:
                    // The project can be picked only while no module is loaded, which matches
                    // showArraw showing the project arrow only in that case.
                    if (baseProjectModuleInfo==null) {

                        Intent it = new Intent(this, ProjectPickerActivity.class);
                        if (selectedProjectInfo!=null) {
                            it.putExtra("Id", selectedProjectInfo.getId());
                        }
                        startActivityForResult(it, SELECT_PROJECT);
                    }
                    break;

                case R.id.rlt_edit_module_select_project_period:
                    if (selectedProjectInfo!=null) {

                        Intent it = new Intent(this, ProjectStagePickerActivity.class);
                        it.putExtra("Id", selectedProjectInfo.getId());
                        it.putExtra("selectedtPhase", selectprojectPhase);
                        startActivityForResult(it, SELECT_STAGE);
                    }else
                    {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;

                default:

                    break;
            }
        }
    }

    /**
     * Opens the map for the module's stored address. The "@@" markers are removed from the
     * position parameters before they are parsed as JSON. If parsing fails or a coordinate is
     * empty, the map receives only the address.
     */
    private void showLocation() {

        String position = baseProjectModuleInfo.getPosition();
        String paramsLocation = baseProjectModuleInfo.getPositionParams();
        String longitude = "";
        String latitude = "";

        paramsLocation = paramsLocation.replace("@@", "");

        try {
            JSONObject jsonObject = new JSONObject(paramsLocation);
            longitude = jsonObject.getString("LocationLongitude");
            latitude = jsonObject.getString("LocationLatitude");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(EditModuleActivity.this, MapActivity.class);
        intent.putExtra("address",position);
        if(!RUtils.isEmpty(longitude)&&!RUtils.isEmpty(latitude))
        {
            intent.putExtra("longitude",longitude);
            intent.putExtra("latitude",latitude);
        }
        startActivity(intent);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP reuses an existing project page instead of stacking a new
     * one. The index extra is 1 for source type 2 and 2 for source type 10; other types send none.
     */
    public void showProjectInfo() {
        Intent intent=new Intent(EditModuleActivity.this, ProjectHomePageActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ProjectId",selectedProjectInfo.getId());
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (baseProjectModuleInfo!=null) {
            if (baseProjectModuleInfo.getSourceType() == 2) {
                intent.putExtra("index", 1);
            }
        }
        if (baseProjectModuleInfo!=null) {
            if (baseProjectModuleInfo.getSourceType() == 10) {
                intent.putExtra("index", 2);
            }
        }
        startActivity(intent);
    }
    /**
     * For source type 10 the module is read as a ProjectScheduleInfo and its responsible user is
     * shown; every other type shows the creator. If the user is not in the local cache, the
     * presenter fetches them and onGetUserInfoSuccess opens the same profile screen.
     */
    public void showUserInfo() {
        String userId;

        switch (baseProjectModuleInfo.getSourceType()){
            case 10:
                userId=((ProjectScheduleInfo)baseProjectModuleInfo).getResponsibleUserId();
                break;
            default:
                userId=baseProjectModuleInfo.getCreatePersonId();
                break;
        }

        UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(userId);
        if (userInfo == null) {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
        } else {
            Intent intent = new Intent();
            intent.setClass(EditModuleActivity.this, FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }
    /**
     * ACTION_DIAL only fills in the number in the dialer and places no call. With an empty number,
     * the dialer opens blank.
     */
    public void playPhone(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }
    public void showProjectGroupChat()
    {

        Intent intent=new Intent(EditModuleActivity.this, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        // The group id and name are sent only when a group is selected; otherwise the chat opens
        // with just the group chat type.
        if (selectedProjectGroup!=null) {
            intent.putExtra("groupID", selectedProjectGroup.getTXGroupId());
            intent.putExtra("groupName", selectedProjectGroup.getName());
        }
        startActivity(intent);
    }

    public IWXAPI wxapi;//wx shared
    /**
     * Called from onCreate before setup, so wxapi is ready before any share action. shareWX passes
     * it to RUtils.shareWX.
     */
    public void initWX()
    {
        wxapi= RUtils.initWX(this);
    }
    public void shareWX(String title,int type)
    {
        RUtils.shareWX(wxapi,title,type);
    }


    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo)
    {

    }

    /**
     * Called after a save, post or delete. The first page is marked for refresh unless the source
     * type is 10. With the local cache enabled, the module is written to the cache and its pending
     * sync record is removed.
     */
    @Override
    public void onModifySuccess(int sourceType, BaseProjectModuleInfo baseInfo)
    {
        if (baseInfo.getSourceType() != 10) {
            GlobalData.getInstace().firstPageNeedFresh = true;
        }


        if (baseInfo!=null&& GlobalData.getInstace().isSupportLocalCache)
        {

            presenter.insertLocalDb(baseInfo);
            dbSyncharonousDataPresenter.deleteInfo(baseInfo.getId());
        }
        setModuleInfo(baseInfo);
        isModify = true;
        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            im.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Switching to view mode (5) before updateData makes later clicks take the read-only
        // branch of onClick.
        showType = 5;
        updateData();
    }

    @Override
    public void onDeleteSuccess(int sourceType, String SourceId)
    {

    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> arrayList)
    {

    }

    /**
     * A null result means the module could not be loaded, so the screen shows the network tip and
     * closes.
     */
    @Override
    public void onGetInfoSuccess(BaseProjectModuleInfo baseInfo)
    {
        hideProgressDialog();
        if (baseInfo!=null) {

            setModuleInfo(baseInfo);
            updateData();
        }else
        {
            showToast(getString(R.string.net_tip));
            finish();
        }
    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void onDeleteCacheDbSuccess()
    {

    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos)
    {
        // Each upload batch advances the index so the next batch continues numbering after it.
        ItemIndex+=fileInfos.size();
        imageServicePathGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetStagesSuccess(List<ProjectPhaseInfo> projectPhaseInfos)
    {
        // The first phase whose state is 1 or 2 becomes the stage. If no phase has either state,
        // the previous selection is kept; an empty or null list clears it.
        if (projectPhaseInfos!=null&&projectPhaseInfos.size()>0)
        {
            for (ProjectPhaseInfo basicDesignArea : projectPhaseInfos) {

                if (basicDesignArea.getState()==1||basicDesignArea.getState()==2)
                {
                    selectprojectPhase=basicDesignArea;
                    break;
                }
            }
        }else
        {
            selectprojectPhase=null;
        }
        updateStage();

    }
    /**
     * The group, permission and stage arrows follow isShow. The project arrow shows only when no
     * module is loaded, and it stays INVISIBLE rather than GONE so the layout does not shift.
     */
    public void showArraw(boolean isShow) {
        tv_projectgroup_select_arrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tv_permission_arrow.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tv_project_period_arrow.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (baseProjectModuleInfo==null) {
            tv_project_select_arrow.setVisibility(View.VISIBLE);
        } else {
            tv_project_select_arrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The gallery's multi-select limit uses the same remaining-capacity formula as the camera
     * path, and the in-gallery camera is turned off.
     */
    public void createFunctionConfig() {
        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
    }

    /**
     * Same limit as the photo config. The media type and duration limit are set on the built
     * config, not on the shared builder.
     */
    public void createFunctionConfigVideo() {
        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        functionConfig.setMediaType(2);
        functionConfig.setDurationLimit(true);
    }

    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each picked file gets a random UUID id, source type 1 and an extension with a
            // leading dot. The original path is kept in localOriginalPath for the EXIF read in
            // batchUploadFiles.
            if (resultList != null) {
                List<ProjectFileInfo> projectFileInfos = new ArrayList<ProjectFileInfo>();
                for (PhotoInfo photoInfo : resultList) {
                    String photoPath = photoInfo.getPhotoPath();
                    ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                    projectFileInfo.setLocalPath(photoPath);
                    projectFileInfo.setLocalOriginalPath(photoPath);
                    projectFileInfo.setFileExt("." + RUtils.getFileExt(photoPath));
                    projectFileInfo.setId(UUID.randomUUID().toString());
                    projectFileInfo.setSourceType(1);
                    if (RUtils.isImage(projectFileInfo.getFileExt())) {
                        // For images, when CreateFileToSDCard returns 1 and the file size exceeds
                        // 100 in the unit selected by argument 2, a "_small.jpg" JPEG copy is
                        // written under PHOTO_ROOT. That copy becomes the local path used for
                        // upload and display.
                        int result = CreateFileToSDCard("anterroom/photo/");
                        if (result == 1) {
                            if (FileSizeUtil.getFileOrFilesSize(photoPath, 2) > 100) {
                                String photoSmallPath = PHOTO_ROOT + RUtils.getFileName(photoPath) + "_small.jpg";
                                RUtils.saveImageToJPG(new File(photoInfo.getPhotoPath()), new File(photoSmallPath), false);
                                projectFileInfo.setLocalPath(photoSmallPath);
                            }
                        }
                    }
                    projectFileInfos.add(projectFileInfo);
                }
                // The adapter is set again instead of only notified, so the grid is rebuilt from
                // the updated selectFileInfos.
                selectFileInfos.addAll(projectFileInfos);
                gv__module_files.setAdapter(imageServicePathGridAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EditModuleActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Receives the list as left by the preview screen and replaces the grid's attachments with it,
     * so removals made in the preview take effect here.
     */
    public GlobalData.OnHanlderResultCallback mOnHanlderPreviewResultCallback = new GlobalData.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<ProjectFileInfo> resultList) {
            if (resultList != null) {
                selectFileInfos.clear();
                selectFileInfos.addAll(resultList);
                gv__module_files.setAdapter(imageServicePathGridAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EditModuleActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Formats the current time as an underscore, eight date digits, an underscore and six time
     * digits. java.sql.Date extends java.util.Date, so SimpleDateFormat accepts it.
     */
    private String getFileName() {
        Date date = new Date(System.currentTimeMillis()); //系统当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }


    /**
     * Set by the gallery sheet (1 for photos, 2 for video) and read in the storage-permission
     * branch of permissionListener.
     */
    private int selectType=1;

    public void startCamera()
    {
        // Camera capture is offered only while external storage is mounted; otherwise a toast
        // explains that no SD card was found.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            requestMultiPermission();
        }
        else
        {

            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_LONG).show();
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Reads grantResults as storage, audio and camera, in that order, and counts refusals.
        // With zero refusals it registers the gallery callback, sets the capacity limit and starts
        // the camera screen without a request code. Any refusal shows a toast.
        if (requestCode == GET_PERMISSION_REQUEST) {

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
                if (size == 0) {

                    GlobalData.getInstace().setLimitSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1);
                    GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
                        if (this instanceof EditSupervisionActivity) {
                            startActivity(new Intent(this, ShootCameraActivity.class));
                        } else {
                            startActivity(new Intent(this, CameraActivity.class));
                        }
                } else
                    Toast.makeText(this, "请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Hides the comment input bar. The touch listener and the post callbacks call this after a
     * send or a tap outside the bar.
     */
    public void hideInputPostView()
    {
        bar_bottom.setVisibility(View.GONE);
    }
    public void showInputPostView(String hint)
    {

        // The bar must be made visible before its hint is applied, because showInputPostView on
        // the bar sets that hint.
        bar_bottom.setVisibility(View.VISIBLE);
        bar_bottom.showInputPostView(hint);
    }
    /**
     * Builds a fresh list each call from the global project list, keeping projects with attention
     * 1 and sign mode 0. The first of them is the fallback project in updateSelectedProject.
     */
    public List<ProjectInfo> getAttentionProject()
    {
        List<ProjectInfo> projectInfos=new ArrayList<>();
        for(ProjectInfo projectInfo:GlobalData.getInstace().projectInfos)
        {
            if (projectInfo.getAttention()==1&&projectInfo.getSignMode()==0)
            {
                projectInfos.add(projectInfo);
            }
        }
        return projectInfos;
    }

    public void updateSelectedProject(String projectId)
    {
        if (selectedProjectInfo==null)
        {
            // With no project selected yet, an empty id or an unknown id falls back to the first
            // attention project. A project that is only briefly loaded triggers a full
            // single-project update from RMessageService.
            if (RUtils.isEmpty(projectId))
            {
                if (getAttentionProject().size() > 0) {
                    selectedProjectInfo = getAttentionProject().get(0);
                    if (selectedProjectInfo!=null&&selectedProjectInfo.isBriefLoad()) {
                        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
                    }
                }
            }else {
                selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
                if (selectedProjectInfo==null)
                {
                    if (getAttentionProject().size()>0)
                    {

                        selectedProjectInfo=getAttentionProject().get(0);
                        if (selectedProjectInfo!=null&&selectedProjectInfo.isBriefLoad()) {
                            RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
                        }
                    }
                }
            }
            if (selectedProjectInfo!=null) {
                setLocalAuthoity();
                setResponsibleData();
                getPlanOnLine();

            }
        }else if (!selectedProjectInfo.getId().equals(projectId)) {
            // Switching to a different project discards the group, permission lists, stage and
            // signers that belonged to the old one, then reloads the stored authority, the
            // responsible data and the plan nodes for the new one.
            selectedProjectGroup = null;
            Authority = 1;
            selectprojectPhase = new ProjectPhaseInfo();
            selectedMembers = new ArrayList<>();
            whiteMemberList = new ArrayList<>();
            blackMemberlist = new ArrayList<>();

            selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
            if (selectedProjectInfo==null&&getAttentionProject().size()>0)
            {
                selectedProjectInfo=getAttentionProject().get(0);
            }
            setLocalAuthoity();
            setResponsibleData();
            updatePermissionView();
            updateResponsibleView();
            updateSelectMemebersView();
            getPlanOnLine();

        }
        // This refresh request runs whether or not the project changed, so reopening the picker on
        // the same project also updates a briefly loaded project.
        if (selectedProjectInfo!=null&&selectedProjectInfo.isBriefLoad()) {
            RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
        }
       if (selectedProjectInfo!=null) {
            tv_selected_project.setText(selectedProjectInfo.getName());
        }
        if (selectedProjectGroup!=null) {
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        }else
        {
            tv_selected_projectgroup.setText(R.string.must);
        }
        updatePermissionView();
        updateResponsibleView();
    }
    /**
     * Sets selectedProjectGroup only when one of the project's sub-groups has the given id. An
     * unknown or empty id leaves the previous selection unchanged.
     */
    public void getSelectProjectGroup(String projectGroupId)
    {
        if (selectedProjectInfo!=null&&!RUtils.isEmpty(projectGroupId))
        {
            for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {

                if (subProjectInfo.getId().equals(projectGroupId)) {
                    selectedProjectGroup = subProjectInfo;
                    break;
                }
            }
        }
    }
    public void updateSelectProjectGroup(String projectGroupId)
    {
        // When no group is selected or the group is changing, the permission settings and member
        // selections are reset to public with empty lists. This keeps lists chosen for the
        // previous group from carrying over.
        if (selectedProjectGroup==null||!selectedProjectGroup.getId().equals(projectGroupId)) {
            setResponsibleData();
            Authority=1;
            whiteMemberList=new ArrayList<>();
            blackMemberlist=new ArrayList<>();
            selectedMembers=new ArrayList<>();
            updatePermissionView();
            updateResponsibleView();
            updateSelectMemebersView();
        }
        getSelectProjectGroup(projectGroupId);
        if (selectedProjectGroup!=null) {
            tv_selected_projectgroup.setText(selectedProjectGroup.getName());
        }else
        {
            tv_selected_projectgroup.setText(R.string.must);
        }
    }


    public void setModuleInfo(BaseProjectModuleInfo baseInfo)
    {
        baseProjectModuleInfo=baseInfo;
    }


    /**
     * Packs the current permission into a LocalAuthority for the subclass to store. Member lists
     * are attached only for modes 3 and 4. selectedProjectInfo must be non-null.
     */
    public void saveModuleLocalAuthoity()
    {
        LocalAuthority localAuthority=new LocalAuthority();

        localAuthority.setAuthority(Authority);
        localAuthority.setProjectId(selectedProjectInfo.getId());
        if (selectedProjectGroup!=null) {
            localAuthority.setProjectGroupId(selectedProjectGroup.getId());
        }
        if (Authority==3)
        {
            localAuthority.setMemberInfos(whiteMemberList);
        }else if (Authority==4)
        {
            localAuthority.setMemberInfos(blackMemberlist);
        }else
        {
            if (localAuthority.getMemberInfos()!=null)
            {
                localAuthority.getMemberInfos().clear();
            }
            if (localAuthority.getSubProjectInfos()!=null)
            {
                localAuthority.getSubProjectInfos().clear();
            }
        }
        saveLocalAuthoity(localAuthority);
    }
    /**
     * Restores the last permission stored under key, but only for the same project, and restores
     * the mode and lists only if the stored group still exists. If no group results, the first
     * sub-group is used, and the resolved state is stored again.
     */
    public void setLocalAuthoity(String key)
    {
        if (selectedProjectInfo!=null) {
            Gson gson = new Gson();
            String LocalAuthorityString =(String) SharedPreferencesHelper.getInstance().getData(key, "");
            if (!RUtils.isEmpty(LocalAuthorityString)) {
                LocalAuthority localAuthority = gson.fromJson(LocalAuthorityString, LocalAuthority.class);

                // For a different project, the stored entry is ignored and the fallback group and
                // default Authority apply.
                if(localAuthority.getProjectId().equals(selectedProjectInfo.getId())) {
                    for (SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos) {
                        if (subProjectInfo.getId().equals(localAuthority.getProjectGroupId())) {

                            selectedProjectGroup = subProjectInfo;
                        }

                    }
                    if (selectedProjectGroup != null&&localAuthority.getProjectGroupId().equals(selectedProjectGroup.getId())) {
                        Authority = localAuthority.getAuthority();
                        if (Authority == 3) {
                            if (localAuthority.getMemberInfos() != null) {
                                whiteMemberList = localAuthority.getMemberInfos();
                            } else {
                                whiteMemberList = new ArrayList<>();
                            }
                        } else if (Authority == 4) {
                            if (localAuthority.getMemberInfos() != null) {
                                blackMemberlist = localAuthority.getMemberInfos();
                            } else {
                                blackMemberlist = new ArrayList<>();
                            }
                        }
                    }


                }
            }
            // A project with at least one sub-group never leaves this method without a group
            // selected.
            if(selectedProjectGroup==null&&selectedProjectInfo.subProjectInfos.size()>=1) {
                selectedProjectGroup=selectedProjectInfo.subProjectInfos.get(0);
            }
            saveModuleLocalAuthoity();
        }
    }
    /**
     * Rebuilds the permission label from Authority. Example for mode 4 with members Ann and Bo:
     * the remove label, a space, then "Ann,Bo" in red. For mode 3 with no members the label is
     * blank. For mode 4 with no members the label keeps its previous text.
     */
    public void updatePermissionView() {

        if (Authority == -1) {
            module_permision.setText("");
        } else if (Authority == 1) {
            module_permision.setText(R.string.text_public);
        } else if (Authority == 2) {
            module_permision.setText(R.string.text_private);
        } else if (Authority == 3) {
            String memberNames = "";
            if (selectedProjectInfo != null && whiteMemberList != null && whiteMemberList.size() > 0) {
                for (MemberInfo whiteName : whiteMemberList) {
                    memberNames+=whiteName.getRemarkName()+",";
                }
            }
            if (memberNames.length() > 0) {
                // Drops the trailing comma that the loop adds after every name.
                memberNames = memberNames.substring(0, memberNames.length() - 1);
            }
            module_permision.setText(memberNames);
        } else if (Authority == 4) {
            String memberNames = "";
            if (selectedProjectInfo != null && blackMemberlist != null && blackMemberlist.size() > 0) {
                for (MemberInfo blackName : blackMemberlist) {
                    memberNames+=blackName.getRemarkName()+",";
                }
            }
            if (memberNames.length() > 0) {
                memberNames = memberNames.substring(0, memberNames.length() - 1);
                module_permision.setText(getString(R.string.permission_remove)+" ");
                SpannableStringBuilder ssb=new SpannableStringBuilder(memberNames);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffff0000);//red
                ssb.setSpan(redSpan, 0, memberNames.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                module_permision.append(ssb);
            }
        }
    }
    /**
     * Shows the phase title, or an empty label when no phase is selected.
     */
    public void updateStage()
    {
        if (selectprojectPhase==null)
        {
            project_period.setText("");

        }else {

            project_period.setText(selectprojectPhase.getTitle());
        }
    }
    /**
     * The node name and id sent with a save. With no node, the name is empty and the id is the
     * fixed all-zero GUID string.
     */
    public String getProjectPhaseName()
    {
        return planNodeInfo!=null?planNodeInfo.getName():"";
    }
    public String getProjectPhaseId()
    {
        return planNodeInfo!=null?planNodeInfo.getId():"00000000-0000-0000-0000-000000000000";
    }
    /**
     * Joins the names of the unread entries that have a user id, separated by commas. If no entry
     * qualifies, the label keeps its current text.
     */
    public void updateNoBrowses()
    {
        String noRead="";
        int count=baseProjectModuleInfo.unReadInfos.size();
        if (count>0)
        {
            for (int i = 0; i < count; i++) {
                if (!RUtils.isEmpty(baseProjectModuleInfo.unReadInfos.get(i).getUserId())) {

                    ProjectUnReadInfo  unReadInfo=baseProjectModuleInfo.unReadInfos.get(i);
                    noRead+=unReadInfo.getRemarkName()+",";
                }
            }
            if (!RUtils.isEmpty(noRead)) {
                tv_module_unread.setText(noRead.substring(0, noRead.length() - 1));
            }

        }

    }
    /**
     * Joins the remark names of every browse entry with commas and writes them into
     * tv_module_signs. An empty list gives an empty label.
     */
    public void updateBrowses() {


        String names="";
        for (int i = 0; i < baseProjectModuleInfo.browseInfos.size(); i++) {
            ProjectLogInfo logInfo=baseProjectModuleInfo.browseInfos.get(i);
            if (i>0)
            {
                names += ",";
            }
            names += logInfo.getRemarkName();
        }
        tv_module_signs.setText(names);
    }
    /**
     * Full redraw of view mode from baseProjectModuleInfo: like state, creator header, plan node,
     * stage, posts and thumbs, project and group, attachments and permissions. It ends with the
     * subclass's setupUIInterface. If the module's project is not in GlobalData, the screen closes
     * instead.
     */
    public void updateData() {

        if (baseProjectModuleInfo.getThumbId().equals("")) {
            btn_like.setImageResource(R.mipmap.good);
            tv_like_title.setText(getString(R.string.good));
        }else
        {
            btn_like.setImageResource(R.mipmap.good_pressed);
            tv_like_title.setText(getString(R.string.edit_cancellike));
        }
        if (baseProjectModuleInfo!=null) {
            // The call icon appears only when a number was found and the creator is not the
            // current user.
            GetPhoneNumber();
            if (!RUtils.isEmpty(phoneNumber)&&!baseProjectModuleInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                mSupervisionCallImage.setVisibility(View.VISIBLE);
            } else {
                mSupervisionCallImage.setVisibility(View.GONE);
            }
        }

        tv_supervision_creater.setText(RUtils.getSubString(baseProjectModuleInfo.getRemarkName(),8));

        tv_selected_project_node.setText(RUtils.filerEmpty(baseProjectModuleInfo.getPlanName()));
        // For source type 10 the head icon shows the responsible user's face when that user is
        // cached locally, and falls back to the module's own face image otherwise.
        if (baseProjectModuleInfo.getSourceType()==10)
        {
            UserInfo userInfo= GlobalData.getInstace().getUserFromAllByUserId(((ProjectScheduleInfo)baseProjectModuleInfo).getResponsibleUserId());
            if (userInfo!=null)
            {

                RUtils.setSmallHead(mSupervisionInfoHeadIcon,userInfo.getFaceImage());
            }else {
                RUtils.setSmallHead(mSupervisionInfoHeadIcon,baseProjectModuleInfo.getFaceImage());
            }
        }else {
            RUtils.setSmallHead(mSupervisionInfoHeadIcon,baseProjectModuleInfo.getFaceImage());
        }
        String date=baseProjectModuleInfo.getCreateDate();//获得服务器上的时间
        if(!RUtils.isEmpty(date)){
            String getDate=Utils.secondToDateTime(date);
            tv_supervision_create_time.setText(getDate);

        }


        if (selectedProjectInfo!=null) {
            RUtils.setTextView(tv_selected_project_small, selectedProjectInfo.getName(), 10);
        }
        if (selectedProjectInfo!=null) {
            getSelectProjectGroup(baseProjectModuleInfo.getProjectGroupId());
            if (selectedProjectGroup!=null) {
                RUtils.setTextView(tv_selected_project_group_samll, selectedProjectGroup.getName(), 8);
            }
        }
        postAdapter.setPostInfos(baseProjectModuleInfo.postInfos);
        postAdapter.notifyDataSetChanged();

        updateThumbList();
        showOrHidePostBg();

        if (selectprojectPhase == null) {
            selectprojectPhase = new ProjectPhaseInfo();
        }
        if (planNodeInfo == null) {
            planNodeInfo = new PlanNodeInfo();
        }
        // The stage and the plan node both take the module's phase id. They are created on demand
        // so this works even if neither picker has been used.
        selectprojectPhase.setId(baseProjectModuleInfo.getProjectPhaseId());
        selectprojectPhase.setTitle(baseProjectModuleInfo.getProjectPhaseName());
        planNodeInfo.setId(baseProjectModuleInfo.getProjectPhaseId());
        planNodeInfo.setName(baseProjectModuleInfo.getPlanName());

        tv_selected_project_node.setText(baseProjectModuleInfo.getPlanName());
        if (RUtils.isEmpty(baseProjectModuleInfo.getPlanName()))
        {
            rlt_edit_module_project_node.setVisibility(View.GONE);
        }else
        {
            rlt_edit_module_project_node.setVisibility(View.VISIBLE);
        }
        project_period.setText(baseProjectModuleInfo.getProjectPhaseName());
        // Authority and the selected project are taken from the module. A project that is no
        // longer available locally means the user has left it, so the screen closes.
        Authority = baseProjectModuleInfo.getReadAuthority();
        selectedProjectInfo = GlobalData.getInstace().getProject(baseProjectModuleInfo.getProjectId());
        if (selectedProjectInfo == null) {
            showToast(getString(R.string.not_in_this_project));
            finish();
        } else {

            updateNoBrowses();
            updateBrowses();

            if (selectedProjectInfo!=null) {
                project_period.setText(RUtils.filerEmpty(baseProjectModuleInfo.getProjectPhaseName()));
            }
            if (selectedProjectInfo!=null) {
                getSelectProjectGroup(baseProjectModuleInfo.getProjectGroupId());
                if (selectedProjectGroup!=null) {
                    tv_selected_projectgroup.setText(selectedProjectGroup.getName());
                } else {

                    tv_selected_projectgroup.setText(R.string.must);
                }
            }
            selectFileInfos.clear();
            selectFileInfos.addAll(baseProjectModuleInfo.fileInfos);
            gv__module_files.setAdapter(imageServicePathGridAdapter);
            if (selectFileInfos.size() == 0) {

                flt_file.setVisibility(View.GONE);
            } else {

                flt_file.setVisibility(View.VISIBLE);
            }
            // Authority entries with item type 1 become members of the white list when the mode is
            // 3 and of the black list for any other mode. The other list is left untouched.
            if (Authority == 3) {
                if (whiteMemberList == null) {
                    whiteMemberList = new ArrayList<>();
                }
                whiteMemberList.clear();
                if (baseProjectModuleInfo.authorityInfos != null && selectedProjectInfo != null) {
                    for (ProjectAuthorityInfo authorityInfo : baseProjectModuleInfo.authorityInfos) {
                        if (authorityInfo.getItemType() == 1) {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(authorityInfo.getItemId());
                            memberInfo.setRemarkName(authorityInfo.getRemarkName());
                            whiteMemberList.add(memberInfo);
                        }
                    }
                }
            } else {
                if (blackMemberlist == null) {
                    blackMemberlist = new ArrayList<>();
                }
                blackMemberlist.clear();
                if (baseProjectModuleInfo.authorityInfos != null && selectedProjectInfo != null) {
                    for (ProjectAuthorityInfo authorityInfo : baseProjectModuleInfo.authorityInfos) {
                        if (authorityInfo.getItemType() == 1) {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(authorityInfo.getItemId());
                            memberInfo.setRemarkName(authorityInfo.getRemarkName());
                            blackMemberlist.add(memberInfo);
                        }
                    }
                }
            }
            updatePermissionView();
            updateResponsibleView();
            setupUIInterface();
        }
    }
    /**
     * Looks up the module creator and prefers their mobile phone, then a "Phone" value in their
     * params JSON with the "@@" markers removed. If the creator is not cached, phoneNumber keeps
     * its previous value.
     */
    public void GetPhoneNumber(){

        String supervisionCreatorId = baseProjectModuleInfo.getCreatePersonId();
        UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(supervisionCreatorId);
        if (userInfo!=null) {
            String mobilePhone = userInfo.getMobilePhone();
            String paramsPhone = "";
            String paramsString = userInfo.getParams();
            if (!RUtils.isEmpty(paramsString)) {

                paramsString=paramsString.replace("@@","");

                try {
                    JSONObject jsonObject=new JSONObject(paramsString);
                    if (jsonObject.has("Phone")) {
                        paramsPhone = jsonObject.getString("Phone");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!RUtils.isEmpty(mobilePhone)) {

                phoneNumber = mobilePhone;
            } else if (!RUtils.isEmpty(paramsPhone)) {

                phoneNumber = paramsPhone;
            } else if (RUtils.isEmpty(mobilePhone) && RUtils.isEmpty(paramsPhone)) {

                phoneNumber = "";
            }
        }
    }
    @Override
    protected void onResume()
    {
        // Registering here and unregistering in onDestroy keeps project changes reaching this
        // screen for as long as it exists.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled pickers are ignored. Every handled case assumes data is present.
        if (resultCode==RESULT_OK)
        {
            switch (requestCode) {
                case SELECT_PERMISSION:
                    // A result without an Authority gives -1, which clears the permission label. A
                    // new member list is read only for modes 3 and 4.
                    Authority = data.getIntExtra("Authority", -1);
                    if (Authority == 3) {
                        whiteMemberList = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    } else if (Authority == 4) {
                        blackMemberlist = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    }

                    saveModuleLocalAuthoity();
                    updatePermissionView();
                    break;
                case SELECT_PROJECT:
                    String projectId = data.getStringExtra("ProjectId");
                    updateSelectedProject(projectId);
                    break;
                case SELECT_STAGE:
                    selectprojectPhase =(ProjectPhaseInfo) data.getSerializableExtra("selectedtPhase");
                    updateStage();
                    break;
                case SELECT_PROJECTGROUP:
                    String projectGroupId = data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(projectGroupId);
                    // The group choice and the reset permission are stored at once, so the next
                    // new module for this project starts from them.
                    saveModuleLocalAuthoity();
                    break;
                case SELECT_PROJECTGROUP_MUST:
                    String mustGroupId = data.getStringExtra("project_group_id");
                    updateSelectProjectGroup(mustGroupId);
                    saveModuleLocalAuthoity();
                    // The required-group picker is the final step of a save, so saving resumes
                    // right after the group is applied.
                    save(null);
                    break;
                case SELECT_NODE:
                    // A null node leaves the label showing its previous name.
                    planNodeInfo=(PlanNodeInfo) data.getSerializableExtra("planNodeInfo");
                    if (planNodeInfo!=null)
                    {
                        tv_selected_project_node.setText(planNodeInfo.getName());
                    }
                    break;
                default:
            break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        // The caller receives RESULT_OK only if something on this screen changed the module.
        if (isModify) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onCreatePostSuccess(ProjectPostInfo postInfo)
    {
        // The new post is added to the thumb, thumb-down or comment list according to
        // postClickType. onModifySuccess then caches the module if caching is enabled and redraws
        // it in view mode.
        if (postInfo.getSourceType() != 10) {
            GlobalData.getInstace().firstPageNeedFresh = true;
        }
        isModify = true;
        hideInputPostView();
        if (postClickType==1)
        {
            baseProjectModuleInfo.setThumbId(postInfo.getId());
            baseProjectModuleInfo.thumbInfos.add(postInfo);
        }else if (postClickType==3)
        {
            baseProjectModuleInfo.setThumbDownId(postInfo.getId());
            baseProjectModuleInfo.thumbDownInfos.add(postInfo);

        }
        else {

            baseProjectModuleInfo.postInfos.add(postInfo);
        }
        onModifySuccess(baseProjectModuleInfo.getSourceType(),baseProjectModuleInfo);
    }

    @Override
    public void onDeletePostSuccess() {
        isModify = true;
          hideInputPostView();
        if (postClickType==1)
        {
            // The loop breaks right after removing, so the for-each iterator is never advanced
            // past a modification. The stored id is then cleared so the like button returns to its
            // unpressed state.
            for (ProjectPostInfo thumbInfo : baseProjectModuleInfo.thumbInfos) {
                 if (thumbInfo.getId().equals(baseProjectModuleInfo.getThumbId()))
                 {
                     baseProjectModuleInfo.thumbInfos.remove(thumbInfo);
                     break;
                 }
            }
            baseProjectModuleInfo.setThumbId("");
        }else if(postClickType==3)
        {
            for (ProjectPostInfo thumbInfo : baseProjectModuleInfo.thumbDownInfos) {
                if (thumbInfo.getId().equals(baseProjectModuleInfo.getThumbDownId()))
                {
                    baseProjectModuleInfo.thumbDownInfos.remove(thumbInfo);
                    break;
                }
            }
            baseProjectModuleInfo.setThumbDownId("");
        }else
        {
            // A comment deletion removes the entry that the list tap stored in deletePostInfo.
            if (deletePostInfo != null) {
                baseProjectModuleInfo.postInfos.remove(deletePostInfo);
            }
        }
        onModifySuccess(baseProjectModuleInfo.getSourceType(), baseProjectModuleInfo);
    }

    @Override
    public void sendMsgLisenter(String msg) {
        // replyId decides whether the text is a top-level comment ("-1", set by the post button)
        // or a reply to the tapped comment.
        postPresenter.createPost(baseProjectModuleInfo, replyId,msg);
    }

    /**
     * Builds the save request as a suite of entity arrays. As side effects it fills addFiles with
     * the files still to upload and, for a new module or an edit queued offline, rewrites
     * moduleInfo's sign, file and authority lists to match what is sent. showType 1 treats
     * everything as new; showType 2 compares against moduleInfo and sends only the changes.
     */
    public JSONObject createSuite(int showType, int Authority, ArrayList<MemberInfo> targetMembers, ArrayList<SubProjectInfo> targetProjects, ArrayList<ProjectFileInfo> fileInfos, ArrayList<MemberInfo> signInfos, String projectId, BaseProjectModuleInfo moduleInfo, int sourceType)
    {
        // entitisArray collects one entity per changed table. The authority entity is always
        // added, even with an empty array; the file and sign entities are added only when they
        // have entries.
        JSONArray entitisArray = new JSONArray();

        JSONArray authorityArray = new JSONArray();
        addFiles=new ArrayList<>();
        if (showType == 1) {


                addFiles.addAll(selectFileInfos);

        }
        ArrayList<ProjectAuthorityInfo> tempPermissionInfos=new ArrayList<>();
        if (showType==2)
        {
            // In edit mode the working authority list starts as the module's current one and is
            // then adjusted by the additions and removals below.
            tempPermissionInfos.addAll(moduleInfo.authorityInfos);
        }
        ArrayList<ProjectSignInfo> tempSignInfos = new ArrayList<>();
        // For a module that was queued offline and not yet submitted, the sign list is rebuilt
        // from scratch. Otherwise it starts from the module's current signers.
        if (moduleInfo!=null&&!moduleInfo.isLocalCacheUnSubmit()) {
            tempSignInfos.addAll(moduleInfo.signInfos);
        }
        try {


            // Member authority rows are built only for modes 3 and 4. In modes 1 and 2 only the
            // empty authority entity is sent.
            if (Authority == 3 || Authority == 4) {

                ProjectInfo selectedProjectInfo = GlobalData.getInstace().getProject(projectId);
                if (showType == 2) {

                    // Edit mode diff. Targets missing from the module get an add row (RecordState
                    // 1) with the module id. Existing member rows (item type 1) that are no longer
                    // targeted are sent back with their ids and RecordState 3. Example: current A
                    // and B, target B and C gives add C and remove A.
                    for (MemberInfo memberInfo : targetMembers) {

                        boolean find=false;
                        for (ProjectAuthorityInfo projectAuthorityInfo : moduleInfo.authorityInfos) {
                            if (memberInfo.getUserId().equals(projectAuthorityInfo.getItemId())) {
                                find=true;
                                break;
                            }
                        }

                        if (!find) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ProjectId", projectId);
                            jsonObject.put("SourceType", sourceType);
                            jsonObject.put("SourceId", moduleInfo.getId());
                            jsonObject.put("ItemType", 1);
                            jsonObject.put("RecordState", 1);
                            jsonObject.put("ItemId", memberInfo.getUserId());
                            authorityArray.put(jsonObject);

                            ProjectAuthorityInfo authorityInfo = new ProjectAuthorityInfo();
                            authorityInfo.setRemarkName(memberInfo.getRemarkName());
                            authorityInfo.setItemId(memberInfo.getUserId());

                            tempPermissionInfos.add(authorityInfo);

                        }
                    }


                    for (ProjectAuthorityInfo authorityInfo : moduleInfo.authorityInfos) {
                        boolean isFound=false;
                        for (MemberInfo memberInfo : targetMembers) {
                            if (memberInfo.getUserId().equals(authorityInfo.getItemId())) {
                                isFound=true;
                                break;
                            }
                        }

                        if (!isFound&&authorityInfo.getItemType()==1) {


                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Id", authorityInfo.getId());
                            jsonObject.put("ProjectId", authorityInfo.getProjectId());
                            jsonObject.put("SourceType", authorityInfo.getSourceType());
                            jsonObject.put("SourceId", authorityInfo.getSourceId());
                            jsonObject.put("ItemType", authorityInfo.getItemType());
                            jsonObject.put("ItemId", authorityInfo.getItemId());

                            jsonObject.put("RecordState", 3);
                            authorityArray.put(jsonObject);
                            tempPermissionInfos.remove(authorityInfo);
                        }

                    }
                } else {
                    // A new module also gets a row with item type 2 for each target group, but
                    // only when the project has sub-groups. The member rows that follow carry no
                    // SourceId or RecordState.
                    if (selectedProjectInfo.subProjectInfos != null && selectedProjectInfo.subProjectInfos.size() > 0) {
                        for (SubProjectInfo memberInfo : targetProjects) {

                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("ProjectId", projectId);
                            jsonObject.put("SourceType", sourceType);
                            jsonObject.put("ItemType", 2);
                            jsonObject.put("RecordState", 1);

                            jsonObject.put("ItemId", memberInfo.getId());
                            authorityArray.put(jsonObject);
                        }
                    }
                    for (MemberInfo memberInfo : targetMembers) {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("ProjectId", projectId);
                        jsonObject.put("SourceType", sourceType);
                        jsonObject.put("ItemType", 1);
                        jsonObject.put("ItemId", memberInfo.getUserId());
                        authorityArray.put(jsonObject);


                        ProjectAuthorityInfo authorityInfo = new ProjectAuthorityInfo();
                        authorityInfo.setRemarkName(memberInfo.getRemarkName());
                        authorityInfo.setItemId(memberInfo.getUserId());
                        tempPermissionInfos.add(authorityInfo);
                    }
                }
            }

            JSONObject authority = new JSONObject();
            authority = Utils.makeEntitie(authority, "RProjectAuthority", authorityArray);
            entitisArray.put(authority);

            JSONArray fileArray = new JSONArray();
            // Attachments are compared by file id. Server files no longer in fileInfos become
            // RecordState 3 rows. Entries in fileInfos without a match go into addFiles for
            // batchUploadFiles and are not written into the JSON. isFind is reset after each outer
            // item.
            if (showType == 2) {

                boolean isFind = false;

                for (ProjectFileInfo fileInfo1 : moduleInfo.fileInfos) {
                    for (ProjectFileInfo fileInfo2 : fileInfos) {

                        if (fileInfo2.getFileId().equals(fileInfo1.getFileId())) {
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Id", fileInfo1.getId());
                        jsonObject.put("ProjectId", fileInfo1.getProjectId());
                        jsonObject.put("SourceType", fileInfo1.getSourceType());
                        jsonObject.put("SourceId", fileInfo1.getSourceId());
                        jsonObject.put("FileName", fileInfo1.getFileName());
                        jsonObject.put("RecordState", 3);
                        fileArray.put(jsonObject);
                    }
                    isFind = false;
                }

                for (ProjectFileInfo fileInfo2 : fileInfos) {

                    for (ProjectFileInfo fileInfo1 : moduleInfo.fileInfos) {
                        if (fileInfo2.getFileId().equals(fileInfo1.getFileId())) {
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        addFiles.add(fileInfo2);
                    }
                    isFind = false;
                }
            }

            if (fileArray.length() > 0) {
                JSONObject file = new JSONObject();
                file = Utils.makeEntitie(file, "RProjectFile", fileArray);
                entitisArray.put(file);
            }


            JSONArray signArray = new JSONArray();
            if (selectedMembers==null) {
                selectedMembers=new ArrayList<>();
            }
            // Queued offline modules send every selected member as a plain sign row, without
            // SourceId or RecordState.
            if (moduleInfo!=null&&moduleInfo.isLocalCacheUnSubmit()) {
                for (MemberInfo memberInfo : selectedMembers) {

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", projectId);
                    jsonObject.put("SourceType", moduleInfo.getSourceType());
                    jsonObject.put("UserId", memberInfo.getUserId());
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", memberInfo.getRemarkName());
                    signArray.put(jsonObject);
                    ProjectSignInfo signInfo=new ProjectSignInfo();
                    signInfo.setRemarkName(memberInfo.getRemarkName());
                    signInfo.setUserId(memberInfo.getUserId());
                    tempSignInfos.add(signInfo);
                }
            }else {
                // Sign diff by user id. Example: current signers A and B with B and C selected
                // sends add C (RecordState 1) and remove A (RecordState 3, with A's sign id), and
                // the module's sign list becomes B, C.
                ArrayList<MemberInfo> deleteSignInfo = new ArrayList<>();
                ArrayList<MemberInfo> addSignInfo = new ArrayList<>();
                for (MemberInfo memberInfo : selectedMembers) {
                    boolean isFound=false;

                    for (ProjectSignInfo signInfo : moduleInfo.signInfos) {
                        if (memberInfo.getUserId().equals(signInfo.getUserId())) {
                            isFound=true;
                            break;
                        }
                    }
                    if (!isFound) {
                        addSignInfo.add(memberInfo);
                        ProjectSignInfo signInfo = new ProjectSignInfo();
                        signInfo.setRemarkName(memberInfo.getRemarkName());
                        signInfo.setUserId(memberInfo.getUserId());
                        tempSignInfos.add(signInfo);
                    }
                }

                for (ProjectSignInfo signInfo : moduleInfo.signInfos) {

                    boolean isFound=false;
                    for (MemberInfo memberInfo : selectedMembers) {
                        if (memberInfo.getUserId().equals(signInfo.getUserId())) {
                            isFound=true;
                            break;
                        }
                    }

                    if (!isFound) {
                        MemberInfo memberInfo = new MemberInfo();
                        memberInfo.setId(signInfo.getId());
                        memberInfo.setUserId(signInfo.getUserId());
                        memberInfo.setRemarkName(signInfo.getRemarkName());
                        deleteSignInfo.add(memberInfo);
                        tempSignInfos.remove(signInfo);
                    }
                }

                for (MemberInfo blackName : deleteSignInfo) {
                    JSONObject jsonObject = new JSONObject();

                    // Rows in this loop and the next take ProjectId from the activity's
                    // selectedProjectInfo field, not from the projectId argument.
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject.put("SourceType", moduleInfo.getSourceType());
                    jsonObject.put("SourceId", moduleInfo.getId());
                    jsonObject.put("UserId",blackName.getUserId());
                    jsonObject.put("RecordState", 3);
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", blackName.getRemarkName());
                    jsonObject.put("Id",blackName.getId());
                    signArray.put(jsonObject);
                }

                for (MemberInfo blackName : addSignInfo) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject.put("SourceType", moduleInfo.getSourceType());
                    jsonObject.put("SourceId", moduleInfo.getId());
                    jsonObject.put("UserId", blackName.getUserId());
                    jsonObject.put("RecordState", 1);
                    jsonObject.put("SignContent", "");
                    jsonObject.put("RemarkName", blackName.getRemarkName());
                    signArray.put(jsonObject);
                }
            }
            if (signArray.length() > 0) {
                JSONObject sign = new JSONObject();
                sign = Utils.makeEntitie(sign, "RProjectSign", signArray);
                entitisArray.put(sign);
            }

        } catch (JSONException e) {
            // A JSON failure is only logged; the suite is still returned with whatever entities
            // were added before it.
            e.printStackTrace();

        }

        // The module's lists are replaced after the request is built, so the object matches the
        // intended saved state. fileInfos now refers to selectFileInfos itself. A module already
        // on the server keeps its stored lists until the server answers (onModifySuccess takes
        // the server's copy), so a save repeated after a failed call still diffs against them.
        if (showType != 2 || (!AbAppUtil.isNetworkAvailable(this) && GlobalData.getInstace().isSupportLocalCache)) {
            moduleInfo.signInfos=tempSignInfos;
            moduleInfo.fileInfos=selectFileInfos;
            moduleInfo.authorityInfos=tempPermissionInfos;
        }
        JSONObject suite = new JSONObject();
        return Utils.makeSuite(suite, entitisArray);
    }

    @Override
    public void insertUpdateDbSuccess(int syncType)
    {

    }

    @Override
    public void loadDbsSuccess(List<SynchronousData> synchronousDatas)
    {

    }

    /**
     * Completes showUserInfo for a user who was not cached: the fetched profile opens in the same
     * friend-info screen.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {

        Intent intent = new Intent();
        intent.setClass(EditModuleActivity.this, FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo",userInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo)
    {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    /**
     * The post area is hidden first and shown again as soon as any child is visible, so it
     * disappears only when every child is hidden.
     */
    public void showOrHidePostBg()
    {
        llt_post_bg.setVisibility(View.GONE);
        for (int i = 0; i < llt_post_bg.getChildCount(); i++) {
            if (llt_post_bg.getChildAt(i).getVisibility()==View.VISIBLE)
            {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
    @Override
    public void onGroupInfoChangeListener(String groupId)
    {
        // The groupId received is compared with the selected project's id. The project is
        // reloaded; if it is gone, the screen closes. Otherwise the selected group is re-bound to
        // the reloaded object with the same id, and the matching view (read-only or editing) is
        // refreshed.
        if (selectedProjectInfo!=null&&selectedProjectInfo.getId().equals(groupId)) {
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
                if (showType == 5) {
                    updateData();
                } else {
                    setResponsibleData();
                    updateSelectMemebersView();
                    updateResponsibleView();
                }
            }
        }
    }

    public void setupLocation()
    {
        // Starts a fix with this activity as both context and listener; the result arrives in
        // onLocationChanged.
        LocationUtils.startLocation(this,this);
    }

    public abstract void showLocation(AMapLocation aMapLocation);
    public abstract void selectLocation();
    public double longitude;
    public double latitude;
    @Override
    public void onLocationChanged(AMapLocation aMapLocation)
    {
        if (aMapLocation!=null) {

            // Error code 0 stores the coordinates and city. In new mode (1) the subclass shows the
            // location at once. In edit mode (2) the fix is forwarded to selectLocation only when
            // the user asked for it, and later fixes are forwarded too.
            if (aMapLocation.getErrorCode() == 0) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                cityName = aMapLocation.getCity();
                cityCode = aMapLocation.getCityCode();
                if (showType == 1) {
                    showLocation(aMapLocation);
                } else if (showType == 2) {
                    if (!initLocation) {
                        selectLocation();
                    }
                    initLocation=false;

                }
            } else if (aMapLocation.getErrorCode() == 12) {
                // For error code 12 the code shows the no-location-permission toast and stops the
                // shared client. Below API 23 it opens the settings dialog; from API 23 on it
                // requests the runtime permission again.
                Toast.makeText(abApplication,getString(R.string.no_location_permission),Toast.LENGTH_SHORT).show();
                LocationUtils.aMapLocationClient.stopLocation();
                if (Build.VERSION.SDK_INT < 23) {
                    AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING).setTitle(getString(R.string.request_permission_fail))
                            .setMessage(getString(R.string.no_location_permission_message))
                            .setPositiveButton(getString(R.string.go_setting)).show();
                    Toast.makeText(this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                } else {
                    requestLocationPermission();
                }

            }

        }
    }

    /**
     * Each URL span whose address starts with "http" is replaced, over the same character range,
     * by the app's MyURLSpan, so link taps are handled by the app's own span. Other spans are left
     * as they are.
     */
    public void replaceUrlPan(SpannableString spannableString)
    {
        URLSpan[] urlSpans = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
        for (URLSpan span : urlSpans) {
            if (span.getURL().startsWith("http") || span.getURL().startsWith("https")) {
                MyURLSpan myURLSpan = new MyURLSpan(span.getURL(), this);
                spannableString.setSpan(myURLSpan, spannableString.getSpanStart(span), spannableString.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.removeSpan(span);
            }
        }
    }
    public String cityCode;
    public String cityName;

    public TextView tv_module_signs;

    public RelativeLayout rlt_edit_memo_select_location;
    public RelativeLayout mRltMmemoLocation;
    public TextView tv_selected_location,mLocationText;
    public ImageView image_selected_location;
    public PoiItem poiItem;
    public String moduleAddress = "";

    private ProjectPostInfo deletePostInfo;

    /**
     * Only the first entry's remaining space in KB is read. A value of -1 goes straight to save.
     * Otherwise save runs only when RUtils.isHaveSpaceSize accepts the selected files; if not, the
     * solution web page opens, a toast is shown and the progress dialog is closed.
     */
    @Override
    public void getProjectSpaceSizeOnSuccess(ArrayList<ProjectSpaceSizeInfo> projectSpaceSizeInfos) {

        double fileSize=projectSpaceSizeInfos.get(0).getOverplusSpaceSize_KB();
        if(fileSize==-1){
            save(null);
        }else {
            if (RUtils.isHaveSpaceSize(selectFileInfos,fileSize)){
                save(null);
            }else {
                String link = Constant.ANTEROOM_SOLUTION_URL;
                Intent intent = new Intent(this, WebActivity.class);
                Uri uri = Uri.parse(link);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(this, "没有空间了", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        }
        Log.e(TAG, "getProjectSpaceSizeOnSuccess: "+"获取空间大小成功"+fileSize );
    }

    private LinearLayout llt_post_bg;
    public LinearLayout llt_edit_post;

    /**
     * Sends one batch of at most 20 files from addFiles and removes them from it; the rest wait
     * for a later call. Ids and EXIF times are joined with semicolons. For two files this gives
     * FileIds "a;b;" and FileDateTimes "t1;t2".
     */
    public void batchUploadFiles()
    {
        if (addFiles.size()>0) {
            List<String> filePathList = new ArrayList<>();
            List<ProjectFileInfo> uploadFiles = new ArrayList<>();

            if (addFiles.size()>=20)
            {
                uploadFiles.addAll(addFiles.subList(0, 20));
            }else
            {
                uploadFiles.addAll(addFiles);
            }
            addFiles.removeAll(uploadFiles);

            String FileIds = "";
            String FileDateTimes = "";
            for (ProjectFileInfo projectFileInfo : uploadFiles) {
                filePathList.add(projectFileInfo.getLocalPath());
                FileIds += projectFileInfo.getId() + ";";
                String dateTime = "";
                try {
                    // The capture time is read from the original JPEG, because the compressed copy
                    // from the gallery callback may not carry EXIF data. Non-JPEG files,
                    // unreadable files and a missing tag all use the current time.
                    if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                        ExifInterface exifInterface = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                        dateTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (RUtils.isEmpty(dateTime)) {
                    dateTime = Utils.getCurrentPhotoDateTime();
                }
                FileDateTimes += dateTime + ";";
            }
            FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length()-1);
            projectUploadFilePresenter.uploadFiles(
                    synchronousData.getProjectId(),
                    synchronousData.getSourceType(),
                    synchronousData.getId(),
                    FileIds,
                    FileDateTimes,
                    ItemIndex,
                    filePathList);
        }
    }

    /**
     * The last node is the starting default. The first node whose plan state is not 3 then
     * replaces it. Example: states 3, 3, 1, 2 select the third node, and a list where every state
     * is 3 keeps the last. The node row is hidden when there are no nodes.
     */
    @Override
    public void getPlanProjectOnSuccess(ArrayList<PlanNodeInfo> planNodeInfos)
    {
        this.planNodeInfos =planNodeInfos;
        if (planNodeInfos.size()>0) {
            planNodeInfo =planNodeInfos.get(planNodeInfos.size()-1);
            tv_selected_project_node.setText(planNodeInfo.getName());
        }
        if(planNodeInfos!=null){
            for (PlanNodeInfo p:planNodeInfos){
                if(p.getPlanState()!=3){
                    planNodeInfo=p;
                    tv_selected_project_node.setText(planNodeInfo.getName());
                    break;
                }
            }
        }
        if (planNodeInfos==null||planNodeInfos.size() == 0) {
            rlt_edit_module_project_node.setVisibility(View.GONE);
        } else {
            rlt_edit_module_project_node.setVisibility(View.VISIBLE);
        }
    }

}
