/*
 * Edits the remark name of the contact passed under the friendInfo extra, and for a FriendInfo
 * also the remark text. onCreate fills both fields, and onClick trims them and sends a JSON row
 * through ModifyContactModel with RemarkListener as callback. On success RemarkListener writes the
 * values into the passed object and into the matching friend in GlobalData. It then returns the
 * object with RESULT_OK.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.ModifyContactListener;
import com.cytenor.anterroom.contacts.model.ModifyContactModel;
import com.cytenor.anterroom.contacts.model.ModifyContactModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets the remark name and the remark text of a friend (extra friendInfo). On success the friend
 * is updated in GlobalData and returned under friendInfo with RESULT_OK.
 */
public class FriendRemarkInfoActivity extends MyBaseActivity implements View.OnClickListener {

    private UserInfo userInfo;
    private EditText et_remark_name;
    private EditText et_remark_info;
    private ModifyContactModel modifyContactModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_remark_info);
        modifyContactModel = new ModifyContactModelImpl();
        // Missing extras or a missing friendInfo close the screen, so the rest of onCreate and
        // onClick can assume userInfo is set.
        userInfo = getIntent().getExtras() == null ? null : (UserInfo) getIntent().getExtras().getSerializable("friendInfo");
        if (userInfo == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.set_remark);
        et_remark_name = (EditText) findViewById(R.id.et_remark_name);
        et_remark_info = (EditText) findViewById(R.id.et_remark_info);
        et_remark_name.setText(userInfo.RemarkName);
        // A plain UserInfo has no remark text, so the second field stays empty for it.
        if (userInfo instanceof FriendInfo) {
            et_remark_info.setText(RUtils.filerEmpty(((FriendInfo) userInfo).getRemarkInfo()));
        }
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setText(R.string.finish);
        btn_save.setVisibility(View.VISIBLE);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_save) {
            return;
        }
        hideMsgIputKeyboard();
        final String remarkName = et_remark_name.getText().toString().trim();
        // Empty values are not rejected, so clearing a field sends an empty string.
        final String remarkInfo = et_remark_info.getText().toString().trim();
        JSONObject row = new JSONObject();
        try {
            row.put("Id", userInfo.getId());
            if (userInfo instanceof FriendInfo) {
                // ContactId is sent only for a FriendInfo; for other users the row carries just Id
                // and the two remarks.
                row.put("ContactId", ((FriendInfo) userInfo).getContactId());
            }
            row.put("RemarkName", remarkName);
            row.put("RemarkInfo", remarkInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        modifyContactModel.modifyContact(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), row,
                new RemarkListener(remarkName, remarkInfo));
    }

    private class RemarkListener extends BasePresenter implements ModifyContactListener {
        /**
         * Holds the values that were sent, so the stored objects get exactly those even if the
         * fields are edited while the request runs.
         */
        private final String remarkName;
        private final String remarkInfo;

        RemarkListener(String remarkName, String remarkInfo) {
            super(FriendRemarkInfoActivity.this);
            this.remarkName = remarkName;
            this.remarkInfo = remarkInfo;
        }

        @Override
        public void onSuccess() {
            userInfo.setRemarkName(remarkName);
            if (userInfo instanceof FriendInfo) {
                FriendInfo friendInfo = (FriendInfo) userInfo;
                friendInfo.setRemarkInfo(remarkInfo);
                // The friend in GlobalData is found by contact id and updated separately from the
                // passed object.
                FriendInfo stored = GlobalData.getInstace().getFriend(friendInfo.getContactId());
                if (stored != null) {
                    stored.setRemarkName(remarkName);
                    stored.setRemarkInfo(remarkInfo);
                }
            }
            Intent intent = new Intent();
            // The caller gets the updated object back under the same key it passed in.
            intent.putExtra("friendInfo", userInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
