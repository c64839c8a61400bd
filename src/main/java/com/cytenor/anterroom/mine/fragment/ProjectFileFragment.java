/*
 * Shows one project's cloud folder as a swipeable list and drives every action on its items:
 * browsing, renaming, deleting, sending share tips, downloading for preview and uploading photos
 * or video. refreshList asks StoragePresenter for the project folder. onGetFolderSuccess takes the
 * first returned item as the root and lists the rest, and needDownLoad marks which files already
 * have an up-to-date copy under PHOTO_ROOT. Opening an uncached file goes through downLoadFile,
 * the presenter and onPrepareDownload, which downloads, copies into PHOTO_ROOT and then opens a
 * preview. Uploads run from the createFile sheet through a permission request, the camera or
 * gallery callback and a space check in getProjectSpaceSizeOnSuccess, then go out as a queue of
 * two-photo batches chained through onUpLoadFileSuccess. The fields deleteFolder, tip_way,
 * file_type and display_photo_click carry a pending action's context from the call that starts it
 * to the presenter callback that finishes it.
 */
package com.cytenor.anterroom.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.base.MyBaseFragment;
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
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.FileShareListActivity;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.activity.SetFolderShareActivity;
import com.cytenor.anterroom.mine.adapter.FoldersAdapter;
import com.cytenor.anterroom.mine.listener.FoldersAdapterListener;
import com.cytenor.anterroom.mine.presenter.ProjectFileSharePresenter;
import com.cytenor.anterroom.mine.presenter.StoragePresenter;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;
import com.cytenor.anterroom.mine.view.StorageView;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback view for three presenters and the adapter listener. Each request it
 * starts is finished in one of the matching on...Success methods below.
 */
public class ProjectFileFragment extends MyBaseFragment implements View.OnClickListener, StorageView, FoldersAdapterListener, ProjectFileShareView, ProjectSpaceSizeView {

    /**
     * The values 1 and 2 match the tip_way codes: 1 sends a tip inside the app through the
     * share-list screen, and 2 sends a text through WeChat.
     */
    public static final int ANTERROOM_TIP = 1;
    public static final int WX_TIP = 2;
    /**
     * MODIFY_FOLDER, MODIFY_FILE and CREATE_NEW_FOLDER are request codes for EditGroupActivity,
     * and onActivityResult switches on them.
     */
    public static final int MODIFY_FOLDER = 5;
    public static final int MODIFY_FILE = 6;
    public static final int UPLOAD_VIDEO = 7;
    public static final int CREATE_NEW_FOLDER = 4;
    private SwipeMenuRecyclerView folderList;
    public ProjectHomePageFragment projectHomePageFragment;
    /**
     * The first item of the last folder response. Its share mode decides which edit and upload
     * actions are offered, and its id and storage id are the target of new folders and uploads. It
     * stays null until the first onGetFolderSuccess, and createFile checks it for null.
     */
    private FolderInfo rootFolder;
    private FoldersAdapter flodersAdapter;
    private ArrayList<FolderInfo> folderInfos;
    /**
     * The item chosen for the most recent rename or delete. onActivityResult,
     * onModifyFolderSuccess and onDeleteFileSuccess read it after the round trip, so a second
     * action started before the first returns replaces it.
     */
    private FolderInfo deleteFolder;
    private StoragePresenter storagePresenter;
    private ProjectInfo projectInfo;
    private ProjectFileSharePresenter projectFileSharePresenter;
    private IWXAPI wxapi;
    /**
     * CAMERA_IMAGE and PHOTO_IMAGE are the values of selectImageType, which
     * getProjectSpaceSizeOnSuccess uses to choose between the single camera upload and the photo
     * queue.
     */
    private static final int CAMERA_IMAGE = 10;
    /**
     * Request code whose RESULT_OK in onActivityResult starts a space-size query for the project.
     */
    public static final int FOR_START_CAMERA = 2;
    private int selectImageType;
    private StorageInfo storageInfo;
    private static final int PHOTO_IMAGE = 20;
    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * One builder is shared by createFunctionConfig and createFunctionConfigVideo, so each call
     * sets its options again on the same builder before building.
     */
    FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
    PauseOnScrollListener pauseOnScrollListener = null;
    private FunctionConfig functionConfig;
    ImageLoader imageLoader;

    /**
     * Local cache directory for downloaded files. It ends in a separator so a file name can be
     * appended directly, and setupView narrows it to a per-user, per-project subfolder.
     */
    private String PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/file/";

    /**
     * Request code for the image preview screen; on RESULT_OK every item is checked against the
     * local cache again.
     */
    public static final int PHOTO_REFRESH = 3;
    private String photo_name = "";
    /**
     * Read by the runnable posted from onGetFolderSuccess before it tells the home page that its
     * header refresh has finished, and set false at the end of that method.
     */
    private boolean firstLoading = true;
    /**
     * Created with the fragment, so runnables posted from download listener callbacks run on the
     * thread that created it.
     */
    private Handler handler = new Handler();
    public Uri uri;
    /**
     * Starts as an empty string so the equals check in setProjectId works before any id is known.
     */
    private String projectId = "";
    /**
     * Set true only when the user taps an uncached file. While it is true, download progress shows
     * a spinner and a finished image opens the gallery preview; it is reset when the preview opens
     * or the download is refused.
     */
    private boolean display_photo_click = false;
    /**
     * tip_way is 1 for an in-app tip and 2 for WeChat, and file_type is 1 for a folder and 2 for a
     * file. Both are set before a share-target request and passed on to FileShareListActivity when
     * the result arrives.
     */
    private int tip_way = 1;
    private int file_type = 2;

    /**
     * Looks the project up again in GlobalData on every call, but reloads the list only when the
     * id changes: going from "" to "p1" refreshes, while setting "p1" twice does not.
     */
    public void setProjectId(String projectid) {
        String oldProjectID = this.projectId;
        this.projectId = projectid;
        this.projectInfo = GlobalData.getInstace().getProject(this.projectId);

        if (!oldProjectID.equals(projectid)) {
            refreshList();
        }
    }

    public void setProjectHomePageFragment(ProjectHomePageFragment projectHomePageFragment) {
        this.projectHomePageFragment = projectHomePageFragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can create them again; the
     * project id comes from the arguments read in setupView.
     */
    public ProjectFileFragment() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_file, container, false);
    }


    @Override
    protected void setupPresenter() {
        // Each presenter gets this fragment as its view, so every request result comes back
        // through the overridden callbacks in this class.
        storagePresenter = new StoragePresenter(this);
        projectFileSharePresenter = new ProjectFileSharePresenter(this);
        projectSpaceSizePresenter = new ProjectSpaceSizePresenter(this);
    }

    public void initWX(){
        wxapi = RUtils.initWX(getContext());
    }

    @Override
    protected void setupView() {
        initWX();
        // Shows a hint and asks for write access with request code 1. The rest of the setup
        // continues at once and does not wait for the answer.
        if (!RUtils.hasExternalStoragePermission(getActivity())) {
            showToast(getString(R.string.open_permission_storage));
            int readCallPhone = ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (readCallPhone != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
        // getView() is only non-null once onCreateView has returned, so this setup has to run
        // after the view exists.
        folderList = (SwipeMenuRecyclerView) getView().findViewById(R.id.folders);

        folderList.setLayoutManager(new LinearLayoutManager(getContext()));
        folderList.addItemDecoration(new DividerItemDecoration(
                getResources().getDrawable(R.drawable.divider_bg)));//添加分割线
        folderList.setItemAnimator(new DefaultItemAnimator());
        // The arguments must contain "ProjectId". The cache root then becomes
        // .../anterroom/file/<userId>/<projectId>/, so each user and project gets its own folder.
        this.projectId = getArguments().getString("ProjectId");
        PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/file/" + GlobalData.getInstace().user.getId() + "/" + this.projectId + "/";
        this.projectInfo = GlobalData.getInstace().getProject(this.projectId);
        flodersAdapter = new FoldersAdapter(getContext());
        // An existing list is kept rather than replaced. onGetFolderSuccess clears and refills
        // this same list object and then notifies the adapter.
        if(folderInfos == null){
            folderInfos = new ArrayList<>();
        }
        flodersAdapter.isActivity = false;
        flodersAdapter.setFolderInfos(folderInfos);
        flodersAdapter.setFoldersAdapterListener(this);
        flodersAdapter.setProjectInfo(this.projectInfo);
        folderList.setAdapter(flodersAdapter);

        refreshList();
    }

    /**
     * Does nothing when the project is not in GlobalData. Otherwise it joins the subproject ids
     * with ';', so ids a and b give "a;b;", which is trimmed to "a;b". It asks for storage info
     * only when the current user is the project manager, then asks for the whole project folder;
     * the results arrive in onGetStorageSuccess and onGetFolderSuccess.
     */
    public void refreshList(){
        this.projectInfo = GlobalData.getInstace().getProject(this.projectId);

        if(this.projectInfo != null) {
            flodersAdapter.setProjectInfo(this.projectInfo);
            String groupIds = "";
            for (SubProjectInfo subProjectInfo : this.projectInfo.subProjectInfos) {
                groupIds += subProjectInfo.getId() + ";";
            }

            if(this.projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())) {
                storagePresenter.getStorage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), 21);
            }

            if(groupIds.length() > 0)
            {
                groupIds = groupIds.substring(0, groupIds.length() - 1);
            }
            storagePresenter.getProjectFolderAll(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), this.projectId, RUtils.filerEmpty(groupIds));


        }
    }

    @Override
    public void setupClick() {
        // The scroll listener is only attached when the fragment sits inside
        // ProjectHomePageFragment, because it drives that fragment's pull-to-refresh.
        if(this.projectHomePageFragment != null) {
            folderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                               @Override
                                               public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                   super.onScrollStateChanged(recyclerView, newState);
                                                   RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                                   if (layoutManager instanceof LinearLayoutManager) {
                                                       LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                                                       //获取最后一个可见view的位置
                                                       int lastItemPosition = linearManager.findLastVisibleItemPosition();
                                                       //获取第一个可见view的位置
                                                       int firstItemPosition = linearManager.findFirstVisibleItemPosition();

                                                       if (newState == recyclerView.SCROLL_STATE_IDLE && (lastItemPosition + 1) == folderList.getAdapter().getItemCount()) {



                                                       }

                                                       // Hands pull-to-refresh back to the home page only
                                                       // when its app bar state is 0 and the list is
                                                       // scrolled fully to the top, as isListTop reports.
                                                       if (projectHomePageFragment.APPBAR_STATE == 0 && isListTop()) {
                                                           projectHomePageFragment.setPullRefreshEnable(true);
                                                       }
                                                   }

                                               }

                                               @Override
                                               public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                   super.onScrolled(recyclerView, dx, dy);


                                               }

                                           }
            );
        }
    }


    @Override
    public void onFile() {

    }

    @Override
    public void showToast(String msg) {
        // A failed request ends the upload chain, so the photos still queued are dropped.
        super.showToast(msg);
        allPhotoInfoList.clear();
    }
    @Override
    public void hideProgressDialog() {

        // Also ends the home page's header refresh and closes its dialog, so a spinner shown by
        // either fragment closes when a request finishes.
        super.hideProgressDialog();
        if(projectHomePageFragment != null) {
            projectHomePageFragment.onHeaderRefreshFinish();
            projectHomePageFragment.hideProgressDialog();
        }

    }

    @Override
    public void onClick(View v) {


    }

    /**
     * Opens the action menu for one item. It returns silently for users outside the project's
     * client group and refuses with a toast when there is no network. Files go to
     * showFileShareDialog. Folders get only the two tip options unless the root share mode is self
     * or write; in those modes they also get rename and delete, and only self mode adds the fifth
     * "set share" entry at index 4.
     */
    @Override
    public void onDeleteFolderListener(final FolderInfo folderInfo,int position) {

        if(!ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos)){
            return;
        }

        if(!CommonHelper.GetNetWorkStatus(getActivity()))
        {
            Toast.makeText(getActivity(), R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }

        if(folderInfo.getItemType() == Constant.Cloud_ItemType_File){
            showFileShareDialog(folderInfo);
        }else {
            if(rootFolder.getShareMode() != Constant.Cloud_ShareMode_self && rootFolder.getShareMode() != Constant.Cloud_ShareMode_write){
                showFolderShareDialog(folderInfo);
            }else{

                String[] items;
                if (rootFolder.getShareMode() == Constant.Cloud_ShareMode_self) {
                    items = new String[]{getString(R.string.modify), getString(R.string.delete), getString(R.string.anterroom_tip), getString(R.string.wx_tip), getString(R.string.set_share)};
                } else {
                    items = new String[]{getString(R.string.modify), getString(R.string.delete), getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
                }
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indices follow the items array built above, so case 4 can only be
                        // reached in self share mode, where that array has five entries.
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
                                Intent intent = new Intent(getActivity(), SetFolderShareActivity.class);
                                intent.putExtra("ProjectId", projectId);
                                intent.putExtra("folderInfo", folderInfo);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                }).setCancelable(true).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        }
    }

    /**
     * A WeChat tip is sent at once as text. An in-app tip first fetches the folder's share
     * targets; file_type is set to 1 before the request so onGetFolderShareListSuccess passes the
     * folder type to the next screen.
     */
    private void sendFolderFriendTip(FolderInfo folderInfo) {
        if(tip_way == 2)
            sendWXFileTip(projectInfo, folderInfo, getContext());
        else
        {
            file_type = 1;
            projectFileSharePresenter.getFolderShareTargetList(folderInfo.getStorageId(), folderInfo.getId(), folderInfo);
        }
    }

    private void showFolderShareDialog(final FolderInfo folderInfo) {
        String[] items = {getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setItems(items, new DialogInterface.OnClickListener() {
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
                    default:
                        break;
                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * The item list changes with the share mode, so the same index means different actions.
     * Read-only: 0 is the in-app tip and 1 is WeChat. Self or write: 0 is rename, 1 is delete, 2
     * is the in-app tip and 3 is WeChat. Cases 0 and 1 check the share mode again to pick the
     * right one.
     */
    private void showFileShareDialog(final FolderInfo folderInfo) {
        String[] items;
        if(rootFolder.getShareMode() != Constant.Cloud_ShareMode_self && rootFolder.getShareMode() != Constant.Cloud_ShareMode_write){
            items = new String[]{getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
        }else {
            items = new String[]{getString(R.string.modify), getString(R.string.delete), getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
        }
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if(rootFolder.getShareMode() != Constant.Cloud_ShareMode_self && rootFolder.getShareMode() != Constant.Cloud_ShareMode_write){
                            tip_way = 1;
                            sendFileFriendTip(folderInfo);
                        }else {
                            modifyFolder(folderInfo);
                        }
                        break;
                    case 1:
                        if(rootFolder.getShareMode() != Constant.Cloud_ShareMode_self && rootFolder.getShareMode() != Constant.Cloud_ShareMode_write){
                            tip_way = 2;
                            sendFileFriendTip(folderInfo);
                        }else {
                            deleteFolder(folderInfo);
                        }
                        break;
                    case 2:
                        tip_way = 1;
                        sendFileFriendTip(folderInfo);
                        break;
                    case 3:
                        tip_way = 2;
                        sendFileFriendTip(folderInfo);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Same split as sendFolderFriendTip, but file_type 2 and the file share-target request,
     * answered in onGetShareListSuccess.
     */
    private void sendFileFriendTip(FolderInfo folderInfo) {
        if(tip_way == 2)
            sendWXFileTip(projectInfo, folderInfo, getContext());
        else {
            file_type = 2;
            projectFileSharePresenter.getFileShareTargetList(folderInfo.getStorageId(), folderInfo.getId(), folderInfo);
        }
    }


    /**
     * Fills the message template with the project name, then the project and item name joined by
     * one backslash (project "P" and file "a.jpg" give "P\a.jpg"), then the user's nickname. When
     * WeChat is not installed it only shows a toast.
     */
    public void sendWXFileTip(final ProjectInfo projectInfo,FolderInfo folderInfo,Context context) {
        String text = getString(R.string.unread_file_xcwxmessage);
        String fileName = "";
        if(folderInfo.getItemType() == Constant.Cloud_ItemType_File){
            fileName = folderInfo.getFileName();
        }
        else {
            fileName = folderInfo.getFolderName();
        }
        text = String.format(text,projectInfo.getName(),projectInfo.getName()+"\\"+fileName, GlobalData.getInstace().user.getNickName());

        if (!RUtils.isWeixinAvilible(context)) {
            showToast(getString(R.string.install_weixin));
        }else
            RUtils.shareWX(wxapi,text,0);
    }

    /**
     * Stores the target in deleteFolder so the edit result can be applied to it. A folder is
     * edited by its full name. A file is edited by the name RUtils.getFileName returns, and the
     * MODIFY_FILE branch of onActivityResult joins the edited value with "." and the stored
     * extension again, so the extension cannot be changed here.
     */
    public void modifyFolder(FolderInfo folderInfo)
    {
        deleteFolder = folderInfo;
        Intent intent = new Intent(getActivity(), EditGroupActivity.class);
        Bundle bd = new Bundle();
        if(deleteFolder.getItemType() == Constant.Cloud_ItemType_Folder)
        {
            bd.putString("keyname", "modify_folder");
            bd.putString("keydesc", getString(R.string.folder_name));
            bd.putString("value", deleteFolder.getFolderName());
            intent.putExtra("bd", bd);
            startActivityForResult(intent, MODIFY_FOLDER);
        }
        else
        {
            bd.putString("keyname", "modify_file");
            bd.putString("keydesc", getString(R.string.file_name));
            bd.putString("value", RUtils.getFileName(deleteFolder.getFileName()));
            intent.putExtra("bd", bd);
            startActivityForResult(intent, MODIFY_FILE);
        }
    }

    /**
     * Only sends the request. The item leaves the list in onDeleteFileSuccess, which finds it
     * through deleteFolder.
     */
    public void deleteFolder(FolderInfo folderInfo)
    {
        deleteFolder = folderInfo;
        storagePresenter.deleteFile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), folderInfo);
    }


    /**
     * A folder opens ProjectFilesActivity with this fragment's cache root, so nested screens save
     * to the same place. A file with no local path is downloaded first. A file already cached
     * opens at once: images in the gallery preview, anything else in PreviewFileActivity.
     */
    @Override
    public void onDisplayFolderInfoListener(final FolderInfo folderInfo) {
        if(folderInfo.getItemType() == Constant.Cloud_ItemType_Folder)
        {
            folderInfo.setLocalRootPath(PHOTO_ROOT);
            Intent intent = new Intent(getActivity(), ProjectFilesActivity.class);
            intent.putExtra("rootfolder", folderInfo);
            intent.putExtra("ProjectId", projectId);
            startActivity(intent);
        }else{
            final List<FolderInfo> preViewfolderInfos = new ArrayList<>();
            preViewfolderInfos.add(folderInfo);
            if(RUtils.isEmpty(folderInfo.getLocalPath())){
                // On a mobile network the user is asked before downloading unless the "gsm_tip"
                // preference has been turned off. "Don't remind again" stores false and then
                // downloads; cancel does nothing.
                Boolean gsm_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("gsm_tip", true);
                if(AbAppUtil.isMobile(getActivity()) && gsm_tip){
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.warm_tips).setMessage(R.string.whether_gsm_download_tip).setNeutralButton(R.string.cancel, null).setNegativeButton(R.string.next_no_tip, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            display_photo_click = true;
                            SharedPreferencesHelper.getInstance().saveData("gsm_tip", false);
                            downLoadFile(preViewfolderInfos);
                        }
                    }).setPositiveButton(R.string.go_on_down, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            display_photo_click = true;
                            downLoadFile(preViewfolderInfos);
                        }
                    }).setCancelable(true).create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }else {
                    display_photo_click = true;
                    downLoadFile(preViewfolderInfos);
                }
            }else {
                final String ext = folderInfo.getFileExt();
                if(RUtils.isImage(ext)){
                    // Collects every image in the current list, giving cached ones their local
                    // path and uncached ones their FolderInfo. The start position is the tapped
                    // item's index among images only, found by reference: for [doc, img1, img2],
                    // tapping img2 gives position 1.
                    List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                    int positon = 0;
                    for(FolderInfo folderInfo1:folderInfos){
                        if(RUtils.isImage(folderInfo1.getFileExt())){
                            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                            if(RUtils.isEmpty(folderInfo1.getLocalPath()))
                            {
                                projectFileInfo.setFolderInfo(folderInfo1);
                            }else {
                                projectFileInfo.setLocalPath(folderInfo1.getLocalPath());
                            }
                            projectFileInfo.setThumbPath(folderInfo1.getFilePreview());
                            projectFileInfo.setFileExt(ext);
                            projectFileInfos.add(projectFileInfo);
                            if(folderInfo1 == folderInfo){
                                positon = projectFileInfos.indexOf(projectFileInfo);
                            }
                        }
                    }
                    Intent intent = new Intent(getActivity(), PhotoServicePreviewActivity.class);
                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                    intent.putExtra("current_position",positon);
                    intent.putExtra("no_edit",true);
                    intent.putExtra("from_project_file",true);
                    intent.putExtra("thumbnail_width",-1);
                    startActivityForResult(intent,PHOTO_REFRESH);
                }else {
                    Intent intent = new Intent(getActivity(), PreviewFileActivity.class);
                    intent.putExtra("ext", ext);
                    intent.putExtra("path", folderInfo.getLocalPath());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onCreateFileListener() {
        createFile();
    }

    /**
     * Builds {"EntityName":"RCloudFile","Rows":[{"Id":...,"RootType":...}, ...]} with one row per
     * item. The presenter answers through onPrepareDownload with a signed path. A JSONException is
     * only logged, and then no request is sent.
     */
    public void downLoadFile(List<FolderInfo> folderInfos)
    {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        try {
                for (FolderInfo folderInfo : folderInfos) {
                    jsonObject = new JSONObject();
                    jsonObject.put("Id", folderInfo.getId());
                    jsonObject.put("RootType", folderInfo.getRootType());
                    jsonArray.put(jsonObject);
                }

            jsonObject = new JSONObject();
            jsonObject.put("EntityName", "RCloudFile");
            jsonObject.put("Rows", jsonArray);
            storagePresenter.prepareDownloadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), folderInfos,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onGetFolderSuccess(final ArrayList<FolderInfo> folderInfoArrayList) {
        // Expects the response to start with the root folder. It is taken out so that only its
        // children fill the list, and the adapter is given it separately.
        rootFolder = folderInfoArrayList.get(0);
        folderInfoArrayList.remove(rootFolder);
        flodersAdapter.setRootFolder(rootFolder);
        this.folderInfos.clear();
        if(folderInfoArrayList != null && folderInfoArrayList.size() > 0) {
            this.folderInfos.addAll(folderInfoArrayList);
        }

        // The cache check and the adapter refresh are posted to the handler rather than run
        // inline. needDownLoad also sets the local path of each up-to-date cached file, so
        // notifying the adapter after the loop lets it show those paths.
        if(handler != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<FolderInfo> imageFolders = new ArrayList<>();
                    for (FolderInfo folderInfo : folderInfos) {
                        folderInfo.setLocalRootPath(PHOTO_ROOT);
                        boolean needDownLoad  = needDownLoad(folderInfo);
                        if(RUtils.isImage(folderInfo.getFileExt()) && needDownLoad){
                            imageFolders.add(folderInfo);
                        }
                    }
                    if(imageFolders.size() > 0){
                    }
                    flodersAdapter.notifyDataSetChanged();
                    if (!firstLoading && ProjectFileFragment.this.projectHomePageFragment != null) {
                        ProjectFileFragment.this.projectHomePageFragment.onHeaderRefreshFinish();
                    }
                }
            });
        }
        firstLoading = false;
    }
    private boolean needDownLoad(FolderInfo folderInfo){
        boolean needDownLoad = false;
        String lastModifyDate = RUtils.filerEmpty(RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@", ""));
        if (lastModifyDate.isEmpty()) {
            lastModifyDate = "0";
        }
        long lastModifyDateTime = Long.parseLong(lastModifyDate);
        final String finalfile_path = folderInfo.getLocalRootPath() + folderInfo.getFileName();
        final File newFilePath = new File(finalfile_path);
        if(!isInsideFolder(new File(RUtils.filerEmpty(folderInfo.getLocalRootPath())), newFilePath)){
            needDownLoad = true;
        }else if(!newFilePath.exists()){
            needDownLoad = true;
        }else {
            long newFileTime = newFilePath.lastModified();
            if(newFileTime <= lastModifyDateTime)
            {
                needDownLoad = true;
            }else {
                folderInfo.setLocalPath(finalfile_path);
            }
        }
        return needDownLoad;
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the compare. Adding a trailing
     * separator keeps "/a/b" from matching "/a/bc/x". An IOException counts as outside.
     */
    private boolean isInsideFolder(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onPrepareUploadSuccess() {
    }

    @Override
    public void onUpLoadFileSuccess() {
        // The upload queue goes on with the next batch. Only after the last batch is the list
        // reloaded, and only while the host activity, cast to MyBaseActivity, is not destroyed.
        if(allPhotoInfoList.size() > 0){
            uploadPhotoList();
        }else {
            if (!((MyBaseActivity) getActivity()).isDestroyed()) {
                refreshList();
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // no dialog while the pull-to-refresh header is refreshing
        if (!(ProjectFileFragment.this.projectHomePageFragment != null && projectHomePageFragment.mSwipeRefreshLayout.getHeaderView().getState() == 2)) {

            // A new dialog is created only when none is showing, so the stream of progress
            // callbacks from a download does not stack dialogs.
            if (pg == null || !pg.isShowing()) {
                pg = new ProgressDialog(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
                pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pg.setMessage(getString(R.string.wait));
                pg.show();
            }
        }
    }

    @Override
    public void onPrepareDownload(String Sign, String FilePath, final FolderInfo folderInfo) {
        if(folderInfo != null) {
            final String ext = folderInfo.getFileExt();
            // The signature is added as a query parameter: path "p" and sign "s" give "p?sign=s".
            String url = FilePath + "?sign=" + Sign;

            Downloader.DownloadListener listener = new Downloader.DownloadListener() {
                @Override
                public void onDownloadCanceled(String s) {

                }

                @Override
                public void onDownloadFailed(String s, DownloadResult downloadResult) {
                    String file_path = downloadResult.getPath();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }

                @Override
                public void onDownloadProgress(String s, long l, float v) {
                    // Progress callbacks only show the spinner for a user-started download, and
                    // the UI work is posted to the handler.
                    if (display_photo_click)
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog();
                            }
                        });
                }

                @Override
                public void onDownloadSucceed(String FileURL, DownloadResult downloadResult) {

                    String file_path = downloadResult.getPath();
                    final File srcFilePath = new File(file_path);
                    long time = srcFilePath.lastModified();
                    String lastModifyDate = RUtils.filerEmpty(RUtils.filerEmpty(folderInfo.getLastModifyDate()).replace("@Date@", ""));
                    if (lastModifyDate.isEmpty()) {
                        lastModifyDate = "0";
                    }
                    long lastModifyDateTime = Long.parseLong(lastModifyDate);
                    // When the server's last-modify time is at or after the downloaded file's own
                    // modification time, and is still in the device's past, the copy is treated as
                    // stale: it is deleted and the same signed URL is requested again. The retry
                    // repeats as long as that comparison holds.
                    if(lastModifyDateTime >= time && lastModifyDateTime < System.currentTimeMillis()) {
                        srcFilePath.delete();
                        onPrepareDownload(Sign,FilePath,folderInfo);
                    }else {
                        // The final copy always goes into PHOTO_ROOT, not the item's own local
                        // root path. A name that resolves outside that folder stops the download:
                        // the tap flag is reset, the spinner closes, and nothing is copied or
                        // opened.
                        final String finalfile_path = PHOTO_ROOT + folderInfo.getFileName();
                        File newFilePath = new File(finalfile_path);
                        if(!isInsideFolder(new File(PHOTO_ROOT), newFilePath)){
                            display_photo_click = false;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideProgressDialog();
                                }
                            });
                            return;
                        }
                        // Copies when there is no cached copy or when the cached copy is not newer
                        // than the server time. A newer cached copy is kept, but its path is still
                        // recorded below.
                        if(!newFilePath.exists()){
                            RUtils.copyfile(srcFilePath, newFilePath, true);
                        }else {
                            long newFileTime = newFilePath.lastModified();
                            if(newFileTime <= lastModifyDateTime)
                            {
                                RUtils.copyfile(srcFilePath, newFilePath, true);
                            }

                        }

                        folderInfo.setLocalPath(finalfile_path);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                // A non-image file always opens in PreviewFileActivity once its
                                // download finishes. An image opens the gallery only when the user
                                // tapped it; in both cases the adapter is refreshed so the item
                                // shows its cached state.
                                if (!RUtils.isImage(ext)) {
                                    display_photo_click = false;
                                    Intent intent = new Intent(getActivity(), PreviewFileActivity.class);
                                    intent.putExtra("ext", ext);
                                    intent.putExtra("path", finalfile_path);
                                    startActivity(intent);
                                } else {
                                    if (display_photo_click) {
                                        display_photo_click = false;
                                        List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                                        int positon = 0;
                                        // Builds the same image list as
                                        // onDisplayFolderInfoListener. The item just downloaded
                                        // now has a local path, so it is passed by path rather
                                        // than as a FolderInfo.
                                        for(FolderInfo folderInfo1:folderInfos){
                                            if(RUtils.isImage(folderInfo1.getFileExt())){
                                                ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                                                if(RUtils.isEmpty(folderInfo1.getLocalPath()))
                                                {
                                                    projectFileInfo.setFolderInfo(folderInfo1);
                                                }else {
                                                    projectFileInfo.setLocalPath(folderInfo1.getLocalPath());
                                                }
                                                projectFileInfo.setFileExt(ext);
                                                projectFileInfo.setThumbPath(folderInfo1.getFilePreview());
                                                projectFileInfos.add(projectFileInfo);
                                                if(folderInfo1 == folderInfo){
                                                    positon = projectFileInfos.indexOf(projectFileInfo);
                                                }
                                            }
                                        }
                                        Intent intent = new Intent(getActivity(), PhotoServicePreviewActivity.class);
                                        intent.putExtra("photo_list", (Serializable) projectFileInfos);
                                        intent.putExtra("current_position",positon);
                                        intent.putExtra("no_edit",true);
                                        intent.putExtra("from_project_file",true);
                                        intent.putExtra("thumbnail_width",-1);
                                        startActivityForResult(intent,PHOTO_REFRESH);
                                    }
                                    flodersAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            };

            RTUploadManagerService.getInstance()
                    .download(url, listener);
        }
    }

    /**
     * The index is taken before the removal. When the adapter reports more rows than the list
     * holds, adapter positions run one ahead of list indices: with 3 items and a count of 4,
     * removing index 1 notifies position 2. The range change then renumbers the rows below it.
     */
    @Override
    public void onDeleteFileSuccess() {
        int count = flodersAdapter.getItemCount();
        int position = folderInfos.indexOf(deleteFolder);
        if(folderInfos.size() < count)
            position++;
        folderInfos.remove(deleteFolder);
        flodersAdapter.notifyItemRemoved(position);
        flodersAdapter.notifyItemRangeChanged(position,count);
    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {
        // Kept for needOpenCloudFile. It is only requested, and so only set, when the current user
        // manages the project.
        this.storageInfo = storageInfo;
    }

    /**
     * Returns true and shows a notice when storage info is known and its state is not 1. It
     * returns false when the info was never loaded.
     */
    public boolean needOpenCloudFile(){
        boolean needOpen = true;
        if(storageInfo != null && storageInfo.getState() != 1) {
            AlertDialog alertdialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT).setTitle(getString(R.string.warm_tips)).setMessage(R.string.open_cloud_file_on_disk).setNeutralButton(R.string.alarm_know,null).create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
        }else
            needOpen = false;
        return needOpen;
    }

    @Override
    public void onCreateFolderSuccess() {
        refreshList();
    }

    /**
     * Renames the stored item in place so the list updates before the reload from the server in
     * refreshList.
     */
    @Override
    public void onModifyFolderSuccess(String name) {
        if(deleteFolder.getItemType() == Constant.Cloud_ItemType_Folder) {
            deleteFolder.setFolderName(name);
        }else{
            deleteFolder.setFileName(name);
        }
        flodersAdapter.notifyDataSetChanged();
        refreshList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled by code, plus result code 103, which opens the
        // permission-settings dialog with request code 30. Code 30 is the return from that
        // settings screen and only logs.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode){
                case 30:
                    Log.d("TAG", "onActivityResult: 从设置回来了");
                    break;
                case PHOTO_REFRESH:
                    // Checks every item against the cache again, so an image that the preview
                    // screen downloaded now shows as local.
                    for(FolderInfo folderInfo : folderInfos){
                        needDownLoad(folderInfo);
                        flodersAdapter.notifyDataSetChanged();
                    }
                    break;
                case CREATE_NEW_FOLDER:
                    String folderName = data.getStringExtra("value");
                    // A root with an id gets the new folder under it. A root with an empty id gets
                    // it at project level through the project's id, name and manager.
                    // onCreateFolderSuccess reloads the list afterwards.
                    if(!RUtils.isEmpty(rootFolder.getId())) {
                        storagePresenter.addFolder(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), folderName);
                    }else{
                        storagePresenter.addProjectFolder(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), this.projectInfo.getId(), this.projectInfo.getName(), this.projectInfo.getManagerUserId(), this.projectInfo.getId(), folderName);
                    }
                    break;
                case MODIFY_FOLDER:
                    String modfiyfolderName = data.getStringExtra("value");
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), deleteFolder,modfiyfolderName);
                    break;
                case MODIFY_FILE:
                    String modfiyfileName = data.getStringExtra("value");
                    storagePresenter.modifyFile(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), deleteFolder,modfiyfileName+"."+deleteFolder.getFileExt());
                    break;
                case FOR_START_CAMERA:
                    if(!RUtils.isEmpty(projectId)) {
                        projectSpaceSizePresenter.getSpaceSizeByProjectId(projectId);
                    }
                    break;
            }
        }else if(resultCode == 103){
            AndPermission.defaultSettingDialog(getActivity(), 30)
                    .setTitle(getString(R.string.request_permission_fail))
                    .setMessage(getString(R.string.no_camera_storage_permission_message))
                    .setPositiveButton(getString(R.string.go_setting))
                    .show();
            Toast.makeText(getActivity(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing without a captured uri. When the photo's stored rotation is not 0, it rotates
     * the bitmap, saves it to MediaStore as a new image, switches uri to that image and recycles
     * both bitmaps before reading the path again.
     */
    public void uploadCameraPhoto(){
        if(uri !=  null){
            String path = RUtils.getPathFromUri(getActivity(),uri);
            int orientation = RUtils.readPictureDegree(path);
            if(Math.abs(orientation) > 0){
                Bitmap bit = RUtils.getBitmapFromUri(getActivity(),uri);
                Bitmap bitmap = RUtils.rotaingImageView(orientation,bit);
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),bitmap,null,null));
                bit.recycle();
                bitmap.recycle();
            }

            path = RUtils.getPathFromUri(getActivity(),uri);
            // A space-size query goes out only when the user holds All_BJQX and a project id is
            // set. The upload request below is built and sent either way.
            boolean containsHDFB = GlobalData.getInstace().user.ContainsHDFB("All_BJQX");
            if(containsHDFB && !RUtils.isEmpty(projectId)) {
                projectSpaceSizePresenter.getSpaceSizeByProjectId(projectId);
            }
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = null;
                        String filePath = path;
                        String fileName = RUtils.getFileName(filePath);
                        String FileExt = RUtils.getFileExt(filePath);
                        // An empty path adds no row, so the request carries an empty Rows array.
                        // FileHash stays "" when SHA-1 hashing fails; images also get NeedPreview.
                        if (filePath.length() > 0) {
                            jsonObject = new JSONObject();
                            File f = new File(filePath);
                            long size = f.length();//图片文件的大小
                            jsonObject.put("FileExt", FileExt);
                            jsonObject.put("FileName", fileName + "." + FileExt);
                            jsonObject.put("FileSize", size);
                            jsonObject.put("srcFilePath", filePath);
                            jsonObject.put("FileHash", "");
                            if(RUtils.isImage(FileExt))
                            {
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

                        jsonObject = new JSONObject();
                        jsonObject.put("EntityName", "RCloudFile");
                        jsonObject.put("Rows", jsonArray);
                        // As in uploadPhotoList, a root with an id uploads into that folder, and a
                        // root with an empty id uploads at project level.
                        if (!RUtils.isEmpty(rootFolder.getId())) {
                            storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), jsonObject);
                        } else {
                            storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(), this.projectInfo.getId(), this.projectInfo.getName(), this.projectInfo.getManagerUserId(), jsonObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
        }
    }

    /**
     * Gallery selection allows up to 100 items, with the picker's own camera off and preview on.
     */
    private void createFunctionConfig() {
        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
    }
    private void createFunctionConfigVideo() {
        functionConfigBuilder.setMutiSelectMaxSize(100)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        functionConfig.setMediaType(2);
    }

    /**
     * The four items are added only when the root share mode is self or write, which also covers a
     * null root. Otherwise the sheet is shown with none of them. Taking a photo asks for camera
     * and storage access (code 20); picking pictures or video asks for storage only (code 50),
     * with selectType telling permissionListener which picker to open.
     */
    public void createFile() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity()).builder();
        if(rootFolder != null && (rootFolder.getShareMode() == Constant.Cloud_ShareMode_self || rootFolder.getShareMode() == Constant.Cloud_ShareMode_write)){
            actionSheetDialog.addSheetItem(getString(R.string.create_new_folder),
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Opens the shared edit screen with "create_new_folder" as the
                                    // key and the label as the default value; the entered name
                                    // returns under CREATE_NEW_FOLDER.
                                    Intent intent = new Intent(getActivity(), EditGroupActivity.class);
                                    Bundle bd = new Bundle();
                                    bd.putString("keyname", "create_new_folder");
                                    bd.putString("keydesc", getString(R.string.create_new_folder));
                                    bd.putString("value", getString(R.string.create_new_folder));
                                    intent.putExtra("bd", bd);
                                    startActivityForResult(intent, CREATE_NEW_FOLDER);
                                }
                            }).addSheetItem(getString(R.string.paizhao),
                    ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            selectImageType = PHOTO_IMAGE;
                            requestMultiPermission();
                        }
                    }).addSheetItem(getString(R.string.upload_picture_from_xiangce),
                    ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            selectImageType = PHOTO_IMAGE;
                            selectType = 1;
                            requestExternalStoragePermission();

                        }
                    }).addSheetItem(getString(R.string.upload_video_from_xiangce),
                    ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            selectImageType = PHOTO_IMAGE;
                            selectType = 2;
                            requestExternalStoragePermission();

                        }
                    });
        }
        actionSheetDialog.setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void onGetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos,FolderInfo folderInfo) {
        // tip_way and file_type still hold the values set when the share-target request went out,
        // so the list screen knows the channel and the item kind.
        Intent intent = new Intent(getActivity(),FileShareListActivity.class);
        intent.putExtra("shareList",fileShareInfos);
        intent.putExtra("tipWay",tip_way);
        intent.putExtra("fileType",file_type);
        intent.putExtra("folderInfo",folderInfo);
        intent.putExtra("projectId",projectInfo.getId());
        getActivity().startActivity(intent);
    }

    @Override
    public void onGetFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfos,FolderInfo folderInfo) {
        Intent intent = new Intent(getActivity(),FileShareListActivity.class);
        intent.putExtra("shareList",fileShareInfos);
        intent.putExtra("tipWay",tip_way);
        intent.putExtra("fileType",file_type);
        intent.putExtra("folderInfo",folderInfo);
        intent.putExtra("projectId",projectInfo.getId());
        getActivity().startActivity(intent);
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

    private String getFileName(){
        // Formats the current time as an underscore followed by yyyyMMdd_HHmmss. java.sql.Date
        // extends java.util.Date, so SimpleDateFormat accepts it.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        String fileName = dateFormat.format(date);
        return fileName;
    }
    /**
     * Request code 50 comes back to permissionListener, which opens the picture or video picker
     * according to selectType.
     */
    private void requestExternalStoragePermission(){
        AndPermission.with(ProjectFileFragment.this)
                .requestCode(50)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
                        //请求权限向用户再次询问一次
                        AndPermission.rationaleDialog(getActivity(), rationale).show();
                    }
                })
                .start();
    }
    /**
     * Request code 20 comes back to permissionListener, which starts the camera only when both
     * permissions are granted.
     */
    private void requestMultiPermission(){
        AndPermission.with(ProjectFileFragment.this)
                .requestCode(20)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, com.yanzhenjie.permission.Rationale rationale) {
                        //请求权限向用户再次询问一次
                        AndPermission.rationaleDialog(getActivity(), rationale).show();
                    }
                })
                .start();
    }
    /**
     * A picker result replaces selectPhotoList and only starts a space-size query; the upload
     * itself starts in getProjectSpaceSizeOnSuccess. A null result is ignored, and a failure shows
     * the picker's message.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                selectPhotoList.clear();
                selectPhotoList.addAll(resultList);
                if(!RUtils.isEmpty(projectId)) {
                    projectSpaceSizePresenter.getSpaceSizeByProjectId(projectId);
                }
            }
        }
        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(getActivity(),errorMsg,Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 1 opens the picture picker and 2 the video picker once storage permission is granted.
     */
    private int selectType = 1;
    private List<PhotoInfo> selectPhotoList = new ArrayList<>();
    public void startCamera(){
        // Registers the gallery callback through GlobalHelper and sets a limit of 100 in
        // GlobalData before CameraActivity starts.
        GlobalHelper.getInstance().setGaleryFinalCallback(mOnHanlderResultCallback);
        GlobalData.getInstace().setLimitSize(100);
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Both methods turn a denial into the settings dialog with request code 30, which
     * onActivityResult accepts as the return from settings. The grant checks run again because a
     * success callback can still list permissions that are not all held.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            switch (requestCode){
                case 20:
                    if (AndPermission.hasPermission(getActivity(), grantPermissions)) {
                        startCamera();
                    } else {
                        AndPermission.defaultSettingDialog(getActivity(), 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(getActivity(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();

                    }
                    break;
                case 50:
                    if (AndPermission.hasPermission(getActivity(), grantPermissions)) {
                        if(selectType == 1) {
                            createFunctionConfig();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }else if(selectType == 2){
                            createFunctionConfigVideo();
                            GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
                        }
                    } else {
                        AndPermission.defaultSettingDialog(getActivity(), 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(getActivity(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            switch (requestCode){
                case 20:
                    if (!AndPermission.hasPermission(getActivity(), deniedPermissions)) {
                        AndPermission.defaultSettingDialog(getActivity(), 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(getActivity(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 50:
                    if (!AndPermission.hasPermission(getActivity(), deniedPermissions)) {
                        AndPermission.defaultSettingDialog(getActivity(), 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(getActivity(), getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };
    /**
     * Returns true for a list that has not been created yet. An empty list reports first position
     * -1 and so returns false. Otherwise the list is at the top only when position 0 is visible
     * and its view sits at y 0, not partly scrolled off.
     */
    public boolean isListTop() {
        boolean isTop = true;
        if (folderList != null) {
            RecyclerView.LayoutManager layoutManager = folderList.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                if(firstItemPosition == 0){
                    if (folderList.getChildAt(0).getY() == 0) {
                        isTop = true;
                    } else
                        isTop = false;
                }else {
                    isTop = false;
                }

            } else {
                isTop = false;
            }
        }
        return isTop;

    }
    /**
     * Each instance of this fragment keeps its own upload queue.
     */
    private List<PhotoInfo> allPhotoInfoList = new ArrayList<>();
    /**
     * Sends at most two photos per request and removes them from the queue first.
     * onUpLoadFileSuccess calls back in here until the queue is empty, so one selection of five
     * photos becomes three requests of 2, 2 and 1.
     */
    public void uploadPhotoList() {
            if(allPhotoInfoList.size() != 0){
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    // uploads at most two photos per call; the rest follow in onUpLoadFileSuccess
                    ArrayList<PhotoInfo> dealPhotoInfos = new ArrayList<>();
                    if(allPhotoInfoList.size() == 1){
                        dealPhotoInfos.addAll(allPhotoInfoList);
                    }else {
                        dealPhotoInfos.add(allPhotoInfoList.get(0));
                        dealPhotoInfos.add(allPhotoInfoList.get(1));
                    }
                    // The batch is taken out of the queue before the request goes out, so the next
                    // onUpLoadFileSuccess moves on to new photos. removeAll drops every element
                    // equal to one in the batch, so a photo queued twice is sent once.
                    allPhotoInfoList.removeAll(dealPhotoInfos);
                    for(PhotoInfo photoInfo:dealPhotoInfos){
                        String filePath = photoInfo.getPhotoPath();
                        String fileName = RUtils.getFileName(filePath);
                        String FileExt = RUtils.getFileExt(filePath);
                        // A photo with an empty path adds no row, and the request still goes out,
                        // possibly with an empty Rows array.
                        if(filePath.length() > 0) {
                            jsonObject = new JSONObject();
                            File f = new File(filePath);
                            long size = f.length();//图片文件的大小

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

                    jsonObject = new JSONObject();
                    jsonObject.put("EntityName", "RCloudFile");
                    jsonObject.put("Rows", jsonArray);
                    if (!RUtils.isEmpty(rootFolder.getId())) {
                        storagePresenter.prepareUploadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), rootFolder.getStorageId(), rootFolder.getId(), jsonObject);
                    } else {
                        storagePresenter.prepareUploadProjectFileList(rootFolder.getStorageId(), this.projectInfo.getId(), this.projectInfo.getName(), this.projectInfo.getManagerUserId(), jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
    }
    /**
     * Created in setupPresenter; its answer drives the uploads in getProjectSpaceSizeOnSuccess.
     */
    private ProjectSpaceSizePresenter projectSpaceSizePresenter;
    @Override
    public void getProjectSpaceSizeOnSuccess(ArrayList<ProjectSpaceSizeInfo> projectSpaceSizeInfos) {
        // Reads the remaining space in KB from the first entry only; -1 skips the
        // RUtils.isHaveCloudSize check. When space runs out, the solution page opens in
        // WebActivity and the progress dialog closes.
        double overplusSpaceSize = projectSpaceSizeInfos.get(0).getOverplusSpaceSize_KB();
        if(overplusSpaceSize == -1) {
            if (selectImageType == CAMERA_IMAGE) {
                uploadCameraPhoto();
            }else if (selectImageType == PHOTO_IMAGE) {
                allPhotoInfoList.addAll(selectPhotoList);
                // The new selection is added to the queue. When the queue is now longer than the
                // selection, a chain is already running and will reach these photos through
                // onUpLoadFileSuccess: with 3 pending and 2 new, 5 > 2 and the method returns.
                // Only an empty queue starts a new chain.
                if(allPhotoInfoList.size() > selectPhotoList.size()){
                    return;
                }
                uploadPhotoList();
            }
        }else {
            if(!RUtils.isHaveCloudSize(selectPhotoList,overplusSpaceSize)) {
                String url = Constant.ANTEROOM_SOLUTION_URL;
                Intent intent = new Intent(getActivity(), WebActivity.class);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getActivity(), "上传失败，没有空间了", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }else {
                if (selectImageType == CAMERA_IMAGE) {
                    uploadCameraPhoto();
                }else if (selectImageType == PHOTO_IMAGE) {
                    allPhotoInfoList.addAll(selectPhotoList);
                    // Same guard as above, so photos added while a chain is running are not sent
                    // twice.
                    if(allPhotoInfoList.size() > selectPhotoList.size()){
                        return;
                    }
                    uploadPhotoList();
                }
            }
        }
        Log.e("TAG", "getProjectSpaceSizeOnSuccess: 获取空间大小成功"+overplusSpaceSize );
    }

}
