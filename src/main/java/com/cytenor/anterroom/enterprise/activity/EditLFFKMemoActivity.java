/*
 * Lets the user write or edit a project memo that records the time in tvLfTime, feedback text, and
 * either a next contact date (follow-up) or a waste reason; two checkboxes that exclude each other
 * pick which. The owner and contact rows open editor screens. Their results go at once to the
 * customer or project presenters, and the shared modifyRequestCode and modifyValue tell each
 * success callback which field to copy into selectedProjectInfo and the global project cache.
 * save() checks the input and builds the memo row, a file suite and a SynchronousData record. It
 * then uploads new files in batches of up to 20, creates or modifies the memo directly, or stores
 * it locally when offline. Once the memo call succeeds, a propose-memo record with the chosen
 * project state is created or updated, and when following up the tvLfTime value is also written to
 * the project supply.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.util.AbAppUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CheckProjectDataInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.ProjectProposeMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.ModifyProjectView;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.EditProjectAddressActivity;
import com.cytenor.anterroom.contacts.presenter.ModifyProjectPresenter;
import com.cytenor.anterroom.enterprise.presenter.ProjectProposeMemoPresenter;
import com.cytenor.anterroom.enterprise.view.GetProjectProposeMemoInfosView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.activity.ProjectGroupPickerActivity;
import com.cytenor.anterroom.project.presenter.ClientProjectModifyPresenter;
import com.cytenor.anterroom.project.view.ClientProjectModifyView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 量房反馈备忘录
 */

public class EditLFFKMemoActivity extends BaseEditComplicateMemoActivity implements ModifyProjectView, ClientProjectModifyView, GetProjectProposeMemoInfosView{
    @BindView(R.id.rlt_other_phone)
    RelativeLayout rltOtherPhone;
    @BindView(R.id.rlt_other_contact)
    RelativeLayout rltOtherContact;

    @BindView(R.id.tv_other_phone)
    TextView tvOtherPhone;
    @BindView(R.id.tv_other_contact)
    TextView tvOtherContact;

    @BindView(R.id.rlt_owner_phone)
    RelativeLayout rltOwnerPhone;
    @BindView(R.id.rlt_owner_name)
    RelativeLayout rltOwnerName;
    @BindView(R.id.rlt_owner_address)
    RelativeLayout rltOwnerAddress;
    @BindView(R.id.rlt_modify_lf_time)
    RelativeLayout rltModifyLfTime;

    @BindView(R.id.tv_owner_phone)
    TextView tvOwnerPhone;
    @BindView(R.id.tv_owner_name)
    TextView tvOwnerName;
    @BindView(R.id.tv_owner_address)
    TextView tvOwnerAddress;
    @BindView(R.id.tv_lf_time)
    TextView tvLfTime;
    @BindView(R.id.rlt_next_memo_date)
    RelativeLayout rltNextMemoDate;
    @BindView(R.id.tv_next_memo_date)
    TextView tvNextMemoDate;
    /**
     * Clicks on these two rows are forwarded to the checkboxes below, so tapping anywhere in a row
     * toggles its box.
     */
    @BindView(R.id.rlt_waste)
    RelativeLayout rltWaste;
    @BindView(R.id.rlt_follow_up)
    RelativeLayout rltFollowUp;
    @BindView(R.id.rlt_waste_reason)
    RelativeLayout rltWasteReason;

    /**
     * Exactly one of these two boxes is checked after any user change, because unchecking one
     * makes its listener check the other. Which one is checked decides the memo label, the
     * ProjectState value (3 for waste, 1 otherwise) and which extra row is shown.
     */
    @BindView(R.id.waste_checkbox)
    CheckBox wasteCheckbox;
    @BindView(R.id.follow_up_checkbox)
    CheckBox followUpCheckbox;

    @BindView(R.id.et_waste_reason)
    MyEditText etWasteReason;

    private ModifyProjectPresenter modifyProjectPresenter; //工程
    private ClientProjectModifyPresenter clientProjectModifyPresenter;  //业主
    /**
     * Three presenters split the writes: project fields such as address and other contacts go to
     * modifyProjectPresenter, owner name, phone and supply data go to
     * clientProjectModifyPresenter, and the propose-memo record tied to this memo goes to
     * projectProposeMemoPresenter.
     */
    private ProjectProposeMemoPresenter projectProposeMemoPresenter;

    /**
     * Value most recently sent to a presenter; the success callbacks copy it into the project
     * objects, so it must match the request named by modifyRequestCode.
     */
    private String modifyValue;
    /**
     * Request code of the last field update sent (104, 103, 4, 118, 119, or 109 for the supply
     * date); each success callback only applies modifyValue when the code is one it owns, and any
     * later request overwrites both fields.
     */
    private int modifyRequestCode;

    /**
     * First propose-memo record loaded for an existing memo; when set, a later memo save updates
     * it instead of creating a new one.
     */
    private ProjectProposeMemoInfo projectProposeMemoInfo;



    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_lffk_memo);
        ButterKnife.bind(this);
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        modifyProjectPresenter = new ModifyProjectPresenter(this);
        clientProjectModifyPresenter = new ClientProjectModifyPresenter(this);
        projectProposeMemoPresenter = new ProjectProposeMemoPresenter(this);
    }

    @Override
    public void setupView() {
        // Assigned before super.setupView() so the value is already in place while the base setup
        // runs.
        project_group_code = "2";
        super.setupView();
        // The current-date text is replaced straight away by today plus GlobalData.NextDays; with
        // NextDays of 3 the default next date is three days after today.
        tvNextMemoDate.setText(Utils.getCurrentDate());
        Calendar calendar = Calendar.getInstance();   //获取时间
        calendar.add(Calendar.DATE, GlobalData.getInstace().NextDays);
        tvNextMemoDate.setText(Utils.secondToDate(calendar.getTimeInMillis()));
        etWasteReason.setFilterEmoji(true);
        rltWasteReason.setVisibility(View.INVISIBLE);
        // For an existing memo, the linked propose-memo is fetched with a filter on SourceId equal
        // to the memo id. The answer arrives in onGetProjectProposeMemoInfosView, and the stored
        // next date replaces the computed default.
        if (projectMemoInfo != null){
            projectProposeMemoPresenter.getProjectProposeMemos(projectMemoInfo.getProjectId(), " ppm.SourceId = '" + projectMemoInfo.getId() + "'");
            tvNextMemoDate.setText(Utils.secondToDate(projectMemoInfo.getNextMemoDate()));
        }
    }

    @Override
    public void setupIntent() {
        super.setupIntent();
        // Only a new memo for a known project asks for default notify settings; the request
        // carries label T0040 and template group 2, the same label a follow-up memo is saved with.
        if(projectMemoInfo == null && selectedProjectInfo != null){
            JSONObject params = new JSONObject();
            JSONObject projectRow = new JSONObject();
            try {
                params.put("ProjectId", selectedProjectInfo.getId());
                params.put("LabelCode", "T0040");
                params.put("ActivityAttrib", 1);
                params.put("TemplateGroup", 2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(params, projectRow);
        }
    }

    @Override
    public void setupData() {
        super.setupData();
        if (selectedProjectInfo != null){
            setupProjectInfo();
            // The title shows at most 8 characters of the project name through
            // RUtils.getSubString, while save() puts the full name into the stored Title.
            if (selectedProjectInfo != null)
                tv_edit_title.setText("【" + RUtils.getSubString(selectedProjectInfo.getName(),8) + "】量房反馈");
        }
    }

    /**
     * Fills the owner and contact rows from selectedProjectInfo; the success callbacks call it
     * again after a field changes.
     */
    public void setupProjectInfo(){
        tvOwnerName.setText(selectedProjectInfo.getUserName());
        tvOwnerPhone.setText(selectedProjectInfo.getPhone());
        // Any ';' is stripped from the city name before the street address is appended, so "A;B;"
        // plus "Road 1" shows as "ABRoad 1".
        tvOwnerAddress.setText(RUtils.filerEmpty(selectedProjectInfo.getCityName()).replace(";","") + selectedProjectInfo.getAddress());
        tvOtherContact.setText(selectedProjectInfo.getOthersContact());
        tvOtherPhone.setText(selectedProjectInfo.getOthersPhone());
        // tvLfTime is only filled while empty, so a time the user picked survives the refreshes
        // that follow later field edits. A new memo starts from the project's appointment date,
        // and an existing one starts from its own MemoDate.
        if (tvLfTime.getText().toString().trim().length() == 0)
            if (projectMemoInfo == null)
                tvLfTime.setText(Utils.secondToDateTime(selectedProjectInfo.getHouseAmountAppointmentDate()));
            else
                tvLfTime.setText(Utils.secondToDateTime(projectMemoInfo.getMemoDate()));

    }

    @Override
    public void setupClick() {
        super.setupClick();
        rltOwnerName.setOnClickListener(this);
        rltOwnerPhone.setOnClickListener(this);
        rltOwnerAddress.setOnClickListener(this);
        rltOtherContact.setOnClickListener(this);
        rltOtherPhone.setOnClickListener(this);
        rltModifyLfTime.setOnClickListener(this);
        rltNextMemoDate.setOnClickListener(this);
        rltFollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followUpCheckbox.performClick();
            }
        });
        rltWaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wasteCheckbox.performClick();
            }
        });

        followUpCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The isEnabled() guard stops the cross-update from looping. The other box is
                // disabled while it is set in code, so its own listener sees isEnabled() false and
                // does nothing, then it is enabled again.
                if (followUpCheckbox.isEnabled()){
                    if (isChecked){
                        wasteCheckbox.setEnabled(false);
                        wasteCheckbox.setChecked(false);
                        wasteCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.INVISIBLE);
                        rltNextMemoDate.setVisibility(View.VISIBLE);
                    }else {
                        wasteCheckbox.setEnabled(false);
                        wasteCheckbox.setChecked(true);
                        wasteCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.VISIBLE);
                        rltNextMemoDate.setVisibility(View.GONE);
                    }
                }
            }
        });

        wasteCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror of the follow-up listener: the same disable-set-enable pattern keeps the
                // two boxes opposite without one listener triggering the other.
                if (wasteCheckbox.isEnabled()){
                    if (isChecked){
                        followUpCheckbox.setEnabled(false);
                        followUpCheckbox.setChecked(false);
                        followUpCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.VISIBLE);
                        rltNextMemoDate.setVisibility(View.GONE);
                    }else {
                        followUpCheckbox.setEnabled(false);
                        followUpCheckbox.setChecked(true);
                        followUpCheckbox.setEnabled(true);
                        rltWasteReason.setVisibility(View.INVISIBLE);
                        rltNextMemoDate.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The base class handles its own views first; the request codes used here (104 name, 103
     * phone, 4 address, 118 other contact, 119 other phone) are matched again in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rlt_modify_lf_time:
                showStartDateTimePicker();
                break;
            case R.id.rlt_next_memo_date:
                showNextMemoPicker();
                break;
            case R.id.rlt_owner_name:
                Intent intent = new Intent(this, EditGroupActivity.class);
                Bundle bd = new Bundle();
                bd.putString("keyname", "Name");
                bd.putString("value", selectedProjectInfo.getUserName());
                bd.putString("keydesc", getString(R.string.contacts));
                intent.putExtra("bd", bd);
                startActivityForResult(intent, 104);
                break;
            case R.id.rlt_owner_phone:
                Intent intent2 = new Intent(this, EditGroupActivity.class);
                Bundle bd2 = new Bundle();
                bd2.putString("keyname", "Phone");
                bd2.putString("value", selectedProjectInfo.getPhone());
                bd2.putString("keydesc", getString(R.string.detail_Phone));
                intent2.putExtra("bd", bd2);
                startActivityForResult(intent2, 103);
                break;
            case R.id.rlt_owner_address:
                Intent intent3 = new Intent(this, EditProjectAddressActivity.class);
                Bundle bd3 = new Bundle();
                bd3.putString("Address", selectedProjectInfo.getAddress());
                bd3.putString("CityName", selectedProjectInfo.getCityName());
                bd3.putString("CityCode", selectedProjectInfo.getCityCode());
                intent3.putExtra("bd", bd3);
                // The address editor gets the city name, city code and address, and returns the
                // same three extras under request code 4.
                startActivityForResult(intent3, 4);
                break;
            case R.id.rlt_other_contact:
                Intent intent4 = new Intent(this, EditGroupActivity.class);
                Bundle bd4 = new Bundle();
                bd4.putString("keyname", "OthersContact");
                bd4.putString("value", selectedProjectInfo.getOthersContact());
                bd4.putString("keydesc", getString(R.string.other_contact));
                intent4.putExtra("bd", bd4);
                startActivityForResult(intent4, 118);
                break;
            case R.id.rlt_other_phone:
                Intent intent5 = new Intent(this, EditGroupActivity.class);
                Bundle bd5 = new Bundle();
                bd5.putString("keyname", "OthersPhone");
                bd5.putString("value", selectedProjectInfo.getOthersPhone());
                bd5.putString("keydesc", getString(R.string.other_phone));
                intent5.putExtra("bd", bd5);
                startActivityForResult(intent5, 119);
                break;
            default:break;
        }
    }

    /**
     * Opens a year-month-day picker that starts at the date now in tvNextMemoDate; if that text
     * does not parse, getDateYMD falls back to now. The chosen date is written back as yyyy-MM-dd,
     * which save() later turns into seconds.
     */
    private void showNextMemoPicker() {
        hideMsgIputKeyboard();
        final DatePickDialog dialog = new DatePickDialog(this);
        Date date = getDateYMD(tvNextMemoDate.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);

        dialog.setTitle("选择日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvNextMemoDate.setText(getStringDate(date));
            }
        });
        dialog.show();
    }


    //页面返回时
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits are ignored. Each accepted edit is sent to the server straight away,
        // outside the memo save, and its value is kept in modifyValue until the matching success
        // callback applies it.
        if(resultCode == RESULT_OK) {
            modifyRequestCode = requestCode;
            switch (requestCode) {
                // Owner name and phone (104, 103) update the customer record by CustomerId and are
                // finished in updateCustomerOnSuccess.
                case 104:
                    modifyRequestCode = 104;
                    modifyValue = data.getStringExtra("value");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ProjectId",selectedProjectInfo.getId());
                        jsonObject.put("Id",selectedProjectInfo.getCustomerId());
                        jsonObject.put("Name",modifyValue);
                        jsonObject.put("IsCreateLog",true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(selectedProjectInfo.getId(),jsonObject);
                    break;
                case 103:
                    modifyRequestCode = 103;
                    modifyValue = data.getStringExtra("value");
                    JSONObject jsonObject1 = new JSONObject();
                    try {
                        jsonObject1.put("ProjectId",selectedProjectInfo.getId());
                        jsonObject1.put("Id",selectedProjectInfo.getCustomerId());
                        jsonObject1.put("Phone",modifyValue);
                        jsonObject1.put("IsCreateLog",true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    clientProjectModifyPresenter.updateCustomer(selectedProjectInfo.getId(),jsonObject1);
                    break;
                // The address parts are kept in the inherited cityName, cityCode and address
                // fields because onModifyProjectSuccess reads them back after the server accepts
                // the change.
                case 4:
                    modifyRequestCode = 4;
                    cityName = data.getStringExtra("CityName");
                    cityCode = data.getStringExtra("CityCode");
                    address = data.getStringExtra("Address");
                    JSONObject jsonObject2 = new JSONObject();
                    try {
                        jsonObject2.put("Id", selectedProjectInfo.getId());
                        jsonObject2.put("Address", address);
                        jsonObject2.put("CityName", cityName);
                        jsonObject2.put("CityCode", cityCode);
                        jsonObject2.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject(selectedProjectInfo,jsonObject2);
                    break;
                // Other contact and other phone (118, 119) change the project itself and are
                // finished in onModifyProjectSuccess.
                case 118:
                    modifyRequestCode = 118;
                    modifyValue = data.getStringExtra("value");
                    JSONObject row = new JSONObject();
                    try {
                        row.put("Id", selectedProjectInfo.getId());
                        row.put("OthersContact", modifyValue);
                        row.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject(selectedProjectInfo, row);
                    break;
                case 119:
                    modifyRequestCode = 119;
                    modifyValue = data.getStringExtra("value");
                    JSONObject row1 = new JSONObject();
                    try {
                        row1.put("Id", selectedProjectInfo.getId());
                        row1.put("OthersPhone", modifyValue);
                        row1.put("IsCreateLog", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    modifyProjectPresenter.modifyProject(selectedProjectInfo, row1);
                    break;
                default:
                    break;
            }
        }
    }

    private void showStartDateTimePicker() {
        hideMsgIputKeyboard();
        final DatePickDialog dialog = new DatePickDialog(this);
        Date date = getDate(tvLfTime.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);

        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_ALL);
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvLfTime.setText(getTime(date));
                modifyValue = "@Date@" + date.getTime();
            }
        });
        dialog.show();
    }

    /**
     * Parses yyyy-MM-dd in the device time zone; an empty or malformed string throws
     * ParseException and yields the current time instead of null, so the pickers always get a
     * start date.
     */
    public Date getDateYMD(String date) {//可以方便地修改日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    /**
     * Same as getDateYMD but needs the minutes too; a date-only string such as "2020-01-01" fails
     * here and also falls back to now.
     */
    public Date getDate(String date) {//可以方便地修改日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1 = null;
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    public String getTime(Date date) {//可以方便地修改日期格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(date);
    }

    public String getStringDate(Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    private void saveProjectHouseAmountDate(){
        modifyValue = "@Date@" + getDate(tvLfTime.getText().toString().trim()).getTime();
        modifyRequestCode = 109;
        JSONObject jsonObject = new JSONObject();
        try {
            if (!RUtils.isEmpty(selectedProjectInfo.getCustomerId()))
                jsonObject.put("CustomerId",selectedProjectInfo.getCustomerId());
            jsonObject.put("Id",selectedProjectInfo.getSupplyId());
            jsonObject.put("HouseAmountDate",modifyValue);
            jsonObject.put("IsCreateLog",true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(selectedProjectInfo.getId(),jsonObject);
    }

    @Override
    public void onModifyProjectSuccess() {
        // Both the screen's selectedProjectInfo and the instance kept in GlobalData are changed so
        // other screens see the edit; the change listeners are notified last, after the rows are
        // redrawn.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(selectedProjectInfo.getId());
        if (modifyRequestCode == 4){
            selectedProjectInfo.setCityName(cityName);
            selectedProjectInfo.setCityCode(cityCode);
            selectedProjectInfo.setAddress(address);
            projectInfo.setAddress(address);
            projectInfo.setCityCode(cityCode);
            projectInfo.setCityName(cityName);
        }else if (modifyRequestCode == 118){
            selectedProjectInfo.setOthersContact(modifyValue);
            projectInfo.setOthersContact(modifyValue);
        }else if (modifyRequestCode == 119){
            selectedProjectInfo.setOthersPhone(modifyValue);
            projectInfo.setOthersPhone(modifyValue);
        }
        setupProjectInfo();
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void onCreateProjectSuccess() {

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
    public void updateCustomerOnSuccess() {
        // Handles replies to updateCustomer: 104 sets the owner name and 103 the owner phone,
        // using the value saved in onActivityResult.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(selectedProjectInfo.getId());
        Log.e(TAG, "updateCustomerOnSuccess: 联系人修改成功");
        if (modifyRequestCode == 104){
            selectedProjectInfo.setUserName(modifyValue);
            projectInfo.setUserName(modifyValue);
        }else if (modifyRequestCode == 103){
            selectedProjectInfo.setPhone(modifyValue);
            projectInfo.setPhone(modifyValue);
        }
        setupProjectInfo();
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void updateProjectSupplyOnSuccess() {
        // Only code 109 from saveProjectHouseAmountDate changes the stored date; the rows are
        // refreshed either way.
        ProjectInfo projectInfo = GlobalData.getInstace().getProject(selectedProjectInfo.getId());
        if (modifyRequestCode == 109){
            selectedProjectInfo.setHouseAmountDate(modifyValue);
            projectInfo.setHouseAmountDate(modifyValue);
        }
        setupProjectInfo();
        GlobalHelper.getInstance().executeProjectChangeListener();
    }

    @Override
    public void save(View view) {
        // Checks run in order and only the first failing one acts. The tvLfTime value is required
        // only when following up. An empty notify list shows a dialog, and a missing project group
        // opens the group picker under SELECT_PROJECTGROUP_MUST instead of saving.
        if(tvOwnerName.getText().toString().trim().length() == 0){
            showToast("请填写业主名称");
        }else if(tvOwnerPhone.getText().toString().trim().length() == 0){
            showToast("请填写业主联系电话");
        }else if(tvOwnerAddress.getText().toString().trim().length() == 0){
            showToast("请填写项目地址");
        }else if(followUpCheckbox.isChecked() && tvLfTime.getText().toString().trim().length() == 0){
            showToast("请填写量房时间");
        }else if(et_memo_content.getText().toString().trim().length() == 0){
            showToast("请填写量房反馈");
        }else if(selectedNoticeMembers.size() == 0) {
            hideProgressDialog();
            AlertDialog alertdialog = new AlertDialog.Builder(this, 3)
                    .setTitle(getString(R.string.warm_tips))
                    .setMessage("请选择通知谁")
                    .setNeutralButton(R.string.alarm_know, null)
                    .create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
        }else if(selectedProjectGroup == null) {
            Intent intent = new Intent(EditLFFKMemoActivity.this, ProjectGroupPickerActivity.class);
            if (selectedProjectInfo != null) {
                intent.putExtra("Id", selectedProjectInfo.getId());
            }
            intent.putExtra("select", "auto");
            startActivityForResult(intent, SELECT_PROJECTGROUP_MUST);
        }else if(Authority == -1) {
            showToast(getString(R.string.edit_memo_authority_tip));
        } else {
            // The memo body is plain text: time, feedback, then either the next contact date with
            // a follow-up line, or a waste line with the reason.
            Content = "量房时间：" + tvLfTime.getText().toString() + "\n";
            Content += "量房反馈：" + et_memo_content.getText().toString().trim() + "\n";
            if (followUpCheckbox.isChecked()){
                Content += "下次沟通预定时间 ：" + tvNextMemoDate.getText().toString().trim() + "\n";
                Content += "后续操作：继续跟进";
            }else {
                Content += "后续操作：建议死单\n";
                Content += "死单原因：" + etWasteReason.getText().toString().trim();
            }
            Title = "【" + selectedProjectInfo.getName() + "】量房反馈";
            // Form values are also stored as JSON after a "@@" prefix in OtherMem: the typed
            // feedback plus ProjectState 3 when waste is checked, else 1.
            JSONObject OtherMemJson = new JSONObject();
            try {
                OtherMemJson.put("InputMem",et_memo_content.getText().toString().trim());
                if (wasteCheckbox.isChecked()){
                    OtherMemJson.put("ProjectState",3);
                }else {
                    OtherMemJson.put("ProjectState",1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String projectId = "";
            if(selectedProjectInfo != null) {
                projectId = selectedProjectInfo.getId();
            }

            String PhaseId = "00000000-0000-0000-0000-000000000000";
            // A new memo gets a fresh UUID; an edit reuses the memo id. The same value becomes the
            // row Id, the SynchronousData id and source id, and the local memo id, so the server
            // record and the cache share one key.
            String SourceId = UUID.randomUUID().toString();
            if(projectMemoInfo != null) {
                SourceId = projectMemoInfo.getId();
            }

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("Id", SourceId);
                jsonObject.put("ProjectId", projectId);
                jsonObject.put("ProjectPhaseId", PhaseId);
                jsonObject.put("ProjectPhaseName", getProjectPhaseName());
                jsonObject.put("Title", Title);
                jsonObject.put("Mem", Content);
                // Follow-up memos carry NextMemoDate (converted from yyyy-MM-dd to seconds) and
                // label T0040; waste memos carry label T0035 and no next date.
                if (followUpCheckbox.isChecked()){
                    jsonObject.put("NextMemoDate", Utils.dateStringToSecondString(tvNextMemoDate.getText().toString().trim()));
                    jsonObject.put("Labels", "量房反馈");
                    jsonObject.put("LabelCode", "T0040");
                }else {
                    jsonObject.put("Labels", "量房建议死单");
                    jsonObject.put("LabelCode", "T0035");
                }

                jsonObject.put("MemoDate", Utils.dateTimeStringToSecondString(tvLfTime.getText().toString().trim()));
                jsonObject.put("OtherMem","@@" + OtherMemJson.toString());
                // User ids are joined with ';' and the trailing separator is cut, so users a and b
                // give "a;b"; with nobody selected the string stays empty and is not cut.
                String noticeUserIds = "";
                for(EmployeeInfo employeeInfo : selectedNoticeMembers) {
                    noticeUserIds += employeeInfo.getUserId() + ";";
                }
                if(noticeUserIds.length()>0){
                    noticeUserIds = noticeUserIds.substring(0, noticeUserIds.length() - 1);
                }
                jsonObject.put("NoticeUserIds", noticeUserIds);

                JSONObject json = new JSONObject();
                // Position data is written for a new memo, one still only in the local cache, or
                // when a location was picked. A map point whose id is not "0" gives the stored
                // coordinates, and otherwise the device location fills both coordinate pairs.
                if (projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit() || boolean_select_location) {
                    if (poiItem != null && !poiItem.getPoiId().equals("0")) {
                        json.put("Longitude", poiItem.getLatLonPoint().getLongitude());   //经度
                        json.put("Latitude", poiItem.getLatLonPoint().getLatitude());  //纬度
                        json.put("LocationLongitude", longitude);     //定位经度
                        json.put("LocationLatitude", latitude);         //定位纬度
                        json.put("PoiId", poiItem.getPoiId());                  //高德地图id
                    } else {
                        json.put("Longitude", longitude);             //经度
                        json.put("Latitude", latitude);                 //纬度
                        json.put("LocationLongitude", longitude);     //定位经度
                        json.put("LocationLatitude", latitude);         //定位纬度
                    }
                    jsonObject.put("PositionParams", "@@" + json.toString());
                    jsonObject.put("Position", moduleAddress);
                }
                // When no location was picked during this edit, an existing memo's Position is
                // reset to its stored value, replacing the moduleAddress set just above.
                if(!boolean_select_location) {
                    if(projectMemoInfo != null) {
                        jsonObject.put("Position", projectMemoInfo.getPosition());
                    }
                }

                jsonObject.put("ReadAuthority", Authority);
                jsonObject.put("State", 2);
                // IsNeedConfirm is 2 when no confirming members are chosen and 1 otherwise; the
                // same rule is applied to the local memo further down.
                if(selectedMembers == null || selectedMembers.size() == 0) {
                    jsonObject.put("IsNeedConfirm", 2);
                }else {
                    jsonObject.put("IsNeedConfirm", 1);
                }
                if(selectedProjectGroup != null){
                    jsonObject.put("ProjectGroupId",selectedProjectGroup.getId());
                }

                JSONObject memoJson = jsonObject;

                //成员权限
                ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<ProjectAuthorityInfo>();
                // Authority and sign lists are only carried over from a memo already on the
                // server; a new or cached memo starts with empty lists.
                if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit())
                    authorityInfos.addAll(projectMemoInfo.authorityInfos);

                //认可人
                ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<ProjectSignInfo>();
                if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit())
                    projectSignInfos.addAll(projectMemoInfo.signInfos);

                JSONArray signArray = new JSONArray();
                if(selectedMembers == null) {
                    selectedMembers = new ArrayList<>();
                }

                JSONArray fileArray = new JSONArray();
                addFiles = new ArrayList<>();

                // A new or only-cached memo uploads every selected file. A memo on the server is
                // compared by file id: stored {A,B} against selected {B,C} marks A for deletion
                // and C for upload.
                if (projectMemoInfo == null || (projectMemoInfo != null && projectMemoInfo.isLocalCacheUnSubmit())) {
                    addFiles.addAll(selectFileInfos);
                } else if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                    if(selectFileInfos.size()>=0) {
                        List<ProjectFileInfo> deleteFiles = new ArrayList<ProjectFileInfo>();
                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                            boolean find = false;
                            for (ProjectFileInfo seprojectFileInfo : selectFileInfos) {
                                if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                    find = true;
                                    break;
                                }
                            }
                            if (!find)
                                deleteFiles.add(projectFileInfo);
                        }

                        //找出本次新上传的文件
                        for (ProjectFileInfo projectFileInfo : selectFileInfos) {
                            boolean find = false;
                            for (ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos) {
                                if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                addFiles.add(projectFileInfo);
                            }
                        }

                    // Each removed file is sent as an RProjectFile row with RecordState 3, keeping
                    // its original fields and ItemIndex.
                    for (ProjectFileInfo fileInfo : deleteFiles) {
                        JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("ProjectId", fileInfo.getProjectId());
                            jsonObject1.put("SourceType", 1);
                            jsonObject1.put("FileId", fileInfo.getId());
                            jsonObject1.put("FileDate", fileInfo.getFileDate());
                            jsonObject1.put("FileType", fileInfo.getFileType());
                            jsonObject1.put("FileName", fileInfo.getFileName());
                            jsonObject1.put("FileExt", fileInfo.getFileExt());
                            jsonObject1.put("FileSize", fileInfo.getFileSize());
                            jsonObject1.put("RecordState", 3);
                            jsonObject1.put("ItemIndex", fileInfo.getItemIndex());
                            jsonObject1.put("FileInfo", fileInfo.getFileInfo());
                            jsonObject1.put("Id", fileInfo.getId());
                            fileArray.put(jsonObject1);
                        }
                    }
                }

                JSONArray entitisArray = new JSONArray();
                // Only non-empty arrays become entities in the suite, so a save with no deletions
                // sends a suite with no file entity.
                if(signArray.length() > 0) {
                    JSONObject signEntity = new JSONObject();
                    signEntity = Utils.makeEntitie(signEntity,"RProjectSign", signArray);
                    entitisArray.put(signEntity);
                }
                if(fileArray.length() > 0) {
                    JSONObject fileEntity = new JSONObject();
                    fileEntity = Utils.makeEntitie(fileEntity,"RProjectFile", fileArray);
                    entitisArray.put(fileEntity);
                }

                JSONObject suite = new JSONObject();
                suite = Utils.makeSuite(suite, entitisArray);

                synchronousData = new SynchronousData();
                synchronousData.setSourceType(1);
                synchronousData.setCreateDate(Utils.getSaveCurrentDate());
                synchronousData.setProjectId(selectedProjectInfo.getId());
                //保存数据做区分
                synchronousData.setId(SourceId);
                synchronousData.setSourceId(SourceId);
                // RecordState 2 marks an update of a memo already on the server, and 1 a create;
                // the network branch below picks modifyProjectMemo or createMemo from this value.
                if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                    synchronousData.setRecordState(2);
                } else {
                    synchronousData.setRecordState(1);
                }

                JSONObject synchronousJsonData = new JSONObject();
                synchronousJsonData.put("row", memoJson);
                synchronousJsonData.put("suite", suite);
                Gson gson = new Gson();
                // New file numbering continues after the highest stored ItemIndex: stored indices
                // 1 and 4 give ItemIndex 5.
                if (addFiles.size() > 0) {
                    synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                    int maxItemIndex = 0;
                    if (projectMemoInfo != null && projectMemoInfo.fileInfos.size() > 0) {
                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos)
                            if (projectFileInfo.getItemIndex() > maxItemIndex)
                                maxItemIndex = projectFileInfo.getItemIndex();
                    }
                    ItemIndex = maxItemIndex + 1;
                    synchronousJsonData.put("ItemIndex", ItemIndex);
                }
                synchronousData.setData(synchronousJsonData.toString());

                // A new memo is built locally and flagged as an unsubmitted cache entry, so it can
                // be written to the local database when offline.
                if (projectMemoInfo == null) {
                    //如果是创建 也是一种缓存
                    projectMemoInfo = new ProjectMemoInfo();
                    projectMemoInfo.setLocalCacheUnSubmit(true);
                    projectMemoInfo.setId(SourceId);
                    projectMemoInfo.setPublishDate(Utils.getSaveCurrentDate());
                    projectMemoInfo.setCreateDate(Utils.getSaveCurrentDate());
                    projectMemoInfo.setFaceImage(GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL, ""));
                    projectMemoInfo.setIsRead(1);
                    projectMemoInfo.setRemarkName(GlobalData.getInstace().user.getRemarkName());
                    projectMemoInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
                }
                projectMemoInfo.setState(2);
                // selectedProjectGroup is not null here because save() returned earlier when it
                // was missing, and selectedMembers was replaced with an empty list above if it was
                // null.
                projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
                projectMemoInfo.setSourceType(1);
                projectMemoInfo.setProjectId(selectedProjectGroup.getProjectId());
                if(selectedMembers.size()>0)
                    projectMemoInfo.setIsNeedConfirm(1);
                else
                    projectMemoInfo.setIsNeedConfirm(2);
                projectMemoInfo.setMem(Content);
                projectMemoInfo.setTitle(Title);
                projectMemoInfo.setProjectPhaseId(PhaseId);
                projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
                projectMemoInfo.setReadAuthority(Authority);
                // A memo already on the server keeps its stored lists, so a save repeated after a
                // failed call still diffs against them.
                if (synchronousData.getRecordState() != 2) {
                    projectMemoInfo.fileInfos = selectFileInfos;
                    projectMemoInfo.signInfos = projectSignInfos;
                    projectMemoInfo.authorityInfos = authorityInfos;
                }

                showProgressDialog();
                if (AbAppUtil.isNetworkAvailable(this)) {
                    // Only the first 20 new files are uploaded now and removed from addFiles; with
                    // 45 new files, 25 stay in addFiles after this call. The memo create or modify
                    // is only sent here when there are no files to upload.
                    if (addFiles.size() > 0) {
                        List<ProjectFileInfo> batchFiles = new ArrayList<>();
                        if (addFiles.size() >= 20)
                            batchFiles.addAll(addFiles.subList(0, 20));
                        else
                            batchFiles.addAll(addFiles);

                        addFiles.removeAll(batchFiles);

                        List<String> filePaths = new ArrayList<>();
                        String fileIds = "";
                        String FileDateTimes = "";
                        for (ProjectFileInfo projectFileInfo : batchFiles) {
                            filePaths.add(projectFileInfo.getLocalPath());
                            fileIds += projectFileInfo.getId() + ";";
                            String time = "";
                            // A JPG's EXIF DateTime is used as its capture time; other files,
                            // unreadable EXIF data and missing tags fall back to
                            // Utils.getCurrentPhotoDateTime().
                            try {
                                if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                                    ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                    time = newExif.getAttribute(ExifInterface.TAG_DATETIME);//拍摄时间
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (RUtils.isEmpty(time))
                                time = Utils.getCurrentPhotoDateTime();
                            FileDateTimes += time + ";";
                        }
                        // batchFiles always holds at least one file here, so cutting the last ';'
                        // from both joined strings is safe.
                        fileIds = fileIds.substring(0, fileIds.length() - 1);
                        FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                        int maxItemIndex = 0;
                        // For a record-state-1 save, projectMemoInfo.fileInfos now holds the
                        // selected files, because they were assigned above when RecordState is not
                        // 2.
                        if (projectMemoInfo.fileInfos.size() > 0) {
                            for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos)
                                if (projectFileInfo.getItemIndex() > maxItemIndex)
                                    maxItemIndex = projectFileInfo.getItemIndex();

                        }
                        ItemIndex = maxItemIndex + 1;
                        projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), fileIds, FileDateTimes, ItemIndex, filePaths);
                    } else {
                        if (synchronousData.getRecordState() == 2) {
                            projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), memoJson, suite);
                        } else if (synchronousData.getRecordState() == 1) {
                            projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), memoJson, suite);
                        }
                    }
                } else {
                    // Offline saves are stored through insertLocalDb only when local caching is
                    // enabled; otherwise the user gets the no-network message and nothing is sent.
                    if (!GlobalData.getInstace().isSupportLocalCache)
                        showToast(getString(R.string.notify_no_network));
                    else
                        projectMemoPresenter.insertLocalDb(projectMemoInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // A propose-memo record is only updated when one was loaded in
        // onGetProjectProposeMemoInfosView. The update sends the current ProjectState (3 for
        // waste, 1 otherwise) and the waste reason text, even when following up.
        if (projectProposeMemoInfo != null){
            JSONObject row = new JSONObject();
            try {
                row.put("Id",projectProposeMemoInfo.getId());
                row.put("ProjectId",projectMemoInfo.getProjectId());
                row.put("SourceType",1);
                row.put("SourceId",projectMemoInfo.getId());
                if (wasteCheckbox.isChecked())
                    row.put("ProjectState", 3);
                else
                    row.put("ProjectState",1);
                row.put("DeadMemo",etWasteReason.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            projectProposeMemoPresenter.updateProjectProposeMemo(projectMemoInfo.getProjectId(),row);
        }

        // When following up, the tvLfTime value is also written to the project supply; this runs
        // before the base-class handler.
        if (followUpCheckbox.isChecked()){
            saveProjectHouseAmountDate();
        }
        super.onModifyProjectMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // A newly created memo always gets a new propose-memo record linked by SourceType 1 and
        // the memo id, holding the chosen state and the reason text.
        JSONObject row = new JSONObject();
        try {
            row.put("ProjectId",projectMemoInfo.getProjectId());
            row.put("SourceType",1);
            row.put("SourceId",projectMemoInfo.getId());
            if (wasteCheckbox.isChecked())
                row.put("ProjectState", 3);
            else
                row.put("ProjectState",1);
            row.put("DeadMemo",etWasteReason.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectProposeMemoPresenter.createProjectProposeMemo(projectMemoInfo.getProjectId(),1,projectMemoInfo.getId(),row);
        if (followUpCheckbox.isChecked()){
            saveProjectHouseAmountDate();
        }
        // The project is refreshed from the message service before the base-class handler runs.
        RMessageService.getInstance().updateSingleProject(selectedProjectInfo.getId());
        super.onCreateMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onGetProjectProposeMemoInfosView(List<ProjectProposeMemoInfo> projectProposeMemoInfos) {
        // Only the first returned record is used; an empty or null list leaves
        // projectProposeMemoInfo as it was.
        if (projectProposeMemoInfos != null && projectProposeMemoInfos.size() > 0)
            projectProposeMemoInfo = projectProposeMemoInfos.get(0);
        if (projectProposeMemoInfo != null){
            // State 3 locks the form into waste mode. Both boxes are set with the same
            // disable-set-enable pattern, the follow-up row is hidden, the stored reason is shown,
            // and finally the waste box is left disabled so neither box can be changed.
            if (projectProposeMemoInfo.getProjectState() == 3){
                followUpCheckbox.setEnabled(false);
                followUpCheckbox.setChecked(false);
                followUpCheckbox.setEnabled(true);
                wasteCheckbox.setEnabled(false);
                wasteCheckbox.setChecked(true);
                wasteCheckbox.setEnabled(true);
                rltWasteReason.setVisibility(View.VISIBLE);
                rltNextMemoDate.setVisibility(View.GONE);
                etWasteReason.setText(projectProposeMemoInfo.getDeadMemo());
                rltFollowUp.setVisibility(View.GONE);
                wasteCheckbox.setEnabled(false);
                rltWaste.setClickable(false);
            }else {
                // Any other state locks the form into follow-up mode: the waste row is hidden and
                // the follow-up box stays disabled, so its listener also ignores changes.
                tvNextMemoDate.setText(Utils.secondToDate(projectMemoInfo.getNextMemoDate()));
                rltWaste.setVisibility(View.GONE);
                followUpCheckbox.setEnabled(false);
                rltFollowUp.setClickable(false);
            }
        }
    }
}
