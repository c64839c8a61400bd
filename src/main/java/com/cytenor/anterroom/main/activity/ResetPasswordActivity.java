/*
 * Runs a two-step password reset for a mainland mobile number. In the first step the user enters a
 * phone number and SMS code. The code is checked with code type 3 and then used for a passwordless
 * phone login. A successful login swaps the phone panel for a password panel. The new password is
 * then saved with the token and id of the global user, and the inherited login-success handling
 * finishes the flow. Each request runs through a presenter that calls back into the view methods
 * here.
 */
package com.cytenor.anterroom.main.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.presenter.LoginPresenter;
import com.cytenor.anterroom.main.presenter.ResetPasswordPresenter;
import com.cytenor.anterroom.main.presenter.VerifyCodePresenter;
import com.cytenor.anterroom.main.view.LoginView;
import com.cytenor.anterroom.main.view.ResetPasswordView;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.main.widget.TimeButton;
import com.cytenor.anterroom.mine.presenter.ModifyPasswordPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.rcommon.RUtils;

/**
 * Acts as the view for three presenter interfaces, so each success callback here is one hop in the
 * chain started by onRegister or onFinish.
 */
public class ResetPasswordActivity extends BaseLoginActivity  implements ResetPasswordView,MyDetailView,LoginView,View.OnClickListener{

    private ResetPasswordPresenter resetPasswordPresenter;
    private LoginPresenter loginPresenter;
    private ModifyPasswordPresenter modifyPasswordPresenter;
    private VerifyCodePresenter verifyCodePresenter;
    private ClearWriteEditText mMobilePhone;
    private ClearWriteEditText mETVerifyCode;
    /**
     * Set from the input field by onGetVerifyCode and onRegister, then reused by the login calls
     * in the success callbacks, so the login always uses the number most recently read.
     */
    private String mobilePhone;
    /**
     * Passed to both getVerifyCode and checkVerifyCode so the server checks the code against the
     * same type it sent; the login calls pass the same value as a literal 3.
     */
    private final int codeType=3;
    private TimeButton timeButton;

    private LinearLayout llt_agreement;
    private Button             btn_finish;
    private Button             btn_next_stop;
    private ClearWriteEditText et_password;
    private ClearWriteEditText et_confirm_password;
    /**
     * Phone/code panel whose visibility marks the current step: onClick and loginOnSuccess only
     * act on the first step while it is visible.
     */
    private LinearLayout       llt_input;
    private LinearLayout       llt_password_input;

    public ResetPasswordActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_register);

        setupView(savedInstanceState);
        // Presenters are built after the views are bound; clicks cannot reach onClick before
        // onCreate returns, so every presenter field used there is set by then.
        setupPresenter();
    }

    @Override
    public void setupPresenter()
    {
        super.setupPresenter();
        modifyPasswordPresenter = new ModifyPasswordPresenter(this);
        loginPresenter = new LoginPresenter(this);
        verifyCodePresenter = new VerifyCodePresenter(this);
    }

    @Override
    protected void onDestroy()
    {
        // Ends the countdown button's lifecycle to match the onCreate(savedInstanceState) call it
        // received in setupView.
        timeButton.onDestroy();
        super.onDestroy();
    }

    public void setupView(Bundle savedInstanceState) {
        tv_back_desc = (TextView)findViewById(R.id.tv_back_desc);
        if(tv_back_desc!=null)
        {
            tv_back_desc.setVisibility(View.INVISIBLE);
        }
        timeButton=(TimeButton)findViewById(R.id.verify_btn);
        timeButton.setTag(TAG);
        timeButton.onCreate(savedInstanceState);
        mMobilePhone=(ClearWriteEditText)findViewById(R.id.login_mobilephone);
        mETVerifyCode=(ClearWriteEditText)findViewById(R.id.login_verifycode);

        llt_agreement = (LinearLayout) findViewById(R.id.llt_agreement);
        // The shared R.layout.activity_register layout is adapted here by hiding the agreement
        // row, just as the back caption is hidden above.
        llt_agreement.setVisibility(View.GONE);
        btn_finish = (Button) findViewById(R.id.finish);
        btn_next_stop = (Button) findViewById(R.id.next_stop);
        llt_input = (LinearLayout) findViewById(R.id.input);
        llt_password_input = (LinearLayout) findViewById(R.id.password_input);
        et_password = (ClearWriteEditText) findViewById(R.id.login_new_password);
        et_confirm_password = (ClearWriteEditText) findViewById(R.id.login_new_conform_password);
        setupView();
    }

    // 等待验证码时改变倒计时按钮状态的方式
    private void setupView(){

        // Sets the button texts for before and after a request and a countdown length of 60; the
        // countdown itself only starts in GetVerifyCodeSuccess.
        timeButton.setTextAfter(getString(R.string.get_again)).setTextBefore(getString(R.string.get_verify_code)).setLenght(60L);
        timeButton.setOnClickListener(this);
        btn_next_stop.setOnClickListener(this);
        btn_finish.setOnClickListener(this);

        // Strips every character absent from the literal allow-list; for example "a b" becomes
        // "ab" because the space is not in the list.
        et_password.addTextChangedListener(new TextWatcher() {
            String tmp = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Records the text before each edit so afterTextChanged can tell a real change
                // from its own rewrite.
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "<><>afterTextChanged<><>");
                String str = s.toString();
                // setText below re-enters this watcher, and the recursion stops once a pass sees
                // text equal to the value recorded in beforeTextChanged.
                if (!str.equals(tmp)) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length(); i++) {
                        if ("@#$%^&*.~///{//}|()\'/\\\"?><,.`//+-=_//[//]:;]@._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ".
                                indexOf(str.charAt(i)) >= 0) {
                            sb.append(str.charAt(i));
                        }
                    }
                    tmp = sb.toString();
                    et_password.setText(tmp);
                    Editable e = et_password.getText();
                    // setText resets the cursor, so it is moved back to the end of the filtered
                    // text to let typing continue.
                    Selection.setSelection(e, tmp.length());
                }
            }
        });

        // Same filter for the confirmation field, keeping both fields over the same character set
        // so the equality check in onFinish compares like with like.
        et_confirm_password.addTextChangedListener(new TextWatcher() {
            String tmp = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                tmp = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "<><>afterTextChanged<><>");
                String str = s.toString();
                if (!str.equals(tmp)) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < str.length(); i++) {
                        if ("@#$%^&*.~///{//}|()\'/\\\"?><,.`//+-=_//[//]:;]@._0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ".
                                indexOf(str.charAt(i)) >= 0) {
                            sb.append(str.charAt(i));
                        }
                    }
                    tmp = sb.toString();
                    et_confirm_password.setText(tmp);
                    Editable e = et_confirm_password.getText();
                    Selection.setSelection(e, tmp.length());
                }
            }
        });

    }

    @Override
    public void back(View view){
        finish();
    }

    /**
     * Returns true only when a request was actually sent; the number is validated against area
     * code 86, although the presenter receives an empty area code.
     */
    public boolean onGetVerifyCode()
    {
        boolean result=false;
        mobilePhone= mMobilePhone.getText().toString().trim();
        if(RUtils.isMobileNO(mobilePhone,"86"))
        {
            // Sends an empty area code to the presenter.
            verifyCodePresenter.getVerifyCode(mobilePhone,codeType,"");
            result=true;
        }
        else {
            Toast.makeText(this,R.string.phone_number_not_correct,Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * Step one: with network present and both fields non-empty, asks the server to check the code,
     * and the flow continues in checkVerifyCodeOnSuccess.
     */
    public void onRegister(View view){

        if (!CommonHelper.GetNetWorkStatus(getBaseContext())) {
            Toast.makeText(getBaseContext(), R.string.notify_no_network,
                    Toast.LENGTH_LONG).show();
        } else {
            mobilePhone= mMobilePhone.getText().toString().trim();
            String verifyCode= mETVerifyCode.getText().toString().trim();
            if(mobilePhone.isEmpty()) {
                Toast.makeText(this,R.string.phone_not_empty,Toast.LENGTH_SHORT).show();
            }
            else if(verifyCode.isEmpty()) {
                Toast.makeText(this,R.string.code_not_empty,Toast.LENGTH_SHORT).show();
            } else
            {
                verifyCodePresenter.checkVerifyCode(mobilePhone,verifyCode,codeType,"");
            }
        }

    }

    @Override
    public void loginOnSuccess()
    {
        // The progress dialog is hidden first so a failed swap still leaves the screen usable.
        hideProgressDialog();
        // Only advances from the phone/code panel; a login success arriving while the password
        // panel is already showing changes nothing.
        if (llt_input.getVisibility() == View.VISIBLE) {
            llt_input.setVisibility(View.GONE);
            llt_password_input.setVisibility(View.VISIBLE);
            // Stores a true flag under "password_setting" as soon as the user reaches the password
            // step.
            SharedPreferencesHelper.getInstance().saveData("password_setting",true);
        }
    }

    @Override
    public void resetPasswordOnSuccess() {
        // Logs in by phone with an empty password string and type 3, the same call as after a code
        // check.
        loginPresenter.loginByPhone(mobilePhone,"",Constant.deviceType_ANDROID,3,"");
    }

    @Override
    public void OnUploadFaceImageSuccess(String fileUri)
    {

    }

    @Override
    public void checkVerifyCodeOnSuccess()
    {
        // A verified code leads to a phone login; its success lands in loginOnSuccess, which
        // reveals the password panel.
        loginPresenter.loginByPhone(mobilePhone,"",Constant.deviceType_ANDROID,3,"");
    }

    @Override
    public void GetVerifyCodeSuccess()
    {
        // The countdown starts only after the server confirms the send, so a failed request leaves
        // the button clickable.
        timeButton.beginTime();
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId()==R.id.verify_btn)
        {
            onGetVerifyCode();
        }
        else if (v.getId() == R.id.next_stop) {
            // The next button is ignored once the password panel is showing.
            if (llt_input.getVisibility() == View.VISIBLE) {
                onNext(v);
            }
        } else if (v.getId() == R.id.finish) {
            onFinish(v);
        }
    }

    private void onNext(View v) {
        onRegister(v);
    }

    private void onFinish(View v)
    {
        String newPassword = et_password.getText().toString().trim();
        String confirmPassword = et_confirm_password.getText().toString().trim();
        // Only a minimum length of 6 is checked here; e.g. "abc12" (5 characters) shows the length
        // hint and nothing is sent.
        if (newPassword.length() < 6) {
            showToast(getString(R.string.password) + getString(R.string.length_six_to_twenty));
        } else if (!confirmPassword.equals(newPassword)) {
            showToast(getString(R.string.password_not_unanimously));
        } else {
            // Uses the token and id from GlobalData's user, which the earlier phone login is
            // expected to have filled.
            modifyPasswordPresenter.modifyPassword(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), newPassword);
        }
    }

    public void onShowAgreement(View view){
        String url = "http://www.agreement.example/anteroom/res/UserAgreement.html";
        Intent intent = new Intent(this,WebActivity.class);
        // The agreement page is passed as the Intent's data URI for WebActivity to load.
        Uri uri = Uri.parse(url);

        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    public void showProgressDialog() {
        // A new dialog is built only when none exists or the old one is hidden, so repeated calls
        // never stack spinners; it cannot be cancelled by the user.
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
    public void modifyOnSuccess()
    {
        // Calls the inherited loginOnSuccess directly, skipping this class's panel-swapping
        // override, so the base handling runs only after the new password is saved.
        super.loginOnSuccess();
    }

}
