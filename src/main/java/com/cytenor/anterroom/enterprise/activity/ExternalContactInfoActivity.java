/*
 * Shows the profile of an external contact, passed in as a serialized ExternalContactInfo: name,
 * picture, company, position, address and phone numbers. setupData copies the phone numbers and
 * the address into fields and sets which rows and buttons are visible, using whether the contact
 * has a user id, whether they are already a friend and whether they are the signed-in user.
 * onViewClicked sends clicks to the chat screen, the friend request screen, the dialer or the map
 * screen. When the contact has both a mobile and a landline number, a sheet lets the user pick
 * which one to dial.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.activity.MapActivity;
import com.cytenor.anterroom.contacts.activity.SendVerifyApplyActivity;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.rcommon.RUtils;

public class ExternalContactInfoActivity extends MyBaseActivity {
    @BindView(R.id.mExternal_head_image)
    ImageView mExternalHeadImage;
    @BindView(R.id.mExternal_nickname_text)
    TextView mExternalNicknameText;
    @BindView(R.id.mExternal_phone_image)
    ImageView mExternalPhoneImage;
    @BindView(R.id.mProfession_text)
    TextView mProfessionText;
    @BindView(R.id.mProfession_address_text)
    TextView mProfessionAddressText;

    @BindView(R.id.mProfession_address)
    RelativeLayout mProfessionAddress;
    @BindView(R.id.mEmployee_company_text)
    TextView mEmployeeCompanyText;
    @BindView(R.id.btn_send_msg)
    TextView btnSendMsg;
    @BindView(R.id.btn_more)
    Button btnMore;
    /**
     * Null when the extra is missing; setupData then changes nothing, and the click handlers that
     * read it have no object to work with.
     */
    private ExternalContactInfo externalContactInfo;
    /**
     * These defaults are replaced in setupData whenever the extra is present, and the phone and
     * map click branches read these fields rather than the model.
     */
    private String mobliePhone = "111";
    private String telephone = "222";
    private String address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_contact_info);
        // Binding must follow setContentView, and setupData must follow setupIntent, because each
        // step uses what the previous one set up.
        ButterKnife.bind(this);
        setupIntent();
        setupData();
    }

    private void setupIntent() {
        externalContactInfo = (ExternalContactInfo) getIntent().getSerializableExtra("externalContactInfo");
    }

    private void setupData() {
        if (externalContactInfo != null) {
            RUtils.setSmallHead(mExternalHeadImage, externalContactInfo.getFaceImage());
            mExternalNicknameText.setText(externalContactInfo.getName());
            mobliePhone = externalContactInfo.getMobilePhone();
            telephone = externalContactInfo.getPhone();
            address = externalContactInfo.getAddress();

            // With no address the whole address row is hidden, which also removes its click target
            // for opening the map.
            if (RUtils.isEmpty(address)) {
                mProfessionAddress.setVisibility(View.GONE);
            } else {
                mProfessionAddress.setVisibility(View.VISIBLE);
                mProfessionAddressText.setText(address);
            }
            mEmployeeCompanyText.setText(externalContactInfo.getCompanyName());
            mProfessionText.setText(externalContactInfo.getPosition());

            // The call icon appears if at least one of the two numbers is non-empty.
            if (!RUtils.isEmpty(mobliePhone) || !RUtils.isEmpty(telephone)) {
                mExternalPhoneImage.setVisibility(View.VISIBLE);
            }
            // Without a user id the contact has no account, so messaging is hidden.
            if (RUtils.isEmpty(externalContactInfo.getUserId())) {
                btnSendMsg.setVisibility(View.GONE);
            }
            // The more button is hidden both for contacts without an account and for those already
            // in the friend list, matched by TX user id.
            if (RUtils.isEmpty(externalContactInfo.getUserId()) || isMyFriend(externalContactInfo.getTXUserId())) {
                btnMore.setVisibility(View.GONE);
            }
            // Viewing your own entry hides both actions, even when the checks above left them
            // visible.
            if (!RUtils.isEmpty(externalContactInfo.getUserId())) {
                if (GlobalData.getInstace().user.getId().equals(externalContactInfo.getUserId())) {
                    btnSendMsg.setVisibility(View.GONE);
                    btnMore.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean isMyFriend(String userId) {
        for (FriendInfo friendInfo : GlobalData.getInstace().friendInfos) {
            if (friendInfo.getTXUserId().equals(userId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * One dispatcher for the four clickable views, told apart by view id.
     */
    @OnClick({R.id.btn_send_msg, R.id.btn_more, R.id.mExternal_phone_image, R.id.mProfession_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_send_msg:
                sendMessage();
                break;
            case R.id.btn_more:
                ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false)
                        .addSheetItem(getString(R.string.add_as_friend), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        addFriend();
                                        // The toast is shown right after the request screen has
                                        // been started, not after any result from it.
                                        Toast.makeText(ExternalContactInfoActivity.this, "添加到通讯录", Toast.LENGTH_SHORT).show();
                                    }
                                })
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true);
                actionSheetDialog.show();
                break;
            case R.id.mExternal_phone_image:
                // With both numbers, a sheet offers each one to dial; with only one, that number
                // is dialled at once. For example, a non-empty mobile number and an empty landline
                // go straight to the mobile branch, and two empty numbers do nothing.
                if (!RUtils.isEmpty(mobliePhone) && !RUtils.isEmpty(telephone)) {
                    ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setCancelable(false)
                            .addSheetItem(mobliePhone, ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            RUtils.onCall(ExternalContactInfoActivity.this, mobliePhone);
                                        }
                                    })
                            .addSheetItem(telephone, ActionSheetDialog.SheetItemColor.Blue,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            RUtils.onCall(ExternalContactInfoActivity.this, telephone);
                                        }
                                    })
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true);
                    dialog.show();
                } else if (!RUtils.isEmpty(mobliePhone)) {
                    RUtils.onCall(this, mobliePhone);
                } else if (!RUtils.isEmpty(telephone)) {
                    RUtils.onCall(this, telephone);
                }
                break;
            case R.id.mProfession_address:
                // The address is read back from the row's text, trimmed, and passed to the map
                // screen as the address extra.
                address = mProfessionAddressText.getText().toString().trim();
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("address", address);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a one-to-one chat keyed by the contact's TX user id and passes the whole contact
     * object as userinfo; CLEAR_TOP reuses a chat screen already in the task.
     */
    private void sendMessage() {
        Intent intent = new Intent(this, ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
        intent.putExtra("userName", externalContactInfo.getTXUserId());
        intent.putExtra("userinfo", externalContactInfo);
        startActivity(intent);
    }

    //添加好友
    public void addFriend() {
        // Sends the contact object to the verification screen under the friendInfo key, with the
        // same from_space and ApplyType values used for department members.
        Intent intent = new Intent(this, SendVerifyApplyActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", externalContactInfo);
        bundle.putBoolean("from_space", false);
        bundle.putInt("ApplyType", 1);
        intent.putExtras(bundle);

        startActivity(intent);
    }
}
