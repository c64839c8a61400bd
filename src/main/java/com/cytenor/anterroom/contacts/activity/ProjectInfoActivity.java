/*
 * Shows one project's details in three switchable tabs (project, contact, more) and lets a user
 * with the right role edit each field in place. Tapping a row in onGroupInfoItemClick opens an
 * editor, a picker or a date dialog under a request code. onActivityResult or a save method then
 * builds a JSON patch, stores the edited value in modifyValue and a code in modifyRequestCode, and
 * passes the patch to a presenter. The presenter's success callback reads those two fields to copy
 * the value into both the screen's project and the GlobalData copy. It then rebuilds the row maps
 * and notifies project-change listeners. Both fields are shared, so a second edit started before
 * the first callback arrives overwrites what that callback will apply.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.ClientProjectInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProjectParams;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectManagerUserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnDeleteProjectListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.presenter.ModifyAttentionPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectMemberPresenter;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.presenter.GetCompanyInfoPresenter;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.project.presenter.ClientProjectModifyPresenter;
import com.cytenor.anterroom.project.view.ClientProjectModifyView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list rows come from the base class as one-entry maps keyed by a localized label, and every
 * click handler decides what to do by looking that label up. The activity also acts as the view
 * for several presenters and, while resumed, as a listener for project deletion.
 */
public class ProjectInfoActivity extends BaseGroupInfoActivity
        implements MainView, SendVerifyApplyView,ModifyProjectView,ProjectView,OnDeleteProjectListener,View.OnLongClickListener ,ClientProjectModifyView {
    /**
     * Each presenter is built in setupPresenter with this activity as its view, so its results
     * arrive through the callback methods near the end of the class: member removal and quitting,
     * supply and customer updates, attention changes, and user or company lookups.
     */
    private RemoveProjectMemberPresenter removeProjectMemberPresenter;
    private SendVerifyApplyPresenter sendVerifyApplyPresenter;
    private ModifyProjectPresenter modifyProjectPresenter;
    private ModifyAttentionPresenter modifyAttentionPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private GetCompanyInfoPresenter getCompanyInfoPresenter;
    private ClientProjectModifyPresenter clientProjectModifyPresenter;

    private final static int SELECT_EMPLOYEE = 10;
    /**
     * modifyRequestCode takes this value when the sign person is also made the Anteroom member. It
     * sits outside the 2 to 27 and 101 to 117 edit codes, so onModifyProjectSuccess treats it like
     * the role codes and reloads the whole project instead of copying one field.
     */
    private static final int MODIFY_GROUP__MEMBER_DESIGNER = 100;
    /**
     * toManager and the two member lists are filled only in the confirm handler of
     * transferProject, just before the super-admin change request is sent.
     */
    private FriendInfo toManager;
    private ArrayList<MemberInfo> fromMemberInofs;
    private ArrayList<MemberInfo> toMemberInofs;
    /**
     * Extra key that the administrator picker uses to return the chosen FriendInfo; case 11 of
     * onActivityResult reads it.
     */
    public static final String selectAdmin = "select_admin";
    /**
     * Cached, typed copy of getGroupInfo(). Many methods reassign it before use because the base
     * class can swap in a fresh project through setGroupInfo.
     */
    private ProjectInfo groupInfo;
    /**
     * Profiles shown in the creator and manager rows. They come from the project's own member list
     * when possible, or else from a GetUserInfoPresenter request whose reply lands in
     * onGetUserInfoSuccess.
     */
    private UserInfo creater;private UserInfo manager;
    private String modifyValue;
    /**
     * Tells the success callbacks which field modifyValue belongs to. It is set by each save path
     * before the request goes out.
     */
    private int modifyRequestCode;
    /**
     * Shared with the warranty-date listener below. Unlike the other date pickers, which use a
     * fresh local Calendar, this one keeps the last picked date between picks.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Held from onActivityResult case 4 until onModifyProjectSuccess, which copies all three
     * values into the project at once.
     */
    private String address,cityName,cityCode;
    /**
     * 1 means the next GetUserInfoPresenter reply fills creater, and 2 means it fills manager. The
     * field is set just before each request is sent.
     */
    private int userInfoType = 1;
    /**
     * Text for the company row: Constant.PROJECT_NO_COMMIT_STATE when the project is not a
     * corporation project, otherwise the company name.
     */
    private String project_commit_state;
    /**
     * The DatePicker month passed in is zero-based, the same as Calendar.MONTH, so the three set
     * calls copy the picked date across unchanged before it is saved.
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            saveProjectGuaranteeEndDate();
        }
    };

    private LinearLayout llt_project_tab;
    private Button btn_project_info,btn_contact_info,btn_more_info;
    /**
     * Current tab: 1 for project info, 2 for contact info, 3 for more info. setGroupInfoData and
     * onClick switch on it.
     */
    private int selectTab = 1;
    /**
     * OWNER through SUPERVISION double as startActivityForResult request codes for the member
     * pickers. onModifyProjectSuccess checks the range OWNER..SUPERVISION, so these values must
     * stay consecutive.
     */
    public static final int CREATER = 1;
    public static final int MANAGER = 2;
    public static final int OWNER = 201;
    public static final int DESIGNER = 202;
    public static final int PROEJCT_MANAGER = 203;
    public static final int CAPTION = 204;
    public static final int SUPERVISION = 205;
    private boolean isWatchMoreInfo = false;
    /**
     * Sign-person data picked in case 25. updateProjectSupplyOnSuccess uses it to add that person
     * as a member, and onAddProjectMemberOfAdminSuccess compares signUserId with designId, the
     * current Anteroom id.
     */
    private String name = "";
    private String designId = "";
    private String signUserId = "";
    private int signUserRole = 1;
    @Override
    public void setupView() {
        // The base setup runs first because member_gridView and the other shared widgets come from
        // it. This screen then hides the member grid and shows its own tab strip, with the project
        // tab selected.
        super.setupView();
        member_gridView.setVisibility(View.GONE);
        llt_project_tab = (LinearLayout)findViewById(R.id.llt_project_tab);
        llt_project_tab.setVisibility(View.VISIBLE);
        btn_project_info = (Button)findViewById(R.id.btn_project_info);
        btn_project_info.setSelected(true);
        btn_contact_info = (Button)findViewById(R.id.btn_contact_info);
        btn_more_info = (Button)findViewById(R.id.btn_more_info);
        btn_contact_info.setVisibility(View.GONE);
        // The contact tab starts hidden and is shown only when watchMoreInfo allows it. That call
        // also loads the groupInfo field from getGroupInfo().
        if (watchMoreInfo("")){
            btn_contact_info.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true when the current user may see the contact tab and the guarded rows of the more
     * tab. As a side effect it stores the project in groupInfo: an empty id takes the screen's own
     * object, and a non-empty id reloads it from GlobalData so callers see fresh data after a
     * change. For a personal project only its manager passes. For a company project the user
     * passes when that company is present in the cached company list.
     */
    private boolean watchMoreInfo(String project_id){
        //查看更多信息权限 项目创建者或者公司成员
        if (RUtils.isEmpty(project_id)){
            groupInfo = (ProjectInfo)getGroupInfo();
        }else {
            groupInfo =  GlobalData.getInstace().getProject(project_id);
        }

        // An empty company id marks a personal project. In that case the manager user id is
        // compared with the logged-in user id.
        if (RUtils.isEmpty(groupInfo.getCompanyId())){//非公司项目、创建者、更多信息可见
            if (groupInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){//项目创建者
                return true;
            }
        }else {
            // When no companies are cached the lookup is skipped and the method returns false. A
            // null result from getCompany also leads to false.
            if (GlobalData.getInstace().companyInfos != null
                    && GlobalData.getInstace().companyInfos.size() > 0){

                CompanyInfo companyInfo =  GlobalData.getInstace().getCompany(groupInfo.getCompanyId());
                if (companyInfo != null) {
                    return true;
                }
            }
        }


        return false;
    }
    @Override
    protected void onDestroy() {
        // Unregisters here to match the registration done in onResume, so a closed screen no
        // longer receives delete events.
        GlobalHelper.getInstance().unregisterDeleteProjectListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // While registered, onDeleteProjectListener and onDeleteGlobalGroupListener close this
        // screen when its project is deleted somewhere else.
        GlobalHelper.getInstance().registerDeleteProjectListener(this);
        super.onResume();
    }

    @Override
    public void setupClick() {
        // The three tab buttons share this activity's onClick, which calls the base handler first
        // and then switches tabs.
        super.setupClick();
        btn_project_info.setOnClickListener(this);
        btn_contact_info.setOnClickListener(this);
        btn_more_info.setOnClickListener(this);
    }

    @Override
    protected void setupPresenter() {
        // All seven presenters are created before any user action can reach them, because the
        // click handlers and save methods use them without null checks.
        this.removeProjectMemberPresenter = new RemoveProjectMemberPresenter(this);
        this.sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        this.modifyProjectPresenter = new ModifyProjectPresenter(this);
        this.modifyAttentionPresenter = new ModifyAttentionPresenter(this);
        this.getUserInfoPresenter = new GetUserInfoPresenter(this);
        this.getCompanyInfoPresenter = new GetCompanyInfoPresenter(this);
        this.clientProjectModifyPresenter = new ClientProjectModifyPresenter(this);

    }

    @Override
    protected void setApplyAddButton() {
        // The apply button is always hidden here. The more button is hidden for MEMBERTYPE_YOUKE
        // members, and also for the manager of a project whose corporation flag equals
        // PROJECT_COMMIT_STATE_NUMBER.
        apply_add_btn.setVisibility(View.GONE);
        if (((ProjectInfo)getGroupInfo()).getMemberType() == Constant.MEMBERTYPE_YOUKE){
            btn_more.setVisibility(View.GONE);
        }else {
            btn_more.setVisibility(View.VISIBLE);
        }
        groupInfo = (ProjectInfo)getGroupInfo();
        if (groupInfo.getIsCorporationProject() == Constant.PROJECT_COMMIT_STATE_NUMBER){
            if (GlobalData.getInstace().user.getId().equals(((ProjectInfo)getGroupInfo()).getManagerUserId())){
                btn_more.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void applyAction() {//退出项目
        // Quitting is offered only when the user has a member entry whose member type is below 3;
        // otherwise the action does nothing.
        if (getMe() != null && getMe().getMemberType() < 3) {
            quitGroup();
        }
    }

    /**
     * Asks for confirmation and then asks the presenter to remove the user from the project. The
     * request always carries a one-element list: the user's own member entry, or a new MemberInfo
     * holding only the user id when getMe() is null. Success arrives in onQuitSuccess, which drops
     * the project from GlobalData and closes the screen.
     */
    public void quitGroup() {
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(R.string.whether_left_project).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ArrayList<MemberInfo> memberInfos = new ArrayList<MemberInfo>();
                if(getMe() != null){
                    memberInfos.add(getMe());
                    removeProjectMemberPresenter.quitGroup(getGroupInfo(), memberInfos);
                }else{
                    MemberInfo memberInfo = new MemberInfo();
                    memberInfo.setUserId(GlobalData.getInstace().user.getId());
                    memberInfos.add(memberInfo);
                    removeProjectMemberPresenter.quitGroup(getGroupInfo(),memberInfos);
                }
            }
        }).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Asks for confirmation before handing the project to the chosen friend. The friend's nickname
     * fills the format placeholder of whether_transfer_project. On confirm it builds the two
     * member lists and sends the new manager's contact id to modifyProjectSuperAdmin. The reply
     * arrives in onModifyProjectSuperAdminSuccess or onModifyProjectSuperAdminFail.
     */
    public void transferProject(final FriendInfo memberInfo) {
        String message = getString(R.string.whether_transfer_project);
        message = String.format(message, memberInfo.getNickName());
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(message).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                toManager = memberInfo;
                // Every distinct member of all sub-projects except the current user. A person
                // listed in two sub-projects appears once, because contains matches on user id.
                fromMemberInofs = new ArrayList<MemberInfo>();
                ProjectInfo selectedProjectInfo = (ProjectInfo)getGroupInfo();
                for (SubProjectInfo subProjectInfo: selectedProjectInfo.subProjectInfos)
                {
                    for (MemberInfo m: subProjectInfo.members)
                    {
                        if (!m.getUserId().equals(GlobalData.getInstace().user.getId()) && !contains(fromMemberInofs, m))
                        {
                            fromMemberInofs.add(m);
                        }
                    }
                }
                // The same walk, but it leaves out the new manager by comparing the friend's
                // contact id with each member's user id, so the two id kinds are treated as the
                // same value.
                toMemberInofs = new ArrayList<MemberInfo>();
                for (SubProjectInfo subProjectInfo: selectedProjectInfo.subProjectInfos)
                {
                    for (MemberInfo m: subProjectInfo.members)
                    {
                        if (!toManager.getContactId().equals(m.getUserId()) && !contains(toMemberInofs, m))
                        {
                            toMemberInofs.add(m);
                        }
                    }
                }
                //向后台发送修改管理员身份
                modifyProjectPresenter.modifyProjectSuperAdmin(getGroupInfo().getId(), memberInfo.getContactId());
            }
        }).setCancelable(true).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Linear search by user id, so building a list with it costs about n squared comparisons. That
     * is fine for the member counts a project holds.
     */
    private boolean contains(List<MemberInfo> MemberInofs, MemberInfo m)
    {
        for (MemberInfo memberInfo: MemberInofs)
        {
            if (m.getUserId().equals(memberInfo.getUserId()))
            {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> dmembers) {
        // Member removal goes straight to the presenter; the list is refreshed in
        // onRemoveMemberSuccess.
        removeProjectMemberPresenter.deleteGroupMember(groupInfo,dmembers);
    }

    @Override
    protected void setGroupInfoData() {
        // Builds the row maps for the selected tab only. A selectTab outside 1 to 3 leaves the
        // current maps unchanged.
        if(selectTab == 1){
            showProjectInfo();
        }else if(selectTab == 2){
            showContactInfo();
        }else if (selectTab == 3){
            showMoreInfo();
        }
    }

    /**
     * Turns a stored style string of dictionary values into display names by plain substring
     * replacement, walking projectStyles from the last entry to the first. Order matters: with
     * entries 1 and 10, replacing 1 first would turn "10" into the first name followed by "0". An
     * empty input returns "".
     */
    private String getProjectStyle(String string_projectStyle){
        String project_style = "";
        if(RUtils.isEmpty(string_projectStyle))
        {
            project_style = "";
        }
        else
        {
            project_style = string_projectStyle;
            // Each replace works on the output of the previous one, so a name that contains digits
            // could itself be rewritten by a later entry.
            for (int i = GlobalData.getInstace().projectStyles.size() - 1; i >= 0; i--)
            {
                Dictionary dictionary = GlobalData.getInstace().projectStyles.get(i);
                project_style = project_style.replace("" + dictionary.getValue(), dictionary.getName());
            }
        }
        return project_style;
    }

    @Override
    public void onGroupInfoItemClick(int position) {
        // Each row map holds one label key, so the key set shows which row was tapped. The label
        // strings must match exactly the ones the show methods put in the maps.
        Set keySet = ((HashMap) getMaps().get(position)).keySet();
        // The more row opens a second instance of this screen with "more" set in the bundle. It is
        // the only row that works without a network connection.
        if (keySet.contains(getString(R.string.more))){//点击弹出更多项目信息
            Intent intent = new Intent(this,ProjectInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("group", getGroupInfo());
            bd.putBoolean("more",true);
            intent.putExtra("bd", bd);
            startActivity(intent);
        }else if(!CommonHelper.GetNetWorkStatus(this))
        {
            Toast.makeText(this, getString(R.string.no_network_no_operation), Toast.LENGTH_SHORT).show();
        }
        else {
            // The client-project row exists only when the project object is a ClientProjectInfo.
            // Its id is passed only when non-empty.
            if (getGroupInfo() instanceof ClientProjectInfo){
                if (keySet.contains(getString(R.string.client_project_info))){
                    Intent intent = new Intent(this,ClientProjectInfoActivity.class);
                    if(!RUtils.isEmpty(getGroupInfo().getId())){
                        intent.putExtra("projectId",getGroupInfo().getId());
                    }
                    startActivity(intent);
                }
            }
            // The creator, manager, member and file rows open for any member. They are not guarded
            // by the manager check further down.
            if (keySet.contains(getString(R.string.creater))) {
                Intent intent = new Intent(this, FriendInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("friendInfo", creater);
                intent.putExtra("bd", bundle);
                startActivity(intent);
            }

            if (keySet.contains(getString(R.string.project_manager))){
                Intent intent = new Intent(this,FriendInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("friendInfo", manager);
                intent.putExtra("bd", bundle);
                startActivity(intent);
            }

            if (keySet.contains(getString(R.string.project_member))) {
                Intent intent = new Intent(this, ProjectMemberActivity.class);
                intent.putExtra("ProjectId", getGroupInfo().getId());
                startActivity(intent);
            }
            if (keySet.contains(getString(R.string.project_files))){
                Intent intent = new Intent(this, ProjectFilesActivity.class);
                intent.putExtra("ProjectId", getGroupInfo().getId());
                startActivity(intent);
            }
            // The single-choice list is preselected with the current attention value used as an
            // index. The chosen index is sent on as the new attention value, so the order of
            // R.array.show_hide must match those values.
            if (keySet.contains(getString(R.string.show_hide))) {
                AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setSingleChoiceItems(R.array.show_hide, groupInfo
                        .getAttention(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChangeState(which);
                        dialog.dismiss();
                    }
                }).setCancelable(true).create();
                //点击框外，弹框消失
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }

            // Params is stored as "@@" followed by JSON. Every "@@" is stripped before Gson parses
            // it, and an empty result leaves params null, which skips the block below.
            groupInfo = (ProjectInfo)getGroupInfo();
            String string_params = RUtils.filerEmpty(groupInfo.getParams()).replace("@@", "");
            ProjectParams params = null;
            if (!string_params.isEmpty()) {
                Gson gson = new Gson();
                params = gson.fromJson(string_params, ProjectParams.class);
            }
            // The manager is excluded here because the manager chain below has its own state row.
            // This avoids launching the state picker twice for one tap.
            if (params != null) {//项目不是我创建且我是项目安特耐或者客服
                if (!(GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId()))
                        && (GlobalData.getInstace().user.getId().equals(params.Anteroom)
                        || GlobalData.getInstace().user.getId().equals(params.CustomerService))) {
                    if (keySet.contains(getString(R.string.state))) {
                        Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("keyname", "State");
                        bd.putString("State", "" + ((ProjectInfo) getGroupInfo()).getState());
                        bd.putString("keydesc", getString(R.string.project_state));
                        intent.putExtra("bd", bd);
                        startActivityForResult(intent, 13);
                    }
                }
            }

            // Only the project's manager may edit the rows below. Each row launches an editor or
            // picker whose request code picks the branch in onActivityResult, or it opens a date
            // dialog that saves directly.
            if (GlobalData.getInstace().user.getId().equals(((ProjectInfo)getGroupInfo()).getManagerUserId())) {
                // Text fields go to EditGroupActivity with keyname, value and keydesc. Enumerated
                // fields go to ProjectStylePickerActivity with keyname and the current value under
                // that same key.
                if (keySet.contains(getString(R.string.name))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Name");
                    bd.putString("value", getGroupInfo().getName());
                    bd.putString("keydesc", getString(R.string.project_name));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 2);
                }else if (keySet.contains(getString(R.string.project_code))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Code");
                    bd.putString("value", ((ProjectInfo)getGroupInfo()).getCode());
                    bd.putString("keydesc", getString(R.string.project_code));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 3);
                }else if (keySet.contains(getString(R.string.project_address))) {
                    Intent intent = new Intent(this, EditProjectAddressActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("Address", ((ProjectInfo)getGroupInfo()).getAddress());
                    bd.putString("CityName", ((ProjectInfo)getGroupInfo()).getCityName());
                    bd.putString("CityCode", ((ProjectInfo)getGroupInfo()).getCityCode());
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 4);
                }else if (keySet.contains(getString(R.string.home_type))){
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "HousingType");
                    // Integer fields are turned into strings with "" + value, since both editors
                    // take only string extras. The matching onActivityResult case parses them
                    // back.
                    bd.putString("HousingType", "" + ((ProjectInfo)getGroupInfo()).getHousingType());
                    bd.putString("keydesc", getString(R.string.home_type));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 21);
                }else if (keySet.contains(getString(R.string.home_floor))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Floor");
                    bd.putString("value", "" + ((ProjectInfo)getGroupInfo()).getFloor());
                    bd.putString("keydesc", getString(R.string.home_floor));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 23);
                }else if (keySet.contains(getString(R.string.project_owner))){
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Owner");
                    bd.putString("value", ((ProjectInfo)getGroupInfo()).getOwner());
                    bd.putString("keydesc", getString(R.string.project_owner));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 9);
                }else if (keySet.contains(getString(R.string.project_area))){
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "ProjectArea");
                    bd.putString("value", ((ProjectInfo)getGroupInfo()).getProjectArea());
                    bd.putString("keydesc", getString(R.string.project_area));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 7);
                }else if (keySet.contains(getString(R.string.decoration_type))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "DecorationType");
                    bd.putString("DecorationType", "" + ((ProjectInfo)getGroupInfo()).getDecorationType());
                    bd.putString("keydesc", getString(R.string.decoration_type));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 22);
                }else if (keySet.contains(getString(R.string.project_price))){
                    // The double is printed through BigDecimal to avoid exponent form, then
                    // trailing zeros are trimmed. For example 1200.0 prints "1200.0", becomes
                    // "1200." and then "1200", while 1.2E7 prints "12000000" and is left as is
                    // because it has no dot.
                    String string_value = String.valueOf(((ProjectInfo)getGroupInfo()).getQuote());
                    Intent intent = new Intent(this,EditGroupActivity.class);
                    BigDecimal bigDecimal =new BigDecimal(string_value);
                    String string = bigDecimal.toPlainString();
                    // The dot check keeps integer strings such as "1200" from losing their zeros
                    // to the first regex.
                    if (string.indexOf(".") > 0){
                        string = string.replaceAll("0+?$", "");//去掉后面无用的零
                        string = string.replaceAll("[.]$","");//如小数点后面全是零则去掉小数点
                    }
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Quote");
                    bd.putString("value", string);
                    bd.putString("keydesc", getString(R.string.project_price));
                    intent.putExtra("bd",bd);
                    startActivityForResult(intent,17);
                }
                else if (keySet.contains(getString(R.string.project_brief_introduction))){
                    Intent intent = new Intent(this,EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","Introduction");
                    bd.putString("value",((ProjectInfo)getGroupInfo()).getIntroduction());
                    bd.putString("keydesc",getString(R.string.project_brief_introduction));
                    intent.putExtra("bd",bd);
                    startActivityForResult(intent,10);
                }else if (keySet.contains(getString(R.string.project_style))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "ProjectStyle");
                    bd.putString("ProjectStyle", ((ProjectInfo)getGroupInfo()).getProjectStyle());
                    bd.putString("keydesc", getString(R.string.project_style));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 5);
                } else if (keySet.contains(getString(R.string.state))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "State");
                    bd.putString("State", "" + ((ProjectInfo)getGroupInfo()).getState());
                    bd.putString("keydesc", getString(R.string.project_state));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 13);
                } else if (keySet.contains(getString(R.string.company))){
                    // The company row has two uses. For a project not yet committed it starts
                    // committing to a company; otherwise it opens the company's details.
                    if (((ProjectInfo)getGroupInfo()).getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER){
                        commitProjectLibrary(getGroupInfo().getId());
                    }else {
                        showCompanyInfo(((ProjectInfo)getGroupInfo()).getCompanyId());
                    }
                } else if (keySet.contains(getString(R.string.project_type))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "ProjectType");
                    bd.putString("ProjectType", "" + ((ProjectInfo)getGroupInfo()).getProjectType());
                    bd.putString("keydesc", getString(R.string.project_type));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 6);
                }
                // A second if-chain, separate from the one above. Only one label matches a row, so
                // at most one branch in total runs per tap.
                if (keySet.contains(getString(R.string.project_type_repair))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "ProjectType");
                    bd.putString("ProjectType", "" + ((ProjectInfo)getGroupInfo()).getProjectType());
                    bd.putString("keydesc", getString(R.string.project_type_repair));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 6);
                } else if (keySet.contains(getString(R.string.project_street))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "TextField1");
                    bd.putString("value", ((ProjectInfo)getGroupInfo()).getTextField1());
                    bd.putString("keydesc", getString(R.string.project_street));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 18);
                }else if (keySet.contains(getString(R.string.project_area_repair))){
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "ProjectArea");
                    bd.putString("value", ((ProjectInfo)getGroupInfo()).getProjectArea());
                    bd.putString("keydesc", getString(R.string.project_area_repair));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 7);
                }else if (keySet.contains(getString(R.string.project_zhuang))){
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "IntFiled1");
                    bd.putString("value", "" + ((ProjectInfo)getGroupInfo()).getIntFiled1());
                    bd.putString("keydesc", getString(R.string.project_zhuang));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 19);
                }else if (keySet.contains(getString(R.string.project_hu))){
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "IntFiled2");
                    bd.putString("value", "" + ((ProjectInfo)getGroupInfo()).getIntFiled2());
                    bd.putString("keydesc", getString(R.string.project_hu));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 20);
                }else if (keySet.contains(getString(R.string.project_quote))){
                    String string_value = String.valueOf(((ProjectInfo)getGroupInfo()).getQuote());
                    BigDecimal bigDecimal =new BigDecimal(string_value);
                    String string = bigDecimal.toPlainString();
                    if (string.indexOf(".") > 0){
                        string = string.replaceAll("0+?$", "");//去掉后面无用的零
                        string = string.replaceAll("[.]$","");//如小数点后面全是零则去掉小数点
                    }
                    Intent intent = new Intent(this,EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Quote");
                    bd.putString("value", string);
                    bd.putString("keydesc", getString(R.string.project_quote));
                    intent.putExtra("bd",bd);
                    startActivityForResult(intent,17);
                }else if (keySet.contains(getString(R.string.project_mode))){
                    Intent intent = new Intent(this,ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","ProjectMode");
                    bd.putString("ProjectMode","" + ((ProjectInfo)getGroupInfo()).getProjectMode());
                    bd.putString("keydesc",getString(R.string.project_mode));
                    intent.putExtra("bd",bd);
                    startActivityForResult(intent,8);
                }else if (keySet.contains(getString(R.string.project_member))){
                    Intent intent = new Intent(this, ProjectMemberActivity.class);
                    intent.putExtra("ProjectId", getGroupInfo().getId());
                    startActivity(intent);
                }else if (keySet.contains(getString(R.string.project_warranty_expiration_date))){
                    Calendar c = Calendar.getInstance();
                    if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getGuaranteeEndDate())))
                    {
                        new DatePickerDialog(ProjectInfoActivity.this,listener,c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)).show();
                    }
                    else
                    {
                        new DatePickerDialog(ProjectInfoActivity.this,listener,Utils.getYearFromSecond(groupInfo.getGuaranteeEndDate()),Utils.getMonthFromSecond(groupInfo.getGuaranteeEndDate()),Utils.getDayFromSecond(groupInfo.getGuaranteeEndDate())).show();
                    }
                }else if (keySet.contains(getString(R.string.project_contract_start_date))){//合同开工日期
                    // A new local Calendar is captured by the listener, so this pick does not
                    // disturb the shared calendar field. An empty stored value is replaced by the
                    // bare "@Date@" prefix before the conversion test, and an empty conversion
                    // opens the picker on today.
                    final Calendar calendar = Calendar.getInstance();
                    String time = groupInfo.getContractStartDate();
                    if (RUtils.isEmpty(time))
                        time = "@Date@";
                    if(RUtils.isEmpty(Utils.secondToDate(time)))
                    {
                        new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveContractStartDate(calendar);
                            }
                        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                    else
                    {
                        new DatePickerDialog(ProjectInfoActivity.this,new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveContractStartDate(calendar);
                            }
                        },Utils.getYearFromSecond(time),Utils.getMonthFromSecond(time),Utils.getDayFromSecond(time)).show();
                    }
                }else if (keySet.contains(getString(R.string.project_contract_completion_date))){//合同竣工日期
                    // Same pattern as the contract start date, but the result is saved through
                    // saveContractCompletionDate under code 27.
                    final Calendar calendar = Calendar.getInstance();
                    String time = groupInfo.getContractHouseDate();
                    if (RUtils.isEmpty(time))
                        time = "@Date@";
                    if(RUtils.isEmpty(Utils.secondToDate(time)))
                    {
                        new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveContractCompletionDate(calendar);
                            }
                        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                    else
                    {
                        new DatePickerDialog(ProjectInfoActivity.this,new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveContractCompletionDate(calendar);
                            }
                        },Utils.getYearFromSecond(time),Utils.getMonthFromSecond(time),Utils.getDayFromSecond(time)).show();
                    }

                } else if (keySet.contains(getString(R.string.project_start_date))) {
                    // Unlike the contract dates, the stored start date is passed to secondToDate
                    // without substituting the prefix. Either way an empty conversion result opens
                    // the picker on today.
                    final Calendar calendar = Calendar.getInstance();
                    if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getStartDate())))
                    {
                        new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectStartDate(calendar);
                            }
                        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                    else
                    {
                        new DatePickerDialog(ProjectInfoActivity.this,new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectStartDate(calendar);
                            }
                        },Utils.getYearFromSecond(groupInfo.getStartDate()),Utils.getMonthFromSecond(groupInfo.getStartDate()),Utils.getDayFromSecond(groupInfo.getStartDate())).show();
                    }
                } else if (keySet.contains(getString(R.string.project_completion_date))) {
                    final Calendar calendar = Calendar.getInstance();
                    if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getCompletionDate())))
                    {
                        new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectCompletionDate(calendar);
                            }
                        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }
                    else
                    {
                        new DatePickerDialog(ProjectInfoActivity.this,new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectCompletionDate(calendar);
                            }
                        },Utils.getYearFromSecond(groupInfo.getCompletionDate()),Utils.getMonthFromSecond(groupInfo.getCompletionDate()),Utils.getDayFromSecond(groupInfo.getCompletionDate())).show();
                    }
                } else if (keySet.contains(getString(R.string.project_comeFrom))) {
                    // The company id is added only for committed company projects. The picked
                    // source comes back under request code 101 as a supply update.
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "ProjectSource");
                    bd.putString("ProjectSource", groupInfo.getProjectSource());
                    bd.putString("keydesc", getString(R.string.project_comeFrom));
                    if (groupInfo.getIsCorporationProject()==Constant.PROJECT_COMMIT_STATE_NUMBER){
                        bd.putString("companyId",groupInfo.getCompanyId());
                    }
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 101);
                }else if (keySet.contains(getString(R.string.project_source_info))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "ProjectSourceInfo");
                    bd.putString("value", groupInfo.getProjectSourceInfo());
                    bd.putString("keydesc", getString(R.string.project_source_info));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 102);
                } else if (keySet.contains(getString(R.string.detail_Phone))){
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Phone");
                    bd.putString("value", groupInfo.getPhone());
                    bd.putString("keydesc", getString(R.string.detail_Phone));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 103);
                } else if (keySet.contains(getString(R.string.contacts))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Name");
                    bd.putString("value", groupInfo.getUserName());
                    bd.putString("keydesc", getString(R.string.contacts));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 104);
                } else if (keySet.contains(getString(R.string.detail_qq))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "QQ");
                    bd.putString("value", groupInfo.getQQ());
                    bd.putString("keydesc", getString(R.string.detail_qq));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 105);
                } else if (keySet.contains(getString(R.string.detail_wx))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "WX");
                    bd.putString("value", groupInfo.getWX());
                    bd.putString("keydesc", getString(R.string.detail_wx));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 106);
                } else if (keySet.contains(getString(R.string.email))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Email");
                    bd.putString("value", groupInfo.getEmail());
                    bd.putString("keydesc", getString(R.string.email));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 107);
                } else if (keySet.contains(getString(R.string.contacts_address))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Address");
                    bd.putString("value", groupInfo.getCustomerAddress());
                    bd.putString("keydesc", getString(R.string.contacts_address));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 108);
                } else if (keySet.contains(getString(R.string.house_amount_date))){
                    // This date-and-time field uses DatePickDialog instead of the platform
                    // DatePickerDialog, because it also needs hours and minutes.
                    showStartDateTimePicker();
                }else if (keySet.contains(getString(R.string.house_amount_remark))){
                    Intent intent = new Intent(this,EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "HouseAmountRemark");
                    bd.putString("value", groupInfo.getHouseAmountRemark());
                    bd.putString("keydesc", getString(R.string.house_amount_remark));
                    intent.putExtra("bd",bd);
                    startActivityForResult(intent, 110);
                }else if (keySet.contains(getString(R.string.die_bill))){
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "SignMode");
                    bd.putString("SignMode", "" + groupInfo.getSignMode());
                    bd.putString("keydesc", getString(R.string.die_bill));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 111);
                }else if (keySet.contains(getString(R.string.sign_person))) {

                    // Company projects choose the sign person from the company's employees, and
                    // other projects choose from friends. Both use request code 25, and case 25
                    // tells the two apart with the same condition.
                    if (groupInfo.getIsCorporationProject() == Constant.PROJECT_COMMIT_STATE_NUMBER
                            && !RUtils.isEmpty(groupInfo.getCompanyId())) {//公司项目
                        selectSignPersonFromEmployee(groupInfo.getCompanyId(), groupInfo);
                    } else {
                        selectSignPersonFromFriend();
                    }
                }else if (keySet.contains(getString(R.string.sign_date))) {
                    // Sign date and record date follow the same pattern as the other date rows and
                    // save through supply updates under codes 112 and 116.
                    final Calendar calendar = Calendar.getInstance();
                    if (RUtils.isEmpty(Utils.secondToDate(groupInfo.getSignDate()))) {
                        new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectSignDate(calendar);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    } else {
                        new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectSignDate(calendar);
                            }
                        }, Utils.getYearFromSecond(groupInfo.getSignDate()), Utils.getMonthFromSecond(groupInfo.getSignDate()), Utils.getDayFromSecond(groupInfo.getSignDate())).show();
                    }
                }else if (keySet.contains(getString(R.string.register_date))) {
                    final Calendar calendar = Calendar.getInstance();
                    if (RUtils.isEmpty(Utils.secondToDate(groupInfo.getRecordDate()))) {
                        new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectRecordDate(calendar);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    } else {
                        new DatePickerDialog(ProjectInfoActivity.this, new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectRecordDate(calendar);
                            }
                        }, Utils.getYearFromSecond(groupInfo.getRecordDate()), Utils.getMonthFromSecond(groupInfo.getRecordDate()), Utils.getDayFromSecond(groupInfo.getRecordDate())).show();
                    }
                }else if (keySet.contains(getString(R.string.sign_total))) {
                    // Same trimming as the quote. For example 0.0 becomes "0.0", then "0.", then
                    // "0".
                    String string_value = String.valueOf(groupInfo.getSignTotal());
                    BigDecimal bigDecimal =new BigDecimal(string_value);
                    String string = bigDecimal.toPlainString();
                    if (string.indexOf(".") > 0){
                        string = string.replaceAll("0+?$", "");//去掉后面无用的零
                        string = string.replaceAll("[.]$","");//如小数点后面全是零则去掉小数点
                    }
                    Intent intent = new Intent(this,EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "SignTotal");
                    bd.putString("value", string);
                    bd.putString("keydesc", getString(R.string.sign_total));
                    intent.putExtra("bd",bd);
                    startActivityForResult(intent,113);
                }else if (keySet.contains(getString(R.string.design_total))){
                    String string_value = String.valueOf(groupInfo.getDesignTotal());
                    BigDecimal bigDecimal =new BigDecimal(string_value);
                    String string = bigDecimal.toPlainString();
                    if (string.indexOf(".") > 0){
                        string = string.replaceAll("0+?$", "");//去掉后面无用的零
                        string = string.replaceAll("[.]$","");//如小数点后面全是零则去掉小数点
                    }
                    Intent intent = new Intent(this,EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "DesignTotal");
                    bd.putString("value", string);
                    bd.putString("keydesc", getString(R.string.design_total));
                    intent.putExtra("bd",bd);
                    startActivityForResult(intent,114);
                }else if (keySet.contains(getString(R.string.soft_out_fit_total))){
                    String string_value = String.valueOf(groupInfo.getSoftOutfitTotal());
                    BigDecimal bigDecimal =new BigDecimal(string_value);
                    String string = bigDecimal.toPlainString();
                    if (string.indexOf(".") > 0){
                        string = string.replaceAll("0+?$", "");//去掉后面无用的零
                        string = string.replaceAll("[.]$","");//如小数点后面全是零则去掉小数点
                    }
                    Intent intent = new Intent(this,EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "SoftOutfitTotal");
                    bd.putString("value", string);
                    bd.putString("keydesc", getString(R.string.soft_out_fit_total));
                    intent.putExtra("bd",bd);
                    startActivityForResult(intent,117);
                }else if (keySet.contains(getString(R.string.sign_remark))){
                    Intent intent = new Intent(this,EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "SignRemark");
                    bd.putString("value", groupInfo.getSignRemark());
                    bd.putString("keydesc", getString(R.string.sign_remark));
                    intent.putExtra("bd",bd);
                    startActivityForResult(intent,115);
                }else if (keySet.contains(getString(R.string.type))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "CustomerRegistration");
                    bd.putString("CustomerRegistration", "" + groupInfo.getCustomerRegistration());
                    bd.putString("keydesc", getString(R.string.type));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 24);
                }
            }
        }
    }
    /**
     * Parses a string in the pattern yyyy-MM-dd HH:mm. Any parse failure, for example on an empty
     * string, returns the current time instead of null, so the caller's dialog always gets a start
     * date.
     */
    public Date getDate(String str){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date=simpleDateFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;

    }

    /**
     * Formats a date in the same pattern getDate parses, so the two are inverses for
     * minute-precision times.
     */
    public String getTime(Date date){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }
    /**
     * Hides the message keyboard so it does not cover the dialog. The dialog starts at the stored
     * house-amount time, or at now when that time cannot be parsed.
     */
    private void showStartDateTimePicker(){
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(this);
        // Utils.secondToDateTime must produce the yyyy-MM-dd HH:mm layout for getDate to read it;
        // otherwise the start falls back to now.
        Date date = getDate(Utils.secondToDateTime(groupInfo.getHouseAmountDate()));
        dialog.setStartDate(date);
        //设置上下年分限制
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
                // modifyValue is set here and then again, to the same value, inside
                // saveProjectHouseAmountDate, which also sets code 109 before sending.
                modifyValue = "@Date@" + date.getTime();
                saveProjectHouseAmountDate(date);
            }
        });
        dialog.show();
    }
    /**
     * The current sign user id is passed only when one is set, so the friend picker can mark the
     * present choice. The result comes back under request code 25.
     */
    private void selectSignPersonFromFriend(){
        Intent selectActivity = new Intent(ProjectInfoActivity.this, SelectFriendActivity.class);
        if (!RUtils.isEmpty(groupInfo.getSignUserId())){
            selectActivity.putExtra("signUserId",groupInfo.getSignUserId());
        }
        startActivityForResult(selectActivity,25);
    }
    /**
     * The whole ProjectInfo travels in the intent next to the company id. titleType
     * "selectSignPerson" is a fixed extra; the result returns under code 25.
     */
    private void selectSignPersonFromEmployee(String companyId,ProjectInfo projectInfo) {
        Intent selectActivity = new Intent(this, SelectMemberFromEmployActivity.class);
        selectActivity.putExtra("companyId", companyId);
        selectActivity.putExtra("projectInfo", projectInfo);
        if (!RUtils.isEmpty(projectInfo.getSignUserId())){
            selectActivity.putExtra("signUserId", projectInfo.getSignUserId());
        }
        selectActivity.putExtra("titleType", "selectSignPerson");
        startActivityForResult(selectActivity, 25);
    }
    /**
     * Supply updates send the supply id as "Id" and the project id as the presenter argument.
     * CustomerId is added only when present. Code 109 makes updateProjectSupplyOnSuccess copy
     * modifyValue into HouseAmountDate.
     */
    private void saveProjectHouseAmountDate(Date startDate){
        modifyValue = "@Date@"+ startDate.getTime();
        modifyRequestCode = 109;
        JSONObject jsonObject = new JSONObject();
        try {
            if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                jsonObject.put("CustomerId",groupInfo.getCustomerId());
            }
            jsonObject.put("Id",groupInfo.getSupplyId());
            jsonObject.put("HouseAmountDate",modifyValue);
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
    }
    private void saveProjectSignDate(Calendar c){
        modifyValue = "@Date@"+ c.getTimeInMillis();
        modifyRequestCode = 112;
        JSONObject jsonObject = new JSONObject();
        try {
            if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                jsonObject.put("CustomerId",groupInfo.getCustomerId());
            }
            jsonObject.put("Id",groupInfo.getSupplyId());
            jsonObject.put("SignDate",modifyValue);
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
    }
    /**
     * Same as the sign date, but code 116 routes the success callback to the record date.
     */
    private void saveProjectRecordDate(Calendar c){
        modifyValue = "@Date@"+ c.getTimeInMillis();
        modifyRequestCode = 116;
        JSONObject jsonObject = new JSONObject();
        try {
            if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                jsonObject.put("CustomerId",groupInfo.getCustomerId());
            }
            jsonObject.put("Id",groupInfo.getSupplyId());
            jsonObject.put("RecordDate",modifyValue);
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
    }
    /**
     * A company found in the GlobalData cache opens CompanyInfoActivity directly. Otherwise it is
     * requested by a condition string of the form id='<companyId>', and the reply arrives through
     * the company-info callbacks.
     */
    private void showCompanyInfo(String companyId){
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);
        if (companyInfo != null) {
            Intent intent = new Intent(this, CompanyInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("companyInfo", companyInfo);
            bundle.putString("commit","message");
            bundle.putString("projectId",groupInfo.getId());
            bundle.putString("activity","projectHomePageActivity");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }else {
            getCompanyInfoPresenter.getCompaniesByConditions(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),
                    "id='"+companyId+"'");
        }
    }
    /**
     * Checks the same two conditions as its callers (project not committed, user is manager)
     * before opening CompanyActivity, which receives "commit", the project id and the caller name
     * as extras.
     */
    private void commitProjectLibrary(String id){//投送入项目库，只有创建者有权限
        if (((ProjectInfo)getGroupInfo()).getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER){
            if (GlobalData.getInstace().user.getId().equals(((ProjectInfo)getGroupInfo()).getManagerUserId())){
                Intent intent = new Intent(this,CompanyActivity.class);
                intent.putExtra("commit","commit");
                intent.putExtra("projectId",id);
                intent.putExtra("activity","projectInfoActivity");
                startActivity(intent);
            }
        }
    }

    /**
     * A long press copies only the address row. Any other row is ignored.
     */
    @Override
    public void onGroupInfoItemLongClick(int position) {
        String string_address = getString(R.string.project_address);
        Set keySet = ((HashMap) getMaps().get(position)).keySet();
        if (keySet.contains(string_address)){
            copyText((String) ((HashMap) getMaps().get(position)).get(string_address));
        }
    }

    /**
     * The clip is plain text with a null label; a toast confirms the copy.
     */
    private void copyText(String copiedText){//获得系统剪贴板的管理类
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        //将文本内容放到系统剪贴板里
        ClipData clip = ClipData.newPlainText(null, copiedText);
        clipboard.setPrimaryClip(clip); //复制完成，提示一下
        Toast.makeText(this, R.string.address_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * The token and user id come from UserProfileManager with "" as the default. The result
     * arrives in onAttentionProjectSuccess or onHideProjectSuccess.
     */
    private void ChangeState(int index){
        String token = (String)UserProfileManager.getInstance().getData("Token", "");
        String userId =(String)UserProfileManager.getInstance().getData("Id", "");
        modifyAttentionPresenter.setProjectAttention(token,userId,groupInfo.getId() , index);
    }

    /**
     * 根据装修状态获取相应的值
     */
    private String getDecorationType(int decorationType){
        // Returns the name of the first dictionary entry whose value equals the code, or "" when
        // no entry matches. The four lookups below work the same way, each on its own GlobalData
        // list.
        String decorations = "";
        for (Dictionary dictionary:GlobalData.getInstace().projectDecorationTypes){
            if (decorationType == dictionary.getValue()){
                decorations = dictionary.getName();
                break;
            }
        }
        return decorations;
    }
    private String getCustomerRegistration(int customerRegistration) {
        String customer = "";
        for (Dictionary dictionary : GlobalData.getInstace().registerClientTypes) {
            if (customerRegistration == dictionary.getValue()) {
                customer = dictionary.getName();
                break;
            }
        }
        return customer;
    }

    private String getHomeType(int housingType){
        String homeType = "";
        for (Dictionary dictionary:GlobalData.getInstace().projectHomeTypes){
            if (housingType == dictionary.getValue()){
                homeType = dictionary.getName();
                break;
            }
        }
        return homeType;
    }

    private String getProjectModel(int projectModel){
        String mode = "";
        for (Dictionary dictionary : GlobalData.getInstace().projectModels){
            if (projectModel == dictionary.getValue()) {
                mode = dictionary.getName();
                break;
            }
        }
        return mode;
    }

    private String getProjectType(int projectType){
        String type = "";
        for (Dictionary dictionary:GlobalData.getInstace().projectTypes){
            if (projectType == dictionary.getValue()){
                type = dictionary.getName();
                break;
            }
        }
        return type;
    }

    /**
     * Opens the picker for one role slot (201 owner to 205 supervision). With no friends, or with
     * no sub-projects, it shows a tip instead. A user who is neither manager nor at least
     * MEMBERTYPE_MANAGER in the base sub-project sees the filled slot's member card. A manager
     * gets the picker with the current holder preselected, and the choice returns under the role
     * number as request code.
     */
    public  void setProjectMemeber(final int role)
    {
        //如果不存在好友，那么给提示
        groupInfo = (ProjectInfo)getGroupInfo();
        // Checked before anything else, so a user without friends gets the tip even when the
        // project data is fine.
        if(GlobalData.getInstace().friendInfos.size() == 0)
        {
            //提示
            OnProjectMemeberSelectTips(R.string.set_pm_no_friends);
        }
        else if(groupInfo != null)
        {
            // Sub-projects are needed because member lookup and getMembersByRole walk them.
            if (groupInfo.subProjectInfos.size() != 0) {

                groupInfo = (ProjectInfo)getGroupInfo();

                boolean isMeCreate = GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId());

                SubProjectInfo baseProjectInfo = null;
                //寻求当前Id(基础项目)
                for (SubProjectInfo tempGroupInfo : groupInfo.subProjectInfos) {
                    // The base sub-project is the one whose inner code is "1". When none matches,
                    // baseProjectInfo stays null and is passed to the lookup as is.
                    if (tempGroupInfo.getInnerCode().equals("1")) {
                        baseProjectInfo = tempGroupInfo;
                        break;
                    }
                }

                MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), baseProjectInfo);
                if (memberInfo != null) {
                    // A member type at or above MEMBERTYPE_MANAGER gives the same rights as being
                    // the project's manager for the rest of this method.
                    if (memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER)
                        isMeCreate = true;
                }

                List<MemberInfo> selectMemberInfos = new ArrayList<>();

                String string_params = RUtils.filerEmpty(groupInfo.getParams()).replace("@@", "");
                ProjectParams params = null;
                if (!string_params.isEmpty()) {
                    Gson gson_ = new Gson();
                    params = gson_.fromJson(string_params, ProjectParams.class);
                }

                // In each role branch a filled slot either shows the card and returns, or replaces
                // the preselection. With params present but the slot empty, even a non-manager
                // reaches the picker.
                if(params != null) {
                    if (role == 201 && !RUtils.isEmpty(params.getOnwer())){//业主
                        MemberInfo owner = GlobalData.getInstace().getUserFromGroupByUserId(params.getOnwer(), groupInfo);
                        if (owner != null) {
                            if (!isMeCreate) {
                                toMemberCard(owner);
                                return;
                            } else {
                                selectMemberInfos.clear();
                                selectMemberInfos.add(owner);
                            }
                        }
                    }

                    if (role == 202 && !RUtils.isEmpty(params.getAnteroom())){//安特耐
                        MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(params.getAnteroom(),groupInfo);
                        if (designer != null) {
                            if (!isMeCreate) {
                                toMemberCard(designer);
                                return;
                            } else {
                                selectMemberInfos.clear();
                                selectMemberInfos.add(designer);
                            }
                        }
                    }

                    if (role == 203 && !RUtils.isEmpty(params.getProjectManager())){//项目经理
                        MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(params.getProjectManager(),groupInfo);
                        if (designer != null) {
                            if (!isMeCreate) {
                                toMemberCard(designer);
                                return;
                            } else {
                                selectMemberInfos.clear();
                                selectMemberInfos.add(designer);
                            }
                        }
                    }

                    if (role == 204 && !RUtils.isEmpty(params.getCustomerService())){//客服
                        MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(params.getCustomerService(),groupInfo);
                        if (designer != null) {
                            if (!isMeCreate) {
                                toMemberCard(designer);
                                return;
                            } else {
                                selectMemberInfos.clear();
                                selectMemberInfos.add(designer);
                            }
                        }
                    }

                    if (role == 205 && !RUtils.isEmpty(params.getSupervision())){//监理
                        MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(params.getSupervision(),groupInfo);
                        if (designer != null) {
                            if (!isMeCreate) {
                                toMemberCard(designer);
                                return;
                            } else {
                                selectMemberInfos.clear();
                                selectMemberInfos.add(designer);
                            }
                        }
                    }
                }else if (!isMeCreate){//既不是创建者又不是管理员
                    return;
                }
                Intent intent = new Intent(this, SelectProjectMemberActivity.class);
                intent.putExtra("selectedMembers",(Serializable)selectMemberInfos);
                // The candidates are all distinct project members, because getMembersByRole does
                // not filter by role.
                intent.putExtra("all_permission_Members", (Serializable)getMembersByRole(role));
                intent.putExtra("projectInfo",groupInfo);
                // The request code equals the role, so onActivityResult handles it in the shared
                // 201 to 205 case.
                startActivityForResult(intent, role);
            }
            else
            {//提示
                OnProjectMemeberSelectTips(R.string.set_pm_no_subprojectinfos);
            }
        }
    }



    /**
     * Unregistered members open NoRegisterMemberActivity with remark name and phone. Everyone else
     * opens FriendInfoActivity with the member as the friendInfo extra.
     */
    public void toMemberCard(MemberInfo friendInfo){
        if (friendInfo.getMemberType() == Constant.MEMBERTYPE_UNREGISTER){
            Intent intent = new Intent(this,NoRegisterMemberActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("memberInfo",friendInfo);
            bundle.putString("remarkName", friendInfo.getRemarkName());
            bundle.putString("mobilePhone", friendInfo.getMobilePhone());
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this,FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo",friendInfo);
            intent.putExtra("bd",bd);
            startActivity(intent);
        }
    }

    /**
     * The role argument is not consulted. The result is every member of every sub-project,
     * deduplicated by user id, keeping the first occurrence in sub-project order.
     */
    public List<MemberInfo> getMembersByRole(int role){
        List<MemberInfo> members = new ArrayList<>();
        for (SubProjectInfo subProjectInfo:((ProjectInfo)getGroupInfo()).subProjectInfos){
            for (MemberInfo memberinfo:subProjectInfo.members){
                if (!IsContainMember(memberinfo.getUserId(),members)){
                    members.add(memberinfo);
                }
            }
        }
        return members;
    }

    /**
     * Linear match on user id; returns false for an empty list.
     */
    public boolean IsContainMember(String userId,List<MemberInfo> selectMembers){
        for (MemberInfo memberInfo:selectMembers){
            if (memberInfo.getUserId().equals(userId)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first so its own buttons keep working, then the tab buttons are
        // handled.
        super.onClick(v);
        groupInfo = (ProjectInfo) getGroupInfo();
        boolean isMeCreate = false;
        if (GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId()))
            isMeCreate = true;

        SubProjectInfo baseProjectInfo = null;
        //寻求当前Id(基础项目)
        for (SubProjectInfo tempGroupInfo : groupInfo.subProjectInfos) {
            if (tempGroupInfo.getInnerCode().equals("1")) {
                baseProjectInfo = tempGroupInfo;
                break;
            }
        }
        // The base sub-project lookup mirrors the one in setProjectMemeber; a null base
        // sub-project is passed to the lookup as is.
        MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), baseProjectInfo);
        if (memberInfo != null) {
            if (memberInfo.getMemberType() >= Constant.MEMBERTYPE_MANAGER)
                isMeCreate = true;
        }

        // Each tab branch sets selectTab, moves the selected state to its button, rebuilds the
        // maps through setupGroupData and then reattaches the adapter with the new maps.
        switch (v.getId()){
            case R.id.btn_project_info:
                selectTab = 1;
                btn_contact_info.setSelected(false);
                btn_more_info.setSelected(false);
                btn_project_info.setSelected(true);
                setupGroupData();
                groupInfoAdapter.setMaps(getMaps());
                groupInfo_list.setAdapter(groupInfoAdapter);
                break;
            case R.id.btn_contact_info:
                selectTab = 2;
                btn_project_info.setSelected(false);
                btn_more_info.setSelected(false);
                btn_contact_info.setSelected(true);
                setupGroupData();
                groupInfoAdapter.setMaps(getMaps());
                groupInfo_list.setAdapter(groupInfoAdapter);
                break;
            case R.id.btn_more_info:
                selectTab = 3;
                btn_project_info.setSelected(false);
                btn_contact_info.setSelected(false);
                btn_more_info.setSelected(true);
                setupGroupData();
                groupInfoAdapter.setMaps(getMaps());
                groupInfo_list.setAdapter(groupInfoAdapter);
                break;
        }
    }

    /**
     * 显示更多信息
     */
    private void showMoreInfo(){
        // Builds the more tab. The registration, house-amount and signing rows come first and only
        // when watchMoreInfo allows. Contract dates, work dates, warranty, code, ID number,
        // manager, creator, creation time, sign mode and customer type always follow.
        // watchMoreInfo also refreshes groupInfo from getGroupInfo() before the rows read it.
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        if(watchMoreInfo("")) {

            HashMap<String, String> item = new HashMap<String, String>();
            String register_date ="";
            // Empty stored dates show as "" without calling secondToDate. The other date rows
            // below follow the same rule.
            if (!RUtils.isEmpty(groupInfo.getRecordDate())){
                register_date = Utils.secondToDate(groupInfo.getRecordDate());
            }
            item.put(getString(R.string.register_date), register_date);
            data.add(item);

            item = new HashMap<String, String>();
            String house_date = "";
            if (!RUtils.isEmpty(groupInfo.getHouseAmountDate())){
                house_date = Utils.secondToDateTime(groupInfo.getHouseAmountDate());
            }
            item.put(getString(R.string.house_amount_date),house_date);
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.house_amount_remark), groupInfo.getHouseAmountRemark());
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.sign_person), groupInfo.getSignUserName());
            data.add(item);

            item = new HashMap<String, String>();
            String sign_date = "";
            if (!RUtils.isEmpty(groupInfo.getSignDate())){
                sign_date = Utils.secondToDate(groupInfo.getSignDate());
            }
            item.put(getString(R.string.sign_date),sign_date);
            data.add(item);

            // Money totals use the same BigDecimal trimming as the edit rows, so the row shows
            // what the editor will open with.
            double value = groupInfo.getSignTotal();
            String string_value = String.valueOf(value);
            BigDecimal bigDecimal =new BigDecimal(string_value);
            String string = bigDecimal.toPlainString();
            if (string.indexOf(".") > 0){
                string = string.replaceAll("0+?$", "");//去掉后面无用的零
                string = string.replaceAll("[.]$","");//如小数点后面全是零则去掉小数点
            }
            item = new HashMap<String, String>();
            item.put(getString(R.string.sign_total),string);
            data.add(item);

            double value1 = groupInfo.getDesignTotal();
            String string_value1 = String.valueOf(value1);
            BigDecimal bigDecimal1 =new BigDecimal(string_value1);
            String string1 = bigDecimal1.toPlainString();
            if (string1.indexOf(".") > 0){
                string1 = string1.replaceAll("0+?$", "");//去掉后面无用的零
                string1 = string1.replaceAll("[.]$","");//如小数点后面全是零则去掉小数点
            }
            item = new HashMap<String, String>();
            item.put(getString(R.string.design_total),string1);
            data.add(item);

            double value2 = groupInfo.getSoftOutfitTotal();
            String string_value2 = String.valueOf(value2);
            BigDecimal bigDecimal2 =new BigDecimal(string_value2);
            String string2 = bigDecimal2.toPlainString();
            if (string2.indexOf(".") > 0){
                string2 = string2.replaceAll("0+?$", "");//去掉后面无用的零
                string2 = string2.replaceAll("[.]$","");//如小数点后面全是零则去掉小数点
            }
            item = new HashMap<String, String>();
            item.put(getString(R.string.soft_out_fit_total),string2);
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.sign_remark),groupInfo.getSignRemark());
            data.add(item);
        }
        //合同开工日期
        HashMap<String, String> item = new HashMap<String, String>();
        // Contract dates are stored with the "@Date@" prefix format and shown as plain dates
        // through secondToDate.
        String project_contract_start_date = "";
        if (!RUtils.isEmpty(groupInfo.getContractStartDate())) {
            project_contract_start_date = Utils.secondToDate(groupInfo.getContractStartDate());
        }
        item.put(getString(R.string.project_contract_start_date), project_contract_start_date);
        data.add(item);
        //合同竣工日期
        item = new HashMap<String, String>();
        String project_contract_completion_date = "";
        if (!RUtils.isEmpty(groupInfo.getContractHouseDate())) {
            project_contract_completion_date = Utils.secondToDate(groupInfo.getContractHouseDate());
        }
        item.put(getString(R.string.project_contract_completion_date), project_contract_completion_date);
        data.add(item);
        //开工日期
        item = new HashMap<String, String>();
        String project_start_date = "";
        if (!RUtils.isEmpty(groupInfo.getStartDate())) {
            project_start_date = Utils.secondToDate(groupInfo.getStartDate());
        }
        item.put(getString(R.string.project_start_date), project_start_date);
        data.add(item);
        //竣工日期
        item = new HashMap<String, String>();
        String project_completion_date = "";
        if (!RUtils.isEmpty(groupInfo.getCompletionDate())) {
            project_completion_date = Utils.secondToDate(groupInfo.getCompletionDate());
        }
        item.put(getString(R.string.project_completion_date), project_completion_date);
        data.add(item);
        //保修截止日期
        item = new HashMap<String, String>();
        String project_warranty_period = "";
        if (!RUtils.isEmpty(groupInfo.getGuaranteeEndDate())) {
            project_warranty_period = Utils.secondToDate(groupInfo.getGuaranteeEndDate());
        }
        item.put(getString(R.string.project_warranty_expiration_date), project_warranty_period);
        data.add(item);
        //编码
        item = new HashMap<String, String>();
        item.put(getString(R.string.project_code), groupInfo.getCode());
        data.add(item);
        //身份证
        item = new HashMap<String, String>();
        item.put(getString(R.string.project_idnumber), groupInfo.getIDNumber());
        data.add(item);
        //项目经理
        if (manager == null){
            // The manager profile is taken from the member lists first. If the manager is not a
            // member, a fetch is started with userInfoType 2 and the row shows "" until
            // onGetUserInfoSuccess rebuilds the tab.
            manager = getManager();
            if (manager == null){
                userInfoType = 2;
                getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),groupInfo.getManagerUserId());
            }
        }
        item = new HashMap<String, String>();
        item.put(getString(R.string.project_manager), manager == null ? "":manager.getNickName());
        data.add(item);
        //创建者
        item = new HashMap<String, String>();
        // creater is filled only by showProjectInfo or its fetch, so this row stays empty until
        // the project tab has run once.
        item.put(getString(R.string.project_creater), creater == null ? "":creater.getNickName());
        data.add(item);
        //创建时间
        item = new HashMap<String, String>();
        String createDate = groupInfo.getCreateDate();
        String create_date = "";
        if (!RUtils.isEmpty(createDate)){
            create_date = Utils.secondToDate(createDate);
        }
        item.put(getString(R.string.create_time),create_date);
        data.add(item);
        //签约方式
        item = new HashMap<String, String>();
        String sign_mode_name = "";
        // The sign mode code is turned into a name from GlobalData.signModes, or "" when no entry
        // matches.
        for (Dictionary dictionary : GlobalData.getInstace().signModes) {
            if (groupInfo.getSignMode() == dictionary.getValue()) {
                sign_mode_name = dictionary.getName();
                break;
            }
        }
        item.put(getString(R.string.die_bill), sign_mode_name);
        data.add(item);
        //客户类型
        item = new HashMap<>();
        item.put(getString(R.string.type),getCustomerRegistration(groupInfo.getCustomerRegistration()));
        data.add(item);
        // The maps must be set before the adapter is given the project id; callers then pass
        // getMaps() to the adapter.
        setMaps(data);
        groupInfoAdapter.setProjectId(groupInfo.getId());
    }
    /**
     * 显示联系信息
     */
    private void showContactInfo(){
        // Builds the contact tab from the customer fields. Each row is editable through request
        // codes 103 to 108, which go through updateCustomer.
        List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item = new HashMap<String, String>();
        item.put(getString(R.string.detail_Phone), groupInfo.getPhone());
        data.add(item);

        item = new HashMap<String, String>();
        item.put(getString(R.string.contacts), groupInfo.getUserName());
        data.add(item);

        item = new HashMap<String, String>();
        item.put(getString(R.string.detail_qq), groupInfo.getQQ());
        data.add(item);

        item = new HashMap<String, String>();
        item.put(getString(R.string.detail_wx), groupInfo.getWX());
        data.add(item);

        item = new HashMap<String, String>();
        item.put(getString(R.string.email), groupInfo.getEmail());
        data.add(item);

        item = new HashMap<String, String>();
        item.put(getString(R.string.contacts_address), groupInfo.getCustomerAddress());
        data.add(item);
        setMaps(data);
        groupInfoAdapter.setProjectId(groupInfo.getId());
    }

    /**
     * 显示项目详情
     */
    private void showProjectInfo(){
        // Builds the project tab. When the project is gone the screen finishes instead. The
        // creator profile is found or fetched first, with userInfoType 1, so the more tab can show
        // it later.
        groupInfo = (ProjectInfo)getGroupInfo();
        if (groupInfo != null) {
            if (creater == null){
                creater = getCreater();
                if (creater == null){
                    userInfoType = 1;
                    getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),groupInfo.getCreatePersonId());
                }
            }
            List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> item = new HashMap<String, String>();
            item.put(getString(R.string.name), groupInfo.getName());
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.project_comeFrom), groupInfo.getProjectSource());
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.project_source_info), groupInfo.getProjectSourceInfo());
            data.add(item);
            //拿到项目的状态
            String projectState ="";
            // The state code is turned into its name from projectStates; an unknown code shows "".
            for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
                if (groupInfo.getState() == dictionary.getValue()) {
                    projectState = dictionary.getName();
                    break;
                }
            }
            item = new HashMap<String, String>();
            item.put(getString(R.string.state), projectState);
            data.add(item);

            HashMap hashMap = new HashMap<String, String>();

            // The city name has every ";" removed and is joined to the address with no separator.
            // For example "A;B" and "12 Road" become "AB12 Road".
            hashMap.put(getString(R.string.project_address), RUtils.filerEmpty(groupInfo.getCityName()).replace(";", "") + groupInfo.getAddress());
            data.add(hashMap);

            // A corporation flag of 0 shows the not-committed text, and any other value shows the
            // company name. The click handler compares the flag with
            // PROJECT_NO_COMMIT_STATE_NUMBER instead.
            if (groupInfo.getIsCorporationProject() == 0) {
                project_commit_state = Constant.PROJECT_NO_COMMIT_STATE;
            }else {
                project_commit_state = ((ProjectInfo)getGroupInfo()).getCompanyName();
            }
            item = new HashMap<String, String>();
            item.put(getString(R.string.company), project_commit_state);
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.home_type),getHomeType(groupInfo.getHousingType()));
            data.add(item);

            hashMap = new HashMap<String, String>();
            hashMap.put(getString(R.string.home_floor), "" + groupInfo.getFloor());
            data.add(hashMap);

            item = new HashMap<String, String>();
            // Project type and style are shown as stored. Housing type, mode and decoration type
            // go through dictionary lookups.
            item.put(getString(R.string.project_type), groupInfo.getProjectType());
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.project_mode), getProjectModel(groupInfo.getProjectMode()));
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.project_style), groupInfo.getProjectStyle());
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.project_area), groupInfo.getProjectArea());
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.decoration_type), getDecorationType(groupInfo.getDecorationType()));
            data.add(item);


            item = new HashMap<String, String>();
            // Any attention value other than PROJECT_HIDE shows as visible.
            item.put(getString(R.string.show_hide), groupInfo.getAttention() == Constant.PROJECT_HIDE ?
                    getString(R.string.hide) : getString(R.string.show));
            data.add(item);

            item = new HashMap<String, String>();
            item.put(getString(R.string.project_brief_introduction),groupInfo.getIntroduction());
            data.add(item);
            setMaps(data);
            groupInfoAdapter.setProjectId(groupInfo.getId());

        } else {
            finish();
        }
    }

    /**
     * Picks the role label for 201 to 205 and puts it in place of "@@" in the contact_manager
     * template. Any other role leaves the label empty.
     */
    private void OnProjectMemeberTips(int role)
    {
        String string = "";
        if (role == 201) {
            string = getString(R.string.owner);//业主
        }
        if (role == 202) {
            string = getString(R.string.designer);//设计师
        }
        if (role == 203) {
            string = getString(R.string.project_manager_member_type);//项目经理
        }
        if (role == 204){
            string = getString(R.string.customerservice_member_type);//客服
        }
        if (role == 205){
            string = getString(R.string.supervision_type);//监理
        }
        String messageTip = getString(R.string.contact_manager).replace("@@", string);
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(getString(R.string.warm_tips)).setMessage(messageTip).setNeutralButton(R.string.alarm_know, null).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    /**
     * Shows the member card for the person in a role slot when params hold that id and the person
     * is found in the project. Otherwise it does nothing.
     */
    private void showMemberInfo(int role){
        groupInfo = (ProjectInfo)getGroupInfo();
        String string_params = RUtils.filerEmpty(groupInfo.getParams()).replace("@@", "");
        ProjectParams params = null;
        if (!string_params.isEmpty()) {
            Gson gson = new Gson();
            params = gson.fromJson(string_params, ProjectParams.class);
        }
        if (params != null) {
            if (role == 201 && !RUtils.isEmpty(params.getOnwer())){//是否有业主
                MemberInfo onwer = GlobalData.getInstace().getUserFromGroupByUserId(params.getOnwer(), groupInfo);
                if (onwer != null) {
                    toMemberCard(onwer);
                    return;
                }
            }
            if (role == 202 && !RUtils.isEmpty(params.getAnteroom())){//是否有安特耐成员
                MemberInfo designer = GlobalData.getInstace().getUserFromGroupByUserId(params.getAnteroom(), groupInfo);
                if (designer != null) {
                    toMemberCard(designer);
                    return;
                }
            }
            if (role == 203 && !RUtils.isEmpty(params.getProjectManager())){//是否有项目经理
                MemberInfo projectManager = GlobalData.getInstace().getUserFromGroupByUserId(params.getProjectManager(), groupInfo);
                if (projectManager != null) {
                    toMemberCard(projectManager);
                    return;
                }
            }
            if (role == 204 && !RUtils.isEmpty(params.getCustomerService())){//是否有客服
                MemberInfo customerService = GlobalData.getInstace().getUserFromGroupByUserId(params.getCustomerService(), groupInfo);
                if (customerService != null) {
                    toMemberCard(customerService);
                    return;
                }
            }
            if (role == 205 && !RUtils.isEmpty(params.getSupervision())){//是否有监理
                MemberInfo supervision = GlobalData.getInstace().getUserFromGroupByUserId(params.getSupervision(), groupInfo);
                if (supervision != null) {
                    toMemberCard(supervision);
                    return;
                }
            }
        }

    }
    @Override
    protected void setActionButton() {
        btn_groupinfo_action.setText(R.string.initiate_groupchat);
        if (getMe() == null) {
            btn_groupinfo_action.setVisibility(View.GONE);
        }
        btn_groupinfo_action.setVisibility(View.GONE);
    }

    @Override
    protected void memberActon() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing chat screen in the task and clears the
        // screens above it. The project's group id and name select the group chat.
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", getGroupInfo().getTXGroupId());
        intent.putExtra("groupName", getGroupInfo().getName());
        startActivity(intent);
    }


    @Override
    public void addMember(String token, String userId, GroupInfo groupInfo, JSONArray currentSelectedMembers, ArrayList<MemberInfo> sourceMembers) {

    }

    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
        // After a member change the grid and rows are rebuilt and other screens are told through
        // the project-change listeners.
        groupMemberGridAdapter.notifyDataSetChanged();
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onDeleteGroupSuccess() {
    }

    @Override
    public void onRemoveMemberSuccess() {
        groupMemberGridAdapter.notifyDataSetChanged();
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {
        // The cached project is looked up by id and removed from GlobalData.projectInfos before
        // the delete listeners fire, so screens reacting to the event no longer find it.
        GroupInfo groupInfo1 = GlobalData.getInstace().getProject(groupInfo.getId());
        if (groupInfo1 != null){
            GlobalData.getInstace().projectInfos.remove(groupInfo1);
        }
        if (groupInfo != null){
            // These events also reach this activity's own delete handlers, which call finish; the
            // explicit finish below covers the case where it is not registered.
            GlobalHelper.getInstance().executeDeleteProjectListener(groupInfo.getId());
            GlobalHelper.getInstance().executeDeleteGlobalGroupListener(groupInfo.getId());
        }
        GlobalHelper.getInstance().executeProjectChangeListener();
        finish();
    }

    private void OnProjectMemeberSelectTips(int Res)
    {
        // A one-button information dialog showing the given string resource.
        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(getString(R.string.warm_tips)).setMessage(Res).setNeutralButton(R.string.alarm_know, null).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    public void onSendVerifyApplySuccess() {
    }

    @Override
    public void onGroupInfoChangeListener(String groupInfoID) {

        // Events for other projects are ignored, unless the current project is null, in which case
        // any id is accepted.
        if(!(getGroupInfo() == null || groupInfoID.equals(getGroupInfo().getId())))
        {
            return;
        }
        ProjectInfo groupInfo = GlobalData.getInstace().getProject(groupInfoID);
        // The reloaded project replaces the screen's copy before the null check. A missing project
        // closes the screen.
        setGroupInfo(groupInfo);
        if (groupInfo == null) {
            finish();
        } else {
            if (watchMoreInfo(groupInfoID)) {
                btn_contact_info.setVisibility(View.VISIBLE);
            }else {
                btn_contact_info.setVisibility(View.GONE);
                // When the contact tab becomes hidden while selected, clicking the project tab
                // moves the user to a tab they can still see.
                if (selectTab == 2){
                    onClick(btn_project_info);
                }
            }
            setText_Title(getGroupInfo().getName());
            setupGroupData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Each case reads the value under its own extra key, builds
        // a patch with "Id" and "IsCreateLog" true, and sends it through one of three presenter
        // calls: modifyProject, updateProjectSupply or updateCustomer.
        if(resultCode == Activity.RESULT_OK)
        {
            JSONObject jsonObject;
            // modifyRequestCode is set to the request code before the switch, so code 11, which
            // has no matching success branch, still leaves it set. For 201 to 205 the success
            // callback reloads the project.
            modifyRequestCode = requestCode;
            switch (requestCode){
                // Project-level fields send the project id as "Id" and go through modifyProject.
                // The name is also pushed into the title on success.
                case 2://项目名称
                    modifyRequestCode = 2;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("Name",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 13://项目状态
                    modifyRequestCode = 13;
                    modifyValue = data.getStringExtra("State");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        // States come back as strings and are sent as ints. A non-numeric value
                        // would throw NumberFormatException, which this catch does not handle.
                        jsonObject.put("State",Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                // designId is refreshed from the current Anteroom param only when params exist;
                // otherwise it keeps its last value, which starts as "".
                case 25://签约人
                    modifyRequestCode = 25;
                    String string_params = RUtils.filerEmpty(((ProjectInfo)getGroupInfo()).getParams()).replace("@@","");
                    Gson gson_ = new Gson();
                    if (!string_params.isEmpty()) {
                        ProjectParams params = gson_.fromJson(string_params, ProjectParams.class);
                        designId = params.getAnteroom();
                    }
                    // Which extra is read depends on the same company-project condition used when
                    // the picker was opened.
                    if (groupInfo.getIsCorporationProject() == Constant.PROJECT_COMMIT_STATE_NUMBER
                            && !RUtils.isEmpty(groupInfo.getCompanyId())) {//公司项目
                        EmployeeInfo employee = (EmployeeInfo)data.getSerializableExtra("employeeInfo");
                        if (employee != null){
                            signUserId = employee.getUserId();
                            name = employee.getName();
                            signUserRole = employee.getRole();
                        }
                    } else {
                        FriendInfo friendInfo = (FriendInfo) data.getSerializableExtra("friendInfo");
                        if (friendInfo != null){
                            signUserId = friendInfo.getContactId();
                            name = friendInfo.getRemarkName();
                            String string_roleIds = friendInfo.getRoleIds();
                            // Only the first role id is used, for example "3;5" gives role 3. With
                            // no role ids the previous signUserRole stays, which starts at 1.
                            if (!RUtils.isEmpty(string_roleIds))
                                signUserRole = Integer.parseInt(string_roleIds.split(";")[0]);
                        }
                    }
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", groupInfo.getSupplyId());
                        jsonObject.put("SignUserId",signUserId);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // On success updateProjectSupplyOnSuccess (code 25) adds the sign person as a
                    // project member, which in turn may offer to make them the Anteroom member.
                    clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
                    break;
                case 3://项目编码
                    modifyRequestCode = 3;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("Code",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                // The three address parts are kept in fields because modifyValue holds only one
                // string.
                case 4://修改地址
                    modifyRequestCode = 4;
                    cityName =data.getStringExtra("CityName");
                    cityCode = data.getStringExtra("CityCode");
                    address = data.getStringExtra("Address");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("Address", address);
                        jsonObject.put("CityName",cityName);
                        jsonObject.put("CityCode",cityCode);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 5://修改工程风格
                    modifyRequestCode = 5;
                    modifyValue = data.getStringExtra("ProjectStyle");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("ProjectStyle",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 6://修改工程类型
                    modifyRequestCode = 6;
                    modifyValue = data.getStringExtra("ProjectType");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("ProjectType",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 17://修改工程报价
                    modifyRequestCode = 17;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        // The text is rounded to two decimals before sending, for example
                        // "3.14159" becomes 3.14. Locale.US keeps "." as the separator so
                        // parseDouble can read it back.
                        Double value = Double.valueOf(modifyValue);
                        String s = String.format(Locale.US, "%.2f", value);
                        double Value = Double.parseDouble(s);
                        jsonObject.put("Quote",Value);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        break;
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 7://面积
                    modifyRequestCode = 7;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("ProjectArea",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 8://修改工程方式
                    modifyRequestCode = 8;
                    modifyValue = data.getStringExtra("ProjectMode");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("ProjectMode",Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 9://修改业主
                    modifyRequestCode = 9;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("Owner",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 10://项目简介
                    modifyRequestCode = 10;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("Introduction",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                // The administrator picker's choice starts the transfer confirmation. No
                // modifyRequestCode is set here because success goes to
                // onModifyProjectSuperAdminSuccess.
                case 11://超级管理员身份转让,从好友中选中一个返回时，friendInfo进行设置。
                    FriendInfo memberInfo = (FriendInfo) data.getSerializableExtra(selectAdmin);
                    transferProject(memberInfo);
                    break;
                case 101:
                    modifyRequestCode = 101;
                    modifyValue = data.getStringExtra("ProjectSource");
                    // The picker's "not set" label is sent as "", which clears the source.
                    if (modifyValue.equals(getString(R.string.no_seeting))){
                        modifyValue = "";
                    }
                    jsonObject = new JSONObject();
                    try {
                        if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                            jsonObject.put("CustomerId",groupInfo.getCustomerId());
                        }
                        jsonObject.put("Id", groupInfo.getSupplyId());
                        jsonObject.put("ProjectSource",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
                    break;
                case 102:
                    modifyRequestCode = 102;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", groupInfo.getSupplyId());
                        if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                            jsonObject.put("CustomerId",groupInfo.getCustomerId());
                        }

                        jsonObject.put("ProjectSourceInfo",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
                    break;
                // Customer fields send the customer id as "Id" plus the project id as "ProjectId",
                // and go through updateCustomer. updateCustomerOnSuccess then copies them based on
                // codes 103 to 108.
                case 103:
                    modifyRequestCode = 103;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ProjectId", groupInfo.getId());
                        jsonObject.put("Id", groupInfo.getCustomerId());
                        jsonObject.put("Phone", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(groupInfo.getId(),jsonObject);
                    break;
                case 104:
                    modifyRequestCode = 104;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ProjectId", groupInfo.getId());
                        jsonObject.put("Id", groupInfo.getCustomerId());
                        jsonObject.put("Name", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unlike supply updates, customer updates do not check for an empty customer
                    // id before sending it.
                    clientProjectModifyPresenter.updateCustomer(groupInfo.getId(),jsonObject);
                    break;
                case 105:
                    modifyRequestCode = 105;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", groupInfo.getCustomerId());
                        jsonObject.put("QQ", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                        jsonObject.put("ProjectId",groupInfo.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(groupInfo.getId(),jsonObject);
                    break;
                case 106:
                    modifyRequestCode = 106;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", groupInfo.getCustomerId());
                        jsonObject.put("WX", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                        jsonObject.put("ProjectId",groupInfo.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(groupInfo.getId(),jsonObject);
                    break;
                case 107:
                    modifyRequestCode = 107;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", groupInfo.getCustomerId());
                        jsonObject.put("Email", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                        jsonObject.put("ProjectId",groupInfo.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(groupInfo.getId(),jsonObject);
                    break;
                case 108:
                    modifyRequestCode = 108;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", groupInfo.getCustomerId());
                        jsonObject.put("Address", modifyValue);
                        jsonObject.put("IsCreateLog", true);
                        jsonObject.put("ProjectId",groupInfo.getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(groupInfo.getId(),jsonObject);
                    break;
                case 110:
                    modifyRequestCode = 110;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                            jsonObject.put("CustomerId", groupInfo.getCustomerId());
                        }
                        jsonObject.put("Id", groupInfo.getSupplyId());
                        jsonObject.put("HouseAmountRemark",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
                    break;
                case 111:
                    modifyRequestCode = 111;
                    modifyValue = data.getStringExtra("SignMode");
                    jsonObject = new JSONObject();
                    try {
                        if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                            jsonObject.put("CustomerId", groupInfo.getCustomerId());
                        }
                        jsonObject.put("Id", groupInfo.getSupplyId());
                        // The sign mode comes back as a string and is sent and stored as an int.
                        jsonObject.put("SignMode",Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
                    break;
                case 113:
                    modifyRequestCode = 113;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                            jsonObject.put("CustomerId", groupInfo.getCustomerId());
                        }
                        jsonObject.put("Id", groupInfo.getSupplyId());
                        // Money totals are sent as the raw edited string.
                        // updateProjectSupplyOnSuccess parses them with Double.parseDouble when
                        // copying.
                        jsonObject.put("SignTotal",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
                    break;
                case 114:
                    modifyRequestCode = 114;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                            jsonObject.put("CustomerId", groupInfo.getCustomerId());
                        }
                        jsonObject.put("Id", groupInfo.getSupplyId());
                        jsonObject.put("DesignTotal",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
                    break;
                case 115:
                    modifyRequestCode = 115;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                            jsonObject.put("CustomerId",groupInfo.getCustomerId());
                        }
                        jsonObject.put("Id", groupInfo.getSupplyId());
                        jsonObject.put("SignRemark",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
                    break;
                case 117:
                    modifyRequestCode = 117;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        if (!RUtils.isEmpty(groupInfo.getCustomerId())){
                            jsonObject.put("CustomerId",groupInfo.getCustomerId());
                        }
                        jsonObject.put("Id", groupInfo.getSupplyId());
                        jsonObject.put("SoftOutfitTotal",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(),jsonObject);
                    break;
                case 18://设置街道
                    modifyRequestCode = 18;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("TextField1",modifyValue);
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 19://设置幢
                    modifyRequestCode = 19;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        // An empty unit number is sent as 0 rather than parsed. The success
                        // callback applies the same rule.
                        if (RUtils.isEmpty(modifyValue)){
                            jsonObject.put("IntFiled1",0);
                        }else {
                            jsonObject.put("IntFiled1",Integer.parseInt(modifyValue));
                        }
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 20://设置户
                    modifyRequestCode = 20;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        if (RUtils.isEmpty(modifyValue)){
                            jsonObject.put("IntFiled2",0);
                        }else {
                            jsonObject.put("IntFiled2",Integer.parseInt(modifyValue));
                        }
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 21://住宅类型
                    modifyRequestCode = 21;
                    modifyValue = data.getStringExtra("HousingType");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("HousingType",Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 22://装修类型
                    modifyRequestCode = 22;
                    modifyValue = data.getStringExtra("DecorationType");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("DecorationType",Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 23://楼层
                    modifyRequestCode = 23;
                    modifyValue = data.getStringExtra("value");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        // An unparsable floor exits through the NumberFormatException catch with
                        // break, so nothing is sent.
                        jsonObject.put("Floor",Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        break;
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 24://客户类型的回调
                    modifyRequestCode = 24;
                    modifyValue = data.getStringExtra("CustomerRegistration");
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        jsonObject.put("CustomerRegistration",Integer.parseInt(modifyValue));
                        jsonObject.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                case 201:
                case 202:
                case 203:
                case 204:
                case 205:
                    // Only the first chosen member is used; its contact id fills the slot for the
                    // request code. An empty params string starts a fresh ProjectParams so the
                    // other slots stay unset.
                    List<FriendInfo> selectMembers = (List<FriendInfo>)data.getSerializableExtra("selectedMembers");
                    String string_params_ = RUtils.filerEmpty(((ProjectInfo)getGroupInfo()).getParams()).replace("@@","");
                    Gson gson = new Gson();
                    ProjectParams projectParams;
                    if (!string_params_.isEmpty()) {
                        projectParams = gson.fromJson(string_params_, ProjectParams.class);
                    }else {
                        projectParams = new ProjectParams();
                    }
                    if (requestCode == 201){
                        projectParams.setOnwer(selectMembers.get(0).getContactId());//业主
                    }
                    if (requestCode == 202){
                        projectParams.setAnteroom(selectMembers.get(0).getContactId());//安特耐
                    }
                    if (requestCode == 203){
                        projectParams.setProjectManager(selectMembers.get(0).getContactId());//项目经理
                    }
                    if (requestCode == 204){
                        projectParams.setCustomerService(selectMembers.get(0).getContactId());//客服
                    }
                    if (requestCode == 205){
                        projectParams.setSupervision(selectMembers.get(0).getContactId());//监理
                    }
                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Id", getGroupInfo().getId());
                        // Params are written back as "@@" followed by JSON, the same form the
                        // readers strip before parsing. No IsCreateLog flag is sent for this
                        // change.
                        modifyValue = "@@" + gson.toJson(projectParams);
                        jsonObject.put("Params", modifyValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saved under code 26. onModifyProjectSuccess copies the value into ContractStartDate on both
     * project copies.
     */
    private void saveContractStartDate(Calendar c)
    {
        modifyValue = "@Date@"+ c.getTimeInMillis();
        modifyRequestCode = 26;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("ContractStartDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
    }

    /**
     * Saved under code 27 as ContractHouseDate, the field read by the contract completion row.
     */
    private void saveContractCompletionDate(Calendar c)
    {
        modifyValue = "@Date@"+ c.getTimeInMillis();
        modifyRequestCode = 27;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("ContractHouseDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
    }

    /**
     * Saved under code 15. The success callback copies the value into StartDate.
     */
    private void saveProjectStartDate(Calendar c)
    {
        modifyValue = "@Date@"+ c.getTimeInMillis();
        modifyRequestCode = 15;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("StartDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
    }

    /**
     * Saved under code 16. The success callback copies the value into CompletionDate.
     */
    private void saveProjectCompletionDate(Calendar c)
    {
        modifyValue = "@Date@"+ c.getTimeInMillis();
        modifyRequestCode = 16;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("CompletionDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
    }

    private void saveProjectGuaranteeEndDate() {
        // Reads the shared calendar field that the listener has just set, so it must run after
        // those three set calls.
        modifyValue = "@Date@" + calendar.getTimeInMillis();
        modifyRequestCode = 14;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("GuaranteeEndDate", modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject);
    }

    /**
     * Copies modifyValue into both the screen's project and the GlobalData copy, choosing the
     * field by modifyRequestCode, and then refreshes the tabs and notifies listeners. The
     * GlobalData lookup is not checked for null before its setters are called.
     */
    @Override
    public void onModifyProjectSuccess() {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        if(modifyRequestCode == 2){
            getGroupInfo().setName(modifyValue);
            projectInfo.setName(modifyValue);
            setText_Title(modifyValue);
        }
        if(modifyRequestCode == 3){
            ((ProjectInfo)getGroupInfo()).setCode(modifyValue);
            projectInfo.setCode(modifyValue);
        }
        if(modifyRequestCode == 4){
            ((ProjectInfo)getGroupInfo()).setCityName(cityName);
            ((ProjectInfo)getGroupInfo()).setCityCode(cityCode);
            ((ProjectInfo)getGroupInfo()).setAddress(address);
            projectInfo.setAddress(address);
            projectInfo.setCityCode(cityCode);
            projectInfo.setCityName(cityName);
        }
        if(modifyRequestCode == 9){
            ((ProjectInfo) getGroupInfo()).setOwner(modifyValue);
            projectInfo.setOwner(modifyValue);
        }
        if(modifyRequestCode == 7){
            ((ProjectInfo)getGroupInfo()).setProjectArea(modifyValue);
            projectInfo.setProjectArea(modifyValue);
        }
        // The quote is rounded to two decimals again, the same way as when it was sent, so both
        // copies hold the value the server received.
        if(modifyRequestCode == 17){
            Double value = Double.valueOf(modifyValue);
            String s = String.format(Locale.US, "%.2f", value);
            double Value = Double.parseDouble(s);
            ((ProjectInfo)getGroupInfo()).setQuote(Value);
            projectInfo.setQuote(Value);
        }
        if(modifyRequestCode == 10){
            ((ProjectInfo)getGroupInfo()).setIntroduction(modifyValue);
            projectInfo.setIntroduction(modifyValue);
        }
        if(modifyRequestCode == 5){
            ((ProjectInfo) getGroupInfo()).setProjectStyle(modifyValue);
            projectInfo.setProjectStyle(modifyValue);
        }
        if(modifyRequestCode == 6){
            ((ProjectInfo)getGroupInfo()).setProjectType(modifyValue);
            projectInfo.setProjectType(modifyValue);
        }
        if(modifyRequestCode == 8){
            ((ProjectInfo)getGroupInfo()).setProjectMode(Integer.parseInt(modifyValue));
            projectInfo.setProjectMode(Integer.parseInt(modifyValue));
        }
        if(modifyRequestCode == 13){
            ((ProjectInfo)getGroupInfo()).setState(Integer.parseInt(modifyValue));
            projectInfo.setState(Integer.parseInt(modifyValue));
        }
        if(modifyRequestCode == 15){
            ((ProjectInfo)getGroupInfo()).setStartDate(modifyValue);
            projectInfo.setStartDate(modifyValue);
        }
        if(modifyRequestCode == 16){
            ((ProjectInfo)getGroupInfo()).setCompletionDate(modifyValue);
            projectInfo.setCompletionDate(modifyValue);
        }
        if(modifyRequestCode == 14){
            ((ProjectInfo)getGroupInfo()).setGuaranteeEndDate(modifyValue);
            projectInfo.setGuaranteeEndDate(modifyValue);
        }
        if (modifyRequestCode == 18){
            ((ProjectInfo)getGroupInfo()).setTextField1(modifyValue);
            projectInfo.setTextField1(modifyValue);
        }
        if (modifyRequestCode == 19){
            if (RUtils.isEmpty(modifyValue)){
                ((ProjectInfo)getGroupInfo()).setIntFiled1(0);
                projectInfo.setIntFiled1(0);
            }else {
                ((ProjectInfo)getGroupInfo()).setIntFiled1(Integer.parseInt(modifyValue));
                projectInfo.setIntFiled1(Integer.parseInt(modifyValue));
            }
        }
        if (modifyRequestCode == 20){
            if (RUtils.isEmpty(modifyValue)){
                ((ProjectInfo)getGroupInfo()).setIntFiled2(0);
                projectInfo.setIntFiled2(0);
            }else {
                ((ProjectInfo)getGroupInfo()).setIntFiled2(Integer.parseInt(modifyValue));
                projectInfo.setIntFiled2(Integer.parseInt(modifyValue));
            }
        }
        // Codes 21 to 27 form one else-if chain. The earlier codes use separate ifs, but only one
        // code is ever set, so at most one branch runs.
        if (modifyRequestCode == 21){
            ((ProjectInfo)getGroupInfo()).setHousingType(Integer.parseInt(modifyValue));
            projectInfo.setHousingType(Integer.parseInt(modifyValue));
        }else if (modifyRequestCode == 23){
            ((ProjectInfo)getGroupInfo()).setFloor(Integer.parseInt(modifyValue));
            projectInfo.setFloor(Integer.parseInt(modifyValue));
        }else if (modifyRequestCode == 22){
            ((ProjectInfo)getGroupInfo()).setDecorationType(Integer.parseInt(modifyValue));
            projectInfo.setDecorationType(Integer.parseInt(modifyValue));
        }else if (modifyRequestCode == 24){
            ((ProjectInfo)getGroupInfo()).setCustomerRegistration(Integer.parseInt(modifyValue));
            projectInfo.setCustomerRegistration(Integer.parseInt(modifyValue));
        }else if (modifyRequestCode == 26){//合同开工日期
            ((ProjectInfo)getGroupInfo()).setContractStartDate(modifyValue);
            projectInfo.setContractStartDate(modifyValue);
        }else if (modifyRequestCode == 27){//合同竣工日期
            ((ProjectInfo)getGroupInfo()).setContractHouseDate(modifyValue);
            projectInfo.setContractHouseDate(modifyValue);
        }else if (modifyRequestCode == MODIFY_GROUP__MEMBER_DESIGNER
                || (modifyRequestCode >= OWNER && modifyRequestCode <= SUPERVISION)){
            RMessageService.getInstance().updateSingleProject(getGroupInfo().getId());
        }
        // A change can make the contact tab visible, for example after the company is set. This
        // check only shows it and never hides it.
        if (watchMoreInfo("")){
            btn_contact_info.setVisibility(View.VISIBLE);
        }
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onCreateProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminSuccess() {//项目超级管理员修改成功
        // The transfer changes who the manager is, so the project is reloaded from GlobalData and
        // all rows are rebuilt instead of patching one field.
        showToast(getString(R.string.transfer_project_success));
        ProjectInfo groupInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        setGroupInfo(groupInfo);
        setText_Title(getGroupInfo().getName());
        setupGroupData();
    }

    @Override
    public void onAddProjectMemberOfAdminSuccess() {
        // When the new sign person differs from the Anteroom member, the user is asked whether to
        // make them the Anteroom too. The dialog cannot be cancelled, so a button must be chosen.
        if (!designId.equals(signUserId)){//签约人不是安特耐成员时，提示是否将其设为安特耐
            String string = getString(R.string.designer_diff_sign_person);
            string = string.replace("**",name);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.warm_tips)
                    .setMessage(string)
                    .setNegativeButton(R.string.cancel,null)
                    .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("Id", ((ProjectInfo)getGroupInfo()).getId());
                                // makeProjectParams keeps the other role slots and replaces only
                                // Anteroom. Code MODIFY_GROUP__MEMBER_DESIGNER makes
                                // onModifyProjectSuccess reload the project.
                                modifyValue = "@@" + gson.toJson(makeProjectParams(signUserId));
                                jsonObject.put("Params", modifyValue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            modifyRequestCode = MODIFY_GROUP__MEMBER_DESIGNER;
                            modifyProjectPresenter.modifyProject((ProjectInfo)getGroupInfo(),jsonObject);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String projectId) {

    }

    @Override
    public void onRemoveProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int errorCode) {
        // Only error code 1104 is handled: it opens Constant.ANTEROOM_SOLUTION_URL in WebActivity
        // and logs the code. Other failures are ignored.
        if (errorCode == 1104){
            String string_url = Constant.ANTEROOM_SOLUTION_URL;
            Intent intent = new Intent(this, WebActivity.class);
            Uri uri = Uri.parse(string_url);
            intent.setData(uri);
            startActivity(intent);
            Log.e(TAG, "onModifyProjectSuperAdminFail: 转让失败"+errorCode );
        }
    }

    @Override
    public void more(View v) {
        String title;
        // The sheet title is transfer for the manager and leave for everyone else;
        // projectOperation decides which item actually uses it.
        if (GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())){
            title = getString(R.string.transfer_project);
        }else {
            title = getString(R.string.left_project);
        }
        // The dialog starts non-cancelable while items are added and is made cancelable again just
        // before it is shown.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        if (groupInfo.getMemberType() != Constant.MEMBERTYPE_YOUKE) {
            projectOperation(title, dialog);
        }
        // Only the manager of a project not yet committed gets the commit item, which leads
        // through commitProjectLibrary to CompanyActivity.
        if (groupInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER){//不是公司项目
            if (GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())){//是创建者
                dialog.addSheetItem(getString(R.string.commit_project), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        commitProjectLibrary(groupInfo.getId());
                    }
                });
            }
        }
        dialog.setCanceledOnTouchOutside(true).setCancelable(true);
        dialog.show();
    }

    /**
     * Adds a transfer item for the manager of a project not yet committed, or a leave item for any
     * non-manager. A manager of a committed project gets neither.
     */
    private void projectOperation(String title,ActionSheetDialog dialog){
        if (GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())&&groupInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER) {
            dialog.addSheetItem(title, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    if (GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())) {//创建者进入转让
                        Intent intent = new Intent(ProjectInfoActivity.this, TransferProjectActivity.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("group", groupInfo);
                        intent.putExtra("bd", bd);
                        // The transfer screen returns its choice under request code 11, which
                        // calls transferProject with the chosen friend.
                        startActivityForResult(intent, 11);
                    }
                }
            });
        }
        if (!GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())){//不是创建者退出
            dialog.addSheetItem(title, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    quitGroup();
                }
            });
        }
    }

    @Override
    public MemberInfo getMe() {

        return super.getMe();
    }

    @Override
    public MemberInfo getCreater() {
        // Finds the creator's member entry by scanning every sub-project's members. The labelled
        // break stops at the first match across both loops, and null means the creator is not a
        // member.
        ProjectInfo projectInfo = ((ProjectInfo) getGroupInfo());
        MemberInfo creater_projectInfo = null;
        search:
        for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
            for (MemberInfo member : subProjectInfo.members) {
                if (member.getUserId().equals(projectInfo.getCreatePersonId())){
                    creater_projectInfo = member;
                    break search;
                }
            }
        }
        return creater_projectInfo;
    }

    public MemberInfo getManager(){
        // The same first-match scan as getCreater, but keyed on the manager user id.
        ProjectInfo projectInfo = ((ProjectInfo) getGroupInfo());
        MemberInfo manager_projectInfo = null;
        search:
        for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
            for (MemberInfo member : subProjectInfo.members) {
                if (member.getUserId().equals(projectInfo.getManagerUserId())){
                    manager_projectInfo = member;
                    break search;
                }
            }
        }
        return manager_projectInfo;
    }

    @Override
    public void onAttentionProjectSuccess() {
        // Both copies are set to PROJECT_SHOW whatever index was chosen; the hide case has its own
        // callback.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        ((ProjectInfo)getGroupInfo()).setAttention(Constant.PROJECT_SHOW);
        projectInfo.setAttention(Constant.PROJECT_SHOW);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onHideProjectSuccess() {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        ((ProjectInfo)getGroupInfo()).setAttention(Constant.PROJECT_HIDE);
        projectInfo.setAttention(Constant.PROJECT_HIDE);
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onModifyProjectTopSuccess(ProjectInfo groupInfoID) {

    }

    @Override
    public void onDeleteProjectListener(String groupInfoId) {
        // Closes the screen only for its own project; events for other ids are ignored.
        if (getGroupInfo() != null && getGroupInfo().getId().equals(groupInfoId)){
            finish();
        }
    }

    @Override
    public void onDeleteGlobalGroupListener(String groupInfoId) {
        if (getGroupInfo() != null && getGroupInfo().getId().equals(groupInfoId)){
            finish();
        }
    }

    @Override
    public void onGetManagerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> projectManagerUserInfos) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves long presses unhandled, so other handlers still receive them.
        return false;
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        // userInfoType, set just before the request, decides whether the reply fills creater or
        // manager. The active tab is then rebuilt so the row shows the name.
        if (userInfoType == 1){
            creater = userInfo;
        }else if (userInfoType == 2){
            manager = userInfo;
        }
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }
    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void updateCustomerOnSuccess() {
        // Copies modifyValue into the field chosen by codes 103 to 108 on both copies, then
        // refreshes and notifies both the project-change and group-info-change listeners for this
        // id.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(groupInfo.getId());
        Log.e(TAG, "updateCustomerOnSuccess: 联系人修改成功");
        if (modifyRequestCode == 104){//联系人姓名
            groupInfo.setUserName(modifyValue);
            projectInfo.setUserName(modifyValue);
        }else if (modifyRequestCode == 103){//手机号
            groupInfo.setPhone(modifyValue);
            projectInfo.setPhone(modifyValue);
        }else if (modifyRequestCode == 108){//联系人地址
            groupInfo.setCustomerAddress(modifyValue);
            projectInfo.setCustomerAddress(modifyValue);
        }else if (modifyRequestCode == 105){//qq
            groupInfo.setQQ(modifyValue);
            projectInfo.setQQ(modifyValue);
        }else if (modifyRequestCode == 106){//wx
            groupInfo.setWX(modifyValue);
            projectInfo.setWX(modifyValue);
        }else if (modifyRequestCode == 107){//Email
            groupInfo.setEmail(modifyValue);
            projectInfo.setEmail(modifyValue);
        }
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
        GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfo.getId());
    }

    @Override
    public void updateProjectSupplyOnSuccess() {
        // Copies supply fields for codes 101 to 117 and 25. Money totals are parsed back from the
        // edited string, and code 25 uses signUserId and name instead of modifyValue.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(groupInfo.getId());
        Log.e(TAG, "updateProjectSupplyOnSuccess: 客户项目修改成功");
        if (modifyRequestCode == 101){//项目来源
            groupInfo.setProjectSource(modifyValue);
            projectInfo.setProjectSource(modifyValue);
        }else if (modifyRequestCode == 102){//项目来源描述
            groupInfo.setProjectSourceInfo(modifyValue);
            projectInfo.setProjectSourceInfo(modifyValue);
        }else if (modifyRequestCode == 109){//交房日期
            groupInfo.setHouseAmountDate(modifyValue);
            projectInfo.setHouseAmountDate(modifyValue);
        }else if (modifyRequestCode == 110){//交房备注
            groupInfo.setHouseAmountRemark(modifyValue);
            projectInfo.setHouseAmountRemark(modifyValue);
        }else if (modifyRequestCode == 112){//签约日期
            groupInfo.setSignDate(modifyValue);
            projectInfo.setSignDate(modifyValue);
        }else if (modifyRequestCode == 116){//登记日期
            groupInfo.setRecordDate(modifyValue);
            projectInfo.setRecordDate(modifyValue);
        }else if (modifyRequestCode == 111){//签约方式
            groupInfo.setSignMode(Integer.parseInt(modifyValue));
            projectInfo.setSignMode(Integer.parseInt(modifyValue));
        }else if (modifyRequestCode == 115){//签约备注
            groupInfo.setSignRemark(modifyValue);
            projectInfo.setSignRemark(modifyValue);
        }else if (modifyRequestCode == 113){//签约金额
            groupInfo.setSignTotal(Double.parseDouble(modifyValue));
            projectInfo.setSignTotal(Double.parseDouble(modifyValue));
        }else if (modifyRequestCode == 114){//设计金额
            groupInfo.setDesignTotal(Double.parseDouble(modifyValue));
            projectInfo.setDesignTotal(Double.parseDouble(modifyValue));
        }else if (modifyRequestCode == 117){//软装金额
            groupInfo.setSoftOutfitTotal(Double.parseDouble(modifyValue));
            projectInfo.setSoftOutfitTotal(Double.parseDouble(modifyValue));
        }else if (modifyRequestCode == 25){//签约人
            groupInfo.setSignUserId(signUserId);
            projectInfo.setSignUserId(signUserId);
            groupInfo.setSignUserName(name);
            projectInfo.setSignUserName(name);
            // The sign person is also added as a project member with their role and remark name,
            // in a one-row "Rows" array. Success continues in onAddProjectMemberOfAdminSuccess.
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            JSONArray selectedMembers = new JSONArray();
            try {
                jsonObject1.put("UserId", signUserId);
                jsonObject1.put("Role",signUserRole);
                jsonObject1.put("RemarkName",name);
                selectedMembers.put(jsonObject1);
                jsonObject.put("Rows",selectedMembers);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            modifyProjectPresenter.addProjectMemberOfAdmin(getGroupInfo().getId(),jsonObject);
        }
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
        GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfo.getId());
    }

    /**
     * Parses the current params, or starts from an empty ProjectParams when there are none, and
     * replaces only the Anteroom slot. The caller serializes the result with Gson and adds the
     * "@@" prefix.
     */
    public Object makeProjectParams(String signUserId){
        Gson gson = new Gson();
        String string_params = RUtils.filerEmpty(((ProjectInfo)getGroupInfo()).getParams()).replace("@@","");
        ProjectParams projectParams;
        if (!string_params.isEmpty()){
            projectParams = gson.fromJson(string_params,ProjectParams.class);
        }else {
            projectParams = new ProjectParams();
        }
        projectParams.setAnteroom(signUserId);
        return projectParams;
    }
}
