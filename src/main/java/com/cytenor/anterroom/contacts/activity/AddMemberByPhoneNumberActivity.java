/*
 * Lets the user enter a name and mobile number for a project group member with no registered
 * account, either editing such a member or adding a new one. onCreate reads the launching bundle,
 * labels the save button and prefills both fields. On save, whether remarkName and mobilePhone
 * both arrived non-empty decides between the edit path and the add path. Edits go through the
 * remove/modify presenter. Adds either continue to ProjectSelectGroupActivity, when "add" is
 * "next", or go straight to the add presenter as a one-row JSON payload. Every success callback
 * sets RESULT_OK and finishes, so the caller learns of the change through its activity result.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.contacts.View.AddPGMByMobileContactsView;
import com.cytenor.anterroom.contacts.View.BaseProjectGroupInfoView;
import com.cytenor.anterroom.contacts.presenter.AddPGMByMobileContactsPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupMembersListenerPresenter;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberByPhoneNumberActivity extends MyBaseActivity implements View.OnClickListener, AddPGMByMobileContactsView, BaseProjectGroupInfoView {

    private ClearWriteEditText mNickNameText, mPhoneNumber;
    private Button mFinishBtn;
    private SubProjectInfo subProjectInfo;
    private ProjectInfo projectInfo;
    /**
     * Both values being non-empty marks the screen as editing an existing member; setupIntent
     * overwrites these defaults with whatever the bundle holds.
     */
    private String remarkName = "", mobilePhone = "";
    /**
     * Holds the bundle's "add" value; "next" means a new entry goes on to group selection instead
     * of being submitted here.
     */
    private String add_member = "";
    private AddPGMByMobileContactsPresenter addPGMByMobileContactsPresenter;
    private RemoveProjectGroupMembersListenerPresenter removeProjectGroupMembersListenerPresenter;
    private MemberInfo memberInfo;  //被修改成员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_by_phone_number);
        addPGMByMobileContactsPresenter = new AddPGMByMobileContactsPresenter(this);
        // Must run before setupView and setupData, because both read the fields it fills.
        setupIntent();
        setupView();
        setupData();
        setupOnClick();

    }

    private void setupIntent() {
        // The launcher must supply a "bundle" extra holding at least "add", since setupView calls
        // equals on that value unconditionally.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        subProjectInfo = (SubProjectInfo) bundle.get("subProjectInfo");
        projectInfo = (ProjectInfo) bundle.get("projectInfo");
        add_member = bundle.getString("add");
        remarkName = bundle.getString("remarkName");
        mobilePhone = bundle.getString("mobilePhone");
        memberInfo = (MemberInfo) bundle.get("memberInfo");
    }

    private void setupView() {
        removeProjectGroupMembersListenerPresenter = new RemoveProjectGroupMembersListenerPresenter(this);
        mNickNameText = (ClearWriteEditText)findViewById(R.id.add_member_nickname);
        mPhoneNumber = (ClearWriteEditText)findViewById(R.id.add_member_phone_number);
        mFinishBtn = (Button) findViewById(R.id.add_member_by_phone_btn_save);

        // "next" labels the button as a step because the add path then opens group selection; any
        // other value shows finish.
        if(add_member.equals("next")){
            mFinishBtn.setText(R.string.next_step);
        }else {
            mFinishBtn.setText(R.string.finish);
        }
    }

    private void setupData() {
        // Prefills only when both values came in, the same test onClick uses to pick the edit
        // path; each cursor is placed after the existing text.
        if (!RUtils.isEmpty(remarkName) && !RUtils.isEmpty(mobilePhone)) {
            mNickNameText.setText(remarkName);
            mNickNameText.setSelection(mNickNameText.getText().toString().length());
            mPhoneNumber.setText(mobilePhone);
            mPhoneNumber.setSelection(mPhoneNumber.getText().toString().length());
        }
    }

    private void setupOnClick() {
        mFinishBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_member_by_phone_btn_save:
                // Same condition as setupData: both present means edit, otherwise add. For
                // example, remarkName "A" with an empty mobilePhone takes the add path.
                if (!RUtils.isEmpty(remarkName) && !RUtils.isEmpty(mobilePhone)) {
                    onEditFinish();
                } else
                    onAddFinish();
                break;
        }
    }


    /**
     * 修改成员信息
     */
    private void onEditFinish() {
        String nickName = mNickNameText.getText().toString();
        String phoneNumber = mPhoneNumber.getText().toString();
        //判断网络是否正常
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        } else if (RUtils.isEmpty(nickName)) {
            Toast.makeText(abApplication, R.string.name_no_empty, Toast.LENGTH_SHORT).show();
        } else if (RUtils.isEmpty(phoneNumber)) {
            Toast.makeText(abApplication, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
        } else {
            // Result arrives in onModifyMemberSuccess.
            removeProjectGroupMembersListenerPresenter.ModifyNoRegisterMember(memberInfo.getId(),   //被修改人id
                    subProjectInfo.getId(),      //该小组id
                    nickName, phoneNumber, Constant.MEMBERTYPE_UNREGISTER);
        }
    }


    private void onAddFinish() {
        // Trimming turns a name of only spaces into an empty string before the check.
        String nickName = mNickNameText.getText().toString().trim();
        String phoneNumber = mPhoneNumber.getText().toString().toString().trim();
        //判断网络是否正常
        if (!CommonHelper.GetNetWorkStatus(this)) {
            Toast.makeText(abApplication, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        } else if (RUtils.isEmpty(nickName)) {
            Toast.makeText(abApplication, R.string.name_no_empty, Toast.LENGTH_SHORT).show();
        } else if (RUtils.isEmpty(phoneNumber)) {
            Toast.makeText(abApplication, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
        } else {

            if(add_member.equals("next")){
                // ProjectSelectGroupActivity receives the project and the entered values in a "bd"
                // bundle under request code 12; its OK result is passed on in onActivityResult.
                Intent intent = new Intent(this,ProjectSelectGroupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("group",projectInfo);
                bundle.putString("RemarkName",nickName);
                bundle.putString("MobilePhone",phoneNumber);
                bundle.putString("select","add");
                bundle.putString("from","phone");
                intent.putExtra("bd",bundle);
                startActivityForResult(intent,12);
            }else {
                // Builds {"Rows":[{"RemarkName":name,"MobilePhone":phone}]}, a single-row payload.
                JSONObject entities = new JSONObject();
                JSONArray Row = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("RemarkName", nickName);
                    jsonObject.put("MobilePhone", phoneNumber);
                    Row.put(jsonObject);
                    entities.put("Rows", Row);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sends the project id with this group's id, TXGroupId and name; success comes
                // back as AddPGMByMobileContactsSuccess.
                addPGMByMobileContactsPresenter.sendProjectVerifyApplyofAddressList(projectInfo.getId(), subProjectInfo.getId(), subProjectInfo.getTXGroupId(), subProjectInfo.getName(), entities);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, whatever the request code, is passed up and this screen closes; a
        // cancelled result leaves the user here to edit again.
        if(resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void AddPGMByMobileContactsSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRemoveProjectGroupMemberSuccess(SubProjectInfo group, ArrayList<MemberInfo> members) {

    }

    @Override
    public void onModifyMemberSuccess() {
        //修改成员信息返回
        String nickName = mNickNameText.getText().toString();
        String phoneNumber = mPhoneNumber.getText().toString();
        // Returns the values as typed, untrimmed, in a "bundle" extra under the same remarkName
        // and mobilePhone keys that setupIntent reads.
        Intent data = new Intent();
        Bundle b = new Bundle();
        b.putString("remarkName", nickName);
        b.putString("mobilePhone", phoneNumber);
        data.putExtra("bundle", b);
        setResult(RESULT_OK, data);
        finish();
    }
}
