/*
 * Lets the user share one item (plain text, an image, a file, or a JSON share card) with one or
 * more recent conversations or contacts through the IM SDK. setupData reads the item from the
 * intent, setupView builds the recent-conversation list from the SDK's local conversations, and
 * setupClick wires the confirm button, the more-contacts row and the search box. Recipients go
 * into selectCommonInfos, either by a single tap (single mode) or by toggling entries in multi
 * mode; a confirmation dialog then loops over them. Before each send, the loop sets the shared
 * fields mStrPeerName, peerId, peerType and mChatType, which the send methods read. Each message
 * is also recorded on the server in two steps: chatPresenter.getChatRoom, then the
 * onGetChatRoomSuccess callback.
 */
package com.cytenor.anterroom.find.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.ab.image.AbImageLoader;
import com.ab.util.AbDialogUtil;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.RecentEntity;
import com.cytenor.anterroom.common.data.RecommendCommonInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.Presenter.PeerPresenter;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.communicate.view.PeerView;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.find.adapter.NewShareWhereAdapter;
import com.cytenor.anterroom.find.adapter.ReceiverHeaderGvAdapter;
import com.cytenor.anterroom.find.adapter.ShareWhereBaseAdapter;
import com.cytenor.anterroom.find.listener.OnGroupClickListener;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMImageElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Besides the screen, the activity is the callback target for several collaborators: the
 * recent-list adapter (onItemClick, SelectAddRecent), ChatView (onGetChatRoomSuccess), PeerView
 * (onGetPeerGroupSuccess) and OnGroupClickListener.
 */
public class NewShareWhereActivity extends MyBaseActivity implements View.OnClickListener, OnGroupClickListener, ChatView, NewShareWhereAdapter.RvOnItemClickListener, NewShareWhereAdapter.SelectAddRecentListener, PeerView {

    /**
     * Replaced in setupData by the "shareType" extra. It picks the initial conversation type and
     * peerType, and onGroupClickListener acts only when it is not the friend type.
     */
    private Constant.GROUP_TYPE groupType = Constant.GROUP_TYPE.TYPE_ALL;

    private RecyclerView mShareWhereRv;
    private ListView listView;
    private EditText mSearchEdit;
    private ImageView iv_search;
    private LinearLayout mMoreContactLlt ;
    private Button mConfirmBtn;

    private LinearLayout mSelectFriendLlt;
    private ImageView mSelectFriendImage;
    private TextView mSelectFriendName;
    private GridView mSendHeadGv;
    private MyEditText mSendMessageEdt;
    private TextView mCardName;
    private ImageView mCardHeadImage;
    private ImageView mFileImage;

    /**
     * What this holds depends on messageType: the text itself, a local image path or an http image
     * URL, a local file path, or, for any other type, the card JSON. In the card case the whole
     * string is also sent unchanged as the custom element's desc.
     */
    private String descJson = "";
    private int Code = 1;
    /**
     * Title, Abstract and Image are what shareCustemDialog renders on the card preview. setupData
     * overwrites them only in the card branch, so for text, image and file shares these initial
     * values are left as they are.
     */
    private String Title = "英国最近举行公投";
    private String Abstract = "英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，英国公投脱离欧盟，";
    private String Image = "http://203.0.113.10/example/public_html/anteroom/uploadimages/c9e03724-9864-43f9-ab66-c473a825aa26_100x100.png";

    private TextView tv_title;

    /**
     * Snapshot of the full recent list. searchRecentList filters from it into recentEntities, and
     * resetConversation copies it back. It must stay a separate list object from recentEntities,
     * because the search clears recentEntities before reading this one.
     */
    public ArrayList<RecentEntity> selectedEntitys;
    private NewShareWhereAdapter newShareWhereAdapter;
    private LinearLayout menuLinerLayout;
    private ArrayList<GroupInfo> myGroupInfos;
    /**
     * Current recipients. Every send dialog iterates it, the mode switches on the confirm button
     * clear it, and updateView derives the button label and btnType from its size.
     */
    private ArrayList<RecommendCommonInfo> selectCommonInfos;
    /**
     * The list shown by the adapter, kept newest first by addListItem. Search and reset edit it in
     * place and then call notifyDataSetChanged, so the list object itself is never replaced after
     * setupView.
     */
    private ArrayList<RecentEntity> recentEntities;
    private String selectGroup;
    private View mHeadView;
    private ShareWhereBaseAdapter shareWhereBaseAdapter;
    private long conversation_num = 0;

    private ChatPresenter chatPresenter;
    private String peerId;
    private FriendInfo friendInfo;
    private String mStrPeerName;
    /**
     * Summary text passed to chatPresenter.getChatRoom for the server-side record. It is
     * overwritten before each send: the localized picture or file label, the card JSON, or the
     * typed text.
     */
    private String message;
    private String text;
    private String sendTime;
    private String token;
    private String userId;
    /**
     * C2C or Group. sendCard sets it for each recipient just before sending, and sendImage and
     * sendMsgContent use it with mStrPeerName to open the conversation.
     */
    private TIMConversationType mChatType;
    private boolean isGroup=false;

    private PeerPresenter peerPresenter;


    /**
     * Server-side peer category sent with each record. It starts at 0 and is filled from the share
     * type, the tapped group, or sendCard.
     */
    private int peerType;
    /**
     * Confirm button state as literal values: 20 is single-select mode (the starting state), 10 is
     * multi-select mode, and 30 means multi mode with at least one recipient, where pressing the
     * button opens the send dialog.
     */
    private int btnType = 20;

    private int messageType;
    /**
     * Selectors for sendCustomShareMessage: CUSTOM sends descJson as a custom card element, and
     * SENDTEXT sends the given string as a text element.
     */
    private int CUSTOM = 100;
    private int SENDTEXT = 101;
    /**
     * Group IDs seen in recent conversations that have no local GroupInfo yet, each stored wrapped
     * in single quotes. getPeerGroup sends them in one batch, and peerMessages keeps the matching
     * latest messages until onGetPeerGroupSuccess replays them.
     */
    private List<String> txGroupIds = new ArrayList<>();
    private List<TIMMessage> peerMessages = new ArrayList<>();

    private static final int MORECONTACTS = 10;
    /**
     * SINGLE and MULTIPLE are the request codes for MoreContactsActivity, and onActivityResult
     * branches on them.
     */
    public static final int SINGLE=10;
    public static final int MULTIPLE=20;
    public static final int SEND=30;

    /**
     * The order is required: setupView calls loadRecentContent and creates mConfirmBtn and
     * mMoreContactLlt, and setupClick attaches listeners to those views. The presenters are
     * created first because later callbacks use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_where);
        chatPresenter = new ChatPresenter(this);
        peerPresenter = new PeerPresenter(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 软件盘不自动弹出
        setupData();
        setupView();
        setupClick();

    }

    /**
     * A messageType missing from the intent defaults to -1, which falls into the card branch, so
     * descJson must then be card JSON. The expected shape is {"Code": number, "Data": {"Title",
     * "Abstract", "Image", "Url", "kUserId"}}.
     */
    @SuppressWarnings("unchecked")
    private void setupData() {
        Intent intent = getIntent();
        groupType = (Constant.GROUP_TYPE) intent.getSerializableExtra("shareType");
        descJson = intent.getStringExtra("descJson");
        messageType = intent.getIntExtra("messageType", -1);
        // For text, image and file shares descJson is already the raw content or path, so nothing
        // is parsed here.
        if (messageType == Constant.RMessageType_Text || messageType == Constant.RMessageType_Image ||

                messageType == Constant.RMessageType_File) {

        } else {
            // any other message type carries a JSON share card in descJson
            Gson gson = new Gson();
            // Gson reads JSON numbers into an untyped Map as Double, hence the
            // Double-to-double-to-int chain on Code: "Code": 3 arrives as 3.0 and becomes 3.
            Map map = gson.fromJson(descJson, Map.class);
            Code = (int) ((double) (Double) map.get("Code"));
            Map dataMap = (Map) map.get("Data");
            Title = (String) dataMap.get("Title");
            Abstract = (String) dataMap.get("Abstract");
            Image = (String) dataMap.get("Image");
            String Url = (String) dataMap.get("Url");
            String kUserId = (String) dataMap.get("kUserId");

            // A relative image path gets a base URL. A non-empty Url selects SPACE_CLOUD_URL,
            // otherwise a non-empty kUserId selects ANTEROOM_CLOUD_URL, and if both are empty the
            // path stays relative. For example, "img/a.png" with Url set becomes SPACE_CLOUD_URL +
            // "img/a.png".
            if (!Image.startsWith("http")) {
                if (!RUtils.isEmpty(Url)) {
                    Image = Constant.SPACE_CLOUD_URL + Image;
                } else if(!RUtils.isEmpty(kUserId)){
                    Image = Constant.ANTEROOM_CLOUD_URL + Image;
                }
            }
        }



        // Only the friend type maps to C2C; every other share type uses a Group conversation.
        // peerType is set only for the four listed group types and otherwise keeps its earlier
        // value.
        if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            mChatType=TIMConversationType.C2C;
            peerType=Constant.PEER_TYPE_PERSON;
        } else {
            mChatType=TIMConversationType.Group;
            if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
                peerType = Constant.PEER_TYPE_GROUP;
            }
            if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                peerType = Constant.PEER_TYPE_PROJECT;
            }
            if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY) {
                peerType = Constant.PEER_TYPE_COMPANY;
            }
            if (groupType == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
                peerType = Constant.PEER_TYPE_DEPARTMENT;
            }
        }
    }

    /**
     * recentEntities and selectCommonInfos are created before loadRecentContent and before they
     * are handed to the adapter. The SDK callbacks write into recentEntities, and the adapter is
     * given these same instances, which later code edits in place.
     */
    private void setupView() {
        menuLinerLayout = findViewById(R.id.linearLayoutMenu);

        iv_search = findViewById(R.id.search_image);
        mConfirmBtn = findViewById(R.id.btn_confirm);
        mShareWhereRv = findViewById(R.id.share_where_rv);
        mSearchEdit = findViewById(R.id.share_where_search);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mShareWhereRv.setLayoutManager(layoutManager);
        mShareWhereRv.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.divider_bg)));

        newShareWhereAdapter = new NewShareWhereAdapter(this);
        recentEntities = new ArrayList<>();
        if (selectedEntitys==null){
            selectedEntitys =new ArrayList<>();
        }
        if (selectCommonInfos==null){
            selectCommonInfos =new ArrayList<>();
        }
        loadRecentContent();



        newShareWhereAdapter.setListRecentMsg(recentEntities);
        newShareWhereAdapter.setSelectlistRecentMsg(selectCommonInfos);
        // The adapter starts in single mode to match btnType 20: a tap on a row goes to
        // onItemClick and straight to a dialog.
        newShareWhereAdapter.btnType=NewShareWhereAdapter.SINGLE;
        RelativeLayout layout=  findViewById(R.id.activity_rlt);
        // The header is inflated with the root layout as parent for layout params, but is not
        // attached to it. The adapter shows it above the rows, and it holds the more-contacts row
        // that setupClick wires up.
        mHeadView = LayoutInflater.from(this).inflate(R.layout.recommand_header_view,layout,false);
        mMoreContactLlt = mHeadView.findViewById(R.id.more_contact_llt);
        newShareWhereAdapter.setHeaderView(mHeadView);
        newShareWhereAdapter.setRvOnItemClickListener(this);
        newShareWhereAdapter.setSelectAddRecentListener(this);
        mShareWhereRv.setAdapter(newShareWhereAdapter);

    }
    /**
     * Together these gate getPeerGroup. mOpenCounter counts outstanding message fetches and
     * mIsRefreshing stays true until the counter returns to zero, so unknown group IDs from every
     * conversation are batched into one peer request.
     */
    private boolean mIsRefreshing = false;
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Rebuilds the recent list from every local non-System conversation. Each one asynchronously
     * fetches up to 5 messages and passes its newest non-deleted message to ProcessGroupMsg or
     * ProcessC2CMsg, which insert it in timestamp order.
     */
    public void loadRecentContent() {
        mIsRefreshing = true;

        conversation_num = TIMManager.getInstance().getConversationCount();
        // The list is cleared before the fetches start, so results from the callbacks are inserted
        // into an empty list.
        recentEntities.clear();
        for (long index = 0; index < conversation_num; index++) {
            final TIMConversation conversation = TIMManager.getInstance().getConversationByIndex(index);
            if (conversation.getType() == TIMConversationType.System) {
                continue;
            }

            // Incremented before each request so that a callback arriving early cannot take the
            // counter to zero while other requests are still pending.
            mOpenCounter.incrementAndGet();
            conversation.getMessage(5, null, new TIMValueCallBack<List<TIMMessage>>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "get msgs failed");
                    // A failed fetch still counts down. If it is the last one, it clears the flag
                    // and flushes the batched group IDs itself, so one error does not block the
                    // batch.
                    if (mOpenCounter.decrementAndGet() == 0) {
                        mIsRefreshing = false;
                        getPeerGroup();
                    }
                }

                @Override
                public void onSuccess(List<TIMMessage> msgs) {

                    // Example with three conversations: the counter goes 3, 2, 1, 0 as callbacks
                    // arrive. Only the callback that reaches 0 clears mIsRefreshing, so only its
                    // getPeerGroup call gets past the guard and sends the queued IDs.
                    mOpenCounter.decrementAndGet();
                    if (mOpenCounter.get() == 0) {
                        mIsRefreshing = false;
                    }

                    if (msgs.size() < 1) {
                        getPeerGroup();
                        return;
                    }

                    // Takes the first message that is not HasDeleted. If all fetched messages are
                    // deleted, msg0 stays null and both Process methods return at once.
                    TIMMessage msg0 = null;
                    for (TIMMessage msg : msgs) {
                        if (msg.status() != TIMMessageStatus.HasDeleted) {
                            msg0 = msg;
                            break;
                        }
                    }
                    if (conversation.getType() == TIMConversationType.System) {
                        return;
                    }
                    if (conversation.getType() == TIMConversationType.Group) {
                        ProcessGroupMsg(msg0);
                    } else {
                        ProcessC2CMsg(msg0);
                    }
                    getPeerGroup();

                }

            });
        }
        if (selectedEntitys==null){
            selectedEntitys =new ArrayList<>();
        }
        selectedEntitys.clear();
        // These lines run right after the requests are issued, before any callback, so this copies
        // the just-cleared list. refreshList copies again each time an entry is inserted.
        selectedEntitys.addAll(recentEntities);

    }

    /**
     * Adds or replaces the list entry for a one-to-one conversation. The peer is looked up among
     * friends first, then among all known users, and a peer found in neither is left out of the
     * list.
     */
    private void ProcessC2CMsg(TIMMessage msg0) {
        if (msg0 == null) {
            return;
        }
        final TIMMessage tmpMsg = msg0;
        TIMConversation conversation = msg0.getConversation();
        String strUserName = conversation.getPeer();
        RecentEntity entity = new RecentEntity();
        entity.setMessage(tmpMsg);
        entity.setTxid(strUserName);
        entity.setIsGroupMsg(false);

        UserInfo userInfo = GlobalData.getInstace().getFriendByTxid(strUserName);
        if (userInfo == null) {
            userInfo = GlobalData.getInstace().getUserFromAllByTxId(strUserName);
        }
        if (userInfo == null) {
            return;
        }

        entity.setUserInfo(userInfo);
        entity.setHeader(userInfo.getFaceImage());
        // The row title uses the user's remark name, and searchRecentList falls back to getName
        // when it is blank.
        entity.setNick(userInfo.getRemarkName());
        entity.setCount(conversation.getUnreadMessageNum());
        Log.d(TAG, "c2c msg:" + strUserName + "|unreadNum:" + conversation.getUnreadMessageNum() + "|entitys size:" + recentEntities.size());
        int index;
        // One entry per txid. If an entry for this peer already has an equal or newer timestamp,
        // the new message is ignored; otherwise the old entry is removed and the new one is
        // inserted. For example, an existing entry at 100 with a new one at 90 returns; a new one
        // at 120 replaces it.
        for (index = 0; index < recentEntities.size(); index++) {
            if (!recentEntities.get(index).getTxid().equals(strUserName)) {
                continue;
            }
            if (recentEntities.get(index).getMessage().timestamp() >= tmpMsg.timestamp()) {
                return;
            }
            recentEntities.remove(index);
            break;
        }

        addListItem(entity);
        refreshList();
    }

    /**
     * Insertion into a list already sorted newest first: it stops at the first entry strictly
     * older than the new one. With timestamps [300, 200, 100] and a new 200, i stops at 2, giving
     * [300, 200, 200(new), 100], so equal timestamps go after the existing ones.
     */
    private void addListItem(RecentEntity entity) {
        int i = 0;
        for (i = 0; i < recentEntities.size(); i++) {
            if (entity.getMessage().timestamp() > recentEntities.get(i).getMessage().timestamp()) {
                break;
            }
        }
        recentEntities.add(i, entity);
    }

    /**
     * Copies the rebuilt list into the snapshot so that a later search filters over the newest
     * data, then redraws.
     */
    private void refreshList() {
        if (selectedEntitys==null){
            selectedEntitys =new ArrayList<>();
        }
        selectedEntitys.clear();
        selectedEntitys.addAll(recentEntities);
        newShareWhereAdapter.notifyDataSetChanged();
    }
    /**
     * Same de-duplication as ProcessC2CMsg, but the check runs before the group lookup. A group
     * unknown to GlobalData is not added yet: its quoted ID and message are queued, and
     * onGetPeerGroupSuccess inserts it later.
     */
    private void ProcessGroupMsg(TIMMessage msg0) {
        if (msg0 == null) {
            return;
        }
        final TIMMessage tmpMsg = msg0;
        TIMConversation conversation = msg0.getConversation();
        String strGroupID = conversation.getPeer();

        int i = 0;
        for (i = 0; i < recentEntities.size(); i++) {
            if (!recentEntities.get(i).getTxid().equals(strGroupID)) {
                continue;
            }
            if (recentEntities.get(i).getMessage().timestamp() >= tmpMsg.timestamp()) {
                return;
            }
            recentEntities.remove(i);
            break;
        }

        RecentEntity entity = new RecentEntity();
        entity.setMessage(tmpMsg);
        entity.setTxid(strGroupID);
        entity.setIsGroupMsg(true);

        GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(strGroupID);
        if (groupInfo == null) {
            // The stored form is quoted. Two groups g1 and g2 reach the presenter as "'g1','g2'"
            // after listToString.
            txGroupIds.add("'" + strGroupID + "'");
            peerMessages.add(tmpMsg);
            // Returns without refreshList, because there is no entry to show until the peer info
            // arrives.
            getPeerGroup();
            return;
        } else {
            entity.setGroupType(groupInfo.getGroupType());
            entity.setNick(groupInfo.getName());
            entity.setCount(conversation.getUnreadMessageNum());
        }

        addListItem(entity);
        refreshList();
        getPeerGroup();
    }

    /**
     * Does nothing while fetches are outstanding. Once they are done, it sends every queued ID in
     * one request and clears the ID list, but it keeps peerMessages for onGetPeerGroupSuccess to
     * replay.
     */
    public void getPeerGroup() {
        if (mIsRefreshing) {
            return;
        }
        if (txGroupIds.size() > 0) {
            peerPresenter.getPeerInfoByTXIds(listToString(txGroupIds, ','));
            txGroupIds.clear();
        }
    }

    /**
     * Appends the separator after each item and then drops the last character. ["'a'", "'b'"]
     * becomes "'a','b',", which is cut to "'a','b'". The list must not be empty: getPeerGroup
     * checks size > 0 before calling.
     */
    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i)).append(separator);
        }
        return sb.toString().substring(0, sb.toString().length() - 1);
    }

    private void setupClick() {
        mConfirmBtn.setOnClickListener(this);
        mMoreContactLlt.setOnClickListener(this);
        // Only afterTextChanged acts. An empty query puts the header back and restores the full
        // list; any other text hides the header and filters.
        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (RUtils.isEmpty(s.toString())){
                    newShareWhereAdapter.setHeaderView(mHeadView);
                    resetConversation();
                }else {
                    newShareWhereAdapter.setHeaderView(null);
                    searchRecentList(s.toString());
                }
            }
        });
    }

    /**
     * Rebuilds the shown list from the snapshot by case-sensitive substring match on the row
     * title: the nick, or getName when the nick is null or blank. Sub-project groups also match on
     * their parent project's name, so "Tower" finds a sub-project titled "Design" inside project
     * "Tower 1".
     */
    private void searchRecentList(String s) {
        if (recentEntities==null){
            recentEntities =new ArrayList<>();
        }
        recentEntities.clear();
        String title="";
        // The watcher routes empty text to resetConversation, so an empty query here would simply
        // leave the list empty.
        if(!RUtils.isEmpty(s)) {
            for (RecentEntity recentEntity : selectedEntitys) {
                if (recentEntity.getNick()==null||recentEntity.getNick().trim().equals("")){
                    title =recentEntity.getName();
                }else {
                    title = recentEntity.getNick();
                }
                ProjectInfo projectInfo = null;
                GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(recentEntity.getTxid());
                if (groupInfo != null && groupInfo instanceof SubProjectInfo) {
                    SubProjectInfo subProjectInfo = (SubProjectInfo) groupInfo;
                    projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());
                }

                if (projectInfo != null) {
                    if (title.contains(s) || projectInfo.getName().contains(s)) {
                        recentEntities.add(recentEntity);
                    }
                } else {
                    if (title.contains(s)) {
                        recentEntities.add(recentEntity);
                    }
                }
            }
        }
        newShareWhereAdapter.notifyDataSetChanged();
    }

    /**
     * The confirm button does three things. In single mode (20) it switches to multi (10); in
     * multi (10) it switches back to 20; in either switch it empties the selection. In state 30
     * with recipients it opens the dialog that matches messageType.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if(btnType==20){
                    mConfirmBtn.setText(R.string.single);
                    btnType=10;
                    newShareWhereAdapter.btnType=NewShareWhereAdapter.MULTIPLE;
                    selectCommonInfos.clear();
                }else if(btnType==10){
                    mConfirmBtn.setText(R.string.multiple);
                    btnType=20;
                    newShareWhereAdapter.btnType=NewShareWhereAdapter.SINGLE;
                    selectCommonInfos.clear();
                } else if(btnType==30&&selectCommonInfos.size()>0) {
                    if (messageType == Constant.RMessageType_Image) {
                        // An http URL has to be downloaded first, and downloadImage opens the
                        // dialog when the download succeeds. Any other value is taken as a local
                        // file path.
                        if (descJson.startsWith("http")) {
                            downloadImage();
                        } else {
                            shareImageDialog(new File(descJson));
                        }
                    }else if (messageType == Constant.RMessageType_File) {
                        shareFileDialog(descJson);
                    }else if (messageType == Constant.RMessageType_Text) {
                        shareTextDialog(descJson);
                    }else {
                        shareCustemDialog();
                    }
                }
                newShareWhereAdapter.notifyDataSetChanged();
                break;
            // In single mode the picker returns under SINGLE and a dialog opens at once. Otherwise
            // the current selection is passed along and the result under MULTIPLE replaces it.
            case R.id.more_contact_llt:
                if (btnType==20){
                    Intent intent =  new Intent(NewShareWhereActivity.this,MoreContactsActivity.class);
                    intent.putExtra("select_type","single");
                    startActivityForResult(intent,SINGLE);
                }else {
                    Intent intent =  new Intent(NewShareWhereActivity.this,MoreContactsActivity.class);
                    intent.putExtra("select_type","multiple");
                    intent.putExtra("selectCommonList",selectCommonInfos);
                    startActivityForResult(intent,MULTIPLE);
                }
                break;
        }
    }

    /**
     * Derives the button from the selection size. With two recipients it shows the send label plus
     * "(2)", sets btnType to 30 and hides the search icon. With none it shows the single label,
     * sets btnType to 10 (multi mode, so a tap still toggles) and shows the icon again.
     */
    private void updateView(){
        if(selectCommonInfos.size()>0){
            btnType=30;
            mConfirmBtn.setText(getString(R.string.send)+"("+selectCommonInfos.size()+")");
            if(iv_search.getVisibility()==View.VISIBLE){
                iv_search.setVisibility(View.GONE);
            }
        }
        if(selectCommonInfos.size()<1&& iv_search.getVisibility()==View.GONE){
            iv_search.setVisibility(View.VISIBLE);
        }
        if(selectCommonInfos.size()==0){
            mConfirmBtn.setText(getString(R.string.single));
            btnType=10;
        }
        newShareWhereAdapter.notifyDataSetChanged();
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Used only for non-friend share types. It targets the clicked group's conversation and server
     * peer, then opens the card dialog. The dialog's send button re-derives the target fields from
     * selectCommonInfos for each entry.
     */
    @Override
    public boolean onGroupClickListener(GroupInfo groupInfo) {

        if (groupType!= Constant.GROUP_TYPE.GROUP_TYPE_FRIEND) {
            mChatType=TIMConversationType.Group;
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
                peerType = Constant.PEER_TYPE_GROUP;
            }
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                peerType = Constant.PEER_TYPE_PROJECT;
            }
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY) {
                peerType = Constant.PEER_TYPE_COMPANY;
            }
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
                peerType = Constant.PEER_TYPE_DEPARTMENT;
            }
            mStrPeerName = groupInfo.getTXGroupId();
            peerId = groupInfo.getId();
            shareCustemDialog();

        }
        return false;
    }

    /**
     * Downloads the image at descJson, showing a progress dialog from start until finish. On
     * success it opens the image dialog with the local file. A failure shows the send-failed
     * toast and no dialog opens.
     */
    public void downloadImage() {

        AbHttpUtil.getInstance(this).get(descJson, new AbFileHttpResponseListener(descJson) {

            @Override
            public void onSuccess(int statusCode, File file) {
                Log.d(TAG, "onSuccess");
                shareImageDialog(file);
            }

            // Start download
            @Override
            public void onStart() {
                Log.d(TAG, "onStart");
                AbDialogUtil.showProgressDialog(NewShareWhereActivity.this, 0, getString(R.string.wait));
            }

            @Override
            public void onFinish() {
                Log.d(TAG, "onFinish");
                AbDialogUtil.removeDialog(NewShareWhereActivity.this);

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                Log.d(TAG, "onFailure");
                Toast.makeText(NewShareWhereActivity.this, R.string.send_msg_fail, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
            }

        });

    }

    /**
     * Builds the confirmation dialog for a text share. One recipient shows a name and an icon or
     * avatar; several recipients show an avatar grid. The text is previewed with emoji spans. Send
     * delivers the text and then the optional note to each recipient.
     */
    private void shareTextDialog(String descJson){
        View view = LayoutInflater.from(this).inflate(R.layout.custom_share_dialog_view, null);
        tv_title = (TextView) view.findViewById(R.id.custom_share_dialog_title);
        mSendHeadGv = (GridView) view.findViewById(R.id.custom_share_dialog_gv);
        mSelectFriendLlt = (LinearLayout) view.findViewById(R.id.custom_share_dialog_select_friend_llt);
        mSelectFriendImage = (ImageView) view.findViewById(R.id.custom_share_dialog_select_friend_head);
        mSelectFriendName = (TextView) view.findViewById(R.id.custom_share_dialog_select_friend_name);
        mCardName = (TextView) view.findViewById(R.id.custom_share_dialog_send_name);
        mCardHeadImage = (ImageView) view.findViewById(R.id.custom_share_dialog_send_head);
        mFileImage = (ImageView) view.findViewById(R.id.custom_share_dialog_file_image);;
        mSendMessageEdt = (MyEditText) view.findViewById(R.id.custom_share_dialog_edt_message);
        // Single recipient: groups get a type icon, and project and department groups get a
        // prefixed name. Sub-project "Design" in project "Tower" shows "Tower-Design"; a
        // department shows the company brief name, a dash and its name. People get their avatar.
        if (selectCommonInfos.size() == 1) {
            tv_title.setText(R.string.send_one);
            mSendHeadGv.setVisibility(View.GONE);
            mSelectFriendLlt.setVisibility(View.VISIBLE);
            RecommendCommonInfo commonInfo = selectCommonInfos.get(0);
            mSelectFriendName.setText(commonInfo.getName());
            if (commonInfo.getIsGroupMsg()) {
                if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
                    mSelectFriendImage.setImageResource(R.mipmap.group_chat_icon);
                } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                    mSelectFriendImage.setImageResource(R.mipmap.show_project);

                    GroupInfo groupInfo = null;
                    groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if (groupInfo != null && groupInfo instanceof SubProjectInfo) {
                        SubProjectInfo subProjectInfo = (SubProjectInfo) groupInfo;
                        ProjectInfo projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());
                        RUtils.setTextView(mSelectFriendName, projectInfo.getName() + "-" + commonInfo.getName());
                    }
                } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
                    mSelectFriendImage.setImageResource(R.mipmap.department_icon);

                    GroupInfo groupInfo = null;
                    groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if (groupInfo != null && groupInfo instanceof DepartmentInfo) {
                        DepartmentInfo departmentInfo = (DepartmentInfo) groupInfo;
                        RUtils.setTextView(mSelectFriendName, departmentInfo.getCompanyBriefName() + "-" + commonInfo.getName());
                    }
                }
            } else {
                RUtils.setSmallHead(mSelectFriendImage, commonInfo.getHeaderImage());
            }
        } else {
            tv_title.setText(R.string.send_someone);
            mSendHeadGv.setVisibility(View.VISIBLE);
            mSelectFriendLlt.setVisibility(View.GONE);

            ReceiverHeaderGvAdapter receiverHeaderGvAdapter = new ReceiverHeaderGvAdapter(this);
            receiverHeaderGvAdapter.setRecentEntities(selectCommonInfos);
            mSendHeadGv.setAdapter(receiverHeaderGvAdapter);

        }
        mCardName.setVisibility(View.VISIBLE);
        mCardHeadImage.setVisibility(View.GONE);
        mFileImage.setVisibility(View.GONE);
        mCardName.setText(EmojiUtil.getInstace().getSpannableString(this, descJson, false));
        // The button colors are set after show(), because AlertDialog creates its buttons only
        // when the dialog is shown and getButton returns null before that.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The note is read once, so every recipient gets the same note.
                        text = mSendMessageEdt.getText().toString();
                        // For each recipient the shared target fields are set before sending,
                        // because the send methods read them and not the loop variable.
                        // mStrPeerName comes first, sendCard then derives the conversation type
                        // and peerType from it, and peerId is the group ID, a friend's contact ID,
                        // or a member's user ID.
                        for (RecommendCommonInfo r : selectCommonInfos) {
                            mStrPeerName = r.getTxId();
                            if (r.getIsGroupMsg()) {
                                sendCard(true);
                                GroupInfo groupInfo=GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
                                peerId = groupInfo.getId();
                            } else {
                                sendCard(false);
                                UserInfo userInfo=GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
                                if (userInfo instanceof FriendInfo){
                                    peerId=((FriendInfo) userInfo).getContactId();
                                }
                                if (userInfo instanceof MemberInfo){
                                    peerId=(((MemberInfo) userInfo).getUserId());
                                }
                            }
                            // The shared text goes out as its own text message, and a non-empty
                            // note follows as a second text message to the same recipient.
                            sendCustomShareMessage(SENDTEXT,descJson);
                            if (!RUtils.isEmpty(text)) {
                                sendCustomShareMessage(SENDTEXT, text);

                            }
                        }

                    }
                }).setNegativeButton(R.string.cancel, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_center_gray));
    }

    /**
     * Same recipient header as the text dialog. The preview shows the file name after the last "/"
     * and an icon chosen from that name. Send delivers the file element and then the optional note
     * to each recipient.
     */
    public void shareFileDialog(final String filePath) {

        View view = LayoutInflater.from(this).inflate(R.layout.custom_share_dialog_view, null);
        tv_title = (TextView) view.findViewById(R.id.custom_share_dialog_title);
        mSendHeadGv = (GridView) view.findViewById(R.id.custom_share_dialog_gv);
        mSelectFriendLlt = (LinearLayout) view.findViewById(R.id.custom_share_dialog_select_friend_llt);
        mSelectFriendImage = (ImageView) view.findViewById(R.id.custom_share_dialog_select_friend_head);
        mSelectFriendName = (TextView) view.findViewById(R.id.custom_share_dialog_select_friend_name);
        mCardName = (TextView) view.findViewById(R.id.custom_share_dialog_send_name);
        mCardHeadImage = (ImageView) view.findViewById(R.id.custom_share_dialog_send_head);
        mFileImage = (ImageView) view.findViewById(R.id.custom_share_dialog_file_image);
        mSendMessageEdt = (MyEditText) view.findViewById(R.id.custom_share_dialog_edt_message);

        if (selectCommonInfos.size() == 1) {
            tv_title.setText(R.string.send_one);
            mSendHeadGv.setVisibility(View.GONE);
            mSelectFriendLlt.setVisibility(View.VISIBLE);
            RecommendCommonInfo commonInfo = selectCommonInfos.get(0);
            mSelectFriendName.setText(commonInfo.getName());
            if (commonInfo.getIsGroupMsg()) {
                if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
                    mSelectFriendImage.setImageResource(R.mipmap.group_chat_icon);
                } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                    mSelectFriendImage.setImageResource(R.mipmap.show_project);

                    GroupInfo groupInfo = null;
                    groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if (groupInfo != null && groupInfo instanceof SubProjectInfo) {
                        SubProjectInfo subProjectInfo = (SubProjectInfo) groupInfo;
                        ProjectInfo projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());
                        RUtils.setTextView(mSelectFriendName, projectInfo.getName() + "-" + commonInfo.getName());
                    }
                } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
                    mSelectFriendImage.setImageResource(R.mipmap.department_icon);

                    GroupInfo groupInfo = null;
                    groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if (groupInfo != null && groupInfo instanceof DepartmentInfo) {
                        DepartmentInfo departmentInfo = (DepartmentInfo) groupInfo;
                        RUtils.setTextView(mSelectFriendName, departmentInfo.getCompanyBriefName() + "-" + commonInfo.getName());
                    }
                }
            } else {
                RUtils.setSmallHead(mSelectFriendImage, commonInfo.getHeaderImage());
            }
        } else {
            tv_title.setText(R.string.send_someone);
            mSendHeadGv.setVisibility(View.VISIBLE);
            mSelectFriendLlt.setVisibility(View.GONE);

            ReceiverHeaderGvAdapter receiverHeaderGvAdapter = new ReceiverHeaderGvAdapter(this);
            receiverHeaderGvAdapter.setRecentEntities(selectCommonInfos);
            mSendHeadGv.setAdapter(receiverHeaderGvAdapter);
        }
        mCardName.setVisibility(View.VISIBLE);
        mCardHeadImage.setVisibility(View.GONE);
        mFileImage.setVisibility(View.VISIBLE);
        // With no "/" in the path, index is -1 and both the shown name and ext are the whole path.
        int index=filePath.lastIndexOf("/");
        mCardName.setText(filePath.substring(index+1,filePath.length()));
        // ext keeps the leading "/" and the whole file name, so each check below is a substring
        // match on the name. Later matches override earlier ones: "pdf_to_xls.txt" matches pdf,
        // then txt, then xls, and ends with the xls icon.
        String ext= filePath.substring(index,filePath.length());
        mFileImage.setImageResource(R.mipmap.cloud_file_y);
        if (ext.contains("doc")){
            mFileImage.setImageResource(R.mipmap.cloud_file_doc_docx);
        }
        if (ext.contains("dwg")){
            mFileImage.setImageResource(R.mipmap.cloud_file_dwg);
        }
        if (ext.contains("ppt")){
            mFileImage.setImageResource(R.mipmap.cloud_file_ppt_pptx);
        }
        if (ext.contains("pdf")){
            mFileImage.setImageResource(R.mipmap.cloud_file_pdf);
        }
        if (ext.contains("sk")){
            mFileImage.setImageResource(R.mipmap.cloud_file_skb_skp);
        }
        if (ext.contains("txt")){
            mFileImage.setImageResource(R.mipmap.cloud_file_txt);
        }
        if (ext.contains("xls")){
            mFileImage.setImageResource(R.mipmap.cloud_file_xls_xlsx);
        }
        if (RUtils.isImage(ext)){
            mFileImage.setImageResource(R.mipmap.cloud_file_image);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text = mSendMessageEdt.getText().toString();
                        for (RecommendCommonInfo r : selectCommonInfos) {
                            mStrPeerName = r.getTxId();
                            if (r.getIsGroupMsg()) {
                                sendCard(true);
                                GroupInfo groupInfo=GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
                                peerId = groupInfo.getId();
                            } else {
                                sendCard(false);
                                UserInfo userInfo=GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
                                if (userInfo instanceof FriendInfo){
                                    peerId=((FriendInfo) userInfo).getContactId();
                                }
                                if (userInfo instanceof MemberInfo){
                                    peerId=(((MemberInfo) userInfo).getUserId());
                                }
                            }
                            // Sends the path held in descJson, the same value that callers pass in
                            // as filePath.
                            sendImage(descJson,TIMElemType.File);
                            if (!RUtils.isEmpty(text)) {
                                sendCustomShareMessage(SENDTEXT, text);
                            }
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_center_gray));
    }
    /**
     * Image share dialog. The preview bitmap comes from RUtils.GetRightOritationNew on the file's
     * absolute path and is shown in place of the text line. Send delivers the image element and
     * then the optional note to each recipient.
     */
    public void shareImageDialog(final File file) {
        Bitmap bitmap = RUtils.GetRightOritationNew(file.getAbsolutePath());

        View view = LayoutInflater.from(this).inflate(R.layout.custom_share_dialog_view, null);
        tv_title = (TextView) view.findViewById(R.id.custom_share_dialog_title);
        mSendHeadGv = (GridView) view.findViewById(R.id.custom_share_dialog_gv);
        mSelectFriendLlt = (LinearLayout) view.findViewById(R.id.custom_share_dialog_select_friend_llt);
        mSelectFriendImage = (ImageView) view.findViewById(R.id.custom_share_dialog_select_friend_head);
        mSelectFriendName = (TextView) view.findViewById(R.id.custom_share_dialog_select_friend_name);
        mCardName = (TextView) view.findViewById(R.id.custom_share_dialog_send_name);
        mCardHeadImage = (ImageView) view.findViewById(R.id.custom_share_dialog_send_head);
        mSendMessageEdt = (MyEditText) view.findViewById(R.id.custom_share_dialog_edt_message);
        if (selectCommonInfos.size() == 1) {
            tv_title.setText(R.string.send_one);
            mSendHeadGv.setVisibility(View.GONE);
            mSelectFriendLlt.setVisibility(View.VISIBLE);
            RecommendCommonInfo commonInfo = selectCommonInfos.get(0);
            mSelectFriendName.setText(commonInfo.getName());
            if (commonInfo.getIsGroupMsg()) {
                if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
                    mSelectFriendImage.setImageResource(R.mipmap.group_chat_icon);
                } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                    mSelectFriendImage.setImageResource(R.mipmap.show_project);

                    GroupInfo groupInfo = null;
                    groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if (groupInfo != null && groupInfo instanceof SubProjectInfo) {
                        SubProjectInfo subProjectInfo = (SubProjectInfo) groupInfo;
                        ProjectInfo projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());
                        RUtils.setTextView(mSelectFriendName, projectInfo.getName() + "-" + commonInfo.getName());
                    }
                } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
                    mSelectFriendImage.setImageResource(R.mipmap.department_icon);

                    GroupInfo groupInfo = null;
                    groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if (groupInfo != null && groupInfo instanceof DepartmentInfo) {
                        DepartmentInfo departmentInfo = (DepartmentInfo) groupInfo;
                        RUtils.setTextView(mSelectFriendName, departmentInfo.getCompanyBriefName() + "-" + commonInfo.getName());
                    }
                }
            } else {
                RUtils.setSmallHead(mSelectFriendImage, commonInfo.getHeaderImage());
            }

        } else {
            tv_title.setText(R.string.send_someone);
            mSendHeadGv.setVisibility(View.VISIBLE);
            mSelectFriendLlt.setVisibility(View.GONE);

            ReceiverHeaderGvAdapter receiverHeaderGvAdapter = new ReceiverHeaderGvAdapter(this);
            receiverHeaderGvAdapter.setRecentEntities(selectCommonInfos);
            mSendHeadGv.setAdapter(receiverHeaderGvAdapter);
        }
        mCardName.setVisibility(View.GONE);
        mCardHeadImage.setVisibility(View.VISIBLE);
        mCardHeadImage.setImageBitmap(bitmap);

        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text = mSendMessageEdt.getText().toString();
                        for (RecommendCommonInfo r : selectCommonInfos) {
                            mStrPeerName = r.getTxId();
                            if (r.getIsGroupMsg()) {
                                sendCard(true);
                                GroupInfo groupInfo=GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
                                peerId = groupInfo.getId();
                            } else {
                                sendCard(false);
                                UserInfo userInfo=GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
                                if (userInfo instanceof FriendInfo){
                                    peerId=((FriendInfo) userInfo).getContactId();
                                }
                                if (userInfo instanceof MemberInfo){
                                    peerId=(((MemberInfo) userInfo).getUserId());
                                }
                            }
                            // The same file is sent to each recipient in turn, after that
                            // recipient's target fields are set.
                            sendImageShareMessage(file);
                            if (!RUtils.isEmpty(text)) {
                                sendCustomShareMessage(SENDTEXT, text);

                            }
                        }

                    }
                }).setNegativeButton(R.string.cancel, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_center_gray));
    }

    /**
     * Card share dialog. The preview is "[Title]" followed by Abstract shortened by
     * RUtils.getSubString with limit 60, plus the card image when Image is non-empty. Send
     * delivers a custom element carrying descJson and then the optional note to each recipient.
     */
    public void shareCustemDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.custom_share_dialog_view, null);
        tv_title = (TextView) view.findViewById(R.id.custom_share_dialog_title);

        mSendHeadGv = (GridView) view.findViewById(R.id.custom_share_dialog_gv);
        mSelectFriendLlt = (LinearLayout) view.findViewById(R.id.custom_share_dialog_select_friend_llt);
        mSelectFriendImage = (ImageView) view.findViewById(R.id.custom_share_dialog_select_friend_head);
        mSelectFriendName = (TextView) view.findViewById(R.id.custom_share_dialog_select_friend_name);
        mCardName = (TextView) view.findViewById(R.id.custom_share_dialog_send_name);
        mCardHeadImage = (ImageView) view.findViewById(R.id.custom_share_dialog_send_head);
        mFileImage = (ImageView) view.findViewById(R.id.custom_share_dialog_file_image);
        mSendMessageEdt = (MyEditText) view.findViewById(R.id.custom_share_dialog_edt_message);
        if (selectCommonInfos.size() == 1) {
            tv_title.setText(R.string.send_one);
            mSendHeadGv.setVisibility(View.GONE);
            mSelectFriendLlt.setVisibility(View.VISIBLE);
            RecommendCommonInfo commonInfo = selectCommonInfos.get(0);
            mSelectFriendName.setText(commonInfo.getName());
            if (commonInfo.getIsGroupMsg()) {
                if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
                    mSelectFriendImage.setImageResource(R.mipmap.group_chat_icon);
                } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                    mSelectFriendImage.setImageResource(R.mipmap.show_project);

                    GroupInfo groupInfo = null;
                    groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if (groupInfo != null && groupInfo instanceof SubProjectInfo) {
                        SubProjectInfo subProjectInfo = (SubProjectInfo) groupInfo;
                        ProjectInfo projectInfo = GlobalData.getInstace().getProject(subProjectInfo.getProjectId());
                        RUtils.setTextView(mSelectFriendName, projectInfo.getName() + "-" + commonInfo.getName());
                    }
                } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
                    mSelectFriendImage.setImageResource(R.mipmap.department_icon);

                    GroupInfo groupInfo = null;
                    groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(commonInfo.getTxId());
                    if (groupInfo != null && groupInfo instanceof DepartmentInfo) {
                        DepartmentInfo departmentInfo = (DepartmentInfo) groupInfo;
                        RUtils.setTextView(mSelectFriendName, departmentInfo.getCompanyBriefName() + "-" + commonInfo.getName());
                    }
                }
            } else {
                RUtils.setSmallHead(mSelectFriendImage, commonInfo.getHeaderImage());
            }

        } else {
            tv_title.setText(R.string.send_someone);
            mSendHeadGv.setVisibility(View.VISIBLE);
            mSelectFriendLlt.setVisibility(View.GONE);
            ReceiverHeaderGvAdapter receiverHeaderGvAdapter = new ReceiverHeaderGvAdapter(this);
            receiverHeaderGvAdapter.setRecentEntities(selectCommonInfos);
            mSendHeadGv.setAdapter(receiverHeaderGvAdapter);
        }

       mCardName.setText("["+Title+"]"+ RUtils.getSubString(Abstract,60));
        // A non-empty Image is loaded asynchronously into the card image view; an empty one hides
        // that view (see below) and falls back to a fixed icon on mFileImage.
        if (!RUtils.isEmpty(Image)) {
            displayCard(mCardHeadImage, Image);
        } else {
            mFileImage.setImageResource(R.mipmap.gongd);
        }
        mCardHeadImage.setVisibility(RUtils.isEmpty(Image) ? View.GONE : View.VISIBLE);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text = mSendMessageEdt.getText().toString();
                        for (RecommendCommonInfo r : selectCommonInfos) {
                            mStrPeerName = r.getTxId();
                            if (r.getIsGroupMsg()) {
                                sendCard(true);
                                GroupInfo groupInfo=GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
                                peerId = groupInfo.getId();
                            } else {
                                sendCard(false);
                                UserInfo userInfo=GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
                                if (userInfo instanceof FriendInfo){
                                    peerId=((FriendInfo) userInfo).getContactId();
                                }
                                if (userInfo instanceof MemberInfo){
                                    peerId=(((MemberInfo) userInfo).getUserId());
                                }

                            }
                            sendCustomShareMessage(CUSTOM, "");
                            if (!RUtils.isEmpty(text)) {
                                sendCustomShareMessage(SENDTEXT, text);

                            }
                        }

                    }
                }).setNegativeButton(R.string.cancel, null).create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_center_gray));

    }

    /**
     * Loads img into imageView with AbImageLoader. The contact head icon is shown while loading,
     * on empty or error results, and when success delivers a null bitmap, so the view always shows
     * something.
     */
    public void displayCard(ImageView imageView, String img) {
        AbImageLoader.getInstance(this).download(imageView, img, -1, -1, new AbImageLoader.OnImageListener() {

            @Override
            public void onEmpty(ImageView imageView) {
                imageView.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onLoading(ImageView imageView) {
                imageView.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onError(ImageView imageView) {
                imageView.setImageResource(R.mipmap.contacts_head_icon);
            }

            @Override
            public void onSuccess(ImageView imageView, Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageResource(R.mipmap.contacts_head_icon);
                }

            }

        });

    }

    /**
     * Thin wrapper that passes the file's path on as an image element.
     */
    public void sendImageShareMessage(File file) {
        String path = file.getPath();
        sendImage(path,TIMElemType.Image);
    }

    /**
     * Sends one image or file to the current target. It sets messageType and the summary text for
     * the server record, checks network, rejects an empty path or an empty file, limits files to
     * 28 MiB, and builds the element. It then records the message on the server and sends it. On
     * success it notifies the send listeners and closes the activity.
     */
    private void sendImage(String path,TIMElemType type){
        if (type==TIMElemType.Image){
            messageType=Constant.RMessageType_Image;
            message = getString(R.string.send_one_picture);

        }else if (type==TIMElemType.File){
            messageType=Constant.RMessageType_File;
            message=getString(R.string.send_one_file);
        }
        Log.d(TAG, "ready send  msg");
        if(!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        }else {
            TIMMessage msg = new TIMMessage();
            // An empty path or a zero-length file (which includes a missing one) returns with no
            // message to the user; only the empty-file case is logged.
            if (path.length() == 0) {
                return;
            }
            File f = new File(path);
            Log.d(TAG, "file len:" + f.length());
            if (f.length() == 0) {
                Log.e(TAG, "file empty!");
                return;
            }

            // Files are checked before the whole file is read into memory, so an oversized file is
            // never loaded. Images have no size limit here.
            if (type==TIMElemType.File && f.length() > (28 * 1024 * 1024)) {
                Toast.makeText(getBaseContext(), "文件超过28M,请选择其他文件!", Toast.LENGTH_SHORT).show();
                return;
            }
            byte[] fileData = new byte[(int) f.length()];
            DataInputStream dis = null;

            // Any open or read failure prints the stack and aborts this recipient's send.
            try {
                dis = new DataInputStream(new FileInputStream(f));
                dis.readFully(fileData);
                dis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                if (dis != null) {
                    try {
                        dis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // An image element references the path, while a file element carries the bytes
                // read above and a name taken after the last "/".
                if (type==TIMElemType.Image) {

                    TIMImageElem elem = new TIMImageElem();
                    Log.d(TAG, "pic level:0");
                    elem.setLevel(0);
                    elem.setPath(path);
                    int iRet = msg.addElement(elem);
                    if (iRet != 0) {
                        Log.e(TAG, "add image element error");
                        return;
                    }

                }else if (type==TIMElemType.File){
                    TIMFileElem elem = new TIMFileElem();
                    elem.setFileName(path.substring(path.lastIndexOf("/") + 1));
                    elem.setData(fileData);
                    // Applies to files only and is also checked before the read. 28 * 1024 * 1024 =
                    // 29,360,128 bytes.
                    if (fileData.length > (28 * 1024 * 1024)) {
                        Toast.makeText(getBaseContext(), "文件超过28M,请选择其他文件!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Log.d("TAG", "file size:" + fileData.length);
                        int iRet = msg.addElement(elem);
                        if (iRet != 0) {
                            Log.e(TAG, "add file element error");
                            return;
                        }
                    }
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // The server record is requested before the IM send and regardless of its outcome. Its
            // second step runs in onGetChatRoomSuccess.
            chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),peerType,peerId,message,messageType);
            Log.d(TAG, "ready send rich msg:" + type);

            // The target comes from mChatType and mStrPeerName, which the dialog loop and sendCard
            // set for this recipient.
            TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    // The peer-not-logged-in code gets a readable description. The toast is posted
                    // through runOnUiThread with copies of the final code and description.
                    if(code==Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN)
                    {
                        desc=getString(R.string.account_not_exist_or_never_login);
                    }
                    final int err_code = code;final String str_desc=desc;
                    NewShareWhereActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewShareWhereActivity.this.getBaseContext(), NewShareWhereActivity.this.getString(R.string.send_msg_fail) + ". code: " + err_code + " errmsg: " + str_desc, Toast.LENGTH_SHORT).show();
                        }
                    });

                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    Log.e(TAG, "SendMsg ok");
                    // The first successful send closes the screen. With several recipients, sends
                    // that are still in flight keep running in the SDK.
                    GlobalHelper.getInstance().executeSendMessageListener();

                    NewShareWhereActivity.this.finish();
                }
            });
        }
    }

    /**
     * For CUSTOM, it sends descJson as the custom element's desc with server record type 8; the
     * text argument is not used. For SENDTEXT, it sends text as a text element with record type 1.
     * Any other sendType does nothing. In both cases the server record comes before the IM send.
     */
    public void sendCustomShareMessage(int sendType,String text) {
           if (sendType==CUSTOM){
               TIMMessage msg = new TIMMessage();
               TIMCustomElem elem = new TIMCustomElem();
               elem.setDesc(descJson);// set the card data
               int iRet = msg.addElement(elem);

               if (iRet != 0) {
                   Log.d(TAG, "add element error:" + iRet);
               } else {
                   Log.d(TAG, "ready send  msg");
                   int recordType=8;
                   message=descJson;
                   token=GlobalData.getInstace().user.getToken();
                   userId=GlobalData.getInstace().user.getId();
                   // Token and user ID are read from the logged-in user into fields right before
                   // the record call.
                   chatPresenter.getChatRoom(token,userId,peerType,peerId,message,recordType);
                   sendMsgContent(msg);
               }
           }else if(sendType==SENDTEXT){
               TIMMessage msg = new TIMMessage();
               TIMTextElem timTextElem=new TIMTextElem();
               timTextElem.setText(text);
               int iRet = msg.addElement(timTextElem);
               if (iRet != 0) {
                   Log.d(TAG, "add element error:" + iRet);
               } else {
                   Log.d(TAG, "ready send  msg");
                   int recordType=1;
                   message=text;
                   chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),peerType,peerId,message,recordType);
                   sendMsgContent(msg);
               }
           }

    }
    /**
     * Sends an already-built message to the current target after a network check. Success notifies
     * the send listeners, opens a C2C chat only when friendInfo is set, and finishes the activity.
     */
    private void sendMsgContent(TIMMessage msg){
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
        if(!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        }else {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {
                    // Two SDK error codes are replaced with readable text (message too long, and
                    // peer not logged in); any other code keeps the SDK description.
                    if (code==Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG){
                        desc= getString(R.string.msg_too_long);
                    }else if(code==Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN)
                    {
                        desc=getString(R.string.account_not_exist_or_never_login);
                    }
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + ". code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onSuccess(TIMMessage arg0) {
                    Log.e(TAG, "Send text Msg ok");
                    GlobalHelper.getInstance().executeSendMessageListener();
                    if(friendInfo!=null) {
                        Intent intent = new Intent(NewShareWhereActivity.this, ChatNewActivity.class);
                        intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                        intent.putExtra("userName", mStrPeerName);
                        intent.putExtra("userinfo", friendInfo);
                        startActivity(intent);
                    }
                    NewShareWhereActivity.this.finish();
                }
            });
        }
    }

    /**
     * Second step of the server record, after getChatRoom has returned a room ID. The message is
     * stamped with the local time as "yyyy-MM-dd HH:mm:ss", URL-encoded with Uri.encode, and
     * posted with the user's token, ID and nickname.
     */
    @Override
    public void onGetChatRoomSuccess(String roomId, String message, int messageType) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new Date());
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().user.getNickName(), roomId, messageType, Uri.encode(message, "UTF-8"), sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String ChatMessageId) {

    }

    /**
     * Single-mode tap on a recent row. It resolves the row's target and server peer, makes it the
     * only entry in selectCommonInfos, and opens the dialog that matches messageType, as the
     * confirm button does in state 30.
     */
    @Override
    public void onItemClick(int position) {
        RecentEntity recentEntity = newShareWhereAdapter.getItem(position);
        mStrPeerName = recentEntity.getTxid();
        Log.e(TAG,"onItemClick: 最近对话txid"+mStrPeerName);
        if (!recentEntity.getIsGroupMsg()){
            isGroup=false;
            UserInfo userInfo=GlobalData.getInstace().getUserFromAllByTxId(mStrPeerName);
            // A person's peerId here is the user ID from the all-users lookup, while the dialog
            // send loop later uses a friend's contact ID or a member's user ID.
            peerId=userInfo.getId();
            Log.e(TAG,"onItemClick: 个人txId"+userInfo.getTXUserId());
        }else {
            isGroup=true;
            GroupInfo groupInfo=GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
            peerId=groupInfo.getId();
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
                peerType = Constant.PEER_TYPE_GROUP;
            }
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                peerType = Constant.PEER_TYPE_PROJECT;
            }
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY) {
                peerType = Constant.PEER_TYPE_COMPANY;
            }
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
                peerType = Constant.PEER_TYPE_DEPARTMENT;
            }
            Log.e(TAG,"onItemClick: 个人txId"+groupInfo.getTXGroupId());
        }
        // Converts the row into the same RecommendCommonInfo form that MoreContactsActivity
        // returns, so that all dialogs render and send from one shape.
        RecommendCommonInfo commonInfo = new RecommendCommonInfo();
        commonInfo.setName(recentEntity.getNick());
        commonInfo.setGroupMsg(recentEntity.getIsGroupMsg());
        commonInfo.setTxId(recentEntity.getTxid());
        commonInfo.setGroupType(recentEntity.getGroupType());
        commonInfo.setHeaderImage(recentEntity.getHeader());
        selectCommonInfos.clear();
        selectCommonInfos.add(commonInfo);
        // sendCard sets peerType from the group's type, and the send loop in each dialog calls
        // it again for each recipient.
        sendCard(isGroup);
        if (messageType == Constant.RMessageType_Image) {
            if (descJson.startsWith("http")) {
                downloadImage();
            } else {
                shareImageDialog(new File(descJson));
            }
        }else if (messageType == Constant.RMessageType_File) {
            shareFileDialog(descJson);
        }else if (messageType == Constant.RMessageType_Text) {
            shareTextDialog(descJson);
        }else {
            shareCustemDialog();
        }
    }
    /**
     * Sets the conversation type and peerType for the next send. A group's peerType follows the
     * type of the group named by mStrPeerName, and this overwrites any value set earlier for the
     * same recipient.
     */
    private void sendCard(boolean  isGroup){
        if (isGroup){
            mChatType=TIMConversationType.Group;
            // Starts from the plain group type and switches it for project, company and department
            // groups. A company group ends as PEER_TYPE_COMPANY; any other group type stays
            // PEER_TYPE_GROUP.
            peerType=Constant.PEER_TYPE_GROUP;
            GroupInfo groupInfo=GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                peerType = Constant.PEER_TYPE_PROJECT;
            }
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY) {
                peerType = Constant.PEER_TYPE_COMPANY;
            }
            if (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
                peerType = Constant.PEER_TYPE_DEPARTMENT;
            }
        }else {
            mChatType=TIMConversationType.C2C;
            peerType=Constant.PEER_TYPE_PERSON;
        }

    }
    /**
     * Results other than RESULT_OK are ignored. SINGLE replaces the selection with the picked list
     * and opens the send dialog at once. MULTIPLE replaces the selection, rebuilds the avatar
     * strip from scratch and updates the button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case SINGLE:
                    ArrayList<RecommendCommonInfo> list=(ArrayList)data.getSerializableExtra("commonInfo");
                    selectCommonInfos.clear();
                    selectCommonInfos.addAll(list);

                    if (messageType == Constant.RMessageType_Image) {
                        if (descJson.startsWith("http")) {
                            downloadImage();
                        } else {
                            shareImageDialog(new File(descJson));
                        }
                    }else if (messageType == Constant.RMessageType_File) {
                        shareFileDialog(descJson);
                    }else if (messageType == Constant.RMessageType_Text) {
                        shareTextDialog(descJson);
                    }else {
                        shareCustemDialog();
                    }
                    break;
                case MULTIPLE:
                    ArrayList<RecommendCommonInfo> list1=(ArrayList)data.getSerializableExtra("commonInfo");
                    selectCommonInfos.clear();
                    selectCommonInfos.addAll(list1);
                    // Tags are cleared on the old strip views before they are removed, and the
                    // strip is then rebuilt with one avatar per returned recipient.
                    int count = menuLinerLayout.getChildCount();
                    if(count > 0) {
                        for (int i = 0; i < count; ++i) {
                            menuLinerLayout.getChildAt(i).setTag(null);
                        }
                    }
                    menuLinerLayout.removeAllViews();
                    if (selectCommonInfos.size() > 0) {
                        for (RecommendCommonInfo r : selectCommonInfos) {
                            showCheckImage(r);
                        }
                    }
                    updateView();
                    newShareWhereAdapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    /**
     * Puts the full snapshot back after the search box is emptied. The snapshot must be a
     * different list object from recentEntities, or the clear would empty it too.
     */
    public void resetConversation(){
        if (recentEntities==null){
            recentEntities =new ArrayList<>();
        }
        recentEntities.clear();
        recentEntities.addAll(selectedEntitys);
        newShareWhereAdapter.notifyDataSetChanged();
    }

    /**
     * Multi-mode checkbox toggle matched by txid: a selected row is removed from the selection and
     * its avatar is dropped from the strip; an unselected row is added along with an avatar.
     * updateView then recomputes the button.
     */
    @Override
    public void SelectAddRecent(int position) {
        RecentEntity recentEntity=  newShareWhereAdapter.getItem(position);
        RecommendCommonInfo commonInfo1 = isContain(recentEntity.getTxid(), selectCommonInfos);
        if (commonInfo1 != null) {
            selectCommonInfos.remove(commonInfo1);
            deleteImage(commonInfo1.getTxId());
        } else {
            RecommendCommonInfo commonInfo = new RecommendCommonInfo();
            commonInfo.setName(recentEntity.getNick());
            commonInfo.setGroupMsg(recentEntity.getIsGroupMsg());
            commonInfo.setTxId(recentEntity.getTxid());
            commonInfo.setGroupType(recentEntity.getGroupType());
            commonInfo.setHeaderImage(recentEntity.getHeader());
            selectCommonInfos.add(commonInfo);
            showCheckImage(commonInfo);
        }
        updateView();
    }
    /**
     * Linear scan that returns the first recipient whose txId equals the given one, or null.
     * Callers use the returned object to remove that exact entry.
     */
    public RecommendCommonInfo isContain(String txId, ArrayList<RecommendCommonInfo> friendInfos) {
        for (RecommendCommonInfo r : friendInfos) {
            if (r.getTxId().equals(txId)) {
                return r;
            }
        }
        return null;
    }
    /**
     * Same scan as isContain, but reports only whether a match exists.
     */
    public boolean isContainInfo(String txId, ArrayList<RecommendCommonInfo> friendInfos) {
        for (RecommendCommonInfo r : friendInfos) {
            if (r.getTxId().equals(txId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a 108×108 px avatar with weight 1 and 6 px margins to the strip. The view is tagged
     * with the txId so that deleteImage can find it through findViewWithTag. Tapping the avatar
     * removes that recipient and updates the button.
     */
    public void showCheckImage(RecommendCommonInfo commonInfo) {
        LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(108, 108, 1);
        View view = LayoutInflater.from(this).inflate(R.layout.item_chatroom_header_item, null);
        ImageView headImage = (ImageView) view.findViewById(R.id.iv_avatar);
        menuLinerLayoutParames.setMargins(6, 6, 6, 6);
        view.setTag(commonInfo.getTxId());
        if (commonInfo.getIsGroupMsg()) {
            if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP) {
                headImage.setImageResource(R.mipmap.group_chat_icon);
            } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT) {
                headImage.setImageResource(R.mipmap.show_project);
            } else if (commonInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_DEPARTMENT) {
                headImage.setImageResource(R.mipmap.department_icon);
            }
        } else {
            RUtils.setSmallHead(headImage, commonInfo.getHeaderImage());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txId = (String) v.getTag();
                RecommendCommonInfo commonInfo = isContain(txId, selectCommonInfos);
                if (commonInfo != null) {
                    selectCommonInfos.remove(commonInfo);
                    deleteImage(commonInfo.getTxId());
                }
                updateView();
            }
        });
        menuLinerLayout.addView(view, menuLinerLayoutParames);
    }

    /**
     * Finds the strip avatar by txId tag and removes it. If two avatars share a tag, only the
     * first one found is removed.
     */
    public void deleteImage(String txId) {
        View view = menuLinerLayout.findViewWithTag(txId);
        menuLinerLayout.removeView(view);
    }

    @Override
    public void onGetPeerSuccess(UserInfo userInfo) {

    }

    /**
     * Runs after the batched peer request succeeds. Each queued message is replayed once, the
     * queue is cleared, and the list and snapshot are refreshed a single time.
     */
    @Override
    public void onGetPeerGroupSuccess() {
        for (TIMMessage message : peerMessages) {
            ProcessGroupMsgAfterPeer(message);
        }
        peerMessages.clear();
        refreshList();
    }

    /**
     * Like ProcessGroupMsg, but for messages whose group was unknown: it does not refresh or queue
     * again, and a group still missing from GlobalData is dropped. It also flags an @-mention of
     * the current user.
     */
    private void ProcessGroupMsgAfterPeer(TIMMessage tmpMsg) {
        TIMConversation conversation = tmpMsg.getConversation();
        String strGroupID = conversation.getPeer();

        int i = 0;
        for(i=0;i<recentEntities.size();i++){
            if(!recentEntities.get(i).getTxid().equals(strGroupID)){
                continue;
            }
            if(recentEntities.get(i).getMessage().timestamp() >= tmpMsg.timestamp()){
                return;
            }
            recentEntities.remove(i);
            break;
        }

        RecentEntity entity = new RecentEntity();
        entity.setMessage(tmpMsg);
        entity.setTxid(strGroupID);
        entity.setIsGroupMsg(true);

        //查找群的@标记
        String text  = "@" + GlobalData.getInstace().user.getNickName().trim() + " ";
        // The mention check runs only when the conversation has unread messages and this message
        // is not deleted. It looks for "@" + trimmed nickname + a space in any text element, so
        // the nickname " Amy " matches "@Amy " and not "@Amy," at the end of a sentence.
        if(conversation.getUnreadMessageNum() > 0 && tmpMsg.status() != TIMMessageStatus.HasDeleted){
            for(int j =0;j< tmpMsg.getElementCount(); ++j){
                if(tmpMsg.getElement(j).getType() == TIMElemType.Text){
                    String s = ((TIMTextElem)tmpMsg.getElement(j)).getText();
                    if(RUtils.isEmpty(s)){
                        continue;
                    }
                    if (s.contains(text)) {
                        entity.setRemind(true);
                        break;
                    }
                }
            }
        }

        // The entry is inserted only when the group can now be resolved, and it takes its type,
        // name and unread count from that lookup.
        GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(strGroupID);
        if (groupInfo != null){
            entity.setGroupType(groupInfo.getGroupType());
            entity.setNick(groupInfo.getName());
            entity.setCount(conversation.getUnreadMessageNum());
            addListItem(entity);
        }
    }
}
