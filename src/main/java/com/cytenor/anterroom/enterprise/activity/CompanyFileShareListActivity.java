/*
 * Lets the user choose people or groups to remind about one shared cloud file or folder, then
 * sends each of them messages through the TIM messaging SDK and records each send through
 * ChatPresenter. The intent supplies the company, the initial selection and the FolderInfo, from
 * which a JSON module description is built once. A list of CompanyFileShareListFragment instances
 * is indexed in step with a breadcrumb list of departments; breadcrumb clicks and Back both return
 * to an earlier index and trim both lists. Chosen targets appear as chips in a horizontal strip.
 * Confirming builds the message body, shows an editable dialog and, for each target, sends a
 * custom share message plus an optional text message.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CommonSelectInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.FileShareInfo;
import com.cytenor.anterroom.common.data.FolderInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.communicate.Presenter.ChatPresenter;
import com.cytenor.anterroom.communicate.view.ChatView;
import com.cytenor.anterroom.enterprise.fragment.CompanyFileShareListFragment;
import com.cytenor.anterroom.enterprise.utils.CommonAdapter;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：文件分享页面
 */

public class CompanyFileShareListActivity extends MyBaseActivity implements ChatView{
    @BindView(R.id.horizonScrolMenu)
    HorizontalScrollView horizonScrolMenu;
    @BindView(R.id.linearLayoutMenu)
    LinearLayout linearLayoutMenu;
    @BindView(R.id.select_common_container)
    FrameLayout selectCommonContainer;
    @BindView(R.id.share_where_search_llt)
    RelativeLayout shareWhereSearchLlt;
    @BindView(R.id.no_data_tips)
    TextView noDataTips;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.common_select_horizontal_llt)
    LinearLayout commonSelectHorizontalLlt;
    @BindView(R.id.common_select_title_text)
    TextView commonSelectTitleText;
    @BindView(R.id.header_name_rv)
    public RecyclerView headerNameRv;

    /**
     * Compared with department ids to find the root breadcrumb entry, and passed as both companyId
     * and parentId to the root fragment.
     */
    private String companyId = "";
    /**
     * Passed only to the fragment at breadcrumb index 0, never to deeper levels.
     */
    private int type = 0;
    /**
     * Used only to delay scrolling of the chip strip by 100 ms.
     */
    private Handler handler = new Handler();
    /**
     * Current selection of targets. It is never null after setupIntent. Chip clicks remove from
     * it, and the send loop iterates it.
     */
    public ArrayList<CommonSelectInfo> commonSelectInfos;
    /**
     * Breadcrumb path. Entry i pairs with fragments entry i, and the last entry is the level being
     * shown.
     */
    public ArrayList<DepartmentInfo> headDepartmentInfos = new ArrayList<DepartmentInfo>();
    public FragmentManager fragmentManager;
    public CompanyFileShareListFragment commonSelectFragment;
    public CommonAdapter commonAdapter;
    /**
     * Fragment for each breadcrumb level. Index 0 is the root fragment added in setupData.
     */
    public ArrayList<CompanyFileShareListFragment> fragments = new ArrayList<CompanyFileShareListFragment>();
    private ArrayList<FileShareInfo> shareInfos;
    /**
     * 2 means a single file and any other value a folder. It picks which FolderInfo name, title
     * and icon are used.
     */
    private int fileType;
    private FolderInfo folderInfo;

    /**
     * JSON text built once in setupIntent and embedded by GetDesc as a string value inside Desc.
     */
    private String ModuleInfo = "";
    /**
     * Rebuilt by GetDesc on each confirm tap and used as the description of every custom share
     * element sent afterwards.
     */
    private String Desc;//IM消息内容
    /**
     * Set to 8 for the share message and 1 for the text message.
     */
    private int messageType;//消息在IM中分去分类
    private String token;
    private String userId;
    private String message;
    private ChatPresenter chatPresenter;
    /**
     * TxId of the current target, used to open the IM conversation. peerId holds the app-side id
     * passed to the presenter.
     */
    private String mStrPeerName = "";
    private String mGroupName;//群组名称
    private TIMConversationType mChatType;
    private String peerId = "";
    private String sendTime;
    /**
     * Set to 1 for a person (C2C) and 6 for a group.
     */
    private int peerType;//标识发送信息的接受者的类型
    private int CUSTOM = 100;//发送分享消息的标识
    private int SENDTEXT = 101;//发送留言消息的标识
    /**
     * Text typed in the dialog, read once per Send tap and reused for every target in that round.
     */
    private String text = "";
    /**
     * Stays "" when the company lookup fails on the first confirm.
     */
    private String fileAbstract =  "";

    /**
     * Views are bound before setupIntent and setupData because setupData writes to them.
     * setupIntent must run first so that commonSelectInfos is non-null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_select);
        ButterKnife.bind(this);
        setupIntent();
        setupData();
    }

    /**
     * The presenter is given this activity as its ChatView, so its results arrive in
     * onGetChatRoomSuccess. folderInfo is dereferenced without a check, so the "folderInfo" extra
     * is required. A JSONException is only printed, and ModuleInfo still receives whatever keys
     * were added before it.
     */
    private void setupIntent() {
        chatPresenter = new ChatPresenter(CompanyFileShareListActivity.this);
        Intent intent = getIntent();
        companyId = intent.getStringExtra("CompanyId");
        type = intent.getIntExtra("type", 0);
        commonSelectInfos = (ArrayList<CommonSelectInfo>) intent.getSerializableExtra("selectData");
        shareInfos = (ArrayList<FileShareInfo>) intent.getSerializableExtra("shareInfos");
        fileType = intent.getIntExtra("fileType",0);
        folderInfo = (FolderInfo)intent.getSerializableExtra("folderInfo");
        // A missing selection becomes an empty list, so later loops and size checks need no null
        // test.
        if(commonSelectInfos == null){
            commonSelectInfos = new ArrayList<CommonSelectInfo>();
        }
        JSONObject moduleInfo = new JSONObject();
        try {
            moduleInfo.put("FileId", folderInfo.getId());
        // A file is described by its file name. A folder uses its folder name plus FolderType 1.
        if(fileType == 2){
            moduleInfo.put("FileName", folderInfo.getFileName());
        }else {
            moduleInfo.put("FileName", folderInfo.getFolderName());
            moduleInfo.put("FolderType", 1);
        }

        moduleInfo.put("RootType", folderInfo.getRootType());
        moduleInfo.put("StorageId", folderInfo.getStorageId());
        moduleInfo.put("CompanyId", companyId);
        moduleInfo.put("FileType", fileType);
    } catch (JSONException e){
        e.printStackTrace();
    }
        ModuleInfo = moduleInfo.toString();
    }

    /**
     * Existing selections become chips before updateBtnView runs, so the button count includes
     * them.
     */
    private void setupData() {
        commonSelectTitleText.setText("选择提醒成员");
        for (CommonSelectInfo commonSelectInfo : commonSelectInfos) {
            showCheckImage(commonSelectInfo);
        }
        updateBtnView();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        commonSelectFragment = new CompanyFileShareListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("shareInfos",shareInfos);
        arguments.putString("companyId", companyId);
        arguments.putString("parentId", companyId);
        arguments.putInt("type", type);
        arguments.putBoolean("isFirstIn", true);
        commonSelectFragment.setArguments(arguments);
        transaction.add(R.id.select_common_container, commonSelectFragment).commit();

        fragments.add(commonSelectFragment);

        // Only the first department whose id equals companyId becomes breadcrumb entry 0. If none
        // matches, the breadcrumb stays empty and Back finishes at once.
        for (DepartmentInfo departmentInfo : GlobalData.getInstace().allDepartmentInfos) {
            if (departmentInfo.getId().equals(companyId)) {
                headDepartmentInfos.add(departmentInfo);
                break;
            }
        }

        RecyclerView horizontalRv = headerNameRv;
        commonAdapter = new CommonAdapter<DepartmentInfo>(this, R.layout.horizontal_rv_item, headDepartmentInfos) {
            @Override
            public void convert(com.cytenor.anterroom.enterprise.utils.ViewHolder holder, DepartmentInfo departmentInfo) {
                // The position is captured at bind time. The notifyDataSetChanged after each trim
                // rebinds the items, so captured positions follow the shortened list.
                final int position = getPosition(holder);
                // The last entry is the current level: it is shown in black, cut to 8 characters,
                // without a separator.
                if (position == headDepartmentInfos.size() - 1) {
                    holder.setText(R.id.department_name_text, RUtils.getSubString(departmentInfo.getName(), 8));
                    holder.setTextColorRes(R.id.department_name_text, R.color.font_black);
                } else {
                    holder.setText(R.id.department_name_text, departmentInfo.getName() + " > ");
                    holder.setTextColorRes(R.id.department_name_text, R.color.blue);
                }
                holder.getView(R.id.department_name_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the current level does nothing. Tapping an earlier one reshows
                        // that level.
                        if (position != headDepartmentInfos.size() - 1) {
                            DepartmentInfo info = (DepartmentInfo) commonAdapter.getItem(position);
                            // Reuses the fragment instance stored at that index rather than
                            // creating a new one, resetting its arguments before the replace.
                            commonSelectFragment = fragments.get(position);
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.setCustomAnimations(R.anim.anim_fragment_left_enter, R.anim.anim_fragment_left_out);
                            Bundle arguments = new Bundle();
                            arguments.putString("companyId", info.getCompanyId());
                            arguments.putString("parentId", info.getId());
                            // Only the root level gets type, isFirstIn and shareInfos, matching
                            // the arguments given in setupData.
                            if(position == 0){
                                arguments.putInt("type", type);
                                arguments.putBoolean("isFirstIn", true);
                                arguments.putSerializable("shareInfos",shareInfos);
                            }

                            commonSelectFragment.setArguments(arguments);
                            transaction.replace(R.id.select_common_container, commonSelectFragment).commit();
                            // Both lists are cut to position + 1 entries. For example, with 4
                            // levels, tapping index 1 leaves 2 in each.
                            removeFragments(position);
                            removeHeaders(position);
                            commonAdapter.notifyDataSetChanged();
                            scrollRecycleView();
                        }
                    }
                });
            }
        };

        horizontalRv.setAdapter(commonAdapter);
        horizontalRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Starts with the last breadcrumb entry in view.
        horizontalRv.scrollToPosition(headDepartmentInfos.size() - 1);
    }

    /**
     * Keeps entries 0..position. The tail is copied into a new list first because subList is a
     * live view, and removing through the backing list while iterating that view would fail.
     * Example: 4 entries and position 1 remove indices 2 and 3.
     */
    public void removeHeaders(int position) {
        List<DepartmentInfo> subHeadDepartmentInfos = new ArrayList<>();
        subHeadDepartmentInfos.addAll(headDepartmentInfos.subList(position + 1, headDepartmentInfos.size()));
        headDepartmentInfos.removeAll(subHeadDepartmentInfos);
    }

    /**
     * Same trimming as removeHeaders, so both lists stay the same length.
     */
    public void removeFragments(int position) {
        List<CompanyFileShareListFragment> subFragments = new ArrayList<>();
        subFragments.addAll(fragments.subList(position + 1, fragments.size()));
        fragments.removeAll(subFragments);
    }

    public void scrollRecycleView() {
        headerNameRv.scrollToPosition(headDepartmentInfos.size() - 1);
    }

    /**
     * Goes back one level by reusing the code path of a breadcrumb click at size - 2. For example,
     * with 3 entries, fragment 1 is shown and both lists are cut to 2.
     */
    @Override
    public void onBackPressed() {
        // At the root, or with an empty breadcrumb, Back closes the activity.
        if (headDepartmentInfos.size() <= 1) {
            finish();
        } else {
            int position = headDepartmentInfos.size() - 2;
            DepartmentInfo info = headDepartmentInfos.get(position);
            commonSelectFragment = fragments.get(position);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.anim_fragment_left_enter, R.anim.anim_fragment_left_out);
            Bundle arguments = new Bundle();
            arguments.putString("companyId", info.getCompanyId());
            arguments.putString("parentId", info.getId());
            if(position == 0){
                arguments.putInt("type", type);
                arguments.putBoolean("isFirstIn", true);
                arguments.putSerializable("shareInfos",shareInfos);
            }
            commonSelectFragment.setArguments(arguments);
            transaction.replace(R.id.select_common_container, commonSelectFragment).commit();
            removeFragments(position);
            removeHeaders(position);
            commonAdapter.notifyDataSetChanged();
            scrollRecycleView();
        }
    }

    /**
     * 把选择的人头像名称显示到水平滚动条上
     * @param commonSelectInfo 选择的成员或群组
     */
    public void showCheckImage(CommonSelectInfo commonSelectInfo) {
        // Only types 1 (avatar chip) and 2 (name chip) add a view. Any other type only hides the
        // tip and scrolls. Each chip is tagged with the target id so deleteImage can find it.
        if (noDataTips.getVisibility() == View.VISIBLE) {
            noDataTips.setVisibility(View.GONE);
        }

        if(commonSelectInfo.getType() == 1) {
            // Size and margins are raw pixels, not dp: 108×108 with 6 on every side.
            LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(108, 108, 1);

            View view1 = LayoutInflater.from(this).inflate(R.layout.common_select_header_item, null);
            ImageView headImage = (ImageView) view1.findViewById(R.id.iv_header);
            menuLinerLayoutParames.setMargins(6, 6, 6, 6);

            RUtils.setSmallHead(headImage, commonSelectInfo.getHeaderImage());
            view1.setTag(commonSelectInfo.getId());
            linearLayoutMenu.addView(view1, menuLinerLayoutParames);

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Id = (String) v.getTag();
                    // Looks the entry up again by tag, so the entry removed is the one currently
                    // in the list with that id.
                    CommonSelectInfo info =isContain(Id,commonSelectInfos);
                    if (info != null) {
                        commonSelectInfos.remove(info);
                        deleteImage(info.getId());
                    }
                }
            });
        }else if(commonSelectInfo.getType() == 2){
            LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 108, 1);

            View view2 = LayoutInflater.from(this).inflate(R.layout.common_select_name_item, null);
            TextView nameBtn = (TextView) view2.findViewById(R.id.btn_name);
            menuLinerLayoutParames.setMargins(6, 6, 6, 6);

           // Group names are cut to 10 characters, while chip width follows the text.
           nameBtn.setText(RUtils.getSubString(commonSelectInfo.getName(),10));
            view2.setTag(commonSelectInfo.getId());
            linearLayoutMenu.addView(view2, menuLinerLayoutParames);

            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Id = (String) v.getTag();
                    CommonSelectInfo info =isContain(Id,commonSelectInfos);
                    if (info != null) {
                        commonSelectInfos.remove(info);
                        deleteImage(info.getId());
                    }
                }
            });
        }
        // Delayed so the newly added chip has been laid out before the strip scrolls to its end.
        handler.postDelayed(new Runnable() {
            public void run() {
                horizonScrolMenu.fullScroll(View.FOCUS_RIGHT);//滚动到最右边
            }
        }, 100);
    }

    /**
     * 删除底部水平滚动框中对应人员的头像名称
     * @param Id 存放用户Id
     */
    public void deleteImage(String Id) {
        // Callers remove the entry from commonSelectInfos before calling this. findViewWithTag
        // compares tags with equals and returns the first match, so only one chip per id is
        // removed. The tip is shown again once the list is empty.
        View view =  linearLayoutMenu.findViewWithTag(Id);
        linearLayoutMenu.removeView(view);

        if (commonSelectInfos.size() == 0 && noDataTips.getVisibility() == View.GONE) {
            noDataTips.setVisibility(View.VISIBLE);
        }
        // The fragment being shown refreshes its confirm state after the removal.
        commonSelectFragment.updateConfirmBtn();
    }

    /**
     * 更新确认按钮上的文字
     */
    public void updateBtnView() {
        // Both branches enable the button, and only the label differs. For example, 3 selections
        // give the confirm text followed by "(3)". An empty selection stays enabled, and its send
        // loop then sends nothing.
        if (commonSelectInfos.size() > 0) {
            btnConfirm.setEnabled(true);
            btnConfirm.setClickable(true);

            btnConfirm.setText(getString(R.string.confirm) + "(" + commonSelectInfos.size() + ")");
            btnConfirm.setBackgroundResource(R.drawable.btn_blue_background);
            btnConfirm.setTextColor(getResources().getColor(R.color.white));
        }

        if (commonSelectInfos.size() == 0) {
            btnConfirm.setEnabled(true);
            btnConfirm.setClickable(true);

            btnConfirm.setText(getString(R.string.confirm));
            btnConfirm.setBackgroundResource(R.drawable.btn_blue_background);
            btnConfirm.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * 判断选择列表中是否存在该用户
     * @param aimClick 用户id
     * @param friendInfos 存放选择列表
     * @return 存在则返回该项，否则返回null
     */
    public CommonSelectInfo isContain(String aimClick,ArrayList<CommonSelectInfo> friendInfos) {
        // Linear search that returns the first entry whose id equals aimClick.
        for (CommonSelectInfo info : friendInfos) {
            if (info.getId().equals(aimClick)) {
                return info;
            }
        }
        return null;
    }

    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // This local variable shadows the field text. It holds a format string filled with
                // company name, file or folder name and user nickname.
                String text = getString(R.string.unread_file_xcwxmessage);
                CompanyInfo companyInfo = GlobalData.getInstace().getCompany(companyId);
                String filePath;
                if (fileType == 2) {
                    filePath = folderInfo.getFileName();
                } else {
                    filePath = folderInfo.getFolderName();
                }
                // If the company is not found, fileAbstract keeps its earlier value ("" on the
                // first tap).
                if (companyInfo != null) {
                    fileAbstract = String.format(text, companyInfo.getName(), filePath, GlobalData.getInstace().user.getNickName());
                }
                // Must run after fileAbstract is set, because GetDesc copies it into Desc. The
                // dialog's send loop then reuses that Desc for every target.
                GetDesc(getString(R.string.remind_read)+getString(fileType == 2 ? R.string.file_title : R.string.folder_title));
                shareCustemDialog();
                break;
        }
    }

    /**
     * 弹出带有编辑框的弹窗
     */
    private void shareCustemDialog() {
        // The title and abstract shown here are the same values GetDesc put into Desc. The dialog
        // itself only adds the optional typed text.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share_microblog, null);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.share_microblog_llt);
        linearLayout.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_abstract = (TextView) view.findViewById(R.id.tv_abstract);
        ImageView img_title = (ImageView) view.findViewById(R.id.img_title);
        final EditText editText = (EditText) view.findViewById(R.id.edt_message);
        String title  = "";
        if(fileType == 2){
            title = getString(R.string.file_title);
        }else {
            title = getString(R.string.folder_title);
        }
        tv_title.setText(getString(R.string.remind_read)+title);
        tv_abstract.setText(fileAbstract);
        // The suffix checks run in sequence and each match overwrites the icon, so the image
        // check, done last, wins. They are case-sensitive and need no dot, and a name with no
        // match keeps the generic file icon.
        if(fileType == 2){
            img_title.setImageResource(R.mipmap.cloud_file_y);
            if (folderInfo.getFileName().endsWith("doc") || folderInfo.getFileName().endsWith("docx"))
                img_title.setImageResource(R.mipmap.cloud_file_doc_docx);
            if (folderInfo.getFileName().endsWith("dwg"))
                img_title.setImageResource(R.mipmap.cloud_file_dwg);
            if (folderInfo.getFileName().endsWith("ppt") || folderInfo.getFileName().endsWith("pptx"))
                img_title.setImageResource(R.mipmap.cloud_file_ppt_pptx);
            if (folderInfo.getFileName().endsWith("pdf"))
                img_title.setImageResource(R.mipmap.cloud_file_pdf);
            if (folderInfo.getFileName().endsWith("skb") || folderInfo.getFileName().endsWith("skp"))
                img_title.setImageResource(R.mipmap.cloud_file_skb_skp);
            if (folderInfo.getFileName().endsWith("txt"))
                img_title.setImageResource(R.mipmap.cloud_file_txt);
            if (folderInfo.getFileName().endsWith("xls") || folderInfo.getFileName().endsWith("xlsx"))
                img_title.setImageResource(R.mipmap.cloud_file_xls_xlsx);
            // 文件名没有扩展名时不按图片处理
            int dotIndex = folderInfo.getFileName().lastIndexOf(".");
            // The suffix starts at the last dot: "a.v2.png" passes ".png".
            if(dotIndex >= 0 && RUtils.isImage(folderInfo.getFileName().substring(dotIndex))){
                // Overrides any icon chosen by the suffix checks above.
                img_title.setImageResource(R.mipmap.cloud_file_image);
            }
        }else {
            img_title.setImageResource(R.mipmap.cloud_folder);
        }

        AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                .setView(view)
                .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read once when Send is tapped, then used for every target.
                        text = editText.getText().toString();
                        // Each iteration writes the shared target fields (peerId, mStrPeerName,
                        // mChatType, peerType), which the send methods below read synchronously. A
                        // target whose type is neither 1 nor 2 keeps the values of the previous
                        // iteration.
                        for(CommonSelectInfo c : commonSelectInfos){
                            peerId = c.getId();
                            mStrPeerName = c.getTxId();
                            mGroupName = c.getName();
                            if(c.getType() == 2){
                                mChatType= TIMConversationType.Group;
                                peerType = 6;
                            }else if(c.getType() == 1){
                                mChatType= TIMConversationType.C2C;
                                peerType = 1;
                            }
                            // The share card is always sent. The typed text follows as a separate
                            // message only when it is non-empty.
                            sendCustomShareMessage(CUSTOM,"");
                            if(!RUtils.isEmpty(text)){
                                sendCustomShareMessage(SENDTEXT,text);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_black));
    }

    /**
     * 文件分享和留言发送消息
     */
    private void sendCustomShareMessage(int sendType,String text){
        // When addElement returns non-zero, the error is logged and neither the presenter record
        // nor the IM send happens. Otherwise the presenter call is issued first and sendMsgContent
        // follows. The share branch also stores token, userId and message in fields, while the
        // text branch passes them directly.
        if(sendType == CUSTOM){
            TIMMessage msg = new TIMMessage();
            TIMCustomElem elem = new TIMCustomElem();
            elem.setDesc(Desc);
            int iRet = msg.addElement(elem);
            if (iRet != 0) {

                Log.d(TAG, "add element error:" + iRet);
            } else {
                Log.d(TAG, "ready send  msg");
                // Share messages are recorded with type 8 and text messages with type 1.
                // onGetChatRoomSuccess receives this value back.
                messageType = 8;
                message = Desc;
                token = GlobalData.getInstace().user.getToken();
                userId = GlobalData.getInstace().user.getId();
                chatPresenter.getChatRoom(token, userId, peerType, peerId, message, messageType);
                sendMsgContent(msg);
            }
        }else if(sendType == SENDTEXT){
            TIMMessage msg = new TIMMessage();
            //添加文本内容
            TIMTextElem timTextElem = new TIMTextElem();
            timTextElem.setText(text);
            int iRet = msg.addElement(timTextElem);
            if(iRet != 0){
                Log.d(TAG, "add element error:" + iRet);
            }else {
                Log.d(TAG, "ready send  msg");
                messageType = 1;
                chatPresenter.getChatRoom(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),
                        peerType, peerId, text, messageType);
                sendMsgContent(msg);
            }
        }
    }

    /**
     * The conversation is keyed by mChatType and mStrPeerName as set by the send loop. Without
     * network a toast is shown and the message is not queued, although the caller's presenter
     * request has already been issued.
     */
    private void sendMsgContent(TIMMessage msg) {
        //开始发送这条消息

        final TIMConversation conversation  = TIMManager.getInstance().getConversation(mChatType,mStrPeerName);
        if(!CommonHelper.GetNetWorkStatus(getBaseContext())){
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        }else {//网络是通的
            conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
                @Override
                public void onError(int code, String desc) {
                    //错误码 code 和错误描述 desc，可用于定位请求失败原因
                    //错误码 code 含义请参见错误码表
                    if(code==Constant.TEXT_MSG_FAILED_FOR_TOO_LOGNG){
                        desc = getString(R.string.msg_too_long);
                    }else if(code==Constant.SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN){
                        desc = getString(R.string.account_not_exist_or_never_login);
                    }
                    Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                    Toast.makeText(getBaseContext(), getString(R.string.send_msg_fail)+". code: "+code+" errmsg: "+desc, Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSuccess(TIMMessage arg0) {
                    //发送消息成功
                    Log.e(TAG,"Send text Msg ok");
                    // The first successful send notifies the global listener and closes the
                    // activity. Sends to the remaining targets have already been started, and
                    // their callbacks still run.
                    GlobalHelper.getInstance().executeSendMessageListener();
                    finish();
                    if(isDestroyed()){
                        return;
                    }else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * The message and type come in as parameters, so later loop iterations that change the fields
     * do not affect this record. The send time is local time in "yyyy-MM-dd HH:mm:ss", and the
     * message is percent-encoded before being passed to the presenter.
     */
    @Override
    public void onGetChatRoomSuccess(String roomId, String message, int messageType) {
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sendTime = sDateFormat.format(new java.util.Date());
        chatPresenter.sendMessage(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), GlobalData.getInstace().user.getNickName(), roomId, messageType, Uri.encode(message, "UTF-8"), sendTime);
    }

    @Override
    public void onGetMessageIdSuccess(String ChatMessageId) {

    }

    /**
     * Builds {"Data":{Title, Url:"", Abstract, Image:"", ModuleInfo}, "Code":6}. ModuleInfo goes
     * in as a string, so it appears as escaped JSON text inside the outer JSON. If put throws, the
     * partly filled object is still serialized into Desc.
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
            descJSONObject.put("Code", 6);

        } catch (JSONException e) {
            e.printStackTrace();
        }
       Desc = descJSONObject.toString();
    }
}
