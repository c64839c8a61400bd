/*
 * Shows one contact's profile and carries out the actions offered on it: chat, friend request,
 * remark editing, blacklisting, deleting, removing from a project group, QR code and recommending
 * the card. onCreate builds the presenters, then setupData loads userInfo and subProjectInfo from
 * the intent, setupView binds the views, setupViewContent fills them and decides which buttons
 * show, and setupOnClick wires the clicks. Each action goes through a presenter, and its success
 * callback edits the shared GlobalData lists, fires GlobalHelper listeners and usually finishes
 * the page. From the first resume until destroy, the page is also a single-friend-change listener,
 * so a change made elsewhere either redraws it or closes it.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnSingleFriendChangeListener;
import com.cytenor.anterroom.common.presenter.GetQRCodePresenter;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.view.GetQRCodeView;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.View.BaseProjectGroupInfoView;
import com.cytenor.anterroom.contacts.View.BlackContactsView;
import com.cytenor.anterroom.contacts.View.FriendView;
import com.cytenor.anterroom.contacts.presenter.AddBlackContactsPresenter;
import com.cytenor.anterroom.contacts.presenter.DeleteBlackContactPresenter;
import com.cytenor.anterroom.contacts.presenter.DeleteFriendPresenter;
import com.cytenor.anterroom.contacts.presenter.RemoveProjectGroupMembersListenerPresenter;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.lechange.authtask.RemoveMemberAndAuthTask;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.MyHeadImgActivity;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人详情页
 */
public class FriendInfoActivity extends MyBaseActivity implements View.OnClickListener,BlackContactsView, GetQRCodeView, BaseProjectGroupInfoView, FriendView, OnSingleFriendChangeListener {

    /**
     * Visible only in some states. Depending on isMyFriend and the blacklist lookup in onClick, it
     * either sends a friend request or removes the user from the blacklist.
     */
    private Button btn_addFriend;
    private ImageView friendIcon;
    private TextView friendNickName;
    private RelativeLayout friendQR, friendSetRemarkInfo;
    private ImageView goImageView1, goImageView2;
    private LinearLayout mFriendInfoBack;

    private TextView friendAccount, friendSex, friendRole, friendWorkYears;
    private TextView friendAddress, friendSignature, tv_remark_name;
    private TextView friendRemarkName;
    private TextView friendSendMsg;
    private RelativeLayout spacecardQR;
    private RelativeLayout mRltFriendInfo,mRltFriendPhone,mRltFriendEmail,mRltFriendQQ,mRltFriendSex,mRltFriendRole,mRltFriendAddress,mRltEmploymentLenth,mRltPersonalizedSignature,rlt_seq;
    private ImageView mFriendPhoneImage;
    private TextView mFriendPhoneText,mFriendEmailText,mFriendQQText;
    private View mPhoneView,mEmailView,mQQView,mSexView,mRoleView,mAddressView,mEmploymentLenthView,mSpaceView;
    private Button btn_more;
    private TextView mBack;
    /**
     * Back-label text saved when the extra detail rows are expanded, and restored when they
     * collapse.
     */
    private String mBackState;
    private RelativeLayout RltRemarkName;

    private AddBlackContactsPresenter addBlackContactsPresenter;
    private GetQRCodePresenter qrCodePresenter;
    private DeleteBlackContactPresenter deleteBlackContactPresenter;
    private RemoveProjectGroupMembersListenerPresenter removeProjectGroupMembersListenerPresenter;
    private DeleteFriendPresenter deleteFriendPresenter;

    /**
     * The profile being shown. Its runtime type (MemberInfo, FriendInfo, BlackContactInfo or plain
     * UserInfo) decides which getter yields the server user id in the action methods.
     * onActivityResult replaces it after a remark edit.
     */
    private UserInfo userInfo;
    /**
     * Group the profile was opened from. It may be null, in which case more() adds no
     * group-removal item.
     */
    private SubProjectInfo subProjectInfo;
    /**
     * Label of the third action-sheet item. setupViewContent sets it to move-to-blacklist for
     * friends and to add-as-friend otherwise, but more() adds that item only for friends, and its
     * handler always calls moveToBlack.
     */
    String btnStr = "";
    /**
     * Cached result of the last isMyFriend(List) call. setupViewContent also forces it to true for
     * the HE1JU_TEAM_ID account, and onClick and more() read it.
     */
    private Boolean isMyFriend = false;
    private boolean from_space = false;
    /**
     * True while the extra detail rows are expanded. A back press collapses them first instead of
     * finishing.
     */
    private boolean isMore = false;
    private String mBackString = "";
    /**
     * Set by GetPhoneNumber. When it is empty, the dial icon is hidden.
     */
    private String phoneNumber = "";
    /**
     * Share payload JSON built by GetDesc just before Recommend_To_Friend sends it.
     */
    private String Desc="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        addBlackContactsPresenter = new AddBlackContactsPresenter(this);
        deleteBlackContactPresenter = new DeleteBlackContactPresenter(this);
        qrCodePresenter = new GetQRCodePresenter(this);
        removeProjectGroupMembersListenerPresenter = new RemoveProjectGroupMembersListenerPresenter(this);
        deleteFriendPresenter = new DeleteFriendPresenter(this);

        // The order is required. setupViewContent reads userInfo and subProjectInfo, which
        // setupData loads. Both setupViewContent and setupOnClick dereference the views that
        // setupView assigns.
        setupData();
        setupView();
        setupViewContent();
        setupOnClick();

    }

    @Override
    protected void onResume() {
        // Registration repeats on every resume, but removal happens only in onDestroy. Nothing
        // unregisters in onPause, so the page keeps getting single-friend callbacks while it sits
        // behind other screens.
        GlobalHelper.getInstance().registerSingleFriendChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterSingleFriendChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Every listener set in setupOnClick routes here.
        switch (v.getId()){
            case R.id.btn_send_msg:
                // A chat opens for friends and also for the HE1JU_TEAM_ID account, matched either
                // by a FriendInfo contact id or by getId on any profile type. Anyone else is sent
                // to the friend-request screen instead.
                if(isMyFriend || ((userInfo instanceof FriendInfo)&&((FriendInfo) userInfo).getContactId().equals(Constant.HE1JU_TEAM_ID))||userInfo.getId().equals(Constant.HE1JU_TEAM_ID)) {
                    Intent intent = new Intent(this, ChatNewActivity.class);
                    // If a chat screen is already in the task, it is reused and anything above it
                    // is closed, so chats do not stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                    // The chat is addressed by the IM user id from getTXUserId, not by the server
                    // id.
                    intent.putExtra("userName", userInfo.getTXUserId());
                    intent.putExtra("userinfo", userInfo);
                    startActivity(intent);
                }else {
                    addFriend();
                }
                break;
            case R.id.friend_info_llt_back:
                // Collapse: hides the seven detail rows and their dividers, shows the more row
                // again and restores the saved back label. Only a back press with the rows already
                // collapsed finishes the page.
                if (isMore){
                    mRltFriendInfo.setVisibility(View.VISIBLE);
                    mRltFriendPhone.setVisibility(View.GONE);
                    mRltFriendEmail.setVisibility(View.GONE);
                    mRltFriendQQ.setVisibility(View.GONE);
                    mRltFriendSex.setVisibility(View.GONE);
                    mRltFriendRole.setVisibility(View.GONE);
                    mRltFriendAddress.setVisibility(View.GONE);
                    mRltEmploymentLenth.setVisibility(View.GONE);

                    mPhoneView.setVisibility(View.GONE);
                    mEmailView.setVisibility(View.GONE);
                    mQQView.setVisibility(View.GONE);
                    mSexView.setVisibility(View.GONE);
                    mRoleView.setVisibility(View.GONE);
                    mAddressView.setVisibility(View.GONE);
                    mEmploymentLenthView.setVisibility(View.GONE);

                    isMore = false;
                    mBack.setText(mBackState);
                }else {
                    mBack.setText(mBackState);
                    finish();
                }
                break;
            case R.id.btn_addFriend:
                // For a friend, confirming here calls moveToBlack, which shows its own
                // confirmation dialog before it calls the presenter.
                if (isMyFriend){
                    AlertDialog alertDialog  = new AlertDialog.Builder(FriendInfoActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(R.string.warm_tips)
                            .setMessage(R.string.whether_move_to_blacks)
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    moveToBlack();
                                }
                            }).setCancelable(true)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }else {
                    // For a non-friend, the global blacklist is checked by IM id. A listed user
                    // gets the remove-from-blacklist prompt, and anyone else starts a friend
                    // request.
                    BlackContactInfo blackContactInfo = GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId());
                    if(blackContactInfo != null){
                        AlertDialog alertDialog  = new AlertDialog.Builder(FriendInfoActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                                .setTitle(R.string.warm_tips)
                                .setMessage(R.string.whether_remove_from_blacks)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        removeFromBlackContacts();
                                    }
                                }).setCancelable(true)
                                .create();
                        alertDialog.setCanceledOnTouchOutside(true);
                        alertDialog.show();
                    }else {
                        addFriend();
                    }
                }
                break;
            case R.id.friend_head:
                // The full-size avatar screen receives only the face image value.
                Intent intent = new Intent(this, MyHeadImgActivity.class);
                intent.putExtra("faceImage",userInfo.getFaceImage());
                startActivity(intent);
                break;
            case R.id.friend_info_phone:
                onCall(phoneNumber);
                break;
            case R.id.rlt_detail_nick:
                // Remark editing from the nickname row is allowed only for friends other than the
                // HE1JU_TEAM_ID account. The same rule applies to the signature row below, while
                // friend_set_remark_info opens the editor without this check.
                if (isMyFriend) {
                    if (!((userInfo instanceof FriendInfo) && ((FriendInfo) userInfo).getContactId().equals(Constant.HE1JU_TEAM_ID)) && !userInfo.getId().equals(Constant.HE1JU_TEAM_ID)) {
                        intentToRemarkInfo();
                    }
                }
                break;
            case R.id.rlt_detail_personalized_signature:
                if (isMyFriend) {
                    if (!((userInfo instanceof FriendInfo) && ((FriendInfo) userInfo).getContactId().equals(Constant.HE1JU_TEAM_ID)) && !userInfo.getId().equals(Constant.HE1JU_TEAM_ID)) {
                        intentToRemarkInfo();
                    }
                }
                break;
            case R.id.friend_set_remark_info:
                intentToRemarkInfo();
                break;
            case R.id.friend_qr:
                    onQrcode(v);
                break;
            case R.id.rlt_friend_info_more:
                // Expand: the mirror of the collapse branch. The current back label is trimmed and
                // saved so that collapsing can restore it, then the label becomes the generic back
                // string.
                isMore = true;
                mRltFriendInfo.setVisibility(View.GONE);
                mRltFriendPhone.setVisibility(View.VISIBLE);
                mRltFriendEmail.setVisibility(View.VISIBLE);
                mRltFriendQQ.setVisibility(View.VISIBLE);
                mRltFriendSex.setVisibility(View.VISIBLE);
                mRltFriendRole.setVisibility(View.VISIBLE);
                mRltFriendAddress.setVisibility(View.VISIBLE);
                mRltEmploymentLenth.setVisibility(View.VISIBLE);

                mPhoneView.setVisibility(View.VISIBLE);
                mEmailView.setVisibility(View.VISIBLE);
                mQQView.setVisibility(View.VISIBLE);
                mSexView.setVisibility(View.VISIBLE);
                mRoleView.setVisibility(View.VISIBLE);
                mAddressView.setVisibility(View.VISIBLE);
                mEmploymentLenthView.setVisibility(View.VISIBLE);

                mBackState = mBack.getText().toString().trim();
                mBack.setText(R.string.str_back);
                break;
        }
    }

    private void onCall(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. With
        // an empty phoneNumber, the URI is just "tel:".
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber)));
    }

    /**
     * Resolves the server id of the blacklisted user from the profile type. BlackContactInfo is
     * checked first, and the last branch falls back to getId for any other profile. The
     * presenter's success comes back through onDeleteBlackContactSuccess.
     */
    private void removeFromBlackContacts() {
        String blackContactId = "";

        if(userInfo instanceof BlackContactInfo){
            blackContactId = ((BlackContactInfo)userInfo).getBlackUserId();
        }else if(userInfo instanceof FriendInfo){
            blackContactId = ((FriendInfo)userInfo).getContactId();
        }else if(userInfo instanceof MemberInfo){
            blackContactId = ((MemberInfo)userInfo).getUserId();
        }else if(userInfo instanceof UserInfo){
            blackContactId = userInfo.getId();
        }
        deleteBlackContactPresenter.removeBlackContact(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), blackContactId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the remark editor started by intentToRemarkInfo. Only a FriendInfo
        // result is taken. It replaces userInfo, then the remark name and the dial icon are
        // refreshed and friend listeners are told, while the other fields keep their earlier
        // values.
        if (resultCode == RESULT_OK && requestCode == 0){
            if (data.getSerializableExtra("friendInfo") instanceof FriendInfo) {
                userInfo = (FriendInfo) data.getSerializableExtra("friendInfo");
                friendRemarkName.setText(userInfo.RemarkName);
                GetPhoneNumber();
                if (!RUtils.isEmpty(phoneNumber)){
                    mFriendPhoneImage.setVisibility(View.VISIBLE);
                }else {
                    mFriendPhoneImage.setVisibility(View.GONE);
                }
                GlobalHelper.getInstance().executeFriendChangeListener();
            }
        }
    }

    private void intentToRemarkInfo() {
        // With no network, a toast is shown and nothing opens.
        if(!CommonHelper.GetNetWorkStatus(this)){
            Toast.makeText(FriendInfoActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        }else {
            Intent intent = new Intent(this, FriendRemarkInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtras(bundle);
            // Request code 0 is matched in onActivityResult when the editor returns.
            startActivityForResult(intent, 0);
        }
    }

    private void setupOnClick() {

        friendSetRemarkInfo.setOnClickListener(this);
        friendQR.setOnClickListener(this);
        friendSendMsg.setOnClickListener(this);
        btn_addFriend.setOnClickListener(this);
        friendIcon.setOnClickListener(this);
        mRltFriendInfo.setOnClickListener(this);
        mFriendInfoBack.setOnClickListener(this);
        mFriendPhoneImage.setOnClickListener(this);
        mRltPersonalizedSignature.setOnClickListener(this);
        RltRemarkName.setOnClickListener(this);
    }

    /**
     * Can run again from onSingleFriendChangeListener. Later blocks override earlier visibility
     * choices, so block order sets the final state. The blacklist block hides btn_more even after
     * the friend branch showed it, and the HE1JU_TEAM_ID block at the end overrides all button
     * states.
     */
    private void setupViewContent() {

        // The space-card row and its divider show only when the user has a space id, which
        // onSpaceCard needs.
        if(!RUtils.isEmpty(userInfo.getSpaceId())){
            spacecardQR.setVisibility(View.VISIBLE);
            mSpaceView.setVisibility(View.VISIBLE);
        }else{
            spacecardQR.setVisibility(View.GONE);
            mSpaceView.setVisibility(View.GONE);
        }

        friendNickName.setText(userInfo.getNickName());
        RUtils.setTextView(friendAccount, getString(R.string.account)+":"+userInfo.getAccount());

        RUtils.setTextView(friendRemarkName, userInfo.RemarkName);
        RUtils.setTextView(friendSignature, userInfo.getSignText());
        // && binds tighter than ||, so this matches a FriendInfo whose contact id is
        // HE1JU_TEAM_ID, or any profile whose getId equals it. That account loses the QR, space,
        // more and signature rows and gets fixed remark texts.
        if ((userInfo instanceof FriendInfo)&&((FriendInfo) userInfo).getContactId().equals(Constant.HE1JU_TEAM_ID)||userInfo.getId().equals(Constant.HE1JU_TEAM_ID)) {
            rlt_seq.setVisibility(View.GONE);
            spacecardQR.setVisibility(View.GONE);
            mSpaceView.setVisibility(View.GONE);
            friendQR.setVisibility(View.GONE);
            mRltFriendInfo.setVisibility(View.GONE);
            mRltPersonalizedSignature.setVisibility(View.GONE);
            friendRemarkName.setText(R.string.he1ju_oficial_account);
            tv_remark_name.setText(R.string.he1ju_module_description);
        }

        RUtils.setSmallHead(friendIcon, userInfo.getFaceImage());

        // With no email, the text view is not touched, so it keeps its layout text or a value from
        // an earlier run.
        if (userInfo.getEmail() != null) {
            RUtils.setTextView(mFriendEmailText, userInfo.getEmail());
        }

        // Phone and QQ come from keys in the params JSON string, read through RUtils.
        if (userInfo.getParams() != null) {
            String phone = RUtils.JSONObject2String("Phone", userInfo.getParams());
            RUtils.setTextView(mFriendPhoneText,phone);

            String qq = RUtils.JSONObject2String("QQ", userInfo.getParams());
            RUtils.setTextView(mFriendQQText, qq);
        }

        // Sex code 0 shows not-set, 1 shows man, and any other value shows female.
        if(userInfo.getSex() == 0){
            friendSex.setText(getString(R.string.not_set));
        }else {
            friendSex.setText(userInfo.getSex() == 1? getString(R.string.man):getString(R.string.female));
        }

        // Role ids are turned into names by plain substring replacement, walking userRoles from
        // its last entry to its first. Example: roles "3,12", with the 12 entry later in the list
        // than the 3 entry. "12" becomes B first, giving "3,B", then "3" becomes A, giving "A,B".
        String roles = userInfo.getRoleIds();
        friendRole.setText(getString(R.string.not_set));
        if (!RUtils.isEmpty(roles)) {
            for(int i = GlobalData.getInstace().userRoles.size()- 1; i>=0; i--) {
                Dictionary dictionary = GlobalData.getInstace().userRoles.get(i);
                roles = roles.replace("" + dictionary.getValue(),dictionary.getName());
            }
            // If the replacement changed nothing (compared after RUtils.filerEmpty on both sides),
            // the label stays not-set, so unknown ids are never shown raw.
            if(!RUtils.filerEmpty(roles).equals(RUtils.filerEmpty(userInfo.getRoleIds())))
                friendRole.setText(roles);
        }

        RUtils.setTextView(friendAddress, userInfo.getAddress());

        friendWorkYears.setText(getString(R.string.not_set));
        // Each dictionary entry whose value equals the working life overwrites the label, so the
        // last match wins. No match leaves not-set.
        for(Dictionary dictionary : GlobalData.getInstace().workLifes) {
            if(dictionary.getValue() == userInfo.getWorkingLife())
                friendWorkYears.setText(dictionary.getName());
        }

        if(isMe(userInfo.getTXUserId())){
            btn_more.setVisibility(View.GONE);
        }

        // Looks up both the shown user and the current user in the group by IM id. Either result
        // may be null.
        MemberInfo memberInfo = (MemberInfo) GlobalData.getInstace().getUserFromGroupByTxId(subProjectInfo,userInfo.getTXUserId());
        MemberInfo me = (MemberInfo) GlobalData.getInstace().getUserFromGroupByTxId(subProjectInfo,GlobalData.getInstace().user.getTXUserId());

        // Hides more for non-friends unless both users are in the group and the current user's
        // member type number is strictly greater than theirs. Example: 3 against 2 keeps the
        // button, and 2 against 2 hides it. This isMyFriend call also refreshes the isMyFriend
        // field.
        if (!isMyFriend(GlobalData.getInstace().friendInfos) && ((me != null && memberInfo != null && me.getMemberType() <= memberInfo.getMemberType()) || (memberInfo == null || me == null))){
            btn_more.setVisibility(View.GONE);
        }
        if (isMe(userInfo.getTXUserId())){
            RltRemarkName.setVisibility(View.GONE);
        }

        // Covers anyone other than the current user who is not blacklisted. Friends get
        // send-message, remark and more, with the add button hidden. For non-friends, the send
        // button reads add-as-friend. If no known list holds their IM id, that button is swapped
        // for btn_addFriend, and without a group, more is hidden.
        if (!isMe(userInfo.getTXUserId()) && GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId()) == null) {
            if (isMyFriend(GlobalData.getInstace().friendInfos)) {
                btnStr = getString(R.string.move_to_blacklist);
                btn_addFriend.setVisibility(View.GONE);
                btn_more.setVisibility(View.VISIBLE);
                friendSetRemarkInfo.setVisibility(View.VISIBLE);
                friendSendMsg.setVisibility(View.VISIBLE);
                friendSendMsg.setText(R.string.send_msg);
            } else {
                btnStr = getString(R.string.add_as_friend);
                friendSendMsg.setText(R.string.add_as_friend);
                friendSetRemarkInfo.setVisibility(View.GONE);
                if (GlobalData.getInstace().getUserFromAllByTxId(userInfo.getTXUserId()) == null) {
                    friendSendMsg.setVisibility(View.GONE);
                    btn_more.setVisibility(View.GONE);
                    btn_addFriend.setVisibility(View.VISIBLE);
                    btn_addFriend.setText(btnStr);
                } else if(subProjectInfo == null){
                    btn_more.setVisibility(View.GONE);
                }
            }
        } else {
            // Covers the current user or a blacklisted user: all action buttons and the dial icon
            // are hidden.
            btn_addFriend.setVisibility(View.GONE);
            friendSetRemarkInfo.setVisibility(View.GONE);
            friendSendMsg.setVisibility(View.GONE);
            mFriendPhoneImage.setVisibility(View.GONE);
        }
        // A blacklisted user always gets the remove-from-blacklist button. Its click finds the
        // same blacklist entry in onClick and asks to remove it.
        if (GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId()) != null) {
            btn_addFriend.setText(R.string.remove_from_black_contact);
            btn_addFriend.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
        }

        // The dial icon is decided only for others who are not blacklisted. Otherwise it stays
        // hidden from the branch above.
        if (!isMe(userInfo.getTXUserId()) && GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId()) == null) {
            GetPhoneNumber();
            if (!RUtils.isEmpty(phoneNumber)){
                mFriendPhoneImage.setVisibility(View.VISIBLE);
            }else {
                mFriendPhoneImage.setVisibility(View.GONE);
            }
        }


        // The arrows mark rows a friend can edit. INVISIBLE keeps their space in the layout,
        // unlike GONE.
        if(isMyFriend){
            goImageView1.setVisibility(View.VISIBLE);
            goImageView2.setVisibility(View.VISIBLE);
        }else {
            goImageView1.setVisibility(View.INVISIBLE);
            goImageView2.setVisibility(View.INVISIBLE);
        }
        // The HE1JU_TEAM_ID account is forced to send-message only, and isMyFriend becomes true so
        // onClick opens the chat. This runs after the arrow block, so the arrows keep the state
        // decided before.
        if ((userInfo instanceof FriendInfo)&&((FriendInfo) userInfo).getContactId().equals(Constant.HE1JU_TEAM_ID)||userInfo.getId().equals(Constant.HE1JU_TEAM_ID)){
            friendSendMsg.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
            btn_addFriend.setVisibility(View.GONE);
            friendSendMsg.setText(R.string.send_msg);
            friendSetRemarkInfo.setVisibility(View.GONE);
            isMyFriend = true;
        }

    }

    /**
     * The login mobile number wins. Otherwise the "Phone" key of params is used, after every "@@"
     * is removed. Malformed JSON is logged and treated as no phone. Example: mobile "" and params
     * {"Phone":"123"} give "123". Both empty give "".
     */
    private void GetPhoneNumber () {
        String LoginPhone = "";
        String Phone="";
        LoginPhone = userInfo.getMobilePhone();
        if (!RUtils.isEmpty(userInfo.getParams())) {
            try {
                JSONObject jsonObject = new JSONObject(userInfo.getParams().replace("@@", ""));
                if (jsonObject.has("Phone")) {
                    Phone = jsonObject.getString("Phone");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!RUtils.isEmpty(LoginPhone)) {
            phoneNumber = LoginPhone;
        }else if (!RUtils.isEmpty(Phone)) {
            phoneNumber = Phone;
        }else if (RUtils.isEmpty(LoginPhone)&&(RUtils.isEmpty(Phone))){
            phoneNumber = "";
        }
    }

    //判断是不是自己
    private boolean isMe(String TxUserid) {
        // Compares IM ids with the logged-in user. TxUserid must be non-null, because equals is
        // called on it.
        return TxUserid.equals(GlobalData.getInstace().user.getTXUserId());
    }

    /**
     * Linear scan by IM id that also overwrites the isMyFriend field. An empty list gives false.
     */
    private boolean isMyFriend(List<FriendInfo> friendInfos){
        isMyFriend = false;
        for(FriendInfo item : friendInfos){
            if(item.getTXUserId().equals(userInfo.getTXUserId())){
                isMyFriend = true;
                break;
            }
        }
        return isMyFriend;
    }

    private void setupView() {
        goImageView1 = (ImageView) findViewById(R.id.imageView1);
        goImageView2 = (ImageView) findViewById(R.id.imageView2);
        rlt_seq = (RelativeLayout) findViewById(R.id.rlt_seq);
        RltRemarkName = (RelativeLayout) findViewById(R.id.rlt_detail_nick);
        mFriendInfoBack = (LinearLayout) findViewById(R.id.friend_info_llt_back);
        // The back label is searched only inside the back layout, not in the whole window.
        mBack = (TextView) mFriendInfoBack.findViewById(R.id.tv_back_desc);
        mFriendPhoneImage = (ImageView) findViewById(R.id.friend_info_phone);

        mRltFriendInfo = (RelativeLayout) findViewById(R.id.rlt_friend_info_more);
        mRltFriendPhone = (RelativeLayout) findViewById(R.id.rlt_detail_Phone);
        mRltFriendEmail = (RelativeLayout) findViewById(R.id.rlt_detail_email);
        mRltFriendQQ = (RelativeLayout) findViewById(R.id.rlt_detail_qq);
        mRltFriendSex = (RelativeLayout) findViewById(R.id.rlt_friend_sex);
        mRltFriendRole = (RelativeLayout) findViewById(R.id.rlt_detail_role);
        mRltFriendAddress = (RelativeLayout) findViewById(R.id.rlt_detail_address);
        mRltEmploymentLenth = (RelativeLayout) findViewById(R.id.rlt_detail_employment_length);
        mRltPersonalizedSignature = (RelativeLayout) findViewById(R.id.rlt_detail_personalized_signature);

        mFriendPhoneText = (TextView) findViewById(R.id.friend_detail_phone);
        mFriendEmailText = (TextView) findViewById(R.id.friend_detail_email);
        mFriendQQText = (TextView) findViewById(R.id.friend_detail_qq);

        mPhoneView = findViewById(R.id.view_phone);
        mEmailView = findViewById(R.id.view_email);
        mQQView = findViewById(R.id.view_qq);
        mSexView = findViewById(R.id.view_sex);
        mRoleView = findViewById(R.id.view_role);
        mAddressView = findViewById(R.id.view_address);
        mEmploymentLenthView = findViewById(R.id.view_employment_length);
        mSpaceView = findViewById(R.id.view_spacecard_qr);

        btn_more = (Button) findViewById(R.id.btn_more);

        friendIcon = (ImageView) findViewById(R.id.friend_head);
        friendNickName = (TextView) findViewById(R.id.friend_nickname);

        friendAccount = (TextView) findViewById(R.id.friend_account);
        tv_remark_name = (TextView) findViewById(R.id.tv_remark_name);
        friendRemarkName = (TextView) findViewById(R.id.friend_remark_name);
        friendSignature = (TextView) findViewById(R.id.friend_signature);
        friendSetRemarkInfo = (RelativeLayout) findViewById(R.id.friend_set_remark_info);

        friendSex = (TextView) findViewById(R.id.friend_sex);
        friendRole = (TextView) findViewById(R.id.friend_role);
        friendAddress = (TextView) findViewById(R.id.friend_address);
        friendWorkYears = (TextView) findViewById(R.id.friend_work_years);

        friendQR = (RelativeLayout) findViewById(R.id.friend_qr);
        spacecardQR = (RelativeLayout) findViewById(R.id.spacecard_qr);
        friendSendMsg = (TextView) findViewById(R.id.btn_send_msg);
        btn_addFriend = (Button) findViewById(R.id.btn_addFriend);
    }

    /**
     * Reads the "bd" bundle extra, or falls back to the intent's extras, so one of them must
     * exist. Subtypes are tested in order, and a friendInfo of any other type leaves userInfo
     * null.
     */
    private void setupData() {
        Intent intent =getIntent();
        Bundle bd = intent.getBundleExtra("bd");
        if(bd == null)  bd = intent.getExtras();
        from_space = bd.getBoolean("from_space", false);
        subProjectInfo = (SubProjectInfo) bd.getSerializable("subProjectInfo");
        if(bd.getSerializable("friendInfo") instanceof MemberInfo){
            userInfo = (MemberInfo)bd.getSerializable("friendInfo");
        }else if (bd.getSerializable("friendInfo") instanceof FriendInfo){
            userInfo = (FriendInfo)bd.getSerializable("friendInfo");
        }else if(bd.getSerializable("friendInfo") instanceof BlackContactInfo){
            userInfo = (BlackContactInfo)bd.getSerializable("friendInfo");
        }else if(bd.getSerializable("friendInfo") instanceof UserInfo){
            userInfo = (UserInfo)bd.getSerializable("friendInfo");
            // A plain UserInfo for the HE1JU_TEAM_ID account gets its IM id and space id from
            // GlobalData.he1juTeam when that is loaded, so the chat and space-card paths work.
            if(userInfo.getId().equals(Constant.HE1JU_TEAM_ID) && GlobalData.getInstace().he1juTeam != null){
                userInfo.setTXUserId(GlobalData.getInstace().he1juTeam.getTXUserId());
                userInfo.setSpaceId(GlobalData.getInstace().he1juTeam.getSpaceId());
            }
        }
    }

    /**
     * A BlackContactInfo here uses getBlackUserId. The QR key is requested
     * with type 1.
     */
    public void onQrcode(View view) {
        String userId = null;
        if(userInfo instanceof MemberInfo){
            userId = ((MemberInfo)userInfo).getUserId();
        }else if (userInfo instanceof FriendInfo){
            userId = ((FriendInfo)userInfo).getContactId();
        }else if(userInfo instanceof BlackContactInfo){
            userId = ((BlackContactInfo)userInfo).getBlackUserId();
        }else if(userInfo instanceof UserInfo){
            userId = userInfo.getId();
        }
        // The key comes back through onGetKeySuccess, which opens the QR screen.
        qrCodePresenter.GetQRCodeKey(1, userId);
    }

    @Override
    public void onAddBlackContactSuccess(UserInfo userInfo) {
        userInfo.setTXUserId(this.userInfo.getTXUserId());
        userInfo.setAccount(this.userInfo.getAccount());
        userInfo.setNickName(this.userInfo.getNickName());
        userInfo.setFaceImage(this.userInfo.getFaceImage());
        // Added to the blacklist only when the IM id is not already there, to avoid duplicates.
        if(GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId()) == null){
            GlobalData.getInstace().blackContactsInfos.add((BlackContactInfo)userInfo);
        }
        // The former friend is found by the black user id and dropped from the friend list, if
        // present.
        FriendInfo friendInfo = GlobalData.getInstace().getFriend(((BlackContactInfo) userInfo).getBlackUserId());
        if(friendInfo != null) {
            GlobalData.getInstace().friendInfos.remove(friendInfo);
        }
        GlobalHelper.getInstance().executeBlackContactChangeListener();
        GlobalHelper.getInstance().executeFriendChangeListener();
        GlobalHelper.getInstance().executeDeleteContactListener(this.userInfo.getTXUserId(), Constant.GROUP_TYPE.GROUP_TYPE_GROUP);
        // Removes the IM one-to-one conversation and its local messages with this user before the
        // conversation listeners refresh.
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, this.userInfo.getTXUserId());
        GlobalHelper.getInstance().executeSingleFriendChangeListener(((BlackContactInfo) userInfo).getBlackUserId());
        GlobalHelper.getInstance().executeConversationChangeListener();
        finish();
    }

    @Override
    public void onDeleteBlackContactSuccess() {
        // The entry is found by IM id. If it is already gone, only the listeners and the toast
        // run.
        BlackContactInfo blackContactInfo = GlobalData.getInstace().getBlackContactInfoByTxId(userInfo.getTXUserId());
        if(blackContactInfo != null) {
            GlobalData.getInstace().blackContactsInfos.remove(blackContactInfo);
        }
        GlobalHelper.getInstance().executeBlackContactChangeListener();
        showToast(getString(R.string.success_remove_bkack_contacts));
        finish();
    }

    @Override
    public void back(View view) {
        finish();
    }

    public void onSpaceCard (View view) {
        // The space-card row is visible only when this id is non-empty, per setupViewContent.
        String spaceId = userInfo.getSpaceId();
        Intent intent = new Intent(this, SpaceInfoActivity.class);
        intent.putExtra("spaceId", spaceId);
        startActivity(intent);
    }


    public void more(View view) {
        // Cancelling is turned off while items are added and turned back on just before show.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder().setCancelable(false).setCanceledOnTouchOutside(false);
        // Friend items: set remark, recommend, the btnStr item (always moveToBlack) and delete.
        if (isMyFriend) {
            actionSheetDialog.addSheetItem(getString(R.string.set_remarkname), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    intentToRemarkInfo();
                }
            })
            .addSheetItem(getString(R.string.recommend_to_friend), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Recommend_To_Friend();

                }
            })
            .addSheetItem(btnStr, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    moveToBlack();
                }
            })
            .addSheetItem(getString(R.string.delete), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    // No BlackContactInfo branch here, so such a profile falls back to getId.
                    String userId;
                    if (userInfo instanceof MemberInfo) {
                        userId = ((MemberInfo) userInfo).getUserId();
                    } else if (userInfo instanceof FriendInfo) {
                        userId = ((FriendInfo) userInfo).getContactId();
                    } else {
                        userId = userInfo.getId();
                    }
                    OnDeleteFriend(userId);
                }
            });
        }
        // Group items need userInfo to be a MemberInfo, because of the cast below. The loop finds
        // the current user among the members by server id.
        if (subProjectInfo != null) {
            MemberInfo memberInfo = (MemberInfo) userInfo;
            int size = subProjectInfo.members.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (GlobalData.getInstace().user.getId().equals(subProjectInfo.members.get(i).getUserId())) {
                        MemberInfo meInfo = subProjectInfo.members.get(i);
                        // A creator may remove any member but themselves. A manager may remove
                        // only members whose type is at most MEMBERTYPE_COMMON_MEMBER, also not
                        // themselves.
                        if (meInfo.getMemberType() == Constant.MEMBERTYPE_CREATER && !memberInfo.getUserId().equals(meInfo.getUserId())) {
                            actionSheetDialog
                                    .addSheetItem(getString(R.string.move_project_group), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            removeProjectGroupMember((MemberInfo) userInfo, subProjectInfo);
                                        }
                                    }
                                    );
                        }
                        if (meInfo.getMemberType() == Constant.MEMBERTYPE_MANAGER && (memberInfo.getMemberType() <= Constant.MEMBERTYPE_COMMON_MEMBER) && !memberInfo.getUserId().equals(meInfo.getUserId())) {
                            actionSheetDialog
                                    .addSheetItem(getString(R.string.move_project_group), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            removeProjectGroupMember((MemberInfo) userInfo, subProjectInfo);
                                        }
                                    }
                                    );
                        }
                    }
                }

            }
        }
        actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();
    }

    private void Recommend_To_Friend() {
        // Desc must be rebuilt right before sending, because it holds the current profile's card.
        GetDesc();
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("descJson", Desc);
        intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
        startActivity(intent);
    }

    private void GetDesc() {

        // Resulting shape:
        // {"Data":{"Title","Url":"","Abstract":nickname,"Image":face,"kUserId":id},"Code":1}. A
        // JSONException is only logged, and Desc still gets whatever was built.
        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject=new JSONObject();
        try {
            String kUserId ="";
            jsonObject.put("Title", getString(R.string.personal_card));
            jsonObject.put("Url", "");
            jsonObject.put("Abstract", userInfo.getNickName());
            jsonObject.put("Image", userInfo.getFaceImage());
            if(userInfo instanceof FriendInfo){
                kUserId = ((FriendInfo)userInfo).getContactId();
            }else if((userInfo instanceof MemberInfo)) {
                kUserId = ((MemberInfo)userInfo).getUserId();
            }else if(userInfo instanceof BlackContactInfo){
                kUserId = ((BlackContactInfo)userInfo).getBlackUserId();
            }else if(userInfo instanceof UserInfo){
                kUserId = userInfo.getId();
            }

            jsonObject.put("kUserId", kUserId);
            descJSONObject.put("Data", jsonObject);
            descJSONObject.put("Code",1);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc=descJSONObject.toString();
    }

    /**
     * Asks for confirmation, then sends a one-element member list. Success arrives in
     * onRemoveProjectGroupMemberSuccess.
     */
    private void removeProjectGroupMember(final MemberInfo memberInfo, final SubProjectInfo group) {
        AlertDialog alertDialog  = new AlertDialog.Builder(FriendInfoActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_delete_member)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        ArrayList<MemberInfo> memberInfoArrayList = new ArrayList<>();
                        memberInfoArrayList.add(memberInfo);
                        removeProjectGroupMembersListenerPresenter.RemoveProjectGroupMembers(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), group, memberInfoArrayList);
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public void OnDeleteFriend(final String contactId) {
        AlertDialog alertDialog  = new AlertDialog.Builder(FriendInfoActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_delete_friend)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Token and id come from UserProfileManager, defaulting to "", while the
                        // other presenter calls here use GlobalData.user. Success arrives in
                        // onDeleteFriendSuccess.
                        String token = (String) UserProfileManager.getInstance().getData("Token", "");
                        String userId = (String) UserProfileManager.getInstance().getData("Id","");
                        deleteFriendPresenter.removeContact(token, userId, contactId);
                    }
                })
                .setCancelable(true)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public void addFriend() {

        // The verification screen gets the profile, the from_space flag and ApplyType 1.
        Intent intent = new Intent(FriendInfoActivity.this, SendVerifyApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        bundle.putBoolean("from_space", from_space);
        bundle.putInt("ApplyType", 1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void moveToBlack() {
        AlertDialog alertDialog  = new AlertDialog.Builder(FriendInfoActivity.this,AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_move_to_blacks)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Request body is {"BlackUserId": id}. A JSONException is logged and the
                        // call still goes out with whatever was built. Success arrives in
                        // onAddBlackContactSuccess.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String userId;
                            if (userInfo instanceof MemberInfo) {
                                userId = ((MemberInfo) userInfo).getUserId();
                            } else if (userInfo instanceof FriendInfo) {
                                userId = ((FriendInfo) userInfo).getContactId();
                            }else {
                                userId = userInfo.getId();
                            }
                            jsonObject.put("BlackUserId",userId );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        addBlackContactsPresenter.addBlackContact(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), jsonObject);
                    }
                }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void onGetKeySuccess(String key) {
        Intent intent = new Intent(this, QrcodeActivity.class);
        // The QR content is the download URL plus the key as a query parameter. Example: key "abc"
        // gives ANTEROOM_APPDOWNLOAD_URL + "?key=abc".
        intent.putExtra("qrcode", Constant.ANTEROOM_APPDOWNLOAD_URL+"?key="+key);
        intent.putExtra("title",getString(R.string.friend_qrcode));
        startActivity(intent);
    }

    /**
     * This page requests only keys, so the value callback does nothing.
     */
    @Override
    public void onGetValueSuccess(int type, String value) {

    }

    @Override
    public void onRemoveProjectGroupMemberSuccess(SubProjectInfo subProjectInfo, ArrayList<MemberInfo> memberInfoArrayList) {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());
        List<MemberInfo> memberInfos = new ArrayList<>();
        memberInfos.addAll(memberInfoArrayList);

        List<MemberInfo> RepeatmemberInfos = new ArrayList<>();
        for (MemberInfo memberInfo : memberInfos) {
            for (SubProjectInfo subProjectInfo1 : projectInfo.subProjectInfos) {
                if (!subProjectInfo1.getId().equals(subProjectInfo.getId())) {
                    for (MemberInfo m : subProjectInfo1.members) {
                        if (memberInfo.getUserId().equals(m.getUserId())) {
                            // The contains check keeps each member once. The break stops scanning
                            // a sub-project once the member is found in it.
                            if (!RepeatmemberInfos.contains(memberInfo)) {
                                RepeatmemberInfos.add(memberInfo);
                            }
                            break;
                        }
                    }
                }
            }
        }

        memberInfos.removeAll(RepeatmemberInfos);

        // The task runs only when at least one removed member has no other sub-project.
        // managerLogin starts it with the project's manager member.
        if (memberInfos != null && memberInfos.size() > 0) {
            //管理员登陆
            MemberInfo manager = GlobalData.getInstace().getUserFromGroupByUserId(projectInfo.getManagerUserId(), projectInfo);
            RemoveMemberAndAuthTask removeMemberAndAuthTask = new RemoveMemberAndAuthTask();
            removeMemberAndAuthTask.setProjectId(projectInfo.getId());
            removeMemberAndAuthTask.setMemberInfos(memberInfos);
            removeMemberAndAuthTask.setManager(manager);
            removeMemberAndAuthTask.managerLogin();
        }

        // The local group drops the removed members and is returned under "bundle" with RESULT_OK,
        // so the caller can refresh.
        subProjectInfo.members.removeAll(memberInfoArrayList);
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("subProjectInfo", subProjectInfo);
        data.putExtra("bundle", bundle);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onModifyMemberSuccess() {

    }

    @Override
    public void onDeleteFriendSuccess() {
        // Resolves the server id as the delete call did. It is used both for the friend-list
        // lookup and for the single-friend notification.
        String userId = "";
        if (userInfo instanceof MemberInfo) {
            userId = ((MemberInfo) userInfo).getUserId();
        } else if (userInfo instanceof FriendInfo) {
            userId = ((FriendInfo) userInfo).getContactId();
        } else if (userInfo instanceof UserInfo) {
            userId = userInfo.getId();
        }
        FriendInfo friendInfo = GlobalData.getInstace().getFriend(userId);
        GlobalData.getInstace().friendInfos.remove(friendInfo);
        GlobalHelper.getInstance().executeFriendChangeListener();
        GlobalHelper.getInstance().executeDeleteContactListener(userInfo.getTXUserId(), Constant.GROUP_TYPE.GROUP_TYPE_GROUP);
        GlobalHelper.getInstance().executeSingleFriendChangeListener(userId);
        // Removes the IM conversation and local messages, then tells conversation listeners. The
        // caller gets RESULT_OK.
        TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, userInfo.getTXUserId());
        GlobalHelper.getInstance().executeConversationChangeListener();
        showToast(getString(R.string.delete_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onSingleFriendChangeListener(String UserId) {
        String userId = "";
        if (userInfo instanceof MemberInfo) {
            userId = ((MemberInfo) userInfo).getUserId();
        } else if (userInfo instanceof FriendInfo) {
            userId = ((FriendInfo) userInfo).getContactId();
        } else if (userInfo instanceof UserInfo) {
            userId = userInfo.getId();
        }
        if (userId.equals(UserId)) {
            if ((userInfo instanceof FriendInfo) && GlobalData.getInstace().getBlackContactInfoByBlackUserId(userId) != null) {
                finish();
            } else {
                setupViewContent();
            }
        }
    }
}
