/*
 * Collects the details for inviting someone into a group: a role chosen on RoleSettingActivity, a
 * phone number and an optional remark. These are handed to ProjectSelectGroupActivity together
 * with the GroupInfo received in the launch bundle. onCreate finds the views before setData builds
 * the role table and initListener wires the clicks. The role row sends the current role id string
 * to the role screen, and setRole turns the returned ids into readable names. The next-step button
 * proceeds only when the network is up, a role is chosen, a number is entered and that number is
 * not the user's own.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.mine.activity.RoleSettingActivity;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

public class InviteUserTwoActivity extends MyBaseActivity implements View.OnClickListener {
    public static final String TAG = InviteUserTwoActivity.class.getSimpleName();
    private Button mBtnNext;
    private LinearLayout mSelectRole;
    private TextView mTextRole;
    private ClearWriteEditText mInvitePhoneNumber;
    private EditText mEdtRemark;
    /**
     * Role ids as returned by RoleSettingActivity. It starts empty, which onNextStep treats as no
     * role chosen, and it is passed to the role screen on every visit.
     */
    private String newRoleIds = "";
    /**
     * Lookup from numeric role value to display name, filled by setData and read by setRole.
     */
    private ArrayList<Dictionary> userRoles;
    private String mPhoneNumber;
    private String mTextRemark;
    private GroupInfo mGroupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user_two);
        // The group arrives in a nested Bundle under "bundle". If it is absent, mGroupInfo stays
        // null and onNextStep forwards null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if(bundle!=null){
            mGroupInfo = (GroupInfo) bundle.get("group");
        }
        initView();
        setData();
        initListener();
    }

    private void setData() {
        // Values 1, 2 and 3 are the digit texts setRole searches for in the id string. The names
        // come from string resources, so they follow the device language.
        userRoles=new ArrayList<>();
        Dictionary dictionary=new Dictionary();
        dictionary.setName(getString(R.string.designer));
        dictionary.setValue(1);
        userRoles.add(dictionary);
        Dictionary dictionary1=new Dictionary();
        dictionary1.setName(getString(R.string.owner));
        dictionary1.setValue(2);
        userRoles.add(dictionary1);
        Dictionary dictionary2=new Dictionary();
        dictionary2.setName(getString(R.string.worker));
        dictionary2.setValue(3);
        userRoles.add(dictionary2);
    }

    private void initView() {
        mBtnNext = (Button) findViewById(R.id.btn_next_step);
        mSelectRole = (LinearLayout) findViewById(R.id.llt_select_role);
        mTextRole = (TextView) findViewById(R.id.text_role);
        mInvitePhoneNumber = (ClearWriteEditText) findViewById(R.id.invite_phone_number);
        mEdtRemark = (EditText) findViewById(R.id.edt_remark);
    }
    private void initListener() {
        mBtnNext.setOnClickListener(this);
        mSelectRole.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next_step:
                onNextStep();
                break;
            case R.id.llt_select_role:
                roleSelect();
                break;
        }
    }
    private void onNextStep(){
        if (!CommonHelper.GetNetWorkStatus(InviteUserTwoActivity.this)){
            Toast.makeText(InviteUserTwoActivity.this, R.string.notify_no_network, Toast.LENGTH_SHORT).show();
        }else {
            mPhoneNumber = mInvitePhoneNumber.getText().toString().trim();
            mTextRemark = mEdtRemark.getText().toString().trim();
            // The checks run in the order role, then phone, then own number, so only the first
            // failing one is reported.
            if(RUtils.isEmpty(newRoleIds)){
                Toast.makeText(this,getString(R.string.please_select_user_role),Toast.LENGTH_SHORT).show();
            }else if(RUtils.isEmpty(mPhoneNumber)){
                Toast.makeText(InviteUserTwoActivity.this, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
            }else {
                // The trimmed entry is compared exactly with the signed-in user's stored number. A
                // differently formatted copy of the same number does not match.
                if (mPhoneNumber.equals(GlobalData.getInstace().user.getMobilePhone())) {
                    Toast.makeText(InviteUserTwoActivity.this, getString(R.string.no_send_oneself), Toast.LENGTH_SHORT).show();
                } else {
                    // The next screen gets everything in the "bd" bundle, marked with "select" =
                    // "invite". Request code 12 has no case in onActivityResult, so its result is
                    // not acted on here.
                    Intent intent = new Intent(this, ProjectSelectGroupActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("group", mGroupInfo);
                    bundle.putString("roleIds", newRoleIds);
                    bundle.putString("phoneNumber", mPhoneNumber);
                    bundle.putString("remark", mTextRemark);
                    bundle.putString("select", "invite");
                    intent.putExtra("bd", bundle);
                    startActivityForResult(intent, 12);
                }
            }
        }
    }

    private void roleSelect() {
        Intent intent=new Intent(this, RoleSettingActivity.class);
        intent.putExtra("setotherrole",true);
        intent.putExtra("roleids",newRoleIds);
        startActivityForResult(intent,1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1 from roleSelect is handled, and only with RESULT_OK; a cancelled pick
        // keeps the previous ids.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case 1:
                    newRoleIds=data.getStringExtra("roleids");
                    setRole();
                    break;
            }
        }
    }
    /**
     * Replaces each value's digit text with its name, in table order. For "1,3" the passes give
     * "designer name,3", then no change, then "designer name,worker name". The label is set on
     * every pass, so the last pass's text remains. An empty id string leaves the label unchanged.
     */
    private void setRole() {
        String roleIds = newRoleIds;
        if(!RUtils.isEmpty(roleIds)){
            for(int i = 0; i < userRoles.size(); i++){
                Dictionary dictionary = userRoles.get(i);
                roleIds = roleIds.replace(String.valueOf(dictionary.getValue()), dictionary.getName());
                mTextRole.setText(roleIds);
            }
        }
    }
}
