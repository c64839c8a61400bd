/*
 * Shows a live-session request taken from the first entry of GlobalData's messageApplyInfo and
 * lets the user agree, refuse or close it through LiveApplyPresenter. setup reads the apply id,
 * builds the screen from the LIVE_TYPE and IS_SELF intent extras, shows the peer's nickname and
 * arms a 30-second timeout. Button clicks pass a state to the presenter: 1 to agree, 2 to refuse.
 * onProcessLiveApplySuccess then stops the ring and either opens LiveActivity or finishes. The
 * ring loads only on networks outside three excluded types, and on those types the request is
 * refused at once.
 */
package com.cytenor.anterroom.communicate.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.NetWorkUtil;
import com.cytenor.anterroom.communicate.Presenter.LiveApplyPresenter;
import com.cytenor.anterroom.communicate.view.LiveApplyView;

import java.util.Timer;
import java.util.TimerTask;

public class LiveApplyActivity extends CallActivity implements View.OnClickListener,LiveApplyView {

    private Button btn_Agree,btn_Refuse,btn_Close;
    private LiveApplyPresenter mLiveApplyPresenter;
    private TextView tv_Memo,tv_NickName;
    private int streamID;
    /**
     * Runs the timeout task once: the task cancels and nulls this timer on its first run, so the
     * 30-second period passed to schedule never produces a second run.
     */
    Timer mTimeoutTimer = new Timer();
    /**
     * Fires 30 seconds after setup unless the screen has already been destroyed. Timer runs tasks
     * on its own thread, so the task switches to the UI thread, shows the timeout toast and
     * finishes whichever activity MyApplication records as current.
     */
    TimerTask mTimeoutTimerTask = new TimerTask(){

        @Override
        public void run() {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    if (mTimeoutTimer != null){
                        mTimeoutTimer.cancel();
                        mTimeoutTimer = null;
                    }
                    Toast.makeText(MyApplication.getInstance().currentActivity, R.string.live_applytimeout, Toast.LENGTH_LONG).show();
                    MyApplication.getInstance().currentActivity.finish();
                }
            });
        }

    };
    private Handler handler = new Handler() ;
    private String applyId = "";
    private int liveType = 1;
    /**
     * True when the request is shown to its sender: only Close is offered, and the nickname shown
     * is the receiver's instead of the sender's.
     */
    private boolean isSelf = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_apply);
        setup();
    }

    @Override
    protected void onResume() {
        // Resets the shared notifier each time this screen comes to the foreground, before the
        // base class resumes.
        GlobalHelper.getInstance().getrNotifier().reset();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setup() {
        mLiveApplyPresenter = new LiveApplyPresenter(this);
        // Reads the apply id from the first messageApplyInfo entry, so that list must hold at
        // least one item before this activity starts. setupNickName reads the same entry.
        applyId = GlobalData.getInstace().messageApplyInfo.get(0).getId();
        // setupUI must run before setupNickName because it sets isSelf, which decides whose user
        // id is looked up.
        setupUI();
        setupNickName();
        // The first delay of 30000 ms is the timeout. onDestroy cancels the timer if the screen
        // closes earlier.
        mTimeoutTimer.schedule(mTimeoutTimerTask, 30000, 30000);
    }

    private void setupUI() {
        Intent intent = getIntent();
        liveType = intent.getIntExtra("LIVE_TYPE", 1);
        isSelf = intent.getBooleanExtra("IS_SELF", false);
        this.btn_Agree = (Button) findViewById(R.id.btn_agree);
        this.btn_Refuse = (Button) findViewById(R.id.btn_refuse);
        this.btn_Close = (Button) findViewById(R.id.btn_close);
        this.tv_Memo = (TextView) findViewById(R.id.tv_memo);
        // A receiver gets Agree, Refuse and btn_1; a sender gets only Close.
        if(!isSelf){
            this.btn_Agree.setVisibility(View.VISIBLE);
            this.btn_Refuse.setVisibility(View.VISIBLE);
            Button b = (Button) findViewById(R.id.btn_1);
            b.setVisibility(View.VISIBLE);
            this.tv_Memo.setText(R.string.live_memo);
        }else {
            this.btn_Close.setVisibility(View.VISIBLE);
            this.tv_Memo.setText(R.string.btn_video_chat);
        }
        // Runs after the isSelf branch and overwrites its memo text, so the final text depends
        // only on liveType: 1 gives live_memo, and any other value gives btn_video_chat.
        if(liveType == 1){
            this.tv_Memo.setText(R.string.live_memo);
        }else{
            this.tv_Memo.setText(R.string.btn_video_chat);
        }

        // The ring is loaded only when the network label matches none of the three listed ones. On
        // those, including 2G, a tip is shown and processLiveApply is called with 2, the same
        // state Refuse sends, without waiting for the user.
        String netString = NetWorkUtil.getCurrentNetworkType();
        if(!netString.equals("无") && !netString.equals("2G") && !netString.equals("未知")){
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            outgoing = soundPool.load(this, R.raw.liveapply, 1);
            // Playback starts only after the sample finishes loading. The returned stream id is
            // kept so onProcessLiveApplySuccess can stop that stream.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    streamID = playMakeCallSounds();
                }
            });
        }else{
            showToast(getString(R.string.unknownet_live_tip));
            mLiveApplyPresenter.processLiveApply(applyId,2);
        }
    }

    private void setupNickName() {
        this.tv_NickName = (TextView) findViewById(R.id.tv_nickname);
        String userId;
        // A sender sees the receiver's nickname, and a receiver sees the sender's. Both ids come
        // from the same first messageApplyInfo entry.
        if(isSelf){
            userId =  GlobalData.getInstace().messageApplyInfo.get(0).getReceivePeerId();
        }else{
            userId =  GlobalData.getInstace().messageApplyInfo.get(0).getSenderPeerId();
        }
        // getUserInfoByUserId must find a user for this id, because its result is dereferenced
        // directly.
        String nickName = GlobalData.getInstace().getUserInfoByUserId(userId).getNickName();
        this.tv_NickName.setText(nickName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check is needed because the timeout task may already have cancelled and nulled
        // the timer.
        if (mTimeoutTimer != null){
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_agree:
                // On Wi-Fi, agreeing sends state 1 straight away with no prompt.
                if(NetWorkUtil.getCurrentNetworkType().equals("Wi-Fi") ){
                    mLiveApplyPresenter.processLiveApply(applyId,1);
                }else{
                    // On any other network a warning dialog appears: Cancel sends 2 and Confirm
                    // sends 1. Dismissing it with Back or an outside touch sends nothing, so the
                    // request stays open until the timeout.
                    AlertDialog alertDialog = new AlertDialog.Builder(this)
                            .setTitle(R.string.warm_tips)
                            .setMessage(R.string.sg_4g_live_tip)
                            .setNegativeButton(R.string.cancel, new
                                    DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mLiveApplyPresenter.processLiveApply(applyId,2);
                                        }
                                    })
                            .setPositiveButton(R.string.comfirm, new
                                    DialogInterface.OnClickListener(){
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            mLiveApplyPresenter.processLiveApply(applyId,1);
                                        }
                                    })
                            .setCancelable(true)
                            .create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }
                break;
            case R.id.btn_refuse:
                mLiveApplyPresenter.processLiveApply(applyId,2);
                break;
            case R.id.btn_close:
                mLiveApplyPresenter.closeLiveApply(applyId);
                break;
        }
    }


    @Override
    public void onProcessLiveApplySuccess(final int state) {
        // Posts the work to the UI thread of the activity MyApplication marks as current.
        MyApplication.getInstance().currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // soundPool stays null when the network check skipped loading. Any exception
                    // from stop is ignored so the state handling below still runs.
                    if (soundPool != null) {
                        soundPool.stop(streamID);
                    }
                } catch (Exception e) {

                }
                // State 1 replaces this screen with LiveActivity, carrying the same LIVE_TYPE and
                // IS_SELF values. State 2 only closes it. Any other state leaves the screen open.
                switch (state) {
                    case 1: {
                        MyApplication.getInstance().currentActivity.finish();
                        Intent intent = new Intent(MyApplication.getInstance().currentActivity, LiveActivity.class);
                        intent.putExtra("LIVE_TYPE", liveType);
                        intent.putExtra("IS_SELF", isSelf);
                        startActivity(intent);
                        break;
                    }
                    case 2:
                        MyApplication.getInstance().currentActivity.finish();
                        break;
                }
            }
        });
    }

    @Override
    public void onGetLiveApplySuccess() {

    }

    @Override
    public void onCloseLiveSuccess() {
        finish();
    }

    @Override
    public void onCloseLiveApplySuccess() {
        finish();
    }

    @Override
    public void onSendLiveApplySuccess() {

    }
}
