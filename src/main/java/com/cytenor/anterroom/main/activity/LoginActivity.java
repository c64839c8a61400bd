/*
 * Drives the password login screen and the startup sequence that leads to auto-login. On create it
 * binds the views, fills in the saved head image and a masked saved phone number from
 * SharedPreferencesHelper, and guesses the country code from the SIM. Unless started with the
 * "loginout" extra, and only with a network, it then asks for the service URL. That callback
 * starts a version check, whose callback either shows an update dialog or logs in by phone with
 * the saved number. Update downloads are queued with DownloadManager, and the static manager and
 * refernece fields let DownloadCompleteReceiver open the installer for that download.
 */
package com.cytenor.anterroom.main.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CountryCodeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.main.cache.LocalCache;
import com.cytenor.anterroom.main.presenter.CheckVersionPresenter;
import com.cytenor.anterroom.main.presenter.GetServiceUrlPresenter;
import com.cytenor.anterroom.main.view.CheckVersionView;
import com.cytenor.anterroom.main.view.GetServiceUrlView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.ServiceSettingActivity;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.File;

/**
 * Serves as the view for both GetServiceUrlPresenter and CheckVersionPresenter, so their results
 * arrive in OnGetServiceUrlSuccess and onCheckVersionSuccess; loginPresenter is inherited from
 * BaseLoginActivity.
 */
public class LoginActivity extends BaseLoginActivity implements GetServiceUrlView, CheckVersionView,ClearWriteEditText.OnClearTextListener,View.OnClickListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    private ClearWriteEditText mAccount;
    private ClearWriteEditText mPassword;
    private TextView tv_Account;
    private SeekBar mSbColor;
    private StringBuilder mStrRetMsg;           //登录为回调返回数据
    private StringBuilder strUserSig;           //登录用户签名
    private TextView mRegisterText;
    private TextView mForgetPasswordText;
    private GetServiceUrlPresenter getServiceUrlPresenter;
    private CheckVersionPresenter checkVersionPresenter;
    private MyApplication application;
    /**
     * Kept as a field so the close button's listener inside onCheckVersionSuccess can dismiss the
     * update dialog.
     */
    private AlertDialog dialog;
    /**
     * Input panel; onLogin and the auto-login paths hide it while a request runs, and onFile,
     * showToast and the update dialog path show it again.
     */
    private LinearLayout input;
    private ImageView img_head;
    private String mStrUserName;
    private String mStrPassWord;
    /**
     * Area code sent with the login, without the leading "+".
     */
    private String areaCode;
    private LinearLayout llt_edt_account;
    private LinearLayout llt_select_country_code;
    private EditText login_country_code;
    private TextView country_code_name;

    private static final int GO_TO_REGISTER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setupView();

        setupPresenter();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        this.application = (MyApplication)this.getApplicationContext();
        this.getServiceUrlPresenter = new GetServiceUrlPresenter(this);
        this.checkVersionPresenter = new CheckVersionPresenter(this);
        new LocalCache();
        LocalCache.getLocalGlbalCache();

        // The "loginout" extra marks a return after logging out; then neither the service URL nor
        // the area codes are requested here, so the chain that ends in auto-login is not started.
        if(!getIntent().getBooleanExtra("loginout", false)){//如果是退出登录的则不自动登录
            // Without a network nothing is requested, and the user has to log in manually.
            if(AbAppUtil.isNetworkAvailable(this)){
                this.getServiceUrlPresenter.getServiceURL();
                this.loginPresenter.getInternationalAreaCodeByConditions();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();



    }

    @Override
    public void onFile() {
        // onLogin hides the input panel before sending, so a failure callback has to bring it
        // back.
        input.setVisibility(View.VISIBLE);
        super.onFile();
    }

    @Override
    public void showToast(String msg) {
        // Same as onFile: any toast from the presenter re-shows the panel hidden by onLogin.
        input.setVisibility(View.VISIBLE);
        super.showToast(msg);
    }

    public void setupView(){
        llt_select_country_code = (LinearLayout) findViewById(R.id.llt_select_country_code);
        country_code_name = (TextView) findViewById(R.id.country_code_name);
        login_country_code = (EditText) findViewById(R.id.login_country_code);

        llt_edt_account = (LinearLayout) findViewById(R.id.llt_edt_account);
        tv_Account = (TextView) findViewById(R.id.tv_login_account);

        LinearLayout llt_head = (LinearLayout) findViewById(R.id.llt_head);
        img_head =  (ImageView) findViewById(R.id.img_head);

        mAccount = (ClearWriteEditText) findViewById(R.id.login_account);
        mAccount.requestFocus();
        mPassword = (ClearWriteEditText) findViewById(R.id.login_password);
        // Clearing the account field calls onClearTextListener, which also empties the password.
        mAccount.setClearTextListener(this);

        input = (LinearLayout) findViewById(R.id.input);


        mStrRetMsg = new StringBuilder();
        strUserSig = new StringBuilder();

        // A stored face path that does not start with "http" is relative and gets the stored
        // anteroom_image_url prefix, e.g. "face/1.png" becomes that base URL followed by
        // "face/1.png".
        if(!RUtils.isEmpty((String)SharedPreferencesHelper.getInstance().getData("FaceImage",""))){
            String anteroom_imgUrl = (String) SharedPreferencesHelper.getInstance().getData("anteroom_image_url","");
            String headpath = (String)SharedPreferencesHelper.getInstance().getData("FaceImage","");

            if(!headpath.startsWith("http")){
                headpath = anteroom_imgUrl+headpath;
            }

            RUtils.setSmallHead(img_head,headpath,true);
        }else{
             // With no saved face, the bundled contact icon is cropped to a circle instead.
             img_head.setImageBitmap(RUtils.getCircleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.contacts_head_icon)));
        }

        // Saved-account mode: the masked number is shown read-only and the editable account and
        // country-code rows are hidden; onLogin and onCheckVersionSuccess detect this mode from
        // these visibilities.
        if(!RUtils.isEmpty((String) SharedPreferencesHelper.getInstance().getData("MobilePhone",""))){
            String data = (String)SharedPreferencesHelper.getInstance().getData("MobilePhone","");
            // Characters 3 to 6 are masked, e.g. "13812345678" becomes "138****5678"; numbers
            // shorter than 7 characters are shown unmasked.
            if(data.length() >= 7){
                data = data.substring(0,3) + "****" + data.substring(7,data.length());
            }
            tv_Account.setText(data);
            tv_Account.setVisibility(View.VISIBLE);
            llt_edt_account.setVisibility(View.GONE);
            llt_select_country_code.setVisibility(View.GONE);
        }

        mRegisterText = (TextView) findViewById(R.id.login_register_text);
        mForgetPasswordText = (TextView) findViewById(R.id.login_forget_password_text);

        mRegisterText.setOnClickListener(this);
        mForgetPasswordText.setOnClickListener(this);
        llt_select_country_code.setOnClickListener(this);

        // The SIM's ISO country, upper-cased, is matched against each CountryCodeInfo country
        // code; the first match sets the name and "+" plus its area code, and with no match the
        // fields keep their layout text.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String CountryID = tm.getSimCountryIso().toUpperCase();
        for(CountryCodeInfo countryCodeInfo:GlobalData.getInstace().countryCodeInfos) {
            if (CountryID.equals(countryCodeInfo.getCountryCode())) {
                country_code_name.setText(countryCodeInfo.getCountryName());
                login_country_code.setText("+"+countryCodeInfo.getAreaCode());
                break;
            }
        }

        // Keeps the code field starting with "+" and the country name label in step with what is
        // typed.
        login_country_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the field is emptied it is reset to "+" with the cursor after it. That
                // setText runs this watcher again first, with "+", which finds no area code "" and
                // sets the invalid label; the next line then overwrites it with the
                // select-from-list prompt.
                if(editable.toString().length() == 0){
                    login_country_code.setText("+");
                    country_code_name.setText(R.string.from_list_select);
                    login_country_code.setSelection(1);
                }else{
                    String s = login_country_code.getText().toString();
                    if(s.length() > 0){
                        // Removes every "+", so "+86" is looked up as "86".
                        s = s.replace("+","");
                        String name = "";
                        for(CountryCodeInfo countryCodeInfo:GlobalData.getInstace().countryCodeInfos) {
                            if(s.equals(countryCodeInfo.getAreaCode())){
                                name = countryCodeInfo.getCountryName();
                                country_code_name.setText(countryCodeInfo.getCountryName());
                                break;
                            }
                        }

                        // No area code matched, so the label reports an invalid code.
                        if(name.length()==0){
                            country_code_name.setText(R.string.country_code_invalid);
                        }
                        // Puts back a deleted leading "+", e.g. "86" becomes "+86" with the cursor
                        // at position 3; the re-entered watcher then sees the "+" and does not
                        // rewrite again.
                        if(!login_country_code.getText().toString().startsWith("+")){
                            login_country_code.setText("+"+s);
                            login_country_code.setSelection(s.length()+1);
                        }

                        login_country_code.requestFocus();
                    }
                }
            }
        });
    }

    public void onLogin(View view){//登录
        // The presenter's isLoging flag blocks repeated taps while a login is running.
        if(loginPresenter.isLoging){
            Toast.makeText(this, R.string.logining, Toast.LENGTH_SHORT).show();
        }else{
            loginPresenter.isLoging = true;
            mStrUserName = mAccount.getText().toString().trim();

            // In saved-account mode the typed account is ignored: the number comes from
            // preferences, and the area code too, defaulting to "86".
            if(tv_Account.getVisibility() == View.VISIBLE){
                mStrUserName = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone","");
                areaCode = (String) SharedPreferencesHelper.getInstance().getData("AreaCode","86");
            }else{
                areaCode = login_country_code.getText().toString().trim().replace("+","");
            }

            mStrPassWord = mPassword.getText().toString().trim();
            boolean isOk = true;
            // Empty account or password clears isLoging again here, so the next tap can retry.
            if (0 == mStrUserName.length() || 0 == mStrPassWord.length()) {//账号或密码为空
                isOk = false;
                Toast.makeText(this, R.string.account_or_password_not_empty, Toast.LENGTH_SHORT).show();
                loginPresenter.isLoging = false;
            }
            if (isOk) {
                // Hidden until onFile or showToast shows it again.
                input.setVisibility(View.GONE);
                loginPresenter.loginByAccount(mStrUserName, mStrPassWord, Constant.deviceType_ANDROID,3, areaCode);
            }
        }
    }

    public void onOtherOperation(View view){//其它操作，切换账号，注册，忘记密码
        // Built as non-cancelable, but the chain below ends with setCancelable(true), which
        // overrides this.
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder().setTitle(getString(R.string.other_options)).setCancelable(false).setCanceledOnTouchOutside(false);

        // Change account is offered only in saved-account mode.
        if( tv_Account.getVisibility() == View.VISIBLE){
            dialog = dialog.addSheetItem(getString(R.string.change_account), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                           // Returns to manual entry: default head image, editable rows shown,
                           // password cleared, cursor at the end of the country code and focus on
                           // the account field.
                           img_head.setImageBitmap(RUtils.getCircleBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.contacts_head_icon)));
                           tv_Account.setVisibility(View.GONE);
                           llt_edt_account.setVisibility(View.VISIBLE);
                           llt_select_country_code.setVisibility(View.VISIBLE);
                           mPassword.setText("");
                           login_country_code.setSelection(login_country_code.getText().toString().length());
                           mAccount.requestFocus();
                        }
                    });
        }

        // Register, forget password and service settings are always added after the optional
        // change-account item.
        dialog.addSheetItem(getString(R.string.register), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent();
                        intent.setClass(LoginActivity.this,RegisterActivity.class);
                        startActivity(intent);
                    }
                })
                .addSheetItem(getString(R.string.forget_passowrd), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent();
                                intent.setClass(LoginActivity.this, ResetPasswordSetPasswordActivity.class);
                                startActivity(intent);
                            }
                        })
                .addSheetItem(getString(R.string.service_setting), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                startActivity(new Intent(LoginActivity.this, ServiceSettingActivity.class));
                            }
                        }).setCancelable(true).setCanceledOnTouchOutside(true).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void OnGetServiceUrlSuccess() {
        // Fixed product code and arguments for the version check; its result arrives in
        // onCheckVersionSuccess.
        String productCode = "10003";
        checkVersionPresenter.checkVersion(productCode,2,1);

        // Dictionaries are requested alongside the version check rather than after it.
        this.loginPresenter.getDictionariesByConditions();
    }

    @Override
    public void onCheckVersionSuccess(int IsForceUpdate, String apkurl, final String newVersion, String update_introduction) {
        // The callback can arrive after the activity is destroyed, and showing a dialog on a
        // destroyed activity fails.
        if(isDestroyed()){
            return;
        }

        // With no version string the comparison is skipped and control falls through to the
        // auto-login check.
        if(newVersion != null){
            String current_version = AbAppUtil.getPackageInfo(this).versionName;
            String[] current_versioncodes = current_version.split("\\.");

            String[] newVersions = newVersion.split("\\.");

            String currentVersionNum = null;
           if(newVersions.length > 2){
                currentVersionNum = newVersions[2];
            }

            Boolean update = false;
            // Three-part versions are compared part by part, e.g. current "1.2.3" against new
            // "1.3.0": majors are equal and minor 2 < 3, so update is true.
            if(newVersions.length == 3){
                if(Integer.parseInt(current_versioncodes[0]) < Integer.parseInt(newVersions[0])){
                    update = true;
                }else if(Integer.parseInt(current_versioncodes[0]) == Integer.parseInt(newVersions[0])){
                    if(Integer.parseInt(current_versioncodes[1]) < Integer.parseInt(newVersions[1])){
                        update = true;
                    }else if(Integer.parseInt(current_versioncodes[1]) == Integer.parseInt(newVersions[1])){
                        if(Integer.parseInt(current_versioncodes[2]) < Integer.parseInt(newVersions[2])){
                            update = true;
                        }
                    }
                }
            }
            if(newVersions.length == 4){
                if(Integer.parseInt(newVersions[3]) > AbAppUtil.getPackageInfo(this).versionCode){
                    update = true;
                }
            }

            if(update){
                // The progress dialog is hidden before the update dialog is shown.
                hideProgressDialog();

                LayoutInflater factory = LayoutInflater.from(this);
                View view = factory.inflate(R.layout.dialog_update_version, null);
                final ImageButton imgBtn_close = (ImageButton)view.findViewById(R.id.close);
                TextView tv_current_version = (TextView) view.findViewById(R.id.current_version);
                TextView tv_new_version = (TextView) view.findViewById(R.id.new_version);
                TextView tv_update_introduction = (TextView) view.findViewById(R.id.update_introduction);

                tv_current_version.setText(current_version);
                tv_new_version.setText(newVersion);
                tv_update_introduction.setText(update_introduction);


                // Not cancelable, so the dialog closes only through the update button or, when
                // shown, the close button.
                dialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT)
                        .setView(view)
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_right_now, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //下载更新包
                                if(apkurl != null && apkurl.length() > 0){
                                    updateVersion(newVersion,apkurl);
                                }
                            }
                        }).create();

                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));

                // A forced update hides the close button, leaving update as the only way out of
                // the dialog.
                if(IsForceUpdate == 1){
                    imgBtn_close.setVisibility(View.GONE);
                }else{
                    imgBtn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closing without updating runs the same auto-login as the no-update
                            // path below, or focuses the password if there is no saved phone or
                            // isLogin is false.
                            dialog.dismiss();
                            if(llt_edt_account.getVisibility() == View.GONE){
                                String mStrMobilePhone = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone","");
                                String mStrAreaCode  = (String) SharedPreferencesHelper.getInstance().getData("AreaCode","86");
                                Boolean isLogin = (Boolean) SharedPreferencesHelper.getInstance().getData("isLogin",true);
                                if(!RUtils.isEmpty(mStrMobilePhone) && isLogin){
                                    loginPresenter.loginByPhone(mStrMobilePhone,"",Constant.deviceType_ANDROID,3,mStrAreaCode);
                                    input.setVisibility(View.GONE);
                                }else{
                                    mPassword.requestFocus();
                                }
                            }
                        }
                    });
                }

                // Shown so that manual login stays possible behind the dialog.
                input.setVisibility(View.VISIBLE);
                return;
            }
        }

        // No update: in saved-account mode with a saved phone and isLogin (default true), log in
        // by phone with an empty code; otherwise just hide the progress dialog.
        if( llt_edt_account.getVisibility() == View.GONE){
            String mStrMobilePhone = (String) SharedPreferencesHelper.getInstance().getData("MobilePhone","");
            Boolean isLogin = (Boolean) SharedPreferencesHelper.getInstance().getData("isLogin",true);
            String mStrAreaCode  = (String) SharedPreferencesHelper.getInstance().getData("AreaCode","86");
            if(!RUtils.isEmpty(mStrMobilePhone) && isLogin){
                loginPresenter.loginByPhone(mStrMobilePhone,"",Constant.deviceType_ANDROID,3,mStrAreaCode);
                input.setVisibility(View.GONE);
            }else{
                hideProgressDialog();
            }
        }else{
            hideProgressDialog();
        }

    }

    /**
     * Static so DownloadCompleteReceiver, which has no activity instance, can query the download
     * that was queued here.
     */
    public static DownloadManager manager;
    /**
     * ID from the last enqueue; the receiver installs only the download with this ID.
     */
    public static long refernece;
    public void updateVersion(final String newVersion,String downurl){



        // The file name is the first path segment containing "apk", e.g. "app_2.apk", falling back
        // to a name built from newVersion.
        String [] appnames = downurl.split("/");
        String appName = "he1ju_V"+newVersion+".apk";
        for(String s:appnames){
            if(s.contains("apk")){
                appName = s;
                break;
            }
        }

        // A relative URL is resolved against Constant.VERSION_FILE_URL.
        if(!downurl.startsWith("http")){
            downurl = Constant.VERSION_FILE_URL + downurl;
        }

        //替换文件名
        downurl = downurl.replace(appName, Uri.encode(appName));

        // The request allows Wi-Fi only, so on mobile data the download waits.
        manager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(downurl));
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI); // 设置允许使用的网络类型，这里仅允许wifi
        down.setShowRunningNotification(true);
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        down.setDescription(getString(R.string.new_version_downloading));
        down.allowScanningByMediaScanner();
        down.setMimeType("application/vnd.android.package-archive");
        down.setVisibleInDownloadsUi(true);
        //存放的文件名
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Enqueued only when external storage is mounted; otherwise nothing is queued and
            // refernece keeps its previous value.
            try{
                down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,appName);/*保存的位置和apk的名字*/
                refernece = manager.enqueue(down);
            }catch(Exception e){
                // When saving to the public Downloads directory fails, the user is told to grant
                // storage, which is requested with request code 1 if not yet granted; nothing is
                // queued in that case.
                e.printStackTrace();
                showToast(getString(R.string.open_permission_storage));
                int status = ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (status != PackageManager.PERMISSION_GRANTED) {
                    // 请求存储权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            1);
                }
            }
        }
        Log.i("refernece",""+refernece);
    }

    @Override
    public void onClearTextListener() {
        // Clearing the account also clears the password typed for it.
        mPassword.setText("");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.login_register_text://注册
                Intent intent = new Intent();
                intent.setClass(this,RegisterActivity.class);
                startActivity(intent);
                break;
            case  R.id.login_forget_password_text://忘记密码
                Intent itt = new Intent();
                itt.setClass(this,ResetPasswordSetPasswordActivity.class);
                startActivity(itt);
                break;
            case R.id.llt_select_country_code:
                // Reuses the intent variable declared in the first case, since all cases share one
                // switch block.
                intent = new Intent();
                intent.setClass(this, SelectCountryCodeActivity.class);
                // Request code 1001 is the one handled in onActivityResult.
                startActivityForResult(intent, 1001);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    String country_code = data.getStringExtra("country_code");
                    String s = "+" + country_code;
                    // setText also fires the TextWatcher, which does the same lookup; the lookup
                    // below then sets the label again.
                    login_country_code.setText(s);
                    login_country_code.setSelection(s.length());

                    if(s.length() > 0){
                        s = s.replace("+","");
                        String name = "";
                        for(CountryCodeInfo countryCodeInfo:GlobalData.getInstace().countryCodeInfos) {
                            if(s.equals(countryCodeInfo.getAreaCode())){
                                name = countryCodeInfo.getCountryName();
                                country_code_name.setText(countryCodeInfo.getCountryName());
                                break;
                            }
                        }

                        if(name.length()==0){
                            country_code_name.setText(R.string.country_code_invalid);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Static nested receiver, so it works without a LoginActivity instance and reads only the
     * static manager and refernece fields.
     */
    public static class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onReceive(Context context, Intent intent) {
            // -1 when the broadcast carries no download ID.
            long myDwonloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.i("myDwonloadID",""+myDwonloadID);
            // Broadcasts for other downloads are ignored.
            if (refernece == myDwonloadID) {
                Intent install = new Intent(Intent.ACTION_VIEW);
                // getUriForDownloadedFile returns null when the download did not succeed or its
                // file is gone.
                Uri downloadFileUri = manager.getUriForDownloadedFile(refernece);

                if(downloadFileUri == null){
                    Toast.makeText(context, R.string.no_download_file,Toast.LENGTH_SHORT).show();
                }else{

                    // The content URI is turned into a file path and back into a URI through
                    // RUtils before the package installer is opened.
                    install.setDataAndType(RUtils.getUriFromFile(new File(RUtils.getPath(context, downloadFileUri)),true), "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the start comes from a receiver's context rather
                    // than an activity, and the read grant lets the installer open the URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                }

            }
        }
    }
}
