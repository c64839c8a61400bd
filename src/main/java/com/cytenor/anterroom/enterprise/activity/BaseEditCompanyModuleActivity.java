/*
 * Drives an abstract screen that creates or edits a company module entry: it loads the company and
 * any existing entry from the launching intent, shows attachments in a file grid, lets the user
 * pick signers, and uploads new attachments before saving. onCreate runs setContentView and
 * setupIntent, then, only when the company was found, setupPresenter, setupView, setupClick and
 * setupData in that order. New files come from the camera or the GalleryFinal picker after
 * AndPermission checks and are appended to selectFileInfos. On save, files queued in addFileInfos
 * are sent in batches of at most 20 by batchUploadFiles and onProjectUploadFileSuccess, and the
 * last batch triggers an add or an update through companyModulePresenter. Signers round-trip as a
 * JSON array of UserId or DepartmentId objects, parsed by buildSignerInfos and rebuilt by onSave.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.Selection;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectSpaceSizeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.FileSizeUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.presenter.CompanyModulePresenter;
import com.cytenor.anterroom.enterprise.presenter.CompanyUploadFilePresenter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.enterprise.view.CompanyModuleView;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.project.activity.CameraActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.presenter.ProjectSpaceSizePresenter;
import com.cytenor.anterroom.project.view.ProjectSpaceSizeView;
import com.cytenor.anterroom.project.view.ProjectUploadFileView;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;
import com.cytenor.anterroom.rcommon.RUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each presenter is constructed with this activity as its view, so the activity implements all
 * five view interfaces and leaves several unneeded callbacks empty; subclasses must supply the
 * layout and addCompanyModuleSuccess.
 */
public abstract class BaseEditCompanyModuleActivity extends MyBaseActivity implements View.OnClickListener,
        CompanyModuleView, ProjectUploadFileView, GetDepartmentView, CompanyEmployeeView ,ProjectSpaceSizeView {
    public static final String TAG=BaseEditCompanyModuleActivity.class.getSimpleName();
    public  MyRelativeLayout rlt_main;
    /**
     * Signer list in the JSON shape sent with an update; every onSave call rebuilds it from
     * selectedSigners.
     */
    public JSONArray SignSourceInfo;
    private RelativeLayout rlt_edit_notice_select_signers;
    private TextView memo_signers;
    /**
     * Company employees used to turn UserId entries into names and avatars; null until an employee
     * or member callback arrives and creates it.
     */
    public ArrayList<EmployeeInfo> departmentMemberInfos;
    /**
     * This field and newsUpdate below are passed unchanged to the add and update calls; nothing in
     * this class assigns them.
     */
    public JSONArray targetList;
    public JSONObject newsUpdate;
    public static final int REQUEST_CODE_SELECT_SIGNERS = 500;
    public TextView tv_edit_title;
    public BottomExpressionInputLayout bar_bottom;
    public EditText et_content;
    public GridView gv_memo_files;
    public Button btn_save;
    private ScrollView scrollView;
    /**
     * Running start index for upload batches: reset to 0 by onSave, sent with each batch, and
     * advanced by each batch's returned file count.
     */
    public int ItemIndex;
    /**
     * Source type used only when adding a new entry; an update uses the existing entry's own
     * source type instead.
     */
    public int Company_sourceType=Constant.COMPANY_SOURCETYPE_DAYPAPER;
    public static final int REQUEST_CODE_PERMISSION_LOCATION = 10;
    public static final int REQUEST_CODE_PERMISSION_MULTI = 20;
    private ProjectSpaceSizePresenter projectSpaceSizePresenter;

    /**
     * Extra keys for the file list and the tapped index handed to the preview screen.
     */
    public static final String PHOTO_LIST="photo_list";
    public static final String CURREMT_POSITION="current_position";

    public CompanyModulePresenter companyModulePresenter;
    public CompanyUploadFilePresenter companyUploadFilePresenter;
    public GetDepartmentPresenter getDepartmentPresenter;
    private CompanyEmployeePresenter companyEmployeePresenter;

    public BaseCompanyModuleInfo baseCompanyModuleInfo;
    public CompanyInfo companyInfo;

    public ImageServicePathGridAdapter imageServicePathGridAdapter;

    //选取地理位置
    public static final int SELECT_LOCATION = 100;
    //启动相机
    public static final int FOR_START_CAMERA = 2;
    public static final int SELECT_PROJECTGROUP_MUST = 2005;
    public  FunctionConfig functionConfig;
    public final int GET_PERMISSION_REQUEST = 200; //权限申请自定义码
    public final int REQUEST_CODE_GALLERY = 1001;
    public final int REQUEST_CODE_PREVIEW = 1005;
    /**
     * 1 opens the picture picker and 2 the video picker once storage permission is granted; it is
     * set by the album items of the add sheet.
     */
    public int selectType = 1;

    /**
     * One builder shared by both createFunctionConfig methods; each call resets the max select
     * size from the current grid count before building.
     */
    FunctionConfig.Builder functionConfigBuilder= new FunctionConfig.Builder();

    /**
     * Everything shown in the file grid: the edited entry's existing attachments first, then newly
     * picked files; the preview callback can replace it as a whole.
     */
    public ArrayList<ProjectFileInfo> selectFileInfos =new ArrayList<>();
    /**
     * Queue of files still to upload; onSave clears it and batchUploadFiles removes each batch
     * from its head.
     */
    public ArrayList<ProjectFileInfo> addFileInfos =new ArrayList<>();
    public ArrayList<ProjectFileInfo> deleteFileInfos =new ArrayList<>();
    /**
     * Current signer choices, type 1 for a user and type 2 for a department, the same types onSave
     * maps back to JSON keys.
     */
    public ArrayList<CommonSelectInfo> selectedSigners =new ArrayList<>();
    public ArrayList<DepartmentInfo> myDepartmentInfos=new ArrayList<>();
    /**
     * Server results of every upload batch in the current save, kept in batch order to build the
     * attachment list.
     */
    public List<ProjectFileInfo> allUploadFileInfos =new ArrayList<>();

    /**
     * Subclasses set their layout here; it must contain every view id that setupView looks up.
     */
    public abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before setupView looks up views, and setupIntent must run before
        // companyInfo is checked.
        setContentView();
        setupIntent();

        // Without a known company there is nothing to edit, so the screen closes before any
        // presenter or view is touched.
        if (companyInfo == null) {
            finish();
        } else {
            // Order matters: setupView calls two presenters and creates the adapter that setupData
            // needs, and setupClick wires views that setupView found.
            setupPresenter();
            setupView();
            setupClick();
            setupData();
        }
    }

    public void setupPresenter() {
        companyModulePresenter = new CompanyModulePresenter(this);
        companyUploadFilePresenter = new CompanyUploadFilePresenter(this);
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        companyEmployeePresenter=new CompanyEmployeePresenter(this);
        projectSpaceSizePresenter=new ProjectSpaceSizePresenter(this);
    }
    public void setupIntent() {
        String companyId = getIntent().getStringExtra("CompanyId");
        // The company is resolved from the global cache by the id extra; an unknown id leaves
        // companyInfo null and onCreate finishes.
        companyInfo = GlobalData.getInstace().getCompany(companyId);
        // Null when creating a new entry; otherwise the entry being edited, which switches
        // setupView, buildSignerInfos and onProjectUploadFileSuccess into edit behavior.
        baseCompanyModuleInfo = (BaseCompanyModuleInfo) getIntent().getSerializableExtra("company_signininfo");
    }
    public void setupData() {

        // Existing attachments are loaded first so that newly picked files land after them.
        if (baseCompanyModuleInfo != null) {
            selectFileInfos.addAll(baseCompanyModuleInfo.fileInfos);
        }
        // Later changes to selectFileInfos are each followed by another setAdapter call so the
        // grid redraws.
        imageServicePathGridAdapter.setImagePaths(selectFileInfos);
        gv_memo_files.setAdapter(imageServicePathGridAdapter);
    }

    public void setupView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);
        btn_save = (Button) findViewById(R.id.btn_save);

        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        //表情视图
        bar_bottom = (BottomExpressionInputLayout) findViewById(R.id.bar_bottom);
        et_content = (EditText) findViewById(R.id.et_content);

        // The view is cast to MyGridView, so the layout must use that class for this id.
        gv_memo_files = (MyGridView) findViewById(R.id.gv_memo_files);
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this, true);

        rlt_edit_notice_select_signers = (RelativeLayout) findViewById(R.id.rlt_edit_notice_select_signers);
        memo_signers = (TextView) findViewById(R.id.memo_signers);

        // Employees are only needed to name stored UserId signers, so they are fetched only when
        // editing; the filter leaves out employees whose State is 99 or 0.
        if (baseCompanyModuleInfo != null) {
            companyEmployeePresenter.getEmployees(companyInfo.getId(),"  e.State<>99 and e.State<>0 ");
        }
        // Departments are fetched in both modes and cached by getMyDepartmentsSuccess.
        getDepartmentPresenter.getMyDepartments(companyInfo.getId(),"");
    }


    /**
     * Rebuilds selectedSigners from the entry's stored signer string, dropping any id that can't
     * be matched. Every "@@" is removed, the rest is parsed as a JSON array, DepartmentId items
     * are looked up in the global department list and UserId items in departmentMemberInfos, so
     * this must run after employees arrive. For example [{"UserId":"u1"},{"DepartmentId":"d1"}]
     * yields a type 1 entry named from employee u1, then a type 2 entry named from department d1.
     * A parse error keeps whatever was added before it.
     */
    public void buildSignerInfos() {
        selectedSigners.clear();
        //签收人员
        if (baseCompanyModuleInfo!=null&&baseCompanyModuleInfo.getSignSourceInfo().length()>0 ) {

            String participants=baseCompanyModuleInfo.getSignSourceInfo().replace("@@","");
            if (!RUtils.isEmpty(participants)) {
                try {
                    JSONArray items = new JSONArray(participants);
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject itemObject = items.optJSONObject(i);
                        // An item carrying both keys yields two signer entries, department first.
                        if (itemObject.has("DepartmentId")) {
                            CommonSelectInfo commonSelectInfo = new CommonSelectInfo();
                            commonSelectInfo.setId(itemObject.getString("DepartmentId"));
                            commonSelectInfo.setType(2);
                            // Departments are matched against the global list, not against
                            // myDepartmentInfos.
                            for (DepartmentInfo departmentInfo : GlobalData.getInstace().allDepartmentInfos) {
                                if (commonSelectInfo.getId().equals(departmentInfo.getId())) {
                                    commonSelectInfo.setName(departmentInfo.getName());
                                    commonSelectInfo.setTxId(departmentInfo.getTXGroupId());
                                    selectedSigners.add(commonSelectInfo);
                                    break;
                                }
                            }
                        }

                        if (itemObject.has("UserId")) {
                            CommonSelectInfo commonSelectInfo = new CommonSelectInfo();
                            commonSelectInfo.setId(itemObject.getString("UserId"));
                            commonSelectInfo.setType(1);
                            for (EmployeeInfo departmentInfo : departmentMemberInfos) {
                                if (commonSelectInfo.getId().equals(departmentInfo.getUserId())) {
                                    commonSelectInfo.setName(departmentInfo.getName());
                                    commonSelectInfo.setTxId(departmentInfo.getTXUserId());
                                    commonSelectInfo.setHeaderImage(departmentInfo.getFaceImage());
                                    selectedSigners.add(commonSelectInfo);
                                    break;
                                }
                            }
                        }


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * Joins signer names with commas and drops the trailing one, so names A and B show as "A,B",
     * and no signers show an empty label.
     */
    public void buildSignerTextView() {
        String signer = "";
        for (CommonSelectInfo commonSelectInfo : selectedSigners) {
            signer += (commonSelectInfo.getName() + ",");
        }

        if (signer.length()>0){
            signer=signer.substring(0,signer.length()-1);
        }

        memo_signers.setText("");
        memo_signers.setText(signer);

    }
    /**
     * 隐藏输入消息bar
     */
    public void hideInputPostView() {
        bar_bottom.setVisibility(View.GONE);
    }

    /**
     * 显示输入消息bar
     *
     * @param tipText 输入框提示文字
     */
    public void showInputPostView(String tipText) {
        bar_bottom.setVisibility(View.VISIBLE);
        bar_bottom.showInputPostView(tipText);
    }


    /**
     * Line height for a text size: the ceiling of descent minus top (top is negative) plus 2
     * pixels; for example descent 4.2 and top -15.5 give ceil(19.7) + 2 = 22.
     */
    public int getFontHeight(float fontSize) {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }
    /**
     * Returns the 1-based line of the selection start, or -1 when the text has no selection.
     */
    private int getCurrentCursorLine(EditText editText)
    {
        int selectionStart = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();

        if (!(selectionStart == -1))
        {
            return layout.getLineForOffset(selectionStart) + 1;
        }
        return -1;
    }
    /**
     * Wires the save button, the signer row, the input bar and the file grid; the views and the
     * adapter must already exist.
     */
    public void setupClick() {
        btn_save.setOnClickListener(this);
        //消息输入框区域以外区域，隐藏弹出的软键盘
        rlt_main.setListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Only an ACTION_DOWN outside a visible input bar hides it; returning false lets
                // the touch still reach the tapped view.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if (RUtils.outSideView(ev, bar_bottom) && bar_bottom.getVisibility() == View.VISIBLE) {
                        //点击区域不是输入消息区域，关闭输入法键盘

                        hideMsgIputKeyboard();

                        hideInputPostView();
                    }
                }
                return false;
            }

        });
        // Both focus and click open the input bar, because tapping a field that already has focus
        // fires no focus change.
        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_sign_content));
                }
            }
        });
        et_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bar_bottom.initMsgInputContent(v);
                showInputPostView(getString(R.string.edit_sign_content));
            }
        });
        rlt_edit_notice_select_signers.setOnClickListener(this);
        gv_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TYPE_ADD marks the add cell; any other position is an attachment.
                int type = imageServicePathGridAdapter.getType(position);

                if (type == ImageServicePathGridAdapter.TYPE_ADD) {
                    // The camera item needs camera, audio and storage permission; the two album
                    // items record in selectType which picker to open and then ask only for
                    // storage.
                    new ActionSheetDialog(BaseEditCompanyModuleActivity.this).builder()
                            .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startCamera();
                                }
                            })
                            .addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    selectType=1;
                                  requestExternalStoragePermission();

                                }
                            })
                            .addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    selectType=2;
                                    requestExternalStoragePermission();

                                }
                            }).setCanceledOnTouchOutside(true).setCancelable(true).show();
                } else {


                    // The preview callback is registered globally before the preview opens; its
                    // result list then replaces selectFileInfos.
                    GlobalHelper.setCallback(mOnHanlderPreviewResultCallback);
                    ProjectFileInfo projectFileInfo=imageServicePathGridAdapter.getItem(position);
                    String ext=projectFileInfo.getFileExt();
                    // Pictures and videos open the preview with the whole file list and the tapped
                    // position.
                    if(RUtils.isImage(ext)||RUtils.isVideo(ext)){
                        Intent intent = new Intent(BaseEditCompanyModuleActivity.this, PhotoServicePreviewActivity.class);
                        intent.putExtra(PHOTO_LIST, selectFileInfos);
                        intent.putExtra(CURREMT_POSITION, position);
                        startActivity(intent);
                    }else{

                        // Other files without a local copy are downloaded from their full file
                        // path; local ones open in PreviewFileActivity with their extension and
                        // path.
                        if(RUtils.isEmpty(projectFileInfo.getLocalPath())){
                            RUtils.downloadFile(BaseEditCompanyModuleActivity.this, projectFileInfo.getFullFilePath());
                        }else{
                            Intent devIntent = new Intent(BaseEditCompanyModuleActivity.this, PreviewFileActivity.class);
                            devIntent.putExtra("ext", RUtils.getFileExt(projectFileInfo.getLocalPath()));
                            devIntent.putExtra("path", projectFileInfo.getLocalPath());
                            startActivity(devIntent);
                        }
                    }

                }

            }
        });

    }

    /**
     * Capture starts only from the permission callback, once all three permissions are held.
     */
    public void startCamera() {
        //照相机权限
        requestMultiPermission();

    }
    /**
     * Request code 50 is matched by the literal case 50 in permissionListener, which then opens
     * the picker chosen by selectType.
     */
    public void requestExternalStoragePermission(){
        AndPermission.with(this)
                .requestCode(50)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                // rationale接口会在权限被拒绝一次后再次申请时，弹出弹框告知用户为什么申请权限。
                .rationale(new RationaleListener() {

                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里使用默认对话框，你可以自定义Dialog。
                        AndPermission.rationaleDialog(BaseEditCompanyModuleActivity.this, rationale).show();

                    }
                })
                .start();
    }

    /**
     * Request code 20 (REQUEST_CODE_PERMISSION_MULTI) is matched by its case in permissionListener.
     * Camera capture needs all three permissions together.
     */
    public void requestMultiPermission() {
        // 申请多个权限。
        AndPermission.with(this)
                .requestCode(REQUEST_CODE_PERMISSION_MULTI)
                .permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框，可以不用。
                .rationale(new RationaleListener() {

                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 此对话框可以自定义，调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(BaseEditCompanyModuleActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * Handles AndPermission results for the camera request (20), the storage request (50) and a
     * location code (10). On success the granted list is rechecked with hasPermission before
     * acting; a denial opens a settings dialog with request code 30, whose return onActivityResult
     * only logs.
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

            switch (requestCode) {

                case REQUEST_CODE_PERMISSION_MULTI: {
                    // Even in onSucceed the permissions are rechecked, and if they are not all
                    // held the settings dialog and a toast show instead of the camera.
                    if (AndPermission.hasPermission(BaseEditCompanyModuleActivity.this, grantPermissions)) {

                        // Before the camera opens, the global gallery callback is set and the
                        // remaining capacity is stored as MAX_SIE minus the grid count plus 1;
                        // with MAX_SIE 9 and 4 grid cells, up to 6 files may be taken.
                        GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
                        //设备权限 打开相应页面
                        GlobalData.getInstace().setLimitSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1);
                        Intent camera = new Intent(BaseEditCompanyModuleActivity.this, CameraActivity.class);
                        startActivityForResult(camera, 100);

                    } else {

                        AndPermission.defaultSettingDialog(BaseEditCompanyModuleActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(BaseEditCompanyModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 50: {

                    if (AndPermission.hasPermission(BaseEditCompanyModuleActivity.this, grantPermissions)) {
                        // selectType 1 builds a picture config and 2 a video config; any other
                        // value opens no picker.
                        if(selectType==1) {
                            createFunctionConfig();

                            //设备权限 打开相应页面
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }else if(selectType==2){
                            createFunctionConfigVideo();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }



                    } else {
                        AndPermission.defaultSettingDialog(BaseEditCompanyModuleActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(BaseEditCompanyModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }

        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // Each case shows the settings dialog and toast only if hasPermission still reports
            // the denied permissions missing.
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_MULTI: {//权限结果处理。
                    if (!AndPermission.hasPermission(BaseEditCompanyModuleActivity.this, deniedPermissions)) {

                        AndPermission.defaultSettingDialog(BaseEditCompanyModuleActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(BaseEditCompanyModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 50: {//权限结果处理。
                    if (!AndPermission.hasPermission(BaseEditCompanyModuleActivity.this, deniedPermissions)) {

                        AndPermission.defaultSettingDialog(BaseEditCompanyModuleActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(BaseEditCompanyModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_LOCATION: {//权限结果处理。
                    if (!AndPermission.hasPermission(BaseEditCompanyModuleActivity.this, deniedPermissions)) {

                        AndPermission.defaultSettingDialog(BaseEditCompanyModuleActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_location_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(BaseEditCompanyModuleActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }

                    break;

                }
            }
        }
    };

    /**
     * Caps the multi-select at the remaining capacity, MAX_SIE minus the grid count plus 1, with
     * the picker's own camera off and its preview on.
     */
    public void createFunctionConfig() {
         functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
    }
    public void createFunctionConfigVideo() {
        functionConfigBuilder.setMutiSelectMaxSize(ImageServicePathGridAdapter.MAX_SIE - imageServicePathGridAdapter.getCount() + 1)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        // Video mode and the duration limit are set on the built config, not on the shared
        // builder.
        functionConfig.setMediaType(2);
        functionConfig.setDurationLimit(true);
    }

    /**
     * Turns picked or captured items into local ProjectFileInfo entries appended to the grid; each
     * gets a random id, source type 1, an extension with a leading dot such as ".jpg", and the
     * same path as both local and original path.
     */
    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {//选择 或者 拍照的结果列表

                List<ProjectFileInfo> photos=new ArrayList<>();
                for (PhotoInfo photoInfo : resultList) {
                    String path = photoInfo.getPhotoPath();
                    ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                    projectFileInfo.setLocalPath(path);
                    projectFileInfo.setLocalOriginalPath(path);
                    projectFileInfo.setFileExt("."+RUtils.getFileExt(path));
                    projectFileInfo.setId(UUID.randomUUID().toString());
                    projectFileInfo.setSourceType(1);

                    // Compression needs the photo folder to be ready (result 1) and applies only
                    // to images whose size in FileSizeUtil unit 2 is over 100.
                    int createResult = CreateFileToSDCard("anterroom/photo/");
                    //图片超过一定大小则压缩
                    if (RUtils.isImage(projectFileInfo.getFileExt()) && createResult == 1
                            && FileSizeUtil.getFileOrFilesSize(path, 2) > 100) {
                        //图片等比例压缩，提升上传速度，节省流量
                        String smallFileName = null;

                        smallFileName = RUtils.getFileName(path) + "_small.jpg";
                        RUtils.saveImageToJPG(new File(photoInfo.getPhotoPath()), new File(MyBaseActivity.PHOTO_ROOT + smallFileName), false);
                        // Only the local path moves to the compressed copy; the original path
                        // keeps the source file, which batchUploadFiles reads for the EXIF time.
                        path = MyBaseActivity.PHOTO_ROOT + smallFileName;
                        //使用压缩后的图片
                        projectFileInfo.setLocalPath(path);
                    }

                    photos.add(projectFileInfo);
                }
            // New files go after the existing ones; resetting the adapter makes the grid redraw.
            selectFileInfos.addAll(photos);
                gv_memo_files.setAdapter(imageServicePathGridAdapter);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(BaseEditCompanyModuleActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Receives the preview's final list and replaces selectFileInfos with it; a null list leaves
     * the grid unchanged.
     */
    public GlobalData.OnHanlderResultCallback mOnHanlderPreviewResultCallback=new GlobalData.OnHanlderResultCallback() {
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
            Toast.makeText(BaseEditCompanyModuleActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 103 from any screen is treated as a permission failure; request code 30 is
        // the settings dialog returning.
        if (resultCode == 103) {
            AndPermission.defaultSettingDialog(this, 30)
                    .setTitle("权限申请失败")
                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("去设置")
                    .show();

            Toast.makeText(this, "没有权限,请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        } else if (requestCode == 30) {
            Log.d(TAG, "onActivityResult: 从设置回来了");
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The selector returns the complete new signer list, which replaces the old one
                // rather than merging with it.
                case REQUEST_CODE_SELECT_SIGNERS: {
                    selectedSigners = (ArrayList<CommonSelectInfo>) data.getSerializableExtra("selectData");
                    buildSignerTextView();
                    break;
                }
            }
        }

    }


    /**
     * Resets per-save upload state, so the first batch starts at index 0, and rebuilds
     * SignSourceInfo as {"UserId":id} for type 1 and {"DepartmentId":id} for any other type, the
     * shape buildSignerInfos parses. In this class it queues no files and calls no presenter. A
     * JSON error leaves a partial array.
     */
    public void onSave() {

        addFileInfos.clear();
        allUploadFileInfos.clear();
        ItemIndex = 0;
        SignSourceInfo = new JSONArray();
        if (selectedSigners.size() > 0) {

            try {
                for (CommonSelectInfo commonSelectInfo : selectedSigners) {
                    JSONObject obj = new JSONObject();
                    if (commonSelectInfo.getType() == 1) {
                        obj.put("UserId", commonSelectInfo.getId());
                    } else {
                        obj.put("DepartmentId", commonSelectInfo.getId());
                    }
                    SignSourceInfo.put(obj);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // With any attachment in the grid, saving waits for the space check in
                // getProjectSpaceSizeOnSuccess; with none it saves at once.
                if (selectFileInfos!=null&&selectFileInfos.size()>0) {
                    projectSpaceSizePresenter.getSpaceSizeByProjectId(companyInfo.getId());
                }else{
                    onSave();
                }
                break;
            case R.id.rlt_edit_notice_select_signers:
                selectSigners();
                break;
        }
    }

    /**
     * Opens the selector with the current choices passed as selectData; the result comes back in
     * onActivityResult under REQUEST_CODE_SELECT_SIGNERS.
     */
    public void selectSigners() {
        Intent i = new Intent(this, CommonSelectActivity.class);
        i.putExtra("CompanyId", companyInfo.getId());
        i.putExtra("selectData", selectedSigners);
        i.putExtra("type", 1);
        startActivityForResult(i, REQUEST_CODE_SELECT_SIGNERS);

    }


    /**
     * Subclasses decide what happens after a new entry is added.
     */
    @Override
    public abstract void addCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo);

    @Override
    public void getSignleCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {

    }

    @Override
    public void getCompanyModulesSuccess(List<BaseCompanyModuleInfo> companyModuleInfo) {

    }

    @Override
    public void deleteCompanyModulesSuccess() {

    }

    /**
     * Runs after each batch: adds the returned count to ItemIndex, keeps the files, and either
     * sends the next batch or, once the queue is empty, builds the attachment list and adds or
     * updates the entry. With 25 queued files, the batch of 20 goes with ItemIndex 0, success
     * makes it 20, the batch of 5 goes with 20, then ItemIndex is 25, fileIndex starts at 25 - 25
     * = 0, and the attachments get 0 to 24.
     */
    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {


        this.ItemIndex += fileInfos.size();
        allUploadFileInfos.addAll(fileInfos);
        if (addFileInfos.size() > 0) {
            batchUploadFiles();
        } else {
            JSONArray mAttachFileList = new JSONArray();
            int fileIndex = ItemIndex - allUploadFileInfos.size();
            try {
                for (ProjectFileInfo fileInfo : allUploadFileInfos) {
                    JSONObject obj = new JSONObject();
                    obj.put("Id", fileInfo.getId());
                    obj.put("FileType", fileInfo.getFileType());
                    obj.put("FileName", fileInfo.getFileName());
                    obj.put("FileExt", fileInfo.getFileExt());
                    obj.put("FilePath", fileInfo.getFilePath());
                    obj.put("FileSize", fileInfo.getFileSize());
                    // Each attachment is numbered from the first batch's start index by its
                    // position in the uploaded list, matching the batch start indexes sent with
                    // the uploads.
                    obj.put("ItemIndex", fileIndex++);
                    obj.put("FileInfo", fileInfo.getFileInfo());
                    mAttachFileList.put(obj);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new entry is added under Company_sourceType; an existing one is updated under its
            // own source type and id, also sending deleteAttachFileIdList and SignSourceInfo.
            if (baseCompanyModuleInfo == null) {
                companyModulePresenter.addNewsUpdate(Company_sourceType, newsUpdate, targetList, mAttachFileList);

            } else {
                companyModulePresenter.updateNewsUpdate(baseCompanyModuleInfo.getSourceType(),baseCompanyModuleInfo.getId(), newsUpdate, targetList, mAttachFileList, deleteAttachFileIdList, SignSourceInfo);
            }
        }


    }

    /**
     * Returns the updated entry under the same extra key that setupIntent reads, and sets the
     * global signNeedFresh flag before closing.
     */
    @Override
    public void modifyCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {
        showToast("修改成功");
        Intent intent = new Intent();
        intent.putExtra("company_signininfo", companyModuleInfo);
        GlobalData.getInstace().signNeedFresh = true;
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Attachment ids sent with an update as removed; nothing in this class adds to it.
     */
    public JSONArray deleteAttachFileIdList = new JSONArray();


    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {
        // Replaces the cached departments with the latest result.
        myDepartmentInfos.clear();
        myDepartmentInfos.addAll(departmentInfos);
    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {
        // The list is created on first use and its contents are replaced, not merged; signers are
        // rebuilt only after that, because UserId entries can only be named once it is filled.
        if (this.departmentMemberInfos==null){
            this.departmentMemberInfos=new ArrayList<>();
        }
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(departmentMemberInfos);

        buildSignerInfos();
        buildSignerTextView();

    }

    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }

    /**
     * Same steps as getDepartmentMembersAndMembersSuccess, fed by the filtered employee fetch that
     * setupView makes when editing.
     */
    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        if (this.departmentMemberInfos==null){
            this.departmentMemberInfos=new ArrayList<>();
        }
        this.departmentMemberInfos.clear();
        this.departmentMemberInfos.addAll(employeeInfos);

        buildSignerInfos();
        buildSignerTextView();
    }

    @Override
    public void getProjectSpaceSizeOnSuccess(ArrayList<ProjectSpaceSizeInfo> projectSpaceSizeInfos) {
        // Only the first entry is read; a value of -1 skips the size check and saves straight
        // away.
        double sizeKB=projectSpaceSizeInfos.get(0).getOverplusSpaceSize_KB();
        if (sizeKB==-1){
            onSave();
        }else{
           // When the selected files don't fit the remaining KB, the save stops: the page at
           // ANTEROOM_SOLUTION_URL opens, a toast shows and the progress dialog is hidden.
           boolean isHave= RUtils.isHaveSpaceSize(selectFileInfos,sizeKB);
            if (!isHave){
                String url = Constant.ANTEROOM_SOLUTION_URL;
                Intent intent = new Intent(this, WebActivity.class);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(this,"没有空间了",Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }else{
                onSave();
            }
        }
    }

    /**
     * Sends the next batch of at most 20 queued files with ItemIndex as its start index;
     * onProjectUploadFileSuccess calls it again until the queue is empty, so 45 queued files go as
     * 20, 20 and 5.
     */
    public void batchUploadFiles() {
        if (addFileInfos.size() > 0) {

            List<String> filePaths = new ArrayList<>();

            List<ProjectFileInfo> batchFiles = new ArrayList<>();

            // 每批最多上传20个文件
            if (addFileInfos.size() >= 20) {
                batchFiles.addAll(addFileInfos.subList(0, 20));
            } else {
                batchFiles.addAll(addFileInfos);
            }

            // The batch leaves the queue before upload, so the queue size tells
            // onProjectUploadFileSuccess whether another batch is due.
            addFileInfos.removeAll(batchFiles);


            String fileIds = "";
            String FileDateTimes = "";
            for (ProjectFileInfo projectFileInfo : batchFiles) {

                filePaths.add(projectFileInfo.getLocalPath());
                fileIds += projectFileInfo.getId() + ";";

                ExifInterface exifInterface;
                String FileDateTime = "";
                try {
                    // For JPGs the time comes from the EXIF DateTime of the original file; a read
                    // error or a missing tag falls back to the current time.
                    if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                        exifInterface = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                        FileDateTime = exifInterface.getAttribute("DateTime");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (RUtils.isEmpty(FileDateTime)) {
                    FileDateTime = Utils.getCurrentPhotoDateTime();
                }

                // Times are joined with semicolons in batch order, matching the order of
                // filePaths.
                FileDateTimes += FileDateTime + ";";

            }
            // A batch holds at least one file, so there is always a trailing semicolon to drop.
            FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
            companyUploadFilePresenter.uploadFiles(companyInfo.getId(), Company_sourceType, "", "", FileDateTimes, ItemIndex, filePaths);

        }
    }
}
