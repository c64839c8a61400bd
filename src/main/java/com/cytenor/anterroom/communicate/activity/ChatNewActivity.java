/*
 * Runs one person or group chat over an IM SDK conversation keyed by mStrPeerName. onInit resolves
 * the peer from the launching intent, along with peerType and peerId, and binds listChatEntity to
 * ChatMsgListAdapter. getMessage rebuilds that list from the newest mLoadMsgNum messages, and
 * msgListener appends new arrivals. Each message send builds a TIMMessage, gets or reuses roomId
 * through chatPresenter to post a server record, and then sends the message; voice is the
 * exception and waits in pendingSoundMsg for onGetMessageIdSuccess. Menus, activity results and
 * presenter callbacks handle copy, share, delete, resend and project-file downloads, and change
 * listeners close the chat when its peer disappears.
 */
package com.cytenor.anterroom.communicate.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.PhotoSelectActivity;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.ab.image.AbImageLoader;
import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ChatEntity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.StorageInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.ExternalContactInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectModuleStateInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGlobalDeleteContactListener;
import com.cytenor.anterroom.common.listener.OnGroupChangeListener;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.listener.OnProjctChangeListener;
import com.cytenor.anterroom.common.listener.OnSendMessageListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.service.RTUploadManagerService;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.common.util.NetWorkUtil;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.Presenter.LiveApplyPresenter;
import com.cytenor.anterroom.communicate.Presenter.PeerPresenter;
import com.cytenor.anterroom.communicate.adapter.ChatMsgListAdapter;
import com.cytenor.anterroom.communicate.adapter.EmojiAdapter;
import com.cytenor.anterroom.communicate.adapter.ViewPagerAdapter;
import com.cytenor.anterroom.communicate.audio.AudioFileFunc;
import com.cytenor.anterroom.communicate.listener.OnChatItemLongClickListener;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.communicate.view.LiveApplyView;
import com.cytenor.anterroom.communicate.view.PeerView;
import com.cytenor.anterroom.communicate.widget.EaseEmojiconIndicatorView;
import com.cytenor.anterroom.communicate.widget.EaseVoiceRecorderView;
import com.cytenor.anterroom.contacts.activity.CompanyInfoActivity;
import com.cytenor.anterroom.contacts.activity.DepartmentGroupActivity;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.GroupInfoActivity;
import com.cytenor.anterroom.contacts.activity.SubProjectInfoActivity;
import com.cytenor.anterroom.enterprise.activity.CompanyFilesActivity;
import com.cytenor.anterroom.enterprise.activity.EmployeeInfoActivity;
import com.cytenor.anterroom.enterprise.activity.ExternalContactInfoActivity;
import com.cytenor.anterroom.enterprise.presenter.CompanyPostPresenter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyPostView;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.main.presenter.GetCompanyInfoPresenter;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.presenter.ProjectModuleStatePresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.view.ProjectModuleStateView;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.presenter.StoragePresenter;
import com.cytenor.anterroom.mine.view.StorageView;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.activity.ProjectPickerActivity;
import com.cytenor.anterroom.project.listener.OnModuleStateListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMFileElem;
import com.tencent.TIMGroupTipsElem;
import com.tencent.TIMGroupTipsType;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMMessageStatus;
import com.tencent.TIMSnapshot;
import com.tencent.TIMSoundElem;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.TIMVideo;
import com.tencent.TIMVideoElem;
import com.tencent.download.Downloader;
import com.tencent.download.core.DownloadResult;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every presenter built in onCreate receives this activity as its view, so presenter answers come
 * back through the overridden callbacks further down. Several of those callbacks have empty bodies
 * here. The adapter callbacks (project files, folders, company cards, module state) and the
 * long-click menu callbacks arrive through the same interfaces.
 */
public class ChatNewActivity extends MyBaseActivity implements View.OnClickListener, ChatView, OnGlobalDeleteContactListener, PeerView
        , LiveApplyView, OnSendMessageListener, MainView, ChatMsgListAdapter.modifyBaseProjectModuleInfoStateListener, OnModuleStateListener, ProjectModuleStateView
        , ChatMsgListAdapter.GetCompanyInfoListener, ChatMsgListAdapter.OnClickProjectFileListener, StorageView, OnChatItemLongClickListener,
        ChatMsgListAdapter.OnClickProjectFolderListener, OnGroupInfoChangeListener, OnGroupChangeListener, OnProjctChangeListener, View.OnKeyListener
        , GetDepartmentView, CompanyPostView {
    private static final String TAG = ChatNewActivity.class.getSimpleName();

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They share
     * one number space with the literal 30 that onActivityResult also checks, so a new code must
     * not reuse any of them.
     */
    private static final int FOR_SELECT_PHOTO = 1;
    private static final int FOR_START_CAMERA = 2;
    private static final int FOR_SELECT_FILE = 3;
    private static final int FOR_PHOTO_PREVIEW = 4;
    public static final int FOR_CHAT_TEXT_MENU = 5;
    public static final int FOR_CHAT_IMAGE_MENU = 6;
    public static final int FOR_GROUPINFO = 7;
    public static final int FOR_TAKE_VEDIO = 8;
    public static final int FOR_CUSTOM_SHARE_MENU = 9;
    public static final int FOR_PROJECT_PICKER = 10;
    private static final int SELECT_MEMBER_ = 11;     //choose group member
    /**
     * Result codes that the chat menu activities return for FOR_CHAT_TEXT_MENU,
     * FOR_CHAT_IMAGE_MENU and FOR_CUSTOM_SHARE_MENU. onActivityResult compares them in its second
     * block, which does not require Activity.RESULT_OK, because these small positive values differ
     * from RESULT_OK.
     */
    public static final int RESULT_CHAT_MENU_COPY = 1;
    public static final int RESULT_CHAT_MENU_DELETE = 2;
    public static final int RESULT_CHAT_MENU_RESEND = 3;
    public static final int RESULT_CHAT_MENU_SAVE = 4;
    public static final int RESULT_CHAT_MENU_SHARE = 5;
    public static final int RESULT_CHAT_MENU_SAVE_PROJECT_FILE = 6;
    /**
     * Request codes handed to AndPermission. permissionListener switches on these three and on the
     * literal 20 that requestMultiPermission uses for camera plus storage.
     */
    public static final int REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE = 50;
    public static final int REQUEST_CODE_PERMISSION_MULTI_2 = 60;
    public static final int REQUEST_CODE_PERMISSION_RECORD_AUDIO = 70;
    /**
     * Result code the video recorder returns with FOR_TAKE_VEDIO; only then are the video extras
     * read from the returned intent.
     */
    public static final int RESULT_TAKE_VEDIO_OK = 1;
    public static boolean bFromOrgPic = false;
    PeerPresenter peerPresenter;
    private ListView mLVChatItems;
    private ImageButton mImgBtnEmoji;
    private Button mBtnSendMsg;
    private EditText mETMsgInput;
    private LinearLayout mLLMedia;
    private Button mBtnSendPhoto;
    private Button mBtnToolCamera;
    private Button mBtnSendFile;
    private Button mBtnSendVideo;
    private LinearLayout mLLemojis;
    private ImageButton mImgBtnMedioPlus;

    private ProgressBar mPBLoadData;
    /**
     * One entry per message element, rebuilt by getMessage and extended by addOneMessage. A
     * message with several elements yields several rows. The adapter was constructed over this
     * same list object, so the list must be changed in place and never replaced.
     */
    private List<ChatEntity> listChatEntity;
    private ChatMsgListAdapter adapter;
    /**
     * Summary text and type for the server record. sendMsgContent, sendFile, sendVedioContent and
     * takeVideo set them just before chatPresenter is called, so they always hold the values of
     * the most recent send.
     */
    private String message;
    private int messageType;
    /**
     * CHATTYPE_C2C or, for any other chatType extra, a group chat. It chooses the conversation
     * type, the visible buttons and whether typing @ opens the member picker.
     */
    private int mChatType;

    /**
     * IM id of the peer: the userName extra for person chats and the groupID extra for group
     * chats. Incoming messages are matched against it, and GlobalData group lookups use it.
     */
    private String mStrPeerName;
    private String mStrGroupName;
    private String mStrPhotoPath;
    private File mPhotoFile, mPttFile;

    /**
     * Values of the chatType extra. onInit sends every value other than CHATTYPE_C2C down the
     * group path, including CHATTYPE_GROUP_SYSTEM.
     */
    public static int CHATTYPE_C2C = 0;
    public static int CHATTYPE_GROUP = 1;
    public static int CHATTYPE_GROUP_SYSTEM = 2;

    /**
     * Clipboard used by both copy paths: the text menu result and the long-press copy.
     */
    private ClipboardManager mClipboard;


    private ViewPager vpEmoji;
    /**
     * Pages of emoji names from EmojiUtil. InitViewPager makes one grid and one adapter per page,
     * in the same order, so emojiAdapters.get(current) is the visible page's adapter.
     */
    private List<List<String>> emojis;
    private EaseEmojiconIndicatorView easeEmojiconIndicatorView;
    private List<EmojiAdapter> emojiAdapters;
    /**
     * Page size for history. The first load asks for 20 messages, and each scroll to the top adds
     * 20 more, so the second scroll load asks for 60.
     */
    private final int MAX_PAGE_NUM = 20;
    private ArrayList<View> pageViews;
    private MediaRecorder mRecorder = null;
    private InputMethodManager inputKeyBoard;
    /**
     * List position passed in by the caller and handed back from back() as the itemPos extra.
     */
    private int itemPos;
    /**
     * Index of the emoji page in view. Every grid's click handler reads it to pick which adapter
     * to ask for the clicked emoji.
     */
    private int current = 0;
    /**
     * Conversation opened in onInit for the current peer. getMessage, every send path and the read
     * marking in addOneMessage use it.
     */
    private TIMConversation conversation;

    /**
     * True while a scroll-triggered page load is in flight. It stops the scroll listener from
     * starting a second load, and it makes list refreshes keep the view near the top instead of
     * jumping to the newest row.
     */
    private boolean mIsLoading = false;
    /**
     * The row that the open chat menu acts on. The menu branches and the FOR_PROJECT_PICKER branch
     * of onActivityResult read it.
     */
    public ChatEntity contextMenuEntity;
    /**
     * Cleared once a scroll-triggered load returns fewer messages than it asked for, which stops
     * further top-of-list loads for the life of the screen.
     */
    private boolean mBMore = true;
    /**
     * Number of messages requested on the next getMessage. It starts at MAX_PAGE_NUM and only
     * grows.
     */
    private int mLoadMsgNum = MAX_PAGE_NUM;
    private Button mBtnMsgRemove;
    private ImageView mBtnGroupMember;
    /**
     * Stays true until the first scroll-triggered load. While it is true, a short first result
     * does not clear mBMore, so a chat with fewer than 20 messages can still try one page load.
     */
    private boolean mBNerverLoadMore = true;
    /**
     * One of Constant's PEER_TYPE values, set by setPeerType. It is sent with peerId to
     * chatPresenter.getChatRoom.
     */
    private int peerType;
    /**
     * For group chats this is the group's own id from GlobalData. For person chats it comes from
     * the userinfo extra or from onGetPeerSuccess.
     */
    private String peerId;     //selected friend Id
    private ChatPresenter chatPresenter;
    private LiveApplyPresenter liveApplyPresenter;
    /**
     * Local send time of the last server record, formatted as yyyy-MM-dd HH:mm:ss by
     * onGetChatRoomSuccess.
     */
    private String sendTime;
    /**
     * The plain group, project sub-group or department behind a group chat, as found by
     * setPeerType. It is null for person chats and until a lookup succeeds.
     */
    private GroupInfo groupInfo;
    /**
     * Level passed to TIMImageElem.setLevel: 0 when the original picture was chosen, otherwise 1.
     * The gallery callback sets it on every pick, while the preview path only ever sets it to 0.
     */
    private int mPicLevel = 1;

    /**
     * Server chat room id, empty until the first getChatRoom answer. Each send asks for a room
     * only while this is empty; otherwise it posts the record straight away.
     */
    private String roomId = "";
    private RelativeLayout edittext_layout;
    private LinearLayout btn_press_to_speak;
    private IWXAPI wxapi;
    private ImageView btUserInfo;
    private GetUserInfoPresenter getUserInfoPresenter;
    private GetCompanyInfoPresenter getCompanyInfoPresenter;
    private ProjectModuleStatePresenter projectModuleStatePresenter;
    /**
     * Prepares project file downloads; its answer arrives in onPrepareDownload.
     */
    private StoragePresenter storagePresenter;
    /**
     * Last message built by sendFile.
     */
    private TIMMessage msg;
    /**
     * Sound message built by sendFile that waits here until onGetMessageIdSuccess sends it.
     */
    private TIMMessage pendingSoundMsg;
    private CompanyPostPresenter companyPostPresenter;
    private GetDepartmentPresenter getDepartmentPresenter;
    UserInfo userInfo;


    private String placeHolder = new String(new char[]{(char) 31});
    /**
     * Mention marker. Typing it at the end of the text in a group chat opens the member picker,
     * and both onKey and appendFilterNickName split the input on it.
     */
    private String atHolder = "@";
    /**
     * Created with the activity, so it posts to the main thread. The download listener uses it for
     * dialog and navigation work.
     */
    private Handler handler = new Handler();

    /**
     * 消息监听器
     */
    private TIMMessageListener msgListener = new TIMMessageListener() {
        // Called with each new batch while msgListener is registered. A batch whose last message
        // comes from a system conversation is ignored and the method returns true. Otherwise it
        // returns false, whether or not anything matched this chat.
        @Override
        public boolean onNewMessages(List<TIMMessage> list) {
            Log.d(TAG, "new messge listnener:" + list.size());
            // Only the batch's last message is inspected, so a system message earlier in the batch
            // does not stop processing.
            if (!checkTIMMessages(list)) {
                return true;
            }
            // The first message whose peer equals this chat's peer causes the batch's messages for
            // this peer to be appended, and scanning stops there. Group name tips inside that message update the
            // title before the append.
            for (TIMMessage msg : list) {
                if (mStrPeerName.equals(msg.getConversation().getPeer())) {
                    for (int i = 0; i < msg.getElementCount(); ++i) {
                        TIMElem elem = msg.getElement(i);
                        if (elem.getType() == TIMElemType.GroupTips) {
                            TIMGroupTipsElem tipsElem = (TIMGroupTipsElem) elem;
                            if (tipsElem.getTipsType() == TIMGroupTipsType.ModifyGroupInfo) {
                                // A ModifyGroupInfo tip carries the new group name, which replaces
                                // the title at once. For a project sub-group the title is rebuilt
                                // as project name, dash, group name; for example project Tower and
                                // group Design give Tower-Design.
                                mStrGroupName = tipsElem.getGroupName();
                                ((TextView) findViewById(R.id.chat_name)).setText(mStrGroupName);
                                if ((groupInfo != null) && (groupInfo instanceof SubProjectInfo)) {
                                    ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
                                    RUtils.setTextView((TextView) findViewById(R.id.chat_name), projectInfo.getName() + "-" + mStrGroupName);
                                }
                            }
                        }
                    }
                    List<TIMMessage> peerMsgs = new ArrayList<>();
                    for (TIMMessage m : list) {
                        if (mStrPeerName.equals(m.getConversation().getPeer()))
                            peerMsgs.add(m);
                    }
                    // addOneMessage appends after the existing rows, so new arrivals collect at
                    // the bottom in the order the batch lists them.
                    addOneMessage(peerMsgs);
                    return false;
                }
            }
            return false;
        }
    };

    /**
     * All presenters are created before setupView and onInit because onInit may already call
     * peerPresenter and getDepartmentPresenter. getMessage must follow onInit, which opens the
     * conversation it reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        chatPresenter = new ChatPresenter(this);
        peerPresenter = new PeerPresenter(this);
        liveApplyPresenter = new LiveApplyPresenter(this);
        projectModuleStatePresenter = new ProjectModuleStatePresenter(this);
        getCompanyInfoPresenter = new GetCompanyInfoPresenter(this);
        storagePresenter = new StoragePresenter(this);
        companyPostPresenter = new CompanyPostPresenter(this);

        setupView();
        onInit();
        getMessage();
        initWX();
    }

    protected EaseVoiceRecorderView voiceRecorderView;

    /**
     * Finds the views and wires the click, key, text, touch and scroll listeners, then builds the
     * emoji pager. It reads no intent data, so it can run before onInit.
     */
    private void setupView() {
        voiceRecorderView = (EaseVoiceRecorderView) findViewById(R.id.voice_recorder);
        voiceRecorderView.setActivity(this);
        mLVChatItems = (ListView) findViewById(R.id.lv_msg_items);

        mImgBtnEmoji = (ImageButton) findViewById(R.id.btn_emoji);
        mImgBtnEmoji.setOnClickListener(this);
        mImgBtnMedioPlus = (ImageButton) findViewById(R.id.btn_media_pls);
        mImgBtnMedioPlus.setOnClickListener(this);
        mETMsgInput = (EditText) findViewById(R.id.et_msg_input);
        mETMsgInput.setOnClickListener(this);
        mBtnSendMsg = (Button) findViewById(R.id.btn_send_msg);
        mBtnSendMsg.setOnClickListener(this);
        mBtnVoice = (ImageButton) findViewById(R.id.btn_voice);
        mBtnVoice.setOnClickListener(this);

        btn_press_to_speak = (LinearLayout) findViewById(R.id.btn_press_to_speak);
        edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
        mLLMedia = (LinearLayout) findViewById(R.id.ll_media);
        mBtnSendPhoto = (Button) findViewById(R.id.btn_send_photo);
        mBtnSendPhoto.setOnClickListener(this);
        mBtnToolCamera = (Button) findViewById(R.id.btn_camera);
        mBtnToolCamera.setOnClickListener(this);
        mBtnSendFile = (Button) findViewById(R.id.btn_send_file);
        mBtnSendFile.setOnClickListener(this);
        mBtnSendVideo = (Button) findViewById(R.id.btn_micro_video);
        mBtnSendVideo.setOnClickListener(this);
        mLLemojis = (LinearLayout) findViewById(R.id.ll_emojis);
        mBtnMsgRemove = (Button) findViewById(R.id.btn_msg_remove);
        mBtnGroupMember = (ImageView) findViewById(R.id.btn_group_members);
        mBtnGroupMember.setColorFilter(Color.BLACK);
        mPBLoadData = (ProgressBar) findViewById(R.id.pb_load_more);
        inputKeyBoard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the soft keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mClipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        btUserInfo = (ImageView) findViewById(R.id.btn_user_info);
        InitViewPager();
        // The key listener lets one delete press remove a whole mention; see onKey.
        mETMsgInput.setOnKeyListener(this);
        mETMsgInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Send and plus trade places: any text shows the send button, and empty input shows
            // the media plus button.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!TextUtils.isEmpty(s)) {
                    mImgBtnMedioPlus.setVisibility(View.GONE);
                    mBtnSendMsg.setVisibility(View.VISIBLE);
                } else {
                    mImgBtnMedioPlus.setVisibility(View.VISIBLE);
                    mBtnSendMsg.setVisibility(View.GONE);
                }
            }

            // In group chats, when the whole text ends with @, the member picker opens with the
            // group from GlobalData. The chosen name returns through SELECT_MEMBER_ to
            // appendNickName, which adds the name and a space, so the text no longer ends with @
            // and the picker does not reopen. The test looks at the end of the text, not at the
            // cursor.
            @Override
            public void afterTextChanged(Editable s) {
                if (mChatType == CHATTYPE_GROUP)  //if group chatView, after enter @,will pop up the select member page
                {
                    String str = s.toString();
                    if (str.length() > 0) {
                        String key = str.substring(str.length() - 1, str.length());
                        if (!RUtils.isEmpty(key)) {
                            if (key.equals(atHolder)) {

                                Intent intent = new Intent(ChatNewActivity.this, SelectGroupMemberActivity.class);
                                // The lookup covers every group kind. When nothing matches, no
                                // picker opens and the @ stays as typed.
                                GroupInfo groupInfo = GlobalData.getInstace().getAllTypeGroupByTxId(mStrPeerName);

                                if (groupInfo != null) {
                                    Bundle bd = new Bundle();
                                    bd.putSerializable("group", groupInfo);
                                    intent.putExtra("bd", bd);
                                    startActivityForResult(intent, SELECT_MEMBER_);
                                }
                            }
                        }
                    }
                }

            }
        });

        // voiceRecorderView handles press-and-hold recording. When it reports completion, the raw
        // file at AudioFileFunc.getRawFilePath() goes to sendFile as a Sound message, which then
        // waits for onGetMessageIdSuccess.
        btn_press_to_speak.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {

                    @Override
                    public void onVoiceRecordComplete() {
                        sendFile(AudioFileFunc.getRawFilePath(), TIMElemType.Sound);
                    }
                });
            }
        });

        // Gaining focus closes the voice, media and emoji panels, so only the text box and
        // keyboard remain. Losing focus only restores the normal background.
        mETMsgInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_active);
                    btn_press_to_speak.setVisibility(View.GONE);
                    mLLMedia.setVisibility(View.GONE);
                    mLLemojis.setVisibility(View.GONE);
                    mBtnVoice.setImageResource(R.drawable.aio_voice);
                    mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
                    if (mETMsgInput.getText().toString().isEmpty()) {
                        mImgBtnMedioPlus.setVisibility(View.VISIBLE);
                        mBtnSendMsg.setVisibility(View.GONE);
                    } else {
                        mImgBtnMedioPlus.setVisibility(View.GONE);
                        mBtnSendMsg.setVisibility(View.VISIBLE);
                    }
                } else {
                    edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_normal);
                }
            }
        });

        // A touch on the message list collapses the keyboard and every input panel. Returning
        // false leaves scrolling and item clicks to the list itself.
        mLVChatItems.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        hideMsgIputKeyboard();
                        btn_press_to_speak.setVisibility(View.GONE);
                        mLLMedia.setVisibility(View.GONE);
                        edittext_layout.setVisibility(View.VISIBLE);
                        mBtnVoice.setImageResource(R.drawable.aio_voice);
                        mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
                        mLLemojis.setVisibility(View.GONE);
                        mImgBtnEmoji.setSelected(false);
                        if (mETMsgInput.getText().toString().isEmpty()) {
                            mImgBtnMedioPlus.setVisibility(View.VISIBLE);
                            mBtnSendMsg.setVisibility(View.GONE);
                        } else {
                            mImgBtnMedioPlus.setVisibility(View.GONE);
                            mBtnSendMsg.setVisibility(View.VISIBLE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:// 手指离开屏幕
                        break;
                }
                return false;
            }
        });

        //设置listView的滚动监听事件
        mLVChatItems.setOnScrollListener(new AbsListView.OnScrollListener() {
            // When scrolling stops with row 0 visible, no load running and more history possible,
            // the request grows by 20 and the whole list reloads. For example, after two such
            // loads the request is 60. The spinner shows until getMessage's callback hides it.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://空闲状态
                        Log.d(TAG, view.getFirstVisiblePosition() + ":" + mIsLoading + ":" + mBMore);
                        if ((view.getFirstVisiblePosition() == 0) && (!mIsLoading) && (mBMore)) {
                            mPBLoadData.setVisibility(View.VISIBLE);
                            mBNerverLoadMore = false;
                            mIsLoading = true;
                            mLoadMsgNum += MAX_PAGE_NUM;
                            Log.d(TAG, "num:" + mLoadMsgNum);
                            getMessage();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Opens the info screen for the group's kind. GlobalData is checked for a plain group
        // first, then a project group, then a department, and the first hit decides the screen.
        // With no hit, nothing opens.
        mBtnGroupMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;

                GroupInfo groupInfo = GlobalData.getInstace().getGroupByTxid(mStrPeerName);

                if (groupInfo != null) {
                    intent = new Intent(ChatNewActivity.this, GroupInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("group", groupInfo);
                    intent.putExtra("bd", bd);
                    startActivityForResult(intent, FOR_GROUPINFO);
                } else {
                    groupInfo = GlobalData.getInstace().getProjectGroupByTxid(mStrPeerName);
                    if (groupInfo == null) {
                        groupInfo = GlobalData.getInstace().getDepartmentByTxId(mStrPeerName);
                        if (groupInfo != null) {
                            intent = new Intent(ChatNewActivity.this, DepartmentGroupActivity.class);
                            Bundle bd = new Bundle();
                            bd.putSerializable("group", groupInfo);
                            intent.putExtra("bd", bd);
                            startActivityForResult(intent, FOR_GROUPINFO);
                        }
                    } else {
                        intent = new Intent(ChatNewActivity.this, SubProjectInfoActivity.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("group", groupInfo);
                        intent.putExtra("bd", bd);
                        startActivityForResult(intent, FOR_GROUPINFO);
                    }
                }
            }
        });

        // Confirmation deletes the conversation and its local messages through TIMManager for
        // person or group chats, tells global listeners that conversations changed, and closes the
        // screen. Confirm is set as the negative button and cancel as the positive one.
        mBtnMsgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog alertDialog = new AlertDialog.Builder(ChatNewActivity.this).setTitle(R.string.confirm_delete).setMessage(R.string.delete_all_message).setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (mChatType == CHATTYPE_C2C) {
                            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.C2C, mStrPeerName);
                        } else if (mChatType == CHATTYPE_GROUP) {
                            TIMManager.getInstance().deleteConversationAndLocalMsgs(TIMConversationType.Group, mStrPeerName);
                        }
                        GlobalHelper.getInstance().executeConversationChangeListener();
                        finish();
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).create();

                alertDialog.show();

            }
        });
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                String str = mETMsgInput.getText().toString();
                int selectPos = mETMsgInput.getSelectionStart();
                if (selectPos == 0) {
                    selectPos = -1;
                }
                if (selectPos > 0) {
                    char ch = str.charAt(selectPos - 1);
                    //如果最后一个字符是空白字符，则把它之前的一段字符串全部删光
                    if (Character.isWhitespace(ch)) {
                        if (str.lastIndexOf(atHolder, selectPos - 1) != -1) {
                            int i = str.lastIndexOf(atHolder, selectPos - 1);
                            Log.e(TAG, "onKeyDown: 最后一个艾特的位置---" + i);
                            String s = str.substring(i + 1, selectPos).trim();
                            ArrayList<UserInfo> userInfos = new ArrayList<>();
                            // Department members come from getDepartmentMembersAndMembersSuccess,
                            // and other groups use groupInfo.members. Only group chats set
                            // groupInfo; without it no member list is searched.
                            if (groupInfo instanceof DepartmentInfo) {
                                userInfos.addAll(((DepartmentInfo) groupInfo).departmentMemberInfos);

                            } else if (groupInfo != null) {
                                userInfos.addAll(groupInfo.members);
                            }

                            if (isContainText(userInfos, s)) {
                                mETMsgInput.getEditableText().delete(i, selectPos);
                                return true;
                            }
                        }

                    }
                }
            }
        }
        return false;
    }

    /**
     * Matches exactly against MemberInfo nick names and EmployeeInfo names. Other UserInfo kinds
     * never match, and an empty list gives false.
     */
    private boolean isContainText(ArrayList<UserInfo> userInfos, String text) {
        for (UserInfo userInfo : userInfos) {
            if (userInfo instanceof MemberInfo) {
                if (userInfo.getNickName().equals(text)) {
                    return true;
                }
            } else if (userInfo instanceof EmployeeInfo) {
                if (((EmployeeInfo) userInfo).getName().equals(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reuse of this activity goes through onNewIntentInit, which either keeps the current chat or
     * restarts the screen with the new intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        onNewIntentInit(intent);
    }

    /**
     * Judges a batch by its last message only, so the list must hold at least one message.
     */
    public boolean checkTIMMessages(List<TIMMessage> msgs) {
        TIMMessage msg = msgs.get(msgs.size() - 1);
        return checkTIMMessage(msg);
    }

    /**
     * False only for system conversations; person and group conversations pass.
     */
    public boolean checkTIMMessage(TIMMessage msg) {
        TIMConversationType conversationType = msg.getConversation().getType();
        return conversationType == TIMConversationType.System ? false : true;
    }

    /**
     * If the new intent names the same kind of chat with the same peer (userName for person chats,
     * groupID for group chats), the screen is kept as it is. Any other intent, including a switch
     * between person and group, finishes this screen and starts a fresh one with the intent. The
     * itemPos extra is read in every case.
     */
    protected void onNewIntentInit(Intent intent) {
        itemPos = intent.getIntExtra("itemPos", 0);
        int mNewChatType = intent.getIntExtra("chatType", CHATTYPE_C2C);
        if ((mNewChatType == CHATTYPE_C2C) && (mChatType == CHATTYPE_C2C)) {
            String tmpName = intent.getStringExtra("userName");
            if (tmpName.equals(mStrPeerName)) {
                super.onNewIntent(intent);
                return;
            }
        } else if ((mNewChatType == CHATTYPE_GROUP) && (mChatType == CHATTYPE_GROUP)) {
            String tmpName = intent.getStringExtra("groupID");
            if (tmpName.equals(mStrPeerName)) {
                super.onNewIntent(intent);
                return;
            }
        }
        finish();
        startActivity(intent);
    }

    /**
     * Reads the chat setup from the launching intent and prepares everything keyed on it: peer
     * name, conversation, title, peerType, peerId, and the empty list with its adapter. A person
     * chat takes peerId from the userinfo extra, or asks peerPresenter when that extra is absent.
     * A group chat resolves groupInfo through setPeerType and asks peerPresenter when the group is
     * not known locally.
     */
    protected void onInit() {
        itemPos = getIntent().getIntExtra("itemPos", 0);
        mChatType = getIntent().getIntExtra("chatType", CHATTYPE_C2C);
        if (mChatType == CHATTYPE_C2C) {
            mBtnGroupMember.setVisibility(View.GONE);
            mStrPeerName = getIntent().getStringExtra("userName");
            userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
            if (userInfo == null) {
                // Without a passed user, onGetPeerSuccess later fills userInfo and peerId; until
                // then sends go out without a peerId.
                peerPresenter.getPeerInfoByTXId(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), mStrPeerName);
            } else {
                // Each contact class keeps the id needed for peerId in a different getter, so the
                // concrete type decides which one is read. FriendInfo uses its contact id, and any
                // other UserInfo uses getId().
                if (userInfo instanceof DepartmentMemberInfo) {
                    peerId = ((DepartmentMemberInfo) userInfo).getUserId();
                } else if (userInfo instanceof ExternalContactInfo) {
                    peerId = ((ExternalContactInfo) userInfo).getUserId();
                } else if (userInfo instanceof MemberInfo) {
                    peerId = ((MemberInfo) userInfo).getUserId();
                } else if (userInfo instanceof FriendInfo) {
                    peerId = ((FriendInfo) userInfo).getContactId();
                } else {
                    peerId = userInfo.getId();
                }
            }

            conversation = TIMManager.getInstance().getConversation(
                    TIMConversationType.C2C,   //会话类型：单聊
                    mStrPeerName);

            // The title follows the same type split. A null userInfo fails both instanceof tests,
            // and the last branch then shows mStrPeerName.
            if (userInfo instanceof DepartmentMemberInfo) {
                ((TextView) findViewById(R.id.chat_name)).setText(userInfo != null ? (((DepartmentMemberInfo) userInfo).getName()) : mStrPeerName);
            } else if (userInfo instanceof ExternalContactInfo) {
                ((TextView) findViewById(R.id.chat_name)).setText(userInfo != null ? (((ExternalContactInfo) userInfo).getName()) : mStrPeerName);
            } else {
                ((TextView) findViewById(R.id.chat_name)).setText(userInfo != null ? (userInfo.getRemarkName()) : mStrPeerName);
            }

            btUserInfo.setVisibility(View.VISIBLE);
            // The handler reads userInfo when it is clicked, not when it is set, so a value filled
            // in later by onGetPeerSuccess is the one shown.
            btUserInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    if (userInfo instanceof DepartmentMemberInfo) {
                        intent = new Intent(ChatNewActivity.this, EmployeeInfoActivity.class);
                        intent.putExtra("departmentMember", userInfo);
                    } else if (userInfo instanceof ExternalContactInfo) {
                        intent = new Intent(ChatNewActivity.this, ExternalContactInfoActivity.class);
                        intent.putExtra("externalContactInfo", userInfo);
                    } else {
                        intent = new Intent(ChatNewActivity.this, FriendInfoActivity.class);
                        Bundle bd = new Bundle();
                        bd.putSerializable("friendInfo", userInfo);
                        intent.putExtra("bd", bd);
                    }

                    startActivity(intent);
                }
            });
            // When this peer is the friend whose contact id equals Constant.HE1JU_TEAM_ID, the
            // video chat and remote show controls are hidden, as they are in every group chat.
            FriendInfo heyijuTeam = GlobalData.getInstace().getFriendByTxid(mStrPeerName);
            if ((heyijuTeam != null) && (heyijuTeam.getContactId().equals(Constant.HE1JU_TEAM_ID))) {
                findViewById(R.id.video_chat).setVisibility(View.INVISIBLE);
                findViewById(R.id.remote_show).setVisibility(View.INVISIBLE);
            }
        } else {
            findViewById(R.id.video_chat).setVisibility(View.INVISIBLE);
            findViewById(R.id.remote_show).setVisibility(View.INVISIBLE);
            mBtnGroupMember.setVisibility(View.VISIBLE);
            mStrPeerName = getIntent().getStringExtra("groupID");
            mStrGroupName = getIntent().getStringExtra("groupName");
            conversation = TIMManager.getInstance().getConversation(
                    TIMConversationType.Group,   //会话类型：群聊
                    mStrPeerName);
            Log.d(TAG, "group chat, id:" + mStrGroupName + ":" + mStrPeerName + ":" + conversation);
            ((TextView) findViewById(R.id.chat_name)).setText(mStrGroupName);
        }
        // setPeerType must run before the checks below, since it is what sets groupInfo for group
        // chats.
        setPeerType();
        // A group not yet in GlobalData is requested by its IM id wrapped in single quotes, so g1
        // is sent as 'g1'. onGetPeerGroupSuccess repeats the lookup when the answer arrives.
        if (groupInfo == null && mChatType == CHATTYPE_GROUP)
            peerPresenter.getPeerInfoByTXIds("'" + mStrPeerName + "'");
        // A project sub-group is titled "project name-group name". A project held only in brief
        // form (isBriefLoad) is also refreshed through RMessageService.
        if (groupInfo != null && (groupInfo instanceof SubProjectInfo)) {
            ProjectInfo projectInfo = GlobalData.getInstace().getProject(((SubProjectInfo) groupInfo).getProjectId());
            RUtils.setTextView((TextView) findViewById(R.id.chat_name), projectInfo.getName() + "-" + groupInfo.getName());
            if (projectInfo.isBriefLoad()) {
                RMessageService.getInstance().updateSingleProject(projectInfo.getId());
            }
        }
        // A department whose id equals its company id stands for the whole company, so the title
        // is just the company's short name. Other departments show "short name-department name".
        // The member request fills the list that onKey searches for mentions.
        if (groupInfo != null && (groupInfo instanceof DepartmentInfo)) {
            if (((DepartmentInfo) groupInfo).getId().equals(((DepartmentInfo) groupInfo).getCompanyId())) {
                RUtils.setTextView((TextView) findViewById(R.id.chat_name), ((DepartmentInfo) groupInfo).getCompanyBriefName());
            } else {
                RUtils.setTextView((TextView) findViewById(R.id.chat_name), ((DepartmentInfo) groupInfo).getCompanyBriefName() + "-" + groupInfo.getName());
            }
            getDepartmentPresenter.getDepartmentMembersAndChildMembers(((DepartmentInfo) groupInfo).getCompanyId(), groupInfo.getId());

        }

        // The adapter wraps listChatEntity itself, so later changes to that list only need
        // notifyDataSetChanged.
        listChatEntity = new ArrayList<ChatEntity>();
        adapter = new ChatMsgListAdapter(this, listChatEntity);

        adapter.setUserInfo(userInfo);
        mLVChatItems.setAdapter(adapter);
        adapter.setModifyBaseProjectModuleInfoStateListener(this);
        adapter.setGetCompanyInfoListener(this);
        adapter.setOnClickProjectFileListener(this);
        adapter.setOnClickProjectFolderListener(this);

        if (mLVChatItems.getCount() > 1) {
            mLVChatItems.setSelection(mLVChatItems.getCount() - 1);
        }
    }

    /**
     * Gallery options, built by createFunctionConfig right before the picker opens.
     */
    public FunctionConfig functionConfig;
    public FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();

    /**
     * 相册多选结果回调
     */
    public GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        // Sets the picture level from the picker's original flag, then sends each chosen photo as
        // its own Image message through sendFile. Nine picks therefore mean nine sends and nine
        // server records. A null result list sends nothing.
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                if (PhotoSelectActivity.original) {
                    mPicLevel = 0;
                } else {
                    mPicLevel = 1;
                }
                for (PhotoInfo photoInfo : resultList) {
                    sendFile(photoInfo.getPhotoPath(), TIMElemType.Image);
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(ChatNewActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Allows up to 9 photos, with the camera tile off and preview on. The builder is a field, so
     * each call rebuilds from the same builder object.
     */
    public void createFunctionConfig() {
        functionConfigBuilder.setMutiSelectMaxSize(9)
                .setEnableCamera(false)
                .setEnablePreview(true);
        functionConfig = functionConfigBuilder.build();
        functionConfig.setChat(true);
    }

    /**
     * Person chats get PEER_TYPE_PERSON and keep their peerId. Group chats look up the IM id as a
     * plain group, then a project group, then a department, and take peerType and peerId from the
     * first hit. With no hit, groupInfo stays null and peerType and peerId keep their earlier
     * values.
     */
    private void setPeerType() {
        if (mChatType == CHATTYPE_C2C) {
            peerType = Constant.PEER_TYPE_PERSON;
        } else {
            groupInfo = GlobalData.getInstace().getGroupByTxid(mStrPeerName);
            if (groupInfo != null) {
                peerType = Constant.PEER_TYPE_GROUP;
                peerId = groupInfo.getId();
            } else {
                groupInfo = GlobalData.getInstace().getProjectGroupByTxid(mStrPeerName);
                if (groupInfo != null) {
                    peerType = Constant.PEER_TYPE_PROJECT;
                    peerId = groupInfo.getId();
                } else {
                    groupInfo = GlobalData.getInstace().getDepartmentByTxId(mStrPeerName);
                    if (groupInfo != null) {
                        peerType = Constant.PEER_TYPE_DEPARTMENT;
                        peerId = groupInfo.getId();
                    }
                }
            }
        }
    }

    /**
     * Builds one 7-column GridView page per emoji list from EmojiUtil and hands all pages to the
     * pager. The indicator is sized to the page count and follows onPageSelected.
     */
    private void InitViewPager() {
        emojis = EmojiUtil.getInstace().mEmojiPageList;
        vpEmoji = (ViewPager) this.findViewById(R.id.vPagerEmoji);
        easeEmojiconIndicatorView = (EaseEmojiconIndicatorView) findViewById(R.id.emojicon_indicator);
        pageViews = new ArrayList<View>();

        emojiAdapters = new ArrayList<EmojiAdapter>();
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(this.getBaseContext());
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            EmojiAdapter emojiAdapter = new EmojiAdapter(this.getBaseContext(), emojis.get(i));
            view.setAdapter(emojiAdapter);
            emojiAdapters.add(emojiAdapter);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // current is the visible page, so the clicked position is looked up in that
                    // page's adapter.
                    String strEmoji = (String) emojiAdapters.get(current).getItem(position);

                    // EMOJI_DELETE_NAME is the delete cell. It removes text through a synthetic
                    // delete key instead of inserting an emoji.
                    if (strEmoji.equals("EMOJI_DELETE_NAME")) {
                        if (!TextUtils.isEmpty(mETMsgInput.getText())) {
                            onEmojiconDeleteEvent();
                        }
                    } else {
                        // The emoji span is appended when the cursor is at the end and inserted at
                        // the cursor otherwise. The cursor then advances by the length of the
                        // emoji's name string, so a cursor at 4 with a six-character name moves to
                        // 10.
                        int selection = mETMsgInput.getSelectionStart();
                        SpannableString spannableString = EmojiUtil.getInstace().addEmoji(getBaseContext(), strEmoji);
                        if (spannableString != null) {
                            if (selection == mETMsgInput.getText().toString().length())
                                mETMsgInput.append(spannableString);
                            else
                                mETMsgInput.getText().insert(selection, spannableString);
                            mETMsgInput.setSelection(selection + strEmoji.length()); // 设置新光标所在的位置
                        }
                    }
                }
            });

            view.setBackgroundColor(Color.TRANSPARENT);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setNumColumns(7);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        easeEmojiconIndicatorView.init(pageViews.size());
        vpEmoji.setAdapter(new ViewPagerAdapter(pageViews));
        vpEmoji.setCurrentItem(0);
        current = 0;
        vpEmoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                current = arg0;
                easeEmojiconIndicatorView.selectTo(current);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * Sends a synthetic KEYCODE_DEL key-down through dispatchKeyEvent, so the emoji delete cell
     * goes through onKey as well, including mention removal.
     */
    public void onEmojiconDeleteEvent() {
        if (!TextUtils.isEmpty(mETMsgInput.getText())) {
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
            mETMsgInput.dispatchKeyEvent(event);
        }
    }


    /**
     * Compares the class name of the top activity in the most recent task against this class's
     * simple name by substring.
     */
    private boolean isTopActivity() {
        boolean isTop = false;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        if (cn.getClassName().contains(TAG)) {
            isTop = true;
        }
        Log.d(TAG, "is Top Activity:" + isTop);

        return isTop;
    }

    /**
     * Adds msgListener to TIMManager. onResume calls it each time the screen resumes.
     */
    private void SetMessageListener() {
        TIMManager.getInstance().addMessageListener(msgListener);
    }

    /**
     * Returns RESULT_CANCELED with the itemPos extra, so the caller can tell which list row this
     * chat belonged to.
     */
    @Override
    public void back(View view) {
        Log.d(TAG, "finish:" + mStrPeerName);
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("itemPos", itemPos));
        super.back(view);
    }

    /**
     * Resets the notifier, pushes this activity onto the global stack, and registers for contact
     * deletion, group, project and send-message events. These registrations are undone in
     * onDestroy rather than onPause, so a paused chat still reacts to them.
     */
    @Override
    public void onResume() {
        GlobalHelper.getInstance().getrNotifier().reset();
        GlobalHelper.getInstance().pushActivity(this);
        GlobalHelper.getInstance().registerDeleteContactListener(this);
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        GlobalHelper.getInstance().registerGroupChangeListener(this);
        GlobalHelper.getInstance().registerProjctChangeListener(this);
        this.SetMessageListener();
        GlobalHelper.getInstance().registerSendMessageListener(this);
        super.onResume();
        if (mChatType == CHATTYPE_GROUP) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private ImageButton mBtnVoice;

    /**
     * Routes taps on the input bar and media panel. Every tap first restores the voice button and
     * text row and hides send. The branch then decides which single panel (emoji, media, voice bar
     * or keyboard) is shown, and whether send or plus appears, based on whether the input is
     * empty.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        mBtnVoice.setVisibility(View.VISIBLE);
        edittext_layout.setVisibility(View.VISIBLE);
        mBtnSendMsg.setVisibility(View.GONE);
        mETMsgInput.setFocusable(true);
        mETMsgInput.setFocusableInTouchMode(true);

        if (viewId == R.id.btn_emoji) {
            mETMsgInput.setFocusable(true);
            mETMsgInput.setFocusableInTouchMode(true);
            mETMsgInput.requestFocus();
            hideMsgIputKeyboard();
            //回到发送文本虚拟键盘的状态
            mETMsgInput.setCursorVisible(true);
            mBtnVoice.setImageResource(R.drawable.aio_voice);
            if (mLLemojis.getVisibility() == View.GONE) {
                mImgBtnEmoji.setSelected(true);
                //延迟显示emojis表情，使得媒体文件界面快速关闭
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                mLLemojis.setVisibility(View.VISIBLE);
                            }
                        }, 200);

            } else {
                //如果再次点击emoji按钮，则显示虚拟键盘
                mLLemojis.setVisibility(View.GONE);
                mImgBtnEmoji.setSelected(false);
                mETMsgInput.setFocusable(true);
                mETMsgInput.setFocusableInTouchMode(true);
                mETMsgInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mETMsgInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mETMsgInput, 0);
            }

            mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
            mETMsgInput.setVisibility(View.VISIBLE);
            btn_press_to_speak.setVisibility(View.GONE);
            mLLMedia.setVisibility(View.GONE);
            // With empty input only the plus icon is reset; with text, send replaces plus.
            if (mETMsgInput.getText().toString().isEmpty()) {
                mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
            } else {
                mImgBtnMedioPlus.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.btn_media_pls) {
            // The media panel toggles like the emoji one. While the panel is open the input is not
            // focusable; closing it makes the input focusable again and raises the keyboard.
            hideMsgIputKeyboard();
            edittext_layout.setVisibility(View.VISIBLE);
            mLLemojis.setVisibility(View.GONE);
            btn_press_to_speak.setVisibility(View.GONE);
            mETMsgInput.setVisibility(View.VISIBLE);
            mImgBtnEmoji.setSelected(false);
            mBtnVoice.setImageResource(R.drawable.aio_voice);
            //如果多媒体编辑菜单处于隐藏显示则，再次点击弹起多媒体编辑界面
            if (mLLMedia.getVisibility() == View.GONE) {
                mETMsgInput.setFocusable(false);
                mImgBtnMedioPlus.setImageResource(R.drawable.aio_keyboard);
                mBtnSendMsg.setVisibility(View.GONE);
                //延迟显示媒体编辑界面，使得emojis表情快速关闭
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                mLLMedia.setVisibility(View.VISIBLE);
                            }
                        }, 200);

            }
            //如果多媒体编辑界面处于弹起模式，则再次点击弹起虚拟键盘
            else {
                mLLMedia.setVisibility(View.GONE);
                mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
                mETMsgInput.setFocusable(true);
                mETMsgInput.setFocusableInTouchMode(true);
                mETMsgInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mETMsgInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mETMsgInput, 0);
                if (mETMsgInput.getText().toString().isEmpty()) {
                    mBtnSendMsg.setVisibility(View.GONE);
                } else {
                    mBtnSendMsg.setVisibility(View.VISIBLE);
                    mImgBtnMedioPlus.setVisibility(View.GONE);
                }
            }
        } else if (viewId == R.id.btn_voice) {
            // Voice mode swaps the text row for the hold-to-talk bar after 200 ms, and a second
            // tap swaps back and shows the keyboard. Either way the media panel closes and send or
            // plus is chosen from the input's content.
            hideMsgIputKeyboard();
            mLLemojis.setVisibility(View.GONE);
            mBtnVoice.setVisibility(View.VISIBLE);
            if (btn_press_to_speak.getVisibility() == View.GONE) {
                mBtnVoice.setImageResource(R.drawable.aio_keyboard);
                mImgBtnEmoji.setSelected(false);
                //延迟显示按住说话按钮
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                btn_press_to_speak.setVisibility(View.VISIBLE);
                                edittext_layout.setVisibility(View.GONE);
                            }
                        }, 200);

            } else {
                edittext_layout.setVisibility(View.VISIBLE);
                btn_press_to_speak.setVisibility(View.GONE);
                mETMsgInput.setVisibility(View.VISIBLE);
                mBtnVoice.setImageResource(R.drawable.aio_voice);
                mETMsgInput.setFocusable(true);
                mETMsgInput.setFocusableInTouchMode(true);
                mETMsgInput.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) mETMsgInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mETMsgInput, 0);
            }

            mLLMedia.setVisibility(View.GONE);
            mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
            if (mETMsgInput.getText().toString().isEmpty()) {
                mImgBtnMedioPlus.setVisibility(View.VISIBLE);
                mBtnSendMsg.setVisibility(View.GONE);
            } else {
                mImgBtnMedioPlus.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.et_msg_input) {
            mETMsgInput.setFocusable(true);
            mETMsgInput.setFocusableInTouchMode(true);
            mETMsgInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mETMsgInput.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mETMsgInput, 0);

            mLLMedia.setVisibility(View.GONE);
            mETMsgInput.setVisibility(View.VISIBLE);
            mLLemojis.setVisibility(View.GONE);
            btn_press_to_speak.setVisibility(View.GONE);
            mImgBtnEmoji.setSelected(false);
            mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
            mBtnVoice.setImageResource(R.drawable.aio_voice);
            if (mETMsgInput.getText().toString().isEmpty()) {
                mImgBtnMedioPlus.setVisibility(View.VISIBLE);
                mBtnSendMsg.setVisibility(View.GONE);
            } else {
                mImgBtnMedioPlus.setVisibility(View.GONE);
                mBtnSendMsg.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.btn_send_msg) {
            mImgBtnEmoji.setSelected(false);
            mImgBtnMedioPlus.setImageResource(R.drawable.aio_fold);
            mBtnVoice.setImageResource(R.drawable.aio_voice);
            mLLemojis.setVisibility(View.GONE);
            btn_press_to_speak.setVisibility(View.GONE);
            mLLMedia.setVisibility(View.GONE);
            String msg = mETMsgInput.getText().toString();
            sendText(msg);
            mETMsgInput.setText("");
        } else if (view.getId() == R.id.btn_camera) {
            requestMultiPermission();
        } else if (view.getId() == R.id.btn_send_photo) {   //send local photo real side view, choose from gallery
            requestExternalStoragePermission();
        } else if (viewId == R.id.btn_send_file) {
            selectFile();
        } else if (viewId == R.id.btn_micro_video) {
            requestMultiPermission_2();
        } else if (viewId == R.id.btn_remote_show) {
            int tip_res = R.string.remote_tips;
            AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(tip_res).setNeutralButton(R.string.alarm_know, null).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(true);
            alertDialog.show();
        }
    }

    /**
     * Requests storage write access. On success permissionListener opens the multi-select gallery.
     */
    private void requestExternalStoragePermission() {
        AndPermission.with(this).requestCode(REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(permissionListener)
                // rationale作用是：用户拒绝一次权限，再次申请时先征求用户同意，再打开授权对话框；
                // 这样避免用户勾选不再提示，导致以后无法申请权限。
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(ChatNewActivity.this, rationale).show();
                    }
                }).start();
    }

    /**
     * Requests microphone access alone. Success starts nothing further, while missing access shows
     * the settings dialog and a toast.
     */
    public void requestAudioPermission() {
        AndPermission.with(this).requestCode(REQUEST_CODE_PERMISSION_RECORD_AUDIO).permission(Manifest.permission.RECORD_AUDIO).callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(ChatNewActivity.this, rationale).show();
                    }
                }).start();
    }

    /**
     * Camera plus storage under the literal request code 20, which permissionListener maps to
     * startCamera.
     */
    private void requestMultiPermission() {
        AndPermission.with(this).requestCode(20).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // callback作用是：动态权限申请结果回调。
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(ChatNewActivity.this, rationale).show();
                    }
                }).start();
    }

    /**
     * Camera, storage and microphone for video; success runs takeVideo.
     */
    private void requestMultiPermission_2() {
        AndPermission.with(this).requestCode(REQUEST_CODE_PERMISSION_MULTI_2)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                // callback作用是：动态权限申请结果回调。
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // 这里的对话框可以自定义，只要调用rationale.resume()就可以继续申请。
                        AndPermission.rationaleDialog(ChatNewActivity.this, rationale).show();
                    }
                }).start();
    }

    /**
     * Each request code maps to one action on success. When permissions are still missing, it
     * shows a settings dialog with request code 30 and a toast. onActivityResult only logs code
     * 30, so coming back from the settings screen does not retry the action.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {


            // 权限申请成功回调。
            switch (requestCode) {
                case 20: {
                    // 全部权限都申请成功，利用AndPermission.hasPermission()再次判断权限。
                    if (AndPermission.hasPermission(ChatNewActivity.this, grantPermissions)) {
                        startCamera();
                    } else {
                        // 一般来说不会执行到这里。
                        AndPermission.defaultSettingDialog(ChatNewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(ChatNewActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_MULTI_2: {
                    // 全部权限都申请成功，利用AndPermission.hasPermission()再次判断权限。
                    if (AndPermission.hasPermission(ChatNewActivity.this, grantPermissions)) {
                        takeVideo();
                    } else {
                        // 一般来说不会执行到这里。
                        AndPermission.defaultSettingDialog(ChatNewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(ChatNewActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE: {            //write storage permission success
                    if (AndPermission.hasPermission(ChatNewActivity.this, grantPermissions)) {
                        // The gallery result arrives in mOnHanlderResultCallback rather than
                        // onActivityResult; 1001 is the id handed to the picker.
                        createFunctionConfig();
                        GalleryFinal.openGalleryMuti(1001, functionConfig, mOnHanlderResultCallback);
                    } else {
                        AndPermission.defaultSettingDialog(ChatNewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(ChatNewActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_RECORD_AUDIO: {
                    if (!AndPermission.hasPermission(ChatNewActivity.this, grantPermissions)) {
                        // 一般来说不会执行到这里。
                        AndPermission.defaultSettingDialog(ChatNewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_audio_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(ChatNewActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }

        // The settings dialog appears when hasPermission on the denied list is false, that is when
        // at least one of those permissions is still refused.
        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // 权限申请失败回调。
            switch (requestCode) {
                case 20: {
                    if (!AndPermission.hasPermission(ChatNewActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(ChatNewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(ChatNewActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_MULTI_2: {
                    if (!AndPermission.hasPermission(ChatNewActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(ChatNewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_camera_audio_storage_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(ChatNewActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_WRITE_EXTERNAL_STORAGE: {
                    if (!AndPermission.hasPermission(ChatNewActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(ChatNewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_write_external_storage_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(ChatNewActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case REQUEST_CODE_PERMISSION_RECORD_AUDIO: {
                    if (!AndPermission.hasPermission(ChatNewActivity.this, deniedPermissions)) {
                        AndPermission.defaultSettingDialog(ChatNewActivity.this, 30)
                                .setTitle(getString(R.string.request_permission_fail))
                                .setMessage(getString(R.string.no_audio_permission_message))
                                .setPositiveButton(getString(R.string.go_setting))
                                .show();
                        Toast.makeText(ChatNewActivity.this, getString(R.string.no_permission_tips), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }
    };

    /**
     * Appends one row per non-null element to the end of the list and skips messages marked
     * HasDeleted. It passes the first message to setReadMessage before building rows. Afterwards
     * it scrolls to the newest row, or to the top while a page load is in progress, and hides the
     * spinner.
     */
    private void addOneMessage(List<TIMMessage> msgs) {
        if (msgs.size() > 0)
            conversation.setReadMessage(msgs.get(0));
        ChatEntity entity = null;
        TIMMessage msg = null;
        for (int i = 0; i < msgs.size(); i++) {
            msg = msgs.get(i);
            for (int j = 0; j < msg.getElementCount(); ++j) {
                // A message holding, say, text and an image becomes two rows that share the same
                // TIMMessage.
                if ((msg.getElement(j) == null) || (msg.status() == TIMMessageStatus.HasDeleted))
                    continue;
                entity = new ChatEntity();
                entity.setMessage(msg);
                entity.setElem(msg.getElement(j));

                entity.setIsSelf(msg.isSelf());
                entity.setTime(msg.timestamp());
                entity.setType(msg.getConversation().getType());
                entity.setSenderName(msg.getSender());
                entity.setStatus(msg.status());
                listChatEntity.add(entity);
            }
        }

        adapter.notifyDataSetChanged();
        mLVChatItems.setVisibility(View.VISIBLE);

        // Scrolling happens only once the list has at least two rows.
        if (mLVChatItems.getCount() > 1)
            if (mIsLoading)
                mLVChatItems.setSelection(0);
            else
                mLVChatItems.setSelection(mLVChatItems.getCount() - 1);

        mPBLoadData.setVisibility(View.GONE);
    }

    /**
     * Reloads the newest mLoadMsgNum messages and rebuilds the whole list rather than appending.
     * Sends, send callbacks, external send events, file saves and the return from group info all
     * call it to refresh. Without a conversation it only logs.
     */
    private void getMessage() {
        Log.d(TAG, "getMessage begin");
        if (conversation == null) {
            Log.e(TAG, "conversation null");
        } else {
            // The reply comes back in the SDK's order and is reversed after the rebuild, so the
            // last message of the reply becomes row 0.
            conversation.getMessage(mLoadMsgNum,
                    null,
                    new TIMValueCallBack<List<TIMMessage>>() {
                        public void onError(int code, String desc) {//错误码code和错误描述desc，可用于定位请求失败原因
                            //错误码code列表请参见错误码表
                            Log.e(TAG, "get msgs failed:" + code + ":" + desc);
                            mPBLoadData.setVisibility(View.GONE);
                            mIsLoading = false;
                        }

                        @Override
                        public void onSuccess(List<TIMMessage> tmpMsgs) {
                            ChatEntity entity = null;
                            int i, j;

                            Log.d(TAG, "getMessage success:" + tmpMsgs.size() + "|" + mLoadMsgNum + "|mIsLoading:" + mIsLoading);

                            if (tmpMsgs.size() > 0)
                                conversation.setReadMessage(tmpMsgs.get(0));
                            // Only a scroll-triggered load can end paging. For example, asking for
                            // 40 and getting 35 means history is exhausted.
                            if ((!mBNerverLoadMore) && (tmpMsgs.size() < mLoadMsgNum))
                                mBMore = false;

                            // Row count before the rebuild. The difference afterwards is how many
                            // rows the page added: 20 before and 38 after gives 18, so the view
                            // lands on row 17, the last of the older rows, close to where the
                            // reader was.
                            int oldlength = listChatEntity.size();

                            listChatEntity.clear();
                            for (i = 0; i < tmpMsgs.size(); i++) {
                                TIMMessage msg = tmpMsgs.get(i);
                                for (j = 0; j < msg.getElementCount(); ++j) {
                                    if ((msg.getElement(j) == null) || (msg.status() == TIMMessageStatus.HasDeleted))
                                        continue;
                                    entity = new ChatEntity();
                                    entity.setMessage(msg);
                                    entity.setElem(msg.getElement(j));
                                    entity.setIsSelf(msg.isSelf());
                                    entity.setTime(msg.timestamp());
                                    entity.setType(msg.getConversation().getType());
                                    entity.setSenderName(msg.getSender());
                                    entity.setStatus(msg.status());
                                    listChatEntity.add(entity);
                                }
                            }
                            Collections.reverse(listChatEntity);
                            adapter.notifyDataSetChanged();
                            mLVChatItems.setVisibility(View.VISIBLE);
                            int newlength = listChatEntity.size();
                            int length = newlength - oldlength;
                            if (mLVChatItems.getCount() > 1)
                                if (mIsLoading) {
                                    if (length > 0)
                                        mLVChatItems.setSelection(length - 1);
                                    else
                                        mLVChatItems.setSelection(0);

                                } else
                                    mLVChatItems.setSelection(mLVChatItems.getCount() - 1);

                            mIsLoading = false;
                        }
                    }
            );
            // Hides the spinner right after the request is started; the callbacks hide it again
            // when they run.
            mPBLoadData.setVisibility(View.GONE);

        }
    }

    /**
     * Sends an already built message and records it on the server. The record text depends on the
     * element type: the text itself, or a fixed summary for voice, file and picture. It gets or
     * reuses roomId, sends through the conversation, and reloads both at once and in each
     * callback. Without network it only shows a toast. The resend menu actions also come through
     * here.
     */
    private void sendMsgContent(TIMMessage msg, final TIMElemType msgType) {
        Log.d(TAG, "ready send  msg");
        if (!CommonHelper.GetNetWorkStatus(this.getBaseContext())) {
            Toast.makeText(this.getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        } else {
            if (msgType == TIMElemType.Text) {
                messageType = Constant.RMessageType_Text;
                message = ((TIMTextElem) msg.getElement(0)).getText();
            } else if (msgType == TIMElemType.Sound) {
                messageType = Constant.RMessageType_Sound;
                message = getString(R.string.send_one_voice);
            } else if (msgType == TIMElemType.File) {
                messageType = Constant.RMessageType_File;
                message = getString(R.string.send_one_file);
            } else if (msgType == TIMElemType.Image) {
                messageType = Constant.RMessageType_Image;
                message = getString(R.string.send_one_picture);
            } else if (msgType == TIMElemType.Custom) {
                // For a custom element the JSON comes from the data bytes when there are any, and
                // from desc otherwise. It is parsed for Code and for Data as a map. For example,
                // {"Code":5,"Data":{"Title":"T","Abstract":"A"}} gives title T and abstract A.
                int Code = 1;
                String Abstract = "";
                String title = "";
                messageType = Constant.RMessageType_Custom;

                TIMCustomElem customElem = (TIMCustomElem) msg.getElement(0);

                String desc = customElem.getDesc();
                if (customElem.getData() != null && customElem.getData().length > 0) {
                    desc = new String(customElem.getData());

                }
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(desc);

                    Code = jsonObject.getInt("Code");
                    Map Data = gson.fromJson(jsonObject.getString("Data"), Map.class);

                    title = (String) Data.get("Title");
                    Abstract = (String) Data.get("Abstract");


                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // The server record receives the full JSON, while the element's desc becomes a
                // short label: only the abstract for module-info and shared-file cards, and
                // "[title]abstract" for others, so the example above gives "[T]A". A parse failure
                // leaves Code at 1 and both texts empty.
                message = desc;
                customElem.setDesc(desc);
                if (Code == Constant.CUSTOM_CODE_MODULEINFO || Code == Constant.CUSTOM_CODE_SHARE_FILE_INFO) {
                    customElem.setDesc(Abstract);
                } else {
                    customElem.setDesc("[" + title + "]" + Abstract);
                }
            }

            // The server record is requested before the IM send. The two run independently, and a
            // failed IM send leaves the record in place.
            if (RUtils.isEmpty(roomId))
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, peerId, message, messageType);
            else
                onGetChatRoomSuccess(roomId, message, messageType);
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code列表请参见错误码表
                    String str_desc = desc;
                    // Two known error codes get readable texts; every other code shows the SDK's
                    // own description.
                    if (code == Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG) {
                        str_desc = getString(R.string.msg_too_long);
                    } else if (code == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                        str_desc = getString(R.string.account_not_exist_or_never_login);
                    }
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + str_desc);
                    Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + " code: " + code + " errmsg: " + str_desc, Toast.LENGTH_SHORT).show();
                    // The list is reloaded after failure too, so each row's status is read again
                    // from its message.
                    getMessage();
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    Log.e(TAG, "Send text Msg ok");
                    getMessage();
                }
            });

            // This reload runs right away as well as in the callbacks, so each send refreshes the
            // list at least twice.
            getMessage();
        }
    }

    /**
     * Empty input sends nothing. The limit counts UTF-8 bytes, not characters: 400 CJK characters
     * are 1200 bytes and are refused if that exceeds Constant.MAX_TEXT_MSG_LENGTH. The toast
     * always shows the literal 1024. A non-zero result from addElement is logged and stops the
     * send.
     */
    private void sendText(String str) {
        int iRet = 0;

        message = str;
        if (str.length() != 0) {
            try {
                byte[] byte_num = str.getBytes("utf8");
                if (byte_num.length > Constant.MAX_TEXT_MSG_LENGTH) {
                    Toast.makeText(this.getBaseContext(), getString(R.string.msg_too_long) + "，" + getString(R.string.at_most) + "1024" + getString(R.string.characters), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            TIMMessage msg = new TIMMessage();
            //添加文本内容
            TIMTextElem elem = new TIMTextElem();
            elem.setText(str);
            iRet = msg.addElement(elem);
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
                return;
            }
            sendMsgContent(msg, TIMElemType.Text);
        }
    }

    /**
     * Image uri shared across the camera, gallery and rotation steps. startCamera creates it,
     * getPicPathFromData sets it, rotation replaces it with a new MediaStore copy, and a cancelled
     * camera result deletes its row.
     */
    private Uri uri;

    /**
     * Turns a picker result into a file path by querying the media DATA column. When the intent
     * has no uri, the bitmap in its data extra is first inserted into MediaStore to get one. Any
     * query failure yields null, and the cursor is closed in every case.
     */
    private String getPicPathFromData(Intent data) {
        String strPath = null;

        uri = data.getData();

        if (uri == null) {
            Bitmap bmp = (Bitmap) data.getExtras().get("data");
            uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bmp, null, null));
        }
        ContentResolver resolver = getContentResolver();
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = resolver.query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            strPath = cursor.getString(column_index);
        } catch (Exception e) {
            Log.e(TAG, "FOR_SELECT_PHOTO Exception:" + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return strPath;
    }

    /**
     * Two independent blocks run for every result. The first handles RESULT_OK from the pickers,
     * camera, preview, project picker and member picker. The second switches on the request code
     * and reads the menu activities' own result codes, which are not RESULT_OK. Menu actions work
     * on contextMenuEntity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "WL_DEBUG onActivityResult requestCode " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            // The picked project receives the selected message's file. For an image that is the
            // Original entry's cache path, ORG_IMG_CACHE_DIR plus uuid plus ".jpg"; for a file it
            // is the named copy from namedFilePath.
            if (requestCode == FOR_PROJECT_PICKER) {
                String projectId = data.getStringExtra("ProjectId");
                Intent intent = new Intent(this, ProjectFilesActivity.class);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("isUploadFile", true);
                TIMElem elem = contextMenuEntity.getElem();
                if (elem.getType() == TIMElemType.Image) {
                    for (TIMImage image : ((TIMImageElem) contextMenuEntity.getElem()).getImageList()) {
                        Log.d(TAG, "image type: " + image.getType() + " image size: " + image.getSize() + " image height: " + image.getHeight() + " image width: " + image.getWidth());
                        if (image.getType() == TIMImageType.Original) {
                            String filePath = Constant.ORG_IMG_CACHE_DIR + image.getUuid() + ".jpg";
                            intent.putExtra("uploadFilePath", filePath);
                            break;
                        }
                    }
                } else if (elem.getType() == TIMElemType.File) {
                    TIMFileElem fileElemelem = (TIMFileElem) contextMenuEntity.getElem();
                    intent.putExtra("uploadFilePath", namedFilePath(fileElemelem));
                }

                startActivity(intent);
            }
            // When readPictureDegree reports a non-zero angle, the photo is rotated and stored as
            // a new MediaStore image, and that uri goes to the preview.
            if (requestCode == FOR_START_CAMERA) {        //camera activity
                if (uri != null) {
                    int rotaingImageDegree = RUtils.readPictureDegree(RUtils.getPathFromUri(this, uri));
                    if (Math.abs(rotaingImageDegree) > 0) {
                        Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                        bit = RUtils.rotaingImageView(rotaingImageDegree, bit);
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bit, null, null));
                    }
                    Intent intent = new Intent(this, PhotoPreviewActivity.class);
                    intent.setData(uri);
                    startActivityForResult(intent, FOR_PHOTO_PREVIEW);
                }
            } else if (requestCode == FOR_PHOTO_PREVIEW) {
                if (data != null) {
                    boolean bOrg = data.getBooleanExtra("pic_org", false);
                    String filePath = data.getStringExtra("filePath");
                    Log.d(TAG, "pic org:" + bOrg + ":" + filePath);
                    if (filePath == null)
                        return;
                    if (bOrg)
                        mPicLevel = 0;
                    sendFile(filePath, TIMElemType.Image);
                }
            } else if (requestCode == FOR_SELECT_PHOTO) {    //pick up a photo from gallery, not camera
                // A gallery pick follows the same rotate-then-preview path as the camera. A path
                // that cannot be resolved stops here.
                String filePath = getPicPathFromData(data);
                if (filePath != null) {
                    int rotaingImageDegree = RUtils.readPictureDegree(filePath);
                    if (Math.abs(rotaingImageDegree) > 0) {
                        Bitmap bit = RUtils.getBitmapFromUri(this, uri);
                        bit = RUtils.rotaingImageView(rotaingImageDegree, bit);
                        uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bit, null, null));
                    }
                    Intent intent = new Intent(this, PhotoPreviewActivity.class);
                    intent.setData(uri);

                    startActivityForResult(intent, FOR_PHOTO_PREVIEW);
                }
            } else if (requestCode == FOR_SELECT_FILE) {
                // A content uri is resolved through the media DATA column, and a file uri by its
                // path. Other schemes, or a provider without that column, leave filePath null and
                // nothing is sent.
                String filePath = null;
                /*
                * content://com.sec.android.app.myfiles.FILE_PICK_MODE_SINGLE_DIR/external_Music/
                * content://.../downloads/67
                * */
                ContentResolver resolver = this.getContentResolver();
                Cursor cursor = null;
                Uri originalUri = data.getData();
                if ("content".equalsIgnoreCase(originalUri.getScheme())) {

                    String[] projection = {MediaStore.Images.Media.DATA};
                    try {
                        cursor = resolver.query(originalUri, projection, null, null, null);
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        if (cursor.moveToFirst()) {
                            filePath = cursor.getString(column_index);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                /*
                * 通过 Intent.ACTION_PICK 获取的 Uri,返回的是 "file:///mnt/xxx/"
                * */
                else if ("file".equalsIgnoreCase(originalUri.getScheme())) {
                    filePath = originalUri.getPath();
                }

                if (filePath != null) {
                    Log.d(TAG, "ready send file:" + filePath);
                    sendFile(filePath, TIMElemType.File);
                } else
                    Log.e(TAG, "file name null");
            } else if (requestCode == SELECT_MEMBER_) {
                // The picked name plus a space goes after the typed @, which is the form onKey
                // later recognises as one mention.
                String s = data.getStringExtra("select_name");
                appendNickName(s + " ");

            }
        } else if (requestCode == FOR_START_CAMERA && uri != null) {
            // A cancelled camera result deletes the empty MediaStore row made by startCamera.
            getContentResolver().delete(uri, null, null);
            uri = null;
        }
        // Text menu: copy puts the text on the clipboard, delete removes the message from SDK
        // storage and the list, and resend passes the same TIMMessage to sendMsgContent again.
        if (requestCode == FOR_CHAT_TEXT_MENU) {
            if (contextMenuEntity != null) {
                if (resultCode == RESULT_CHAT_MENU_COPY) {
                    TIMTextElem elem = (TIMTextElem) contextMenuEntity.getElem();
                    if (elem != null) {
                        Log.d(TAG, "get msg:" + elem.getText());
                        mClipboard.setText(elem.getText());
                    }
                    adapter.notifyDataSetChanged();
                } else if (resultCode == RESULT_CHAT_MENU_DELETE) {
                    int pos;
                    TIMMessage msg = contextMenuEntity.getMessage();

                    // When the entry is not found, pos falls back to the last index. The list then
                    // scrolls to one row above pos, so deleting row 5 leaves the view on row 4.
                    pos = listChatEntity.indexOf(contextMenuEntity);
                    if (pos == -1)
                        pos = listChatEntity.size() - 1;
                    // remove() reports whether the SDK deleted the message, and the row is dropped
                    // only when it did.
                    if (msg.remove()) {
                        listChatEntity.remove(contextMenuEntity);
                        Log.d(TAG, "delete msg succ:" + msg.getSender() + ":" + msg.getMsgId());
                    } else
                        Log.e(TAG, "delete msg error:" + msg.getSender() + ":" + msg.getMsgId());
                    adapter.notifyDataSetChanged();
                    mLVChatItems.requestFocusFromTouch();
                    mLVChatItems.setSelection(pos - 1);
                    Log.d(TAG, "delete msg:" + pos);
                } else if (resultCode == RESULT_CHAT_MENU_RESEND) {
                    TIMMessage msg = contextMenuEntity.getMessage();
                    sendMsgContent(msg, contextMenuEntity.getElem().getType());
                }
            }
        } else if (requestCode == FOR_CHAT_IMAGE_MENU) {
            if (resultCode == RESULT_CHAT_MENU_COPY) {

            } else if (resultCode == RESULT_CHAT_MENU_DELETE) {
                int pos;

                // When the entry is no longer in the list, pos falls back to the last index and
                // is used only for scrolling.
                pos = listChatEntity.indexOf(contextMenuEntity);
                if (pos == -1)
                    pos = listChatEntity.size() - 1;
                TIMMessage msg = contextMenuEntity.getMessage();

                if (msg.remove()) {
                    listChatEntity.remove(contextMenuEntity);
                    Log.d(TAG, "delete msg succ:" + msg.getSender() + ":" + msg.getMsgId());
                } else
                    Log.e(TAG, "delete msg error:" + msg.getSender() + ":" + msg.getMsgId());
                adapter.notifyDataSetChanged();
                mLVChatItems.requestFocusFromTouch();
                mLVChatItems.setSelection(pos - 1);
                Log.d(TAG, "delete msg:" + pos);
            } else if (resultCode == RESULT_CHAT_MENU_RESEND) {
                TIMMessage msg = contextMenuEntity.getMessage();
                sendMsgContent(msg, contextMenuEntity.getElem().getType());
            } else if (resultCode == RESULT_CHAT_MENU_SAVE) {
                // Save fetches the file bytes from the SDK and writes them under FILE_DIR, named
                // by the element's uuid.
                TIMFileElem elem = (TIMFileElem) contextMenuEntity.getElem();
                saveFile(elem);
            } else if (resultCode == RESULT_CHAT_MENU_SHARE) {
                // Sharing hands NewShareWhereActivity a local path as descJson: the named copy for
                // files and the cached original for images. An image without an Original entry
                // passes an empty path.
                if (contextMenuEntity.getElem().getType() == TIMElemType.File) {
                    TIMFileElem elem = (TIMFileElem) contextMenuEntity.getElem();
                    Intent intent = new Intent(this, NewShareWhereActivity.class);
                    intent.putExtra("shareType", Constant.GROUP_TYPE.TYPE_ALL);
                    intent.putExtra("descJson", namedFilePath(elem));
                    intent.putExtra("messageType", Constant.RMessageType_File);
                    startActivity(intent);
                } else {
                    TIMImageElem elem = (TIMImageElem) contextMenuEntity.getElem();
                    String filePath = "";
                    for (TIMImage image : elem.getImageList()) {

                        Log.d(TAG, "image type: " + image.getType() + " image size: " + image.getSize() + " image height: " + image.getHeight() + " image width: " + image.getWidth());
                        if (image.getType() == TIMImageType.Original) {
                            filePath = Constant.ORG_IMG_CACHE_DIR + image.getUuid() + ".jpg";
                        }
                    }
                    Intent intent = new Intent(this, NewShareWhereActivity.class);
                    intent.putExtra("shareType", Constant.GROUP_TYPE.TYPE_ALL);
                    intent.putExtra("descJson", filePath);
                    intent.putExtra("messageType", Constant.RMessageType_Image);
                    startActivity(intent);
                }
            } else if (resultCode == RESULT_CHAT_MENU_SAVE_PROJECT_FILE) {
                // The project picker's answer is handled by the FOR_PROJECT_PICKER branch in the
                // first block.
                Intent intent = new Intent(this, ProjectPickerActivity.class);
                startActivityForResult(intent, FOR_PROJECT_PICKER);
            }
        } else if (requestCode == FOR_CUSTOM_SHARE_MENU) {
            if (resultCode == RESULT_CHAT_MENU_COPY) {

            } else if (resultCode == RESULT_CHAT_MENU_DELETE) {
                int pos;

                pos = listChatEntity.indexOf(contextMenuEntity);
                if (pos == -1)
                    pos = listChatEntity.size() - 1;
                TIMMessage msg = contextMenuEntity.getMessage();

                if (msg.remove()) {
                    listChatEntity.remove(pos);
                    Log.d(TAG, "delete msg succ:" + msg.getSender() + ":" + msg.getMsgId());
                } else
                    Log.e(TAG, "delete msg error:" + msg.getSender() + ":" + msg.getMsgId());
                adapter.notifyDataSetChanged();
                mLVChatItems.requestFocusFromTouch();
                mLVChatItems.setSelection(pos - 1);
                Log.d(TAG, "delete msg:" + pos);
            } else if (resultCode == RESULT_CHAT_MENU_RESEND) {
                TIMMessage msg = contextMenuEntity.getMessage();
                sendMsgContent(msg, contextMenuEntity.getElem().getType());
            } else if (resultCode == RESULT_CHAT_MENU_SHARE) {
                Intent intent = new Intent(this, NewShareWhereActivity.class);
                // The card's JSON comes from the data bytes when there are any, and from desc
                // otherwise, and is passed on as descJson.
                String desc = ((TIMCustomElem) contextMenuEntity.getMessage().getElement(0)).getDesc();
                if (((TIMCustomElem) contextMenuEntity.getMessage().getElement(0)).getData() != null && ((TIMCustomElem) contextMenuEntity.getMessage().getElement(0)).getData().length > 0) {
                    desc = new String(((TIMCustomElem) contextMenuEntity.getMessage().getElement(0)).getData());

                }
                intent.putExtra("shareType", Constant.GROUP_TYPE.TYPE_ALL);
                intent.putExtra("descJson", desc);
                startActivity(intent);
            }
        } else if (requestCode == FOR_GROUPINFO)
            getMessage();
        else if (requestCode == FOR_TAKE_VEDIO) {
            // Only RESULT_TAKE_VEDIO_OK with a returned intent sends the recorded clip.
            if (resultCode == RESULT_TAKE_VEDIO_OK) {
                if (null != data) {
                    sendVedioContent(data);
                }
            }
        } else if (requestCode == 30) {
            // 30 is the settings-dialog code from permissionListener; coming back from settings
            // only logs.
            Log.d(TAG, "onActivityResult: 从设置回来了");
        }
    }

    /**
     * Fetches the file bytes from the SDK and writes them to FILE_DIR plus the uuid, creating the
     * folder if it is missing. namedFilePath later copies this uuid-named file to the file's own
     * name. Errors are only logged, and a successful save reloads the list.
     */
    private void saveFile(TIMFileElem elem) {
        elem.getFile(new TIMValueCallBack<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                FileOutputStream out = null;
                String fileName = null;
                try {
                    File tmpeFile = new File(Constant.FILE_DIR);
                    if (!tmpeFile.exists())
                        tmpeFile.mkdirs();

                    fileName = Constant.FILE_DIR + elem.getUuid();
                    out = new FileOutputStream(fileName);
                    out.write(data);
                    // close() is called here and again in finally; a second close on a
                    // FileOutputStream has no effect.
                    out.close();
                    Log.d(TAG, "save file ok:" + fileName + ":" + data.length);
                    getMessage();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "save file error:" + code + ":" + desc);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens the system image picker, whose result goes to the FOR_SELECT_PHOTO branch.
     */
    private void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, FOR_SELECT_PHOTO);
    }

    /**
     * Returns an underscore, an eight-digit date, another underscore and a six-digit time, used as
     * a unique photo name stem.
     */
    private String getFileName() {
        // Date here is java.sql.Date, built from the current milliseconds; SimpleDateFormat
        // formats it like any Date.
        Date date = new Date(System.currentTimeMillis()); //获取当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("_yyyyMMdd_HHmmss");
        String filename = dateFormat.format(date);
        return filename;
    }

    /**
     * Creates an empty MediaStore image entry named after the current time and passes its uri to
     * the camera as EXTRA_OUTPUT. The uri is kept in uri so that onActivityResult can preview the
     * photo or delete the entry when the user cancels. Without mounted external storage it only
     * shows a toast.
     */
    private void startCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                Log.d(TAG, "pic file path:" + mStrPhotoPath);
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                //动态添加
                values.put(MediaStore.Images.Media.DISPLAY_NAME, getFileName() + ".jpg");
                // 格式
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
                uri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                getImageByCamera.putExtra("orientation", 0);

                // 告诉相机要显示的图片及存储位置
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);//这句作用是如果没有在onActivityResult中获取到返回数据，则使用这个Uri访问
                startActivityForResult(getImageByCamera, FOR_START_CAMERA);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.fail_to_start) + "：" + getString(R.string.permission_take_photo), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.not_find_sd_card, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts the camera without an output uri and without setting uri.
     */
    private void startCameranew() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(getImageByCamera, FOR_START_CAMERA);
        } else {
            Toast.makeText(this.getApplicationContext(), R.string.not_find_sd_card, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Below API 19 any openable file can be picked. From API 19 on, the intent is replaced by an
     * image picker, so only images are offered.
     */
    private void selectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, FOR_SELECT_FILE);
    }

    /**
     * Builds an Image, Sound or File message from a local path and sends it. It sets the record
     * summary, rejects empty files, and reads the whole file into memory; Sound and File carry the
     * bytes, while Image passes only the path. It then records the send on the server and sends
     * every type except Sound right away. The built message is kept in msg.
     */
    private void sendFile(String fileName, TIMElemType msgType) {
        if (msgType == TIMElemType.Sound) {
            messageType = Constant.RMessageType_Sound;
            message = getString(R.string.send_one_voice);
        }
        if (msgType == TIMElemType.File) {
            messageType = Constant.RMessageType_File;
            message = getString(R.string.send_one_file);
        }
        if (msgType == TIMElemType.Image) {
            messageType = Constant.RMessageType_Image;
            message = getString(R.string.send_one_picture);
        }
        Log.d(TAG, "ready send  msg");
        if (!CommonHelper.GetNetWorkStatus(this.getBaseContext())) {
            Toast.makeText(this.getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        } else {
            if (fileName.length() != 0) {
                File f = new File(fileName);
                Log.d(TAG, "file len:" + f.length());
                if (f.length() == 0) {
                    Log.e(TAG, "file empty!");
                    return;
                }

                // A file over 28 MB is refused before it is read into memory.
                if (msgType == TIMElemType.File && f.length() > 28 * 1024 * 1024) {
                    Toast.makeText(this.getBaseContext(), "文件超过28M,请选择其他文件!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The array size is the file length cast to int, which the 28 MB test bounds for
                // files.
                byte[] fileData = new byte[(int) f.length()];
                DataInputStream dis = null;
                try {
                    dis = new DataInputStream(new FileInputStream(f));
                    dis.readFully(fileData);
                } catch (FileNotFoundException e) {
                    // A file that cannot be opened shows a storage toast and, if write access is
                    // missing, asks the platform for it with request code 1, which
                    // permissionListener's switch does not list. The send then stops.
                    showToast(getString(R.string.open_permission_storage));

                    //1 检查权限，
                    int permissionCheck = ContextCompat.checkSelfPermission(
                            getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    //2 没有权限，向用户请求权限
                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1);
                    }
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

                msg = new TIMMessage();

                try {
                    if (msgType == TIMElemType.Image) {
                        TIMImageElem elem = new TIMImageElem();
                        Log.d(TAG, "pic level:" + mPicLevel);
                        // Level 0 sends the original picture and 1 otherwise, as set by the picker
                        // or preview.
                        elem.setLevel(mPicLevel);
                        elem.setPath(fileName);
                        if (msg.addElement(elem) != 0) {
                            Log.e(TAG, "add image element error");
                            return;
                        }
                    } else if (msgType == TIMElemType.Sound) {
                        TIMSoundElem elem = new TIMSoundElem();
                        elem.setData(fileData);
                        // The duration is the recorder view's last recording time.
                        elem.setDuration(voiceRecorderView.mPttRecordTime);
                        int length = fileData.length;
                        Log.d("TAG", "sound  size:" + fileData.length);
                        if (msg.addElement(elem) != 0) {
                            Log.e(TAG, "add sound element error");
                            return;
                        }
                    } else if (msgType == TIMElemType.File) {
                        TIMFileElem elem = new TIMFileElem();
                        // The message's file name is the part after the last slash, so
                        // /sdcard/Download/a.pdf gives a.pdf, and a path without a slash is used
                        // whole.
                        elem.setFileName(fileName.substring(fileName.lastIndexOf("/") + 1));
                        elem.setData(fileData);
                        // 28 MB is 28 * 1024 * 1024 = 29,360,128 bytes. A larger file is refused,
                        // and is also checked before the read.
                        if (fileData.length > 28 * 1024 * 1024) {
                            Toast.makeText(this.getBaseContext(), "文件超过28M,请选择其他文件!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Log.d("TAG", "file size:" + fileData.length);
                        if (msg.addElement(elem) != 0) {
                            Log.e(TAG, "add file element error");
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "ready send rich msg:" + msgType);
                // A second recording made before onGetMessageIdSuccess runs replaces the waiting
                // voice message here.
                if (msgType == TIMElemType.Sound)
                    pendingSoundMsg = msg;

                if (RUtils.isEmpty(roomId))
                    chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, peerId, message, messageType);
                else
                    onGetChatRoomSuccess(roomId, message, messageType);

                // Sound messages are not sent here. onGetMessageIdSuccess sends pendingSoundMsg
                // and adds a read list to it first.
                if (msgType != TIMElemType.Sound) {
                    // Image and File messages are sent immediately, and the list is reloaded at
                    // once and again from the callback.
                    conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int code, String desc) {//发送消息失败
                            //错误码code列表请参见错误码表
                            Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                            final int err_code = code;
                            String str_desc = desc;
                            if (code == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                                str_desc = getString(R.string.account_not_exist_or_never_login);
                            }
                            final String str_desc2 = str_desc;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + ". code: " + err_code + " errmsg: " + str_desc2, Toast.LENGTH_SHORT).show();
                                    getMessage();
                                }
                            });


                        }

                        @Override
                        public void onSuccess(TIMMessage msg) {//发送消息成功
                            Log.e(TAG, "SendMsg ok");
                            getMessage();
                        }
                    });
                    getMessage();
                }
            }
        }
    }


    /**
     * Stops and releases the adapter's shared static player and clears the field, so voice
     * playback ends when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 停止语音播放
        if(ChatMsgListAdapter.mPlayer != null){
            ChatMsgListAdapter.mPlayer.stop();
            ChatMsgListAdapter.mPlayer.release();
            ChatMsgListAdapter.mPlayer = null;

        }


    }

    /**
     * Undoes every registration made in onResume, removes msgListener from TIMManager, and stops
     * any voice clip still playing.
     */
    @Override
    public void onDestroy() {

        Log.d(TAG, "onDestroy:" + mStrPeerName);
        GlobalHelper.getInstance().popActivity(this);
        GlobalHelper.getInstance().unregisterDeleteContactListener(this);
        GlobalHelper.getInstance().unregisterSendMessageListener(this);
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        GlobalHelper.getInstance().unregisterGroupChangeListener(this);
        GlobalHelper.getInstance().unregisterProjectChangeListener(this);
        TIMManager.getInstance().removeMessageListener(msgListener);
        ChatMsgListAdapter.stopCurrentPttMedia();
        super.onDestroy();
    }

    @Override
    public void finish() {
        if (mETMsgInput != null) {
            mETMsgInput.clearFocus();
        }
        super.finish();
    }

    /**
     * Starts a live video request rather than sending a clip. It refuses when NetWorkUtil reports
     * no network, 2G or an unknown type, asks for confirmation on any network other than Wi-Fi,
     * and proceeds straight away on Wi-Fi. messageType is set first because it goes to getChatRoom
     * with message, and onGetChatRoomSuccess sends the live apply for this type.
     */
    private void takeVideo() {
        messageType = Constant.RMessageType_Vedio;
        String net = NetWorkUtil.getCurrentNetworkType();
        if (net.equals("无") || net.equals("2G") || net.equals("未知")) {
            showToast(getString(R.string.unknownet_live_tip));
        } else if (!net.equals("Wi-Fi")) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.warm_tips).setMessage(R.string.sg_4g_live_tip).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (RUtils.isEmpty(roomId))
                        chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, peerId, message, messageType);
                    else
                        liveApplyPresenter.sendLiveApply(peerId, mStrPeerName, roomId, Constant.MESSAGE_APPLY_TYPE_VIDEO);
                }
            }).setCancelable(true).create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();
        } else {
            if (RUtils.isEmpty(roomId))
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, peerId, message, messageType);
            else
                liveApplyPresenter.sendLiveApply(peerId, mStrPeerName, roomId, Constant.MESSAGE_APPLY_TYPE_VIDEO);
        }
    }

    /**
     * Builds a video message from the recorder's extras: duration, video and snapshot types,
     * snapshot size, and both file paths. It records the send on the server, sends through the
     * conversation, and reloads at once and in each callback. Missing int extras default to 0.
     */
    private void sendVedioContent(Intent data) {
        int iRet = 0;
        Log.d(TAG, "ready send  msg");
        if (!CommonHelper.GetNetWorkStatus(this.getBaseContext())) {
            Toast.makeText(this.getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        } else {
            // 创建消息
            TIMMessage msg = new TIMMessage();
            try {
                // 创建消息元素
                TIMVideoElem elem = new TIMVideoElem();
                TIMVideo video = new TIMVideo();
                video.setDuaration(data.getIntExtra("duration", 0));
                video.setType(data.getStringExtra("videoType"));
                TIMSnapshot snap = new TIMSnapshot();
                snap.setType(data.getStringExtra("picType"));
                snap.setHeight(data.getIntExtra("picHeight", 0));
                snap.setWidth(data.getIntExtra("picWidth", 0));
                elem.setSnapshot(snap);
                elem.setVideo(video);

                elem.setSnapshotPath(data.getStringExtra("picFileName"));
                elem.setVideoPath(data.getStringExtra("videoFileName"));

                iRet = msg.addElement(elem);
                // 将elem添加到消息
                if (iRet != 0) {
                    Log.e(TAG, "add file element error:" + iRet);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            message = getString(R.string.send_one_video);
            // The clip is recorded with the file type. RMessageType_Vedio would make
            // onGetChatRoomSuccess send a live apply instead of a record.
            messageType = Constant.RMessageType_File;

            if (RUtils.isEmpty(roomId))
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, peerId, message, messageType);
            else
                onGetChatRoomSuccess(roomId, message, messageType);

            Log.d(TAG, "ready send rich msg:");
            //发送消息
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    //错误码code含义请参见错误码表

                    Log.e(TAG, "send  video message failed. code: " + code + " errmsg: " + desc);
                    final int err_code = code;
                    String str_desc = desc;
                    if (code == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                        str_desc = "对方账号不存在或未登陆过！";
                    }
                    final String str_desc2 = str_desc;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), "发送消息失败. code: " + err_code + " errmsg: " + str_desc2, Toast.LENGTH_SHORT).show();

                            getMessage();
                        }
                    });
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    Log.e(TAG, "SendMsg video ok");
                    getMessage();
                }
            });
            getMessage();
        }
    }

    /**
     * Caches roomId for later sends. For the video type it only sends the live apply. For every
     * other type it posts a message record with the user's token, id and nick name, the
     * percent-encoded summary (a space becomes %20) and the current local time.
     */
    @Override
    public void onGetChatRoomSuccess(String roomId, String message, int messageType) {
        this.roomId = roomId;
        if (messageType == Constant.RMessageType_Vedio) {
            liveApplyPresenter.sendLiveApply(peerId, mStrPeerName, roomId, Constant.MESSAGE_APPLY_TYPE_VIDEO);
            return;
        }
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The fully qualified java.util.Date is needed here because this class imports Date from
        // java.sql.
        sendTime = sDateFormat.format(new java.util.Date());
        chatPresenter.sendMessage(
                GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(),
                GlobalData.getInstace().user.getNickName(),
                roomId,
                messageType,
                Uri.encode(message, "UTF-8"),
                sendTime);
    }

    /**
     * Closes the chat when the removed contact or group is this peer, after a toast chosen by chat
     * and group type. Other ids are ignored.
     */
    @Override
    public void onDeleteContactListener(String TxUserId, Constant.GROUP_TYPE type) {
        if (TxUserId.equals(mStrPeerName)) {
            if (mChatType == CHATTYPE_C2C)
                showToast(getString(R.string.friend_already_delete));
            else {
                if (type == Constant.GROUP_TYPE.GROUP_TYPE_GROUP)
                    showToast(getString(R.string.left_group));
                else if (type == Constant.GROUP_TYPE.GROUP_TYPE_PROJECT)
                    showToast(getString(R.string.left_project_group));
                else if (type == Constant.GROUP_TYPE.GROUP_TYPE_COMPANY)
                    showToast(getString(R.string.left_company));
            }
            finish();
        }
    }

    /**
     * Answer to the person lookup from onInit. It stores the user, takes peerId from getId()
     * whatever the subtype, gives the user to the adapter, scrolls as addOneMessage does, and
     * retitles with the remark name.
     */
    @Override
    public void onGetPeerSuccess(UserInfo userInfo) {

        this.userInfo = userInfo;
        peerId = userInfo.getId();
        adapter.setUserInfo(userInfo);
        adapter.notifyDataSetChanged();
        if (mLVChatItems.getCount() > 1)
            if (mIsLoading)
                mLVChatItems.setSelection(0);
            else
                mLVChatItems.setSelection(mLVChatItems.getCount() - 1);
        ((TextView) findViewById(R.id.chat_name)).setText(userInfo != null ? (userInfo.getRemarkName()) : mStrPeerName);

    }

    /**
     * Answer to the group lookup from onInit. It repeats setPeerType now that GlobalData knows the
     * group, tries the department table once more, and closes the chat if nothing is found. A
     * department also gets its title and member request, the request being skipped once the
     * activity is destroyed.
     */
    @Override
    public void onGetPeerGroupSuccess() {
        setPeerType();
        if (groupInfo == null)
            groupInfo = GlobalData.getInstace().getDepartmentByTxId(mStrPeerName);
        if (groupInfo == null)
            finish();
        else {
            adapter.notifyDataSetChanged();
            if ((groupInfo != null) && (groupInfo instanceof DepartmentInfo)) {
                if (((DepartmentInfo) groupInfo).getId().equals(((DepartmentInfo) groupInfo).getCompanyId())) {
                    RUtils.setTextView((TextView) findViewById(R.id.chat_name), ((DepartmentInfo) groupInfo).getCompanyBriefName());
                } else {
                    RUtils.setTextView((TextView) findViewById(R.id.chat_name), ((DepartmentInfo) groupInfo).getCompanyBriefName() + "-" + groupInfo.getName());
                }
                if (!isDestroyed())
                    getDepartmentPresenter.getDepartmentMembersAndChildMembers(((DepartmentInfo) groupInfo).getCompanyId(), groupInfo.getId());

            }

        }
    }

    @Override
    public void onProcessLiveApplySuccess(int status) {
    }

    @Override
    public void onGetLiveApplySuccess() {

    }

    @Override
    public void onCloseLiveSuccess() {

    }

    @Override
    public void onCloseLiveApplySuccess() {

    }

    /**
     * Opens LiveApplyActivity with the extras LIVE_TYPE 2 and IS_SELF true, posted to the UI
     * thread of the app's current activity.
     */
    @Override
    public void onSendLiveApplySuccess() {
        MyApplication.getInstance().currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MyApplication.getInstance().currentActivity, LiveApplyActivity.class);
                intent.putExtra("LIVE_TYPE", 2);
                intent.putExtra("IS_SELF", true);
                startActivity(intent);
            }
        });
    }

    /**
     * A send event raised elsewhere in the app reloads this chat's list.
     */
    @Override
    public void onSendMessageListener() {
        this.getMessage();
    }

    /**
     * Requests a user's details; onGetUserInfoSuccess opens that user's profile when the answer is
     * not null.
     */
    public void getUserCardInfo(String UserId) {
        getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), UserId);
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        if (userInfo != null) {
            Intent intent = new Intent(this, FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }

    /**
     * A company fetched for a shared card opens CompanyInfoActivity with commit share_company and
     * an empty project id.
     */
    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
        Intent intent = new Intent(this, CompanyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyInfo", companyInfo);
        bundle.putString("commit", "share_company");
        bundle.putString("projectId", "");
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String State) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    @Override
    public void modifyBaseProjectModuleInfoState(BaseProjectModuleInfo baseProjectModuleInfo) {
        modifyItemState(baseProjectModuleInfo);
    }

    /**
     * Marks an unread item read locally, then reports the change through
     * OnModuleStateModifyListener.
     */
    private void modifyItemState(BaseProjectModuleInfo info) {
        if (info.getIsRead() == 0) {
            info.setIsRead(1);
        }
        OnModuleStateModifyListener(info, false);
    }

    /**
     * Project items post one state row under Rows, for example
     * {"Rows":[{"UserId":u,"SourceId":s,"SourceType":t,"State":1,"ProjectId":p}]}, to
     * projectModuleStatePresenter. Company items post {"OperationType":4} through
     * companyPostPresenter instead.
     */
    @Override
    public void OnModuleStateModifyListener(BaseProjectModuleInfo info, boolean isLink) {
        if (!(info instanceof BaseCompanyModuleInfo)) {
            JSONObject jsonObject = new JSONObject();
            JSONObject entities = new JSONObject();
            JSONArray Rows = new JSONArray();

            String sourceId = info.getId();
            int sourceType = info.getSourceType();


            try {
                jsonObject.put("UserId", GlobalData.getInstace().user.getId());
                jsonObject.put("SourceId", sourceId);
                jsonObject.put("SourceType", sourceType);
                jsonObject.put("State", 1);
                jsonObject.put("ProjectId", info.getProjectId());
                Rows.put(jsonObject);
                entities.put("Rows", Rows);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            projectModuleStatePresenter.createDataState(sourceType, sourceId, entities);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OperationType", 4);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            companyPostPresenter.addPost(info.getId(), jsonObject);
        }

    }

    @Override
    public void onGetProjectModuleStateSuccess(ArrayList<ProjectModuleStateInfo> projectModuleStateInfos) {
    }

    @Override
    public void onModifyProjectModuleStateSuccess() {
    }

    /**
     * With a company object it opens the info screen at once. With only an id it queries with the
     * condition id='c7' for id c7, and onGetCompanyInfoSuccess opens the screen.
     */
    @Override
    public void OnItemClickCompanyInfo(CompanyInfo company, String companyid) {
        String token = GlobalData.getInstace().user.getToken();
        String id = GlobalData.getInstace().user.getId();
        if (company == null) {
            getCompanyInfoPresenter.getCompaniesByConditions(token, id, "id='" + companyid + "'");
        } else {
            Intent intent = new Intent(this, CompanyInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("companyInfo", company);
            bundle.putString("commit", "share_company");
            bundle.putString("projectId", "");
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }

    }

    /**
     * Runs after the server record is written. Only a pending sound message is
     * sent here, with a custom string holding a read list that starts with the sender's own user
     * id.
     */
    @Override
    public void onGetMessageIdSuccess(String messageId) {
        // The field is cleared before sending, so a repeated callback cannot send the same voice
        // message twice, and a callback with nothing pending does nothing. The custom string takes
        // the form {"ChatMessageId":...,"ReadList":[{"UserId":u}]}, with the sender's id as u.
        if (pendingSoundMsg != null) {
            TIMMessage soundMsg = pendingSoundMsg;
            pendingSoundMsg = null;
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            JSONObject jsonObjectItem = new JSONObject();
            try {
                jsonObject.put("ChatMessageId", "");
                jsonObjectItem.put("UserId", GlobalData.getInstace().user.getId());
                jsonArray.put(jsonObjectItem);
                jsonObject.put("ReadList", jsonArray);
                soundMsg.setCustomStr(jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            conversation.sendMessage(soundMsg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code列表请参见错误码表
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    final int err_code = code;
                    String str_desc = desc;
                    if (code == Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN) {
                        str_desc = getString(R.string.account_not_exist_or_never_login);
                    }
                    final String str_desc2 = str_desc;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail) + ". code: " + err_code + " errmsg: " + str_desc2, Toast.LENGTH_SHORT).show();
                            getMessage();
                        }
                    });


                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功
                    Log.e(TAG, "SendMsg ok");
                    getMessage();
                }
            });

            getMessage();
        }
    }

    /**
     * A file missing locally is downloaded first, and onPrepareDownload opens it afterwards. The
     * extension is the text after the last '.', so "plan.v2.pdf" gives "pdf". Images open in
     * the photo viewer as a one-item list at position 0.
     */
    @Override
    public void OpenProjectFile(FolderInfo folderInfo) {
        if (needDownLoad(folderInfo)) {
            downLoadFile(folderInfo);
        } else {
            String fileName = folderInfo.getFileName();
            String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
            if (!RUtils.isImage(fileExt)) {
                Intent intent = new Intent(this, PreviewFileActivity.class);
                intent.putExtra("ext", fileExt);
                intent.putExtra("path", folderInfo.getLocalPath());
                startActivity(intent);
            } else {
                List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                int positon = 0;
                // This test repeats the one above on the same extension, so the list holds exactly
                // the one file, at position 0.
                if (RUtils.isImage(fileName.substring(fileName.lastIndexOf(".") + 1))) {
                    ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                    // Without a local path the viewer gets the FolderInfo, and with one it gets
                    // the path.
                    if (RUtils.isEmpty(folderInfo.getLocalPath())) {
                        projectFileInfo.setFolderInfo(folderInfo);
                    } else {
                        projectFileInfo.setLocalPath(folderInfo.getLocalPath());
                    }
                    projectFileInfo.setFileExt(fileExt);
                    projectFileInfos.add(projectFileInfo);
                }
                Intent intent = new Intent(this, PhotoServicePreviewActivity.class);
                intent.putExtra("photo_list", (Serializable) projectFileInfos);
                intent.putExtra("current_position", positon);
                intent.putExtra("no_edit", true);
                intent.putExtra("from_project_file", true);
                startActivity(intent);
            }
        }
    }

    /**
     * Asks storagePresenter to prepare a download of one RCloudFile row, given by id and root
     * type. The signed path comes back in onPrepareDownload.
     */
    public void downLoadFile(FolderInfo folderInfo) {

        JSONArray array = new JSONArray();
        ArrayList<FolderInfo> list = new ArrayList<>();
        try {

            JSONObject jsonObject = null;
            jsonObject = new JSONObject();
            jsonObject.put("Id", folderInfo.getId());
            jsonObject.put("RootType", folderInfo.getRootType());
            array.put(jsonObject);

            JSONObject entities = new JSONObject();
            entities.put("EntityName", "RCloudFile");
            entities.put("Rows", array);


            list.add(folderInfo);
            storagePresenter.prepareDownloadFileList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(),
                    list, entities);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetFolderSuccess(ArrayList<FolderInfo> folderInfo) {
    }

    @Override
    public void onPrepareUploadSuccess() {
    }

    @Override
    public void onUpLoadFileSuccess() {
    }

    /**
     * Downloads FilePath with its sign through RTUploadManagerService, copies the result into
     * PHOTO_ROOT under the file name, and opens it as OpenProjectFile does. A file name that
     * resolves outside PHOTO_ROOT returns before any download, and a null folderInfo does nothing.
     */
    @Override
    public void onPrepareDownload(final String Sign, final String FilePath, final FolderInfo folderInfo) {
        if (folderInfo != null) {
            final String fileName = folderInfo.getFileName();
            final String fileExt = fileName.substring(fileName.lastIndexOf(".") + 1);
            final String localFilePath = getLocalFilePath(fileName);
            if (localFilePath == null) {
                Log.e(TAG, "invalid file name:" + fileName);
                return;
            }
            // For example, FilePath /f/a.pdf with sign s1 gives /f/a.pdf?sign=s1.
            String path = FilePath + "?sign=" + Sign;
            showProgressDialog();
            Downloader.DownloadListener listener = new Downloader.DownloadListener() {
                @Override
                public void onDownloadSucceed(String s, DownloadResult downloadResult) {
                    hideProgressDialog();
                    final String path = downloadResult.getPath();
                    File srcFilePath = new File(path);
                    long srcLastModifyDate = srcFilePath.lastModified();
                    // @Date@ markers are stripped and an empty value becomes 0, so
                    // "@Date@123@Date@" gives 123 for the comparison below.
                    String lastModifyDate = RUtils.filerEmpty(folderInfo.getLastModifyDate());
                    lastModifyDate = RUtils.filerEmpty(lastModifyDate.replace("@Date@", ""));
                    if (lastModifyDate.isEmpty()) {
                        lastModifyDate = "0";
                    }
                    long modifyDate = Long.parseLong(lastModifyDate);
                    if (modifyDate >= srcLastModifyDate) {
                        // 下载的文件不比服务器上的新，删掉后重新下载
                        srcFilePath.delete();
                        // The retry calls this method again with the same Sign and FilePath, so no
                        // new sign is requested.
                        onPrepareDownload(Sign, FilePath, folderInfo);

                    } else {
                        // The local copy is overwritten only when it is missing or not newer than
                        // the server time; otherwise the existing local file is kept and opened.
                        final String finalfile_path = localFilePath;
                        File newFilePath = new File(finalfile_path);
                        if (!newFilePath.exists()) {
                            RUtils.copyfile(srcFilePath, newFilePath, true);
                        } else {
                            long localLastModifyDate = newFilePath.lastModified();
                            if (localLastModifyDate <= modifyDate) {
                                RUtils.copyfile(srcFilePath, newFilePath, true);
                            }
                        }

                        // The local path is stored before the post, so the image branch below
                        // normally hands the viewer that path.
                        folderInfo.setLocalPath(finalfile_path);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                if (!RUtils.isImage(fileExt)) {
                                    Intent intent = new Intent(ChatNewActivity.this, PreviewFileActivity.class);
                                    intent.putExtra("ext", fileExt);
                                    intent.putExtra("path", finalfile_path);
                                    startActivity(intent);
                                } else {
                                    List<ProjectFileInfo> projectFileInfos = new ArrayList<>();
                                    int positon = 0;
                                    if (RUtils.isImage(fileName.substring(fileName.lastIndexOf(".") + 1))) {
                                        ProjectFileInfo projectFileInfo = new ProjectFileInfo();
                                        if (RUtils.isEmpty(folderInfo.getLocalPath())) {
                                            projectFileInfo.setFolderInfo(folderInfo);
                                        } else {
                                            projectFileInfo.setLocalPath(folderInfo.getLocalPath());
                                        }
                                        projectFileInfo.setFileExt(fileExt);
                                        projectFileInfos.add(projectFileInfo);
                                    }
                                    Intent intent = new Intent(ChatNewActivity.this, PhotoServicePreviewActivity.class);
                                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                                    intent.putExtra("current_position", positon);
                                    intent.putExtra("no_edit", true);
                                    intent.putExtra("from_project_file", true);
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                }

                @Override
                public void onDownloadFailed(String s, DownloadResult downloadResult) {
                    // A failed download only hides the progress dialog.
                    final String FinalPath = downloadResult.getPath();
                    //此处处理文件开始下载失败事件
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    });
                }

                @Override
                public void onDownloadCanceled(String s) {

                }

                // Every progress report posts showProgressDialog again.
                @Override
                public void onDownloadProgress(String s, final long cur, final float percent) {
                    //此处处理文件下载进度事件
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgressDialog();
                        }
                    });
                }
            };
            RTUploadManagerService.getInstance().download(path, listener);
        }
    }


    /**
     * 检查是否需要下载文件：本地文件不存在才需要下载，存在则记录本地路径
     */
    private boolean needDownLoad(FolderInfo folderInfo) {
        // An unsafe name, for which getLocalFilePath gives null, also reports true, and
        // onPrepareDownload then rejects it.
        boolean downLoad = false;
        final String finalfile_path = getLocalFilePath(folderInfo.getFileName());
        if (finalfile_path == null) {
            return true;
        }
        File newFilePath = new File(finalfile_path);
        if (!newFilePath.exists()) {
            downLoad = true;

        } else {
            folderInfo.setLocalPath(finalfile_path);
        }
        return downLoad;
    }

    /**
     * Joins PHOTO_ROOT and the name, so a.pdf gives PHOTO_ROOT plus a.pdf. Canonical paths are
     * compared so that a name such as ../x.pdf that leaves PHOTO_ROOT gives null, and a failure to
     * resolve paths also gives null. The separator is added to the root so a sibling folder whose
     * name starts with the same text fails the prefix test.
     */
    private String getLocalFilePath(String fileName) {
        String filePath = PHOTO_ROOT + fileName;
        try {
            String root = new File(PHOTO_ROOT).getCanonicalPath();
            if (!root.endsWith(File.separator)) {
                root = root + File.separator;
            }
            if (!new File(filePath).getCanonicalPath().startsWith(root)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return filePath;
    }

    @Override
    public void onDeleteFileSuccess() {
    }

    @Override
    public void onGetStorageSuccess(StorageInfo storageInfo) {
    }

    @Override
    public void onCreateFolderSuccess() {

    }

    @Override
    public void onModifyFolderSuccess(String RequestBody) {

    }

    /**
     * Menu positions 0, 1 and 2 are copy, share and delete, following the items array; reordering
     * the array means changing the switch too.
     */
    @Override
    public void OnTextLongClickListener(final ChatEntity chatEntity) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(new String[]{getString(R.string.copy), getString(R.string.send_to_friend), getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0:
                        copyTextChat(chatEntity);
                        break;
                    case 1:
                        sendTxtToFriend(chatEntity);
                        break;
                    case 2:
                        deleteChat(chatEntity);
                        break;

                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Shares the plain text through NewShareWhereActivity as descJson with the text message type.
     */
    public void sendTxtToFriend(ChatEntity chatEntity) {
        TIMTextElem elem = (TIMTextElem) chatEntity.getElem();
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("shareType", Constant.GROUP_TYPE.TYPE_ALL);
        intent.putExtra("descJson", elem.getText());
        intent.putExtra("messageType", Constant.RMessageType_Text);
        startActivity(intent);
    }

    private void copyTextChat(ChatEntity chatEntity) {
        TIMTextElem elem = (TIMTextElem) chatEntity.getElem();
        if (elem != null) {
            Log.d(TAG, "get msg:" + elem.getText());
            mClipboard.setText(elem.getText());
        }

    }

    /**
     * Removes the message from SDK storage and, only if that succeeds, removes its row; then
     * scrolls to the row above its old place. A row that is no longer in the list falls back to
     * the last index for scrolling.
     */
    private void deleteChat(ChatEntity chatEntity) {
        int pos;
        TIMMessage msg = chatEntity.getMessage();

        pos = listChatEntity.indexOf(chatEntity);
        if (pos == -1)
            pos = listChatEntity.size() - 1;
        if (msg.remove()) {
            listChatEntity.remove(chatEntity);
            Log.d(TAG, "delete msg succ:" + msg.getSender() + ":" + msg.getMsgId());
        } else
            Log.e(TAG, "delete msg error:" + msg.getSender() + ":" + msg.getMsgId());
        adapter.notifyDataSetChanged();
        mLVChatItems.requestFocusFromTouch();
        mLVChatItems.setSelection(pos - 1);
        Log.d(TAG, "delete msg:" + pos);

    }


    /**
     * Voice messages offer delete only, at position 0.
     */
    @Override
    public void OnVoiceLongClickListener(final ChatEntity chatEntity) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(new String[]{getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0:
                        deleteChat(chatEntity);
                        break;

                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Positions 0 to 3 are: share in the app, share through shareWX with flag 0 using the cached
     * original, open the project picker, and delete.
     */
    @Override
    public void OnPictureLongClickListener(final ChatEntity chatEntity) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(new String[]{getString(R.string.send_to_friend), getString(R.string.send_to_wxfriend), getString(R.string.save_project_file), getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0:
                        sendPictureToFriend(chatEntity);
                        break;
                    case 1:
                        TIMImageElem elem = (TIMImageElem) chatEntity.getElem();
                        String filePath = "";
                        for (TIMImage image : elem.getImageList()) {

                            Log.d(TAG, "image type: " + image.getType() + " image size: " + image.getSize() + " image height: " + image.getHeight() + " image width: " + image.getWidth());
                            if (image.getType() == TIMImageType.Original) {
                                filePath = Constant.ORG_IMG_CACHE_DIR + image.getUuid() + ".jpg";
                            }
                        }
                        shareWX(0, filePath);
                        break;
                    case 2:
                        Intent intent = new Intent(ChatNewActivity.this, ProjectPickerActivity.class);
                        startActivityForResult(intent, FOR_PROJECT_PICKER);
                        break;
                    case 3:
                        deleteChat(chatEntity);
                        break;

                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Uses the Original entry's cache path, ORG_IMG_CACHE_DIR plus uuid plus ".jpg", so uuid ab12
     * gives ab12.jpg in that folder. With several Original entries the last one wins, and with
     * none the path is empty.
     */
    public void sendPictureToFriend(final ChatEntity chatEntity) {
        TIMImageElem elem = (TIMImageElem) chatEntity.getElem();
        String filePath = "";
        for (TIMImage image : elem.getImageList()) {

            Log.d(TAG, "image type: " + image.getType() + " image size: " + image.getSize() + " image height: " + image.getHeight() + " image width: " + image.getWidth());
            if (image.getType() == TIMImageType.Original) {
                filePath = Constant.ORG_IMG_CACHE_DIR + image.getUuid() + ".jpg";
            }
        }
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("shareType", Constant.GROUP_TYPE.TYPE_ALL);
        intent.putExtra("descJson", filePath);
        intent.putExtra("messageType", Constant.RMessageType_Image);
        startActivity(intent);
    }

    /**
     * Creates the IWXAPI handle once, from onCreate; shareWX(Bitmap, int) passes it to
     * RUtils.shareWX.
     */
    public void initWX() {
        wxapi = RUtils.initWX(this);
    }

    public void shareWX(final int flag, String Image) {
        if (!Image.startsWith("file://")) {
            Image = "file://" + Image;
        }
        AbImageLoader.getInstance(this).download(null, Image, -1, -1
                , new AbImageLoader.OnImageListener() {
                    @Override
                    public void onSuccess(ImageView imageView, Bitmap bitmap) {
                        shareWX(bitmap, flag);
                    }

                    @Override
                    public void onLoading(ImageView imageView) {

                    }

                    @Override
                    public void onError(ImageView imageView) {
                        shareWX(null, flag);
                    }

                    @Override
                    public void onEmpty(ImageView imageView) {
                        shareWX(null, flag);
                    }
                });
    }

    public void shareWX(Bitmap bmp, int flag) {
        RUtils.shareWX(this, wxapi, bmp, flag);

    }

    /**
     * Positions 0 to 2 are share, open the project picker, and delete.
     */
    @Override
    public void OnFileLongClickListener(final ChatEntity chatEntity) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(new String[]{getString(R.string.send_to_friend), getString(R.string.save_project_file), getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0:
                        sendFileToFriend(chatEntity);
                        break;
                    case 1:
                        Intent intent = new Intent(ChatNewActivity.this, ProjectPickerActivity.class);
                        startActivityForResult(intent, FOR_PROJECT_PICKER);
                        break;
                    case 2:
                        deleteChat(chatEntity);
                        break;

                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * A received file under its own name in FILE_DIR. Downloads are stored under the file's uuid,
     * so that copy is copied to the name when the named one is not there yet.
     */
    private String namedFilePath(TIMFileElem elem) {
        // Only the last path part of the element's file name is used, so dir/a.pdf maps to
        // FILE_DIR plus a.pdf.
        File named = new File(Constant.FILE_DIR + new File(elem.getFileName()).getName());
        File saved = new File(Constant.FILE_DIR + elem.getUuid());
        if (!named.exists() && saved.exists()) {
            RUtils.copyfile(saved, named, true);
        }
        return named.getPath();
    }

    /**
     * Shares the named local copy as descJson with the file message type.
     */
    private void sendFileToFriend(ChatEntity chatEntity) {
        TIMFileElem elem = (TIMFileElem) chatEntity.getElem();
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("shareType", Constant.GROUP_TYPE.TYPE_ALL);
        intent.putExtra("descJson", namedFilePath(elem));
        intent.putExtra("messageType", Constant.RMessageType_File);
        startActivity(intent);
    }

    /**
     * Card menu: position 0 shares the card JSON, and position 1 deletes.
     */
    @Override
    public void OnCustomCardLongClickListener(final ChatEntity chatEntity) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(new String[]{getString(R.string.send_to_friend), getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0:
                        sendCustomToFriend(chatEntity);
                        break;

                    case 1:
                        deleteChat(chatEntity);
                        break;

                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * The card JSON comes from the data bytes when there are any, and from desc otherwise, the
     * same rule sendMsgContent uses.
     */
    private void sendCustomToFriend(ChatEntity chatEntity) {
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("shareType", Constant.GROUP_TYPE.TYPE_ALL);
        String desc = ((TIMCustomElem) chatEntity.getMessage().getElement(0)).getDesc();
        if (((TIMCustomElem) chatEntity.getMessage().getElement(0)).getData() != null && ((TIMCustomElem) chatEntity.getMessage().getElement(0)).getData().length > 0) {
            desc = new String(((TIMCustomElem) chatEntity.getMessage().getElement(0)).getData());

        }
        intent.putExtra("descJson", desc);
        startActivity(intent);
    }

    /**
     * Delete-only menu for custom messages, at position 0.
     */
    @Override
    public void OnCustomDeleteLongClickListener(final ChatEntity chatEntity) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setItems(new String[]{getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (which) {

                    case 0:
                        deleteChat(chatEntity);
                        break;

                }
                dialog.dismiss();
            }
        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Opens the project's file browser rooted at PHOTO_ROOT, but only while the project is still
     * in GlobalData; otherwise it shows a toast.
     */
    @Override
    public void OpenProjectFolder(FolderInfo folderInfo, String projectId) {
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(projectId);
        if (projectInfo != null) {
            folderInfo.setLocalRootPath(PHOTO_ROOT);
            Intent intent = new Intent(this, ProjectFilesActivity.class);
            intent.putExtra("rootfolder", folderInfo);
            intent.putExtra("ProjectId", projectId);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.not_in_this_project), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the project case, for a company found in GlobalData.
     */
    @Override
    public void OpenCompanyFolder(FolderInfo folderInfo, String companyId) {

        CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);
        if(companyInfo != null){
            folderInfo.setLocalRootPath(PHOTO_ROOT);
            Intent intent = new Intent(this, CompanyFilesActivity.class);
            intent.putExtra("rootfolder", folderInfo);
            intent.putExtra("CompanyId", companyId);
            startActivity(intent);
        }else {
            Toast.makeText(this,"您已不在此公司",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the name after conversion by RUtils.ToSBC, refocuses the input, closes the emoji
     * panel, and shows the keyboard 500 ms later through the app's global handler.
     */
    public void appendNickName(String name) {
        mETMsgInput.append(RUtils.ToSBC(name));
        mETMsgInput.setFocusable(true);
        mETMsgInput.setFocusableInTouchMode(true);
        mETMsgInput.requestFocus();
        mImgBtnEmoji.setSelected(false);
        mLLemojis.setVisibility(View.GONE);
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mETMsgInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mETMsgInput, 0);
            }
        }, 500);
    }
    public void appendFilterNickName(String name){
        String content = mETMsgInput.getText().toString();
        String[] arr = content.split(atHolder);
        for (String strs:arr) {
           String str = atHolder+strs + " ";
           if( strs.indexOf(" ")!= -1){
               str = atHolder+strs.substring(0,strs.indexOf(" ")) + " ";
           }
            if (str.equals(name)) {
                return;
            }
        }
        mETMsgInput.append(RUtils.ToSBC(name));
        mETMsgInput.setFocusable(true);
        mETMsgInput.setFocusableInTouchMode(true);
        mETMsgInput.requestFocus();
        mImgBtnEmoji.setSelected(false);
        mLLemojis.setVisibility(View.GONE);
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mETMsgInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mETMsgInput, 0);
            }
        }, 500);


    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * For a project sub-group whose project id equals the changed id, the group is read again from
     * GlobalData and the list redrawn. Afterwards, if the sub-group is no longer in GlobalData,
     * the chat closes.
     */
    @Override
    public void onGroupInfoChangeListener(String id) {
        if (groupInfo != null && (groupInfo instanceof SubProjectInfo)
                && ((SubProjectInfo) groupInfo).getProjectId().equals(id)) {
            groupInfo = GlobalData.getInstace().getProjectGroup(groupInfo.getId());
            adapter.notifyDataSetChanged();
        }
        if ((groupInfo != null) && (groupInfo instanceof SubProjectInfo)) {
            if (GlobalData.getInstace().getProjectGroup(groupInfo.getId()) == null)
                finish();
        }
    }

    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> companyDepartments) {
    }

    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> getMyDepartments) {
    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> myDepartments, ArrayList<DepartmentMemberInfo> myDepartmentMembers) {
    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> getMyDepartmentMembers) {
    }

    /**
     * Replaces the department's member list in place; this is the list onKey searches for
     * mentions. The cast holds because only department chats start this request.
     */
    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> allDepartmentMembers) {
        ((DepartmentInfo) groupInfo).departmentMemberInfos.clear();
        ((DepartmentInfo) groupInfo).departmentMemberInfos.addAll(allDepartmentMembers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> allDepartmentMembers, ArrayList<DepartmentInfo> allDepartments) {
    }

    /**
     * Closes the chat when its group is gone from GlobalData: the company of a department, a plain
     * group by id, or a project sub-group.
     */
    @Override
    public void onGroupChangeListener() {
        if ((groupInfo != null) && (groupInfo instanceof DepartmentInfo)) {
            CompanyInfo companyInfo = GlobalData.getInstace().getCompany(((DepartmentInfo) groupInfo).getCompanyId());
            if (companyInfo == null)
                finish();
        }
        if ((groupInfo != null) && (groupInfo.getGroupType() == Constant.GROUP_TYPE.GROUP_TYPE_GROUP)) {
            if (GlobalData.getInstace().getGroup(groupInfo.getId()) == null)
                finish();
        }

        if ((groupInfo != null) && (groupInfo instanceof SubProjectInfo)) {
            if (GlobalData.getInstace().getProjectGroup(groupInfo.getId()) == null)
                finish();
        }
    }

    @Override
    public void addCompanyPosSuccess(ProjectPostInfo projectPostInfo) {
    }

    @Override
    public void delCompanyPostSuccess() {
    }

    /**
     * Closes a project sub-group chat whose group is no longer in GlobalData.
     */
    @Override
    public void OnProjectChangeListener() {
        if ((groupInfo != null) && (groupInfo instanceof SubProjectInfo)) {
            if (GlobalData.getInstace().getProjectGroup(groupInfo.getId()) == null)
                finish();
        }
    }
}
