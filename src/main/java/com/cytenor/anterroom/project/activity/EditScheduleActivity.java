/*
 * Drives one screen that creates, edits and displays a project schedule item, switching between a
 * read-only view (showType 5), an edit form for an existing item (2) and a blank form for a new
 * one (1). setupUI reads the intent extras, resolves the project and group from GlobalData, then
 * calls setupUIInterface, which shows or hides rows for the current mode; back, save and more flip
 * between modes 2 and 5 and rebuild the layout. save validates the form and builds a row JSON, a
 * suite and a SynchronousData record. It then queues the record offline, uploads attached files in
 * batches of up to 20, or calls the presenter's create or modify directly.
 * onProjectUploadFileSuccess, onCreateSuccess and the accept and finish state callbacks continue
 * that chain and return scheduleInfo to the caller as the activity result. scheduleInfo,
 * selectResponsible, level, selectedMembers and the inherited file lists are written by some of
 * these steps and read by others, so the order of calls matters.
 */
package com.cytenor.anterroom.project.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.amap.api.location.AMapLocation;
import com.bigkoo.pickerview.TimePickerView;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.FileSizeUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.TaskLevelDialogAdapter;
import com.cytenor.anterroom.project.data.LocalAuthority;
import com.cytenor.anterroom.project.data.LocalTaskResponsible;
import com.cytenor.anterroom.project.presenter.GetBriefProjectsPresenter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectScheduleSetStatePresenter;
import com.cytenor.anterroom.project.presenter.ProjectUploadFilePresenter;
import com.cytenor.anterroom.project.presenter.StagePresenter;
import com.cytenor.anterroom.project.view.GetBriefProjectsView;
import com.cytenor.anterroom.project.view.ProjectScheduleSetStateView;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shared module editor with schedule-specific fields: a priority level, a responsible
 * member, a planned date, and accept and finish toggles. It also acts as the view for the schedule
 * state presenter and for brief project lookups.
 */
public class EditScheduleActivity extends EditModuleActivity implements ProjectScheduleSetStateView,View.OnTouchListener,GetBriefProjectsView{
    /**
     * Row that expands the collapsed new or edit form; it is visible in the edit layouts only
     * while MoreState is false.
     */
    private   RelativeLayout rlt_edit_memo_more;
    private MyEditText et_Title,et_Content;

    private TextView
            tv_schedule_title , tv_schedule_content,
            tv_edit_title, tv_Responsible,tv_PlanDate,tv_schedule_delete_action,memo_signers;


    private RelativeLayout rlt_edit_memo_select_signers,rlt_edit_schedule_select_responsible,rlt_edit_schedule_select_plandate;
    private TextView tv_schedule_level,tv_schedule_responsible,schedule_plan_time;
    private LinearLayout accept_llt,finish_llt;
    private RelativeLayout project_rlt;
    private TextView tv_accept_content,tv_accept_title,tv_finish_title;
    private ImageView btn_finish,btn_accept;
    private TextView tv_memo_ask_sign_arrow,tv_Responsible_arrow,tv_plandate_arrow;
    private TextView Select_Date;
    private TextView tv_finish_content;
    private ProjectScheduleSetStatePresenter projectScheduleSetStatePresenter;
    private GetBriefProjectsPresenter getBriefProjectsPresenter;

    private RelativeLayout rlt_edit_schedule_select_level;
    private TextView tv_level;


    private TimePickerView startTimePicker;
    Calendar calendar = Calendar.getInstance();
    /**
     * Priority chosen for the item. It defaults to the second entry of the global task levels, so
     * that list must hold at least two entries when the activity is built. For an existing item it
     * is replaced by the entry whose value matches the stored priority.
     */
    private Dictionary level = GlobalData.getInstace().taskLevels.get(1);
    /**
     * Item being shown or edited; null when the screen is opened to write a new one, in which case
     * save creates it and the read-mode paths, which dereference it, must not run.
     */
    private ProjectScheduleInfo scheduleInfo;
    /**
     * Member the item is assigned to; save refuses to proceed while it is null.
     */
    private MemberInfo selectResponsible;
    /**
     * False keeps the edit form collapsed to title and plan date; tapping the more row sets it
     * true and rebuilds the layout. The read-mode branch resets it to false.
     */
    private boolean MoreState = false;
    private TextView tv_project_select_level_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_schedule);
    }

    @Override
    protected void setupPresenter() {
        // Source type 10 matches the value save stamps on synchronousData and on scheduleInfo.
        presenter = new ProjectModuleDataPresenter(this,10);
        projectUploadFilePresenter = new ProjectUploadFilePresenter(this);
        stagePresenter = new StagePresenter(this);
        projectScheduleSetStatePresenter = new ProjectScheduleSetStatePresenter(this);
        super.setupPresenter();
    }

    @Override
    public void setupUI() {
        super.setupUI();
        rlt_edit_memo_more = (RelativeLayout) findViewById(R.id.rlt_edit_memo_more);

        tv_memo_ask_sign_arrow= (TextView) findViewById(R.id.tv_memo_ask_sign_arrow);
        tv_Responsible_arrow = (TextView) findViewById(R.id.tv_Responsible_arrow);
        tv_plandate_arrow= (TextView) findViewById(R.id.tv_plandate_arrow);
        tv_project_select_level_arrow= (TextView) findViewById(R.id.tv_project_select_level_arrow);

        // showType defaults to 1 (new item) when the caller passes no mode, and scheduleInfo is
        // then null.
        Intent intent = getIntent();
        showType = intent.getIntExtra("projectshowtype",1);
        scheduleInfo = (ProjectScheduleInfo)intent.getSerializableExtra("scheduleinfo");
        et_Title = (MyEditText)findViewById(R.id.edit_schedule_title);
        et_Content = (MyEditText)findViewById(R.id.edit_schedule_content);
        et_Title.setFilterEmoji(false);
        et_Content.setFilterEmoji(false);
        et_Content.setOnTouchListener(this);

        tv_schedule_title = (TextView)findViewById(R.id.tv_schedule_title);
        tv_schedule_content = (TextView)findViewById(R.id.tv_schedule_content);
        tv_edit_title = (TextView)findViewById(R.id.tv_edit_title);
        tv_Responsible = (TextView)findViewById(R.id.tv_Responsible);
        tv_PlanDate = (TextView)findViewById(R.id.tv_plandate);
        tv_schedule_delete_action = (TextView) findViewById(R.id.tv_schedule_delete_action);

        rlt_edit_memo_select_signers = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_signers);
        memo_signers = (TextView)findViewById(R.id.memo_signers);

        rlt_edit_schedule_select_responsible = (RelativeLayout)findViewById(R.id.rlt_edit_schedule_select_responsible);
        rlt_edit_schedule_select_plandate = (RelativeLayout)findViewById(R.id.rlt_edit_schedule_select_plandate);
        tv_schedule_level = (TextView)findViewById(R.id.tv_schedule_level);
        tv_schedule_responsible = (TextView) findViewById(R.id.tv_schedule_responsible);
        project_rlt = (RelativeLayout)findViewById(R.id.project_rlt);
        accept_llt = (LinearLayout) findViewById(R.id.accept_llt);
        btn_accept = (ImageView) findViewById(R.id.btn_accept);
        tv_accept_title = (TextView) findViewById(R.id.tv_accept_title);
        finish_llt = (LinearLayout) findViewById(R.id.finish_llt);
        btn_finish = (ImageView) findViewById(R.id.btn_finish);
        tv_finish_title = (TextView) findViewById(R.id.tv_finish_title);
        tv_finish_content = (TextView)findViewById(R.id.tv_finish_content);
        tv_accept_content = (TextView) findViewById(R.id.tv_accept_content);
        schedule_plan_time = (TextView) findViewById(R.id.schedule_plan_time);
        rlt_edit_schedule_select_level = (RelativeLayout) findViewById(R.id.rlt_edit_schedule_select_level);

        tv_level = (TextView)findViewById(R.id.tv_level);


        btn_more = (Button)findViewById(R.id.btn_more);

        btn_save = (Button)findViewById(R.id.btn_save);

        // Starts with an empty signer list so the signer helpers never see null before a picker
        // result arrives.
        selectedMembers = new ArrayList<MemberInfo>();

        // For an existing item the project is resolved from the local cache. When it is not
        // cached, a brief-project query is sent and getBriefProjectsOnSuccess repeats the lookup.
        if(scheduleInfo != null) {
            selectedProjectInfo =  GlobalData.getInstace().getProject(scheduleInfo.getProjectId());

            if(selectedProjectInfo == null){
                getBriefProjectsPresenter = new GetBriefProjectsPresenter(this);
                // The id is placed inside a quoted filter, so quoteLiteral doubles any single
                // quote in it; e.g. ab'c becomes p.Id='ab''c'.
                getBriefProjectsPresenter.getBrieflyProjects("p.Id='" + quoteLiteral(scheduleInfo.getProjectId()) + "'");
            }

            baseProjectModuleInfo = scheduleInfo;
            createUserId = scheduleInfo.getCreatePersonId();
            Authority = scheduleInfo.getReadAuthority();
            // The attachment list is refilled from the item, and the file area is hidden when the
            // item has no files.
            selectFileInfos.clear();
            selectFileInfos.addAll(scheduleInfo.fileInfos);
            if(selectFileInfos.size()==0){
                flt_file.setVisibility(View.GONE);
            }else {
                flt_file.setVisibility(View.VISIBLE);
            }
            // getSelectProjectGroup reads the item's group id, which this branch guarantees is
            // available.
            getSelectProjectGroup();
            // Linear search by numeric priority; if no entry matches, level keeps its default.
            for (Dictionary dictionary:GlobalData.getInstace().taskLevels){
                if(scheduleInfo.getPriority() == dictionary.getValue()){
                    level = dictionary;
                    break;
                }
            }
        }
        // The editors are filled with emoji spans built from the stored title and content.
        if (scheduleInfo!=null) {
            et_Title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), scheduleInfo.getTitle(),true));
            et_Content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), scheduleInfo.getMem(),true));
        }


        // Caps the title at 40 characters before the text watchers are attached.
        et_Title.setTotalLength(40);

        et_Title.setTextWatcher();
        et_Content.setTextWatcher();
        // With no project taken from the item, this falls back to the last id saved under
        // ProjectId in preferences, or an empty string when none was saved.
        if(selectedProjectInfo != null)
            updateSelectedProject(selectedProjectInfo.getId());
        else{
            String id= (String) SharedPreferencesHelper.getInstance().getData("ProjectId","");
            updateSelectedProject(id);
        }

        // Permissions and the mode layout are drawn before the level label and the accept and
        // finish controls, which read scheduleInfo.
        updatePermissionView();
        setupUIInterface();
        updateLevelView();
        // The accept control is shown only when needShowAcceptLlt allows it, but its icon is
        // refreshed either way so it is already correct if a later layout pass shows it.
        if(scheduleInfo!=null){
            if(needShowAcceptLlt(scheduleInfo))
            {
                accept_llt.setVisibility(View.VISIBLE);
                updateAcceptBtn(scheduleInfo);
            }
            else
            {
                accept_llt.setVisibility(View.GONE);
                updateAcceptBtn(scheduleInfo);
            }
            updateFinishBtn(scheduleInfo);
        }


        // Only a new item starts device location; existing items keep their stored position unless
        // the user picks another.
        if(showType==1)
            setupLocation();
    }

    /**
     * Escapes a value for the quoted filter by doubling single quotes; null yields an empty
     * string, giving p.Id=''.
     */
    private static String quoteLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    /**
     * Returns true only when the item's group is known locally, the current user did not create
     * the item, and the user is either the responsible person or in the sign list. E.g. a signer
     * who is not the creator sees the accept control, while the creator never does, even when also
     * responsible.
     */
    public boolean needShowAcceptLlt(ProjectScheduleInfo projectScheduleInfo){
        SubProjectInfo projectGroupInfo = GlobalData.getInstace().getProjectGroup(projectScheduleInfo.getProjectGroupId());
        if(projectGroupInfo != null && !projectScheduleInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())&&(projectScheduleInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId())||needSign(projectScheduleInfo)))
        {
            return true;
        }
        else
            return false;
    }
    /**
     * Scans the sign list for an entry whose user id equals the logged-in user; an empty list
     * returns false.
     */
    public boolean needSign(ProjectScheduleInfo projectScheduleInfo){
        for (ProjectSignInfo projectSignInfo:projectScheduleInfo.signInfos){
            if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId()))
                return true;
        }
        return false;
    }

    @Override
    public void showArraw(boolean show){
        super.showArraw(show);
        tv_project_select_level_arrow.setVisibility(show? View.VISIBLE:View.GONE);

        tv_plandate_arrow.setVisibility(show? View.VISIBLE:View.GONE);
        tv_Responsible_arrow.setVisibility(show?View.VISIBLE :View.GONE);
    }

    @Override
    protected void updateSelectProjectGroup() {
        updateSelectProjectGroup(scheduleInfo.getProjectGroupId());
    }

    @Override
    protected void getSelectProjectGroup() {
        getSelectProjectGroup(scheduleInfo.getProjectGroupId());
    }

    @Override
    public void updateSelectMemebersView() {
        updateEditSigners();
    }

    @Override
    public void setupUIInterface() {
        if (baseProjectModuleInfo!=null) {
            // A stored position is shown cut to 16 characters. Its params start with the @@ marker
            // that save prepends, which is stripped before the JSON is parsed so the PoiId can be
            // reused by selectLocation.
            String position = baseProjectModuleInfo.getPosition();
            if (!RUtils.isEmpty(position)) {
                image_selected_location.setImageResource(R.mipmap.select_location);
                tv_selected_location.setText(RUtils.getSubString(position, 16));
                mLocationText.setText(RUtils.getSubString(baseProjectModuleInfo.getPosition(), 16));
                String s = baseProjectModuleInfo.getPositionParams().replace("@@", "");
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("PoiId")) {
                        poiId = jsonObject.getString("PoiId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                tv_selected_location.setText(R.string.location);
                image_selected_location.setImageResource(R.mipmap.project_location);
            }
        }
        // The grid allows adding and removing files in every mode except read mode.
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this,showType != 5);
        if(scheduleInfo!=null){
            selectFileInfos.clear();
            selectFileInfos.addAll(scheduleInfo.fileInfos);
        }
        imageServicePathGridAdapter.setImagePaths(selectFileInfos);
        gv__module_files.setAdapter(imageServicePathGridAdapter);
        // In read mode the file area appears only when there are attachments; in edit modes it
        // stays visible so files can be added.
        if(showType==5) {
            if (selectFileInfos.size()==0) {
                flt_file.setVisibility(View.GONE);
            }
            else {
                flt_file.setVisibility(View.VISIBLE);
            }
        }else {
            flt_file.setVisibility(View.VISIBLE);
        }

        switch (showType){
            // Read mode: static labels replace the editors, selection rows are hidden, and the
            // available actions depend on group membership, creator and link type.
            case 5:
                MoreState = false;
                rlt_edit_memo_more.setVisibility(View.GONE);
                rlt_edit_memo_select_location.setVisibility(View.VISIBLE);
                btn_save.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE );
                // The more button needs the user to be in the client project group. This
                // dereferences selectedProjectInfo, so read mode needs the project to be resolved
                // first.
                boolean isInProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(),selectedProjectInfo.subProjectInfos);
                if(isInProjectGroup)
                    btn_more.setVisibility(View.VISIBLE);
                else
                    btn_more.setVisibility(View.GONE);
                // A non-zero LinkType makes the item view-only: no more or save button and no
                // chevrons.
                if(LinkType!=0) {
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    tv_plandate_arrow.setVisibility(View.GONE);
                    tv_Responsible_arrow.setVisibility(View.GONE);
                }

                rlt_edit_memo_select_location.setVisibility(View.GONE);
                if(baseProjectModuleInfo!=null){
                    String projectMemoInfoPosition = baseProjectModuleInfo.getPosition();
                    if(!RUtils.isEmpty(projectMemoInfoPosition)){
                        mRltMmemoLocation.setVisibility(View.VISIBLE);
                        mLocationText.setVisibility(View.VISIBLE);
                    }
                    else{
                        mRltMmemoLocation.setVisibility(View.GONE);
                        mLocationText.setVisibility(View.GONE);
                    }
                }

                mEditSupervisionImage.setVisibility(View.GONE);
                // Only the creator gets the edit icon in the header.
                if(selectedProjectInfo!=null&&scheduleInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())){
                    mEditSupervisionImage.setVisibility(View.VISIBLE);
                }

                tv_schedule_delete_action.setVisibility(View.GONE);
                llt_edit_post.setVisibility(View.VISIBLE);
                project_rlt.setVisibility(View.VISIBLE);
                rlt_edit_module_signlist.setVisibility(View.VISIBLE);
                rlt_edit_module_loglist.setVisibility(View.VISIBLE);
                rlt_edit_module_unread_list.setVisibility(View.VISIBLE);
                // Same rule as in setupUI, applied again because back also reaches this branch.
                if (needShowAcceptLlt(scheduleInfo))
                {
                    accept_llt.setVisibility(View.VISIBLE);
                }
                else {
                    accept_llt.setVisibility(View.GONE);
                }
                if (scheduleInfo.signInfos.size()==0||scheduleInfo.signInfos==null) {
                    rlt_edit_memo_select_signers.setVisibility(View.GONE);
                }else {
                    rlt_edit_memo_select_signers.setVisibility(View.VISIBLE);
                }

                tv_supervision_creater.setVisibility(View.VISIBLE);
                tv_supervision_create_time.setVisibility(View.VISIBLE);
                schedule_plan_time.setVisibility(View.VISIBLE);
                tv_schedule_level.setVisibility(View.VISIBLE);
                mSupervisionHeadRlt.setVisibility(View.VISIBLE);

                rlt_edit_module_select_project.setVisibility(View.GONE);
                rlt_edit_module_select_projectgroup.setVisibility(View.GONE);
                rlt_edit_schedule_select_level.setVisibility(View.GONE);
                rlt_edit_schedule_select_responsible.setVisibility(View.GONE);
                rlt_edit_schedule_select_plandate.setVisibility(View.GONE);

                 // The level badge comes from setLevel, which recognises priorities 1 to 4.
                 setLevel(tv_schedule_level,scheduleInfo.getPriority());
                tv_schedule_responsible.setText(RUtils.getSubString(scheduleInfo.getResponsibleUserName(),5));
                // The stored plan date is a seconds value converted to display text; an empty
                // value leaves the label unchanged.
                if(!RUtils.isEmpty(scheduleInfo.getPlanDate())){
                    schedule_plan_time.setText(Utils.secondToDateTime(scheduleInfo.getPlanDate()));
                }
                tv_supervision_creater.setText(getString(R.string.creater)+":"+RUtils.getSubString(baseProjectModuleInfo.getRemarkName(),8));

                tv_edit_title.setText(R.string.read_schedule);

                // Content becomes emoji spans, web URLs are linkified, then replaceUrlPan
                // processes those spans; LinkMovementMethod makes the links respond to taps.
                SpannableString content = EmojiUtil.getInstace().getSpannableString(this,scheduleInfo.getMem(),true);
                Linkify.addLinks(content,Linkify.WEB_URLS);
                replaceUrlPan(content);
                tv_schedule_content.setText(content);
                tv_schedule_content.setLinksClickable(true);
                tv_schedule_content.setMovementMethod(LinkMovementMethod.getInstance());

                tv_schedule_title.setText(EmojiUtil.getInstace().getSpannableString(this,scheduleInfo.getTitle(),true));

                et_Title.setVisibility(View.GONE);
                et_Content.setVisibility(View.GONE);
                tv_schedule_content.setVisibility(View.VISIBLE);
                tv_schedule_title.setVisibility(View.VISIBLE);

                // Hides the level, date and responsible chevrons as well as the base arrows.
                showArraw(false);
                if(LinkType!=0) {
                    btn_more.setVisibility(View.GONE);
                    btn_save.setVisibility(View.GONE);
                    llt_edit_post.setVisibility(View.GONE);
                    tv_schedule_delete_action.setVisibility(View.GONE);
                }
                tv_project_node_arrow.setVisibility(View.INVISIBLE);

                break;
            // Edit layouts (modes 1 and 2): editors and selection rows are shown, and the
            // read-only labels and history rows are hidden.
            default:
                tv_project_node_arrow.setVisibility(View.VISIBLE);
                // The project node row appears only when plan nodes are loaded.
                if(planNodeInfos==null||planNodeInfos.size()==0)
                    rlt_edit_module_project_node.setVisibility(View.GONE);
                else
                    rlt_edit_module_project_node.setVisibility(View.VISIBLE);
                rlt_edit_memo_select_location.setVisibility(View.VISIBLE);

                mLocationText.setVisibility(View.GONE);
                mRltMmemoLocation.setVisibility(View.GONE);
                mSupervisionHeadRlt.setVisibility(View.GONE);

                rlt_edit_module_select_project.setVisibility(View.VISIBLE);
                rlt_edit_module_select_projectgroup.setVisibility(View.VISIBLE);



                rlt_edit_schedule_select_level.setVisibility(View.VISIBLE);
                rlt_edit_schedule_select_responsible.setVisibility(View.VISIBLE);
                rlt_edit_schedule_select_plandate.setVisibility(View.VISIBLE);




                tv_supervision_creater.setVisibility(View.GONE);
                tv_supervision_create_time.setVisibility(View.GONE);
                schedule_plan_time.setVisibility(View.GONE);
                mEditSupervisionImage.setVisibility(View.GONE);
                tv_schedule_level.setVisibility(View.GONE);


                btn_save.setText(R.string.btn_finish);

                btn_save.setVisibility(View.VISIBLE);
                btn_more.setVisibility(View.GONE);
                btn_save.setText(R.string.btn_finish);

                showArraw(true);



                tv_schedule_delete_action.setVisibility(View.GONE);
                llt_edit_post.setVisibility(View.GONE);

                project_rlt.setVisibility(View.GONE);
                rlt_edit_module_signlist.setVisibility(View.GONE);
                rlt_edit_module_loglist.setVisibility(View.GONE);
                rlt_edit_module_unread_list.setVisibility(View.GONE);

                rlt_edit_memo_select_signers.setVisibility(View.VISIBLE);

                et_Title.setHint(R.string.edit_schedule_title);
                et_Content.setHint(R.string.edit_schedule_content);

                et_Title.setVisibility(View.VISIBLE);
                et_Content.setVisibility(View.VISIBLE);
                tv_schedule_content.setVisibility(View.GONE);
                tv_schedule_title.setVisibility(View.GONE);

                // A new item starts with the current time as plan date, replaced by the PlanDate
                // extra when the caller supplies one.
                if(showType == 1) {
                    tv_edit_title.setText(R.string.write_schedule);
                    tv_PlanDate.setText(Utils.getCurrentTimeForSchdeule());
                    String planDate = getIntent().getStringExtra("PlanDate");
                    if(!RUtils.isEmpty(planDate))
                        tv_PlanDate.setText(planDate);
                }else {
                    tv_edit_title.setText(R.string.modify_schedule);
                }

                // Refilled here because switching from read mode to edit must load the item's text
                // into the editors.
                if (scheduleInfo!=null) {
                    et_Title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), scheduleInfo.getTitle(),true));
                    et_Content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), scheduleInfo.getMem(),true));
                }

                et_Content.setFocusable(true);
                et_Content.setFocusableInTouchMode(true);
                et_Content.setMinHeight((int) getResources().getDimension(R.dimen.edit_minhight_edit));

                // The cursor goes to the end of the existing text in both editors.
                et_Content.setSelection(et_Content.getText().length());


                et_Title.setFocusable(true);
                et_Title.setFocusableInTouchMode(true);
                et_Title.setSelection(et_Title.getText().length());
                // Collapsed form: content, files, level, responsible, signers and location rows
                // hide behind the more row. The project row is hidden too, unless a PlanDate extra
                // was passed.
                if(!MoreState){
                    et_Content.setVisibility(View.GONE);
                    flt_file.setVisibility(View.GONE);
                    if(RUtils.isEmpty(getIntent().getStringExtra("PlanDate")))
                        rlt_edit_module_select_project.setVisibility(View.GONE);
                    rlt_edit_schedule_select_level.setVisibility(View.GONE);
                    rlt_edit_schedule_select_responsible.setVisibility(View.GONE);
                    rlt_edit_memo_select_signers.setVisibility(View.GONE);
                    rlt_edit_memo_select_location.setVisibility(View.GONE);
                    rlt_edit_memo_more.setVisibility(View.VISIBLE);
                }else {
                    rlt_edit_memo_more.setVisibility(View.GONE);
                }
                // When entering edit mode in collapsed state, the title takes focus and the
                // keyboard is toggled on the global handler 500 ms later.
                if(!MoreState&&showType==2){
                    et_Title.requestFocus();
                    if (et_Title.hasFocus()) {

                        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        },500);

                    }

                }
                break;
        }


    }

    @Override
    public void setupClick() {
        super.setupClick();




        // Focusing either editor outside read mode binds the bottom input bar to it and shows the
        // matching hint. The click listeners cover taps on a field that already has focus, which
        // cause no focus change.
        et_Title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(showType!=5)
                    if(hasFocus){
                        bar_bottom.initMsgInputContent(v);
                        showInputPostView(getString(R.string.edit_schedule_title));
                    }
            }
        });
        et_Title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showType!=5)
                    if(v.hasFocus()) {
                        bar_bottom.initMsgInputContent(v);
                        showInputPostView(getString(R.string.edit_schedule_title));
                    }
            }
        });
        et_Content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(showType!=5)
                    if(hasFocus){
                        bar_bottom.initMsgInputContent(v);
                        showInputPostView(getString(R.string.edit_schedule_content));
                    }
            }
        });
        et_Content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showType!=5)
                    if(v.hasFocus()) {
                        bar_bottom.initMsgInputContent(v);
                        showInputPostView(getString(R.string.edit_schedule_content));
                    }
            }
        });

        // Runs once, 500 ms after setup, in every mode: it focuses the title and toggles the soft
        // keyboard if the focus was taken.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                et_Title.requestFocus();
                if (et_Title.hasFocus()){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 500);
        rlt_edit_module_unread_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoBrowseList();
            }
        });



        // Accept toggle: sends 1 to accept, or 0 when Isaccepted already reports the user as
        // accepted. The result comes back through onSetAcceptStateSuccess.
        accept_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int state = 1;
                if(Isaccepted(scheduleInfo))
                    state = 0;
                projectScheduleSetStatePresenter.setScheduleAcceptState(scheduleInfo.getProjectId(),scheduleInfo.getId(),state);
            }
        });

        // The finish toggle works only for members of the client project group. The responsible
        // user flips the state at once; anyone else must confirm first.
        finish_llt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isInProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(),selectedProjectInfo.subProjectInfos);
                if(isInProjectGroup) {
                    if (GlobalData.getInstace().user.getId().equals(scheduleInfo.getResponsibleUserId())) {
                        // State 1 means finished, so 1 becomes 0 and any other state becomes 1.
                        int state = 1;
                        if (scheduleInfo.getState() == 1){
                            state = 0;
                        }
                        projectScheduleSetStatePresenter.setScheduleFinishState(scheduleInfo.getProjectId(),scheduleInfo.getId(),state);
                    } else {
                        String warm = getString(R.string.confirm_schedule_finish);
                        String title ;
                        if(scheduleInfo.getState()==1){
                            title = getString(R.string.no_finish_title);
                        }else
                            title =getString(R.string.finish_title) ;
                        // The confirm message holds a ** placeholder, which is replaced by the
                        // finish or unfinish label for the action about to happen.
                        warm = warm.replace("**",title);
                     AlertDialog alertDialog= new AlertDialog.Builder(EditScheduleActivity.this).setTitle(R.string.warm_tips)
                                .setMessage(warm)
                                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Math.abs(state - 1) turns 0 into 1 and 1 into 0, the same toggle
                                // as the direct branch for those values.
                                projectScheduleSetStatePresenter.setScheduleFinishState(scheduleInfo.getProjectId(), scheduleInfo.getId(), Math.abs(scheduleInfo.getState() - 1));
                            }
                        }).setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                                .create();
                        // The button colours are set after show because the dialog's buttons exist
                        // only once it has been shown.
                        alertDialog.show();
                        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTextColor(getResources().getColor(R.color.font_black));
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(getResources().getColor(R.color.blue));
                    }
                }
            }
        });

        // These rows route to onClick, which chooses the behaviour by view id and showType.
        rlt_edit_schedule_select_responsible.setOnClickListener(this);
        rlt_edit_schedule_select_plandate.setOnClickListener(this);
        rlt_edit_schedule_select_responsible.setOnClickListener(this);
        rlt_edit_schedule_select_level.setOnClickListener(this);
        rlt_edit_memo_select_signers.setOnClickListener(this);
        rlt_edit_memo_more.setOnClickListener(this);
    }

    /**
     * Reports whether the current user has accepted: as the responsible user with accept flag 1,
     * or as a signer with sign state 1. The sign scan runs whether or not the user is responsible,
     * so a match in either place returns true.
     */
    public boolean Isaccepted(ProjectScheduleInfo projectScheduleInfo){
        boolean selected = false;
        if (projectScheduleInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId()))
        {
            if (projectScheduleInfo.getAccept() == 1) {
                selected = true;

            }
        }

            {
                for (ProjectSignInfo projectSignInfo : projectScheduleInfo.signInfos) {
                    if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                        if (projectSignInfo.getSignState() == 1) {
                            selected = true;

                            break;
                        }
                    }
                }
            }

        return selected;
    }
    /**
     * Opens the unread-member list with share data. The image is the first image attachment, else
     * the app logo registered under the ProjectCalendar command, else an empty string.
     */
    public void showNoBrowseList(){

        shareImage ="";
        if(selectFileInfos!=null&&selectFileInfos.size()>0) {
            for (ProjectFileInfo fileInfo : selectFileInfos) {
                if (RUtils.isImage(fileInfo.getFileExt())) {
                    shareImage = fileInfo.getFullFilePath();
                    break;
                }
            }
        }
        if(RUtils.isEmpty(shareImage))
        {
            for (AppLogoImage appLogoImage:GlobalData.getInstace().appLogoImages){
                if(appLogoImage.getCmd().equals("ProjectCalendar")){
                    shareImage = appLogoImage.getImage();
                    break;
                }

            }
        }
        // The ids and types are packed into one JSON string and passed as the ModuleInfo extra.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SourceId",scheduleInfo.getId());
            jsonObject.put("ProjectId",scheduleInfo.getProjectId());
            jsonObject.put("ProjectGroupId",scheduleInfo.getProjectGroupId());
            jsonObject.put("SourceType",scheduleInfo.getSourceType());
            jsonObject.put("LinkType",scheduleInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ProjectUnReadListActivity.class);
        intent.putExtra("unreadinfos",scheduleInfo.unReadInfos);
        intent.putExtra("project_group",selectedProjectGroup);
        // The title falls back to the supervision label when the item has no content text.
        if(RUtils.isEmpty(scheduleInfo.getMem()))
            intent.putExtra("Title",getString(R.string.supervision));
        else
            intent.putExtra("Title",scheduleInfo.getMem());
        intent.putExtra("Image",shareImage);
        intent.putExtra("ModuleInfo",jsonObject.toString());
        // Reads selectedProjectInfo, so this path needs the project to be resolved.
        intent.putExtra("ProjectName",selectedProjectInfo.getName());
        intent.putExtra("Creater",scheduleInfo.getCreatePersonId());
        intent.putExtra("SourceType",scheduleInfo.getSourceType());
        startActivity(intent);
    }
    /**
     * Maps priorities 1 to 4 onto badge images; any other value leaves the view's background as it
     * was.
     */
    private void setLevel(TextView tv_item_level,int level){
        if(level==1){
            tv_item_level.setBackgroundResource(R.mipmap.level_first);
        }
        if(level==2){
            tv_item_level.setBackgroundResource(R.mipmap.level_sec);
        }
        if(level==3){
            tv_item_level.setBackgroundResource(R.mipmap.level_third);
        }
        if(level==4){
            tv_item_level.setBackgroundResource(R.mipmap.level_four);
        }

    }

    @Override
    public void setModuleInfo(BaseProjectModuleInfo baseInfo) {
        super.setModuleInfo(baseInfo);
        scheduleInfo = (ProjectScheduleInfo) baseInfo;

    }
    @Override
    public void setLocalAuthoity(){
        if(selectedProjectInfo!=null){
            for (SubProjectInfo subProjectInfo:selectedProjectInfo.subProjectInfos){
                if(subProjectInfo.getInnerCode().equals("2")){
                    selectedProjectGroup = subProjectInfo;
                    break;
                }
            }
        }

        setLocalAuthoity("scheduleinfo");
    }
    @Override
    public void saveLocalAuthoity(LocalAuthority localAuthority){
        Gson gson =new Gson();
        SharedPreferencesHelper.getInstance().saveData("scheduleinfo",gson.toJson(localAuthority));
    }


    @Override
    public void setResponsibleData() {
        Gson gson = new Gson();
        String localscheduleResponsibleString = (String) SharedPreferencesHelper.getInstance().getData("scheduleResponsible","");
        if(!RUtils.isEmpty(localscheduleResponsibleString)){
            LocalTaskResponsible localscheduleResponsible = gson.fromJson(localscheduleResponsibleString,LocalTaskResponsible.class);
            if(localscheduleResponsible.getProjectId().equals(selectedProjectInfo.getId())){
                if(selectedProjectGroup!=null&&selectedProjectGroup.getId().equals(localscheduleResponsible.getProjectGroupId())){
                    selectResponsible = localscheduleResponsible.getMemberInfo();
                }
                else {
                    selectResponsible = getMeFromProject();
                }
            }
            else {
                selectResponsible = getMeFromProject();
            }
        }
        else {
            selectResponsible = getMeFromProject();
        }
    }

    /**
     * Looks up the logged-in user inside the selected project's groups; returns null when no
     * project is selected, which save then rejects as a missing responsible.
     */
    public MemberInfo getMeFromProject(){
        if(selectedProjectInfo!=null)
            return GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(),selectedProjectInfo);
        else
            return null;
    }

    @Override
    public void updateResponsibleView() {
        if(selectResponsible==null)
            tv_Responsible.setText("");
        else
            tv_Responsible.setText(selectResponsible.getRemarkName());
    }

    public void updateLevelView(){
        tv_level.setText(level.getName());
    }

    @Override
    public void showData() {
        if(selectprojectPhase==null){
            selectprojectPhase = new ProjectPhaseInfo();
            selectprojectPhase.setId(scheduleInfo.getProjectPhaseId());
            selectprojectPhase.setTitle(scheduleInfo.getProjectPhaseName());
        }
        if(planNodeInfo==null){
            planNodeInfo = new PlanNodeInfo();
            planNodeInfo.setName(scheduleInfo.getPlanName());
            planNodeInfo.setId(scheduleInfo.getProjectPhaseId());
        }


        // This lookup uses the project held before the reload on the next line.
        if(selectResponsible==null&&!RUtils.isEmpty(scheduleInfo.getResponsibleUserId())){
            selectResponsible = GlobalData.getInstace().getUserFromGroupByUserId(scheduleInfo.getResponsibleUserId(),selectedProjectInfo);
        }
        // If the user is no longer in the item's project, the screen closes with a message.
        // Otherwise the full record is requested from the local cache for unsubmitted items, or
        // from the server.
        selectedProjectInfo = GlobalData.getInstace().getProject(scheduleInfo.getProjectId());
        if(selectedProjectInfo==null)
        {
            showToast(getString(R.string.not_in_this_project));
            finish();
        }
        else
        {
            if(scheduleInfo.isLocalCacheUnSubmit())
                presenter.getLocalInfo(scheduleInfo.getProjectId(),scheduleInfo.getId());
            else
                presenter.getInfo(scheduleInfo.getProjectId(),scheduleInfo.getId());

            updateNoBrowses();
        }
    }

    @Override
    public void updateData(){
        tv_schedule_title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(),scheduleInfo.getTitle(),true));

        SpannableString content = EmojiUtil.getInstace().getSpannableString(this,scheduleInfo.getMem(),true);
        Linkify.addLinks(content,Linkify.WEB_URLS);
        replaceUrlPan(content);
        tv_schedule_content.setText(content);
        tv_schedule_content.setLinksClickable(true);
        tv_schedule_content.setMovementMethod(LinkMovementMethod.getInstance());

        tv_PlanDate.setText(Utils.secondToDateTime(scheduleInfo.getPlanDate()));
        // The responsible member is looked up in the project's groups; if it is not found, the
        // label keeps its previous text.
        selectResponsible = GlobalData.getInstace().getUserFromGroupByUserId(scheduleInfo.getResponsibleUserId(),selectedProjectInfo);
        if(selectResponsible!=null)
        tv_Responsible.setText(selectResponsible.getRemarkName());

        for (Dictionary dictionary:GlobalData.getInstace().taskLevels){
            if(scheduleInfo.getPriority() == dictionary.getValue()){
                level = dictionary;
                break;
            }
        }

        updateLevelView();
        updateInfoSingers();

        updateAcceptContent();
        updateFinishContent();
        if(needShowAcceptLlt(scheduleInfo))
        {
            accept_llt.setVisibility(View.VISIBLE);
            updateAcceptBtn(scheduleInfo);
        }
        else
        {
            accept_llt.setVisibility(View.GONE);
            updateAcceptBtn(scheduleInfo);
        }
        updateFinishBtn(scheduleInfo);
        super.updateData();
    }

    /**
     * Unfinished items (state 0) hide the line. Otherwise it shows the finish icon, the finisher
     * name cut to 10 characters, three spaces, and the finish time converted from seconds.
     */
    private void updateFinishContent(){
        tv_finish_content.setText("");
        if(scheduleInfo.getState()==0) {
            tv_finish_content.setVisibility(View.GONE);
        }
        else{
            tv_finish_content.setVisibility(View.VISIBLE);
            tv_finish_content.setText(getAcceptOrFinishThumbImage(R.mipmap.schedule_finish_selected));
            String finisherName = RUtils.getSubString(scheduleInfo.getFinishUserName(),10)+"   ";
            tv_finish_content.append(finisherName);
            tv_finish_content.append(Utils.secondToDateTime(scheduleInfo.getFinishDate()));
        }
    }

    /**
     * Builds the accepted-by line: the names (at most 10 characters) of signers with sign state 1,
     * in sign-list order, each followed by a comma. It also stores the current user's sign id on
     * the item. If the responsible user accepted but is not a signer, their name goes first. E.g.
     * signers A (state 1) and B (state 0) plus an accepting non-signer R give R,A, and cutting the
     * trailing comma gives R,A.
     */
    private void updateAcceptContent(){
        tv_accept_content.setText("");
        String signedString ="";
        SubProjectInfo projectGroupInfo = null;
        // The project must be present in GlobalData here; showData closes the screen earlier when
        // it is not.
        ProjectInfo projectInfo =  GlobalData.getInstace().getProject(scheduleInfo.getProjectId());
        for (SubProjectInfo subProjectInfo:projectInfo.subProjectInfos)
        {
            if(subProjectInfo.getId().equals(scheduleInfo.getProjectGroupId()))
            {
                projectGroupInfo = subProjectInfo;
                break;
            }
        }
        if(projectGroupInfo!=null) {
            for (ProjectSignInfo projectSignInfo:scheduleInfo.signInfos){
                for (MemberInfo m:projectGroupInfo.members){
                    if(projectSignInfo.getUserId().equals(m.getUserId()))
                    {
                        if (projectSignInfo.getSignState()==1){
                            String signedName = RUtils.getSubString(m.getRemarkName(), 10)+",";
                            signedString +=signedName;

                        }
                        if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId()))
                        {
                            scheduleInfo.setSignId(projectSignInfo.getId());
                            if(projectSignInfo.getSignState()==1){
                            }
                        }

                        break;
                    }
                }
            }
        }
        if(!accepterInSigners(scheduleInfo)&&scheduleInfo.getAccept() == 1) {
             signedString =RUtils.getSubString(scheduleInfo.getResponsibleUserName(),10)+","+signedString;

        }

        tv_accept_content.append(getAcceptOrFinishThumbImage(R.mipmap.accept_selected));
        // The icon is appended before this check, but the whole line is hidden when no names were
        // collected.
        if(!RUtils.isEmpty(signedString))
            tv_accept_content.append(signedString.substring(0,signedString.length()-1));
        if( !RUtils.isEmpty(signedString))
        tv_accept_content.setVisibility(View.VISIBLE);
        else
        tv_accept_content.setVisibility(View.GONE);

    }

    /**
     * True when the responsible user also appears in the sign list, in which case their acceptance
     * is already among the signer names.
     */
    public boolean accepterInSigners(ProjectScheduleInfo projectScheduleInfo){
        for (ProjectSignInfo projectSignInfo:projectScheduleInfo.signInfos){
            if(projectSignInfo.getUserId().equals(projectScheduleInfo.getResponsibleUserId()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any sign entry has state 1; an empty list returns false.
     */
    private boolean isHaveSign(ArrayList<ProjectSignInfo> signInfos){
        for (int i = 0;i<signInfos.size();i++){
            if(signInfos.get(i).getSignState()==1)
                return true;
        }
        return false;
    }
    /**
     * Returns a three-character span whose first two characters, the brackets, are drawn as the
     * given drawable at 50 by 50 pixels; the trailing space separates the icon from the text
     * appended after it.
     */
    public SpannableString getAcceptOrFinishThumbImage(int resId){
        Drawable d=getResources().getDrawable(resId);
        d.setBounds(0, 0, 50, 50);
        ImageSpan span = new VerticalImageSpan(d);
        String sth="[] ";
        SpannableString spannable= new SpannableString(sth);
        spannable.setSpan(span, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void back(View view){
        if(showType==2){
            InputMethodManager ipManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                ipManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            showType=5;
            setupUIInterface();
        }else {
            finish();
        }
    }
    /**
     * In read mode this opens an action sheet with edit (creator only), which switches to edit
     * through save(null), and write a new schedule. In edit modes the button saves.
     */
    public void more(View v){
        if(showType==5) {
            // The sheet is built non-cancelable while items are added, and made cancelable when it
            // is shown.
            ActionSheetDialog alertDialog = new ActionSheetDialog(this).builder();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            if(scheduleInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId()))
                alertDialog.addSheetItem(getString(R.string.eidt_schedule), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                save(null);
                            }
                        });
            alertDialog.addSheetItem(getString(R.string.write_schedule), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                           addSchedule(null);
                        }
                    });
            alertDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
        }else
            save(v);

    }

    /**
     * Opens a fresh instance in new-item mode; no scheduleinfo extra is passed, so it starts
     * empty.
     */
    public void addSchedule(View view){
        Intent intent = new Intent(this,EditScheduleActivity.class);
        intent.putExtra("projectshowtype", 1);
        startActivityForResult(intent,10110);
    }
    @Override
    public void save(View v){
        if(showType==5){
            showType = 2;
            boolean_select_location = false;
            setupUIInterface();
            if(RUtils.isEmpty(cityCode)) {
                initLocation = true;
                setupLocation();
            }
        }
        else {
            if (et_Title.getText().toString().trim().length() == 0) {
                showToast(getString(R.string.edit_schedule_title_tip));
            } else if (tv_PlanDate.getText().toString().trim().length() == 0) {
                showToast(getString(R.string.edit_schedule_plandate_tip));
            }
            else if (selectedProjectGroup==null) {
                showToast(getString(R.string.please_pick_project_group));
            }
            else if (Authority == -1){
                showToast(getString(R.string.edit_memo_authority_tip));
            }
            else if (selectResponsible == null){
                showToast(getString(R.string.select_Responsible));
            }
            else {
                // Title and content are trimmed, and the title editor is set again from the
                // trimmed value.
                String Title = et_Title.getText().toString().trim();
                String Content = et_Content.getText().toString().trim();
                if(Title.length()==0)
                {
                    Title = RUtils.subTitle(Content);
                }
                et_Title.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), Title,true));
                // A new item gets a random UUID that serves as both the sync record id and the
                // source id; an existing item keeps its own id.
                String SourceId = UUID.randomUUID().toString();
                if (scheduleInfo!=null)
                    SourceId = scheduleInfo.getId();
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("Title", Title);
                    jsonObject.put("Mem", Content);
                    jsonObject.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject.put("ProjectPhaseId", getProjectPhaseId());

                    jsonObject.put("ReadAuthority", Authority);
                    jsonObject.put("ResponsibleUserId", selectResponsible.getUserId());
                    jsonObject.put("ResponsibleUserName", selectResponsible.getRemarkName());
                    // Priority is the level's numeric value, the same value setupUI and updateData
                    // match against the task levels.
                    jsonObject.put("Priority", level.getValue());

                    // Resets the preference read by showLocation so later location fixes are shown
                    // again.
                    SharedPreferencesHelper.getInstance().saveData("SelectScheduleLocation",true);
                    // Position fields are written for new or unsubmitted items, or when the user
                    // picked a location this session. A POI other than "0" supplies its own
                    // coordinates and id while the device fix goes into the Location fields;
                    // without one, the device fix fills both pairs. setupUIInterface strips the @@
                    // prefix when reading it back.
                    if(scheduleInfo==null||scheduleInfo.isLocalCacheUnSubmit()||boolean_select_location){
                        JSONObject json  =new JSONObject();
                        if((poiItem!=null&&!poiItem.getPoiId().equals("0"))){
                            json.put("Longitude",poiItem.getLatLonPoint().getLongitude());
                            json.put("Latitude",poiItem.getLatLonPoint().getLatitude());
                            json.put("LocationLongitude",longitude);
                            json.put("LocationLatitude",latitude);
                            json.put("PoiId", poiItem.getPoiId());
                        }
                        else{
                            json.put("Longitude",longitude);
                            json.put("Latitude",latitude);
                            json.put("LocationLongitude",longitude);
                            json.put("LocationLatitude",latitude);
                        }
                        jsonObject.put("PositionParams", "@@" + json.toString());
                        jsonObject.put("Position", moduleAddress);
                    }
                    // Without a new pick, an existing item keeps its stored address text.
                    if(!boolean_select_location&&scheduleInfo!=null){
                        jsonObject.put("Position",scheduleInfo.getPosition());

                    }

                    // The displayed yyyy-MM-dd HH:mm text is converted back into the seconds
                    // string that is stored.
                    jsonObject.put("PlanDate", Utils.dateTimeStringToSecondString(tv_PlanDate.getText().toString()));
                    jsonObject.put("ProjectPhaseName", getProjectPhaseName());
                    jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());

                    ArrayList<MemberInfo> targetMembers = new ArrayList<MemberInfo>();
                    ArrayList<SubProjectInfo> targetProjects = new ArrayList<SubProjectInfo>();
                    // Authority 3 targets the white list and 4 the black list; other values send
                    // an empty member list.
                    if (Authority == 3 || Authority == 4) {
                        if (Authority == 3) {
                            targetMembers = whiteMemberList;
                        } else {
                            targetMembers = blackMemberlist;
                        }
                    }


                    // The sync record holds the whole request so it can be stored offline or
                    // replayed after file uploads. Record state 1 means create (new or never
                    // submitted) and 2 means modify.
                    JSONObject suite = null;
                    synchronousData = new SynchronousData();
                    synchronousData.setSourceType(10);
                    synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                    synchronousData.setProjectId(selectedProjectInfo.getId());
                    synchronousData.setId(SourceId);
                    synchronousData.setSourceId(SourceId);
                    if(scheduleInfo==null||(scheduleInfo!=null&&scheduleInfo.isLocalCacheUnSubmit()))
                        synchronousData.setRecordState(1);
                    else
                        synchronousData.setRecordState(2);
                    // Mode 1 creates a local scheduleInfo marked unsubmitted, with creator data
                    // from the logged-in user and the face image URL reduced to a relative path.
                    // Mode 2 builds a create suite for unsubmitted items and a modify suite
                    // otherwise.
                    switch (showType) {
                        case 1:
                            jsonObject.put("Id", SourceId);
                            scheduleInfo = new ProjectScheduleInfo();
                            scheduleInfo.setLocalCacheUnSubmit(true);
                            scheduleInfo.setId(SourceId);
                            suite = createSuite(1, Authority, targetMembers, targetProjects, selectFileInfos, null, selectedProjectInfo.getId(), scheduleInfo, 10);
                            scheduleInfo.setCreateDate(Utils.getSaveCurrentDate());
                            scheduleInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL, ""));
                            scheduleInfo.setIsRead(1);
                            scheduleInfo.setRemarkName(GlobalData.getInstace().user.getRemarkName());
                            scheduleInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                            scheduleInfo.setState(1);
                            break;
                        case 2:
                            // Mode 2 is only reached from an existing item, so scheduleInfo is set
                            // here.
                            jsonObject.put("Id", scheduleInfo.getId());
                            if (scheduleInfo != null && scheduleInfo.isLocalCacheUnSubmit()) {
                                suite = createSuite(1, Authority, targetMembers, targetProjects, selectFileInfos, null, selectedProjectInfo.getId(), scheduleInfo, 10);
                            } else {
                                suite = createSuite(2, Authority, targetMembers, targetProjects, selectFileInfos, null, selectedProjectInfo.getId(), scheduleInfo, 10);
                            }
                            break;
                    }

                    // The shared item takes the form values so the result intent and later
                    // callbacks see them; its project id comes from the chosen group.
                    scheduleInfo.setProjectGroupId(selectedProjectGroup.getId());
                    scheduleInfo.setSourceType(10);
                    scheduleInfo.setProjectId(selectedProjectGroup.getProjectId());
                    scheduleInfo.setTitle(Title);
                    scheduleInfo.setMem(Content);
                    scheduleInfo.setResponsibleUserId(selectResponsible.getUserId());
                    scheduleInfo.setProjectPhaseId(getProjectPhaseId());
                    scheduleInfo.setProjectPhaseName(getProjectPhaseName());
                    scheduleInfo.setReadAuthority(Authority);
                    scheduleInfo.setPlanDate(Utils.dateTimeStringToSecondString(tv_PlanDate.getText().toString()));

                    JSONObject synchronousJsonData = new JSONObject();
                    synchronousJsonData.put("row", jsonObject);
                    synchronousJsonData.put("suite", suite);
                    Gson gson = new Gson();
                    // ItemIndex continues after the highest index among existing attachments; e.g.
                    // indexes 2 and 5 give 6. It is stored with the upload list so an offline
                    // replay has it.
                    if (addFiles.size() > 0) {
                        ItemIndex = 0;
                        if (scheduleInfo != null && scheduleInfo.fileInfos.size() > 0) {
                            for (ProjectFileInfo projectFileInfo : scheduleInfo.fileInfos) {
                                if (projectFileInfo.getItemIndex() > ItemIndex)
                                    ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                        ItemIndex = ItemIndex + 1;
                        synchronousJsonData.put("ItemIndex", ItemIndex);
                        synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                    }
                    synchronousData.setData(synchronousJsonData.toString());

                    showProgressDialog();
                    // Offline, the record goes to the database presenter when local caching is
                    // supported; otherwise only the network message is shown.
                    if (!AbAppUtil.isNetworkAvailable(this)) {
                        if (!GlobalData.getInstace().isSupportLocalCache) {
                            showToast(getString(R.string.net_tip));
                        } else {
                            dbSyncharonousDataPresenter.insertDb(synchronousData);
                        }
                    } else {
                        if (addFiles.size() > 0) {
                            // upload at most 20 files per batch
                            List<ProjectFileInfo> batchFiles = new ArrayList<ProjectFileInfo>();
                            // Takes the first 20 pending files; the rest stay in addFiles and
                            // onProjectUploadFileSuccess sends them in later batches. E.g. 25
                            // files go as 20 and then 5.
                            if (addFiles.size() >= 20) {
                                batchFiles.addAll(addFiles.subList(0, 20));
                            } else {
                                batchFiles.addAll(addFiles);
                            }
                            addFiles.removeAll(batchFiles);

                            List<String> filePaths = new ArrayList<>();

                            String fileIds = "";
                            String FileDateTimes = "";
                            // Builds matching semicolon lists of file ids and capture times. JPEG
                            // originals supply the EXIF DateTime; other files or a missing tag use
                            // the current time, so both lists keep the same length.
                            for (ProjectFileInfo projectFileInfo : batchFiles) {
                                filePaths.add(projectFileInfo.getLocalPath());
                                fileIds += projectFileInfo.getId() + ";";
                                String time = "";
                                try {
                                    if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                                        ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                        time = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (RUtils.isEmpty(time))
                                    time = Utils.getCurrentPhotoDateTime();
                                FileDateTimes += time + ";";
                            }
                            // Drops the trailing separator; the batch is never empty here because
                            // addFiles had entries.
                            fileIds = fileIds.substring(0, fileIds.length() - 1);
                            FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);

                            // The ItemIndex rule is applied again for the upload call;
                            // scheduleInfo is non-null here because mode 1 has just created it.
                            ItemIndex = 0;
                            if (scheduleInfo.fileInfos.size() > 0) {
                                for (ProjectFileInfo projectFileInfo : scheduleInfo.fileInfos) {
                                    if (projectFileInfo.getItemIndex() > ItemIndex)
                                        ItemIndex = projectFileInfo.getItemIndex();
                                }
                            }
                            ItemIndex = ItemIndex + 1;
                            // The batch is sent with the sync record's project id, source type and
                            // source id, so the replay after upload matches the same record.
                            projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getSourceId(), fileIds, FileDateTimes, ItemIndex, filePaths);
                        } else {
                            // Without attachments, the row and suite go straight to create or
                            // modify according to the record state.
                            if (synchronousData.getRecordState() == 1) {
                                presenter.create(selectedProjectInfo.getId(), jsonObject, suite);
                            } else if (synchronousData.getRecordState() == 2) {
                                presenter.modify(selectedProjectInfo.getId(), scheduleInfo.getId(), jsonObject, suite);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void delete(View v)
    {
        Dialog alertDialog = new AlertDialog.Builder(this).
                setTitle(R.string.warm_tips).
                setMessage(R.string.confirm_delete).
                setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.delete(selectedProjectInfo.getId(),scheduleInfo.getId());
                    }
                }).
                setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).
                create();
        alertDialog.show();
    }
    /**
     * Both history screens receive the item's lists directly as intent extras.
     */
    public void showLog(View v){
        Intent intent = new Intent(this, ProjectLogListActivity.class);
        intent.putExtra("loginfos", scheduleInfo.logInfos);
        startActivity(intent);
    }
    public void showBrowse(View v){
        Intent intent = new Intent(this, ProjectBrowseListActivity.class);
        intent.putExtra("browseinfos", scheduleInfo.browseInfos);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(showType==5){
            switch (v.getId()){
                case R.id.rlt_edit_memo_select_signers:
                    Intent intent = new Intent(this, ProjectSignListActivity.class);
                    intent.putExtra("signinfos", scheduleInfo.signInfos);
                    startActivity(intent);
                    break;

            }
        }
        if(showType!=5) {
            switch (v.getId()) {
                case R.id.rlt_edit_memo_select_signers:
                    // The signer picker is offered the members the current authority allows: 1
                    // gives every group member with a user id, 2 only the current user, 3 the
                    // current user plus the white list, 4 the whole group minus black-listed
                    // users. A project and a group must both be chosen first.
                    if (selectedProjectInfo != null) {
                        if (selectedProjectGroup != null) {
                            List<MemberInfo> permissionMembers = new ArrayList<MemberInfo>();
                            if (Authority == 1) {
                                for (MemberInfo memberInfo:selectedProjectGroup.members){
                                    if(!RUtils.isEmpty(memberInfo.getUserId()))
                                        permissionMembers.add(memberInfo);
                                }

                            } else if (Authority == 2) {
                                MemberInfo me = null;
                                for (MemberInfo memberInfo : selectedProjectGroup.members) {
                                    if (memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                                        me = memberInfo;
                                        break;
                                    }
                                }
                                if(me!=null)
                                    permissionMembers.add(me);
                            } else if (Authority == 3) {
                                MemberInfo me = null;
                                for (MemberInfo memberInfo : selectedProjectGroup.members) {
                                    if (memberInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                                        me = memberInfo;
                                        break;
                                    }
                                }
                                if(me!=null)
                                    permissionMembers.add(me);
                                permissionMembers.addAll(whiteMemberList);

                            } else if (Authority == 4) {

                                // Black-list entries are matched to the group's own member objects
                                // by user id, so removeAll gets those exact instances.
                                List<MemberInfo> black_selectedMembers = new ArrayList<MemberInfo>();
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
                            Intent intent = new Intent(this, ProjectSignActivity.class);
                            intent.putExtra("project_group_id", selectedProjectGroup.getId());
                            intent.putExtra("selectedMembers", selectedMembers);
                            intent.putExtra("all_permission_Members", (Serializable) permissionMembers);
                            startActivityForResult(intent, SELECT_MEMBERS);
                        } else {
                            showToast(getString(R.string.please_pick_project_group));
                        }
                    } else {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;
                case R.id.rlt_edit_schedule_select_plandate:
                    if(showType==5){
                    }
                    else
                        showStartDateTimePicker();
                    break;
                case R.id.rlt_edit_schedule_select_level:
                    showLevelDialog();
                    break;
                case R.id.rlt_edit_schedule_select_responsible:
                    // The responsible picker needs a project and a group; the current choice is
                    // passed along, and the result arrives as SELECT_MEMBER.
                    if (selectedProjectInfo != null) {
                        Intent intent = new Intent(this, ProjectMemberActivity.class);
                        intent.putExtra("Id", selectedProjectInfo.getId());
                        if (selectedProjectGroup != null) {
                            intent.putExtra("project_group_id", selectedProjectGroup.getId());
                            intent.putExtra("selectedMember", selectResponsible);
                            startActivityForResult(intent, SELECT_MEMBER);
                        } else {
                            showToast(getString(R.string.please_pick_project_group));
                        }
                    } else {
                        showToast(getString(R.string.please_pick_project));
                    }
                    break;

                // Expanding the collapsed form rebuilds the layout with MoreState true.
                case R.id.rlt_edit_memo_more:
                    MoreState = true;
                    setupUIInterface();
                    break;
                default:
                    break;
            }
        }
    }



    @Override
    public void selectLocation() {
        Intent intent = new Intent(this,SelectLocationActivity.class);
        intent.putExtra("latitude",latitude);
        intent.putExtra("longitude",longitude);
        intent.putExtra("cityCode",cityCode);
        intent.putExtra("cityName",cityName);
        intent.putExtra("editType","schedule");
        if (poiItem!=null)
            poiId =poiItem.getPoiId();
        intent.putExtra("poiId", poiId);
        startActivityForResult(intent,100);
    }

    /**
     * Shows the priority list with the current level checked by object identity. Choosing an item
     * sets level from the list's checked position, refreshes the label and closes the dialog.
     */
    private void showLevelDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reminder_repeat, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.level);
        final ListView listview = (ListView)view.findViewById(R.id.reminder_repeats);
        TaskLevelDialogAdapter scheduleLevelDialogAdapter = new TaskLevelDialogAdapter(this);
        scheduleLevelDialogAdapter.setProjectStyles(GlobalData.getInstace().taskLevels);
        listview.setAdapter(scheduleLevelDialogAdapter);
        for(int i=0;i<GlobalData.getInstace().taskLevels.size();i++){
            if (level==GlobalData.getInstace().taskLevels.get(i)){
                listview.setItemChecked(i, true);
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(view);
        final AlertDialog dialog = builder.create();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                level = GlobalData.getInstace().taskLevels.get(listview.getCheckedItemPosition());
                updateLevelView();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case 2:
                    // The photo is at the capture uri: a plain path (as set at result 101), or a file/content uri.
                    saveImageOrVideoSuccess(uri != null && uri.getScheme() == null ? uri.getPath() : RUtils.getPathFromUri(this, uri));
                    break;
                // Location result: POI id -1 clears the address, 0 stands for a custom position
                // labelled with the write-location text, and any other POI uses its title, shown
                // cut to 16 characters. boolean_select_location makes save write the new position.
                case 100:
                    boolean_select_location = true;
                    poiItem = data.getParcelableExtra("poiItem");
                    if(poiItem.getPoiId().equals("-1") ||poiItem.getPoiId().equals("0")) {
                        if(poiItem.getPoiId().equals("0")){
                            moduleAddress = getString(R.string.write_schedule_location);
                            tv_selected_location.setText(getString(R.string.write_schedule_location));
                            image_selected_location.setImageResource(R.mipmap.select_location);
                        }else {
                            moduleAddress = "";
                            tv_selected_location.setText(R.string.location);
                            image_selected_location.setImageResource(R.mipmap.project_location);
                        }
                    }
                    else{
                        moduleAddress = poiItem.getTitle();
                        tv_selected_location.setText(RUtils.getSubString(poiItem.getTitle(),16));
                        image_selected_location.setImageResource(R.mipmap.select_location);
                    }
                    break;
                case SELECT_MEMBER:
                    // The extra key must match the one the member picker sets. The project and group
                    // ids are stored with the member for setResponsibleData's checks.
                    selectResponsible = (MemberInfo) data.getSerializableExtra("selectedtMember");
                    LocalTaskResponsible localscheduleResponsible = new LocalTaskResponsible();
                    localscheduleResponsible.setProjectId(selectedProjectInfo.getId());
                    localscheduleResponsible.setProjectGroupId(selectedProjectGroup.getId());
                    localscheduleResponsible.setMemberInfo(selectResponsible);
                    Gson gson = new Gson();
                    SharedPreferencesHelper.getInstance().saveData("scheduleResponsible",gson.toJson(localscheduleResponsible));
                    updateResponsibleView();
                    break;
                // The signer picker returns the full new list, which replaces the old one.
                case SELECT_MEMBERS:
                    selectedMembers = (ArrayList<MemberInfo>) data.getSerializableExtra("selectedMembers");
                    updateEditSigners();
                    break;
            }
        }else if (resultCode == 101) {

            // The returned path is kept as the capture uri, which saveImageOrVideoSuccess needs to
            // be non-null.
            String path = data.getStringExtra("path");
            Log.e("TAG","onActivityResult: 传回来的拍照路径："+path);
            uri = Uri.parse(path);
            saveImageOrVideoSuccess(path);
        } else if (resultCode == 102) {
            String path = data.getStringExtra("path");
            Log.e("TAG","onActivityResult: 传回来的视频路径："+path);
            // Videos skip rotation and compression; the adapter is set again so the grid shows the
            // new entry.
            List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
            projectFileInfo.setLocalPath(path);
            projectFileInfo.setLocalOriginalPath(path);
            projectFileInfo.setFileExt("."+RUtils.getFileExt(path));
            projectFileInfo.setId(UUID.randomUUID().toString());
            projectFileInfo.setSourceType(10);
            projectFileInfos.add(projectFileInfo);

            selectFileInfos.addAll(projectFileInfos);
            gv__module_files.setAdapter(imageServicePathGridAdapter);
        }else if (resultCode == 103){
            Toast.makeText(this, "没有权限,请到设置-权限管理中开启", Toast.LENGTH_SHORT).show();
        }else if(requestCode == REQUEST_CODE_SETTING){
            Log.d(TAG, "onActivityResult: 从设置回来了");

        }
        // The base class handles the result after this class has.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 保存视频或者照片成功之后走这个方法
     *
     */
    private void saveImageOrVideoSuccess(String path) {
        // Nothing is added when uri is null. For request 2 the path is the one the capture uri
        // points at.
        if(uri!=null){
            // When EXIF reports a rotation, the photo is decoded from uri, rotated and inserted
            // into the media store, and uri then points to that copy; the file info still uses the
            // original path.
            int degree = RUtils.readPictureDegree(path);
            if(Math.abs(degree)>0) {
                Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                Bitmap mBitmap = RUtils.rotaingImageView(degree, bit);
                uri =Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, null, null));
                bit.recycle();
                mBitmap.recycle();
            }

            List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
            ProjectFileInfo projectFileInfo = new ProjectFileInfo();
            projectFileInfo.setLocalPath(path);
            projectFileInfo.setLocalOriginalPath(path);
            projectFileInfo.setFileExt("."+RUtils.getFileExt(path));
            projectFileInfo.setId(UUID.randomUUID().toString());
            projectFileInfo.setSourceType(10);
            // When the photo folder is available (code 1) and FileSizeUtil reports more than 100
            // in unit 2, a compressed copy named with _small.jpg under PHOTO_ROOT becomes the
            // upload path. LocalOriginalPath keeps the original so save can read its EXIF time.
            if(CreateFileToSDCard("anterroom/photo/") == 1){

                if(FileSizeUtil.getFileOrFilesSize(path,2)>100){
                    File oldFile = new File(path);
                    String newPath = PHOTO_ROOT+RUtils.getFileName(path)+"_small.jpg";
                    File newFile = new File(newPath);
                    RUtils.saveImageToJPG(oldFile,newFile,false);
                    projectFileInfo.setLocalPath(newPath);
                }
            }
            projectFileInfos.add(projectFileInfo);
            selectFileInfos.addAll(projectFileInfos);
            imageServicePathGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLocation(AMapLocation aMapLocation) {
        boolean isSelectLocation = (boolean) SharedPreferencesHelper.getInstance().getData("SelectScheduleLocation",true);
        if(isSelectLocation){
            moduleAddress = aMapLocation.getAddress();
            tv_selected_location.setText(RUtils.getSubString(moduleAddress,16));
            image_selected_location.setImageResource(R.mipmap.select_location);
        }else {
            moduleAddress = "";
            tv_selected_location.setText(R.string.location);
            image_selected_location.setImageResource(R.mipmap.project_location);
        }
    }

    /**
     * Renders the chosen signers as remark names joined by commas, e.g. A and B give A,B; an empty
     * or null list clears the label.
     */
    public void updateEditSigners()
    {
        if(selectedMembers!=null&&selectedMembers.size()>0)
        {
            String signers = "";
            for (MemberInfo memberInfo:selectedMembers)
            {
                signers+=memberInfo.getRemarkName()+",";
            }
            signers = signers.substring(0,signers.length()-1);
            memo_signers.setText(signers);
        }
        else
        {
            memo_signers.setText("");
        }
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {
        SharedPreferencesHelper.getInstance().saveData("SelectScheduleLocation",true);
        if(GlobalData.getInstace().isSupportLocalCache){
            presenter.insertLocalDb(baseInfo);
            dbSyncharonousDataPresenter.deleteInfo(baseInfo.getId());
        }
        isModify = false;
        setModuleInfo(baseInfo);
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("scheduleinfo",scheduleInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteSuccess(int sourceType,String id) {
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("scheduleinfo",scheduleInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> fileInfos) {
        super.onProjectUploadFileSuccess(fileInfos);
        if (addFiles.size() > 0) {
            batchUploadFiles();
        } else {
            String data = synchronousData.getData();
            try {
                JSONObject dataJson = new JSONObject(data);
                JSONObject row = null;
                JSONObject suite = null;
                if (synchronousData.getRecordState() != 3) {
                    row = new JSONObject(dataJson.getString("row"));
                    suite = new JSONObject(dataJson.getString("suite"));
                }
                if (synchronousData.getSourceType() == 10) {
                    if (synchronousData.getRecordState() == 1) {
                        presenter.create(selectedProjectInfo.getId(), row, suite);
                    } else if (synchronousData.getRecordState() == 2) {
                        presenter.modify(selectedProjectInfo.getId(), scheduleInfo.getId(), row, suite);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetListSuccess(int sourceType,List<?> arrayList) {

    }

    @Override
    public void onInsertCacheDbSuccess() {
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("scheduleinfo",scheduleInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDeleteCacheDbSuccess() {
        Intent intent = new Intent();
        intent.putExtra("projectshowtype", showType);
        intent.putExtra("scheduleinfo",scheduleInfo);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFile() {
        super.onFile();
    }

    /**
     * Rebuilds selectedMembers from the item's sign list, keeping only users found in the selected
     * group. Signed names are drawn in blue, followed by unsigned names in the normal text colour,
     * separated by a space; e.g. A signed and B not gives a blue A, then B.
     */
    public void updateInfoSingers()
    {
        String signedString ="";
        String unSignedString ="";
        if(selectedMembers== null){
            selectedMembers = new ArrayList<>();
        }
        selectedMembers.clear();
        if(selectedProjectInfo!=null&&selectedProjectGroup!=null)
        {
            for (ProjectSignInfo projectSignInfo:scheduleInfo.signInfos){
                for (MemberInfo m:selectedProjectGroup.members){
                    if(projectSignInfo.getUserId().equals(m.getUserId()))
                    {
                        selectedMembers.add(m);
                        if (projectSignInfo.getSignState() == 1) {
                            String signedName = RUtils.getSubString(m.getRemarkName(), 10) + ",";
                            signedString += signedName;
                        } else {
                            String unSignedName = RUtils.getSubString(m.getRemarkName(), 10) + ",";
                            unSignedString += unSignedName;
                        }

                        break;
                    }
                }
            }
        }
        memo_signers.setText("");
        if(!signedString.equals("")){
            signedString = signedString.substring(0,signedString.length()-1);
            SpannableStringBuilder style = new SpannableStringBuilder(signedString);
            ForegroundColorSpan purpose_blue = new ForegroundColorSpan(getResources().getColor(R.color.blue));
            style.setSpan(purpose_blue, 0, signedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            memo_signers.setText(style);
        }
        if(!unSignedString.equals("")){
            unSignedString = unSignedString.substring(0,unSignedString.length()-1);
            SpannableStringBuilder style = new SpannableStringBuilder(unSignedString);
            ForegroundColorSpan purpose_blue = new ForegroundColorSpan(getResources().getColor(R.color.normal_text_value));
            style.setSpan(purpose_blue, 0, unSignedString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if(signedString.length()>0)
                memo_signers.append(" ");
            memo_signers.append(style);
        }
    }


    /**
     * Opens the date-time picker preset to the current plan date, or to now if the text cannot be
     * parsed, with a year limit of 5; the chosen value is written back in the pattern getDate
     * reads.
     */
    private void showStartDateTimePicker(){
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        Date date = getDate(tv_PlanDate.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(DateType.TYPE_ALL);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");

        //设置选择回调
        dialog.setOnChangeLisener(null);

        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tv_PlanDate.setText(getTime(date));
            }
        });

        dialog.show();
    }

    /**
     * Parses the yyyy-MM-dd HH:mm label text; an empty or malformed value yields the current time
     * instead of null.
     */
    public Date getDate(String date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = null;
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            d = new Date();
        }
        return d;
    }


    /**
     * Formats with the same pattern as getDate, so the label can be parsed back.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    @Override
    public void onSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos) {
        onModifySuccess(scheduleInfos.get(0).getSourceType(),scheduleInfos.get(0));
    }

    /**
     * State 1 shows the selected finish icon with the unfinish label; any other state shows the
     * normal icon and the finish label.
     */
    private void updateFinishBtn(ProjectScheduleInfo scheduleInfo){
        if(scheduleInfo.getState()==1) {
            btn_finish.setImageResource(R.mipmap.schedule_finish_selected);
            tv_finish_title.setText(R.string.no_finish_title);
        }
        else {
            btn_finish.setImageResource(R.mipmap.schedule_finish_normal);
            tv_finish_title.setText(R.string.finish_title);
        }
    }
    @Override
    public void onSetAcceptStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos) {
        onModifySuccess(scheduleInfos.get(0).getSourceType(),scheduleInfos.get(0));
    }

    /**
     * Icon and label follow Isaccepted, so they reflect both acceptance by the responsible user
     * and signing.
     */
    private void updateAcceptBtn(ProjectScheduleInfo scheduleInfo){
        if (Isaccepted(scheduleInfo)) {
            btn_accept.setImageResource(R.mipmap.accept_selected);
            tv_accept_title.setText(R.string.no_accept);
        }
        else {
            btn_accept.setImageResource(R.mipmap.accept_normal);
            tv_accept_title.setText(R.string.accept_title);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(view.getId() == R.id.edit_schedule_content)
            if(canVerticalScroll(et_Content)) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        return false;
    }

    /**
     * The scroll room is the layout height minus the visible height without compound padding. E.g.
     * a layout of 600 in a view of 400 with padding 20 and 20 gives 360 visible and a difference
     * of 240; scrollY 0 returns true because 0 < 239. A difference of 0 returns false.
     */
    private boolean canVerticalScroll(EditText editText) {  //scrollView包含editText
        int scrollY = editText.getScrollY();  //滚动距离
        int scrollRange = editText.getLayout().getHeight();  //控件高度
        int scrollExtent = editText.getHeight()-editText.getCompoundPaddingTop()-editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;
        if(scrollDifference == 0) {  //内部不可滚动
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);  //内部可滚动，但是未滚到底部或者未滚到顶部
    }

    @Override
    public void GetCompanyInfoError() {

    }

    @Override
    public void getBriefProjectsOnSuccess(ArrayList<ProjectInfo> projectInfos) {
        if(scheduleInfo!=null){
            selectedProjectInfo =  GlobalData.getInstace().getProject(scheduleInfo.getProjectId());
            if(selectedProjectInfo == null){
                showToast(getString(R.string.not_in_this_project));
                finish();
            }
        }
    }

    @Override
    public void getPaymentPlanOnSuccess(ArrayList<PaymentPlanInfo> paymentPlanInfos) {

    }
}
