/*
 * Keeps one shared object that connects the Tencent IM SDK to the app's notifications and also
 * serves as an in-process event bus. After reset() calls registerGlobalIMmessageListener, each
 * incoming message batch reaches messageListener. It skips System conversations and notifies
 * through rNotifier for known groups and one-to-one chats. For unknown groups it first asks
 * RUserService for peer info, caches any department groups in GlobalData, and only then notifies.
 * The notifier gets its text and launch intent from the provider set in the constructor, which
 * resolves names from GlobalData caches. The remaining members are listener lists with register,
 * unregister and execute methods, plus activity tracking and callback holders.
 */
package com.cytenor.anterroom.common.global;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.GalleryFinal;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.listener.OnAddNewContactChangeListener;
import com.cytenor.anterroom.common.listener.OnBlackContactChangeListener;
import com.cytenor.anterroom.common.listener.OnCompanyChangeListener;
import com.cytenor.anterroom.common.listener.OnConversationChangeListener;
import com.cytenor.anterroom.common.listener.OnDeleteGlobalGroupListener;
import com.cytenor.anterroom.common.listener.OnDeleteProjectListener;
import com.cytenor.anterroom.common.listener.OnFriendChangeListener;
import com.cytenor.anterroom.common.listener.OnGlobalDeleteContactListener;
import com.cytenor.anterroom.common.listener.OnGroupChangeListener;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.listener.OnMeChangeListener;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.listener.OnSendMessageListener;
import com.cytenor.anterroom.common.listener.OnSingleFriendChangeListener;
import com.cytenor.anterroom.common.listener.OnVerifyApplyChangeListener;
import com.cytenor.anterroom.common.listener.OnWXShareListener;
import com.cytenor.anterroom.common.notifier.RNotifier;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.common.util.EaseCommonUtils;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.main.activity.BaseLoginActivity;
import com.cytenor.anterroom.main.activity.MainActivity;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversationType;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMUserStatusListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives on the instance returned by getInstance(), except mCallback, which is static and
 * so does not depend on which instance is current.
 */
public class GlobalHelper {
    /**
     * Activities are added by pushActivity and removed by popActivity. hasForegroundActivies only
     * checks whether this list is non-empty, so callers must pair every push with a pop.
     */
    private List<Activity> activities = new ArrayList<>();
    private EaseSettingsProvider settingsProvider;
    private boolean isVoiceCalling;
    private boolean isVideoCalling;
    /**
     * Filled lazily by getInstance(). Because the field is public, assigning it directly also
     * changes what getInstance() returns afterwards.
     */
    public static GlobalHelper instance;
    /**
     * Static, so the callback stays set for the life of the class until setCallback replaces it,
     * independent of the singleton instance.
     */
    private static GlobalData.OnHanlderResultCallback mCallback;
    /**
     * Unlike the other listener lists, this one and singleFriendChangeListeners start as null.
     * Their execute methods do nothing until the first register call creates the list.
     */
    public ArrayList<OnGlobalDeleteContactListener> deleteContactListeners;
    public ArrayList<OnSingleFriendChangeListener> singleFriendChangeListeners;
    /**
     * Public instance field that getGaleryFinalCallback and setGaleryFinalCallback also read and
     * write, so it can be changed either way.
     */
    public GalleryFinal.OnHanlderResultCallback galeryFinalCallback;

    /**
     * Creates the instance on the first call and returns that same object afterwards. Construction
     * installs the notification info provider and the settings provider, but IM listeners are
     * attached only when reset() runs.
     */
    public static GlobalHelper getInstance() {
        if(instance == null) {
            instance = new GlobalHelper();
        }
        return instance;
    }

    /**
     * Added to TIMManager by registerGlobalIMmessageListener. Only the last message in each batch
     * decides the conversation type, the group lookup and the self check, while the whole batch is
     * handed to the notifier.
     */
    private TIMMessageListener messageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            // checkTIMMessages is false only for System conversations. Such batches skip all
            // handling and return true; every other batch returns false after handling.
            if (checkTIMMessages(list)){
                String strGroupID = list.get(list.size() - 1).getConversation().getPeer();
                TIMConversationType chatType = list.get(list.size() - 1).getConversation().getType();
                // For groups, a GlobalData hit means the group is already known and can be
                // notified at once. A miss starts a server lookup that may notify later, from its
                // callback.
                if (chatType == TIMConversationType.Group) {
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(strGroupID);
                    if (groupInfo != null){
                        // Messages sent by the current user raise no notification, even when they
                        // arrive through this listener.
                        if (!list.get(list.size() - 1).isSelf()) {
                            GlobalHelper.this.getrNotifier().onNewMesg(list);
                        }
                    } else {
                        // Only the last message is passed on, so if the lookup finds a department
                        // the notifier later receives that single message, not the whole batch.
                        getPeerInfoByTXIds(list.get(list.size() - 1));
                    }
                } else {
                    if (!list.get(list.size() - 1).isSelf()) {
                        GlobalHelper.this.getrNotifier().onNewMesg(list);
                    }
                }
                return false;
            }
            return true;
        }
    };

    //peerTyp为6的getPeerInfo
    private void getPeerInfoByTXIds(final TIMMessage timMessage){
        try {
            // The peer id is wrapped in single quotes before sending; for example, a peer g42 is
            // sent as 'g42'.
            String ids = "'" + timMessage.getConversation().getPeer() + "'";
            // GlobalData's user must be set before this runs, because its token and id are read
            // here to build the request.
            RUserService.getInstance().getPeerInfoByTXIds(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), ids ,
                    new RServiceCallback() {
                        @Override
                        public void onServiceStart() {

                        }

                        @Override
                        public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                        }

                        @Override
                        public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {

                            return new Object[]{statusCode,result};
                        }

                        @Override
                        public void onMainSuccess(int statusCode, Object content) {
                            String resultJson = (String) content;
                            // Collects the matching records into a separate array, so that only
                            // department records reach Gson below.
                            JSONArray jsonArrayDepartMent = new JSONArray();
                            try {
                                JSONArray jsonArray = new JSONArray(resultJson);
                                for (int i = 0; i < jsonArray.length(); i ++){
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    // Keeps only records whose PeerType equals
                                    // Constant.PEER_TYPE_DEPARTMENT. Records that lack the key are
                                    // skipped rather than treated as zero.
                                    if (jsonObject.has("PeerType") && jsonObject.optInt("PeerType") == Constant.PEER_TYPE_DEPARTMENT){
                                        jsonArrayDepartMent.put(jsonObject);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An empty filtered array means nothing is cached and no notification
                            // is shown for this message.
                            if (jsonArrayDepartMent.length() > 0){
                                Gson gson = new Gson();
                                // Gson converts the filtered array into a DepartmentInfo list,
                                // using the TypeToken to keep the generic element type.
                                List<DepartmentInfo> departments = gson.fromJson(jsonArrayDepartMent.toString(), new TypeToken<ArrayList<DepartmentInfo>>(){}.getType());
                                for (DepartmentInfo departmentInfo: departments) {
                                    // The reply fills TXId, and it is copied into TXGroupId here
                                    // so both fields hold the same value before the departments
                                    // enter the cache.
                                    departmentInfo.setTXGroupId(departmentInfo.getTXId());
                                }
                                // Appended without checking for existing entries, so a peer looked
                                // up twice ends up cached twice.
                                GlobalData.getInstace().cacheDepartmentInfos.addAll(departments);

                                // The self check comes after caching, so departments are stored
                                // even when the message was sent by the current user.
                                if (!timMessage.isSelf()) {
                                    GlobalHelper.this.getrNotifier().onNewMesg(timMessage);
                                }
                            }
                        }

                        @Override
                        public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {

                        }

                        @Override
                        public void onFinish() {

                        }
                    });
        }catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    };

    /**
     * Used by both the message listener and getPeerInfoByTXIds. setrNotifier can swap it for
     * another instance.
     */
    private RNotifier rNotifier = new RNotifier();

    /**
     * Runs once per instance from getInstance(). It installs the provider the notifier queries for
     * text and intents, and the settings provider for sound, vibration and notification switches.
     */
    private GlobalHelper(){
        rNotifier.setNotificationInfoProvider(new RNotifier.EaseNotificationInfoProvider() {
            @Override
            public String getTitle(TIMMessage message) {
                return null;
            }

            @Override
            public int getSmallIcon(TIMMessage message) {
                return 0;
            }

            @Override
            public String getDisplayedText(TIMMessage message) {

                // The replacements below change only this digest string, not the message itself.
                String ticker = EaseCommonUtils.getMessageDigest(message, MyApplication.getInstance());
                // Only the first element's type is checked. In text, bracketed tokens with one to
                // three characters inside are replaced by R.string.face. For example "ok [abc]"
                // becomes "ok " followed by that string, while "[abcd]" is left as is.
                if(message.getElement(0).getType() == TIMElemType.Text){
                    ticker = ticker.replaceAll("\\[.{1,3}\\]", MyApplication.getInstance().getString(R.string.face));
                }
                String showText = "";
                TIMConversationType chatType = message.getConversation().getType();
                // For one-to-one chats the sender label is picked in this order: the current
                // user's own label, a friend's remark, any known user's remark, the SDK sender
                // profile nickname, and finally an empty name that yields ": text".
                if (chatType == TIMConversationType.C2C) {

                    String TXUserId = message.getSender();

                    // Compared against the current user's TX id, so the user's own messages get
                    // the R.string.i label instead of a looked-up name.
                    if (TXUserId.equals(GlobalData.getInstace().user.getTXUserId())) {
                        showText = MyApplication.getInstance().getString(R.string.i) + ": " + ticker;
                    } else {
                        FriendInfo friendInfo = GlobalData.getInstace().getFriendByTxid(TXUserId);
                        if (friendInfo != null) {
                            showText = friendInfo.getRemarkName() + ": " + ticker;
                        } else {
                            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByTxId(TXUserId);
                            if (userInfo != null) {
                                showText = userInfo.getRemarkName() + ": " + ticker;
                            } else {
                                if (message.getSenderProfile() != null){
                                    showText = message.getSenderProfile().getNickName() + ": " + ticker;
                                } else {
                                    showText = ": " + ticker;
                                }
                            }

                        }
                    }
                } else {

                    String TXUserId = message.getSender();
                    String TXGroupId = message.getConversation().getPeer();
                    // Both lookups may return null. In that case the group prefix and the member
                    // name below fall back to empty strings.
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(TXGroupId);
                    UserInfo memberInfo = GlobalData.getInstace().getUserFromAllByTxId(TXUserId);
                    String groupname = "";
                    if (groupInfo != null){
                        // The default prefix wraps the group name in 【】 and adds a trailing space;
                        // for example, group Sales gives "【Sales】 ".
                        groupname = "【" + groupInfo.getName() + "】 ";
                        // A project subgroup also shows its project; for example, project Alpha
                        // with subgroup QA gives "【Alpha-QA】 ". If the project is not cached, the
                        // plain group prefix set above stays.
                        if (groupInfo instanceof SubProjectInfo){
                            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
                            if (projectInfo != null){
                                groupname = "【" + projectInfo.getName() + "-" + groupInfo.getName() + "】 ";
                            }
                        }
                        //公司群
                        if (groupInfo instanceof DepartmentInfo){
                            // A department whose id equals its company id counts as the
                            // company-wide group and shows only the company brief name, e.g. "【X】
                            // ". Other departments show "【X-Dept】 ". Either form overrides the
                            // prefixes set above.
                            if (groupInfo.getId().equals(((DepartmentInfo) groupInfo).getCompanyId())){
                                groupname = "【" + ((DepartmentInfo) groupInfo).getCompanyBriefName() + "】 ";
                            } else {
                                groupname = "【" + ((DepartmentInfo) groupInfo).getCompanyBriefName() + "-" + groupInfo.getName() + "】 ";
                            }

                        }
                    }

                    String membername = "";
                    // The remark name from GlobalData wins. Otherwise the SDK sender profile
                    // nickname is used, and otherwise the name stays empty.
                    if (memberInfo != null){
                        membername = memberInfo.getRemarkName();
                    } else if (message.getSenderProfile() != null) {
                        membername = message.getSenderProfile().getNickName();
                    }

                    String remind = "";
                    // A mention is found only as "@" plus the current nickname plus a space.
                    // Nickname Ann matches "@Ann hi" but not a text ending in "@Ann". The ** in
                    // R.string.someone_remind_you is replaced by the member name.
                    if (ticker.contains("@" +GlobalData.getInstace().user.getNickName() + " ")) {
                        remind = MyApplication.getInstance().getString(R.string.someone_remind_you).replace("**", membername) + " ";
                    }
                    // When the user is mentioned, the notification shows only the remind text,
                    // dropping the group prefix and the message text.
                    if (remind.length() > 0){
                        showText = remind;
                    } else
                    showText = groupname + membername + ": " + ticker;
                }
                return showText;
            }

            @Override
            public String getLatestText(TIMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            // Opens ChatNewActivity for the message's conversation. chatType 0 means a single chat
            // keyed by userName, and 1 means a group chat keyed by groupID. Other conversation
            // types get an intent with no extras.
            @Override
            public Intent getLaunchIntent(TIMMessage message) {
                // Built from the application context rather than an activity.
                Intent intent = new Intent(MyApplication.getInstance(), ChatNewActivity.class);
                TIMConversationType chatType = message.getConversation().getType();
                if (chatType == TIMConversationType.C2C) { // single chat message
                    intent.putExtra("userName", message.getSender());
                    intent.putExtra("chatType", 0);

                    // Looks in friends first, then in all known users. userinfo is put even when
                    // both lookups return null.
                    UserInfo userInfo = GlobalData.getInstace().getFriendByTxid(message.getSender());

                    if (userInfo == null){
                        userInfo = GlobalData.getInstace().getUserFromAllByTxId(message.getSender());
                    }
                    intent.putExtra("userinfo", userInfo);
                } else if (chatType == TIMConversationType.Group) {
                    String TXGroupId = message.getConversation().getPeer();
                    GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(TXGroupId);
                    // If the general group lookup misses, the department cache is tried next.
                    // groupName is added only when one of the two lookups succeeds.
                    if (groupInfo == null){
                        groupInfo = GlobalData.getInstace().getDepartmentByTxId(TXGroupId);
                    }
                    // groupID is always the conversation peer, even when no cached group matches
                    // it.
                    intent.putExtra("groupID", message.getConversation().getPeer());
                    intent.putExtra("chatType", 1);
                    if (groupInfo != null){
                        if (chatType == TIMConversationType.Group){
                            intent.putExtra("groupName", groupInfo.getName());
                        } else {
                            intent.putExtra("groupName", groupInfo.getName());
                        }
                    }
                }

                return intent;
            }
        });
        // Each setting is read from UserProfileManager on every call, so changes there take effect
        // for the next message without reinstalling this provider.
        setSettingsProvider(new EaseSettingsProvider() {

            @Override
            public boolean isSpeakerOpened() {
                return UserProfileManager.getInstance().getSettingMsgSpeaker();
            }

            @Override
            public boolean isMsgVibrateAllowed(TIMMessage message) {
                return UserProfileManager.getInstance().getSettingMsgVibrate();
            }

            @Override
            public boolean isMsgSoundAllowed(TIMMessage message) {
                return UserProfileManager.getInstance().getSettingMsgSound();
            }

            @Override
            public boolean isMsgNotifyAllowed(TIMMessage message) {
                if(message == null){
                    return UserProfileManager.getInstance().getSettingMsgNotification();
                }
                return UserProfileManager.getInstance().getSettingMsgNotification();

            }
        });
    }

    /**************************************************数据初始化开始**********************************************************************/

    public void reset(){
        // Attaches the connection, user-status and message listeners. Running it again does not
        // stack message listeners, because registerGlobalIMmessageListener removes the listener
        // before adding it.
        registerGlobalIMmessageListener();

    }

    /**************************************************数据初始化结束**********************************************************************/



    /**************************************************事件注册开始**********************************************************************/

    /*******************************************微信分享开始************************************************************************/
    public ArrayList<OnWXShareListener> wxShareListeners = new ArrayList<>();

    /**
     * Every listener group below follows the same pattern. Register ignores null and
     * already-present entries (by equals). Unregister removes one equal entry. Execute calls every
     * entry in registration order on the caller's thread. A listener must not register or
     * unregister on the same list inside its callback, because the ArrayList iterator would then
     * throw ConcurrentModificationException.
     */
    public void unregisterWXShareListener(OnWXShareListener l){
        if(wxShareListeners != null) {
            wxShareListeners.remove(l);
        }
    }

    /**
     * Calls onWXShareSuccess on each registered listener. It does nothing when the list is empty
     * or null.
     */
    public void executerWXShareListener(){
        if(wxShareListeners != null) {
            for(OnWXShareListener l : wxShareListeners){
                l.onWXShareSuccess();
            }
        }
    }

    /**
     * The public field can be reassigned from outside, so a null list is recreated before the
     * listener is added.
     */
    public void registerWXShareListener(OnWXShareListener l){
        if(wxShareListeners == null){
            wxShareListeners = new ArrayList<>();
        }
        if(l != null && wxShareListeners.indexOf(l) == -1){
            wxShareListeners.add(l);
        }
    }
    /*******************************************微信分享结束************************************************************************/

    /*******************************************发送消息开始************************************************************************/
    public ArrayList<OnSendMessageListener> sendMessageListeners = new ArrayList<>();
    public void unregisterSendMessageListener(OnSendMessageListener l){
        if(sendMessageListeners != null) {
            sendMessageListeners.remove(l);
        }
    }

    /**
     * Takes no argument, so listeners learn only that a send happened, with no message details.
     */
    public void executeSendMessageListener(){
        if(sendMessageListeners != null) {
            for(OnSendMessageListener l : sendMessageListeners){
                l.onSendMessageListener();
            }
        }
    }

    /**
     * Same null and duplicate rules as registerWXShareListener; adding the same listener twice
     * keeps one entry.
     */
    public void registerSendMessageListener(OnSendMessageListener l){
        if(sendMessageListeners == null){
            sendMessageListeners = new ArrayList<>();
        }
        if(l != null && sendMessageListeners.indexOf(l) == -1){
            sendMessageListeners.add(l);
        }
    }

    /*******************************************发送消息结束************************************************************************/

    /*******************************************删除团队群开始************************************************************************/
    public ArrayList<OnDeleteGlobalGroupListener> deleteGlobalGroupListeners = new ArrayList<>();
    public void unregisterDeleteGlobalGroupListener(OnDeleteGlobalGroupListener l){
        if(deleteGlobalGroupListeners != null) {
            deleteGlobalGroupListeners.remove(l);
        }
    }

    /**
     * Passes the group's TX id, unchanged, to every registered listener in order.
     */
    public void executeDeleteGlobalGroupListener(String GroupTxId){
        if(deleteGlobalGroupListeners != null) {
            for(OnDeleteGlobalGroupListener l : deleteGlobalGroupListeners){
                l.onDeleteGlobalGroupListener(GroupTxId);
            }
        }
    }

    /**
     * A listener already in the list, compared by equals, is not added again.
     */
    public void registerDeleteGlobalGroupListener(OnDeleteGlobalGroupListener l){
        if(deleteGlobalGroupListeners == null){
            deleteGlobalGroupListeners = new ArrayList<>();
        }
        if(l != null && deleteGlobalGroupListeners.indexOf(l) == -1){
            deleteGlobalGroupListeners.add(l);
        }
    }

    /*******************************************删除团队群结束************************************************************************/

    /*******************************************删除项目开始************************************************************************/
    public ArrayList<OnDeleteProjectListener> deleteProjectListeners = new ArrayList<>();
    public void unregisterDeleteProjectListener(OnDeleteProjectListener l){
        if(deleteProjectListeners != null) {
            deleteProjectListeners.remove(l);
        }
    }

    /**
     * Every listener receives the same projectId, in registration order.
     */
    public void executeDeleteProjectListener(String projectId){
        if(deleteProjectListeners != null) {
            for(OnDeleteProjectListener l : deleteProjectListeners){
                l.onDeleteProjectListener(projectId);
            }
        }
    }

    /**
     * Ignores null and duplicate listeners, so one deletion reaches each listener once.
     */
    public void registerDeleteProjectListener(OnDeleteProjectListener l){
        if(deleteProjectListeners == null){
            deleteProjectListeners = new ArrayList<>();
        }
        if(l != null && deleteProjectListeners.indexOf(l) == -1){
            deleteProjectListeners.add(l);
        }
    }

    /*******************************************删除项目结束************************************************************************/

    /*******************************************会话列表开始************************************************************************/
    public ArrayList<OnConversationChangeListener> conversationChangeListeners = new ArrayList<>();
    /**
     * Same rules as the other register methods: null and equal listeners are ignored.
     */
    public void registerConversationChangeListener(OnConversationChangeListener l){
        if(conversationChangeListeners == null){
            conversationChangeListeners = new ArrayList<>();
        }
        if(l != null && conversationChangeListeners.indexOf(l) == -1){
            conversationChangeListeners.add(l);
        }
    }

    public void unregisterConversationChangeListener(OnConversationChangeListener l){
        if(conversationChangeListeners != null) {
            conversationChangeListeners.remove(l);
        }
    }

    /**
     * Carries no argument, so listeners get no detail about what changed in the conversation list.
     */
    public void executeConversationChangeListener(){
        if(conversationChangeListeners != null) {
            for(OnConversationChangeListener l : conversationChangeListeners){
                l.onConversationChangeListener();
            }
        }
    }
    /*******************************************会话列表结束************************************************************************/

    /*******************************************黑名单通讯录开始************************************************************************/
    public ArrayList<OnBlackContactChangeListener> blackContactChangeListeners = new ArrayList<>();
    /**
     * Ignores null and duplicate listeners, as every other register method in this class does.
     */
    public void registerBlackContactChangeListener(OnBlackContactChangeListener l){
        if(blackContactChangeListeners == null){
            blackContactChangeListeners = new ArrayList<>();
        }
        if(l != null && blackContactChangeListeners.indexOf(l) == -1){
            blackContactChangeListeners.add(l);
        }
    }

    public void unregisterBlackContactChangeListener(OnBlackContactChangeListener l){
        if(blackContactChangeListeners != null) {
            blackContactChangeListeners.remove(l);
        }
    }

    /**
     * Calls every registered black-list listener with no argument, in registration order.
     */
    public void executeBlackContactChangeListener(){
        if(blackContactChangeListeners != null) {
            for(OnBlackContactChangeListener l : blackContactChangeListeners){
                l.onBlackContactChangeListener();
            }
        }
    }
    /*******************************************黑名单通讯录结束************************************************************************/

    /*******************************************群备注信息变化通知开始**************************************************************************/
    public ArrayList<OnGroupInfoChangeListener> groupInfoChangeListeners = new ArrayList<>();
    /**
     * Listeners are kept in insertion order; duplicates by equals are skipped.
     */
    public void registerGroupInfoChangeListener(OnGroupInfoChangeListener l){
        if(groupInfoChangeListeners == null){
            groupInfoChangeListeners = new ArrayList<>();
        }
        if(l != null && groupInfoChangeListeners.indexOf(l) == -1){
            groupInfoChangeListeners.add(l);
        }
    }

    public void unregisterGroupInfoChangeListener(OnGroupInfoChangeListener l){
        if(groupInfoChangeListeners != null) {
            groupInfoChangeListeners.remove(l);
        }
    }

    /**
     * Forwards the id argument unchanged to every listener in registration order.
     */
    public void executeGroupInfoChangeListener(String id){
        if(groupInfoChangeListeners != null) {
            for(OnGroupInfoChangeListener l : groupInfoChangeListeners){
                l.onGroupInfoChangeListener(id);
            }
        }
    }

    /*******************************************群备注信息变化通知结束**************************************************************************/

    /*******************************************删除联系人开始**************************************************************************/
    public void registerDeleteContactListener(OnGlobalDeleteContactListener l){
        // deleteContactListeners starts as null, so the first register call is where the list gets
        // created.
        if (deleteContactListeners == null){
            deleteContactListeners = new ArrayList<>();
        }
        if (l != null && deleteContactListeners.indexOf(l) == -1){
            deleteContactListeners.add(l);
        }
    }

    public void unregisterDeleteContactListener(OnGlobalDeleteContactListener l){
        if (deleteContactListeners != null){
            deleteContactListeners.remove(l);
        }
    }

    /**
     * Both the TX user id and the group type go unchanged to every listener. Before any register
     * call the list is null and nothing runs.
     */
    public void executeDeleteContactListener(String TxUserId, Constant.GROUP_TYPE groupType){
        if (deleteContactListeners != null){
            for (OnGlobalDeleteContactListener l : deleteContactListeners) {
                l.onDeleteContactListener(TxUserId, groupType);
            }

        }
    }
    /*******************************************删除联系人结束**************************************************************************/

    /*******************************************单个联系人信息变动开始**************************************************************************/
    public void unregisterSingleFriendChangeListener(OnSingleFriendChangeListener l){
        if (singleFriendChangeListeners != null){
            singleFriendChangeListeners.remove(l);
        }
    }

    /**
     * Does nothing until registerSingleFriendChangeListener has created the list, because the
     * field starts as null.
     */
    public void executeSingleFriendChangeListener(String UserId){
        if (singleFriendChangeListeners != null){
            for (OnSingleFriendChangeListener l : singleFriendChangeListeners) {
                l.onSingleFriendChangeListener(UserId);
            }

        }
    }

    /**
     * Creates the list on first use. A listener equal to one already present is not added twice.
     */
    public void registerSingleFriendChangeListener(OnSingleFriendChangeListener l){
        if (singleFriendChangeListeners == null){
            singleFriendChangeListeners = new ArrayList<>();
        }
        if (l != null && singleFriendChangeListeners.indexOf(l) == -1){
            singleFriendChangeListeners.add(l);
        }
    }
    /*******************************************单个联系人信息变动结束**************************************************************************/

    /*******************************************我的资料修改或者通知开始**************************************************************************/
    public ArrayList<OnMeChangeListener> meChangeListeners = new ArrayList<>();

    /**
     * Removes one equal entry; unregistering a listener that was never added changes nothing.
     */
    public void unregisterMeChangeListener(OnMeChangeListener l){
        if(meChangeListeners != null) {
            meChangeListeners.remove(l);
        }
    }

    /**
     * Calls onMeChangeListener on each registered listener with no argument.
     */
    public void executeMeChangeListener(){
        if(meChangeListeners != null) {
            for(OnMeChangeListener l : meChangeListeners){
                l.onMeChangeListener();
            }
        }
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is notified at most once per
     * change.
     */
    public void registerMeChangeListener(OnMeChangeListener l){
        if(meChangeListeners == null){
            meChangeListeners = new ArrayList<>();
        }
        if(l != null && meChangeListeners.indexOf(l) == -1){
            meChangeListeners.add(l);
        }
    }
    /*******************************************我的资料修改或者通知结束**************************************************************************/

    /*******************************************项目信息变化通知开始**************************************************************************/
    public ArrayList<OnProjctChangeListener> projctChangeListeners = new ArrayList<>();
    /**
     * Same null and duplicate rules as the other register methods. Removal goes through
     * unregisterProjectChangeListener.
     */
    public void registerProjctChangeListener(OnProjctChangeListener l){
        if(projctChangeListeners == null){
            projctChangeListeners = new ArrayList<>();
        }
        if(l != null && projctChangeListeners.indexOf(l) == -1){
            projctChangeListeners.add(l);
        }
    }

    public void unregisterProjectChangeListener(OnProjctChangeListener l){
        if(projctChangeListeners != null) {
            projctChangeListeners.remove(l);
        }
    }

    /**
     * Calls OnProjectChangeListener on each registered listener, in registration order.
     */
    public void executeProjectChangeListener(){
        if(projctChangeListeners != null) {
            for(OnProjctChangeListener l : projctChangeListeners){
                l.OnProjectChangeListener();
            }
        }
    }
    /*******************************************项目信息变化通知结束**************************************************************************/

    /*******************************************好友列表变化开始**************************************************************************/
    public ArrayList<OnFriendChangeListener> friendChangeListeners = new ArrayList<>();
    /**
     * Ignores null and duplicate listeners.
     */
    public void registerFriendChangeListener(OnFriendChangeListener l){
        if(friendChangeListeners == null){
            friendChangeListeners = new ArrayList<>();
        }
        if(l != null && friendChangeListeners.indexOf(l) == -1){
            friendChangeListeners.add(l);
        }
    }

    public void unregisterFriendChangeListener(OnFriendChangeListener l){
        if(friendChangeListeners != null) {
            friendChangeListeners.remove(l);
        }
    }

    /**
     * Carries no argument, so listeners are not told which friend changed.
     */
    public void executeFriendChangeListener(){
        if(friendChangeListeners != null) {
            for(OnFriendChangeListener l : friendChangeListeners){
                l.onFriendChangeListener();
            }
        }
    }

    /*******************************************好友列表变化结束**************************************************************************/

    /*******************************************待处理申请列表变化开始**************************************************************************/
    public ArrayList<OnVerifyApplyChangeListener> verifyApplyChangeListeners = new ArrayList<>();
    /**
     * Ignores null and duplicate listeners.
     */
    public void registerVerifyApplyChangeListener(OnVerifyApplyChangeListener l){
        if(verifyApplyChangeListeners == null){
            verifyApplyChangeListeners = new ArrayList<>();
        }
        if(l != null && verifyApplyChangeListeners.indexOf(l) == -1){
            verifyApplyChangeListeners.add(l);
        }
    }

    public void unregisterVerifyApplyChangeListener(OnVerifyApplyChangeListener l){
        if(verifyApplyChangeListeners != null) {
            verifyApplyChangeListeners.remove(l);
        }
    }

    /**
     * Calls OnVerifyApplyChangeListener on every registered listener with no argument.
     */
    public void executeVerifyApplyChangeListener(){
        if(verifyApplyChangeListeners != null) {
            for(OnVerifyApplyChangeListener l : verifyApplyChangeListeners){
                l.OnVerifyApplyChangeListener();
            }
        }
    }

    /*******************************************待处理申请列表变化结束**************************************************************************/

    /*******************************************公司列表变化开始**************************************************************************/
    public ArrayList<OnCompanyChangeListener> companyChangeListeners = new ArrayList<>();
    /**
     * Ignores null and duplicate listeners.
     */
    public void registerCompanyChangeListener(OnCompanyChangeListener l){
        if(companyChangeListeners == null){
            companyChangeListeners = new ArrayList<>();
        }
        if(l != null && companyChangeListeners.indexOf(l) == -1){
            companyChangeListeners.add(l);
        }
    }

    public void unregisterCompanyChangeListener(OnCompanyChangeListener l){
        if(companyChangeListeners != null) {
            companyChangeListeners.remove(l);
        }
    }

    /**
     * Calls every registered company listener in registration order.
     */
    public void executeCompanyChangeListener(){
        if(companyChangeListeners != null) {
            for(OnCompanyChangeListener l : companyChangeListeners){
                l.onCompanyChangeListener();
            }
        }
    }

    /*******************************************公司列表变化结束**************************************************************************/

    /*******************************************群组列表变化列表变化开始**************************************************************************/
    public ArrayList<OnGroupChangeListener> groupChangeListeners = new ArrayList<>();
    /**
     * Ignores null and duplicate listeners.
     */
    public void registerGroupChangeListener(OnGroupChangeListener l){
        if(groupChangeListeners == null){
            groupChangeListeners = new ArrayList<>();
        }
        if(l != null && groupChangeListeners.indexOf(l) == -1){
            groupChangeListeners.add(l);
        }
    }

    public void unregisterGroupChangeListener(OnGroupChangeListener l){
        if(groupChangeListeners != null) {
            groupChangeListeners.remove(l);
        }
    }

    /**
     * Carries no argument, so listeners get no detail about which group changed.
     */
    public void executeGroupChangeListener(){
        if(groupChangeListeners != null) {
            for(OnGroupChangeListener l : groupChangeListeners){
                l.onGroupChangeListener();
            }
        }
    }
    /*******************************************群组列表变化结束**************************************************************************/

    /*******************************************新的联系人列表变化开始**************************************************************************/
    public ArrayList<OnAddNewContactChangeListener> addNewContactChangeListeners = new ArrayList<>();
    /**
     * Ignores null and duplicate listeners.
     */
    public void registerAddNewContactChangeListener(OnAddNewContactChangeListener l){
        if(addNewContactChangeListeners == null){
            addNewContactChangeListeners = new ArrayList<>();
        }
        if(l != null && addNewContactChangeListeners.indexOf(l) == -1){
            addNewContactChangeListeners.add(l);
        }
    }

    public void unregisterAddNewContactChangeListener(OnAddNewContactChangeListener l){
        if(addNewContactChangeListeners != null) {
            addNewContactChangeListeners.remove(l);
        }
    }

    /**
     * Calls onAddNewContactChangeListener on each registered listener in order.
     */
    public void executeAddNewContactChangeListener(){
        if(addNewContactChangeListeners != null) {
            for(OnAddNewContactChangeListener l : addNewContactChangeListeners){
                l.onAddNewContactChangeListener();
            }
        }
    }

    /*******************************************新的联系人列表变化结束**************************************************************************/

    public boolean checkTIMMessages(List<TIMMessage> list){
        // Judges the whole batch by its last message only. The list must be non-empty, because
        // get(size - 1) on an empty list throws.
        return checkTIMMessage(list.get(list.size() - 1));
    }

    /**
     * Returns false only for System conversations and true for every other type, including C2C and
     * Group.
     */
    public boolean checkTIMMessage(final TIMMessage timMessage){
        boolean isReturn = true;
        TIMConversationType chatType = timMessage.getConversation().getType();
        if (chatType == TIMConversationType.System){
            isReturn = false;
            return isReturn;
        } else if (chatType == TIMConversationType.Group) {
            String strGroupID = timMessage.getConversation().getPeer();
            GlobalData.getInstace().getAllTypeGroupByTxId(strGroupID);
        }
        return isReturn;
    }

    /**
     * Sets the connection listener, the user-status listener and the message listener on
     * TIMManager. The connection callbacks are empty, so connection changes are not acted on here.
     */
    public void registerGlobalIMmessageListener(){

        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(int code, String desc) {
            }

            @Override
            public void onWifiNeedAuth(String s) {
            }
        });



        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                // On forced offline, MainActivity is started in a new task with the conflict extra
                // set to true.
                Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("conflict", true);
                // If a login screen is current, only the static BaseLoginActivity.isConflict flag
                // is set and nothing is started. If no activity is current, nothing happens at
                // all.
                if (MyApplication.getInstance().currentActivity instanceof BaseLoginActivity){
                    BaseLoginActivity.isConflict = true;
                } else if (MyApplication.getInstance().currentActivity != null){
                    MyApplication.getInstance().currentActivity.startActivity(intent);
                }

            }

            @Override
            public void onUserSigExpired() {
            }
        });
        // Removing first keeps messageListener from being registered twice when reset() runs
        // again.
        TIMManager.getInstance().removeMessageListener(messageListener);
        TIMManager.getInstance().addMessageListener(messageListener);
    }

    /**
     * set app related settings provider
     *
     * @param provider
     */
    public void setSettingsProvider(EaseSettingsProvider provider) {
        // Replaces the provider installed in the constructor. getSettingsProvider returns
        // whichever provider was set last.
        settingsProvider = provider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    /**
     * default settings provider
     */
    protected class DefaultSettingsProvider implements EaseSettingsProvider {

        /**
         * Every method of this provider returns true, allowing notification, sound, vibration and
         * speaker for any message. It applies only if it is passed to setSettingsProvider.
         */
        @Override
        public boolean isMsgNotifyAllowed(TIMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgSoundAllowed(TIMMessage message) {
            return true;
        }

        @Override
        public boolean isMsgVibrateAllowed(TIMMessage message) {
            return true;
        }

        @Override
        public boolean isSpeakerOpened() {
            return true;
        }

    }

    /**
     * the global Notifier
     */
    public RNotifier getrNotifier() {
        // Returns the notifier that this class uses for every new-message notification.
        return rNotifier;
    }

    /**
     * A replacement notifier does not receive the info provider installed in the constructor, so
     * the caller must configure it.
     */
    public void setrNotifier(RNotifier rNotifier) {
        this.rNotifier = rNotifier;
    }

    /**
     * To set the app-related properties which provided by app
     */
    public interface EaseSettingsProvider {

        /**
         * Each check is passed the message being notified. The provider set in the constructor
         * ignores the message and reads user settings instead.
         */
        boolean isMsgNotifyAllowed(TIMMessage message);
        boolean isMsgSoundAllowed(TIMMessage message);
        boolean isMsgVibrateAllowed(TIMMessage message);
        boolean isSpeakerOpened();
    }

    public void pushActivity(Activity activity) {
        // Duplicates are allowed, so an activity pushed twice needs two pops before it leaves the
        // list.
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        // Removes one occurrence. Popping an activity that is not in the list changes nothing.
        activities.remove(activity);
    }

    public boolean hasForegroundActivies() {
        // True while at least one pushed activity has not been popped. Only this count decides,
        // not Android's process state.
        return activities.size() > 0;
    }

    public boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        boolean isBackground = false;
        // Looks for the process named after the package. The result is true only when that
        // process's importance equals IMPORTANCE_BACKGROUND. It is false at every other importance
        // level and when no such process is found.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                isBackground = appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                break;
            }
        }

        return isBackground;
    }

    /**
     * Static accessor, so the callback can be read without getting the singleton first.
     */
    public static GlobalData.OnHanlderResultCallback getCallback() {
        return mCallback;
    }

    /**
     * Overwrites any earlier callback; only one is held at a time.
     */
    public static void setCallback(GlobalData.OnHanlderResultCallback callback) {
        mCallback = callback;
    }

    /**
     * Returns the same object as the public galeryFinalCallback field.
     */
    public GalleryFinal.OnHanlderResultCallback getGaleryFinalCallback() {
        return galeryFinalCallback;
    }

    /**
     * Overwrites any earlier gallery callback; only one is held at a time.
     */
    public void setGaleryFinalCallback(GalleryFinal.OnHanlderResultCallback galeryFinalCallback) {
        this.galeryFinalCallback = galeryFinalCallback;
    }
}
