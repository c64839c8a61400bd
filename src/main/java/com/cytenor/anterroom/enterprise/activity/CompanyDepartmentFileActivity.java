/*
 * Lists a company's departments and file folders in a RecyclerView with sticky group headers,
 * local text search, pull-to-refresh and a per-item menu for sharing and notifying. setupIntent
 * must run first, since it resolves companyInfo and PHOTO_ROOT from the CompanyId extra, and every
 * later request and item click uses them. CompanyDepartmentFilePresenter delivers items to
 * onGetFolderSuccess, which fills both the shown list and the full copy that search filters from.
 * Tapping an item opens CompanyFilesActivity, and in select mode its RESULT_OK is passed straight
 * back to this screen's caller. The item menu opens SetCompanyFolderShareActivity, requests share
 * targets through ProjectFileSharePresenter, or sends a text message through IWXAPI.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mcxtzhang.indexlib.suspension.ISuspensionInterface;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.data.company.CompanyDepartmentFileInfo;
import com.cytenor.anterroom.common.data.company.CompanyFileInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.enterprise.adapter.RvCompanyDepartmentFileAdapter;
import com.cytenor.anterroom.enterprise.listener.CompanyFolderAdapterListener;
import com.cytenor.anterroom.enterprise.presenter.CompanyDepartmentFilePresenter;
import com.cytenor.anterroom.enterprise.view.CompanyDepartmentFileView;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.presenter.ProjectFileSharePresenter;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import java.util.ArrayList;

public class CompanyDepartmentFileActivity extends MyBaseActivity implements CompanyDepartmentFileView,
        RvCompanyDepartmentFileAdapter.OnItemClickListener, MyPullToRefreshView.OnHeaderRefreshListener,
        View.OnClickListener,CompanyFolderAdapterListener,ProjectFileShareView {

    CompanyDepartmentFilePresenter companyDepartmentFilePresenter;
    @BindView(R.id.recycle_view)
    RecyclerView recycleView;
    @BindView(R.id.pull_to_refreshview)
    MyPullToRefreshView pullToRefreshview;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.title_top)
    RelativeLayout title_top;
    @BindView(R.id.fl_show_search)
    FrameLayout flShowSearch;
    @BindView(R.id.btn_hide_search)
    TextView btnHideSearch;
    @BindView(R.id.btn_more)
    Button btnMore;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    RvCompanyDepartmentFileAdapter companyDepartmentFileAdapter;
    /**
     * The list shown on screen; the adapter and the SuspensionDecoration both hold this instance,
     * so it is only ever cleared and refilled, never replaced.
     */
    private ArrayList<ISuspensionInterface> companyFileInfos = new ArrayList<>();
    /**
     * Unfiltered copy of the last load; search and reset rebuild companyFileInfos from it.
     */
    private ArrayList<ISuspensionInterface> allCompanyFileInfos = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    //悬停
    private SuspensionDecoration mDecoration;
    /**
     * Base local directory; setupIntent appends the company id to it once for each instance.
     */
    private String PHOTO_ROOT = Environment.getExternalStorageDirectory().getPath() + "/anterroom/file/";
    CompanyInfo companyInfo;
    private boolean isSelectFile = false;
    /**
     * Request code for the select-mode launch of CompanyFilesActivity; only this code is acted on
     * in onActivityResult.
     */
    public static final int SELECT_COPANY_DOWNLOAD_FILES=11;
    private IWXAPI wxapi;
    /**
     * Chosen notify route, set by the item menu just before sendFolderFriendTip reads it: 2 sends
     * an IWXAPI message, any other value asks the presenter for share targets.
     */
    private int tip_way=1;
    /**
     * Forwarded as the fileType extra to CompanyFileShareListActivity; the in-app notify path sets
     * it to 1.
     */
    private int file_type=0;
    private ProjectFileSharePresenter projectFileSharePresenter;
    /**
     * Request codes for the share list screens; onActivityResult does nothing for them.
     */
    private static final int SHARE_FILE=30;
    private static final int SHARE_FOLDER=40;
    private String companyId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_department_file);
        ButterKnife.bind(this);
        // setupIntent comes before setupView because setupView requests data with
        // companyInfo.getId().
        setupIntent();
        setupPresenter();
        initWX();
        setupView();
        setupClick();
        setupData();
    }

    public void initWX(){
        wxapi = RUtils.initWX(this);
    }

    private void setupIntent() {
        companyId=getIntent().getStringExtra("CompanyId");
        // The CompanyId extra must name a company GlobalData holds, because companyInfo is
        // dereferenced on the next line.
        companyInfo= GlobalData.getInstace().getCompany(companyId);
        PHOTO_ROOT += "/" + companyInfo.getId() + "/";
        isSelectFile=getIntent().getBooleanExtra("isSelectFile",false);
    }

    private void setupPresenter() {
        companyDepartmentFilePresenter = new CompanyDepartmentFilePresenter(this);
        projectFileSharePresenter=new ProjectFileSharePresenter(this);
    }

    private void setupView() {
        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        companyDepartmentFileAdapter=new RvCompanyDepartmentFileAdapter(this);
        // The adapter gets the same list instance that search and reload change in place.
        companyDepartmentFileAdapter.setCompanyFileInfos(companyFileInfos);
        companyDepartmentFileAdapter.setOnItemClickListener(this);
        companyDepartmentFileAdapter.setFoldersAdapterListener(this);
        recycleView.setAdapter(companyDepartmentFileAdapter);
        // The decoration reads group titles from the same list and draws 20dp headers on a light
        // grey background with 12sp black text.
        mDecoration = new SuspensionDecoration(this, companyFileInfos)
                .setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        20, getResources().getDisplayMetrics()))
                .setColorTitleBg(0xffefefef)
                .setTitleFontSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        12, getResources().getDisplayMetrics()))
                .setColorTitleFont(getResources().getColor(android.R.color.black));
        recycleView.addItemDecoration(mDecoration);
        //如果add两个，那么按照先后顺序，依次渲染。
        recycleView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Tells the refresh view about the 20dp header height, the same value given to the
        // decoration.
        pullToRefreshview.setRecycleItemDecorationHeight(RUtils.dip2px(this,20));
        // Load-more is off; the whole list comes from a single getCompanyFolderAll request.
        pullToRefreshview.setLoadMoreEnable(false);

        companyDepartmentFilePresenter.getCompanyFolderAll(companyInfo.getId());
    }

    private void setupClick() {
        pullToRefreshview.setOnHeaderRefreshListener(this);
        flSearch.setOnClickListener(this);
        btnHideSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchDepartmentAndFolders(s.toString().trim());
            }
        });
    }

    private void setupData() {
    }

    @Override
    protected void onResume() {
        // Each global flag is set elsewhere and causes one reload, then is cleared so the reload
        // does not repeat on later resumes; when both are set, two requests go out.
        if(GlobalData.getInstace().needRefreshDepartmentRoot){
            companyDepartmentFilePresenter.getCompanyFolderAll(companyInfo.getId());
            GlobalData.getInstace().needRefreshDepartmentRoot=false;
        }
        if(GlobalData.getInstace().needRefreshDepartmentFolder){
            companyDepartmentFilePresenter.getCompanyFolderAll(companyInfo.getId());
            GlobalData.getInstace().needRefreshDepartmentFolder=false;
        }
        super.onResume();
    }

    @Override
    public void onGetFolderSuccess(ArrayList<ISuspensionInterface> companyFileInfoArrayList) {
        // Ends the pull-to-refresh spinner whether the load came from a pull, from onResume or
        // from setup.
        pullToRefreshview.onHeaderRefreshFinish();
        companyFileInfos.clear();
        companyFileInfos.addAll(companyFileInfoArrayList);
        // The full copy is taken from the fresh data, so any active search filter is dropped and
        // the whole list shows after a reload.
        allCompanyFileInfos.clear();
        allCompanyFileInfos.addAll(companyFileInfos);
        companyDepartmentFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {

    }

    @Override
    public void onItemClick(ISuspensionInterface companyFileInfo) {
        Intent intent=new Intent(this,CompanyFilesActivity.class);
        // Items are either departments or folders; the local root path is set on the object before
        // it is put into the rootfolder extra, so the extra carries this company's directory.
        if(companyFileInfo instanceof CompanyDepartmentFileInfo){
            ((CompanyDepartmentFileInfo) companyFileInfo).setLocalRootPath(PHOTO_ROOT);
            intent.putExtra("rootfolder",(CompanyDepartmentFileInfo)companyFileInfo);
        }
        if(companyFileInfo instanceof CompanyFileInfo){
            ((CompanyFileInfo) companyFileInfo).setLocalRootPath(PHOTO_ROOT);
            intent.putExtra("rootfolder",(CompanyFileInfo)companyFileInfo);
        }
        intent.putExtra("CompanyId",companyInfo.getId());
        // Select mode uses a result request so onActivityResult can pass the picked file back up.
        if(isSelectFile){
            intent.putExtra("isSelectFile",true);
            startActivityForResult(intent,SELECT_COPANY_DOWNLOAD_FILES);
        }else{
            startActivity(intent);
        }
    }

    @Override
    public void onHeaderRefresh(MyPullToRefreshView refreshView) {
        companyDepartmentFilePresenter.getCompanyFolderAll(companyInfo.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hide_search:
                hideSearchEdit();
                break;
            case R.id.fl_search:
                showSearchEdit();
                break;
        }
    }

    /**
     * Swaps the title bar for the search input, focuses it and forces the keyboard open;
     * pull-to-refresh stays off until hideSearchEdit turns it back on.
     */
    private void showSearchEdit() {
        title_top.setVisibility(View.GONE);
        flSearch.setVisibility(View.GONE);
        flShowSearch.setVisibility(View.VISIBLE);
        //请求焦点
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        etSearch.findFocus();
        //弹出键盘
        showKeyBord();
        searchDepartmentAndFolders("null");
        pullToRefreshview.setPullRefreshEnable(false);
    }

    /**
     * Filters the full copy with a case-sensitive substring match: departments by getName, every
     * other item cast to CompanyFileInfo and matched by getFolderName. For example "Fin" matches
     * "Finance" but not "finance", and an empty string matches everything. It runs on every text
     * change, including the clear in hideSearchEdit.
     */
    public void searchDepartmentAndFolders(String s) {
        companyFileInfos.clear();
        for(ISuspensionInterface iSuspensionInterface:allCompanyFileInfos){
            if(iSuspensionInterface instanceof CompanyDepartmentFileInfo){
                if(((CompanyDepartmentFileInfo) iSuspensionInterface).getName().contains(s)){
                    companyFileInfos.add(iSuspensionInterface);
                }
            }else{
                if(((CompanyFileInfo)iSuspensionInterface).getFolderName().contains(s)){
                    companyFileInfos.add(iSuspensionInterface);
                }
            }
        }

        companyDepartmentFileAdapter.notifyDataSetChanged();
    }

    private void showKeyBord() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the soft keyboard on even though the field got focus from code and
        // not from a touch.
        inputmanger.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hidkeyBord() {
        // peekDecorView returns null when the window has no decor view yet, so the hide is skipped
        // in that case.
        View view = getWindow().peekDecorView();//这段代码才能隐藏虚拟键盘
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void hideSearchEdit() {
        // Clearing the text fires afterTextChanged with an empty string, which already refills the
        // whole list; resetDepartmentAndFolders below does the same again.
        etSearch.setText("");
        title_top.setVisibility(View.VISIBLE);
        flSearch.setVisibility(View.VISIBLE);
        flShowSearch.setVisibility(View.GONE);
        hidkeyBord();
        resetDepartmentAndFolders();
        pullToRefreshview.setPullRefreshEnable(true);
    }

    /**
     * Restores the shown list from the full copy without a network request.
     */
    public void resetDepartmentAndFolders(){
        companyFileInfos.clear();
        companyFileInfos.addAll(allCompanyFileInfos);
        companyDepartmentFileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteFolderListener(BaseInfo baseInfo, int position) {
    }

    @Override
    public void onDisplayFolderInfoListener(final BaseInfo baseInfo) {
        // Without a network connection no menu is shown.
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
            return;
        }
        String[] ss=new String[]{getString(R.string.set_share),getString(R.string.anterroom_tip),getString(R.string.wx_tip)};
        // Departments get only the share-settings item. Folders with share mode -1 get share
        // settings plus two notify items. Other folders get only the two notify items, so the same
        // notify option has index 1 or 2 in the first menu and 0 or 1 in the second.
        if(baseInfo instanceof CompanyDepartmentFileInfo){
            String[] items = {getString(R.string.set_share)};
            AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(CompanyDepartmentFileActivity.this, SetCompanyFolderShareActivity.class);
                                    intent.putExtra("CompanyId",companyInfo.getId());
                                    intent.putExtra("folderInfo", baseInfo);
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                            dialog.dismiss();// 关闭alertDialog
                        }
                    }).setCancelable(true).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }else if(baseInfo instanceof CompanyFileInfo){
            if (((CompanyFileInfo) baseInfo).getShareMode()  == -1) {
                String[] items = {getString(R.string.set_share), getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
                AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        Intent intent = new Intent(CompanyDepartmentFileActivity.this, SetCompanyFolderShareActivity.class);
                                        intent.putExtra("CompanyId",companyInfo.getId());
                                        intent.putExtra("folderInfo", baseInfo);
                                        startActivity(intent);
                                        break;
                                    case 1:
                                        tip_way = 1;
                                        // The notify is sent only when the item is also a
                                        // FolderInfo; otherwise the choice does nothing except
                                        // close the dialog.
                                        if (baseInfo instanceof FolderInfo) {
                                            FolderInfo folderInfo = (FolderInfo) baseInfo;
                                            sendFolderFriendTip(folderInfo);
                                        }
                                        break;
                                    case 2:
                                        tip_way = 2;
                                        if (baseInfo instanceof FolderInfo) {
                                            FolderInfo folderInfo = (FolderInfo) baseInfo;
                                            sendFolderFriendTip(folderInfo);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();// 关闭alertDialog
                            }
                        }).setCancelable(true).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }else{
                String[] items = {getString(R.string.anterroom_tip), getString(R.string.wx_tip)};
                AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        tip_way = 1;
                                        if (baseInfo instanceof FolderInfo) {
                                            FolderInfo folderInfo = (FolderInfo) baseInfo;
                                            sendFolderFriendTip(folderInfo);
                                        }
                                        break;
                                    case 1:
                                        tip_way = 2;
                                        if (baseInfo instanceof FolderInfo) {
                                            FolderInfo folderInfo = (FolderInfo) baseInfo;
                                            sendFolderFriendTip(folderInfo);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();// 关闭alertDialog
                            }
                        }).setCancelable(true).create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();

            }
        }
    }


    private void sendFolderFriendTip(FolderInfo folderInfo) {

        // Route 2 sends the message text right away; the in-app route asks the presenter for the
        // folder's share targets, and the answer comes back through one of the
        // ProjectFileShareView callbacks below.
        if (tip_way == 2) {
            sendWXFileTip(companyInfo,folderInfo, this);
        } else {
            file_type = 1;
            projectFileSharePresenter.getCompanyFolderShareTargetList(companyId, folderInfo.getId(), folderInfo);
        }

    }
    public void sendWXFileTip(CompanyInfo companyInfo,FolderInfo folderInfo, Context context) {
        String text = getString(R.string.unread_file_xcwxmessage);
        String fileName="";
        // Items of type 2 are named by getFileName, all others by getFolderName.
        if (folderInfo.getItemType()== 2){
            fileName = folderInfo.getFileName();
        }else{
            fileName = folderInfo.getFolderName();
        }

        // Format arguments are the company name, a path made of the company name and the item name
        // joined by one backslash (the Java literal "\\" is a single character), and the current
        // user's nickname; for example company "Sales" and file "plan.doc" give "Sales\plan.doc".
        text = String.format(text, companyInfo.getName(), companyInfo.getName()+"\\"+fileName, GlobalData.getInstace().user.getNickName());
        // When the app is not installed, only a toast is shown and nothing is sent.
        if (!RUtils.isWeixinAvilible(context)) {
            showToast(getString(R.string.install_weixin));
        } else {
            shareWX(wxapi, text, 0);
        }
    }

    /**
     * Wraps the text in a WXTextObject inside a WXMediaMessage and sends it with the current time
     * in milliseconds as the transaction id; type 0 targets a chat session, any other value
     * targets the timeline.
     */
    public static void shareWX(IWXAPI api, String text, int type) {
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    @Override
    public void onCreateFileListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for the select-mode request is handled: the returned data is passed on
        // unchanged and this screen closes, so the file chosen deeper down reaches whoever opened
        // this screen in select mode.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case SELECT_COPANY_DOWNLOAD_FILES:
                    setResult(RESULT_OK,data);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onGetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {
        // Opens the share list with an empty selection and the fetched share entries, and passes
        // file_type along so the list screen knows which notify path started it.
        Intent intent = new Intent(this, CompanyFileShareListActivity.class);
        intent.putExtra("CompanyId", companyId);
        intent.putExtra("selectData", new ArrayList());
        intent.putExtra("shareInfos", fileShareInfos);
        intent.putExtra("folderInfo", folderInfo);
        intent.putExtra("fileType", file_type);
        startActivityForResult(intent, SHARE_FILE);
    }

    @Override
    public void onGetFileShareUserPathSuccess(String filePath) {

    }

    @Override
    public void onGetFileShareGroupPathSuccess(String filePath) {

    }

    @Override
    public void onGetFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {
        // Same launch as onGetShareListSuccess, but under the SHARE_FOLDER request code.
        Intent intent = new Intent(this, CompanyFileShareListActivity.class);
        intent.putExtra("CompanyId", companyId);
        intent.putExtra("selectData", new ArrayList());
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
}
