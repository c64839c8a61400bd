/*
 * Shows a read-only profile of one company department member, passed in as a serialized
 * DepartmentMemberInfo, and offers to message, call or send a friend request to them. onCreate
 * inflates the layout, binds the views, reads the intent extra and then fills the views, in that
 * order, because each step needs the one before it. Which buttons stay visible depends on two
 * shared lists in GlobalData: the current user's friends and the current user's own id. Clicks on
 * the message button, the more button and the phone icon all go to one onViewClicked dispatcher,
 * which starts the chat screen, the verification screen or the dialer.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.SendVerifyApplyActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.rcommon.RUtils;

public class EmployeeInfoActivity extends MyBaseActivity {
    @BindView(R.id.mEmployee_head_image)
    ImageView mEmployeeHeadImage;
    @BindView(R.id.mEmployee_account_text)
    TextView mEmployeeAccountText;
    @BindView(R.id.mEmployee_nickname_text)
    TextView mEmployeeNicknameText;
    @BindView(R.id.mEmployee_phone_image)
    ImageView mEmployeePhoneImage;
    @BindView(R.id.mEmployee_head_rlt)
    RelativeLayout mEmployeeHeadRlt;
    @BindView(R.id.mEmployee_sex_text)
    TextView mEmployeeSexText;
    @BindView(R.id.mEmployee_sex_rlt)
    RelativeLayout mEmployeeSexRlt;
    @BindView(R.id.mEmployee_job_text)
    TextView mEmployeeJobText;
    @BindView(R.id.mEmployee_job_rlt)
    RelativeLayout mEmployeeJobRlt;
    @BindView(R.id.mEmployee_phone_text)
    TextView mEmployeePhoneText;
    @BindView(R.id.mEmployee_phone_rlt)
    RelativeLayout mEmployeePhoneRlt;
    @BindView(R.id.mEmployee_email_text)
    TextView mEmployeeEmailText;
    @BindView(R.id.mEmployee_email_rlt)
    RelativeLayout mEmployeeEmailRlt;
    @BindView(R.id.mEmployee_state_text)
    TextView mEmployeeStateText;
    @BindView(R.id.mEmployee_state_rlt)
    RelativeLayout mEmployeeStateRlt;
    @BindView(R.id.mEmployee_department_text)
    TextView mEmployeeDepartmentText;
    @BindView(R.id.mEmployee_department_rlt)
    RelativeLayout mEmployeeDepartmentRlt;
    @BindView(R.id.btn_send_msg)
    TextView btnSendMsg;
    @BindView(R.id.btn_addFriend)
    Button btnAddFriend;
    @BindView(R.id.btn_more)
    Button btnMore;
    /**
     * Set once from the intent and null when the extra is missing; sendMessage and the phone-icon
     * branch return early in that case, and setData then leaves every view at its layout default.
     */
    private DepartmentMemberInfo departmentMemberInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_info);
        // Must come after setContentView, since binding looks the annotated views up in the
        // inflated layout.
        ButterKnife.bind(this);
        setupIntent();
        // Runs after setupIntent because it reads departmentMemberInfo, which setupIntent fills.
        setData();
    }

    private void setupIntent() {
        departmentMemberInfo = (DepartmentMemberInfo) getIntent().getSerializableExtra("departmentMember");
    }

    private void setData() {
        if (departmentMemberInfo != null) {
            RUtils.setSmallHead(mEmployeeHeadImage, departmentMemberInfo.getFaceImage());
            // The account line is written only for a non-empty code, so an empty code leaves the
            // layout's own text in place rather than showing a bare label.
            if (!RUtils.isEmpty(departmentMemberInfo.getCode())) {
                mEmployeeAccountText.setText("工号：" + RUtils.filerEmpty(departmentMemberInfo.getCode()));
            }
            mEmployeeNicknameText.setText(departmentMemberInfo.getName());
            // The phone icon is shown only when a mobile number exists, and clicking it dials that
            // same number.
            if (!RUtils.isEmpty(departmentMemberInfo.getMobilePhone())) {
                mEmployeePhoneImage.setVisibility(View.VISIBLE);
            }
            // The sex code maps 0, 1 and 2 to the not-set, male and female strings; any other
            // value leaves the text view unchanged.
            if (departmentMemberInfo.getSex() == 0) {
                mEmployeeSexText.setText(R.string.not_set);
            } else if (departmentMemberInfo.getSex() == 1) {
                mEmployeeSexText.setText(R.string.man);
            } else if (departmentMemberInfo.getSex() == 2) {
                mEmployeeSexText.setText(R.string.female);
            }
            mEmployeeJobText.setText(departmentMemberInfo.getPost());
            mEmployeePhoneText.setText(departmentMemberInfo.getMobilePhone());
            mEmployeeEmailText.setText(departmentMemberInfo.getEmail());
            mEmployeeStateText.setText(getCompanyEmployeeState(departmentMemberInfo.getState()));
            mEmployeeDepartmentText.setText(departmentMemberInfo.getAllDepartmentName());
            // Someone already in the friend list has no use for the add-friend sheet, so the more
            // button is hidden; the match is on the TX user id, not on userId.
            if (isMyFriend(departmentMemberInfo.getTXUserId())) {
                btnMore.setVisibility(View.GONE);
            }
            // When the member is the signed-in user, both actions are hidden; this check runs
            // after the friend check, so it also hides btnMore when the friend check did not.
            if (!RUtils.isEmpty(departmentMemberInfo.getUserId())) {
                if (GlobalData.getInstace().user.getId().equals(departmentMemberInfo.getUserId())) {
                    btnSendMsg.setVisibility(View.GONE);
                    btnMore.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Scans the global state list in order and returns the name of the first entry whose value
     * equals state, or "" when none matches; for example, with entries whose values are 1, 2 and
     * 3, a state of 3 returns the third entry's name.
     */
    public String getCompanyEmployeeState(int state) {
        for (int i = 0; i < GlobalData.getInstace().companyEmployeeStates.size(); i++) {
            if (GlobalData.getInstace().companyEmployeeStates.get(i).getValue() == state) {
                return GlobalData.getInstace().companyEmployeeStates.get(i).getName();
            }
        }
        return "";
    }

    /**
     * Linear scan over the global friend list comparing TX user ids; it returns on the first
     * match, and false for an empty list.
     */
    private boolean isMyFriend(String userId) {
        for (FriendInfo friendInfo : GlobalData.getInstace().friendInfos) {
            if (friendInfo.getTXUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One handler serves the three bound click targets, and it tells them apart by view id.
     */
    @OnClick({R.id.btn_send_msg, R.id.btn_more, R.id.mEmployee_phone_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_msg:
                sendMessage();
                break;
            case R.id.btn_more:
                // Builds a sheet with a single add-as-friend item; picking it calls addFriend, and
                // the later setCancelable and setCanceledOnTouchOutside calls let the sheet be
                // dismissed.
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                        .addSheetItem(getString(R.string.add_as_friend), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        addFriend();
                                    }
                                })
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true);
                actionSheetDialog.show();
                break;
            case R.id.mEmployee_phone_image:
                if (departmentMemberInfo != null) {
                    onCall(departmentMemberInfo.getMobilePhone());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens a one-to-one chat keyed by the member's TX user id and also passes the whole member
     * object as userinfo.
     */
    private void sendMessage() {
        if (departmentMemberInfo == null) {
            return;
        }
        Intent intent = new Intent(this, ChatNewActivity.class);
        // With CLEAR_TOP, if a ChatNewActivity is already in the task, the activities above it are
        // closed instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
        intent.putExtra("userName", departmentMemberInfo.getTXUserId());
        intent.putExtra("userinfo", departmentMemberInfo);
        startActivity(intent);
    }

    private void onCall(String name) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call, so no call permission is involved.
        Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + name));
        startActivity(tel);
    }

    //添加好友
    public void addFriend() {
        // Hands the member object to the verification screen under the friendInfo key, together
        // with the from_space and ApplyType flags that screen receives.
        Intent intent = new Intent(this, SendVerifyApplyActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", departmentMemberInfo);
        bundle.putBoolean("from_space", false);
        bundle.putInt("ApplyType", 1);
        intent.putExtras(bundle);

        startActivity(intent);
    }
}
