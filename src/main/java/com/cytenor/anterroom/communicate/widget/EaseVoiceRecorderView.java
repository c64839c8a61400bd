/*
 * A press-and-hold voice recording overlay. Touch events for a talk button are passed to
 * onPressToSpeakBtnTouch: a press starts recording through the shared AudioRecordFunc, moves
 * switch between move-up and release-to-cancel hints as the finger crosses the button's top edge,
 * and release either discards the clip or stops it and reports completion. startRecording,
 * stopRecoding and discardRecording share the wake lock and mPttRecordTime, which stopRecoding
 * turns from a start timestamp into a duration. setActivity must be called first, because failed
 * starts ask that activity for audio permission.
 */
package com.cytenor.anterroom.communicate.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.EaseCommonUtils;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.adapter.ChatMsgListAdapter;
import com.cytenor.anterroom.communicate.audio.AudioRecordFunc;

/**
 * 按住说话录音控件
 */
public class EaseVoiceRecorderView extends RelativeLayout {

    protected Context context;
    protected LayoutInflater inflater;
    protected ImageView micImage;
    protected Drawable[] micImages;
    protected TextView recordingHint;
    /**
     * Receives level messages from AudioRecordFunc while recording; msg.what indexes micImages
     * directly, so it has to stay within 0 to 6 for the seven drawables.
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            micImage.setImageDrawable(micImages[msg.what]);
        }
    };
    /**
     * Holds the start time in milliseconds while recording, then elapsed milliseconds after
     * stopRecoding, then whole seconds once ACTION_UP accepts a clip of at least one second.
     */
    public long mPttRecordTime;
    /**
     * Both failure paths in startRecording call requestAudioPermission on this activity.
     */
    private ChatNewActivity activity;
    protected PowerManager.WakeLock wakeLock;
    protected LinearLayout llt_ic_record;
    protected ImageView ic_release_to_cancel;
    TextView tv_talk_or_send;

    public EaseVoiceRecorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseVoiceRecorderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this);
        llt_ic_record = (LinearLayout) findViewById(R.id.llt_ic_record);
        ic_release_to_cancel = (ImageView) findViewById(R.id.ic_release_to_cancel);
        micImage = (ImageView) findViewById(R.id.mic_image);
        recordingHint = (TextView) findViewById(R.id.recording_hint);
        //录音过程中通过handler切换麦克风图片
        AudioRecordFunc.getInstance().setHandler(micImageHandler);
        micImages = new Drawable[]{getResources().getDrawable(R.drawable.tm),
                getResources().getDrawable(R.drawable.tn),
                getResources().getDrawable(R.drawable.to),
                getResources().getDrawable(R.drawable.tp),
                getResources().getDrawable(R.drawable.tq),
                getResources().getDrawable(R.drawable.tr),
                getResources().getDrawable(R.drawable.ts)
        };
        // wake lock 保持屏幕常亮
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");

    }

    /**
     * Returns true for down, move and up so the button keeps receiving the gesture; any other
     * action, such as a cancel, discards the recording and returns false.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        // v must contain a TextView with id tv_talk_or_send; it is looked up again on every event.
        tv_talk_or_send = (TextView) v.findViewById(R.id.tv_talk_or_send);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    //若当前正在播放语音 则停止
                    if (ChatMsgListAdapter.mIsVoicePalying) {
                        ChatMsgListAdapter.stopCurrentPttMedia();
                    }
                    //开始录音
                    boolean canRecording = startRecording();
                    if (canRecording) {
                        v.setPressed(true);
                        llt_ic_record.setVisibility(VISIBLE);
                        ic_release_to_cancel.setVisibility(GONE);
                        tv_talk_or_send.setText(R.string.button_uptosend);
                    }
                } catch (Exception e) {
                    v.setPressed(false);
                    tv_talk_or_send.setText(R.string.button_pushtotalk);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                // Hints change only while the overlay is shown, which startRecording sets only on
                // success.
                if (getVisibility() == VISIBLE) {
                    // Y is relative to the button, so a negative value means the finger has slid
                    // above its top edge.
                    if (event.getY() < 0) {
                        showReleaseToCancelHint();
                        tv_talk_or_send.setText(R.string.release_to_cancel);
                    } else {
                        showMoveUpToCancelHint();
                        tv_talk_or_send.setText(R.string.button_uptosend);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                tv_talk_or_send.setText(R.string.button_pushtotalk);
                v.setPressed(false);
                if (event.getY() < 0) {
                    // discard the recorded audio.
                    discardRecording();
                } else {
                    // stop recording
                    try {
                        //语音录音完成  停止录音  保存文件
                        stopRecoding();
                        // Example: a release 800 ms after the start leaves 800, which is under
                        // 1000, so only the too-short toast shows and no callback fires; 2500 ms
                        // passes and becomes 2 through integer division.
                        if (mPttRecordTime < 1000) {  //当前录音不足1秒
                            Toast.makeText(MyApplication.getInstance(), R.string.voice_too_short, Toast.LENGTH_SHORT).show();
                        } else {
                            mPttRecordTime = mPttRecordTime / 1000;
                            // The callback also requires the overlay to still be visible.
                            if (recorderCallback != null && getVisibility() == VISIBLE) {
                                // 通知录音完成
                                recorderCallback.onVoiceRecordComplete();
                            }
                        }
                        // The overlay is hidden whether the clip was too short or was reported.
                        setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;

            default:
                discardRecording();
                v.setPressed(false);
                tv_talk_or_send.setText(R.string.button_pushtotalk);
                return false;
        }

    }

    public void setActivity(ChatNewActivity activity) {
        this.activity = activity;
    }

    /**
     * If no external storage is present, returns false without touching the recorder. Otherwise,
     * 1000 from startRecordAndFile is the only code treated as success; any other code, or an
     * exception, shows a permission toast, asks the activity for audio permission and stops the
     * recorder.
     */
    public boolean startRecording() {
        if (!EaseCommonUtils.isExitsSdcard()) {
            Toast.makeText(context, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            // 开始语音录制
            int error = AudioRecordFunc.getInstance().startRecordAndFile();
            if (error != 1000) {
                Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
                activity.requestAudioPermission();
                AudioRecordFunc.getInstance().stopRecordAndFile();
                return false;
            }
            // The wake lock and start time are taken only after the recorder reports success, so
            // stopRecoding measures from this moment.
            wakeLock.acquire();
            mPttRecordTime = System.currentTimeMillis(); //获取开始录音时间

            this.setVisibility(View.VISIBLE);
            recordingHint.setText(context.getString(R.string.move_up_to_cancel));
            recordingHint.setBackgroundColor(Color.TRANSPARENT);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The lock is released only if held, since the exception may come before acquire.
            if (wakeLock.isHeld())
                wakeLock.release();
            AudioRecordFunc.getInstance().stopRecordAndFile();
            setVisibility(INVISIBLE);
            Toast.makeText(context, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
            activity.requestAudioPermission();
            return false;
        }
    }

    public void showReleaseToCancelHint() {
        recordingHint.setText(context.getString(R.string.release_to_cancel));
        recordingHint.setBackgroundResource(R.drawable.ease_recording_text_hint_bg);
        ic_release_to_cancel.setVisibility(View.VISIBLE);
        llt_ic_record.setVisibility(View.GONE);
    }

    public void showMoveUpToCancelHint() {
        recordingHint.setText(context.getString(R.string.move_up_to_cancel));
        recordingHint.setBackgroundColor(Color.TRANSPARENT);
        ic_release_to_cancel.setVisibility(View.GONE);
        llt_ic_record.setVisibility(View.VISIBLE);
    }

    /**
     * Releases the wake lock and stops the recorder without measuring duration or notifying
     * anyone; an exception from stopping is swallowed, and the overlay then stays as it was.
     */
    public void discardRecording() {
        if (wakeLock.isHeld())
            wakeLock.release();
        try {
            // 停止录音
            AudioRecordFunc.getInstance().stopRecordAndFile();
            setVisibility(INVISIBLE);
        } catch (Exception e) {
        }
    }

    public int stopRecoding() {
        // Must follow a successful startRecording, so that mPttRecordTime holds the start
        // timestamp and this subtraction yields elapsed milliseconds.
        mPttRecordTime = System.currentTimeMillis() - mPttRecordTime;
        if (wakeLock.isHeld())
            wakeLock.release();
        //录音结束 关闭文件
        AudioRecordFunc.getInstance().stopRecordAndFile();
        // The return value is always 1.
        return 1;
    }

    /**
     * onVoiceRecordComplete runs only for a clip of at least one second, after mPttRecordTime has
     * been reduced to whole seconds.
     */
    public interface EaseVoiceRecorderCallback {
        /**
         * 录音完成回调
         */
        void onVoiceRecordComplete();
    }

}
