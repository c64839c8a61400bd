/*
 * Changes the password using the current password, a new one and a confirmation. onCreate builds
 * the password presenter, reads keyname and keydesc from the "bd" bundle, sets up the three fields
 * and wires the back and save buttons. onSave checks the inputs and calls modifyPasswordByOld. The
 * presenter then reports back through modifyOnSuccess, which shows a toast and closes the screen.
 * The empty-field check runs for any key, but field masking and the length and match checks run
 * only when keyname is "pwd".
 */
package com.cytenor.anterroom.mine.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.main.widget.ClearWriteEditText;
import com.cytenor.anterroom.mine.presenter.ModifyPasswordPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;

import org.json.JSONException;
import org.json.JSONObject;

public class EditPasswordActivity extends MyBaseActivity implements View.OnClickListener, MyDetailView {

    private ClearWriteEditText current_pwd,new_pwd,confirm_new_pwd;//当前密码，新密码，重复密码
    private ImageView img_back;
    private Button btn_save;
    private TextView tv_title;
    private ModifyPasswordPresenter modifyPasswordPresenter;
    private String keyname,keydesc;
    private int maxlength = 250; //默认最大允许修改的字符长度为250

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);

        modifyPasswordPresenter = new ModifyPasswordPresenter(this);

        setupIntent();
        setupView();
        setupClick();

    }

    /**
     * A missing "bd" bundle makes bd.getString throw a NullPointerException.
     */
    private void setupIntent() {
        Bundle bd = getIntent().getBundleExtra("bd");
        keyname = bd.getString("keyname");
        keydesc = bd.getString("keydesc");
    }

    private void setupView() {
        img_back = (ImageView) findViewById(R.id.back);
        btn_save = (Button)findViewById(R.id.btn_save);
        tv_title = (TextView)findViewById(R.id.tv_edit_title);
        current_pwd = (ClearWriteEditText) findViewById(R.id.old_password);
        new_pwd = (ClearWriteEditText) findViewById(R.id.new_password);
        confirm_new_pwd = (ClearWriteEditText) findViewById(R.id.confirm_password);

        // All three fields get the same setup: single line, at most 20 characters, password input
        // type and masked display.
        if(keyname.equals("pwd")){
            current_pwd.setSingleLine();
            current_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            current_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            current_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            maxlength = 20;

            new_pwd.setSingleLine();
            new_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

            confirm_new_pwd.setSingleLine();
            confirm_new_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            confirm_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            confirm_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The title is the "modify" string followed by the label from the bundle.
        tv_title.setText(getText(R.string.modify) + keydesc);
    }

    private void setupClick() {
        img_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // As in the other edit screens, the back case falls into default, which only breaks.
        switch (v.getId()){
            case R.id.btn_save: {
                onSave();
            }
            break;
            case R.id.back:{
                finish();
            }
            default:break;
        }
    }

    private void onSave() {
        String token = (String)UserProfileManager.getInstance().getData("Token","");
        String userId = (String)UserProfileManager.getInstance().getData("Id","");
        // All three inputs are trimmed, so spaces around a password are dropped before the checks
        // and before sending.
        String current_pwd_s = current_pwd.getText().toString().trim();
        String new_pwd_s = new_pwd.getText().toString().trim();
        String confirm_new_pwd_s = confirm_new_pwd.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(keyname,new_pwd_s);
            jsonObject.put("Id",GlobalData.getInstace().user.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Any empty field stops the save with one toast naming keydesc, before any length check
        // runs.
        if(current_pwd_s.equals("") || new_pwd_s.equals("") || confirm_new_pwd_s.equals("")){
            showToast(keydesc + getString(R.string.enter_something));
        }
        else {
            // The checks go field by field and stop at the first failure, focusing that field.
            // Current, new and confirmation must each be 6 to 20 characters, and then the
            // confirmation must equal the new password. For example, current "abc123", new
            // "secret1" and confirm "secret2" pass the lengths but fail the match.
            if(keyname.equals("pwd")) {
                if(current_pwd_s.length() < 6){
                    showToast(getString(R.string.current_password)+getString(R.string.notify_not_less_than_sex));
                    current_pwd.requestFocus();
                }else if(current_pwd_s.length() > 20){
                    showToast(getString(R.string.current_password)+getString(R.string.notify_not_more_than_twenty));
                    current_pwd.requestFocus();

                }else if(new_pwd_s.length() < 6){
                    showToast(getString(R.string.new_password)+getString(R.string.notify_not_less_than_sex));
                    new_pwd.requestFocus();

                }else if(new_pwd_s.length() > 20){
                    showToast(getString(R.string.new_password)+getString(R.string.notify_not_more_than_twenty));
                    new_pwd.requestFocus();

                }else if(confirm_new_pwd_s.length() < 6){
                    showToast(getString(R.string.confirm_password)+getString(R.string.notify_not_less_than_sex));
                    confirm_new_pwd.requestFocus();

                }else if(confirm_new_pwd_s.length() > 20){
                    showToast(getString(R.string.confirm_password)+getString(R.string.notify_not_more_than_twenty));
                    confirm_new_pwd.requestFocus();

                }else if(!confirm_new_pwd_s.equals(new_pwd_s)) {
                    showToast(getString(R.string.confirm_pwd_should_equals_new_pwd));
                    confirm_new_pwd.requestFocus();
                }else {
                    // Only the current and new passwords are sent; the confirmation is checked
                    // here only.
                    modifyPasswordPresenter.modifyPasswordByOld(token,userId,current_pwd_s,new_pwd_s);
                }
            }
        }

    }

    /**
     * This is required by MyDetailView and does nothing on this screen.
     */
    @Override
    public void OnUploadFaceImageSuccess(String imageUrl) {

    }

    @Override
    public void modifyOnSuccess() {
        showToast(getString(R.string.modify_password_success));
        finish();

    }
}
