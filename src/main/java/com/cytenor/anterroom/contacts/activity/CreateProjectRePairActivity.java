/*
 * Collects the fields of a new repair project and submits them through ModifyProjectPresenter.
 * onCreate wires the input views, caps each text field's length and installs the quote-formatting
 * watcher. Address, type and state are picked in separate activities started for results, and
 * onActivityResult stores their answers in the address, cityName, cityCode, ProjectType and
 * ProjectState fields. onSave reads those fields and the text inputs into a JSONObject and calls
 * createProject. Of the presenter callbacks, only onCreateProjectSuccess does anything: it
 * notifies the project change listeners and closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateProjectRePairActivity extends MyBaseActivity implements View.OnClickListener,ModifyProjectView {

    private MyEditText et_project_name;
    private MyEditText et_project_area;
    private MyEditText et_project_quote;
    private TextView et_project_address;
    /**
     * Set from the address picker's result together with cityName and cityCode, handed back to
     * that picker when it is opened again, and sent in onSave.
     */
    private String address;
    private String cityName;
    private String cityCode;
    private MyEditText et_project_street;
    private MyEditText et_project_zhuang;
    private MyEditText et_project_hu;

    private RelativeLayout rlt_project_address;
    private RelativeLayout rlt_project_type;
    private TextView project_type_value;
    /**
     * Raw value returned by the type picker; empty until one is chosen, and sent unchanged in
     * onSave.
     */
    private String ProjectType = "";
    private RelativeLayout rlt_project_state;
    private TextView project_state_value;
    /**
     * Picker result kept as a numeric string; the label shown comes from the projectStates
     * dictionary, and onSave parses it to an int only when it is non-empty.
     */
    private String ProjectState = "";

    /**
     * Built with this activity as its view, so its results arrive through the callback methods at
     * the end of this class.
     */
    ModifyProjectPresenter modifyProjectPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project_pair);
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        // setupView must run before setupClick, because setupClick attaches listeners to the views
        // that setupView looks up.
        setupView();
        setupClick();
    }


    private void setupView() {
        et_project_name = (MyEditText) findViewById(R.id.project_name);
        et_project_address = (TextView) findViewById(R.id.project_address);
        et_project_area = (MyEditText)findViewById(R.id.project_area);
        et_project_quote = (MyEditText)findViewById(R.id.project_quote);
        et_project_street = (MyEditText) findViewById(R.id.project_street);
        et_project_zhuang = (MyEditText) findViewById(R.id.project_zhuang);
        et_project_hu = (MyEditText) findViewById(R.id.project_hu);

        rlt_project_address = (RelativeLayout) findViewById(R.id.rlt_project_address);
        rlt_project_type = (RelativeLayout) findViewById(R.id.rlt_project_type);
        project_type_value = (TextView) findViewById(R.id.project_type_value);
        rlt_project_state = (RelativeLayout) findViewById(R.id.rlt_project_state);
        project_state_value = (TextView) findViewById(R.id.project_state_value);
        // Length limits handed to MyEditText: 30 for the name, 250 for the street, 50 for the
        // others.
        et_project_name.setTotalLength(30);
        et_project_area.setTotalLength(50);
        et_project_quote.setTotalLength(50);
        et_project_zhuang.setTotalLength(50);
        et_project_hu.setTotalLength(50);
        et_project_street.setTotalLength(250);

        // Each field installs its own watcher through MyEditText; the quote field gets a second,
        // separate watcher in setupClick.
        et_project_name.setTextWatcher();
        et_project_area.setTextWatcher();
        et_project_quote.setTextWatcher();
        et_project_street.setTextWatcher();
        et_project_zhuang.setTextWatcher();
        et_project_hu.setTextWatcher();
    }


    private void setupClick() {
        rlt_project_address.setOnClickListener(this);
        rlt_project_type.setOnClickListener(this);
        rlt_project_state.setOnClickListener(this);

        // Keeps the quote to at most two decimal places and puts a zero in front of a leading
        // point.
        et_project_quote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(".")) {
                    // Digits after the point are length - 1 - index of the point. For "12.345"
                    // that is 6 - 1 - 2 = 3, which is more than 2, so the text is cut at index + 3
                    // to "12.34" and the cursor is moved to its end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_project_quote.setText(s);
                        et_project_quote.setSelection(s.length());
                    }
                }
                // Typing ".5" becomes "0.5". The cursor goes to s.length() + 1 because one
                // character was put in front.
                if (s.toString().startsWith(".")) {
                    et_project_quote.setText("0" + s);
                    et_project_quote.setSelection(s.length() + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fresh bundle for each click. The case decides which keys go in and which request code
        // (4, 6 or 13) onActivityResult later uses to route the answer.
        Bundle bd = new Bundle();
        switch (v.getId()) {
            case R.id.rlt_project_address:
                Intent intent = new Intent(this, EditProjectAddressActivity.class);
                bd.putString("Address", address);
                bd.putString("CityName", cityName);
                bd.putString("CityCode", cityCode);
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 4);
                break;
            case R.id.rlt_project_type:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                // The same picker serves type and state. keyname names the key its current value
                // is stored under, and onActivityResult reads the choice back under that same key.
                bd.putString("keyname", "ProjectType");
                bd.putString("ProjectType", ProjectType);
                bd.putString("keydesc", getString(R.string.project_type_repair));
                intent.putExtra("bd",bd);
                startActivityForResult(intent, 6);
                break;
            case R.id.rlt_project_state:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                bd.putString("keyname", "State");
                bd.putString("State", ProjectState);
                bd.putString("keydesc", getString(R.string.project_state));
                intent.putExtra("bd",bd);
                startActivityForResult(intent, 13);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves every field as it was.
        if (resultCode == Activity.RESULT_OK) {
            String modifyValue;
            switch (requestCode) {
                case 4:
                    cityCode = data.getStringExtra("CityCode");
                    cityName = data.getStringExtra("CityName");
                    address = data.getStringExtra("Address");
                    // Semicolons are stripped from the city name only for display, before the
                    // address is appended; the stored cityName keeps them for the next picker
                    // launch.
                    et_project_address.setText(cityName.replace(";", "")  + address);
                    break;
                case 6:
                    modifyValue = data.getStringExtra("ProjectType");
                    ProjectType = modifyValue;
                    project_type_value.setText(ProjectType);
                    break;
                case 13:
                    modifyValue = data.getStringExtra("State");
                    ProjectState = modifyValue;
                    String projectState = "";
                    // The state comes back as a numeric string and is matched against the
                    // projectStates values to find a display name, e.g. "2" shows the name of the
                    // entry whose value is 2. If nothing matches, the label is set to empty.
                    for (Dictionary dictionary : GlobalData.getInstace().projectStates) {
                        if(Integer.parseInt(modifyValue) == dictionary.getValue())
                        {
                            projectState = dictionary.getName();
                            break;
                        }
                    }
                    project_state_value.setText(projectState);
                    break;
            }
        }
    }

    /**
     * Turns a string of style codes into names by replacing each entry's value digits with its
     * name, walking projectStyles from last to first. If 11 is listed after 1, "11" is therefore
     * replaced whole before "1" is. Empty input gives "".
     */
    private String getProjectStyle(String styles){
        String projectStyles = styles;
        if(RUtils.isEmpty(styles))
        {
            projectStyles ="";
        }else {
            for(int i =GlobalData.getInstace().projectStyles.size() -1 ;i>= 0;i--) {
                Dictionary dictionary = GlobalData.getInstace().projectStyles.get(i);
                projectStyles = projectStyles.replace(""+ dictionary.getValue(), dictionary.getName());
            }
        }
        return projectStyles;
    }

    /**
     * Linear lookup of a model name by its numeric value in projectModels; returns "" when no
     * entry matches.
     */
    private String getProjectModel(int index){
        String modelStr = "";

        for (Dictionary dictionary : GlobalData.getInstace().projectModels) {
            if(index == dictionary.getValue())
            {
                modelStr = dictionary.getName();
                break;
            }
        }
        return modelStr;
    }

    /**
     * Same lookup as getProjectModel, but over projectTypes.
     */
    private String getProjectType(int index){
        String typeStr = "";
        for (Dictionary dictionary : GlobalData.getInstace().projectTypes) {
            if(index == dictionary.getValue())
            {
                typeStr = dictionary.getName();
                break;
            }
        }
        return typeStr;
    }

    /**
     * Checks only that the name is non-empty. It then passes a JSON body, plus a one-element
     * member list holding the current user's TX user id, to createProject.
     */
    public void onSave(View view) {
        hideMsgIputKeyboard();
        String project_name = et_project_name.getText().toString().trim();
        String price = et_project_quote.getText().toString().trim();	//费用
        double project_price = 0;
        // An empty quote is sent as 0. Otherwise it is rounded to two decimals, e.g. "3.456"
        // formats to "3.46" and is sent as the double 3.46. Locale.US keeps the decimal separator
        // a dot, so parseDouble can read the text back.
        if(RUtils.isEmpty(price)){
            project_price = 0;
        }else{
            Double prices = Double.valueOf(price);
            price = String.format(Locale.US, "%.2f", prices);	//小数点格式化
            project_price= Double.parseDouble(price);
        }

        if (project_name.length() == 0) {
            showToast(getString(R.string.please_entry_project_name));
        } else {
            ArrayList<String> users = new ArrayList();
            users.add(GlobalData.getInstace().user.getTXUserId());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Name", project_name);
                // An empty count is sent as 0 instead of being left out.
                int hu = 0;
                if(!RUtils.isEmpty(et_project_hu.getText().toString().trim())) {
                    hu = Integer.parseInt(et_project_hu.getText().toString().trim());
                }
                jsonObject.put("IntFiled2",hu);

                int zhuang = 0;
                if(!RUtils.isEmpty(et_project_zhuang.getText().toString().trim())) {
                    zhuang = Integer.parseInt(et_project_zhuang.getText().toString().trim());
                }
                jsonObject.put("IntFiled1",zhuang);
                jsonObject.put("TextField1", et_project_street.getText().toString().trim());
                jsonObject.put("CityCode",cityCode);
                jsonObject.put("Address",address);
                jsonObject.put("ProjectArea",et_project_area.getText().toString().trim());
                jsonObject.put("Quote",project_price);
                jsonObject.put("ProjectType", ProjectType);
                // When no state was picked, the State key is left out of the JSON entirely rather
                // than sent as 0.
                if(!RUtils.isEmpty(ProjectState)) {
                    jsonObject.put("State", Integer.parseInt(ProjectState));
                }
                modifyProjectPresenter.createProject(users, project_name,jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * This screen only creates projects, so the other ModifyProjectView callbacks have empty
     * bodies.
     */
    @Override
    public void onModifyProjectSuccess() {

    }

    @Override
    public void onCreateProjectSuccess() {
        GlobalHelper.getInstance().executeProjectChangeListener();
        finish();
    }

    @Override
    public void onRemoveProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int errcode) {

    }

    @Override
    public void onAddProjectMemberOfAdminSuccess() {

    }

    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String projectId) {

    }

}
