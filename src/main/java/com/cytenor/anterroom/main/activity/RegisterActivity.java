/*
 * Runs phone-number sign-up through a chain of presenter callbacks. Tapping the code button checks
 * the country code and number, then asks RegisterPresenter whether the number is registered. Only
 * that success callback requests a code from VerifyCodePresenter, and only its success starts the
 * countdown. Tapping next checks the fields and verifies the code; success runs the password check
 * and registration, then a phone login, then a city-list load, and finally opens
 * RegisterConfirmActivity with the number. mobilePhone and areaCode are re-read from the fields at
 * each check, and every later callback sends those stored values.
 */
package com.cytenor.anterroom.main.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CountryCodeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.jpush.JpushUtil;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.presenter.RegisterPresenter;
import com.cytenor.anterroom.main.presenter.VerifyCodePresenter;
import com.cytenor.anterroom.main.view.BaseVerifyCodeView;
import com.cytenor.anterroom.main.view.LoginView;
import com.cytenor.anterroom.main.view.RegisterView;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.main.widget.TimeButton;
import com.cytenor.anterroom.mine.presenter.ModifyPasswordPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * Acts as the view for four presenters at once, so each presenter reports back through its own
 * callback method on this one instance; those callbacks are what move the flow from one request to
 * the next.
 */
public class RegisterActivity extends BaseLoginActivity implements RegisterView, BaseVerifyCodeView, MyDetailView, LoginView, View.OnClickListener {

    private RegisterPresenter registerPresenter;
    private VerifyCodePresenter verifyCodePresenter;
    private ModifyPasswordPresenter modifyPasswordPresenter;

    private ClearWriteEditText mMobilePhone;
    private ClearWriteEditText mETVerifyCode;
    private ClearWriteEditText et_password;
    private ClearWriteEditText et_confirm_password;
    /**
     * Captured from the inputs when a code is requested or the next step is checked, then reused
     * by the asynchronous callbacks; editing the fields later changes nothing those callbacks send
     * until the next check re-reads them.
     */
    private String mobilePhone;
    private String areaCode;
    private LinearLayout llt_input;
    private LinearLayout llt_password_input;

    private LoginPresenter loginPresenter;
    private TimeButton timeButton;
    private Button btn_next_stop,btn_finish;
    /**
     * Passed both to getVerifyCode and to checkVerifyCode, so the code is requested and verified
     * under the same type value.
     */
    private final int codeType = 1;

    private LinearLayout llt_select_country_code;
    private TextView country_code_name;
    private EditText login_country_code;
    /**
     * Request code for the country picker; onActivityResult matches on it.
     */
    public static final int country_code = 1001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        setupView(savedInstanceState);
        setupPresenter();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        modifyPasswordPresenter = new ModifyPasswordPresenter(this);
        registerPresenter = new RegisterPresenter(this);
        verifyCodePresenter = new VerifyCodePresenter(this);
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Forwards the destroy to the countdown button, which received the saved state through
        // onCreate in setupView.
        timeButton.onDestroy();
        super.onDestroy();
    }

    public void setupView(Bundle savedInstanceState){
        tv_back_desc = (TextView) findViewById(R.id.tv_back_desc);
        if (tv_back_desc != null) {
            tv_back_desc.setVisibility(View.INVISIBLE);
        }
        llt_select_country_code = (LinearLayout) findViewById(R.id.llt_select_country_code);
        country_code_name = (TextView) findViewById(R.id.country_code_name);
        login_country_code = (EditText) findViewById(R.id.login_country_code);

        mMobilePhone = (ClearWriteEditText) findViewById(R.id.login_mobilephone);
        mMobilePhone.requestFocus();
        mETVerifyCode=(ClearWriteEditText)findViewById(R.id.login_verifycode);
        timeButton = (TimeButton) findViewById(R.id.verify_btn);
        timeButton.setTag(TAG);
        // The button gets the saved instance state; setLenght(60L) sets the countdown length, and
        // the two labels are its text after and before a countdown.
        timeButton.onCreate(savedInstanceState);
        timeButton.setTextAfter(getString(R.string.get_again)).setTextBefore(getString(R.string.get_verify_code)).setLenght(60L);
        timeButton.setOnClickListener(this);
        btn_next_stop = (Button) findViewById(R.id.next_stop);
        btn_finish = (Button) findViewById(R.id.finish);
        llt_input = (LinearLayout) findViewById(R.id.input);
        llt_password_input = (LinearLayout) findViewById(R.id.password_input);
        et_password = (ClearWriteEditText) findViewById(R.id.login_new_password);
        et_confirm_password = (ClearWriteEditText) findViewById(R.id.login_new_conform_password);
        btn_finish.setOnClickListener(this);
        btn_next_stop.setOnClickListener(this);
        llt_select_country_code.setOnClickListener(this);

        // Preselects the country from the SIM's ISO code, uppercased for comparison with the
        // stored country codes; when nothing matches, for example with an empty ISO string, the
        // fields keep their layout defaults.
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

        String CountryID= telephonyManager.getSimCountryIso().toUpperCase();

        for(CountryCodeInfo countryCodeInfo:GlobalData.getInstace().countryCodeInfos){
            if(CountryID.equals(countryCodeInfo.getCountryCode())){
                country_code_name.setText(countryCodeInfo.getCountryName());
                // The watcher is attached only after this loop, so this setText does not trigger
                // it.
                login_country_code.setText("+"+countryCodeInfo.getAreaCode());
                break;
            }
        }

        // Keeps the field in the form "+digits" and keeps the label beside it in step with the
        // typed code. Because it calls setText on the same field, it re-enters itself; the nested
        // call sees a leading "+" and sets no text, which ends the recursion.
        login_country_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length()==0){
                    // Clearing the field puts back a lone "+". That setText re-enters the watcher,
                    // which finds no area code for the empty string and sets the invalid label, so
                    // the next line must run afterwards to leave the select-from-list label shown.
                    login_country_code.setText("+");
                    country_code_name.setText(R.string.from_list_select);
                    // The cursor goes after the "+" so typed digits follow it.
                    login_country_code.setSelection(1);
                }else {
                    String codeStr = login_country_code.getText().toString();
                    if(codeStr.length()>0){
                        // Example: typing "86" with no plus gives codeStr "86"; it is looked up
                        // among the area codes, then the field is rewritten to "+86" with the
                        // cursor at position 3.
                        codeStr = codeStr.replace("+","");
                        String name = "";
                        for(CountryCodeInfo countryCodeInfo:GlobalData.getInstace().countryCodeInfos){
                            if(codeStr.equals(countryCodeInfo.getAreaCode())){
                                name = countryCodeInfo.getCountryName();
                                country_code_name.setText(countryCodeInfo.getCountryName());
                                break;
                            }
                        }

                        if(name.length()==0){
                            country_code_name.setText(R.string.country_code_invalid);
                        }

                        if(!login_country_code.getText().toString().startsWith("+")){
                            login_country_code.setText("+"+codeStr);
                            login_country_code.setSelection(codeStr.length()+1);
                        }
                        login_country_code.requestFocus();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the code button, both step buttons and the country row, so dispatch
        // is by view id.
        if(v.getId() == R.id.verify_btn){
            onGetVerifyCode();
        }else if(v.getId() == R.id.next_stop){
            onNext(v);
        }else if(v.getId() == R.id.finish){
            onFinish(v);
        }else if(v.getId() == R.id.llt_select_country_code){
            Intent intent = new Intent();
            intent.setClass(this, SelectCountryCodeActivity.class);
            // The picked code comes back in onActivityResult under this request code.
            startActivityForResult(intent,country_code);
        }
    }

    /**
     * Next does not change screens itself; it only starts the checks in onRegister.
     */
    private void onNext(View v){
        onRegister(v);
    }

    /**
     * Runs both from the finish button and after a successful code check, with a null view.
     * Passwords are trimmed, and a length under 6 or a mismatch with the confirmation shows a
     * toast and stops. Example: "abc12" (5 chars) is rejected; "abc123" with the same confirmation
     * goes on to registration with the stored mobilePhone and areaCode.
     */
    private void onFinish(View view){
        String newPassword = et_password.getText().toString().trim();
        String confirmPassword = et_confirm_password.getText().toString().trim();

        if(newPassword.length()<6){
            showToast(getString(R.string.password) + getString(R.string.length_six_to_twenty));
        }else if(!newPassword.equals(confirmPassword)){
            showToast(getString(R.string.password_not_unanimously));
        }else {
            registerPresenter.registerUserSetPassword(mobilePhone, "", "", 3, newPassword,areaCode);
        }
    }

    /**
     * Returns true only when a registration check was sent; the code itself is requested later,
     * from checkRegisterOnSuccess. The area code is the field with "+" removed, e.g. "+86" gives
     * "86", and the number is validated against it.
     */
    public boolean onGetVerifyCode(){
       boolean result = false;

        areaCode = login_country_code.getText().toString().trim().replace("+","");

        if(RUtils.isEmpty(areaCode)){
            showToast(getString(R.string.please_select_country));
        }else {
            mobilePhone = mMobilePhone.getText().toString().trim();
            if (RUtils.isMobileNO(mobilePhone,areaCode)) {
                registerPresenter.isRegistered(mobilePhone,areaCode);
                result = true;
            } else {
                Toast.makeText(this, R.string.phone_number_not_correct, Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    @Override
    public void checkVerifyCodeOnSuccess() {
        onFinish(null);
    }

    @Override
    public void GetVerifyCodeSuccess() {
        timeButton.beginTime();
    }


    /**
     * Checks network, area code, phone, code and password length in that order, stopping at the
     * first failure with a toast. Only the length is checked here; the confirmation match is
     * checked in onFinish after the server accepts the code.
     */
    public void onRegister(View view){
        if(!CommonHelper.GetNetWorkStatus(getBaseContext())){
            Toast.makeText(getBaseContext(),R.string.notify_no_network,Toast.LENGTH_LONG).show();
        } else {
            areaCode = login_country_code.getText().toString().trim().replace("+","");
            if(RUtils.isEmpty(areaCode)){
                showToast(getString(R.string.please_select_country));
            }else {
                mobilePhone = mMobilePhone.getText().toString().trim();
                String verifycode=mETVerifyCode.getText().toString().trim();
                if (mobilePhone.isEmpty()) {
                    Toast.makeText(this, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
                } else if (verifycode.isEmpty()) {
                    Toast.makeText(this, R.string.code_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String newPassword = et_password.getText().toString().trim();

                    if(newPassword.length()<6){
                        showToast(getString(R.string.password) + getString(R.string.length_six_to_twenty));
                    }else {
                        verifyCodePresenter.checkVerifyCode(mobilePhone, verifycode, codeType, areaCode);
                    }
                }
            }
        }
    }

    @Override
    public void back(View view) {
        if(llt_input.getVisibility()==View.GONE){
            llt_input.setVisibility(View.VISIBLE);
            llt_password_input.setVisibility(View.GONE);
            tv_back_desc.setText(R.string.str_back);
        }else {
            finish();
        }
    }
    @Override
    public void loginOnSuccess() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JpushUtil.getInstance().setAlias();
            }
        },3000);
        loginPresenter.getCitiesAndHotCities();
    }

    @Override
    public void getCityListSuccess() {
        hideProgressDialog();
        Intent intent = new Intent(this, RegisterConfirmActivity.class);
        intent.putExtra("mobilePhone", mobilePhone);
        startActivity(intent);
    }

    public void showToast(String msg) {
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgressDialog() {
        // A dialog that is already showing is kept, so repeated calls do not stack dialogs.
        // Otherwise a new one is built that neither back nor an outside touch can cancel, which
        // leaves hideProgressDialog as the way to close it.
        if(pg == null || !pg.isShowing()) {
            pg =  new ProgressDialog(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.setMessage(getString(R.string.wait));
            pg.setCanceledOnTouchOutside(false);
            pg.setCancelable(false);
            pg.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (pg != null && pg.isShowing()) {
            pg.dismiss();
        }
    }


    @Override
    public void registerOnSuccess() {
        loginPresenter.loginByPhone(mobilePhone, "", Constant.deviceType_ANDROID,3,areaCode);
    }

    @Override
    public void checkRegisterOnSuccess() {
        verifyCodePresenter.getVerifyCode(mobilePhone, codeType,areaCode);
    }

    @Override
    public void modifyOnSuccess() {
        super.loginOnSuccess();
    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri) {

    }

    /**
     * Opens the user agreement page in WebActivity, with the URL as the intent data and the extra
     * "sample" set to true.
     */
    public void onShowAgreement(View view) {
        String url = "http://www.agreement.example/res/UserAgreement.html";
        Intent intent = new Intent(this, WebActivity.class);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.putExtra("sample",true);
        startActivity(intent);
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        包含结果返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick is handled; a cancelled pick leaves the field as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case country_code:
                    // The returned code gets a "+" prefix here, e.g. "44" becomes "+44" with the
                    // cursor at the end.
                    String country_code_str = data.getStringExtra("country_code");
                    String codeStr = "+"+country_code_str;
                    // This setText also fires the watcher from setupView, which does its own
                    // lookup; the lookup below then sets the label again from the same code.
                    login_country_code.setText(codeStr);
                    login_country_code.setSelection(codeStr.length());
                    if(codeStr.length()>0){
                        codeStr = codeStr.replace("+","");
                        String name = "";
                        for(CountryCodeInfo countryCodeInfo:GlobalData.getInstace().countryCodeInfos){
                            if(codeStr.equals(countryCodeInfo.getAreaCode())){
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


}
