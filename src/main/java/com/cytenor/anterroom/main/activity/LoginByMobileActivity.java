/*
 * Logs in with a mobile number and a verification code through the inherited loginPresenter. It
 * checks for a network and a non-empty number first. Tapping the get-code button starts a
 * 30-second countdown that keeps that button disabled and shows the seconds left.
 */
package com.cytenor.anterroom.main.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.CommonHelper;

public class LoginByMobileActivity extends BaseLoginActivity{

    private static final String TAG = LoginByMobileActivity.class.getSimpleName();

    private EditText mMobilePhone;
    private EditText mVerifyCode;
    private Button mGetVerifyCode;
    private TimeCount time;

    private String mStrMobilePhone;
    private String mStrVerifyCode;

    private static final int GO_TO_REGISTER = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mobile);

        setupView();
        setupPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();



    }

    public void setupView(){

        mMobilePhone = (EditText) findViewById(R.id.login_mobilephone);
        mVerifyCode = (EditText) findViewById(R.id.login_verifycode);
        // 30000 ms in total with a tick every 1000 ms, so the button shows about 30 down to 1
        // seconds.
        time = new TimeCount(30000, 1000);
    }


    /**
     * Checked by onLogin to turn away a second tap while a login is marked as running.
     */
    boolean mBLogin = false;

    public void onLogin(View view){//登录

        if(mBLogin){
            Toast.makeText(this, R.string.logining, Toast.LENGTH_SHORT).show();
            return ;
        }


        mStrMobilePhone = mMobilePhone.getText().toString().trim();
        mStrVerifyCode = mVerifyCode.getText().toString().trim();

        boolean isOk = true;

        // The network is checked before the number; an empty verification code is not checked and
        // is passed on as is.
        if(CommonHelper.GetNetWorkStatus(getBaseContext()) == false){
            isOk = false;
            Toast.makeText(getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
        }
        else if (0 == mStrMobilePhone.length()) {//账号或密码为空
            isOk = false;
            Toast.makeText(this, R.string.account_or_password_not_empty, Toast.LENGTH_SHORT).show();
        }

        if (isOk) {
            // An empty area code is sent, unlike LoginActivity, which falls back to "86".
            loginPresenter.loginByPhone(mStrMobilePhone,mStrVerifyCode,Constant.deviceType_ANDROID,3,"");
        }
    }

    public void onGetVerifyCode(View view){
        // TimeCount's callbacks update this button, so it must be set before time.start().
        mGetVerifyCode = (Button) view;
        time.start();
    }

    public void onBack(View view){
        finish();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Cancelled so no tick or finish callback touches the button after the activity is gone.
        time.cancel();
        super.onDestroy();
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the button's label and background and makes it clickable again.
            mGetVerifyCode.setText(R.string.get_verify_code);
            mGetVerifyCode.setBackgroundResource(R.drawable.btn_register_bg);
            mGetVerifyCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Seconds use integer division, e.g. 29400 ms remaining shows 29.
            mGetVerifyCode.setClickable(false);
            mGetVerifyCode.setBackgroundResource(R.drawable.btn_gray_bg);
            mGetVerifyCode.setText(millisUntilFinished / 1000 + "秒后再次请求");
        }
    }

}
