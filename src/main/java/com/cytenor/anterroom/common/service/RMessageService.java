/*
 * Keeps one socket.io connection to the message server and turns its pushed messages into updates
 * of the shared GlobalData caches, listener broadcasts, notifications and live-session screens.
 * getInstance builds the single instance, and setup registers every socket handler before
 * connecting; a daemon timer calls connectService to reconnect while the socket is flagged
 * disconnected, and a heart-check timer started on each connect watches pong times. Each
 * sendMessage event is posted to the application handler by dealMessage, which pulls a code and
 * payload out of nested JSON and hands them to messageAction. messageAction either edits the
 * caches directly or starts model and service requests whose callbacks, implemented at the end of
 * the class, fire the change listeners. The messageCode field links a live-apply message to the
 * later onGetSuccess callback, and disConnectService drops the instance so the next getInstance
 * starts over.
 */
package com.cytenor.anterroom.common.service;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListListener;
import com.ab.task.thread.AbTaskQueue;
import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.model.GetBlackContactsModelImpl;
import com.cytenor.anterroom.common.model.GetCompanysModelImpl;
import com.cytenor.anterroom.common.model.GetFriendsModelImpl;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.communicate.activity.LiveActivity;
import com.cytenor.anterroom.communicate.activity.LiveApplyActivity;
import com.cytenor.anterroom.communicate.listener.OnLiveApplyListener;
import com.cytenor.anterroom.communicate.model.LiveApplyModel;
import com.cytenor.anterroom.communicate.model.LiveApplyModelImpl;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.activity.VerifyApplyActivity;
import com.cytenor.anterroom.contacts.fragment.GroupFragment;
import com.cytenor.anterroom.contacts.model.GroupModelImpl;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.mine.activity.RNotificationsActivity;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for the live-apply, generic model and single-group callbacks, so the requests
 * messageAction starts report back to this same instance.
 */
public class RMessageService implements OnLiveApplyListener, OnListener, OnGetSignleGroupListener {
    /**
     * Whether the network is reachable now; connectService sets it from the Android network check,
     * and the heart check compares it with lastHasNet.
     */
    public boolean currentHasNet = true;
    /**
     * Previous network state; the heart-check task only acts when it differs from currentHasNet,
     * and then copies the current value into it.
     */
    public boolean lastHasNet = true;

    public ProgressDialog pg = null;

    /**
     * Lazily built single instance; disConnectService sets it back to null so the next getInstance
     * call builds and connects a fresh socket.
     */
    private static RMessageService sInstance;
    private LiveApplyModel liveApplyModel;
    /**
     * Reconnect timer driving MessageTimerTask; startTimer builds a new one after closeTimer,
     * because a cancelled Timer cannot be scheduled again.
     */
    private Timer mTimer;
    private MessageTimerTask mTimerTask;
    private Socket mSocket;
    /**
     * Heart-check timer and its task, both recreated on every connect event and cleared by
     * colseHeartCheck.
     */
    private Timer htcTimer;
    /**
     * Time in milliseconds of the last pong or connect event; the heart check treats more than 30
     * seconds since then as a silent link.
     */
    private long lastHartTime;
    private TimerTask hctTask;
    /**
     * Cleared only by disConnectService; while false, connectService never reconnects.
     */
    private boolean isConnected = true;
    /**
     * True until a connect or pong event arrives; connectService only reconnects while it is set,
     * and disconnect, connect_failed, disConnectService and the heart check set it again.
     */
    private boolean isDisConnected = true;
    /**
     * Set once the server answers the connectService emit with Message "OK".
     */
    private boolean isConnectService = false;
    private Handler mHandler;
    /**
     * Code of the message most recently passed to messageAction; onGetSuccess reads it to tell an
     * R001/R007 apply from an R008 one, because the live-apply fetch answers later.
     */
    private String messageCode = "";

    /**
     * Guards startTimer so a second call does not schedule a second reconnect task.
     */
    private boolean timerStart = false;

    /**
     * Creates the instance and runs setup, which also opens the socket, only when none exists yet;
     * otherwise returns the existing one.
     */
    public static RMessageService getInstance() {
        if (sInstance == null) {
            sInstance = new RMessageService();
            sInstance.setup();
        }
        return sInstance;
    }

    /**
     * Builds the socket for Constant.SERVICE_SOCKET_PATH, starts the reconnect timer, and
     * registers every event handler before calling connect so no early event arrives unhandled.
     */
    private void setup() {
        try {
            mSocket = IO.socket(Constant.SERVICE_SOCKET_PATH);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        isConnected = true;

        // Daemon timer with its first run at once and a 20-second period; startTimer later uses a
        // 30-second period instead.
        mTimer = new Timer(true);
        mTimerTask = new MessageTimerTask();
        mTimer.schedule(mTimerTask, 0, 20 * 1000);
        timerStart = true;
        liveApplyModel = new LiveApplyModelImpl();
        setupConnect();

        setupConnectFail();

        setupHeart();

        setupConnectService();

        setupDisConnect();

        setupSendMessage();

        // Connect is issued last, after all handlers are attached; the connect handler then
        // registers the user and starts the heart check.
        mSocket.connect();


    }


    /**
     * Every server pong marks the link alive and refreshes lastHartTime, which keeps the heart
     * check from treating the connection as silent.
     */
    private void setupHeart() {
        mSocket.on("pong", new Emitter.Listener() {

            @Override

            public void call(Object... args) {
                isDisConnected = false;
                lastHartTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * A failed connection attempt marks the socket disconnected, so the next timer tick in
     * connectService tries again.
     */
    private void setupConnectFail() {
        mSocket.on("connect_failed", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                isDisConnected = true;
            }
        });
    }

    /**
     * Stops the reconnect timer and its task; timerStart is reset so startTimer can build a new
     * timer later.
     */
    public void closeTimer() {
        if (mTimer != null) {
            timerStart = false;
            mTimer.cancel();
            mTimerTask.cancel();
        }
    }

    /**
     * Recreates the reconnect timer only when none is running, with first run at once and a
     * 30-second period.
     */
    public void startTimer() {
        if (!timerStart) {
            mTimer = new Timer(true);
            mTimerTask = new MessageTimerTask();
            mTimer.schedule(mTimerTask, 0, 30000);
            timerStart = true;
        }
    }

    /**
     * Runs every 10 seconds on a fresh daemon timer; any previous check is cancelled first so
     * repeated connects do not stack timers.
     */
    public void startHeartCheck() {
        colseHeartCheck();
        hctTask = new TimerTask() {
            @Override
            public void run() {
                // Example: last pong at 0 ms and a check at 40000 ms gives 40000 > 30000, so the
                // link counts as silent; the state is only changed when the network flags show a
                // drop from present to absent.
                if (System.currentTimeMillis() - lastHartTime > 30 * 1000) {
                    if (lastHasNet && !currentHasNet) { //之前有网络，现在变成了无网络
                        lastHasNet = currentHasNet;
                        currentHasNet = false;
                        isDisConnected = true;
                    }
                } else {
                    // Within 30 seconds of a pong, a network return flagged by currentHasNet
                    // clears the disconnected flag, so connectService stops reconnecting.
                    if (!lastHasNet && currentHasNet) {
                        isDisConnected = false; //之前没有网络现在变有网络
                        lastHasNet = currentHasNet;
                        currentHasNet = true;

                    }
                }
            }
        };
        htcTimer = new Timer(true);
        htcTimer.schedule(hctTask, 0, 1000 * 10);
    }

    /**
     * Cancels and clears both the heart-check task and its timer; does nothing when neither
     * exists, as both are null-checked.
     */
    public void colseHeartCheck() {
        if (hctTask != null) {
            hctTask.cancel();
            hctTask = null;
        }
        if (htcTimer != null) {
            htcTimer.cancel();
            htcTimer = null;
        }
    }

    /**
     * On connect, registers the device with the server under the user id plus the suffix "Mobile",
     * resets lastHartTime and restarts the heart check; with an empty user id only the flags
     * change.
     */
    private void setupConnect() {
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                isConnected = true;
                isDisConnected = false;
                // isConnected was set just above, so only a non-empty user id decides whether the
                // registration happens.
                if (isConnected && !GlobalData.getInstace().user.getId().isEmpty()) {
                    mSocket.emit("connectService", GlobalData.getInstace().user.getId() + "Mobile");
                    lastHartTime = System.currentTimeMillis();
                    startHeartCheck();
                }
            }
        });
    }

    /**
     * A disconnect only sets the flag; the reconnect itself is left to the timer calling
     * connectService.
     */
    private void setupDisConnect() {
        mSocket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                isDisConnected = true;
            }
        });
    }

    /**
     * Reads the server's reply to connectService; any Message other than "OK" leaves
     * isConnectService unchanged, and a reply without that key is printed and ignored.
     */
    private void setupConnectService() {
        mSocket.on("connectService", new Emitter.Listener() {

            @Override
            public void call(Object... args) {
                // Only a single-argument event is handled; other argument counts are ignored.
                if (args.length == 1) {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        String MessageInfo = data.getString("Message");
                        if (MessageInfo.equals("OK")) {
                            isConnectService = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Logs every sendMessage event and dispatches it through dealMessage only when the current
     * user's ContainsAll_JGTS check returns false.
     */
    private void setupSendMessage() {
        mSocket.on("sendMessage", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Log.d("RMessageService", "[RMessageService] sendMessage - call" + args[0].toString());
                if (!GlobalData.getInstace().user.ContainsAll_JGTS()) {
                    dealMessage(args);
                }
            }
        });
    }

    /**
     * Parses on MyApplication's globalHandler, so messageAction and everything it starts begins on
     * that handler's thread rather than the socket's. The event carries SenderId, PeerId and a
     * Message string that itself holds JSON with a Code and an optional Message; a value taken
     * from that inner Message becomes the message argument.
     */
    public void dealMessage(final Object... args) {
        MyApplication.getInstance().globalHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any other argument count drops the event; a missing SenderId, PeerId, Message or
                // Code throws JSONException, which is printed, and the event is dropped.
                if (args.length == 1) {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        String senderId = data.getString("SenderId");
                        String peerId = data.getString("PeerId");
                        String messageJson = data.getString("Message");
                        JSONObject json = new JSONObject(messageJson);
                        String code = json.getString("Code");
                        String message = "";
                        if (json.has("Message")) {
                            // C004, F004 and an empty inner Message pass through as raw strings;
                            // every other code needs the inner Message to be a JSON object,
                            // otherwise parsing throws and messageAction is never called.
                            if (code.equals("C004") || code.equals("F004") || json.get("Message").equals("") || json.get("Message").equals("\"\"")) {
                                message = json.getString("Message");
                            } else {
                                JSONObject messageObject = new JSONObject(json.getString("Message"));
                                if (messageObject != null) {
                                    // ProjectId wins over MessageApplyId, which wins over
                                    // RemoveMemberIds (taken as the whole object text); with none
                                    // of them, message stays empty.
                                    if (messageObject.has("ProjectId"))
                                        message = messageObject.getString("ProjectId");
                                    else if (messageObject.has("MessageApplyId"))
                                        message = messageObject.getString("MessageApplyId");
                                    else if (messageObject.has("RemoveMemberIds"))
                                        message = messageObject.toString();
                                    // RemoveUserIds then overrides the choice above: P004 gets the
                                    // whole object as text and G004 the id list alone. Example:
                                    // {"ProjectId":"p1","RemoveUserIds":"u1,u2"} first gives "p1",
                                    // then the full object for P004, or "u1,u2" for G004.
                                    if (messageObject.has("RemoveUserIds"))
                                        if (code.equals("P004"))
                                            message = messageObject.toString();
                                        else if (code.equals("G004"))
                                            message = messageObject.getString("RemoveUserIds");
                                    // P100 always takes the nested Message text, overriding
                                    // anything picked above; it becomes the notification body
                                    // later.
                                    if (code.equals("P100"))
                                        message = messageObject.getString("Message");
                                }
                            }
                        }
                        // Reached with message still empty when the inner JSON has no Message key.
                        messageAction(code, senderId, peerId, message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Called on every reconnect-timer tick; reconnects only when the service has not been shut
     * down, a user is logged in and the socket is flagged disconnected. Without network it only
     * records the drop in the two network flags, the exact state the heart check looks for.
     */
    public void connectService() {
        if (isConnected && !GlobalData.getInstace().user.getId().isEmpty()) {
            if (isDisConnected) {
                if (AbAppUtil.isNetworkAvailable(MyApplication.getInstance())) {
                    lastHasNet = true;
                    currentHasNet = true;
                    mSocket.connect();
                } else {
                    lastHasNet = true;
                    currentHasNet = false;
                }

            }
        }
    }

    /**
     * Shuts the service down for a logged-in user: flags, both timers, a disConnectService emit
     * with the same id plus "Mobile" used at connect, then the socket disconnect. The emit comes
     * before disconnect so it goes out over the open socket; with an empty user id nothing
     * happens.
     */
    public void disConnectService() {
        if (!GlobalData.getInstace().user.getId().isEmpty()) {
            isDisConnected = true;
            isConnected = false;
            closeTimer();
            colseHeartCheck();
            mSocket.emit("disConnectService", GlobalData.getInstace().user.getId() + "Mobile");
            mSocket.disconnect();

            // Dropping the instance makes the next getInstance call build a new socket and timers.
            sInstance = null;
        }
    }

    /**
     * Dispatches on the message code, grouped by first letter (C companies, G groups, P projects,
     * F friends and contacts, R live sessions), with apply and notice codes such as C101, P101 and
     * P100 handled on their own. Handlers either change GlobalData and fire GlobalHelper listeners
     * at once, or start a request with this as listener that reports back through the listener
     * methods at the end of the class. Codes not listed do nothing.
     */
    private void messageAction(String Code, String senderId, String peerId, String message) {
        // Stored before the switch so onGetSuccess can later see which code started a live-apply
        // fetch.
        messageCode = Code;
        switch (Code) {
            // C004: after the user's own action, a locally known company is refetched; from anyone
            // else the company is dropped locally. C005 below swaps the two branches.
            case "C004":
                if (senderId.equals(GlobalData.getInstace().user.getId())) {
                    if (GlobalData.getInstace().getCompany(peerId) != null) {
                        GetCompanysModelImpl getCompanysModel = new GetCompanysModelImpl();
                        getCompanysModel.getCompaniesByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerId, this);
                    }
                } else
                    onMessageDeleteCompany(peerId);

                break;
            case "C005":
                if (senderId.equals(GlobalData.getInstace().user.getId()))
                    onMessageDeleteCompany(peerId);
                else {
                    if (GlobalData.getInstace().getCompany(peerId) != null) {
                        GetCompanysModelImpl getCompanysModel = new GetCompanysModelImpl();
                        getCompanysModel.getCompaniesByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerId, this);
                    }
                }
                break;
            // These company codes refetch the company named by peerId whether or not it is cached.
            case "C102":
            case "C104":
            case "C103":
            case "C002":
            case "C003":
            case "C006":
                GetCompanysModelImpl getCompanysModel = new GetCompanysModelImpl();
                getCompanysModel.getCompaniesByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerId, this);
                break;
            // C001 removes the company from the cache without a server call.
            case "C001":
                onMessageDeleteCompany(peerId);
                break;
            // G004: message holds the removed user ids; if it contains the user's id as a
            // substring the group is removed locally, otherwise a cached group is refreshed.
            case "G004":
                if (message.contains(GlobalData.getInstace().user.getId()))
                    onMessageDeleteGroup(peerId);
                else if (GlobalData.getInstace().getGroup(peerId) != null)
                    updateGroup(peerId);
                break;
            // G005 drops the group when the user sent it, and otherwise refreshes it if it is
            // cached.
            case "G005":
                if (senderId.equals(GlobalData.getInstace().user.getId()))
                    onMessageDeleteGroup(peerId);
                else {
                    if (GlobalData.getInstace().getGroup(peerId) != null)
                        updateGroup(peerId);
                }
                break;
            // New or changed group: the persisted has_new_group flag and the add-new-contact
            // listener signal the change before the group is fetched.
            case "G001":
            case "G101":
            case "G003":
            case "G006":
                SharedPreferencesHelper.getInstance().saveData("has_new_group", true);
                GlobalHelper.getInstance().executeAddNewContactChangeListener();
                updateGroup(peerId);
                break;
            case "G002":
                onMessageDeleteGroup(peerId);
                break;
            // P010 and P001 go through onMessageDeleteProject, which refetches the project; for
            // P010 the id is the value dealMessage picked into message, for P001 it is peerId.
            case "P010":
                onMessageDeleteProject(message, peerId);
                break;
            // P005 looks the project up by the ProjectId in message; another sender's change is
            // refetched only when that project is cached.
            case "P005":
                if (senderId.equals(GlobalData.getInstace().user.getId()))
                    onMessageDeleteProject(message, peerId);
                else {
                    ProjectInfo projectInfo = GlobalData.getInstace().getProject(message);
                    if (projectInfo != null)
                        updateSingleProject(projectInfo.getId());
                }
                break;
            // These codes take the project id from peerId, while P102, P104 and P006 take it from
            // message.
            case "P007":
            case "P002":
            case "P003":
            case "P013":
                SharedPreferencesHelper.getInstance().saveData("has_new_project", true);
                GlobalHelper.getInstance().executeAddNewContactChangeListener();
                updateSingleProject(peerId);
                break;
            case "P102":
            case "P104":
                SharedPreferencesHelper.getInstance().saveData("has_new_project", true);
                GlobalHelper.getInstance().executeAddNewContactChangeListener();
                updateSingleProject(message);
                break;
            case "P001":
                onMessageDeleteProject(peerId, "");
                break;
            // For P004, message holds the whole JSON object (set in dealMessage), so it is parsed
            // again to get both the removed ids and the project id; a parse failure leaves both
            // empty.
            case "P004":
            case "P008":
                String pg_RemoveMemberIds = "";
                String projectId = "";
                try {
                    JSONObject messageObject = new JSONObject(message);
                    if (messageObject.has("RemoveUserIds"))
                        pg_RemoveMemberIds = messageObject.getString("RemoveUserIds");
                    if (messageObject.has("ProjectId"))
                        projectId = messageObject.getString("ProjectId");
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // The removed-id list is searched for the user's id as a substring; both branches
                // end in updateSingleProject, the first through onMessageDeleteProject.
                if (pg_RemoveMemberIds.contains(GlobalData.getInstace().user.getId()))
                    onMessageDeleteProject(projectId, peerId);
                else {
                    updateSingleProject(projectId);
                }
                break;
            case "P006":
                SharedPreferencesHelper.getInstance().saveData("has_new_project", true);
                GlobalHelper.getInstance().executeAddNewContactChangeListener();
                updateSingleProject(message);
                break;
            case "P011":
            case "P012":
            case "P009":
                // Refreshes only projects already cached under the id in message.
                ProjectInfo projectInfo = GlobalData.getInstace().getProject(message);
                if (projectInfo != null)
                    updateSingleProject(projectInfo.getId());
                break;
            // F001: the friend is whichever side is not the user. Example: user "u1", senderId
            // "u2", peerId "u1" gives fUserId "u2"; with peerId "u3" it would be "u3".
            case "F001":
                String fUserId;
                if (peerId.equals(GlobalData.getInstace().user.getId()))
                    fUserId = senderId;
                else
                    fUserId = peerId;

                FriendInfo friendInfo = GlobalData.getInstace().getFriend(fUserId);
                // An unknown friend id changes nothing; otherwise the friend is removed from
                // memory, listeners are told, the IM one-to-one conversation is deleted, and the
                // list is re-saved when local caching is on.
                if (friendInfo != null) {
                    GlobalData.getInstace().friendInfos.remove(friendInfo);

                    GlobalHelper.getInstance().executeFriendChangeListener();
                    GlobalHelper.getInstance().executeDeleteContactListener(friendInfo.getTXUserId(), Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
                    TIMManager.getInstance().deleteConversationAndLocalMsgs(
                            TIMConversationType.C2C, friendInfo.getTXUserId());
                    if (GlobalData.getInstace().isSupportLocalCache)
                        SharedPreferencesHelper.getInstance().saveData("local_friends", new Gson().toJson(GlobalData.getInstace().friendInfos));
                }
                break;
            // F002/F004: the user's own profile change reloads the user record from the server; a
            // change by someone else refreshes that contact through updateFriend.
            case "F002":
            case "F004":
                try {
                    if (senderId.equals(GlobalData.getInstace().user.getId())) {
                        // senderId equals the user's id in this branch, so this fetches the user's
                        // own record.
                        RUserService.getInstance().getUserInfo(GlobalData.getInstace().user.getToken(), senderId, new RServiceCallback() {
                            @Override
                            public void onServiceStart() {

                            }

                            @Override
                            public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<UserInfo>>() {
                                }.getType();
                                ArrayList<UserInfo> userInfos = gson.fromJson(result, type);
                                return new Object[]{statusCode, userInfos};
                            }

                            @Override
                            public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                                Gson gson = new Gson();
                                Type type = new TypeToken<ArrayList<UserInfo>>() {
                                }.getType();
                                ArrayList<UserInfo> userInfos = gson.fromJson(result, type);
                                // An empty result changes nothing. The first fetched record
                                // replaces GlobalData's user but takes id, token, SIG, modules,
                                // area code and project number from the current user object.
                                if (userInfos.size() > 0) {
                                    UserInfo userInfo = userInfos.get(0);
                                    if (senderId.equals(GlobalData.getInstace().user.getId())) {
                                        userInfo.setId(GlobalData.getInstace().user.getId());
                                        userInfo.setToken(GlobalData.getInstace().user.getToken());
                                        userInfo.setSIG(GlobalData.getInstace().user.getSIG());
                                        userInfo.setRModules(GlobalData.getInstace().user.getRModules());
                                        userInfo.setAreaCode(GlobalData.getInstace().user.getAreaCode());
                                        userInfo.setProjectNumber(GlobalData.getInstace().user.getProjectNumber());
                                        // OR keeps a flag set when either the fetched or the
                                        // current record has it.
                                        userInfo.setAccountSeted(userInfo.getAccountSeted() | GlobalData.getInstace().user.getAccountSeted());
                                        GlobalData.getInstace().user = userInfo;
                                        // The profile is saved and the me-listener fired before
                                        // the copies of the user inside groups and projects are
                                        // updated and their listeners fired.
                                        UserProfileManager.getInstance().saveUserInfo2Profile();
                                        GlobalHelper.getInstance().executeMeChangeListener();
                                        GlobalData.getInstace().updateMemberFromAllGroupByuserId(senderId, userInfo);
                                        GlobalHelper.getInstance().executeGroupChangeListener();
                                        GlobalHelper.getInstance().executeProjectChangeListener();
                                        // One group-info notification per group that lists the
                                        // user; the break stops at the first matching member.
                                        for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos) {
                                            for (MemberInfo info : groupInfo.members) {
                                                if (info.getUserId().equals(userInfo.getId())) {
                                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getGroupId());
                                                    break;
                                                }
                                            }
                                        }

                                        // For each sub-project only its first member is used,
                                        // notifying that member's project id and project-group id
                                        // whichever user it is.
                                        for (ProjectInfo projectInfo1 : GlobalData.getInstace().projectInfos) {
                                            for (SubProjectInfo subProjectInfo : projectInfo1.subProjectInfos) {
                                                for (MemberInfo info : subProjectInfo.members) {
                                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getProjectId());
                                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getProjectGroupId());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onMainSuccess(int statusCode, Object content) {
                                // Cast to the list type that onAsyncSuccess returns second; the
                                // steps below repeat the merge done in onServiceSuccess.
                                ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) content;
                                if (userInfos.size() > 0) {
                                    UserInfo userInfo = userInfos.get(0);
                                    if (senderId.equals(GlobalData.getInstace().user.getId())) {
                                        userInfo.setId(GlobalData.getInstace().user.getId());
                                        userInfo.setToken(GlobalData.getInstace().user.getToken());
                                        userInfo.setSIG(GlobalData.getInstace().user.getSIG());
                                        userInfo.setRModules(GlobalData.getInstace().user.getRModules());
                                        userInfo.setAreaCode(GlobalData.getInstace().user.getAreaCode());
                                        userInfo.setProjectNumber(GlobalData.getInstace().user.getProjectNumber());
                                        userInfo.setAccountSeted(userInfo.getAccountSeted() | GlobalData.getInstace().user.getAccountSeted());
                                        GlobalData.getInstace().user = userInfo;
                                        UserProfileManager.getInstance().saveUserInfo2Profile();
                                        GlobalHelper.getInstance().executeMeChangeListener();
                                        GlobalData.getInstace().updateMemberFromAllGroupByuserId(senderId, userInfo);
                                        GlobalHelper.getInstance().executeGroupChangeListener();
                                        GlobalHelper.getInstance().executeProjectChangeListener();
                                        for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos) {
                                            for (MemberInfo info : groupInfo.members) {
                                                if (info.getUserId().equals(userInfo.getId())) {
                                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getGroupId());
                                                    break;
                                                }
                                            }
                                        }

                                        for (ProjectInfo projectInfo1 : GlobalData.getInstace().projectInfos) {
                                            for (SubProjectInfo subProjectInfo : projectInfo1.subProjectInfos) {
                                                for (MemberInfo info : subProjectInfo.members) {
                                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getProjectId());
                                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getProjectGroupId());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onServiceError(String method, int error, String errorInfo) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else {
                        updateFriend(senderId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;
            case "F003":
                updateFriend(peerId);
                break;
            // F202 only reloads the blacklist; F201 also reloads all friends, and F102
            // additionally reloads verify applies and sets has_new_friend.
            case "F202":
                GetBlackContactsModelImpl getBlackContactsModel = new GetBlackContactsModelImpl();
                getBlackContactsModel.getBlackContacts(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "", this);
                break;
            case "F201":
                GetBlackContactsModelImpl getBlackContactsModel1 = new GetBlackContactsModelImpl();
                getBlackContactsModel1.getBlackContacts(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "", this);
                updateAllFriend();
                break;
            case "F102":
                updareVerifyApplyInfos();
                GetBlackContactsModelImpl getBlackContactsModel2 = new GetBlackContactsModelImpl();
                getBlackContactsModel2.getBlackContacts(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "", this);
                SharedPreferencesHelper.getInstance().saveData("has_new_friend", true);
                updateAllFriend();
                break;
            // Shows a system notification with an empty title and the text dealMessage took from
            // the nested Message, opening the notifications screen.
            case "P100":
                Intent notificationIntent = new Intent(MyApplication.getInstance(), RNotificationsActivity.class);
                GlobalHelper.getInstance().getrNotifier().sendNotification("", message, notificationIntent);
                break;
            // Apply codes: sets has_new_apply_verify, then reloads all verify applies newest
            // first, stores them in the local database and replaces the in-memory list with the
            // rows not marked deleted.
            case "F101":
            case "P101":
            case "P103":
            case "C101":
                // Built before the request so both success callbacks can attach it to their
                // notification.
                Intent intent = new Intent(MyApplication.getInstance(), VerifyApplyActivity.class);
                SharedPreferencesHelper.getInstance().saveData("has_new_apply_verify", true);
                try {
                    RVerifyApplyService.getInstance().getVerifyApply(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "order by v.CreateDate desc", new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<VerifyApplyInfo>>() {
                            }.getType();
                            ArrayList<VerifyApplyInfo> verifyApplyInfos = gson.fromJson(result, type);
                            // The database is written first and then read back, so the in-memory
                            // list reflects the stored rows rather than only this response.
                            RDBAccessService.getInstance().saveList(verifyApplyInfos);
                            ArrayList<VerifyApplyInfo> dbverifyApplyInfos = (ArrayList<VerifyApplyInfo>) RDBAccessService.getInstance().loadNotDeletedInfos();
                            GlobalData.getInstace().verifyApplyInfos.clear();
                            GlobalData.getInstace().verifyApplyInfos.addAll(dbverifyApplyInfos);
                            return new Object[]{statusCode, ""};
                        }

                        @Override
                        public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<VerifyApplyInfo>>() {
                            }.getType();
                            ArrayList<VerifyApplyInfo> verifyApplyInfos = gson.fromJson(result, type);
                            RDBAccessService.getInstance().saveList(verifyApplyInfos);
                            ArrayList<VerifyApplyInfo> dbverifyApplyInfos = (ArrayList<VerifyApplyInfo>) RDBAccessService.getInstance().loadNotDeletedInfos();
                            GlobalData.getInstace().verifyApplyInfos.clear();
                            GlobalData.getInstace().verifyApplyInfos.addAll(dbverifyApplyInfos);
                            GlobalHelper.getInstance().executeAddNewContactChangeListener();
                            // A notification is sent only for someone else's apply; the user's own
                            // action just refreshes the lists.
                            if (!senderId.equals(GlobalData.getInstace().user.getId())) {
                                GlobalHelper.getInstance().getrNotifier().sendNotification("新的联系人申请", "有新的联系人申请，请您去处理", intent);
                            }
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            GlobalHelper.getInstance().executeAddNewContactChangeListener();
                            if (!senderId.equals(GlobalData.getInstace().user.getId())) {
                                GlobalHelper.getInstance().getrNotifier().sendNotification("新的联系人申请", "有新的联系人申请，请您去处理", intent);
                            }
                        }

                        @Override
                        public void onServiceError(String method, int error, String errorInfo) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                break;
            // R001/R007: while a live or live-apply screen is open the apply is processed
            // directly; otherwise it is fetched through getLiveApply, which ends in onGetSuccess.
            case "R001":
            case "R007":
                if (MyApplication.getInstance().currentActivity instanceof LiveActivity || MyApplication.getInstance().currentActivity instanceof LiveApplyActivity)
                    liveApplyModel.processLiveApply(message, 2, this);
                else
                    messageApplyHandle(message);
                break;
            // R008 always fetches the apply; onGetSuccess then opens the live screen because
            // messageCode is neither R001 nor R007.
            case "R008":
                messageApplyHandle(message);
                break;
            // During a live session with LiveActivity on top, shows a toast (R005 one text, R004
            // and R010 the other) and ends the session passively.
            case "R004":
            case "R005":
            case "R010":
                if (GlobalData.getInstace().isLive) {
                    // Compares the simple class name, for example
                    // "com.cytenor.anterroom.communicate.activity.LiveActivity" gives
                    // "LiveActivity". A name without a dot gives an empty string and never
                    // matches.
                    String name = MyApplication.getInstance().currentActivity.getClass().getName();
                    int index = name.lastIndexOf('.');
                    String className = "";
                    if (index != -1)
                        className = name.substring(index + 1);
                    if (className.equals("LiveActivity")) {
                        if (Code.equals("R005"))
                            MyApplication.getInstance().currentActivity.showToast("对方已经退出远程演示！");
                        else
                            MyApplication.getInstance().currentActivity.showToast("对方已经退出实时对讲！");
                        ((LiveActivity) MyApplication.getInstance().currentActivity).quiteLivePassively();
                    }
                }
                break;
            case "R006":
            case "R011":
            // R006/R011/R009 close an open LiveApplyActivity; the toast appears only when someone
            // else closed it, R006 with the remote-demonstration text and the others with the
            // video-chat text.
            case "R009": {
                String name = MyApplication.getInstance().currentActivity.getClass().getName();
                int index = name.lastIndexOf('.');
                String className = "";
                if (index != -1)
                    className = name.substring(index + 1);
                if (className.equals("LiveApplyActivity")) {
                    if (Code.equals("R006")) {
                        if (!senderId.equals(GlobalData.getInstace().user.getId()))
                            MyApplication.getInstance().currentActivity.showToast("对方已经关闭远程演示！");
                    } else {
                        if (!senderId.equals(GlobalData.getInstace().user.getId()))
                            MyApplication.getInstance().currentActivity.showToast("对方已经关闭视频聊天！");
                    }
                    MyApplication.getInstance().currentActivity.finish();
                }
                break;
            }
            // R013 and R014 are accepted and ignored.
            case "R013":
                break;
            case "R014":
                break;
        }

    }

    /**
     * Fetches the groups matching peerId with this as listener; the cache update happens in that
     * model and the broadcasts in the callbacks below.
     */
    public void updateGroup(String peerId) {
        GroupModelImpl groupModel = new GroupModelImpl();
        groupModel.getGroupsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerId, this);
    }

    /**
     * Reloads the whole friend list, with completion reported to this instance's listener methods.
     */
    public void updateAllFriend() {
        GetFriendsModelImpl getFriendsModel = new GetFriendsModelImpl();
        getFriendsModel.getFriends(this);
    }

    /**
     * Removes a cached company, tells company listeners and re-saves the list when local caching
     * is on; an unknown id does nothing.
     */
    private void onMessageDeleteCompany(String peerId) {
        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(peerId);
        if (companyInfo != null) {
            GlobalData.getInstace().companyInfos.remove(companyInfo);
            GlobalHelper.getInstance().executeCompanyChangeListener();
            if (GlobalData.getInstace().isSupportLocalCache)
                SharedPreferencesHelper.getInstance().saveData("local_companyinfos", new Gson().toJson(GlobalData.getInstace().companyInfos));
        }
    }

    /**
     * Fetches the contact whose ContactId equals senderId, merges it into the cached friend, then
     * updates that user in every group and project and fires the related listeners.
     */
    public void updateFriend(final String senderId) {
        // quotes are doubled so the id cannot break out of the condition literal
        String contactId = senderId == null ? null : senderId.replace("'", "''");
        try {
            RContactsService.getInstance().getContacts(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), " c.ContactId ='" + contactId + "' ", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FriendInfo>>() {
                    }.getType();
                    ArrayList<FriendInfo> userInfos = gson.fromJson(result, type);
                    return new Object[]{statusCode, userInfos};
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<FriendInfo>>() {
                    }.getType();
                    ArrayList<FriendInfo> userInfos = gson.fromJson(result, type);
                    // An empty result changes nothing; the first row is merged into the FriendInfo
                    // currently cached under senderId.
                    if (userInfos.size() > 0) {
                        FriendInfo userInfo = userInfos.get(0);
                        FriendInfo friendInfo = GlobalData.getInstace().getFriend(senderId);
                        GlobalData.getInstace().updataFriendInfo(friendInfo, userInfo);

                        GlobalHelper.getInstance().executeFriendChangeListener();
                        GlobalHelper.getInstance().executeSingleFriendChangeListener(senderId);

                        GlobalData.getInstace().updateMemberFromAllGroupByuserId(senderId, userInfo);
                        GlobalHelper.getInstance().executeGroupChangeListener();
                        GlobalHelper.getInstance().executeProjectChangeListener();
                        // Same notifications as after the user's own profile change: one per group
                        // containing this user, and the first member of each sub-project.
                        for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos) {
                            for (MemberInfo info : groupInfo.members) {
                                if (info.getUserId().equals(userInfo.getId())) {
                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getGroupId());
                                    break;
                                }
                            }
                        }

                        for (ProjectInfo projectInfo1 : GlobalData.getInstace().projectInfos) {
                            for (SubProjectInfo subProjectInfo : projectInfo1.subProjectInfos) {
                                for (MemberInfo info : subProjectInfo.members) {
                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getProjectId());
                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getProjectGroupId());
                                    break;
                                }
                            }
                        }
                    }
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // Same steps as onServiceSuccess, working on the list onAsyncSuccess returned.
                    ArrayList<FriendInfo> userInfos = (ArrayList<FriendInfo>) content;
                    if (userInfos.size() > 0) {
                        FriendInfo userInfo = userInfos.get(0);
                        FriendInfo friendInfo = GlobalData.getInstace().getFriend(senderId);
                        GlobalData.getInstace().updataFriendInfo(friendInfo, userInfo);

                        GlobalHelper.getInstance().executeFriendChangeListener();
                        GlobalHelper.getInstance().executeSingleFriendChangeListener(senderId);

                        GlobalData.getInstace().updateMemberFromAllGroupByuserId(senderId, userInfo);
                        GlobalHelper.getInstance().executeGroupChangeListener();
                        GlobalHelper.getInstance().executeProjectChangeListener();
                        for (GroupInfo groupInfo : GlobalData.getInstace().groupInfos) {
                            for (MemberInfo info : groupInfo.members) {
                                if (info.getUserId().equals(userInfo.getId())) {
                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getGroupId());
                                    break;
                                }
                            }
                        }

                        for (ProjectInfo projectInfo1 : GlobalData.getInstace().projectInfos) {
                            for (SubProjectInfo subProjectInfo : projectInfo1.subProjectInfos) {
                                for (MemberInfo info : subProjectInfo.members) {
                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getProjectId());
                                    GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getProjectGroupId());
                                    break;
                                }
                            }
                        }
                    }
                }

                // Errors are ignored, leaving the cached friend unchanged.
                @Override
                public void onServiceError(String method, int error, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the project by id with this as listener; the same request is made whether or not
     * the project is cached.
     */
    public void updateSingleProject(String projectId) {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
        if (projectInfo != null) {
            ProjectModelImpl projectModel = new ProjectModelImpl();
            projectModel.getProjectsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, this);
        } else {
            ProjectModelImpl projectModel = new ProjectModelImpl();
            projectModel.getProjectsByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, this);
        }
    }

    /**
     * Reloads verify applies newest first with the same parse, save and reload as the apply codes,
     * but without any notification.
     */
    public void updareVerifyApplyInfos() {
        try {
            RVerifyApplyService.getInstance().getVerifyApply(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "order by v.CreateDate desc", new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<VerifyApplyInfo>>() {
                    }.getType();
                    ArrayList<VerifyApplyInfo> verifyApplyInfos = gson.fromJson(result, type);
                    RDBAccessService.getInstance().saveList(verifyApplyInfos);
                    ArrayList<VerifyApplyInfo> dbverifyApplyInfos = (ArrayList<VerifyApplyInfo>) RDBAccessService.getInstance().loadNotDeletedInfos();
                    GlobalData.getInstace().verifyApplyInfos.clear();
                    GlobalData.getInstace().verifyApplyInfos.addAll(dbverifyApplyInfos);
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onServiceSuccess(String method, String result) throws JSONException, UnsupportedEncodingException {
                    // On this path the parse, database save and reload run inside an AbTaskQueue
                    // task; getList does that work and returns null, and update then fires the
                    // add-new-contact listener.
                    AbTaskItem item = new AbTaskItem();
                    item.setListener(new AbTaskListListener() {

                        @Override
                        public List<?> getList() {
                            List<VerifyApplyInfo> data = null;
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<VerifyApplyInfo>>() {
                            }.getType();
                            ArrayList<VerifyApplyInfo> verifyApplyInfos = gson.fromJson(result, type);
                            RDBAccessService.getInstance().saveList(verifyApplyInfos);
                            ArrayList<VerifyApplyInfo> dbverifyApplyInfos = (ArrayList<VerifyApplyInfo>) RDBAccessService.getInstance().loadNotDeletedInfos();
                            GlobalData.getInstace().verifyApplyInfos.clear();
                            GlobalData.getInstace().verifyApplyInfos.addAll(dbverifyApplyInfos);
                            return data;
                        }

                        @Override
                        public void update(List<?> paramList) {
                            GlobalHelper.getInstance().executeAddNewContactChangeListener();
                        }
                    });
                    AbTaskQueue.newInstance().execute(item);
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    GlobalHelper.getInstance().executeAddNewContactChangeListener();
                }

                @Override
                public void onServiceError(String method, int error, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each tick reconnects through getInstance, so it acts on whatever instance is current at that
     * moment.
     */
    private class MessageTimerTask extends TimerTask {
        @Override
        public void run() {
            RMessageService.getInstance().connectService();
        }
    }

    /**
     * Delegates to updateSingleProject with projectId.
     */
    private void onMessageDeleteProject(final String projectId, final String projectGroupId) {
        updateSingleProject(projectId);
    }

    /**
     * Removes a cached group and everything tied to it: its database row when caching is on, the
     * IM group conversation and local messages, and the conversation and global-group listeners.
     * Removing it from groupInfos first means every listener fired here already sees the group
     * gone; an unknown id does nothing.
     */
    private void onMessageDeleteGroup(String peerId) {
        final GroupInfo groupInfo = GlobalData.getInstace().getGroup(peerId);
        if (groupInfo != null) {
            GlobalData.getInstace().groupInfos.remove(groupInfo);
            if (GlobalData.getInstace().isSupportLocalCache)
                RDBAccessService.getInstance().deleteGroupById(groupInfo.getId());
            // This first group-change broadcast only happens while GroupFragment is in front; the
            // last line fires it again unconditionally.
            if (GroupFragment.isForeground)
                GlobalHelper.getInstance().executeGroupChangeListener();
            GlobalHelper.getInstance().executeDeleteContactListener(groupInfo.getTXGroupId(), Constant.GROUP_TYPE.GROUP_TYPE_GROUP);
            TIMManager.getInstance().deleteConversationAndLocalMsgs(
                    TIMConversationType.Group, groupInfo.getTXGroupId());
            GlobalHelper.getInstance().executeConversationChangeListener();
            GlobalHelper.getInstance().executeDeleteGlobalGroupListener(peerId);
            GlobalHelper.getInstance().executeGroupChangeListener();
        }
    }

    /**
     * Fetches the apply record named by the message; the result arrives in onGetSuccess.
     */
    private void messageApplyHandle(final String messgaInfo) {
        liveApplyModel.getLiveApply(messgaInfo, this);
    }

    @Override
    public void onProcessSuccess(int type) {

    }

    /**
     * Uses the first entry of messageApplyInfo, which must be non-empty. For R001/R007 it opens
     * LiveApplyActivity with the apply type and whether the user created it, posting a
     * notification whose text depends on type 1 versus any other; otherwise it opens LiveActivity
     * as the creator.
     */
    @Override
    public void onGetSuccess() {
        int serverType = GlobalData.getInstace().messageApplyInfo.get(0).getApplyType();
        String createId = GlobalData.getInstace().messageApplyInfo.get(0).getSenderPeerId();
        if (messageCode.equals("R001") || messageCode.equals("R007")) {
            Intent intent = new Intent(MyApplication.getInstance().currentActivity, LiveApplyActivity.class);
            intent.putExtra("LIVE_TYPE", serverType);
            intent.putExtra("IS_SELF", GlobalData.getInstace().user.getId().equals(createId));
            if (serverType == 1)
                GlobalHelper.getInstance().getrNotifier().sendNotification("远程申请", "有远程申请，请您去处理", intent);
            else
                GlobalHelper.getInstance().getrNotifier().sendNotification("实时对讲", "有实时对讲，请您去处理", intent);
            // The notification and startActivity share one intent, so the screen opens at once and
            // the notification leads to the same screen.
            MyApplication.getInstance().currentActivity.startActivity(intent);
        } else {
            // Finishes the current activity only when RUtils.isForeground reports
            // LiveApplyActivity, so the live screen does not open on top of the apply screen.
            if (RUtils.isForeground(MyApplication.getInstance(), "com.cytenor.anterroom.communicate.activity.LiveApplyActivity"))
                MyApplication.getInstance().currentActivity.finish();

            Intent intent = new Intent(MyApplication.getInstance().currentActivity, LiveActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("LIVE_TYPE", serverType);
            intent.putExtra("IS_SELF", true);
            MyApplication.getInstance().currentActivity.startActivity(intent);
        }
    }

    @Override
    public void onCloseAVSuccess() {

    }

    @Override
    public void onSendSuccess() {

    }

    @Override
    public void onCloseSuccess() {

    }

    /**
     * Completion callback for OnListener; it refreshes the group, project, blacklist and friend
     * listeners together, whatever request triggered it.
     */
    @Override
    public void onSuccess() {
        GlobalHelper.getInstance().executeGroupChangeListener();
        GlobalHelper.getInstance().executeProjectChangeListener();
        GlobalHelper.getInstance().executeBlackContactChangeListener();
        GlobalHelper.getInstance().executeFriendChangeListener();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onFail() {

    }

    /**
     * After one group loads, refreshes the group and project lists and that group's info; if the
     * id also names a cached project, each sub-project's info is refreshed too.
     */
    @Override
    public void onGetSignleGroupSuccess(String groupId) {
        GlobalHelper.getInstance().executeGroupChangeListener();
        GlobalHelper.getInstance().executeProjectChangeListener();
        GlobalHelper.getInstance().executeGroupInfoChangeListener(groupId);

        ProjectInfo projectInfo = GlobalData.getInstace().getProject(groupId);
        if (projectInfo != null)
            for (SubProjectInfo info : projectInfo.subProjectInfos)
                GlobalHelper.getInstance().executeGroupInfoChangeListener(info.getId());
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }

    public void showProgressDialog() {
        if (MyApplication.getInstance().currentActivity != null && !MyApplication.getInstance().currentActivity.isDestroyed()) {
        }
    }

    public void hideProgressDialog() {
        if (MyApplication.getInstance().currentActivity != null && !MyApplication.getInstance().currentActivity.isDestroyed()) {
        }
    }
}
