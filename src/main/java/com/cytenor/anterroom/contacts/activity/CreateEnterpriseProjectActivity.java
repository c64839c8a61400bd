/*
 * Screen for entering a new customer project and submitting it. Text fields are read directly at
 * save time. Coded values (state, housing type, decoration type, project type, mode, style,
 * source, address, company, department) come back from picker activities through onActivityResult
 * and are kept in fields beside their display labels. The three date rows use in-screen
 * DatePickerDialogs. On start it resolves the stored company, shows the company and department
 * rows only when a company applies, and requests the user's departments; onSave checks the project
 * quota, validates required fields, packs project, customer and supplement JSON records into one
 * suite and sends it through one of two presenters, and either success callback closes the screen.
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

//新建客户
public class CreateEnterpriseProjectActivity extends MyBaseActivity implements View.OnClickListener,ModifyProjectView,GetDepartmentView,CommitProjectView {
    /**
     * Sends the suite in onSave when no company is set (CompanyId empty or "-1"); its
     * onCreateProjectSuccess callback closes the screen.
     */
    ModifyProjectPresenter modifyProjectPresenter;
   /**
    * Sends the suite in onSave when a real company id is set; its onCreateProjectLibSuccess
    * callback closes the screen.
    */
   private CommitProjectPresent commitProjectPresent;
    private MyEditText project_source_order,project_source_cost,project_qq,project_wx,project_email,project_user_address;

    private RelativeLayout rlt_project_state,rlt_home_type,rlt_decoration_type,rlt_project_address;
    private RelativeLayout rlt_project_style,rlt_project_type,rlt_project_mode;
    private RelativeLayout rlt_project_guaranteeenddate,rlt_project_start_date,rlt_project_completion_date;//保修截止时间，预算开始时间，验收时间
    private RelativeLayout rlt_project_come_from,rlt_project_company,rlt_project_company_department;

    private MyEditText et_project_code,et_project_name;
    private TextView et_project_address;
    private MyEditText et_project_area,et_project_price,et_project_owner,et_project_brief_introduction,et_home_floor,et_project_source_info,et_project_contact,et_project_contact_phone;

    private TextView home_type,decoration_type,project_state;
    private TextView project_style_value,project_type_value,project_mode_value;
    private TextView project_guaranteeenddate_value,project_start_date_value,project_completion_date_value;

    /**
     * One Calendar per date row (warranty end, start, completion). Each is written only by its own
     * listener and read back to reopen its picker at the last chosen day.
     */
    Calendar calendar = Calendar.getInstance();
    Calendar calendar1 = Calendar.getInstance();
    Calendar calendar2 = Calendar.getInstance();

    /**
     * Coded values from the pickers: int codes start at 0 and strings at "" until a picker
     * returns. All of them are sent as they are in the project JSON.
     */
    private int ProjectState;
    private String address,cityCode ,cityName;

    /**
     * Kept as the raw string the picker returned and shown as is; project mode, state, housing and
     * decoration types are ints and are turned into labels through the dictionary lookups below.
     */
    private String ProjectType = "";
    private int ProjectMode = 0;
    private String ProjectStyle = "";

    /**
     * Empty means no source chosen, which blocks onSave; it is reset to "" when the user picks the
     * no-setting entry or changes to a company whose sources do not include the current label.
     */
    private String ProjectSource = "";
    private TextView project_come_from,project_company,project_company_department;//项目来源,所属公司,所属部门

    private GetDepartmentPresenter getDepartmentPresenter; //获取部门列表

    /**
     * Stores the picked day into calendar and shows it formatted from its millisecond time.
     * DatePicker months are zero-based like Calendar.MONTH, so the value is passed straight
     * through.
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {//保修截止时间
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            project_guaranteeenddate_value.setText(Utils.secondToDate(calendar.getTimeInMillis()));
        }
    };

    /**
     * Same pattern as the warranty listener, but bound to calendar1 and the start-date label.
     */
    private DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {//预算开始时间
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar1.set(Calendar.YEAR, year);
            calendar1.set(Calendar.MONTH, month);
            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            project_start_date_value.setText(Utils.secondToDate(calendar1.getTimeInMillis()));
        }
    };

    /**
     * Same pattern again, bound to calendar2 and the completion-date label.
     */
    private DatePickerDialog.OnDateSetListener completionDateListener = new DatePickerDialog.OnDateSetListener() {//验收时间
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            calendar2.set(Calendar.YEAR, year);
            calendar2.set(Calendar.MONTH, month);
            calendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            project_completion_date_value.setText(Utils.secondToDate(calendar2.getTimeInMillis()));
        }
    };

    /**
     * Both are sent to the pickers as strings and parsed back with Integer.parseInt, so the picker
     * must return a numeric string.
     */
    private int HomeType = 0;//户型
    private int DecorationType = 0;//装修类型

    /**
     * Empty means no company was resolved. "-1" means the user picked the unselected entry in the
     * company picker. onSave and the project-source picker treat both as no company.
     */
    private String CompanyId = "";//公司id
    /**
     * Only put in the project JSON when non-empty. It is set from a single-department callback or
     * from the department picker, and cleared whenever the company changes.
     */
    private String departmentId = "";//部门id
    /**
     * Request codes share one switch in onActivityResult with the literal codes 4, 5, 6, 8, 13,
     * 21, 22 and 101, so they must stay distinct from them: 0x0a is 10 and 0x32 is 50.
     */
    private final static int SELECT_DEPARTMENT = 0x0a;
    private final static int SELECT_COMPANY = 0x32;
    /**
     * Passed to the department picker so it can show the current choice, and replaced by the list
     * it returns; only its first entry is used.
     */
    private ArrayList<DepartmentInfo> selectDepartment = null;//选择的部门
    /**
     * Stays null until getMyDepartmentsSuccess runs. While it is null or empty, the department row
     * shows a toast instead of opening the picker.
     */
    private ArrayList<DepartmentInfo> myDepartmentInfos;//我的部门
    /**
     * Filled in setupView from the stored company id and replaced by the company picker result.
     */
    private CompanyInfo companyInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_project);
        // The presenters are created before setupView because setupView already calls
        // getDepartmentPresenter.
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        getDepartmentPresenter = new GetDepartmentPresenter(this);
        commitProjectPresent = new CommitProjectPresent(this);
        setupView();
        setupClick();

    }
    /**
     * Counts the current user's projects across both global project lists, counting only those
     * they manage whose corporation flag is 0, and compares the count to the quota. Example: quota
     * 3, two matching projects gives 2 < 3, so true; a third match gives 3 < 3, so false. onSave
     * skips this check when the quota is -1.
     */
    public boolean isCanCreateProject(int projectNumber){
        int number=0;
        for(ProjectInfo projectInfo:GlobalData.getInstace().projectInfos){
            if(projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())&&
                    projectInfo.getIsCorporationProject()==0){
                number++;
            }
        }
        // The client project list is counted the same way, so projects from both lists add to one
        // total.
        for(ProjectInfo projectInfo:GlobalData.getInstace().clientProjectInfos){
            if(projectInfo.getManagerUserId().equals(GlobalData.getInstace().user.getId())&&
                    projectInfo.getIsCorporationProject()==0){
                number++;
            }
        }
     return number<projectNumber;
    }


    /**
     * Binds every view, sets length limits and watchers on the free-text fields, and decides
     * whether the company rows are visible. It ends by requesting the user's departments, whose
     * result comes back through getMyDepartmentsSuccess.
     */
    private void setupView(){
        this.project_source_order = (MyEditText)this.findViewById(R.id.project_source_order);//渠道合作单号
        this.project_source_cost = (MyEditText)this.findViewById(R.id.project_source_cost);//渠道合作费用
        this. project_qq = (MyEditText)this.findViewById(R.id.project_qq);//QQ
        this.project_wx = (MyEditText)this.findViewById(R.id.project_wx);//微信
        this.project_email = (MyEditText)this.findViewById(R.id.project_email);//邮箱
        this.project_user_address = (MyEditText)this.findViewById(R.id.project_user_address);//地址

        this.et_project_code = (MyEditText)this.findViewById(R.id.project_code);
        this.et_project_name = (MyEditText)this.findViewById(R.id.project_name);
        this.et_project_address = (TextView) this.findViewById(R.id.project_address);
        this.et_project_area = (MyEditText)this.findViewById(R.id.project_area);
        this.et_project_price = (MyEditText)this.findViewById(R.id.project_price);
        this.et_project_owner = (MyEditText)this.findViewById(R.id.project_owner);
        this.et_project_brief_introduction = (MyEditText)this.findViewById(R.id.project_brief_introduction);
        this.et_home_floor = (MyEditText)this.findViewById(R.id.home_floor);
        this.et_project_source_info = (MyEditText)this.findViewById(R.id.project_source_info);// 具体楼盘来源信息
        this.et_project_contact = (MyEditText)this.findViewById(R.id.project_contacts);//联系人
        this.et_project_contact_phone = (MyEditText)this.findViewById(R.id.project_contact_phone);//业主手机

        this.rlt_project_come_from =(RelativeLayout) this.findViewById(R.id. rlt_project_come_from);// 项目来源
        this.rlt_project_company =(RelativeLayout) this.findViewById(R.id. rlt_project_company);// 所属公司
        this.rlt_project_company_department =(RelativeLayout) this.findViewById(R.id. rlt_project_company_department);// 选择所属部门

        this.rlt_project_state = (RelativeLayout)this.findViewById(R.id.rlt_project_state);
        this.rlt_home_type =(RelativeLayout) this.findViewById(R.id.rlt_home_type);
        this.rlt_decoration_type = (RelativeLayout)this.findViewById(R.id.rlt_decoration_type);
        this.rlt_project_address =(RelativeLayout) this.findViewById(R.id.rlt_project_address);
        this.rlt_project_style = (RelativeLayout)this.findViewById(R.id.rlt_project_style);
        this.rlt_project_type = (RelativeLayout)this.findViewById(R.id.rlt_project_type);
        this. rlt_project_mode = (RelativeLayout)this.findViewById(R.id.rlt_project_mode);
        this.rlt_project_guaranteeenddate = (RelativeLayout)this.findViewById(R.id.rlt_project_guaranteeenddate);//保修截止时间
        this.rlt_project_start_date = (RelativeLayout)this.findViewById(R.id.rlt_project_start_date);//预算开始时间
        this. rlt_project_completion_date = (RelativeLayout)this.findViewById(R.id.rlt_project_completion_date);//验收时间

        this.project_come_from = (TextView)findViewById(R.id.project_come_from);
        this.project_company = (TextView)findViewById(R.id.project_company);//所属公司
        this.project_company_department = (TextView)findViewById(R.id.project_company_department);//所属部门
        this. project_state = (TextView)findViewById(R.id.project_state);
        this.home_type = (TextView)findViewById(R.id.home_type_value);
        this.decoration_type = (TextView)findViewById(R.id.decoration_type_value);
        this.project_style_value = (TextView)findViewById(R.id.project_style_value);
        this.project_type_value = (TextView)findViewById(R.id.project_type_value);

        this.project_mode_value = (TextView)findViewById(R.id.project_mode_value);
        this.project_guaranteeenddate_value = (TextView)findViewById(R.id.project_guaranteeenddate_value);//保修截止时间
        this.project_start_date_value = (TextView)findViewById(R.id.project_start_date_value);//预算开始时间
        this.project_completion_date_value = (TextView)findViewById(R.id.project_completion_date_value);//验收时间

        // The price field gets a length limit but not setTextWatcher; its decimal handling comes
        // from the watcher added in setupClick.
        this.et_home_floor.setTotalLength(10);
        this.et_project_code.setTotalLength(250);
        this.et_project_name.setTotalLength(30);
        this.et_project_area.setTotalLength(50);
        this.et_project_price.setTotalLength(50);//报价
        this.et_project_owner.setTotalLength(250);
        this.et_project_brief_introduction.setTotalLength(250);

        this.et_home_floor.setTextWatcher();
        this.et_project_code.setTextWatcher();
        this.et_project_name.setTextWatcher();
        this.et_project_area.setTextWatcher();
        this.et_project_owner.setTextWatcher();
        this.et_project_brief_introduction.setTextWatcher();

        // Both company rows start hidden and are shown below only when a stored company id exists
        // and some company can be shown for it.
        this.rlt_project_company.setVisibility(View.GONE);
        this.rlt_project_company_department.setVisibility(View.GONE);

        // With no stored company id, CompanyId stays "" and the rows stay hidden, so onSave later
        // takes the no-company path.
        String companyId = (String) SharedPreferencesHelper.getInstance().getData("CompanyId", "");
        if(!RUtils.isEmpty(companyId)){//判断当前公司是否存在
            companyInfo = GlobalData.getInstace().getCompany(companyId);
            // The stored id is not among the known companies: the first company in the global list
            // is used instead, and if that list is empty the rows stay hidden and CompanyId stays
            // "".
            if(companyInfo == null){//如果公司不存在，则显示
                if(GlobalData.getInstace().companyInfos != null&&GlobalData.getInstace().companyInfos.size() > 0){
                    this.rlt_project_company.setVisibility(View.VISIBLE);
                    this.rlt_project_company_department.setVisibility(View.VISIBLE);
                    CompanyId = GlobalData.getInstace().companyInfos.get(0).getId();
                    project_company.setText(GlobalData.getInstace().companyInfos.get(0).getName());
                }
            }else{
                this.rlt_project_company.setVisibility(View.VISIBLE);
                this.rlt_project_company_department.setVisibility(View.VISIBLE);
                project_company.setText(companyInfo.getName());
                CompanyId = companyInfo.getId();
            }
        }
        // Runs even when CompanyId is still empty; the filter string is passed to the presenter
        // unchanged.
        this.getDepartmentPresenter.getMyDepartments(CompanyId,
                " d.State<>99 and d.ParentId<>-1 ");//获取用户所在的部门
    }
    /**
     * Every selectable row sends its click to onClick, which branches on the view id. The price
     * field also gets a watcher that limits decimals.
     */
    private void setupClick(){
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
        // Works on the new text in onTextChanged and writes back with setText, which fires the
        // watcher again. The second pass finds nothing left to change, so it stops.
        this.et_project_price.addTextChangedListener(new TextWatcher() {//金额监听，设置输入的小数点只能保留后两位
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(charSequence.toString().contains(".")){
                    // Counts the characters after the first dot. Example: "12.345" has its dot at
                    // index 2 and length 6, so 6-1-2 = 3 > 2, and it is cut to subSequence(0, 5) =
                    // "12.34". The cursor is then moved to the end.
                    if(charSequence.length() - 1 - charSequence.toString().indexOf(".")>2){
                        charSequence=charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".")+3);
                        et_project_price.setText(charSequence);
                        et_project_price.setSelection(charSequence.length());
                    }
                }
                // A leading dot gets a zero in front: ".5" becomes "0.5". This keeps
                // Double.valueOf in onSave from seeing a bare dot.
                if(charSequence.toString().startsWith(".")){
                    charSequence = "0" + charSequence;
                    et_project_price.setText(charSequence);
                    et_project_price.setSelection(charSequence.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Each picker row starts ProjectStylePickerActivity with a bundle under "bd" holding keyname,
     * the current value under that same key, and keydesc. The request code chosen here selects the
     * branch in onActivityResult that reads the answer back under the same key.
     */
    @Override
    public void onClick(View v) {
        // This shared bundle is used only by the address, type, mode and style branches; the other
        // branches build their own.
        Bundle bd = new Bundle();
        switch (v.getId()){
            case R.id.rlt_project_come_from://项目来源
                Intent intent6 = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd1 = new Bundle();
                bd1.putString("keyname","ProjectSource");
                bd1.putString("ProjectSource",ProjectSource);
                bd1.putString("keydesc",getString(R.string.project_comeFrom));
                // The company is passed to the source picker only when a real company is chosen;
                // an empty id or "-1" leaves it out.
                if(!RUtils.isEmpty(CompanyId)&&!CompanyId.equals("-1")){
                    bd1.putString("companyId", CompanyId);
                }
                intent6.putExtra("bd",bd1);
                startActivityForResult(intent6,101);
                break;
            // Sends the current address parts so the address editor can start from them; the
            // result comes back under request code 4.
            case R.id.rlt_project_address://省市区地址
                Intent intent = new Intent(this,EditProjectAddressActivity.class);
                bd.putString("Address",address);
                bd.putString("CityName",cityName);
                bd.putString("CityCode",cityCode);
                intent.putExtra("bd",bd);
                startActivityForResult(intent,4);
                break;
            case R.id.rlt_project_company://所属公司
                selectCompany(CompanyId);
                break;
            case R.id.rlt_project_company_department://选择所属部门
                // The department picker needs a company label and a non-empty list of the user's
                // departments; otherwise a toast is shown and nothing opens.
                if(RUtils.isEmpty(project_company.getText().toString())){
                    Toast.makeText(this, R.string.please_select_company, Toast.LENGTH_SHORT).show();
                }else{
                    if(myDepartmentInfos == null || myDepartmentInfos.size() == 0){
                        Toast.makeText(this, "您不在该公司下任何一个部门，快去加入部门吧", Toast.LENGTH_SHORT).show();
                    }else{
                        selectDepartment(CompanyId);
                    }
                }
                break;
            case R.id.rlt_project_state://工地状态
                Intent intent1 = new Intent(this, ProjectStylePickerActivity.class);
                Bundle bd2 = new Bundle();
                bd2.putString("keyname","State");
                // The int code is sent as a string and comes back as a string, which request code
                // 13 parses with Integer.parseInt.
                bd2.putString("State",""+ProjectState);
                bd2.putString("keydesc",getString(R.string.project_state));
                intent1.putExtra("bd",bd2);
                startActivityForResult(intent1,13);
                break;

            case R.id.rlt_home_type://户型
                Intent intent2 = new Intent(this,ProjectStylePickerActivity.class);
                Bundle bd3 = new Bundle();
                bd3.putString("keyname","HousingType");
                bd3.putString("HousingType",""+HomeType);
                bd3.putString("keydesc",getString(R.string.home_type));
                intent2.putExtra("bd",bd3);
                startActivityForResult(intent2,21);
                break;

            // Reuses intent and the shared bd from the address branch. Only one branch runs per
            // click, so the two never share contents.
            case R.id.rlt_project_type://工程类型：如：家装
                intent = new Intent(this,ProjectStylePickerActivity.class);
                bd.putString("keyname","ProjectType");
                bd.putString("ProjectType",ProjectType);
                bd.putString("keydesc",getString(R.string.project_type));
                intent.putExtra("bd",bd);
                startActivityForResult(intent,6);
                break;
            case R.id.rlt_decoration_type://装修类型 如:简装
                Intent intent3 = new Intent(this,ProjectStylePickerActivity.class);
                Bundle bd5 = new Bundle();
                bd5.putString("keyname","DecorationType");
                bd5.putString("DecorationType",""+DecorationType);
                bd5.putString("keydesc",getString(R.string.decoration_type));
                intent3.putExtra("bd",bd5);
                startActivityForResult(intent3,22);
                break;
            case R.id.rlt_project_mode://服务模式：如 直营
                intent = new Intent(this,ProjectStylePickerActivity.class);
                bd.putString("keyname","ProjectMode");
                bd.putString("ProjectMode",""+ProjectMode);
                bd.putString("keydesc",getString(R.string.project_mode));
                intent.putExtra("bd",bd);
                startActivityForResult(intent,8);
                break;
            case R.id.rlt_project_style://风格：如 现代简约
                intent = new Intent(this,ProjectStylePickerActivity.class);
                bd.putString("keyname","ProjectStyle");
                bd.putString("ProjectStyle",ProjectStyle);
                bd.putString("keydesc",getString(R.string.project_style));
                intent.putExtra("bd",bd);
                startActivityForResult(intent,5);
                break;

            case R.id.rlt_project_start_date:
                showStartDateCalendar();
                break;
            case R.id.rlt_project_completion_date:
                showCompletionDateCalendar();
                break;
            // Handled inline like the other two date rows. An empty label opens the dialog at
            // today; otherwise it opens at the day kept in calendar.
            case R.id.rlt_project_guaranteeenddate:
                Calendar c = Calendar.getInstance();
                // The label is filled only by the listener, which also sets calendar, so a
                // non-empty label means calendar holds the last choice.
                if(RUtils.isEmpty(project_guaranteeenddate_value.getText().toString())){
                    new DatePickerDialog(this, listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                }else{
                    new DatePickerDialog(this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;
        }
    }

    /**
     * Makes sure a non-null list is sent as the current selection, so the picker always receives
     * the extra. Type 1 is passed through as it is.
     */
    private void selectDepartment(String companyId){//选择部门
        Intent intent1 = new Intent(CreateEnterpriseProjectActivity.this,SelectReleaseDepartmentActivity.class);
        intent1.putExtra("companyId",companyId);
        intent1.putExtra("type", 1);
        if(selectDepartment == null)
            selectDepartment = new ArrayList<DepartmentInfo>();
        intent1.putExtra("select", selectDepartment);//已经选择的部门
        this.startActivityForResult(intent1, SELECT_DEPARTMENT);
    }

    /**
     * Opens the company list in selection mode with the current company. The answer comes back
     * under SELECT_COMPANY as a CompanyInfo inside the "bundle" extra.
     */
    private void selectCompany(String companyId){//选择所属公司
        Intent intent1 = new Intent(CreateEnterpriseProjectActivity.this,CompanyActivity.class);
        intent1.putExtra("commit","select");
        intent1.putExtra("projectId","");
        intent1.putExtra("companyId",companyId);
        intent1.putExtra("activity","projectInfoActivity");
        this.startActivityForResult(intent1, SELECT_COMPANY);
    }

    /**
     * Opens the completion-date dialog at today while the label is empty, otherwise at the day
     * last stored in calendar2.
     */
    private void showCompletionDateCalendar(){
        Calendar c = Calendar.getInstance();
        if(RUtils.isEmpty(project_completion_date_value.getText().toString())){
            new DatePickerDialog(this, completionDateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }else{
            new DatePickerDialog(this, completionDateListener, calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * Same rule as the completion date, using calendar1 and the start-date label.
     */
    private void showStartDateCalendar(){
        Calendar c = Calendar.getInstance();
        if(RUtils.isEmpty(project_start_date_value.getText().toString())){
            new DatePickerDialog(this, startDateListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        }else{
            new DatePickerDialog(this, startDateListener, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * Applies each picker's answer to its field and label. Only RESULT_OK is handled, so a
     * cancelled picker leaves the current values as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            String modifyValue;
            switch (requestCode) {
                case 4://地址
                    cityCode =data.getStringExtra("CityCode");
                    cityName =data.getStringExtra("CityName");
                    address =data.getStringExtra("Address");
                    // Semicolons are removed from the city name before the street address is
                    // added: "A;B;" with "X" is shown as "ABX". cityCode and address are kept
                    // separately for the JSON.
                    et_project_address.setText(cityName.replace(";","")+address);
                    break;
                case 5://风格 : 现代简约
                    modifyValue = data.getStringExtra("ProjectStyle");
                    ProjectStyle = modifyValue;
                    project_style_value.setText(ProjectStyle);
                    break;
                case 6://工程类型： 如：家装
                    modifyValue = data.getStringExtra("ProjectType");
                    ProjectType = modifyValue;
                    project_type_value.setText(ProjectType);
                    break;
                case 8://服务模式：如设计师
                    modifyValue = data.getStringExtra("ProjectMode");
                    // The picker returns the mode code as a string, and the label comes from the
                    // projectModels dictionary; an unknown code shows an empty label.
                    ProjectMode = Integer.parseInt(modifyValue);
                    project_mode_value.setText(getProjectModel(ProjectMode));
                    break;
                case SELECT_DEPARTMENT://选择所属部门
                {
                    // Only the first returned department is used. An id of "-1" in that slot, or a
                    // null list, clears departmentId and shows the unselected label.
                    Bundle bundle7 = data.getBundleExtra("bundle");
                    selectDepartment = (ArrayList<DepartmentInfo>) bundle7.getSerializable("selectDepartment");
                    if(selectDepartment == null || selectDepartment.get(0).getId().equals("-1")){
                        project_company_department.setText(R.string.unselected);
                        departmentId = "";
                    }else{
                        project_company_department.setText(selectDepartment.get(0).getName());
                        departmentId = selectDepartment.get(0).getId();
                    }

                    break;
                }
                case 13://工地状态
                    modifyValue = data.getStringExtra("State");
                    // State, housing type and decoration type follow the same parse-then-lookup
                    // pattern, each with its own dictionary.
                    ProjectState = Integer.parseInt(modifyValue);
                    project_state.setText(getProjectState(ProjectState));
                    break;
                case 21://户型
                    modifyValue = data.getStringExtra("HousingType");
                    HomeType = Integer.parseInt(modifyValue);
                    home_type.setText(getHomeType(HomeType));
                    break;
                case 22://装修类型
                    modifyValue = data.getStringExtra("DecorationType");
                    DecorationType = Integer.parseInt(modifyValue);
                    decoration_type.setText(getDecorationType(DecorationType));
                    break;
                // Nothing changes when the picker returns null or the company already in use. A
                // new company resets the department choice and may reset the project source.
                case SELECT_COMPANY://所属公司
                    boolean isContain = false;
                    Bundle bundle6 = data.getBundleExtra("bundle");
                    companyInfo = (CompanyInfo) bundle6.getSerializable("companyInfo");
                    if(companyInfo != null){
                        if(!CompanyId.equals(companyInfo.getId())){
                            // "-1" is the unselected company: the label is reset and CompanyId
                            // becomes "-1", and no department list is requested. A real company
                            // triggers a new department request whose answer arrives in
                            // getMyDepartmentsSuccess.
                            if(companyInfo.getId().equals("-1")){
                                project_company.setText(R.string.unselected);
                                CompanyId = companyInfo.getId();
                            }else{
                                project_company.setText(companyInfo.getName());
                                CompanyId = companyInfo.getId();
                                getDepartmentPresenter.getMyDepartments(CompanyId,
                                        " d.State<>99 and d.ParentId<>-1 ");//获取用户所在的部门
                            }
                            // The old department belongs to the old company, so the selection
                            // list, departmentId and the label are all cleared.
                            if(selectDepartment != null)
                                selectDepartment.clear();
                            departmentId = "";
                            project_company_department.setText(R.string.unselected);
                            // The source label is kept only if it matches a name in the global
                            // source dictionary. An empty label, or one with no match, is reset
                            // the same way as the no-setting source and disables the detail field.
                            String come_from = project_come_from.getText().toString().trim();

                            if(come_from.length() > 0){
                                for(Dictionary dictionary: GlobalData.getInstace().projectSources){
                                    if(dictionary.getName().equals(come_from)){
                                        isContain = true;
                                        break;
                                    }
                                }
                            }
                            if(!isContain){
                                project_come_from.setText(R.string.unselected);
                                ProjectSource = "";
                                et_project_source_info.setEnabled(false);
                                et_project_source_info.setText("");
                            }
                        }
                    }
                    break;


                case 101://项目来源
                    modifyValue =data.getStringExtra("ProjectSource");
                    ProjectSource = modifyValue;
                    // The picker's no-setting entry means no source: ProjectSource becomes ""
                    // again, so onSave will ask for one, and the detail field is cleared and
                    // disabled. Any other source enables the detail field.
                    if(ProjectSource.equals(getString(R.string.no_seeting))){
                        project_come_from.setText(getString(R.string.unselected));
                        ProjectSource = "";
                        et_project_source_info.setEnabled(false);
                        et_project_source_info.setText("");
                    }else{
                        project_come_from.setText(ProjectSource);
                        et_project_source_info.setEnabled(true);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Replaces each style value in the string with its dictionary name, walking the list from its
     * last entry to its first. If the list is in ascending value order, a value such as 12 is
     * replaced before 1, so "12" is not split into the name for 1 followed by "2".
     */
    private String getProjectStyle(String projectStyle){
        if(RUtils.isEmpty(projectStyle)){
            return "";
        }
        else{
            String tempstyles = projectStyle;
            Dictionary dictionary;
            for(int i= GlobalData.getInstace().projectStyles.size()-1;i>=0; i--){
                dictionary = GlobalData.getInstace().projectStyles.get(i);
                tempstyles = tempstyles.replace(""+dictionary.getValue(), dictionary.getName());
            }
            return tempstyles;
        }
    }

    /**
     * Linear search of the mode dictionary by int value; returns "" when no entry matches, and the
     * same holds for the other lookups below.
     */
    private String getProjectModel(int projectMode){
        for(Dictionary dictionary:GlobalData.getInstace().projectModels){
            if(projectMode == dictionary.getValue()){
                return dictionary.getName();
            }
        }
        return "";
    }
    private String getProjectState(int projectState){
        for(Dictionary dictionary:GlobalData.getInstace().projectStates){
            if(projectState == dictionary.getValue()){
                return dictionary.getName();
            }
        }
        return "";
    }
    private String getDecorationType(int decorationType){
        for(Dictionary dictionary:GlobalData.getInstace().projectDecorationTypes){
            if(decorationType == dictionary.getValue()){
                return dictionary.getName();
            }
        }
        return "";
    }

    private String getHomeType(int homeType){
        for(Dictionary dictionary:GlobalData.getInstace().projectHomeTypes){
            if(homeType == dictionary.getValue()){
                return dictionary.getName();
            }
        }
        return "";
    }

    /**
     * Same lookup over the project source dictionary.
     */
    private String getProjectSource(int source){
        for(Dictionary dictionary:GlobalData.getInstace().projectSources){
            if(source == dictionary.getValue()){
                return dictionary.getName();
            }
        }
        return "";
    }

    private String getProjectType(int projectType){
        for(Dictionary dictionary:GlobalData.getInstace().projectTypes){
            if(projectType == dictionary.getValue()){
                return dictionary.getName();
            }
        }
        return "";
    }

    /**
     * Submits the form. It first checks the quota, then validates the fields, then builds the
     * suite and chooses a presenter by company.
     */
    public void onSave(View view){
        final String url = Constant.ANTEROOM_SOLUTION_URL;
        Intent intent = new Intent(this, WebActivity.class);
        Uri uri = Uri.parse(url);
        intent.setData(uri);

        // A quota of -1 skips the count. Otherwise, once the quota is reached, the solution page
        // opens in WebActivity, a toast asks the user to buy projects, and nothing is submitted.
        if(GlobalData.getInstace().user.getProjectNumber()!=-1&&
                !isCanCreateProject(GlobalData.getInstace().user.getProjectNumber())){
            startActivity(intent);
            Toast.makeText(abApplication,"请购买项目",Toast.LENGTH_SHORT).show();;
            return;
        }

        // All values are read as trimmed text; the date labels are read here as well.
        hideMsgIputKeyboard();
        String project_code = this.et_project_code.getText().toString().trim();
        String project_name = this.et_project_name.getText().toString().trim();
        String project_guayantee_enddate = this.project_guaranteeenddate_value.getText().toString().trim();
        String project_start_date = this.project_start_date_value.getText().toString().trim();
        String project_completion_date = this.project_completion_date_value.getText().toString().trim();

        String price = this.et_project_price.getText().toString().trim();
        String source_cost = this.project_source_cost.getText().toString().trim();
        String contacts = this.et_project_contact.getText().toString().trim();
        String contact_phone = this.et_project_contact_phone.getText().toString().trim();
        String ProjectStyle = this.et_home_floor.getText().toString().trim();
        String source_info = this.et_project_source_info.getText().toString().trim();
        // Amounts are rounded to two decimals by formatting with Locale.US, which always uses a
        // dot, then parsing back: "3.456" gives "3.46" and then 3.46. An empty field stays 0.
        double project_price = 0;
        if(!RUtils.isEmpty(price)) {
            Double price1 = Double.valueOf(price);
            String pricevalue = String.format(Locale.US, "%.2f", price1);
            project_price = Double.parseDouble(pricevalue);
        }
        double project_cost = 0;
        if(!RUtils.isEmpty(source_cost)) {
            Double price2 = Double.valueOf(source_cost);
            String pricesource_cost = String.format(Locale.US, "%.2f", price2);
            project_cost = Double.parseDouble(pricesource_cost);
        }

        // Required fields are checked in this order: name, source, address, phone, contact. The
        // first one missing shows its toast and stops the save.
        if(project_name.length()==0){
            showToast(getString(R.string.please_entry_project_name));
            return;
        }
        if(ProjectSource.length() == 0){
            showToast("请选择项目来源");
            return;
        }
        if(RUtils.isEmpty(address)){
            showToast("请输入项目地址");
            return;
        }
        if(contact_phone.length()==0){
            showToast("请输入联系电话");
            return;
        }
        if(contacts.length() == 0){
            showToast("请输入联系人");
            return;
        }

        // The only member list sent to createProject holds the current user's TX user id.
        ArrayList<String> users = new ArrayList<>();
        users.add(GlobalData.getInstace().user.getTXUserId());

        JSONObject suite = new JSONObject();
        JSONObject ProjectEntities = new JSONObject();
        JSONObject CustomerEntities = new JSONObject();
        JSONObject ProjectSupplyEntities = new JSONObject();

        JSONArray projectArray = new JSONArray();
        JSONArray customerArray = new JSONArray();
        JSONArray projectSupplyArray = new JSONArray();


        // Builds one record for each of three tables (project, customer, supplement), wraps each
        // in an entity with its table name, and combines the three into one suite.
        try {
            //项目数据
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Name",project_name);
            jsonObject.put("Code",project_code);
            jsonObject.put("CityCode",cityCode);
            jsonObject.put("Address",address);
            jsonObject.put("Quote",project_price);
            jsonObject.put("State",ProjectState);
            jsonObject.put("ProjectType",ProjectType);
            // this.ProjectStyle is the field set by the style picker, not the local of the same
            // name read from the floor field above.
            jsonObject.put("ProjectStyle",this.ProjectStyle);
            jsonObject.put("ProjectMode",ProjectMode);
            jsonObject.put("HousingType",HomeType);
            jsonObject.put("DecorationType",DecorationType);

            // The department is sent only when one is chosen, either set by the single-department
            // callback or picked by the user.
            if(!RUtils.isEmpty(departmentId))
              jsonObject.put("DepartmentId",departmentId);
            projectArray.put(jsonObject);

            //客户数据
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("Phone",contact_phone);
            jsonObject1.put("Name",contacts);
            jsonObject1.put("QQ",project_qq.getText().toString().trim());
            jsonObject1.put("WX",project_wx.getText().toString().trim());
            jsonObject1.put("Email",project_email.getText().toString().trim());
            jsonObject1.put("Address",project_user_address.getText().toString().trim());

            // CompanyId is left off the customer only for "-1"; an empty CompanyId is still
            // written.
            if(!CompanyId.equals("-1"))
                jsonObject1.put("CompanyId",CompanyId);

            customerArray.put(jsonObject1);

            //项目补充数据
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("ProjectSource",ProjectSource);
            jsonObject2.put("ProjectSourceInfo",source_info);
            jsonObject2.put("ProjectSourceCost",project_cost);
            jsonObject2.put("ProjectSourceOrder",project_source_order.getText().toString().trim());

            projectSupplyArray.put(jsonObject2);

            //放到ProjectEntities里
            ProjectEntities = Utils.makeEntitie(ProjectEntities,
                    "RProject",
                    projectArray);
            //放到CustomerEntities里
            CustomerEntities = Utils.makeEntitie(CustomerEntities,
                    "RCustomer",
                    customerArray);
            //放到ProjectSupplyEntities里
            ProjectSupplyEntities = Utils.makeEntitie(ProjectSupplyEntities,
                    "RProjectSupply",
                    projectSupplyArray);
            //添加到entitisArray
            JSONArray entitisArray = new JSONArray();
            // The entities are added in the order project, customer, supplement.
            entitisArray.put(ProjectEntities);
            entitisArray.put(CustomerEntities);
            entitisArray.put(ProjectSupplyEntities);
            //entitisArray拼成suite
             suite = Utils.makeSuite(suite,
                       entitisArray);

             // With no company (empty or "-1"), the project is created for the user alone;
             // otherwise it is created under CompanyId.
             if(RUtils.isEmpty(CompanyId)||CompanyId.equals("-1"))//如果没有公司
                 modifyProjectPresenter.createProject(users,project_name,suite);
             else{
                 commitProjectPresent.createProjectLib(CompanyId,
                         suite);
             }


        } catch (JSONException e) {
            // A JSON failure is only printed, so no request is sent and the screen stays open.
            e.printStackTrace();
        }


    }

    /**
     * This screen only creates projects, so the other ModifyProjectView callbacks below do
     * nothing.
     */
    @Override
    public void onModifyProjectSuccess() {

    }

    /**
     * Closes the screen after a no-company creation succeeds.
     */
    @Override
    public void onCreateProjectSuccess() {
        finish();
    }

    @Override
    public void onModifyProjectSuperAdminFail(int errorCode) {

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
    public void onModifyProjectSuperAdminSuccess() {

    }

    /**
     * The list of all departments is not used here; only the user's own departments matter.
     */
    @Override
    public void getDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {

    }

    /**
     * GetDepartmentView callback for the department request. With zero or several departments the
     * label and departmentId are left unchanged, so the user chooses through the department row.
     */
    @Override
    public void getMyDepartmentsSuccess(ArrayList<DepartmentInfo> departmentInfos) {
        // Keeps the department list for the empty-membership check in onClick. When the user is in
        // exactly one department, its name is shown and its id is taken as departmentId.
        myDepartmentInfos = departmentInfos;
        if(departmentInfos.size() == 1) {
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

    /**
     * Nothing happens here; the company path closes the screen in onCreateProjectLibSuccess
     * instead.
     */
    @Override
    public void onCommitProjectSuccess(String projectId) {

    }

    /**
     * Closes the screen after a company project is created, which is the counterpart of
     * onCreateProjectSuccess.
     */
    @Override
    public void onCreateProjectLibSuccess() {
        finish();
    }
}
