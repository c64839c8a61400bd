/*
 * Edits one profile field, chosen by the "keyname" in the intent's "bd" bundle. onCreate builds
 * the three presenters, then runs setupIntent, setupView and setupClick in that order, because
 * setupView depends on the key and value that setupIntent reads. onSave validates the trimmed
 * input for that key and sends it through the password, account or user-info presenter. The
 * presenter reports back through modifyOnSuccess, which stores the value in the user profile,
 * rebuilds the global user and closes the screen. The keyname, value, editValue and params fields
 * carry state between these steps.
 */
package com.cytenor.anterroom.mine.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.mine.presenter.ModifyAccountPresenter;
import com.cytenor.anterroom.mine.presenter.ModifyPasswordPresenter;
import com.cytenor.anterroom.mine.presenter.ModifyUserInfoPresenter;
import com.cytenor.anterroom.mine.view.MyDetailView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class EditDetailActivity extends MyBaseActivity implements View.OnClickListener, MyDetailView, MyEditText.TextNumberListener {

    private MyEditText edit_value;
    private TextView text_number;
    private ImageView img_back;
    private Button btn_save;
    private TextView tv_title;

    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    private ModifyPasswordPresenter modifyPasswordPresenter;
    private ModifyAccountPresenter modifyAccountPresenter;

    /**
     * When editing Params, phone or qq holds the other contact value, so saving one of the two
     * sends the other unchanged.
     */
    private String keyname, keydesc, phone, qq;
    /**
     * value is the original value from the bundle: an Integer for WorkingLife and a String
     * otherwise. editValue is the trimmed input in the same form; it is compared with value to
     * skip unchanged saves and is stored on success.
     */
    private Object value, editValue;
    /**
     * This is passed to MyEditText.setTotalLength. Every setupView branch that installs a
     * LengthFilter also sets this field to the same limit.
     */
    private int maxlength = 250; //默认最大允许修改的字符长度为250
    /**
     * This is the allowed-character string for MyEditText.setDigist. It stays empty except for the
     * pwd and Account keys.
     */
    private String digits = "";
    /**
     * Holds the "@@"-prefixed JSON built in onSave for Params, so modifyOnSuccess stores exactly
     * the string that was sent.
     */
    private String params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_detail);

        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);
        modifyAccountPresenter = new ModifyAccountPresenter(this);
        modifyPasswordPresenter = new ModifyPasswordPresenter(this);

        setupIntent();
        setupView();
        setupClick();

    }

    /**
     * A missing "bd" bundle or a missing keyname makes the following lines throw a
     * NullPointerException.
     */
    private void setupIntent() {
        Bundle bd = getIntent().getBundleExtra("bd");
        keyname = bd.getString("keyname");
        keydesc = bd.getString("keydesc");

        // For Params the label tells which contact is being edited. Editing QQ loads the stored
        // phone, and editing the phone loads the stored qq.
        if (keyname.equals("Params")) {
            if (keydesc.equals(getString(R.string.detail_qq))) {
                phone = bd.getString("phone");
            } else if (keydesc.equals(getString(R.string.detail_Phone))) {
                qq = bd.getString("qq");
            }
        }
        // WorkingLife is read as an int (0 when absent), so it can compare equal to the Integer
        // parsed in onSave.
        if (keyname.equals("WorkingLife")) {
            value = bd.getInt("value", 0);
        } else {
            value = bd.getString("value");
        }

    }

    private void setupView() {
        img_back = (ImageView) findViewById(R.id.back);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_title = (TextView) findViewById(R.id.tv_edit_title);
        edit_value = (MyEditText) findViewById(R.id.edit_value);
        text_number = (TextView) findViewById(R.id.text_number);

        //工作年限只能为数字
        if (keyname.equals("WorkingLife")) {
            edit_value.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (keyname.equals("pwd")) {
            edit_value.setSingleLine();
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            edit_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
            edit_value.setTransformationMethod(PasswordTransformationMethod.getInstance());
            maxlength = 20;
            digits = "@#$%^&*.~///{//}|()'/\\\"?><,.`//+-=_//[//]:;]"
                    + "@._"
                    + "0123456789"
                    + "abcdefghijklmnopqrstuvwxyz"
                    + "ABCDEFGHIJKLIMNOPQRSTUVWXYZ";
        }
        //账号只能输入数字和字母，并且最多20个字符
        if (keyname.equals("Account")) {
            edit_value.setSingleLine();
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            maxlength = 20;
            // The underscore is allowed here as well as digits and letters.
            digits = "_"
                    + "0123456789"
                    + "abcdefghijklmnopqrstuvwxyz"
                    + "ABCDEFGHIJKLIMNOPQRSTUVWXYZ";
        }
        //昵称和签名字符数限制
        else if (keyname.equals("NickName")) {
            edit_value.setSingleLine();
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            maxlength = 30;
        } else if (keyname.equals("SignText")) {
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            maxlength = 50;
        } else if (keyname.equals("Address")) {
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});
            maxlength = 250;
        } else if (keyname.equals("Params")) {
            edit_value.setInputType(InputType.TYPE_CLASS_PHONE);
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            maxlength = 20;
        } else if (keyname.equals("Email")) {
            edit_value.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            edit_value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            maxlength = 20;
        }

        // The text is set once before setTextWatcher and once after, so the second set happens
        // with the watcher attached. value + "" turns a missing string value into the text "null".
        edit_value.setTotalLength(maxlength);
        edit_value.setDigist(digits);
        edit_value.setTextNumberListener(this);
        edit_value.setText(value + "");
        edit_value.setTextWatcher();
        edit_value.setText(value + "");
        Editable e = edit_value.getText();
        // Moves the cursor to the end of the prefilled text.
        Selection.setSelection(e, edit_value.getText().length());

        tv_title.setText(getText(R.string.modify) + keydesc);

        // For Account, the title is replaced by the account_not_modify_anymore message instead of
        // "modify" plus the label.
        if (keyname.equals("Account")) {
            tv_title.setText(R.string.account_not_modify_anymore);
        }

    }

    private void setupClick() {
        img_back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back case has no break and falls into default, which only breaks.
        switch (v.getId()) {
            case R.id.btn_save: {
                onSave();
            }
            break;
            case R.id.back: {
                finish();
            }
            default:
                break;
        }
    }

    private void onSave() {
        // The token and user id come from the stored profile, each with an empty default.
        String token = (String) UserProfileManager.getInstance().getData("Token", "");
        String userId = (String) UserProfileManager.getInstance().getData("Id", "");

        String s = edit_value.getText().toString().trim();
        // Non-empty WorkingLife text must parse as an int. For example, "5" becomes Integer 5,
        // while "5-" shows the enter-something toast and stops. Empty WorkingLife text stays as ""
        // and is caught by the emptiness check below.
        if (keyname.equals("WorkingLife") && !s.isEmpty()) {
            try {
                editValue = Integer.parseInt(s);
            } catch (NumberFormatException ex) {
                showToast(keydesc + getString(R.string.enter_something));
                return;
            }
        } else {
            editValue = s;
        }

        // The request body holds the edited key and the global user's Id. For Params, that key is
        // overwritten later with the wrapped JSON.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(keyname, editValue);
            jsonObject.put("Id", GlobalData.getInstace().user.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //地址，邮箱，签名，和params允许内容为空，其他均不允许
        if (!keyname.equals("Address") && !keyname.equals("Email") && !keyname.equals("Params") && !keyname.equals("SignText") && editValue.equals("")) {
            showToast(keydesc + getString(R.string.enter_something));
        } else if (keyname.equals("Email") && ((String) editValue).length() > 0 && !RUtils.isEmail(((String) editValue).trim())) {
            showToast(getString(R.string.email_not_correct));
        }
        //如果现在填写的和本来是一样的，就不进行操作了
        else if (editValue.equals(value)) {
            finish();
        } else {
            // pwd goes through the password presenter alone and needs 6 to 20 characters. For
            // example, "abc12" (5 characters) is rejected.
            if (keyname.equals("pwd")) {
                if (((String) editValue).length() < 6) {
                    showToast(keydesc + getString(R.string.notify_not_less_than_sex));
                    return;
                } else if (((String) editValue).length() > 20) {
                    showToast(keydesc + getString(R.string.notify_not_more_than_twenty));
                    return;
                }

                modifyPasswordPresenter.modifyPassword(token, userId, (String) editValue);
                return;
            } else if (keyname.equals("Account")) {
                // Comparing the trimmed length with the raw length detects spaces at either end.
                // For example, " abc123" has 7 raw characters but 6 trimmed, so it is rejected
                // rather than trimmed silently.
                if (((String) editValue).length() != edit_value.getText().toString().length()) {
                    showToast(keydesc + getString(R.string.head_foot_not_empty));
                    return;
                } else if (((String) editValue).length() < 6 || ((String) editValue).length() > 20) {
                    showToast(keydesc + getString(R.string.length_six_to_twenty));
                    return;
                } else {
                    // Account returns after its own presenter call, so no user-info request
                    // follows.
                    modifyAccountPresenter.modifyAccount(token, userId, (String) editValue);
                    return;
                }
            } else if (keyname.equals("NickName")) {
                if (((String) editValue).length() != edit_value.getText().toString().length()) {
                    showToast(keydesc + getString(R.string.head_foot_not_empty));
                    return;
                } else {
                    try {
                        // The limit counts GBK bytes, not characters. A Chinese character takes
                        // two bytes and an ASCII one takes one, so 15 Chinese characters (30
                        // bytes) pass, 16 fail, and 30 ASCII letters pass. If GBK is unsupported,
                        // the exception is printed and the nickname goes on unchecked.
                        int per_char_count = ((String) editValue).getBytes("GBK").length;
                        if ((((String) editValue).getBytes("GBK")).length > 30) {
                            showToast(keydesc + getString(R.string.length_one_to_thirty));
                            return;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            } else if (keyname.equals("Params")) {
                // Both contact values are sent together. For example, editing QQ to "123" with
                // stored phone "456" sends "@@" followed by a JSON object holding QQ "123" and
                // Phone "456".
                try {
                    JSONObject json = new JSONObject();
                    if (keydesc.equals(getString(R.string.detail_qq))) {
                        json.put("QQ", editValue);
                        json.put("Phone", phone);
                    } else {
                        json.put("Phone", editValue);
                        json.put("QQ", qq);
                    }
                    params = "@@" + json;
                    jsonObject.put(keyname, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // WorkingLife, NickName, SignText, Address, Params, Email and any other key that did
            // not return above all reach this call.
            modifyUserInfoPresenter.modifyUserInfo(token, userId, jsonObject);

        }
    }

    /**
     * This is required by MyDetailView. No image upload is started from this screen, so it does
     * nothing.
     */
    @Override
    public void OnUploadFaceImageSuccess(String imageUrl) {

    }

    @Override
    public void setTextNumber(String text) {
        text_number.setText(text);
    }

    @Override
    public void modifyOnSuccess() {

        if (keyname.equals("Params")) {
            UserProfileManager.getInstance().saveData(keyname, params);
        } else {
            UserProfileManager.getInstance().saveData(keyname, editValue);
            if(keyname.equals("Account")) {
                UserProfileManager.getInstance().saveData("AccountSeted", 1);
            }
            if(keyname.equals("NickName")){
                RUtils.uploadTxUserNick((String)editValue);
            }
        }
        // The global user is rebuilt from the profile after saving, so it reflects the value just
        // stored.
        UserInfo userinfo = UserProfileManager.getInstance().getUserInfoFromProfile();
        GlobalData.getInstace().user = userinfo;

        finish();
    }
}
