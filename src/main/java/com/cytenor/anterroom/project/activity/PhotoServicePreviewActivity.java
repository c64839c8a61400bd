/*
 * Shows project files full screen in a swipeable ViewPager. Only list entries whose extension
 * counts as an image or video become pages, so a pager index has to be mapped back to an index in
 * mPhotoList by counting those entries. onCreate reads the intent extras, builds the views and the
 * adapter, and jumps to the starting page; onPageScrolled then keeps CurrentPosition, the
 * indicator, the title and the toolbar icons in step with the visible page. The more and share
 * menus act on the current file: forwarding it, sharing it to WeChat, saving it to the gallery
 * after a storage permission grant, recognizing a QR code in the background, and copying it into
 * project files, where a remote file is first downloaded to a cache file. Presenter replies come
 * back through the MainView, StorageView, ProjectLogView and GetQRCodeView callbacks, and the
 * fields userInfoType, filePath, photoInfo and actionSheetDialog carry state from each request to
 * its reply.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoBaseActivity;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFViewPager;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.image.AbImageLoader;
import com.ab.util.AbToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.danikula.videocache.file.Md5FileNameGenerator;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.service.RTUploadManagerService;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.presenter.GetCompanyInfoPresenter;
import com.cytenor.anterroom.main.presenter.GetProjectInfoPresenter;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.presenter.StoragePresenter;
import com.cytenor.anterroom.mine.view.StorageView;
import com.cytenor.anterroom.project.adapter.PhotoServicePreviewAdapter;
import com.cytenor.anterroom.project.adapter.PhotoServicePreviewAdapter.PreviewViewHolder;
import com.cytenor.anterroom.project.loader.StorageUtils;
import com.cytenor.anterroom.project.presenter.ProjectLogPresenter;
import com.cytenor.anterroom.project.view.ProjectLogView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Preview screen that is its own page listener, its own click handler and the view for the user,
 * storage, project log and QR code presenters, so every presenter created here calls back into
 * this same instance.
 */
public class PhotoServicePreviewActivity extends PhotoBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, MainView, StorageView, ProjectLogView, GetQRCodeView {

    /**
     * Intent extra key for the serializable ArrayList of ProjectFileInfo; the list may hold
     * non-media entries, which get no page.
     */
    static final String PHOTO_LIST = "photo_list";
    /**
     * Intent extra key for the starting entry, given as an index into the full list, not as a
     * pager index; onCreate converts it.
     */
    static final String CURREMT_POSITION = "current_position";
    /**
     * Request code for ProjectPickerActivity, opened when the file to upload has no project to go
     * to directly; onActivityResult matches it to finish the upload.
     */
    public static final int FOR_PROJECT_PICKER = 10;

    /**
     * 跳转的时候传值是否可以编辑
     */
    private static final String NO_EDIT = "no_edit";

    private ThemeConfig mThemeConfig;


    private RelativeLayout mTitleBar;
    private ImageView mIvBack;
    private ImageView mIv_clear;
    private TextView mTvTitle;
    private ImageView mClockImage;
    private ImageView mAnticlockwiseImage;
    private ImageView mShareWxImage;
    private ImageView btn_more;
    private TextView mTvIndicator;
    /**
     * Pager index of the page reported by the latest onPageScrolled call, counting only image and
     * video entries; delete and onMore map it back to a list index.
     */
    public int CurrentPosition;
    private ImageView mPreviewHeadImage;
    private ImageView mPreviewCallImage;

    private GFViewPager mVpPager;

    private ArrayList<ProjectFileInfo> mPhotoList;

    private PhotoServicePreviewAdapter mPhotoServicePreviewAdapter;
    /**
     * 第一次打开viewpager的时候传递过来的当前浏览的图片位置
     */
    private int position ;

    /**
     * 跳转的时候传值是否可以编辑
     */
    private boolean no_edit;


    /**
     * File chosen by onMore; the permission callback reads it later to save that file, so it must
     * be set before requestExternalStoragePermission runs.
     */
    private ProjectFileInfo photoInfo;

    private IWXAPI wxapi;

    /**
     * Default of 200 is replaced by the "thumbnail_width" extra; it goes to the adapter and is
     * used as both sides of the thumbnail bitmap that onMore scans for a QR code.
     */
    private int thumbnail_width = 200;
    private boolean from_project_file;
    /**
     * Set once a download is prepared; finish() then reports RESULT_OK so the caller can tell that
     * files changed.
     */
    public boolean needRefresh = false ;

    private String projectId,CreatePersonId;
    /**
     * Text that is run through EmojiUtil and passed as the description when the share menu sends
     * images to WeChat.
     */
    public String Mem = "";

    /**
     * Created in setupIntent rather than with the other presenters, which still puts it before any
     * use because onCreate calls setupIntent first.
     */
    private StoragePresenter storagePresenter;

    private GetUserInfoPresenter getUserInfoPresenter;
    private GetCompanyInfoPresenter getCompanyInfoPresenter;
    private GetProjectInfoPresenter getProjectInfoPresenter;

    /**
     * Folder under external storage where saveImage writes gallery copies; it is created on first
     * save if missing.
     */
    private String PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/photo/";//照片的存储位置

    private UserInfo userInfo;
    /**
     * The back icon only closes the screen, so the result still depends on needRefresh in
     * finish().
     */
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Filled by GetPhoneNumber; while it is empty the call icon stays hidden.
     */
    private String phoneNumber = "";
    /**
     * Created with the activity on the main thread, so runnables posted from download callbacks
     * run where views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * Page holder handed to downLoadFile; onPrepareDownload captures it so the finished file is
     * drawn into that page.
     */
    private PreviewViewHolder previewViewHolder;
    private ProjectLogPresenter projectLogPresenter;
    private GetQRCodePresenter qrCodePresenter;

    /**
     * Path kept while ProjectPickerActivity is open, because the picker's result carries only the
     * chosen ProjectId.
     */
    private String filePath = "";
    /**
     * Whether the current image contains a QR code; showMean adds the recognize item only when it
     * is already true.
     */
    private boolean isHaveQrCode;

    /**
     * Code passed with the trimmed list to GlobalHelper's callback after a delete, so the screen
     * that opened this one can match the update.
     */
    private final int REQUEST_CODE_PREVIEW = 1005;
    public MediaController mpc;
    /**
     * Horizontal progress dialog for downloads in the save-to-project flow; it is replaced only
     * when none is showing.
     */
    private ProgressDialog downloadProgressDialog;
    /**
     * Lets the first video page in no_edit mode start playing on its own once; after the first
     * onPageScrolled it stays false.
     */
    private boolean firstVideoIn = true;
    private int intPositionWhenPause = -1;

    /**
     * Setup order matters: the theme is checked first, the presenters exist before findViews may
     * request the creator's profile, and setupIntent fills mPhotoList and CreatePersonId before
     * the views and the adapter use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null theme means GalleryFinal was not configured; the screen reports failure and
        // returns before any view is inflated.
        mThemeConfig = GalleryFinal.getGalleryTheme();
        // Runs before the theme check, so wxapi is set even on the failure path.
        initWX();

        if (mThemeConfig == null) {
            resultFailureDelayed(getString(R.string.please_reopen_gf),true);
            return;
        } else {
            setContentView(R.layout.activity_photo_preview);

            getUserInfoPresenter = new GetUserInfoPresenter(this);
            projectLogPresenter = new ProjectLogPresenter(this);
            qrCodePresenter = new GetQRCodePresenter(this);
            getCompanyInfoPresenter = new GetCompanyInfoPresenter(this);
            getProjectInfoPresenter = new GetProjectInfoPresenter(this);
            // Must come before findViews, which reads CreatePersonId, and before the adapter,
            // which is built from mPhotoList.
            setupIntent();

            findViews();
            setListener();
            setTheme();

            // Public MediaController, created before the adapter is attached.
            mpc = new MediaController(this);
            mPhotoServicePreviewAdapter = new PhotoServicePreviewAdapter(this,mPhotoList);
            mPhotoServicePreviewAdapter.setThumbnail_width(thumbnail_width);
            mVpPager.setAdapter(mPhotoServicePreviewAdapter);

            // View-only mode swaps the back, delete and title controls for the two rotate icons;
            // onPageScrolled later hides the rotate icons again on video pages.
            if (no_edit) {
                mIvBack.setVisibility(View.GONE);
                mIv_clear.setVisibility(View.GONE);
                mClockImage.setVisibility(View.VISIBLE);
                mAnticlockwiseImage.setVisibility(View.VISIBLE);
                mTvTitle.setVisibility(View.GONE);
            }

            // Converts the list index into a pager index by counting the media entries before it.
            // Example: list [pdf, jpg, doc, mp4] with position 3 leaves rightPosition at 1 after
            // the jpg, then breaks at the mp4, so page 1 opens.
            if (position >= 0) {
                int rightPosition = 0 ;
                for (int i = 0; i < mPhotoList.size() ; i++) {
                    if (RUtils.isImage(mPhotoList.get(i).getFileExt()) || RUtils.isVideo(mPhotoList.get(i).getFileExt())) {
                        if (position == i) {
                            break;
                        }
                        rightPosition ++ ;
                    }
                }
                mVpPager.setCurrentItem(rightPosition);
            }

        }
        // The share icon appears only when a SourceId extra was given; RUtils.isEmpty is used
        // because getStringExtra may have returned null.
        if (!RUtils.isEmpty(sourceId)){
            mShareWxImage.setVisibility(View.VISIBLE);
        }
        // When the share icon stays hidden, the clockwise icon is pinned to the parent's right
        // edge so no gap is left where the share icon would be.
        if (mShareWxImage.getVisibility() == View.GONE){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mClockImage.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mClockImage.setLayoutParams(params);
        }

    }

    /**
     * Reads every extra the screen depends on; absent keys fall back to an empty list index 0,
     * edit mode, width 200 and SourceType 0, while the string extras may end up null.
     */
    private void setupIntent() {
        Intent intent = getIntent();
        mPhotoList = (ArrayList<ProjectFileInfo>)intent.getSerializableExtra(PHOTO_LIST);//当前列表
        position = intent.getIntExtra(CURREMT_POSITION, 0);//当前位置
        no_edit = intent.getBooleanExtra(NO_EDIT,false);
        thumbnail_width = intent.getIntExtra("thumbnail_width",200);
        projectId = intent.getStringExtra("ProjectId");
        CreatePersonId = intent.getStringExtra("CreatePersonId");
        from_project_file = intent.getBooleanExtra("from_project_file",false);
        storagePresenter = new StoragePresenter(this);
        Mem = intent.getStringExtra("Mem");
        sourceId = intent.getStringExtra("SourceId");
        // SourceType 0, the default, leaves the key out of the project log rows written by
        // shareMenu, which write it only for 1 or 2.
        sourceType = intent.getIntExtra("SourceType",0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Besides binding views, starts loading the creator shown in the avatar, so
     * getUserInfoPresenter must already exist.
     */
    private void findViews(){
        mTitleBar = (RelativeLayout) findViewById(R.id.titlebar);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIv_clear = (ImageView) findViewById(R.id.iv_clear);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvIndicator = (TextView) findViewById(R.id.tv_indicator);
        mClockImage = (ImageView) findViewById(R.id.image_clockwise);
        mAnticlockwiseImage = (ImageView)findViewById(R.id.image_anticlockwise);
        mShareWxImage = (ImageView) findViewById(R.id.image_share_wx);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        mVpPager = (GFViewPager) findViewById(R.id.vp_pager);
        mPreviewHeadImage = (ImageView)findViewById(R.id.preview_head_image);
        mPreviewCallImage = (ImageView) findViewById(R.id.preview_call_image);
        // The creator is looked up in GlobalData's cached users first; on a miss userInfoType is
        // set to 1 so that onGetUserInfoSuccess treats the reply as this avatar and calls
        // setupUserInfo.
        if (!RUtils.isEmpty(CreatePersonId)) {
            userInfo = GlobalData.getInstace().getUserFromAllByUserId(CreatePersonId);
            if (userInfo != null) {
                setupUserInfo();
            }else {
                userInfoType = 1 ;
                getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),CreatePersonId);
            }
        }

    }

    /**
     * Callers reach this only with userInfo set, so the phone check below can read it. The call
     * icon is hidden when no number is known or when the creator is the signed-in user, compared
     * by TX user id.
     */
    private void setupUserInfo() {
        if (userInfo != null) {
            GetPhoneNumber();
            RUtils.setSmallHead(mPreviewHeadImage, userInfo.getFaceImage());
            mPreviewHeadImage.setVisibility(View.VISIBLE);
        }else {
            mPreviewHeadImage.setVisibility(View.GONE);
        }
        if (RUtils.isEmpty(phoneNumber) || userInfo.getTXUserId().equals(GlobalData.getInstace().user.getTXUserId())) {
            mPreviewCallImage.setVisibility(View.GONE);
        }else {
            mPreviewCallImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the creator's number: the mobile phone first, otherwise the "Phone" key of the Params
     * JSON after every "@@" is removed. A Params value that does not parse is logged and counts as
     * no number.
     */
    private void GetPhoneNumber(){
        String paramsPhone = "";
        String mobilePhone = userInfo.getMobilePhone();
        if (!RUtils.isEmpty(userInfo.getParams())) {
            try {
                JSONObject param = new JSONObject(userInfo.getParams().replace("@@", ""));

                if (param.has("Phone")) {
                    paramsPhone = param.getString("Phone");
                }else {
                    paramsPhone = "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!RUtils.isEmpty(mobilePhone)) {
            phoneNumber = mobilePhone ;
        }else if (!RUtils.isEmpty(paramsPhone)){
            phoneNumber = paramsPhone ;
        }else if (RUtils.isEmpty(mobilePhone) && RUtils.isEmpty(paramsPhone)) {
            phoneNumber = "" ;
        }
    }

    /**
     * The pager reports to this activity; the click listener covers the more, avatar, call, share
     * and rotate icons, and delete gets its own confirm dialog below.
     */
    private void setListener(){
        mVpPager.addOnPageChangeListener(this);
        mIvBack.setOnClickListener(mBackListener);
        mClockImage.setOnClickListener(this);
        mAnticlockwiseImage.setOnClickListener(this);
        mShareWxImage.setOnClickListener(this);
        mPreviewHeadImage.setOnClickListener(this);
        mPreviewCallImage.setOnClickListener(this);
        btn_more.setOnClickListener(this);

        mIv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(PhotoServicePreviewActivity.this)
                        .setTitle(R.string.tip)
                        .setMessage(R.string.confirm_delete)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // 查询列表里面是否还有更多的可以浏览的图片
                                int size = 0 ;
                                // Counts only image and video entries, since only these have
                                // pages; with none, confirming does nothing.
                                for (ProjectFileInfo projectFileInfo : mPhotoList) {
                                    if (RUtils.isImage(projectFileInfo.getFileExt()) || RUtils.isVideo(projectFileInfo.getFileExt())){
                                        size ++ ;
                                    }
                                }
                                if (size > 0 ){
                                    // 需要判断当前页面的位置
                                    int rightPosition = 0 ;
                                    int listPosition = 0 ;
                                    // Maps the current page back to its list index before removing
                                    // it. Example: list [doc, jpg, mp4] on page 1 removes index 2,
                                    // the mp4.
                                    for (int i = 0; i < mPhotoList.size() ; i++) {
                                        if (RUtils.isImage(mPhotoList.get(i).getFileExt()) || RUtils.isVideo(mPhotoList.get(i).getFileExt())) {
                                            if (CurrentPosition == rightPosition) {
                                                listPosition = i ;
                                                break;
                                            }
                                            rightPosition ++ ;
                                        }
                                    }
                                    mPhotoList.remove(listPosition);
                                    // Reports the shortened list to the global callback under
                                    // REQUEST_CODE_PREVIEW right after each removal.
                                    GlobalHelper.getCallback().onHanlderSuccess(REQUEST_CODE_PREVIEW, mPhotoList);
                                    size -- ;
                                    if (size == 0) {
                                        // When the last media entry is deleted, the screen closes
                                        // instead of showing an empty pager.
                                        finish();
                                    } else {
                                        // Setting the adapter again makes the ViewPager drop its
                                        // pages and rebuild them from the shortened list.
                                        mVpPager.setAdapter(mPhotoServicePreviewAdapter);
                                        // Page 0 stays on page 0; any later page moves back one.
                                        // Example: three pages while viewing page 2, delete, and
                                        // the pager opens page 1, the new last page.
                                        if (CurrentPosition == 0) {
                                            mVpPager.setCurrentItem(CurrentPosition);
                                        } else if (CurrentPosition > size) {
                                            // do nothing
                                        } else {
                                            mVpPager.setCurrentItem(CurrentPosition - 1);
                                        }
                                    }
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .create()
                        .show();
            }
        });
    }

    /**
     * Applies the GalleryFinal theme colors to the title bar; only the default back icon is
     * tinted, so a custom back icon keeps its own colors.
     */
    private void setTheme(){
        mIvBack.setImageResource(mThemeConfig.getIconBack());
        if (mThemeConfig.getIconBack() == R.drawable.ic_gf_back) {
            mIvBack.setColorFilter(mThemeConfig.getTitleBarIconColor());
        }
        btn_more.setColorFilter(mThemeConfig.getTitleBarIconColor());
        mIv_clear.setColorFilter(mThemeConfig.getTitleBarIconColor());
        mTitleBar.setBackgroundColor(mThemeConfig.getTitleBarBgColor());
        mTvTitle.setTextColor(mThemeConfig.getTitleBarTextColor());

        // The preview background is replaced only when the theme supplies one.
        if (mThemeConfig.getPreviewBg() != null) {
            mVpPager.setBackgroundDrawable(mThemeConfig.getPreviewBg());
        }
    }

    /**
     * Stops the video in the adapter's shared static holder and restores its overlay and still
     * image, so returning to the screen shows the still frame instead of a stopped player.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (PhotoServicePreviewAdapter.previewViewHolder != null) {
            PhotoServicePreviewAdapter.previewViewHolder.VideoView.stopPlayback();
            PhotoServicePreviewAdapter.previewViewHolder.overlay.setVisibility(View.VISIBLE);
            PhotoServicePreviewAdapter.previewViewHolder.mImageView.setVisibility(View.VISIBLE);
            PhotoServicePreviewAdapter.previewViewHolder.VideoView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void takeResult(PhotoInfo info) {

    }


    /*--------------------------------------------------- ViewPage Event Start ----------------------------------------------*/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.CurrentPosition = position ;
        // Recounts the media entries on each call, so the total stays right after a delete.
        int size = 0 ;
        for (ProjectFileInfo projectFileInfo : mPhotoList) {
            if (RUtils.isImage(projectFileInfo.getFileExt()) || RUtils.isVideo(projectFileInfo.getFileExt())){
                size ++ ;
            }
        }

        // The indicator is one-based. Example: the first page of three media entries reads "1/3".
        mTvIndicator.setText((position + 1) + "/" + size);
        // In project-file mode the title shows the last path segment of the local file when one
        // exists, otherwise the folder info's file name, passed to RUtils.setTextView with 10.
        if (from_project_file){
            mTvTitle.setVisibility(View.VISIBLE);
            int listIndex = toListPosition(position);
            if (!RUtils.isEmpty(mPhotoList.get(listIndex).getLocalPath())){
                int index = mPhotoList.get(listIndex).getLocalPath().lastIndexOf("/");
                String filePath = mPhotoList.get(listIndex).getLocalPath().substring(index+1);
                RUtils.setTextView(mTvTitle,filePath,10);
            }else{
                RUtils.setTextView(mTvTitle,mPhotoList.get(listIndex).getFolderInfo().getFileName(),10);
            }

        }

        // Any video still playing in the adapter's shared holder is stopped and hidden as soon as
        // the pager moves.
        if (PhotoServicePreviewAdapter.previewViewHolder != null && PhotoServicePreviewAdapter.previewViewHolder.VideoView.isPlaying()) {
            PhotoServicePreviewAdapter.previewViewHolder.VideoView.stopPlayback();
            PhotoServicePreviewAdapter.previewViewHolder.overlay.setVisibility(View.VISIBLE);
            PhotoServicePreviewAdapter.previewViewHolder.mImageView.setVisibility(View.VISIBLE);
            PhotoServicePreviewAdapter.previewViewHolder.VideoView.setVisibility(View.GONE);
        }

        // Same counting walk as toListPosition; listPosition stays 0 when CurrentPosition is past
        // every media entry.
        int rightPosition = 0 ;
        int listPosition = 0 ;
        for (int i = 0; i < mPhotoList.size() ; i++) {
            if (RUtils.isImage(mPhotoList.get(i).getFileExt()) || RUtils.isVideo(mPhotoList.get(i).getFileExt())) {
                if (CurrentPosition == rightPosition) {
                    listPosition = i ;
                    break;
                }
                rightPosition ++ ;
            }
        }

        final ProjectFileInfo photoInfo = mPhotoList.get(listPosition);

        // On the first callback only, and only in view-only mode, a video page is started by
        // clicking its overlay through code. This needs the adapter's primary item view to carry a
        // PreviewViewHolder tag.
        if (firstVideoIn && no_edit){
            firstVideoIn = false;
            if(RUtils.isVideo(photoInfo.getFileExt())) {
                View view = mPhotoServicePreviewAdapter.getPrimaryItem();
                PreviewViewHolder previewViewHolder = (PreviewViewHolder) view.getTag();
                previewViewHolder.overlay.performClick();
            }
        }

        // Video pages hide the rotate and share icons. Image pages show the rotate icons, and show
        // share only when a SourceId was given.
        if (no_edit){
            if (RUtils.isVideo(photoInfo.getFileExt())){
                mClockImage.setVisibility(View.GONE);
                mAnticlockwiseImage.setVisibility(View.GONE);
                mShareWxImage.setVisibility(View.GONE);
            }else if (RUtils.isImage(photoInfo.getFileExt())){
                mClockImage.setVisibility(View.VISIBLE);
                mAnticlockwiseImage.setVisibility(View.VISIBLE);
                if (!RUtils.isEmpty(sourceId)){
                    mShareWxImage.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /*--------------------------------------------------- ViewPage Event End ----------------------------------------------*/

    @Override
    public void finish() {
        // A refresh is reported as RESULT_OK; otherwise no result is set here.
        if (needRefresh){
            setResult(RESULT_OK);
        }
        super.finish();
    }

    /**
     * Creates a new dialog only when none is showing, so repeated onStart calls do not stack
     * dialogs. It cannot be cancelled, so it stays until hideDownDialog runs.
     */
    public void showDownloadDialog() {
        if (downloadProgressDialog == null || !downloadProgressDialog.isShowing()) {
            downloadProgressDialog = new ProgressDialog(this);
            downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            downloadProgressDialog.setCanceledOnTouchOutside(false);
            downloadProgressDialog.setCancelable(false);
            downloadProgressDialog.show();
        }
    }

    /**
     * Called from the download listener's onFinish, which covers both success and failure.
     */
    public void hideDownDialog() {
        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
            downloadProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Routes each toolbar icon by view id; the back and delete icons have their own listeners
        // and never reach this method.
        switch (v.getId()) {
            case R.id.btn_more:
                onMore();
                break;
            case R.id.preview_head_image:
                showUserInfo();
                break;
            case R.id.preview_call_image:
                playPhone(phoneNumber);
                break;
            case R.id.image_share_wx:
                shareMenu();
                break;
            case R.id.image_clockwise:
                clockwiseImage();
                break;
            case R.id.image_anticlockwise:
                anticlockwiseImage();
                break;
        }
    }

    /**
     * Builds share options only for an image page; for other files nothing is shown. The page
     * comes from mVpPager.getCurrentItem rather than CurrentPosition.
     */
    private void shareMenu() {
        int currentItem = mVpPager.getCurrentItem();
        Log.e("TAG", "shareMenu: 当前是第几个item" + currentItem);
        final ProjectFileInfo photoInfo = mPhotoList.get(toListPosition(currentItem));

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();

        if (RUtils.isImage(photoInfo.getFileExt())){
            actionSheetDialog.addSheetItem(getString(R.string.share_wx_friend), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Each share first writes a project log row: ProjectId, SourceType
                            // (only for 1 or 2), SourceId, action type, a content label and State
                            // 1. A JSONException is only logged, and the row is still sent.
                            JSONObject row = new JSONObject();
                            try {
                                row.put("ProjectId",projectId);
                                if (sourceType == 1){
                                    row.put("SourceType",1);
                                }else if (sourceType == 2){
                                    row.put("SourceType",2);
                                }
                                row.put("SourceId",sourceId);
                                row.put("ActionType", Constant.ACTION_TYPE_SEND_FRIEND);
                                row.put("Content",getString(R.string.share_wx_friend));
                                row.put("State",1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            projectLogPresenter.createProjectLog(projectId,row);
                            // The whole mPhotoList is passed along with the Mem text turned into a
                            // string by EmojiUtil.
                            RUtils.shareImageToWXFriend(PhotoServicePreviewActivity.this, String.valueOf(EmojiUtil.getInstace().getSpannableString(PhotoServicePreviewActivity.this,Mem,true)),mPhotoList);
                        }
                    })
                    .addSheetItem(getString(R.string.share_friend_circle), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    JSONObject row = new JSONObject();
                                    try {
                                        row.put("ProjectId",projectId);
                                        if (sourceType == 1){
                                            row.put("SourceType",1);
                                        }else if (sourceType == 2){
                                            row.put("SourceType",2);
                                        }
                                        row.put("SourceId",sourceId);
                                        row.put("ActionType", Constant.ACTION_TYPE_SEND_FRIEND_CIRCLE);
                                        row.put("Content",getString(R.string.share_friend_circle));
                                        row.put("State",1);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    projectLogPresenter.createProjectLog(projectId,row);
                                    // Same as the friend option, except that the log action type
                                    // is ACTION_TYPE_SEND_FRIEND_CIRCLE and RUtils.shareImageToWX
                                    // is called.
                                    RUtils.shareImageToWX(PhotoServicePreviewActivity.this, String.valueOf(EmojiUtil.getInstace().getSpannableString(PhotoServicePreviewActivity.this,Mem,true)),mPhotoList);

                                }
                            });
            actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void playPhone(String phoneNumber) {
        startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber)));
    }
    /**
     * 显示用户的信息
     */
    private void showUserInfo() {
        // Sends the creator under "friendInfo" inside a bundle named "bd", the same shape used by
        // onGetUserInfoSuccess and onGetValueSuccess.
        Intent intent = new Intent();
        intent.setClass(this, FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    private void anticlockwiseImage() {
        // Each page keeps its accumulated angle as an Integer tag on its smallFramelayout, so
        // rotating and then swiping back keeps that page's angle.
        View view = mPhotoServicePreviewAdapter.getPrimaryItem();
        final FrameLayout smallFramelayout = (FrameLayout) view.findViewById(R.id.smallFramelayout);
        int degree = 0;
        if (smallFramelayout.getTag() != null) {
            degree = (int) smallFramelayout.getTag();
        }
        final PhotoView PhotoView = (PhotoView) view.findViewById(R.id.imageview);

        // Turning left lowers the angle without bound. Java's % keeps the sign, so -90 % 360 is
        // -90, and Math.abs is what makes it count as a quarter turn.
        degree = degree - 90;
        float ivWidth = PhotoView.getWidth();
        float ivHeight = PhotoView.getHeight();
        PhotoView.setPhotoViewRotation((degree % 360));
        // Expects the PhotoView's drawable to be a GlideBitmapDrawable, as drawn by Glide.
        GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable)PhotoView.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null){
            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            float newScale = (float) 0;
            // At 90 or 270 degrees the sides trade places, so the image is scaled by width over
            // height, capped at 1. Example: a 400x300 bitmap gives 1.33, capped to 1; a 300x400
            // bitmap gives 0.75.
            if (Math.abs(degree % 360) == 90 || Math.abs(degree % 360) == 270) {
                //获取bitmap缩小的比例
                float yScale = (float) sourceWidth / sourceHeight;
                newScale = yScale;
                if (newScale > 1){
                    newScale = 1;
                }
                PhotoView.RotateAndScale(degree, newScale);
            } else {
                PhotoView.setPhotoViewRotation((degree % 360));
            }
            // The angle is saved only when a bitmap exists, so the next turn starts from the last
            // angle that was drawn.
            smallFramelayout.setTag(degree);
        }
    }

    /**
     * Mirror of anticlockwiseImage that adds 90. Example: a stored 270 becomes 360, and 360 % 360
     * is 0, so the upright branch runs.
     */
    private void clockwiseImage() {
        float screenWidth = Utils.getScreenWidth(PhotoServicePreviewActivity.this);
        float screenHeight = Utils.getScreenHeight(PhotoServicePreviewActivity.this);
        View view = mPhotoServicePreviewAdapter.getPrimaryItem();
        final FrameLayout smallFramelayout = (FrameLayout) view.findViewById(R.id.smallFramelayout);
        int degree = 0;
        if (smallFramelayout.getTag() != null) {
            degree = (int) smallFramelayout.getTag();
        }

        final PhotoView PhotoView = (PhotoView) view.findViewById(R.id.imageview);
        float ivWidth = PhotoView.getWidth();
        float ivHeight = PhotoView.getHeight();

        degree = degree + 90;
        GlideBitmapDrawable bitmapDrawable = (GlideBitmapDrawable)PhotoView.getDrawable();
        Bitmap bitmap = bitmapDrawable.getBitmap();
        if (bitmap != null) {
            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            float newScale = (float) 0;
            // Same quarter-turn test and the same width-over-height scale capped at 1 as the
            // anticlockwise turn.
            if (Math.abs(degree % 360) == 90 || Math.abs(degree % 360) == 270) {
                //获取bitmap缩小的比例
                float yScale = (float) sourceWidth / sourceHeight;
                newScale = yScale;
                if (newScale > 1){
                    newScale = 1;
                }
                PhotoView.RotateAndScale(degree, newScale);

            } else {
                PhotoView.setPhotoViewRotation((degree % 360));
            }
            smallFramelayout.setTag(degree);
        }
    }


    /**
     * Public entry that simply closes the screen, so finish() still applies needRefresh.
     */
    public void onFinish() {
        finish();
    }

    /**
     * The cache file name comes from Md5FileNameGenerator applied to the URL, so the same URL
     * always maps to the same file in the individual cache directory, and a second download writes
     * over it.
     */
    private File getCacheFile(String url) {
        String proxyUrl = MyApplication.getProxy(getApplicationContext()).getProxyUrl(url);
        File cacheDir = StorageUtils.getIndividualCacheDirectory(getApplicationContext());
        String fileName = new Md5FileNameGenerator().generate(url);
        File cacheFile = new File(cacheDir, fileName);

        return cacheFile;
    }

    /**
     * Works only in view-only mode. It stores the current file in photoInfo, then opens the menu
     * right away and scans the thumbnail for a QR code in the background.
     */
    public void onMore() {
        if(no_edit){
            int rightPosition = 0 ;
            int listPosition = 0 ;
            for (int i = 0; i < mPhotoList.size() ; i++) {
                if (RUtils.isImage(mPhotoList.get(i).getFileExt()) || RUtils.isVideo(mPhotoList.get(i).getFileExt())) {
                    if (CurrentPosition == rightPosition) {
                        listPosition = i ;
                        break;
                    }
                    rightPosition ++ ;
                }
            }

            photoInfo = mPhotoList.get(listPosition);
            if (!RUtils.isEmpty(photoInfo.getLocalPath())) {
                photoInfo.getLocalPath();
            }
            // The thumbnail is fetched through AbImageLoader as a thumbnail_width square; QR
            // recognition reads this bitmap, not the full image.
            Bitmap bitmap = AbImageLoader.getInstance(this)
                    .getBitmapResponse(photoInfo.getThumbPath(), thumbnail_width, thumbnail_width).getBitmap();
            if (RUtils.isImage(photoInfo.getFileExt())){
                // Reset before each menu, so showMean never adds the QR item itself; decode adds
                // it later if a code is found.
                isHaveQrCode = false;
                if (photoInfo != null){
                    showMean(photoInfo, "");
                    Recognize_QrCode(photoInfo,bitmap);
                }
            }else {
                isHaveQrCode = false;
                if (photoInfo != null){
                    showMean(photoInfo, "");
                }
            }


        }
    }


    /**
     * Request code 50 must match the case in permissionListener, which saves photoInfo once the
     * permission is granted.
     */
    private void requestExternalStoragePermission() {
        AndPermission.with(this)
                .requestCode(50)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(PhotoServicePreviewActivity.this, rationale).show();
                    }
                })
                .start();
    }



    /**
     * Builds the menu into the actionSheetDialog field so that decode can later add items to the
     * same sheet. Forwarding, WeChat, saving and QR items are offered only for images; save to
     * project works for any file, and project members appears only when the project is cached.
     */
    public void showMean(ProjectFileInfo photoInfo,String result) {

        actionSheetDialog = new ActionSheetDialog(this).builder();
        // 图片才可以分享到微信朋友
        if (RUtils.isImage(photoInfo.getFileExt())){

            actionSheetDialog.addSheetItem(getString(R.string.send_to_friend), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Forwards as an image message to friends, using the local path when
                            // there is one and the full remote path otherwise.
                            Intent ForwardIntent = new Intent(getApplicationContext(), NewShareWhereActivity.class);
                            ForwardIntent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
                            ForwardIntent.putExtra("messageType",Constant.RMessageType_Image);
                            if (!RUtils.isEmpty(photoInfo.getLocalPath())) {
                                ForwardIntent.putExtra("descJson", photoInfo.getLocalPath());
                            } else {
                                ForwardIntent.putExtra("descJson", photoInfo.getFullFilePath());
                            }
                            startActivity(ForwardIntent);
                        }
                    });

            actionSheetDialog.addSheetItem(getString(R.string.send_to_wxfriend), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            String imgUrl = "";
                            if (photoInfo != null) {
                                if (!RUtils.isEmpty(photoInfo.getLocalPath())) {
                                    if (!photoInfo.getLocalPath().startsWith("file://")) {
                                        imgUrl = "file://" + photoInfo.getLocalPath();
                                    } else {
                                        imgUrl = photoInfo.getLocalPath();
                                    }
                                } else {
                                    imgUrl = photoInfo.getFullFilePath();
                                }
                            }
                            // Sharing needs WeChat installed; flag 0 is passed to shareWX.
                            if (!RUtils.isWeixinAvilible(PhotoServicePreviewActivity.this)) {
                                showToast(getString(R.string.install_weixin));
                            } else {
                                shareWX(0, imgUrl);
                            }
                        }})

            .addSheetItem(getString(R.string.save_picture), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Saving waits for the storage permission; permissionListener then
                            // calls savePicture with the photoInfo field, not with this parameter.
                            requestExternalStoragePermission();
                        }
                    });
            if (isHaveQrCode){
                actionSheetDialog.addSheetItem(getString(R.string.recognize_QrCode), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                disposeResult(result);
                            }
                        });
            }

        }
        actionSheetDialog.addSheetItem(getString(R.string.save_project_file), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
                        String imgUrl = "";
                        if (photoInfo != null) {
                            if (RUtils.isVideo(photoInfo.getFileExt())) {
                                // 需要去找缓存
                                if (MyApplication.getProxy(getApplicationContext()).isCached(photoInfo.getFullFilePath())) {
                                    imgUrl = MyApplication.getProxy(getApplicationContext()).getProxyUrl(photoInfo.getFullFilePath()).replace("file://", "");
                                }else {
                                    imgUrl = photoInfo.getFullFilePath();
                                }
                            } else if (RUtils.isImage(photoInfo.getFileExt())) {
                                if (!RUtils.isEmpty(photoInfo.getLocalPath())) {
                                    imgUrl = photoInfo.getLocalPath();
                                } else {
                                    imgUrl = photoInfo.getFullFilePath();
                                }
                            }
                            // Remote files, http or https, are first downloaded into the cache
                            // file for that URL with a progress dialog; local paths go straight on
                            // to the upload.
                            if (imgUrl.startsWith("http")) {
                                AbHttpUtil.getInstance(getApplicationContext()).get(imgUrl, new AbFileHttpResponseListener(getCacheFile(imgUrl)) {
                                    @Override
                                    public void onSuccess(int statusCode, File file) {
                                        // Members whose type is not MEMBERTYPE_YOUKE upload into
                                        // this project through ProjectFilesActivity; everyone else
                                        // first picks a project, and the path waits in filePath
                                        // until onActivityResult.
                                        if (projectInfo != null && projectInfo.getMemberType() != Constant.MEMBERTYPE_YOUKE) {
                                            Intent intent = new Intent(PhotoServicePreviewActivity.this, ProjectFilesActivity.class);
                                            intent.putExtra("ProjectId",projectId);
                                            intent.putExtra("isUploadFile", true);
                                            intent.putExtra("uploadFilePath", file.getAbsolutePath().replace("file://", ""));
                                            startActivity(intent);
                                        }else {
                                            filePath = file.getAbsolutePath().replace("file://", "");
                                            Intent intent = new Intent(PhotoServicePreviewActivity.this, ProjectPickerActivity.class);
                                            startActivityForResult(intent,FOR_PROJECT_PICKER);
                                        }

                                    }

                                    @Override
                                    public void onStart() {
                                        showDownloadDialog();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String content, Throwable error) {
                                        // On failure only a toast is shown; the progress dialog is
                                        // closed by onFinish.
                                        showToast(getString(R.string.download_fail));
                                    }

                                    @Override
                                    public void onProgress(long bytesWritten, long totalSize) {
                                        // 总大小未知时不更新进度
                                        if (totalSize > 0) {
                                            // The percentage is computed in long before the cast.
                                            // Example: 512 of 2048 bytes gives 25. The guard above
                                            // skips the update when the total size is unknown,
                                            // which also avoids dividing by zero.
                                            downloadProgressDialog.setProgress((int) (bytesWritten * 100 / totalSize));
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        hideDownDialog();
                                    }
                                });
                            } else if (projectInfo != null && projectInfo.getMemberType() != Constant.MEMBERTYPE_YOUKE) {
                                Intent intent = new Intent(PhotoServicePreviewActivity.this, ProjectFilesActivity.class);
                                intent.putExtra("ProjectId",projectId);
                                intent.putExtra("isUploadFile", true);
                                intent.putExtra("uploadFilePath", imgUrl);
                                startActivity(intent);
                            } else {
                                filePath = imgUrl;
                                Intent intent = new Intent(PhotoServicePreviewActivity.this, ProjectPickerActivity.class);
                                startActivityForResult(intent,FOR_PROJECT_PICKER);
                            }
                        }

                    }
                });
        // Looked up again here because the item above reads its own copy only when clicked.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
        if (projectInfo != null){
            actionSheetDialog.addSheetItem(getString(R.string.project_member), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            showProjectMember();
                        }
                    });
        }
        actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();

    }
    public void savePicture(ProjectFileInfo photoInfo) {
        String imgUrl = "";
        if (!RUtils.isEmpty(photoInfo.getLocalPath())) {
            if (!photoInfo.getLocalPath().startsWith("file://")) {
                imgUrl = "file://" + photoInfo.getLocalPath();
            } else {
                imgUrl = photoInfo.getLocalPath();
            }
        } else {
            imgUrl = photoInfo.getFullFilePath();
        }
        saveImage(imgUrl);
    }

    /**
     * Routes decoded QR text. App download links are checked first, even if they are not http.
     * With a "key" parameter, the value is fetched through qrCodePresenter and handled in
     * onGetValueSuccess; without one, the link opens in WebActivity.
     */
    private void disposeResult(String result) {
        if (result.contains(Constant.ANTEROOM_APPDOWNLOAD_URL)){
            Map<String, String> map = RUtils.URLRequest(result);
            if (!RUtils.isEmpty(map.get("key"))) {
                String key = map.get("key");
                qrCodePresenter.GetQRCodeValue(key);
            }else {
                Intent intent = new Intent(this,WebActivity.class);
                Uri uri = Uri.parse(result);
                intent.setData(uri);
                startActivity(intent);
            }
        }else if (result.startsWith("http://") || result.startsWith("https://")) {
            // designer.html links open SpaceInfoActivity with sourceType 1 and their spaceId; a
            // link whose spaceId parameter is empty opens nothing.
            if (result.contains("designer.html?spaceId")){

                Map<String, String> map = RUtils.URLRequest(result);
                if (!RUtils.isEmpty(map.get("spaceId"))) {
                    String spaceId = map.get("spaceId");
                    Intent intent = new Intent(this, SpaceInfoActivity.class);
                    intent.putExtra("result",result);
                    intent.putExtra("spaceId", spaceId);
                    intent.putExtra("sourceType", 1);
                    startActivity(intent);
                }
            }else if (result.contains("index.html?companyId")){
                Map<String, String> map = RUtils.URLRequest(result);
                if (!RUtils.isEmpty(map.get("companyId"))) {
                    String spaceId = map.get("companyId");
                    Intent intent = new Intent(this, SpaceInfoActivity.class);
                    intent.putExtra("result",result);
                    intent.putExtra("spaceId", spaceId);
                    intent.putExtra("sourceType", 2);
                    startActivity(intent);
                }
            }else {
                Intent intent = new Intent(this,WebActivity.class);
                Uri uri = Uri.parse(result);
                intent.setData(uri);
                startActivity(intent);
            }
        } else {
            // Text that is not a link is rejected with a toast.
            showToast(getString(R.string.format_mismatch));
        }
    }

    /**
     * Passes the thumbnail bitmap and the file on to decode.
     */
    private void Recognize_QrCode(ProjectFileInfo photoInfo,Bitmap bitmap) {
        decode(bitmap, "识别失败",photoInfo);
    }

    /**
     * Decoding runs in doInBackground off the main thread; onPostExecute runs back on the main
     * thread, where the sheet may be changed.
     */
    private void decode(final Bitmap bitmap, final String errorTip,final ProjectFileInfo photoInfo) {

        // 识别二维码是耗时操作，需要放在异步中进行识别。
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return QRCodeDecoder.syncDecodeQRCode(bitmap);
            }

            @Override
            protected void onPostExecute(String result) {
                // A null or empty decode result means no code was found, and the sheet is left as
                // it is.
                if (TextUtils.isEmpty(result)) {
                    isHaveQrCode = false;
                } else {
                    isHaveQrCode = true;
                }

                // Skips the dialog when the activity was destroyed while decoding, since a window
                // cannot be shown for a dead activity.
                if (!isDestroyed()) {
                    if (isHaveQrCode) {
                        // Adds the recognize item to the sheet that showMean already opened and
                        // calls show again so the new item appears.
                        actionSheetDialog.addSheetItem(getString(R.string.recognize_QrCode), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        disposeResult(result);
                                    }
                                });
                        actionSheetDialog.show();
                    }
                }
            }
        }.execute();
    }

    // 显示项目成员
    private void showProjectMember() {
        // Opens the member list for the project this preview came from.
        Intent intent = new Intent(this, ProjectMemberActivity.class);
        intent.putExtra("ProjectId",projectId);
        startActivity(intent);

    }

    /**
     * Handles only request code 50, the storage permission asked for before saving to the gallery.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode) {
                case 50: {
                    // Success is checked again against the granted list; only a real grant saves,
                    // and the save uses the photoInfo field set by onMore.
                    if (AndPermission.hasPermission(PhotoServicePreviewActivity.this, grantPermissions)) {
                        if (photoInfo != null){
                            savePicture(photoInfo);
                        }
                        break;
                    } else {
                        // 申请特权权限失败，弹出对话框引导开启
                        AndPermission.defaultSettingDialog(PhotoServicePreviewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(PhotoServicePreviewActivity.this, getString(R.string.no_permission_tips),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode) {
                case 50: {
                    // 申请EXTERNAL_STORAGE权限失败，弹出对话框引导开启
                    if (!AndPermission.hasPermission(PhotoServicePreviewActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(PhotoServicePreviewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();

                        Toast.makeText(PhotoServicePreviewActivity.this, getString(R.string.no_permission_tips),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };

    /**
     * 保存图片到相册
     *
     * @param localImageUrl
     */
    public void saveImage(String localImageUrl) {
        // 首先保存图片
        Environment.getExternalStorageDirectory().toString();
        // The folder is created on demand; mkdirs also builds any missing parent folders.
        File appDir = new File(PHOTO_ROOT);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        // The extension is taken from the last dot of the URL, and the file name is the current
        // time in milliseconds. Example: ".../a.jpg" saved at millisecond 1000 becomes "1000.jpg"
        // in PHOTO_ROOT.
        int idx = localImageUrl.lastIndexOf(".");
        String ext = localImageUrl.substring(idx);
        final File tofile = new File(PHOTO_ROOT + new Date().getTime() + ext);
        AbImageLoader.getInstance(this).download(null, localImageUrl, -1, -1, new AbImageLoader.OnImageListener() {

            @Override
            public void onLoading(ImageView imageView) {

            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap) {
                if (bitmap != null) {
                    // After writing the bitmap, the path is shown in a toast and a media scanner
                    // broadcast is sent so the gallery lists the new file.
                    RUtils.saveBitmap(bitmap, tofile);
                    String message = MyApplication.getInstance().getString(R.string.picture_save_to)+tofile.getAbsolutePath();
                    AbToastUtil.showToast(MyApplication.getInstance(), message);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, RUtils.getUriFromFile(tofile)));
                }
            }

            @Override
            public void onEmpty(ImageView imageView) {
                // An empty result and an error both end in the same save-failed toast.
                String erroy = MyApplication.getInstance().getString(R.string.picture_save_fail);
                AbToastUtil.showToast(MyApplication.getInstance(), erroy);
            }

            @Override
            public void onError(ImageView imageView) {
                String erroy = MyApplication.getInstance().getString(R.string.picture_save_fail);
                AbToastUtil.showToast(MyApplication.getInstance(), erroy);
            }

        });

    }

    /**
     * The WeChat API handle is created once in onCreate and reused by every shareWX call.
     */
    public void initWX() {
        wxapi = RUtils.initWX(this);
    }

    /**
     * 分享图片
     */
    public void shareWX(int flag, String Image) {
        // Loads the image and then passes the bitmap to the other shareWX; when loading is empty
        // or fails, a null bitmap is passed on with the same flag.
        AbImageLoader.getInstance(this).download(null, Image, -1, -1, new AbImageLoader.OnImageListener() {

            @Override
            public void onLoading(ImageView imageView) {

            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap) {
                shareWX(bitmap, flag);
            }

            @Override
            public void onEmpty(ImageView imageView) {
                shareWX(null, flag);
            }

            @Override
            public void onError(ImageView imageView) {
                shareWX(null, flag);
            }

        });
    }


    /**
     * Delegates to RUtils.shareWX with the wxapi handle made in initWX.
     */
    public void shareWX(final Bitmap bmp, int flag) {
        RUtils.shareWX(this, wxapi, bmp, flag);
    }

    /**
     * The same callback answers two requests, and userInfoType tells them apart: 1 is the creator
     * lookup from findViews, which fills the avatar; 2 is a user found through a QR code, whose
     * profile is opened.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        if (userInfoType == 1) {
            this.userInfo = userInfo;
            setupUserInfo();
        }else if (userInfoType == 2) {
            Intent intent = new Intent(this, FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bd);
            startActivity(intent);
        }
    }
    /**
     * In this activity only the QR company lookup in onGetValueSuccess requests companies, so the
     * reply opens the company page with ApplyType 5.
     */
    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
            Intent intent = new Intent(this, CompanyInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("ApplyType",5);
            bundle.putSerializable("companyInfo", companyInfo);
            bundle.putString("commit", "add_company");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
    }

    /**
     * Reply to the QR project lookup; it opens the project page with ApplyType 6 under the "group"
     * key.
     */
    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {
        Intent intent = new Intent(this, ProjectInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("group", projectInfo);
        bd.putInt("ApplyType",6);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    /**
     * Hides the spinner first, so a message that ends a request is not covered by it.
     */
    @Override
    public void showToast(String msg) {
        hideProgressDialog();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    /**
     * Spinner shared by the presenters; back or an outside touch can cancel it.
     */
    private ProgressDialog pg;
    @Override
    public void showProgressDialog() {
        // A new dialog is built only when none is showing, so repeated calls do not stack
        // spinners.
        if (pg == null || !pg.isShowing()) {
            pg = new ProgressDialog(PhotoServicePreviewActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条
            pg.setMessage(getString(R.string.wait));// 设置提示信息
            pg.setCanceledOnTouchOutside(true);
            pg.setCancelable(true);// 设置是否可以通过点击Back键取消
            pg.show();
        }

    }

    @Override
    public void hideProgressDialog() {
        if (pg != null && pg.isShowing()) {
            pg.dismiss();
        }
    }

    @Override
    public void onFile() {

    }

    @Override
    public void onGetFolderSuccess(ArrayList<FolderInfo> folderInfoArrayList) {

    }

    @Override
    public void onPrepareUploadSuccess() {

    }

    @Override
    public void onUpLoadFileSuccess() {

    }
    /**
     * SourceType from the intent; shareMenu writes it into log rows only when it is 1 or 2.
     */
    private int sourceType;
    /**
     * StorageView reply to prepareDownloadFileList from downLoadFile. The download URL is FilePath
     * with "?sign=" and the Sign value appended. The holder is captured now, so a later
     * downLoadFile call cannot send this file to another page.
     */
    @Override
    public void onPrepareDownload(String Sign, String FilePath, FolderInfo folderInfo) {
        if (folderInfo != null) {
                needRefresh = true;
                final PreviewViewHolder holder = previewViewHolder;
                String extName = folderInfo.getFileExt();
                final String url = FilePath + "?sign="+Sign;

                Downloader.DownloadListener listener = new Downloader.DownloadListener() {
                    @Override
                    public void onDownloadCanceled(String s) {

                    }

                    @Override
                    public void onDownloadFailed(String s, DownloadResult downloadResult) {
                        // Failure may be reported off the main thread, so the spinner and toast
                        // are posted through the handler.
                        String file_path = downloadResult.getPath();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                showToast(getString(R.string.download_fail));
                            }
                        });
                    }

                    @Override
                    public void onDownloadSucceed(String s, DownloadResult downloadResult) {
                        String file_path = downloadResult.getPath();
                        File srcFilePath = new File(file_path);
                        long dateTime = srcFilePath.lastModified();
                        String lastModifyDate = folderInfo.getLastModifyDate();
                        // The server date has its "@Date@" marker removed and is read as
                        // milliseconds; an empty date counts as 0.
                        lastModifyDate = RUtils.filerEmpty(lastModifyDate).replace("@Date@","");
                        lastModifyDate = RUtils.filerEmpty(lastModifyDate);
                        if (lastModifyDate.isEmpty()){
                            lastModifyDate = "0";
                        }
                        long lastModifyDateTime = Long.parseLong(lastModifyDate);
                        final String finalfile_path = folderInfo.getLocalRootPath() + folderInfo.getFileName();
                        File newFilePath = new File(finalfile_path);
                        // The downloaded copy replaces the local file only when there is none or
                        // the local one is not newer. Example: local modified at 1000 and server
                        // at 2000 copies the file; local at 3000 keeps the local file.
                        if (!newFilePath.exists()) {
                            RUtils.copyfile(srcFilePath, newFilePath, true);
                        } else {
                            long newFileTime = newFilePath.lastModified();
                            if (newFileTime <= lastModifyDateTime) {
                                RUtils.copyfile(srcFilePath, newFilePath, true);
                            } else {
                                //本地文件比服务器中文件新，不复制本地文件，直接显示。
                            }
                        }
                        folderInfo.setLocalPath(finalfile_path);
                        // The entry holding this very FolderInfo object (compared by reference)
                        // gets the local path and loses its folder info, so from then on the title
                        // and the loaders use the local file. Only the first match changes.
                        for (ProjectFileInfo projectFileInfo : mPhotoList) {
                            if (projectFileInfo.getFolderInfo() == folderInfo) {
                                projectFileInfo.setLocalPath(finalfile_path);
                                projectFileInfo.setFolderInfo(null);
                                break;
                            }
                        }
                        // The list is updated even after destroy, but drawing stops here.
                        if (isDestroyed()) {
                            return;
                        }

                        refreshFolderPhoto(holder, finalfile_path);


                    }
                    @Override
                    public void onDownloadProgress(String s, long l, float v) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                };
                RTUploadManagerService.getInstance().download(url, listener);
            }
    }

    /**
     * Fallback flag for isDestroyed on systems older than API 17, where Activity has no
     * isDestroyed; onDestroy sets it.
     */
    private boolean mIsDestoryed;

    @Override
    public boolean isDestroyed() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? super.isDestroyed() : mIsDestoryed;
    }

    /**
     * Posts to the main thread, hides the spinner and loads the downloaded file with Glide at half
     * the screen size. Memory caching is skipped, so the new file is read instead of an older
     * in-memory image.
     */
    public void refreshFolderPhoto(final PreviewViewHolder holder, final String finalfile_path) {
        handler.post(new Runnable() {
                @Override
                public void run() {
                    hideProgressDialog();
                    DisplayMetrics mDisplayMetrics = DeviceUtils.getScreenPix(PhotoServicePreviewActivity.this);
                    Glide.with(PhotoServicePreviewActivity.this)
                            .load(finalfile_path)
                            .override(mDisplayMetrics.widthPixels / 2, mDisplayMetrics.heightPixels / 2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .into(new ImageViewTarget<GlideDrawable>(holder.mImageView) {
                                @Override
                                protected void setResource(GlideDrawable resource) {
                                    // Once loaded, the full image shows and smallFramelayout is
                                    // hidden.
                                    holder.mImageView.setImageDrawable(resource);
                                    holder.mImageView.setVisibility(View.VISIBLE);
                                    holder.smallFramelayout.setVisibility(View.GONE);
                                }

                                @Override
                                public Request getRequest() {
                                    // The Glide request is kept under the key
                                    // R.id.adapter_item_tag_key rather than the view's plain tag,
                                    // so the plain tag stays free for other uses.
                                    return (Request) holder.mImageView.getTag(R.id.adapter_item_tag_key);
                                }

                                @Override
                                public void setRequest(Request request) {
                                    holder.mImageView.setTag(R.id.adapter_item_tag_key, request);
                                }
                            });
                }
        });
    }

    @Override
    public void onDeleteFileSuccess() {

    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {

    }

    @Override
    public void onCreateFolderSuccess() {

    }

    @Override
    protected void onDestroy() {
        // Set before super.onDestroy so that a callback running during teardown already sees the
        // screen as destroyed on older systems.
        mIsDestoryed = true;
        super.onDestroy();
    }

    @Override
    public void onModifyFolderSuccess(String name) {

    }

    /**
     * Asks the storage presenter to prepare downloads. The body sent is
     * {"EntityName":"RCloudFile","Rows":[{"Id":…,"RootType":…}, …]} with one row per folder, and
     * each prepared file comes back in onPrepareDownload.
     */
    public void downLoadFile(List<FolderInfo> folderInfos,PreviewViewHolder holder) {
        previewViewHolder = holder;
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
            // The spinner is hidden as soon as the request is sent, not when the reply arrives.
            hideProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no OK result, so filePath is simply left unused.
        if (resultCode == RESULT_OK) {
            // The chosen ProjectId comes back in the result, while the file path was stored in
            // filePath before the picker opened.
            if (requestCode == FOR_PROJECT_PICKER){
                String projectId = data.getStringExtra("ProjectId");
                Intent intent = new Intent(PhotoServicePreviewActivity.this, ProjectFilesActivity.class);
                intent.putExtra("ProjectId",projectId);
                intent.putExtra("isUploadFile", true);
                intent.putExtra("uploadFilePath", filePath);
                startActivity(intent);
            }
        }
    }

    @Override
    public void projectLogOnSuccess() {
        // Only logs that the share log row was created.
        Log.e("AVVideoCtrl","projectLogOnSuccess: 创建日志成功");
    }

    @Override
    public void onGetKeySuccess(String key) {

    }

    /**
     * Reply to GetQRCodeValue: type 1 holds a user id, 2 a project id, 3 a company id and 4 a
     * space id, and each opens the matching page. Cached data is tried first, with a server lookup
     * on a miss.
     */
    @Override
    public void onGetValueSuccess(int type, String value) {
        if (type ==1){
            String userId = value;
            // The signed-in user's own id opens the own profile from GlobalData; any other id is
            // looked up in the cached friends.
            if (!userId.equals(GlobalData.getInstace().user.getId())){
                FriendInfo temp = null;
                for (FriendInfo friendInfo: GlobalData.getInstace().friendInfos) {
                    if (friendInfo.getContactId().equals(userId)){
                        temp = friendInfo;
                        Intent intent = new Intent(PhotoServicePreviewActivity.this, FriendInfoActivity.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("friendInfo", friendInfo);
                        intent.putExtra("bd", bd);
                        startActivity(intent);
                        break;
                    }
                }

                if (temp == null) {
                    // On a miss, userInfoType is set to 2 so that onGetUserInfoSuccess opens the
                    // profile instead of filling the avatar.
                    userInfoType = 2 ;
                    getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),userId);
                }
            }else {
                Intent intent = new Intent(PhotoServicePreviewActivity.this, FriendInfoActivity.class);
                Bundle bd = new Bundle();
                bd.putSerializable("friendInfo",GlobalData.getInstace().user);
                intent.putExtra("bd", bd);
                startActivity(intent);
            }

        }else if (type == 3){
            String companyId = value;

            CompanyInfo temp = null;
            for (CompanyInfo companyInfo: GlobalData.getInstace().companyInfos) {
                if (companyInfo.getId().equals(companyId)){
                    temp = companyInfo;
                    Intent intent = new Intent(PhotoServicePreviewActivity.this, CompanyInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("companyInfo", companyInfo);
                    bundle.putString("commit", "add_company");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    break;
                }
            }

            if (temp == null) {
                // On a miss, the condition string is built as id='…', with single quotes in the
                // value doubled by escapeQuotes.
                getCompanyInfoPresenter.getCompaniesByConditions(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),"id='"+escapeQuotes(companyId)+"'");
            }
        } else if (type == 2){
            String projectId = value;
            ProjectInfo temp = null;
            // The project loop has no break, so it goes through every cached project.
            for (ProjectInfo projectInfo: GlobalData.getInstace().projectInfos) {
                if (projectInfo.getId().equals(projectId)) {
                    temp = projectInfo;
                    Intent intent = new Intent(PhotoServicePreviewActivity.this, ProjectInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("group", projectInfo);
                    intent.putExtra("bd", bd);
                    startActivity(intent);
                }
            }
            if (temp == null) {
                getProjectInfoPresenter.getProjectsByConditions(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),"id='"+escapeQuotes(projectId)+"'");
            }
        } else if (type == 4){
            String spaceId = value;
            // A space opens only for a non-empty id; nothing is fetched from the server.
            if (!RUtils.isEmpty(spaceId)) {
                Intent intent = new Intent(PhotoServicePreviewActivity.this, SpaceInfoActivity.class);
                intent.putExtra("spaceId", spaceId);
                startActivity(intent);
            }
        }
    }
    /**
     * Doubles each single quote. Example: a'b becomes a''b, so the condition reads id='a''b'. A
     * null value stays null.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Maps a pager index to a list index by counting image and video entries. Example: list [doc,
     * jpg, mp4] with pager 1 skips the doc, counts the jpg as 0 and returns 2 at the mp4. An index
     * past the last media entry returns 0.
     */
    private int toListPosition(int pagerPosition) {
        int rightPosition = 0 ;
        for (int i = 0; i < mPhotoList.size() ; i++) {
            if (RUtils.isImage(mPhotoList.get(i).getFileExt()) || RUtils.isVideo(mPhotoList.get(i).getFileExt())) {
                if (pagerPosition == rightPosition) {
                    return i ;
                }
                rightPosition ++ ;
            }
        }
        return 0 ;
    }

    /**
     * The menu last built by showMean; decode adds the QR item to it, so it must stay the same
     * instance while decoding runs.
     */
    private ActionSheetDialog actionSheetDialog = null;
    /**
     * Tells onGetUserInfoSuccess which request it is answering: 1 for the creator avatar, 2 for a
     * QR user; findViews and onGetValueSuccess set it before each request.
     */
    private int userInfoType = 1;
    /**
     * Starts empty, so the share icon stays hidden until setupIntent reads a non-empty SourceId.
     */
    private String sourceId = "";
}
