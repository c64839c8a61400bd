/*
 * Shows one project memo in full and lets the viewer confirm or unconfirm it, like it, comment on
 * it, share it, delete it, or open the editor that matches its label code. The memo arrives as the
 * Serializable extra "memoinfo". setupView binds the views and asks ProjectMemoPresenter for a
 * fresh copy; each presenter callback then replaces or patches the held projectMemoInfo and reruns
 * setupData, which rebuilds every visible field from it. The flags signed, isConfirm and
 * meIsConfirm are shared state that gate the confirm switch, the edit icon and back navigation,
 * and finish() turns needRefreash into RESULT_OK. setupIntent must run before setupView because
 * setupView uses the presenters, and setupView must run before setupData because setupData uses
 * the views and adapters.
 */
package com.cytenor.anterroom.project.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.ContractInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.ReceivableInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileGroup;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.view.MyURLSpan;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.MapActivity;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.enterprise.activity.DJHT_PaymentPlanActivity;
import com.cytenor.anterroom.enterprise.activity.EditCBFAMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditChangeMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditDJMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditDKSHActivity;
import com.cytenor.anterroom.enterprise.activity.EditFKNoticeActivity;
import com.cytenor.anterroom.enterprise.activity.EditGD_PDActivity;
import com.cytenor.anterroom.enterprise.activity.EditHFMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditHTDJMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditJDYSMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditKGGQMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditLFFKMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditLFGQMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditLKMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditStartWorkFeedBackActivity;
import com.cytenor.anterroom.enterprise.activity.EditXXFAMemoActivity;
import com.cytenor.anterroom.enterprise.presenter.CompleteProjectTaskPresenter;
import com.cytenor.anterroom.enterprise.presenter.ContractPresenter;
import com.cytenor.anterroom.enterprise.presenter.GetReceivablePresenter;
import com.cytenor.anterroom.enterprise.view.ContractView;
import com.cytenor.anterroom.enterprise.view.FlowTaskView;
import com.cytenor.anterroom.enterprise.view.ReceivableView;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.ProjectFileGroupAdapter;
import com.cytenor.anterroom.project.adapter.ProjectPostAdapter;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.presenter.GetBriefProjectsPresenter;
import com.cytenor.anterroom.project.presenter.ProjectLogPresenter;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectPostPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.view.GetBriefProjectsView;
import com.cytenor.anterroom.project.view.ProjectLogView;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectPostView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.project.widget.BottomExpressionInputLayout;
import com.cytenor.anterroom.project.widget.MyRelativeLayout;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity serves as the view or listener for every presenter and adapter it creates, so each
 * asynchronous result is reported straight back into this class. Callbacks for results this screen
 * does not act on have empty bodies.
 */
public class ProjectMemoInfoActivity extends MyBaseActivity implements View.OnClickListener,
        ProjectMemoView, ProjectSignView, ProjectPostView, SendMsgListener, MainView, OnGroupInfoChangeListener, ProjectLogView,
        ProjectFileGroupAdapter.OnItemClickListener, GetBriefProjectsView, FlowTaskView, ContractView, ReceivableView {
    private TextView tv_memo_title;
    private TextView tv_memo_content;
    private TextView tv_selected_project;
    private TextView tv_selected_projectgroup;
    private TextView project_period;
    private TextView memo_ask_sign_desc;
    private RelativeLayout rlt_edit_module_project_node;
    private TextView tv_selected_project_node;
    private TextView tv_memo_signs;
    private TextView tv_memo_browses;
    private TextView tv_memo_no_browses;
    private Button btn_edit;
    private TextView memo_permision;
    private TextView memo_signers;
    private TextView tv_memo_state_desc;
    private Switch switch_memo_state;
    private FrameLayout flt_file;
    //数据获取
    private ProjectMemoInfo projectMemoInfo;
    //项目数据获取
    private ProjectInfo projectInfo;
    //备忘录相关web服务
    private ProjectMemoPresenter projectMemoPresenter;
    /**
     * updateSingers rebuilds this list from the memo's sign records, one MemberInfo per signer,
     * and OnEditMemo forwards it to the editor as "selectedMembers".
     */
    private ArrayList<MemberInfo> selectedMembers;
    //公有
    private TextView tv_memoinfo_title;
    private ImageView mMemoInfoCallImage;
    private ImageView mMemoInfoHeadImage;
    private ImageView mEditMemoImage;
    private TextView mMemoCreater;
    private TextView mMemoCreateTime;
    //删除备忘
    private TextView tv_memoinfo_delete_action;
    /**
     * getSelectProjectGroup sets this field when it finds a matching subgroup. When there is no
     * match it keeps whatever value it held before.
     */
    private SubProjectInfo selectedProjectGroup;
    //系统评论
    public MyRelativeLayout rlt_main;
    public BottomExpressionInputLayout bar_bottom;
    public TextView tv_thumbdown_content;
    public TextView tv_like_title;
    public TextView tv_post_title;
    public TextView tv_thumb_content;
    public ImageView btn_like;
    public ImageView btn_post;
    public MyListView lv_posts;
    public LinearLayout llt_edit_post;
    private TextView text_notice_who;
    private ProjectSignPresenter projectSignPresenter;
    public ProjectPostPresenter postPresenter;
    /**
     * These request codes pair startActivityForResult calls with the branches of onActivityResult.
     * The create-memo flow uses the literal 10101 instead of a constant.
     */
    private static final int EDIT_MEMOINFO = 10001;
    private static final int SIGN = 10002;
    private static final int PAY_MONEY_CONFIRM = 10003;
    private IWXAPI wxapi;
    /**
     * GetDesc, showNotifyWhoList and showNoBrowseList fill this field. They use the first image
     * attachment's full path and otherwise fall back to the app logo whose cmd is "ProjectMemo".
     */
    public String shareImage = "";
    private String Desc;
    /**
     * This selects which list a post result changes. A value of 1 means the like list, 3 means the
     * thumb-down list, and any other value means the comment list. onCreatePostSuccess and
     * onDeletePostSuccess both read it, so it must be set before the matching presenter call.
     */
    public int postClickType = 1;
    /**
     * The value is "-1" for a new top-level comment, or the id of the comment being answered when
     * the user taps someone else's comment. sendMsgLisenter passes it to createPost.
     */
    public String replyId = "";
    /**
     * Any change made from this screen sets this flag, including sign, cancel, delete, edit and
     * post. finish() then marks the first page for refresh and returns RESULT_OK.
     */
    private boolean needRefreash = false;
    /**
     * This holds the comment row the user tapped. It is the target of both the delete dialog and a
     * reply, and onDeletePostSuccess removes this exact object from postInfos.
     */
    private ProjectPostInfo deletePostInfo;
    private GetUserInfoPresenter getUserInfoPresenter;
    private MyListView lv_memo_files;
    private ProjectFileGroupAdapter projectFileGroupAdapter;
    private View mBackLlt;

    private RelativeLayout rlt_memo_finish_action;
    private ProjectLogPresenter projectLogPresenter;
    private RelativeLayout rlt_edit_memo_select_signers;
    private RelativeLayout rlt_edit_memo_signlist;
    private RelativeLayout rlt_edit_memo_loglist;
    private RelativeLayout rlt_edit_memo_browselist;
    private RelativeLayout rlt_edit_memo_no_browselist;
    private RelativeLayout rlt_memo_location;
    private TextView tv_memo_location;
    /**
     * This empty ViewStub is only used as a placeholder header view for the attachment list, so
     * that list can be switched between grouped and ungrouped display.
     */
    private ViewStub viewStub;
    public static final String CURREMT_POSITION = "current_position";
    public static final String NO_EDIT = "no_edit";
    public static final String PHOTO_LIST = "photo_list";
    /**
     * This is copied from getReadAuthority in setupData and starts at -1 until data arrives. In
     * updatePermission, 1 and 2 show fixed texts, 3 lists the allowed names, and 4 lists the
     * excluded names in red. In setupData, 3 fills the white lists and any other value fills the
     * black lists.
     */
    private int Authority = -1;
    /**
     * This is true when the current user has a sign record with state 1. updateSingers sets it,
     * and it decides what the pay-check button and the memo-list callback do.
     */
    private boolean signed;
    /**
     * This is the current user's own sign record, found by updateSingers. unSignAction needs its
     * id to cancel, and does nothing while it is null.
     */
    private ProjectSignInfo projectSignInfo;
    /**
     * This is true when any signer, not only the current user, has signed; GetSignState sets it.
     * While it is true the edit icon and the edit menu item stay hidden.
     */
    private boolean isConfirm;
    /**
     * This records whether the current user has confirmed. While the confirm switch is visible and
     * this is false, leaving the screen asks for confirmation first.
     */
    private boolean meIsConfirm;
    private ArrayList<EmployeeInfo> notifyWhos = new ArrayList<>();
    public ProjectPostAdapter postAdapter;
    private ArrayList<MemberInfo> whiteMemberList;
    private ArrayList<SubProjectInfo> whiteProjectList;
    private ArrayList<MemberInfo> blackMemberlist;
    private ArrayList<SubProjectInfo> blackProjectlist;
    private boolean inClientProjectGroup;
    private RelativeLayout rlt_edit_memo_notice_who;
    /**
     * setupRemindMessage formats this text, and GetDesc uses it as the "Abstract" of the reminder
     * payload.
     */
    private String unread_remind_message;
    /**
     * This is set when the user confirms from the leave-screen dialog, so that
     * onCreateProjectSignSuccess closes the activity after the sign succeeds.
     */
    private boolean isBack = false;
    private String phoneNumber = "";
    private TextView et_memo_content_extend;
    /**
     * For label codes containing "T0095" this becomes "T0100". completeProjectTaskOnSuccess sends
     * it as "LabelCode" to execMemoDefaultNotify, and otherwise it is sent empty.
     */
    private String taskNodeName = "";
    private CompleteProjectTaskPresenter completeProjectTaskPresenter;
    private GetBriefProjectsPresenter getBriefProjectsPresenter;
    private boolean isCheck = false; //是否审核
    private ContractPresenter contractPresenter;
    /**
     * The contract is cached after the first fetch, so later taps on the payment-plan row open the
     * plan without another request.
     */
    private ContractInfo contractInfo;
    private GetReceivablePresenter getReceivablePresenter;
    private ImageView image_warn;
    /**
     * When this is true, the next onGetProjectMemoInfoSuccess opens the loaded memo in a new
     * instance of this activity instead of replacing the memo shown here. The flag is reset after
     * it is used once.
     */
    private boolean isLinkMemo = false;
    private TextView text_pay_money_check;
    private LinearLayout llt_post_bg;
    /**
     * This comes from the "IsEdit" extra. When true, isCreater treats the viewer as the creator
     * regardless of who created the memo.
     */
    private boolean isEdit = false;
    private RelativeLayout rlt_edit_memo_payment_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_memo_info);
        //初始化微信
        initWX();
        setupIntent();
        setupView();
        setupData();
        setupClick();
    }

    @Override
    protected void onResume() {
        // Another screen sets the global videoNeedFresh flag. The attachment adapter is redrawn
        // once and the flag cleared, so later resumes skip the redraw.
        if (GlobalData.getInstace().videoNeedFresh) {
            projectFileGroupAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }
        // This registration is paired with the unregister call in onDestroy, and it is what
        // delivers project changes to onGroupInfoChangeListener.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    /**
     * Reads the "memoinfo", "IsCheck" and "IsEdit" extras. Each presenter receives this activity
     * as its callback target, so its results arrive in the override methods further down.
     */
    private void setupIntent() {
        Intent intent = getIntent();
        this.projectMemoInfo = (ProjectMemoInfo) intent.getSerializableExtra("memoinfo");
        isCheck = intent.getBooleanExtra("IsCheck", false);
        isEdit = intent.getBooleanExtra("IsEdit", false);
        projectMemoPresenter = new ProjectMemoPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        postPresenter = new ProjectPostPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        projectLogPresenter = new ProjectLogPresenter(this);
        completeProjectTaskPresenter = new CompleteProjectTaskPresenter(this);
        contractPresenter = new ContractPresenter(this);
        getReceivablePresenter = new GetReceivablePresenter(this);
    }

    private void setupView() {
        image_warn = (ImageView) findViewById(R.id.image_warn);
        memo_ask_sign_desc = (TextView) findViewById(R.id.memo_ask_sign_desc);
        rlt_edit_module_project_node = (RelativeLayout) findViewById(R.id.rlt_edit_module_project_node);
        llt_post_bg = (LinearLayout) findViewById(R.id.llt_post_bg);
        mBackLlt = findViewById(R.id.llt_back);
        rlt_edit_memo_payment_list = (RelativeLayout) findViewById(R.id.rlt_edit_memo_payment_list);
        text_pay_money_check = (TextView) findViewById(R.id.text_pay_money_check);
        rlt_memo_location = (RelativeLayout) findViewById(R.id.memo_location_rlt);
        tv_memo_location = (TextView) findViewById(R.id.tv_memo_location);
        mMemoInfoHeadImage = (ImageView) findViewById(R.id.memo_info_head_icon);
        mEditMemoImage = (ImageView) findViewById(R.id.edit_memo_info_image);
        mMemoInfoCallImage = (ImageView) findViewById(R.id.memo_info_call_image);
        mMemoCreater = (TextView) findViewById(R.id.memo_creater);
        mMemoCreateTime = (TextView) findViewById(R.id.memo_create_time);
        rlt_main = (MyRelativeLayout) findViewById(R.id.rlt_main);
        bar_bottom = (BottomExpressionInputLayout) findViewById(R.id.bar_bottom);
        tv_thumbdown_content = (TextView) findViewById(R.id.tv_thumbdown_content);
        tv_like_title = (TextView) findViewById(R.id.tv_like_title);
        tv_post_title = (TextView) findViewById(R.id.tv_post_title);
        tv_thumb_content = (TextView) findViewById(R.id.tv_thumb_content);
        btn_like = (ImageView) findViewById(R.id.btn_like);
        btn_post = (ImageView) findViewById(R.id.btn_post);
        lv_posts = (MyListView) findViewById(R.id.lv_posts);
        llt_edit_post = (LinearLayout) findViewById(R.id.llt_edit_post);
        rlt_memo_finish_action = (RelativeLayout) findViewById(R.id.rlt_memo_finish_action);
        tv_memo_state_desc = (TextView) findViewById(R.id.tv_memo_state_desc);
        switch_memo_state = (Switch) findViewById(R.id.switch_memo_state);
        flt_file = (FrameLayout) findViewById(R.id.flt_file);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        tv_memoinfo_title = (TextView) findViewById(R.id.tv_memoinfo_title);
        tv_memo_title = (TextView) findViewById(R.id.et_memo_title);
        tv_memo_content = (TextView) findViewById(R.id.et_memo_content);
        et_memo_content_extend = (TextView) findViewById(R.id.et_memo_content_extend);
        tv_selected_project = (TextView) findViewById(R.id.tv_selected_project);
        tv_selected_project_node = (TextView) findViewById(R.id.tv_selected_project_node);
        project_period = (TextView) findViewById(R.id.project_period);
        memo_permision = (TextView) findViewById(R.id.memo_permision);
        memo_signers = (TextView) findViewById(R.id.memo_signers);
        tv_selected_projectgroup = (TextView) findViewById(R.id.tv_selected_projectgroup);
        tv_memo_signs = (TextView) findViewById(R.id.tv_memo_signs);
        text_notice_who = (TextView) findViewById(R.id.text_notice_who);
        tv_memo_browses = (TextView) findViewById(R.id.tv_memo_browses);
        tv_memo_no_browses = (TextView) findViewById(R.id.tv_memo_no_browses);
        tv_memoinfo_delete_action = (TextView) findViewById(R.id.tv_memoinfo_delete_action);
        lv_memo_files = (MyListView) findViewById(R.id.lv_memo_files);
        rlt_edit_memo_select_signers = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_signers);
        rlt_edit_memo_notice_who = (RelativeLayout) findViewById(R.id.rlt_edit_memo_notice_who);
        rlt_edit_memo_signlist = (RelativeLayout) findViewById(R.id.rlt_edit_memo_signlist);
        rlt_edit_memo_loglist = (RelativeLayout) findViewById(R.id.rlt_edit_memo_loglist);
        rlt_edit_memo_browselist = (RelativeLayout) findViewById(R.id.rlt_edit_memo_browselist);
        rlt_edit_memo_no_browselist = (RelativeLayout) findViewById(R.id.rlt_edit_memo_no_browselist);
        // The adapters are first filled from the memo passed in the intent, so something is shown
        // at once. setupData later swaps in the lists from the server copy.
        projectFileGroupAdapter = new ProjectFileGroupAdapter(this);
        projectFileGroupAdapter.setCompanyAppGroups(this.projectMemoInfo.projectFileGroups);
        projectFileGroupAdapter.setOnItemClickListener(this);
        lv_memo_files.setAdapter(projectFileGroupAdapter);
        postAdapter = new ProjectPostAdapter(this);
        postAdapter.setPostInfos(this.projectMemoInfo.postInfos);
        lv_posts.setAdapter(postAdapter);
        //开始拉数据
        if (this.projectMemoInfo != null) {
            // If the project is not cached, or is only loaded in brief form, RMessageService is
            // asked to refresh it. onGroupInfoChangeListener reloads projectInfo and redraws when
            // a change for this project id is announced.
            this.projectInfo = GlobalData.getInstace().getProject(this.projectMemoInfo.getProjectId());

            //从本地拉项目数据
            if (this.projectInfo == null) {
                //从服务器拉项目数据
                RMessageService.getInstance().updateSingleProject(this.projectMemoInfo.getProjectId());
            }
            if (this.projectInfo != null) {
                if (this.projectInfo.isBriefLoad()) {
                    RMessageService.getInstance().updateSingleProject(this.projectInfo.getId());
                }
            }
            // Requests the full memo from the server. The reply comes back through
            // onGetProjectMemoInfoSuccess, which stores it and calls setupData again.
            projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), this.projectMemoInfo.getProjectId(),
                    this.projectMemoInfo.getId());
        }
    }

    /**
     * Finds the creator among the project's members and picks a phone number. The member's mobile
     * phone wins; otherwise the "Phone" key of the params JSON is used after every "@@" is
     * stripped. For example, an empty mobile and params {"Phone":"5550100"} give "5550100". If the
     * member is not found, phoneNumber keeps its previous value.
     */
    private void GetPhoneNumber() {
        String createPersonId = projectMemoInfo.getCreatePersonId();
        MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(createPersonId, projectInfo);
        if (memberInfo != null) {
            String PhoneName = memberInfo.getMobilePhone();

            String Phone = "";
            if (!RUtils.isEmpty(memberInfo.getParams())) {
                try {
                    // A params string that is not valid JSON is only logged, and Phone stays
                    // empty.
                    JSONObject paramsJson = new JSONObject(memberInfo.getParams().replace("@@", ""));
                    if (paramsJson.has("Phone")) {
                        Phone = paramsJson.getString("Phone");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!RUtils.isEmpty(PhoneName)) {
                phoneNumber = PhoneName;
            } else if (!RUtils.isEmpty(Phone)) {
                phoneNumber = Phone;
            } else if (RUtils.isEmpty(PhoneName) && RUtils.isEmpty(Phone)) {

                phoneNumber = "";
            }
        }
    }

    /**
     * Rebuilds every part of the screen from projectMemoInfo and projectInfo. Because it runs
     * again after each reload, it clears the permission lists before refilling them and checks the
     * header count before changing the header, so repeated calls do not duplicate entries.
     */
    private void setupData() {
        //是否是甲方
        if (projectInfo != null) {
            this.inClientProjectGroup = ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), this.projectInfo.subProjectInfos);
        }
        if (!RUtils.isEmpty(projectMemoInfo.getFuJianWarn())) {
            image_warn.setVisibility(View.VISIBLE);
        } else {
            image_warn.setVisibility(View.GONE);
        }
        // These two calls must come first. phoneNumber decides the call icon below, and isConfirm
        // decides the edit icon.
        GetPhoneNumber();
        GetSignState();
        // The label-code tests use contains, so any code with "T0095" as a substring matches. The
        // exact-match tests such as equals("T0120") only match the code itself.
        if (projectMemoInfo.getLabelCode().contains("T0095")) {
            rlt_edit_memo_payment_list.setVisibility(View.VISIBLE);
        } else {
            rlt_edit_memo_payment_list.setVisibility(View.GONE);
        }
        if (projectMemoInfo.getLabelCode().contains("T0095") || projectMemoInfo.getLabelCode().contains("T0200")) {
            memo_ask_sign_desc.setText("审核人");
        }
        if (projectMemoInfo != null) {
            if (projectMemoInfo.getLabelCode().contains("T0095")) {
                taskNodeName = "T0100";
            }
        }
        //参看记录是否有定位信息
        String projectMemoInfoPosition = projectMemoInfo.getPosition();
        if (!RUtils.isEmpty(projectMemoInfoPosition)) {
            //有定位显示定位图片
            rlt_memo_location.setVisibility(View.VISIBLE);
            tv_memo_location.setVisibility(View.VISIBLE);
            // The location text is cut to 16 characters by RUtils.getSubString. The full address
            // is still passed to the map in showLocation.
            tv_memo_location.setText(RUtils.getSubString(projectMemoInfoPosition, 16));
        } else {
            rlt_memo_location.setVisibility(View.GONE);
            tv_memo_location.setVisibility(View.GONE);
        }
        // The call icon is shown only for memos created by someone else who has a phone number.
        // INVISIBLE rather than GONE keeps the header layout the same width.
        if (!RUtils.isEmpty(phoneNumber) && !projectMemoInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
            mMemoInfoCallImage.setVisibility(View.VISIBLE);
        } else {
            mMemoInfoCallImage.setVisibility(View.INVISIBLE);
        }
        RUtils.setSmallHead(mMemoInfoHeadImage, this.projectMemoInfo.getFaceImage());
        // The edit icon must pass two checks. The first requires creator status or the IsEdit
        // extra, no signer yet, and a label other than "T0120". The second requires isEdit() to
        // allow editing. For example, the creator of an unsigned memo in state 3 passes the first
        // check, but isEdit() returns false, so the icon ends up GONE.
        if (isCreater() && !isConfirm && !projectMemoInfo.getLabelCode().equals("T0120")) {
            mEditMemoImage.setVisibility(View.VISIBLE);
        } else {
            mEditMemoImage.setVisibility(View.GONE);
        }

        if ((mEditMemoImage.getVisibility() == View.VISIBLE) && isEdit()) {
            mEditMemoImage.setVisibility(View.VISIBLE);
        } else {
            mEditMemoImage.setVisibility(View.GONE);
        }

        if (this.projectMemoInfo.getLabels().length() > 0) {
            this.tv_memoinfo_title.setText("浏览" + projectMemoInfo.getLabels() + "详情");
        }
        // An empty thumbId means the current user has not liked the memo, so the button offers
        // "like". Otherwise it offers to cancel the like, which matches the toggle in onClick.
        if (this.projectMemoInfo.getThumbId().equals("")) {
            btn_like.setImageResource(R.mipmap.good);
            tv_like_title.setText(this.getString(R.string.good));
        } else {
            btn_like.setImageResource(R.mipmap.good_pressed);
            tv_like_title.setText(this.getString(R.string.edit_cancellike));
        }
        if (projectMemoInfo.signInfos.size() == 0) {
            rlt_edit_memo_select_signers.setVisibility(View.GONE);
        } else {
            rlt_edit_memo_select_signers.setVisibility(View.VISIBLE);

        }
        this.postAdapter.setPostInfos(projectMemoInfo.postInfos);
        this.postAdapter.notifyDataSetChanged();
        //设置点赞、踩和评论列表
        updateThumbList();
        //判断备忘下方评论是否显示点赞，踩，评论
        showOrHidePostBg();
        //公有信息
        this.project_period.setText(this.projectMemoInfo.getProjectPhaseName());
        this.mMemoCreater.setText(this.projectMemoInfo.getRemarkName());
        String createDate = this.projectMemoInfo.getCreateDate();
        if (!RUtils.isEmpty(createDate)) {
            String time = Utils.secondToDateTime(createDate);
            this.mMemoCreateTime.setText(time);
        }
        this.Authority = this.projectMemoInfo.getReadAuthority();
        btn_edit.setVisibility(View.VISIBLE);
        // A memo without a title shows a shortened form of its body as the title. The header title
        // is cut to 12 characters, while the body title shows the whole title.
        if (RUtils.isEmpty(this.projectMemoInfo.getTitle())) {
            this.tv_memo_title.setText(EmojiUtil.getInstace().getSpannableString(this, RUtils.subTitle(this.projectMemoInfo.Mem), true));
            this.tv_memoinfo_title.setText(EmojiUtil.getInstace().getSpannableString(this, RUtils.subTitle(this.projectMemoInfo.Mem), true));
        } else {
            this.tv_memo_title.setText(EmojiUtil.getInstace().getSpannableString(this, this.projectMemoInfo.getTitle(), true));
            this.tv_memoinfo_title.setText(EmojiUtil.getInstace().getSpannableString(this, RUtils.getSubString(this.projectMemoInfo.getTitle(), 12), true));
        }
        et_memo_content_extend.setVisibility(View.GONE);
        // The body goes through three steps. Emoji are turned into image spans, web URLs are
        // linkified, and replaceUrlPan swaps each http link span for MyURLSpan. LinkMovementMethod
        // is required, or the link spans would never receive clicks.
        SpannableString spannableString = EmojiUtil.getInstace().getSpannableString(this, projectMemoInfo.Mem, true);
        Linkify.addLinks(spannableString, Linkify.WEB_URLS);
        replaceUrlPan(spannableString);
        tv_memo_content.setText(spannableString);
        tv_memo_content.setLinksClickable(true);
        tv_memo_content.setMovementMethod(LinkMovementMethod.getInstance());
        if (projectInfo != null) {
            RUtils.setTextView(this.tv_selected_project, this.projectInfo.getName(), 10);
        }
        if (!RUtils.isEmpty(projectMemoInfo.getPlanName())) {
            this.tv_selected_project_node.setText(projectMemoInfo.getPlanName());
            rlt_edit_module_project_node.setVisibility(View.VISIBLE);
        } else {
            this.tv_selected_project_node.setText(projectMemoInfo.getPlanName());
            rlt_edit_module_project_node.setVisibility(View.GONE);
        }
        // The delete action is hidden when the viewer is not the creator, or when the memo's state
        // is 2.
        if (!this.projectMemoInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())
                || this.projectMemoInfo.getState() == 2) {
            this.tv_memoinfo_delete_action.setVisibility(View.GONE);
        }
        if (this.projectInfo != null) {
            this.project_period.setText(RUtils.filerEmpty(this.projectMemoInfo.getProjectPhaseName()));
        }
        if (this.projectInfo != null) {
            getSelectProjectGroup(this.projectMemoInfo.getProjectGroupId());
            if (this.selectedProjectGroup != null) {
                RUtils.setTextView(this.tv_selected_projectgroup, selectedProjectGroup.getName(), 8);
            }
        }
        if (this.viewStub == null) {
            viewStub = new ViewStub(this);
        }
        //判断文档分组是否展示
        if (this.projectMemoInfo.projectFileGroups.size() == 1
                && this.projectMemoInfo.projectFileGroups.get(0).getName().equals("")) {
            if (lv_memo_files.getHeaderViewsCount() > 0) {
                lv_memo_files.removeHeaderView(this.viewStub);
            }
        } else {
            if (lv_memo_files.getHeaderViewsCount() == 0) {
                lv_memo_files.addHeaderView(this.viewStub);
            }
        }
        this.projectFileGroupAdapter.setCompanyAppGroups(this.projectMemoInfo.projectFileGroups);
        lv_memo_files.setAdapter(projectFileGroupAdapter);
        if (projectMemoInfo.fileInfos.size() == 0) {
            flt_file.setVisibility(View.GONE);
        } else {
            flt_file.setVisibility(View.VISIBLE);
        }
        //获取权限
        if (this.Authority == 3) {
            if (this.whiteMemberList == null) {
                this.whiteMemberList = new ArrayList<MemberInfo>();
            }
            this.whiteMemberList.clear();
            if (this.whiteProjectList == null) {
                this.whiteProjectList = new ArrayList<SubProjectInfo>();
            }
            this.whiteProjectList.clear();
            if (this.projectMemoInfo.authorityInfos != null) {
                //创建权限选择人员列表
                if (projectInfo != null) {
                    for (ProjectAuthorityInfo Info : this.projectMemoInfo.authorityInfos) {
                        if (Info.getItemType() == 1) {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(Info.getItemId());
                            memberInfo.setRemarkName(Info.getRemarkName());
                            this.whiteMemberList.add(memberInfo);
                        } else if (Info.getItemType() == 2) {
                            // The loop variable has the same name as the projectInfo field, which
                            // is why the outer collection is reached through this.projectInfo.
                            for (SubProjectInfo projectInfo : this.projectInfo.subProjectInfos) {
                                if (projectInfo.getId().equals(Info.getItemId())) {
                                    this.whiteProjectList.add(projectInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            if (this.blackMemberlist == null) {
                this.blackMemberlist = new ArrayList<>();
            }
            this.blackMemberlist.clear();
            if (this.blackProjectlist == null) {
                this.blackProjectlist = new ArrayList<>();
            }
            this.blackProjectlist.clear();
            if (this.projectMemoInfo.authorityInfos != null) {
                //创建权限选择人员列表
                if (projectInfo != null) {
                    for (ProjectAuthorityInfo Info : projectMemoInfo.authorityInfos) {
                        if (Info.getItemType() == 1) {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(Info.getItemId());
                            memberInfo.setRemarkName(Info.getRemarkName());
                            blackMemberlist.add(memberInfo);
                        } else if (Info.getItemType() == 2) {
                            for (SubProjectInfo projectInfo : this.projectInfo.subProjectInfos) {
                                if (projectInfo.getId().equals(Info.getItemId())) {
                                    blackProjectlist.add(projectInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The text updates run last, because updatePermission reads the lists built above and
        // updateSingers resets signed and projectSignInfo for the switch.
        updatePermission();
        updateSingers();
        updateSigneds();
        updateNoticeWho();
        updateBrowses();
        updateNoBrowses();
    }

    /**
     * The IsEdit extra overrides the creator check. Without it, only the user whose id matches the
     * memo's creator id counts as the creator.
     */
    private boolean isCreater() {
        String labelCode = projectMemoInfo.getLabelCode();
        if (isEdit) {
            return true;
        } else {
            return projectMemoInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId());
        }
    }

    /**
     * Editing is refused for state 3, for label codes equal to or containing "T0120", and for
     * "T0140" or "T0160" memos whose OtherMem JSON (with "@@" stripped) has PlanState 2. If that
     * JSON fails to parse, the error is logged and editing is allowed. For example, a "T0160" memo
     * with {"PlanState":1} returns true.
     */
    private boolean isEdit() {
        boolean isEnable = false;
        if (projectMemoInfo.getState() == 3) {
            return isEnable;
        }
        String labelCode = projectMemoInfo.getLabelCode();
        if (projectMemoInfo.getLabelCode().equals("T0120")) {
            return isEnable;
        }
        if (labelCode.contains("T0120")) {
            return isEnable;
        }
        if (labelCode.contains("T0140") || labelCode.contains("T0160")) {
            try {
                JSONObject OtherMemJson = new JSONObject(projectMemoInfo.getOtherMem().replace("@@", ""));
                if (OtherMemJson.has("PlanState") && OtherMemJson.getInt("PlanState") == 2) {
                    return isEnable;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        isEnable = true;
        return isEnable;
    }

    /**
     * The comment background is shown only if at least one child is visible. It must run after
     * updateThumbList, which sets the children's visibility.
     */
    public void showOrHidePostBg() {
        llt_post_bg.setVisibility(View.GONE);
        for (int i = 0; i < llt_post_bg.getChildCount(); i++) {
            if (llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE) {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Each reaction row is rebuilt from empty. When there is at least one entry, an icon span
     * comes first, followed by comma-separated names in blue. Names are HTML-escaped before
     * Html.fromHtml, so a remark name containing markup is shown as literal text. For example,
     * likes from "A" and "B" render as the icon followed by "A,B".
     */
    public void updateThumbList() {
        //去掉备注名为空的点赞
        clearThumbInfos();
        //设置系统评论
        this.tv_thumb_content.setText("");
        if (projectMemoInfo.thumbInfos.size() > 0) {
            this.tv_thumb_content.append(getThumbImage("", 1));
            this.tv_thumb_content.setVisibility(View.VISIBLE);
        } else {
            this.tv_thumb_content.setVisibility(View.GONE);
        }
        this.tv_thumbdown_content.setText("");
        if (projectMemoInfo.thumbDownInfos.size() > 0) {
            this.tv_thumbdown_content.append(getThumbImage("", 3));
            this.tv_thumbdown_content.setVisibility(View.VISIBLE);
        } else {
            this.tv_thumbdown_content.setVisibility(View.GONE);
        }
        if (projectMemoInfo.postInfos.size() > 0) {
            lv_posts.setVisibility(View.VISIBLE);
        } else {
            lv_posts.setVisibility(View.GONE);
        }

        for (int i = 0; i < projectMemoInfo.thumbInfos.size(); i++) {
            if (i > 0) {
                this.tv_thumb_content.append(",");
            }
            this.tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>" + Html.escapeHtml(RUtils.filerEmpty(projectMemoInfo.thumbInfos.get(i).getRemarkName())) + "</font>"));
        }

        for (int i = 0; i < projectMemoInfo.thumbDownInfos.size(); i++) {
            if (i > 0) {
                this.tv_thumbdown_content.append(",");
            }
            this.tv_thumbdown_content.append(Html.fromHtml("<font color='#037BFF'>" + Html.escapeHtml(RUtils.filerEmpty(projectMemoInfo.thumbDownInfos.get(i).getRemarkName())) + "</font>"));
        }
    }

    //去掉备注名为空的点赞记录
    public void clearThumbInfos() {
        // Matches are collected first and removed with removeAll, because removing inside the
        // for-each loop would throw ConcurrentModificationException. Only the like list is
        // filtered, not the thumb-down list.
        List<ProjectPostInfo> projectPostInfos = new ArrayList<>();
        for (ProjectPostInfo postInfo : projectMemoInfo.thumbInfos) {
            if (RUtils.isEmpty(postInfo.getRemarkName())) {
                projectPostInfos.add(postInfo);
            }
        }
        this.projectMemoInfo.thumbInfos.removeAll(projectPostInfos);
    }

    /**
     * The two characters "[]" at index 0 to 2 are covered by a 50x50 image span, followed by a
     * space and the given name. Only postType 1 and 3 pick a drawable. VerticalImageSpan centres
     * the image on the text line.
     */
    public SpannableString getThumbImage(String remarkname, int postType) {
        Drawable d = null;
        if (postType == 1) {
            d = this.getResources().getDrawable(R.mipmap.good_thumb);
        } else if (postType == 3) {
            d = this.getResources().getDrawable(R.mipmap.bad);
        }
        d.setBounds(0, 0, 50, 50);
        ImageSpan span;
        //解决文本与图片地对齐方式
        span = new VerticalImageSpan(d);
        SpannableString spannableString = new SpannableString("[] " + remarkname);
        spannableString.setSpan(span, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    //拿到选择分组信息对象
    public void getSelectProjectGroup(String projectGroupId) {
        if (projectInfo != null) {
            if (!RUtils.isEmpty(projectGroupId)) {
                for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                    if (subProjectInfo.getId().equals(projectGroupId)) {
                        this.selectedProjectGroup = subProjectInfo;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only records with signState 1 are listed, joined with commas and no trailing separator.
     */
    private void updateSigneds() {
        String names = "";
        for (int i = 0; i < projectMemoInfo.signInfos.size(); i++) {
            ProjectSignInfo info = projectMemoInfo.signInfos.get(i);
            if (info.getSignState() == 1) {
                if (!names.equals("")) {
                    names += ",";
                }
                names += info.getRemarkName();
            }
        }
        this.tv_memo_signs.setText(names);
    }

    /**
     * Copies the notice users into notifyWhos, which showNotifyWhoList reads later, and builds
     * "A,B,". The final character is then cut off. The whole row is hidden when nobody is to be
     * notified.
     */
    private void updateNoticeWho() {
        this.notifyWhos.clear();
        String Names = "";
        for (EmployeeInfo info : projectMemoInfo.noticeUsers) {
            notifyWhos.add(info);
            Names += info.getRemarkName() + ",";
        }
        if (Names.length() > 0) {
            Names = Names.substring(0, Names.length() - 1);
        }
        text_notice_who.setText(Names);
        if (this.notifyWhos.size() == 0) {
            rlt_edit_memo_notice_who.setVisibility(View.GONE);
        } else {
            rlt_edit_memo_notice_who.setVisibility(View.VISIBLE);
        }

    }

    private void updateBrowses() {
        String names = "";
        for (int i = 0; i < projectMemoInfo.browseInfos.size(); i++) {
            ProjectLogInfo info = projectMemoInfo.browseInfos.get(i);
            if (i > 0) {
                names += ",";
            }
            names += info.getRemarkName();
        }
        tv_memo_browses.setText(names);
    }

    /**
     * Entries with an empty user id are skipped. When no name remains, the text view keeps
     * whatever it showed before instead of being cleared.
     */
    private void updateNoBrowses() {
        String Names = "";
        int size = projectMemoInfo.unReadInfos.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                if (!RUtils.isEmpty(projectMemoInfo.unReadInfos.get(i).getUserId())) {
                    ProjectUnReadInfo MemberInfo = projectMemoInfo.unReadInfos.get(i);
                    Names += MemberInfo.getRemarkName() + ",";
                }
            }
            if (!RUtils.isEmpty(Names)) {
                this.tv_memo_no_browses.setText(Names.substring(0, Names.length() - 1));
            }
        }
    }

    private void setupClick() {
        image_warn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shows the server-supplied attachment warning text, with a single
                // dismiss button.
                AlertDialog alertdialog = new AlertDialog.Builder(ProjectMemoInfoActivity.this, 3).setTitle(getString(R.string.warm_tips)).setMessage(projectMemoInfo.getFuJianWarn())
                        .setNeutralButton(R.string.alarm_know, null).create();
                alertdialog.setCancelable(true);
                alertdialog.setCanceledOnTouchOutside(true);
                alertdialog.show();
            }
        });
        text_pay_money_check.setOnClickListener(this);
        mBackLlt.setOnClickListener(this);
        rlt_memo_location.setOnClickListener(this);
        rlt_edit_memo_notice_who.setOnClickListener(this);
        mMemoInfoHeadImage.setOnClickListener(this);
        mEditMemoImage.setOnClickListener(this);
        mMemoInfoCallImage.setOnClickListener(this);
        // Returning false lets the touch continue to the views below. A press outside the visible
        // input bar hides both the soft keyboard and the bar.
        this.rlt_main.setListener(new View.OnTouchListener() {
            //点击时的处理
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击时
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //是否落点在输入评论的上面,并且表情键盘是显示的
                    if (RUtils.outSideView(event, bar_bottom)
                            && bar_bottom.isShown()) {
                        //隐藏系统键盘
                        hideMsgIputKeyboard();
                        //不让评论输出栏显示
                        hideInputPostView();
                    }
                }
                return false;
            }
        });
        this.bar_bottom.setSendMsgListener(this);
        this.btn_like.setOnClickListener(this);
        this.btn_post.setOnClickListener(this);
        this.tv_like_title.setOnClickListener(this);
        this.tv_post_title.setOnClickListener(this);
        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Only members of the client project group can act on comments. A tap on one's own
                // comment offers deletion; a tap on another's comment opens a reply addressed to
                // its author. Both paths set postClickType 2, so the result updates postInfos.
                boolean inClientProjectGroup = projectInfo != null && ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
                if (inClientProjectGroup) {
                    deletePostInfo = projectMemoInfo.postInfos.get(position);
                    if (deletePostInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId())) {
                        // In this dialog the negative button is the one labelled "confirm" and
                        // performs the delete. The positive "cancel" button does nothing.
                        Dialog alertDialog = new AlertDialog.Builder(ProjectMemoInfoActivity.this).setTitle(R.string.warm_tips)
                                .setMessage(R.string.confirm_delete)
                                .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        postClickType = 2;
                                        postPresenter.deletePost(deletePostInfo.getProjectId(), deletePostInfo.getId());
                                    }
                                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                }).create();
                        alertDialog.show();
                    } else {
                        replyId = deletePostInfo.getId();
                        postClickType = 2;
                        showInputPostView(getString(R.string.edit_reply) + deletePostInfo.getRemarkName() + "：");
                    }
                }
            }
        });
        this.switch_memo_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each programmatic setChecked in this class is wrapped in setEnabled(false) and
                // setEnabled(true). This check therefore ignores those changes and only reacts to
                // the user's own toggles.
                if (switch_memo_state.isEnabled()) {
                    if (AbAppUtil.isNetworkAvailable(getApplicationContext())) {
                        // A memo still held as an unsubmitted local cache cannot be confirmed, so
                        // the switch is flipped back silently. The same revert happens with a
                        // toast when there is no network.
                        if (projectMemoInfo.isLocalCacheUnSubmit()) {
                            switch_memo_state.setEnabled(false);
                            switch_memo_state.setChecked(!b);
                            switch_memo_state.setEnabled(true);
                        } else if (b) {//当开关开时
                            // Switching on a "T0095" memo goes through the contract audit, and
                            // signing happens in auditContractSuccess. Other labels sign directly,
                            // and the status text is updated before the server answers.
                            if (projectMemoInfo.getLabelCode().contains("T0095")) {
                                completeProjectTask();//调用接口传输数据
                            } else {
                                signAction();
                                tv_memo_state_desc.setText(R.string.confirmed);
                                tv_memo_state_desc.setTextColor(getResources().getColor(R.color.blue));
                            }
                        } else {
                            unSignAction();
                            tv_memo_state_desc.setText(R.string.need_confirm);
                            tv_memo_state_desc.setTextColor(getResources().getColor(R.color.font_black));
                        }
                    } else {
                        showToast(getString(R.string.net_tip));
                        switch_memo_state.setEnabled(false);
                        switch_memo_state.setChecked(!b);
                        switch_memo_state.setEnabled(true);
                    }
                }
            }
        });
        this.tv_memoinfo_delete_action.setOnClickListener(this);
        rlt_edit_memo_select_signers.setOnClickListener(this);
        rlt_edit_memo_signlist.setOnClickListener(this);
        rlt_edit_memo_loglist.setOnClickListener(this);
        rlt_edit_memo_browselist.setOnClickListener(this);
        rlt_edit_memo_no_browselist.setOnClickListener(this);
        rlt_edit_memo_payment_list.setOnClickListener(this);
        tv_selected_project.setOnClickListener(this);
        tv_selected_projectgroup.setOnClickListener(this);
    }

    /**
     * Audits the memo's contract. auditContractSuccess then signs the memo and refreshes the
     * project.
     */
    private void completeProjectTask() {
        if (projectMemoInfo != null) {
            contractPresenter.auditContract(projectMemoInfo.getCompanyId(), projectMemoInfo.getContractId());
        }
    }

    /**
     * Builds the action sheet on each call, after GetSignState refreshes isConfirm. Edit is
     * offered only to the creator of an unsigned, editable memo. "Create" goes to client group
     * members and returns under 10101. Both share items log a project log entry before sharing.
     */
    public void eidt(View view) {
        //签署状态变化后，签署提示项，权限变化
        GetSignState();
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                .setCanceledOnTouchOutside(false);
        if (isCreater() && !isConfirm && isEdit()) {
            actionSheetDialog.addSheetItem(getString(R.string.eidt_memo), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            OnEditMemo();
                        }
                    });
        }
        //客户端的人才能看到新建
        boolean inClientProjectGroup = projectInfo != null && ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(), projectInfo.subProjectInfos);
        if (inClientProjectGroup) {
            actionSheetDialog
                    .addSheetItem(getString(R.string.create_memo), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int i) {
                                    //创建备忘录
                                    Intent intent = new Intent(ProjectMemoInfoActivity.this, EditMemoActivity.class);
                                    startActivityForResult(intent, 10101);
                                }
                            });
        }
        actionSheetDialog
                .addSheetItem(getString(R.string.share_wx_friend), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                //分享操作记录日志
                                JSONObject log = new JSONObject();
                                try {
                                    log.put("ProjectId", projectMemoInfo.getProjectId());
                                    log.put("SourceType", 1);
                                    log.put("SourceId", projectMemoInfo.getId());
                                    log.put("ActionType", Constant.ACTION_TYPE_SEND_FRIEND);
                                    log.put("Content", getString(R.string.share_wx_friend));
                                    log.put("State", 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                projectLogPresenter.createProjectLog(projectMemoInfo.getProjectId(), log);
                                // A memo whose only attachment is a video cannot be shared. A memo
                                // with no attachments shares its text, and a memo with attachments
                                // shares its images with the emoji-rendered text.
                                if (projectMemoInfo.fileInfos.size() == 1 && RUtils.isVideo(projectMemoInfo.fileInfos.get(0).getFileExt())) {
                                    Toast.makeText(abApplication, "抱歉，不能分享视频", Toast.LENGTH_SHORT).show();
                                } else {
                                    String str = projectMemoInfo.getMem();
                                    if (projectMemoInfo.fileInfos.size() == 0) {
                                        // The second argument selects the target: 0 for a friend
                                        // here and 1 for the friend circle in the next item.
                                        shareWX(str, 0);
                                    } else {
                                        RUtils.shareImageToWXFriend(ProjectMemoInfoActivity.this,EmojiUtil.getInstace().getSpannableString(ProjectMemoInfoActivity.this, str, true) + "",projectMemoInfo.fileInfos);
                                    }
                                }
                            }
                        });
        actionSheetDialog
                .addSheetItem(getString(R.string.share_friend_circle), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                //分享操作记录日志
                                JSONObject log = new JSONObject();
                                try {
                                    log.put("ProjectId", projectMemoInfo.getProjectId());
                                    log.put("SourceType", 1);
                                    log.put("SourceId", projectMemoInfo.getId());
                                    log.put("ActionType", Constant.ACTION_TYPE_SEND_FRIEND_CIRCLE);
                                    log.put("Content", getString(R.string.share_friend_circle));
                                    log.put("State", 1);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                projectLogPresenter.createProjectLog(projectMemoInfo.getProjectId(), log);
                                if (projectMemoInfo.fileInfos.size() == 1 && RUtils.isVideo(projectMemoInfo.fileInfos.get(0).getFileExt())) {
                                    Toast.makeText(abApplication, "抱歉，不能分享视频", Toast.LENGTH_SHORT).show();
                                } else {
                                    String str = projectMemoInfo.getMem();
                                    if (projectMemoInfo.fileInfos.size() == 0) {
                                        shareWX(str, 1);
                                    } else {
                                        RUtils.shareImageToWX(ProjectMemoInfoActivity.this,EmojiUtil.getInstace().getSpannableString(ProjectMemoInfoActivity.this, str, true) + "",projectMemoInfo.fileInfos);
                                    }

                                }
                            }
                        });
        // Cancelling is allowed again just before showing, which replaces the false values set
        // when the builder was created.
        actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
    }

    //微信
    public void initWX() {
        // The IWXAPI handle is created once in onCreate and reused by every shareWX call.
        wxapi = RUtils.initWX(ProjectMemoInfoActivity.this);
    }

    public void shareWX(String message, int which) {
        RUtils.shareWX(wxapi, message, which);
    }

    /**
     * Builds the reminder payload {"Data":{Title,Url,Abstract,Image,ModuleInfo},"Code":2} and
     * stores its string in Desc. ModuleInfo is a nested object serialised to a string, not
     * embedded as JSON. Abstract comes from unread_remind_message, so setupRemindMessage should
     * run first.
     */
    public void GetDesc() {
        //查找图像
        shareImage = "";
        if (projectMemoInfo.fileInfos != null && projectMemoInfo.fileInfos.size() > 0) {
            for (ProjectFileInfo Info : projectMemoInfo.fileInfos) {
                if (RUtils.isImage(Info.getFileExt())) {
                    shareImage = Info.getFullFilePath();
                    break;
                }
            }
        }
        if (RUtils.isEmpty(shareImage)) {
            for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
                if (appLogoImage.getCmd().equals("ProjectMemo")) {
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }
        JSONObject ModuleJson = new JSONObject();
        try {
            ModuleJson.put("SourceId", projectMemoInfo.getId());
            ModuleJson.put("ProjectId", projectMemoInfo.getProjectId());
            ModuleJson.put("ProjectGroupId", projectMemoInfo.getProjectGroupId());
            ModuleJson.put("SourceType", projectMemoInfo.getSourceType());
            ModuleJson.put("LinkType", projectMemoInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject desc = new JSONObject();
        JSONObject DataJsonObject = new JSONObject();
        try {

            desc.put("Title", getString(R.string.remind_read) + getString(R.string.memo));
            desc.put("Url", "");
            desc.put("Abstract", unread_remind_message);
            desc.put("Image", shareImage);
            desc.put("ModuleInfo", ModuleJson.toString());
            DataJsonObject.put("Data", desc);
            DataJsonObject.put("Code", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = DataJsonObject.toString();
    }

    /**
     * The given string resource is a format with three arguments, filled with the user's nickname,
     * the word for memo and the memo title.
     */
    public void setupRemindMessage(int type) {
        unread_remind_message = getString(type);
        String SourceTypes = getString(R.string.memo);
        unread_remind_message = String.format(unread_remind_message, GlobalData.getInstace().user.getNickName(), SourceTypes, projectMemoInfo.getTitle());
    }

    /**
     * Chooses the editor by exact label code, with EditMemoActivity as the fallback for any code
     * not listed. The permission lists go along only when the project is known. The edited memo
     * comes back under EDIT_MEMOINFO.
     */
    private void OnEditMemo() {
        String labelCode = this.projectMemoInfo.getLabelCode();
        Class<?> activityClass = EditMemoActivity.class;
        switch (labelCode) {
            case "T0030":
                activityClass = EditLFGQMemoActivity.class;
                break;
            case "T0040":
            case "T0035":
                activityClass = EditLFFKMemoActivity.class;
                break;
            case "T0140":
                activityClass = EditJDYSMemoActivity.class;
                break;
            case "T0160":
                activityClass = EditJDYSMemoActivity.class;
                break;
            case "T0130":
                activityClass = EditStartWorkFeedBackActivity.class;
                break;
            case "T0190":
                activityClass = EditKGGQMemoActivity.class;
                break;
            case "T0150":
                activityClass = EditChangeMemoActivity.class;
                break;
            case "T0240":
            case "T0250":
                activityClass = EditFKNoticeActivity.class;
                break;
            case "T0010":
                activityClass = EditGD_PDActivity.class;
                break;
            case "T0045":
                activityClass = EditCBFAMemoActivity.class;
                break;
            case "T0080":
                activityClass = EditXXFAMemoActivity.class;
                break;
            case "T0095":
                activityClass = EditHTDJMemoActivity.class;
                break;
            case "T0070":
                activityClass = EditDJMemoActivity.class;
                break;
            case "T0200":
                activityClass = EditLKMemoActivity.class;
                break;
            case "T0060":
                activityClass = EditHFMemoActivity.class;
                break;
            case "T0210":
                activityClass = EditDKSHActivity.class;
                break;
        }
        Intent editIntent = new Intent(this, activityClass);
        editIntent.putExtra("memoinfo", projectMemoInfo);
        if (projectInfo != null) {
            editIntent.putExtra("whiteProjectlist", whiteProjectList);
            editIntent.putExtra("whiteMemberlist", whiteMemberList);
            editIntent.putExtra("blackMemberlist", blackMemberlist);
            editIntent.putExtra("blackProjectlist", blackProjectlist);
        }
        if (projectInfo != null && !RUtils.isEmpty(projectInfo.getCompanyId())) {
            editIntent.putExtra("CompanyId", projectInfo.getCompanyId());
        }
        editIntent.putExtra("selectedMembers", selectedMembers);
        startActivityForResult(editIntent, EDIT_MEMOINFO);
    }

    /**
     * Values other than -1 through 4 leave the text unchanged. For 4 the text is the
     * "permission_remove" string plus a space, followed by the names in red. For example, an
     * excluded member "A" and group "G" produce the prefix and then "A,G" in red. When no names
     * are found, the text is not changed at all.
     */
    public void updatePermission() {
        if (Authority == -1) {
            this.memo_permision.setText("");
        } else if (Authority == 1) {
            this.memo_permision.setText(R.string.text_public);
        } else if (Authority == 2) {
            this.memo_permision.setText(R.string.text_private);
        } else if (Authority == 3) {
            String Names = ("");
            if (projectInfo != null) {
                if (whiteMemberList != null && whiteMemberList.size() > 0) {
                    for (MemberInfo memberInfo : whiteMemberList) {
                        Names += memberInfo.getRemarkName() + ",";
                    }
                }
                if (whiteProjectList != null && whiteProjectList.size() > 0) {
                    for (SubProjectInfo Info : whiteProjectList) {
                        Names += Info.getName() + ",";
                    }
                }
            }
            if (Names.length() > 0) {
                Names = Names.substring(0, Names.length() - 1);
            }
            memo_permision.setText(Names);
        } else if (Authority == 4) {
            String blackNames = "";
            SpannableStringBuilder style;
            if (projectInfo != null) {
                if (blackMemberlist != null && blackMemberlist.size() > 0) {
                    for (MemberInfo memberInfo : blackMemberlist) {
                        blackNames += memberInfo.getRemarkName() + ",";
                    }
                }
                if (blackProjectlist != null && blackProjectlist.size() > 0) {
                    for (SubProjectInfo Info : blackProjectlist) {
                        blackNames += Info.getName() + ",";
                    }
                }
            }
            if (blackNames.length() > 0) {
                blackNames = blackNames.substring(0, blackNames.length() - 1);
                memo_permision.setText(getString(R.string.permission_remove) + " ");
                style = new SpannableStringBuilder(blackNames);
                style.setSpan(new ForegroundColorSpan(Color.RED), 0, blackNames.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                memo_permision.append(style);
            }
        }
    }

    /**
     * isConfirm becomes true as soon as any sign record has state 1. With no records it is false.
     */
    public void GetSignState() {
        if (projectMemoInfo.signInfos.size() == 0) {
            this.isConfirm = false;
        } else {
            boolean confirm = false;
            for (ProjectSignInfo signInfo : projectMemoInfo.signInfos) {
                if (signInfo.getSignState() == 1) {
                    confirm = true;
                }
            }
            if (confirm) {
                this.isConfirm = true;
            } else {
                this.isConfirm = false;
            }
        }
    }

    /**
     * Splits the signers into signed names (blue) and unsigned names (grey), separated by a space,
     * while rebuilding selectedMembers and finding the current user's record. For example, A
     * signed and B unsigned show "A" in blue and "B" in grey. Nothing is collected when
     * projectInfo is null.
     */
    public void updateSingers() {
        boolean hasMe = false;
        this.signed = false;
        String signedMembers = "";
        String unsignedMembers = "";
        if (selectedMembers == null) {
            this.selectedMembers = new ArrayList<>();
        }
        selectedMembers.clear();
        if (this.projectInfo != null) {
            for (ProjectSignInfo Info : projectMemoInfo.signInfos) {
                if (Info.getSignState() == 1) {
                    signedMembers += Info.getRemarkName() + ",";
                } else {
                    unsignedMembers += Info.getRemarkName() + ",";
                }
                MemberInfo MemberInfo = new MemberInfo();
                MemberInfo.setNickName(Info.getRemarkName());
                MemberInfo.setUserId(Info.getUserId());
                this.selectedMembers.add(MemberInfo);
                if (Info.getUserId().equals(GlobalData.getInstace().user.getId())) {
                    hasMe = true;
                    if (Info.getSignState() == 1) {
                        this.signed = true;
                        this.projectSignInfo = Info;
                    }
                }
            }
        }
        memo_signers.setText("");
        SpannableStringBuilder style;
        if (!signedMembers.equals("")) {
            signedMembers = signedMembers.substring(0, signedMembers.length() - 1);
            style = new SpannableStringBuilder(signedMembers);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 0,
                    signedMembers.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            memo_signers.setText(style);
        }
        if (!unsignedMembers.equals("")) {
            unsignedMembers = unsignedMembers.substring(0, unsignedMembers.length() - 1);
            style = new SpannableStringBuilder(unsignedMembers);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.normal_text_value)),
                    0, unsignedMembers.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (signedMembers.length() > 0) {
                memo_signers.append(" ");
            }
            memo_signers.append(style);
        }
        // The confirm switch appears only when the current user is among the signers and the memo
        // needs confirmation. For "T0200" the switch is replaced by the pay-check button, which
        // needs a linked memo id.
        if (hasMe && projectMemoInfo.getIsNeedConfirm() == 1) {
            rlt_memo_finish_action.setVisibility(View.GONE);
            this.switch_memo_state.setVisibility(View.VISIBLE);
            this.tv_memo_state_desc.setVisibility(View.VISIBLE);
            if (projectMemoInfo.getLabelCode().equals("T0200")) {
                switch_memo_state.setVisibility(View.GONE);
                tv_memo_state_desc.setVisibility(View.GONE);
                if (!RUtils.isEmpty(projectMemoInfo.getLinkId())) { //有关联备忘时显示按钮
                    text_pay_money_check.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rlt_memo_finish_action.setVisibility(View.GONE);
            this.switch_memo_state.setVisibility(View.GONE);
            this.tv_memo_state_desc.setVisibility(View.GONE);
        }
        if (projectMemoInfo.getIsNeedConfirm() != 1) {
            rlt_memo_finish_action.setVisibility(View.GONE);
            this.switch_memo_state.setVisibility(View.GONE);
            this.tv_memo_state_desc.setVisibility(View.GONE);
        }
        rlt_edit_memo_signlist.setVisibility(View.GONE);
        if (this.signed) {
            // The setChecked call is wrapped in setEnabled(false) and setEnabled(true) so the
            // switch listener ignores it. After a "T0095" memo is signed, the switch is left
            // disabled, so the audit cannot be undone from here.
            switch_memo_state.setEnabled(false);
            switch_memo_state.setChecked(true);
            switch_memo_state.setEnabled(true);
            text_pay_money_check.setText("查看记录");
            meIsConfirm = true;
            if (projectMemoInfo.getLabelCode().contains("T0095")) {
                tv_memo_state_desc.setText("已审核");
                switch_memo_state.setChecked(true);
                switch_memo_state.setEnabled(false);
            } else {
                tv_memo_state_desc.setText(R.string.confirmed);
            }
            tv_memo_state_desc.setTextColor(getResources().getColor(R.color.blue));
        } else {
            switch_memo_state.setEnabled(false);
            switch_memo_state.setChecked(false);
            switch_memo_state.setEnabled(true);
            text_pay_money_check.setText("到款确认");
            // Outside the "T0200" case above, the pay-check button appears unsigned only when the
            // IsCheck extra was passed.
            if (isCheck) {
                text_pay_money_check.setVisibility(View.VISIBLE);
            }
            meIsConfirm = false;
            if (projectMemoInfo.getLabelCode().contains("T0095")) {
                tv_memo_state_desc.setText("需审核");
            } else {
                tv_memo_state_desc.setText(R.string.need_confirm);
            }
            tv_memo_state_desc.setTextColor(getResources().getColor(R.color.font_black));
        }
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {
        //是否是甲方
        boolean inClientProjectGroup = projectInfo != null && ProjectHomePageFragment.isInClientProjectGroup(GlobalData.getInstace().user.getId(),
                projectInfo.subProjectInfos
        );
        switch (v.getId()) {
            case R.id.llt_back:
                // Leaving while one's own confirmation is still pending asks first. Otherwise the
                // activity finishes, and finish() reports any change.
                if (switch_memo_state.getVisibility() == View.VISIBLE 
                        && !meIsConfirm) {
                    showConfirmDialog();
                } else {
                    finish();
                }
                break;
            case R.id.edit_memo_info_image:
                OnEditMemo();
                break;
            case R.id.tv_selected_project:
                showProjectInfo();
                break;
            case R.id.rlt_edit_memo_select_signers:
                showSignList();
                break;
            case R.id.tv_selected_projectgroup:
                if (inClientProjectGroup) {
                    showProjectGroupChat();
                }
                break;
            case R.id.tv_post_title:
            case R.id.btn_post:
                if (inClientProjectGroup) {
                    this.bar_bottom.initMsgInputContent(null);
                    this.postClickType = 2;
                    replyId = "-1";
                    showInputPostView(getString(R.string.edit_post));
                }
                break;
            case R.id.tv_like_title:
            case R.id.btn_like:
                if (inClientProjectGroup) {
                    this.postClickType = 1;
                    // The like button toggles. With no thumbId a like is created; otherwise the
                    // existing like post is deleted. postClickType 1 makes the callbacks update
                    // thumbInfos and thumbId.
                    if (projectMemoInfo.getThumbId().equals("")) {
                        postPresenter.createLike(this.projectMemoInfo, this.postClickType);
                    } else {
                        postPresenter.deletePost(this.projectMemoInfo.getProjectId(), this.projectMemoInfo.getThumbId());
                    }
                }
                break;
            case R.id.memo_info_head_icon://点击头像名片显示
                showUserInfo();
                break;
            case R.id.memo_info_call_image://拨号按钮
                playPhone(phoneNumber);
                break;
            case R.id.rlt_edit_memo_browselist:
                showBrowseList();
                break;
            case R.id.rlt_edit_memo_no_browselist:
                showNoBrowseList();
                break;
            case R.id.rlt_edit_memo_loglist:
                showLogList();
                break;
            case R.id.text_pay_money_check:
                // Once signed, the button loads the linked memo, and isLinkMemo makes the callback
                // open it in a new screen. Before signing, it opens the payment confirmation
                // editor with the total, and the result comes back under PAY_MONEY_CONFIRM.
                if (signed) {
                    isLinkMemo = true;
                    //已确认时查看关联的备忘
                    projectMemoPresenter.getProjectMemoInfo(
                            GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(),
                            this.projectInfo.getId(),
                            this.projectMemoInfo.getLinkId()
                    );
                } else {
                    Intent edit = new Intent(ProjectMemoInfoActivity.this, EditDKSHActivity.class);
                    edit.putExtra("ProjectId", projectInfo.getId());
                    edit.putExtra("Total", projectMemoInfo.getTotal());//款数
                    startActivityForResult(edit, PAY_MONEY_CONFIRM);
                }
                break;
            case R.id.memo_location_rlt: //显示当前位置
                showLocation();
                break;
            case R.id.rlt_edit_memo_payment_list: //付款计划列表
                // The first tap fetches the contract, and getContractInfoSuccess opens the plan.
                // Later taps reuse the cached contract.
                if (contractInfo == null){
                    contractPresenter.getContractInfo(
                            projectInfo.getCompanyId(),
                            projectMemoInfo.getContractId()
                    );
                } else {
                    getContractInfoSuccess(contractInfo);
                }
                break;
            case R.id.rlt_edit_memo_notice_who:
                showNotifyWhoList();
                break;
            case R.id.rlt_edit_memo_signlist:
                showSignList();
                break;
            case R.id.tv_memoinfo_delete_action:
                deleteAction();
                break;
        }
    }

    /**
     * Passes the address, plus coordinates from the positionParams JSON with "@@" stripped.
     * Coordinates are added only when both are present, so a parse failure opens the map with the
     * address alone.
     */
    private void showLocation() {
        String position = projectMemoInfo.getPosition();
        String positionParams = projectMemoInfo.getPositionParams().replace("@@","");
        String longitude = "";
        String latitude = "";
        try {
            JSONObject jsonObject = new JSONObject(positionParams);
            longitude = jsonObject.getString("LocationLongitude");
            latitude = jsonObject.getString("LocationLatitude");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(ProjectMemoInfoActivity.this, MapActivity.class);
        intent.putExtra("address", position);
        if (!RUtils.isEmpty(longitude) && !RUtils.isEmpty(latitude)) { // 有经纬度才传值
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
        }
        startActivity(intent);
    }

    /**
     * The negative button leaves without confirming. The positive button confirms through the same
     * path as the switch and sets isBack, so the activity closes once the sign succeeds. Button
     * colours are set after show(), because AlertDialog creates its buttons only when shown.
     */
    private void showConfirmDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.memo_need_confirm)
                .setNegativeButton(R.string.no_comfirm_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (projectMemoInfo.getLabelCode().contains("T0095")) {
                            completeProjectTask();//调用接口传输数据
                        } else {
                            signAction();
                        }
                        isBack = true;
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.blue));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(getResources().getColor(R.color.font_black));
    }

    @Override
    public void onBackPressed() {
        if (switch_memo_state.getVisibility() == View.VISIBLE
                && !meIsConfirm) {
            showConfirmDialog();
        } else {
            finish();
        }
    }

    /**
     * The group id and name are added only when the memo's group is found in the project.
     * Otherwise the chat screen opens without them.
     */
    private void showProjectGroupChat() {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        if (this.projectInfo != null) {
            getSelectProjectGroup(this.projectMemoInfo.getProjectGroupId());
            if (this.selectedProjectGroup != null) {
                intent.putExtra("groupID", this.selectedProjectGroup.getTXGroupId());
                intent.putExtra("groupName", this.selectedProjectGroup.getName());
            }
        }
        startActivity(intent);
    }

    private void playPhone(final String phoneNumber) {
        // ACTION_DIAL only fills in the dialer; the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * A cached user opens the profile at once. Otherwise the user is fetched, and
     * onGetUserInfoSuccess opens the same profile screen.
     */
    private void showUserInfo() {
        Intent intent = new Intent();
        String createPersonId = projectMemoInfo.getCreatePersonId();
        UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
        if (userInfo == null) {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), createPersonId);
        } else {
            intent.setClass(this, FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }

    private void showProjectInfo() {
        Intent intent = new Intent(this, ProjectHomePageActivity.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing project home screen to the front
        // and removes the screens above it, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ProjectId", this.projectInfo.getId());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void showSignList() {
        Intent intent = new Intent(this, ProjectSignListActivity.class);
        intent.putExtra("signinfos", this.projectMemoInfo.signInfos);
        // Memos whose label contains "T0095" or "T0210" open the list in audit mode.
        if (projectMemoInfo.getLabelCode().contains("T0095") || projectMemoInfo.getLabelCode().contains("T0210")) {//需审核列表
            intent.putExtra("isShenHe", true);
        }
        startActivity(intent);
    }

    public void showBrowseList() {
        Intent intent = new Intent(this, ProjectBrowseListActivity.class);
        intent.putExtra("browseinfos", this.projectMemoInfo.browseInfos);
        startActivity(intent);
    }

    /**
     * Uses the same image choice and module JSON as GetDesc. The EmployeeInfo notice users are
     * converted to MemberInfo objects and sent under the "unreadinfos" key.
     */
    private void showNotifyWhoList() {
        //查找图像
        shareImage = "";
        if (projectMemoInfo.fileInfos != null && projectMemoInfo.fileInfos.size() > 0) {
            for (ProjectFileInfo Info : projectMemoInfo.fileInfos) {
                if (RUtils.isImage(Info.getFileExt())) {
                    shareImage = Info.getFullFilePath();
                    break;
                }
            }
        }
        if (RUtils.isEmpty(shareImage)) {
            for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
                if (appLogoImage.getCmd().equals("ProjectMemo")) {
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }
        JSONObject ModuleJson = new JSONObject();
        try {
            ModuleJson.put("SourceId", projectMemoInfo.getId());
            ModuleJson.put("ProjectId", projectMemoInfo.getProjectId());
            ModuleJson.put("ProjectGroupId", projectMemoInfo.getProjectGroupId());
            ModuleJson.put("SourceType", projectMemoInfo.getSourceType());
            ModuleJson.put("LinkType", projectMemoInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = null;
        intent = new Intent(this, ProjectNotifyWhoListActivity.class);
        ArrayList<MemberInfo> memberInfos = new ArrayList<MemberInfo>();
        if (notifyWhos != null && notifyWhos.size() > 0) {
            for (EmployeeInfo employeeInfo : notifyWhos) {
                MemberInfo info = new MemberInfo();
                info.setUserId(employeeInfo.getUserId());
                info.setNickName(employeeInfo.getRemarkName());
                info.setFaceImage(employeeInfo.getFaceImage());
                memberInfos.add(info);

            }
        }
        intent.putExtra("unreadinfos", memberInfos);
        intent.putExtra("project_group", this.selectedProjectGroup);
        intent.putExtra("Title", this.projectMemoInfo.getTitle());
        intent.putExtra("ProjectName", this.projectInfo.getName());
        intent.putExtra("Image", shareImage);
        intent.putExtra("ModuleInfo", ModuleJson.toString());
        intent.putExtra("Creater", this.projectMemoInfo.getCreatePersonId());
        intent.putExtra("SourceType", this.projectMemoInfo.getSourceType());
        startActivity(intent);
    }

    /**
     * Sends the unread records themselves, together with the same image and module JSON used for
     * reminders.
     */
    private void showNoBrowseList() {
        //查找图像
        shareImage = "";
        if (projectMemoInfo.fileInfos != null && projectMemoInfo.fileInfos.size() > 0) {
            for (ProjectFileInfo Info : projectMemoInfo.fileInfos) {
                if (RUtils.isImage(Info.getFileExt())) {
                    shareImage = Info.getFullFilePath();
                    break;
                }
            }
        }
        if (RUtils.isEmpty(shareImage)) {
            for (AppLogoImage appLogoImage : GlobalData.getInstace().appLogoImages) {
                if (appLogoImage.getCmd().equals("ProjectMemo")) {
                    shareImage = appLogoImage.getImage();
                    break;
                }
            }
        }
        JSONObject ModuleJson = new JSONObject();
        try {
            ModuleJson.put("SourceId", projectMemoInfo.getId());
            ModuleJson.put("ProjectId", projectMemoInfo.getProjectId());
            ModuleJson.put("ProjectGroupId", projectMemoInfo.getProjectGroupId());
            ModuleJson.put("SourceType", projectMemoInfo.getSourceType());
            ModuleJson.put("LinkType", projectMemoInfo.getLinkType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = null;

        intent = new Intent(this, ProjectUnReadListActivity.class);
        intent.putExtra("unreadinfos", this.projectMemoInfo.unReadInfos);
        intent.putExtra("project_group", this.selectedProjectGroup);
        intent.putExtra("Title", this.projectMemoInfo.getTitle());
        intent.putExtra("ProjectName", this.projectInfo.getName());
        intent.putExtra("Image", shareImage);
        intent.putExtra("ModuleInfo", ModuleJson.toString());
        intent.putExtra("Creater", this.projectMemoInfo.getCreatePersonId());
        intent.putExtra("SourceType", this.projectMemoInfo.getSourceType());
        startActivity(intent);
    }

    private void showLogList() {
        Intent intent = new Intent(this, ProjectLogListActivity.class);
        intent.putExtra("loginfos", this.projectMemoInfo.logInfos);
        startActivity(intent);
    }

    /**
     * Creates the current user's sign record for this memo, with source type 1 and empty sign
     * content. The reply arrives in onCreateProjectSignSuccess.
     */
    private void signAction() {
        JSONObject acitonverInfo = new JSONObject();
        try {
            acitonverInfo.put("ProjectId", this.projectMemoInfo.getProjectId());
            acitonverInfo.put("SourceType", 1);
            acitonverInfo.put("SourceId", this.projectMemoInfo.getId());
            acitonverInfo.put("UserId", GlobalData.getInstace().user.getId());
            acitonverInfo.put("SignContent", "");
            acitonverInfo.put("RemarkName", GlobalData.getInstace().user.getRemarkName());
            projectSignPresenter.createSingleProjectSign
                    (GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                            projectMemoInfo.getProjectId(), acitonverInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void unSignAction() {
        if (this.projectSignInfo != null) {
            projectSignPresenter.cancelProjectSign(GlobalData.getInstace().user.getToken(),
                    GlobalData.getInstace().user.getId(), this.projectMemoInfo.getProjectId(),
                    this.projectSignInfo.getId());
        }
    }

    /**
     * A memo with any signature cannot be deleted. Otherwise the negative "confirm" button sends
     * the delete, and onDeleteProjectMemoSuccess closes the screen.
     */
    private void deleteAction() {
        if (this.projectMemoInfo.getSignCount() > 0) {
            showToast(getString(R.string.no_delete_signed));
        } else {
            Dialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.warm_tips)
                    .setMessage(R.string.confirm_delete)
                    .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            projectMemoPresenter.deleteProjectMemo(GlobalData.getInstace().user.getToken(),
                                    GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(),
                                    projectMemoInfo.getId());
                        }
                    }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        }
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos) {

        // A memo list result is acted on only after the user has signed, and then only its first
        // memo is loaded.
        if (signed) {//只有已确认时才拉取
            if (projectMemoInfos.size() > 0) {
                projectMemoPresenter.getProjectMemoInfo(
                        GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),
                        this.projectInfo.getId(),
                        projectMemoInfos.get(0).getId()
                );
            }
        }
    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {
        if (projectMemoInfo != null) {
            if (isLinkMemo){
                // 打开关联的备忘
                Intent intent = new Intent(ProjectMemoInfoActivity.this,ProjectMemoInfoActivity.class);
                intent.putExtra("memoinfo",projectMemoInfo);
                startActivity(intent);
                isLinkMemo = false;
            } else {
                this.projectMemoInfo = projectMemoInfo;
                setupData();
            }
        } else {
            showToast("该备忘不存在");
        }
    }

    @Override
    public void onDeleteProjectMemoSuccess() {
        // needRefreash must be set before finish(), because finish() reads it to set the result.
        needRefreash = true;
        finish();
    }

    @Override
    public void finish() {
        if (needRefreash) {
            GlobalData.getInstace().firstPageNeedFresh = true;
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

        if (projectMemoInfo != null) {
            // The new linkId is stored in the memo, but the screen is not redrawn until the next
            // setupData.
            this.projectMemoInfo = projectMemoInfo;
            Log.e("TAG", "onModifyProjectMemoSuccess: 修改linkId成功--" + projectMemoInfo.getLinkId());
        }
    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
    }

    @Override
    public void onGetProjectMemoCountSuccess(int Count) {
    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void execMemoDefaultNotifySuccess() {
        Log.e(TAG, "execMemoDefaultNotifySuccess: 发推送成功");
    }

    @Override
    public void onCreateProjectSignSuccess(ProjectSignInfo projectSignInfo) {
        if (projectMemoInfo.getLabelCode().contains("T0095")) {
            showToast("审核成功");
        } else {
            showToast(getString(R.string.confirm_success));
        }
        if (projectMemoInfo.getLabelCode().contains("T0200")) {
            if (projectMemoInfo != null) {
                String contractId = "";
                String extendMem = projectMemoInfo.getOtherMem().replace("@@", "");
                try {
                    JSONObject jsonObject = new JSONObject(extendMem);
                    if (jsonObject.has("ContractId")) {
                        contractId = jsonObject.getString("ContractId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getReceivablePresenter.auditReceivables(contractId, 1, projectMemoInfo.getId());
            }
        }
        meIsConfirm = true;
        needRefreash = true;
        // When the sign came from the leave-screen dialog, the activity finishes here and the
        // reload below still starts.
        if (isBack) {
            finish();
        }
        projectMemoPresenter.getProjectMemoInfo(
                GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),
                projectMemoInfo.getProjectId(),
                projectMemoInfo.getId()
        );
    }

    @Override
    public void onSaveProjectSignEntitiesSuccess() {

    }

    @Override
    public void onCancelProjectSignSuccess() {
        needRefreash = true;
        showToast(getString(R.string.cancel_success));
        meIsConfirm = false;
        projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), this.projectMemoInfo.getProjectId(),
                this.projectMemoInfo.getId());
    }

    @Override
    public void onSetProjectSignRemindSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case EDIT_MEMOINFO:
                    this.projectMemoInfo = (ProjectMemoInfo)data.getSerializableExtra("memoinfo");
                    this.needRefreash = true;
                    this.setupData();
                    break;
                case SIGN:
                    onCreateProjectSignSuccess(null);
                    break;
                case PAY_MONEY_CONFIRM:
                    Log.e(TAG, "onActivityResult: 确认成功");
                    // After the payment confirmation is saved, the memo is signed and linked to
                    // the new payment memo through modifyProjectMemo. The link sends this memo's
                    // Id with LinkId and LinkType taken from the returned memo, plus a suite built
                    // from empty containers.
                    signAction();
                    ProjectMemoInfo pm = (ProjectMemoInfo) data
                            .getSerializableExtra("memoinfo");
                    JSONObject other = new JSONObject();
                    try {
                        other.put("Id", this.projectMemoInfo.getId());
                        other.put("LinkId", pm.getId());
                        other.put("LinkType",pm.getSourceType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonSuite = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    jsonSuite = Utils.makeSuite(jsonSuite,jsonArray);
                    projectMemoPresenter.modifyProjectMemo(
                            GlobalData.getInstace().user.getToken(),
                            GlobalData.getInstace().user.getId(),
                            projectMemoInfo.getProjectId(),
                            projectMemoInfo.getId(),
                            other,
                            jsonSuite
                    );
                    break;
                // The create flow may return the new memo. When it does, the screen switches to it
                // and redraws; otherwise only the refresh flag is set.
                case 10101:
                    needRefreash = true;
                    ProjectMemoInfo newProjectMemoInfo = null;
                    if (data != null) {
                        newProjectMemoInfo = (ProjectMemoInfo) data.getSerializableExtra("memoinfo");
                    }
                    if (newProjectMemoInfo != null) {
                        this.projectMemoInfo = newProjectMemoInfo;
                        this.setupData();
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreatePostSuccess(ProjectPostInfo projectPostInfo) {
        //需刷新界面
        this.needRefreash = true;
        this.hideInputPostView();
        if (this.postClickType == 1) {
            this.projectMemoInfo.setThumbId(projectPostInfo.getId());
            this.projectMemoInfo.thumbInfos.add(projectPostInfo);
        } else if (this.postClickType == 3) {
            this.projectMemoInfo.setThumbDownId(projectPostInfo.getId());
            this.projectMemoInfo.thumbDownInfos.add(projectPostInfo);
        } else {
            this.projectMemoInfo.postInfos.add(projectPostInfo);
        }
        this.onGetProjectMemoInfoSuccess(this.projectMemoInfo);
    }

    public void showInputPostView(String hitStr) {
        this.bar_bottom.setVisibility(View.VISIBLE);
        this.bar_bottom.showInputPostView(hitStr);
    }

    public void hideInputPostView() {
        this.bar_bottom.setVisibility(View.GONE);
    }

    @Override
    public void onDeletePostSuccess() {
        this.needRefreash = true;
        this.hideInputPostView();
        if (this.postClickType == 1) {
            for (ProjectPostInfo postInfo : this.projectMemoInfo.thumbInfos) {
                if (postInfo.getId().equals(this.projectMemoInfo.getThumbId())) {
                    this.projectMemoInfo.thumbInfos.remove(postInfo);
                    break;
                }
            }
            this.projectMemoInfo.setThumbId("");
        } else if (this.postClickType == 3) {

            for (ProjectPostInfo postInfo : this.projectMemoInfo.thumbDownInfos) {
                if (postInfo.getId().equals(this.projectMemoInfo.getThumbDownId())) {
                    this.projectMemoInfo.thumbDownInfos.remove(postInfo);
                    break;
                }
            }
            this.projectMemoInfo.setThumbDownId("");
        } else {
            if (this.deletePostInfo != null) {
                this.projectMemoInfo.postInfos.remove(this.deletePostInfo);
            }
        }
        this.onGetProjectMemoInfoSuccess(this.projectMemoInfo);
    }

    @Override
    public void sendMsgLisenter(String msgContentStr) {
        this.postPresenter.createPost(this.projectMemoInfo, this.replyId, msgContentStr);
    }

    //获取单个用户信息
    @Override
    public void onGetUserInfoSuccess(UserInfo sugarUserInfo) {
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", sugarUserInfo);
        intent.putExtra("bd", bundle);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String memberId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    //项目数据应答
    @Override
    public void onGroupInfoChangeListener(String groupId) {
        String id = "";
        if (projectInfo != null) {
            id = projectInfo.getId();
        }
        if (projectMemoInfo != null) {
            id = projectMemoInfo.getProjectId();
        }

        if (!RUtils.isEmpty(id)) {
            if (id.equals(groupId)) {
                projectInfo = GlobalData.getInstace().getProject(groupId);
                if (projectInfo == null) {
                    //如果为空，没必要再走其他列表了，直接退出
                    finish();
                } else {
                    if (selectedProjectGroup != null) {
                        for (SubProjectInfo subGroupInfo : projectInfo.subProjectInfos) {
                            if (subGroupInfo.getId().equals(selectedProjectGroup.getId())) {
                                selectedProjectGroup = subGroupInfo;
                                break;
                            }
                        }
                    }
                    setupData();
                }
            }
        } else {
            //如果为空，没必要再走其他列表了，直接退出
            finish();
        }
    }

    @Override
    public void projectLogOnSuccess() {
        Log.e(TAG, "projectLogOnSuccess: 创建备忘录日志成功");
    }

    /**
     * Each URL span starting with "http" is replaced, over the same range, by a MyURLSpan bound to
     * this activity. Spans with other schemes keep their default behaviour.
     */
    public void replaceUrlPan(SpannableString builder) {

        //利用spannableString标记我们的点击内容及其位置
        URLSpan[] urls = builder.getSpans(0, builder.length(), URLSpan.class);
        //根据标记位置内容生成我们的点击响应事件
        for (URLSpan url : urls) {
            if (url.getURL().startsWith("http") || url.getURL().startsWith("https")) {
                MyURLSpan myURLSpan = new
                        MyURLSpan(url.getURL(), this);
                builder.setSpan(myURLSpan, builder.getSpanStart(url), builder.getSpanEnd(url),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.removeSpan(url);
            }
        }
    }

    @Override
    public void onItemClickListener(List<ProjectFileInfo> fileInfos, int position,
                                    MyGridView gv_files,
                                    ProjectFileGroup projectFileGroup,
                                    ImageServicePathGridAdapter imageServicePathGridAdapter) {
        // All groups are flattened into one list and the tapped file's index is found by id, with
        // index 0 if it is not found. Images and videos open the read-only previewer on the whole
        // list; other files are downloaded. The body passed along is cut to 800 characters.
        ProjectFileInfo fileInfo = fileInfos.get(position);//当前所点击的文件
        String fileExt = fileInfo.getFileExt();
        String createPersonId = projectMemoInfo.getCreatePersonId();
        int currentPhotoIndex = 0;
        List<ProjectFileInfo> showList = new ArrayList<>();
        for (ProjectFileGroup group : projectMemoInfo.projectFileGroups) {
            showList.addAll(group.projectFileInfos);
        }
        for (int i = 0; i < showList.size(); i++) {
            if (fileInfo.getId().equals(showList.get(i).getId())) {
                currentPhotoIndex = i;
                break;
            }
        }
        //图片处理
        if (RUtils.isImage(fileExt) || RUtils.isVideo(fileExt)) {
            Intent intent = new Intent(this, PhotoServicePreviewActivity.class);
            intent.putExtra(PHOTO_LIST, (Serializable) showList);
            intent.putExtra(CURREMT_POSITION, currentPhotoIndex);
            intent.putExtra(NO_EDIT, true);
            intent.putExtra("ProjectId", projectMemoInfo.getProjectId());
            intent.putExtra("Mem", RUtils.subTitle(projectMemoInfo.getMem(), 800));
            intent.putExtra("CreatePersonId", createPersonId);
            intent.putExtra("SourceId", projectMemoInfo.getId());
            intent.putExtra("SourceType", projectMemoInfo.getSourceType());
            startActivity(intent);
        } else {
            RUtils.downloadFile(ProjectMemoInfoActivity.this, fileInfo.getFullFilePath());
        }
    }

    @Override
    public void getBriefProjectsOnSuccess(ArrayList<ProjectInfo> projectInfos) {
        if (this.projectMemoInfo != null) {
            projectInfo = GlobalData.getInstace().getProject(projectMemoInfo.getProjectId());
            if (this.projectInfo == null) {
                showToast(
                        getString(R.string.not_in_this_project)
                );
                finish();
            } else {
                setupData();
            }
        }
    }

    @Override
    public void completeProjectTaskOnSuccess() {
        signAction();
        JSONObject params = new JSONObject();
        try {
            params.put("ProjectId", projectMemoInfo.getProjectId());
            params.put("MemoId", projectMemoInfo.getId());
            params.put("LabelCode", taskNodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectMemoPresenter.execMemoDefaultNotify(params);
    }

    @Override
    public void getContractListOnSuccess(ArrayList<ProjectMemoInfo> contractListInfos) {

    }

    @Override
    public void getDefinedDictionarySuccess(ArrayList<Dictionary> allVstDicts) {

    }

    @Override
    public void onCreateContractSuccess() {

    }

    @Override
    public void onUpDateContractSuccess() {

    }

    // 合同审核
    @Override
    public void auditContractSuccess() {
        signAction();
        Log.e(TAG, "auditContractSuccess: 审核成功");
        RMessageService.getInstance().updateSingleProject(projectMemoInfo.getProjectId());
    }

    // 单个合同详情
    @Override
    public void getContractInfoSuccess(ContractInfo contractInfo) {
        this.contractInfo = contractInfo;
        Intent intent = new Intent(this,DJHT_PaymentPlanActivity.class);
        intent.putExtra("paymentPlanInfos", contractInfo.paymentPlanInfos);
        intent.putExtra("CompanyId", projectInfo.getCompanyId());
        intent.putExtra("projectInfo", projectInfo);
        intent.putExtra("total",contractInfo.getTotal());
        intent.putExtra("no_edit",true);
        startActivity(intent);
    }

    @Override
    public void getContractCountSuccess(int resultInt) {

    }

    @Override
    public void createReceivablesOnSuccess() {

    }

    @Override
    public void modifyReceivablesOnSuccess() {

    }

    @Override
    public void auditReceivablesOnSuccess() {
        Log.e(TAG, "auditReceivablesOnSuccess: 审核成功");
    }

    @Override
    public void getReceivableDetailsOnSuccess(ArrayList<ReceivableInfo> receivableInfos) {

    }

    @Override
    public void getChangeInfoOfReceivableDetailsOnSuccess(ArrayList<ReceivableInfo> receivableInfos) {

    }
}
