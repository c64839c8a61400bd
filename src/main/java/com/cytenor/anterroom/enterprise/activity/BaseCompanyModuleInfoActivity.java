/*
 * Shows one company module entry with its author, attached files, likes, comments, viewers and
 * confirmation state, and lets the user like it, comment or reply, confirm it, delete it or share
 * it. onCreate resolves the entry and its company from the intent, then builds the presenters,
 * views and click handlers. setupView first renders the intent's copy and asks
 * CompanyModulePresenter for a fresh one; that callback replaces baseCompanyModuleInfo and calls
 * setupData to re-render. Likes, comments and confirmations all go through
 * CompanyPostPresenter.addPost/deletePost, and the shared postClickType field, set just before
 * each request, tells the success callbacks which local list to patch before setupData redraws the
 * screen.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.BaseCompanyModuleInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.communicate.view.MyURLSpan;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.contacts.activity.MapActivity;
import com.cytenor.anterroom.enterprise.presenter.CompanyModulePresenter;
import com.cytenor.anterroom.enterprise.presenter.CompanyPostPresenter;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.view.CompanyModuleView;
import com.cytenor.anterroom.enterprise.view.CompanyPostView;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.main.widget.BottomExpressionDialog;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.activity.ProjectBrowseListActivity;
import com.cytenor.anterroom.project.activity.ProjectLogListActivity;
import com.cytenor.anterroom.project.activity.ProjectSignListActivity;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.ProjectPostAdapter;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.project.widget.VerticalImageSpan;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseCompanyModuleInfoActivity extends MyBaseActivity implements View.OnClickListener, SendMsgListener,
        CompanyModuleView,CompanyPostView,MainView, ListSignListener, GetDepartmentView
{

    /**
     * Request code checked in onActivityResult: a RESULT_OK result carrying it reloads the entry
     * from the server.
     */
    public static final int EDIT_MODULEINFO = 10001;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subclass's layout must be inflated here, before setupView calls findViewById on ids
        // this base class expects every layout to contain.
        setContentView();
        // setupIntent has to run before the null check because it is what fills companyInfo. If
        // the company id is not found in GlobalData, the screen finishes without building
        // presenters or views.
        setupIntent();
        if(companyInfo == null)
        {
            finish();
        }else
        {
            setupPresenter();
            setupView();
            setupClick();
            initWX();
        }
    }

    public abstract void setContentView();
    /**
     * Keeps the IWXAPI handle that the two share actions in eidt pass to RUtils.shareWX.
     */
    public void initWX()
    {
        wxapi = RUtils.initWX(this);
    }
    /**
     * Each presenter receives this activity as its view, so results come back through the callback
     * methods implemented below.
     */
    public void setupPresenter()
    {
        companyModulePresenter = new CompanyModulePresenter(this);
        companyPostPresenter = new CompanyPostPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        getDepartmentPresenter = new GetDepartmentPresenter(this);
    }
    public void setupIntent()
    {
        // The entry arrives serialized in the intent. Every later render reads from this object
        // until getSignleCompanyModuleSuccess swaps in the server's copy.
        baseCompanyModuleInfo = (BaseCompanyModuleInfo)getIntent().getSerializableExtra("company_signininfo");
        String companyId = getIntent().getStringExtra("CompanyId");
        companyInfo = GlobalData.getInstace().getCompany(companyId);
    }
    public void setupView()
    {
        mBackLlt = findViewById(R.id.llt_back);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        memo_signers = (TextView) findViewById(R.id.memo_signers);
        rlt_edit_memo_select_signers = (RelativeLayout) findViewById(R.id.rlt_edit_memo_select_signers);
        tv_memo_state_desc = (TextView) findViewById(R.id.tv_memo_state_desc);
        switch_memo_state = (Switch)findViewById(R.id.switch_memo_state);
        rlt_memo_content = (RelativeLayout) findViewById(R.id.rlt_memo_content);
        memo_info_head_icon = (ImageView) findViewById(R.id.memo_info_head_icon);
        memo_info_call_image = (ImageView) findViewById(R.id.memo_info_call_image);
        memo_creater = (TextView) findViewById(R.id.memo_creater);
        memo_create_time = (TextView) findViewById(R.id.memo_create_time);
        tv_memo_content = (TextView) findViewById(R.id.tv_memo_content);
        flt_file = (FrameLayout) findViewById(R.id.flt_file);
        gv_memo_files = (MyGridView) findViewById(R.id.gv_memo_files);
        llt_edit_post = (LinearLayout) findViewById(R.id.llt_edit_post);
        tv_post_title = (TextView) findViewById(R.id.tv_post_title);
        btn_post = (ImageView)findViewById(R.id.btn_post);
        tv_like_title = (TextView)findViewById(R.id.tv_like_title);
        btn_like = (ImageView)findViewById(R.id.btn_like);
        llt_post_bg = (LinearLayout)findViewById(R.id.llt_post_bg);
        tv_thumb_content = (TextView)findViewById(R.id.tv_thumb_content);
        lv_posts = (MyListView)findViewById(R.id.lv_posts);
        rlt_edit_memo_browselist = (RelativeLayout) findViewById(R.id.rlt_edit_memo_browselist);
        tv_memo_browses = (TextView)findViewById(R.id.tv_memo_browses);
        rlt_edit_memo_loglist = (RelativeLayout)findViewById(R.id.rlt_edit_memo_loglist);

        // The file grid and post list adapters are created before updateModuleInfo and setupData,
        // because setupData fills projectFileInfos and refreshes postAdapter.
        imageServicePathGridAdapter = new ImageServicePathGridAdapter(this,false);
        projectFileInfos = new ArrayList<>();
        // The adapter holds this same list, so setupData later clears and refills it in place
        // rather than handing the adapter a new list.
        imageServicePathGridAdapter.setImagePaths(projectFileInfos);
        gv_memo_files.setAdapter(imageServicePathGridAdapter);

        postAdapter = new ProjectPostAdapter(this);
        postAdapter.setPostInfos(baseCompanyModuleInfo.postInfos);
        lv_posts.setAdapter(postAdapter);

        // Asks for an up-to-date copy asynchronously. Meanwhile setupData renders the copy from
        // the intent, so the screen is filled before the reply arrives.
        updateModuleInfo();
        setupData();
    }

    public void updateModuleInfo()
    {
        // Requests the entry together with its posts, its detail and its log. JSONObject.put only
        // throws on a null key or a non-finite number, so the catch is not reached with these
        // literals.
        JSONObject option = new JSONObject();
        try {
            option.put("withPost",true);
            option.put("withDetail",true);
            option.put("withLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        companyModulePresenter.getNewsUpdateWithDetailAndLog(baseCompanyModuleInfo.getId(),option);
    }
    public void setupClick()
    {
        mBackLlt.setOnClickListener(this);
        memo_info_head_icon.setOnClickListener(this);
        memo_info_call_image.setOnClickListener(this);
        // The listener only acts while the switch is enabled. Code elsewhere disables the switch,
        // calls setChecked and re-enables it, which changes the switch's state without sending a
        // request.
        switch_memo_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(switch_memo_state.isEnabled())
                {
                    // Clears isBack so that a confirmation made from this switch does not close
                    // the screen when addCompanyPosSuccess runs.
                    isBack = false;
                    if (AbAppUtil.isNetworkAvailable(getApplicationContext()))
                    {
                        if (isChecked)
                        {
                            onListSignListener(baseCompanyModuleInfo);
                            // The label and colour are updated before the server replies.
                            // setupData then redraws them from the entry's state in the success
                            // callback.
                            tv_memo_state_desc.setText(R.string.confirmed);
                            tv_memo_state_desc.setTextColor(getResources().getColor(R.color.blue));
                        }else
                        {
                            onListCancelSignListener(baseCompanyModuleInfo);
                            tv_memo_state_desc.setText(R.string.need_confirm);
                            tv_memo_state_desc.setTextColor(getResources().getColor(R.color.font_black));
                        }
                    } else {
                        // With no network the toggle is undone: the switch is disabled while it is
                        // set back to the opposite of isChecked, so this listener ignores the
                        // revert and sends nothing.
                        showToast(getString(R.string.net_tip));
                        switch_memo_state.setEnabled(false);
                        switch_memo_state.setChecked(!isChecked?true:false);
                        switch_memo_state.setEnabled(true);
                    }
                }
            }
        });
        btn_like.setOnClickListener(this);
        btn_post.setOnClickListener(this);
        tv_like_title.setOnClickListener(this);
        tv_post_title.setOnClickListener(this);

        lv_posts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped post is kept in deletePostInfo. delCompanyPostSuccess removes this
                // exact object from postInfos after a delete.
                deletePostInfo = baseCompanyModuleInfo.postInfos.get(position);
                // A tap on the user's own post offers deletion. A tap on someone else's post opens
                // a reply to it.
                if(deletePostInfo.getCreatePersonId().equals(GlobalData.getInstace().user.getId()))
                {
                    AlertDialog deldialog;
                    // Deletion runs from the button labelled R.string.comfirm, which is set as the
                    // negative button; the R.string.cancel button has an empty handler.
                    deldialog=new AlertDialog.Builder(BaseCompanyModuleInfoActivity.this)
                            .setTitle(R.string.warm_tips)
                            .setMessage(R.string.confirm_delete)
                            .setNegativeButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    postClickType = 2;
                                    companyPostPresenter.deletePost(deletePostInfo.getId());
                                }
                            })
                            .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .create();
                    deldialog.show();
                }else
                {
                    // Sets replyId to the tapped post's id, so sendMsgLisenter sends it as
                    // ParentPostId and the new comment becomes a reply to that post.
                    replyId = deletePostInfo.getId();
                    postClickType = 2;
                    showInputPostView(getString(R.string.edit_reply) + deletePostInfo.getRemarkName() + "：");
                }
            }
        });
        rlt_edit_memo_select_signers.setOnClickListener(this);
        rlt_edit_memo_loglist.setOnClickListener(this);
        rlt_edit_memo_browselist.setOnClickListener(this);
        gv_memo_files.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes projectFileInfos, the same list the grid adapter shows, so
                // the tapped cell and the file always match.
                ProjectFileInfo projectFileInfo = projectFileInfos.get(position);
                String ext = projectFileInfo.getFileExt();
                if (RUtils.isImage(ext)||RUtils.isVideo(ext))
                {
                    Intent intent = new Intent(BaseCompanyModuleInfoActivity.this, PhotoServicePreviewActivity.class);
                    // Images and videos open in the previewer with the whole file list and the
                    // tapped index. no_edit is set to true, and Mem carries the entry's content
                    // cut by RUtils.subTitle with 800 as the limit.
                    intent.putExtra("photo_list", (Serializable) projectFileInfos);
                    intent.putExtra("current_position", position);
                    intent.putExtra("no_edit",true);
                    intent.putExtra("Mem",RUtils.subTitle(baseCompanyModuleInfo.getContent(),800));
                    startActivity(intent);
                }else
                {
                    // Any other file type is handed to RUtils.downloadFile by its full path.
                    RUtils.downloadFile(BaseCompanyModuleInfoActivity.this,projectFileInfo.getFullFilePath());
                }
            }
        });
    }

    public LinearLayout llt_edit_post;
    public Button btn_edit;
    private TextView tv_memo_state_desc;
    private Switch switch_memo_state;
    private TextView memo_signers;
    private RelativeLayout rlt_edit_memo_select_signers;
    public RelativeLayout rlt_memo_content;
    public ImageView memo_info_head_icon;
    public ImageView memo_info_call_image;
    /**
     * Filled by GetPhoneNumber. It decides whether the call button is shown and is the number
     * passed to playPhone.
     */
    public String phoneNumber;
    public TextView memo_creater;
    public TextView memo_create_time;
    public TextView tv_memo_content;
    public ImageServicePathGridAdapter imageServicePathGridAdapter;
    /**
     * Shared with imageServicePathGridAdapter and refilled by setupData from
     * baseCompanyModuleInfo.fileInfos.
     */
    public List<ProjectFileInfo> projectFileInfos;
    public ProjectPostAdapter postAdapter;
    public RelativeLayout rlt_edit_memo_browselist;
    public TextView tv_memo_browses;
    public RelativeLayout rlt_edit_memo_loglist;
    public FrameLayout flt_file;
    public MyGridView gv_memo_files;
    private   View mBackLlt;

    /**
     * Created again on each showInputPostView call. addCompanyPosSuccess dismisses it once a post
     * has been saved.
     */
    public  BottomExpressionDialog bottomExpressionDialog;
    public CompanyModulePresenter companyModulePresenter;
    public CompanyPostPresenter companyPostPresenter;
    public GetUserInfoPresenter getUserInfoPresenter;
    public GetDepartmentPresenter getDepartmentPresenter;
    public IWXAPI wxapi;
    public CompanyInfo companyInfo;

    /**
     * The success callbacks read this when a response arrives, not when the request was sent, so
     * its value at that moment picks the branch taken.
     */
    public int postClickType;//1-点赞，2-留言，3-确认
    /**
     * Sent as ParentPostId. The value "-1" marks a comment on the entry itself; a post id marks a
     * reply to that post.
     */
    public String replyId;
    public TextView tv_like_title;
    public ImageView btn_like;
    public ImageView btn_post;
    public TextView tv_post_title;
    public LinearLayout llt_post_bg;
    public TextView tv_thumb_content;
    public MyListView lv_posts;
    /**
     * Holds the last post tapped in the list, whether the tap led to a delete or to a reply.
     */
    public ProjectPostInfo deletePostInfo;

    /**
     * 进入编辑页面，编辑该员工应用
     */
    public abstract void editCompanyModule();

    /**
     * Builds a fresh input dialog that reports sent text back through sendMsgLisenter, shows it,
     * and 201 ms later, on the application's global handler, opens its input row prefixed with
     * content.
     */
    public void showInputPostView(final String content)
    {
        bottomExpressionDialog = new BottomExpressionDialog(this,R.style.BottomExpressionDilaog).setSendMsgListener(this);
        bottomExpressionDialog.showPopupWindow(null);
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottomExpressionDialog.showInputPostView(content);
            }
        }, 201);
    }
    /**
     * The entry being shown. Every list in it (postInfos, thumbInfos, signInfos, browseInfos,
     * fileInfos) is edited in place by the callbacks and re-read by setupData.
     */
    public BaseCompanyModuleInfo baseCompanyModuleInfo;

    /**
     * Redraws the whole screen from baseCompanyModuleInfo. Every success callback ends by calling
     * it, so local changes to the entry's lists become visible only through this method.
     */
    public void setupData()
    {
        // GetPhoneNumber has to run before the visibility check, which reads phoneNumber.
        GetPhoneNumber();
        // The call button appears only when a number was found and the author is not the current
        // user.
        if (!RUtils.isEmpty(phoneNumber)&&!baseCompanyModuleInfo.getAuthorUserId().equals(GlobalData.getInstace().user.getId()))
        {
            memo_info_call_image.setVisibility(View.VISIBLE);
        }else
        {
            memo_info_call_image.setVisibility(View.GONE);
        }
        RUtils.setSmallHead(memo_info_head_icon, baseCompanyModuleInfo.getAuthorFaceImage());
        RUtils.setTextView(memo_creater, baseCompanyModuleInfo.getAuthorUserName());
        // An empty thumbId means the current user has not liked the entry. Any other value is the
        // id of the user's like post, which the like button deletes to undo the like.
        if (baseCompanyModuleInfo.getThumbId().equals(""))
        {
            btn_like.setImageResource(R.mipmap.good);
            tv_like_title.setText(getString(R.string.good));
        }else
        {
            btn_like.setImageResource(R.mipmap.good_pressed);
            tv_like_title.setText(getString(R.string.edit_cancellike));
        }
        // The adapter is given the list again because baseCompanyModuleInfo may have been replaced
        // by a freshly loaded object since setupView.
        postAdapter.setPostInfos(baseCompanyModuleInfo.postInfos);
        postAdapter.notifyDataSetChanged();

        // updateThumbList sets the visibility of the thumb text and the post list before
        // showOrHidePostBg checks the children of their common container; reversing the order
        // would test stale visibility.
        updateThumbList();
        showOrHidePostBg();
        projectFileInfos.clear();
        projectFileInfos.addAll(baseCompanyModuleInfo.fileInfos);
        // Setting the adapter again makes the grid redraw from the refilled list.
        gv_memo_files.setAdapter(imageServicePathGridAdapter);

        // With no files the whole file frame is hidden.
        if(projectFileInfos.size() == 0)
        {
            flt_file.setVisibility(View.GONE);
        }else
        {
            flt_file.setVisibility(View.VISIBLE);
        }
        updateBrowses();
        updateSign();
    }

    /**
     * Shows the confirmation switch only when the entry needs confirming, and sets the switch to
     * the entry's confirmed state.
     */
    public void updateSign()
    {
        if (baseCompanyModuleInfo.needComfirm())//如果需要确认
        {
            tv_memo_state_desc.setVisibility(View.VISIBLE);
            switch_memo_state.setVisibility(View.VISIBLE);
        }else
        {
            tv_memo_state_desc.setVisibility(View.GONE);
            switch_memo_state.setVisibility(View.GONE);
        }
        if (baseCompanyModuleInfo.IsComfirmed())
        {
            // Disabled around setChecked so the switch listener ignores this programmatic change
            // and sends no confirm or cancel request.
            switch_memo_state.setEnabled(false);
            switch_memo_state.setChecked(true);
            switch_memo_state.setEnabled(true);
            tv_memo_state_desc.setText(R.string.confirmed);
            tv_memo_state_desc.setTextColor(getResources().getColor(R.color.blue));
        }else
        {
            switch_memo_state.setEnabled(false);
            switch_memo_state.setChecked(false);
            switch_memo_state.setEnabled(true);
            tv_memo_state_desc.setText(R.string.need_confirm);
            tv_memo_state_desc.setTextColor(getResources().getColor(R.color.font_black));
        }
        // The signers row is shown only when the entry has signers. Tapping it opens the full sign
        // list.
        if (baseCompanyModuleInfo.haveSigners())
        {
            rlt_edit_memo_select_signers.setVisibility(View.VISIBLE);
        }else
        {
            rlt_edit_memo_select_signers.setVisibility(View.GONE);
        }
        // Cleared first so that an empty name string leaves the field blank instead of showing
        // names from an earlier render.
        memo_signers.setText("");
        if(baseCompanyModuleInfo.getAllNeedSignNames().length()>0)
        {
            memo_signers.setText(baseCompanyModuleInfo.getAllNeedSignNames());
        }
    }

    /**
     * Looks for the author's phone in three places: the entry's own author phone, then the cached
     * user's mobile phone, then the "Phone" key in that user's params JSON. If none is set the
     * result is "". If the author is not in the cached user list, phoneNumber keeps its previous
     * value.
     */
    public void GetPhoneNumber() {
        if (!RUtils.isEmpty(baseCompanyModuleInfo.getAuthorMobilePhone())) {
            phoneNumber = baseCompanyModuleInfo.getAuthorMobilePhone();
        }else {
            String createPersonId = baseCompanyModuleInfo.getAuthorUserId();
            UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
            if (userInfo != null) {
                String mobilePhone = "";
                String paramsPhone = "";
                mobilePhone = userInfo.getMobilePhone();
                // The params text may carry "@@" markers. They are removed before parsing, the
                // same way the other "@@"-wrapped fields are read in this screen. A parse error
                // only leaves paramsPhone empty.
                if (!RUtils.isEmpty(userInfo.getParams())) {//附加参数不为空
                    JSONObject content = null;
                    try {
                        content = new JSONObject(userInfo.getParams().replace("@@", ""));

                        if (content.has("Phone")) {
                            paramsPhone = content.getString("Phone");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The mobile phone takes priority over the params phone.
                if (!RUtils.isEmpty(mobilePhone)) {
                    phoneNumber = mobilePhone;
                } else if (!RUtils.isEmpty(paramsPhone)) {
                    phoneNumber = paramsPhone;
                } else if (RUtils.isEmpty(mobilePhone) && RUtils.isEmpty(paramsPhone)) {
                    {
                        phoneNumber = "";
                    }
                }
            }
        }
    }

    /**
     * Handles every view registered with this activity as click listener. Like and comment share
     * one handler per pair because the title text and the icon do the same thing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.llt_back:
                // Leaving by the back row follows the same rule as onBackPressed: an open
                // confirmation on a visible switch triggers the prompt instead of closing the
                // screen.
                if(switch_memo_state.getVisibility() == View.VISIBLE && !baseCompanyModuleInfo.IsComfirmed())
                {
                    showConfirmDialog();
                }else
                {
                    finish();
                }
                break;
            case R.id.rlt_edit_memo_select_signers:
                showSignList();
                break;
            case R.id.tv_post_title:
            case R.id.btn_post:
                // A top-level comment: replyId "-1" makes sendMsgLisenter post to the entry itself
                // rather than to a comment.
                postClickType = 2;
                replyId = "-1";
                showInputPostView(getString(R.string.edit_post));
                break;
            case R.id.tv_like_title:
            case R.id.btn_like:
                // postClickType 1 makes addCompanyPosSuccess record the new like, or makes
                // delCompanyPostSuccess remove it.
                postClickType = 1;
                if(baseCompanyModuleInfo.getThumbId().equals(""))//点赞
                {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("OperationType",1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    companyPostPresenter.addPost(baseCompanyModuleInfo.getId(),jsonObject);
                }else//取消点赞
                {
                    // Undoing a like deletes the user's like post, whose id is stored as thumbId.
                    companyPostPresenter.deletePost(baseCompanyModuleInfo.getThumbId());
                }
                break;
            case R.id.memo_info_head_icon:
                showUserInfo();
                break;
            case R.id.memo_info_call_image:
                playPhone(phoneNumber);
                break;
            case R.id.rlt_edit_memo_browselist:
                showBrowseList();
                break;
            case R.id.rlt_edit_memo_loglist:
                showLogList();
                break;
            case R.id.memo_location_rlt:
                showLocation(baseCompanyModuleInfo);
                break;
            default:
                break;
        }
    }

    public void playPhone(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in. The user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        startActivity(intent);
    }
    /**
     * Passes the entry's sign, log and browse lists whole to the list screens. Those lists must be
     * serializable for putExtra to accept them.
     */
    private  void showSignList()
    {
        Intent intent = new Intent(this, ProjectSignListActivity.class);
        intent.putExtra("signinfos",baseCompanyModuleInfo.signInfos);
        startActivity(intent);
    }
    public void showLogList()
    {
        Intent intent = new Intent(this, ProjectLogListActivity.class);
        intent.putExtra("loginfos",baseCompanyModuleInfo.logInfos);
        startActivity(intent);
    }
    public void showBrowseList()
    {
        Intent intent = new Intent(this, ProjectBrowseListActivity.class);
        intent.putExtra("browseinfos",baseCompanyModuleInfo.browseInfos);
        startActivity(intent);
    }
    /**
     * Called by the input dialog when the user sends text. Builds an OperationType 2 post. For
     * example, the text "hi" with replyId "-1" gives ParentPostId "-1" and Brief
     * "@@{\"Content\":\"hi\"}".
     */
    @Override
    public void sendMsgLisenter(String content) {
        JSONObject jsonObject = new JSONObject();
        JSONObject contentJson = new JSONObject();
        try {
            jsonObject.put("OperationType",2);//1是点赞，2是留言
            jsonObject.put("ParentPostId",replyId);//需要回复的留言ID，为-1时直接回复该讨论
            contentJson.put("Content",content);//留言文字
            // The content JSON is stored in Brief with an "@@" prefix, the same prefix that
            // readers of Brief in eidt strip before parsing.
            jsonObject.put("Brief","@@"+contentJson.toString());//留言文字
        } catch (JSONException e) {
            e.printStackTrace();
        }
        companyPostPresenter.addPost(baseCompanyModuleInfo.getId(),jsonObject);
    }

    /**
     * Required by CompanyModuleView; this screen does nothing on these results.
     */
    @Override
    public void addCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {

    }

    /**
     * Reply to updateModuleInfo: the loaded entry replaces the current one completely, so local
     * edits made in the meantime are dropped.
     */
    @Override
    public void getSignleCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {
        baseCompanyModuleInfo = companyModuleInfo;
        setupData();
    }

    @Override
    public void getCompanyModulesSuccess(List<BaseCompanyModuleInfo> companyModuleInfo) {

    }

    /**
     * Opens the map with the place name. When geoAddress parses as JSON with Longitude and
     * Latitude, those coordinates go along as well. Otherwise the JSONException is only logged and
     * the map gets just the address.
     */
    public void showLocation(BaseCompanyModuleInfo baseCompanyModuleInfo)
    {
        String jingdu = "";
        String weidu = "";
        String position =  baseCompanyModuleInfo.getGeoName();
        String geoaddress = baseCompanyModuleInfo.getGeoAddress().replace("@@","");//有可能是地址，也有可能是经纬度
        try
        {
            JSONObject jsonObject = new JSONObject(geoaddress);
            jingdu = jsonObject.getString("Longitude");
            weidu  = jsonObject.getString("Latitude");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(BaseCompanyModuleInfoActivity.this, MapActivity.class);
        intent.putExtra("address",position);
        // Coordinates are added only when both values are non-empty, so the map never gets one
        // without the other.
        if(!RUtils.isEmpty(jingdu)&&!RUtils.isEmpty(weidu))
        {
            intent.putExtra("longitude",jingdu);
            intent.putExtra("latitude",weidu);
        }
        startActivity(intent);
    }

    /**
     * Redraws the like line as an icon followed by comma-separated liker names, and hides it when
     * nobody liked. For example, likers A and B give the icon, "A", "," and "B", with each name in
     * blue.
     */
    public void updateThumbList()
    {
        // Entries with an empty remark name are removed from the entry's thumbInfos first, so the
        // size check and the comma joins only count named likers.
        clearThumbInfos();
        tv_thumb_content.setText("");
        if(baseCompanyModuleInfo.thumbInfos.size()>0)
        {
            // Starts the line with getThumbImage("",1), which is "[] " with the like icon drawn
            // over the brackets.
            tv_thumb_content.append(getThumbImage("",1));
            tv_thumb_content.setVisibility(View.VISIBLE);
        }else
        {
            tv_thumb_content.setVisibility(View.GONE);
        }
        if(baseCompanyModuleInfo.postInfos.size()>0)
        {
            lv_posts.setVisibility(View.VISIBLE);
        }else
        {
            lv_posts.setVisibility(View.GONE);
        }
        for (int i = 0;i<baseCompanyModuleInfo.thumbInfos.size();i++)
        {
            if(i>0)
            {
                tv_thumb_content.append(",");
            }
            // Each name is HTML-escaped before being wrapped in the font tag, so markup inside a
            // name shows as text instead of being parsed by Html.fromHtml.
            tv_thumb_content.append(Html.fromHtml("<font color='#037BFF'>"+Html.escapeHtml(RUtils.filerEmpty(baseCompanyModuleInfo.thumbInfos.get(i).getRemarkName()))+"</font>"));
        }
    }
    /**
     * Collects the entries first and removes them afterwards with removeAll, because removing from
     * the list inside the for-each loop would throw ConcurrentModificationException.
     */
    public void clearThumbInfos()
    {
        List<ProjectPostInfo> projectPostInfos = new ArrayList<>();
        for (ProjectPostInfo projectPostInfo:baseCompanyModuleInfo.thumbInfos)
        {
            if(RUtils.isEmpty(projectPostInfo.getRemarkName()))
            {
                projectPostInfos.add(projectPostInfo);
            }
        }
        baseCompanyModuleInfo.thumbInfos.removeAll(projectPostInfos);
    }
    /**
     * Builds "[] " followed by remarkname, with the two bracket characters covered by a
     * VerticalImageSpan. postType 1 uses the like icon and postType 3 uses the other icon.
     */
    public SpannableString getThumbImage(String remarkname,int postType)
    {
        Drawable drawable = null;
        if(postType == 1)
        {
            drawable = getResources().getDrawable(R.mipmap.good_thumb);
        }else if(postType == 3)
        {
            drawable = getResources().getDrawable(R.mipmap.bad);
        }
        // The icon is drawn at 50 by 50 pixels.
        drawable.setBounds(0,0,50,50);
        ImageSpan imageSpan = new VerticalImageSpan(drawable);
        SpannableString spannableString = new SpannableString("[]"+" " + remarkname);
        // The span covers characters 0 to 2, exactly the "[]" placeholder. Text appended after it
        // is not drawn with the image.
        spannableString.setSpan(imageSpan,0,2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * Hides the container, then shows it again if at least one child is visible. When the children
     * are all hidden, nothing inside it is drawn.
     */
    public void showOrHidePostBg()
    {
        llt_post_bg.setVisibility(View.GONE);
        for (int i = 0;i<llt_post_bg.getChildCount();i++)
        {
            if(llt_post_bg.getChildAt(i).getVisibility() == View.VISIBLE)
            {
                llt_post_bg.setVisibility(View.VISIBLE);
                break;
            }
        }
    }
    /**
     * Replaces each URLSpan whose address starts with "http" with a MyURLSpan over the same range,
     * then removes the original span so only the new one handles taps.
     */
    public void replaceUrlPan(SpannableString spannable)
    {
        URLSpan[] urls = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan url : urls) {
            if (url.getURL().startsWith("http")||url.getURL().startsWith("https"))
            {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL(),BaseCompanyModuleInfoActivity.this);
                spannable.setSpan(myURLSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.removeSpan(url);
            }
        }
    }
    /**
     * Joins the viewers' remark names with commas and hides the viewer row when the result is
     * empty. For example, a single viewer with an empty name gives "" and hides the row, while two
     * such viewers give "," and show it.
     */
    public void updateBrowses()
    {
        String str = "";
        for (int i = 0;i< baseCompanyModuleInfo.browseInfos.size();i++)
        {
            ProjectLogInfo logInfo =  baseCompanyModuleInfo.browseInfos.get(i);
            if(i>0)
            {
                str+=",";
            }
            str+=logInfo.getRemarkName();
        }
        tv_memo_browses.setText(str);
        if(str.length() == 0)
        {
            rlt_edit_memo_browselist.setVisibility(View.GONE);
        }else
        {
            rlt_edit_memo_browselist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after addPost succeeds. postClickType chooses the local list to patch: 1 records the
     * like, 2 appends the comment, 3 records the current user's confirmation.
     */
    @Override
    public void addCompanyPosSuccess(ProjectPostInfo postInfo) {
        // Sets the global signNeedFresh flag, as each successful change in this screen does.
        GlobalData.getInstace().signNeedFresh = true;
        if(postClickType == 1)
        {
            baseCompanyModuleInfo.setThumbId(postInfo.getId());
            baseCompanyModuleInfo.thumbInfos.add(postInfo);
        }else if(postClickType == 2)
        {
            // For a reply, the parent post's remark name is copied onto the new post so the list
            // can show whom it answers.
            if(!postInfo.getReplyId().equals("-1"))
            {
                for (ProjectPostInfo projectPostInfo:baseCompanyModuleInfo.postInfos)
                {
                    if(projectPostInfo.getId().equals(postInfo.getReplyId()))
                    {
                        postInfo.setReplyUserRemarkName(projectPostInfo.getRemarkName());
                    }
                }
            }
            baseCompanyModuleInfo.postInfos.add(postInfo);
        }else if(postClickType == 3)
        {
            // Any earlier sign entry of the current user is removed, then a new one with state 1
            // is put at the front. This way the user appears once, as confirmed, with the new
            // post's id that onListCancelSignListener later deletes.
            ProjectSignInfo targetProjectSignInfo = null;
            for (ProjectSignInfo projectSignInfo : baseCompanyModuleInfo.signInfos)
            {
                if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId()))
                {
                    targetProjectSignInfo = projectSignInfo;
                    break;
                }
            }
            if(targetProjectSignInfo!=null)
            {
                baseCompanyModuleInfo.signInfos.remove(targetProjectSignInfo);
            }
            ProjectSignInfo projectSignInfo = new ProjectSignInfo();
            projectSignInfo.setId(postInfo.getId());
            projectSignInfo.setSignState(1);
            projectSignInfo.setUserId(GlobalData.getInstace().user.getId());
            projectSignInfo.setRemarkName(GlobalData.getInstace().user.getNickName());
            projectSignInfo.setSignDate(postInfo.getCreateDate());
            baseCompanyModuleInfo.signInfos.add(0,projectSignInfo);
        }
        // The input dialog exists only after a comment was started, so it may be null for a like
        // or a confirmation.
        if(bottomExpressionDialog != null && bottomExpressionDialog.isShowing())
        {
            bottomExpressionDialog.dismiss();
        }
        setupData();
        // isBack is set only by the back-confirmation dialog, so the screen closes after a
        // confirmation made there and stays open after one made with the switch.
        if(isBack && postClickType == 3)
        {
            finish();
        }
    }

    /**
     * Set by the confirmation prompt and cleared by the switch. addCompanyPosSuccess reads it to
     * decide whether to finish.
     */
    private boolean isBack = false;
    /**
     * Runs after deletePost succeeds and, like addCompanyPosSuccess, branches on postClickType.
     */
    @Override
    public void delCompanyPostSuccess() {
        GlobalData.getInstace().signNeedFresh = true;
        if(postClickType == 1)
        {
            // Removes the like whose id equals thumbId, then clears thumbId so the button returns
            // to the not-liked state.
            for (ProjectPostInfo projectPostInfo : baseCompanyModuleInfo.thumbInfos)
            {
                if(projectPostInfo.getId().equals(baseCompanyModuleInfo.getThumbId()))
                {
                    baseCompanyModuleInfo.thumbInfos.remove(projectPostInfo);
                    // The loop must stop right after remove: continuing to iterate would throw
                    // ConcurrentModificationException.
                    break;
                }
            }
            baseCompanyModuleInfo.setThumbId("");
        }else if(postClickType == 2)
        {
            // Removes the post the user tapped in the list, using the object stored in
            // deletePostInfo.
            baseCompanyModuleInfo.postInfos.remove(deletePostInfo);
        }else if(postClickType == 3)
        {
            showToast(getString(R.string.cancel_success));
            ProjectSignInfo targetProjectSignInfo = null;
            for (ProjectSignInfo projectSignInfo : baseCompanyModuleInfo.signInfos)
            {
                if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId()))
                {
                    targetProjectSignInfo = projectSignInfo;
                    break;
                }
            }
            if(targetProjectSignInfo!=null)
            {
                // A cancelled confirmation keeps the user's sign entry but sets its state to 0,
                // while a confirmation replaces the entry.
                targetProjectSignInfo.setSignState(0);
            }
        }
        setupData();
    }

    /**
     * Opens the author's profile from the cached user list. When the author is not cached, the
     * profile is fetched first, and onGetUserInfoSuccess opens the same screen with the result.
     */
    public void showUserInfo()
    {
        Intent intent = new Intent();
        String createPersonId = baseCompanyModuleInfo.getAuthorUserId();
        UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(createPersonId);
        if (userInfo == null)
        {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(),createPersonId);
        } else
        {
            intent.setClass(this, FriendInfoActivity.class);
            Bundle b = new Bundle();
            b.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", b);
            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", b);
        startActivity(intent);
    }

    /**
     * Required by MainView; this screen does nothing on these results.
     */
    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo1) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectid) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    /**
     * Builds the action sheet: edit and delete for the author, then the two share actions. The
     * entry type is named in the item labels.
     */
    public void eidt(View view) {

        // The day-paper title is the default, kept when the source type matches none of the four
        // constants.
        String ModuleTitle = getString(R.string.day_paper);
        if (baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_DAYPAPER) {
            ModuleTitle = getString(R.string.day_paper);
        }else if (baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_WEEKPAPER){
            ModuleTitle = getString(R.string.week_paper);
        }else if (baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_MONTHPAPER){
            ModuleTitle = getString(R.string.month_paper);
        }else  if (baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_NOTIFICATION){
            ModuleTitle = getString(R.string.company_notification_title);
        }


        // The sheet is non-cancelable while its items are added, and becomes cancelable again just
        // before it is shown.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false);

        // Edit and delete are offered only when the module id is not the sign-in constant, the
        // current user is the author, and nobody has confirmed yet.
        if (baseCompanyModuleInfo.getModuleId() != Constant.COMPANY_SOURCETYPE_SIGN_IN&&baseCompanyModuleInfo.getAuthorUserId().equals(GlobalData.getInstace().user.getId())) {
            if (!baseCompanyModuleInfo.someOneComfirmed())
            {
                actionSheetDialog.addSheetItem(getString(R.string.eidt) + ModuleTitle, ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                editCompanyModule();
                            }
                        });
                actionSheetDialog.addSheetItem(getString(R.string.delete) + ModuleTitle,
                        ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                deleteCompanyModule();
                            }
                        });
            }

        }

        actionSheetDialog.addSheetItem(getString(R.string.share_wx_friend), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        // An entry whose only file is a video cannot be shared and shows a toast.
                        // Every other combination of files is shared.
                        if(!(baseCompanyModuleInfo.fileInfos.size()==1&&RUtils.isVideo(baseCompanyModuleInfo.fileInfos.get(0).getFileExt()))) {
                            String str = baseCompanyModuleInfo.getContent();
                            if(baseCompanyModuleInfo.getModuleId() == Constant.COMPANY_SOURCETYPE_DAYPAPER || baseCompanyModuleInfo.getModuleId() == Constant.COMPANY_SOURCETYPE_WEEKPAPER || baseCompanyModuleInfo.getModuleId() == Constant.COMPANY_SOURCETYPE_MONTHPAPER ) {

                                // For the three report types, the shared text is the "Completed"
                                // field of Brief, read after removing a leading "@@". If the JSON
                                // fails to parse or has no such key, the content is shared
                                // instead.
                                String brief = baseCompanyModuleInfo.getBrief().replaceFirst("^@@", "");
                                try {
                                    JSONObject briefJsonObject = new JSONObject(brief);
                                    if(briefJsonObject.has("Completed")) {
                                        str = RUtils.filerEmpty(briefJsonObject.getString("Completed"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Without files only text goes out through RUtils.shareWX with scene
                            // 0. With files the text is passed through EmojiUtil and sent along
                            // with the files.
                            if (baseCompanyModuleInfo.fileInfos.size()==0) {
                                RUtils.shareWX(wxapi, str, 0);
                            } else {
                                RUtils.shareImageToWXFriend(BaseCompanyModuleInfoActivity.this, EmojiUtil.getInstace().getSpannableString(BaseCompanyModuleInfoActivity.this, str, true) + "", baseCompanyModuleInfo.fileInfos);
                            }
                        }else {
                            Toast.makeText(abApplication, "抱歉，不能分享视频", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Same rules as the previous item, but uses scene 1 for text and RUtils.shareImageToWX for
        // files.
        actionSheetDialog.addSheetItem(getString(R.string.share_friend_circle),
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {

                        if(!(baseCompanyModuleInfo.fileInfos.size()==1&&RUtils.isVideo(baseCompanyModuleInfo.fileInfos.get(0).getFileExt()))) {
                            String str = baseCompanyModuleInfo.getContent();
                            if(baseCompanyModuleInfo.getModuleId() == Constant.COMPANY_SOURCETYPE_DAYPAPER || baseCompanyModuleInfo.getModuleId() == Constant.COMPANY_SOURCETYPE_WEEKPAPER || baseCompanyModuleInfo.getModuleId() == Constant.COMPANY_SOURCETYPE_MONTHPAPER ) {

                                String brief = baseCompanyModuleInfo.getBrief().replaceFirst("^@@", "");
                                try {
                                    JSONObject briefJsonObject = new JSONObject(brief);
                                    if(briefJsonObject.has("Completed")) {
                                        str = RUtils.filerEmpty(briefJsonObject.getString("Completed"));
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (baseCompanyModuleInfo.fileInfos.size()==0) {
                                RUtils.shareWX(wxapi, str, 1);
                            } else {
                                RUtils.shareImageToWX(BaseCompanyModuleInfoActivity.this, EmojiUtil.getInstace().getSpannableString(BaseCompanyModuleInfoActivity.this, str, true) + "", baseCompanyModuleInfo.fileInfos);
                            }
                        }else {
                            Toast.makeText(abApplication, "抱歉，不能分享视频", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


        actionSheetDialog
                .setCanceledOnTouchOutside(true)
                .setCancelable(true)
                .show();
    }

    /**
     * Deletes the whole entry only after the user agrees in the dialog. On success,
     * deleteCompanyModulesSuccess closes the screen.
     */
    private void deleteCompanyModule() {
        AlertDialog alertDialog = new AlertDialog.Builder(this,
                AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(R.string.warm_tips)
                .setMessage(R.string.whether_delete)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        companyModulePresenter.deleteNewsUpdate(baseCompanyModuleInfo.getId());
                    }
                }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Sets the signNeedFresh flag and shows a toast, then finishes, since the entry no longer
     * exists.
     */
    @Override
    public void deleteCompanyModulesSuccess() {
        GlobalData.getInstace().signNeedFresh = true;
        showToast("删除成功");
        finish();
    }

    @Override
    public void modifyCompanyModuleSuccess(BaseCompanyModuleInfo companyModuleInfo) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the edit screen reloads the entry. Other result codes and
        // request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EDIT_MODULEINFO:
                    updateModuleInfo();
                    break;
            }
        }
    }

    /**
     * Sends a confirmation as an OperationType 3 post with ParentPostId "-1". addCompanyPosSuccess
     * then records the confirmation locally.
     */
    @Override
    public void onListSignListener(BaseInfo baseInfo) {
        postClickType = 3;
        // The passed object replaces the current entry. The calls shown here always pass
        // baseCompanyModuleInfo itself.
        baseCompanyModuleInfo = (BaseCompanyModuleInfo)baseInfo;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OperationType",3);//3是确认
            jsonObject.put("ParentPostId","-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        companyPostPresenter.addPost(baseCompanyModuleInfo.getId(),jsonObject);
    }

    /**
     * Cancels the confirmation by deleting the current user's sign post. If several entries match
     * the user, the last one's id is used. If none matches, no request is sent, although
     * postClickType is still set to 3.
     */
    @Override
    public void onListCancelSignListener(BaseInfo baseInfo) {
        postClickType = 3;
        baseCompanyModuleInfo = (BaseCompanyModuleInfo)baseInfo;
        String postId = "";
        for (ProjectSignInfo projectSignInfo:baseCompanyModuleInfo.signInfos)
        {
            if(projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId()))
            {
                postId = projectSignInfo.getId();
            }
        }
        if(postId.length()>0)
        {
            companyPostPresenter.deletePost(postId);
        }
    }

    /**
     * Required by GetDepartmentView; this screen does nothing on these results.
     */
    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }
    /**
     * Prompts the user to confirm before leaving. The negative button closes without confirming;
     * the positive button confirms and sets isBack, so addCompanyPosSuccess closes the screen once
     * the server accepts.
     */
    private void showConfirmDialog()
    {
        // The entry type is chosen as in eidt, with the day-paper title as the default.
        String ModuleTitle = getString(R.string.day_paper);
        if (baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_DAYPAPER) {
            ModuleTitle = getString(R.string.day_paper);
        }else if (baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_WEEKPAPER){
            ModuleTitle = getString(R.string.week_paper);
        }else if (baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_MONTHPAPER){
            ModuleTitle = getString(R.string.month_paper);
        }else  if (baseCompanyModuleInfo.getSourceType() == Constant.COMPANY_SOURCETYPE_NOTIFICATION){
            ModuleTitle = getString(R.string.company_notification_title);
        }
        AlertDialog deldialog;
        deldialog=new AlertDialog.Builder(this)
                .setTitle(R.string.warm_tips)
                .setMessage("该"+ModuleTitle+"需要您确认")
                .setNegativeButton(R.string.no_comfirm_back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();
                    }
                })
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isBack = true;
                        onListSignListener(baseCompanyModuleInfo);
                    }
                })
                .setCancelable(true)
                .create();
        deldialog.show();
        // The button colours are set after show(), once the dialog's buttons exist.
        deldialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        deldialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_black));
    }

    /**
     * The system back key follows the same rule as the back row in onClick.
     */
    @Override
    public void onBackPressed() {
        if(switch_memo_state.getVisibility() == View.VISIBLE && !baseCompanyModuleInfo.IsComfirmed())
        {
            showConfirmDialog();
        }else
        {
            finish();
        }
    }
}
