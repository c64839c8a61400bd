/*
 * Shows, creates and edits one supervision record (source type 2) of a project, building on the
 * layout fields and save and upload machinery of EditModuleActivity. The integer showType, read
 * from the "projectshowtype" extra, selects the mode: 1 writes a new record and may open the
 * camera or gallery at once, 2 edits an existing record, and 5 shows it read-only.
 * setupUIInterface toggles the views for the current mode, and save and back move the screen
 * between modes 5 and 2. Saving builds a "row" JSON and a permission "suite" and wraps both in a
 * SynchronousData. Offline with local caching, that data is queued in the database; online, new
 * files are uploaded in batches of at most 20 before create or modify is called. The presenter
 * callbacks return the record with RESULT_OK and finish the screen.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.ab.util.AbAppUtil;
import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.FileSizeUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.presenter.GetBriefProjectsPresenter;
import com.cytenor.anterroom.project.presenter.ProjectLogPresenter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.view.GetBriefProjectsView;
import com.cytenor.anterroom.project.view.ProjectLogView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds touch handling for the content editor, project-log callbacks and brief-project lookup
 * callbacks to the shared module-editing behaviour of EditModuleActivity.
 */
public class EditSupervisionActivity extends EditModuleActivity implements MainView, View.OnTouchListener, ProjectLogView, GetBriefProjectsView{
    /**
     * Counts how many times onResume has run since the activity was created.
     */
    private int resumeCount = 0;
    private TextView tv_supervision_content;
    private MyEditText et_Content;
    private RelativeLayout rlt_supervision_content;
    /**
     * The record being shown or edited. It is null while a new record is written, until save
     * creates one in write mode.
     */
    private ProjectSupervisionInfo supervisionInfo;
    private GetBriefProjectsPresenter getBriefProjectsPresenter;
    /**
     * Set only in read mode: true when the current user belongs to a client group of the selected
     * project. It stays false while the project is still unknown.
     */
    private boolean inClientProjectGroup;

    private TextView tv_supervision_delete_action, tv_edit_title;
    /**
     * Reminder text built by setupRemindMessage, which GetDesc places in the "Abstract" field.
     */
    private String unread_remind_message;
    /**
     * Holds the JSON string that GetDesc builds last.
     */
    private String Desc;
    /**
     * Phase passed in the "phaseinfo" extra. Write mode preselects it.
     */
    private ProjectPhaseInfo transprojectPhase;
    private ProjectLogPresenter projectLogPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView() {
        // The field lookups in setupUI need the view ids of this layout.
        setContentView(R.layout.activity_edit_supervision);
    }
    /**
     * 触摸事件处理
     * @param v
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //触摸的是EditText，并且可以竖直滚动
        if (v.getId() == R.id.edit_supervision_content && canVerticalScroll(et_Content)) {
            // While the content box can still scroll, parents are stopped from intercepting the
            // gesture, so a drag scrolls the text rather than the page. On ACTION_UP interception
            // is handed back to the parents.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText's own handling, so cursor placement and
        // text scrolling still work.
        return false;
    }

    /**
     * EditText竖直方向是否可以滚动
     *
     * @param editText 需要判断的EditText
     * @return true：可以滚动   false：不可以滚动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;

        // scrollDifference is the content height minus the visible height. Zero means the text
        // fills the box exactly, so there is nothing to scroll.
        if(scrollDifference == 0) {
            return false;
        }

        // True when the text is scrolled below its top, or has not yet reached its bottom.
        // Example: content 500px with 300px visible gives 200, and any scrollY from 0 to 199
        // returns true. Content 200px with 300px visible gives -100, and scrollY 0 fails both
        // tests, so the result is false.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    @Override
    public void setup() {
        super.setup();
        // Runs after the base setup, so in write mode the camera or gallery opens as the screen
        // appears. It reads showType, so the mode must already hold its intent value when this
        // runs.
        setupOpenSelectImage();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void setupPresenter() {
        super.setupPresenter();
        // The 2 matches the source type this activity uses for supervision records everywhere
        // else, in SynchronousData, the suites and the file infos.
        presenter = new ProjectModuleDataPresenter(this, 2);
        // The share actions in more() use this presenter to write a project log entry.
        projectLogPresenter = new ProjectLogPresenter(this);
    }

    @Override
    public void setupUI() {
        super.setupUI();
        Intent intent = getIntent();
        // With no extra the screen opens in write mode (1).
        showType = intent.getIntExtra("projectshowtype", 1);
        // Null in write mode. When present, the steps below derive the selected project, project
        // group, read permission and attachments from it.
        supervisionInfo = (ProjectSupervisionInfo) intent.getSerializableExtra("supervisioninfo");
        transprojectPhase = (ProjectPhaseInfo) intent.getSerializableExtra("phaseinfo");
        mSupervisionHeadRlt = (RelativeLayout) findViewById(R.id.read_supervision_head_rlt);
        mSupervisionInfoHeadIcon = (ImageView) findViewById(R.id.supervision_info_head_icon);
        mSupervisionCallImage = (ImageView) findViewById(R.id.supervision_info_call_image);
        rlt_supervision_content = (RelativeLayout) findViewById(R.id.rlt_supervision_content);
        tv_supervision_content = (TextView) findViewById(R.id.tv_supervision_content);
        et_Content = (MyEditText) findViewById(R.id.edit_supervision_content);
        et_Content.setFilterEmoji(false);
        et_Content.setOnTouchListener(this);
        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);
        tv_supervision_delete_action = (TextView) findViewById(R.id.tv_supervision_delete_action);
        if(supervisionInfo != null){
            // Looks the project up in the in-memory global project list by the record's project
            // id.
            selectedProjectInfo = GlobalData.getInstace().getProject(supervisionInfo.getProjectId());
            createUserId = supervisionInfo.getCreatePersonId();
            if (selectedProjectInfo == null){
                // When the project is not cached, brief info is fetched by id.
                // getBriefProjectsOnSuccess checks the cache again and closes the screen if the
                // project is still missing.
                getBriefProjectsPresenter = new GetBriefProjectsPresenter(this);
                // The id is quoted for the condition string. For example, an id a'b becomes the
                // condition p.Id='a''b'.
                getBriefProjectsPresenter.getBrieflyProjects("p.Id='" + quoteConditionValue(supervisionInfo.getProjectId()) + "'");
            }
            // Reads supervisionInfo's project group id, so it has to stay inside this null check.
            getSelectProjectGroup();
            // Copies the record's read permission. save refuses to continue while Authority is -1.
            Authority = supervisionInfo.getReadAuthority();
            // Shares the record with the base class, which uses baseProjectModuleInfo for location
            // display and other module logic.
            baseProjectModuleInfo = supervisionInfo;
            // Replaces any previous attachment list with the record's files.
            selectFileInfos.clear();
            selectFileInfos.addAll(supervisionInfo.fileInfos);
        }
        // Without a known project, the screen falls back to the last project id stored under
        // "ProjectId" in SharedPreferences, with an empty string as the default.
        if (selectedProjectInfo != null){
            updateSelectedProject(selectedProjectInfo.getId());
        }else{
            String id  = (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
            updateSelectedProject(id);
        }
        et_Content.setTextWatcher();
        // Permission views are refreshed before setupUIInterface applies the mode-specific
        // visibility.
        updatePermissionView();
        setupUIInterface();
        // Only new records look up the device location. Edit mode keeps the stored position unless
        // the user picks another one.
        if(showType == 1){
            setupLocation();
        }
    }

    /**
     * Doubles each single quote so the value can sit inside a single-quoted condition, for example
     * a'b becomes a''b. Null is returned unchanged.
     */
    private static String quoteConditionValue(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void setupUIInterface() {
        // Shows the stored position, cut to 16 characters, in both the edit-mode selector and the
        // read-mode label.
        if (baseProjectModuleInfo != null) {
            String position = baseProjectModuleInfo.getPosition();
            if (!RUtils.isEmpty(position)) {
                image_selected_location.setImageResource(R.mipmap.select_location);
                tv_selected_location.setText(RUtils.getSubString(position, 16));
                mLocationText.setText(RUtils.getSubString(baseProjectModuleInfo.getPosition(), 16));
                // save stores PositionParams as "@@" followed by the JSON, so every "@@" is
                // removed before parsing.
                String s = baseProjectModuleInfo.getPositionParams().replace("@@", "");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Restores the chosen POI id, so selectLocation can preselect it in the
                    // picker.
                    if (jsonObject.has("PoiId")) poiId = jsonObject.getString("PoiId");
                } catch (JSONException e) {
                    // Malformed params are only logged, and poiId keeps its previous value.
                    e.printStackTrace();
                }
            } else {
                tv_selected_location.setText(R.string.location);
                image_selected_location.setImageResource(R.mipmap.project_location);
            }
        }
        // The adapter flag is false only in read mode (5).
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this, showType != 5);
        // Each rebuild resets the visible attachments to the record's stored files. Going back
        // from edit to read mode therefore drops files picked in edit mode from selectFileInfos.
        if (null != supervisionInfo) {
            selectFileInfos.clear();
            selectFileInfos.addAll(supervisionInfo.fileInfos);
        }
        imageServicePathGridAdapter.setImagePaths(selectFileInfos);
        gv__module_files.setAdapter(imageServicePathGridAdapter);
        // Case 5 is read mode. Every other value, including 1 (write) and 2 (edit), uses the
        // editable layout.
        switch (showType){
            case 5:
                // Read mode assumes supervisionInfo is set and dereferences it below without
                // checks. selectedProjectInfo may still be null while its lookup runs.
                SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, supervisionInfo.getMem(), true);
                // Web URLs are linkified and passed through replaceUrlPan, then LinkMovementMethod
                // makes the links respond to taps.
                Linkify.addLinks(spannableString, Linkify.WEB_URLS);
                replaceUrlPan(spannableString);
                tv_supervision_content.setText(spannableString);
                tv_supervision_content.setLinksClickable(true);
                //设置了之后可以让超链接具有效果
                tv_supervision_content.setMovementMethod(LinkMovementMethod.getInstance());
                et_Content.setVisibility(View.GONE);
                tv_supervision_content.setVisibility(View.VISIBLE);
                // An empty memo hides both the text and its container, leaving only attachments
                // and metadata.
                if (RUtils.isEmpty(supervisionInfo.getMem())) {
                    tv_supervision_content.setVisibility(View.GONE);
                    rlt_supervision_content.setVisibility(View.GONE);
                }
                btn_save.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                // A client-group check of the current user against the project's sub-projects. It
                // yields false while selectedProjectInfo is still null.
                inClientProjectGroup = selectedProjectInfo != null && ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), selectedProjectInfo.subProjectInfos);
                rlt_edit_memo_select_location.setVisibility(View.GONE);
                if (baseProjectModuleInfo != null) {
                    String projectMemoInfoPosition = baseProjectModuleInfo.getPosition();
                    if (!RUtils.isEmpty(projectMemoInfoPosition)) {
                        mRltMmemoLocation.setVisibility(View.VISIBLE);
                        mLocationText.setVisibility(View.VISIBLE);
                    } else {
                        mRltMmemoLocation.setVisibility(View.GONE);
                        mLocationText.setVisibility(View.GONE);
                    }
                }
                mEditSupervisionImage.setVisibility(View.GONE);
                // Only the creator sees the edit icon, and only once the project is known.
                if (selectedProjectInfo != null && supervisionInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                    mEditSupervisionImage.setVisibility(View.VISIBLE);
                }
                if (LinkType != 0){//从关联模块打开时隐藏操作按钮
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                }
                tv_supervision_delete_action.setVisibility(View.GONE);
                tv_supervision_creater.setVisibility(View.VISIBLE);
                tv_supervision_create_time.setVisibility(View.VISIBLE);
                mSupervisionHeadRlt.setVisibility(View.VISIBLE);
                rlt_edit_module_select_project.setVisibility(View.GONE);
                rlt_edit_module_select_projectgroup.setVisibility(View.GONE);
                rlt_edit_module_signlist.setVisibility(View.VISIBLE);
                rlt_edit_module_unread_list.setVisibility(View.VISIBLE);
                rlt_edit_module_loglist.setVisibility(View.VISIBLE);
                llt_edit_post.setVisibility(View.VISIBLE);
                tv_edit_title.setText(R.string.read_supervision);
                showArraw(false);
                // When opened from a linked module, the comment-post bar is hidden as well as the
                // action buttons.
                if(LinkType != 0){
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    llt_edit_post.setVisibility(View.GONE);
                }
                tv_project_node_arrow.setVisibility(View.INVISIBLE);
                break;
            default:
                // The plan-node row appears only when plan nodes have been loaded.
                if (planNodeInfos == null || planNodeInfos.size() == 0) rlt_edit_module_project_node.setVisibility(View.GONE);
                else rlt_edit_module_project_node.setVisibility(View.VISIBLE);
                rlt_edit_memo_select_location.setVisibility(View.VISIBLE);
                tv_project_node_arrow.setVisibility(View.VISIBLE);
                mLocationText.setVisibility(View.GONE);
                mRltMmemoLocation.setVisibility(View.GONE);
                mSupervisionHeadRlt.setVisibility(View.GONE);
                rlt_edit_module_select_project.setVisibility(View.VISIBLE);
                rlt_edit_module_select_projectgroup.setVisibility(View.VISIBLE);
                tv_supervision_creater.setVisibility(View.GONE);
                tv_supervision_create_time.setVisibility(View.GONE);
                mEditSupervisionImage.setVisibility(View.GONE);
                et_Content.setVisibility(View.VISIBLE);
                tv_supervision_content.setVisibility(View.GONE);
                rlt_supervision_content.setVisibility(View.VISIBLE);
                btn_save.setText(R.string.btn_finish);
                btn_save.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
                showArraw(true);
                tv_supervision_delete_action.setVisibility(View.GONE);
                rlt_edit_module_signlist.setVisibility(View.GONE);
                rlt_edit_module_unread_list.setVisibility(View.GONE);
                rlt_edit_module_loglist.setVisibility(View.GONE);
                llt_edit_post.setVisibility(View.GONE);
                btn_save.setText(R.string.btn_finish);
                et_Content.setHint(R.string.edit_supervision_content);
                et_Content.setFocusable(true);
                et_Content.setFocusableInTouchMode(true);
                et_Content.setMinHeight((int) getResources().getDimension(R.dimen.edit_minhight_edit));
                // Edit mode prefills the editor with the stored memo, emoji rendered. Write mode
                // starts empty.
                if(showType == 2){
                    et_Content.setText(EmojiUtil.getInstace().getSpannableString(this, supervisionInfo.getMem(), true));
                }
                // Places the cursor after any prefilled text.
                et_Content.setSelection(et_Content.getText().length());
                // Write mode preselects the phase passed in by the caller. Edit mode keeps
                // selectprojectPhase as set elsewhere.
                if(showType == 1){
                    tv_edit_title.setText(R.string.write_supervision);
                    if(transprojectPhase != null)
                    {
                        project_period.setText(transprojectPhase.getTitle());
                        selectprojectPhase = transprojectPhase;
                    }
                } else {
                    tv_edit_title.setText(R.string.modify_supervision);
                }
                break;
        }
    }
    @Override
    public void setupData() {
        super.setupData();
    }
    @Override
    public void setupClick() {
        super.setupClick();
        // A touch-down outside the bottom input bar, while the bar is shown, closes the keyboard
        // and the bar. Returning false lets the touch continue to its target.
        rlt_main.setListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (RUtils.outSideView(event, bar_bottom) && bar_bottom.isShown()) {
                        hideMsgIputKeyboard();
                        hideInputPostView();
                    }
                }
                return false;
            }
        });
        // Gaining focus attaches the bottom input bar to the content field and shows it with the
        // field's hint.
        et_Content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_supervision_content));
                }
            }
        });
        // Repeats the focus handler for taps on a field that already has focus, because such a tap
        // does not fire a focus change.
        et_Content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.hasFocus()) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_supervision_content));
                }
            }
        });
        //未读列表
        rlt_edit_module_unread_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the unread-member list.
                showNoBrowseList();
            }
        });
    }

    private void setupOpenSelectImage()
    {
        // Only write mode opens a picker. resource_method 0 opens the camera, 1 the multi-image
        // gallery and 2 the video gallery. With no extra the default is 1, and any other value
        // opens nothing. The create items in more() start this activity with these values.
        if(showType == 1){
            int resource_method = getIntent().getIntExtra("resource_method", 1);
            if(resource_method == 0){
                startCamera();
            }else if(resource_method == 1) {
                createFunctionConfig();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
            } else if(resource_method == 2){
                createFunctionConfigVideo();
                GalleryFinal.openGalleryMuti(REQUEST_CODE_GALLERY, functionConfig, mOnHanlderResultCallback);
            }
        }
    }

    @Override
    public void setModuleInfo(BaseProjectModuleInfo baseInfo) {
        super.setModuleInfo(baseInfo);
        // Keeps the typed copy in step with the base class. The cast requires baseInfo to be a
        // ProjectSupervisionInfo.
        supervisionInfo = (ProjectSupervisionInfo)baseInfo;
    }

    @Override
    public void setLocalAuthoity() {
        // Uses the same SharedPreferences key, "supervisioninfo", that saveLocalAuthoity writes.
        setLocalAuthoity("supervisioninfo");
    }

    @Override
    public void saveLocalAuthoity(LocalAuthority localAuthority) {
        Gson gson = new Gson();
        // Persists the chosen permission settings as Gson JSON, so the next supervision entry can
        // restore them.
        SharedPreferencesHelper.getInstance().saveData("supervisioninfo", gson.toJson(localAuthority));
    }

    @Override
    public void showData() {
        // Fills in the phase and plan node from the record only when none has been chosen yet, so
        // a user's choice is not overwritten.
        if(selectprojectPhase == null){
            selectprojectPhase = new ProjectPhaseInfo();
            selectprojectPhase.setId(supervisionInfo.getProjectPhaseId());
            selectprojectPhase.setTitle(supervisionInfo.getProjectPhaseName());
        }
        if (planNodeInfo == null){
            planNodeInfo = new PlanNodeInfo();
            planNodeInfo.setName(supervisionInfo.getPlanName());
            planNodeInfo.setId(supervisionInfo.getProjectPhaseId());
        }
        // Re-reads the project from the global cache. A user who is not in the project gets a
        // toast and the screen closes before any loading.
        selectedProjectInfo = GlobalData.getInstace().getProject(supervisionInfo.getProjectId());
        if(selectedProjectInfo == null){
            showToast(getString(R.string.not_in_this_project));
            finish();
        } else {
            // Records saved offline and not yet submitted are read from the local database. Every
            // other record is fetched through presenter.getInfo.
            if (supervisionInfo.isLocalCacheUnSubmit()) {
                presenter.getLocalInfo(supervisionInfo.getProjectId(), supervisionInfo.getId());
            } else {
                presenter.getInfo(supervisionInfo.getProjectId(), supervisionInfo.getId());
            }
            // Refreshes the unread-member data after the load starts.
            updateNoBrowses();
        }
    }

    @Override
    public void updateData() {
        // Re-renders the memo after the presenter delivers the record, with emoji, clickable links
        // and hidden text when empty, then lets the base class update the rest.
        SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, supervisionInfo.getMem(), true);
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        replaceUrlPan(spannableString);
        tv_supervision_content.setText(spannableString);
        tv_supervision_content.setLinksClickable(true);
        tv_supervision_content.setMovementMethod(LinkMovementMethod.getInstance());
        if(RUtils.isEmpty(supervisionInfo.getMem())){
            tv_supervision_content.setVisibility(View.GONE);
        }
        super.updateData();
    }

    @Override
    protected void onResume() {
        // Counts every resume, including the first one after creation.
        resumeCount++;
        if(showType == 1 && resumeCount == 2 && selectFileInfos.size() == 0){
        }
        // videoNeedFresh is a global flag. The grid is redrawn once and the flag cleared, so later
        // resumes skip the redraw until the flag is set again.
        if (GlobalData.getInstace().videoNeedFresh){
            imageServicePathGridAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }
        // The base onResume runs after the grid refresh.
        super.onResume();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void back(View view) {
        // In edit mode, back returns to the read view instead of leaving: it hides the keyboard,
        // switches to mode 5, rebuilds the views and puts the stored memo back.
        if(showType == 2){
            InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);/**隐藏软键盘**/
            }
            // The mode must change before setupUIInterface, which reads showType to choose the
            // layout.
            showType = 5;
            setupUIInterface();
            // Restores the stored text, so edits discarded here do not reappear when edit mode is
            // entered again.
            et_Content.setText(EmojiUtil.getInstace().getSpannableString(this, supervisionInfo.getMem(), true));
            if (RUtils.isEmpty(supervisionInfo.getMem())) {
                et_Content.setText("");
                tv_supervision_content.setVisibility(View.GONE);
            }
        }else{
            // Write mode and read mode close the screen.
            finish();
        }
    }


    public void more(View v){
        // In read mode the button opens an action sheet. In the other modes it acts as the save
        // button.
        if(showType == 5){
            final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder();
            GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),
                      selectedProjectGroup);
            // Only the creator gets the edit item. Because showType is 5, its save(null) switches
            // the screen into edit mode rather than saving.
            if(supervisionInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId() )){
                actionSheetDialog.addSheetItem(getString(R.string.eidt_supervision),
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        save(null);
                                    }
                                });
            }
            //客户项目组成员可新建监工记录
            if(ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(),
                    selectedProjectInfo.subProjectInfos)) {
                // Members of a client project group get a create item. It opens a second sheet
                // that starts a new instance of this activity with resource_method 0, 1 or 2, and
                // onActivityResult takes the new record back under request code 10102.
                actionSheetDialog.addSheetItem(getString(R.string.create_supervision), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                new ActionSheetDialog(EditSupervisionActivity.this).builder()
                                        .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        Intent intent = new Intent(EditSupervisionActivity.this, EditSupervisionActivity.class);
                                                        intent.putExtra("resource_method", 0);
                                                        // 10102 is the request code that onActivityResult
                                                        // handles by adopting the returned record.
                                                        startActivityForResult(intent, 10102);
                                                    }
                                                }).addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        Intent intent = new Intent(EditSupervisionActivity.this, EditSupervisionActivity.class);
                                                        intent.putExtra("resource_method", 1);
                                                        startActivityForResult(intent, 10102);
                                                    }
                                                }).addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        Intent intent = new Intent(EditSupervisionActivity.this, EditSupervisionActivity.class);
                                                        intent.putExtra("resource_method", 2);
                                                        startActivityForResult(intent, 10102);
                                                    }
                                                })
                                        .setCanceledOnTouchOutside(true).setCancelable(true).show();
                            }
                        });
            }
            actionSheetDialog.addSheetItem(getString(R.string.share_wx_friend), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            // A project log row is written before sharing, with SourceType 2 and
                            // ActionType marking a share to a friend. A JSONException is only
                            // logged, and the partial row is still sent.
                            JSONObject row = new JSONObject();
                            try {
                                row.put("ProjectId", supervisionInfo.getProjectId());
                                row.put("SourceType", 2);
                                row.put("SourceId", supervisionInfo.getId());
                                row.put("ActionType", Constant.ACTION_TYPE_SEND_FRIEND);
                                row.put("Content", getString(R.string.share_wx_friend));
                                row.put("State", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            projectLogPresenter.createProjectLog(supervisionInfo.getProjectId(), row);

                            // When the only attachment is a video, the share stops with a toast.
                            // Text-only records go through shareWX, and records with files go
                            // through the image share.
                            if(supervisionInfo.fileInfos.size() == 1 && RUtils.isVideo(supervisionInfo.fileInfos.get(0).getFileExt())){
                                Toast.makeText(abApplication, "抱歉，不能分享视频", Toast.LENGTH_SHORT).show();
                            }else{
                                String str = supervisionInfo.getMem();
                                if(supervisionInfo.fileInfos.size() == 0){
                                    // The last argument is 0 here and 1 in the moments item below,
                                    // which is all that separates the two text shares.
                                    RUtils.shareWX(wxapi, str, 0);
                                }else {
                                    // The emoji-decoded memo is converted to a plain String for
                                    // the share text.
                                    RUtils.shareImageToWXFriend(EditSupervisionActivity.this,
                                            String.valueOf(EmojiUtil.getInstace().getSpannableString(EditSupervisionActivity.this, str, true))
                                            ,supervisionInfo.fileInfos);
                                }
                            }
                        }
                    });
            actionSheetDialog.addSheetItem(getString(R.string.share_friend_circle),
                    ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            JSONObject row = new JSONObject();
                            try {
                                row.put("ProjectId", supervisionInfo.getProjectId());
                                row.put("SourceType", 2);
                                row.put("SourceId", supervisionInfo.getId());
                                row.put("ActionType", Constant.ACTION_TYPE_SEND_FRIEND_CIRCLE);
                                row.put("Content", getString(R.string.share_friend_circle));
                                row.put("State", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The same log row as the friend share, but with the friend-circle
                            // action type and label.
                            projectLogPresenter.createProjectLog(supervisionInfo.getProjectId(), row);

                            if(supervisionInfo.fileInfos.size() == 1 && RUtils.isVideo(supervisionInfo.fileInfos.get(0).getFileExt())){
                                Toast.makeText(abApplication, "抱歉，不能分享视频", Toast.LENGTH_SHORT).show();
                            }else{
                                String str = supervisionInfo.getMem();
                                if(supervisionInfo.fileInfos.size() == 0){
                                    // Argument 1 selects the moments target of shareWX.
                                    RUtils.shareWX(wxapi, str, 1);
                                }else {
                                    // Uses shareImageToWX, while the friend item uses
                                    // shareImageToWXFriend.
                                    RUtils.shareImageToWX(EditSupervisionActivity.this,
                                            String.valueOf(EmojiUtil.getInstace().getSpannableString(EditSupervisionActivity.this, str, true))
                                            ,supervisionInfo.fileInfos);
                                }
                            }
                        }
                    });
            // The sheet can be dismissed by tapping outside it or with back.
            actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
        }else{
            // Outside read mode, the more button saves.
            save(v);
        }
    }

    /**
     * Builds a reminder payload in Desc: title, abstract from unread_remind_message, a cover image
     * and the record identity as a nested JSON string, wrapped with Code 2.
     */
    public void GetDesc() {
        // With no attachments, the cover is the app logo whose cmd is "ProjectMemo". If no logo
        // matches, shareImage keeps its previous value.
        if(selectFileInfos == null || selectFileInfos.size() <= 0){
            for (AppLogoImage appLogoImage: GlobalData.getInstace().appLogoImages){
                if(appLogoImage.getCmd().equals("ProjectMemo")){
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }else{
            // Uses the first attachment as the cover, whatever its type.
            shareImage = selectFileInfos.get(0).getFullFilePath();
        }
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("SourceId",   supervisionInfo.getId());
            moduleInfo.put("ProjectId",  supervisionInfo.getProjectId());
            moduleInfo.put("ProjectGroupId",  supervisionInfo.getProjectGroupId());
            moduleInfo.put("SourceType",  supervisionInfo.getSourceType());
            moduleInfo.put("LinkType",  supervisionInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        try {
            jsonObject.put("Title", getString(R.string.remind_read) + getString(R.string.supervision));
            jsonObject.put("Url", "");
            jsonObject.put("Abstract", unread_remind_message);
            jsonObject.put("Image", shareImage);
            // ModuleInfo is stored as a string, not as a nested object, so the receiver has to
            // parse it again.
            jsonObject.put("ModuleInfo", moduleInfo.toString());
            descJSONObject.put("Data", jsonObject);
            descJSONObject.put("Code", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = descJSONObject.toString();
    }

    public void setupRemindMessage(int messageResource){
        // The resource is a format template. The user's nickname and the supervision label are
        // passed as its two format arguments.
        unread_remind_message = getString(messageResource);
        String SourceTypes = getString(R.string.supervision);
        unread_remind_message = String.format(unread_remind_message, GlobalData.getInstace().user.getNickName(), SourceTypes);
    }

    public String getSupervisionTitle(){
        String Title;
        // Falls back to the supervision label when the memo is empty. Either text is then
        // shortened by RUtils.subTitle.
        if (RUtils.isEmpty(supervisionInfo.getMem())) Title = getString(R.string.supervision);
        else Title = supervisionInfo.getMem();
        return RUtils.subTitle(Title);
    }

    @Override
    public void save(View v) {
         // From read mode, save only switches to edit mode. It clears the location-changed flag,
         // so a later save keeps the stored position, and starts locating if no city code is known
         // yet.
         if(showType == 5){
            showType = 2;
             boolean_select_location = false;
            setupUIInterface();
             if (RUtils.isEmpty(cityCode)){
                 initLocation = true;
                 setupLocation();
             }
        }else {
             // A record needs at least one attachment before anything is sent.
             if(selectFileInfos.size() <= 0){
                 showToast(getString(R.string.edit_supervision_image_tip));
             }else {
                 if (selectedProjectGroup == null) {
                     Intent intent = new Intent(this, ProjectGroupPickerActivity.class);
                     // The picker gets the current project id when one is known. "auto" is passed
                     // as the select mode.
                     if (selectedProjectInfo != null)
                         intent.putExtra("Id", selectedProjectInfo.getId());
                     intent.putExtra("select", "auto");
                     // Without a project group, the picker opens with SELECT_PROJECTGROUP_MUST and
                     // nothing is saved in this call.
                     startActivityForResult(intent, SELECT_PROJECTGROUP_MUST);
                 } else {
                     // -1 means no read permission has been chosen yet.
                     if (Authority == -1) {
                         showToast(getString(R.string.edit_memo_authority_tip));
                     } else {
                         // New records get a fresh UUID. Edits reuse the record id, which also
                         // becomes the SynchronousData id and source id.
                         String SourceId = UUID.randomUUID().toString();
                         if (supervisionInfo != null) SourceId = supervisionInfo.getId();
                         // The memo is trimmed, so whitespace-only text is saved as empty.
                         String Mem = et_Content.getText().toString().trim();
                         JSONObject jsonObject = new JSONObject();
                         try {
                             jsonObject.put("Mem", Mem);
                             jsonObject.put("ProjectId", selectedProjectInfo.getId());
                             jsonObject.put("ProjectPhaseId", getProjectPhaseId());
                             jsonObject.put("ReadAuthority", Authority);
                             jsonObject.put("ProjectPhaseName", getProjectPhaseName());
                             jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());
                             // Resets the preference that showLocation reads, so the next screen
                             // fills in the device address again.
                             SharedPreferencesHelper.getInstance().saveData("SelectSupervisionLocation", true);
                             // Position and PositionParams are sent for new records, for
                             // unsubmitted local records, or when the user picked a location in
                             // this session. Otherwise the stored Position is kept and no
                             // PositionParams are sent.
                             if (supervisionInfo == null || supervisionInfo.isLocalCacheUnSubmit() || boolean_select_location) {
                                 jsonObject.put("Position", moduleAddress);
                                 JSONObject json = new JSONObject();
                                 // A picked POI, whose id is not "0", supplies the main
                                 // coordinates and its POI id. The device fix goes into the
                                 // Location fields. Without one, both coordinate pairs are the
                                 // device fix.
                                 if (poiItem != null && !poiItem.getPoiId().equals("0")) {
                                     json.put("Longitude", poiItem.getLatLonPoint().getLongitude());
                                     json.put("Latitude", poiItem.getLatLonPoint().getLatitude());
                                     json.put("LocationLongitude", longitude);
                                     json.put("LocationLatitude", latitude);
                                     json.put("PoiId", poiItem.getPoiId());
                                 } else {
                                     json.put("Longitude", longitude);
                                     json.put("Latitude", latitude);
                                     json.put("LocationLongitude", longitude);
                                     json.put("LocationLatitude", latitude);
                                 }
                                 // The "@@" prefix is the one setupUIInterface removes before
                                 // parsing.
                                 jsonObject.put("PositionParams", "@@" + json.toString());
                             }
                             if (!boolean_select_location && supervisionInfo != null)
                                 jsonObject.put("Position", supervisionInfo.getPosition());
                             JSONObject suite = null;
                             ArrayList<MemberInfo> targetMembers = new ArrayList<>();
                             ArrayList<SubProjectInfo> targetProjects = new ArrayList<>();
                             // Permission 3 sends the white list and 4 the black list. Other
                             // values send an empty member list, and targetProjects stays empty in
                             // this method.
                             if (Authority == 3 || Authority == 4) {
                                 if (Authority == 3)
                                     targetMembers = whiteMemberList;
                                 else targetMembers = blackMemberlist;
                             }
                             // The SynchronousData describes the pending operation. It is queued
                             // for offline sync, or kept in the field so
                             // onProjectUploadFileSuccess can finish the save after the uploads.
                             synchronousData = new SynchronousData();
                             synchronousData.setSourceType(2);
                             synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                             synchronousData.setProjectId(selectedProjectInfo.getId());
                             synchronousData.setId(SourceId);
                             synchronousData.setSourceId(SourceId);
                             // State 1 means create, used for new records and for local records
                             // never submitted. State 2 means modify. delete uses 3.
                             if (supervisionInfo == null || (supervisionInfo != null && supervisionInfo.isLocalCacheUnSubmit())) {
                                 synchronousData.setRecordState(1);
                             } else {
                                 synchronousData.setRecordState(2);
                             }

                             switch (showType) {
                                 case 1:
                                     // Write mode builds the new record locally, flagged as
                                     // unsubmitted, so the result intent and local cache have a
                                     // full object before the server replies.
                                     jsonObject.put("Id", SourceId);
                                     jsonObject.put("State", 1);
                                     supervisionInfo = new ProjectSupervisionInfo();
                                     supervisionInfo.setLocalCacheUnSubmit(true);
                                     supervisionInfo.setId(SourceId);
                                     // Suite kind 1 is used for creates. The edit branch below
                                     // picks 1 or 2 in the same way as the record state.
                                     suite = createSuite(1, Authority, targetMembers, targetProjects,
                                             selectFileInfos, null, selectedProjectInfo.getId(), supervisionInfo, 2);
                                     supervisionInfo.setCreateDate(Utils.getSaveCurrentDate());
                                     // The cloud URL prefix is removed, so the face image is
                                     // stored as a relative path.
                                     supervisionInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL, ""));
                                     supervisionInfo.setIsRead(1);
                                     supervisionInfo.setRemarkName(GlobalData.getInstace().user.getRemarkName());
                                     supervisionInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                                     supervisionInfo.setState(1);
                                     break;
                                 case 2:
                                     // Edit mode keeps the existing id in the row.
                                     jsonObject.put("Id", supervisionInfo.getId());
                                     if (supervisionInfo != null && supervisionInfo.isLocalCacheUnSubmit()) {
                                         suite = createSuite(1, Authority, targetMembers, targetProjects,
                                                 selectFileInfos, null, selectedProjectInfo.getId(), supervisionInfo, 2);
                                     } else {
                                         suite = createSuite(2, Authority, targetMembers, targetProjects,
                                                 selectFileInfos, null, selectedProjectInfo.getId(), supervisionInfo, 2);
                                     }
                                     break;
                             }
                             // The edited values are copied into the record so the result intent
                             // and the local-cache insert carry them. The project id comes from
                             // the selected group.
                             supervisionInfo.setProjectGroupId(selectedProjectGroup.getId());
                             supervisionInfo.setSourceType(2);
                             supervisionInfo.setProjectId(selectedProjectGroup.getProjectId());
                             supervisionInfo.setMem(Mem);
                             supervisionInfo.setProjectPhaseId(getProjectPhaseId());
                             supervisionInfo.setProjectPhaseName(getProjectPhaseName());
                             supervisionInfo.setReadAuthority(Authority);
                             // row and suite are wrapped together, which is the format
                             // onProjectUploadFileSuccess parses back.
                             JSONObject synchronousJsonData = new JSONObject();
                             synchronousJsonData.put("row", jsonObject);
                             synchronousJsonData.put("suite", suite);
                             Gson gson = new Gson();
                             // addFiles holds the newly picked files not yet uploaded. ItemIndex
                             // is one more than the highest index among existing attachments:
                             // indices 1 and 3 give 4, and no attachments give 1.
                             if (addFiles.size() > 0) {
                                 ItemIndex = 0;
                                 if (supervisionInfo != null && supervisionInfo.fileInfos.size() > 0) {
                                     for (ProjectFileInfo projectFileInfo : supervisionInfo.fileInfos) {
                                         if (projectFileInfo.getItemIndex() > ItemIndex) {
                                             ItemIndex = projectFileInfo.getItemIndex();
                                         }
                                     }
                                 }
                                 ItemIndex = ItemIndex + 1;
                                 synchronousJsonData.put("ItemIndex", ItemIndex);
                                 synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                             }
                             synchronousData.setData(synchronousJsonData.toString());
                             // The progress dialog appears when there is a network or offline
                             // caching is supported, that is, whenever something will be sent or
                             // queued.
                             if (AbAppUtil.isNetworkAvailable(this) || GlobalData.getInstace().isSupportLocalCache) showProgressDialog();
                             // Offline without cache support, only a toast is shown and nothing is
                             // kept. With cache support, the operation is queued, and
                             // insertUpdateDbSuccess then mirrors the record locally.
                             if (!AbAppUtil.isNetworkAvailable(this)) {
                                 if (!GlobalData.getInstace().isSupportLocalCache) {
                                     showToast(getString(R.string.net_tip));
                                 } else {
                                     dbSyncharonousDataPresenter.insertDb(synchronousData);
                                 }
                             } else {//网络正常
                                 // Online with new files, up to 20 are taken and removed from
                                 // addFiles. The rest go out through batchUploadFiles from
                                 // onProjectUploadFileSuccess. For example, 45 files go out as 20,
                                 // 20 and 5.
                                 if (addFiles.size() > 0) {
                                     List<String> filePaths = new ArrayList<>();
                                     List<ProjectFileInfo> batchFiles = new ArrayList<>();
                                     if (addFiles.size() >= 20) {
                                         batchFiles.addAll(addFiles.subList(0, 20));
                                     } else {
                                         batchFiles.addAll(addFiles);
                                     }
                                     addFiles.removeAll(batchFiles);
                                     String fileIds = "";
                                     String FileDateTimes = "";
                                     // Builds ";"-joined ids and capture times. JPG originals
                                     // supply their EXIF DateTime. Other files, and JPGs without
                                     // the tag or failing to read, use the current time.
                                     for (ProjectFileInfo projectFileInfo : batchFiles) {
                                         filePaths.add(projectFileInfo.getLocalPath());
                                         fileIds = fileIds + projectFileInfo.getId() + ";";
                                         String time = "";
                                         try {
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
                                         FileDateTimes = FileDateTimes + time + ";";
                                     }
                                     // Removes the trailing ";" ("a;b;" becomes "a;b"). batchFiles
                                     // is non-empty here because addFiles had entries, so the
                                     // substring cannot go negative.
                                     fileIds = fileIds.substring(0, fileIds.length() - 1);
                                     FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                                     // Recomputes the next item index with the same max-plus-one
                                     // rule as above.
                                     ItemIndex = 0;
                                     if (supervisionInfo.fileInfos.size() > 0) {
                                         for (ProjectFileInfo projectFileInfo : supervisionInfo.fileInfos) {
                                             if (projectFileInfo.getItemIndex() > ItemIndex) {
                                                 ItemIndex = projectFileInfo.getItemIndex();
                                             }
                                         }
                                     }
                                     ItemIndex = ItemIndex + 1;
                                     projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(),
                                             synchronousData.getSourceType(),
                                             synchronousData.getSourceId(),
                                             fileIds, FileDateTimes, ItemIndex, filePaths);
                                 } else {
                                     // Without new files, the row and suite go straight to create
                                     // or modify, chosen by the record state.
                                     if (synchronousData.getRecordState() == 1) {
                                         presenter.create(selectedProjectInfo.getId(), jsonObject, suite);

                                     } else if (synchronousData.getRecordState() == 2) {
                                         presenter.modify(selectedProjectInfo.getId(), supervisionInfo.getId(), jsonObject, suite);
                                     }
                                 }
                             }

                         } catch (JSONException e) {
                             // A JSON error is only logged, and nothing is sent or queued.
                             e.printStackTrace();
                         }
                     }
                 }
             }
        }
    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {
        // Each finished batch leads either to the next batch or, once addFiles is empty, to the
        // create or modify call that save deferred.
        super.onProjectUploadFileSuccess(fileInfos);
        if(addFiles.size() > 0){
            batchUploadFiles();
        }else {
            String data = synchronousData.getData();
            try {
                JSONObject dataJson = new JSONObject(data);
                JSONObject row = null;
                JSONObject suite = null;
                // State 3 (delete) carries no row or suite, so they stay null.
                if(synchronousData.getRecordState() != 3){
                    row = new JSONObject(dataJson.getString("row"));
                    suite = new JSONObject(dataJson.getString("suite"));
                }
                // Only supervision data (source type 2) is replayed from here.
                if (synchronousData.getSourceType() == 2) {
                    if (synchronousData.getRecordState() == 1) {
                        presenter.create(selectedProjectInfo.getId(), row, suite);
                    } else if (synchronousData.getRecordState() == 2) {
                        presenter.modify(selectedProjectInfo.getId(), supervisionInfo.getId(), row, suite);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void insertUpdateDbSuccess(int recordState) {
        if(recordState != 3) {
            // After an offline operation is queued, the local record cache is brought in line:
            // states 1 and 2 store the record, and 3 removes it by id.
            presenter.insertLocalDb(supervisionInfo);
        }else {
            presenter.deleteLocalDb(supervisionInfo.getId());
        }
    }

    @Override
    public void showLocation(AMapLocation aMapLocation) {
        // The "SelectSupervisionLocation" preference, default true, decides whether the located
        // address fills the location. When it is false, the location is cleared to the
        // placeholder.
        boolean isSelectLocation = (boolean) SharedPreferencesHelper.getInstance().getData("SelectSupervisionLocation", true);
        if (isSelectLocation) {
            moduleAddress = aMapLocation.getAddress();
            tv_selected_location.setText(RUtils.getSubString(moduleAddress, 16));
            image_selected_location.setImageResource(R.mipmap.select_location);
        }
        else {
            moduleAddress = "";
            tv_selected_location.setText(R.string.location);
            image_selected_location.setImageResource(R.mipmap.project_location);
        }
    }

    @Override
    protected void updateSelectProjectGroup() {
        // Reads the group id from supervisionInfo, so a record must be set.
        updateSelectProjectGroup(supervisionInfo.getProjectGroupId());
    }

    @Override
    protected void getSelectProjectGroup() {
        // Same requirement: supervisionInfo must be non-null.
        getSelectProjectGroup(supervisionInfo.getProjectGroupId());
    }

    @Override
    public void updateSelectMemebersView() {

    }

    @Override
    public void updateResponsibleView() {

    }

    @Override
    public void setResponsibleData() {

    }

    /**
     * 删除
     * @param v
     */
    public void delete(View v){
        // Confirm is wired to the negative button and cancel to the positive one, so that is the
        // order of the buttons.
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle(R.string.warm_tips).
                setMessage(R.string.confirm_delete).
                setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Online, the server delete leads to onDeleteSuccess. Offline, a state-3
                        // entry is queued for later sync, whether or not caching is enabled.
                        if (AbAppUtil.isNetworkAvailable(EditSupervisionActivity.this)) {
                            presenter.delete(selectedProjectInfo.getId(), supervisionInfo.getId());
                        } else {
                            // The local variable hides the field, so save data pending in the
                            // field is left untouched.
                            SynchronousData synchronousData = new SynchronousData();
                            synchronousData.setSourceType(2);
                            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                            synchronousData.setProjectId(selectedProjectInfo.getId());
                            synchronousData.setId(supervisionInfo.getId());
                            synchronousData.setSourceId(supervisionInfo.getId());
                            synchronousData.setRecordState(3);
                            dbSyncharonousDataPresenter.insertDb(synchronousData);
                        }
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        alertDialog.show();
    }

    public void showSign(View v) {
        Intent intent = new Intent(this,ProjectSignListActivity.class);
        // Passes the record's sign list to the list screen.
        intent.putExtra("signinfos", supervisionInfo.signInfos);
        startActivity(intent);
    }

    public void showBrowse(View v) {
        Intent intent = new Intent(this,ProjectBrowseListActivity.class);
        // Passes the record's browse list.
        intent.putExtra("browseinfos", supervisionInfo.browseInfos);
        startActivity(intent);
    }

    public void showNoBrowseList(){
        // The cover is the first image attachment, skipping videos. Without one, it is the app
        // logo whose cmd is "ProjectSupervison".
        shareImage = "";
        if(selectFileInfos != null && selectFileInfos.size() > 0){
            for (ProjectFileInfo projectFileInfo: selectFileInfos){
                if(RUtils.isImage(projectFileInfo.getFileExt())){
                    shareImage = projectFileInfo.getFullFilePath();
                    break;
                }
            }
        }
        if(RUtils.isEmpty(shareImage)) {
            for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
                if (appLogoImage.getCmd().equals("ProjectSupervison")) {
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }
        // The same record identity JSON as in GetDesc, handed to the unread list as a string.
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("SourceId",   supervisionInfo.getId());
            moduleInfo.put("ProjectId",  supervisionInfo.getProjectId());
            moduleInfo.put("ProjectGroupId",  supervisionInfo.getProjectGroupId());
            moduleInfo.put("SourceType",  supervisionInfo.getSourceType());
            moduleInfo.put("LinkType",  supervisionInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this,ProjectUnReadListActivity.class);
        intent.putExtra("unreadinfos", supervisionInfo.unReadInfos);
        intent.putExtra("project_group", selectedProjectGroup);
        // The title is the memo, or the supervision label when the memo is empty. It is not
        // shortened here.
        if (RUtils.isEmpty(supervisionInfo.getMem())) {intent.putExtra("Title", getString(R.string.supervision));
        }else {intent.putExtra("Title", supervisionInfo.getMem());}
        intent.putExtra("Image", shareImage);
        intent.putExtra("ModuleInfo", moduleInfo.toString());
        // Requires selectedProjectInfo to be known when the unread list is opened.
        intent.putExtra("ProjectName", selectedProjectInfo.getName());
        intent.putExtra("Creater", supervisionInfo.getCreatePersonId());
        intent.putExtra("SourceType", supervisionInfo.getSourceType());
        startActivity(intent);
    }
    /**
     * Opens the log list with the record's log entries.
     */
    public void showLog(View v) {
        Intent intent = new Intent(this,ProjectLogListActivity.class);
        intent.putExtra("loginfos", supervisionInfo.logInfos);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void selectLocation() {
        Intent intent = new Intent(this, SelectLocationActivity.class);
        // The picker starts from the current coordinates and city. Its result comes back under
        // request code 100.
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("cityName", cityName);
        // A POI picked in this session takes precedence over the one restored from PositionParams.
        if(poiItem != null) poiId = poiItem.getPoiId();
        intent.putExtra("poiId", poiId);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("editType", "supervision");
        startActivityForResult(intent, 100);
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {
        // Resets the preference so the next entry fills in the device address again.
        SharedPreferencesHelper.getInstance().saveData("SelectSupervisionLocation", true);
        if(GlobalData.getInstace().isSupportLocalCache){
            // With caching on, the saved record is stored locally and any pending sync entry with
            // the same id is dropped.
            presenter.insertLocalDb(baseInfo);
            dbSyncharonousDataPresenter.deleteInfo(baseInfo.getId());
        }
        // The existing comment covers the home page flag. isModify is cleared, so the record is
        // not marked as changed.
        GlobalData.getInstace().firstPageNeedFresh = true;//通知首页需要更新数据
        isModify = false;
        // Replaces supervisionInfo with the server's record, so the caller receives that version
        // in read mode (5).
        setModuleInfo(baseInfo);
        Intent intent = new Intent();
        intent.putExtra("projectshowtype",5);
        intent.putExtra("supervisioninfo",supervisionInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteSuccess(int SourceType, String id) {
        GlobalData.getInstace().firstPageNeedFresh = true;//通知首页需要更新数据
        isModify = false;
        Intent intent = new Intent();
        // Returns the mode the screen was in when the delete finished.
        intent.putExtra("projectshowtype",showType);
        intent.putExtra("supervisioninfo",supervisionInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> arrayList) {

    }

    @Override
    public void onInsertCacheDbSuccess() {
        // Called once a queued operation is stored. The current mode and the locally built record
        // go back to the caller.
        GlobalData.getInstace().firstPageNeedFresh = true;//通知首页需要更新数据
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("supervisioninfo",supervisionInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteCacheDbSuccess() {
        // Same result as above, sent after an offline delete removes the local copy.
        GlobalData.getInstace().firstPageNeedFresh = true;//通知首页需要更新数据
        Intent intent = new Intent();
        intent.putExtra("projectshowtype",showType);
        intent.putExtra("supervisioninfo",supervisionInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFile() {
        super.onFile();
    }

    @Override
    public void showToast(String msg) {
        super.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // The photo is at the capture uri: a plain path (as set at result 101), or a
                // file/content uri.
                case 2:
                    // The photo is at the capture uri: a plain path (as set at result 101), or a file/content uri.
                    saveImageOrVideoSuccess(uri != null && uri.getScheme() == null ? uri.getPath() : RUtils.getPathFromUri(this, uri));
                    break;
                // A picked location marks the position as changed for save. POI id "-1" clears the
                // location, "0" uses the fixed label, and any other id uses the POI title cut to
                // 16 characters.
                case 100:
                    boolean_select_location = true;
                    poiItem = data.getParcelableExtra("poiItem");
                    // Both special ids skip the POI title.
                    if (poiItem.getPoiId().equals("-1") || poiItem.getPoiId().equals("0")) {
                        if (poiItem.getPoiId().equals("0")) {
                            moduleAddress = getString(R.string.write_supervision_location);
                            tv_selected_location.setText(getString(R.string.write_supervision_location));
                            image_selected_location.setImageResource(R.mipmap.select_location);
                        } else {
                            moduleAddress = "";
                            tv_selected_location.setText(R.string.location);
                            image_selected_location.setImageResource(R.mipmap.project_location);
                        }
                    } else {
                        moduleAddress = poiItem.getTitle();
                        tv_selected_location.setText(RUtils.getSubString(poiItem.getTitle(), 16));
                        image_selected_location.setImageResource(R.mipmap.select_location);
                    }
                    break;
                // A record created by a nested instance of this activity is adopted through
                // onGetInfoSuccess, and isModify is set.
                case 10102:
                    isModify = true;
                    ProjectSupervisionInfo newProjectSupervisionInfo = null;
                    // A missing intent or extra leaves the screen unchanged.
                    if (data != null)
                        newProjectSupervisionInfo = (ProjectSupervisionInfo) data.getSerializableExtra("supervisioninfo");
                    if (newProjectSupervisionInfo != null) {
                        onGetInfoSuccess(newProjectSupervisionInfo);
                    }
                    break;
            }
        } else if (resultCode == 101) {
            // A custom camera returns its path with result code 101. Uri.parse of a plain path has
            // no scheme, which the request-code-2 branch also handles.
            String path = data.getStringExtra("path");
            Log.e("TAG", "onActivityResult: 传回来的拍照路径：" + path);
            uri = Uri.parse(path);
            saveImageOrVideoSuccess(path);

        } else if (resultCode == 102) {
            // Result 102 adds a returned video as an attachment without compression. Re-setting
            // the adapter redraws the grid.
            String path = data.getStringExtra("path");
            Log.e("TAG", "onActivityResult: 传回来的视频路径：" + path);
            List<ProjectFileInfo> projectFileInfos = new ArrayList<ProjectFileInfo>();
            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
            projectFileInfo.setLocalPath(path);
            projectFileInfo.setLocalOriginalPath(path);
            // The extension gets a leading dot, the same format used for photos.
            projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
            projectFileInfo.setId(UUID.randomUUID().toString());
            projectFileInfo.setSourceType(2);
            projectFileInfos.add(projectFileInfo);
            selectFileInfos.addAll(projectFileInfos);
            gv__module_files.setAdapter(imageServicePathGridAdapter);

        } else if (resultCode == 103){
            // Result 103 means a permission was refused. A settings dialog and a toast are shown.
            AndPermission.defaultSettingDialog(this, REQUEST_CODE_SETTING)
                    .setTitle("权限申请失败")
                    .setMessage("我们需要的一些权限被您拒绝或者系统发生错误申请失败，请您到设置页面手动授权，否则功能无法正常使用！")
                    .setPositiveButton("去设置")
                    .show();
            Toast.makeText(this, "没有权限,请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CODE_SETTING){
            Log.d(TAG, "onActivityResult: 从设置回来了");
        }
        // The base class sees every result, so its own request codes, such as the gallery ones,
        // are still handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存由照相获得图片或视频
     */
    private void saveImageOrVideoSuccess(String path) {
        // Nothing is added while uri is null.
        if (null != uri) {
            // When the EXIF rotation is non-zero, the bitmap is decoded, rotated and inserted into
            // MediaStore. uri is replaced with the new entry, and both bitmaps are recycled.
            int orientation = RUtils.readPictureDegree(path);
            if (Math.abs(orientation) > 0) {
                Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                Bitmap bitmap = RUtils.rotaingImageView(orientation, bit);
                uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null)); // 把旋转好的照片保存，同时更新了数据库
                bit.recycle();
                bitmap.recycle();
            }
            List<ProjectFileInfo> projectFileInfos = new ArrayList<ProjectFileInfo>();
            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
            projectFileInfo.setLocalPath(path);
            projectFileInfo.setLocalOriginalPath(path);
            projectFileInfo.setFileExt("." + RUtils.getFileExt(path));
            // Each attachment gets a fresh UUID, which save later sends in the fileIds list.
            projectFileInfo.setId(UUID.randomUUID().toString());
            projectFileInfo.setSourceType(2);
            //如果创建了照片文件夹并且大小大于100k的话,就压缩
            if (CreateFileToSDCard("anterroom/photo/") == 1) {
                //压缩的判断
                if (FileSizeUtil.getFileOrFilesSize(path, 2) > 100) {
                    //保存图片——保存到我们的新建的文件夹下面。
                    String newPath = PHOTO_ROOT+RUtils.getFileName(path)+"_small.jpg";
                    // The compressed copy is named after the original with "_small.jpg" under
                    // PHOTO_ROOT. Only LocalPath moves to it, while LocalOriginalPath keeps the
                    // original for the EXIF time read in save.
                    RUtils.saveImageToJPG(new File(path),new File(newPath),false);
                    //把地址换成我们新建的图片的地址
                    projectFileInfo.setLocalPath(newPath);
                }
            }
            projectFileInfos.add(projectFileInfo);
            selectFileInfos.addAll(projectFileInfos);
            // The adapter holds selectFileInfos, so notifying it shows the new file.
            imageServicePathGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void projectLogOnSuccess() {
        // The share log result is only logged.
        Log.e(TAG, "projectLogOnSuccess: 创建工地直播日志成功");
    }

    @Override
    public void GetCompanyInfoError() {

    }

    @Override
    public void getBriefProjectsOnSuccess(ArrayList<ProjectInfo> projectInfos) {
        // Ignores the returned list and checks the global cache again. If the project is still
        // missing, a toast is shown and the screen closes.
        if(supervisionInfo != null){
            selectedProjectInfo = GlobalData.getInstace().getProject(supervisionInfo.getProjectId());
            createUserId = supervisionInfo.getCreatePersonId();
            if (selectedProjectInfo == null){
                showToast(getString(R.string.not_in_this_project));
                finish();
            }
        }
    }

    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {

    }
}
