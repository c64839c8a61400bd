/*
 * Builds a card for a member from a bundle extra and finishes at once when the bundle is absent.
 * Before the views are filled, findGroupAndMember supplies whichever of memberInfo and
 * subProjectInfo is missing, using the other. Calling and inviting need only the phone number. The
 * edit button appears only when both objects are known. Edit passes them on with the name and
 * number to AddMemberByPhoneNumberActivity in "edit" mode and then closes this card.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * The card of a project member who has not registered yet: his name and number, with calling
 * him, inviting him to install the app, and (when his project group is known) editing his name
 * and number. Extra bundle: remarkName, mobilePhone, and memberInfo or subProjectInfo.
 */
public class NoRegisterMemberActivity extends MyBaseActivity implements View.OnClickListener {

    private String remarkName;
    private String mobilePhone;
    private MemberInfo memberInfo;
    private SubProjectInfo subProjectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_register_member);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle there is nothing to show, so the screen closes before any view is set
        // up.
        if (bundle == null) {
            finish();
            return;
        }
        remarkName = RUtils.filerEmpty(bundle.getString("remarkName"));
        mobilePhone = RUtils.filerEmpty(bundle.getString("mobilePhone"));
        memberInfo = (MemberInfo) bundle.getSerializable("memberInfo");
        // Read as GroupInfo and checked with instanceof, so a null value or any other GroupInfo
        // type leaves subProjectInfo null.
        GroupInfo group = (GroupInfo) bundle.getSerializable("subProjectInfo");
        if (group instanceof SubProjectInfo) {
            subProjectInfo = (SubProjectInfo) group;
        }
        // Must run after the extras are read and before the edit button's visibility is decided
        // from the two fields.
        findGroupAndMember();

        ((TextView) findViewById(R.id.tv_title)).setText(R.string.no_register_member);
        ((TextView) findViewById(R.id.tv_no_register_name)).setText(remarkName);
        ((TextView) findViewById(R.id.tv_no_register_phone)).setText(mobilePhone);
        findViewById(R.id.btn_no_register_call).setOnClickListener(this);
        findViewById(R.id.btn_no_register_invite).setOnClickListener(this);
        View edit = findViewById(R.id.btn_no_register_edit);
        edit.setOnClickListener(this);
        // Editing needs both the member and its group; if either is still unknown, the button is
        // hidden.
        edit.setVisibility(memberInfo != null && subProjectInfo != null ? View.VISIBLE : View.GONE);
    }

    /** Completes the member from the group, or the group from the member. */
    private void findGroupAndMember() {
        // Looks for the member in the group by phone number and takes the first match; with no
        // match memberInfo stays null. When both objects or neither are given, nothing changes.
        if (memberInfo == null && subProjectInfo != null) {
            for (MemberInfo member : subProjectInfo.members) {
                if (mobilePhone.equals(member.getMobilePhone())) {
                    memberInfo = member;
                    break;
                }
            }
        } else if (memberInfo != null && subProjectInfo == null) {
            // The group is looked up in the project held by GlobalData; if that project is not
            // loaded, subProjectInfo stays null.
            ProjectInfo projectInfo = GlobalData.getInstace().getProject(memberInfo.getProjectId());
            if (projectInfo != null) {
                for (SubProjectInfo group : projectInfo.subProjectInfos) {
                    // Matched by the member's project group id; the loop stops at the first equal
                    // id.
                    if (group.getId().equals(memberInfo.getProjectGroupId())) {
                        subProjectInfo = group;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_no_register_call) {
            // With an empty number the call button does nothing.
            if (!RUtils.isEmpty(mobilePhone)) {
                RUtils.onCall(this, mobilePhone);
            }
        } else if (id == R.id.btn_no_register_invite) {
            // The invite screen gets the number and the mode value "invite".
            Intent intent = new Intent(this, InviteUsersActivity.class);
            intent.putExtra("phoneNumber", mobilePhone);
            intent.putExtra("mHomePage", "invite");
            startActivity(intent);
        } else if (id == R.id.btn_no_register_edit) {
            Intent intent = new Intent(this, AddMemberByPhoneNumberActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("add", "edit");
            bundle.putString("remarkName", remarkName);
            bundle.putString("mobilePhone", mobilePhone);
            bundle.putSerializable("memberInfo", memberInfo);
            bundle.putSerializable("subProjectInfo", subProjectInfo);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
            // This card closes so the old name and number are not left on the back stack once the
            // edit screen opens.
            finish();
        }
    }
}
