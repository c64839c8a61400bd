/*
 * Drives entering and leaving a live audio/video room through the AVContext that QavsdkControl
 * holds, and reports each step to an EnterQuiteRoomView. startEnterRoom enters the room whose
 * number GlobalData holds. The SDK then calls mRoomDelegate, which on success stores the room,
 * starts the audio service and tells the view. On failure it falls back to the exit path.
 * quiteLive asks the SDK to exit when a room is active, and otherwise cleans up at once. The exit
 * and disconnect callbacks do the same cleanup and also start the end-of-live task. The in-room
 * flags are static, so every instance shares them.
 */
package com.cytenor.anterroom.communicate.Presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.cytenor.anterroom.common.data.CurLiveInfo;
import com.cytenor.anterroom.common.data.LiveInfoJson;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.communicate.model.LiveApplyModel;
import com.cytenor.anterroom.communicate.model.LiveApplyModelImpl;
import com.cytenor.anterroom.communicate.view.EnterQuiteRoomView;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import java.util.ArrayList;

public class EnterLivePresenter implements BaseListener {

    private static boolean  isInChatRoom = false;
    /**
     * Static flag that decides whether quiteAVRoom asks the SDK to exit and waits for a callback,
     * or cleans up inline. It becomes true only in a successful onEnterRoomComplete and false on
     * exit or disconnect.
     */
    private static boolean isInAVRoom = false;

    private static final String TAG = EnterLivePresenter.class.getSimpleName();


    private Context mContext;
    private EnterQuiteRoomView mStepInOutView;

    /**
     * A new task is built on every call because an AsyncTask instance can be executed only once.
     */
    private NotifyServerLiveEnd liveEndTask;
    private boolean isSelf;
    private int liveType;
    private LiveApplyModel liveApplyModel;
    private LivePresenter mLiveHelper;

    /**
     * Reused buffer of member ids: it is cleared and refilled on each camera or screen event
     * before it is placed in a broadcast.
     */
    private ArrayList<String> video_ids = new ArrayList<String>();

    public EnterLivePresenter(Context context, EnterQuiteRoomView stepView){
        mContext = context;
        mStepInOutView = stepView;
        liveApplyModel = new LiveApplyModelImpl();
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    /**
     * 开始进入房间：标记已进入聊天室，并创建AV房间。
     */
    public void startEnterRoom(){
        // Only the chat flag is set here; the AV flag waits for the asynchronous enter result in
        // mRoomDelegate.
        isInChatRoom = true;
        createAVRoom(GlobalData.getInstace().roomNum);
    }

    /**
     * 创建AV房间。
     */
    private void createAVRoom(int roomNumber){
        // Creating and joining go through the same enter call; autoCreateRoom(true) in EnterAVRoom
        // lets that one call serve both.
        EnterAVRoom(roomNumber);
    }

    public void initAvUILayer(View avUILayer){
        // Without an AVContext the layer is silently left uninitialised. When it exists, the
        // application context is passed rather than mContext.
        if(QavsdkControl.getInstance().getAVContext() != null){
            QavsdkControl.getInstance().initAvUILayer(mContext.getApplicationContext(),avUILayer);
        }
    }



    public void notifyServerCreateRoom(){

    }

    /**
     * 加入AV房间。
     */
    private void joinAVRoom(int roomNumber){
        EnterAVRoom(roomNumber);
    }

    /**
     * 退出房间
     */
    public void quiteLive(){
        quiteAVRoom();
    }

    /**
     * 通知服务器直播结束。
     */
    private void notifyServerLiveEnd(){
        liveEndTask = new NotifyServerLiveEnd();
        // The room number travels to the task as its single string parameter.
        liveEndTask.execute(String.valueOf(GlobalData.getInstace().roomNum));
    }

    class NotifyServerLiveEnd extends AsyncTask<String,Integer,LiveInfoJson> {
        @Override
        protected LiveInfoJson doInBackground(String... strings) {
            return null;
        }

        @Override
        protected void onPostExecute(LiveInfoJson endJson) {
        }
    }

    /**
     * After this, every callback that checks mStepInOutView or mContext for null does nothing, so
     * late SDK events are dropped.
     */
    public void onDestory(){
        mStepInOutView = null;
        mContext = null;
    }


    /*--------------以下代码为AVRoom操作和回调--------------*/

    private  void quiteAVRoom(){
        // While in a room, exiting is asynchronous and the cleanup runs later in
        // onExitRoomComplete.
        if (isInAVRoom) {
            AVContext ctx =  QavsdkControl.getInstance().getAVContext();
            ctx.exitRoom();
        }
        else{
            // With no active room, no exit callback will arrive, so the request count, audio
            // service and view are handled here. Unlike the callbacks, this branch does not start
            // notifyServerLiveEnd.
            CurLiveInfo.setCurrentRequestCount(0);
            uninitAudioService();
            if (mStepInOutView != null) {
                mStepInOutView.quiteRoomComplete(0, true, null);
            }
        }

    }

    private void EnterAVRoom(int roomNumber)  {

        AVContext ctx = QavsdkControl.getInstance().getAVContext();
        byte[] authBuffer = null;

        AVRoomMulti.EnterParam.Builder enterRoomParam = new AVRoomMulti.EnterParam.Builder(roomNumber);
        // The builder is given auth -1 with a null buffer and an empty role, asks for the room to
        // be created if absent, and turns both the mic and the speaker on.
        enterRoomParam.auth(-1,authBuffer).avControlRole("")
                .autoCreateRoom(true)
                .isEnableMic(true)
                .isEnableSpeaker(true);

        enterRoomParam.audioCategory(0)
                .videoRecvMode(1);
        // If the SDK has no context, no enter call is made, no callback follows, and the view is
        // never told.
        if (ctx != null) {
            ctx.enterRoom(mRoomDelegate, enterRoomParam.build());
        }
    }


    /**
     * Each link of the SDK chain is null-checked, so the audio service is skipped without error
     * when any part is missing.
     */
    private void initAudioService(){
        if (QavsdkControl.getInstance() != null) {
            if (QavsdkControl.getInstance().getAVContext() != null) {
                if (QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
                    QavsdkControl.getInstance().getAVContext().getAudioCtrl().startTRAEService();
                }
            }
        }

    }

    private void uninitAudioService(){
        if (QavsdkControl.getInstance() != null) {
            if (QavsdkControl.getInstance().getAVContext() != null) {
                if (QavsdkControl.getInstance().getAVContext().getAudioCtrl() != null) {
                    QavsdkControl.getInstance().getAVContext().getAudioCtrl().stopTRAEService();
                }
            }
        }
    }

    /**
     * These values are matched against eventid in onEndpointsUpdateInfo. Only 1, 2, 3 and 7 have
     * cases; 4, 5, 6 and 8 are ignored.
     */
    private static final int TYPE_MEMBER_CHANGE_IN                 =  1;       ///< 成员加入
    private static final int TYPE_MEMBER_CHANGE_OUT                =  2;       ///< 成员退出
    private static final int TYPE_MEMBER_CHANGE_HAS_CAMERA_VIDEO   =  3;       ///< 成员打开摄像头
    private static final int TYPE_MEMBER_CHANGE_NO_CAMERA_VIDEO    =  4;       ///< 成员关闭摄像头
    private static final int TYPE_MEMBER_CHANGE_HAS_AUDIO          =  5;       ///< 成员开启语音
    private static final int TYPE_MEMBER_CHANGE_NO_AUDIO           =  6;       ///< 成员关闭语音
    private static final int TYPE_MEMBER_CHANGE_HAS_SCREEN_VIDEO   =  7;       ///< 成员开启屏幕视频
    private static final int TYPE_MEMBER_CHANGE_NO_SCREEN_VIDEO    =  8;

    private AVRoomMulti.EventListener mRoomDelegate = new AVRoomMulti.EventListener()
    {
        @Override
        public void onEnterRoomComplete(int result)
        {
            // A result of 0 counts as success; any other value is treated as a failed entry.
            if (0 == result){
                // The entered room is stored statically in QavsdkControl, where other code can
                // reach it.
                QavsdkControl.setAvRoomMulti(QavsdkControl.getInstance().getAVContext().getRoom());
                isInAVRoom = true;
                initAudioService();
                if (mStepInOutView != null) {
                    mStepInOutView.enterRoomComplete(result, true);
                }
            }
            else{
                // isInAVRoom is still false here unless another instance set it, so quiteAVRoom
                // normally takes its inline branch. That branch stops audio and reports
                // quiteRoomComplete(0, true, null) to the view.
                quiteAVRoom();
            }
        }

        @Override
        public void onExitRoomComplete()
        {
            // Exit and disconnect share identical cleanup: clear the flag, reset the request
            // count, stop audio, notify the end of the live and report to the view.
            isInAVRoom = false;
            CurLiveInfo.setCurrentRequestCount(0);
            uninitAudioService();
            notifyServerLiveEnd();
            if (mStepInOutView != null) {
                mStepInOutView.quiteRoomComplete(0, true, null);
            }
        }

        @Override
        public void onRoomDisconnect(int error)
        {
            isInAVRoom = false;
            CurLiveInfo.setCurrentRequestCount(0);
            uninitAudioService();
            notifyServerLiveEnd();
            if (mStepInOutView != null) {
                mStepInOutView.quiteRoomComplete(0, true, null);
            }
        }

        @Override
        public void onEndpointsUpdateInfo(int eventid, String[] updateList)
        {
            switch (eventid)
            {
                // Join and leave events pass the SDK's id array straight to the view.
                case TYPE_MEMBER_CHANGE_IN: {
                    if (mStepInOutView != null) {
                        mStepInOutView.memberJoinLive(updateList);
                    }
                }
                break;
                case TYPE_MEMBER_CHANGE_OUT:
                    if (mStepInOutView != null) {
                        mStepInOutView.memberQuiteLive(updateList);
                    }
                    break;
                case TYPE_MEMBER_CHANGE_HAS_CAMERA_VIDEO:
                    // Example: updateList ["x", "y"] yields a broadcast whose "ids" extra holds
                    // exactly [x, y], with no ids left over from earlier events.
                    video_ids.clear();
                    for(String id : updateList){
                        video_ids.add(id);
                    }
                    Intent videoIntent = new Intent("com.cytenor.anterroom.ACTION_CAMERA_OPEN_IN_LIVE");
                    videoIntent.putStringArrayListExtra("ids",video_ids);
                    // After onDestory, mContext is null and the broadcast is skipped.
                    if (mContext != null) {
                        mContext.sendBroadcast(videoIntent);
                    }
                    break;
                case TYPE_MEMBER_CHANGE_HAS_SCREEN_VIDEO:
                    video_ids.clear();
                    for(String id : updateList){
                        video_ids.add(id);
                    }
                    Intent screenintent = new Intent("com.cytenor.anterroom.ACTION_SCREEN_OPEN_IN_LIVE");
                    screenintent.putStringArrayListExtra("ids",video_ids);
                    if (mContext != null) {
                        mContext.sendBroadcast(screenintent);
                    }
                    break;

            }
        }

        @Override
        public void onRoomEvent(int i, int i1, Object o) {

        }

        @Override
        public void onSemiAutoRecvCameraVideo(final String[] identifierList)
        {
            // Ids from semi-automatic camera reception are forwarded to the view as members
            // already in the live.
            if (mStepInOutView != null){
                mStepInOutView.alreadyInLive(identifierList);
            }
        }

        @Override
        public void onPrivilegeDiffNotify(int privilege) {
        }

        @Override
        public void onCameraSettingNotify(int width, int height, int maxFps) {

        }
    };

    /**
     * The BaseListener callbacks are empty; this presenter reacts only to the AV room events
     * above.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(String errorInfo) {

    }

    @Override
    public void onFail() {

    }
}
