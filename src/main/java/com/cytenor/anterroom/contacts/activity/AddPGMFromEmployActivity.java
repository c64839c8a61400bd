/*
 * Lets the user pick company employees in a SelectEmployeeFragment and then adds them to a project
 * group, either directly or through ProjectSelectGroupActivity. onCreate binds views, then
 * setupView wires the search bar, whose typed text goes to the fragment, and setupData reads the
 * caller's "bundle" extra and picks the save button label. onSave joins the selected IDs into
 * comma lists. In "submit" mode it asks SendVerifyApplyPresenter to send the apply, and
 * onSendVerifyApplySuccess then hands members not already in the project to AddMembersAndAuthTask.
 * Otherwise the selection goes to ProjectSelectGroupActivity, and a RESULT_OK from it closes this
 * screen with RESULT_OK as well.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.enterprise.fragment.SelectEmployeeFragment;
import com.cytenor.anterroom.lechange.authtask.AddMembersAndAuthTask;

import java.util.ArrayList;
import java.util.List;

public class AddPGMFromEmployActivity extends MyBaseActivity implements SendVerifyApplyView ,View.OnClickListener{
    /**
     * Each of these strings stays "" only when the intent carries no "bundle" extra; otherwise
     * setupData overwrites it with the bundle's value.
     */
    private String companyId = "";
    private String groupId = "";
    private String groupName = "";
    private String txGroupId = "";
    /**
     * Mode from the "add" key: "next" labels the save button as the next step, and "submit" makes
     * onSave send the apply directly. Any other value shows finish and routes through
     * ProjectSelectGroupActivity.
     */
    private String add_member = "";
    private RelativeLayout mAddMemberTopRlt;
    private FrameLayout mSearchFl;
    private FrameLayout mSearchShowFl;
    private EditText mSeachEditText;
    private TextView mHideSearchText;
    private SendVerifyApplyPresenter sendVerifyApplyPresenter;

    private ProjectInfo mGroupInfo;
    private SubProjectInfo projectGroup;
    /**
     * Selected employees minus those already listed as members of any sub project of mGroupInfo.
     * Only the submit branch of onSave fills it, and onSendVerifyApplySuccess reads it.
     */
    private ArrayList<EmployeeInfo> noReatselectFriendList = new ArrayList<>();
    /**
     * Owns the employee list and the current selection; onSave reads its public
     * selectDepartmentMemberInfos.
     */
    private SelectEmployeeFragment selectEmployeeFragment;

    @BindView(R.id.add_member_btn_save)
    Button addMemberBtnSave;
    @BindView(R.id.employee_container)
    FrameLayout employeeContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pgmfrom_employ);
        // Binding must come before setupData, which sets the text of the bound addMemberBtnSave.
        ButterKnife.bind(this);
        setupView();
        setupData();
    }

    private void setupView(){
        mAddMemberTopRlt = (RelativeLayout) findViewById(R.id.add_member_top);
        mSearchFl = (FrameLayout) findViewById(R.id.add_member_fl_search);
        mSearchShowFl = (FrameLayout) findViewById(R.id.add_member_fl_show_search);
        mSeachEditText = (EditText) findViewById(R.id.add_member_et_search);
        mHideSearchText = (TextView) findViewById(R.id.add_member_btn_hide_search);

        mSearchFl.setOnClickListener(this);
        mHideSearchText.setOnClickListener(this);

        // Only afterTextChanged acts. The fragment it calls is created in setupData, which runs
        // right after setupView and before any typing can happen.
        mSeachEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so "  ab " searches "ab". Clearing the field in hideSearchEditText also
                // arrives here, with "".
                selectEmployeeFragment.searchFriend(s.toString().trim());
            }
        });
    }
    private void setupData(){
        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        // The caller's values arrive inside a nested bundle under "bundle". Without it, mGroupInfo
        // stays null and the strings keep "".
        Bundle bd = getIntent().getBundleExtra("bundle");
        if(bd != null){
            mGroupInfo = (ProjectInfo) bd.getSerializable("projectInfo");
            add_member = bd.getString("add");
            groupId = bd.getString("groupId");
            groupName = bd.getString("name");
            txGroupId = bd.getString("txGroupId");
            companyId = bd.getString("companyId");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        selectEmployeeFragment = new SelectEmployeeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("companyId",companyId);
        selectEmployeeFragment.setArguments(bundle);
        // replace removes any fragment already in employee_container. The commit runs
        // asynchronously, after this method returns.
        fragmentTransaction.replace(R.id.employee_container,selectEmployeeFragment).commit();
        if(add_member.equals("next")){
            addMemberBtnSave.setText(R.string.next_step);
        }else
            addMemberBtnSave.setText(R.string.finish);
    }

    /**
     * Only the save button goes through this annotated handler; the search views use onClick
     * through View.OnClickListener.
     */
    @OnClick({R.id.add_member_btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_member_btn_save://完成
                onSave();
                break;
            default:
                break;
        }
    }

    private void onSave(){
        // With nothing selected, only a toast is shown. This check also keeps the substring calls
        // below from running on an empty string, where length()-1 would be -1.
        if(selectEmployeeFragment.selectDepartmentMemberInfos.size() == 0){
            showToast(getString(R.string.select_atleast_one_member));
        }else {
            // Each ID is followed by a comma, then the last comma is cut off; for example, users
            // u1 and u2 give "u1,u2," and then "u1,u2".
            String userIDs="";
            String userTxIDs="";
            for (EmployeeInfo employeeInfo:selectEmployeeFragment.selectDepartmentMemberInfos) {
                userIDs = userIDs + employeeInfo.getUserId() + ",";
                userTxIDs = userTxIDs + employeeInfo.getTXUserId() +",";
            }
            userIDs = userIDs.substring(0,userIDs.length()-1);
            userTxIDs = userTxIDs.substring(0,userTxIDs.length()-1);
            if(add_member.equals("submit"))
            {
                // Cleared first so that a second save does not keep entries left over from the
                // first.
                noReatselectFriendList.clear();
                noReatselectFriendList.addAll(selectEmployeeFragment.selectDepartmentMemberInfos);
                List<EmployeeInfo> repeatfriendInfos = new ArrayList<>();
                // A selected employee counts as repeated if its user ID matches a member of any
                // sub project. The break only leaves the member loop, so later sub projects are
                // still scanned. The contains check keeps an employee found in both S1 and S2 to a
                // single entry.
                if(mGroupInfo != null){
                    for (EmployeeInfo employeeInfo:selectEmployeeFragment.selectDepartmentMemberInfos){
                        for (SubProjectInfo subProjectInfo : mGroupInfo.subProjectInfos)
                        {
                            for(MemberInfo memberInfo : subProjectInfo.members){
                                if(memberInfo.getUserId().equals(employeeInfo.getUserId())){
                                    if(!repeatfriendInfos.contains(employeeInfo))
                                        repeatfriendInfos.add(employeeInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
                // What remains are the selected employees who are not yet members of any sub
                // project.
                noReatselectFriendList.removeAll(repeatfriendInfos);

                // The apply carries every selected ID, including repeats; only the later auth task
                // uses the filtered list.
                sendVerifyApplyPresenter.sendProjectVerifyApply(mGroupInfo.getId(),mGroupInfo.getTXGroupId(),groupId,txGroupId,groupName,userIDs,userTxIDs,"");
            }else
            {
                // The selection and the group are passed under the "bd" key. Request code 12 is
                // what onActivityResult waits for.
                Intent intent = new Intent(this, ProjectSelectGroupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("group", mGroupInfo);
                bundle.putString("userIds", userIDs);
                bundle.putString("userTXUserIds", userTxIDs);
                bundle.putString("select", "add");
                bundle.putSerializable("noReatselectFriendList",noReatselectFriendList);
                intent.putExtra("bd", bundle);
                startActivityForResult(intent,12);
            }
        }
    }

    /**
     * Presenter callback after the apply succeeds. When new members remain, it looks up the
     * manager's MemberInfo in mGroupInfo through GlobalData and starts AddMembersAndAuthTask. In
     * both cases this screen then closes with RESULT_OK.
     */
    @Override
    public void onSendVerifyApplySuccess() {
        if(noReatselectFriendList.size() > 0){
            MemberInfo managerMemberInfo = GlobalData.getInstace().getUserFromGroupByUserId(mGroupInfo.getManagerUserId(), mGroupInfo);
            AddMembersAndAuthTask addMembersAndAuthTask = new AddMembersAndAuthTask();
            addMembersAndAuthTask.setProjectId(mGroupInfo.getId());
            addMembersAndAuthTask.setFriendInfos(noReatselectFriendList);
            addMembersAndAuthTask.setManager(managerMemberInfo);
            // The setters above must be called first; managerLogin is the call that starts the
            // task with them.
            addMembersAndAuthTask.managerLogin();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 12 closes this screen. A cancelled return leaves it open so
        // the selection can be changed.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 12:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The search area opens search mode and the hide text closes it. Clicks on any other view
        // are ignored.
        switch (v.getId()){
            case R.id.add_member_fl_search://搜索
                showSearchEditText();
                break;
            case R.id.add_member_btn_hide_search:
                hideSearchEditText();
                break;
        }
    }

    /**
     * 显示搜索框
     */
    private void showSearchEditText(){
        mSearchFl.setVisibility(View.GONE);
        mAddMemberTopRlt.setVisibility(View.GONE);
        mSearchShowFl.setVisibility(View.VISIBLE);
        mSeachEditText.setFocusable(true);
        mSeachEditText.setFocusableInTouchMode(true);
        mSeachEditText.requestFocus();
        showKeyBoard();
        // Passes the literal text "null" to the fragment as the search term when the bar opens;
        // typing then replaces it through the text watcher.
        selectEmployeeFragment.searchFriend("null");
    }

    /**
     * 隐藏搜索框
     */
    private void hideSearchEditText(){
        // Clearing the text fires the watcher with "" before resetFriendInfo restores the
        // fragment's list.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        hideMsgIputKeyboard();
        selectEmployeeFragment.resetFriendInfo();
    }

    /**
     * 弹出软键盘
     */
    private void showKeyBoard(){
        // toggleSoftInput shows the keyboard when it is hidden; the HIDE_NOT_ALWAYS flag only
        // affects the hide direction.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
