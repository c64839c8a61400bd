/*
 * Lets the user check one or more subgroups of a project (mGroupInfo.subProjectInfos) in a
 * multi-choice list and then either sends a join request or creates an invitation, depending on
 * the bundle's "select" value. With "invite", the confirm button builds the invite text and shows
 * an action sheet offering SMS or WeChat. The chosen item runs onSubmit, which posts the
 * invitation, and onInviteSuccess then opens the SMS composer or a WeChat share. Otherwise save()
 * joins the checked subgroups' ids, TX ids and names into comma lists and sends them through
 * AddPGMByMobileContactsPresenter when from is "phone", else through SendVerifyApplyPresenter.
 * Success callbacks show a toast, set RESULT_OK and finish.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.View.AddPGMByMobileContactsView;
import com.cytenor.anterroom.contacts.View.InviteUserView;
import com.cytenor.anterroom.contacts.View.SendVerifyApplyView;
import com.cytenor.anterroom.contacts.adapter.ProjectGroupPickerAdapter;
import com.cytenor.anterroom.contacts.presenter.AddPGMByMobileContactsPresenter;
import com.cytenor.anterroom.contacts.presenter.InviteUserPresenter;
import com.cytenor.anterroom.contacts.presenter.SendVerifyApplyPresenter;
import com.cytenor.anterroom.lechange.authtask.AddMembersAndAuthTask;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectSelectGroupActivity extends MyBaseActivity implements SendVerifyApplyView, InviteUserView,View.OnClickListener,AddPGMByMobileContactsView{
    private InviteUserPresenter inviteUserPresenter;
    private SendVerifyApplyPresenter sendVerifyApplyPresenter;
    private AddPGMByMobileContactsPresenter addPGMByMobileContactsPresenter;
    private ListView lv_projects;
    private Button btn_save;
    private TextView tv_title;
    /**
     * Default to "" and are passed unchanged to sendProjectVerifyApply in save().
     */
    String userIds = "",userTXUserIds = "";
    private ProjectInfo mGroupInfo;
    private ProjectGroupPickerAdapter projectPickerAdapter;

    private String roleIds, inviteUrl, WXInviteMessage, inviteMessage;
    private String mobilePhone,remarkName = "";
    private String phoneNumber = "";
    private String remark = "";
    /**
     * Set by the action sheet item just before onSubmit, and read in onInviteSuccess to choose SMS
     * or WeChat.
     */
    private int inviteType;
    private static final int MESSAGE_INVITE = 1;
    private static final int WX_INVITE = 2;
    /**
     * The value "invite" switches the confirm button from save() to the invitation flow.
     */
    private String Select = "";
    private String from = "";

    /**
     * Friends handed to AddMembersAndAuthTask after a verify apply succeeds.
     */
    private ArrayList<FriendInfo> noReatselectFriendList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_project_group_picker);
        sendVerifyApplyPresenter = new SendVerifyApplyPresenter(this);
        addPGMByMobileContactsPresenter=new AddPGMByMobileContactsPresenter(this);
        // All inputs arrive in a Bundle under "bd". If it is absent, the fields keep their
        // declared defaults.
        Bundle bd = getIntent().getBundleExtra("bd");
        if(bd != null){
            from = bd.getString("from");
            from = RUtils.filerEmpty(from);
            mGroupInfo = (ProjectInfo) bd.get("group");
            userIds = bd.getString("userIds","");
            userTXUserIds = bd.getString("userTXUserIds","");
            roleIds=bd.getString("roleIds");
            phoneNumber=bd.getString("phoneNumber");
            mobilePhone=bd.getString("MobilePhone");
            remarkName=bd.getString("RemarkName");
            Select = bd.getString("select", "");
            remark = bd.getString("remark");
            noReatselectFriendList = (ArrayList<FriendInfo>) bd.get("noReatselectFriendList");
        }

        // setupView must run before any click, because save and onSubmit read lv_projects; initWX
        // creates the wxapi that shareWX uses.
        setupView();
        setupData();
        setupClick();
        initWX();
    }

    public void initWX() {
        wxapi = RUtils.initWX(this);
    }

    private void setupView(){
        inviteUserPresenter = new InviteUserPresenter(this);
        tv_back_desc = (TextView) findViewById(R.id.tv_back_desc);
        tv_back_desc.setText(R.string.last_step);

        btn_save= (Button)findViewById(R.id.btn_save);
        btn_save.setText(R.string.sure);
        btn_save.setOnClickListener(this);
        btn_save.setVisibility(View.VISIBLE);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.select_project_group);

        lv_projects = (ListView)findViewById(R.id.lv_projects);
        // Multiple choice mode makes getCheckedItemPositions report every checked row, which save
        // and onSubmit both read.
        lv_projects.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        ViewStub viewStub1 = new ViewStub(this);
        lv_projects.addFooterView(viewStub1);

        projectPickerAdapter = new ProjectGroupPickerAdapter(this);
        // The adapter rows follow subProjectInfos in order, so list position i maps to
        // subProjectInfos.get(i) in the loops below.
        projectPickerAdapter.setProjectInfos(mGroupInfo.subProjectInfos);
        lv_projects.setAdapter(projectPickerAdapter);
    }

    private void setupData(){

    }

    private void setupClick(){

    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Works only when at least one row is checked, which guarantees that each joined string ends
     * with a comma to trim.
     */
    public void save(View view){
        if(lv_projects.getCheckedItemCount() > 0){
            String projectGroupIds = "";
            String projectGroupTxIds = "";
            String projectGroupNames = "";

            // The array can also hold positions that were unchecked later, with the value false,
            // so valueAt filters them out.
            SparseBooleanArray posArry = lv_projects.getCheckedItemPositions();
            for(int i = 0; i < posArry.size(); i++){
                if(posArry.valueAt(i)){
                    projectGroupIds += (mGroupInfo.subProjectInfos.get(posArry.keyAt(i)).getId() + ",");
                    projectGroupTxIds += (mGroupInfo.subProjectInfos.get(posArry.keyAt(i)).getTXGroupId() + ",");
                    projectGroupNames += (mGroupInfo.subProjectInfos.get(posArry.keyAt(i)).getName() + ",");
                }
            }
            // Drops the trailing comma, so "12,15," becomes "12,15".
            projectGroupIds = projectGroupIds.substring(0,projectGroupIds.length()-1);
            projectGroupTxIds = projectGroupTxIds.substring(0,projectGroupTxIds.length() - 1);
            projectGroupNames = projectGroupNames.substring(0,projectGroupNames.length() - 1);

            // For a phone-contact invite, the entities payload is a one-element "Rows" array
            // holding the contact's RemarkName and MobilePhone.
            if ("phone".equals(from)) {
                JSONObject entities=new JSONObject();
                JSONArray Row=new JSONArray();
                JSONObject jsonObject=new JSONObject();
                try {
                    jsonObject.put("RemarkName", remarkName);
                    jsonObject.put("MobilePhone", mobilePhone);
                    Row.put(jsonObject);
                    entities.put("Rows",Row);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                addPGMByMobileContactsPresenter.sendProjectVerifyApplyofAddressList(mGroupInfo.getId(),projectGroupIds,projectGroupTxIds,projectGroupNames,entities);
            } else {
                sendVerifyApplyPresenter.sendProjectVerifyApply(mGroupInfo.getId(), mGroupInfo.getTXGroupId(), projectGroupIds, projectGroupTxIds, projectGroupNames, userIds, userTXUserIds, "");
            }
        }else {
            finish();
        }
    }

    @Override
    public void onSendVerifyApplySuccess() {
        if(noReatselectFriendList != null && noReatselectFriendList.size() > 0) {
            // The project manager is looked up by managerUserId within this group and handed to
            // the task, which starts with managerLogin.
            MemberInfo manager = GlobalData.getInstace().getUserFromGroupByUserId(mGroupInfo.getManagerUserId(),mGroupInfo);
            AddMembersAndAuthTask addMembersAndAuthTask = new AddMembersAndAuthTask();
            addMembersAndAuthTask.setProjectId(mGroupInfo.getId());
            addMembersAndAuthTask.setFriendInfos(noReatselectFriendList);
            addMembersAndAuthTask.setManager(manager);
            addMembersAndAuthTask.managerLogin();
        }
        showToast(getString(R.string.invite_success));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onInviteSuccess() {
        // MESSAGE_INVITE opens an SMS to phoneNumber. Any other value, in practice WX_INVITE,
        // shares to WeChat with share type 0 and the download URL.
        if (inviteType == MESSAGE_INVITE) {
            OnSendMsg(phoneNumber, inviteMessage);
        } else {
            String title = getString(R.string.invite_info);
            shareWX(0, title,
                    WXInviteMessage, inviteUrl);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        // Only btn_save is registered with this listener, so any click here is the confirm button.
        if (Select.equals("invite")) {
            if (lv_projects.getCheckedItemCount() == 0) {
                Toast.makeText(abApplication, R.string.select_group, Toast.LENGTH_SHORT).show();
            } else {
                // The invite text must be built before the sheet, because onInviteSuccess later
                // reads inviteMessage, WXInviteMessage and inviteUrl.
                onGetInviteMessage();
                onSelect();
            }
        } else {
            save(v);
        }
    }
    private void onSelect() {
        // Both items set inviteType and then submit. The final setCancelable(true) and
        // setCanceledOnTouchOutside(true) override the earlier false values, so the sheet can be
        // dismissed without choosing.
        new ActionSheetDialog(this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.message_invite),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                inviteType = MESSAGE_INVITE;
                                onSubmit();
                            }
                        })
                .addSheetItem(getString(R.string.wx_invite),
                        ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                inviteType = WX_INVITE;
                                onSubmit();
                            }
                        })
                .setCancelable(true).setCanceledOnTouchOutside(true).show();
    }

    private IWXAPI wxapi;
    private void shareWX(int shareType, String title, String content,
                         String url) {
        RUtils.shareWX(this, wxapi, shareType, title, content, url);
    }

    private void onGetInviteMessage() {
        inviteMessage = new String();
        inviteUrl = new String();
        WXInviteMessage = new String();
        // the app type is fixed to the building app
        switch (3) {
            case 1:
                inviteMessage = Constant.AnteroomAppInvitationMessage;
                inviteUrl = Constant.AnteroomAppDownLoadUrl;
                WXInviteMessage = Constant.AnteroomAppInvitationWXMessage;
                break;
            case 2:
                inviteMessage = Constant.OwnerAppInvitationMessage;
                inviteUrl = Constant.OwnerAppDownLoadUrl;
                WXInviteMessage = Constant.OwnerAppInvitationWXMessage;
                break;
            case 3:
                inviteMessage = Constant.BuildingAppInvitationMessage;
                inviteUrl = Constant.BuildingAppDownLoadUrl;
                WXInviteMessage = Constant.BuildingAppInvitationWXMessage;
                break;
            default:
                break;
        }
        // "**" becomes the user's nickname in both texts, but "@@" becomes the download URL only
        // in the SMS text. WeChat gets the URL as a separate share argument instead.
        inviteMessage = inviteMessage.replace("**",
                GlobalData.getInstace().user.getNickName());
        WXInviteMessage = WXInviteMessage.replace("**",
                GlobalData.getInstace().user.getNickName());
        inviteMessage = inviteMessage.replace("@@", inviteUrl);
    }

    /**
     * ACTION_SENDTO with a smsto: URI opens an SMS composer addressed to Phone, with its body
     * prefilled from the sms_body extra; the user still sends it.
     */
    private void OnSendMsg(String Phone, String Msg) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("smsto:" + Phone));
        intent.putExtra("sms_body", Msg);
        startActivity(intent);
    }

    /**
     * Builds one invitation row from the bundle's role, phone and remark plus the checked
     * subgroups, and hands it to InviteUserPresenter. Success returns through onInviteSuccess.
     */
    private void onSubmit(){
        if(lv_projects.getCheckedItemCount() > 0){
            String projectGroupIds = "";
            String projectTXGroupIds = "";

            SparseBooleanArray itemPositions = lv_projects.getCheckedItemPositions();
            for(int i = 0 ; i < itemPositions .size(); i++){
                if(itemPositions.valueAt(i)){
                    projectGroupIds += (mGroupInfo.subProjectInfos.get(itemPositions.keyAt(i)).getId() + ",");
                    projectTXGroupIds += (mGroupInfo.subProjectInfos.get(itemPositions.keyAt(i)).getTXGroupId() + ",");
                }
            }

            projectGroupIds = projectGroupIds.substring(0,projectGroupIds.length()-1);
            projectTXGroupIds = projectTXGroupIds.substring(0,projectTXGroupIds.length() - 1);

            JSONObject row = new JSONObject();
            try {
                // roleIds arrives as text and is stored as an integer Role.
                row.put("Role",  Integer.parseInt(roleIds));
                row.put("MobilePhone", phoneNumber);
                row.put("Memo", remark);
                row.put("ProjectId", mGroupInfo.getId());

                JSONObject params = new JSONObject();
                params.put("ProjectGroupIds", projectGroupIds);
                params.put("ProjectGroupTXGroupIds", projectTXGroupIds);
                // Params is a string, not a nested object: "@@" followed by the params JSON text,
                // e.g. "@@{"ProjectGroupIds":"12,15","ProjectGroupTXGroupIds":"t1,t2"}".
                row.put("Params", "@@" + params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            inviteUserPresenter.createInvitation(row);
        }
    }

    @Override
    public void AddPGMByMobileContactsSuccess() {
        showToast(getString(R.string.invite_success));
        setResult(RESULT_OK);
        finish();
    }
}
