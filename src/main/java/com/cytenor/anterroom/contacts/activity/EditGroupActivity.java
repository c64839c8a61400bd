/*
 * Edits one field value handed in through the "bd" bundle (keyname, keydesc, value) and sends the
 * trimmed result back to the caller. setupIntent must run before setupView, because every branch
 * of setupView reads keyname to pick the length cap, input type and allowed characters for the
 * MyEditText. For six money or percent keys, a TextWatcher keeps at most two decimals and a
 * leading zero instead of the character counter. onSave validates per key and returns keyname and
 * value with RESULT_OK. An unchanged value closes the screen without setting a result, except for
 * create_new_folder and PlanPeriod.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;

/**
 * Implements TextNumberListener so that MyEditText can push its counter text into text_number
 * through setTextNumber.
 */
public class EditGroupActivity extends MyBaseActivity implements View.OnClickListener, MyEditText.TextNumberListener{

    private MyEditText edit_value;
    private Button save;
    private String editValue;
    private TextView text_number,tv_title;
    private String keyname, keydesc, value;
    /**
     * Stays 250 when keyname matches no branch in setupView, and is then passed to setTotalLength.
     */
    private int maxlength = 250;
    private ImageView image;
    /**
     * Stays empty unless keyname is Code or ProjectSourceOrder, and is always passed to setDigist.
     */
    private String digits = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_detail);

        // Must come first: setupView calls keyname.equals, which throws NullPointerException if
        // the bundle or keyname is missing.
        setupIntent();
        setupView();
        setupClick();
    }
    private void setupIntent(){
        Intent mIntent = getIntent();
        Bundle bd = mIntent.getBundleExtra("bd");
        keyname = bd.getString("keyname");
        keydesc = bd.getString("keydesc");
        value = bd.getString("value");
    }
    private void setupView(){
        image = (ImageView) findViewById(R.id.image);
        save = (Button) findViewById(R.id.btn_save);
        tv_title = (TextView) findViewById(R.id.tv_edit_title);
        edit_value = (MyEditText) findViewById(R.id.edit_value);
        text_number = (TextView)findViewById(R.id.text_number);
        // This check stands apart from the chain below, so for Device_Name no later branch
        // replaces its 20-character filter. Each setFilters call replaces the whole filter array
        // rather than adding to it.
        if(keyname.equals("Device_Name")){
            edit_value.setSingleLine();
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(20)
            });
            maxlength = 20;
        }

        // The first matching branch wins. Name is therefore caught here, before the QQ branch, and
        // Address is caught by the 250 branch, before the 100 branch.
        if(keyname.equals("Name")){
            edit_value.setSingleLine();
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(30)
            });
            maxlength = 30;
        }else if(keyname.equals("Code") || keyname.equals("ProjectSourceOrder")){
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(250)
            });
            maxlength = 250;
            // Only these characters are handed to setDigist: underscore, digits and Latin letters.
            digits = "_0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLIMNOPQRSTUVWXYZ";


        }else if(keyname.equals("Address") || keyname.equals("Owner")){
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(250)
            });
            maxlength = 250;


        }
        else if(keyname.equals("ProjectArea")){
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(50)
            });
            maxlength = 50;
            // Combining the number class with the decimal flag gives a numeric keyboard that also
            // accepts a decimal point.
            edit_value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_CLASS_NUMBER);


        }else if(keyname.equals("Quote") || keyname.equals("SignTotal") || keyname.equals("DesignTotal")|| keyname.equals("SoftOutfitTotal")
                ||keyname.equals("ProjectSourceCost")||keyname.equals("FinishPercent")){
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(13)
            });
            maxlength = 50;
            edit_value.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_CLASS_NUMBER);

        }
        else if(keyname.equals("IntFiled1")|| keyname.equals("IntFiled2")|| keyname.equals("Floor") ||keyname.equals("PlanPeriod") ){
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(13)
            });
            maxlength = 13;
            // Without the decimal flag these keys accept whole numbers only.
            edit_value.setInputType(InputType.TYPE_CLASS_NUMBER);

        }
        else if(keyname.equals("create_new_folder") || keyname.equals("modify_folder")){
            edit_value.setFolderName(true);
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(250)
            });
            maxlength = 250;
            // The image is made visible only for folder creation and renaming.
            image.setVisibility(View.VISIBLE);
        }else if(keyname.equals("modify_file")){
            edit_value.setFolderName(true);
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(250)
            });
            maxlength = 250;
        }else if(keyname.equals("QQ") || keyname.equals("WX") || keyname.equals("Email") ||keyname.equals("Name")|keyname.equals("OthersContact")){
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(20)
            });
            maxlength = 20;


        }else if(keyname.equals("ProjectSourceInfo")||keyname.equals("Address")||keyname.equals("HouseAmountRemark") ||keyname.equals("SignRemark")){
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(100)
            });
            maxlength = 100;

        }else if(keyname.equals("OthersPhone")||keyname.equals("Phone")){
            // Uses the phone keyboard, with the filter capping input at 11 characters.
            edit_value.setInputType(InputType.TYPE_CLASS_PHONE);
            edit_value.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(11)
            });
            maxlength = 20;
        }
        edit_value.setTotalLength(maxlength);
        edit_value.setDigist(digits);
       // Keys outside the six money and percent keys get the character counter listener. Those six
       // keys get the decimal watcher instead, and their counter is hidden.
       if(!keyname.equals("Quote") &&!keyname.equals("SignTotal") &&!keyname.equals("DesignTotal")&&!keyname.equals("SoftOutfitTotal")&&!keyname.equals("ProjectSourceCost")&&!keyname.equals("FinishPercent")){
           edit_value.setTextNumberListener(this);
       }else{
           edit_value.addTextChangedListener(new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence s, int start, int count, int after) {

               }

               @Override
               public void onTextChanged(CharSequence s, int start, int before, int count) {
                   if (s.toString().contains(".")) {
                       // Counts the digits after the first dot. For "12.345": indexOf is 2, so
                       // 6-1-2=3>2, and the text is cut to subSequence(0,5)="12.34". That setText
                       // fires the watcher again, sees 2 decimals and stops.
                       if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                           s = s.toString().subSequence(0,
                                   s.toString().indexOf(".") + 3);
                           edit_value.setText(s);
                           edit_value.setSelection(s.length());
                       }
                   }

                   // Prefixes a leading dot with zero, so ".5" becomes "0.5", and places the
                   // cursor at s.length()+1, the end of the new text.
                   if (s.toString().startsWith(".")) {
                       edit_value.setText("0" + s);
                       edit_value.setSelection(s.length() + 1);
                   }
               }

               @Override
               public void afterTextChanged(Editable s) {

                   // Runs after onTextChanged, so it reads the already adjusted text. A
                   // FinishPercent value above 100 is replaced by "100", the cursor is moved to
                   // the end, and a toast shows the 0~100 range.
                   if(keyname.equals("FinishPercent")){
                       String text = edit_value.getText().toString().trim();
                       if(!RUtils.isEmpty(text)){
                           if(Double.parseDouble(text)>100){
                               edit_value.setText("100");
                               edit_value.setSelection(edit_value.getText().toString().trim().length());
                               Toast.makeText(EditGroupActivity.this,"输入范围0~100",Toast.LENGTH_SHORT).show();
                           }
                       }
                   }
               }
           });
           text_number.setVisibility(View.GONE);
       }


        // String concatenation turns a null value into the text "null".
        edit_value.setText(""+value);
        // Only the three keys Quote, SignTotal and DesignTotal skip setTextWatcher.
        // ProjectSourceCost, SoftOutfitTotal and FinishPercent still get it, in addition to the
        // decimal watcher.
        if(!keyname.equals("Quote") && !keyname.equals("SignTotal") && !keyname.equals("DesignTotal")){
            edit_value.setTextWatcher();
        }


        edit_value.setText(""+value);
        Editable e = edit_value.getText();
        // Moves the cursor to the end of the prefilled text.
        Selection.setSelection(e, edit_value.getText().length());
        // A new folder shows the bare description as its title; every other key gets the modify
        // string in front.
        if(keyname.equals("create_new_folder")){
            tv_title.setText(keydesc);
        }else{
            tv_title.setText(getString(R.string.modify) + keydesc);
        }
    }
    private void setupClick(){
        save.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                onSave();
                break;
            default:
                break;
        }
    }

    /**
     * Validation order: empty Name, folder or file name first, then a change check. Inside the
     * change check come the non-empty numeric rules and the Name whitespace and byte-length rules.
     */
    private void onSave() {
        //截取去除空格
        String s = edit_value.getText().toString().trim();
        editValue = s;

        if(keyname.equals("Name") && editValue.equals("")){
            showToast(keydesc + "没有输入,请填写");
        }else if((keyname.equals("create_new_folder") || keyname.equals("modify_folder")) && (editValue.equals("") || editValue.equals("")) ){
            showToast(getString(R.string.folder_name) + "没有输入,请填写");
        }else if(keyname.equals("modify_file") && (editValue.equals("") || editValue.equals("")) ){
            showToast(getString(R.string.file_name) + "没有输入,请填写");
        }else if (!(editValue.equals(value))|| keyname.equals("create_new_folder")||  keyname.equals("PlanPeriod")) {
            if(keyname.equals("Quote")||keyname.equals("SignTotal")||keyname.equals("DesignTotal")||keyname.equals("ProjectSourceCost")||keyname.equals("PlanPeriod")||keyname.equals("FinishPercent")){
                if(editValue.equals("")){
                    Toast.makeText(EditGroupActivity.this,"输入不能为空,请重新输入",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(keyname.equals("PlanPeriod")){
                    // The comparison is on the exact string "0", not on a parsed number.
                    if(editValue.equals("0")){
                        Toast.makeText(EditGroupActivity.this,"工期不能为0,请重新输入",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
            if (keyname.equals("Name")) {
                // editValue is already trimmed, so a length difference means there was leading or
                // trailing whitespace. For example, "  ab" (length 4) against "ab" (length 2) is
                // rejected.
                if (editValue.length() != edit_value.getText().toString().length()) {
                    showToast(keydesc + "开头末尾不能为空");
                    return;
                }
                try {
                    // Measures bytes in GBK, where a Chinese character takes two bytes. That
                    // allows 30 ASCII characters or 15 Chinese characters. If the charset is
                    // missing, the exception is only logged and saving goes on.
                    if (editValue.getBytes("GBK").length > 30) {
                        showToast(keydesc + "长度为1-30位字符");
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }



            // The caller gets back the same keyname it sent, plus the trimmed value.
            Intent mIntent = new Intent();
            mIntent.putExtra("keyname", keyname);
            mIntent.putExtra("value", editValue);
            setResult(RESULT_OK, mIntent);
            hideMsgIputKeyboard();
            finish();
        } else {
            finish();
        }
    }

    /**
     * Called by MyEditText with the counter text to show.
     */
    @Override
    public void setTextNumber(String s) {
        text_number.setText(s);
    }



}
