/*
 * Lets the user pick project members from a list of their friends with themselves at the top,
 * optionally narrowed by a text search, or hands off to a company-contacts or external-contacts
 * picker when the company has those apps. Selection state lives in the ListView's checked
 * positions, which index into friendInfos, the currently shown list, while allfriendInfos keeps
 * the full list so each search can rebuild it. Saving, or a result from a picker, sets the chosen
 * members as the activity result, finds an owner sub-project and sends a verify request for the
 * first chosen person. On success, the chosen people who are not yet in any sub-project are passed
 * to an AddMembersAndAuthTask.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.company.UserAppCountInfo;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.SelectProjectMemberAdapter;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.enterprise.presenter.GetUserAppsPresenter;
import com.cytenor.anterroom.enterprise.view.GetUserAppsView;
import com.cytenor.anterroom.lechange.authtask.AddMembersAndAuthTask;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectProjectMemberActivity extends MyBaseActivity implements SendVerifyApplyView, View.OnClickListener, GetUserAppsView {
    private FrameLayout fl_search;
    private FrameLayout fl_show_search;
    private TextView btn_cancel;
    private EditText et_search;

    private RelativeLayout rlt_friend_top;
    private ProjectInfo projectInfo;
    private ListView lv_members;
    private SelectProjectMemberAdapter projectSignAdapter;
    /**
     * Rows currently shown; passed to the adapter and refilled in place by the search methods,
     * each refill followed by notifyDataSetChanged, so checked positions in lv_members refer to
     * its indices.
     */
    private ArrayList<FriendInfo> friendInfos;
    /**
     * Unfiltered copy built once in setupView, including the self row and any cancel row; searches
     * read from it and never change it.
     */
    private ArrayList<FriendInfo> allfriendInfos;
    /**
     * Members already chosen by the caller; checkFriend re-checks their rows after list changes,
     * and a non-empty list adds the cancel row.
     */
    private ArrayList<MemberInfo> selectMemberInfos;
    private SendVerifyApplyPresenter sendVerifyApplyPresenter;

    @BindView(R.id.select_member_from_company_contact_llt)
    LinearLayout selectMemberFromCompanyContactLlt;
    @BindView(R.id.select_member_from_external_contact_llt)
    LinearLayout selectMemberFromExternalContactLlt;

    private LinearLayout select_member_from_company_contact_llt;
    private LinearLayout select_member_from_external_contact_llt;

    /**
     * Set when the company's app list contains the matching code; hideSearchEdit reads these to
     * decide whether to show the contact options again after a search.
     */
    private boolean isCompanyContact = false;
    private boolean isExternalContact = false;

    /**
     * Stays empty unless the project carries a company id; while empty, the app lookup is skipped
     * and both contact options do nothing.
     */
    private String companyId = "";

    private GetUserAppsPresenter getUserAppsPresenter;
    /**
     * Request code shared by both contact pickers, so onActivityResult handles their results the
     * same way.
     */
    private static final int ADD_EMPLOYEE = 10;
    /**
     * Chosen people minus those already in any sub-project, filled just before a verify request
     * and read in onSendVerifyApplySuccess.
     */
    private ArrayList<FriendInfo> noReatselectFriendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_project_member);
        // Must bind before setupView, which attaches click listeners to the bound layouts.
        ButterKnife.bind(this);
        setupView();
        // Runs after setupView because checkFriend needs the list view and friendInfos in place.
        setupData();
        setupClick();
    }

    /**
     * Reads the project and preselected members from the intent, builds the presenters and views,
     * assembles the friend list and gives it to the adapter.
     */
    private void setupView() {
        Intent intent = getIntent();
        projectInfo = (ProjectInfo) intent.getSerializableExtra("projectInfo");
        selectMemberInfos = (ArrayList<MemberInfo>) intent.getSerializableExtra("selectedMembers");
        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        getUserAppsPresenter = new GetUserAppsPresenter(SelectProjectMemberActivity.this);
        select_member_from_company_contact_llt = (LinearLayout) findViewById(R.id.select_member_from_company_contact_llt);
        select_member_from_external_contact_llt = (LinearLayout) findViewById(R.id.select_member_from_external_contact_llt);
        selectMemberFromExternalContactLlt.setOnClickListener(this);
        selectMemberFromCompanyContactLlt.setOnClickListener(this);
        rlt_friend_top = (RelativeLayout) findViewById(R.id.project_sign_top);
        fl_search = (FrameLayout) findViewById(R.id.fl_search);
        fl_show_search = (FrameLayout) findViewById(R.id.fl_show_search);
        fl_search.setOnClickListener(this);
        btn_cancel = (TextView) findViewById(R.id.btn_hide_search);
        btn_cancel.setOnClickListener(this);
        et_search = (EditText) findViewById(R.id.et_search);
        lv_members = (ListView) findViewById(R.id.lv_members);
        projectSignAdapter = new SelectProjectMemberAdapter(this);
        friendInfos = new ArrayList<>();
        allfriendInfos = new ArrayList<>();
        friendInfos.addAll(GlobalData.getInstace().friendInfos);
        Gson gson = new Gson();
        UserInfo me = GlobalData.getInstace().user;
        // Copies the user into a FriendInfo through a JSON round trip so same-named fields carry
        // over; the contact id is then set by hand because checkFriend and save match on it.
        FriendInfo mySelf = gson.fromJson(gson.toJson(me), FriendInfo.class);
        mySelf.setContactId(me.getId());
        // Inserted first, so the user is row 0, or row 1 once the cancel row below is added.
        friendInfos.add(0, mySelf);
        // With preselected members, a row carrying only the cancel-setting label goes above
        // everything else.
        if (selectMemberInfos != null && selectMemberInfos.size() > 0) {
            FriendInfo cannelSetFriend = new FriendInfo();
            cannelSetFriend.setRemarkName(getString(R.string.cannel_setting));
            friendInfos.add(0, cannelSetFriend);
        }
        allfriendInfos.addAll(friendInfos);
        projectSignAdapter.setMemberInfos(friendInfos);
        lv_members.setAdapter(projectSignAdapter);
    }

    /**
     * Checks the preselected rows, then asks for the company's apps; the response decides which
     * contact options appear.
     */
    private void setupData() {
        checkFriend();
        companyId = projectInfo.getCompanyId();
        if (!RUtils.isEmpty(companyId))
            getUserAppsPresenter.getCompanieAppsOfDeviceTypeString(companyId, "");
    }

    /**
     * For each preselected member, checks the first row whose contact id equals the member's user
     * id; members absent from the current list are skipped. Example: a preselected user shown at
     * row 3 gets row 3 checked.
     */
    private void checkFriend() {
        if (selectMemberInfos != null && friendInfos != null)
            for (int i = 0; i < selectMemberInfos.size(); i++) {
                for (int j = 0; j < friendInfos.size(); j++) {
                    if (selectMemberInfos.get(i).getUserId().equals(friendInfos.get(j).getContactId())) {
                        lv_members.setItemChecked(j, true);
                        break;
                    }
                }
            }
    }

    private void setupClick() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters; an empty trimmed string leaves the list empty until
                // resetBlackContacts repopulates it.
                searchBlackContacts(s.toString().trim());
            }
        });

        lv_members.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any tap saves at once, using the checked state the ListView has just updated for
                // that row.
                SelectProjectMemberActivity.this.save(null);
            }
        });
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Collects the checked rows of the shown list into the result, then looks for a verify-request
     * target; with nothing checked it only shows a toast.
     */
    public void save(View v) {
        ArrayList<FriendInfo> friendInfos = new ArrayList<>();
        if (lv_members.getCheckedItemCount() > 0) {
            if (friendInfos == null)
                friendInfos = new ArrayList<>();
            friendInfos.clear();
            // Positions are read against the field list, which is what the list view shows, so
            // during a search only matching rows can be returned.
            for (int i = 0; i < this.friendInfos.size(); i++) {
                if (lv_members.isItemChecked(i)) {
                    friendInfos.add(this.friendInfos.get(i));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("selectedMembers", friendInfos);

            setResult(RESULT_OK, intent);
            // Owner sub-project: the first with inner code "1", else the first sub-project, else
            // none. Example: codes ["2","1"] pick the second, ["2","3"] pick the first, and an
            // empty list leaves null so the activity finishes.
            SubProjectInfo ownerProjectInfo = null;
            MemberInfo memberInfo = null;
            for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                if (subProjectInfo.getInnerCode().equals("1")) {
                    ownerProjectInfo = subProjectInfo;
                    break;
                }
            }
            if (ownerProjectInfo == null && projectInfo.subProjectInfos.size() > 0) {
                ownerProjectInfo = projectInfo.subProjectInfos.get(0);
            }
            if (ownerProjectInfo != null) {
                // Only the first chosen person is looked up; if they are already in the owner
                // group, memberInfo is non-null and the activity finishes with the result set
                // above.
                memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(friendInfos.get(0).getContactId(), ownerProjectInfo);
            }
            // A verify request goes out only when the first chosen person has a contact id, is not
            // already in the owner group, and an owner sub-project exists.
            if (memberInfo == null && !RUtils.isEmpty(friendInfos.get(0).getContactId()) && ownerProjectInfo != null) {
                noReatselectFriendList.clear();
                noReatselectFriendList.addAll(friendInfos);

                // Keep only the selected friends that are not yet members of any sub-project
                List<FriendInfo> repeatfriendInfos = new ArrayList<>();
                if(projectInfo != null){
                    for(FriendInfo friendInfo : friendInfos){
                        for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
                            for(MemberInfo memberInfo1 : subProjectInfo.members){
                                if(memberInfo1.getUserId().equals(friendInfo.getContactId())){
                                    if(!repeatfriendInfos.contains(friendInfo)){
                                        repeatfriendInfos.add(friendInfo);
                                    }
                                    // Leaves only this sub-project's member loop; the contains
                                    // check keeps a friend listed once when they appear in several
                                    // sub-projects. Example: choosing A and B where B is in a
                                    // sub-project leaves [A].
                                    break;
                                }
                            }
                        }
                    }
                }
                noReatselectFriendList.removeAll(repeatfriendInfos);

                // The request names only the first chosen person; the others reach the project
                // through the task started on success.
                sendVerifyApplyPresenter.sendProjectVerifyApply(projectInfo.getId(), projectInfo.getTXGroupId(), ownerProjectInfo.getId(), ownerProjectInfo.getTXGroupId(), ownerProjectInfo.getName(), friendInfos.get(0).getContactId(), friendInfos.get(0).getTXUserId(), "");
            } else {
                finish();
            }
        } else {
            showToast(getString(R.string.select_atleast_onesigner));
        }
    }

    /**
     * Runs after the verify request succeeds and finishes the activity in every case.
     */
    @Override
    public void onSendVerifyApplySuccess() {
        // When every chosen person was already a member, no task is started and the activity just
        // closes.
        if(noReatselectFriendList.size()>0){
            // The manager's record is looked up in the project itself and handed to the task
            // before managerLogin starts it.
            MemberInfo manager = GlobalData.getInstace().getUserFromGroupByUserId(projectInfo.getManagerUserId(), projectInfo);
            AddMembersAndAuthTask addMembersAndAuthTask = new AddMembersAndAuthTask();
            addMembersAndAuthTask.setProjectId(projectInfo.getId());
            addMembersAndAuthTask.setFriendInfos(noReatselectFriendList);
            addMembersAndAuthTask.setManager(manager);

            addMembersAndAuthTask.managerLogin();
        }
        finish();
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
            case R.id.select_member_from_company_contact_llt:
                // The company picker opens only when a company id is known; the first preselected
                // member's user id goes along as signUserId.
                if (!RUtils.isEmpty(companyId)) {
                    Intent intent = new Intent(this, SelectMemberFromEmployActivity.class);
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("projectInfo", projectInfo);
                    if (selectMemberInfos != null && selectMemberInfos.size() > 0) {
                        intent.putExtra("signUserId", selectMemberInfos.get(0).getUserId());
                    }
                    startActivityForResult(intent, ADD_EMPLOYEE);
                }

                break;

            case R.id.select_member_from_external_contact_llt:
                if (!RUtils.isEmpty(companyId)) {
                    Intent intent = new Intent(this, SelectMemberFromExternalContactsActivity.class);
                    intent.putExtra("companyId", companyId);
                    intent.putExtra("projectInfo", projectInfo);
                    startActivityForResult(intent, ADD_EMPLOYEE);
                }

                break;
        }
    }

    /**
     * Swaps the header and contact options for the search box, focuses it, raises the keyboard and
     * runs an initial filter.
     */
    private void showSearchEdit() {
        rlt_friend_top.setVisibility(View.GONE);
        fl_search.setVisibility(View.GONE);
        fl_show_search.setVisibility(View.VISIBLE);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        et_search.findFocus();
        selectMemberFromCompanyContactLlt.setVisibility(View.GONE);
        selectMemberFromExternalContactLlt.setVisibility(View.GONE);
        showKeyBord();
        searchBlackContacts("null");
    }

    private void showKeyBord() {
        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than forces, so the keyboard is hidden instead if it is already open.
        inputmanger.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hidkeyBord() {
        // peekDecorView returns null before the window has a decor view, and then there is nothing
        // to hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
    }

    /**
     * Clearing the text fires afterTextChanged, which empties the list, so resetBlackContacts must
     * run last to restore every row.
     */
    private void hideSearchEdit() {
        et_search.setText("");
        rlt_friend_top.setVisibility(View.VISIBLE);
        fl_search.setVisibility(View.VISIBLE);
        fl_show_search.setVisibility(View.GONE);
        // The contact options come back only if the app lookup found them, while showSearchEdit
        // hides them unconditionally.
        if (isCompanyContact) {
            selectMemberFromCompanyContactLlt.setVisibility(View.VISIBLE);
        }

        if (isExternalContact) {
            selectMemberFromExternalContactLlt.setVisibility(View.VISIBLE);
        }
        hidkeyBord();
        resetBlackContacts();
    }

    /**
     * clearChoices drops the old checked positions, which would point at other rows after
     * filtering, and checkFriend re-checks preselected members at their new positions.
     */
    public void searchBlackContacts(String key) {
        setSearchBlackContacts(key);
        projectSignAdapter.notifyDataSetChanged();
        lv_members.clearChoices();
        checkFriend();
    }

    /**
     * Keeps rows whose phone, remark name or nickname contains the key as a case-sensitive
     * substring, each field first passed through RUtils.filerEmpty; an empty key yields no rows.
     */
    public void setSearchBlackContacts(String key) {
        if(friendInfos == null){
            friendInfos = new ArrayList<>();
        }
        friendInfos.clear();
        if (!RUtils.isEmpty(key)) {
            for (FriendInfo friendInfo : allfriendInfos) {
                if (RUtils.filerEmpty(friendInfo.getRegisterMobilePhone()).contains(key) || RUtils.filerEmpty(friendInfo.getRemarkName()).contains(key) || RUtils.filerEmpty(friendInfo.getNickName()).contains(key)) {
                    friendInfos.add(friendInfo);
                }
            }
        }
    }

    /**
     * Restores every row and re-checks preselected members; existing checked positions are not
     * cleared here.
     */
    public void resetBlackContacts() {
        getAllBlackContactInfos();
        projectSignAdapter.notifyDataSetChanged();
        checkFriend();
    }

    public void getAllBlackContactInfos() {
        friendInfos.clear();
        friendInfos.addAll(allfriendInfos);
    }


    @Override
    public void getUserAppsOnSuccess(ArrayList<UserAppInfo> userAppInfos) {
        if (userAppInfos != null && userAppInfos.size() > 0) {
            for (UserAppInfo userAppInfo : userAppInfos) {
                if (userAppInfo.getCode().equals("GSTXL")) {
                    selectMemberFromCompanyContactLlt.setVisibility(View.VISIBLE);
                    isCompanyContact = true;
                }

                if (userAppInfo.getCode().equals("WBLXR")) {
                    selectMemberFromExternalContactLlt.setVisibility(View.VISIBLE);
                    isExternalContact = true;
                }
            }
        }
        projectSignAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCompanyAppGroupSuccess(ArrayList<CompanyAppGroup> userAppInfos) {
        if (userAppInfos != null && userAppInfos.size() > 0) {
            for (CompanyAppGroup companyAppGroup : userAppInfos) {
                for(UserAppInfo userAppInfo : companyAppGroup.getRApp()) {
                    if (userAppInfo.getCode().equals("GSTXL")) {
                        selectMemberFromCompanyContactLlt.setVisibility(View.VISIBLE);
                        isCompanyContact = true;
                    }

                    if (userAppInfo.getCode().equals("WBLXR")) {
                        selectMemberFromExternalContactLlt.setVisibility(View.VISIBLE);
                        isExternalContact = true;
                    }
                }
            }
        }
        projectSignAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCompanyUserAppCountSuccess(List<UserAppCountInfo> userAppCountInfos) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_EMPLOYEE:
                    ArrayList<FriendInfo> selectMembers = (ArrayList<FriendInfo>) data.getSerializableExtra("selectedMembers");

                    Intent intent = new Intent();
                    intent.putExtra("selectedMembers", selectMembers);

                    // The result is set before any request, so it is in place whichever way the
                    // activity finishes.
                    setResult(RESULT_OK, intent);
                    SubProjectInfo ownerProjectInfo = null;
                    MemberInfo memberInfo = null;
                    for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
                        if (subProjectInfo.getInnerCode().equals("1")) {
                            ownerProjectInfo = subProjectInfo;
                            break;
                        }
                    }
                    if (ownerProjectInfo == null && projectInfo.subProjectInfos.size() > 0) {
                        ownerProjectInfo = projectInfo.subProjectInfos.get(0);
                    }
                    if (ownerProjectInfo != null) {
                        memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(selectMembers.get(0).getContactId(), ownerProjectInfo);
                    }
                    if (memberInfo == null && !RUtils.isEmpty(selectMembers.get(0).getContactId()) && ownerProjectInfo != null) {
                        noReatselectFriendList.clear();
                        noReatselectFriendList.addAll(selectMembers);

                        List<FriendInfo> repeatfriendInfos = new ArrayList<>();
                        if(projectInfo != null){
                            for(FriendInfo friendInfo : selectMembers){
                                for(SubProjectInfo subProjectInfo : projectInfo.subProjectInfos){
                                    for(MemberInfo memberInfo1 : subProjectInfo.members){
                                        if(memberInfo1.getUserId().equals(friendInfo.getContactId())){
                                            if(!repeatfriendInfos.contains(friendInfo)){
                                                repeatfriendInfos.add(friendInfo);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        noReatselectFriendList.removeAll(repeatfriendInfos);
                        sendVerifyApplyPresenter.sendProjectVerifyApply(projectInfo.getId(), projectInfo.getTXGroupId(), ownerProjectInfo.getId(), ownerProjectInfo.getTXGroupId(), ownerProjectInfo.getName(), selectMembers.get(0).getContactId(), selectMembers.get(0).getTXUserId(), "");
                    } else {
                        finish();
                    }

                    break;
            }
        }
    }
}
