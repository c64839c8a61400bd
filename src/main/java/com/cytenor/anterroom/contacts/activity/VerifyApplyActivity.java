/*
 * Lists the requests held in GlobalData.verifyApplyInfos, shows only those not marked deleted, and
 * lets the user answer the open ones. On open, it clears the new-request flag in shared
 * preferences and registers for request changes. It then draws the cached list at once and asks
 * GetVerifyApplysPresenter for a fresh copy, which is redrawn on success. An answer goes through
 * VerifyApplyPresenter, and the reload after it starts from hideProgressDialog, gated by the
 * answering flag. onAcceptVerifyApplySuccess also fetches the friends and notifies the
 * friend-change listeners.
 */
package com.cytenor.anterroom.contacts.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.common.global.ConstantDataBase;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnVerifyApplyChangeListener;
import com.cytenor.anterroom.common.presenter.GetFriendsPresenter;
import com.cytenor.anterroom.common.presenter.GetVerifyApplysPresenter;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.view.GetFriendsView;
import com.cytenor.anterroom.common.view.GetVerifyApplysView;
import com.cytenor.anterroom.contacts.View.VerifyApplyView;
import com.cytenor.anterroom.contacts.presenter.VerifyApplyPresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

/**
 * The requests sent to the user (to be friends, to join a group, a project or a company),
 * loaded on opening. Open ones can be accepted (state 1) or refused (state 2); after each answer
 * the list is loaded again, and an accepted friend request reloads the friends.
 */
public class VerifyApplyActivity extends MyBaseActivity implements VerifyApplyView, GetVerifyApplysView, GetFriendsView,
        OnVerifyApplyChangeListener {

    /**
     * Values of VerifyApplyInfo.getState: 0 shows the accept and refuse buttons, while 1 and 2
     * show the answered label.
     */
    private static final int STATE_OPEN = 0;
    private static final int STATE_ACCEPT = 1;
    private static final int STATE_REFUSE = 2;

    /**
     * The filtered copy the adapter reads; showApplys rebuilds it in place, so the adapter keeps
     * pointing at the same list.
     */
    private final ArrayList<VerifyApplyInfo> verifyApplyInfos = new ArrayList<>();
    private VerifyApplyAdapter adapter;
    private TextView tv_verify_empty;
    private VerifyApplyPresenter verifyApplyPresenter;
    private GetVerifyApplysPresenter getVerifyApplysPresenter;
    /**
     * Set when an answer is sent and cleared on the next hideProgressDialog, so a dialog closing
     * while no answer is pending does not start a reload.
     */
    private boolean answering = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_apply);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.new_friend);
        tv_verify_empty = (TextView) findViewById(R.id.tv_verify_empty);
        ListView lv_verify_applys = (ListView) findViewById(R.id.lv_verify_applys);
        adapter = new VerifyApplyAdapter();
        lv_verify_applys.setAdapter(adapter);

        verifyApplyPresenter = new VerifyApplyPresenter(this);
        getVerifyApplysPresenter = new GetVerifyApplysPresenter(this);
        // Opening this screen counts as having seen the new requests, so the flag is reset to
        // false.
        SharedPreferencesHelper.getInstance().saveData(ConstantDataBase.HAS_NEW_APPLY_VERIFY, false);
        // Registered here and unregistered in onDestroy; while registered, changes reported
        // elsewhere redraw the list through OnVerifyApplyChangeListener.
        GlobalHelper.getInstance().registerVerifyApplyChangeListener(this);
        // Draws what is already cached before the network load returns, so the list is not blank
        // in the meantime.
        showApplys();
        getVerifyApplysPresenter.getVerifyApplys();
    }

    private void showApplys() {
        // Entries whose isDelete is not 0 are left out, and the empty text shows when none remain.
        // Example: three cached entries, one with isDelete 1, give two rows.
        verifyApplyInfos.clear();
        for (VerifyApplyInfo info : GlobalData.getInstace().verifyApplyInfos) {
            if (info.getIsDelete() == 0) {
                verifyApplyInfos.add(info);
            }
        }
        adapter.notifyDataSetChanged();
        tv_verify_empty.setVisibility(verifyApplyInfos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void answer(VerifyApplyInfo info, int state) {
        answering = true;
        // One presenter call serves both answers, and the state passed decides: 1 accepts, 2
        // refuses.
        verifyApplyPresenter.acceptVerifyApply(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                info.getId(), state);
    }

    @Override
    public void hideProgressDialog() {
        // Calls through first so the dialog closes, then reloads the list once after an answer.
        super.hideProgressDialog();
        if (answering) {
            answering = false;
            getVerifyApplysPresenter.getVerifyApplys();
        }
    }

    @Override
    public void onAcceptVerifyApplySuccess() {
        showToast(getString(R.string.accept_success));
        // Friends are fetched again, and getFriendsViewOnSuccess then tells the friend-change
        // listeners.
        new GetFriendsPresenter(this).getFriends();
    }

    @Override
    public void getVerifyApplysOnSuccess() {
        showApplys();
    }

    @Override
    public void getFriendsViewOnSuccess() {
        GlobalHelper.getInstance().executeFriendChangeListener();
    }

    @Override
    public void OnVerifyApplyChangeListener() {
        showApplys();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterVerifyApplyChangeListener(this);
        super.onDestroy();
    }

    private class VerifyApplyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return verifyApplyInfos.size();
        }

        @Override
        public VerifyApplyInfo getItem(int position) {
            return verifyApplyInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since the whole list is replaced on each reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, so every view below is set on each call, including visibility
                // and listeners, to clear what the previous item left.
                convertView = View.inflate(VerifyApplyActivity.this, R.layout.item_verify_apply, null);
            }
            ImageView head = AbViewHolder.get(convertView, R.id.iv_verify_head);
            TextView name = AbViewHolder.get(convertView, R.id.tv_verify_name);
            TextView message = AbViewHolder.get(convertView, R.id.tv_verify_message);
            TextView state = AbViewHolder.get(convertView, R.id.tv_verify_state);
            Button accept = AbViewHolder.get(convertView, R.id.btn_verify_accept);
            Button refuse = AbViewHolder.get(convertView, R.id.btn_verify_refuse);
            final VerifyApplyInfo info = getItem(position);

            RUtils.setSmallHead(head, info.getFaceImage());
            // The project name wins over the company name, and with neither only the nick name
            // shows. Example: nick A and company name B, with no project, give "A - B".
            String target = !RUtils.isEmpty(info.getProjectName()) ? info.getProjectName() : info.getCompanyName();
            RUtils.setTextView(name, RUtils.isEmpty(target) ? info.getNickName() : info.getNickName() + " - " + target, 30);
            message.setText(info.getMessage());
            boolean open = info.getState() == STATE_OPEN;
            accept.setVisibility(open ? View.VISIBLE : View.GONE);
            refuse.setVisibility(open ? View.VISIBLE : View.GONE);
            state.setVisibility(open ? View.GONE : View.VISIBLE);
            // Set even for open rows, where the label is hidden; any state other than 1 reads as
            // refused.
            state.setText(info.getState() == STATE_ACCEPT ? R.string.already_accept : R.string.already_refuse);
            // Fresh listeners capture this row's info, so a recycled row answers for the item it
            // now shows.
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(info, STATE_ACCEPT);
                }
            });
            refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(info, STATE_REFUSE);
                }
            });
            return convertView;
        }
    }
}
