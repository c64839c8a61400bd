/*
 * Lets the user pick external contacts in a SelectExternalContactsFragment and then adds them to a
 * project group, either directly or through ProjectSelectGroupActivity. onCreate binds the save
 * button, then setupView wires the search bar, whose typed text goes to the fragment, and
 * setupData reads the caller's "bundle" extra and picks the button label. onSave joins the
 * selected IDs into comma lists. In "submit" mode it asks SendVerifyApplyPresenter to send the
 * apply, and onSendVerifyApplySuccess then passes contacts not already in the project to
 * AddMembersAndAuthTask. Otherwise the selection goes to ProjectSelectGroupActivity, whose
 * RESULT_OK closes this screen with RESULT_OK too.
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
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.enterprise.fragment.SelectExternalContactsFragment;
import com.cytenor.anterroom.lechange.authtask.AddMembersAndAuthTask;

import java.util.ArrayList;
import java.util.List;

public class AddPGMFromExternalContactsActivity extends MyBaseActivity implements SendVerifyApplyView,View.OnClickListener{
    /**
     * Each of these strings keeps "" only when the intent has no "bundle" extra; otherwise
     * setupData overwrites it.
     */
    private String companyId = "";
    private String groupId = "";
    private String groupName = "";
    private String txGroupId = "";
    /**
     * Mode from the "add" key: "next" sets the next-step label, and "submit" makes onSave send the
     * apply here. Any other value shows finish and goes to ProjectSelectGroupActivity.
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
     * Selected contacts minus those already listed as members of any sub project of mGroupInfo.
     * Only the submit branch of onSave fills it, and onSendVerifyApplySuccess reads it.
     */
    private ArrayList<ExternalContactInfo> noReatselectFriendList = new ArrayList<>();
    /**
     * Holds the contact list and the selection; onSave reads its public selectExternalContacts.
     */
    private SelectExternalContactsFragment selectExternalContactsFragment;

    @BindView(R.id.add_member_btn_save)
    Button addMemberBtnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pgmfrom_external_contacts);
        // Must run before setupData, because setupData sets the text of the bound
        // addMemberBtnSave.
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

        // Only afterTextChanged acts. The fragment it calls is created in setupData right after
        // this method, before any text can be typed.
        mSeachEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Sends the trimmed text, so "  ab " searches "ab". Clearing the field on hide
                // arrives here as "".
                selectExternalContactsFragment.searchFriend(s.toString().trim());
            }
        });
    }
    private void setupData(){
        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        // The caller's values sit in a nested bundle under "bundle". If it is absent, mGroupInfo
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
        selectExternalContactsFragment = new SelectExternalContactsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("companyId",companyId);
        selectExternalContactsFragment.setArguments(bundle);
        // Replaces whatever is in external_contacts_container. The commit is carried out
        // asynchronously.
        fragmentTransaction.replace(R.id.external_contacts_container,selectExternalContactsFragment).commit();
        if(add_member.equals("next")){
            addMemberBtnSave.setText(R.string.next_step);
        }else
            addMemberBtnSave.setText(R.string.finish);
    }

    /**
     * Only the save button uses this handler; the search views go through onClick.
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
        // An empty selection only shows a toast. This check also guards the substring calls below,
        // which would get -1 as an end index on an empty string.
        if(selectExternalContactsFragment.selectExternalContacts.size() == 0){
            showToast(getString(R.string.select_atleast_one_member));
        }else {
            // Each ID is followed by a comma and the final comma is trimmed; for example, contacts
            // c1 and c2 give "c1,c2," and then "c1,c2".
            String userIDs="";
            String userTxIDs="";
            for (ExternalContactInfo externalContactInfo:selectExternalContactsFragment.selectExternalContacts) {
                userIDs = userIDs + externalContactInfo.getUserId() + ",";
                userTxIDs = userTxIDs + externalContactInfo.getTXUserId() +",";
            }
            userIDs = userIDs.substring(0,userIDs.length()-1);
            userTxIDs = userTxIDs.substring(0,userTxIDs.length()-1);
            if(add_member.equals("submit"))
            {
                // Reset on every submit so that entries from an earlier save do not pile up.
                noReatselectFriendList.clear();
                noReatselectFriendList.addAll(selectExternalContactsFragment.selectExternalContacts);
                List<ExternalContactInfo> repeatfriendInfos = new ArrayList<>();
                // A contact whose user ID matches a member of any sub project is marked as
                // repeated. The break exits only the member loop, so other sub projects are still
                // checked. The contains test keeps a contact found in two sub projects to one
                // entry.
                if(mGroupInfo != null){
                   for (ExternalContactInfo externalContactInfo:selectExternalContactsFragment.selectExternalContacts){
                       for (SubProjectInfo subProjectInfo : mGroupInfo.subProjectInfos)
                        {
                            for(MemberInfo memberInfo : subProjectInfo.members){
                                if(memberInfo.getUserId().equals(externalContactInfo.getUserId())){
                                    if(!repeatfriendInfos.contains(externalContactInfo))
                                        repeatfriendInfos.add(externalContactInfo);
                                    break;
                                }
                            }
                        }
                    }
                }
                // Leaves only the selected contacts who are not yet members anywhere in the
                // project.
                noReatselectFriendList.removeAll(repeatfriendInfos);

                // The apply includes every selected ID; the filtered list is used only after
                // success.
                sendVerifyApplyPresenter.sendProjectVerifyApply(mGroupInfo.getId(),mGroupInfo.getTXGroupId(),groupId,txGroupId,groupName,userIDs,userTxIDs,"");
            }else
            {
                // Forwards the group and the ID lists under "bd"; request code 12 pairs with
                // onActivityResult.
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
     * Runs when the presenter reports success. If new contacts remain, it finds the manager in
     * mGroupInfo through GlobalData and starts AddMembersAndAuthTask with them. The screen then
     * closes with RESULT_OK either way.
     */
    @Override
    public void onSendVerifyApplySuccess() {
        if(noReatselectFriendList.size() > 0){
            MemberInfo managerMemberInfo = GlobalData.getInstace().getUserFromGroupByUserId(mGroupInfo.getManagerUserId(), mGroupInfo);
            AddMembersAndAuthTask addMembersAndAuthTask = new AddMembersAndAuthTask();
            addMembersAndAuthTask.setProjectId(mGroupInfo.getId());
            addMembersAndAuthTask.setFriendInfos(noReatselectFriendList);
            addMembersAndAuthTask.setManager(managerMemberInfo);
            // Starts the task once the project, the contacts and the manager have been set.
            addMembersAndAuthTask.managerLogin();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request 12 finishes this screen; a cancel keeps it open for further
        // changes.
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
        // Opens or closes search mode; clicks on any other ID fall through with no effect.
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
        // Hands the literal text "null" to the fragment when the bar opens; typing then replaces
        // it through the watcher.
        selectExternalContactsFragment.searchFriend("null");
    }

    /**
     * 隐藏搜索框
     */
    private void hideSearchEditText(){
        // Emptying the text fires the watcher with "" before resetFriendInfo restores the full
        // list.
        mSeachEditText.setText("");
        mSearchFl.setVisibility(View.VISIBLE);
        mAddMemberTopRlt.setVisibility(View.VISIBLE);
        mSearchShowFl.setVisibility(View.GONE);
        hideMsgIputKeyboard();
        selectExternalContactsFragment.resetFriendInfo();
    }

    /**
     * 弹出软键盘
     */
    private void showKeyBoard(){
        // toggleSoftInput shows the keyboard when it is hidden; HIDE_NOT_ALWAYS only applies when
        // hiding.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
