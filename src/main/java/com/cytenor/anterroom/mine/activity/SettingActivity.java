/*
 * Runs the app's settings screen. It shows the version labels and the cache size, and it reads and
 * writes boolean display preferences through SharedPreferencesHelper. It also clears cached
 * folders, logs out or closes the app, and checks for and installs updates. onCreate binds the
 * views, makes this activity the click listener for each row, then fills every label from the
 * stored preferences. Each preference dialog saves the chosen value and then calls the matching
 * label refresher. The update path runs from the checkVersion request to onCheckVersionSuccess,
 * which compares versions and offers a dialog, then to updateVersion, which queues a download. It
 * stores the job id and the DownloadManager in static fields that the nested
 * DownloadCompleteReceiver reads to verify and install the finished package.
 */
package com.cytenor.anterroom.mine.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.ab.util.AbFileUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.DataCleanManager;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.contacts.activity.BlackContactsActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.activity.LoginActivity;
import com.cytenor.anterroom.main.presenter.CheckVersionPresenter;
import com.cytenor.anterroom.main.view.CheckVersionView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.presenter.LogOutPresenter;
import com.cytenor.anterroom.mine.view.MineView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Acts as click listener for every row and as the view callback for the two presenters built in
 * setupView, which receive this activity; loginOutOnSuccess and onCheckVersionSuccess are its
 * callback overrides.
 */
public class SettingActivity extends MyBaseActivity implements MineView, View.OnClickListener, CheckVersionView {
    public static final String TAG = SettingActivity.class.getSimpleName();
    private RelativeLayout mAboutUsRlt;
    private RelativeLayout mFollowUsRlt;
    private TextView mQuitText;
    private TextView follow_us_text;
    private TextView preview_show_text_tip;
    private LinearLayout follow_us_llt;
    private TextView tv_setting_build_code;
    private TextView tv_setting_service_code;
    private RelativeLayout mShowBlackBroadImage;
    private RelativeLayout mSendMemoRemind;
    private RelativeLayout rlt_preview_show_text, clean_cache_rlt;
    private TextView black_broad_show_image_tip;
    private RelativeLayout rlt_setting_version;
    private TextView he1ju_subscription_text;
    private ImageView followWxIconImage;
    /**
     * Read once in setupData from the trimmed text of he1ju_subscription_text; used both in the
     * follow dialog message and as the text copied to the clipboard.
     */
    private String WXSubscriptionText;
    private TextView send_memo_remind_tip;
    private CheckVersionPresenter checkVersionPresenter;
    private LogOutPresenter logOutPresenter;
    private TextView clean_cache_text;
    private RelativeLayout rlt_setting_message;
    /**
     * Index preselected in the message-type dialog; held only in memory, so it starts at 0 for
     * each new activity instance.
     */
    int selectItem = 0;
    private TextView download_file_tip;

    /**
     * Id returned by DownloadManager.enqueue for the latest update download; static so the static
     * receiver, which has no activity instance, can match completion broadcasts against it. It
     * stays 0 until a download is queued, and each new download overwrites it.
     */
    public static long refernece;
    /**
     * Set in updateVersion and read by DownloadCompleteReceiver to resolve the finished file's
     * URI, so it must be assigned before the completion broadcast for refernece arrives.
     */
    public static DownloadManager manager;
    /**
     * 版本升级的对话框
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_setting);
        // setupView must run first because setupClick and setupData use the fields it assigns;
        // setupData also needs the layout text of he1ju_subscription_text.
        setupView();
        setupClick();
        setupData();
    }

    private void setupView(){
        rlt_setting_message = (RelativeLayout)this.findViewById(R.id.rlt_setting_message);
        rlt_setting_version = (RelativeLayout) this.findViewById(R.id.rlt_setting_version);
        tv_setting_service_code = (TextView)this.findViewById(R.id.setting_service_code);
        tv_setting_build_code = (TextView)this.findViewById(R.id.tv_setting_build_code);
        download_file_tip = (TextView)this.findViewById(R.id.download_file_tip);
        mAboutUsRlt = (RelativeLayout)this.findViewById(R.id.rlt_setting_about_us);
        mQuitText = (TextView)this.findViewById(R.id.setting_btn_quit);
        follow_us_llt = (LinearLayout)this.findViewById(R.id.follow_us_llt);
        follow_us_text = (TextView)this.findViewById(R.id.follow_us_text);
        he1ju_subscription_text = (TextView)this.findViewById(R.id.he1ju_subscription_text);

        followWxIconImage = (ImageView)this.findViewById(R.id.follow_wx_icon);

        mFollowUsRlt = (RelativeLayout)this.findViewById(R.id.rlt_setting_follow_us);
        mShowBlackBroadImage = (RelativeLayout)this.findViewById(R.id.rlt_setting_black_broad_show_image);
        black_broad_show_image_tip = (TextView)this.findViewById(R.id.black_broad_show_image_tip);
        mSendMemoRemind = (RelativeLayout)this.findViewById(R.id.rlt_setting_send_memo_remind);
        send_memo_remind_tip = (TextView)this.findViewById(R.id.send_memo_remind_tip);
        preview_show_text_tip = (TextView)this.findViewById(R.id.preview_show_text_tip);
        rlt_preview_show_text = (RelativeLayout)this.findViewById(R.id.rlt_preview_show_text);
        clean_cache_rlt = (RelativeLayout)this.findViewById(R.id.rlt_clean_cache);
        clean_cache_text = (TextView)this.findViewById(R.id.clean_cache_text);
        // Both presenters get this activity as their view, which is how results return to
        // onCheckVersionSuccess and the logout callback.
        checkVersionPresenter = new CheckVersionPresenter(this);
        logOutPresenter = new LogOutPresenter(this);
    }

    private void setupClick(){
        rlt_setting_message.setOnClickListener(this);
        mSendMemoRemind.setOnClickListener(this);
        mShowBlackBroadImage.setOnClickListener(this);
        mQuitText.setOnClickListener(this);
        mAboutUsRlt.setOnClickListener(this);
        rlt_setting_version.setOnClickListener(this);
        followWxIconImage.setOnClickListener(this);
        he1ju_subscription_text.setOnClickListener(this);
        mFollowUsRlt.setOnClickListener(this);
        rlt_preview_show_text.setOnClickListener(this);
        clean_cache_rlt.setOnClickListener(this);
    }

    private void setupData(){
        WXSubscriptionText = he1ju_subscription_text.getText().toString().trim();
        PackageInfo packageInfo = AbAppUtil.getPackageInfo(this);
        // When package info is unavailable, both version labels keep whatever text the layout
        // gives them.
        if (packageInfo!=null){
            tv_setting_service_code.setText("V"+packageInfo.versionName);
            // Concatenating with "" makes the int a String, because TextView.setText(int) would
            // treat the bare version code as a string resource id.
            tv_setting_build_code.setText(""+ packageInfo.versionCode);
        }
        // Each refresher reads its own preference key, so the labels match stored values before
        // the user opens any dialog.
        showCache();
        setGsm_tip();
        setSendmemoremindtip();
        setBlackbroadshowimage();
        setPreview_show_text();
    }

    private void showCache(){
        String memo = getAppCache();
        clean_cache_text.setText(memo);
    }

    public void setSendmemoremindtip(){
        // A missing key defaults to true, the same default sendMemoRemind uses, so on first run
        // the label and the dialog's preselected item agree.
        Boolean is_show_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("send_memo_remind",true);
        if(is_show_tip){
            send_memo_remind_tip.setText(R.string.open_send_memo_remind);
        }else {
            send_memo_remind_tip.setText(R.string.close_send_memo_remind);
        }
    }

    public void setBlackbroadshowimage(){
        Boolean is_show_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("is_show_image",true);
        if(is_show_tip){
            black_broad_show_image_tip.setText(R.string.show);
        }else {
            black_broad_show_image_tip.setText(R.string.no_show);
        }
    }

    public void setGsm_tip(){
        // Defaults to true, and onGsmSetting reads it with the same default.
        Boolean gsm_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("gsm_tip",true);
        if(gsm_tip){
            download_file_tip.setText(R.string.gsm);
        }else {
            download_file_tip.setText(R.string.gsm_no_tip);
        }
    }

    /**
     * Shares the "preview_show_text" key and the true default with previewShowText.
     */
    public void setPreview_show_text(){
        Boolean preview_show_text = (Boolean) SharedPreferencesHelper.getInstance().getData("preview_show_text",true);
        if(preview_show_text){
            preview_show_text_tip.setText(R.string.show);
        }else {
            preview_show_text_tip.setText(R.string.no_show);
        }
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Takes a View and is not registered in setupClick; it opens WebActivity with a fixed page URI
     * as intent data and the boolean extra "sample" set to true.
     */
    public void onService(View v) {
        String url = "http://www.company.example/anteroom/res/UserAgreement.html";

        Intent intent = new Intent(SettingActivity.this, WebActivity.class);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.putExtra("sample",true);
        startActivity(intent);
    }

    public void onBlackContacts(View view){
        Intent intent = new Intent(this, BlackContactsActivity.class);
        startActivity(intent);
    }

    @Override
    public void loginOutOnSuccess() {
        // Tears down the session: it stops the AV context, disconnects the message service, clears
        // stored login info and logs out of the messaging SDK.
        QavsdkControl.getInstance().stopContext();
        RMessageService.getInstance().disConnectService();
        GlobalData.getInstace().resetUserLogInfo();
        TIMManager.getInstance().logout();

        // The size is captured before the loop, and each pass removes index 0, so the list is
        // emptied from the front. For three activities, index 0 is removed three times. If this
        // activity is in the list it is finished here as well.
        int len = MyApplication.activityList.size();
        for (int i = 0; i < len; i++) {
            Activity activity = MyApplication.activityList.remove(0);
            activity.finish();
        }

        Intent intent = new Intent(this, LoginActivity.class);
        // The "loginout" extra tells LoginActivity it was opened after a logout.
        intent.putExtra("loginout",true);
        startActivity(intent);
        // Closes this screen so that back from the login screen does not return to settings.
        finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view id; the four follow-related ids share one action that
        // shows the go-to dialog and copies the subscription text.
        switch (view.getId()){
            case R.id.rlt_setting_message:
                selectMessageType();
                break;

            case R.id.rlt_setting_send_memo_remind:
                sendMemoRemind();
                break;

            case R.id.rlt_setting_black_broad_show_image:
                showBlackBroadImage();
                break;

            case R.id.rlt_preview_show_text:
                previewShowText();
                break;

            case R.id.rlt_setting_about_us:
                String url = "http://www.company.example/anteroom/res/AboutUs.html";

                Intent intent = new Intent(SettingActivity.this, WebActivity.class);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                intent.putExtra("sample",true);
                startActivity(intent);
                break;

            case R.id.rlt_setting_version:
                String productCode = "10003";
                // Result arrives asynchronously in onCheckVersionSuccess, which hides the progress
                // dialog on entry.
                checkVersionPresenter.checkVersion(productCode, 2,1);
                break;

            case R.id.rlt_setting_follow_us:
                showGoWX();
                // Copies right after the dialog is shown, so the text is on the clipboard whether
                // or not the user confirms.
                copyText(WXSubscriptionText);
                break;

            case R.id.he1ju_subscription_text:
                showGoWX();
                copyText(WXSubscriptionText);
                break;

            case R.id.rlt_clean_cache:
                cleanCache();
                break;

            case R.id.follow_us_llt:
                showGoWX();
                copyText(WXSubscriptionText);
                break;

            case R.id.follow_wx_icon:
                showGoWX();
                copyText(WXSubscriptionText);
                break;

            case R.id.setting_btn_quit:

                // The later setCancelable(true) and setCanceledOnTouchOutside(true) calls override
                // the earlier false ones, so the sheet ends up dismissable by back press and
                // outside touch.
                new ActionSheetDialog(SettingActivity.this).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                        .addSheetItem(getString(R.string.quit_account), ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Leads to a confirmation dialog rather than logging out
                                        // at once.
                                        onQuitAccount();
                                    }
                                }).addSheetItem(getString(R.string.close_app), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                closeApp();
                            }
                        })
                        .setCancelable(true).setCanceledOnTouchOutside(true).show();

                break;
        }
    }

    private void selectMessageType(){
        // Offers three fixed labels with selectItem preselected; a tap stores the index, toasts it
        // and dismisses. The choice is not written to preferences.
        AlertDialog alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setSingleChoiceItems(new String[]{"全部","与我相关","不通知"},selectItem,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i){
                    default:
                            selectItem = i;
                            Toast.makeText(SettingActivity.this,""+i,Toast.LENGTH_SHORT).show();
                            dialogInterface.dismiss();
                        break;
                }
            }

        }).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    private void cleanCache(){

        AlertDialog alertDialog = new AlertDialog.Builder(SettingActivity.this).setTitle(R.string.warm_tips).setMessage(R.string.is_clean_cache).setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears three locations: the shared photo folder, the per-user file
                        // folder keyed by the current user's id, and the download cache directory.
                        // showCache then recomputes the label so it reflects what remains.
                        DataCleanManager.cleanApplicationData(SettingActivity.this, Environment.getExternalStorageDirectory().getPath() + "/anterroom/photo",
                                Environment.getExternalStorageDirectory().getPath() + "/anterroom/file/" + GlobalData.getInstace().user.getId(),
                                AbFileUtil.getCacheDownloadDir(MyApplication.getInstance()));
                        showCache();
                    }
                }).setNegativeButton(R.string.cancel, null
        ).setCancelable(true).create();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // getButton returns the buttons only after show(), so the colours are applied after the
        // dialog is displayed.
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_black));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Adds the sizes of the external cache dir, the photo folder, the per-user file folder and the
     * download cache dir, then formats the total. The sum is assigned only after all four sizes
     * are read, so any exception leaves cacheSize at 0 and the formatted zero is shown.
     */
    private String getAppCache(){
        long cacheSize = 0;
        try {
            File fileimzge = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/anterroom/photo");

            File filefile = new File(Environment.getExternalStorageDirectory().getPath()
                    + "/anterroom/file/" + GlobalData.getInstace().user.getId());

            File down_file = new File(AbFileUtil.getCacheDownloadDir(MyApplication.getInstance()));

            getApplicationContext().getCacheDir();
            File extCache = getApplicationContext().getExternalCacheDir();

            long intcachesize = DataCleanManager.getFolderSize(extCache);
            long imzgesize = DataCleanManager.getFolderSize(fileimzge);
            long filesize = DataCleanManager.getFolderSize(filefile);
            long downfilesize = DataCleanManager.getFolderSize(down_file);

            cacheSize = filesize+imzgesize+intcachesize+downfilesize;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return DataCleanManager.getFormatSize(cacheSize);
    }


    /**
     * Maps the stored flag to the list index: true selects item 0 ("show") and false selects item
     * 1; a tap saves the opposite mapping back.
     */
    private void previewShowText(){
        Boolean send_memo_remind  = (Boolean) SharedPreferencesHelper.getInstance().getData("preview_show_text",true);
        int checkItem;
        if (send_memo_remind){
            checkItem = 0;
        }else {
            checkItem = 1;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setSingleChoiceItems(new String[]{getString(R.string.show), getString(R.string.no_show)},checkItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int select) {
                        switch (select) {
                            case 0:
                                SharedPreferencesHelper.getInstance().saveData("preview_show_text",true);
                                break;

                            case 1:
                                SharedPreferencesHelper.getInstance().saveData("preview_show_text",false);
                                break;

                            default:
                                break;
                        }
                        // Refreshes the label from the saved value before dismissing, so the
                        // screen shows the new setting at once.
                        setPreview_show_text();
                        dlg.dismiss();

                    }
                }
        ).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }


    /**
     * Same pattern as previewShowText but for "send_memo_remind": item 0 means true and item 1
     * means false.
     */
    private void sendMemoRemind(){
        Boolean send_memo_remind  = (Boolean) SharedPreferencesHelper.getInstance().getData("send_memo_remind",true);
        int checkItem;
        if (send_memo_remind){
            checkItem = 0;
        }else {
            checkItem = 1;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setSingleChoiceItems(new String[]{getString(R.string.open_send_memo_remind), getString(R.string.close_send_memo_remind)},checkItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int select) {
                        switch (select) {
                            case 0:
                                SharedPreferencesHelper.getInstance().saveData("send_memo_remind",true);
                                break;

                            case 1:
                                SharedPreferencesHelper.getInstance().saveData("send_memo_remind",false);
                                break;

                            default:
                                break;
                        }
                        setSendmemoremindtip();
                        dlg.dismiss();

                    }
                }
        ).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Same pattern for "is_show_image": item 0 stores true and item 1 stores false, then
     * setBlackbroadshowimage refreshes the label.
     */
    private void showBlackBroadImage(){
        Boolean is_show_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("is_show_image",true);
        int checkItem;
        if(is_show_tip){
            checkItem = 0;
        }else {
            checkItem = 1;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setSingleChoiceItems(new String[]{getString(R.string.show), getString(R.string.no_show)},checkItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int select) {
                        switch (select) {
                            case 0:
                                SharedPreferencesHelper.getInstance().saveData("is_show_image",true);
                                break;

                            case 1:
                                SharedPreferencesHelper.getInstance().saveData("is_show_image",false);
                                break;

                            default:
                                break;
                        }
                        setBlackbroadshowimage();
                        dlg.dismiss();

                    }
                }
        ).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Replaces the system clipboard's primary clip with a plain-text clip that has no label.
     */
    private void copyText(String copiedText){
        ClipboardManager cm = (ClipboardManager)getSystemService(this.CLIPBOARD_SERVICE);

        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null,copiedText));
    }

    private void showGoWX(){
        String follow_message = this.getString(R.string.follow_message);
        // Fills the format placeholder in the string resource with the subscription text, so the
        // dialog names the account the user should look for.
        follow_message = String.format(follow_message,WXSubscriptionText);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(this.getString(R.string.warm_tips)).setMessage(follow_message).setNegativeButton(R.string.cancel,null).setPositiveButton(R.string.go_wx,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Starts a fixed external package's launcher activity by explicit
                            // component; FLAG_ACTIVITY_NEW_TASK opens it in its own task.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(SettingActivity.this,getString(R.string.no_wx_tip),Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ).setCancelable(true).create();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_black));
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * After confirmation, on API levels above ECLAIR_MR1 it first sends the user to the home
     * screen and then kills its own process and exits the VM. On older levels it calls
     * ActivityManager.restartPackage for its own package.
     */
    private void closeApp(){
        AlertDialog alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(R.string.whether_close_app).setNegativeButton(R.string.cancel,null).setPositiveButton(R.string.comfirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                            startMain.addCategory(Intent.CATEGORY_HOME);
                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(startMain);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(0);
                        } else {// android2.1
                            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            am.restartPackage(getPackageName());
                        }
                    }
                }
        ).setCancelable(true).create();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Confirming calls loginOutOnSuccess directly, which runs the local session teardown and opens
     * the login screen.
     */
    private void onQuitAccount(){
        AlertDialog alertDialog = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setTitle(R.string.warm_tips).setMessage(R.string.whether_quit_account).setNegativeButton(R.string.cancel,null).setPositiveButton(R.string.comfirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        loginOutOnSuccess();
                    }
                }
        ).setCancelable(true).create();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public void getPackageInfo(){

    }

    /**
     * The list order here is [no-tip, tip], the reverse of the other dialogs: a stored true
     * preselects item 1, choosing item 0 saves false and choosing item 1 saves true.
     */
    public void  onGsmSetting(View view){
        Boolean gsm_tip = (Boolean) SharedPreferencesHelper.getInstance().getData("gsm_tip",true);
        int checkItem;
        if(gsm_tip){
            checkItem = 1;
        }else {
            checkItem = 0;
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT).setSingleChoiceItems(new String[]{getString(R.string.gsm_no_tip), getString(R.string.gsm)},checkItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int select) {
                        switch (select) {
                            case 0:
                                SharedPreferencesHelper.getInstance().saveData("gsm_tip",false);
                                break;

                            case 1:
                                SharedPreferencesHelper.getInstance().saveData("gsm_tip",true);
                                break;

                            default:
                                break;
                        }
                        // Updates download_file_tip from the value just saved.
                        setGsm_tip();
                        dlg.dismiss();

                    }
                }
        ).setCancelable(true).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    @Override
    public void onCheckVersionSuccess(int IsForceUpdate,final String apkurl, final String newVersion, String update_introduction) {
        hideProgressDialog();
        if (newVersion != null) {
            String current_version = AbAppUtil.getPackageInfo(this).versionName;
            // Each part that gets compared must be a decimal integer string, because
            // Integer.parseInt throws NumberFormatException otherwise.
            String[] current_versioncodes = current_version.split("\\.");
            String[] newVersions = newVersion.split("\\.");
            String strName = "";
            if (newVersions.length > 2) {
                strName = newVersions[2];
            }
            Boolean update = false;
            // Three-part versions are compared major, then minor, then patch. For example, current
            // 1.2.3 against new 1.3.0 has equal majors and 2 < 3 on minor, so update is true.
            // 1.2.3 against 1.2.3 leaves it false.
            if (newVersions.length == 3) {
                if (Integer.parseInt(current_versioncodes[0]) < Integer.parseInt(newVersions[0])) {
                    update = true;
                } else if (Integer.parseInt(current_versioncodes[0]) == Integer.parseInt(newVersions[0])) {
                    if (Integer.parseInt(current_versioncodes[1]) < Integer.parseInt(newVersions[1])) {
                        update = true;
                    } else if (Integer.parseInt(current_versioncodes[1]) == Integer.parseInt(newVersions[1])) {
                        if (Integer.parseInt(current_versioncodes[2]) < Integer.parseInt(newVersions[2])) {
                            update = true;
                        }
                    }
                }
            }

            if (newVersions.length == 4) {
                if (Integer.parseInt(newVersions[3]) > AbAppUtil.getPackageInfo(this).versionCode) {
                    update = true;
                }
            }

            if (update) {
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_update_version, null);
                ImageButton imgBtn_close = (ImageButton) view.findViewById(R.id.close);
                TextView tv_current_version = (TextView) view.findViewById(R.id.current_version);
                TextView tv_new_version = (TextView) view.findViewById(R.id.new_version);
                TextView tv_update_introduction = (TextView) view.findViewById(R.id.update_introduction);

                tv_current_version.setText(current_version);
                tv_new_version.setText(newVersion);
                tv_update_introduction.setText(update_introduction);

                // The dialog cannot be closed by back press or outside touch; its positive button,
                // like any AlertDialog button, dismisses it after starting the download.
                dialog = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT)
                        .setView(view)
                        .setCancelable(false)
                        .setPositiveButton(R.string.update_right_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 升级下载新的Apk
                                if (apkurl != null && apkurl.length() > 0) {
                                    updateVersion(newVersion,apkurl);
                                }
                            }
                        }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));

                // When IsForceUpdate is 1 the close button is hidden, leaving the update button as
                // the only way out of the dialog; otherwise the close button dismisses the dialog
                // through the dialog field.
                if (IsForceUpdate == 1) {
                    imgBtn_close.setVisibility(View.GONE);
                } else {
                    imgBtn_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                showToast(getString(R.string.latest_version_tip));
            }
        }
    }

    /**
     * Queues the APK download. The file name defaults to "app_V" plus newVersion plus ".apk" and
     * is replaced by the first URL path segment containing "apk" anywhere, directory segments
     * included. For "files/My App.apk" the name becomes "My App.apk".
     */
    public void updateVersion(String newVersion,String downurl){
        String[] appnames = downurl.split("/");
        String appName = "app_V"+newVersion+".apk";
        for (String s : appnames) {
            if (s.contains("apk")) {
                appName = s;
                break;
            }
        }

        // Any URL not starting with "http" (which covers https too) is treated as relative and
        // prefixed with Constant.VERSION_FILE_URL.
        if (!downurl.startsWith("http")){
            downurl = Constant.VERSION_FILE_URL+downurl;
        }

        // Percent-encodes only the file-name part, for example "My App.apk" becomes
        // "My%20App.apk", leaving the rest of the URL untouched.
        downurl = downurl.replace(appName,  Uri.encode(appName));

        //创建下载任务
        manager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request down = new DownloadManager.Request(Uri.parse(downurl));
        // Restricted to Wi-Fi, so on mobile data the job stays queued until Wi-Fi is available.
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI); //在wifi环境下下载
        down.setShowRunningNotification(true);   //设置下载时在通知栏显示
        // Keeps the notification visible while running and after completion.
        down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        down.setDescription(getString(R.string.new_version_downloading));
        down.allowScanningByMediaScanner();
        down.setMimeType("application/vnd.android.package-archive");
        down.setVisibleInDownloadsUi(true);

        // When external storage is not mounted nothing is queued, and refernece keeps its earlier
        // value.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { //判断是否有SD卡
            try {
                down.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appName);   //设置文件名称
                refernece = manager.enqueue(down);   //把任务加入下载器,开始下载
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.open_permission_storage));
                //进行权限判断
                int checkCallPhonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
            }
        }
        Log.i("refernece",""+refernece);
    }


    /**
     * Static nested receiver, so it can be created without an enclosing activity; it relies on the
     * static refernece and manager set by updateVersion.
     */
    public static class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onReceive(Context context, Intent intent) {
            //判断是否下载完成的广播
            long myDwonloadID = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.i("myDwonloadID", "" + myDwonloadID);
            // The id defaults to -1 when the extra is missing. Broadcasts for any download other
            // than the latest update are ignored.
            if (refernece == myDwonloadID) {

                //下载的文件的路径
                Intent install = new Intent(Intent.ACTION_VIEW);

                Uri downloadFileUri = manager.getUriForDownloadedFile(refernece);
                if (downloadFileUri == null) {
                    Toast.makeText(context, R.string.no_download_file,Toast.LENGTH_SHORT).show();
                } else {
                    // Installation proceeds only when the downloaded URI resolves to a file path
                    // and that APK passes matchesInstalledSignature; otherwise the same no-file
                    // toast is shown and the method returns.
                    String apkPath = RUtils.getPath(context, downloadFileUri);
                    if (apkPath == null || !matchesInstalledSignature(context, apkPath)) {
                        Toast.makeText(context, R.string.no_download_file,Toast.LENGTH_SHORT).show();
                        return;
                    }
                    install.setDataAndType(RUtils.getUriFromFile(new File(apkPath), true), "application/vnd.android.package-archive");

                    // The read grant lets the installer open the URI built from the file. NEW_TASK
                    // is required because a receiver's context is not an activity.
                    install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(install);
                }
            }
        }

        /**
         * Returns true only when the archive parses, carries at least one signature, has this
         * app's package name, and its signer set equals the installed app's. Comparing as HashSets
         * ignores order and duplicates, so installed {A} against archive {A, B} is false. An
         * installed package that cannot be found, or one with no signatures, also gives false.
         */
        private static boolean matchesInstalledSignature(Context context, String apkPath) {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            try {
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                if (installed.signatures == null || installed.signatures.length == 0) {
                    return false;
                }
                return new HashSet<Signature>(Arrays.asList(installed.signatures))
                        .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
