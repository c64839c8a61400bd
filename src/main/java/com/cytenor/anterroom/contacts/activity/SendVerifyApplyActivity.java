/*
 * Composes and sends a request. It reads the apply type and the person or company from the
 * launching intent's extras, then fills in the title, the target's name and a prefilled message.
 * The save button sends the request. A company request goes through CRSendVerifyApplyPresenter,
 * which gets this activity as its view. A friend request goes straight to SendVerifyApplyModelImpl
 * with a FriendApplyListener. Both paths end in sendVerifyAppleSuccess, which shows a toast, sets
 * RESULT_OK and finishes. Without extras, the activity finishes at once.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.SendVerifyApplyListener;
import com.cytenor.anterroom.contacts.View.CRVerifyApplyView;
import com.cytenor.anterroom.contacts.model.SendVerifyApplyModelImpl;
import com.cytenor.anterroom.contacts.presenter.CRSendVerifyApplyPresenter;
import com.cytenor.anterroom.project.presenter.BasePresenter;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * Asks someone to be a friend (ApplyType 1, extra friendInfo) or a company to take the user in
 * (ApplyType 5, extra companyInfo), with a message. Sent returns RESULT_OK.
 */
public class SendVerifyApplyActivity extends MyBaseActivity implements CRVerifyApplyView, View.OnClickListener {

    /**
     * Values of the ApplyType extra; any value other than 5 is treated as a friend request, both
     * in the title and in onClick.
     */
    private static final int APPLY_FRIEND = 1;
    private static final int APPLY_COMPANY = 5;

    private int applyType;
    /**
     * Any UserInfo subtype may arrive here; nameOf and userIdOf pick its fields by the runtime
     * class.
     */
    private UserInfo friendInfo;
    private CompanyInfo companyInfo;
    private EditText et_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_verify_apply);
        Bundle bundle = getIntent().getExtras();
        // With no extras there is nothing to send, so the screen closes; the return keeps the
        // setup below from running on a null bundle.
        if (bundle == null) {
            finish();
            return;
        }
        // A missing ApplyType defaults to a friend request.
        applyType = bundle.getInt("ApplyType", APPLY_FRIEND);
        friendInfo = (UserInfo) bundle.getSerializable("friendInfo");
        companyInfo = (CompanyInfo) bundle.getSerializable("companyInfo");

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(applyType == APPLY_COMPANY ? R.string.apply_join_company : R.string.friend_verify);
        TextView tv_target = (TextView) findViewById(R.id.tv_verify_target);
        // A company request without companyInfo falls through to friendInfo, so the target line
        // shows a person's name if one was passed, and otherwise keeps its layout text.
        if (applyType == APPLY_COMPANY && companyInfo != null) {
            tv_target.setText(companyInfo.getName());
        } else if (friendInfo != null) {
            tv_target.setText(nameOf(friendInfo));
        }
        et_message = (EditText) findViewById(R.id.et_verify_message);
        // The message is a string resource formatted with the current user's nick name, and the
        // cursor is put at its end so typing appends to it.
        et_message.setText(getString(R.string.verify_apply_message, GlobalData.getInstace().user.getNickName()));
        et_message.setSelection(et_message.getText().length());
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setText(R.string.send);
        btn_save.setVisibility(View.VISIBLE);
        btn_save.setOnClickListener(this);
    }

    /**
     * Employee and external contact records carry a name of their own; every other UserInfo shows
     * its nick name. The argument must not be null, so callers check friendInfo first.
     */
    private static String nameOf(UserInfo userInfo) {
        if (userInfo instanceof EmployeeInfo) {
            return ((EmployeeInfo) userInfo).getName();
        } else if (userInfo instanceof ExternalContactInfo) {
            return ((ExternalContactInfo) userInfo).getName();
        }
        return userInfo.getNickName();
    }

    /** The user id of the person asked, whichever kind of record he came as. */
    private static String userIdOf(UserInfo userInfo) {
        // The types are tested in this order. A FriendInfo gives its contact id, and a record of
        // none of these types falls back to its own id.
        if (userInfo instanceof FriendInfo) {
            return ((FriendInfo) userInfo).getContactId();
        } else if (userInfo instanceof MemberInfo) {
            return ((MemberInfo) userInfo).getUserId();
        } else if (userInfo instanceof EmployeeInfo) {
            return ((EmployeeInfo) userInfo).getUserId();
        } else if (userInfo instanceof ExternalContactInfo) {
            return ((ExternalContactInfo) userInfo).getUserId();
        }
        return userInfo.getId();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_save) {
            return;
        }
        // The keyboard is hidden before the text is read, and trimming means a message of only
        // spaces goes out as empty.
        hideMsgIputKeyboard();
        String message = et_message.getText().toString().trim();
        if (applyType == APPLY_COMPANY) {
            // Without the matching record the click does nothing and tells the user nothing.
            if (companyInfo == null) {
                return;
            }
            // Sends type 5 with the current user's id and TX user id and the company id; this
            // activity is the presenter's view, and sendVerifyAppleSuccess is that view's success
            // callback.
            new CRSendVerifyApplyPresenter(this).SendVerifyApply(APPLY_COMPANY, GlobalData.getInstace().user.getId(),
                    GlobalData.getInstace().user.getTXUserId(), companyInfo.getId(), message);
        } else {
            if (friendInfo == null) {
                return;
            }
            // A new listener is made per click, so its done flag only stops repeated success
            // callbacks from one send, not a second tap sending again.
            new SendVerifyApplyModelImpl().sendFriendVerifyApply(userIdOf(friendInfo), friendInfo.getTXUserId(), message,
                    new FriendApplyListener());
        }
    }

    /**
     * Shared end of both paths; RESULT_OK tells the caller that a request went out.
     */
    @Override
    public void sendVerifyAppleSuccess() {
        showToast(getString(R.string.send_verify_apply_success));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Built on BasePresenter with this activity, and it forwards only the first onSuccess to
     * sendVerifyAppleSuccess.
     */
    private class FriendApplyListener extends BasePresenter implements SendVerifyApplyListener {
        private boolean done = false;

        FriendApplyListener() {
            super(SendVerifyApplyActivity.this);
        }

        @Override
        public void onSuccess() {
            // done keeps setResult and finish from running twice if the model reports success more
            // than once.
            if (!done) {
                done = true;
                sendVerifyAppleSuccess();
            }
        }
    }
}
