package com.cytenor.anterroom.mine.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.MotionEvent;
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
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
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
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.adapter.FoldersAdapter;
import com.cytenor.anterroom.mine.adapter.MineTextPopAdapter;
import com.cytenor.anterroom.mine.listener.FoldersAdapterListener;
import com.cytenor.anterroom.mine.presenter.ProjectFileSharePresenter;
import com.cytenor.anterroom.mine.presenter.StoragePresenter;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;
import com.cytenor.anterroom.mine.view.StorageView;
import com.cytenor.anterroom.mine.widget.MinePopMenu;
import com.cytenor.anterroom.mine.widget.MinePopWindow;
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
 * Serves as the view for three presenters (storage, file sharing, project space) and as the
 * listener for the folder adapter and pull-to-refresh header, so every asynchronous reply in this
 * screen arrives as a callback on this one instance.
 */
public class ProjectFilesActivity extends MyBaseActivity implements View.OnClickListener,
        StorageView ,FoldersAdapterListener, MyPullToRefreshView.OnHeaderRefreshListener, ProjectFileShareView, ProjectSpaceSizeView {


    /**
     * Request codes for startActivityForResult, matched in onActivityResult. Child screens of this
     * same class are started with SELECT_UPLOAD_FILE or SELECT_DOWNLOAD_FILES, so when a child
     * finishes with RESULT_OK this screen finishes as well and the result travels up the whole
     * folder chain.
     */
    public static final int OPEN_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    public static final int FOR_START_CAMERA = 2;
    public static final int PHOTO_REFRESH = 3;      // 刷新
    public static final int CREATE_NEW_FOLDER = 4;  // 创建新文件夹
    public static final int MODIFY_FOLDER = 5;
    public static final int MODIFY_FILE = 6;
    public static final int SELECT_UPLOAD_FILE = 7;
    public static final int SELECT_DOWNLOAD_FILES = 9;      // 下载文件

    /**
     * Passed to GalleryFinal.openGalleryMuti; mOnHanlderResultCallback does not look at the
     * request code, so photo and video picks share the same handling.
     */
    private final int REQUEST_CODE_GALLERY = 1001;

    private MyPullToRefreshView pullToRefreshView;
    private LinearLayout llt_operator;
    private ImageView img_add;
    private Button btn_finish;

    private SwipeMenuRecyclerView folderList;
    private FoldersAdapter flodersAdapter;
    private LinearLayout llt_module_head_llt;
    private RelativeLayout project_file_top;
    private TextView tv_project_file_title;
    private FrameLayout fl_search;
    private FrameLayout fl_show_search;
    private LinearLayout tv_search;
    private TextView btn_cancel;
    private EditText et_search;
    /**
     * folderInfos is the list given to the adapter through setFolderInfos, and the methods here
     * change it in place (clear, add, sort, remove) rather than assigning a new list;
     * allFolderInfos holds the full listing that search narrows and resetFiles restores.
     */
    private  ArrayList<FolderInfo> folderInfos;
    private  ArrayList<FolderInfo> allFolderInfos;
    /**
     * Content URI of a captured photo; uploadCameraPhoto reads it and may replace it with the URI
     * of a rotated copy.
     */
    public Uri uri;

    /**
     * Values of selectImageType, read by getProjectSpaceSizeOnSuccess to choose between
     * uploadCameraPhoto and the gallery queue. Each of the three upload items in newCreate sets
     * PHOTO_IMAGE.
     */
    private final static int CAMERA_IMAGE = 10;
    private final static int PHOTO_IMAGE = 20;

    private int selectImageType;

    private MinePopWindow add_PopWindow;
    private ArrayList<MinePopMenu> minePopMenus;
    private MineTextPopWindow sort_PopWindow;
    /**
     * Two sort options, index 0 by name and index 1 by time; the code keeps exactly one of them
     * selected, and the listener sorts only when a different one is chosen.
     */
    private ArrayList<MinePopMenu> sort_minePopMenus;
    private AdapterView.OnItemClickListener sort_itemClickListener;
    private StoragePresenter storagePresenter;
    private ProjectFileSharePresenter projectFileSharePresenter;
    private ProjectSpaceSizePresenter projectSpaceSizePresenter;

    /**
     * Set only when the current user manages the project (see setupView and refreshList);
     * needOpenCloudFile treats a null value as nothing to block.
     */
    private StorageInfo storageInfo;

    /**
     * One builder reused by createFunctionConfig and createFunctionConfigVideo; each applies the
     * same limit of 100 items, no camera and preview on, then builds a new FunctionConfig for the
     * gallery about to open.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();


    private FunctionConfig functionConfig;

    ImageLoader imageLoader;
    PauseOnScrollListener pauseOnScrollListener = null;

    /**
     * Mode flags and the file to upload come from the intent in setupData; setupView and
     * onGetFolderSuccess read the flags to hide the add icon, show the save button and, in upload
     * mode, list only folders.
     */
    boolean isUploadFile = false;
    boolean isSelectFile = false;           //选择文件的模式
    String uploadFilePath = "";
    private FolderInfo rootFolder;
    private ProjectInfo projectInfo;

    /**
     * True when no "rootfolder" extra was given; rootFolder then stays null until
     * onGetFolderSuccess takes the first element of the reply as the project's root folder.
     */
    boolean isProjectRoot = false;
    /**
     * The item most recently chosen for rename or delete. onActivityResult (MODIFY_FOLDER,
     * MODIFY_FILE), onDeleteFileSuccess and onModifyFolderSuccess all act on it, so only the
     * latest such request is tracked.
     */
    private FolderInfo deleteFolder;
    /**
     * Local folder where downloaded copies are kept; setupView extends it with user and project
     * ids at the root, or with the folder id inside a folder.
     */
    private String PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/file/";
    private String photo_name = "";

    private boolean firstLoading = true;

    private String srcFilePath = "";
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from
     * download callbacks run on the UI thread.
     */
    private Handler handler = new Handler();
    private String projectId = "";
    /**
     * Set to true only when the user taps a file that has no local copy; the download success
     * handler opens the file only while it is true and clears it, so downloads started by onSave
     * just store the file.
     */
    private boolean display_photo_click = false;
    /**
     * Sent as the "fileType" extra with the share list: 1 for a folder (sendFolderFriendTip), 2
     * for a file (sendFriendTip).
     */
    private int file_type;

    // 分享到微信
    private IWXAPI wxapi;

    /*
    1 AnterRoom
    2 WeiXin
     */
    private int tip_way = 1;

    /**
     * The latest selection from the gallery or camera, replaced on each callback;
     * getProjectSpaceSizeOnSuccess checks its size against free space and then moves it into
     * allPhotoInfoList.
     */
    private List<PhotoInfo> selectPhotoList = new ArrayList<>();
    /**
     * Each instance of this screen keeps its own pending upload queue.
     */
    private List<PhotoInfo> allPhotoInfoList = new ArrayList<>();

    /**
     * Receives picks from GalleryFinal and, through GlobalHelper, from CameraActivity. It does not
     * upload directly: it asks for the project's free space, and getProjectSpaceSizeOnSuccess
     * continues the upload. With an empty projectId nothing further happens.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // A null result leaves the previous selection in place and starts no request.
            if(resultList != null){
                //选中的图片的结果
                selectPhotoList.clear();
                selectPhotoList.addAll(resultList);
                // 先查询空间大小，再上传文件
                if(!RUtils.isEmpty(projectId)){
                    projectSpaceSizePresenter.getSpaceSizeByProjectId(projectId);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Uses Toast directly rather than this class's showToast, so isSaving and the upload
            // queue are left untouched.
            Toast.makeText(ProjectFilesActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Read by the permission callback for request code 50 to open the gallery for photos (1) or
     * videos (2).
     */
    private int selectType = 1;             //1、照片 2、视频
    /**
     * Given to the adapter in select mode through setSelectedFolderInfos; onSave prunes it to
     * items the adapter still contains and returns it as the "selectedFolderInfos" result. While
     * it is non-empty, tapping a folder does nothing.
     */
    private List<FolderInfo> selectedFolderInfos = new ArrayList<>();
    /**
     * Guards onSave against a second press while an upload or a download for the selection is
     * pending; it is cleared by showToast and by a failed download.
     */
    private boolean isSaving = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_file);

        // Presenters are created before setupView, which immediately calls storagePresenter to
        // load the listing.
        storagePresenter = new StoragePresenter(this);
        projectFileSharePresenter = new ProjectFileSharePresenter(this);
        projectSpaceSizePresenter = new ProjectSpaceSizePresenter(this);
        // Without storage access a notice is shown and the system permission dialog is requested
        // with code 1; loading continues at once without waiting for the answer.
        if(!RUtils.hasExternalStoragePermission(ProjectFilesActivity.this))
        {
            showToast(getString(R.string.open_permission_storage));
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(ProjectFilesActivity.this,new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},1);
            }
        }

        initWX();
        // The order matters: setupData fills sort_minePopMenus and the mode flags that setupView
        // reads, and setupClick attaches listeners to pullToRefreshView and et_search, which exist
        // only after setupView.
        setupData();
        setupView();
        setupClick();
    }

    /**
     * 初始化微信平台
     */
    public void initWX() {
        // The handle kept here is used later by sendWXFileTip to share text to WeChat.
        wxapi = RUtils.initWX(this);
    }

    private void setupView()
    {
        pullToRefreshView = (MyPullToRefreshView)findViewById(R.id.pull_to_refreshview);
        // Load-more is off, so only the first page (offset 0) is ever requested by this screen.
        pullToRefreshView.setLoadMoreEnable(false);

        llt_operator = (LinearLayout)findViewById(R.id.llt_operator);
        img_add = (ImageView)findViewById(R.id.img_add);
        btn_finish = (Button) findViewById(R.id.btn_save);

        // In upload or select mode the add icon is replaced by the save button that completes the
        // pick.
        if (isUploadFile || isSelectFile) {
            img_add.setVisibility(View.GONE);
            btn_finish.setVisibility(View.VISIBLE);
        }

        folderList = (SwipeMenuRecyclerView) findViewById(R.id.folders);
        llt_module_head_llt = (LinearLayout)findViewById(R.id.llt_module_head_llt);
        llt_module_head_llt.setOnClickListener(this);
        folderList.setLayoutManager(new LinearLayoutManager(this));
        folderList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));
        folderList.setItemAnimator(new DefaultItemAnimator());

        tv_project_file_title = (TextView)findViewById(R.id.tv_project_file_title);
        project_file_top = (RelativeLayout)findViewById(R.id.project_file_top);
        fl_search = (FrameLayout) findViewById(R.id.fl_search) ;
        tv_search = (LinearLayout) findViewById(R.id.search_llt) ;
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search) ;
        tv_search.setOnClickListener(this);

        btn_cancel = (TextView)findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText)findViewById(R.id.et_search);


        Intent intent = getIntent();
        // The ProjectId extra must name a project that GlobalData knows, since
        // projectInfo.subProjectInfos is read a few lines below without a null check.
        projectId = intent.getStringExtra( "ProjectId" );
        projectInfo = GlobalData.getInstace().getProject( projectId );
        rootFolder = (FolderInfo)intent.getSerializableExtra( "rootfolder" );
        folderInfos = (ArrayList<FolderInfo>) intent.getSerializableExtra( "folders" );

        // 区分是否是客户群 若是客户群则在此页面显示 +号
        boolean isClient = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);

        // The head row that opens newCreate is shown only in plain browse mode, to members of a
        // client group, in a folder whose share mode is self or write. At the project root
        // rootFolder is still null here, so the row stays hidden until onGetFolderSuccess
        // re-evaluates it.
        if(!isUploadFile && !isSelectFile && isClient && rootFolder != null && (rootFolder.getShareMode()==Constant.Cloud_ShareMode_self ||rootFolder.getShareMode()==Constant.Cloud_ShareMode_write)){
            llt_module_head_llt.setVisibility(View.VISIBLE);
        }else {
            llt_module_head_llt.setVisibility(View.GONE);
        }

        if(rootFolder != null) {
            // Each nested screen appends its own folder id to the parent's local root, so the
            // local tree mirrors folder ids rather than folder names.
            PHOTO_ROOT = rootFolder.getLocalRootPath() + rootFolder.getId() + "/";
            sort_minePopMenus.get( 0 ).setSelected( true );
            // Requests the first page of children ordered by name ascending, offset 0, at most
            // Constant.Cloud_limitCount items; the reply arrives in onGetFolderSuccess.
            storagePresenter.getChildFolderAndFileList(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), Constant.Cloud_orderField_name, Constant.Cloud_orderMode_asc, 0, Constant.Cloud_limitCount);
        } else {
            isProjectRoot = true;
            // For user U1 and project P1 this gives ".../anterroom/file/U1/P1/".
            PHOTO_ROOT += GlobalData.getInstace().user.getId() + "/" + projectId + "/";

            tv_project_file_title.setText(RUtils.getSubString(projectInfo.getName(), 10) + getString(R.string.cloud_file));

            if (isUploadFile) {
                tv_project_file_title.setText(R.string.please_select_folder);
            }
            if(isSelectFile){
                tv_project_file_title.setText(R.string.please_select_file);
            }

            // The storage record is fetched only for the project manager; other users keep
            // storageInfo null, so needOpenCloudFile never blocks them.
            if( projectInfo.getManagerUserId().equals( GlobalData.getInstace().user.getId() )) {
                storagePresenter.getStorage( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), 21 );
            }

            // Joins sub-project ids with ';' and then drops the trailing one; groups G1 and G2
            // give "G1;G2;" and then "G1;G2". With no sub-projects the string stays empty.
            String groupIds = "";
            for( SubProjectInfo subProjectInfo : projectInfo.subProjectInfos )
            {
                groupIds += subProjectInfo.getId() + ";";
            }

            if( groupIds.length() > 0) {
                groupIds = groupIds.substring( 0, groupIds.length() - 1 );
            }

            // Upload mode asks only for folders the user may write to, because the user is picking
            // a destination.
            if(isUploadFile) {
                storagePresenter.getProjectWritableFolderAll(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), projectId, RUtils.filerEmpty( groupIds ));
            } else {
                storagePresenter.getProjectFolderAll(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), projectId, RUtils.filerEmpty( groupIds ));
            }
        }

        // Inside a folder the title is the folder name, unless a picker mode overrides it with its
        // prompt.
        if(rootFolder != null) {
            RUtils.setTextView(tv_project_file_title, rootFolder.getFolderName());

            if (isUploadFile) {
                tv_project_file_title.setText(R.string.please_select_folder);
            }
            if(isSelectFile){
                tv_project_file_title.setText(R.string.please_select_file);
            }
        }

        flodersAdapter = new FoldersAdapter( this );

        // With no "folders" extra the adapter still gets a non-null list, which onGetFolderSuccess
        // fills later.
        if (folderInfos == null) {
            folderInfos = new ArrayList<>();
        }
        flodersAdapter.isUploadFile = isUploadFile;
        flodersAdapter.isSelectFile = isSelectFile;

        flodersAdapter.setRootFolder( rootFolder );
        flodersAdapter.setFolderInfos( folderInfos );
        flodersAdapter.setProjectInfo( projectInfo );

        if(isSelectFile){
            flodersAdapter.setSelectedFolderInfos(selectedFolderInfos);
        }
        flodersAdapter.setFoldersAdapterListener(this);
        folderList.setAdapter( flodersAdapter );


    }

    /**
     * Returns true when the event point lies within the view's left/top edge and
     * left+width/top+height, inclusive; for left 10 and width 100, x of 110 counts as inside and
     * 111 as outside. The view's edges are relative to its parent, so the event must be given in
     * that same coordinate space.
     */
    public boolean inRangeOfView(View view, MotionEvent ev){
        int x = view.getLeft();
        int y = view.getTop();

        int w = view.getWidth();
        int h = view.getHeight();

        double ax = ev.getX();
        double ay = ev.getY();


        if(ev.getX() < x || ev.getX() > (x + view.getWidth())
                || ev.getY() < y || ev.getY() > (y + view.getHeight())){
            return false;
        }
        return true;
    }

    private void setupClick() {
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Choosing the option that is already selected only closes the popup; choosing the other
        // one moves the selection and sorts folderInfos in place.
        sort_itemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sort_PopWindow.dismiss();
                if(!sort_minePopMenus.get( position ).isSelected() )
                {
                    for( MinePopMenu popMenu : sort_minePopMenus ) {
                        popMenu.setSelected( false );
                    }

                    sort_minePopMenus.get( position ).setSelected( true );

                    // Only the visible list is sorted; allFolderInfos keeps the server order, so
                    // leaving search through resetFiles shows the server order again.
                    switch (position) {
                        case 0:
                            //按名字排序；

                            Collections.sort(folderInfos, new Comparator<FolderInfo>() {

                                @Override
                                public int compare(FolderInfo arg0, FolderInfo arg1) {    // 先按类型排序，文件夹在前文件在后， 再按名字排序
                                    // Within the same item type, folders compare by folder name
                                    // and other items by file name, using String.compareTo
                                    // (case-sensitive); between different types the numeric
                                    // difference decides, so the type with the smaller code sorts
                                    // first.
                                    if(arg0.getItemType() == arg1.getItemType()) {
                                        if( arg0.getItemType() == Constant.Cloud_ItemType_Folder ) {
                                            return arg0.getFolderName().compareTo(arg1.getFolderName());
                                        }
                                        else
                                        {
                                            return arg0.getFileName().compareTo(arg1.getFileName());
                                        }
                                    }
                                    else
                                    {
                                        return arg0.getItemType() - arg1.getItemType();
                                    }
                                }
                            });

                            flodersAdapter.notifyDataSetChanged();
                            break;
                        case 1:
                            //按时间排序；

                            Collections.sort(folderInfos, new Comparator<FolderInfo>() {

                                @Override
                                public int compare(FolderInfo arg0, FolderInfo arg1) {    // 先按类型排序，文件夹在前文件在后， 再按时间倒序排序

                                    if(arg0.getItemType() == arg1.getItemType()) {
                                        // The arguments are swapped compared with the name sort,
                                        // so later modification dates come first among items of
                                        // the same type.
                                        return arg1.getLastModifyDate().compareTo(arg0.getLastModifyDate());
                                    }
                                    else
                                    {
                                        return arg0.getItemType() - arg1.getItemType();
                                    }

                                }
                            });

                            flodersAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            }
        };
        // Filters on every edit, including the setText("") done by hideSearchEdit; there
        // resetFiles runs afterwards and restores the full list.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().isEmpty()){
                    searchFiles("null");
                }else {
                    searchFiles(s.toString().trim());
                }
            }
        });
    }



    /**
     * Builds both menu lists, marks "sort by name" as selected to match the name-ascending order
     * the listing requests use, and reads the picker-mode extras.
     */
    private void setupData() {
        minePopMenus = new ArrayList<>();
        MinePopMenu minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.more_project);
        minePopMenu.setText_resid(R.string.take_photo);
        minePopMenus.add(minePopMenu);
        minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(R.mipmap.add_friend);
        minePopMenu.setText_resid(R.string.photo_albums);
        minePopMenus.add(minePopMenu);

        sort_minePopMenus = new ArrayList<>();
        minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(-1);
        minePopMenu.setText_resid(R.string.sort_by_filename);
        minePopMenu.setSelected( true );
        sort_minePopMenus.add(minePopMenu);
        minePopMenu = new MinePopMenu();
        minePopMenu.setIcon_resid(-1);
        minePopMenu.setText_resid(R.string.sort_by_desc_time);
        sort_minePopMenus.add(minePopMenu);

        isUploadFile = getIntent().getBooleanExtra("isUploadFile", false);
        isSelectFile = getIntent().getBooleanExtra("isSelectFile", false);
        uploadFilePath = getIntent().getStringExtra("uploadFilePath");
        // A missing upload path becomes "", so onSave's RUtils.isEmpty check has a string to test
        // instead of null.
        if (RUtils.isEmpty(uploadFilePath)) {
            uploadFilePath = "";
        }
    }

    @Override
    public void back( View view )
    {
        finish();
    }

    /**
     * Handles the search bar, the cancel button and the head row that opens the add menu; other
     * views that call add, sort, back or onSave reach their own methods instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.search_llt:
                showSearchEdit();
                break;
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
            case R.id.llt_module_head_llt:
                newCreate( v );
                break;
            default:
                break;
        }
    }

    /**
     * Hides the title bar and turns off pull-to-refresh until hideSearchEdit; the final
     * searchFiles call switches the adapter into search mode straight away.
     */
    private void showSearchEdit() {
        pullToRefreshView.setPullRefreshEnable(false);
        project_file_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        showKeyBord();
        searchFiles("null");
    }

    /**
     * Rebuilds the visible list from the snapshot and marks the adapter as searching before
     * redrawing.
     */
    public void searchFiles(String key){
        setsearchFiles(key);
        flodersAdapter.isSearch = true;
        flodersAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps each item from allFolderInfos whose file name or folder name contains the key, using
     * case-sensitive String.contains; "rep" matches "report.pdf" but not "Report.pdf". Both names
     * are read for every item, so neither may be null. Before the first reply the snapshot is
     * empty and the result is empty.
     */
    public void setsearchFiles(String key){
        if (folderInfos == null) {
            folderInfos = new ArrayList<>();
        }
        folderInfos.clear();

        if (allFolderInfos==null){
            allFolderInfos = new ArrayList<>();
        }

        for (FolderInfo folderInfo: allFolderInfos) {
            if (folderInfo.getFileName().contains(key) || folderInfo.getFolderName().contains(key)){
                folderInfos.add(folderInfo);
            }
        }

    }

    /**
     * Copies the whole snapshot back into folderInfos and leaves search mode, dropping any sort
     * applied during the search.
     */
    public void resetFiles(){
        getAllFileInfos();
        flodersAdapter.isSearch = false;
        flodersAdapter.notifyDataSetChanged();
    }

    public void getAllFileInfos() {
        if (folderInfos == null) {
            folderInfos = new ArrayList<>();
        }
        folderInfos.clear();
        if (allFolderInfos==null){
            allFolderInfos = new ArrayList<>();
        }
        folderInfos.addAll(allFolderInfos);
    }

    private void showKeyBord(){
        // toggleSoftInput switches the keyboard's state, so it opens the keyboard only when it is
        // not already showing.
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 弹出输入法
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hidkeyBord(){
        // peekDecorView returns null before the window has a decor view; then there is nothing to
        // hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The order matters: setText("") fires the watcher, which filters once more, and resetFiles
     * runs last so the full list is what remains.
     */
    private void hideSearchEdit(){
        pullToRefreshView.setPullRefreshEnable(true);
        et_search.setText("");
        project_file_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        hidkeyBord();
        resetFiles();
    }

    /**
     * Same settings as createFunctionConfig, and media type 2 is set on the built config rather
     * than on the shared builder.
     */
    private void createFunctionConfigVideo() {

        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true) ;

        functionConfig = functionConfigBuilder.build();
        functionConfig.setMediaType(2);        // 选择视频

    }

    /**
     * Opens the action sheet: the first item goes back to the project page (tab index 3) if the
     * project is still in GlobalData, otherwise to MainActivity. Client-group members also get
     * share settings (self-mode folder outside upload mode only) and the two notification items
     * for rootFolder.
     */
    public void add( View view )
    {

        ActionSheetDialog add_dialog = new ActionSheetDialog(this).builder();
        add_dialog.addSheetItem(getString(R.string.return_project_info), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if(projectInfo != null && (GlobalData.getInstace().getProject(projectInfo.getId()) != null)) {
                            Intent intent = new Intent(ProjectFilesActivity.this, ProjectHomePageActivity.class);
                            // With CLEAR_TOP and SINGLE_TOP together, an existing project page on
                            // the back stack is brought to the front with the activities above it
                            // closed, and it receives the new intent instead of being recreated.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("ProjectId", projectInfo.getId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("index", 3);
                            startActivity(intent);
                        }else
                        {
                            Intent intent = new Intent(ProjectFilesActivity.this, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    }
                });
        if (ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos)) {
            if(rootFolder != null && rootFolder.getShareMode() == Constant.Cloud_ShareMode_self && !isUploadFile) {
                add_dialog.addSheetItem(getString(R.string.set_share), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                if (rootFolder != null) {
                                    Intent intent=new Intent(ProjectFilesActivity.this,SetFolderShareActivity.class);
                                    intent.putExtra("ProjectId", projectId);
                                    intent.putExtra("folderInfo",rootFolder);
                                    startActivity(intent);
                                }
                            }
                        });
            }
            add_dialog.addSheetItem(getString(R.string.anterroom_tip), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            // At the project root rootFolder is null until the first reply
                            // arrives, so the notification items do nothing before then.
                            if(rootFolder != null) {
                                tip_way = 1;
                                sendFolderFriendTip(rootFolder);
                            }
                        }
                    })
                    .addSheetItem(getString(R.string.wx_tip), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if(rootFolder != null) {
                                        tip_way = 2;
                                        sendFolderFriendTip(rootFolder);
                                    }
                                }
                            });
        }
        add_dialog.setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    /**
     * The popup is built on first use and reused afterwards; it shares sort_minePopMenus, so
     * selection changes made by the listener show the next time it opens.
     */
    public void sort( View view )
    {
        if(null != sort_PopWindow)
        {
            sort_PopWindow.showPopupWindow(view);
        }
        else if(null != sort_minePopMenus)
        {
            MineTextPopAdapter adapter = new MineTextPopAdapter(this);
            adapter.setMenus(sort_minePopMenus);
            sort_PopWindow =  new MineTextPopWindow(this);
            sort_PopWindow.setAdapter(adapter);
            sort_PopWindow.setItemClickListener(sort_itemClickListener);
            sort_PopWindow.showPopupWindow(view);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers the cases below; result code 103 shows the permission-settings
        // dialog and any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Repeats the free-space check, whose reply in getProjectSpaceSizeOnSuccess
                // decides whether the upload proceeds.
                case FOR_START_CAMERA:
                    if(!RUtils.isEmpty(projectId)){
                        projectSpaceSizePresenter.getSpaceSizeByProjectId(projectId);
                    }
                    break;
                case PHOTO_REFRESH:        // 从图片预览返回
                    // Returning from the photo preview re-checks each item with needDownLoad,
                    // which sets a local path on items whose local copy is now newer than the
                    // server date.
                    for(FolderInfo folderInfo : folderInfos) {
                        needDownLoad(folderInfo);
                        flodersAdapter.notifyDataSetChanged();
                    }

                    break;
                case CREATE_NEW_FOLDER:
                    // newCreate offers "create new folder" only when rootFolder is non-null, so
                    // rootFolder can be read here. At the project root an id means a real folder
                    // and the new folder goes under it; an empty id creates the folder at project
                    // level with the project's id, name and manager.
                    String folderName = data.getStringExtra("value");
                    if( isProjectRoot ) {
                        // 顶层目录
                        if( !RUtils.isEmpty( rootFolder.getId() )) {
                            // 子目录
                            storagePresenter.addFolder( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                    rootFolder.getStorageId(), rootFolder.getId(), folderName);
                        }
                        else
                        {
                            storagePresenter.addProjectFolder( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                    rootFolder.getStorageId(), projectInfo.getId(), projectInfo.getName(),
                                    projectInfo.getManagerUserId(), projectInfo.getId(), folderName);
                        }
                    }
                    else
                    {
                        storagePresenter.addFolder( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                                rootFolder.getStorageId(), rootFolder.getId(), folderName);
                    }
                    break;
                case MODIFY_FOLDER:
                    String modfiyfolderName = data.getStringExtra("value");
                    // deleteFolder was set by modifyFolder before the edit screen opened, so the
                    // rename targets the item that was long-pressed.
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                            deleteFolder, modfiyfolderName);
                    break;
                case MODIFY_FILE:
                    String modfiyfileName = data.getStringExtra("value");
                    // The edit screen was given the name without its extension, so it is appended
                    // again; "report" with extension "pdf" is sent as "report.pdf".
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                            deleteFolder, modfiyfileName + "." + deleteFolder.getFileExt() );
                    break;
                case SELECT_UPLOAD_FILE:
                    // A child picker finished after its upload succeeded; this screen finishes
                    // too, so the chain unwinds to the screen that started the picker.
                    setResult(RESULT_OK);
                    finish();
                    break;

                case SELECT_DOWNLOAD_FILES:
                    // Passes the child's intent, which carries "selectedFolderInfos", unchanged to
                    // this screen's caller.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                default:
                    break;
            }
        }
        else if( resultCode == 103 ) {
            // 无权限
            AndPermission.defaultSettingDialog(ProjectFilesActivity.this, 30)
                    .setTitle(getString(R.string.request_permission_fail))
                    .setMessage(getString(R.string.no_camera_storage_permission_message))
                    .setPositiveButton(getString(R.string.go_setting))
                    .show();

            Toast.makeText(ProjectFilesActivity.this,getString(R.string.no_permission_tips),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reached when selectImageType is CAMERA_IMAGE. A photo with non-zero EXIF rotation is
     * re-saved upright through MediaStore and uri is replaced by the new entry; one upload row is
     * then built from the resulting path.
     */
    private void uploadCameraPhoto() {

        if(uri != null) {
            String path = RUtils.getPathFromUri(this, uri);
            int orientation = RUtils.readPictureDegree( path );
            // Any non-zero angle, for example 90 or 270, triggers the rotation; 0 uploads the file
            // as captured.
            if( Math.abs( orientation ) > 0) {
                Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                Bitmap bitmap = RUtils.rotaingImageView(orientation, bit);

                uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), bitmap, null, null));
                // Both bitmaps are recycled only after insertImage has written the rotated one to
                // the media store.
                bit.recycle();
                bitmap.recycle();
            }

            path = RUtils.getPathFromUri(this, uri);
            try {
                JSONArray jsonArray = new JSONArray();

                String filePath = path;

                String fileName = RUtils.getFileName(filePath);
                String FileExt = RUtils.getFileExt(filePath);

                // An empty path adds no row, but the request with an empty Rows array is still
                // sent below.
                if(filePath.length() > 0) {

                    JSONObject jsonObject = new JSONObject();
                    File f = new File(filePath);

                    // File.length returns 0 for a missing file, so such a row carries size 0.
                    long size = f.length();

                    jsonObject.put("FileExt", FileExt);
                    jsonObject.put("FileName", fileName + "." + FileExt);
                    jsonObject.put("FileSize", size);
                    jsonObject.put("srcFilePath", filePath);

                    if(RUtils.isImage(FileExt)) {
                        jsonObject.put("NeedPreview", true);
                    }

                    // The hash starts as "", so if hashing throws, the row still carries the key
                    // with an empty value.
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
                // Every upload request wraps its rows as {"EntityName":"RCloudFile","Rows":[...]}.
                // The download request in downLoadFile uses the same wrapper, with Id and RootType rows.
                jsonObject.put("EntityName", "RCloudFile");
                jsonObject.put("Rows", jsonArray);

                // Chooses the destination: a project-root folder with an id and any inner folder
                // use the folder upload, a project root without an id uses the project-level
                // upload, and with rootFolder null nothing is sent.
                if (rootFolder != null) {
                    if (isProjectRoot) {
                        if (!RUtils.isEmpty(rootFolder.getId())) {
                            storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(),
                                    GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), jsonObject);
                        } else {
                            storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(),
                                    projectInfo.getId(), projectInfo.getName(), projectInfo.getManagerUserId(), jsonObject);
                        }
                    } else {
                        storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(),
                                GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), jsonObject);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true, after showing a notice, only when a storage record has been loaded and its
     * state is not 1; callers then abort. A null record (non-manager, or reply not yet received)
     * returns false.
     */
    public boolean needOpenCloudFile()
    {
        if(storageInfo != null && storageInfo.getState() != 1)
        {
            AlertDialog alertdialog = new AlertDialog.Builder(this, 3).setTitle(getString(R.string.warm_tips))
                    .setMessage(R.string.open_cloud_file_on_disk).setNeutralButton(R.string.alarm_know, null).create();

            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();

            return true;
        }

        return false;
    }

    @Override
    public void onGetFolderSuccess(ArrayList<FolderInfo> folderInfoArrayList) {

        // Both finish calls stop the pull-to-refresh animation, whichever direction started it.
        pullToRefreshView.onFooterLoadFinish();
        pullToRefreshView.onHeaderRefreshFinish();

        // Element 0 of the presenter's list describes the folder being shown, and the remaining
        // elements are its children. The list must therefore hold at least one element. Element 0
        // is removed below so that it is not listed as a child.
        FolderInfo info = folderInfoArrayList.get( 0 );

        // At the project root the reply's first element becomes rootFolder; inside a folder only
        // its share mode is copied, keeping the object received from the parent.
        if (isProjectRoot) {         //主目录
            rootFolder = info;
        } else {
            if (rootFolder != null) {
                rootFolder.setShareMode(info.getShareMode());

            }
        }
        // List.remove(Object) removes the first element equal to info, which is element 0 itself.
        folderInfoArrayList.remove( info );

        flodersAdapter.setRootFolder(rootFolder);

        // 上传文件模式下，文件夹不可写时隐藏保存按钮
        if (isUploadFile && rootFolder.getShareMode() != Constant.Cloud_ShareMode_self && rootFolder.getShareMode() != Constant.Cloud_ShareMode_write) {
            btn_finish.setVisibility(View.GONE);
        }

        // Upload mode keeps only folders, because the user is picking a destination folder rather
        // than a file.
        folderInfos.clear();

        if(folderInfoArrayList != null && folderInfoArrayList.size() > 0) {
            if(!isUploadFile) {
                folderInfos.addAll( folderInfoArrayList );
            }
            else
            {
                for(FolderInfo folderInfo : folderInfoArrayList )
                {
                    if( folderInfo.getItemType() == Constant.Cloud_ItemType_Folder ) {
                        folderInfos.add( folderInfo );
                    }
                }
            }

            if (allFolderInfos == null) {
                allFolderInfos = new ArrayList<>();
            }
            // allFolderInfos keeps the unfiltered snapshot that search filters and resetFiles
            // restores. It is rebuilt when the server returns children, and an empty reply clears
            // it.
            allFolderInfos.clear();
            allFolderInfos .addAll(folderInfos);

        } else if (allFolderInfos != null) {
            allFolderInfos.clear();
        }

        if(handler != null) {

            // The local-file checks, redraw and head-row update are posted as a later message on
            // the main thread, after this callback returns.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<FolderInfo> imageFolders = new ArrayList<>();

                    for (FolderInfo folderInfo : folderInfos) {
                        // Every listed item gets this screen's local root before it is checked, so
                        // needDownLoad and the copy in onPrepareDownload look at the same place.
                        folderInfo.setLocalRootPath(PHOTO_ROOT);
                        boolean needDownload = needDownLoad(folderInfo);

                        if (RUtils.isImage(folderInfo.getFileExt()) && needDownload) {
                            imageFolders.add(folderInfo);
                        }
                    }


                    if (imageFolders.size() > 0) {


                    }

                    // Redraws after the loop so rows reflect the local paths that needDownLoad
                    // just set.
                    flodersAdapter.notifyDataSetChanged();

                    // 区分是否是客户群 若是客户群则在此页面显示 +号
                    boolean isClient = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);

                    // Re-evaluated here because at the project root rootFolder and its share mode
                    // are known only now.
                    if(!isUploadFile && !isSelectFile && isClient && rootFolder != null && (rootFolder.getShareMode()==Constant.Cloud_ShareMode_self ||rootFolder.getShareMode()==Constant.Cloud_ShareMode_write)){
                        llt_module_head_llt.setVisibility(View.VISIBLE);
                    }else {
                        llt_module_head_llt.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private boolean needDownLoad(FolderInfo folderInfo)
    {
        String lastModifyDate = RUtils.filerEmpty( RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@", ""));

        // 下载，并且检测是否需要替换
        if( lastModifyDate.isEmpty() )
        {
            lastModifyDate = "0";
        }

        long lastModifyDateTime = Long.parseLong(lastModifyDate);


        // The item's local root must be set first, as onGetFolderSuccess does for every listed
        // item.
        String finalfile_path = folderInfo.getLocalRootPath() + folderInfo.getFileName();
        File newFilePath = new File(finalfile_path);

        if (!newFilePath.exists()) {
            // 文件不存在，需要下载覆盖
            return true;
        } else {
            long newFileTime = newFilePath.lastModified();
            if (newFileTime <= lastModifyDateTime) {
                return true;
            } else {
                folderInfo.setLocalPath(finalfile_path);
                return false;
            }
        }
    }

    @Override
    public void onPrepareUploadSuccess() {

    }

    /**
     * In upload-picker mode success ends the screen. Otherwise the gallery queue drives the next
     * pair through uploadPhotoList, and only when it is empty is the listing reloaded; the
     * isDestroyed check skips the reload if the screen has already closed.
     */
    @Override
    public void onUpLoadFileSuccess() {
        // 重新获取当前目录内容

        if(isUploadFile)       // 选择文件上传模式，上传成功后就退出activity
        {
            setResult(RESULT_OK);       // 告诉调用者
            finish();
        }
        else {
            if(allPhotoInfoList.size() > 0){
                uploadPhotoList();
            }else {
                // 判断一下活动状态
                if(!isDestroyed()){
                    refreshList();
                }
            }
        }
    }

    /**
     * Called once the presenter has a signed address for a file. The download listener below
     * stores the file under PHOTO_ROOT, sets the item's local path, opens it if the user tapped
     * it, and in select-and-save mode returns the selection once nothing is left to fetch. UI work
     * from the listener is posted to handler.
     */
    @Override
    public void onPrepareDownload(final String Sign, final String FilePath, final FolderInfo folderInfo) {
        if( folderInfo != null ) {

            final String ext = folderInfo.getFileExt();

            // The signature is appended as a query parameter; FilePath "/f/a" with Sign "S1" gives
            // "/f/a?sign=S1".
            String url = FilePath + "?sign=" + Sign;

            final Downloader.DownloadListener listener = new Downloader.DownloadListener() {
                @Override
                public void onDownloadCanceled(String s) {

                }

                @Override
                public void onDownloadFailed(String s, DownloadResult downloadResult) {
                    // A failed download hides the dialog and lets save be pressed again. The item
                    // keeps no local path, so the next tap tries again.
                    final String file_path = downloadResult.getPath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            isSaving = false;
                        }
                    });
                }

                @Override
                public void onDownloadSucceed(String s, DownloadResult downloadResult) {
                    final String file_path = downloadResult.getPath();
                    final File srcFilePath = new File(file_path);
                    long lastModifyTime = srcFilePath.lastModified();

                    // Same date parsing as needDownLoad, so both use the same replacement rule.
                    String lastModifyDate = RUtils.filerEmpty( RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@", ""));

                    // 下载，并且检测是否需要替换
                    if( lastModifyDate.isEmpty() )
                    {
                        lastModifyDate = "0";
                    }

                    long lastModifyDateTime = Long.parseLong(lastModifyDate);
                    // This path equals the one needDownLoad checks only after
                    // setLocalRootPath(PHOTO_ROOT) has run for this item, as it does for every
                    // listed item in onGetFolderSuccess.
                    String targetPath = PHOTO_ROOT + folderInfo.getFileName();
                    final File newFilePath = new File( targetPath);
                    final String finalfile_path;

                    // Copies into PHOTO_ROOT only when the canonical target stays under it; a file
                    // name such as "../x" resolves outside, and the downloaded file's own path is
                    // then used as the local path instead.
                    if (isInsideFolder(new File(PHOTO_ROOT), newFilePath)) {
                        finalfile_path = targetPath;
                        // The copy follows the same rule as needDownLoad: write when the target is
                        // missing or not newer than the server's date; a newer local copy is kept
                        // as it is.
                        if (!newFilePath.exists()) {
                            RUtils.copyfile(srcFilePath, newFilePath, true);
                        } else {
                            long newFileTime = newFilePath.lastModified();
                            if (newFileTime <= lastModifyDateTime) {
                                RUtils.copyfile(srcFilePath, newFilePath, true);
                            }
                        }
                    } else {
                        finalfile_path = file_path;
                    }

                    // With the local path set, a later tap opens the file directly without
                    // downloading again.
                    folderInfo.setLocalPath(finalfile_path);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                            // 打开文件
                            if( !RUtils.isImage(ext) ) {
                                // Non-image files open in PreviewFileActivity only if the user
                                // tapped them; downloads started by onSave are not opened.
                                if( display_photo_click ) {
                                    display_photo_click = false;
                                    Intent intent = new Intent(ProjectFilesActivity.this, PreviewFileActivity.class);
                                    intent.putExtra("ext", ext);
                                    intent.putExtra("path", finalfile_path);
                                    startActivity(intent);
                                }
                            } else {

                                if( display_photo_click ) {
                                    display_photo_click = false;
                                    // Builds the gallery from every image in the current list:
                                    // items with a local copy pass their path, the others pass
                                    // their FolderInfo so the preview can fetch them.
                                    List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                                    int positon = 0;
                                    for( FolderInfo folderInfo1 : folderInfos ) {
                                        if( RUtils.isImage( folderInfo1.getFileExt() ) ) {
                                            ProjectFileInfo projectFileInfo = new ProjectFileInfo( );
                                            if( RUtils.isEmpty(folderInfo1.getLocalPath()) ) {
                                                projectFileInfo.setFolderInfo( folderInfo1 );
                                            }
                                            else
                                            {
                                                projectFileInfo.setLocalPath( folderInfo1.getLocalPath() );
                                            }

                                            projectFileInfo.setFileExt( ext );
                                            projectFileInfo.setThumbPath( folderInfo1.getFilePreview() );
                                            projectFileInfos.add( projectFileInfo );
                                            // Reference comparison finds the tapped item; for a
                                            // list [a.pdf, b.jpg, c.jpg] with c.jpg tapped, the
                                            // gallery is [b.jpg, c.jpg] and the position is 1.
                                            if( folderInfo1 == folderInfo ) {
                                                positon = projectFileInfos.indexOf( projectFileInfo );
                                            }
                                        }
                                    }
                                    Intent intent = new Intent(ProjectFilesActivity.this, PhotoServicePreviewActivity.class);
                                    intent.putExtra( "photo_list", (Serializable) projectFileInfos );
                                    intent.putExtra( "current_position", positon );
                                    intent.putExtra("no_edit", true);
                                    intent.putExtra( "thumbnail_width", -1);
                                    intent.putExtra("from_project_file", true);

                                    // With PHOTO_REFRESH, coming back from the
                                    // preview therefore re-runs needDownLoad on every item, which
                                    // picks up files that the preview downloaded.
                                    startActivityForResult(intent, PHOTO_REFRESH);
                                }

                                flodersAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    // 若是选文件且保存
                    if( isSaving )
                    {
                        if(isSelectFile)
                        {

                            ArrayList<FolderInfo> needDownLoadFiles = new ArrayList<>( );

                            // The loop variable shadows the callback's folderInfo parameter;
                            // needDownLoad reads each selected item's own local root.
                            for(FolderInfo folderInfo : selectedFolderInfos)
                            {

                                if (needDownLoad(folderInfo)) {
                                    needDownLoadFiles.add(folderInfo);
                                }
                            }

                            if( needDownLoadFiles.size() == 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.putExtra("selectedFolderInfos", (Serializable) selectedFolderInfos);
                                        setResult(Activity.RESULT_OK, intent);
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                }

                @Override
                public void onDownloadProgress(String s, long l, float v) {

                    // The progress dialog appears only for downloads the user tapped;
                    // showProgressDialog creates no second dialog while one is showing, and the
                    // isDestroyed check keeps it off a closed screen.
                    if( display_photo_click ) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(!isDestroyed()){
                                    showProgressDialog();
                                }

                            }
                        });


                    }
                }
            };

            // Hands the signed address and this listener to the shared RTUploadManagerService
            // instance, which reports back through the listener's methods.
            RTUploadManagerService.getInstance().download(url, listener);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. The separator is
     * appended so that base "/a/file" does not accept "/a/file2/x", while "/a/file/x" is accepted.
     * An IOException returns false, which makes the caller use the download's own path.
     */
    private static boolean isInsideFolder(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onDeleteFileSuccess() {
        // The position is read before removal, and after notifyItemRemoved the range from that
        // position to the end is refreshed so the rows below rebind to their new positions.
        int position = folderInfos.indexOf(deleteFolder);
        folderInfos.remove(deleteFolder);
        if (allFolderInfos != null) {
            allFolderInfos.remove(deleteFolder);
        }
        flodersAdapter.notifyItemRemoved(position);
        flodersAdapter.notifyItemRangeChanged(position, folderInfos.size());
    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {
        // Cached for needOpenCloudFile, which checks it before create and save actions.
        this.storageInfo = storageInfo;
    }

    @Override
    public void onCreateFolderSuccess() {
        refreshList();
    }

    /**
     * Shows the new name at once, then reloads the listing so the server's view replaces the local
     * edit.
     */
    @Override
    public void onModifyFolderSuccess(String name) {
        if (deleteFolder.getItemType() == Constant.Cloud_ItemType_Folder) {
            deleteFolder.setFolderName( name );
        } else {
            deleteFolder.setFileName( name );
        }

        flodersAdapter.notifyDataSetChanged();

        refreshList();
    }


    /**
     * Resets the sort selection to "by name" because the reload returns name-ascending order. At
     * the project root, projectInfo is re-read from GlobalData so the group list and manager check
     * reflect its current state; inside a folder the first page of the same folder is requested
     * again.
     */
    public void refreshList() {
        for( MinePopMenu popMenu : sort_minePopMenus ) {
            popMenu.setSelected( false );
        }

        sort_minePopMenus.get( 0 ).setSelected( true );

        if( isProjectRoot ) {
            projectInfo = GlobalData.getInstace().getProject( projectId );
            flodersAdapter.setProjectInfo( projectInfo );
            String groupIds = "";
            for( SubProjectInfo subProjectInfo : projectInfo.subProjectInfos )
            {
                groupIds += subProjectInfo.getId() + ";";
            }
            if( projectInfo.getManagerUserId().equals( GlobalData.getInstace().user.getId() )) {
                storagePresenter.getStorage( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), 21 );
            }

            if( groupIds.length() > 0) {
                groupIds = groupIds.substring( 0, groupIds.length() - 1 );
            }

            if(isUploadFile) {
                storagePresenter.getProjectWritableFolderAll(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), projectId,  RUtils.filerEmpty( groupIds ));
            } else {
                storagePresenter.getProjectFolderAll(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(), projectId, RUtils.filerEmpty( groupIds ));
            }
        }
        else {
            storagePresenter.getChildFolderAndFileList( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    rootFolder.getStorageId(), rootFolder.getId(), Constant.Cloud_orderField_name, Constant.Cloud_orderMode_asc, 0, Constant.Cloud_limitCount );
        }
    }

    /**
     * Acts only for client-group members who are online. Files go to showShareDialog; folders
     * inside a writable folder get rename, delete and the two notifications (plus share settings
     * when the mode is self); other folders get only the notifications.
     */
    @Override
    public void onDeleteFolderListener(final FolderInfo folderInfo, int position) {
        if(ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos) )
        {
            if(!CommonHelper.GetNetWorkStatus(this)) {
                Toast.makeText(this,R.string.no_network_no_operation,Toast.LENGTH_SHORT).show();
            }else {
                if(folderInfo.getItemType() == Constant.Cloud_ItemType_File) {
                    // 发送文件 修改删除 权限文件夹 处理消息
                    showShareDialog( folderInfo );
                }
                // 长按发文件夹消息 又根据是哪一级发消息这里做区分
                else if( rootFolder.getShareMode() == Constant.Cloud_ShareMode_self ||rootFolder.getShareMode()==Constant.Cloud_ShareMode_write ) {
                    String[] items;
                    if(rootFolder.getShareMode() == Constant.Cloud_ShareMode_self) {
                        items = new String[]{getString(R.string.modify), getString(R.string.delete),
                                getString(R.string.anterroom_tip), getString(R.string.wx_tip),
                                getString(R.string.set_share)};
                    }else {
                        items = new String[]{getString(R.string.modify), getString(R.string.delete),
                                getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
                    }

                    AlertDialog alertDialog = new AlertDialog.Builder(this,3).setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog indices match the items array, so case 4 can occur only
                            // with the five-item list shown in self mode.
                            switch (which) {
                                case 0: // 修改
                                    modifyFolder(folderInfo);
                                    break;
                                case 1: // 删除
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
                                    // 文件夹设置
                                    Intent intent=new Intent(ProjectFilesActivity.this,SetFolderShareActivity.class);
                                    intent.putExtra("ProjectId", projectId);
                                    intent.putExtra("folderInfo",folderInfo);
                                    startActivity(intent);

                                    break;
                            }
                            dialog.dismiss();
                        }
                    }).setCancelable(true).create();


                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }else {
                    showFolderShareDialog( folderInfo );
                }
            }
        }
    }

    /**
     * Offers only the two notification ways; tip_way is set before sendFolderFriendTip because
     * that method branches on it.
     */
    private void showFolderShareDialog(final FolderInfo folderInfo) {
        String[] items = new String[]{getString(R.string.anterroom_tip), getString(R.string.wx_tip)};

        AlertDialog alertDialog = new AlertDialog.Builder(this,3).setItems(items, new DialogInterface.OnClickListener() {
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
     * tip_way must be set by the caller. Way 2 shares a text to WeChat; otherwise file_type is set
     * to 1 and the folder's share targets are requested, with the reply in
     * onGetFolderShareListSuccess.
     */
    private void sendFolderFriendTip(FolderInfo folderInfo) {
        if(tip_way == 2) {
            sendWXFileTip( projectInfo, folderInfo, this );
        }
        else
        {
            file_type = 1;      // 文件夹
            projectFileSharePresenter.getFolderShareTargetList( folderInfo.getStorageId(), folderInfo.getId(), folderInfo);
        }
    }

    /**
     * Writable folders list rename, delete and the two notifications; others list only the
     * notifications, so indices 0 and 1 mean different things and each case re-checks the share
     * mode. In a read-only folder, tapping index 1 sends a WeChat notification.
     */
    private void showShareDialog(final FolderInfo folderInfo) {
        String[] items;
        if(rootFolder.getShareMode() == Constant.Cloud_ShareMode_self ||rootFolder.getShareMode()==Constant.Cloud_ShareMode_write) {
            items = new String[]{getString(R.string.modify), getString(R.string.delete),
                    getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
        }
        else
        {
            items = new String[]{getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this,3).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 修改
                        if(rootFolder.getShareMode() == Constant.Cloud_ShareMode_self ||rootFolder.getShareMode()==Constant.Cloud_ShareMode_write)
                        {
                            modifyFolder(folderInfo);
                        }
                        else
                        {
                            tip_way = 1;
                            sendFriendTip( folderInfo );
                        }

                        break;
                    case 1: // 删除
                        if(rootFolder.getShareMode() == Constant.Cloud_ShareMode_self ||rootFolder.getShareMode()==Constant.Cloud_ShareMode_write)
                        {
                            deleteFolder(folderInfo);
                        }
                        else
                        {
                            tip_way = 2;
                            sendFriendTip( folderInfo );
                        }

                        break;
                    case 2:
                        tip_way = 1;
                        sendFriendTip( folderInfo );
                        break;
                    case 3:
                        tip_way = 2;
                        sendFriendTip( folderInfo );
                        break;
                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Same branching as sendFolderFriendTip, but with file_type 2 and the file share targets,
     * answered in onGetShareListSuccess.
     */
    private void sendFriendTip(FolderInfo folderInfo) {
        if(tip_way == 2) {
            sendWXFileTip( projectInfo, folderInfo, this );
        }
        else
        {
            file_type = 2;
            projectFileSharePresenter.getFileShareTargetList( folderInfo.getStorageId(), folderInfo.getId(), folderInfo);
        }
    }

    /**
     * Fills the message template with the project name, a project\name path and the user's
     * nickname; project "Alpha" and file "plan.pdf" give "Alpha\plan.pdf" as the second value,
     * since "\\" in Java is one backslash. Files use the file name, folders the folder name.
     */
    public void sendWXFileTip( ProjectInfo projectInfo, FolderInfo folderInfo, Context context ) {
        String text = getString(R.string.unread_file_xcwxmessage);
        String fileName;
        if(folderInfo.getItemType() == Constant.Cloud_ItemType_File) {
            fileName = folderInfo.getFileName();
        }
        else
        {
            fileName = folderInfo.getFolderName();
        }

        String fileAbstract = String.format( text, projectInfo.getName(),
                projectInfo.getName() + "\\" + fileName, GlobalData.getInstace().user.getNickName() );

        if (!RUtils.isWeixinAvilible(context)) {
            showToast(getString(R.string.install_weixin));
        } else {
            RUtils.shareWX(this.wxapi, fileAbstract, 0);
        }

    }

    /**
     * Records the item in deleteFolder for the result handler, then opens the edit screen with the
     * folder name, or the file name without its extension, as the starting value.
     */
    public void modifyFolder(FolderInfo folderInfo) {
        deleteFolder = folderInfo;
        Intent intent = new Intent(this, EditGroupActivity.class);
        Bundle bd = new Bundle();
        if (deleteFolder.getItemType() == Constant.Cloud_ItemType_Folder) {
            bd.putString("keyname","modify_folder");
            bd.putString("keydesc",getString(R.string.folder_name));
            bd.putString("value",deleteFolder.getFolderName() );
            intent.putExtra("bd",bd);
            startActivityForResult(intent, MODIFY_FOLDER);
        } else {
            bd.putString("keyname","modify_file");
            bd.putString("keydesc",getString(R.string.file_name));
            bd.putString("value",  RUtils.getFileName(deleteFolder.getFileName()) );
            intent.putExtra("bd",bd);
            startActivityForResult(intent, MODIFY_FILE);
        }
    }

    /**
     * Sends the delete at once, with no confirmation; onDeleteFileSuccess removes deleteFolder
     * from both lists.
     */
    public void deleteFolder(FolderInfo folderInfo) {
        deleteFolder = folderInfo;
        storagePresenter.deleteFile( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), folderInfo );
    }

    @Override
    public void onDisplayFolderInfoListener(final FolderInfo folderInfo) {

        if(folderInfo.getItemType() == Constant.Cloud_ItemType_Folder)
        {
            // In select mode, opening another folder is blocked while anything is selected, since
            // the selection belongs to this screen.
            if (selectedFolderInfos != null && selectedFolderInfos.size()>0){
                return;
            }
            // The child inherits this screen's local root, and in setupView it appends its own id. For
            // example, root ".../anterroom/file/U1/P1/" opens child F9 at
            // ".../anterroom/file/U1/P1/F9/".
            folderInfo.setLocalRootPath(PHOTO_ROOT);
            Intent intent = new Intent(this, ProjectFilesActivity.class);
            intent.putExtra("rootfolder", folderInfo);
            intent.putExtra("ProjectId", projectId);
            // In picker modes the child is started for a result, so its RESULT_OK finishes this
            // screen too (see onActivityResult).
            if(isUploadFile){
                intent.putExtra("isUploadFile",true);
                intent.putExtra("uploadFilePath",uploadFilePath);
                startActivityForResult(intent, SELECT_UPLOAD_FILE);
            } else if(isSelectFile){
                intent.putExtra("isSelectFile",true);
                startActivityForResult(intent, SELECT_DOWNLOAD_FILES);
            }
            else {
                startActivity(intent);
            }

        }
        else {
            // A file without a local copy is downloaded first, and the download callback opens it.
            // On a mobile connection the user is asked first unless "gsm_tip" has been turned off;
            // cancel does nothing and "do not ask again" stores false before downloading.
            final List<FolderInfo> preViewfolderInfos = new ArrayList<>();
            preViewfolderInfos.add( folderInfo );
            if(RUtils.isEmpty(folderInfo.getLocalPath()))
            {
                Boolean gsm_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("gsm_tip", true);
                if(AbAppUtil.isMobile(this) && gsm_tip)
                {
                    AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.warm_tips).setMessage(R.string.whether_gsm_download_tip)
                            .setNeutralButton(R.string.cancel, null)
                            .setNegativeButton(R.string.next_no_tip, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int whichButton)
                                {
                                    SharedPreferencesHelper.getInstance().saveData("gsm_tip", false);
                                    display_photo_click = true;
                                    downLoadFile( preViewfolderInfos );
                                }
                            })
                            .setPositiveButton(R.string.go_on_down, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    display_photo_click = true;
                                    downLoadFile( preViewfolderInfos );
                                }
                            }).setCancelable(true).create();

                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();

                }
                else
                {
                    display_photo_click = true;
                    downLoadFile( preViewfolderInfos );
                }

            }else {
                // A file with a local copy opens straight away: images in the gallery built from
                // all images in the list, other types in PreviewFileActivity.
                String ext = folderInfo.getFileExt();
                if (RUtils.isImage(ext)) {
                    List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                    int positon = 0;
                    for (FolderInfo folderInfo1 : folderInfos) {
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
                    Intent intent = new Intent(this, PhotoServicePreviewActivity.class);
                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                    intent.putExtra("current_position", positon);
                    intent.putExtra("no_edit", true);
                    intent.putExtra("from_project_file", true);
                    intent.putExtra("thumbnail_width", -1);
                    // Uses the same request code (PHOTO_REFRESH) as the download path, so local
                    // paths are refreshed on return.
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

    @Override
    public void onCreateFileListener() {

    }

    /**
     * The parameter shadows the field of the same name. Each item becomes a row with its Id and
     * RootType, wrapped like upload requests, and the presenter answers through onPrepareDownload
     * with the FolderInfo to update.
     */
    public void downLoadFile( List<FolderInfo> folderInfos )
    {
        JSONArray jsonArray = new JSONArray( );

        try {
            for(FolderInfo folderInfo : folderInfos) {
                JSONObject jsonObject = new JSONObject( );
                jsonObject.put("Id", folderInfo.getId());
                jsonObject.put("RootType", folderInfo.getRootType());
                jsonArray.put( jsonObject );
            }

            JSONObject jsonObject = new JSONObject( );
            jsonObject.put("EntityName", "RCloudFile");
            jsonObject.put("Rows", jsonArray);

            storagePresenter.prepareDownloadFileList( GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    folderInfos, jsonObject );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView view) {

        // The refresh animation is stopped in onGetFolderSuccess when the reply arrives.
        refreshList();
    }

    @Override
    public void onGetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {
        Intent intent = new Intent(ProjectFilesActivity.this, FileShareListActivity.class);
        intent.putExtra("shareList",fileShareInfos);
        intent.putExtra("tipWay",tip_way);
        intent.putExtra("folderInfo", folderInfo);
        intent.putExtra("fileType",file_type);
        intent.putExtra("projectId", projectInfo.getId());
        startActivity(intent);
    }

    @Override
    public void onGetFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {
        Intent intent = new Intent(ProjectFilesActivity.this, FileShareListActivity.class);
        intent.putExtra("shareList",fileShareInfos);
        intent.putExtra("tipWay",tip_way);
        intent.putExtra("folderInfo",folderInfo);
        intent.putExtra("fileType",file_type);
        intent.putExtra("projectId", projectInfo.getId());
        startActivity(intent);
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

    /**
     * Overrides the base method and creates a new dialog in the inherited pg field only when none
     * is showing, so repeated progress callbacks do not stack dialogs.
     */
    @Override
    public void showProgressDialog(){
        if(pg == null || !pg.isShowing()){
            pg = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.setMessage(getString(R.string.wait));
            pg.show();
        }
    }

    /**
     * Does nothing beyond the notice when storage is closed. Writable folders offer a new folder,
     * and outside upload mode also camera, album photos and album videos; the camera item asks for
     * camera and storage permission (code 20), the album items for storage permission (code 50).
     */
    public void newCreate(View view) {
        if( needOpenCloudFile() )
        {
            return;
        }

        ActionSheetDialog add_dialog = new ActionSheetDialog(this).builder();
        if (rootFolder != null &&(rootFolder.getShareMode()==Constant.Cloud_ShareMode_self|| rootFolder.getShareMode()==Constant.Cloud_ShareMode_write)) {
            add_dialog.addSheetItem(getString(R.string.create_new_folder), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(ProjectFilesActivity.this, EditGroupActivity.class);
                            Bundle bd = new Bundle();
                            bd.putString("keyname", "create_new_folder");
                            bd.putString("keydesc", ProjectFilesActivity.this.getString(R.string.create_new_folder));
                            bd.putString("value", ProjectFilesActivity.this.getString(R.string.create_new_folder));
                            intent.putExtra("bd", bd);
                            startActivityForResult(intent, CREATE_NEW_FOLDER);
                        }
                    });
            if (!isUploadFile){
                add_dialog.addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,

                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                selectImageType = PHOTO_IMAGE;
                                requestMultiPermission();
                            }
                        }).addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                selectImageType = PHOTO_IMAGE;
                                selectType = 1;
                                requestExternalStoragePermission();
                            }
                        }).addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                selectImageType = PHOTO_IMAGE;
                                selectType = 2;
                                requestExternalStoragePermission();
                            }
                        });
            }
        }

        add_dialog.setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }


    /**
     * Formats the current time as an underscore, eight date digits, another underscore and six
     * time digits; java.sql.Date is a java.util.Date, so SimpleDateFormat accepts it.
     */
    private String getFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        return dateFormat.format(date);
    }

    /**
     * Request code 50 tells permissionListener to open the gallery once storage access is granted;
     * the rationale dialog asks the user before the system request.
     */
    private void requestExternalStoragePermission() {
        AndPermission.with(this)
                .requestCode( 50 )
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {


                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {

                        /**
                         * 下面的写法是比较推荐的。先询问用户，当用户同意后，再直接请求权限。
                         */
                        AndPermission.rationaleDialog(ProjectFilesActivity.this, rationale).show();
                    }
                }).start();
    }

    /**
     * Request code 20 tells permissionListener to open the camera once both permissions are
     * granted.
     */
    private void requestMultiPermission() {
        AndPermission.with(this)
                .requestCode( 20 )
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {


                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {

                        /**
                         * 下面的写法是比较推荐的。先询问用户，当用户同意后，再直接请求权限。
                         */
                        AndPermission.rationaleDialog(ProjectFilesActivity.this, rationale).show();
                    }
                }).start();
    }

    /**
     * Routes granted requests by code: 20 opens the camera and 50 opens the gallery for photos or
     * videos according to selectType. When hasPermission still reports missing access, a settings
     * dialog and a notice are shown instead.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch ( requestCode ) {
                case 20:{

                    // permissions 是list
                    if (AndPermission.hasPermission(ProjectFilesActivity.this, grantPermissions)) {
                        // 有权限时再次调转到自定义拍照页面
                        startCamera();
                    }
                    else
                    {
                        AndPermission.defaultSettingDialog(ProjectFilesActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(ProjectFilesActivity.this,getString(R.string.no_permission_tips),Toast.LENGTH_SHORT).show();
                    }


                    break;
                }

                case 50:{
                    if (AndPermission.hasPermission(ProjectFilesActivity.this, grantPermissions)) {
                        //選取圖片
                        if (selectType==1){

                            createFunctionConfig();            // 选择照片

                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);      // 选择多张照片

                        }else if (selectType==2){

                            createFunctionConfigVideo();            // 选择视频

                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);    // 选择多个视频

                        }

                    }
                    else
                    {
                        AndPermission.defaultSettingDialog(ProjectFilesActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(ProjectFilesActivity.this,getString(R.string.no_permission_tips),Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }




        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case 50:{
                    // 申请权限失败，弹出提示框，你也可以直接在这种情况下关闭APP
                    // 显示提示，且该提示只在循环对话框全部关闭后才显示
                    // 当然，到了这一步，等同于用户拒绝了，所以你也可以什么都不做。

                    AndPermission.defaultSettingDialog(ProjectFilesActivity.this, 30)
                            .setTitle(getString(R.string.request_permission_fail))
                            .setMessage(getString(R.string.no_write_external_storage_message))
                            .setPositiveButton(getString(R.string.go_setting))
                            .show();

                    Toast.makeText(ProjectFilesActivity.this,getString(R.string.no_permission_tips),Toast.LENGTH_SHORT).show();


                    break;
                }
                case 20:{
                    // The settings dialog is shown only when the denied permissions are in fact
                    // still missing.
                    if (!AndPermission.hasPermission(ProjectFilesActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(ProjectFilesActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(ProjectFilesActivity.this,getString(R.string.no_permission_tips),Toast.LENGTH_SHORT).show();

                    }

                }
            }

        }
    };

    /**
     * The callback is stored in GlobalHelper before CameraActivity starts, with a limit of 100
     * items; results handed to it follow the same space check and upload path as gallery picks.
     */
    public void startCamera() {
        GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
        GlobalData.getInstace().setLimitSize(100);

        Intent intent = new Intent(this, CameraActivity.class );
        startActivityForResult(intent, 100);
    }

    /**
     * Photo config: up to 100 items, the gallery's own camera off and preview on.
     */
    private void createFunctionConfig() {
        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true);

        functionConfig = functionConfigBuilder.build();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void showToast(String msg) {
        // A failed request (the upload's or a download's preparation) is shown here. It ends the
        // upload chain, so the photos still queued are dropped, and save may be pressed again.
        super.showToast(msg);
        // Every call through this method, including the storage notice in onCreate and the WeChat
        // notice, also resets isSaving and empties the queue.
        isSaving = false;
        allPhotoInfoList.clear();
    }

    /**
     * Handles the save button in both picker modes: upload mode sends uploadFilePath to the
     * current folder and waits for onUpLoadFileSuccess to finish the screen; select mode returns
     * the selection, downloading first any item without an up-to-date local copy.
     */
    public void onSave( View view )
    {

        // 上传文件
        if(!isSaving) {
            isSaving = true;
            if( needOpenCloudFile() ) {
                isSaving = false;
                return;
            }
            if (!RUtils.isEmpty(uploadFilePath)) {
                try {
                    JSONObject json = new JSONObject();
                    JSONArray jsonArray = new JSONArray();

                    String filePath = uploadFilePath;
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

                    // Same destination rules as uploadCameraPhoto; with rootFolder null no request
                    // is sent and isSaving stays set.
                    if (rootFolder != null) {
                        if (isProjectRoot) {
                            if (!RUtils.isEmpty(rootFolder.getId())) {
                                storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(),
                                        GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), jsonObject);
                            } else {
                                storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(),
                                        projectInfo.getId(), projectInfo.getName(), projectInfo.getManagerUserId(), jsonObject);
                            }
                        } else {
                            storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(),
                                    GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), jsonObject);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // 选择文件

            if (isSelectFile) {

                // An empty selection still finishes with RESULT_OK and an empty
                // "selectedFolderInfos" list.
                if (selectedFolderInfos == null || selectedFolderInfos.size() == 0 ) {
                    selectedFolderInfos = new ArrayList<>();
                    Intent intent = new Intent();
                    intent.putExtra("selectedFolderInfos", (Serializable) selectedFolderInfos);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // 只保留当前列表中仍包含的文件，再检查其中哪些需要下载
                    ArrayList<FolderInfo> folderInfos = new ArrayList<>();
                    for (FolderInfo folder : selectedFolderInfos) {
                        // containsFolder returns the matching item or null, so selected items that
                        // are no longer in the adapter's list are dropped.
                        FolderInfo selectFolder = flodersAdapter.containsFolder(folder);
                        if (selectFolder != null) // 若包含此文件则保留
                        {
                            folderInfos.add(folder);
                        }
                    }

                    selectedFolderInfos.clear();
                    selectedFolderInfos.addAll(folderInfos);

                    if (selectedFolderInfos.size() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("selectedFolderInfos", (Serializable) selectedFolderInfos);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {

                        ArrayList<FolderInfo> needDownLoadFiles = new ArrayList<>();

                        for (FolderInfo folderInfo : selectedFolderInfos) {
                            // Selected items came from this screen's list, whose local root was
                            // set in onGetFolderSuccess, so needDownLoad checks the right place.
                            boolean needDownload = needDownLoad(folderInfo);

                            if (needDownload) {
                                needDownLoadFiles.add(folderInfo);
                            }
                        }

                        if (needDownLoadFiles.size() == 0) {

                            Intent intent = new Intent();
                            intent.putExtra("selectedFolderInfos", (Serializable) selectedFolderInfos);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {

                            // The screen does not finish here. The download listener in onPrepareDownload
                            // returns the selection once every file has a fresh local copy.
                            downLoadFile(needDownLoadFiles);
                        }
                    }


                }

            }
        }
    }

    /**
     * Takes up to two items from the head of the queue, removes them, builds one row per non-empty
     * path and sends them in one request; onUpLoadFileSuccess calls back here for the next pair.
     * Five photos go out as 2, 2 and 1 in three round trips. An empty queue returns at once.
     */
    public void uploadPhotoList() {
        if (allPhotoInfoList.size() == 0) return;
        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            String filePath;

            String fileName;
            String FileExt;

            List<PhotoInfo> dealPhotoInfos = new ArrayList<>();

            if (allPhotoInfoList.size() == 1){
                dealPhotoInfos.addAll(allPhotoInfoList);
            }else{
                dealPhotoInfos.add(allPhotoInfoList.get(0));
                dealPhotoInfos.add(allPhotoInfoList.get(1));
            }

            allPhotoInfoList.removeAll(dealPhotoInfos);


            for (PhotoInfo photoInfo : dealPhotoInfos){

                filePath = photoInfo.getPhotoPath();



                fileName = RUtils.getFileName(filePath);
                FileExt = RUtils.getFileExt(filePath);

                if (filePath.length() > 0) {

                    JSONObject jsonObject = new JSONObject();
                    File f = new File(filePath);

                    long size = f.length();

                    jsonObject.put("FileExt", FileExt);
                    jsonObject.put("FileName", fileName + "." + FileExt);
                    jsonObject.put("FileSize", size);
                    jsonObject.put("srcFilePath", filePath);

                    jsonObject.put("FileHash", "");
                    // Only image extensions ask the server for a preview, so video rows carry no
                    // NeedPreview key.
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

            if (rootFolder != null) {
                if (isProjectRoot) {
                    if (!RUtils.isEmpty(rootFolder.getId())) {
                        storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(),
                                GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), jsonObject);
                    } else {
                        storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(),
                                projectInfo.getId(), projectInfo.getName(), projectInfo.getManagerUserId(), jsonObject);
                    }
                } else {
                    storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), jsonObject);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getProjectSpaceSizeOnSuccess(ArrayList<ProjectSpaceSizeInfo> projectSpaceSizeInfos) {
        // Reads the remaining space of the first element, in KB; a value of -1 skips the capacity
        // check.
        double overplusSpaceSize = projectSpaceSizeInfos.get(0).getOverplusSpaceSize_KB();
        if(overplusSpaceSize == -1){

            if(selectImageType == CAMERA_IMAGE) {
                uploadCameraPhoto();
            } else if (selectImageType == PHOTO_IMAGE) {
                // 选择图片
                allPhotoInfoList.addAll(selectPhotoList);
                // A queue already larger than this batch means an upload chain is running; the new
                // items just join it and onUpLoadFileSuccess reaches them. With 3 queued and 2 new
                // picks the size is 5, greater than 2, so nothing new starts.
                if(allPhotoInfoList.size()>selectPhotoList.size()){
                    return;
                }
                uploadPhotoList();
            }
        }else {
            // When RUtils.isHaveCloudSize reports the selection does not fit, the solution page
            // opens, a notice is shown and the picks are not queued.
            if (!RUtils.isHaveCloudSize(selectPhotoList,overplusSpaceSize)){

                // 跳转到解决方案页面
                String url= Constant.ANTEROOM_SOLUTION_URL;
                Intent intent=new Intent(ProjectFilesActivity.this,WebActivity.class);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);


                Toast.makeText(this,"上传失败，没有空间了",Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }else {

            if(selectImageType == CAMERA_IMAGE) {
                uploadCameraPhoto();
            } else if (selectImageType == PHOTO_IMAGE) {
                // 选择图片
                allPhotoInfoList.addAll(selectPhotoList);
                if(allPhotoInfoList.size()>selectPhotoList.size()){
                    return;
                }
                uploadPhotoList();
            }
            }
        }

        Log.e("TAG", "getProjectSpaceSizeOnSuccess: 获取空间大小成功"+overplusSpaceSize );

    }

}
