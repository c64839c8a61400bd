/*
 * Lists the children of one company storage folder or department and lets the user sort, search,
 * open, share, rename, delete, download and upload into it. Presenter callbacks refill
 * allFolderInfos and the adapter's folderInfos, while search and sort only rearrange folderInfos.
 * Opening a subfolder starts another instance of this activity that carries the isUploadFile or
 * isSelectFile picker flags, and picker results unwind level by level through onActivityResult.
 * Gallery picks pass a space check into allPhotoInfoList, which uploadPhotoList drains two at a
 * time as each upload succeeds.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.data.company.CompanyDepartmentFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectSpaceSizeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.service.RTUploadManagerService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.FileSafeCode;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.enterprise.adapter.CompanyFolderAdapter;
import com.cytenor.anterroom.enterprise.listener.CompanyFolderAdapterListener;
import com.cytenor.anterroom.enterprise.presenter.CompanyDepartmentStoragePresenter;
import com.cytenor.anterroom.enterprise.view.CompanyDepartmentStorageView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.mine.adapter.MineTextPopAdapter;
import com.cytenor.anterroom.mine.presenter.ProjectFileSharePresenter;
import com.cytenor.anterroom.mine.presenter.StoragePresenter;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;
import com.cytenor.anterroom.mine.view.StorageView;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MineTextPopWindow;
import com.cytenor.anterroom.project.activity.CameraActivity;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.presenter.ProjectSpaceSizePresenter;
import com.cytenor.anterroom.project.view.ProjectSpaceSizeView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tubb.smrv.SwipeMenuRecyclerView;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for the four presenters created in onCreate and as the adapter's listener.
 * Presenter results arrive through the StorageView, CompanyDepartmentStorageView,
 * ProjectFileShareView and ProjectSpaceSizeView methods. Row taps arrive through the
 * CompanyFolderAdapterListener methods, and pull-to-refresh arrives through onHeaderRefresh.
 */
public class CompanyFilesActivity extends MyBaseActivity implements View.OnClickListener, StorageView, CompanyDepartmentStorageView, CompanyFolderAdapterListener, MyPullToRefreshView.OnHeaderRefreshListener, ProjectFileShareView,ProjectSpaceSizeView {
    /**
     * Request codes for startActivityForResult and selector values. onActivityResult handles
     * CREATE_NEW_FOLDER, MODIFY_FOLDER, MODIFY_FILE, PHOTO_REFRESH, SELECT_UPLOAD_FILE,
     * CHANGE_ROOT and the literal 11, which nested select-mode pickers use. The share list screens
     * are started with SHARE_FILE and SHARE_FOLDER.
     */
    public static final int OPEN_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int FOR_START_CAMERA = 2;
    public static final int PHOTO_REFRESH = 3;
    /**
     * Values for selectImageType. The gallery callback and getProjectSpaceSizeOnSuccess send
     * CAMERA_IMAGE to uploadCameraPhoto, which works from uri, and PHOTO_IMAGE to the queued
     * upload of selectPhotoList. Each of the three media items in newCreate sets PHOTO_IMAGE.
     */
    private static final int CAMERA_IMAGE = 10;
    private static final int SHARE_FOLDER = 40;
    public static final int CREATE_NEW_FOLDER = 4;
    private static final int CHANGE_ROOT = 200;
    /**
     * Request code handed to GalleryFinal.openGalleryMuti. The picked photos come back through
     * mOnHanlderResultCallback, not through onActivityResult.
     */
    private final int REQUEST_CODE_GALLERY = 1001;
    public static final int MODIFY_FOLDER = 5;
    /**
     * Each instance of this screen keeps its own queue of photos waiting to upload.
     * uploadPhotoList drains it.
     */
    private List<PhotoInfo> allPhotoInfoList = new ArrayList<>();
    private static final int SHARE_FILE = 30;
    public static final int MODIFY_FILE = 6;
    public static final int SELECT_UPLOAD_FILE = 7;
    private static final int PHOTO_IMAGE = 20;
    /**
     * One builder is shared by createFunctionConfig and createFunctionConfigVideo. Each call sets
     * the same three options again and builds a new FunctionConfig into functionConfig, and only
     * the video variant changes the media type, on the built object.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    private FunctionConfig functionConfig;
    //上传某个文件
    boolean isUploadFile = false;
    /**
     * Path of a file to upload in upload-picker mode. setupData reads it from the intent and turns
     * an absent value into an empty string, so onSave can test it with RUtils.isEmpty and nested
     * pickers pass it on unchanged.
     */
    String uploadFilePath = "";
    /**
     * Set when the intent carries no rootfolder extra. In that case the first entry of a loaded
     * list becomes rootFolder, instead of only lending its share mode to an existing root.
     */
    boolean isProjectRoot = false;
    private MineTextPopWindow sort_PopWindow;
    private AdapterView.OnItemClickListener sort_itemClickListener;
    private ArrayList<MinePopMenu> sort_minePopMenus;
    /**
     * Either a FolderInfo or a CompanyDepartmentFileInfo, so most methods branch on instanceof.
     * Its share mode decides which create, share, modify and delete actions are offered, and its
     * storage id and id address the upload and create requests. A CHANGE_ROOT result replaces it,
     * and for a project root so does the first entry of a loaded list.
     */
    private BaseInfo rootFolder;
    private String companyId;
    private Button btn_finish;
    private SwipeMenuRecyclerView folderList;
    private CompanyFolderAdapter flodersAdapter;
    /**
     * The list object handed to the adapter in setupView. Loading, searching, sorting and deleting
     * all change this same object in place with clear, add, remove or Collections.sort and then
     * notify the adapter, instead of assigning a new list.
     */
    private ArrayList<BaseInfo> folderInfos;
    private StorageInfo storageInfo;
    private StoragePresenter storagePresenter;
    private CompanyDepartmentStoragePresenter companyDepartmentStoragePresenter;
    /**
     * Holds the entry picked by the last modify or delete action. The MODIFY_FOLDER and
     * MODIFY_FILE results, onModifyFolderSuccess and onDeleteFileSuccess all read it, so a second
     * action started before the first answers replaces the target.
     */
    private FolderInfo deleteFolder;
    private MyPullToRefreshView pullToRefreshView;
    /**
     * Local directory for downloaded copies. setupView replaces this default with the root's local
     * root path plus its id and a slash. Children are given this value as their local root before
     * they open, so each nesting level adds one id directory. Example: local root /x/file/ and id
     * 7 give /x/file/7/, and a child with id 9 opened from there gets /x/file/7/9/.
     */
    private String PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/file/";
    private boolean firstLoading = true;
    /**
     * Source image for uploadCameraPhoto, which does nothing while it is null and may replace it
     * with the uri of a rotated copy.
     */
    public Uri uri;
    private int selectImageType;
    private String srcFilePath = "";
    private IWXAPI wxapi;
    private CompanyInfo companyInfo;
    /**
     * Created during construction, so it is bound to the looper of the thread that builds the
     * activity. Download listener callbacks post through it to touch dialogs, the adapter and
     * other activities.
     */
    private Handler handler = new Handler();
    /**
     * Set just before a download that the user started by tapping a file. The progress callback
     * shows the wait dialog only while it is set, and the success callback clears it and opens the
     * viewer once. Downloads started from onSave do not set it.
     */
    private boolean display_photo_click = false;
    /**
     * Chooses how a share tip is sent: 1 requests the in-app share target list through
     * projectFileSharePresenter, and 2 sends a text through sendWXFileTip. Every menu handler sets
     * it immediately before calling sendFolderFriendTip or sendFriendTip.
     */
    private int tip_way = 1;
    /**
     * The last successful gallery result. It is held here while the space size request runs.
     * getProjectSpaceSizeOnSuccess then checks it against the remaining space and appends it to
     * allPhotoInfoList.
     */
    private List<PhotoInfo> selectPhotoList = new ArrayList<>();
    private RelativeLayout project_file_top;
    private TextView tv_project_file_title;
    private FrameLayout fl_search;
    private LinearLayout tv_search;
    private FrameLayout fl_show_search;
    private TextView btn_cancel;
    private EditText et_search;
    /**
     * Unfiltered copy of the last loaded children, taken after the upload-mode filter. Search
     * filters from it into folderInfos, and resetFiles copies it back. The load callbacks replace
     * it only when at least one child remains after the first entry is removed.
     */
    private ArrayList<BaseInfo> allFolderInfos;
    private ProjectFileSharePresenter projectFileSharePresenter;
    /**
     * 1 marks a folder share and 2 a file share. It is set before the share target request and
     * forwarded as the fileType extra when the share list screen opens.
     */
    private int file_type;
    /**
     * 1 opens the gallery for photos and 2 for videos. The permission callback for request code 50
     * reads it after a newCreate menu item sets it.
     */
    private int selectType = 1;

    /**
     * Receives both gallery and camera results, because startCamera registers it with
     * GlobalHelper. A null list is ignored, and a non-null list replaces selectPhotoList.
     * PHOTO_IMAGE results are not uploaded yet: the code first asks for the remaining space, and
     * the upload continues in getProjectSpaceSizeOnSuccess.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                selectPhotoList.clear();
                selectPhotoList.addAll(resultList);
                if (selectImageType == CAMERA_IMAGE) {
                    uploadCameraPhoto();
                } else if (selectImageType == PHOTO_IMAGE) {
                	// The space request is keyed by companyId, which is passed where a project id
                	// is expected.
                	projectSpaceSizePresenter.getSpaceSizeByProjectId(companyId);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(CompanyFilesActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    private LinearLayout llt_module_head_llt;
    private ImageView img_add;
    private ProjectSpaceSizePresenter projectSpaceSizePresenter;

    /**
     * Order matters. The presenters must exist before setupView starts a load through them.
     * setupData reads the picker flags and builds the sort menus that setupView reads. setupClick
     * wires listeners onto views that setupView finds. A missing storage permission only shows a
     * toast and a system request with code 1, and setup continues either way.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_file);
        storagePresenter = new StoragePresenter(this);
        companyDepartmentStoragePresenter = new CompanyDepartmentStoragePresenter(this);
        projectFileSharePresenter = new ProjectFileSharePresenter(this);
        projectSpaceSizePresenter = new ProjectSpaceSizePresenter(this);

        if (!RUtils.hasExternalStoragePermission(this)) {
            showToast(getString(R.string.open_permission_storage));
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        initWX();
        setupData();
        setupView();
        setupClick();
    }

    /**
     * Photo picker options: up to 100 items, no camera entry inside the picker, and preview on.
     */
    private void createFunctionConfig() {
        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
    }

    /**
     * Keeps the handle from RUtils.initWX, which sendWXFileTip later passes to RUtils.shareWX.
     */
    public void initWX() {
        wxapi = RUtils.initWX(this);
    }

    /**
     * Finds the views, reads the CompanyId and rootfolder extras, decides which toolbar actions
     * are visible, starts the first load for the root and binds the adapter. It relies on
     * setupData having already set isUploadFile, isSelectFile and sort_minePopMenus.
     */
    private void setupView() {
        pullToRefreshView = (MyPullToRefreshView) findViewById(R.id.pull_to_refreshview);
        pullToRefreshView.setLoadMoreEnable(false);
        img_add = (ImageView) findViewById(R.id.img_add);
        btn_finish = (Button) findViewById(R.id.btn_save);
        if (isUploadFile || isSelectFile) {
            img_add.setVisibility(View.GONE);
            btn_finish.setVisibility(View.VISIBLE);
        }
        folderList = (SwipeMenuRecyclerView) findViewById(R.id.folders);
        llt_module_head_llt = (LinearLayout) findViewById(R.id.llt_module_head_llt);
        llt_module_head_llt.setOnClickListener(this);

        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        folderList.setItemAnimator(new DefaultItemAnimator());
        tv_project_file_title = (TextView) findViewById(R.id.tv_project_file_title);
        project_file_top = (RelativeLayout) findViewById(R.id.project_file_top);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        tv_search = (LinearLayout) findViewById(R.id.search_llt);
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search);
        tv_search.setOnClickListener(this);
        btn_cancel = (TextView) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);


        Intent intent = getIntent();
        companyId = intent.getStringExtra("CompanyId");
        // companyInfo supplies the company name that sendWXFileTip puts into the shared text.
        companyInfo = GlobalData.getInstace().getCompany(companyId);
        rootFolder = (BaseInfo) intent.getSerializableExtra("rootfolder");
        // The create row shows only outside both picker modes, and only when the root, of either
        // type, has share mode -1 or 2. A null root matches neither instanceof test, so the row is
        // hidden. The load callbacks apply this rule again, because a load can change the root's
        // share mode.
        if (!isUploadFile && !isSelectFile && (rootFolder instanceof CompanyDepartmentFileInfo && (((CompanyDepartmentFileInfo) rootFolder).getShareMode() == -1 || ((CompanyDepartmentFileInfo) rootFolder).getShareMode() == 2) || (rootFolder instanceof FolderInfo && (((FolderInfo) rootFolder).getShareMode() == -1 || (((FolderInfo) rootFolder).getShareMode() == 2))))) {
            llt_module_head_llt.setVisibility(View.VISIBLE);
        } else {
            llt_module_head_llt.setVisibility(View.GONE);
        }
        // By operator precedence this reads as: outside picker modes, either a department root
        // with share mode -1 or any FolderInfo root. Example: a FolderInfo root with share mode 2
        // shows the add icon, but a department root with share mode 2 does not.
        if (!isUploadFile && !isSelectFile && (rootFolder instanceof CompanyDepartmentFileInfo && (((CompanyDepartmentFileInfo) rootFolder).getShareMode() == -1) || (rootFolder instanceof FolderInfo))) {
            img_add.setVisibility(View.VISIBLE);
        } else {
            img_add.setVisibility(View.GONE);
        }
        if (rootFolder != null) {
            if (rootFolder instanceof FolderInfo) {
                PHOTO_ROOT = ((FolderInfo) rootFolder).getLocalRootPath() + ((FolderInfo) rootFolder).getId() + "/";
                // A FolderInfo of folder type 99 loads through storagePresenter with the storage
                // id and its own id. Type 22 loads through companyDepartmentStoragePresenter using
                // its source id rather than its id. A FolderInfo of any other type starts no load
                // here.
                if (((FolderInfo) rootFolder).getFolderType() == 99) {
                    storagePresenter.getChildFolderAndFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), ((FolderInfo) rootFolder).getStorageId(), ((FolderInfo) rootFolder).getId(), 1, 0, 0, 0);
                } else if (((FolderInfo) rootFolder).getFolderType() == 22) {
                    companyDepartmentStoragePresenter.getDepartmentChildList(companyId, ((FolderInfo) rootFolder).getSourceId());
                }
            } else if (rootFolder instanceof CompanyDepartmentFileInfo) {
                PHOTO_ROOT = ((CompanyDepartmentFileInfo) rootFolder).getLocalRootPath() + ((CompanyDepartmentFileInfo) rootFolder).getId() + "/";
                companyDepartmentStoragePresenter.getDepartmentChildList(companyId, ((CompanyDepartmentFileInfo) rootFolder).getId());
            }
            // Marks name sort as active, to match a fresh load. This needs the menus that
            // setupData builds.
            sort_minePopMenus.get(0).setSelected(true);
        } else {
            // With no root, no load starts here. rootFolder is filled in later from the first
            // entry of a load.
            isProjectRoot = true;
        }
        if (rootFolder != null) {
            if (rootFolder instanceof FolderInfo) {
                RUtils.setTextView(tv_project_file_title, ((FolderInfo) rootFolder).getFolderName());
            } else if (rootFolder instanceof CompanyDepartmentFileInfo) {
                RUtils.setTextView(tv_project_file_title, ((CompanyDepartmentFileInfo) rootFolder).getName());
            }
            // In picker modes a prompt replaces the title, so the folder name set just above shows
            // only while browsing.
            if (isUploadFile) {
                tv_project_file_title.setText(R.string.please_select_folder);
            }
            if (isSelectFile) {
                tv_project_file_title.setText("选择文件");
            }
        }


        // The adapter gets the picker flags, the root, and the same list objects folderInfos and
        // selectedFolderInfos that this activity later changes. It reports row taps back to this
        // activity as its listener.
        flodersAdapter = new CompanyFolderAdapter(this);
        if (folderInfos == null) {
            folderInfos = new ArrayList<>();
        }
        flodersAdapter.isUploadFile = isUploadFile;
        flodersAdapter.isSelectFile = isSelectFile;
        flodersAdapter.setRootFolder(rootFolder);
        flodersAdapter.setFolderInfos(folderInfos);
        flodersAdapter.setSelectedFolderInfos(selectedFolderInfos);
        flodersAdapter.setFoldersAdapterListener(this);

        folderList.setAdapter(flodersAdapter);
    }

    private void setupClick() {
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Sort menu handler. Choosing the entry that is already selected only closes the popup.
        // Otherwise the selection moves and folderInfos, the shown and possibly filtered list, is
        // sorted in place. allFolderInfos keeps load order, so closing search shows the unsorted
        // list again.
        sort_itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sort_PopWindow.dismiss();
                if (!sort_minePopMenus.get(position).isSelected()) {
                    for (MinePopMenu menu : sort_minePopMenus) {
                        menu.setSelected(false);
                    }
                    sort_minePopMenus.get(position).setSelected(true);
                    switch (position) {
                        case 0:
                            Collections.sort(folderInfos, new Comparator<BaseInfo>() {
                                @Override
                                public int compare(BaseInfo arg0, BaseInfo arg1) {
                                    int arg0ItemType = 0;
                                    int arg1ItemType = 0;
                                    if (arg0 instanceof FolderInfo) {
                                        arg0ItemType = ((FolderInfo) arg0).getItemType();
                                    } else if (arg0 instanceof CompanyDepartmentFileInfo) {
                                        arg0ItemType = ((CompanyDepartmentFileInfo) arg0).getItemType();
                                    }
                                    if (arg1 instanceof FolderInfo) {
                                        arg1ItemType = ((FolderInfo) arg1).getItemType();
                                    } else if (arg1 instanceof CompanyDepartmentFileInfo) {
                                        arg1ItemType = ((CompanyDepartmentFileInfo) arg1).getItemType();
                                    }
                                    // Entries of different item types are grouped. If either type
                                    // is 3 the larger type comes first, otherwise the smaller, so
                                    // the order is type 3, then 1, then 2. Within a group, type 3
                                    // compares getName, type 1 getFolderName and type 2
                                    // getFileName, all ascending, and other types compare equal.
                                    // The casts assume type 3 occurs only on
                                    // CompanyDepartmentFileInfo, and 1 or 2 only on FolderInfo.
                                    // Example: compare(3,1) gives -2 and compare(2,1) gives 1.
                                    return arg0ItemType == arg1ItemType ? (arg0ItemType == 3 ? ((CompanyDepartmentFileInfo) arg0).getName().compareTo(((CompanyDepartmentFileInfo) arg1).getName()) : (arg0ItemType == 1 ? ((FolderInfo) arg0).getFolderName().compareTo(((FolderInfo) arg1).getFolderName()) : (arg0ItemType == 2 ? ((FolderInfo) arg0).getFileName().compareTo(((FolderInfo) arg1).getFileName()) : 0))) : (arg0ItemType == 3 || arg1ItemType == 3 ? arg1ItemType - arg0ItemType : arg0ItemType - arg1ItemType);
                                }
                            });
                            flodersAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                            Collections.sort(folderInfos, new Comparator<BaseInfo>() {
                                @Override
                                public int compare(BaseInfo arg0, BaseInfo arg1) {
                                    int arg0ItemType = 0;
                                    int arg1ItemType = 0;
                                    if (arg0 instanceof FolderInfo) {
                                        arg0ItemType = ((FolderInfo) arg0).getItemType();
                                    } else if (arg0 instanceof CompanyDepartmentFileInfo) {
                                        arg0ItemType = ((CompanyDepartmentFileInfo) arg0).getItemType();
                                    }
                                    if (arg1 instanceof FolderInfo) {
                                        arg1ItemType = ((FolderInfo) arg1).getItemType();
                                    } else if (arg1 instanceof CompanyDepartmentFileInfo) {
                                        arg1ItemType = ((CompanyDepartmentFileInfo) arg1).getItemType();
                                    }
                                    // Uses the same grouping by item type as the name sort. Within
                                    // a group, entries are ordered by date strings compared as
                                    // text: getCreateDate for type 3 and getLastModifyDate for
                                    // types 1 and 2. The result is descending in string order, so
                                    // the order follows the characters of the stored dates in reverse.
                                    return arg0ItemType == arg1ItemType ? (arg0ItemType == 3 ? ((CompanyDepartmentFileInfo) arg1).getCreateDate().compareTo(((CompanyDepartmentFileInfo) arg0).getCreateDate()) : (arg0ItemType == 1 ? ((FolderInfo) arg1).getLastModifyDate().compareTo(((FolderInfo) arg0).getLastModifyDate()) : (arg0ItemType == 2 ? ((FolderInfo) arg1).getLastModifyDate().compareTo(((FolderInfo) arg0).getLastModifyDate()) : 0))) : (arg0ItemType == 3 || arg1ItemType == 3 ? arg1ItemType - arg0ItemType : arg0ItemType - arg1ItemType);
                                }
                            });
                            flodersAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        };
        // Filters the list on every edit, through afterTextChanged.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank input filters by the literal keyword "null", so only names containing
                // those four characters stay listed. hideSearchEdit restores the full list
                // afterwards with resetFiles.
                if (s.toString().trim().isEmpty()) {
                    searchFiles("null");
                } else {
                    searchFiles(s.toString().trim());
                }
            }
        });
    }

    /**
     * Builds the two sort menu entries: name first and preselected, then time descending. Their
     * positions 0 and 1 are the cases in the sort listener. It also reads the picker flags and the
     * upload path from the intent.
     */
    private void setupData() {
        sort_minePopMenus = new ArrayList<>();

        MinePopMenu minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(-1);
        minePopMenu.setText_resid(R.string.sort_by_filename);
        minePopMenu.setSelected(true);
        sort_minePopMenus.add(minePopMenu);

        minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(-1);
        minePopMenu.setText_resid(R.string.sort_by_desc_time);
        sort_minePopMenus.add(minePopMenu);

        isUploadFile = getIntent().getBooleanExtra("isUploadFile", false);
        isSelectFile = getIntent().getBooleanExtra("isSelectFile", false);
        uploadFilePath = getIntent().getStringExtra("uploadFilePath");

        if (RUtils.isEmpty(uploadFilePath))
            uploadFilePath = "";
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Only the search row, the cancel button and the create row register this listener in
     * setupView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
            case R.id.search_llt:
                showSearchEdit();
                break;
            case R.id.llt_module_head_llt:
                newCreate(v);
                break;
        }
    }

    //显示搜索框
    private void showSearchEdit() {
        // Pull refresh is off while searching, because a reload clears and refills folderInfos and
        // would replace the filtered view.
        pullToRefreshView.setPullRefreshEnable(false);
        project_file_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();
        // Filters at once with the blank-input keyword, matching what the text watcher does for
        // empty text.
        searchFiles("null");
    }

    /**
     * Filters and then redraws. setsearchFiles on its own changes the list without notifying the
     * adapter.
     */
    public void searchFiles(String keyWord) {
        setsearchFiles(keyWord);
        flodersAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds folderInfos from allFolderInfos using a case-sensitive contains. A FolderInfo
     * matches on its file name or its folder name. Every other entry is cast to
     * CompanyDepartmentFileInfo and matches on getName. Example: the keyword "ep" keeps
     * "Report.pdf" but not "EPS.doc".
     */
    public void setsearchFiles(String keyWord) {
        if (folderInfos == null)
            folderInfos = new ArrayList<>();
        folderInfos.clear();
        if (allFolderInfos == null)
            allFolderInfos = new ArrayList<>();
        for (BaseInfo folderInfo : allFolderInfos) {
            if (folderInfo instanceof FolderInfo) {
                if (((FolderInfo) folderInfo).getFileName().contains(keyWord) || ((FolderInfo) folderInfo).getFolderName().contains(keyWord)) {
                    folderInfos.add(folderInfo);
                }
            } else {
                if (((CompanyDepartmentFileInfo) folderInfo).getName().contains(keyWord)) {
                    folderInfos.add(folderInfo);
                }
            }
        }
    }

    public void resetFiles() {
        getAllFileInfos();
        flodersAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the full list back into folderInfos without notifying the adapter. resetFiles adds
     * the notify.
     */
    public void getAllFileInfos() {
        if (folderInfos == null)
            folderInfos = new ArrayList<>();
        folderInfos.clear();
        if (allFolderInfos == null)
            allFolderInfos = new ArrayList<>();
        folderInfos.addAll(allFolderInfos);
    }


    /**
     * toggleSoftInput flips the keyboard state, so this assumes the keyboard is hidden when the
     * search opens.
     */
    private void showKeyBord() {
        InputMethodManager manager;
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // 弹出的时候隐藏软键盘
    private void hidkeyBord() {
        // peekDecorView returns null while the window has no decor yet, and in that case there is
        // no window to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Order matters. setText("") fires the text watcher, which filters by the blank-input keyword,
     * so resetFiles must run last to leave the full list showing.
     */
    private void hideSearchEdit() {
        pullToRefreshView.setPullRefreshEnable(true);
        et_search.setText("");
        project_file_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
        resetFiles();
    }

    /**
     * Uses the same options as the photo picker. Media type 2, set on the built config, is what
     * sets the video pick apart from the photo pick.
     */
    private void createFunctionConfigVideo() {
        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        functionConfig.setMediaType(2);
    }

    /**
     * Builds the overflow sheet for the current root. The share settings item appears when
     * getFolderShareMode gives -1 and the screen is not in upload mode. A null root also gives -1,
     * but the item's handler then does nothing. Only non-department roots get the two tip items.
     */
    public void add(View view) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
        if (getFolderShareMode(rootFolder) == -1 && !isUploadFile) {
            actionSheetDialog.addSheetItem(getString(R.string.set_share), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (rootFolder != null) {
                                Intent intent = new Intent(CompanyFilesActivity.this, SetCompanyFolderShareActivity.class);
                                intent.putExtra("CompanyId", companyId);
                                intent.putExtra("folderInfo", rootFolder);
                                intent.putExtra("isRoot", true);

                                // For a department root, the settings screen is started for
                                // CHANGE_ROOT so the updated root comes back into rootFolder. A
                                // FolderInfo root starts it without expecting a result.
                                if (rootFolder instanceof CompanyDepartmentFileInfo)
                                    startActivityForResult(intent, CHANGE_ROOT);
                                else
                                    startActivity(intent);
                            }
                        }
                    });
        }
        if (!(rootFolder instanceof CompanyDepartmentFileInfo)) {
            actionSheetDialog.addSheetItem(getString(R.string.anterroom_tip), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (rootFolder != null) {
                                tip_way = 1;
                                if (rootFolder instanceof FolderInfo) {
                                    FolderInfo folderInfo = (FolderInfo) rootFolder;
                                    sendFolderFriendTip(folderInfo);
                                }
                            }
                        }
                    }).addSheetItem(getString(R.string.wx_tip), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            if (rootFolder != null) {
                                tip_way = 2;
                                if (rootFolder instanceof FolderInfo) {
                                    FolderInfo folderInfo = (FolderInfo) rootFolder;
                                    sendFolderFriendTip(folderInfo);
                                }
                            }
                        }
                    });
        }
        actionSheetDialog.setCancelable(true).setCanceledOnTouchOutside(true).show();
    }

    /**
     * The popup is built on first use and then reused. It shares the MinePopMenu objects in
     * sort_minePopMenus, so selection changes made in the listener or in refreshList show the next
     * time it opens.
     */
    public void sort(View view) {
        if (sort_PopWindow != null) {
            sort_PopWindow.showPopupWindow(view);
        } else {
            if (sort_minePopMenus != null) {
                MineTextPopAdapter adapter = new MineTextPopAdapter(this);
                adapter.setMenus(sort_minePopMenus);
                sort_PopWindow = new MineTextPopWindow(this);
                sort_PopWindow.setAdapter(adapter);
                sort_PopWindow.setItemClickListener(sort_itemClickListener);
                sort_PopWindow.showPopupWindow(view);
            }
        }
    }

    /**
     * Only RESULT_OK results are acted on, apart from the custom code 103, which shows the
     * permission settings dialog. The cases that read data expect the called screen to have
     * returned an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case CREATE_NEW_FOLDER:
                    // A department root passes its own id both as the parent and as the department
                    // argument, together with the storage id it carries.
                    String folderName = data.getStringExtra("value");
                    if (rootFolder instanceof FolderInfo) {
                        storagePresenter.addFolder(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), ((FolderInfo) rootFolder).getStorageId(), ((FolderInfo) rootFolder).getId(), folderName);
                    } else if (rootFolder instanceof CompanyDepartmentFileInfo) {
                        storagePresenter.addDepartmentFolder(((CompanyDepartmentFileInfo) rootFolder).getStorageId(), ((CompanyDepartmentFileInfo) rootFolder).getId(), ((CompanyDepartmentFileInfo) rootFolder).getId(), folderName);
                    }
                    break;
                case MODIFY_FOLDER:
                    String modfiyfolderName = data.getStringExtra("value");
                    // Renames deleteFolder, the folder picked in modifyFolder, to the entered
                    // name.
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), deleteFolder, modfiyfolderName);
                    break;
                case MODIFY_FILE:
                    String modfiyfileName = data.getStringExtra("value");
                    // The editor was prefilled without the extension, so it is added back here.
                    // Example: the entered name "plan" with extension "pdf" sends "plan.pdf".
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), deleteFolder, modfiyfileName + "." + deleteFolder.getFileExt());
                    break;
                case PHOTO_REFRESH:
                    // After the preview screen returns, each FolderInfo is checked again.
                    // needDownLoad records the local path of any copy that is now newer than the
                    // server time, so rows can show local files. The adapter is notified once per
                    // entry, inside the loop.
                    for (BaseInfo baseInfo : folderInfos) {
                        if (baseInfo instanceof FolderInfo) {
                            needDownLoad((FolderInfo) baseInfo);
                        }
                        flodersAdapter.notifyDataSetChanged();
                    }
                    break;
                // A nested picker finished its upload, so this level closes with RESULT_OK too,
                // unwinding the whole chain.
                case SELECT_UPLOAD_FILE:
                    //选择了文件并且上传成功了
                    setResult(RESULT_OK);
                    finish();
                    break;
                case CHANGE_ROOT:
                    // The settings screen returns the updated root under the rootFolder key.
                    rootFolder = (BaseInfo) data.getSerializableExtra("rootFolder");
                    break;
                case 11:
                    // A nested select-mode picker returned. Its data, which holds
                    // selectedFolderInfos, is passed up unchanged, and this level closes too.
                    setResult(RESULT_OK, data);
                    finish();
                break;
            }
        } else if (resultCode == 103) {
            AndPermission.defaultSettingDialog(this, 30)
                    .setTitle(getString(R.string.request_permission_fail))
                    .setMessage(getString(R.string.no_camera_storage_permission_message))
                    .setPositiveButton(getString(R.string.go_setting))
                    .show();
            Toast.makeText(this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the single image at uri. If the image carries a rotation, it is redrawn upright,
     * inserted into the media store, and uri switches to the new entry before the path is read
     * again. The request has one row with extension, name, size, source path, a preview flag for
     * images and a SHA-1 hash. The hash stays empty if hashing throws.
     */
    private void uploadCameraPhoto() {
        if (uri != null) {
            String path = RUtils.getPathFromUri(CompanyFilesActivity.this, uri);
            int orientation = RUtils.readPictureDegree(path);
            if (Math.abs(orientation) > 0) {
                Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                Bitmap bitmap = RUtils.rotaingImageView(orientation, bit);
                // insertImage writes a new media store entry. Both bitmaps are recycled
                // afterwards, because only the stored copy is used from here on.
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null));
                bit.recycle();
                bitmap.recycle();
            }
            path = RUtils.getPathFromUri(CompanyFilesActivity.this, uri);
            try {
                String filePath = "";
                JSONArray jsonArray = new JSONArray();
                filePath = path;
                String fileName = RUtils.getFileName(filePath);
                String FileExt = RUtils.getFileExt(filePath);
                // An empty path adds no row, but the request below is still built and sent.
                if (filePath.length() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    File f = new File(filePath);
                    long size = f.length();
                    jsonObject.put("FileExt", FileExt);
                    jsonObject.put("FileName", fileName + "." + FileExt);
                    jsonObject.put("FileSize", size);
                    jsonObject.put("srcFilePath", filePath);
                    if (RUtils.isImage(FileExt)) {
                        jsonObject.put("NeedPreview", true);
                    }
                    jsonObject.put("FileHash", "");
                    try {
                        jsonObject.put("FileHash", FileSafeCode.getSha1(f));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                // The request shape is shared with onSave and uploadPhotoList: EntityName
                // RCloudFile and a Rows array. A FolderInfo root uploads with the user token, user
                // id, storage id and folder id. Any other non-null root is cast to
                // CompanyDepartmentFileInfo. A null root sends nothing.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("EntityName", "RCloudFile");
                jsonObject.put("Rows", jsonArray);
                if (rootFolder != null) {
                    if (rootFolder instanceof FolderInfo) {
                        storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), ((FolderInfo) rootFolder).getStorageId(), ((FolderInfo) rootFolder).getId(), jsonObject);
                    } else {
                        storagePresenter.prepareUploadDepartmentFileList(((CompanyDepartmentFileInfo) rootFolder).getStorageId(), ((CompanyDepartmentFileInfo) rootFolder).getId(), jsonObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first entry of the response describes the folder being listed, not a child. For a
     * project root it becomes rootFolder; otherwise it lends its share mode to the existing root.
     * It is removed before the rest is shown, so the response must hold at least that entry. The
     * parameter shadows the field, and this.folderInfos is the adapter's list.
     */
    @Override
    public void onGetFolderSuccess(ArrayList<FolderInfo> folderInfos) {
        pullToRefreshView.onFooterLoadFinish();
        pullToRefreshView.onHeaderRefreshFinish();

        FolderInfo info = folderInfos.get(0);
        if (isProjectRoot) {
            rootFolder = info;
        } else {
            // The cast assumes that a root which is not a project root is a FolderInfo here.
            if (rootFolder != null)
                ((FolderInfo) rootFolder).setShareMode(info.getShareMode());
        }
        folderInfos.remove(info);
        flodersAdapter.setRootFolder(rootFolder);
        this.folderInfos.clear();
        if (folderInfos != null && folderInfos.size() > 0) {
            // Upload mode keeps only item type 1 entries, the kind that opens as a nested target
            // folder.
            if (!isUploadFile) {
                this.folderInfos.addAll(folderInfos);
            } else {
                for (FolderInfo folderInfo : folderInfos) {
                    if (folderInfo.getItemType() == 1) {
                        this.folderInfos.add(folderInfo);
                    }
                }
            }
            if (allFolderInfos == null) {
                allFolderInfos = new ArrayList<>();
            }
            allFolderInfos.clear();
            allFolderInfos.addAll(this.folderInfos);
        }
        if (handler != null) {
            // Posted through handler, so the per-entry file checks and the adapter refresh run
            // after this callback returns. Each FolderInfo gets PHOTO_ROOT as its local root.
            // needDownLoad records the local path of copies that are up to date, and the adapter
            // can then show them.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<FolderInfo> imageFolders = new ArrayList<>();
                    for (BaseInfo baseInfo : CompanyFilesActivity.this.folderInfos) {
                        if (baseInfo instanceof FolderInfo) {
                            FolderInfo folderInfo = (FolderInfo) baseInfo;
                            folderInfo.setLocalRootPath(PHOTO_ROOT);
                            boolean needDownLoad = needDownLoad(folderInfo);
                            if (RUtils.isImage(folderInfo.getFileExt()) && needDownLoad) {
                                imageFolders.add(folderInfo);
                            }
                        }
                    }
                    if (imageFolders.size() > 0) {
                    }
                    flodersAdapter.notifyDataSetChanged();

                    // Unlike setupView, the add icon here shows for any non-null root outside
                    // picker modes, and the share mode check casts rootFolder to FolderInfo.
                    if (!isUploadFile && !isSelectFile && rootFolder != null && (((FolderInfo) rootFolder).getShareMode() == -1 || ((FolderInfo) rootFolder).getShareMode() == 2)) {
                        llt_module_head_llt.setVisibility(View.VISIBLE);
                    }else {
                        llt_module_head_llt.setVisibility(View.GONE);
                    }
                    if (!isUploadFile && !isSelectFile&&rootFolder != null) {
                        img_add.setVisibility(View.VISIBLE);
                    }else {
                        img_add.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private boolean needDownLoad(FolderInfo folderInfo) {
        boolean needDownLoad = false;
        String lastModifyDate = RUtils.filerEmpty(RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@", ""));
        if (lastModifyDate.isEmpty()) {
            lastModifyDate = "0";
        }
        // Long.parseLong throws NumberFormatException if anything other than an optional sign and
        // digits remains after the marker is removed.
        long lastModifyDateTime = Long.parseLong(lastModifyDate);
        String finalfile_path = folderInfo.getLocalRootPath() + folderInfo.getFileName();
        File newFilePath = new File(finalfile_path);
        // A missing file counts as needing a download. So does a name that resolves outside the
        // local root, such as one containing "../". Either way setLocalPath is not called for that
        // path.
        if (!newFilePath.exists() || !isInsideFolder(new File(RUtils.filerEmpty(folderInfo.getLocalRootPath())), newFilePath)) {
            needDownLoad = true;
        } else {
            long newFileTime = newFilePath.lastModified();
            // Equal times also count as stale; only a strictly newer local file is reused.
            if (newFileTime <= lastModifyDateTime) {
                needDownLoad = true;
            } else {
                folderInfo.setLocalPath(finalfile_path);
            }
        }
        return needDownLoad;
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links, and requires the
     * base plus a separator as the prefix. Example: base /a/b accepts /a/b/c.jpg but rejects
     * /a/bc.jpg and /a/b/../x. The base itself is rejected too, and an IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onPrepareUploadSuccess() {

    }

    /**
     * In upload mode the single file is done, so this level finishes with RESULT_OK, and each
     * parent picker then finishes through SELECT_UPLOAD_FILE. Otherwise a pending photo queue
     * sends its next batch, and only the success that finds the queue empty refreshes the list.
     * That refresh is skipped once the activity is destroyed.
     */
    @Override
    public void onUpLoadFileSuccess() {
        if (isUploadFile) {
            setResult(RESULT_OK);
            finish();
        } else {
            if (allPhotoInfoList.size() > 0) {
                uploadPhotoList();
            } else {
                if (!isDestroyed()) {
                    refreshList();
                }
            }
        }
    }

    /**
     * Receives the signed address for one file and downloads it from FilePath plus "?sign=" plus
     * Sign. A null folderInfo starts nothing. All UI work inside the listener goes through
     * handler.
     */
    @Override
    public void onPrepareDownload(String Sign, String FilePath, final FolderInfo folderInfo) {

        if (folderInfo != null) {
            final String ext = folderInfo.getFileExt();
            final String url = FilePath + "?sign=" + Sign;
            Downloader.DownloadListener listener = new Downloader.DownloadListener() {
                @Override
                public void onDownloadSucceed(String downloadId, DownloadResult downloadResult) {
                    // Copies the downloaded file into PHOTO_ROOT under the file's name, using the
                    // same escape check and the same staleness rule as needDownLoad. A name that
                    // resolves outside PHOTO_ROOT only hides the dialog and ends the callback,
                    // leaving localPath unset.
                    String file_path = downloadResult.getPath();
                    File srcFilePath = new File(file_path);
                    long oldTime = srcFilePath.lastModified();
                    String lastModifyDate = RUtils.filerEmpty(RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@", ""));
                    if (lastModifyDate.isEmpty()) {
                        lastModifyDate = "0";
                    }
                    long lastModifyDateTime = Long.parseLong(lastModifyDate);
                    final String finalfile_path = PHOTO_ROOT + folderInfo.getFileName();
                    File newFilePath = new File(finalfile_path);
                    if (!isInsideFolder(new File(PHOTO_ROOT), newFilePath)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                            }
                        });
                        return;
                    }
                    if (!newFilePath.exists()) {
                        RUtils.copyfile(srcFilePath, newFilePath, true);
                    } else {
                        if (newFilePath.lastModified() <= lastModifyDateTime) {
                            RUtils.copyfile(srcFilePath, newFilePath, true);
                        }
                    }
                    folderInfo.setLocalPath(finalfile_path);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // Only a tap-started download opens a viewer. Non-images go to
                            // PreviewFileActivity with the copied path, and images go to the photo
                            // gallery. The flag is cleared first, so one download opens at most
                            // one screen.
                            if (!RUtils.isImage(ext)) {
                                if (display_photo_click) {
                                    display_photo_click = false;
                                    Intent intent = new Intent(CompanyFilesActivity.this, PreviewFileActivity.class);
                                    intent.putExtra("ext", ext);
                                    intent.putExtra("path", finalfile_path);
                                    startActivity(intent);
                                }
                            } else {
                                if (display_photo_click) {
                                    display_photo_click = false;
                                    List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                                    int positon = 0;
                                    // Builds the gallery from the image entries of folderInfos in
                                    // list order. Entries without a local copy pass their
                                    // FolderInfo instead of a path. The start position is the
                                    // tapped entry's index among images only. Example: rows
                                    // folder, a.jpg, doc.pdf, b.png with b.png tapped give two
                                    // pages and position 1. Every page is given the tapped file's
                                    // extension ext.
                                    for (BaseInfo baseInfo : folderInfos) {
                                        if (baseInfo instanceof FolderInfo) {
                                            FolderInfo folderInfo1 = (FolderInfo) baseInfo;
                                            if (RUtils.isImage(folderInfo1.getFileExt())) {
                                                ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                                                if (RUtils.isEmpty(folderInfo1.getLocalPath())) {
                                                    projectFileInfo.setFolderInfo(folderInfo1);
                                                } else {
                                                    projectFileInfo.setLocalPath(folderInfo1.getLocalPath());
                                                }
                                                projectFileInfo.setFileExt(ext);
                                                projectFileInfo.setThumbPath(folderInfo1.getFilePreview());
                                                projectFileInfos.add(projectFileInfo);
                                                if (folderInfo1 == folderInfo) {
                                                    positon = projectFileInfos.indexOf(projectFileInfo);
                                                }
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(CompanyFilesActivity.this, PhotoServicePreviewActivity.class);
                                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                                    intent.putExtra("current_position", positon);
                                    intent.putExtra("no_edit", true);
                                    intent.putExtra("thumbnail_width", -1);
                                    intent.putExtra("from_project_file", true);
                                    // Started for PHOTO_REFRESH, so local paths are checked again
                                    // when the gallery returns.
                                    startActivityForResult(intent, PHOTO_REFRESH);
                                }
                                flodersAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    // A select-mode save waits for all its downloads. After each success the
                    // selected files are checked again, and needDownLoad also records their local
                    // paths. When none still needs fetching, the selection is returned and the
                    // screen closes. Until then, each later success repeats the check.
                    if (isSaving && isSelectFile) {
                        ArrayList<FolderInfo> needDownLoadFiles = new ArrayList<>();
                        for (FolderInfo selectedFolder : selectedFolderInfos) {
                            if (needDownLoad(selectedFolder))
                                needDownLoadFiles.add(selectedFolder);
                        }
                        if (needDownLoadFiles.size() == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.putExtra("selectedFolderInfos", (Serializable) selectedFolderInfos);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onDownloadFailed(String downloadId, DownloadResult downloadResult) {
                    // A failure only closes the wait dialog; no message is shown.
                    String msg = downloadResult.getPath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }

                @Override
                public void onDownloadProgress(String downloadId, long downloadedSize, float percent) {
                    // Progress shows the wait dialog only for tap-started downloads.
                    // showProgressDialog creates a dialog only when none is showing, so repeated
                    // progress calls leave a single dialog.
                    if (display_photo_click) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed()) {
                                    showProgressDialog();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onDownloadCanceled(String downloadId) {

                }
            };
            RTUploadManagerService.getInstance().download(url, listener);
        }

    }

    /**
     * The index is taken before removal for the item-removed animation, and the range change then
     * rebinds the rows after it. Only folderInfos changes; allFolderInfos keeps the entry until
     * the next load.
     */
    @Override
    public void onDeleteFileSuccess() {
        int position = folderInfos.indexOf(deleteFolder);
        folderInfos.remove(deleteFolder);
        flodersAdapter.notifyItemRemoved(position);
        flodersAdapter.notifyItemRangeChanged(position, folderInfos.size());
    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {
        this.storageInfo = storageInfo;
    }

    /**
     * The new folder appears only after the reload; nothing is inserted locally.
     */
    @Override
    public void onCreateFolderSuccess() {
        refreshList();
    }

    /**
     * The new name shows on the entry at once, then the list reloads from the server. Item type 1
     * changes the folder name; any other type changes the file name.
     */
    @Override
    public void onModifyFolderSuccess(String name) {
        if (deleteFolder.getItemType() == 1) {
            deleteFolder.setFolderName(name);
        } else {
            deleteFolder.setFileName(name);
        }
        flodersAdapter.notifyDataSetChanged();
        refreshList();
    }

    /**
     * Reloads the current level the same way setupView does and resets the sort menu to name sort.
     * A null root, such as a project root before its first load, starts nothing.
     */
    public void refreshList() {
        for (MinePopMenu popMenu : sort_minePopMenus) {
            popMenu.setSelected(false);
        }
        sort_minePopMenus.get(0).setSelected(true);
        if (rootFolder instanceof FolderInfo) {
            if (((FolderInfo) rootFolder).getFolderType() == 99) {
                storagePresenter.getChildFolderAndFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), ((FolderInfo) rootFolder).getStorageId(), ((FolderInfo) rootFolder).getId(), 1, 0, 0, 0);
            } else if (((FolderInfo) rootFolder).getFolderType() == 22) {
                companyDepartmentStoragePresenter.getDepartmentChildList(companyId, ((FolderInfo) rootFolder).getSourceId());
            }
        } else if (rootFolder instanceof CompanyDepartmentFileInfo) {
            companyDepartmentStoragePresenter.getDepartmentChildList(companyId, ((CompanyDepartmentFileInfo) rootFolder).getId());
        }

    }

    /**
     * Opens the row action menu, which is more than delete, and opens nothing when there is no
     * network. Folder type 22 entries get the two tips, plus share settings when the root's share
     * mode is -1. Item type 2 goes to showShareDialog. Other folders also get modify and delete.
     * Without edit rights, folders get only the two tips, and non-FolderInfo entries get only
     * share settings.
     */
    @Override
    public void onDeleteFolderListener(final BaseInfo baseInfo, int position) {
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }
        if (baseInfo instanceof FolderInfo) {
            final FolderInfo folderInfo = (FolderInfo) baseInfo;
            if (((FolderInfo) baseInfo).getFolderType() == 22) {
                if (canEidtRootFolder()) {
                    String[] items;
                    // The share settings item is appended last, so the indices of the other items
                    // match the switch whether or not it is present.
                    if (getFolderShareMode(rootFolder) == -1) {
                        items = new String[]{getString(R.string.anterroom_tip), getString(R.string.wx_tip), getString(R.string.set_share)};
                    } else {
                        items = new String[]{getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
                    }

                    AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    tip_way = 1;
                                    sendFolderFriendTip(folderInfo);
                                    break;
                                case 1:
                                    tip_way = 2;
                                    sendFolderFriendTip(folderInfo);
                                    break;
                                case 2:
                                    Intent intent = new Intent(CompanyFilesActivity.this, SetCompanyFolderShareActivity.class);
                                    intent.putExtra("CompanyId", companyId);
                                    intent.putExtra("folderInfo", folderInfo);
                                    startActivity(intent);
                                    break;
                            }
                            dialog.dismiss();
                        }
                    }).setCancelable(true).create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                } else {
                    showFolderShareDialog(folderInfo);
                }
            } else {
                if (folderInfo.getItemType() == 2) {
                    showShareDialog(folderInfo);
                } else {
                    if (canEidtRootFolder()) {
                        String[] items;
                        if (getFolderShareMode(rootFolder) == -1) {
                            items = new String[]{getString(R.string.modify), getString(R.string.delete), getString(R.string.anterroom_tip), getString(R.string.wx_tip), getString(R.string.set_share)};
                        } else {
                            items = new String[]{getString(R.string.modify), getString(R.string.delete), getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
                        }
                        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        modifyFolder(folderInfo);
                                        break;
                                    case 1:
                                        deleteFolder(folderInfo);
                                        break;
                                    case 2:
                                        tip_way = 1;
                                        sendFolderFriendTip(folderInfo);
                                        break;
                                    case 3:
                                        tip_way = 2;
                                        sendFolderFriendTip(folderInfo);
                                        break;
                                    case 4:
                                        Intent intent = new Intent(CompanyFilesActivity.this, SetCompanyFolderShareActivity.class);
                                        intent.putExtra("CompanyId", companyId);
                                        intent.putExtra("folderInfo", folderInfo);
                                        startActivity(intent);
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).setCancelable(true).create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();

                    } else {
                        showFolderShareDialog(folderInfo);
                    }
                }
            }

        } else {
            // Department entries offer only share settings, which open for the entry itself.
            String[] items = new String[]{getString(R.string.set_share)};
            AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            Intent intent = new Intent(CompanyFilesActivity.this, SetCompanyFolderShareActivity.class);
                            intent.putExtra("CompanyId", companyId);
                            intent.putExtra("folderInfo", baseInfo);
                            startActivity(intent);
                            break;
                    }
                    dialog.dismiss();
                }
            }).setCancelable(true).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }

    /**
     * Tip-only menu for folders whose root cannot be edited; index 0 is the in-app tip and index 1
     * the Weixin tip.
     */
    private void showFolderShareDialog(final FolderInfo folderInfo) {
        String[] items = new String[]{getString(R.string.anterroom_tip), getString(R.string.wx_tip)};

        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        tip_way = 1;
                        sendFolderFriendTip(folderInfo);
                        break;
                    case 1:
                        tip_way = 2;
                        sendFolderFriendTip(folderInfo);
                        break;
                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * file_type 1 marks a folder share for the list screen that opens when the share targets
     * arrive.
     */
    private void sendFolderFriendTip(final FolderInfo folderInfo) {
        if (tip_way == 2) {
            sendWXFileTip(companyInfo, folderInfo, this);
        } else {
            file_type = 1;
            projectFileSharePresenter.getCompanyFolderShareTargetList(companyId, folderInfo.getId(), folderInfo);
        }
    }

    /**
     * 发送消息到微信
     */
    public void sendWXFileTip(CompanyInfo companyInfo, FolderInfo folderInfo, Context context) {
        // Fills the unread_file_xcwxmessage template with the company name, the company name and
        // entry name joined by a single backslash, and the user's nickname. Item type 2 uses the
        // file name and other types the folder name. Example: company "Dept" and file "a.pdf" give
        // "Dept\a.pdf" as the second argument.
        String text = getString(R.string.unread_file_xcwxmessage);
        String fileName;
        if (folderInfo.getItemType() == 2) {
            fileName = folderInfo.getFileName();
        } else {
            fileName = folderInfo.getFolderName();
        }
        String fileAbstract = String.format(text, companyInfo.getName(), companyInfo.getName() + "\\" + fileName, GlobalData.getInstace().user.getNickName());
        // Without the client installed, only a toast shows and nothing is shared.
        if (!RUtils.isWeixinAvilible(context)) {
            showToast(getString(R.string.install_weixin));
        } else {
            RUtils.shareWX(wxapi, fileAbstract, 0);
        }
    }

    /**
     * File row menu. With edit rights the items are modify, delete, in-app tip and Weixin tip;
     * without them there are only the two tips. Indices 0 and 1 therefore mean different actions,
     * and the click handler repeats the same canEidtRootFolder check to map them.
     */
    private void showShareDialog(final FolderInfo folderInfo) {
        String[] items;
        if (canEidtRootFolder()) {
            items = new String[]{getString(R.string.modify), getString(R.string.delete), getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
        } else {
            items = new String[]{getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (canEidtRootFolder()) {
                            modifyFolder(folderInfo);
                        } else {
                            tip_way = 1;
                            sendFriendTip(folderInfo);
                        }
                        break;
                    case 1:
                        if (canEidtRootFolder()) {
                            deleteFolder(folderInfo);
                        } else {
                            tip_way = 2;
                            sendFriendTip(folderInfo);
                        }
                        break;
                    case 2:
                        tip_way = 1;
                        sendFriendTip(folderInfo);
                        break;
                    case 3:
                        tip_way = 2;
                        sendFriendTip(folderInfo);
                        break;
                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * file_type 2 marks a file share, and the request asks for the file's share targets rather
     * than a folder's.
     */
    private void sendFriendTip(final FolderInfo folderInfo) {
        if (tip_way == 2) {
            sendWXFileTip(companyInfo, folderInfo, this);
        } else {
            file_type = 2;
            projectFileSharePresenter.getCompanyFileShareTargetList(companyId, folderInfo.getId(), folderInfo);
        }
    }

    /**
     * Stores the target in deleteFolder for the result callback and opens the name editor. Item
     * type 1 edits the folder name under MODIFY_FOLDER. Other types edit the file name without its
     * extension under MODIFY_FILE, which adds the extension back.
     */
    public void modifyFolder(FolderInfo folderInfo) {
        deleteFolder = folderInfo;
        Intent intent = new Intent(this, EditGroupActivity.class);
        Bundle bd = new Bundle();
        if (deleteFolder.getItemType() == 1) {
            bd.putString("keyname", "modify_folder");
            bd.putString("keydesc", getString(R.string.folder_name));
            bd.putString("value", deleteFolder.getFolderName());

            intent.putExtra("bd", bd);
            startActivityForResult(intent, MODIFY_FOLDER);
        } else {
            bd.putString("keyname", "modify_file");
            bd.putString("keydesc", getString(R.string.file_name));
            bd.putString("value", RUtils.getFileName(deleteFolder.getFileName()));

            intent.putExtra("bd", bd);
            startActivityForResult(intent, MODIFY_FILE);
        }
    }

    /**
     * The target is stored so that onDeleteFileSuccess can find and remove its row.
     */
    public void deleteFolder(FolderInfo folderInfo) {
        deleteFolder = folderInfo;
        storagePresenter.deleteFile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), folderInfo);
    }

    /**
     * Handles a row tap. Folders and departments open a nested instance of this screen, but only
     * while no file is selected, and they carry the picker mode along. Upload mode waits for
     * SELECT_UPLOAD_FILE, select mode waits for 11, and browsing starts the screen plainly. Item
     * type 2 entries are viewed: downloaded first if there is no local copy, otherwise previewed
     * directly.
     */
    @Override
    public void onDisplayFolderInfoListener(BaseInfo baseInfo) {
        if (baseInfo instanceof CompanyDepartmentFileInfo) {
            // The child stores PHOTO_ROOT as its local root, so the nested screen's PHOTO_ROOT
            // becomes this path plus the child's id. A department child opened from a FolderInfo
            // root also takes that root's share mode.
            if (selectedFolderInfos == null || selectedFolderInfos.size() <= 0) {
                ((CompanyDepartmentFileInfo) baseInfo).setLocalRootPath(PHOTO_ROOT);
                if (rootFolder instanceof FolderInfo) {
                    ((CompanyDepartmentFileInfo) baseInfo).setShareMode(((FolderInfo) rootFolder).getShareMode());
                }
                Intent intent = new Intent(this, CompanyFilesActivity.class);
                intent.putExtra("rootfolder", baseInfo);
                intent.putExtra("CompanyId", companyId);
                if (isUploadFile) {
                    intent.putExtra("isUploadFile", true);
                    intent.putExtra("uploadFilePath", uploadFilePath);
                    startActivityForResult(intent, SELECT_UPLOAD_FILE);
                }
                else if (isSelectFile) {
                    intent.putExtra("isSelectFile", true);
                    startActivityForResult(intent, 11);
                }else {
                    startActivity(intent);
                }
            }
        } else {
            FolderInfo folderInfo = (FolderInfo) baseInfo;
            if (((FolderInfo) baseInfo).getItemType() != 2) {
                if (selectedFolderInfos == null || selectedFolderInfos.size() <= 0) {
                    folderInfo.setLocalRootPath(PHOTO_ROOT);
                    Intent intent = new Intent(this, CompanyFilesActivity.class);
                    intent.putExtra("rootfolder", baseInfo);
                    intent.putExtra("CompanyId", companyId);
                    if (isUploadFile) {
                        intent.putExtra("isUploadFile", true);
                        intent.putExtra("uploadFilePath", uploadFilePath);
                        startActivityForResult(intent, SELECT_UPLOAD_FILE);
                    } else if (isSelectFile) {
                        intent.putExtra("isSelectFile", true);
                        startActivityForResult(intent, 11);
                    } else {
                        startActivity(intent);
                    }
                }
            } else {
                final FolderInfo preViewfolder = folderInfo;
                final List<FolderInfo> preViewfolderInfos = new ArrayList<>();
                preViewfolderInfos.add(preViewfolder);
                if (RUtils.isEmpty(folderInfo.getLocalPath())) {
                    // On a mobile connection, while gsm_tip is still true in shared preferences,
                    // the user must confirm first. Cancel does nothing. The no-more-tips button
                    // stores false and then downloads, and the go-on button just downloads. Both
                    // download paths set display_photo_click, so the viewer opens when the file
                    // arrives.
                    Boolean gsm_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("gsm_tip", true);
                    if (AbAppUtil.isMobile(this) && gsm_tip) {
                        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.warm_tips).setMessage(R.string.whether_gsm_download_tip)
                                .setNeutralButton(R.string.cancel, null)
                                .setNegativeButton(R.string.next_no_tip,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SharedPreferencesHelper.getInstance().saveData("gsm_tip", false);
                                                display_photo_click = true;
                                                downLoadFile(preViewfolderInfos);
                                            }
                                        })
                                .setPositiveButton(R.string.go_on_down,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                display_photo_click = true;
                                                downLoadFile(preViewfolderInfos);
                                            }
                                        })
                                .setCancelable(true).create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    } else {
                        display_photo_click = true;
                        downLoadFile(preViewfolderInfos);
                    }
                } else {
                    String ext = folderInfo.getFileExt();
                    // A local copy skips the download. Images open in the photo gallery, built the
                    // same way as in the download callback, and other types open in
                    // PreviewFileActivity with the local path.
                    if (RUtils.isImage(ext)) {
                        List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                        int positon = 0;
                        for (BaseInfo baseInfo1 : folderInfos) {
                            if (baseInfo1 instanceof FolderInfo) {
                                FolderInfo folderInfo1 = (FolderInfo) baseInfo1;
                                if (RUtils.isImage(folderInfo1.getFileExt())) {
                                    ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                                    if (RUtils.isEmpty(folderInfo1.getLocalPath())) {
                                        projectFileInfo.setFolderInfo(folderInfo1);
                                    } else {
                                        projectFileInfo.setLocalPath(folderInfo1.getLocalPath());
                                    }
                                    projectFileInfo.setFileExt(ext);
                                    projectFileInfo.setThumbPath(folderInfo1.getFilePreview());
                                    projectFileInfos.add(projectFileInfo);
                                    if (folderInfo1 == folderInfo) {
                                        positon = projectFileInfos.indexOf(projectFileInfo);
                                    }
                                }
                            }
                        }
                        Intent intent = new Intent(this, PhotoServicePreviewActivity.class);
                        intent.putExtra("photo_list", (Serializable) projectFileInfos);
                        intent.putExtra("current_position", positon);
                        intent.putExtra("no_edit", true);
                        intent.putExtra("from_project_file", true);
                        intent.putExtra("thumbnail_width", -1);
                        startActivityForResult(intent, PHOTO_REFRESH);
                    } else {
                        Intent intent = new Intent(this, PreviewFileActivity.class);
                        intent.putExtra("ext", ext);
                        intent.putExtra("path", folderInfo.getLocalPath());
                        startActivity(intent);
                    }
                }
            }
        }
    }

    @Override
    public void onCreateFileListener() {
    }

    /**
     * Asks the server to prepare downloads, sending one row per file with Id and RootType, wrapped
     * as an RCloudFile request. onPrepareDownload fetches a file once it is given a signed path
     * for it. A JSON error is only printed.
     */
    public void downLoadFile(List<FolderInfo> folderInfos) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (FolderInfo folderInfo : folderInfos) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", folderInfo.getId());
                jsonObject.put("RootType", folderInfo.getRootType());
                jsonArray.put(jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EntityName", "RCloudFile");
            jsonObject.put("Rows", jsonArray);
            storagePresenter.prepareDownloadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), folderInfos, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView refreshView) {

        refreshList();
    }

    @Override
    public void onGetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {
        Intent intent = new Intent(this, CompanyFileShareListActivity.class);
        intent.putExtra("CompanyId", companyId);
        intent.putExtra("selectData", new ArrayList<String>());
        intent.putExtra("shareInfos", fileShareInfos);
        intent.putExtra("folderInfo", folderInfo);
        intent.putExtra("fileType", file_type);
        startActivityForResult(intent, SHARE_FILE);
    }

    @Override
    public void onGetFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {
        Intent intent = new Intent(this, CompanyFileShareListActivity.class);
        intent.putExtra("CompanyId", companyId);
        intent.putExtra("selectData", new ArrayList<String>());
        intent.putExtra("shareInfos", fileShareInfos);
        intent.putExtra("folderInfo", folderInfo);
        intent.putExtra("fileType", file_type);
        startActivityForResult(intent, SHARE_FOLDER);
    }

    @Override
    public void onGetFolderShareUserPathSuccess(String filePath) {

    }

    @Override
    public void onGetFolderShareGroupPathSuccess(String filePath) {

    }

    @Override
    public void onGetFileShareUserPathSuccess(String filePath) {

    }

    @Override
    public void onGetFileShareGroupPathSuccess(String filePath) {

    }

    @Override
    public void showToast(String msg) {
        // A failed request ends the upload chain, so the photos still queued are dropped.
        super.showToast(msg);
        allPhotoInfoList.clear();
    }

    /**
     * Creates a new dialog only when none is showing. The dialog is made non-cancelable only when
     * the photo queue is empty; while batches remain it keeps the default cancelable state.
     */
    @Override
    public void showProgressDialog() {
        if (pg == null || !pg.isShowing()) {
            pg = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.setMessage(getString(R.string.wait));
            if (allPhotoInfoList.size() == 0) {
                pg.setCancelable(false);
            }
            pg.show();
        }
    }

    /**
     * True only for a non-null root whose share mode is -1 or 2. A non-null root of neither class
     * keeps the -1 default and counts as editable.
     */
    public boolean canEidtRootFolder() {
        int ShareMode = -1;
        if (rootFolder instanceof CompanyDepartmentFileInfo)
            ShareMode = ((CompanyDepartmentFileInfo) rootFolder).getShareMode();
        else if (rootFolder instanceof FolderInfo)
            ShareMode = ((FolderInfo) rootFolder).getShareMode();

        return rootFolder != null && (ShareMode == -1 || ShareMode == 2);
    }

    /**
     * Picks the branch by the argument's type but reads the share mode from rootFolder. Every
     * caller here passes rootFolder, so the two agree. Null or any other type gives -1.
     */
    public int getFolderShareMode(BaseInfo baseInfo) {
        int ShareMode = -1;
        if (baseInfo instanceof CompanyDepartmentFileInfo) {
            ShareMode = ((CompanyDepartmentFileInfo) rootFolder).getShareMode();
        } else if (baseInfo instanceof FolderInfo)
            ShareMode = ((FolderInfo) rootFolder).getShareMode();
        return ShareMode;
    }

    //新建、拍照
    public void newCreate(View view) {
        // The menu shows only for a non-null root with share mode -1 or 2; otherwise the tap does
        // nothing. Upload mode offers only the new-folder item. All three media items set
        // PHOTO_IMAGE. The camera item asks for camera and storage permission, and the album items
        // ask for storage, with selectType 1 for photos or 2 for videos.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
        int ShareMode = -1;
        if (rootFolder instanceof CompanyDepartmentFileInfo) {
            ShareMode = ((CompanyDepartmentFileInfo) rootFolder).getShareMode();
        } else if (rootFolder instanceof FolderInfo) {
            ShareMode = ((FolderInfo) rootFolder).getShareMode();
        }

        if (rootFolder != null && (ShareMode == -1 || ShareMode == 2)) {
            actionSheetDialog.addSheetItem(getString(R.string.create_new_folder), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(CompanyFilesActivity.this, EditGroupActivity.class);
                            Bundle bd = new Bundle();
                            bd.putString("keyname", "create_new_folder");
                            bd.putString("keydesc", getString(R.string.create_new_folder));
                            // The editor is prefilled with the create_new_folder label as the
                            // default name. The CREATE_NEW_FOLDER result reads the name back from
                            // the value extra.
                            bd.putString("value", getString(R.string.create_new_folder));
                            intent.putExtra("bd", bd);
                            startActivityForResult(intent, CREATE_NEW_FOLDER);
                        }
                    });

            if (!isUploadFile) {
                actionSheetDialog.addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                selectImageType = PHOTO_IMAGE;//拍照上传的图片
                                requestMultiPermission();
                            }
                        })
                        .addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        selectImageType = PHOTO_IMAGE;//从相册上传的图片
                                        selectType = 1;
                                        requestExternalStoragePermission();
                                    }
                                })
                        .addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        selectImageType = PHOTO_IMAGE;//从相册上传的视频
                                        selectType = 2;
                                        requestExternalStoragePermission();
                                    }
                                });
            }
            actionSheetDialog.setCancelable(true).setCanceledOnTouchOutside(true).show();
        }
    }

    /**
     * Returns only a timestamp suffix in the pattern _yyyyMMdd_HHmmss, in the device's default
     * time zone.
     */
    private String getFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * Request code 50 routes the grant to the gallery branch of permissionListener, and the
     * rationale dialog shows whenever the system asks for one.
     */
    private void requestExternalStoragePermission() {
        AndPermission.with(this)
                .requestCode(50)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(CompanyFilesActivity.this, rationale).show();
                    }
                })
                .start();
    }

    @Override
    protected void onResume() {
        // needRefreshDepartmentFolder is global. The first instance to resume reloads and clears
        // it, so other stacked instances do not reload for the same change.
        if (GlobalData.getInstace().needRefreshDepartmentFolder) {
            refreshList();
            GlobalData.getInstace().needRefreshDepartmentFolder = false;
        }
        super.onResume();
    }


    //权限监听
    private PermissionListener permissionListener = new PermissionListener() {
        // Code 50 opens the photo or video picker depending on selectType, and code 20 opens the
        // camera. The success callback checks hasPermission again and shows the settings dialog,
        // request code 30, if the grant is incomplete.
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case 50: {
                    if (AndPermission.hasPermission(CompanyFilesActivity.this, grantPermissions)) {
                        if (selectType == 1) {
                            createFunctionConfig();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        } else if (selectType == 2) {
                            createFunctionConfigVideo();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }
                    } else {
                        AndPermission.defaultSettingDialog(CompanyFilesActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(CompanyFilesActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                case 20: {
                    if (AndPermission.hasPermission(CompanyFilesActivity.this, grantPermissions)) {
                        startCamera();
                    } else {
                        AndPermission.defaultSettingDialog(CompanyFilesActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(CompanyFilesActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }

                    break;
                }
            }
        }

        // For code 20 the settings dialog shows only when hasPermission on the denied list is
        // false; code 50 always shows it.
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case 20: {
                    if (!AndPermission.hasPermission(CompanyFilesActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(CompanyFilesActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(CompanyFilesActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case 50: {
                    AndPermission.defaultSettingDialog(CompanyFilesActivity.this, 30)
                            .setTitle(getString(R.string.request_permission_fail))
                            .setMessage(getString(R.string.no_write_external_storage_message))
                            .setPositiveButton(getString(R.string.go_setting))
                            .show();
                    Toast.makeText(CompanyFilesActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        }
    };

    /**
     * Request code 20 asks for camera and storage together, and success leads to startCamera.
     */
    private void requestMultiPermission() {
        AndPermission.with(this)
                .requestCode(20)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        AndPermission.rationaleDialog(CompanyFilesActivity.this, rationale).show();
                    }
                })
                .start();
    }

    /**
     * Registers mOnHanlderResultCallback with GlobalHelper and sets a limit of 100 in GlobalData
     * before launching. onActivityResult has no case for request code 100, so captured photos are
     * expected through that callback.
     */
    public void startCamera() {
        GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
        GlobalData.getInstace().setLimitSize(100);
        startActivityForResult(new Intent(this, CameraActivity.class), 100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Selection for select mode, passed to the adapter in setupView. While it is non-empty, folder
     * taps do not open nested screens. onSave filters it in place and returns it.
     */
    private List<FolderInfo> selectedFolderInfos = new ArrayList<>();

    /**
     * Finish button for both picker modes. isSaving is set once and not cleared here, so further
     * taps are ignored. Upload mode sends the one file at uploadFilePath into this folder, and
     * onUpLoadFileSuccess then finishes the chain. Select mode returns the selection after
     * downloading any file that lacks a current local copy.
     */
    public void onSave(View view) {
        if (!isSaving) {
            isSaving = true;
            if (!RUtils.isEmpty(uploadFilePath)) {
                try {
                    JSONObject jsonObjectRequest = new JSONObject();
                    String filePath = "";
                    JSONArray jsonArray = new JSONArray();
                    filePath = uploadFilePath;
                    String fileName = RUtils.getFileName(filePath);
                    String FileExt = RUtils.getFileExt(filePath);
                    if (filePath.length() > 0) {
                        JSONObject jsonObject = new JSONObject();
                        File f = new File(filePath);
                        long size = f.length();
                        jsonObject.put("FileExt", FileExt);
                        jsonObject.put("FileName", fileName + "." + FileExt);
                        jsonObject.put("FileSize", size);
                        jsonObject.put("srcFilePath", filePath);
                        if (RUtils.isImage(FileExt)) {
                            jsonObject.put("NeedPreview", true);
                        }
                        jsonObject.put("FileHash", "");
                        try {
                            jsonObject.put("FileHash", FileSafeCode.getSha1(f));
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        jsonArray.put(jsonObject);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("EntityName", "RCloudFile");
                    jsonObject.put("Rows", jsonArray);

                    if (rootFolder != null) {
                        if (rootFolder instanceof FolderInfo) {
                            storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), ((FolderInfo) rootFolder).getStorageId(), ((FolderInfo) rootFolder).getId(), jsonObject);
                        } else {
                            storagePresenter.prepareUploadDepartmentFileList(((CompanyDepartmentFileInfo) rootFolder).getStorageId(), ((CompanyDepartmentFileInfo) rootFolder).getId(), jsonObject);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (isSelectFile) {
                // An empty selection returns an empty list at once.
                if (selectedFolderInfos == null || selectedFolderInfos.size() == 0) {
                    selectedFolderInfos = new ArrayList<>();
                    Intent intent = new Intent();
                    intent.putExtra("selectedFolderInfos", (Serializable) selectedFolderInfos);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    List<FolderInfo> folderInfos = new ArrayList<>();
                    // Selections that are not present in the adapter's current data, as
                    // containsFolder reports, are dropped before returning.
                    for (FolderInfo folder : selectedFolderInfos) {
                        FolderInfo selectFolder = flodersAdapter.containsFolder(folder);
                        if (selectFolder != null) {
                            folderInfos.add(folder);
                        }
                    }
                    selectedFolderInfos.clear();
                    selectedFolderInfos.addAll(folderInfos);
                    if (selectedFolderInfos.size() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("selectedFolderInfos", (Serializable) selectedFolderInfos);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        List<FolderInfo> needDownLoadFiles = new ArrayList<>();
                        for (FolderInfo folderInfo : selectedFolderInfos) {
                            boolean needDownLoad = needDownLoad(folderInfo);
                            if (needDownLoad) {
                                needDownLoadFiles.add(folderInfo);
                            }
                        }
                        // If every file has a current local copy, which needDownLoad also records,
                        // the result returns now. Otherwise the download success callback returns
                        // it once the last file is in.
                        if (needDownLoadFiles.size() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("selectedFolderInfos", (Serializable) selectedFolderInfos);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            downLoadFile(needDownLoadFiles);
                        }
                    }
                }

            }
        }
    }

    /**
     * Sends at most two queued photos per call and removes them from the queue before
     * building the request. onUpLoadFileSuccess calls this again until the queue is empty.
     * Example: 5 queued photos go out as batches of 2, 2 and 1. removeAll drops every entry equal
     * to the two taken, so equal duplicates also leave the queue.
     */
    public void uploadPhotoList() {
        if (allPhotoInfoList.size() == 0) {
            return;
        }
        try {
            JSONObject jsonObjectRequest = new JSONObject();
            String filePath = "";
            JSONArray jsonArray = new JSONArray();
            List<PhotoInfo> dealPhotoInfos = new ArrayList<>();
            if (allPhotoInfoList.size() == 1) {
                dealPhotoInfos.addAll(allPhotoInfoList);
            } else {
                dealPhotoInfos.add(allPhotoInfoList.get(0));
                dealPhotoInfos.add(allPhotoInfoList.get(1));
            }
            // Removed before sending, so the call made after the next success starts with the
            // photos that follow.
            allPhotoInfoList.removeAll(dealPhotoInfos);
            for (PhotoInfo photoInfo : dealPhotoInfos) {
                filePath = photoInfo.getPhotoPath();
                String fileName = RUtils.getFileName(filePath);
                String FileExt = RUtils.getFileExt(filePath);


                // A photo with an empty path adds no row, and the request still goes out with the
                // other rows.
                if (filePath.length() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    File f = new File(filePath);
                    long size = f.length();
                    jsonObject.put("FileExt", FileExt);
                    jsonObject.put("FileName", fileName + "." + FileExt);
                    jsonObject.put("FileSize", size);
                    jsonObject.put("srcFilePath", filePath);
                    jsonObject.put("FileHash", "");
                    if (RUtils.isImage(FileExt)) {
                        jsonObject.put("NeedPreview", true);
                    }
                    try {
                        jsonObject.put("FileHash", FileSafeCode.getSha1(f));
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EntityName", "RCloudFile");
            jsonObject.put("Rows", jsonArray);

            // Same target choice as uploadCameraPhoto. A null root sends nothing, and the chain
            // stops because no success callback follows.
            if (rootFolder != null) {
                if (rootFolder instanceof FolderInfo) {
                    storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), ((FolderInfo) rootFolder).getStorageId(), ((FolderInfo) rootFolder).getId(), jsonObject);
                } else {
                    storagePresenter.prepareUploadDepartmentFileList(((CompanyDepartmentFileInfo) rootFolder).getStorageId(), ((CompanyDepartmentFileInfo) rootFolder).getId(), jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Guard for onSave. The download success callback also reads it to tell save downloads apart
     * from viewing downloads.
     */
    private boolean isSaving = false;
    /**
     * Select-mode flag from the intent. It makes the screen return picked files instead of just
     * browsing.
     */
    boolean isSelectFile = false;

	/**
	 * Continues a gallery upload once the remaining space is known, and the response must hold at
	 * least one entry. A value of -1 in the first entry skips the space check. Otherwise
	 * RUtils.isHaveCloudSize decides, and when it fails the solution page and a toast appear
	 * instead of an upload.
	 */
	@Override
	public void getProjectSpaceSizeOnSuccess(ArrayList<ProjectSpaceSizeInfo> projectSpaceSizeInfos) {
		double overplusSpaceSize = projectSpaceSizeInfos.get(0).getOverplusSpaceSize_KB();
        if(overplusSpaceSize == -1){
            if (selectImageType == CAMERA_IMAGE) {
                uploadCameraPhoto();
            } else if (selectImageType == PHOTO_IMAGE) {
                // The photos join the queue. If the queue is now longer than this selection, a
                // chain from an earlier pick is still running and will send them, so no second
                // chain starts. Example: 3 still queued plus 4 new gives 7, which is more than 4,
                // so the method returns. An empty queue plus 4 new gives 4, and the first batch of
                // two goes out.
                allPhotoInfoList.addAll(selectPhotoList);
                if(allPhotoInfoList.size() > selectPhotoList.size()) {
                    return;
                }
                uploadPhotoList();
            }
        }else
		if(!RUtils.isHaveCloudSize(selectPhotoList, overplusSpaceSize)){
        	String url = Constant.ANTEROOM_SOLUTION_URL;
	        Intent intent = new Intent(CompanyFilesActivity.this, WebActivity.class);
	        Uri uri = Uri.parse(url);
	        intent.setData(uri);
	        startActivity(intent);
	        Toast.makeText(CompanyFilesActivity.this,"上传失败，没有空间了",Toast.LENGTH_SHORT).show();
	    	hideProgressDialog();
		}else{
            if (selectImageType == CAMERA_IMAGE) {
                uploadCameraPhoto();
            } else if (selectImageType == PHOTO_IMAGE) {
                // Same queue rule as in the unchecked branch above.
                allPhotoInfoList.addAll(selectPhotoList);
                if(allPhotoInfoList.size() > selectPhotoList.size()) {
                    return;
                }
                uploadPhotoList();
            }
		}
       	Log.e("TAG", "getProjectSpaceSizeOnSuccess: 获取空间大小成功" + overplusSpaceSize);
	}

    /**
     * Department counterpart of onGetFolderSuccess. Department children get the root's storage id,
     * because a child opened as a nested root uses getStorageId for uploads and new folders. The
     * first entry is cast to FolderInfo and always removed, and it sets or updates the root only
     * when its item type is not 3.
     */
    @Override
    public void onGetDepartmentFolderSuccess(ArrayList<BaseInfo> folderInfos) {
        pullToRefreshView.onFooterLoadFinish();
        pullToRefreshView.onHeaderRefreshFinish();
        String StorageId = "";
        if (rootFolder instanceof CompanyDepartmentFileInfo) {
            StorageId = ((CompanyDepartmentFileInfo) rootFolder).getStorageId();
        } else if (rootFolder instanceof FolderInfo) {
            StorageId = ((FolderInfo) rootFolder).getStorageId();
        }
        for (BaseInfo baseInfo : folderInfos) {
            if (baseInfo instanceof CompanyDepartmentFileInfo) {
                ((CompanyDepartmentFileInfo) baseInfo).setStorageId(StorageId);
            }
        }
        FolderInfo info = (FolderInfo) folderInfos.get(0);
        if (info.getItemType() != 3) {
	        if (isProjectRoot) {
	            rootFolder = info;
	        } else {
	            if (rootFolder != null)
	                if (rootFolder instanceof CompanyDepartmentFileInfo)
	                    ((CompanyDepartmentFileInfo) rootFolder).setShareMode(info.getShareMode());
	                else if (rootFolder instanceof FolderInfo)
	                    ((FolderInfo) rootFolder).setShareMode(info.getShareMode());
	        }
        }
        folderInfos.remove(info);
        flodersAdapter.setRootFolder(rootFolder);
        this.folderInfos.clear();
        if (folderInfos != null && folderInfos.size() > 0) {
            // In upload mode only departments and folders of item type 1 are copied, so just
            // targets that can be opened or chosen are listed.
            if (!isUploadFile) {
                this.folderInfos.addAll(folderInfos);
            } else {
                for (BaseInfo baseInfo : folderInfos) {
                    if (baseInfo instanceof CompanyDepartmentFileInfo || (baseInfo instanceof FolderInfo && ((FolderInfo) baseInfo).getItemType() == 1)) {
                        this.folderInfos.add(baseInfo);
                    }
                }
            }
            if (allFolderInfos == null) {
                allFolderInfos = new ArrayList<>();
            }
            allFolderInfos.clear();
            allFolderInfos.addAll(this.folderInfos);
        }
        if (handler != null) {
            // Same post-load pass as in onGetFolderSuccess: local root and current local copies
            // for each FolderInfo, then an adapter refresh.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<FolderInfo> imageFolders = new ArrayList<>();
                    for (BaseInfo baseInfo : CompanyFilesActivity.this.folderInfos) {
                        if (baseInfo instanceof FolderInfo) {
                            FolderInfo folderInfo = (FolderInfo) baseInfo;
                            folderInfo.setLocalRootPath(PHOTO_ROOT);
                            boolean needDownLoad = needDownLoad(folderInfo);

                            if (RUtils.isImage(folderInfo.getFileExt()) && needDownLoad) {
                                imageFolders.add(folderInfo);
                            }
                        }
                    }
                    if (imageFolders.size() > 0) {
                    }
                    flodersAdapter.notifyDataSetChanged();
                    // These visibility rules match setupView for both root types.
                    if (!isUploadFile&&!isSelectFile &&( (rootFolder instanceof CompanyDepartmentFileInfo && (((CompanyDepartmentFileInfo) rootFolder).getShareMode() == -1 || ((CompanyDepartmentFileInfo) rootFolder).getShareMode() == 2 )) || (rootFolder instanceof FolderInfo&&(((FolderInfo) rootFolder).getShareMode()==-1||((FolderInfo) rootFolder).getShareMode()==2)))) {
                        llt_module_head_llt.setVisibility(View.VISIBLE);
                    }else {
                        llt_module_head_llt.setVisibility(View.GONE);
                    }
                    if (!isUploadFile && !isSelectFile&&( rootFolder instanceof CompanyDepartmentFileInfo && (((CompanyDepartmentFileInfo) rootFolder).getShareMode() == -1) || (rootFolder instanceof FolderInfo))) {
                        img_add.setVisibility(View.VISIBLE);
                    }else {
                        img_add.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
