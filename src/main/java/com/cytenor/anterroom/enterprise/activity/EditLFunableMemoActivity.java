/*
 * Edits and saves a project memo that carries a fixed label and a user-typed reason. onCreate
 * reads the intent and the cached project, fills the text box, and wires touch and click handlers.
 * save() checks the text and the notify list, builds a memo row JSON plus a sign-entity suite, and
 * passes them to ProjectMemoPresenter to create or modify the memo. Presenter callbacks set
 * RESULT_OK, put the memo in the result and finish. A messaging path (GetDesc, then
 * sendCustomShareMessage, then sendMsgContent) relies on shared fields such as Desc, peerId,
 * peerType, mChatType and mStrPeerName being set before each send.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.NotifyInfo;
import com.cytenor.anterroom.common.data.company.ProjectProposeMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.enterprise.presenter.GetDefaultNotifyInfoPresenter;
import com.cytenor.anterroom.enterprise.presenter.ProjectProposeMemoPresenter;
import com.cytenor.anterroom.enterprise.view.GetDefaultNotifyInfoView;
import com.cytenor.anterroom.enterprise.view.GetProjectProposeMemoInfosView;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.activity.ProjectNotifyWhoActivity;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every presenter built in setupPresenter gets this activity as its view, so results come back
 * through the interface methods below. Many of those methods are left empty because this screen
 * only reacts to create, modify, remind, cache and chat-room results.
 */
public class EditLFunableMemoActivity extends MyBaseActivity implements ChatView, View.OnTouchListener, ProjectMemoView, View.OnClickListener, OnGroupInfoChangeListener, ProjectSignView, GetProjectProposeMemoInfosView, GetDefaultNotifyInfoView {

    public static final String TAG = EditLFunableMemoActivity.class.getSimpleName();
    public MyEditText et_memo_content;
    public Button              btn_save;
    public static final int     SELECT_MEMBER = 2000;
    /**
     * Request code for ProjectNotifyWhoActivity, matched again in onActivityResult.
     */
    public static final int SELECT_NOTICE_MEMBER = 2001;
    public BottomExpressionInputLayout bar_bottom;
    public MyRelativeLayout rlt_main;
    public RelativeLayout rlt_edit_memo_select_notify_who;

    public String Title;
    public String Content;
    public TextView tv_edit_title;

    public TextView notify_whos;

    /**
     * Read authority sent as ReadAuthority in save(); starts at 1 and is replaced by the value
     * stored on an existing memo in setupIntent.
     */
    public int Authority = 1;

    /**
     * Members who must confirm the memo. They come from the "selectedMembers" intent extra or from
     * default notify templates of group 1. An empty list makes save() send IsNeedConfirm 2 and no
     * sign rows for a new memo.
     */
    public ArrayList<MemberInfo> selectedMembers;

    /**
     * Memo being edited, or null when a new memo is written. save() uses this to choose between
     * modifyProjectMemo and createMemo.
     */
    public ProjectMemoInfo projectMemoInfo;
    public ProjectInfo selectedProjectInfo;
    public SubProjectInfo selectedProjectGroup;

    /**
     * Inner code of the sub-project group that setupData picks when no group is stored on the
     * memo.
     */
    public String project_group_code = "2";

    public String companyId = "";
    public String projectId = "";

    /**
     * Employees to notify. save() refuses to run while the list is empty, and sends their user ids
     * joined with ';'.
     */
    public ArrayList<EmployeeInfo> selectedNoticeMembers;

    /**
     * Created empty in setupIntent; onSetProjectSignRemindSuccess walks it only when isModify is
     * true.
     */
    public ArrayList<ProjectSignInfo> needSendRemindList;

    public ProjectMemoPresenter projectMemoPresenter;
    public ProjectSignPresenter projectSignPresenter;
    public String OtherMem;
    public ProjectProposeMemoPresenter projectProposeMemoPresenter;

    /**
     * Filled by getRemindMessage and used by GetDesc as the Abstract of the custom message.
     */
    public String unread_remind_message;
    public Boolean send_memo_remind;



    public ChatPresenter chatPresenter;
    public String sendTime;
    public String message;
    public String peerId;
    public int peerType;
    /**
     * CUSTOM and SENDTEXT select the branch in sendCustomShareMessage; any other value sends
     * nothing.
     */
    public int CUSTOM = 100;
    public int SENDTEXT = 101;
    public String mStrPeerName;
    public String Image;
    public int messageType;
    /**
     * Used with mStrPeerName to look up the TIM conversation in sendMsgContent.
     */
    public TIMConversationType mChatType;
    public String Desc;
    public Uri uri;
    /**
     * Chooses the recipient list in onSetProjectSignRemindSuccess: needSendRemindList when true,
     * selectedMembers otherwise.
     */
    public boolean isModify = false;

    public GetDefaultNotifyInfoPresenter getDefaultNotifyInfoPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. setupView reads projectMemoInfo and selectedProjectInfo, which
        // setupIntent loads. setupData calls updateNotifyWhos, which needs notify_whos found by
        // setupView. setupClick attaches listeners to views that must already be looked up.
        setContentView();
        setupPresenter();
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    /**
     * Separate hook so the layout can be swapped by overriding this method.
     */
    public void setContentView(){
        setContentView(R.layout.activity_edit_lf_unable_memo);
    }

    public void setupPresenter(){
        projectMemoPresenter = new ProjectMemoPresenter(this);
        chatPresenter = new ChatPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        projectProposeMemoPresenter = new ProjectProposeMemoPresenter(this);
        getDefaultNotifyInfoPresenter = new GetDefaultNotifyInfoPresenter(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

        super.onSaveInstanceState(outState, outPersistentState);

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns false so the text box still gets every event and keeps its own scrolling and
        // cursor handling.
        switch (view.getId()){
            case R.id.et_memo_content:
                if(canVerticalScroll(et_memo_content)){
                    // While the text can scroll, the parent is asked not to steal the gesture. The
                    // request is released on ACTION_UP, so the outer layout scrolls normally for
                    // later touches.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if(motionEvent.getAction() ==  MotionEvent.ACTION_UP){
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Compares the text layout height with the visible height inside the compound padding.
     * Example: layout 800, view 500, paddings 20 and 20 give an extent of 460 and a difference of
     * 340, so the result is true. With layout 300 the difference is -160; at scrollY 0 both
     * scrollY tests fail and the result is false.
     */
    public boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() -editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // With a difference of 1 or less and no scroll, both tests fail, so content that fits
        // reports false.
        return scrollDifference!=0 && (scrollY > 0 || scrollY <scrollDifference-1);
    }

    /**
     * The "ProjectId" and "CompanyId" extras are read first. When a memo is passed in, its own
     * project id and project replace them.
     */
    public void  setupIntent(){
        // The stored value is cast to Boolean, with true used when nothing has been saved under
        // this key.
        send_memo_remind = (Boolean)SharedPreferencesHelper.getInstance().getData("send_memo_remind",true);
        needSendRemindList = new ArrayList<>();
        projectMemoInfo = (ProjectMemoInfo) getIntent().getSerializableExtra("memoinfo");
        selectedMembers = (ArrayList<MemberInfo>) getIntent().getSerializableExtra("selectedMembers");
        if(selectedMembers == null)
            selectedMembers = new ArrayList<>();

        projectId = getIntent().getStringExtra("ProjectId");
        companyId = getIntent().getStringExtra("CompanyId");

        if(!RUtils.isEmpty(projectId))
            selectedProjectInfo = GlobalData.getInstace().getProject(projectId);

        // On the first call the field is still null here, so the notify list starts empty;
        // setupData or the picker fills it later.
        if(selectedNoticeMembers == null)
            selectedNoticeMembers = new ArrayList<>();

        // Editing an existing memo: its project, group and read authority win over the intent
        // extras.
        if(projectMemoInfo!=null){
            projectId = projectMemoInfo.getProjectId();
            selectedProjectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            // getSelectProjectGroup iterates selectedProjectInfo.subProjectInfos, so it is called
            // only when the project was found in GlobalData.
            if(selectedProjectInfo != null)
                getSelectProjectGroup(projectMemoInfo.getProjectGroupId());
            Authority = projectMemoInfo.getReadAuthority();
        }
    }

    public void setupView(){
        // Takes the image of the first logo entry whose cmd is "ProjectMemo". Image stays null
        // when none matches, and GetDesc puts this value in the custom message.
        for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
            if(appLogoImage.getCmd().equals("ProjectMemo")){
                Image = appLogoImage.getImage();
                break;
            }
        }

        tv_edit_title = (TextView) findViewById(R.id.tv_edit_title);

        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        bar_bottom = (BottomExpressionInputLayout) findViewById(R.id.bar_bottom);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_memo_content = (MyEditText) findViewById(R.id.et_memo_content);
        et_memo_content.setFilterEmoji(false);
        et_memo_content.setOnTouchListener(this);
        rlt_edit_memo_select_notify_who = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_notify_who);
        notify_whos = (TextView) findViewById(R.id.notify_whos);

        if(projectMemoInfo != null) {

            // The stored original text goes through EmojiUtil so emoji codes show as images.
            // setSelection then puts the cursor after the last character.
            et_memo_content.setText(EmojiUtil.getInstace().getSpannableString(getApplication(), RUtils.filerEmpty(projectMemoInfo.getOriginalMem()),true));
            et_memo_content.setSelection(et_memo_content.getText().length());
        }

        et_memo_content.setTextWatcher();

        // When the project is missing or only briefly loaded, a refresh is requested.
        // onGroupInfoChangeListener reloads it and reruns setupData when a change for this project
        // id arrives.
        if(selectedProjectInfo == null || selectedProjectInfo.isBriefLoad())
            RMessageService.getInstance().updateSingleProject(projectId);

    }

    /**
     * Can run again after a project refresh. It resolves companyId and the project group against
     * the current project object and fills the notify list.
     */
    public void setupData(){
        if(selectedProjectInfo != null){
            if(RUtils.isEmpty(companyId))
                companyId = selectedProjectInfo.getCompanyId();
            // Swaps the group for the matching instance in the current project's sub-projects, so
            // a refreshed project replaces a stale group object with the same id.
            if(selectedProjectGroup != null){
                for(SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos){
                    if(subProjectInfo.getId().equals(selectedProjectGroup.getId())){
                        selectedProjectGroup = subProjectInfo;
                        break;
                    }
                }
            }else{
                // No stored group: take the sub-project whose inner code equals
                // project_group_code, else the first sub-project, else leave it null so save()
                // sends no ProjectGroupId.
                for(SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos){
                    if(subProjectInfo.getInnerCode().equals(project_group_code)){
                        selectedProjectGroup = subProjectInfo;
                        break;
                    }
                }
                if(selectedProjectGroup == null && selectedProjectInfo.subProjectInfos.size() > 0)
                    selectedProjectGroup = selectedProjectInfo.subProjectInfos.get(0);
            }

            // Copies the memo's notice users only while the list is empty, so a rerun after a
            // refresh does not add them twice.
            if(selectedNoticeMembers.size()==0 && projectMemoInfo != null) {
                selectedNoticeMembers.addAll(projectMemoInfo.noticeUsers);
                updateNotifyWhos();
            }
        }
    }

    public void setupClick(){
        btn_save.setOnClickListener(this);
        rlt_main.setListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && RUtils.outSideView(event, bar_bottom)) {
                    if (bar_bottom.isShown()) {
                        hideMsgIputKeyboard();
                        hideInputPostView();
                    }
                }
                return false;
            }
        });
        et_memo_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_memo_content));
                }
            }
        });

        et_memo_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(et_memo_content.hasFocus()){
                    bar_bottom.initMsgInputContent(v);
                    showInputPostView(getString(R.string.edit_memo_content));
                }
            }
        });


        rlt_edit_memo_select_notify_who.setOnClickListener(this);
    }

    public void hideInputPostView() {
        bar_bottom.setVisibility(View.GONE);
    }

    public void showInputPostView(String content) {
        bar_bottom.setVisibility(View.VISIBLE);
        bar_bottom.showInputPostView(content);
    }

    /**
     * Joins display names with commas and uses the remark name when the name is empty. Example:
     * names "A" and "" with remark "B" give "A,B".
     */
    public void updateNotifyWhos(){
        if(selectedNoticeMembers.size()>0){
            String signers = "";
            for(EmployeeInfo employeeInfo : selectedNoticeMembers){
                if(RUtils.isEmpty(employeeInfo.getName()))
                    signers += employeeInfo.getRemarkName() + ",";
                else
                    signers += employeeInfo.getName() + ",";
            }
            // Safe because the list is not empty, so at least one trailing comma was appended.
            signers = signers.substring(0,signers.length() - 1);
            notify_whos.setText(signers);
        }else{
            notify_whos.setText("");
        }
    }

    /**
     * Leaves selectedProjectGroup unchanged when the id is empty or matches no sub-project.
     */
    public void getSelectProjectGroup(String projectGroupId){
        if(!RUtils.isEmpty(projectGroupId)){
            for(SubProjectInfo subProjectInfo : selectedProjectInfo.subProjectInfos){
                if(subProjectInfo.getId().equals(projectGroupId)){
                    selectedProjectGroup = subProjectInfo;
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        hideProgressDialog();
        // Registration here pairs with unregistration in onDestroy; the listener drives project
        // reloads through onGroupInfoChangeListener.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Checks run in order: empty text after trim first, then an empty notify list. The showToast
     * override also hides the progress dialog.
     */
    public void save(View v) {
        if(et_memo_content.getText().toString().trim().length() == 0){
            showToast("请输入无法量房原因");
        }else if(selectedNoticeMembers.size()==0){
            showToast("请选择通知谁");
        }else {
            // Title wraps the project name in 【】 before the fixed label. Content has a reason line
            // followed by a fixed follow-up line.
            Title= "【" + selectedProjectInfo.getName() + "】" + "无法量房";
            Content = "原因：" + et_memo_content.getText().toString().trim() + "\n";
            Content = Content + "后续操作：建议退单";
            JSONObject OtherMemJson = new JSONObject();
            try {
                OtherMemJson.put("InputMem",et_memo_content.getText().toString().trim());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String projectId = "";
            if(selectedProjectInfo!=null){
                projectId = selectedProjectInfo.getId();
            }
            String PhaseId = "00000000-0000-0000-0000-000000000000";

            // A new memo gets a fresh random UUID as its id. An edit reuses the memo id, so the
            // row and the propose-memo entry refer to the same SourceId.
            String SourceId = UUID.randomUUID().toString();
            if(projectMemoInfo!=null){
                SourceId = projectMemoInfo.getId();
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id",SourceId);
                jsonObject.put("Labels","无法量房");
                jsonObject.put("ProjectId",projectId);
                jsonObject.put("ProjectPhaseId",PhaseId);
                jsonObject.put("ProjectPhaseName","");
                jsonObject.put("Title",Title);
                jsonObject.put("Mem",Content);
                jsonObject.put("OtherMem","@@" + OtherMemJson.toString());
                // User ids are joined with ';' and the trailing separator is trimmed. Example: u1
                // and u2 become "u1;u2".
                String noticeUserIds = "";
                for(EmployeeInfo employeeInfo : selectedNoticeMembers){
                    noticeUserIds += employeeInfo.getUserId() + ";";
                }
                if(noticeUserIds.length() > 0)
                    noticeUserIds = noticeUserIds.substring(0,noticeUserIds.length() - 1);
                jsonObject.put("NoticeUserIds",noticeUserIds);
                jsonObject.put("ReadAuthority",Authority);

                //备忘是否需要回执
                jsonObject.put("State",2);
                // IsNeedConfirm is 1 when anyone must confirm the memo and 2 otherwise.
                if(selectedMembers == null || selectedMembers.size() == 0)
                    jsonObject.put("IsNeedConfirm",2);
                else
                    jsonObject.put("IsNeedConfirm",1);
                if(selectedProjectGroup != null){
                    jsonObject.put("ProjectGroupId",selectedProjectGroup.getId());
                }

                // Alias, not a copy: later changes to jsonObject also appear in memoJson.
                JSONObject memoJson = jsonObject;

                //为了兼容存储，需要转化为签收格式的列表
                ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
                // A memo that was already submitted starts from its existing sign infos; a memo
                // that is only a local unsubmitted cache starts from an empty list.
                if(projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit())
                    projectSignInfos.addAll(projectMemoInfo.signInfos);

                JSONArray signArray = new JSONArray();

                if(selectedMembers == null)
                    selectedMembers = new ArrayList<>();

                // For a submitted memo, sign records are diffed by user id. Example: existing
                // signers u1 and u2 with selected u2 and u3 give an add row for u3 (RecordState 1)
                // and a delete row for u1 (RecordState 3). u2 produces no row.
                if(projectMemoInfo!=null&&(projectMemoInfo==null||!projectMemoInfo.isLocalCacheUnSubmit())){
                    boolean find = false;
                    ArrayList<MemberInfo> deleteUsers = new ArrayList<>();
                    ArrayList<MemberInfo> addUsers = new ArrayList<>();
                    for(MemberInfo memberInfo : selectedMembers){
                        find = false;
                        for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
                            if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                                find = true;
                                break;
                            }
                        }
                        if(!find){
                            addUsers.add(memberInfo);
                            ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                            projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                            projectSignInfo.setUserId(memberInfo.getUserId());
                            projectSignInfos.add(projectSignInfo);
                        }
                    }
                    for(ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos){
                        find = false;
                        for(MemberInfo memberInfo : selectedMembers){
                            if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                                find = true;
                                break;
                            }
                        }
                        if(!find){
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setId(projectSignInfo.getId());
                            memberInfo.setUserId(projectSignInfo.getUserId());
                            memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                            deleteUsers.add(memberInfo);
                            // Removal is from the local projectSignInfos list, not from
                            // projectMemoInfo.signInfos, so the loop over signInfos is not
                            // disturbed.
                            projectSignInfos.remove(projectSignInfo);

                        }
                    }
                    // Delete rows keep the existing sign record Id so the receiving side can match
                    // the record being removed.
                    for(MemberInfo memberInfo : deleteUsers){
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                        jsonObject1.put("SourceType", 1);
                        jsonObject1.put("SourceId", projectMemoInfo.getId());
                        jsonObject1.put("UserId", memberInfo.getUserId());
                        jsonObject1.put("RecordState", 3);
                        jsonObject1.put("SignContent", "");
                        jsonObject1.put("RemarkName", memberInfo.getRemarkName());
                        jsonObject1.put("Id",memberInfo.getId());
                        signArray.put(jsonObject1);
                    }
                    for(MemberInfo addMember : addUsers){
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
                }else{
                    // New or unsubmitted memo: every selected member becomes a sign row without
                    // SourceId, RecordState or Id. RemarkName in the row comes from the nick name,
                    // while the local ProjectSignInfo keeps the remark name.
                    for(MemberInfo memberInfo : selectedMembers){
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

                JSONArray entitisArray = new JSONArray();

                // The RProjectSign entity is added only when there is at least one sign row, so
                // the suite can hold an empty entity array.
                if(signArray.length() > 0){
                    // 创建签收实体表
                    JSONObject signEntity = new JSONObject();
                    signEntity = Utils.makeEntitie(signEntity,"RProjectSign",signArray);
                    entitisArray.put(signEntity);
                }

                JSONObject suite = new JSONObject();
                suite = Utils.makeSuite(suite,entitisArray);

                JSONObject synchronousJsonData = new JSONObject();
                synchronousJsonData.put("row",memoJson);
                synchronousJsonData.put("suite",suite);

                // The dialog is hidden again by showToast, onFile, onInsertCacheDbSuccess or
                // onResume, or it goes away when the activity finishes.
                showProgressDialog();

                // Modify sends SourceId as the memo id. Create relies on the Id already placed in
                // memoJson.
                if(projectMemoInfo!=null){
                    projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, SourceId, memoJson,suite);
                }else{
                    projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, memoJson,suite);
                    // For a new memo, a propose-memo row linked by the same SourceId (SourceType
                    // 1, ProjectState 2) is sent right after createMemo is called, without waiting
                    // for its callback.
                    JSONObject row = new JSONObject();

                    row.put("ProjectId", projectId);
                    row.put("SourceType", 1);
                    row.put("SourceId", SourceId);
                    row.put("ProjectState", 2);
                    row.put("DeadMemo", "");
                    projectProposeMemoPresenter.createProjectProposeMemo(projectId, 1, SourceId, row);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the resource format with the current user's nick name, the project name, the memo word
     * and the shortened Title. It needs Title from save() and a non-null selectedProjectInfo.
     */
    public void getRemindMessage(int messageResource) {
        unread_remind_message = getString(messageResource);
        unread_remind_message = String.format(unread_remind_message, GlobalData.getInstace().user.getNickName(), selectedProjectInfo.getName(),getString(R.string.memo), RUtils.subTitle(Title));

    }

    /**
     * Both branches build a one-element TIM message, log it to the server through getChatRoom
     * (type 8 for custom, 1 for text), then send it through TIM. A nonzero addElement result logs
     * the code and stops before anything is sent.
     */
    public void sendCustomShareMessage(int sendType, String text) {

        if(sendType == CUSTOM){
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(Desc);
            int iRet = msg.addElement(elem);
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
                return;
            }else{
                Log.d(TAG, "ready send  msg");
                messageType = 8;
                message = Desc;
                // onGetChatRoomSuccess receives the room id and posts the message through
                // chatPresenter.sendMessage.
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),peerType,peerId,message,8);
                sendMsgContent(msg);
            }
        }else if(sendType == SENDTEXT){
            TIMMessage msg = new TIMMessage();
            TIMTextElem timTextElem = new TIMTextElem();
            timTextElem.setText(text);
            int iRet = msg.addElement(timTextElem);
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
                return;
            }else {
                Log.d(TAG, "ready send  msg");
                messageType = 1;
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),peerType,peerId,text,1);
                sendMsgContent(msg);
            }
        }

    }

    public void sendMsgContent(TIMMessage msg){

        // The conversation is chosen by mChatType and mStrPeerName, so both must match the current
        // recipient before each call.
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);

        // With no network a toast is shown and the message is dropped; nothing retries it later.
        if(!CommonHelper.GetNetWorkStatus(getBaseContext())){
            Toast.makeText(getBaseContext(),R.string.notify_no_network, Toast.LENGTH_LONG).show();
        }else {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

                @Override
                public void onError(int code, String desc) {
                    // Two known error codes are given readable texts before the failure is logged
                    // and shown with its code.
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
                    // Tells registered global listeners that a message went out.
                    GlobalHelper.getInstance().executeSendMessageListener();

                }
            });
        }
    }

    /**
     * Builds the Desc payload for CUSTOM sends. ModuleInfo holds the memo's ids as a JSON string,
     * not as a nested object. Data holds the title, the remind text and the logo image, wrapped
     * with Code 2. Call getRemindMessage first so the Abstract has the current text.
     */
    public void GetDesc(String Title,ProjectMemoInfo projectMemoInfo){
        JSONObject json = new JSONObject();
        try {
            json.put("SourceId",projectMemoInfo.getId());
            json.put("ProjectId",projectMemoInfo.getProjectId());
            json.put("ProjectGroupId",projectMemoInfo.getProjectGroupId());
            json.put("SourceType",projectMemoInfo.getSourceType());

            json.put("LinkType",projectMemoInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        try {
            jsonObject.put("Title",Title);
            jsonObject.put("Url","");
            jsonObject.put("Abstract",unread_remind_message);
            jsonObject.put("Image",Image);
            jsonObject.put("ModuleInfo",json.toString());
            descJSONObject.put("Data",jsonObject);
            descJSONObject.put("Code",2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Desc = descJSONObject.toString();
    }

    /**
     * The notify-who picker opens only when the project is known. companyId and the current list
     * go inside a nested "bundle" extra.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.btn_save:
                save(v);
                break;
            case R.id.rlt_edit_memo_select_notify_who:
                if(selectedProjectInfo!=null) {
                    intent = new Intent(EditLFunableMemoActivity.this, ProjectNotifyWhoActivity.class);
                    // 当前设置的通知人员
                    Bundle bundle = new Bundle();
                    bundle.putString("companyId",companyId);
                    bundle.putSerializable("selectedMembers",selectedNoticeMembers);
                    intent.putExtra("bundle",bundle);
                    startActivityForResult(intent,SELECT_NOTICE_MEMBER);
                }
                break;
            default:
        }
    }

    /**
     * A successful pick replaces the whole notify list with the returned "selectedMembers";
     * canceled results leave it unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 假如用户选择完成
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case SELECT_NOTICE_MEMBER:
                    selectedNoticeMembers = (ArrayList<EmployeeInfo>) data.getSerializableExtra("selectedMembers");
                    updateNotifyWhos();
                    break;
                default:
            }
        }
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: 销毁了");
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    /**
     * Touches that no child view consumes close the soft keyboard.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideMsgIputKeyboard();
        return super.onTouchEvent(event);
    }

    /**
     * Sets firstPageNeedFresh so the first page reloads, then returns the created memo to the
     * caller when the presenter supplies one.
     */
    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        if(projectMemoInfo!=null) {
            intent.putExtra("memoinfo", projectMemoInfo);
        }
        setResult(RESULT_OK,intent);
        finish();

    }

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
     * Stores the returned memo first because onPublishProjectMemoSuccess sends
     * this.projectMemoInfo, not its parameter.
     */
    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        this.projectMemoInfo = projectMemoInfo;
        onPublishProjectMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        if(this.projectMemoInfo!=null) {
            intent.putExtra("memoinfo", this.projectMemoInfo);
        }
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onGetProjectMemoCountSuccess(int count) {

    }

    /**
     * Sends the custom message to every recipient except the current user, then finishes either
     * way. When isModify is true, TIM ids are looked up in GlobalData; otherwise each member's own
     * TIM id is used. Each send uses the current Desc.
     */
    @Override
    public void onSetProjectSignRemindSuccess() {
        if(isModify){
            for(ProjectSignInfo p : needSendRemindList){
                peerId = p.getUserId();
                if (!peerId.equals(GlobalData.getInstace().user.getId())) {
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(peerId);
                    mStrPeerName = userInfo.getTXUserId();
                    sendCustomShareMessage(CUSTOM, "");
                }
            }
        }else if(selectedMembers.size() > 0){
            for(MemberInfo m : selectedMembers){
                mStrPeerName = m.getTXUserId();
                peerId = m.getUserId();
                if (!peerId.equals(GlobalData.getInstace().user.getId())) {
                    sendCustomShareMessage(CUSTOM, "");
                }
            }
        }
        finish();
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
     * Local-cache save path: hides the dialog and returns the same result as an online save.
     */
    @Override
    public void onInsertCacheDbSuccess() {
        hideProgressDialog();
        GlobalData.getInstace().firstPageNeedFresh = true;
        Intent intent = new Intent();
        if(projectMemoInfo!=null) {
            intent.putExtra("memoinfo", projectMemoInfo);
        }
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Hides the progress dialog first so validation toasts and presenter errors never leave it
     * spinning.
     */
    @Override
    public void showToast(String msg) {
        hideProgressDialog();
        super.showToast(msg);
    }

    @Override
    public void onFile() {
        hideProgressDialog();
        super.onFile();
    }

    /**
     * Stamps the send time as "yyyy-MM-dd HH:mm:ss" in local time and percent-encodes the message
     * text before posting it to the room.
     */
    @Override
    public void onGetChatRoomSuccess(String roomId,String message,int messageType) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new Date());
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),GlobalData.getInstace().user.getNickName(),roomId,messageType, Uri.encode(message,"UTF-8"),sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String ChatMessageId) {

    }

    /**
     * Reacts only to changes for this project. A reloaded project reruns setupData; a project that
     * is no longer in GlobalData closes the screen.
     */
    @Override
    public void onGroupInfoChangeListener(String groupId) {
        if (projectId.equals(groupId)) {
            selectedProjectInfo = GlobalData.getInstace().getProject(groupId);
            if (selectedProjectInfo != null)
                setupData();
            else
                finish();
        }
    }

    @Override
    public void onGetProjectProposeMemoInfosView(List<ProjectProposeMemoInfo> projectProposeMemoInfos) {

    }

    @Override
    public void execMemoDefaultNotifySuccess() {

    }

    /**
     * Template group 2 (who is notified) fills the notice list and its label, as in
     * BaseEditComplicateMemoActivity. Template group 1 (who confirms) fills the sign members only
     * when project_group_code is "2". Entries are appended, never cleared, so a
     * second callback adds the ids again.
     */
    @Override
    public void getDefaultNotifyInfoOnSuccess(ArrayList<NotifyInfo> notifyInfos) {
        if(selectedNoticeMembers == null)
            selectedNoticeMembers = new ArrayList<>();
        if(selectedMembers == null)
            selectedMembers = new ArrayList<>();
        for (NotifyInfo notifyInfo : notifyInfos){
            // Group 2 entries get only a user id. Example: "u1;u2" adds two EmployeeInfo objects,
            // and a value with no ';' adds one.
            if(notifyInfo.getTemplateGroup() == 2){//抄送谁
                if(notifyInfo != null){
                    String userIds = notifyInfo.getUserIds();
                    String nickNames = notifyInfo.getNickNames();
                    if(!RUtils.isEmpty(userIds)){
                        if(userIds.contains(";")){
                            String user[] = userIds.split(";");
                            for(int i=0;i<user.length;i++){
                                EmployeeInfo employeeInfo = new EmployeeInfo();
                                employeeInfo.setUserId(user[i]);
                                selectedNoticeMembers.add(employeeInfo);
                            }
                        }else{
                            EmployeeInfo employeeInfo = new EmployeeInfo();
                            employeeInfo.setUserId(userIds);
                            selectedNoticeMembers.add(employeeInfo);
                        }
                    }
                    // The label is built from the template nick names with ';' changed to ',', not
                    // from the list, so it shows only this template's names.
                    notify_whos.setText(nickNames.replace(";",","));
                }
            }else if(notifyInfo.getTemplateGroup() == 1 && project_group_code == "2"){//谁确认
                String userIds = notifyInfo.getUserIds();
                notifyInfo.getNickNames();
                if(!RUtils.isEmpty(userIds)){
                    if(userIds.contains(";")){
                        String user[] = userIds.split(";");
                        for(int i=0;i<user.length;i++){
                            MemberInfo employeeInfo = new MemberInfo();
                            employeeInfo.setUserId(user[i]);
                            selectedMembers.add(employeeInfo);
                        }
                    }else{
                        MemberInfo employeeInfo = new MemberInfo();
                        employeeInfo.setUserId(userIds);
                        selectedMembers.add(employeeInfo);
                    }
                }
            }
        }
    }
}
