/*
 * Shows and edits one project's details inside the shared group-info screen. Three tabs build
 * lists of single-entry label-to-value maps from the current ProjectInfo, and tapping a row opens
 * either a detail screen or an editor, chosen by the user's permissions and the row's label. Each
 * edit puts its new text in modifyValue and a field code in modifyRequestCode, sends it through
 * one of two presenters, and the matching success callback reads that code to write the value into
 * both the screen's project and the GlobalData copy before rebuilding the rows. Picking a sign
 * person chains three requests: update the supply record, add the person as a member, then
 * optionally make them the Anteroom in the project params. The delete listener is registered in
 * onResume and removed in onDestroy, so delete events can close the screen.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.cytenor.anterroom.contacts.activity.BaseGroupInfoActivity;
import com.cytenor.anterroom.contacts.activity.ClientProjectInfoActivity;
import com.cytenor.anterroom.contacts.activity.CompanyActivity;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.EditProjectAddressActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.ProjectMemberActivity;
import com.cytenor.anterroom.contacts.activity.ProjectStylePickerActivity;
import com.cytenor.anterroom.contacts.activity.SelectFriendActivity;
import com.cytenor.anterroom.contacts.activity.SelectMemberFromEmployActivity;
import com.cytenor.anterroom.contacts.activity.TransferProjectActivity;
import com.cytenor.anterroom.contacts.presenter.ModifyAttentionPresenter;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectMemberPresenter;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.presenter.GetCompanyInfoPresenter;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.project.presenter.ClientProjectModifyPresenter;
import com.cytenor.anterroom.project.view.ClientProjectModifyView;
import com.cytenor.anterroom.rcommon.RUtils;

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
 * Extends the base group screen and is also the view for the project, member, attention, user,
 * company and supply presenters, plus a long-click and project-delete listener, so all of their
 * callbacks land on this one object.
 */
public class EnterpriseProjectInfoActivity extends BaseGroupInfoActivity implements MainView,SendVerifyApplyView,
        ModifyProjectView,ProjectView,OnDeleteProjectListener ,View.OnLongClickListener, ClientProjectModifyView {

    /**
     * modifyProjectPresenter sends edits to the project itself, while clientProjectModifyPresenter
     * sends edits to the supply record (updateProjectSupply) and the customer record
     * (updateCustomer), as the calls in onActivityResult show; all six presenters are built in
     * setupPresenter.
     */
    private ModifyProjectPresenter modifyProjectPresenter;
    private ModifyAttentionPresenter modifyAttentionPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private RemoveProjectMemberPresenter removeProjectMemberPresenter;
    private GetCompanyInfoPresenter getCompanyInfoPresenter;
    private ClientProjectModifyPresenter clientProjectModifyPresenter;

    /**
     * Tab bar whose three buttons set selectTab to 1, 2 and 3 in onClick; btn_contact_info is
     * relabeled as the description tab and may be hidden.
     */
    private LinearLayout llt_project_tab;
    private Button btn_more_info;
    private Button btn_project_info;
    private Button btn_contact_info;

    /**
     * Working reference to the project. It is reassigned from getGroupInfo() in watchMoreInfo,
     * onClick, showProjectInfo and several other methods, so it follows whatever the base class
     * holds. Only watchMoreInfo with a non-empty id loads it from GlobalData instead.
     */
    private ProjectInfo groupInfo;
    /**
     * Address edit result, kept between onActivityResult code 4 and onModifyProjectSuccess, which
     * copies all three values into both project objects.
     */
    private String cityCode;
    private String cityName;
    private String address;

    /**
     * Cached creator and manager. They are filled from the member lists or, when not found there,
     * by onGetUserInfoSuccess. While null, their rows show empty text.
     */
    private UserInfo creater;
    private UserInfo manager;
    /**
     * Filled when a transfer is confirmed: the new manager, the members without the current user,
     * and the members without the new manager. Both lists are free of repeated user ids.
     */
    private FriendInfo toManager;
    private ArrayList<MemberInfo> toMemberInofs;
    private ArrayList<MemberInfo> fromMemberInofs;

    /**
     * Text for the company row, computed in showProjectInfo from the commit state.
     */
    private String project_commit_state;
    /**
     * Pending edit: modifyValue holds the new value as text and modifyRequestCode names the field.
     * Both are written just before a request is sent and read by the success callbacks, so a
     * result is always applied with whatever code was stored last.
     */
    private String modifyValue;
    private int modifyRequestCode;
    /**
     * Shared with listener below: onDateSet fills it and saveProjectGuaranteeEndDate reads its
     * milliseconds, so the warranty picker and its save must use this same instance.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Tells onGetUserInfoSuccess whether the next fetched user is the creator or the manager; it
     * is set to CREATER or MANAGER just before each getUserInfo request, so a result goes to
     * whichever request was made last.
     */
    private int userInfoType = 1;
    public static final int CREATER = 1;
    public static final int MANAGER = 2;
    /**
     * Request codes for choosing the person in a project role, matched in onActivityResult. The
     * five values are consecutive, which lets onModifyProjectSuccess test them with a single range
     * check from OWNER to SUPERVISION.
     */
    public static final int OWNER = 0x000000C9;
    public static final int DESIGNER = 0x000000CA;
    public static final int PROEJCT_MANAGER = 0x000000CB;
    public static final int CAPTION = 0x000000CC;
    public static final int SUPERVISION = 0x000000CD;
    /**
     * Request code set only after the designer-versus-sign-person prompt is confirmed; it differs
     * from every other code here, so onModifyProjectSuccess can recognise it.
     */
    private static final int MODIFY_GROUP__MEMBER_DESIGNER = 100;

    /**
     * Date listener used only by the warranty end date row; it writes the picked day into the
     * shared calendar field and saves immediately.
     */
    private DatePickerDialog.OnDateSetListener listener=new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker arg0, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            saveProjectGuaranteeEndDate();
        }
    };
    /**
     * Current tab: 1 project info, 2 description, 3 more info. setGroupInfoData builds rows only
     * for these three values.
     */
    private int selectTab=1;
    private static final int SELECT_EMPLOYEE = 10;
    /**
     * Extra key under which TransferProjectActivity returns the chosen FriendInfo for request code
     * 11.
     */
    public static final String selectAdmin = "select_admin";
    /**
     * Sign-person state carried from onActivityResult code 25 through updateProjectSupplyOnSuccess
     * to onAddProjectMemberOfAdminSuccess. designId holds the Anteroom from the params, and
     * signUserRole stays 1 unless a role is found.
     */
    private String name = "";
    private String designId = "";
    private String signUserId = "";
    private int signUserRole = 1;

    @Override
    public void setupView() {
        super.setupView();
        // The base member grid is hidden; this screen's content comes from the three tabs instead.
        member_gridView.setVisibility(View.GONE);
        llt_project_tab = (LinearLayout) findViewById(R.id.llt_project_tab);
        llt_project_tab.setVisibility(View.VISIBLE);
        btn_project_info = (Button) findViewById(R.id.btn_project_info);
        btn_project_info.setSelected(true);
        btn_contact_info = (Button) findViewById(R.id.btn_contact_info);
        // Tab 2 is relabeled as the description tab; its rows come from showContactInfo.
        btn_contact_info.setText("描述信息");
        btn_more_info = (Button) findViewById(R.id.btn_more_info);

        // The description tab starts hidden and is shown only when watchMoreInfo grants the
        // current user extra details.
        btn_contact_info.setVisibility(View.GONE);
        if(watchMoreInfo("")){
            btn_contact_info.setVisibility(View.VISIBLE);
        }

        // groupInfo is first assigned inside watchMoreInfo just above, so that call has to stay
        // ahead of this lookup.
        MemberInfo mine = GlobalData.getInstace().getUserFromGroupByUserId(GlobalData.getInstace().user.getId(), groupInfo);
        // For a member with role 2 in a company project, the tab is hidden again when the
        // project's showDescription is 2 and the user's isCompanyManager isn't 1. A missing
        // member, company id or cached company leaves the earlier visibility as it was.
        if(mine != null){
            String companyId = groupInfo.getCompanyId();
            if(!RUtils.isEmpty(companyId)){
                CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);
                if(companyInfo != null){
                    if(mine.getRole() == 2){
                        if(groupInfo.getShowDescription() == 2 && companyInfo.getIsCompanyManager() != 1){
                            btn_contact_info.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether the current user may see contact and sign details. As a side effect it
     * points groupInfo at the project: the screen's own when projectId is empty, otherwise the one
     * in GlobalData. A project without a company id returns true only for its manager. A company
     * project returns true when the user's cached company list contains that company.
     */
    private boolean watchMoreInfo(String projectId){
        if(RUtils.isEmpty(projectId)) {
            groupInfo = (ProjectInfo) getGroupInfo();
        }else{
            groupInfo = GlobalData.getInstace().getProject(projectId);
        }

        if(RUtils.isEmpty(groupInfo.getCompanyId())){
            if(groupInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())){
                return true;
            }
        }else{
            // With no cached companies at all, a company project always falls through to false.
            if(GlobalData.getInstace().companyInfos != null && GlobalData.getInstace().companyInfos.size() > 0){
                CompanyInfo companyInfo = GlobalData.getInstace().getCompany(groupInfo.getCompanyId());
                if(companyInfo != null){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removes the delete listener added in onResume, so GlobalHelper no longer calls back into a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterDeleteProjectListener(this);
        super.onDestroy();
    }

    /**
     * Registration on resume lets a deletion of this project elsewhere reach
     * onDeleteProjectListener and close the screen.
     */
    @Override
    protected void onResume() {
        GlobalHelper.getInstance().registerDeleteProjectListener(this);
        super.onResume();
    }

    /**
     * All three tab buttons share this activity's onClick, which runs the base handling first and
     * then switches on the view id.
     */
    @Override
    public void setupClick() {
        super.setupClick();
        btn_project_info.setOnClickListener(this);
        btn_contact_info.setOnClickListener(this);
        btn_more_info.setOnClickListener(this);


    }

    @Override
    protected void setupPresenter() {
        removeProjectMemberPresenter = new RemoveProjectMemberPresenter(this);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        modifyAttentionPresenter = new ModifyAttentionPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(EnterpriseProjectInfoActivity.this);
        getCompanyInfoPresenter = new GetCompanyInfoPresenter(EnterpriseProjectInfoActivity.this);
        clientProjectModifyPresenter = new ClientProjectModifyPresenter(EnterpriseProjectInfoActivity.this);
    }

    /**
     * Hides the base apply button and sets the more button. It is hidden for MEMBERTYPE_YOUKE
     * members and shown otherwise, then hidden again when the project is committed to a company
     * (PROJECT_COMMIT_STATE_NUMBER) and the current user is its manager.
     */
    @Override
    protected void setApplyAddButton() {

        apply_add_btn.setVisibility(View.GONE);

        // Without the more button, a MEMBERTYPE_YOUKE member never reaches the transfer, leave or
        // commit items that more() offers.
        if (((ProjectInfo) getGroupInfo()).getMemberType() == Constant.MEMBERTYPE_YOUKE) {
            btn_more.setVisibility(View.GONE);
        } else {
            btn_more.setVisibility(View.VISIBLE);
        }

        groupInfo = (ProjectInfo)getGroupInfo();

        if(groupInfo.getIsCorporationProject() == Constant.PROJECT_COMMIT_STATE_NUMBER){
            if(GlobalData.getInstace().user.getId().equals(((ProjectInfo) getGroupInfo()).getManagerUserId())){
                btn_more.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a member whose type is below 3 gets the leave prompt; a null getMe() or a higher type
     * does nothing.
     */
    @Override
    protected void applyAction() {
        if (getMe() != null && getMe().getMemberType() < 3) {
            quitGroup();
        }
    }

    /**
     * Asks for confirmation, then sends a quit request naming exactly one member, the current
     * user.
     */
    public void quitGroup() {
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_left_project)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        ArrayList<MemberInfo> memberInfos = new ArrayList<MemberInfo>();

                        // When getMe() is null, a MemberInfo carrying only the current user's id
                        // is built instead, so the quit request still names the user.
                        if (getMe() != null) {
                            memberInfos.add(getMe());
                            removeProjectMemberPresenter.quitGroup(getGroupInfo(), memberInfos);
                        } else {
                            MemberInfo memberInfo = new MemberInfo();
                            memberInfo.setUserId(GlobalData.getInstace().user.getId());
                            memberInfos.add(memberInfo);
                            removeProjectMemberPresenter.quitGroup(getGroupInfo(), memberInfos);
                        }
                    }
                }).setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }


    /**
     * Confirms handing the project to memberInfo. On confirm it records the two member lists and
     * asks the server to make that contact the super admin of the project.
     */
    public void transferProject(final FriendInfo memberInfo) {
        String message = getString(R.string.whether_transfer_project);
        // String.format fills the resource's placeholder with the nickname; extra arguments are
        // ignored, so a message without a placeholder stays unchanged.
        message = String.format(message, memberInfo.getNickName());
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        toManager = memberInfo;

                        // Collects members of every sub-project except the current user. Someone
                        // who belongs to two sub-projects is added only once, because contains
                        // matches on user id.
                        fromMemberInofs =new ArrayList<>();
                        ProjectInfo projectInfo= (ProjectInfo) getGroupInfo();
                        for (SubProjectInfo subProjectInfo:projectInfo.subProjectInfos){
                            for( MemberInfo m: subProjectInfo.members)
                                if(!m.getUserId().equals(GlobalData.getInstace().user.getId())&&!contains(fromMemberInofs,m))
                                    fromMemberInofs.add(m);
                        }

                        // Same walk over the sub-projects, but this one leaves out the new
                        // manager's contact id instead of the current user.
                        toMemberInofs =new ArrayList<>();
                        for (SubProjectInfo subProjectInfo:projectInfo.subProjectInfos){
                            for( MemberInfo m: subProjectInfo.members)
                                if(!toManager.getContactId().equals(m.getUserId())&&!contains(toMemberInofs,m))
                                    toMemberInofs.add(m);
                        }
                        // The request carries the project id and the new manager's contact id.
                        modifyProjectPresenter.modifyProjectSuperAdmin(getGroupInfo().getId(),memberInfo.getContactId());

                    }
                }).setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Linear match on user id: a list of n entries costs up to n comparisons per call. It keeps
     * the transfer lists free of repeats.
     */
    private boolean contains(List<MemberInfo> MemberInofs,MemberInfo m){
        for (MemberInfo memberInfo:MemberInofs){
            if(m.getUserId().equals(memberInfo.getUserId()))
                return true;
        }
        return false;
    }

    /**
     * The base screen's remove-member hook, delegated to the project member presenter with the
     * group and the chosen members.
     */
    @Override
    protected void removeMember(GroupInfo groupInfo, ArrayList<MemberInfo> dmembers) {
        removeProjectMemberPresenter.deleteGroupMember(groupInfo, dmembers);
    }

    /**
     * Rebuilds the rows for the tab selectTab names. Callers then pass getMaps() to
     * groupInfoAdapter and set the adapter again to show them.
     */
    @Override
    protected void setGroupInfoData() {

        if(selectTab==1){
            showProjectInfo();
        }else if(selectTab==2){
            showContactInfo();
        }else if(selectTab==3){
            showMoreInfo();
        }
    }

    /**
     * Turns a stored style string into display text by replacing every dictionary value found in
     * it with that entry's name; empty input gives empty text. The walk runs from the last
     * dictionary entry to the first, so with entries 1→A then 12→B, the text "12" becomes "B"
     * rather than "A2".
     */
    private String getProjectStyle(String projectStyle){
        String s="";
        if(RUtils.isEmpty(projectStyle)){
            s="";
        }else{
            s = projectStyle;
            for(int i=GlobalData.getInstace().projectStyles.size()-1; i >= 0;i--) {
                Dictionary dictionary = GlobalData.getInstace().projectStyles.get(i);
                s = s.replace("" + dictionary.getValue(), dictionary.getName());
            }
        }
        return s;
    }

    /**
     * Dispatches a tap by the label of the tapped row, since each row map holds a single label
     * key. The more row opens a second copy of this screen; every other row needs a network
     * connection. Detail rows (client info, creator, manager, members, files, show/hide) are open
     * to everyone. Editing rows are gated by the user's member type and by the roles stored in the
     * project params. Each editor returns through onActivityResult with the request code chosen
     * here.
     */
    @Override
    public void onGroupInfoItemClick(int position) {
        Set keySet = getMaps().get(position).keySet();

        // The new copy receives the same group plus a "more" flag in its "bd" bundle.
        if (keySet.contains(getString(R.string.more))) {
            Intent intent = new Intent(EnterpriseProjectInfoActivity.this, EnterpriseProjectInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("group", getGroupInfo());
            bd.putBoolean("more",true);
            intent.putExtra("bd", bd);
            startActivity(intent);
        }
        else if (!CommonHelper.GetNetWorkStatus(EnterpriseProjectInfoActivity.this)) {
            Toast.makeText(EnterpriseProjectInfoActivity.this, getString(R.string.no_network_no_operation), Toast.LENGTH_SHORT).show();
        }
        else {
            // Client-project info opens only when the group object really is a ClientProjectInfo
            // and the row label matches; the project id is added only when present.
            if(getGroupInfo() instanceof ClientProjectInfo
                    && keySet.contains(getString(R.string.client_project_info))){
                Intent intent = new Intent(EnterpriseProjectInfoActivity.this, ClientProjectInfoActivity.class);
                if(!RUtils.isEmpty(getGroupInfo().getId())) {
                    intent.putExtra("projectId", getGroupInfo().getId());
                }
                startActivity(intent);
            }

            // Creator and manager rows pass the cached UserInfo, which can still be null while its
            // fetch is pending.
            if (keySet.contains(getString(R.string.creater))) {
                Intent intent = new Intent(EnterpriseProjectInfoActivity.this, FriendInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("friendInfo",creater);
                intent.putExtra("bd", bundle);
                startActivity(intent);
            }

            if (keySet.contains(getString(R.string.project_manager))) {
                Intent intent = new Intent(EnterpriseProjectInfoActivity.this, FriendInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("friendInfo",manager);
                intent.putExtra("bd", bundle);
                startActivity(intent);
            }

            if (keySet.contains(getString(R.string.project_member))) {
                Intent intent = new Intent(EnterpriseProjectInfoActivity.this, ProjectMemberActivity.class);
                intent.putExtra("ProjectId",getGroupInfo().getId());
                startActivity(intent);
            }

            if (keySet.contains(getString(R.string.project_files))) {
                Intent intent = new Intent(EnterpriseProjectInfoActivity.this, ProjectFilesActivity.class);
                intent.putExtra("ProjectId",getGroupInfo().getId());
                startActivity(intent);
            }
            // The single-choice dialog preselects the entry at index getAttention(). The picked
            // index is sent as the new attention value by ChangeState.
            if (keySet.contains(getString(R.string.show_hide))) {
                AlertDialog alertDialog = new AlertDialog.Builder(EnterpriseProjectInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                        .setSingleChoiceItems(R.array.show_hide, groupInfo.getAttention(), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ChangeState(which);
                                dialog.dismiss();
                            }
                        }).setCancelable(true)
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }

            // groupInfo is refreshed before the permission checks, so they use the project the
            // base class currently holds.
            groupInfo = (ProjectInfo) getGroupInfo();

            ProjectParams projectParams = null;
            // Stored params begin with a "@@" marker, which is removed before Gson parses the
            // JSON; the role branches in onActivityResult put it back when saving.
            String jsonString = RUtils.filerEmpty(groupInfo.getParams());
            if(jsonString != null){
                jsonString = jsonString.replace("@@","");
            }

            if(!jsonString.isEmpty()){
                Gson gson =new Gson();
                projectParams =gson.fromJson(jsonString, ProjectParams.class);
            }

            // Customer-service path: a member who is not of creator, department or enterprise
            // type, is named CustomerService in the params and is not the Anteroom may edit only
            // the state, through request code 13.
            if(projectParams != null && groupInfo.getMemberType() != Constant.MEMBERTYPE_CREATER
                    && groupInfo.getMemberType() != Constant.MEMBERTYPE_DEPARTMENT
                    && groupInfo.getMemberType() != Constant.MEMBERTYPE_ENTERPRISE
                    && !GlobalData.getInstace().user.getId().equals(projectParams.Anteroom)
                    && GlobalData.getInstace().user.getId().equals(projectParams.CustomerService)){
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


            // Full editing is open to creator, department and enterprise member types and to the
            // user named Anteroom in the params. Two separate if/else chains follow: the first
            // covers the core project fields, the second the repair, date, client-contact, sign
            // and registration fields.
            if (groupInfo.getMemberType() == Constant.MEMBERTYPE_CREATER
                    || groupInfo.getMemberType() == Constant.MEMBERTYPE_DEPARTMENT
                    || groupInfo.getMemberType() == Constant.MEMBERTYPE_ENTERPRISE
                    || (projectParams!=null&& GlobalData.getInstace().user.getId().equals(projectParams.Anteroom))) {

                if (keySet.contains(getString(R.string.project_name_1))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Name");
                    bd.putString("value", getGroupInfo().getName());
                    bd.putString("keydesc", getString(R.string.project_name));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 2);
                } else if (keySet.contains(getString(R.string.project_code))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Code");
                    bd.putString("value", ((ProjectInfo) getGroupInfo()).getCode());
                    bd.putString("keydesc", getString(R.string.project_code));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 3);
                } else if (keySet.contains(getString(R.string.project_address))) {
                    Intent intent = new Intent(this, EditProjectAddressActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("Address", ((ProjectInfo) getGroupInfo()).getAddress());
                    bd.putString("CityName", ((ProjectInfo) getGroupInfo()).getCityName());
                    bd.putString("CityCode", ((ProjectInfo) getGroupInfo()).getCityCode());
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 4);
                } else if (keySet.contains(getString(R.string.home_type))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "HousingType");
                    bd.putString("HousingType", "" + ((ProjectInfo) getGroupInfo()).getHousingType());
                    bd.putString("keydesc", getString(R.string.home_type));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 21);
                } else if (keySet.contains(getString(R.string.home_floor))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Floor");
                    bd.putString("value", "" + ((ProjectInfo) getGroupInfo()).getFloor());
                    bd.putString("keydesc", getString(R.string.home_floor));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 23);
                } else if (keySet.contains(getString(R.string.project_owner))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "Owner");
                    bd.putString("value", ((ProjectInfo) getGroupInfo()).getOwner());
                    bd.putString("keydesc", getString(R.string.project_owner));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 9);
                } else if (keySet.contains(getString(R.string.project_area))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "ProjectArea");
                    bd.putString("value", ((ProjectInfo) getGroupInfo()).getProjectArea());
                    bd.putString("keydesc", getString(R.string.project_area));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 7);
                } else if (keySet.contains(getString(R.string.decoration_type))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","DecorationType");
                    bd.putString("DecorationType", ""+((ProjectInfo) getGroupInfo()).getDecorationType() );
                    bd.putString("keydesc", getString(R.string.decoration_type));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 22);
                } else if (keySet.contains(getString(R.string.project_price))) {
                    // The editor shows the number without a trailing fraction: 1500.0 gives
                    // "1500.0", then "1500.", then "1500". The dot check keeps a whole number such
                    // as "1500" from losing its own zeros. Going through BigDecimal turns Double's
                    // exponent form, such as 1.0E7, into the plain digits "10000000".
                    double quote1 = ((ProjectInfo)getGroupInfo()).getQuote();
                    String s = String.valueOf(quote1);
                    BigDecimal bd = new BigDecimal(s);
                    String result = bd.toPlainString();
                    if(result.indexOf(".")>0){
                        result = result.replaceAll("0+?$", "");//去掉多余的0
                        result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                    }
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd1 = new Bundle();
                    bd1.putString("keyname", "Quote");
                    bd1.putString("value", result);
                    bd1.putString("keydesc", getString(R.string.project_price));
                    intent.putExtra("bd", bd1);
                    startActivityForResult(intent, 17);
                } else if (keySet.contains(getString(R.string.project_brief_introduction))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","Introduction");
                    bd.putString("value" , ((ProjectInfo) getGroupInfo()).getIntroduction());
                    bd.putString("keydesc", getString(R.string.project_brief_introduction));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,10);
                } else if (keySet.contains(getString(R.string.project_style))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","ProjectStyle");
                    bd.putString("ProjectStyle" , ((ProjectInfo) getGroupInfo()).getProjectStyle());
                    bd.putString("keydesc", getString(R.string.project_style));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 5);
                } else if (keySet.contains(getString(R.string.state))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","State");
                    bd.putString("State" , ""+((ProjectInfo) getGroupInfo()).getState() );
                    bd.putString("keydesc", getString(R.string.project_state));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 13);
                } else if (keySet.contains(getString(R.string.company))) {
                    // For an uncommitted project the company row starts the commit-to-company
                    // flow, which only the manager can use; for a committed project it shows the
                    // company.
                    if(((ProjectInfo) getGroupInfo()).getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER){
                        commitProjectLibrary(getGroupInfo().getId());
                    }else{
                        showCompanyInfo(((ProjectInfo)getGroupInfo()).getCompanyId());
                    }
                } else if (keySet.contains(getString(R.string.project_type))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","ProjectType");
                    bd.putString("ProjectType" , ""+((ProjectInfo) getGroupInfo()).getProjectType());
                    bd.putString("keydesc", getString(R.string.project_type));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 6);
                }
                //修缮

                if (keySet.contains(getString(R.string.project_type_repair))) {
                    // Repair type reuses request code 6 and the ProjectType key, so it saves
                    // exactly like the project type row.
                    Intent intent = new Intent(EnterpriseProjectInfoActivity.this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","ProjectType");
                    bd.putString("ProjectType" , ""+((ProjectInfo) getGroupInfo()).getProjectType());
                    bd.putString("keydesc", getString(R.string.project_type_repair));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 6);
                } else if (keySet.contains(getString(R.string.project_street))) {
                    Intent intent = new Intent(EnterpriseProjectInfoActivity.this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname", "TextField1");
                    bd.putString("value" , ((ProjectInfo) getGroupInfo()).getTextField1());
                    bd.putString("keydesc", getString(R.string.project_street));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,18);
                } else if (keySet.contains(getString(R.string.project_area_repair))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","ProjectArea");
                    bd.putString("value" , ((ProjectInfo) getGroupInfo()).getProjectArea());
                    bd.putString("keydesc", getString(R.string.project_area_repair));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 7);
                } else if (keySet.contains(getString(R.string.project_zhuang))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","IntFiled1");
                    bd.putString("value" , ""+((ProjectInfo) getGroupInfo()).getIntFiled1());
                    bd.putString("keydesc", getString(R.string.project_zhuang));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,19);
                } else if (keySet.contains(getString(R.string.project_hu))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","IntFiled2");
                    bd.putString("value" , ""+((ProjectInfo) getGroupInfo()).getIntFiled2());
                    bd.putString("keydesc", getString(R.string.project_hu));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,20);
                } else if (keySet.contains(getString(R.string.project_quote))) {
                    // Same trailing-zero trimming as the price row; the repair quote is saved
                    // under code 17 as well.
                    double quote1 = ((ProjectInfo)getGroupInfo()).getQuote();
                    String s = String.valueOf(quote1);
                    BigDecimal bd = new BigDecimal(s);
                    String result = bd.toPlainString();
                    if(result.indexOf(".")>0){
                        result = result.replaceAll("0+?$", "");//去掉多余的0
                        result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                    }
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd1 = new Bundle();
                    bd1.putString("keyname", "Quote");
                    bd1.putString("value", result);
                    bd1.putString("keydesc", getString(R.string.project_quote));
                    intent.putExtra("bd", bd1);
                    startActivityForResult(intent, 17);
                } else if (keySet.contains(getString(R.string.project_mode))) {
                    Intent intent = new Intent(EnterpriseProjectInfoActivity.this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","ProjectMode");
                    bd.putString("ProjectMode" , ""+((ProjectInfo) getGroupInfo()).getProjectMode());
                    bd.putString("keydesc", getString(R.string.project_mode));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 8);
                } else if (keySet.contains(getString(R.string.project_member))) {
                    Intent intent = new Intent(EnterpriseProjectInfoActivity.this, ProjectMemberActivity.class);
                    intent.putExtra("ProjectId",getGroupInfo().getId());
                    startActivity(intent);
                } else if (keySet.contains(getString(R.string.project_warranty_expiration_date))) {
                    // 显示日期选择框
                    Calendar c = Calendar.getInstance();
                    // When Utils.secondToDate returns empty text for the stored value, the picker
                    // opens on today; otherwise it opens on the stored year, month and day. The
                    // listener field then saves the choice.
                    if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getGuaranteeEndDate()))){
                        new DatePickerDialog(this, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                    }else{
                        new DatePickerDialog(this, listener, Utils.getYearFromSecond(groupInfo.getGuaranteeEndDate()), Utils.getMonthFromSecond(groupInfo.getGuaranteeEndDate()), Utils.getDayFromSecond(groupInfo.getGuaranteeEndDate())).show();
                    }
                } else if (keySet.contains(getString(R.string.project_contract_start_date))) {
                    // 显示日期选择框
                    final Calendar calendar = Calendar.getInstance();
                    // An empty stored value is replaced by the bare "@Date@" prefix before
                    // conversion. The picker below gets a local final calendar, separate from the
                    // field used by the warranty picker, which its listener fills and passes to
                    // the save method.
                    String contractStartDate = groupInfo.getContractStartDate();
                    if(RUtils.isEmpty(contractStartDate)){
                        contractStartDate = "@Date@";
                    }
                    if(RUtils.isEmpty(Utils.secondToDate(contractStartDate))){
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveContractStartDate(calendar);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }else{
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveContractStartDate(calendar);
                            }
                        }, Utils.getYearFromSecond(contractStartDate), Utils.getMonthFromSecond(contractStartDate), Utils.getDayFromSecond(contractStartDate)).show();
                    }
                } else if (keySet.contains(getString(R.string.project_contract_completion_date))) {
                    // 显示日期选择框
                    final Calendar calendar = Calendar.getInstance();
                    // Same pattern as the contract start date: empty text becomes the bare prefix,
                    // and a local calendar carries the pick to saveContractCompletionDate.
                    String contractHouseDate = groupInfo.getContractHouseDate();
                    if(RUtils.isEmpty(contractHouseDate)){
                        contractHouseDate = "@Date@";
                    }
                    if(RUtils.isEmpty(Utils.secondToDate(contractHouseDate))){
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveContractCompletionDate(calendar);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }else{
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveContractCompletionDate(calendar);
                            }
                        }, Utils.getYearFromSecond(contractHouseDate), Utils.getMonthFromSecond(contractHouseDate), Utils.getDayFromSecond(contractHouseDate)).show();
                    }
                } else if (keySet.contains(getString(R.string.project_start_date))) {
                    // 显示日期选择框
                    final Calendar calendar = Calendar.getInstance();
                    // Start, completion, sign and register dates follow the same choice: today
                    // when secondToDate gives empty text, otherwise the stored day.
                    if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getStartDate()))){
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectStartDate(calendar);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }else{
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectStartDate(calendar);
                            }
                        }, Utils.getYearFromSecond(groupInfo.getStartDate()), Utils.getMonthFromSecond(groupInfo.getStartDate()), Utils.getDayFromSecond(groupInfo.getStartDate())).show();
                    }
                } else if (keySet.contains(getString(R.string.project_completion_date))) {
                    // 显示日期选择框
                    final Calendar calendar = Calendar.getInstance();
                    if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getCompletionDate()))){
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectCompletionDate(calendar);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }else{
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectCompletionDate(calendar);
                            }
                        }, Utils.getYearFromSecond(groupInfo.getCompletionDate()), Utils.getMonthFromSecond(groupInfo.getCompletionDate()), Utils.getDayFromSecond(groupInfo.getCompletionDate())).show();
                    }
                } else if (keySet.contains(getString(R.string.project_comeFrom))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","ProjectSource");
                    bd.putString("ProjectSource" , groupInfo.getProjectSource());
                    bd.putString("keydesc", getString(R.string.project_comeFrom));
                    // For a project committed to a company, the source picker also gets the
                    // company id.
                    if(groupInfo.getIsCorporationProject() == Constant.PROJECT_COMMIT_STATE_NUMBER){
                        bd.putString("companyId", groupInfo.getCompanyId());
                    }
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 101);
                } else if (keySet.contains(getString(R.string.project_source_info))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","ProjectSourceInfo");
                    bd.putString("value" , groupInfo.getProjectSourceInfo());
                    bd.putString("keydesc", getString(R.string.project_source_info));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,102);
                } else if (keySet.contains(getString(R.string.order_number))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","ProjectSourceOrder");
                    // filerEmpty turns a missing order number into text before it goes to the
                    // editor.
                    bd.putString("value" , RUtils.filerEmpty(groupInfo.getProjectSourceOrder()));
                    bd.putString("keydesc", getString(R.string.order_number));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,120);
                } else if (keySet.contains(getString(R.string.cost))) {
                    double quote1 = groupInfo.getProjectSourceCost();
                    String s = String.valueOf(quote1);
                    BigDecimal bd = new BigDecimal(s);
                    String result = bd.toPlainString();
                    if(result.indexOf(".")>0){
                        result = result.replaceAll("0+?$", "");//去掉多余的0
                        result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                    }
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd1 = new Bundle();
                    bd1.putString("keyname", "ProjectSourceCost");
                    bd1.putString("value", result);
                    bd1.putString("keydesc", getString(R.string.cost));
                    intent.putExtra("bd", bd1);
                    startActivityForResult(intent, 121);
                } else if (keySet.contains(getString(R.string.detail_Phone))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","Phone");
                    bd.putString("value" , groupInfo.getPhone());
                    bd.putString("keydesc", getString(R.string.detail_Phone));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,103);
                } else if (keySet.contains(getString(R.string.contacts))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","Name");
                    bd.putString("value" , groupInfo.getUserName());
                    bd.putString("keydesc", getString(R.string.contacts));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,104);
                } else if (keySet.contains(getString(R.string.other_phone))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","OthersPhone");
                    bd.putString("value" , groupInfo.getOthersPhone());
                    bd.putString("keydesc", getString(R.string.other_phone));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,119);
                } else if (keySet.contains(getString(R.string.other_contact))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","OthersContact");
                    bd.putString("value" , groupInfo.getOthersContact());
                    bd.putString("keydesc", getString(R.string.other_contact));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,118);
                } else if (keySet.contains(getString(R.string.detail_qq))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","QQ");
                    bd.putString("value" , groupInfo.getQQ());
                    bd.putString("keydesc", getString(R.string.detail_qq));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent,105);
                } else if (keySet.contains(getString(R.string.detail_wx))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","WX");
                    bd.putString("value" , groupInfo.getWX());
                    bd.putString("keydesc", getString(R.string.detail_wx));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 106);
                } else if (keySet.contains(getString(R.string.email))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","Email");
                    bd.putString("value" , groupInfo.getEmail());
                    bd.putString("keydesc", getString(R.string.email));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 107);
                } else if (keySet.contains(getString(R.string.contacts_address))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","Address");
                    bd.putString("value" , groupInfo.getCustomerAddress());
                    bd.putString("keydesc", getString(R.string.contacts_address));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 108);
                } else if (keySet.contains(getString(R.string.house_amount_date))) {
                    // The house amount date is picked with date and time, not just a day, through
                    // showStartDateTimePicker.
                    showStartDateTimePicker();
                } else if (keySet.contains(getString(R.string.house_amount_remark))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","HouseAmountRemark");
                    bd.putString("value" , groupInfo.getHouseAmountRemark());
                    bd.putString("keydesc", getString(R.string.house_amount_remark));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 110);
                } else if (keySet.contains(getString(R.string.die_bill))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","SignMode");
                    bd.putString("SignMode", "" + groupInfo.getSignMode());
                    bd.putString("keydesc", getString(R.string.die_bill));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 111);
                } else if (keySet.contains(getString(R.string.sign_person))) {
                    // Committed company projects choose the sign person from the company's
                    // employees, all others from friends; both pickers return under request code
                    // 25.
                    if(groupInfo.getIsCorporationProject() == Constant.PROJECT_COMMIT_STATE_NUMBER
                            && !RUtils.isEmpty(groupInfo.getCompanyId())){
                        selectSignPersonFromEmployee(groupInfo.getCompanyId(), groupInfo);
                    }else {
                        selectSignPersonFromFriend();
                    }
                } else if (keySet.contains(getString(R.string.sign_date))) {
                    // 显示日期选择框
                    final Calendar calendar = Calendar.getInstance();
                    if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getSignDate()))){
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectSignDate(calendar);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }else{
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectSignDate(calendar);
                            }
                        }, Utils.getYearFromSecond(groupInfo.getSignDate()), Utils.getMonthFromSecond(groupInfo.getSignDate()), Utils.getDayFromSecond(groupInfo.getSignDate())).show();
                    }
                } else if (keySet.contains(getString(R.string.register_date))) {
                    // 显示日期选择框
                    final Calendar calendar = Calendar.getInstance();
                    if(RUtils.isEmpty(Utils.secondToDate(groupInfo.getRecordDate()))){
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectRecordDate(calendar);
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                    }else{
                        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                calendar.set(Calendar.YEAR, year);
                                calendar.set(Calendar.MONTH, monthOfYear);
                                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                saveProjectRecordDate(calendar);
                            }
                        }, Utils.getYearFromSecond(groupInfo.getRecordDate()), Utils.getMonthFromSecond(groupInfo.getRecordDate()), Utils.getDayFromSecond(groupInfo.getRecordDate())).show();
                    }
                } else if (keySet.contains(getString(R.string.sign_total))) {
                    double quote1 = groupInfo.getSignTotal();
                    String s = String.valueOf(quote1);
                    BigDecimal bd = new BigDecimal(s);
                    String result = bd.toPlainString();
                    if(result.indexOf(".")>0){
                        result = result.replaceAll("0+?$", "");//去掉多余的0
                        result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                    }
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd1 = new Bundle();
                    bd1.putString("keyname", "SignTotal");
                    bd1.putString("value", result);
                    bd1.putString("keydesc", getString(R.string.sign_total));
                    intent.putExtra("bd", bd1);
                    startActivityForResult(intent, 113);
                } else if (keySet.contains(getString(R.string.design_total))) {
                    double quote1 = groupInfo.getDesignTotal();
                    String s = String.valueOf(quote1);
                    BigDecimal bd = new BigDecimal(s);
                    String result = bd.toPlainString();
                    if(result.indexOf(".")>0){
                        result = result.replaceAll("0+?$", "");//去掉多余的0
                        result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                    }
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd1 = new Bundle();
                    bd1.putString("keyname", "DesignTotal");
                    bd1.putString("value", result);
                    bd1.putString("keydesc", getString(R.string.design_total));
                    intent.putExtra("bd", bd1);
                    startActivityForResult(intent, 114);
                } else if (keySet.contains(getString(R.string.soft_out_fit_total))) {
                    double quote1 = groupInfo.getSoftOutfitTotal();
                    String s = String.valueOf(quote1);
                    BigDecimal bd = new BigDecimal(s);
                    String result = bd.toPlainString();
                    if(result.indexOf(".")>0){
                        result = result.replaceAll("0+?$", "");//去掉多余的0
                        result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
                    }
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd1 = new Bundle();
                    bd1.putString("keyname", "SoftOutfitTotal");
                    bd1.putString("value", result);
                    bd1.putString("keydesc", getString(R.string.soft_out_fit_total));
                    intent.putExtra("bd", bd1);
                    startActivityForResult(intent, 117);
                } else if (keySet.contains(getString(R.string.sign_remark))) {
                    Intent intent = new Intent(this, EditGroupActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","SignRemark");
                    bd.putString("value" , groupInfo.getSignRemark());
                    bd.putString("keydesc", getString(R.string.sign_remark));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 115);
                } else if (keySet.contains(getString(R.string.type))) {
                    Intent intent = new Intent(this, ProjectStylePickerActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("keyname","CustomerRegistration");
                    bd.putString("CustomerRegistration", "" + groupInfo.getCustomerRegistration());
                    bd.putString("keydesc", getString(R.string.type));
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, 24);
                }
            }
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default locale and time zone. On a ParseException it prints
     * the trace and returns the current time, so an unreadable value opens the picker at now.
     */
    public Date getDate(String date) {
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date myDate = new Date();
        try {
            myDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return myDate;
    }

    /**
     * Formats with the same pattern as getDate, so a well-formed text survives getDate then
     * getTime unchanged, to the minute.
     */
    public String getTime(Date mydate) {
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(mydate);
    }

    /**
     * Hides the message keyboard, then opens the date-time picker at the stored house amount date,
     * read through secondToDateTime and getDate, with 5 passed to setYearLimt. Confirming saves
     * the chosen time through saveProjectHouseAmountDate.
     */
    private void showStartDateTimePicker() {
        hideMsgIputKeyboard();
        final DatePickDialog dialog = new DatePickDialog(this);
        Date startDate = getDate(Utils.secondToDateTime(groupInfo.getHouseAmountDate()));
        dialog.setStartDate(startDate);
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_ALL);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                modifyValue = "@Date@" + date.getTime();
                saveProjectHouseAmountDate(date);
            }
        });
        dialog.show();
    }

    /**
     * Preselects the current sign person when one is set. The choice returns as request code 25
     * with a "friendInfo" extra.
     */
    private void selectSignPersonFromFriend() {
        Intent intent = new Intent(this,SelectFriendActivity.class);
        if(!RUtils.isEmpty(groupInfo.getSignUserId())){
            intent.putExtra("signUserId", groupInfo.getSignUserId());
        }
        startActivityForResult(intent,25);
    }

    /**
     * Passes the company id and the whole project for the employee list, plus titleType
     * "selectSignPerson". The choice returns as request code 25 with an "employeeInfo" extra.
     */
    private void selectSignPersonFromEmployee(String companyId, ProjectInfo projectInfo) {
        Intent intent = new Intent(this,SelectMemberFromEmployActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("projectInfo", projectInfo);
        if(!RUtils.isEmpty(projectInfo.getSignUserId())){
            intent.putExtra("signUserId", projectInfo.getSignUserId());
        }
        intent.putExtra("titleType", "selectSignPerson");
        startActivityForResult(intent,25);
    }

    /**
     * Supply-record save: CustomerId is added only when present, Id is the supply id, and code 109
     * lets updateProjectSupplyOnSuccess copy the value back.
     */
    private void saveProjectHouseAmountDate(Date date){
        modifyValue = "@Date@"+date.getTime();
        modifyRequestCode = 109;
        JSONObject jsonObject = new JSONObject();
        try {
            if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                jsonObject.put("CustomerId",groupInfo.getCustomerId());
            }
            jsonObject.put("Id", groupInfo.getSupplyId());
            jsonObject.put("HouseAmountDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
    }

    /**
     * Same supply-record payload for the sign date, under code 112.
     */
    private void saveProjectSignDate(Calendar calendar){
        modifyValue = "@Date@"+calendar.getTimeInMillis();
        modifyRequestCode = 112;
        JSONObject jsonObject = new JSONObject();
        try {
            if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                jsonObject.put("CustomerId",groupInfo.getCustomerId());
            }
            jsonObject.put("Id", groupInfo.getSupplyId());
            jsonObject.put("SignDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
    }

    /**
     * Same supply-record payload for the register date, under code 116.
     */
    private void saveProjectRecordDate(Calendar calendar){
        modifyValue = "@Date@"+calendar.getTimeInMillis();
        modifyRequestCode = 116;
        JSONObject jsonObject = new JSONObject();
        try {
            if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                jsonObject.put("CustomerId",groupInfo.getCustomerId());
            }
            jsonObject.put("Id", groupInfo.getSupplyId());
            jsonObject.put("RecordDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
    }

    /**
     * Uses the cached company when there is one and opens its info screen along with the project
     * id. Otherwise it asks the server with a condition text of the form id='companyId'.
     */
    private void showCompanyInfo(String companyId) {
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);
        if(companyInfo != null){
            Intent intent = new Intent(EnterpriseProjectInfoActivity.this, CompanyInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("companyInfo", companyInfo);
            bundle.putString("commit", "message");
            bundle.putString("projectId", groupInfo.getId());
            bundle.putString("activity", "projectHomePageActivity");
            intent.putExtra("bundle",bundle);
            startActivity(intent);
        }else{
            getCompanyInfoPresenter.getCompaniesByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "id='" + companyId + "'");
        }
    }

    /**
     * Checks the uncommitted state again, because more() also calls this method, and acts only for
     * the project's manager; anyone else gets no response.
     */
    private void commitProjectLibrary(String id) {
        if(((ProjectInfo) getGroupInfo()).getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER){
            if(GlobalData.getInstace().user.getId().equals(((ProjectInfo) getGroupInfo()).getManagerUserId())){
                Intent intent = new Intent(this, CompanyActivity.class);
                intent.putExtra("commit","commit");
                intent.putExtra("projectId",id);
                intent.putExtra("activity","projectInfoActivity");
                startActivity(intent);
            }
        }

    }

    /**
     * A long press copies the address row's shown text, which is the city name plus the address,
     * to the clipboard; other rows are ignored.
     */
    @Override
    public void onGroupInfoItemLongClick(int position) {
        String address = getString(R.string.project_address);
        if(getMaps().get(position).keySet().contains(address)){
            String addressText = getMaps().get(position).get(address);
            copyText(addressText);
        }
    }

    /**
     * Replaces the primary clip with an unlabeled plain-text clip and confirms with a toast.
     */
    private void copyText(String copiedText) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText(null, copiedText);
        clipboardManager.setPrimaryClip(data);

        Toast.makeText(this, R.string.address_copied, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reads the token and user id from stored profile data, defaulting to empty text, and sends
     * the chosen index as the attention value. onAttentionProjectSuccess then stores 1 and
     * onHideProjectSuccess stores 0.
     */
    private void ChangeState(int position) {
        String token = (String) UserProfileManager.getInstance().getData("Token", "");
        String userId = (String) UserProfileManager.getInstance().getData("Id", "");
        modifyAttentionPresenter.setProjectAttention(token, userId, groupInfo.getId(), position);
    }

    /**
     * Maps an integer code to its display name by linear search of a cached dictionary; an unknown
     * code gives empty text. The four lookups below work the same way on other dictionaries.
     */
    private String getDecorationType(int decorationType) {
        for (Dictionary dictionary : GlobalData.getInstace().projectDecorationTypes) {
            if (decorationType == dictionary.getValue()) {
                return dictionary.getName();
            }
        }
        return "";
    }
    private String getCustomerRegistration(int customerRegistration) {
        for (Dictionary dictionary : GlobalData.getInstace().registerClientTypes) {
            if (customerRegistration == dictionary.getValue()) {
                return dictionary.getName();
            }
        }
        return "";
    }

    private String getHomeType(int homeType) {
        for (Dictionary dictionary : GlobalData.getInstace().projectHomeTypes) {
            if (homeType == dictionary.getValue()) {
                return dictionary.getName();
            }
        }
        return "";
    }

    private String getProjectModel(int projectMode) {
        for (Dictionary dictionary : GlobalData.getInstace().projectModels) {
            if (projectMode == dictionary.getValue()) {
                return dictionary.getName();
            }
        }
        return "";
    }

    private String getProjectType(int projectType) {
        for (Dictionary dictionary : GlobalData.getInstace().projectTypes) {
            if (projectType == dictionary.getValue()) {
                return dictionary.getName();
            }
        }
        return "";
    }

    /**
     * Same user-id match as contains, but takes the id directly instead of a MemberInfo.
     */
    public boolean IsContainMember(String userId,List< MemberInfo> members){
        for(MemberInfo memberInfo:members){
            if(memberInfo.getUserId().equals(userId)){
                return true;
            }
        }
        return false;
    }
    /**
     * Base handling runs first. The tab buttons then set selectTab, move the selected state and
     * rebuild the list; any other id falls through to default.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        groupInfo = (ProjectInfo) getGroupInfo();
        switch (v.getId()) {

            case R.id.btn_project_info:
                selectTab=1;
                btn_contact_info.setSelected(false);
                btn_more_info.setSelected(false);
                btn_project_info.setSelected(true);
                // setupGroupData is the base rebuild, and the adapter is set again so the list
                // shows the new maps.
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
            default:
                break;
        }

    }

    /**
     * Builds the more-info rows. Nine registration and sign rows come first, only when
     * watchMoreInfo allows. Then come the contract and project dates, code, id number, state,
     * manager, creator, creation time, sign mode and registration type, all handed to setMaps.
     */
    private void showMoreInfo() {

        List<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();
        if(watchMoreInfo("")){
            HashMap<String, String> map = new HashMap<String, String>();
            String recordDate = "";
            // A stored date is converted for display only when present; absent values show as
            // empty text.
            if(!RUtils.isEmpty(groupInfo.getRecordDate())) {
                recordDate = Utils.secondToDate(groupInfo.getRecordDate());
            }
            map.put(getString(R.string.register_date), recordDate);
            maps.add(map);

            map = new HashMap<String, String>();
            String houseDate = "";
            if(!RUtils.isEmpty(groupInfo.getHouseAmountDate())) {
                houseDate = Utils.secondToDateTime(groupInfo.getHouseAmountDate());
            }
            map.put(getString(R.string.house_amount_date), houseDate);
            maps.add(map);

            map = new HashMap<String, String>();
            map.put(getString(R.string.house_amount_remark),groupInfo.getHouseAmountRemark());
            maps.add(map);

            map = new HashMap<String, String>();
            map.put(getString(R.string.sign_person), groupInfo.getSignUserName());
            maps.add(map);

            map = new HashMap<String, String>();
            String signDate = "";
            if(!RUtils.isEmpty(groupInfo.getSignDate())){
                signDate = Utils.secondToDate(groupInfo.getSignDate());
            }
            map.put(getString(R.string.sign_date), signDate);
            maps.add(map);

            // Same trailing-zero trimming as in the editors, so a sign total of 2000.0 shows as
            // "2000".
            double quote1 = groupInfo.getSignTotal();
            String s = String.valueOf(quote1);
            BigDecimal bd = new BigDecimal(s);
            String signTotal = bd.toPlainString();
            if(signTotal.indexOf(".")>0){
                signTotal = signTotal.replaceAll("0+?$", "");//去掉多余的0
                signTotal = signTotal.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            map = new HashMap<String,String>();
            map.put(getString(R.string.sign_total), signTotal);
            maps.add(map);

            double quote2 = groupInfo.getDesignTotal();
            String s1 = String.valueOf(quote2);
            BigDecimal bd1 = new BigDecimal(s1);
            String designTotal = bd1.toPlainString();
            if(designTotal.indexOf(".")>0){
                designTotal = designTotal.replaceAll("0+?$", "");//去掉多余的0
                designTotal = designTotal.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            map = new HashMap<String,String>();
            map.put(getString(R.string.design_total), designTotal);
            maps.add(map);

            double s2 = groupInfo.getSoftOutfitTotal();
            String quote3 = String.valueOf(s2);
            BigDecimal bd2 = new BigDecimal(quote3);
            String softOutfitTotal = bd2.toPlainString();
            if(softOutfitTotal.indexOf(".")>0){
                softOutfitTotal = softOutfitTotal.replaceAll("0+?$", "");//去掉多余的0
                softOutfitTotal = softOutfitTotal.replaceAll("[.]$", "");//如最后一位是.则去掉
            }
            map = new HashMap<String,String>();
            map.put(getString(R.string.soft_out_fit_total), softOutfitTotal);
            maps.add(map);

            map = new HashMap<String,String>();
            map.put(getString(R.string.sign_remark), groupInfo.getSignRemark());
            maps.add(map);
        }

        HashMap<String, String> map = new HashMap<String, String>();
        String contractStartDate = "";
        if(!RUtils.isEmpty(groupInfo.getContractStartDate())) {
            contractStartDate = Utils.secondToDate(groupInfo.getContractStartDate());
        }
        map.put(getString(R.string.project_contract_start_date), contractStartDate);
        maps.add(map);

        map = new HashMap<String, String>();
        String contractCompletionDate = "";
        if(!RUtils.isEmpty(groupInfo.getContractHouseDate())) {
            contractCompletionDate = Utils.secondToDate(groupInfo.getContractHouseDate());
        }
        map.put(getString(R.string.project_contract_completion_date), contractCompletionDate);
        maps.add(map);

        map = new HashMap<String, String>();
        String startDate = "";
        if(!RUtils.isEmpty(groupInfo.getStartDate())) {
            startDate = Utils.secondToDate(groupInfo.getStartDate());
        }
        map.put(getString(R.string.project_start_date), startDate);
        maps.add(map);

        map = new HashMap<String, String>();
        String completionDate = "";
        if(!RUtils.isEmpty(groupInfo.getCompletionDate())) {
            completionDate = Utils.secondToDate(groupInfo.getCompletionDate());
        }
        map.put(getString(R.string.project_completion_date), completionDate);
        maps.add(map);

        map = new HashMap<String, String>();
        String guaranteeEndDate = "";
        if(!RUtils.isEmpty(groupInfo.getGuaranteeEndDate())) {
            guaranteeEndDate = Utils.secondToDate(groupInfo.getGuaranteeEndDate());
        }
        map.put(getString(R.string.project_warranty_expiration_date), guaranteeEndDate);
        maps.add(map);

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_code), groupInfo.getCode());
        maps.add(map);

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_idnumber), groupInfo.getIDNumber());
        maps.add(map);

        String triggerState = "";
        // The state name comes from the cached projectStates dictionary; an unknown state leaves
        // the row empty.
        for(Dictionary dictionary : GlobalData.getInstace().projectStates){
            if(groupInfo.getState() == dictionary.getValue()){
                triggerState = dictionary.getName();
                break;
            }
        }
        map = new HashMap<String, String>();
        map.put(getString(R.string.state),triggerState);
        maps.add(map);

        // The manager is looked up among the members only while the field is null. If not found, a
        // server request is made and the row shows empty until onGetUserInfoSuccess stores the
        // user and rebuilds.
        if(manager == null){
            manager = getManager();
            if(manager == null){
                userInfoType = MANAGER;
                getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), groupInfo.getManagerUserId());
            }
        }

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_manager), manager==null ? "" : manager.getNickName());
        maps.add(map);

        map = new HashMap<String, String>();
        // creater is filled only by showProjectInfo or its server reply, so this row stays empty
        // until one of those has run.
        map.put(getString(R.string.project_creater), creater == null ? "" : creater.getNickName());
        maps.add(map);

        map = new HashMap<String, String>();
        String date = "";
        String createTime = groupInfo.getCreateDate();
        if(!RUtils.isEmpty(createTime)){
            date = Utils.secondToDate(createTime);
        }
        map.put(getString(R.string.create_time), date);
        maps.add(map);

        String dieBill = "";
        for(Dictionary dictionary : GlobalData.getInstace().signModes){
            if(groupInfo.getSignMode() == dictionary.getValue()){
                dieBill = dictionary.getName();
                break;
            }
        }
        map = new HashMap<String, String>();
        map.put(getString(R.string.die_bill),dieBill);
        maps.add(map);

        map = new HashMap<String, String>();
        // An unknown registration code shows as empty text.
        String registerClient = getCustomerRegistration(groupInfo.getCustomerRegistration());
        map.put(getString(R.string.type), registerClient);
        maps.add(map);

        setMaps(maps);
        groupInfoAdapter.setProjectId(groupInfo.getId());
    }

    /**
     * Builds the description rows from housing, floor, type, area, decoration, mode, style and
     * introduction. Housing, decoration and mode codes are turned into names, while type and style
     * are shown as stored.
     */
    private void showContactInfo() {

        List<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(getString(R.string.home_type), getHomeType(groupInfo.getHousingType()));
        maps.add(map);
        HashMap map1 = new HashMap<String, String>();
        // Floor is an int, so it shows as its decimal text, including "0".
        map1.put(getString(R.string.home_floor), "" + groupInfo.getFloor());
        maps.add(map1);

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_type), groupInfo.getProjectType());
        maps.add(map);

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_area), groupInfo.getProjectArea());
        maps.add(map);
        map = new HashMap<String, String>();
        map.put(getString(R.string.decoration_type), getDecorationType(groupInfo.getDecorationType()));
        maps.add(map);

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_mode), getProjectModel(groupInfo.getProjectMode()));
        maps.add(map);

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_style), groupInfo.getProjectStyle());
        maps.add(map);

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_brief_introduction), groupInfo.getIntroduction());
        maps.add(map);

        setMaps(maps);

        groupInfoAdapter.setProjectId(groupInfo.getId());
    }

    /**
     * Builds the project-info rows and closes the screen when the base class holds no group info.
     * Contact rows appear only when watchMoreInfo allows, and the show/hide row is always last.
     */
    private void showProjectInfo() {
        groupInfo = (ProjectInfo) getGroupInfo();
        if (groupInfo == null) {
            finish();
            return;
        }

        // The creator is taken from the members when possible. Otherwise a server request fills it
        // and rebuilds the current tab.
        if(creater == null) {
            creater = getCreater();
            if(creater == null){
                userInfoType = CREATER;
                getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), groupInfo.getCreatePersonId());
            }
        }

        List<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(getString(R.string.name), groupInfo.getName());
        maps.add(map);

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_comeFrom),groupInfo.getProjectSource());
        maps.add(map);

        map = new HashMap<String, String>();
        map.put(getString(R.string.project_source_info),groupInfo.getProjectSourceInfo());
        maps.add(map);

        map = new HashMap<String, String>();
        map.put(getString(R.string.order_number),groupInfo.getProjectSourceOrder());
        maps.add(map);

        double quote2 = groupInfo.getProjectSourceCost();
        String s2 = String.valueOf(quote2);
        BigDecimal bd2 = new BigDecimal(s2);
        String sourceCost = bd2.toPlainString();
        if(sourceCost.indexOf(".")>0){
            sourceCost = sourceCost.replaceAll("0+?$", "");//去掉多余的0
            sourceCost = sourceCost.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        map = new HashMap<String,String>();
        map.put(getString(R.string.cost), sourceCost);
        maps.add(map);

        map = new HashMap();
        // Semicolons are removed from the city name, which is then joined to the address with no
        // separator: "A;B" and "Lane 3" give "ABLane 3".
        map.put(getString(R.string.project_address),RUtils.filerEmpty(groupInfo.getCityName()).replace(";","") + groupInfo.getAddress());
        maps.add(map);

        // An isCorporationProject of 0 shows the uncommitted label; any other value shows the
        // company name.
        project_commit_state = groupInfo.getIsCorporationProject() == 0 ? Constant.PROJECT_NO_COMMIT_STATE:((ProjectInfo)getGroupInfo()).getCompanyName();
        map = new HashMap<String, String>();
        map.put(getString(R.string.company), project_commit_state);
        maps.add(map);

        if(watchMoreInfo("")){

            map = new HashMap<String, String>();
            map.put(getString(R.string.contacts), groupInfo.getUserName());
            maps.add(map);

            map = new HashMap<String, String>();
            map.put(getString(R.string.detail_Phone),groupInfo.getPhone());
            maps.add(map);

            map = new HashMap<String, String>();
            map.put(getString(R.string.detail_qq), groupInfo.getQQ());
            maps.add(map);

            map = new HashMap<String, String>();
            map.put(getString(R.string.detail_wx), groupInfo.getWX());
            maps.add(map);

            map = new HashMap<String, String>();
            map.put(getString(R.string.email), groupInfo.getEmail());
            maps.add(map);

            map = new HashMap<String, String>();
            map.put(getString(R.string.contacts_address), groupInfo.getCustomerAddress());
            maps.add(map);

            map = new HashMap<String, String>();
            map.put(getString(R.string.other_contact), groupInfo.getOthersContact());
            maps.add(map);

            map = new HashMap<String, String>();
            map.put(getString(R.string.other_phone), groupInfo.getOthersPhone());
            maps.add(map);
        }

        map = new HashMap<String, String>();
        // Attention 0 shows the hide label; any other value shows the show label.
        map.put(getString(R.string.show_hide), groupInfo.getAttention() == 0 ? getString(R.string.hide) : getString(R.string.show));
        maps.add(map);

        setMaps(maps);
        groupInfoAdapter.setProjectId(groupInfo.getId());

    }

    /**
     * Labels the base action button for a group chat, and then hides it whether or not the user is
     * a member.
     */
    @Override
    protected void setActionButton() {
        btn_groupinfo_action.setText(R.string.initiate_groupchat);

        if (getMe() == null) {
            btn_groupinfo_action.setVisibility(View.GONE);
        }

        btn_groupinfo_action.setVisibility(View.GONE);
    }

    /**
     * Opens the project's group chat by its TX group id. FLAG_ACTIVITY_CLEAR_TOP closes activities
     * above an existing chat instance in the task so that instance is reused.
     */
    @Override
    protected void memberActon() {
        Intent intent = new Intent(EnterpriseProjectInfoActivity.this, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID", getGroupInfo().getTXGroupId());
        intent.putExtra("groupName", getGroupInfo().getName());
        startActivity(intent);
    }

    @Override
    public void addMember(String requestId, String methodName, GroupInfo groupInfo, JSONArray jsonArray, ArrayList<MemberInfo> selectList) {

    }

    /**
     * After members change, the grid and the rows are refreshed and project-change listeners are
     * told.
     */
    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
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

    /**
     * Drops the project from GlobalData's list, sends its id to the delete and global-group
     * listeners, notifies project-change listeners and closes the screen.
     */
    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {
        GroupInfo groupInfo1= GlobalData.getInstace().getProject(groupInfo.getId());
        if(groupInfo1!=null)
            GlobalData.getInstace().projectInfos.remove(groupInfo1);
        if (groupInfo != null) {
            GlobalHelper.getInstance().executeDeleteProjectListener(groupInfo.getId());
            GlobalHelper.getInstance().executeDeleteGlobalGroupListener(groupInfo.getId());
        }
        GlobalHelper.getInstance().executeProjectChangeListener();
        finish();
    }

    @Override
    public void onSendVerifyApplySuccess() {

    }

    /**
     * Reacts to change events for this project, or for any project while none is held. It reloads
     * the project from GlobalData, closes when it's gone, recomputes the description tab and
     * rebuilds.
     */
    @Override
    public void onGroupInfoChangeListener(String groupId) {
        if ((getGroupInfo() == null) || groupId.equals(getGroupInfo().getId())) {
            ProjectInfo projectInfo = GlobalData.getInstace().getProject(groupId);
            setGroupInfo(projectInfo);
            if (projectInfo == null) {
                finish();
                return;
            }

            if(watchMoreInfo(groupId)){
                btn_contact_info.setVisibility(View.VISIBLE);
                // A showDescription of 2 hides the tab even for users watchMoreInfo allows. When
                // the hidden tab is the selected one, onClick(btn_project_info) switches to tab 1,
                // so the list never shows rows for a hidden tab.
                if(projectInfo.getShowDescription() == 2){
                    btn_contact_info.setVisibility(View.GONE);
                    if(selectTab == 2){
                        onClick(btn_project_info);
                    }
                }
            }else{
                btn_contact_info.setVisibility(View.GONE);
                if(selectTab == 2){
                    onClick(btn_project_info);
                }
            }

            // The title is refreshed because the reloaded project may carry a new name.
            setText_Title(getGroupInfo().getName());
            setupGroupData();
        }
    }

    /**
     * Turns an editor's result into a save request; only RESULT_OK is handled. Project fields go
     * through modifyProject. Supply fields (25, 101, 102, 110, 111, 113–115, 117, 120, 121) go
     * through updateProjectSupply, and customer fields (103–108) through updateCustomer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Storing the request code first means every branch leaves a code the success callback
            // can match, including the role branches below that never set it themselves.
            modifyRequestCode = requestCode;
            if (requestCode == 2) {
                modifyRequestCode = 2;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("Name", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            } else if (requestCode == 3) {
                modifyRequestCode = 3;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("Code", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            }else if (requestCode == 4) {
                modifyRequestCode = 4;
                cityName = data.getStringExtra("CityName");
                cityCode = data.getStringExtra("CityCode");
                address = data.getStringExtra("Address");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("Address", address);
                    jsonObject.put("CityName", cityName);
                    jsonObject.put("CityCode", cityCode);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            } else if (requestCode == 5) {
                modifyRequestCode = 5;
                modifyValue = data.getStringExtra("ProjectStyle");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("ProjectStyle", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            } else if (requestCode == 6) {
                modifyRequestCode = 6;
                modifyValue = data.getStringExtra("ProjectType");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("ProjectType", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            } else if (requestCode == 7) {
                modifyRequestCode = 7;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("ProjectArea", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            } else if (requestCode == 8) {
                modifyRequestCode = 8;
                modifyValue = data.getStringExtra("ProjectMode");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    // Picker results arrive as text and are sent as ints; onModifyProjectSuccess
                    // parses the same text again for code 8, and likewise for 13, 21, 22 and 24.
                    jsonObject.put("ProjectMode", Integer.parseInt(modifyValue));
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            } else if (requestCode == 9) {
                modifyRequestCode = 9;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("Owner", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            } else if(requestCode == 10){
                modifyRequestCode = 10;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("Introduction", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            }else if (requestCode == 11) {
                // The transfer target chosen in TransferProjectActivity goes to the confirmation
                // dialog; nothing is saved in this branch.
                FriendInfo memberInfo = (FriendInfo) data.getSerializableExtra(selectAdmin);
                transferProject(memberInfo);
            }
            else if (requestCode == 13) {
                modifyRequestCode = 13;
                modifyValue = data.getStringExtra("State");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("State", Integer.parseInt(modifyValue));
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            }
            else if (requestCode == 17) {
                modifyRequestCode = 17;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    String quote = modifyValue;
                    // The quote is rounded to two decimals, and Locale.US keeps the decimal
                    // separator a dot so parseDouble accepts the result: "99.999" gives "100.00"
                    // and then 100.0. Text that isn't a number ends the branch without a request.
                    Double doubleQuote = Double.valueOf(quote);
                    String result = String.format(Locale.US, "%.2f", doubleQuote);
                    double pubilcDouble = Double.parseDouble(result);
                    jsonObject.put("Quote", pubilcDouble);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    return;
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            }else if(requestCode == 18){
                modifyRequestCode = 18;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("TextField1", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            } else if(requestCode == 19){
                modifyRequestCode = 19;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    // Empty text is sent as 0; any other text is parsed as an int.
                    if (RUtils.isEmpty(modifyValue)){
                        jsonObject.put("IntFiled1", 0);
                    }else {
                        jsonObject.put("IntFiled1", Integer.parseInt(modifyValue));
                    }
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            } else if(requestCode == 20){
                modifyRequestCode = 20;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    if (RUtils.isEmpty(modifyValue)){
                        jsonObject.put("IntFiled2", 0);
                    }else {
                        jsonObject.put("IntFiled2", Integer.parseInt(modifyValue));
                    }
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            } else if(requestCode == 21){
                modifyRequestCode = 21;
                modifyValue = data.getStringExtra("HousingType");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("HousingType", Integer.parseInt(modifyValue));
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            } else if(requestCode == 22){
                modifyRequestCode = 22;
                modifyValue = data.getStringExtra("DecorationType");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("DecorationType", Integer.parseInt(modifyValue));
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);

            } else if(requestCode == 23){
                modifyRequestCode = 23;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    // A non-numeric floor ends the branch without a request.
                    jsonObject.put("Floor", Integer.parseInt(modifyValue));
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NumberFormatException e) {
                    return;
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            } else if(requestCode == 24){
                modifyRequestCode = 24;
                modifyValue = data.getStringExtra("CustomerRegistration");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("CustomerRegistration", Integer.parseInt(modifyValue));
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            }  else if(requestCode == 25){
                modifyRequestCode = 25;
                // The current Anteroom is read into designId, so onAddProjectMemberOfAdminSuccess
                // can compare it with the chosen sign person.
                String params = RUtils.filerEmpty(((ProjectInfo) getGroupInfo()).getParams());
                params = params.replace("@@","");

                Gson gson_ =new Gson();

                if(!params.isEmpty()){
                    ProjectParams projectParams = gson_.fromJson(params, ProjectParams.class);
                    designId = projectParams.getAnteroom();
                }

                // An employee result is read for committed company projects and a friend result
                // otherwise, matching which picker the row started.
                if(groupInfo.getIsCorporationProject() == Constant.PROJECT_COMMIT_STATE_NUMBER
                        && !RUtils.isEmpty(groupInfo.getCompanyId())){
                    EmployeeInfo employeeInfo = (EmployeeInfo)data.getSerializableExtra("employeeInfo");
                    if(employeeInfo != null){
                        signUserId = employeeInfo.getUserId();
                        name = employeeInfo.getName();
                        signUserRole = employeeInfo.getRole();
                    }
                }else{
                    FriendInfo friendInfo = (FriendInfo) data.getSerializableExtra("friendInfo");
                    if (friendInfo != null) {
                        signUserId = friendInfo.getContactId();
                        name = friendInfo.getRemarkName();
                        String signUserRoleIds = friendInfo.getRoleIds();
                        if(!RUtils.isEmpty(signUserRoleIds)) {
                            // Only the first role in the semicolon list is kept, so "3;5" gives
                            // role 3. Without roles, signUserRole keeps its previous value.
                            signUserRole = Integer.parseInt(signUserRoleIds.split(";")[0]);
                        }
                    }
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    // Only the sign user's id goes to the supply record; the name and role wait
                    // until updateProjectSupplyOnSuccess adds the person as a member.
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    jsonObject.put("SignUserId", signUserId);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            } else if(requestCode == 101){
                modifyRequestCode = 101;
                modifyValue = data.getStringExtra("ProjectSource");
                // The picker's not-set label is stored as empty text rather than as the label
                // itself.
                if(modifyValue.equals(getString(R.string.no_seeting))){
                    modifyValue = "";
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                        jsonObject.put("CustomerId",groupInfo.getCustomerId());
                    }
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    jsonObject.put("ProjectSource",modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            } else if(requestCode == 102){
                modifyRequestCode = 102;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                        jsonObject.put("CustomerId",groupInfo.getCustomerId());
                    }
                    jsonObject.put("ProjectSourceInfo", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            } else if(requestCode == 103){
                modifyRequestCode = 103;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    // Customer-record edits send the customer id as Id and the project id as
                    // ProjectId.
                    jsonObject.put("ProjectId",groupInfo.getId());
                    jsonObject.put("Id", groupInfo.getCustomerId());
                    jsonObject.put("Phone", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateCustomer(groupInfo.getId(), jsonObject);
            } else if(requestCode == 104){
                modifyRequestCode = 104;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("ProjectId",groupInfo.getId());
                    jsonObject.put("Id", groupInfo.getCustomerId());
                    jsonObject.put("Name", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateCustomer(groupInfo.getId(), jsonObject);
            } else if(requestCode == 105){
                modifyRequestCode = 105;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", groupInfo.getCustomerId());
                    jsonObject.put("QQ", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                    jsonObject.put("ProjectId",groupInfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateCustomer(groupInfo.getId(), jsonObject);
            } else if(requestCode == 106){
                modifyRequestCode = 106;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", groupInfo.getCustomerId());
                    jsonObject.put("WX", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                    jsonObject.put("ProjectId",groupInfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateCustomer(groupInfo.getId(), jsonObject);
            } else if(requestCode == 107){
                modifyRequestCode = 107;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", groupInfo.getCustomerId());
                    jsonObject.put("Email", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                    jsonObject.put("ProjectId",groupInfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateCustomer(groupInfo.getId(), jsonObject);
            } else if(requestCode == 108){
                modifyRequestCode = 108;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", groupInfo.getCustomerId());
                    jsonObject.put("Address", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                    jsonObject.put("ProjectId",groupInfo.getId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateCustomer(groupInfo.getId(), jsonObject);
            } else if(requestCode == 110){
                modifyRequestCode = 110;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                        jsonObject.put("CustomerId",groupInfo.getCustomerId());
                    }
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    jsonObject.put("HouseAmountRemark",modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            } else if(requestCode == 111){
                modifyRequestCode = 111;
                modifyValue = data.getStringExtra("SignMode");
                JSONObject jsonObject = new JSONObject();
                try {
                    if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                        jsonObject.put("CustomerId",groupInfo.getCustomerId());
                    }
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    jsonObject.put("SignMode",Integer.parseInt(modifyValue));
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            }
            else if(requestCode == 113){
                modifyRequestCode = 113;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                        jsonObject.put("CustomerId",groupInfo.getCustomerId());
                    }
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    jsonObject.put("SignTotal",modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            }
            else if(requestCode == 114){
                modifyRequestCode = 114;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                        jsonObject.put("CustomerId",groupInfo.getCustomerId());
                    }
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    jsonObject.put("DesignTotal",modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            }
            else if(requestCode == 115){
                modifyRequestCode = 115;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                        jsonObject.put("CustomerId",groupInfo.getCustomerId());
                    }
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    jsonObject.put("SignRemark",modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            }
            else if(requestCode == 117){
                modifyRequestCode = 117;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                        jsonObject.put("CustomerId",groupInfo.getCustomerId());
                    }
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    jsonObject.put("SoftOutfitTotal",modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            } else if(requestCode == 118){
                modifyRequestCode = 118;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    // Other contact and other phone are project fields here, so they are keyed by
                    // the project id and sent through modifyProject.
                    jsonObject.put("Id", groupInfo.getId());
                    jsonObject.put("OthersContact",modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            } else if(requestCode == 119){
                modifyRequestCode = 119;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", groupInfo.getId());
                    jsonObject.put("OthersPhone",modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
            } else if(requestCode == 120){
                modifyRequestCode = 120;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    // This supply update is keyed by the project id and carries no CustomerId.
                    jsonObject.put("Id", getGroupInfo().getId());
                    jsonObject.put("ProjectSourceOrder", modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            } else if(requestCode == 121){
                modifyRequestCode = 121;
                modifyValue = data.getStringExtra("value");
                JSONObject jsonObject = new JSONObject();
                try {
                    if(!RUtils.isEmpty(groupInfo.getCustomerId())) {
                        jsonObject.put("CustomerId",groupInfo.getCustomerId());
                    }
                    jsonObject.put("Id", groupInfo.getSupplyId());
                    jsonObject.put("ProjectSourceCost",modifyValue);
                    jsonObject.put("IsCreateLog", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                clientProjectModifyPresenter.updateProjectSupply(groupInfo.getId(), jsonObject);
            }
            else if (requestCode == OWNER || requestCode == DESIGNER||
                    requestCode == PROEJCT_MANAGER ||requestCode == CAPTION || requestCode == SUPERVISION) {
                // Only the first selected member is used, so the list needs at least one entry.
                // The params are parsed after "@@" is dropped, or started empty; one role is
                // replaced, and the whole object is saved back with "@@" in front.
                List<FriendInfo> selectMembers = (List<FriendInfo>) data.getSerializableExtra("selectedMembers");
                ProjectParams projectParams = null;
                String params = RUtils.filerEmpty(((ProjectInfo) getGroupInfo()).getParams());
                params = params.replace("@@","");

                Gson gson =new Gson();

                if(!params.isEmpty()){
                    projectParams= gson.fromJson(params, ProjectParams.class);
                }else {
                    projectParams=new ProjectParams();
                }

                if (requestCode == OWNER) {
                    projectParams.setOnwer(selectMembers.get(0).getContactId());
                }
                if (requestCode == DESIGNER) {
                    projectParams.setAnteroom(selectMembers.get(0).getContactId());
                }
                if (requestCode == PROEJCT_MANAGER) {
                    projectParams.setProjectManager(selectMembers.get(0).getContactId());
                }
                if (requestCode == CAPTION) {
                    projectParams.setCustomerService(selectMembers.get(0).getContactId());
                }
                if (requestCode == SUPERVISION) {
                    projectParams.setSupervision(selectMembers.get(0).getContactId());
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("Id", getGroupInfo().getId());
                    // This payload carries no IsCreateLog. Success is recognised by the
                    // OWNER-to-SUPERVISION range check.
                    modifyValue=   "@@" +gson.toJson(projectParams);
                    jsonObject.put("Params", modifyValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject);
            }
        }
    }

    private void saveContractStartDate(Calendar calendar){
        modifyValue = "@Date@"+calendar.getTimeInMillis();
        modifyRequestCode = 26;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("ContractStartDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
    }

    /**
     * Contract completion is saved under the ContractHouseDate key with code 27.
     */
    private void saveContractCompletionDate(Calendar calendar){
        modifyValue = "@Date@"+calendar.getTimeInMillis();
        modifyRequestCode = 27;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("ContractHouseDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
    }

    /**
     * Start date under code 15.
     */
    private void saveProjectStartDate(Calendar calendar){
        modifyValue = "@Date@"+calendar.getTimeInMillis();
        modifyRequestCode = 15;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("StartDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
    }

    /**
     * Completion date under code 16.
     */
    private void saveProjectCompletionDate(Calendar calendar){
        modifyValue = "@Date@"+calendar.getTimeInMillis();
        modifyRequestCode = 16;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("CompletionDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
    }

    /**
     * Reads the calendar field that listener has just filled, so it must run only after onDateSet.
     */
    private void saveProjectGuaranteeEndDate(){
        modifyValue = "@Date@"+calendar.getTimeInMillis();
        modifyRequestCode = 14;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", getGroupInfo().getId());
            jsonObject.put("GuaranteeEndDate",modifyValue);
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyProjectPresenter.modifyProject(((ProjectInfo) getGroupInfo()), jsonObject);
    }

    /**
     * Applies a confirmed project edit locally by matching modifyRequestCode, writing the value
     * into both the screen's project and the GlobalData copy. It then resets the description tab,
     * rebuilds the rows and notifies project-change listeners.
     */
    @Override
    public void onModifyProjectSuccess() {

        // Every matched branch writes into this GlobalData copy as well as the screen's own
        // object.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        if (modifyRequestCode == 2) {
            // A name edit also retitles the screen.
            getGroupInfo().setName(modifyValue);
            projectInfo.setName(modifyValue);
            setText_Title(modifyValue);
        }
        if (modifyRequestCode == 3) {
            ((ProjectInfo) getGroupInfo()).setCode(modifyValue);
            projectInfo.setCode(modifyValue);
        }
        if (modifyRequestCode == 4) {
            ((ProjectInfo) getGroupInfo()).setCityName(cityName);
            ((ProjectInfo) getGroupInfo()).setCityCode(cityCode);
            ((ProjectInfo) getGroupInfo()).setAddress(address);
            projectInfo.setAddress(address);
            projectInfo.setCityCode(cityCode);
            projectInfo.setCityName(cityName);
        }
        if (modifyRequestCode == 9) {
            ((ProjectInfo) getGroupInfo()).setOwner(modifyValue);
            projectInfo.setOwner(modifyValue);
        }
        if (modifyRequestCode == 7) {
            ((ProjectInfo) getGroupInfo()).setProjectArea(modifyValue);
            projectInfo.setProjectArea(modifyValue);
        }
        // Rounds exactly as the request did, so the local quote equals what was sent.
        if(modifyRequestCode == 17){
            String quote = modifyValue;
            Double doubleQuote = Double.valueOf(quote);
            String result = String.format(Locale.US, "%.2f", doubleQuote);
            double pubilcDouble = Double.parseDouble(result);
            ((ProjectInfo) getGroupInfo()).setQuote(pubilcDouble);
            projectInfo.setQuote(pubilcDouble);
        }
        if (modifyRequestCode == 10) {
            ((ProjectInfo) getGroupInfo()).setIntroduction(modifyValue);
            projectInfo.setIntroduction(modifyValue);
        }

        if (modifyRequestCode == 5) {
            ((ProjectInfo) getGroupInfo()).setProjectStyle(modifyValue);
            projectInfo.setProjectStyle(modifyValue);
        }
        if (modifyRequestCode == 6) {
            ((ProjectInfo) getGroupInfo()).setProjectType(modifyValue);
            projectInfo.setProjectType(modifyValue);
        }
        if (modifyRequestCode == 8) {
            ((ProjectInfo) getGroupInfo()).setProjectMode(Integer.parseInt(modifyValue));
            projectInfo.setProjectMode(Integer.parseInt(modifyValue));
        }
        if (modifyRequestCode == 13) {
            ((ProjectInfo) getGroupInfo()).setState(Integer.parseInt(modifyValue));
            projectInfo.setState(Integer.parseInt(modifyValue));
        }

        if (modifyRequestCode == 15) {
            ((ProjectInfo) getGroupInfo()).setStartDate(modifyValue);
            projectInfo.setStartDate(modifyValue);
        }
        if (modifyRequestCode == 16) {
            ((ProjectInfo) getGroupInfo()).setCompletionDate(modifyValue);
            projectInfo.setCompletionDate(modifyValue);
        }
        if (modifyRequestCode == 14) {
            ((ProjectInfo) getGroupInfo()).setGuaranteeEndDate(modifyValue);
            projectInfo.setGuaranteeEndDate(modifyValue);
        }
        if (modifyRequestCode == 18) {
            ((ProjectInfo) getGroupInfo()).setTextField1(modifyValue);
            projectInfo.setTextField1(modifyValue);
        }
        // Empty text stores 0, matching what onActivityResult sent for codes 19 and 20.
        if (modifyRequestCode == 19) {
            if (RUtils.isEmpty(modifyValue)){
                ((ProjectInfo) getGroupInfo()).setIntFiled1(0);
                projectInfo.setIntFiled1(0);
            }else {
                ((ProjectInfo) getGroupInfo()).setIntFiled1(Integer.parseInt(modifyValue));
                projectInfo.setIntFiled1(Integer.parseInt(modifyValue));
            }
        }
        if (modifyRequestCode == 20) {
            if (RUtils.isEmpty(modifyValue)){
                ((ProjectInfo) getGroupInfo()).setIntFiled2(0);
                projectInfo.setIntFiled2(0);
            }else {
                ((ProjectInfo) getGroupInfo()).setIntFiled2(Integer.parseInt(modifyValue));
                projectInfo.setIntFiled2(Integer.parseInt(modifyValue));
            }
        }

        // From here the codes form one else-if chain, while the earlier ones are separate ifs.
        // Since modifyRequestCode holds one value, at most one branch in either part runs.
        if (modifyRequestCode == 21) {
            ((ProjectInfo) getGroupInfo()).setHousingType(Integer.parseInt(modifyValue));
            projectInfo.setHousingType(Integer.parseInt(modifyValue));
        }else if (modifyRequestCode == 23) {
            ((ProjectInfo) getGroupInfo()).setFloor(Integer.parseInt(modifyValue));
            projectInfo.setFloor(Integer.parseInt(modifyValue));
        }
        else if (modifyRequestCode == 22) {
            ((ProjectInfo) getGroupInfo()).setDecorationType(Integer.parseInt(modifyValue));
            projectInfo.setDecorationType(Integer.parseInt(modifyValue));
        }
        else if(modifyRequestCode == 24){
            ((ProjectInfo) getGroupInfo()).setCustomerRegistration(Integer.parseInt(modifyValue));
            projectInfo.setCustomerRegistration(Integer.parseInt(modifyValue));
        }else if(modifyRequestCode == 26){
            ((ProjectInfo) getGroupInfo()).setContractStartDate(modifyValue);
            projectInfo.setContractStartDate(modifyValue);
        }else if(modifyRequestCode == 27){
            ((ProjectInfo) getGroupInfo()).setContractHouseDate(modifyValue);
            projectInfo.setContractHouseDate(modifyValue);
        }
        else if (modifyRequestCode == 118) {
            groupInfo.setOthersContact(modifyValue);
            projectInfo.setOthersContact(modifyValue);
        }
        else if (modifyRequestCode == 119) {
            groupInfo.setOthersPhone(modifyValue);
            projectInfo.setOthersPhone(modifyValue);
        }
        else if (modifyRequestCode == MODIFY_GROUP__MEMBER_DESIGNER
                || (modifyRequestCode >= OWNER && modifyRequestCode <= SUPERVISION)) {
            RMessageService.getInstance().updateSingleProject(getGroupInfo().getId());
        }

        // Tab visibility is recomputed after every edit: shown when watchMoreInfo allows, then
        // hidden again when showDescription is 2.
        if(watchMoreInfo("")){
            btn_contact_info.setVisibility(View.VISIBLE);
        }

        if(groupInfo.getShowDescription() == 2){
            btn_contact_info.setVisibility(View.GONE);
        }

        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        // Project-change listeners are notified only after the rows are rebuilt.
        GlobalHelper.getInstance().executeProjectChangeListener();

    }

    @Override
    public void onCreateProjectSuccess() {

    }

    /**
     * After a transfer, the project is reloaded from GlobalData, then the title and rows are
     * refreshed.
     */
    @Override
    public void onModifyProjectSuperAdminSuccess() {
        showToast(getString(R.string.transfer_project_success));
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        setGroupInfo(projectInfo);
        setText_Title(getGroupInfo().getName());
        setupGroupData();
    }

    /**
     * Last step of the sign-person chain. When the new sign person is not the Anteroom in the
     * params, it asks whether to make them so, and confirming saves the params with Anteroom
     * replaced under code 100. The dialog can only be closed with its buttons.
     */
    @Override
    public void onAddProjectMemberOfAdminSuccess() {

        // designId and signUserId were both set in onActivityResult code 25; equal ids skip the
        // prompt.
        if(!designId.equals(signUserId)) {
            String hint = getString(R.string.designer_diff_sign_person);
            // The message text has a "**" placeholder, which the sign person's name replaces.
            hint = hint.replace("**", name);

            new AlertDialog.Builder(EnterpriseProjectInfoActivity.this)
                    .setTitle(R.string.warm_tips)
                    .setMessage(hint)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Gson gson = new Gson();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("Id", getGroupInfo().getId());
                                modifyValue = "@@" + gson.toJson(makeProjectParams(signUserId));
                                jsonObject.put("Params", modifyValue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Code 100 is set inside the click handler, right before the request,
                            // so a cancel leaves the previous code in place.
                            modifyRequestCode = MODIFY_GROUP__MEMBER_DESIGNER;
                            modifyProjectPresenter.modifyProject((ProjectInfo) getGroupInfo(), jsonObject);
                        }
                    }).setCancelable(false).create().show();
        }
    }

    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String setAsAdmin) {

    }

    @Override
    public void onRemoveProjectSuccess() {

    }

    /**
     * Only result 1104 is handled: it opens the web page at Constant.ANTEROOM_SOLUTION_URL and
     * logs the code. Other failures do nothing here.
     */
    @Override
    public void onModifyProjectSuperAdminFail(int result) {
        if (result == 1104) {
            String url = Constant.ANTEROOM_SOLUTION_URL;
            Intent intent = new Intent(EnterpriseProjectInfoActivity.this,WebActivity.class);
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);

            Log.e(TAG, "onModifyProjectSuperAdminFail: 转让失败"+result );
        }
    }

    /**
     * Builds the action sheet for the more button: a transfer or leave item from projectOperation,
     * skipped for MEMBERTYPE_YOUKE, and a commit item for the manager of an uncommitted project.
     */
    @Override
    public void more(View v) {

        // The label depends on whether the current user manages the project: transfer for the
        // manager, leave for everyone else.
        String execute = "";
        if(GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())){
            execute = getString(R.string.transfer_project);
        }else{
            execute = getString(R.string.left_project);
        }

        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder().setCancelable(false).setCanceledOnTouchOutside(false);

        if (groupInfo.getMemberType() != Constant.MEMBERTYPE_YOUKE) {
            projectOperation(execute, actionSheetDialog);
        }

        // The commit item appears only for the manager of a project not yet committed, and leads
        // to commitProjectLibrary.
        if(groupInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER
                && GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())) {
            actionSheetDialog.addSheetItem(getString(R.string.commit_project), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            commitProjectLibrary(groupInfo.getId());
                        }
                    });
        }
        // Back-press and touch-outside cancellation are turned on again once the items are added.
        actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true);

        actionSheetDialog.show();
    }

    /**
     * Adds at most one item. The manager of an uncommitted project gets transfer (request code
     * 11), a non-manager gets leave, and the manager of a committed project gets neither.
     */
    private void projectOperation(String execute, ActionSheetDialog actionSheetDialog) {
        if (GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())
                && groupInfo.getIsCorporationProject() == Constant.PROJECT_NO_COMMIT_STATE_NUMBER) {
            actionSheetDialog.addSheetItem(execute, ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The manager check is repeated when the item is tapped, before
                            // TransferProjectActivity opens with the project in its "bd" bundle.
                            if (GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())){
                                Intent intent = new Intent(EnterpriseProjectInfoActivity.this, TransferProjectActivity.class);

                                Bundle bd = new Bundle();
                                bd.putSerializable("group",groupInfo);
                                intent.putExtra("bd", bd);
                                startActivityForResult(intent, 11);
                            }
                        }
                    });
        }

        if(!GlobalData.getInstace().user.getId().equals(groupInfo.getManagerUserId())){
            actionSheetDialog.addSheetItem(execute, ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                                quitGroup();
                        }
                    });
        }
    }

    @Override
    public MemberInfo getMe(){
        return super.getMe();
    }

    /**
     * Searches every sub-project's members for the creator id and returns the first match, or
     * null, which makes showProjectInfo ask the server.
     */
    @Override
    public MemberInfo getCreater() {
        ProjectInfo projectInfo = (ProjectInfo) getGroupInfo();
        for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
            for(MemberInfo memberInfo : subProjectInfo.members){
                if(memberInfo.getUserId().equals(projectInfo.getCreatePersonId())){
                    return memberInfo;
                }
            }
        }
        return null;
    }

    /**
     * Same search for the manager id; null makes showMoreInfo ask the server.
     */
    public MemberInfo getManager() {
        ProjectInfo projectInfo = (ProjectInfo) getGroupInfo();
        for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
            for(MemberInfo memberInfo : subProjectInfo.members){
                if(memberInfo.getUserId().equals(projectInfo.getManagerUserId())){
                    return memberInfo;
                }
            }
        }
        return null;
    }

    /**
     * Attention success stores 1 in both copies, and hide success below stores 0; both rebuild and
     * notify project-change listeners.
     */
    @Override
    public void onAttentionProjectSuccess() {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        ((ProjectInfo) getGroupInfo()).setAttention(1);
        projectInfo.setAttention(1);

        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onHideProjectSuccess() {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(getGroupInfo().getId());
        ((ProjectInfo) getGroupInfo()).setAttention(0);
        projectInfo.setAttention(0);

        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onModifyProjectTopSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetManagerUserOfProjectSuccess(ArrayList<ProjectManagerUserInfo> projectManagerUserInfos) {

    }

    /**
     * Closes the screen when the deleted id is this project's; other ids are ignored. The
     * global-group handler below does the same.
     */
    @Override
    public void onDeleteProjectListener(String ID) {
        if (getGroupInfo() != null && getGroupInfo().getId().equals(ID)) {
            finish();
        }
    }

    @Override
    public void onDeleteGlobalGroupListener(String ID) {
        if (getGroupInfo() != null && getGroupInfo().getId().equals(ID)) {
            finish();
        }
    }

    /**
     * Returns false, so a long click isn't consumed here and other handling can still run.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Routes the fetched user into creater or manager according to userInfoType, then rebuilds the
     * current tab so the nickname appears.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        if(userInfoType == CREATER){
            creater = userInfo;
        }else if(userInfoType == MANAGER){
            manager = userInfo;
        }
        setGroupInfoData();
        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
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
    public void onSetInvitationStateSuccess(String setInvitationProjectId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    /**
     * Writes a confirmed customer edit (codes 103–108) into both project copies, rebuilds, and
     * notifies both the project-change and the group-info-change listeners for this project.
     */
    @Override
    public void updateCustomerOnSuccess() {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(groupInfo.getId());
        Log.e(TAG, "updateCustomerOnSuccess: 联系人修改成功" );
        if (modifyRequestCode == 104) {
            groupInfo.setUserName(modifyValue);
            projectInfo.setUserName(modifyValue);
        }
        else if (modifyRequestCode == 103) {
            groupInfo.setPhone(modifyValue);
            projectInfo.setPhone(modifyValue);
        }
        else if (modifyRequestCode == 108) {
            groupInfo.setCustomerAddress(modifyValue);
            projectInfo.setCustomerAddress(modifyValue);
        }else if(modifyRequestCode == 105){
            groupInfo.setQQ(modifyValue);
            projectInfo.setQQ(modifyValue);
        }
        else if(modifyRequestCode == 106){
            groupInfo.setWX(modifyValue);
            projectInfo.setWX(modifyValue);
        }else if (modifyRequestCode == 107) {
            groupInfo.setEmail(modifyValue);
            projectInfo.setEmail(modifyValue);
        }
        setGroupInfoData();

        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
        GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfo.getId());

    }

    /**
     * Writes a confirmed supply edit into both project copies. Totals and cost (113, 114, 117,
     * 121) are parsed from the raw editor text with parseDouble, and sign mode (111) with
     * parseInt. Listeners are notified as in updateCustomerOnSuccess.
     */
    @Override
    public void updateProjectSupplyOnSuccess() {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(groupInfo.getId());
        Log.e(TAG, "updateProjectSupplyOnSuccess: 客户项目修改成功" );
        if (modifyRequestCode == 101) {
            groupInfo.setProjectSource(modifyValue);
            projectInfo.setProjectSource(modifyValue);
        }
        else if (modifyRequestCode == 102) {
            groupInfo.setProjectSourceInfo(modifyValue);
            projectInfo.setProjectSourceInfo(modifyValue);
        }
        else if (modifyRequestCode == 109) {
            groupInfo.setHouseAmountDate(modifyValue);
            projectInfo.setHouseAmountDate(modifyValue);
        }else if(modifyRequestCode == 110){
            groupInfo.setHouseAmountRemark(modifyValue);
            projectInfo.setHouseAmountRemark(modifyValue);
        }
        else if(modifyRequestCode == 112){
            groupInfo.setSignDate(modifyValue);
            projectInfo.setSignDate(modifyValue);
        }else if(modifyRequestCode == 116){
            groupInfo.setRecordDate(modifyValue);
            projectInfo.setRecordDate(modifyValue);
        }else if(modifyRequestCode == 111){
            groupInfo.setSignMode(Integer.parseInt(modifyValue));
            projectInfo.setSignMode(Integer.parseInt(modifyValue));
        }else if(modifyRequestCode == 115){
            groupInfo.setSignRemark(modifyValue);
            projectInfo.setSignRemark(modifyValue);
        }else if(modifyRequestCode == 113){
            groupInfo.setSignTotal(Double.parseDouble(modifyValue));
            projectInfo.setSignTotal(Double.parseDouble(modifyValue));
        }else if(modifyRequestCode == 114){
            groupInfo.setDesignTotal(Double.parseDouble(modifyValue));
            projectInfo.setDesignTotal(Double.parseDouble(modifyValue));
        }else if(modifyRequestCode == 117){
            groupInfo.setSoftOutfitTotal(Double.parseDouble(modifyValue));
            projectInfo.setSoftOutfitTotal(Double.parseDouble(modifyValue));
        }
        else if(modifyRequestCode == 120){
            groupInfo.setProjectSourceOrder(modifyValue);
            projectInfo.setProjectSourceOrder(modifyValue);
        }
        else if(modifyRequestCode == 121){
            groupInfo.setProjectSourceCost(Double.parseDouble(modifyValue));
            projectInfo.setProjectSourceCost(Double.parseDouble(modifyValue));
        }
        else if(modifyRequestCode == 25){
            groupInfo.setSignUserId(signUserId);
            projectInfo.setSignUserId(signUserId);
            groupInfo.setSignUserName(name);
            projectInfo.setSignUserName(name);

            // The member request body is {"Rows": [{"UserId", "Role", "RemarkName"}]}, with one
            // row for the sign person.
            JSONObject arrData = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            try {
                jsonObject.put("UserId", signUserId);
                jsonObject.put("Role", signUserRole);
                jsonObject.put("RemarkName", name);
                jsonArray.put(jsonObject);
                arrData.put("Rows", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            modifyProjectPresenter.addProjectMemberOfAdmin(getGroupInfo().getId(), arrData);
        }

        setGroupInfoData();

        groupInfoAdapter.setMaps(getMaps());
        groupInfo_list.setAdapter(groupInfoAdapter);
        GlobalHelper.getInstance().executeProjectChangeListener();
        GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfo.getId());
    }


    /**
     * Returns the current params with Anteroom set to userId, starting from an empty ProjectParams
     * when the project has none. The caller adds the "@@" marker before saving.
     */
    public Object makeProjectParams(String userId) {
        String params = RUtils.filerEmpty(((ProjectInfo) getGroupInfo()).getParams());
        params = params.replace("@@", "");
        Gson gson = new Gson();
        ProjectParams projectParams;
        if (!params.isEmpty()) {
            projectParams = gson.fromJson(params, ProjectParams.class);
        } else {
            projectParams = new ProjectParams();
        }

        projectParams.setAnteroom(userId);

        return projectParams;
    }
}
