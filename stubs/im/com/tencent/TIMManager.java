// Stand-in for the Tencent IM SDK (TIM): the IM service cannot be had here, so this keeps everything in memory.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The logged-in identifier, each user's conversations (by type and peer, in the order they were
 * opened), the profiles and the listeners. Callbacks run on the main thread, posted as the
 * service's replies would be. Messages from other users arrive through receiveMessage, the
 * stand-in's receive path; offlinePush plays a push while away, forceOffline a login from
 * another device.
 */
public class TIMManager {
    /** Error code of a send or login without a (logged-in) account. */
    static final int ERR_NO_ACCOUNT = 6011;
    private static final TIMManager instance = new TIMManager();
    private static Handler mainHandler;

    private Context context;
    private String identifier = "";
    private final Map<String, LinkedHashMap<String, TIMConversation>> conversations = new HashMap<>();
    private final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMOfflinePushListener offlinePushListener;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void login(int appId, TIMUser user, String userSig, final TIMCallBack cb) {
        final String id = user == null ? null : user.getIdentifier();
        if (id == null || id.isEmpty()) {
            post(() -> cb.onError(ERR_NO_ACCOUNT, "no identifier to log in"));
            return;
        }
        identifier = id;
        post(() -> {
            cb.onSuccess();
            if (connListener != null) connListener.onConnected();
        });
    }

    public void logout() {
        identifier = "";
    }

    /** The logged-in identifier, "" when nobody is logged in. */
    String loginUser() {
        return identifier;
    }

    private LinkedHashMap<String, TIMConversation> store() {
        LinkedHashMap<String, TIMConversation> m = conversations.get(identifier);
        if (m == null) conversations.put(identifier, m = new LinkedHashMap<>());
        return m;
    }

    /** Creates the conversation on first use; a conversation removed by deleteConversation is listed again. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = type + "/" + peer;
        TIMConversation c = store().get(key);
        if (c == null) store().put(key, c = new TIMConversation(type, peer));
        c.listed = true;
        return c;
    }

    private List<TIMConversation> listed() {
        List<TIMConversation> out = new ArrayList<>();
        for (TIMConversation c : store().values()) if (c.listed) out.add(c);
        return out;
    }

    public long getConversationCount() {
        return listed().size();
    }

    public TIMConversation getConversationByIndex(long index) {
        List<TIMConversation> l = listed();
        return index >= 0 && index < l.size() ? l.get((int) index) : null;
    }

    /** Drops the conversation from the list; its messages stay and come back when it is opened again. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        TIMConversation c = store().get(type + "/" + peer);
        if (c == null || !c.listed) return false;
        c.listed = false;
        return true;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return store().remove(type + "/" + peer) != null;
    }

    public void addMessageListener(TIMMessageListener l) {
        if (l != null && !messageListeners.contains(l)) messageListeners.add(l);
    }

    public void removeMessageListener(TIMMessageListener l) {
        messageListeners.remove(l);
    }

    public void setConnectionListener(TIMConnListener l) {
        connListener = l;
    }

    public void setUserStatusListener(TIMUserStatusListener l) {
        userStatusListener = l;
    }

    public void setOfflinePushListener(TIMOfflinePushListener l) {
        offlinePushListener = l;
    }

    /** Sets the nick name that getSenderProfile and the group tips report for this user. */
    public void setUserProfile(String id, String nickName) {
        profiles.put(id, new TIMUserProfile(id, nickName));
    }

    TIMUserProfile profile(String id) {
        TIMUserProfile p = profiles.get(id);
        return p != null ? p : new TIMUserProfile(id, "");
    }

    /**
     * The receive path: a message from sender arrives for the logged-in user in the conversation
     * (type, peer) (for C2C the peer is the sender). It is stored unread and handed to the message
     * listeners, in the order they were added, until one returns true.
     */
    public void receiveMessage(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        getConversation(type, peer).store(msg, sender, false, TIMMessageStatus.SendSucc);
        post(() -> {
            List<TIMMessage> batch = Collections.singletonList(msg);
            for (TIMMessageListener l : messageListeners) if (l.onNewMessages(new ArrayList<>(batch))) break;
        });
    }

    /** The push path for a message that came while the app was away: hands it to the offline push listener. */
    public void offlinePush(TIMOfflinePushNotification notification) {
        post(() -> {
            if (offlinePushListener != null) offlinePushListener.handleNotification(notification);
        });
    }

    /** The account logged in elsewhere: this login ends and the user-status listener hears of it. */
    public void forceOffline() {
        identifier = "";
        post(() -> {
            if (userStatusListener != null) userStatusListener.onForceOffline();
        });
    }

    static void post(Runnable r) {
        synchronized (TIMManager.class) {
            if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /** Reads a local file and hands its bytes to cb on the main thread. */
    static void read(String path, TIMValueCallBack<byte[]> cb) {
        try {
            byte[] data = Files.readAllBytes(Paths.get(path));
            post(() -> cb.onSuccess(data));
        } catch (IOException | RuntimeException e) {
            post(() -> cb.onError(-1, "cannot read " + path + ": " + e));
        }
    }

    /** Copies a stored file to the path the caller asks for. */
    static void copy(String from, String to, TIMCallBack cb) {
        try {
            if (Paths.get(to).getParent() != null) Files.createDirectories(Paths.get(to).getParent());
            Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
            post(cb::onSuccess);
        } catch (IOException | RuntimeException e) {
            post(() -> cb.onError(-1, "cannot copy " + from + ": " + e));
        }
    }
}
