/*
 * Collects the fields of a new project in a form, lets the user pick coded values, an address, a
 * company, a department and three dates through child screens started for a result, and submits
 * everything as one nested JSON suite. onCreate builds three presenters, binds the views and click
 * handlers, and in setupView preselects a company from the stored "CompanyId" preference and asks
 * for the user's departments in it. onActivityResult writes each returned choice into a field and
 * its label, and onSave reads those fields, checks the project quota with isCanCreateProject and
 * builds the suite. The suite goes to the company-library presenter when a real company is chosen,
 * otherwise to the personal-project presenter, and either success callback closes the screen.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.company.DepartmentMemberInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.CommitProjectView;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.presenter.CommitProjectPresent;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.enterprise.activity.SelectReleaseDepartmentActivity;
import com.cytenor.anterroom.enterprise.presenter.GetDepartmentPresenter;
import com.cytenor.anterroom.enterprise.view.GetDepartmentView;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for three presenters, so it must implement every callback of ModifyProjectView,
 * GetDepartmentView and CommitProjectView; only the create, create-library and my-departments
 * callbacks do anything here.
 */
public class CreateProjectActivity extends MyBaseActivity implements View.OnClickListener, ModifyProjectView,GetDepartmentView,CommitProjectView{
    private CompanyInfo companyInfo;
    /**
     * Request codes for the company and department pickers; the other pickers use literal codes
     * (4, 5, 6, 8, 13, 21, 22, 101) that must match between onClick and onActivityResult.
     */
    private static final int SELECT_COMPANY = 50;
    private static final int SELECT_DEPARTMENT = 10;
    /**
     * Departments returned for the current CompanyId; stays null until getMyDepartmentsSuccess
     * runs, and the department row refuses to open while it is null or empty.
     */
    private ArrayList<DepartmentInfo> myDepartmentInfos;
    private GetDepartmentPresenter getDepartmentPresenter;
    private CommitProjectPresent commitProjectPresent;

    /**
     * Numeric state code, 0 until the picker returns one; sent as "State" and handed back to the
     * picker as a string.
     */
    private int ProjectState;
    private RelativeLayout rlt_home_type,rlt_decoration_type,rlt_project_address,rlt_project_style,rlt_project_type,rlt_project_mode,
            rlt_project_guaranteeenddate, rlt_project_start_date, rlt_project_completion_date,rlt_project_come_from,rlt_project_company,rlt_project_company_department,rlt_project_state;
    private TextView  home_type,decoration_type,et_project_address, project_style_value, project_type_value, project_mode_value, project_guaranteeenddate_value, project_start_date_value,
            project_completion_date_value,project_come_from,project_company,project_company_department,project_state;
    /**
     * Each of these three calendars backs one date label (guarantee end, start, completion); only
     * year, month and day are ever set, so the time of day stays whatever it was when the activity
     * was created.
     */
    Calendar calendar=Calendar.getInstance();
    Calendar calendar1=Calendar.getInstance();
    Calendar calendar2=Calendar.getInstance();
    /**
     * Filled only by the address result (request 4); until then they are null and go into the
     * address bundle and the JSON as null.
     */
    private String cityCode, cityName, address;
    private MyEditText
            et_project_code,et_project_name, et_project_area, et_project_price, et_project_owner,
            et_project_brief_introduction,et_home_floor,et_project_source_info,et_project_contact,et_project_contact_phone;
    /**
     * Type and style keep the exact strings the picker returns, while mode is parsed to an int and
     * shown through getProjectModel.
     */
    private String ProjectType = "";
    private String ProjectStyle = "";
    private int ProjectMode = 0;
    ModifyProjectPresenter modifyProjectPresenter;

    /**
     * Writes the picked guarantee end date into calendar and the label; onSave sends calendar's
     * millis only when that label is non-empty.
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            project_guaranteeenddate_value.setText(Utils.secondToDate(calendar.getTimeInMillis()));
        }
    };
    /**
     * Same pattern for the start date, backed by calendar1.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar1.set(Calendar.YEAR, year);
            calendar1.set(Calendar.MONTH, month);
            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);//设置完时间以后再赋给之前Text控件
            project_start_date_value.setText(Utils.secondToDate(calendar1.getTimeInMillis()));
        }
    };
    /**
     * Same pattern for the completion date, backed by calendar2.
     */
    private DatePickerDialog.OnDateSetListener completionDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar2.set(Calendar.YEAR, year);
            calendar2.set(Calendar.MONTH, month);
            calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            project_completion_date_value.setText(Utils.secondToDate(calendar2.getTimeInMillis()));
        }
    };
    /**
     * Numeric codes for housing and decoration type, 0 until chosen; both are always sent in the
     * project row.
     */
    private int HomeType=0;
    private int DecorationType=0;
    /**
     * Empty string means no source chosen; it is reset to empty whenever the picker returns the
     * "no setting" entry or the company changes to one without this source.
     */
    private String ProjectSource="";
    /**
     * Empty means no company was found at start; "-1" is the unselected value the company picker
     * can return. Both route onSave to the personal-project path.
     */
    private String CompanyId = "";
    /**
     * Empty until a department is chosen or auto-selected; the DepartmentId key is only added to
     * the JSON when this is non-empty.
     */
    private String departmentId = "";
    /**
     * Current department selection, handed to the department picker so it can show what is already
     * chosen.
     */
    private ArrayList<DepartmentInfo> selectDepartment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project);
        // The presenters must exist before setupView, because setupView already calls
        // getDepartmentPresenter.
        modifyProjectPresenter=new ModifyProjectPresenter(this);
        commitProjectPresent = new CommitProjectPresent(this);
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        setupView();
        setupClick();
    }

    /**
     * Counts projects the current user manages with getIsCorporationProject() equal to 0 across
     * both global lists, and allows creation while that count is below the limit. Example: limit
     * 3, two matches in projectInfos and one in clientProjectInfos gives 3 < 3, so false. A
     * project present in both lists is counted twice.
     */
    public boolean isCanCreateProject(int projectNumber) {   //判断当前用户是否能够创建项目
        int number = 0;
        for (ProjectInfo projectInfo : GlobalData.getInstace().projectInfos) {
            if (projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId()) && projectInfo.getIsCorporationProject() == 0) {
                number++;
            }
        }

        for (ProjectInfo projectInfo : GlobalData.getInstace().clientProjectInfos) {
            if (projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId()) && projectInfo.getIsCorporationProject() == 0) {
                number++;
            }
        }

        return number < projectNumber;
    }

    /**
     * Binds every view, sets length caps and watchers, and decides whether the company rows are
     * shown before the first department request.
     */
    private void setupView() {
        et_project_code=(MyEditText)findViewById(R.id.project_code);
        et_project_name = (MyEditText) findViewById(R.id.project_name);
        et_project_address = (TextView) findViewById(R.id.project_address);
        et_project_area = (MyEditText) findViewById(R.id.project_area);
        et_project_price = (MyEditText) findViewById(R.id.project_price);
        et_project_owner = (MyEditText) findViewById(R.id.project_owner);
        et_project_brief_introduction = (MyEditText) findViewById(R.id.project_brief_introduction);
        et_home_floor = (MyEditText) findViewById(R.id.home_floor);
        et_project_source_info=(MyEditText) findViewById(R.id.project_source_info);
        et_project_contact=(MyEditText)findViewById(R.id.project_contacts);
        et_project_contact_phone=(MyEditText) findViewById(R.id.project_contact_phone);
        rlt_project_come_from=(RelativeLayout) findViewById(R.id.rlt_project_come_from);
        rlt_project_company=(RelativeLayout) findViewById(R.id.rlt_project_company);
        rlt_project_company_department=(RelativeLayout) findViewById(R.id.rlt_project_company_department);
        rlt_project_state=(RelativeLayout) findViewById(R.id.rlt_project_state);
        rlt_home_type=(RelativeLayout) findViewById(R.id.rlt_home_type);
        rlt_decoration_type=(RelativeLayout) findViewById(R.id.rlt_decoration_type);
        rlt_project_address=(RelativeLayout) findViewById(R.id.rlt_project_address) ;
        rlt_project_style = (RelativeLayout) findViewById(R.id.rlt_project_style);
        rlt_project_type = (RelativeLayout) findViewById(R.id.rlt_project_type);
        rlt_project_mode = (RelativeLayout) findViewById(R.id.rlt_project_mode);
        rlt_project_guaranteeenddate = (RelativeLayout) findViewById(R.id.rlt_project_guaranteeenddate);
        rlt_project_start_date = (RelativeLayout) findViewById(R.id.rlt_project_start_date);
        rlt_project_completion_date = (RelativeLayout) findViewById(R.id.rlt_project_completion_date);
        project_come_from=(TextView) findViewById(R.id.project_come_from);
        project_company=(TextView) findViewById(R.id.project_company);
        project_company_department=(TextView) findViewById(R.id.project_company_department);
        project_state=(TextView) findViewById(R.id.project_state);
        home_type=(TextView) findViewById(R.id.home_type_value);
        decoration_type=(TextView)findViewById(R.id.decoration_type_value);
        project_style_value = (TextView) findViewById(R.id.project_style_value);
        project_type_value = (TextView) findViewById(R.id.project_type_value);
        project_mode_value = (TextView) findViewById(R.id.project_mode_value);
        project_guaranteeenddate_value = (TextView) findViewById(R.id.project_guaranteeenddate_value);
        project_start_date_value = (TextView) findViewById(R.id.project_start_date_value);
        project_completion_date_value = (TextView) findViewById(R.id.project_completion_date_value);
        // Length caps through MyEditText; price, contact, phone and source info get none here, and
        // price uses its own decimal watcher set in setupClick.
        et_home_floor.setTotalLength(10);
        et_project_code.setTotalLength(250);
        et_project_name.setTotalLength(30);
        et_project_area.setTotalLength(50);
        et_project_price.setTotalLength(50);
        et_project_owner.setTotalLength(250);
        et_project_brief_introduction.setTotalLength(250);
        // Watchers are attached only to the six fields capped above except price.
        et_home_floor.setTextWatcher();
        et_project_code.setTextWatcher();
        et_project_name.setTextWatcher();
        et_project_area.setTextWatcher();
        et_project_owner.setTextWatcher();
        et_project_brief_introduction.setTextWatcher();
        // Company and department rows start hidden and are shown only when a stored company id is
        // present and either resolves to a known company or there is at least one company to fall
        // back on.
        rlt_project_company.setVisibility(View.GONE);
        rlt_project_company_department.setVisibility(View.GONE);
        // Reads the last used company id from preferences with an empty default, so a fresh
        // install skips the whole block.
        String companyId = (String)SharedPreferencesHelper.getInstance().getData("CompanyId", "");
        if (!RUtils.isEmpty(companyId)){
            companyInfo = GlobalData.getInstace().getCompany(companyId);
            if (companyInfo == null){
                // The stored id no longer matches a known company, so the first company in the
                // global list is preselected instead.
                if(GlobalData.getInstace().companyInfos.size() > 0 && GlobalData.getInstace().companyInfos != null){
                    rlt_project_company.setVisibility(View.VISIBLE);
                    rlt_project_company_department.setVisibility(View.VISIBLE);
                    CompanyId = GlobalData.getInstace().companyInfos.get(0).getId();
                    project_company.setText(GlobalData.getInstace().companyInfos.get(0).getName());
                }
            }else {
                rlt_project_company.setVisibility(View.VISIBLE);
                rlt_project_company_department.setVisibility(View.VISIBLE);
                project_company.setText(companyInfo.getName());
                CompanyId = companyInfo.getId();
            }
        }
        // Runs whether or not a company was found, so CompanyId may still be empty here; the
        // result arrives in getMyDepartmentsSuccess. The condition string is passed through
        // unchanged.
        getDepartmentPresenter.getMyDepartments(CompanyId, " d.State<>99 and d.ParentId<>-1 ");
    }
    private void setupClick() {
        rlt_project_come_from.setOnClickListener(this);
        rlt_project_company.setOnClickListener(this);
        rlt_project_company_department.setOnClickListener(this);
        rlt_project_state.setOnClickListener(this);
        rlt_home_type.setOnClickListener(this);
        rlt_decoration_type.setOnClickListener(this);
        rlt_project_address.setOnClickListener(this);
        rlt_project_style.setOnClickListener(this);
        rlt_project_type.setOnClickListener(this);
        rlt_project_mode.setOnClickListener(this);
        rlt_project_guaranteeenddate.setOnClickListener(this);
        rlt_project_start_date.setOnClickListener(this);
        rlt_project_completion_date.setOnClickListener(this);
        // Keeps the price text to at most two decimals and prefixes a leading dot with 0.
        et_project_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 最多保留两位小数
                if (s.toString().contains(".")) {
                    // Counts the characters after the dot. Example: "12.345" has length 6 and the
                    // dot at index 2, so 6 - 1 - 2 = 3 > 2 and the text is cut to indexes 0..4,
                    // giving "12.34". Setting the text fires this watcher again, but with two
                    // decimals it then changes nothing.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        et_project_price.setText(s);
                        et_project_price.setSelection(s.length());
                    }
                }
                // Example: ".5" becomes "0.5" and the cursor goes to s.length() + 1 = 3, the end
                // of the new text.
                if (s.toString().startsWith(".")) {
                    et_project_price.setText("0" + s);
                    et_project_price.setSelection(s.length() + 1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Each row click opens a picker or date dialog; the picker result comes back in
     * onActivityResult under the request code used here.
     */
    @Override
    public void onClick(View v) {
        // Shared by the address, type, mode and style cases; the other picker cases build their
        // own bundles. A new bundle is made on every click, so values never carry over.
        Bundle bd = new Bundle();
        Intent intent;
        switch (v.getId()) {
            // Passes the current address parts so the editor can start from them; they are null
            // before the first edit.
            case R.id.rlt_project_address:

                intent = new Intent(this, EditProjectAddressActivity.class);

                bd.putString("Address", address);
                bd.putString("CityName", cityName);
                bd.putString("CityCode", cityCode);
                intent.putExtra("bd", bd);

                startActivityForResult(intent, 4);
                break;
            case R.id.rlt_project_come_from:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd1 = new Bundle();
                bd1.putString("keyname","ProjectSource");                 //项目来源
                bd1.putString("ProjectSource",ProjectSource);
                bd1.putString("keydesc",getString(R.string.project_comeFrom));
                // The company id is only added for a real company, so the source picker gets no
                // companyId when none or "-1" is selected.
                if (!RUtils.isEmpty(CompanyId)&&!CompanyId.equals("-1")){
                    bd1.putString("companyId", CompanyId);
                }
                intent.putExtra("bd", bd1);
                startActivityForResult(intent, 101);
                break;
            case R.id.rlt_project_company:
                selectCompany(CompanyId);
                break;
            case R.id.rlt_project_company_department:
                // A department can only be chosen after a company is shown and its departments
                // have loaded; otherwise a toast explains why and nothing opens.
                if (RUtils.isEmpty(project_company.getText().toString())) {
                    Toast.makeText(this, R.string.please_select_company, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (myDepartmentInfos == null || myDepartmentInfos.size()==0){
                    Toast.makeText(this, "您不在该公司下任何一个部门，快去加入部门吧", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectDepartment(CompanyId);
                break;
            case R.id.rlt_project_state:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd2 = new Bundle();
                bd2.putString("keyname","State");                 //项目状态
                // Int codes such as state, housing type, decoration type and mode are sent to the
                // picker as strings and parsed back in onActivityResult.
                bd2.putString("State",""+ProjectState);
                bd2.putString("keydesc",getString(R.string.project_state));
                intent.putExtra("bd", bd2);
                startActivityForResult(intent, 13);
                break;
            case R.id.rlt_home_type:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd3 = new Bundle();
                bd3.putString("keyname","HousingType");                             //房屋类型
                bd3.putString("HousingType",""+HomeType);
                bd3.putString("keydesc",getString(R.string.home_type));
                intent.putExtra("bd", bd3);
                startActivityForResult(intent, 21);
                break;
            case R.id.rlt_project_type:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                bd.putString("keyname","ProjectType");                             //项目类型
                bd.putString("ProjectType",ProjectType);
                bd.putString("keydesc",getString(R.string.project_type));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 6);
                break;
            case R.id.rlt_decoration_type:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd4 = new Bundle();
                bd4.putString("keyname","DecorationType");                             //装修方式
                bd4.putString("DecorationType",""+DecorationType);
                bd4.putString("keydesc",getString(R.string.decoration_type));
                intent.putExtra("bd", bd4);
                startActivityForResult(intent, 22);
                break;
            case R.id.rlt_project_mode:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                bd.putString("keyname","ProjectMode");                             //项目模式
                bd.putString("ProjectMode",""+ProjectMode);
                bd.putString("keydesc",getString(R.string.project_mode));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 8);
                break;
            case R.id.rlt_project_style:
                intent = new Intent(this, ProjectStylePickerActivity.class);
                bd.putString("keyname","ProjectStyle");                             //项目风格
                bd.putString("ProjectStyle",ProjectStyle);
                bd.putString("keydesc",getString(R.string.project_style));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 5);
                break;
            case R.id.rlt_project_start_date:
                showStartDateCalendar();
                break;
            case R.id.rlt_project_completion_date:
                showCompletionDateCalendar();
                break;
            case R.id.rlt_project_guaranteeenddate:
                // Opens at today when no guarantee date was picked yet, otherwise at the date kept
                // in calendar; the two show...Calendar methods follow the same rule.
                Calendar c=Calendar.getInstance();
                if(RUtils.isEmpty(project_guaranteeenddate_value.getText().toString())){
                    new DatePickerDialog(this, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                }
                else{
                    new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;

        }
    }

    /**
     * Opens the department picker for this company with type 1 and the current selection, creating
     * an empty list first so a non-null list is always passed.
     */
    private void selectDepartment(String companyId){
        Intent intent = new Intent(this, SelectReleaseDepartmentActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("type", 1);
        if (selectDepartment == null) {
            selectDepartment = new ArrayList<>();
        }
        intent.putExtra("select", selectDepartment);
        startActivityForResult(intent, SELECT_DEPARTMENT);
    }
    /**
     * Opens the company list in select mode with an empty project id and the current company id;
     * the choice returns under SELECT_COMPANY.
     */
    private void selectCompany(String companyId){
        Intent intent = new Intent(this, CompanyActivity.class);
        intent.putExtra("commit", "select");
        intent.putExtra("projectId", "");
        intent.putExtra("companyId", companyId);
        intent.putExtra("activity", "projectInfoActivity");
        startActivityForResult(intent, SELECT_COMPANY);
    }

    /**
     * Uses today when the completion label is empty, otherwise the date last stored in calendar2.
     */
    private void showCompletionDateCalendar() {
        Calendar c=Calendar.getInstance();
        if(RUtils.isEmpty(project_completion_date_value.getText().toString())){
            new DatePickerDialog(this, completionDateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
        else{
            new DatePickerDialog(this, completionDateListener, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * Uses today when the start label is empty, otherwise the date last stored in calendar1.
     */
    private void showStartDateCalendar() {
        Calendar c=Calendar.getInstance();
        if(RUtils.isEmpty(project_start_date_value.getText().toString())){
            new DatePickerDialog(this, startDateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }
        else{
            new DatePickerDialog(this, startDateListener, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * Only RESULT_OK results are applied, so a cancelled picker leaves every field and label as it
     * was; data is read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            String modifyValue;
            switch (requestCode) {
                case SELECT_DEPARTMENT:
                    Bundle bundle = data.getBundleExtra("bundle");
                    selectDepartment = (ArrayList<DepartmentInfo>) bundle.getSerializable("selectDepartment");
                    // Only the first selected department is used; an empty list or a first entry
                    // with id "-1" clears the department.
                    if (selectDepartment == null || selectDepartment.isEmpty() || selectDepartment.get(0).getId().equals("-1")) {
                        project_company_department.setText(R.string.unselected);
                        departmentId = "";

                    } else {
                        project_company_department.setText(selectDepartment.get(0).getName());
                        departmentId = selectDepartment.get(0).getId();
                    }
                    break;
                case 4:
                    cityCode = data.getStringExtra("CityCode");
                    cityName = data.getStringExtra("CityName");
                    address = data.getStringExtra("Address");
                    // The city name has its semicolons removed and is joined directly to the
                    // address, so "Shanghai;" and "Road 1" show as "ShanghaiRoad 1".
                    et_project_address.setText(cityName.replace(";", "") + address);
                    break;
                case 6:
                    modifyValue = data.getStringExtra("ProjectType");
                    ProjectType = modifyValue;
                    project_type_value.setText(ProjectType);
                    break;
                case 8:
                    modifyValue = data.getStringExtra("ProjectMode");
                    // The picker's string is parsed with Integer.parseInt, which throws
                    // NumberFormatException if it is not a whole number; the same holds for state,
                    // housing type and decoration type.
                    ProjectMode = Integer.parseInt(modifyValue);
                    project_mode_value.setText(getProjectModel(ProjectMode));
                    break;
                case 5:
                    modifyValue = data.getStringExtra("ProjectStyle");
                    ProjectStyle = modifyValue;
                    project_style_value.setText(ProjectStyle);
                    break;
                case 13:
                    modifyValue = data.getStringExtra("State");
                    ProjectState = Integer.parseInt(modifyValue);
                    project_state.setText(getProjectState(ProjectState));
                    break;
                case 101:
                    modifyValue = data.getStringExtra("ProjectSource");
                    ProjectSource = modifyValue;
                    // The picker's "no setting" entry clears the source and disables and empties
                    // the source-info field; any other value enables it.
                    if (ProjectSource.equals(getString(R.string.no_seeting))){
                        project_come_from.setText(getString(R.string.unselected));
                        ProjectSource = "";
                        et_project_source_info.setEnabled(false);
                        et_project_source_info.setText("");
                    }else {
                        project_come_from.setText(ProjectSource);
                        et_project_source_info.setEnabled(true);
                    }
                    break;
                case 21:
                    modifyValue = data.getStringExtra("HousingType");
                    HomeType = Integer.parseInt(modifyValue);
                    home_type.setText(getHomeType(HomeType));
                    break;
                case 22:
                    modifyValue = data.getStringExtra("DecorationType");
                    DecorationType = Integer.parseInt(modifyValue);
                    decoration_type.setText(getDecorationType(DecorationType));
                    break;

                case SELECT_COMPANY:
                    Bundle b = data.getBundleExtra("bundle");
                    companyInfo = (CompanyInfo) b.getSerializable("companyInfo");
                    // Acts only when a company came back and differs from the current one, so
                    // picking the same company keeps the chosen department.
                    if (companyInfo != null && !CompanyId.equals(companyInfo.getId())) {
                        // For "-1" no departments are requested; for a real company a new request
                        // replaces myDepartmentInfos when it answers.
                        if (companyInfo.getId().equals("-1")) {
                            project_company.setText(R.string.unselected);
                            CompanyId = companyInfo.getId();
                        } else {
                            project_company.setText(companyInfo.getName());
                            CompanyId = companyInfo.getId();
                            getDepartmentPresenter.getMyDepartments(CompanyId, " d.State<>99 and d.ParentId<>-1 ");
                        }
                        // A department belongs to the old company, so the selection, id and label
                        // are reset before the new list arrives.
                        if (selectDepartment != null) {
                            selectDepartment.clear();
                        }
                        departmentId = "";
                        project_company_department.setText(R.string.unselected);
                        // 新公司下若没有当前选中的项目来源，则清空项目来源
                        String come_from = project_come_from.getText().toString().trim();
                        // Looks the current source label up by name in the global projectSources
                        // list; an empty label skips the search and counts as not found.
                        boolean isExit = false;
                        if (come_from.length() > 0) {
                            for (Dictionary dictionary : GlobalData.getInstace().projectSources) {
                                if (dictionary.getName().equals(come_from)) {
                                    isExit = true;
                                    break;
                                }
                            }
                        }

                        // When the label matches no source, the source is cleared and the info
                        // field disabled and emptied, as in the "no setting" case.
                        if (!isExit) {
                            project_come_from.setText(R.string.unselected);
                            ProjectSource = "";
                            et_project_source_info.setEnabled(false);
                            et_project_source_info.setText("");
                        }
                    }
                    break;
            }
        }
    }
    /**
     * Replaces each style value's text with its name, walking the dictionary from last to first.
     * Example: with 1 as A and 2 as B, "1,2" becomes "1,B" and then "A,B". Null or empty input
     * gives "".
     */
    private String getProjectStyle(String projectStyle) {
        if (!RUtils.isEmpty(projectStyle)) {
            for (int i = GlobalData.getInstace().projectStyles.size() - 1; i >= 0; i--) {
                Dictionary projectStyless = GlobalData.getInstace().projectStyles.get(i);
                projectStyle = projectStyle.replace("" + projectStyless.getValue(), projectStyless.getName());
            }
        } else {
            projectStyle = "";
        }

        return projectStyle;
    }

    /**
     * Linear search for the first dictionary entry whose value equals the code; returns "" when
     * none matches, so the label is blanked. The state, decoration, housing, source and type
     * lookups below work the same way on their own global lists.
     */
    private String getProjectModel(int projectModel) {
        for (Dictionary projectModels : GlobalData.getInstace().projectModels) {
            if (projectModel == projectModels.getValue()) {

                return projectModels.getName();
            }
        }

        return "";
    }

    /**
     * Name for a state code from the global state dictionary, or "".
     */
    private String getProjectState(int projectState){
        for(Dictionary projectStates: GlobalData.getInstace().projectStates){
            if(projectState==projectStates.getValue()){
                return projectStates.getName();
            }
        }
        return "";
    }

    /**
     * Name for a decoration code from the global decoration dictionary, or "".
     */
    private String getDecorationType(int decorationType){
        for(Dictionary decorationTypes: GlobalData.getInstace().projectDecorationTypes){
            if(decorationType==decorationTypes.getValue()){
                return decorationTypes.getName();
            }
        }
        return "";
    }

    /**
     * Name for a housing code from the global housing dictionary, or "".
     */
    private String getHomeType(int homeType){
        for(Dictionary homeTypes: GlobalData.getInstace().projectHomeTypes){
            if(homeType==homeTypes.getValue()){
                return homeTypes.getName();
            }
        }
        return "";
    }

    /**
     * Name for a source code from the global source dictionary, or "".
     */
    private String getProjectSource(int source){
        for(Dictionary sources: GlobalData.getInstace().projectSources){
            if(source==sources.getValue()){
                return sources.getName();
            }
        }
        return "";
    }

    /**
     * Name for a type code from the global type dictionary, or "".
     */
    private String getProjectType(int projectType) {
        for (Dictionary projectStyles : GlobalData.getInstace().projectTypes) {
            if (projectType == projectStyles.getValue()) {
                return projectStyles.getName();
            }
        }

        return "";
    }

    /**
     * Builds and submits the new project after a quota check; a project number of -1 means the
     * quota check is skipped.
     */
    public void onSave(View view) {
        String url = Constant.ANTEROOM_SOLUTION_URL;
        Intent intent = new Intent(this,WebActivity.class);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        // At or over the quota the user is sent to the web page at ANTEROOM_SOLUTION_URL with a
        // toast, and nothing is submitted.
        if (GlobalData.getInstace().user.getProjectNumber() != -1 && !isCanCreateProject(GlobalData.getInstace().user.getProjectNumber())){
            startActivity(intent);
            Toast.makeText(abApplication,"请购买项目", Toast.LENGTH_SHORT).show();

        }else {
            hideMsgIputKeyboard();
            String project_code = et_project_code.getText().toString().trim();
            String project_name = et_project_name.getText().toString().trim();
            String project_guaranteeenddate = project_guaranteeenddate_value.getText().toString().trim();
            String project_start_date = project_start_date_value.getText().toString().trim();
            String project_completion_date = project_completion_date_value.getText().toString().trim();
            String price = et_project_price.getText().toString().trim();
            String contacts = et_project_contact.getText().toString().trim();
            String contact_phone = et_project_contact_phone.getText().toString().trim();
            String home_floor = et_home_floor.getText().toString().trim();
            String source_info = et_project_source_info.getText().toString().trim();
            // Price is 0.00 when empty; otherwise it is formatted to two decimals with Locale.US
            // so the dot is kept, then parsed back. Example: "3.10" formats to "3.10" and is sent
            // as 3.1.
            double project_price = 0.00;
            if (!RUtils.isEmpty(price)) {
                Double aDouble = Double.valueOf(price);
               String result = String.format(Locale.US, "%.2f", aDouble);
                project_price = Double.parseDouble(result);
            }
            // The project name is the only required field; everything else may be empty.
            if (project_name.length() == 0) {
                showToast(getString(R.string.please_entry_project_name));
            } else {
                // Holds just the current user's TX id and is used only by the personal-project
                // path.
                ArrayList<String> users = new ArrayList<>();
                users.add(GlobalData.getInstace().user.getTXUserId());
                // The suite holds three entity objects, RProject, RCustomer and RProjectSupply,
                // each wrapping a one-row array built below.
                JSONObject suite = new JSONObject();                        //套餐
                JSONObject ProjectEntities=new JSONObject();                //项目
                JSONObject CustomerEntities=new JSONObject();               //客户
                JSONObject ProjectSupplyEntities=new JSONObject();          //项目支持
                JSONArray projectArray=new JSONArray();
                JSONArray customerArray=new JSONArray();
                JSONArray projectSupplyArray=new JSONArray();
                try {
                    // The project row; with org.json, putting a null value such as an unset
                    // cityCode or address removes the key instead of storing null.
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("Name",project_name);                            //项目名称
                    jsonObject.put("Code",project_code);                            //项目编码
                    jsonObject.put("CityCode",cityCode);                            //城市
                    jsonObject.put("Address",address);                              //项目地址
                    jsonObject.put("ProjectArea",et_project_area.getText().toString().trim());          //项目面积
                    jsonObject.put("Quote",project_price);                          //项目报价
                    jsonObject.put("ProjectMode",ProjectMode);                      //项目模式
                    jsonObject.put("ProjectStyle",ProjectStyle);                    //项目风格
                    jsonObject.put("ProjectType",ProjectType);                      //项目类型
                    jsonObject.put("HousingType",HomeType);                         //房屋类型
                    jsonObject.put("State",ProjectState);                           //项目状态
                    if(!RUtils.isEmpty(departmentId)) {
                        jsonObject.put("DepartmentId", departmentId);                   //所属部门
                    }
                    if(!RUtils.isEmpty(home_floor)) {
                        // Floor is sent as an int and left out when empty; Integer.parseInt throws
                        // NumberFormatException on text that is not a whole number.
                        jsonObject.put("Floor", Integer.parseInt(home_floor));                      //楼层
                    }
                    jsonObject.put("DecorationType",DecorationType);                //装饰类型
                    projectArray.put(jsonObject);
                    // The three dates go on the RProject entity object, not on the row, as
                    // "@Date@" plus epoch millis, and each is sent only when its label has text.
                    if(!RUtils.isEmpty(project_guaranteeenddate)){
                        ProjectEntities.put("GuaranteeEndDate","@Date@"+calendar.getTimeInMillis());      //保修日期
                    }
                    if(!RUtils.isEmpty(project_start_date)){
                        ProjectEntities.put("StartDate","@Date@"+calendar1.getTimeInMillis());            //开始日期
                    }
                    if(!RUtils.isEmpty(project_completion_date)){
                        ProjectEntities.put("CompletionDate","@Date@"+calendar2.getTimeInMillis());       //完成日期
                    }
                    JSONObject jsonObject1=new JSONObject();
                    jsonObject1.put("Phone",contact_phone);                         //联系电话
                    jsonObject1.put("Name",contacts);                               //联系人
                    // The customer row gets the company only for a real company, matching the
                    // routing rule below.
                    if (!RUtils.isEmpty(CompanyId)&&!CompanyId.equals("-1")){
                        jsonObject1.put("CompanyId",CompanyId);
                    }
                    customerArray.put(jsonObject1);
                    JSONObject jsonObject2=new JSONObject();
                    jsonObject2.put("ProjectSource",ProjectSource);                 //项目来源
                    jsonObject2.put("ProjectSourceInfo",source_info);               //项目来源描述信息
                    projectSupplyArray.put(jsonObject2);
                    // Each entity object is completed with its name and row array by
                    // Utils.makeEntitie, and the three are then joined into the suite by
                    // Utils.makeSuite.
                    ProjectEntities= Utils.makeEntitie(ProjectEntities,"RProject",projectArray);
                    CustomerEntities=Utils.makeEntitie(CustomerEntities,"RCustomer",customerArray);
                    ProjectSupplyEntities=Utils.makeEntitie(ProjectSupplyEntities,"RProjectSupply",projectSupplyArray);
                    JSONArray entitisArray=new JSONArray();
                    entitisArray.put(ProjectEntities);
                    entitisArray.put(CustomerEntities);
                    entitisArray.put(ProjectSupplyEntities);
                    suite=Utils.makeSuite(suite,entitisArray);
                    // A real company creates the project through the company-library presenter; an
                    // empty or "-1" company uses the personal path with the users list and name.
                    if (!RUtils.isEmpty(CompanyId)&&!CompanyId.equals("-1")){
                        commitProjectPresent.createProjectLib(CompanyId, suite);
                    }else {
                        modifyProjectPresenter.createProject(users, project_name, suite);
                    }



                } catch (JSONException e) {
                    // A JSON error is only logged, and no request is sent.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Not used by this screen; only the create callbacks below act.
     */
    @Override
    public void onModifyProjectSuccess() {

    }

    /**
     * Closes the form once a personal project is created.
     */
    @Override
    public void onCreateProjectSuccess() {
        finish();
    }

    @Override
    public void onModifyProjectSuperAdminSuccess() {

    }

    @Override
    public void onAddProjectMemberOfAdminSuccess() {

    }

    @Override
    public void onCheckProjectDataSuccess(CheckProjectDataInfo checkProjectDataInfo, String projectId) {

    }

    @Override
    public void onRemoveProjectSuccess() {

    }

    @Override
    public void onModifyProjectSuperAdminFail(int errorCode) {

    }

    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    /**
     * Stores the list for the department row check; when exactly one department comes back it is
     * selected right away, otherwise the current choice is kept.
     */
    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {
        myDepartmentInfos = departmentInfos;
        if (departmentInfos.size() == 1) {
            project_company_department.setText(departmentInfos.get(0).getName());
            departmentId = departmentInfos.get(0).getId();
        }
    }

    @Override
    public void getMyDepartmentsAndMembersSuccess(ArrayList<DepartmentInfo> departmentInfos, ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentMembersAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos) {

    }

    @Override
    public void getDepartmentAndMembersSuccess(ArrayList<DepartmentMemberInfo> departmentMemberInfos, ArrayList<DepartmentInfo> departmentInfos) {

    }

    @Override
    public void onCommitProjectSuccess(String projectId) {

    }

    /**
     * Closes the form once the company-library project is created.
     */
    @Override
    public void onCreateProjectLibSuccess() {
        finish();
    }
}
