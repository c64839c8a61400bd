/*
 * Lists who a project file or folder can be shared with and sends the chosen recipients a
 * reminder, either as an in-app chat message or as a WeChat text share. The start intent supplies
 * the existing share list, the file or folder, the project id, the tip mode and the file type, and
 * setupView turns them into the displayed list. The confirm button and the share-path callbacks
 * from ProjectFileSharePresenter both fill fileAbstract and Desc, then open shareCustemDialog. For
 * each recipient, the dialog sends a custom message and optional text through the chat SDK, and
 * also asks ChatPresenter for a room so onGetChatRoomSuccess can post the same message to the
 * server. The conversation fields (peerId, mStrPeerName, mGroupName, mChatType, peerType) are
 * shared and overwritten by whichever step runs last before a send.
 */
package com.cytenor.anterroom.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.contacts.LayoutManager.DividerItemDecoration;
import com.cytenor.anterroom.main.widget.MyPullToRefreshView;
import com.cytenor.anterroom.mine.adapter.SelectShareFriendAdapter;
import com.cytenor.anterroom.mine.presenter.ProjectFileSharePresenter;
import com.cytenor.anterroom.mine.view.ProjectFileShareView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives item taps from SelectShareFriendAdapter, share-path results through
 * ProjectFileShareView and chat-room results through ChatView, so each of those flows ends in a
 * callback on this activity.
 */
public class FileShareListActivity extends MyBaseActivity implements SelectShareFriendAdapter.OnClickSelectItemListener,
        ProjectFileShareView,ChatView {

    private MyPullToRefreshView mSelectRefreshView;
    private RecyclerView mSelectRecycleView;
    private TextView mSelectTitleText;
    private TextView mNoListTipsText;
    private Button mConfirmBtn;

    /**
     * 1 selects the in-app reminder and 2 the WeChat share; it sets the title in setupData and the
     * adapter's share_way, and with any other value the path callbacks do nothing.
     */
    private int tipWay = 0;
    /**
     * Share records passed in through the intent; setupView iterates it without a null check, so
     * the caller must always supply "shareList".
     */
    private ArrayList<FileShareInfo> fileShareInfos;
    /**
     * The list the adapter actually shows: the manager, then filtered and expanded share records,
     * sorted.
     */
    private ArrayList<FileShareInfo> allFileShareInfos;
    /**
     * Recipients the user has toggled on; the dialog's send button loops over exactly these.
     */
    private ArrayList<FileShareInfo> selectShareInfos;
    private SelectShareFriendAdapter selectShareAdapter;
    private ProjectFileSharePresenter projectFileSharePresenter;
    private FolderInfo folderInfo;
    private IWXAPI wxapi;
    private String projectId;
    /**
     * 2 means a single file (file name, file presenter calls, file icons); every other value is
     * handled as a folder.
     */
    private int fileType = 0;
    private ProjectInfo projectInfo;
    private String fileAbstract = "";


    private String sendTime;
    /**
     * Together with mStrPeerName, picks the chat SDK conversation in sendMsgContent; both are
     * overwritten per recipient in the dialog loop.
     */
    private TIMConversationType mChatType;//聊天类型
    private String mStrPeerName;//文文聊天对象帐号
    private String mGroupName;

    /**
     * Passed to ChatPresenter.getChatRoom: 1 for a person, 3 for a group from the dialog loop, and
     * 4 from the group path callbacks.
     */
    private int peerType;
    private String peerId;

    private String text;
    private String message;
    private String userId;
    private String token;

    /**
     * CUSTOM and SENDTEXT only choose the branch in sendCustomShareMessage; they are never sent
     * themselves.
     */
    private int CUSTOM = 100;
    private int SENDTEXT = 101;
    private int messageType;
    private ChatPresenter chatPresenter;
    /**
     * Desc is the JSON built by GetDesc and carried by the custom message; ModuleInfo is the JSON
     * describing the file, built once in setupIntent.
     */
    private String Desc;
    private String ModuleInfo;

    public FileShareListActivity() {
        text = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setupView reads projectInfo and fileShareInfos from setupIntent, and
        // setupData reads allFileShareInfos built by setupView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_share_list);
        initWX();

        setupIntent();
        setupView();
        setupClick();
        setupData();
    }

    public void initWX() {
        // The WeChat API handle kept here is the one shareWX later hands to RUtils.
        wxapi = RUtils.initWX(this);
    }

    private void setupIntent() {

        Intent intent = getIntent();
        tipWay = intent.getIntExtra("tipWay", 0);
        fileShareInfos = (ArrayList<FileShareInfo>) intent.getSerializableExtra("shareList");
        fileType = intent.getIntExtra("fileType", 0);
        folderInfo = (FolderInfo) intent.getSerializableExtra("folderInfo");
        projectId = intent.getStringExtra("projectId");
        // Taken from the global cache; setupView dereferences it when matching the manager, so the
        // project must already be loaded.
        projectInfo = GlobalData.getInstace().getProject(projectId);


        // ModuleInfo records which file is meant: for fileType 2 FileName is the file name,
        // otherwise the folder name. A JSONException is only printed, and whatever keys were
        // already put are still serialized.
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("FileId", folderInfo.getId());
            if (fileType == 2) {
                moduleInfo.put("FileName", folderInfo.getFileName());
            } else {
                moduleInfo.put("FileName", folderInfo.getFolderName());
            }
            moduleInfo.put("RootType", folderInfo.getRootType());
            moduleInfo.put("StorageId", folderInfo.getStorageId());
            moduleInfo.put("ProjectId", projectId);
            moduleInfo.put("FileType", fileType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModuleInfo = moduleInfo.toString();

        // Both presenters get this activity as their view, so their results come back through the
        // callbacks below.
        projectFileSharePresenter = new ProjectFileSharePresenter(this);
        chatPresenter= new ChatPresenter(this);
    }

    private void setupView() {

        allFileShareInfos = new ArrayList<>();
        selectShareInfos = new ArrayList<>();
        mSelectTitleText = (TextView) findViewById(R.id.select_share_title_text);
        mNoListTipsText = (TextView) findViewById(R.id.no_list_tips);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        mSelectRecycleView = (RecyclerView) findViewById(R.id.select_share_recycle_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mSelectRecycleView.setLayoutManager(layoutManager);
        mSelectRecycleView.addItemDecoration(new DividerItemDecoration(this.getResources().getDrawable(R.drawable.divider_bg)));
        selectShareAdapter = new SelectShareFriendAdapter(this);
        // Set before the list is attached, so the adapter knows from the start which share mode it
        // serves.
        selectShareAdapter.share_way = tipWay;

        FileShareInfo fileShareInfo;
        boolean isFind=false;
        //项目经理在好友列表中时才加入列表
        for (int i = 0; i < GlobalData.getInstace().friendInfos.size(); i++) {

            if (GlobalData.getInstace().friendInfos.get(i).getContactId().equals(projectInfo.getManagerUserId())){
                isFind=true;
                break;
            }

        }

        // Adding the manager first means the IsContainMember checks below skip any later record
        // for the same user.
        if (isFind){
            fileShareInfo = new FileShareInfo();
            fileShareInfo.setShareTargetId(projectInfo.getManagerUserId());
            fileShareInfo.setShareTargetType(Constant.SHARE_TO_FRIEND);
            allFileShareInfos.add(fileShareInfo);
        }

        //加入已分享的好友、项目组及其中的好友
        FriendInfo friendInfo;

        // Friend records are kept only while the friend is still in the cache and not already
        // listed. A known group is always added, then each member who is a friend and not yet
        // listed gets a new friend entry. Example: group G with friend A and non-friend B adds G
        // and A; a later friend record for A is skipped.
        for (FileShareInfo fileShareInfo1 : fileShareInfos) {
            if (fileShareInfo1.getShareTargetType() == Constant.SHARE_TO_FRIEND) {
                friendInfo = GlobalData.getInstace().getFriend(fileShareInfo1.getShareTargetId());
                if (friendInfo != null) {
                    if(!IsContainMember(fileShareInfo1.getShareTargetId(),allFileShareInfos)){
                        allFileShareInfos.add(fileShareInfo1);
                    }

                }

            } else if (fileShareInfo1.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP) {
                SubProjectInfo subProjectInfo = GlobalData.getInstace().getProjectGroup(fileShareInfo1.getShareTargetId());
                if (subProjectInfo != null) {
                    allFileShareInfos.add(fileShareInfo1);
                    FileShareInfo friendFileShareInfo;
                    for (MemberInfo memberInfo : subProjectInfo.members) {
                        friendInfo = GlobalData.getInstace().getFriend(memberInfo.getUserId());
                        if (friendInfo != null) {
                            if(IsContainMember(memberInfo.getUserId(),allFileShareInfos)){
                                continue;
                            }else{
                                friendFileShareInfo = new FileShareInfo();
                                friendFileShareInfo.setShareTargetId(memberInfo.getUserId());
                                friendFileShareInfo.setShareTargetType(Constant.SHARE_TO_FRIEND);
                                allFileShareInfos.add(friendFileShareInfo);
                            }
                        }
                    }
                }
            }
        }
        // Relies on FileShareInfo's own ordering, so the manager need not stay first after
        // sorting.
        Collections.sort(allFileShareInfos);
        selectShareAdapter.setFileShareInfos(allFileShareInfos);
        selectShareAdapter.setOnClickSelectItemListener(this);
        mSelectRecycleView.setAdapter(selectShareAdapter);


    }

    private void setupClick() {

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the abstract from the project name, the file or folder name and the
                // user's nickname. If projectInfo is null, fileAbstract keeps its earlier value,
                // initially empty.
                String text = getString(R.string.unread_file_xcwxmessage);
                String filePath = "";
                if (fileType == 2) {
                    filePath = folderInfo.getFileName();
                } else {
                    filePath = folderInfo.getFolderName();
                }
                if (projectInfo != null) {
                    fileAbstract = String.format(text, projectInfo.getName(), filePath, GlobalData.getInstace().user.getNickName());
                }
                // GetDesc must run before the dialog opens because the send button sends whatever
                // Desc holds at that time.
                GetDesc(getString(R.string.remind_read)+getString(fileType == 2 ? R.string.file_title : R.string.folder_title));
                shareCustemDialog();
            }
        });

    }

    //判断是否在集合中已经添加过用户
    public boolean IsContainMember(String userId,List<FileShareInfo> fileShareInfos){
        // Compares only target ids and ignores target type; it returns on the first match and
        // gives false for an empty list.
        boolean result=false;
        for (FileShareInfo fileShareInfo:fileShareInfos) {
            if (fileShareInfo.getShareTargetId().equals(userId)) {
                result=true;
                break;
            }
        }
        return result;
    }
    private void setupData() {
        // Only tip modes 1 and 2 change the title; any other value keeps the layout's default.
        if (tipWay == 1) {
            mSelectTitleText.setText(R.string.anterroom_tip);
        } else if (tipWay == 2) {
            mSelectTitleText.setText(R.string.wx_tip);
        }

        // Shows the empty-list hint when no recipient survived the filtering in setupView.
        if (allFileShareInfos == null || allFileShareInfos.size() == 0) {
            mNoListTipsText.setVisibility(View.VISIBLE);
        } else {
            mNoListTipsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void selectAppShare(int position) {
        // Toggles membership with contains and remove, so it depends on how FileShareInfo defines
        // equals; a second tap on the same row removes it.
        FileShareInfo fileShareInfo = selectShareAdapter.getItem(position);
        if (selectShareInfos == null) {
            selectShareInfos = new ArrayList<>();
        }
        if (selectShareInfos.contains(fileShareInfo)) {
            selectShareInfos.remove(fileShareInfo);
        } else {
            selectShareInfos.add(fileShareInfo);
        }
    }

    /**
     * Fills the peer fields from the cached group, then asks for the group share path. The result
     * arrives in onGetFileShareGroupPathSuccess or onGetFolderShareGroupPathSuccess.
     */
    private void getPathByGroupId(FileShareInfo fileShareInfo) {
        SubProjectInfo subProjectInfo = null;
        subProjectInfo = GlobalData.getInstace().getProjectGroup(fileShareInfo.getShareTargetId());
        peerId = fileShareInfo.getShareTargetId();
        mStrPeerName = subProjectInfo.getTXGroupId();
        mGroupName = subProjectInfo.getName();

        if (fileType == 2) {
            projectFileSharePresenter.getFileSharePathByGroupId(folderInfo.getStorageId(), folderInfo.getId(), fileShareInfo.getShareTargetId(), fileShareInfo);
        } else {
            projectFileSharePresenter.getFolderSharePathByGroupId(folderInfo.getStorageId(), folderInfo.getId(), fileShareInfo.getShareTargetId(), fileShareInfo);
        }
    }

    /**
     * Collects the ids of every sub-project that has this user as a member, breaking after the
     * first match per sub-project. Example: membership in groups 7 and 9 gives "7;9;", trimmed to
     * "7;9"; no membership leaves "".
     */
    private void getPathByUserId(FileShareInfo fileShareInfo) {

        projectInfo = GlobalData.getInstace().getProject(projectId);
        String groupIds = "";
        for (SubProjectInfo subProjectInfo : projectInfo.subProjectInfos) {
            for (MemberInfo memberInfo : subProjectInfo.members) {
                if (fileShareInfo.getShareTargetId().equals(memberInfo.getUserId())) {
                    groupIds += subProjectInfo.getId() + ";";
                    break;
                }
            }
        }
        if (groupIds.length() > 0) {
            groupIds = groupIds.substring(0, groupIds.length() - 1);
        }
        peerId = fileShareInfo.getShareTargetId();
        // The chat SDK account for the person comes from the global user lookup by share target
        // id.
        UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(peerId);
        mStrPeerName = userInfo.getTXUserId();

        if (fileType == 2) {
            projectFileSharePresenter.getFileSharePathByUserId(folderInfo.getStorageId(), folderInfo.getId(), fileShareInfo.getShareTargetId(), groupIds, fileShareInfo);
        } else {
            projectFileSharePresenter.getFolderSharePathByUserId(folderInfo.getStorageId(), folderInfo.getId(), fileShareInfo.getShareTargetId(), groupIds, fileShareInfo);
        }
    }

    @Override
    public void selectWXShare(int postion) {
        FileShareInfo fileShareInfo = selectShareAdapter.getItem(postion);
        // Only friend and project-group targets lead to a path request; any other target type does
        // nothing.
        if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND ) {
            //为好友 则调用获取个人地址
            getPathByUserId(fileShareInfo);
        } else if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP) {
            getPathByGroupId(fileShareInfo);
        }
    }

    public void shareWX(String text, int flag) {
        // Hands the text to RUtils with flag 0 and closes the activity straight away, without
        // waiting for the share result.
        RUtils.shareWX(wxapi, text, flag);
        finish();
    }

    @Override
    public void onGetShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {

    }

    @Override
    public void onGetFileShareUserPathSuccess(String filePath) {
        // Shared pattern of the four path callbacks: the path is prefixed with the project name.
        // Mode 1 leaves the nickname slot empty and mode 2 fills it with the user's nickname.
        String text = getString(R.string.unread_file_xcwxmessage);
        if (tipWay == 1) {
            fileAbstract = String.format(text, projectInfo.getName(), projectInfo.getName() + filePath, "");
        } else if (tipWay == 2) {
            fileAbstract = String.format(text, projectInfo.getName(), projectInfo.getName() + filePath, GlobalData.getInstace().user.getNickName());
        }

        if (tipWay == 2) {
            // Without WeChat installed it only shows a toast and stays open, so the user can pick
            // again.
            if (!RUtils.isWeixinAvilible(this)) {
                showToast(getString(R.string.install_weixin));
                return;
            } else {
                shareWX(fileAbstract, 0);
            }
        } else if (tipWay == 1) {
            GetDesc(getString(R.string.remind_read)+getString(R.string.file_title));
            // A person's path sets a one-to-one conversation with peerType 1 before the dialog
            // opens.
            mChatType = TIMConversationType.C2C;
            peerType = 1;
            shareCustemDialog();
        }
    }


    @Override
    public void onGetFileShareGroupPathSuccess(String filePath) {
        String text = getString(R.string.unread_file_xcwxmessage);
        if (tipWay == 1) {
            fileAbstract = String.format(text, projectInfo.getName(), projectInfo.getName() + filePath, "");
        } else if (tipWay == 2) {
            fileAbstract = String.format(text, projectInfo.getName(), projectInfo.getName() + filePath, GlobalData.getInstace().user.getNickName());
        }

        if (tipWay == 2) {
            if (!RUtils.isWeixinAvilible(this)) {
                showToast(getString(R.string.install_weixin));
                return;
            } else {
                shareWX(fileAbstract, 0);
            }
        } else if (tipWay == 1) {
            GetDesc(getString(R.string.remind_read)+getString(R.string.file_title));
            // Same as the user variant but for a group: Group conversation and peerType 4.
            mChatType = TIMConversationType.Group;
            peerType = 4;
            shareCustemDialog();
        }
    }

    @Override
    public void onGetFolderShareListSuccess(ArrayList<FileShareInfo> fileShareInfos, FolderInfo folderInfo) {

    }


    @Override
    public void onGetFolderShareUserPathSuccess(String filePath) {
        String text = getString(R.string.unread_file_xcwxmessage);
        if (tipWay == 1) {
            fileAbstract = String.format(text, projectInfo.getName(), projectInfo.getName() + filePath, "");
        } else if (tipWay == 2) {
            fileAbstract = String.format(text, projectInfo.getName(), projectInfo.getName() + filePath, GlobalData.getInstace().user.getNickName());
        }

        if (tipWay == 2) {
            if (!RUtils.isWeixinAvilible(this)) {
                showToast(getString(R.string.install_weixin));
                return;
            } else {
                shareWX(fileAbstract, 0);
            }
        } else if (tipWay == 1) {
            // Folder variant: the description title uses the folder string instead of the file
            // string.
            GetDesc(getString(R.string.remind_read)+getString(R.string.folder_title));
            mChatType = TIMConversationType.C2C;
            peerType = 1;
            shareCustemDialog();
        }
    }

    @Override
    public void onGetFolderShareGroupPathSuccess(String filePath) {
        String text = getString(R.string.unread_file_xcwxmessage);
        if (tipWay == 1) {
            fileAbstract = String.format(text, projectInfo.getName(), projectInfo.getName() + filePath, "");
        } else if (tipWay == 2) {
            fileAbstract = String.format(text, projectInfo.getName(), projectInfo.getName() + filePath, GlobalData.getInstace().user.getNickName());
        }

        if (tipWay == 2) {
            if (!RUtils.isWeixinAvilible(this)) {
                showToast(getString(R.string.install_weixin));
                return;
            } else {
                shareWX(fileAbstract, 0);
            }
        } else if (tipWay == 1) {
            GetDesc(getString(R.string.remind_read)+getString(R.string.folder_title));
            // Folder-to-group variant: folder title, Group conversation and peerType 4.
            mChatType = TIMConversationType.Group;
            peerType = 4;
            shareCustemDialog();
        }
    }

    /**
     * Builds the preview dialog from the current fileAbstract and the file or folder. The user can
     * add an optional note before sending to every selected recipient.
     */
    private void shareCustemDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_microblog, null);
        LinearLayout fileShareLlt = (LinearLayout) view.findViewById(R.id.share_microblog_llt);
        fileShareLlt.setVisibility(View.VISIBLE);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_abstract = (TextView) view.findViewById(R.id.tv_abstract);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        final EditText editText = (EditText) view.findViewById(R.id.edt_message);

        String title="";
        if(fileType==2){
            title=getString(R.string.file_title);
        }else{
            title=getString(R.string.folder_title);
        }
        tv_title.setText(getString(R.string.remind_read)+title);
        tv_abstract.setText(fileAbstract);

        // The checks are independent and run in order, so the last matching one sets the icon.
        // endsWith is case-sensitive: "notes.txt" gets the text icon, while "A.DOC" keeps the
        // generic file icon.
        if (fileType == 2) {
            img_title.setImageResource(R.mipmap.cloud_file_y);
            if (folderInfo.getFileName().endsWith("doc") || folderInfo.getFileName().endsWith("docx")) {
                img_title.setImageResource(R.mipmap.cloud_file_doc_docx);
            }
            if (folderInfo.getFileName().endsWith("dwg")) {
                img_title.setImageResource(R.mipmap.cloud_file_dwg);
            }
            if (folderInfo.getFileName().endsWith("ppt") || folderInfo.getFileName().endsWith("pptx")) {
                img_title.setImageResource(R.mipmap.cloud_file_ppt_pptx);
            }
            if (folderInfo.getFileName().endsWith("pdf")) {
                img_title.setImageResource(R.mipmap.cloud_file_pdf);
            }
            if (folderInfo.getFileName().endsWith("skb") || folderInfo.getFileName().endsWith("skp")) {
                img_title.setImageResource(R.mipmap.cloud_file_skb_skp);
            }
            if (folderInfo.getFileName().endsWith("txt")) {
                img_title.setImageResource(R.mipmap.cloud_file_txt);
            }
            if (folderInfo.getFileName().endsWith("xls") || folderInfo.getFileName().endsWith("xlsx")) {
                img_title.setImageResource(R.mipmap.cloud_file_xls_xlsx);
            }
            // Passes everything from the last dot onward. For example, "plan.v2.png" gives
            // ".png"; a name without a dot is not an image.
            int dotIndex = folderInfo.getFileName().lastIndexOf(".");
            if (dotIndex >= 0 && RUtils.isImage(folderInfo.getFileName().substring(dotIndex))) {
                img_title.setImageResource(R.mipmap.cloud_file_image);
            }
        } else {
            img_title.setImageResource(R.mipmap.cloud_folder);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The note is read once and reused for every recipient in the loop.
                        text = editText.getText().toString();
                        for (FileShareInfo fileShareInfo : selectShareInfos) {
                            // Each pass overwrites the shared conversation fields before sending.
                            // sendMsgContent reads them synchronously, so each message goes to
                            // that recipient's conversation.
                            peerId = fileShareInfo.getShareTargetId();
                            mStrPeerName = fileShareInfo.getTXUserId();
                            mGroupName = fileShareInfo.getName();
                            if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_PROJECT_GROUP) {
                                mChatType = TIMConversationType.Group;
                                peerType = 3;
                            } else if (fileShareInfo.getShareTargetType() == Constant.SHARE_TO_FRIEND) {
                                mChatType = TIMConversationType.C2C;
                                peerType = 1;
                            }
                            // The custom reminder is always sent; the text message follows only
                            // when the note is not empty.
                            sendCustomShareMessage(CUSTOM, "");
                            if (!RUtils.isEmpty(text)) {
                                sendCustomShareMessage(SENDTEXT, text);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        // The buttons are looked up after show(), when the dialog has created them.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_black));
    }

    private void sendCustomShareMessage(int sendType, String text) {
        // Each branch does two things: it asks ChatPresenter for a room so the server keeps a
        // copy, and it sends the message through the chat SDK.
        if (sendType == CUSTOM) {
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(Desc);
            int iRet = msg.addElement(elem);

            // A nonzero result from addElement is only logged, and neither the server copy nor the
            // chat message is sent.
            if (0 != iRet) {
                Log.d(TAG, "add element error:" + iRet);
            } else {
                Log.d(TAG, "ready send  msg");
                messageType = Constant.RMessageType_Custom;
                // The server copy of a custom message is the Desc JSON itself, sent with the
                // custom message type.
                message = Desc;
                token = GlobalData.getInstace().user.getToken();
                userId = GlobalData.getInstace().user.getId();
                chatPresenter.getChatRoom(token, userId, peerType, peerId, message, messageType);
                sendMsgContent(msg);
            }
        } else if (sendType == SENDTEXT) {
            //构造一条消息
            TIMMessage msg = new TIMMessage();
            TIMTextElem timTextElem = new TIMTextElem();
            timTextElem.setText(text);
            //将elem添加到消息
            int iRet = msg.addElement(timTextElem);//向消息数组中添加元素
            if (iRet != 0) {
                Log.d(TAG, "add element error:" + iRet);
            } else {
                Log.d(TAG, "ready send  msg");
                messageType = Constant.RMessageType_Text;
                // The text branch reads token and user id directly instead of storing them in the
                // fields the custom branch uses.
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), peerType, peerId, text, messageType);
                sendMsgContent(msg);
            }
        }
    }

    private void sendMsgContent(TIMMessage msg) {
        // The conversation is resolved from the fields the dialog loop set just before this call.
        TIMConversation conversation = TIMManager.getInstance().getConversation(mChatType, mStrPeerName);
        // With no network it only shows a toast; the server copy has already been requested by the
        // caller.
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        } else {
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                @Override
                public void onError(int code, String desc) {//发送消息失败
                    //错误码code和错误描述desc，可用于定位请求失败原因
                    if(code==Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG){
                        // Two known error codes get readable text; any other code shows the SDK's
                        // own description.
                        desc=getString(R.string.msg_too_long);
                    }else if(code==Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN){
                        desc=getString(R.string.account_not_exist_or_never_login);
                    }
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail)+". code: " + code + " errmsg: " + desc, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(TIMMessage msg) {//发送消息成功

                    Log.e(TAG, "Send text Msg ok");
                    // The first successful send notifies the global listener and closes the
                    // activity, even if other recipients are still being sent to.
                    GlobalHelper.getInstance().executeSendMessageListener();
                    FileShareListActivity.this.finish();
                    if (!isDestroyed()) {
                        FileShareListActivity.this.finish();
                    }
                }
            });
        }
    }

    /**
     * Produces {"Code":…, "Data":{"Title", "Url":"", "Abstract", "Image":"", "ModuleInfo"}}.
     * ModuleInfo goes in as a string, so it is JSON nested inside a string. It reads fileAbstract
     * at call time, so callers set the abstract first.
     */
    private void GetDesc(String shareTitle) {

        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        try {
            jsonObject.put("Title", shareTitle);
            jsonObject.put("Url", "");
            jsonObject.put("Abstract", fileAbstract);
            jsonObject.put("Image", "");
            jsonObject.put("ModuleInfo", ModuleInfo);
            descJSONObject.put("Data", jsonObject);
            descJSONObject.put("Code", Constant.CUSTOM_CODE_SHARE_FILE_INFO);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = descJSONObject.toString();
    }

    @Override
    public void onGetChatRoomSuccess(String roomId, String message,int messageType) {
        // Stamps the send time as local "yyyy-MM-dd HH:mm:ss", passes the message through
        // Uri.encode, and posts it to the room the presenter returned.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new java.util.Date());
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),
                GlobalData.getInstace().user.getNickName(),roomId,messageType, Uri.encode(message, "UTF-8"),sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String chatMessageId) {

    }
}
