/*
 * Drives a form that invites or recommends a person by phone with a message built from templates,
 * in a mode chosen by the "mHomePage" extra. In "invite" mode the number can be prefilled from the
 * intent and the user picks WeChat or SMS. In "recommend" mode the way comes from the "inviteWay"
 * extra, and the user can pick a role and take a number from the phone's contacts. Saving posts
 * number, remark, area code and optional role through InvitationPresenter. Its onInviteSuccess
 * callback then sends the remark by SMS or shares it to WeChat, and closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CountryCodeInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.contacts.View.InviteUserView;
import com.cytenor.anterroom.contacts.presenter.InvitationPresenter;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteUsersActivity extends MyBaseActivity implements View.OnClickListener,InviteUserView{

    /**
     * Numeric role to display name table, read only by setRole.
     */
    public ArrayList<Dictionary> userRoles;
    private Button btn_save;
    private EditText et_user_phone,et_user_remark;
    private TextView user_role;
    private RelativeLayout mSelectRoleRlt,mSelectInviteWay;
    private Button mPhoneContactBtn;
    private TextView mInviteTitleText;
    private TextView mInviteWayText;

    public static final int SET_ROLE = 1;
    private String phoneNumber;
    private static final int SELECTPHONE = 100;
    /**
     * Role id string from a SET_ROLE result, which setRole converts to names for the label.
     */
    String newRoleIds = "";
    /**
     * Role sent as "Role" in the request. 0 means none, and invite() then leaves the field out.
     */
    private int roleId;
    /**
     * From the "inviteWay" extra. "wx" or "msg" picks the template in recommend mode and in
     * GetRecommendMessage.
     */
    String inviteWay = "";

    /**
     * Current templates and link. setupInviteMessage or the recommend branch of setupView fill
     * them from Constant, and the Get*Message methods substitute into copies of them.
     */
    public String invite_message;
    public String invite_url;
    public String wx_message;

    private InvitationPresenter invitationPresenter;

    private IWXAPI wxapi; //wx分享

    /**
     * Mode from the launch intent. For a value other than "invite" or "recommend", no rows change
     * visibility and only the save button gets a listener.
     */
    private String mHomePage = "";
    private int roleType = 0;
    private int inviteType;                           //0:邀请方式：微信，1：短信
    /**
     * Replaces "%%" in every template; onSelectRole switches it to match the chosen role.
     */
    private String appName = "";
    /**
     * Preselected row of the role dialog. Recommend mode sets it to 1 at start, and each later
     * choice replaces it.
     */
    private int selectItem = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_user);
        invitationPresenter = new InvitationPresenter(this);

        // setupIntent must run first because setupView and setupClick branch on mHomePage.
        // setupView must precede setupClick because it looks up the views that receive listeners.
        setupIntent();
        setupView();
        setupClick();
        setupData();
        initWX();

    }

    private void setupIntent() {
        Intent intent = getIntent();
        mHomePage = intent.getStringExtra("mHomePage");
        inviteWay = intent.getStringExtra("inviteWay");
    }

    private void setupData(){
        userRoles=new ArrayList<>();
        Dictionary dictionary=new Dictionary();
        dictionary.setName(getString(R.string.designer));//设计师
        dictionary.setValue(1);
        userRoles.add(dictionary);
        Dictionary dictionary1=new Dictionary();
        dictionary1.setName(getString(R.string.owner));//业主
        dictionary1.setValue(2);
        userRoles.add(dictionary1);
        Dictionary dictionary2=new Dictionary();
        dictionary2.setName(getString(R.string.worker));//工人职务
        dictionary2.setValue(3);
        userRoles.add(dictionary2);
    }

    private void setupView() {
        String formattedPhone = null;
        // The number is prefilled only in invite mode, from the "phoneNumber" extra with spaces
        // and hyphens removed, so "12 34-56" becomes "123456".
        if(!RUtils.isEmpty(mHomePage) && mHomePage.equals("invite")){
            String phone = getIntent().getStringExtra("phoneNumber");
            formattedPhone = formatPhoneNumber(phone);
        }

        mSelectRoleRlt = (RelativeLayout)findViewById(R.id.rlt_detail_role);
        mPhoneContactBtn = (Button)findViewById(R.id.phone_contacts_btn);
        mInviteTitleText = (TextView)findViewById(R.id.tv_invite_user_title);
        btn_save = (Button)findViewById(R.id.btn_save);
        user_role = (TextView)findViewById(R.id.user_role);

        mSelectInviteWay = (RelativeLayout)findViewById(R.id.rlt_invite_way);
        mInviteWayText = (TextView)findViewById(R.id.invite_way);

        // The edit texts are found before the mode branches below, because those branches write
        // the generated message into et_user_remark.
        et_user_phone =(EditText)findViewById(R.id.user_phone);
        et_user_remark =(EditText)findViewById(R.id.user_remark);

        if(!RUtils.isEmpty(formattedPhone)){
            et_user_phone.setText(formattedPhone);
            et_user_phone.requestFocus();
        }

        if(!RUtils.isEmpty(mHomePage)){
            // appName must be set before any message is filled, since every template has "%%"
            // replaced with it.
            appName = getString(R.string.app_name);
            if(mHomePage.equals("invite")){
                setupInviteMessage();
                // setupInviteMessage has just loaded the templates, so this fills the remark with
                // the WeChat text, which matches inviteType's initial 0.
                if(!RUtils.isEmpty(wx_message)){
                    GetInvitationMessage(0);
                }
                mSelectInviteWay.setVisibility(View.VISIBLE);
                mSelectRoleRlt.setVisibility(View.GONE);
                mPhoneContactBtn.setVisibility(View.GONE);
            }
            else if(mHomePage.equals("recommend")){
                mSelectInviteWay.setVisibility(View.GONE);
                mSelectRoleRlt.setVisibility(View.VISIBLE);
                mPhoneContactBtn.setVisibility(View.VISIBLE);

                // The preselected row 1 and the owner download link match the owner choice in
                // onSelectRole. However, roleId stays 0 until the user picks, so no Role is sent
                // by default.
                if(!RUtils.isEmpty(inviteWay)) {
                    if (inviteWay.equals("wx")) {
                        mInviteTitleText.setText(R.string.wx_invite_new_friend);
                        mInviteWayText.setText(R.string.wx_invite);
                        inviteType = 0;
                        selectItem = 1;
                        invite_url = Constant.OwnerAppDownLoadUrl;
                        wx_message = Constant.AppInvitationWXMessage;
                        GetRecommendMessage();
                    }
                    else if (inviteWay.equals("msg")) {
                        mInviteTitleText.setText(R.string.msg_invite_new_friend);
                        mInviteWayText.setText(R.string.message_invite);
                        inviteType = 1;
                        selectItem = 1;
                        invite_url = Constant.OwnerAppDownLoadUrl;
                        invite_message = Constant.AppInvitationMessage;
                        GetRecommendMessage();
                    }
                }
            }
        }
    }

    /**
     * Strips only spaces and hyphens; characters such as a leading plus or brackets stay.
     */
    private String formatPhoneNumber(String phoneNumber){
        String str = phoneNumber.replaceAll(" ","");
        return str.replaceAll("-","");
    }

    private void setupClick() {
        btn_save.setOnClickListener(this);
        // Invite mode wires only the invite-way row, and recommend mode wires the role row and
        // contacts button. The save button is wired in every mode.
        if(!RUtils.isEmpty(mHomePage)){
            if(mHomePage.equals("invite")){
                mSelectInviteWay.setOnClickListener(this);
            }
            else if(mHomePage.equals("recommend")){
                mSelectRoleRlt.setOnClickListener(this);
                mPhoneContactBtn.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_save:
                onSave(v);
                break;
            case R.id.rlt_detail_role:
                roleSetting();
                break;
            case R.id.rlt_invite_way:
                selectInviteWay();
                break;
            case R.id.phone_contacts_btn:
                selectPhoneNumber();
                break;
        }
    }

    /**
     * The chosen number comes back under "phoneNumber" in onActivityResult's SELECTPHONE case.
     */
    private void selectPhoneNumber() {
        Intent intent=new Intent(this,MobileContactsActivity.class);
        intent.putExtra("adapterFunction","recommend");
        startActivityForResult(intent,SELECTPHONE);
    }

    public void roleSetting(){
        // Without network the dialog is not shown at all. Cancelling or touching outside it leaves
        // role, label and message unchanged.
        if(!CommonHelper.GetNetWorkStatus(InviteUsersActivity.this)){
            Toast.makeText(InviteUsersActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setSingleChoiceItems(R.array.selectRole, selectItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onSelectRole(which);
                    dialog.dismiss();
                }
            }).setCancelable(true);

            AlertDialog dlg = builder.create();
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
        }
    }
    private void selectInviteWay(){
        if(!CommonHelper.GetNetWorkStatus(InviteUsersActivity.this)){
            Toast.makeText(InviteUsersActivity.this, R.string.no_network_no_operation, Toast.LENGTH_SHORT).show();
        }
        else {
            // The dialog preselects the current inviteType, so row 0 is WeChat and row 1 is SMS.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setSingleChoiceItems(R.array.inviteWay, inviteType, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onSelectInviteWay(which);
                    dialog.dismiss();
                }
            }).setCancelable(true);

            AlertDialog dlg = builder.create();
            dlg.setCanceledOnTouchOutside(true);
            dlg.show();
        }
    }
    /**
     * Maps the dialog row to role label, app name, download link and role id; rows and ids differ,
     * so row 1 gives roleId 2 and row 2 gives roleId 1. The message is then rebuilt with the new
     * name and link. A row outside 0 to 3 changes only selectItem before the rebuild.
     */
    private void onSelectRole(int which){
        switch (which) {
            case 0:
                user_role.setText(R.string.no_limit);
                appName = getString(R.string.app_name);
                invite_url = Constant.AppDownLoadUrl;
                roleId = 0;
                break;
            case 1:
                user_role.setText(R.string.owner);
                appName = getString(R.string.app_name);
                invite_url = Constant.OwnerAppDownLoadUrl;
                roleId = 2;
                break;
            case 2:
                user_role.setText(R.string.designer_boss);
                appName = getString(R.string.app_name_company);
                invite_url = Constant.AnteroomAppDownLoadUrl;
                roleId = 1;
                break;
            case 3:
                user_role.setText(R.string.captain_manager);
                appName = getString(R.string.app_name_sites);
                invite_url = Constant.BuildingAppDownLoadUrl;
                roleId = 3;
                break;
        }
        selectItem = which;
        GetRecommendMessage();
    }
    /**
     * Each choice rebuilds the remark, which overwrites any text the user typed.
     */
    private void onSelectInviteWay(int which){
        switch (which){
            case 0:
                //微信邀请
                inviteType = 0;
                mInviteWayText.setText(R.string.wx_invite);
                GetInvitationMessage(inviteType);
                break;
            case 1:
                //短信邀请
                inviteType = 1;
                mInviteWayText.setText(R.string.message_invite);
                GetInvitationMessage(inviteType);
                break;
        }
    }
    /**
     * Reloads the default templates first, so invite_url returns to the general download link.
     * "**" becomes the nickname, "&&" the account and "%%" appName. Only the SMS text has "@@"
     * replaced by invite_url, while the WeChat share passes the link as its own argument in
     * onInviteSuccess.
     */
    private void GetInvitationMessage(int inviteType){
        switch (inviteType){
            case 0:
            {
                setupInviteMessage();
                String WX_message = wx_message.replace("**", GlobalData.getInstace().user.getNickName());
                WX_message = WX_message.replace("&&",GlobalData.getInstace().user.getAccount());
                WX_message = WX_message.replace("%%",appName);
                et_user_remark.setText(WX_message);
                break;
            }
            case 1:
            {
                setupInviteMessage();
                String message = invite_message.replace("**", GlobalData.getInstace().user.getNickName());
                message = message.replace("&&", GlobalData.getInstace().user.getAccount());
                message = message.replace("%%",appName);
                message = message.replace("@@", invite_url);
                et_user_remark.setText(message);
                break;
            }
        }
    }
    /**
     * Same substitution, but it keeps the current templates and invite_url, so the link set by
     * onSelectRole or setupView survives. It does nothing unless inviteWay is "wx" or "msg".
     */
    private void GetRecommendMessage(){
        if(!RUtils.isEmpty(inviteWay)) {
            if (inviteWay.equals("wx")) {
                String WX_message = wx_message.replace("**", GlobalData.getInstace().user.getNickName());
                WX_message = WX_message.replace("&&", GlobalData.getInstace().user.getAccount());
                WX_message = WX_message.replace("%%", appName);
                et_user_remark.setText(WX_message);
            }
            else if (inviteWay.equals("msg")) {
                String message = invite_message.replace("**", GlobalData.getInstace().user.getNickName());
                message = message.replace("&&", GlobalData.getInstace().user.getAccount());
                message = message.replace("%%", appName);
                message = message.replace("@@", invite_url);
                et_user_remark.setText(message);
            }
        }
    }
    public void setupInviteMessage(){
        invite_message = Constant.AppInvitationMessage;
        invite_url = Constant.AppDownLoadUrl;
        wx_message = Constant.AppInvitationWXMessage;
    }
    /**
     * Requires a non-empty number that differs from the user's own; the message text is not
     * checked and may be empty.
     */
    private void onSave(View view){
        String user_phone = et_user_phone.getText().toString().trim();
        if(RUtils.isEmpty(user_phone)){
            showToast(getString(R.string.please_entry_user_phone));
        }else {
            if(user_phone.equals(GlobalData.getInstace().user.getMobilePhone())) {
                Toast.makeText(InviteUsersActivity.this, getString(R.string.no_send_oneself), Toast.LENGTH_SHORT).show();
            }
            else {
                hideMsgIputKeyboard();
                invite();
            }
        }
    }
    public void invite(){
        // The area code defaults to "86". It is replaced by the first global country entry whose
        // country code equals the SIM's upper-cased ISO country, and the default stays when
        // nothing matches.
        String AreaCode = "86";
        TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String CountryID = manager.getSimCountryIso().toUpperCase();
        for (CountryCodeInfo countryCodeInfo:GlobalData.getInstace().countryCodeInfos){
            if(CountryID.equals(countryCodeInfo.getCountryCode())){
                AreaCode = countryCodeInfo.getAreaCode();
                break;
            }
        }

        String user_remark = et_user_remark.getText().toString().trim();
        String user_phone = et_user_phone.getText().toString().trim();
        JSONObject row = new JSONObject();
        try {
            // Role is written only for a chosen role other than "no limit". If a put throws, the
            // trace is printed and the partly built object is still sent.
            if(roleId != 0 ){
                row.put("Role",roleId);
            }
            row.put("MobilePhone", user_phone);
            row.put("Memo", user_remark);
            row.put("AreaCode", AreaCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        invitationPresenter.createInvitation(row);
    }

    /**
     * Walks the table from its last entry back and sets the label once. For "1,3" the passes give
     * "1,worker name", then no change, then "designer name,worker name". Empty ids leave the label
     * unchanged.
     */
    public void setRole(){
        /*利用循环依次将id转换成汉字*/
        String roleIds=newRoleIds;
        if(!RUtils.isEmpty(roleIds)){
            for(int j=userRoles.size()-1;j>=0;j--){
                Dictionary dictionary=userRoles.get(j);
                roleIds =roleIds.replace(dictionary.getValue()+"",dictionary.getName());
            }
            user_role.setText(roleIds);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used only with RESULT_OK, and super.onActivityResult then runs for every
        // result.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case SET_ROLE:
                    newRoleIds=data.getStringExtra("roleids");
                    setRole();
                    break;
                case SELECTPHONE:
                    phoneNumber = data.getStringExtra("phoneNumber");
                    et_user_phone.setText(phoneNumber);
                    // Puts the cursor after the inserted number.
                    et_user_phone.setSelection(et_user_phone.getText().length());

            }
        }
        super.onActivityResult(requestCode, resultCode,data);
    }
    @Override
    public void onInviteSuccess() {
        String message = et_user_remark.getText().toString().trim();
        if (inviteType == 1) {
            DeviceUtils.sendSms(this, et_user_phone.getText().toString().trim(), message);
        } else if (inviteType == 0) {
            String Title = getString(R.string.invite_info);
            String Url = invite_url;
            if (!RUtils.isWeixinAvilible(this)) {
                showToast(getString(R.string.install_weixin));
                return;
            }
            shareWX(0, Title, message, Url);
        }
        finish();
    }
    /**
     * Stores the handle that shareWX uses, so it must run before any share; onCreate calls it.
     */
    public void initWX(){
        wxapi = RUtils.initWX(this);
    }

    public void shareWX(int flag, String Title, String Abstract, String Url){
        RUtils.shareWX(this,wxapi,flag,Title,Abstract,Url);
    }
}
