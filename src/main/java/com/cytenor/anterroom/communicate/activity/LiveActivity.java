/*
 * onCreate configures EnterLivePresenter with the caller flag, the call type and the video layer,
 * then starts entering the room. Join, leave and already-in reports update LivePresenter's member
 * set and the state text. Every way of ending the call (the button, back, or the peer) goes
 * through hangUp, whose isClosing guard makes quiteLive run once. After quiteRoomComplete the
 * screen either asks the server to close the call and finishes on onCloseLiveSuccess, or finishes
 * at once. onDestroy still leaves the room if no hang-up had started.
 */
package com.cytenor.anterroom.communicate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.Presenter.EnterLivePresenter;
import com.cytenor.anterroom.communicate.Presenter.LiveApplyPresenter;
import com.cytenor.anterroom.communicate.Presenter.LivePresenter;
import com.cytenor.anterroom.communicate.view.EnterQuiteRoomView;
import com.cytenor.anterroom.communicate.view.LiveApplyView;

/**
 * The live (remote help / video call) screen of an accepted call request. It enters the call's AV
 * room (GlobalData.roomNum) and shows the room's video layer and who is in it; hanging up leaves
 * the room and closes the call (GlobalData.chatAVId) on the server. Extras: LIVE_TYPE (1 remote
 * help, 2 video chat) and IS_SELF (the user asked for the call).
 */
public class LiveActivity extends CallActivity implements EnterQuiteRoomView, LiveApplyView, View.OnClickListener {

    private EnterLivePresenter enterLivePresenter;
    private LiveApplyPresenter liveApplyPresenter;
    private LivePresenter livePresenter;
    private TextView tv_live_title;
    private TextView tv_live_state;
    private Button btn_live_hangup;
    /**
     * Set once leaving has begun. It blocks a second quiteLive from repeated taps and tells
     * onDestroy the room is already being left.
     */
    private boolean isClosing = false;
    /**
     * True when the other side ended the call, so quiteRoomComplete does not close it on the
     * server again.
     */
    private boolean closedByPeer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        // A missing LIVE_TYPE counts as remote help; any value other than 1 gets the video chat
        // title.
        int liveType = getIntent().getIntExtra("LIVE_TYPE", 1);
        boolean isSelf = getIntent().getBooleanExtra("IS_SELF", false);

        tv_live_title = (TextView) findViewById(R.id.tv_live_title);
        tv_live_state = (TextView) findViewById(R.id.tv_live_state);
        btn_live_hangup = (Button) findViewById(R.id.btn_live_hangup);
        btn_live_hangup.setOnClickListener(this);
        tv_live_title.setText(liveType == 1 ? R.string.live_memo : R.string.btn_video_chat);
        tv_live_state.setText(R.string.live_connecting);

        livePresenter = new LivePresenter();
        liveApplyPresenter = new LiveApplyPresenter(this);
        enterLivePresenter = new EnterLivePresenter(this, this);
        // The caller flag, the call type and the video layer are all set before startEnterRoom is
        // called.
        enterLivePresenter.setSelf(isSelf);
        enterLivePresenter.setLiveType(liveType);
        enterLivePresenter.initAvUILayer(findViewById(R.id.av_video_layer_ui));
        enterLivePresenter.startEnterRoom();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_live_hangup) {
            hangUp();
        }
    }

    @Override
    public void onBackPressed() {
        hangUp();
    }

    private void hangUp() {
        // Later calls return here, so a second tap or back press during leaving does nothing.
        if (isClosing) {
            return;
        }
        isClosing = true;
        tv_live_state.setText(R.string.live_closing);
        // The screen is not finished here; it finishes later, from quiteRoomComplete or
        // onCloseLiveSuccess.
        enterLivePresenter.quiteLive();
    }

    /** The other side ended the call (it closed the call on the server): leave the room and go. */
    public void quiteLivePassively() {
        // The flag is set before hangUp so quiteRoomComplete reads it. If the user was already
        // hanging up, only the flag changes, and the server close is still skipped.
        closedByPeer = true;
        hangUp();
    }

    private void showMembers() {
        // The +1 counts the user, since LivePresenter holds only the others; with two others in
        // the room the text shows 3.
        tv_live_state.setText(getString(R.string.live_in_room, livePresenter.getMemberCount() + 1));
    }

    @Override
    public void enterRoomComplete(int result, boolean isSelf) {
        showMembers();
    }

    @Override
    public void quiteRoomComplete(int result, boolean isSelf, Object liveInfo) {
        // The member set is emptied once the room is left.
        livePresenter.clear();
        String chatAVId = GlobalData.getInstace().chatAVId;
        // Only a call the user ended, with a known chatAVId, is closed on the server, and
        // finishing then waits for onCloseLiveSuccess. If the peer ended it or there is no id, the
        // screen finishes now.
        if (!closedByPeer && chatAVId != null && chatAVId.length() > 0) {
            liveApplyPresenter.closeLive(chatAVId);
        } else {
            finish();
        }
    }

    @Override
    public void memberJoinLive(String[] ids) {
        livePresenter.memberJoin(ids);
        showMembers();
    }

    @Override
    public void memberQuiteLive(String[] ids) {
        livePresenter.memberQuit(ids);
        showMembers();
    }

    @Override
    public void alreadyInLive(String[] ids) {
        // Members already present are added like new joins; the set drops ids it already holds, so
        // an id reported twice counts once.
        livePresenter.memberJoin(ids);
        showMembers();
    }

    @Override
    public void onCloseLiveSuccess() {
        // Reached only after closeLive from quiteRoomComplete, so the screen goes once the server
        // has closed the call.
        finish();
    }

    /**
     * This screen only closes calls, so the request callbacks have nothing to do.
     */
    @Override
    public void onSendLiveApplySuccess() {
    }

    @Override
    public void onProcessLiveApplySuccess(int state) {
    }

    @Override
    public void onCloseLiveApplySuccess() {
    }

    @Override
    public void onGetLiveApplySuccess() {
    }

    @Override
    protected void onDestroy() {
        // The room is left even when the screen goes without a hang-up; this is skipped once
        // hangUp has started, so quiteLive is never called twice.
        if (!isClosing) {
            enterLivePresenter.quiteLive();
        }
        // onDestory runs after any quiteLive call.
        enterLivePresenter.onDestory();
        super.onDestroy();
    }
}
