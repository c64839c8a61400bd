/*
 * Resets a password on one screen that takes a country code, phone number, SMS code and new
 * password. The country code is prefilled from the SIM's country, kept in "+code" form by a text
 * watcher, and can also be picked from a list screen. Submitting validates the input locally, then
 * checks the code. The success callbacks chain a password reset and a phone login, and each reuses
 * the values captured at submit. Every server step uses code type 3.
 */
package com.cytenor.anterroom.main.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CountryCodeInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.presenter.ResetPasswordSetPasswordPresenter;
import com.cytenor.anterroom.main.presenter.VerifyCodePresenter;
import com.cytenor.anterroom.main.view.ResetPasswordSetPasswordView;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.main.widget.TimeButton;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * Implements the presenter view interface, so the success methods below are invoked by the
 * presenters in sequence: code check, then reset, then login.
 */
public class ResetPasswordSetPasswordActivity extends BaseLoginActivity implements View.OnClickListener, ResetPasswordSetPasswordView {

    private ImageView mBack;
    private ClearWriteEditText mPhone;
    private ClearWriteEditText mVerifyCode;
    private ClearWriteEditText mPassword;
    private TimeButton mTimeButton;
    private Button mSubmitButton;

    private ResetPasswordSetPasswordPresenter resetPasswordSetPasswordPresenter;
    private VerifyCodePresenter verifyCodePresenter;
    private LoginPresenter loginPresenter;

    /**
     * Filled by onSubmit (and partly by GetVerifyCode) and read later by the success callbacks, so
     * a reset always uses the values from the last read of the fields.
     */
    private String mobilePhone;
    private String areaCode;
    private String verifyCode;
    private String newPassword;
    /**
     * Sent with both the code request and the code check so they refer to the same kind of code.
     */
    private int codeType = 3;

    private LinearLayout llt_select_country_code;
    private EditText     login_country_code;
    private TextView     country_code_name;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_reset_password_setpassword);
        setupView(savedInstanceState);
        setupPresenter();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        resetPasswordSetPasswordPresenter = new ResetPasswordSetPasswordPresenter(this);
        verifyCodePresenter = new VerifyCodePresenter(this);
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    protected void onDestroy()
    {
        // Ends the countdown button's lifecycle, pairing with its onCreate call in setupView.
        mTimeButton.onDestroy();
        super.onDestroy();
    }

    private void setupView(Bundle savedInstanceState) {
        tv_back_desc = (TextView)findViewById(R.id.tv_back_desc);
        if(tv_back_desc!=null)
        {
            tv_back_desc.setVisibility(View.INVISIBLE);
        }

        llt_select_country_code = (LinearLayout) findViewById(R.id.llt_select_country_code);
        country_code_name = (TextView) findViewById(R.id.country_code_name);
        login_country_code = (EditText) findViewById(R.id.login_country_code);
        mPhone = (ClearWriteEditText) findViewById(R.id.login_mobilephone);
        mVerifyCode = (ClearWriteEditText) findViewById(R.id.main_edit_text_verify_code);
        mPassword = (ClearWriteEditText) findViewById(R.id.main_edit_text_password);

        mTimeButton = (TimeButton) findViewById(R.id.main_time_button);
        mTimeButton.setTag(TAG);
        mTimeButton.onCreate(savedInstanceState);
        mTimeButton.setOnClickListener(this);

        mSubmitButton = (Button) findViewById(R.id.main_btn_submit);
        mSubmitButton.setOnClickListener(this);

        // Button texts for before and after a request, with a countdown length of 60; counting
        // begins only in GetVerifyCodeSuccess.
        mTimeButton.setTextAfter(getString(R.string.get_again)).setTextBefore(getString(R.string.get_verify_code)).setLenght(60L);

        llt_select_country_code.setOnClickListener(this);

        //获取用户当前的国别， 联动更新界面
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country is uppercased to match the stored country codes; the first
        // matching entry fills the name and "+areaCode".
        String CountryID = manager.getSimCountryIso().toUpperCase();
        for (CountryCodeInfo countryCodeInfo : GlobalData.getInstace().countryCodeInfos) {
            if (CountryID.equals(countryCodeInfo.getCountryCode())) {
                country_code_name.setText(countryCodeInfo.getCountryName());
                // This fill happens before the watcher below is attached, so it does not trigger
                // the watcher's lookup.
                login_country_code.setText("+" + countryCodeInfo.getAreaCode());
                break;
            }
        }


        mPhone.requestFocus();

        // Keeps the field as "+" followed by digits and keeps the country name in step with
        // whatever code is typed.
        login_country_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field restores a lone "+" and places the cursor after it.
                if (editable.toString().length() == 0) {
                    // The nested watcher pass for "+" finds no match and sets the invalid-code
                    // name; the next line then overwrites it with the select prompt.
                    login_country_code.setText("+");
                    country_code_name.setText(R.string.from_list_select);
                    login_country_code.setSelection(1);
                } else {
                    String s = login_country_code.getText().toString();
                    if (s.length() > 0) {
                        // The plus is stripped before the lookup because stored area codes hold
                        // digits only; e.g. "+86" is looked up as "86".
                        s = s.replace("+", "");
                        String name = "";
                        for (CountryCodeInfo countryCodeInfo : GlobalData.getInstace().countryCodeInfos) {
                            if (s.equals(countryCodeInfo.getAreaCode())) {
                                name = countryCodeInfo.getCountryName();
                                country_code_name.setText(countryCodeInfo.getCountryName());
                                break;
                            }
                        }
                        // An empty name after the loop means no entry matched the typed code.
                        if (name.length() == 0) {
                            country_code_name.setText(R.string.country_code_invalid);
                        }
                        // If the user removed the plus, it is put back; e.g. "44" becomes "+44"
                        // with the cursor at 3, and the re-entered pass then finds the plus and
                        // rewrites nothing.
                        if(!login_country_code.getText().toString().startsWith("+")) {
                            login_country_code.setText("+" + s);
                            login_country_code.setSelection(s.length()+1);
                        }
                        login_country_code.requestFocus();
                    } else {
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_select_country_code:
                Intent intent = new Intent();
                intent.setClass(this, SelectCountryCodeActivity.class);
                // Request code 1001 is the one onActivityResult matches to read the chosen
                // country.
                startActivityForResult(intent, 1001);
                break;
            case R.id.main_time_button:
                GetVerifyCode();
                break;
            case R.id.main_btn_submit:
                onSubmit();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure: network, area code, phone present,
     * phone valid for that area code, code present, password length of at least 6.
     */
    private void onSubmit() {
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(this, R.string.notify_no_network,
                    Toast.LENGTH_SHORT).show();
        } else {
            mobilePhone = mPhone.getText().toString().trim();
            newPassword = mPassword.getText().toString().trim();
            verifyCode = mVerifyCode.getText().toString().trim();
            areaCode = login_country_code.getText().toString().trim().replace("+","");
            if(RUtils.isEmpty(areaCode)){
                showToast(getString(R.string.please_select_country));
            } else if (mobilePhone.isEmpty()) {
                Toast.makeText(this, R.string.phone_not_empty, Toast.LENGTH_SHORT).show();
            } else if (!RUtils.isMobileNO(mobilePhone,areaCode)){
                Toast.makeText(this,"输入的手机号不正确",Toast.LENGTH_SHORT).show();
            } else if (verifyCode.isEmpty()) {
                Toast.makeText(this, R.string.code_not_empty, Toast.LENGTH_SHORT).show();
            } else if (newPassword.length() < 6){
                showToast(getString(R.string.password) + getString(R.string.length_six_to_twenty));
            }else {
                // Only the code is checked here; the password reset waits for
                // checkVerifyCodeOnSuccess, which uses the fields captured above.
                verifyCodePresenter.checkVerifyCode(mobilePhone, verifyCode, codeType, areaCode);
            }
        }
    }

    /**
     * Returns true only when a code request was sent; it re-reads the area code and phone number,
     * overwriting the values kept for the callbacks.
     */
    private boolean GetVerifyCode() {
        boolean result =false;
        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network,
                    Toast.LENGTH_SHORT).show();
        } else {
            areaCode = login_country_code.getText().toString().trim().replace("+","");
            if(RUtils.isEmpty(areaCode)){
                showToast(getString(R.string.please_select_country));
            }else {
                mobilePhone = mPhone.getText().toString().trim();
                if(mobilePhone.isEmpty()) {
                    Toast.makeText(this,"手机号不能为空",Toast.LENGTH_SHORT).show();
                }else
                {
                    if (RUtils.isMobileNO(mobilePhone,areaCode)) {
                        verifyCodePresenter.getVerifyCode(mobilePhone, codeType, areaCode);
                        result = true;
                    } else
                    {
                        Toast.makeText(getBaseContext(), "输入的手机号不正确",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void resetPasswordSetPasswordOnSuccess() {
        // The final step logs in with the reset number and area code, an empty password string and
        // type 3.
        loginPresenter.loginByPhone(mobilePhone,"",Constant.deviceType_ANDROID,3,areaCode);
    }

    @Override
    public void checkVerifyCodeOnSuccess() {
        // The code, the new password and the area code are the values captured by the most recent
        // onSubmit.
        resetPasswordSetPasswordPresenter.resetPasswordSetPassword(mobilePhone,verifyCode,newPassword,areaCode);
    }

    @Override
    public void GetVerifyCodeSuccess() {
        // Starts the countdown only once the server confirms the code was sent.
        mTimeButton.beginTime();
    }

    @Override
    public void showProgressDialog() {
        // Reuses a showing dialog instead of stacking a new one; the dialog blocks both back and
        // outside taps while requests run.
        if(pg==null||!pg.isShowing()) {
            pg= new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pg.setMessage(getString(R.string.wait));
            pg.setCanceledOnTouchOutside(false);
            pg.setCancelable(false);
            pg.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // Reads the "country_code" extra, adds the plus and moves the cursor to the
                    // end; setText also fires the field's watcher, which performs the same lookup.
                    String country_code = data.getStringExtra("country_code");
                    String s = "+" + country_code;
                    login_country_code.setText(s);
                    login_country_code.setSelection(s.length());
                    if(s.length() > 0) {
                        s = s.replace("+","");
                        String name = "";
                        for (CountryCodeInfo countryCodeInfo : GlobalData.getInstace().countryCodeInfos) {
                            if (s.equals(countryCodeInfo.getAreaCode())) {
                                name = countryCodeInfo.getCountryName();
                                country_code_name.setText(countryCodeInfo.getCountryName());
                                break;
                            }
                        }
                        // Shows the invalid-code name when the returned code matches no stored
                        // entry.
                        if (name.length() == 0) {
                            country_code_name.setText(R.string.country_code_invalid);
                        }
                    }
                    break;
            }
        }
    }
}
