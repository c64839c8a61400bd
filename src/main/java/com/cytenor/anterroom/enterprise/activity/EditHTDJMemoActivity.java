/*
 * A contract-registration screen for one project. It gathers the signer, sign date, contract type,
 * amount, deposit, period, start and end dates, payment plan and grouped attachments, and it saves
 * them in two steps. save(View) validates the form and calls createOrUpdateContract, which sends
 * the contract and its payment-plan rows through ContractPresenter. Only the create or update
 * success callback then runs save(). save() builds the memo row and the sign and file entities,
 * uploads new files in batches of 20 before creating or modifying the memo, or stores the memo
 * locally when there is no network. For a new registration it also loads the newest memo labelled
 * 'T0080' and can merge that memo's files into the groups. Inherited fields such as
 * projectMemoInfo, addFiles, fileArray and entitisArray carry state from save() into the upload
 * callbacks.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ab.util.AbAppUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.ContractInfo;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileGroup;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.MyGridView;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.contacts.activity.EditGroupActivity;
import com.cytenor.anterroom.contacts.activity.SelectMemberFromEmployActivity;
import com.cytenor.anterroom.enterprise.presenter.ContractPresenter;
import com.cytenor.anterroom.enterprise.view.ContractView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.PreviewFileActivity;
import com.cytenor.anterroom.mine.activity.ProjectFilesActivity;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.activity.PhotoServicePreviewActivity;
import com.cytenor.anterroom.project.adapter.ImageServicePathGridAdapter;
import com.cytenor.anterroom.project.adapter.ProjectFileGroupAdapter;
import com.cytenor.anterroom.project.presenter.ClientProjectModifyPresenter;
import com.cytenor.anterroom.project.view.ClientProjectModifyView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenters call back into this activity through the ContractView and ClientProjectModifyView
 * interfaces. Taps on the attachment groups arrive through
 * ProjectFileGroupAdapter.OnItemClickListener, not through AdapterView's onItemClick.
 */
public class EditHTDJMemoActivity extends BaseEditComplicateMemoActivity implements AdapterView.OnItemClickListener, ContractView, ClientProjectModifyView, ProjectFileGroupAdapter.OnItemClickListener {
    /**
     * Memo loaded by onGetProjectMemoInfoSuccess from the single result of the 'T0080' query. That
     * query is only sent for a new registration, so the field stays null while an existing memo is
     * edited. addAllXXFAProjectFile and deleteAllXXFAProjectFile do nothing while it is null.
     */
    private ProjectMemoInfo xxfaProjectMemoInfo;
    @BindView(R.id.tv_sign_person)
    TextView tvSignPerson;
    @BindView(R.id.rlt_sign_person)
    RelativeLayout rltSignPerson;
    @BindView(R.id.tv_sign_date)
    TextView tvSignDate;
    @BindView(R.id.rlt_sign_date)
    RelativeLayout rltSignDate;
    @BindView(R.id.et_memo_contract_name)
    MyEditText etMemoContractName;
    @BindView(R.id.tv_memo_contract_code)
    TextView tvMemoContractCode;
    @BindView(R.id.et_memo_contract_code)
    MyEditText etMemoContractCode;
    @BindView(R.id.tv_contract_type)
    TextView tvContractType;
    @BindView(R.id.rlt_contract_type)
    RelativeLayout rltContractType;
    @BindView(R.id.tv_memo_contract_money)
    TextView tvMemoContractMoney;
    @BindView(R.id.et_memo_contract_money)
    MyEditText etMemoContractMoney;
    @BindView(R.id.et_memo_contract_subscription)
    MyEditText etMemoContractSubscription;
    @BindView(R.id.tv_contract_period)
    TextView tvContractPeriod;
    @BindView(R.id.rlt_contract_period)
    RelativeLayout rltContractPeriod;
    @BindView(R.id.tv_contract_start_date)
    TextView tvContractStartDate;
    @BindView(R.id.rlt_contract_start_date)
    RelativeLayout rltContractStartDate;
    @BindView(R.id.tv_contract_end_date)
    TextView tvContractEndDate;
    @BindView(R.id.rlt_contract_end_date)
    RelativeLayout rltContractEndDate;
    /**
     * Filled by getDefinedDictionarySuccess. Until then the type dialog has no items and
     * createOrUpdateContract finds no name to match, so it sends no ContractType.
     */
    private ArrayList<Dictionary> contractTypes = new ArrayList<>();
    /**
     * Period as text, passed to EditGroupActivity under request 28 and read back from its result.
     */
    private String modifyValue;
    private ContractPresenter contractPresenter;
    private ClientProjectModifyPresenter clientProjectModifyPresenter;
    /**
     * Id shared by the memo and the contract. save(View) sets it before createOrUpdateContract:
     * the contract row carries it as LinkSourceId, and save() later uses it as the memo Id, which
     * links the two records.
     */
    private String SourceId = "";
    private String name;
    private ProjectFileGroupAdapter projectFileGroupAdapter;
    private MyListView lv_memo_files;
    /**
     * These four strings carry values between the Utils date helpers inside the adjust-date
     * dialog. They are written there and logged, and no other method in this class reads them.
     */
    private String modifyStartDate;
    private String modifyEndDate;
    private String planEndDate;
    private String planStartDate;
    /**
     * MODIFY_PERIOD, MODIFY_START_DATE and MODIFY_END_DATE select the message and the
     * recalculation in showModifyDateDialog. MODIFY_PAYMENT_PLAN is the request code for the
     * payment plan screen.
     */
    public static final int MODIFY_PERIOD = 10;
    public static final int MODIFY_START_DATE = 20;
    public static final int MODIFY_END_DATE = 30;
    public static final int MODIFY_PAYMENT_PLAN = 40;
    /**
     * Period number used by needChangeContractdate and the adjust dialog. It starts at 1 and is
     * refreshed from the period text in setPlanDay, from the picker result, and from a loaded
     * contract, so the date check always reflects the last value seen.
     */
    private int modifyPeriod = 1;
    /**
     * Stored contract when an existing memo is edited, and null for a new one. It decides between
     * create and update in createOrUpdateContract and stops the project's signer from being used
     * as a default.
     */
    private ContractInfo contractInfo;
    /**
     * Non-null only after the payment plan screen returned RESULT_OK. In update mode this is the
     * signal that the plans were edited: the old rows are then deleted and the new ones sent.
     */
    private List<PaymentPlanInfo> oldPaymentPlanInfos;
    /**
     * Replaced wholesale by the payment plan screen's result or by the loaded contract's list.
     * save(View) refuses to continue while it is null or empty.
     */
    private List<PaymentPlanInfo> paymentPlanInfos = new ArrayList<>();
    @BindView(R.id.rlt_payment_plan)
    RelativeLayout rltPaymentPlan;
    @BindView(R.id.rlt_hide_info)
    RelativeLayout rltHideInfo;
    @BindView(R.id.synchronous_switch)
    Switch synchronousSwitch;
    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_htdj_memo);
        // Binding has to follow setContentView so that every @BindView field resolves against the
        // inflated layout. Every later setup method reads those fields.
        ButterKnife.bind(this);
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        // setupView calls contractPresenter, so both presenters have to exist before the view
        // setup runs.
        contractPresenter = new ContractPresenter(this);
        clientProjectModifyPresenter = new ClientProjectModifyPresenter(this);
    }

    @Override
    public void setupView() {
        // Assigned before super.setupView() so that the base setup reads this value.
        project_group_code = "2";
        super.setupView();
        // Today's date is the default sign date. getContractInfoSuccess overwrites it when a
        // stored contract has its own sign date.
        tvSignDate.setText(Utils.getCurrentDate());
        lv_memo_files = (MyListView) findViewById(R.id.lv_memo_files);
        projectFileGroupAdapter = new ProjectFileGroupAdapter(this);
        projectFileGroupAdapter.setCanAdd(true);

        // Takes the first attachment dictionary whose source type is 12. Its name holds the file
        // types to show, separated by semicolons.
        Dictionary dt = null;
        for (Dictionary dictionary : GlobalData.getInstace().fujianDictionaries) {
            if (dictionary.getSourceType() == 12) {
                dt=dictionary;
                break;
            }
        }
        if (dt!=null){
            // For example, a name of "5;6;8" yields three groups of types 5, 6 and 8, titled 图纸,
            // 预算 and 合同照片. Empty pieces, such as one after a trailing ';', are skipped. A
            // non-numeric piece makes Integer.parseInt throw, and a number without a branch below,
            // such as 7, still gets a group but no name.
            String fileInfoTypes[] = dt.getName().split(";");
            for (String type : fileInfoTypes) {
                if (!RUtils.isEmpty(type)) {
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    projectFileGroup.setFileInfoType(Integer.parseInt(type));
                    if (type.equals("4")) {
                        projectFileGroup.setName("报价单");
                    }
                    if (type.equals("1")) {
                        projectFileGroup.setName("PPT");
                    }
                    if (type.equals("2")) {
                        projectFileGroup.setName("初步方案");
                    }
                    if (type.equals("3")) {
                        projectFileGroup.setName("三维图");
                    }
                    if (type.equals("4")) {
                        projectFileGroup.setName("报价单");
                    }
                    if (type.equals("5")) {
                        projectFileGroup.setName("图纸");
                    }
                    if (type.equals("6")) {
                        projectFileGroup.setName("预算");
                    }
                    if (type.equals("8")) {
                        projectFileGroup.setName("合同照片");
                    }
                    // projectFileGroups is the list the adapter displays. The required-file checks
                    // in save(View) and the merge of the 'T0080' memo's files also work on this
                    // list.
                    projectFileGroups.add(projectFileGroup);
                }
            }
        }
        if (projectMemoInfo != null) {
            // When editing, each group receives the files of the first stored group with the same
            // type. Stored groups whose type is not in the dictionary list have no group here and
            // are not shown.
            for (ProjectFileGroup projectFileGroup : projectFileGroups) {
                for (ProjectFileGroup group : projectMemoInfo.projectFileGroups) {
                    if (projectFileGroup.getFileInfoType() == group.getFileInfoType()) {
                        projectFileGroup.projectFileInfos.addAll(group.projectFileInfos);
                        break;
                    }
                }
            }
        }
        projectFileGroupAdapter.setCompanyAppGroups(projectFileGroups);
        projectFileGroupAdapter.setOnItemClickListener(this);
        lv_memo_files.setAdapter(projectFileGroupAdapter);
        // Editing hides the rltHideInfo panel and loads the stored contract. That contract's
        // callback then requests the contract types, so the type can be resolved against the
        // contract.
        if (projectMemoInfo != null) {
            rltHideInfo.setVisibility(View.GONE);
            contractPresenter.getContractInfo(companyId, projectMemoInfo.getContractId());
        } else {
            // A new registration starts both dates at today. With the initial period of 1,
            // needChangeContractdate can report a mismatch until the user sets the period and
            // dates.
            tvContractStartDate.setText(Utils.getCurrentDate());
            tvContractEndDate.setText(Utils.getCurrentDate());
            // Asks for the newest memo in this project with state 3 and label 'T0080'.
            // onGetProjectMemoListSuccess then only uses the first memo returned.
            String consition = "pm.State=3 and  pm.LabelCode = 'T0080'  order by pm.CreateDate desc limit %d , %d";
            projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), selectedProjectInfo.getId(), consition, 0, 1);
            contractPresenter.getContractType(companyId, 1, selectedProjectInfo.getId());
        }
    }

    @Override
    public void setupIntent() {
        super.setupIntent();
        // Only a new memo on a known project asks for default notification settings, using the
        // same label code T0095 that save() writes. A JSONException while filling rpms is only
        // logged, and the request is still sent with whatever keys were set.
        if (projectMemoInfo == null && selectedProjectInfo != null) {
            JSONObject projectRow = new JSONObject();
            JSONObject rpms = new JSONObject();
            try {
                rpms.put("ProjectId", selectedProjectInfo.getId());
                rpms.put("LabelCode", "T0095");
                rpms.put("ActivityAttrib", 1);
                rpms.put("TemplateGroup", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(rpms, projectRow);
        }
    }

    @Override
    public void setupData() {
        super.setupData();

        if (selectedProjectInfo != null) {
            setupProjectInfo();
            if (selectedProjectInfo != null) {
                // The project name is cut with RUtils.getSubString(…, 8) so that the title stays
                // short.
                tv_edit_title.setText("【" + RUtils.getSubString(selectedProjectInfo.getName(), 8) + "】合同登记");
            }
        }
    }

    public void setupProjectInfo() {
        // Defaults apply only to a new memo. The deposit is prefilled from the project's earnest
        // money when the field is empty or exactly "0"; a value such as "0.0" or "500" is kept.
        if (projectMemoInfo == null) {
            tvSignPerson.setText(RUtils.filerEmpty(selectedProjectInfo.getSignUserName()));
            if (etMemoContractSubscription.getText().toString().trim().length() == 0 || etMemoContractSubscription.getText().toString().trim().equals("0"))
                etMemoContractSubscription.setText(RUtils.getDoubleString(selectedProjectInfo.getEarnest()));
        }
    }

    @Override
    public void setupClick() {
        super.setupClick();
        rltSignPerson.setOnClickListener(this);
        rltSignDate.setOnClickListener(this);
        rltContractType.setOnClickListener(this);
        rltContractPeriod.setOnClickListener(this);
        rltContractStartDate.setOnClickListener(this);
        rltContractEndDate.setOnClickListener(this);
        rltPaymentPlan.setOnClickListener(this);
        // Turning the switch on merges the 'T0080' memo's files into the groups, and turning it
        // off removes them. Both directions do nothing until that memo has loaded.
        synchronousSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    addAllXXFAProjectFile();
                } else {
                    deleteAllXXFAProjectFile();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first. This switch only reacts to the rows
        // registered in setupClick.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlt_payment_plan:
                Intent paymentPlanIntent = new Intent(this, DJHT_PaymentPlanActivity.class);
                // The list is sent through the Intent as Serializable, so its runtime type must be
                // serializable.
                paymentPlanIntent.putExtra("paymentPlanInfos", (Serializable) paymentPlanInfos);
                paymentPlanIntent.putExtra("CompanyId", companyId);
                paymentPlanIntent.putExtra("projectInfo", selectedProjectInfo);
                // An empty amount is sent as 0 so that the plan screen still opens. Text that
                // Double cannot parse makes parseDouble throw.
                String total = etMemoContractMoney.getText().toString().trim();
                if (total.length() == 0) {
                    total = "0";
                }
                paymentPlanIntent.putExtra("total", Double.parseDouble(total));
                startActivityForResult(paymentPlanIntent, MODIFY_PAYMENT_PLAN);
                break;
            case R.id.rlt_sign_person:

                selectSignPersonFromEmployee(companyId, selectedProjectInfo);
                break;
            case R.id.rlt_sign_date:
                showSignDatePicker();
                break;
            case R.id.rlt_contract_type:
                // Builds the dialog's choices from contractTypes and preselects the entry whose
                // name equals the shown type. If no name matches, the first entry is preselected.
                String[] strings = new String[contractTypes.size()];
                int select = 0;
                for (int i = 0; i < contractTypes.size(); i++) {
                    strings[i] = contractTypes.get(i).getName();
                    if (contractTypes.get(i).getName().equals(tvContractType.getText().toString().trim())) {
                        select = i;
                    }
                }
                AlertDialog alertDialog = new AlertDialog.Builder(this, 3)
                        .setSingleChoiceItems(strings, select, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // After a pick, showOrHideSyncSwitch re-checks whether the new
                                // type contains 施工, which shows or hides the sync panel and adds
                                // or removes the merged files.
                                tvContractType.setText(contractTypes.get(which).getName());
                                showOrHideSyncSwitch();
                                dialog.dismiss();
                            }
                        }).setCancelable(true)
                        .create();
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
                break;
            case R.id.rlt_contract_period:
                setPlanDay();
                break;
            case R.id.rlt_contract_start_date:
                showStartDatePicker();
                break;
            case R.id.rlt_contract_end_date:
                showEndDatePicker();
                break;
            default:
                break;

        }
    }
    /**
     * Opens the generic single-value editor for the period and returns under request 28. Before
     * launching, it saves the current number in modifyPeriod so that onActivityResult can tell
     * whether the returned value differs.
     */
    private void setPlanDay() {
        Intent intent = new Intent(this, EditGroupActivity.class);
        Bundle bd = new Bundle();
        bd.putString("keyname", "PlanPeriod");
        if (tvContractPeriod.getText().toString().trim().length() == 0)
            modifyValue = "0";
        else {
            modifyValue = tvContractPeriod.getText().toString();
        }
        // An empty field counts as 0. Text that is not an integer makes parseInt throw here.
        modifyPeriod = Integer.parseInt(modifyValue);
        bd.putString("value", modifyValue);
        bd.putString("keydesc", getString(R.string.plan_day_period));
        intent.putExtra("bd", bd);

        startActivityForResult(intent, 28);
    }

    /**
     * Opens on the date currently shown, or on now when that text cannot be parsed. Unlike the
     * start and end pickers, it does not re-check the period.
     */
    private void showSignDatePicker() {
        hideMsgIputKeyboard();

        final DatePickDialog dialog = new DatePickDialog(this);
        Date date = getDateYMD(tvSignDate.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        dialog.setTitle("选择日期");

        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvSignDate.setText(getStringDate(date));
            }
        });
        dialog.show();
    }

    /**
     * After the pick, if the new start no longer matches the end date and period, the user is
     * offered a recalculated end date.
     */
    private void showStartDatePicker() {
        hideMsgIputKeyboard();

        final DatePickDialog dialog = new DatePickDialog(this);
        Date date = getDateYMD(tvContractStartDate.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);

        dialog.setTitle("选择日期");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                tvContractStartDate.setText(getStringDate(date));
                if (needChangeContractdate()) {
                    showModifyDateDialog(MODIFY_START_DATE);
                }
            }
        });
        dialog.show();
    }

    /**
     * After the pick, a mismatch with the start date and period offers a recalculated start date
     * instead.
     */
    private void showEndDatePicker() {
        hideMsgIputKeyboard();

        final DatePickDialog dialog = new DatePickDialog(this);
        Date date = getDateYMD(tvContractEndDate.getText().toString().trim());
        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        dialog.setTitle("选择日期");

        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {

            @Override
            public void onSure(Date date) {
                tvContractEndDate.setText(getStringDate(date));
                if (needChangeContractdate()) {
                    showModifyDateDialog(MODIFY_END_DATE);
                }
            }
        });
        dialog.show();
    }

    /**
     * Parses yyyy-MM-dd text. On a ParseException, for example with an empty field, it returns the
     * current time, so the pickers never receive null.
     */
    public Date getDateYMD(String s) {
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        try {
            date1=dateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            date1=new Date();
        }

        return date1;
    }
    /**
     * Same parse and fallback as getDateYMD, but the pattern includes hours and minutes.
     */
    public Date getDate(String s) {
        SimpleDateFormat dateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date1;
        try {
             date1=dateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            date1=new Date();
        }

        return date1;
    }
    /**
     * Formats with the pattern that getDate parses.
     */
    public String getTime(Date date) {
        //可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
    /**
     * Produces the zero-padded yyyy-MM-dd text that the date fields show and that
     * needChangeContractdate compares against.
     */
    public String getStringDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    /**
     * Checks run in order, and the first failure shows a toast and stops the save. A save
     * therefore needs a name, signer, amount, period and both dates, dates consistent with the
     * period, a payment plan, files in the listed groups, at least one notified and one reviewing
     * member, and an Authority other than -1. The memo itself is only written later, from the
     * contract callback.
     */
    @Override
    public void save(View view) {
        if (etMemoContractName.getText().toString().trim().length() == 0) {
            showToast("请填写合同名称");
            return;
        }

        if (tvSignPerson.getText().toString().trim().length() == 0) {
            showToast("请选择签单人");
            return;
        }
        if (etMemoContractMoney.getText().toString().trim().length() == 0) {
            showToast("请填写合同金额");
            return;
        }
        if (tvContractPeriod.getText().toString().trim().length() == 0) {
            showToast("请填写合同工期");
            return;
        }
        if (tvContractStartDate.getText().toString().trim().length() == 0) {
            showToast("请选择合同开工日期");
            return;
        }
        if (tvContractEndDate.getText().toString().trim().length() == 0) {
            showToast("请选择合同竣工日期");
            return;
        }
        // Dates left mismatched, for example after the user tapped 不调整 in the adjust dialog, block
        // the save here.
        if (needChangeContractdate()) {
            showToast("合同开竣工日期与合同工期不匹配");
            return;
        }
        if (paymentPlanInfos == null || paymentPlanInfos.size() == 0) {
            showToast("请选择付款计划");
            return;
        }
        // Any group with no files stops the save, but only if its type is 1–6 or 8. Groups of
        // other types may stay empty.
        for (ProjectFileGroup projectFileGroup : projectFileGroups) {
            if (projectFileGroup.projectFileInfos.size() == 0) {
                if (projectFileGroup.getFileInfoType() == 5) {
                    showToast("请上传图纸资料");
                    return;
                }
                if (projectFileGroup.getFileInfoType() == 6) {
                    showToast("请上传预算资料");
                    return;
                }
                if (projectFileGroup.getFileInfoType() == 8) {
                    showToast("请上传合同照片资料");
                    return;
                }
                if (projectFileGroup.getFileInfoType() == 3) {
                    showToast("请上传三维图资料");
                    return;
                }
                if (projectFileGroup.getFileInfoType() == 1) {
                    showToast("请上传PPT资料");
                    return;
                }
                if (projectFileGroup.getFileInfoType() == 4) {
                    showToast("请上传报价单资料");
                    return;
                }
                if (projectFileGroup.getFileInfoType() == 2) {
                    showToast("请上传初步方案资料");
                    return;
                }
            }
        }
        if (selectedNoticeMembers.size() == 0) {
            showToast("请选择通知谁");
            return;
        }
        if (selectedMembers.size() == 0) {
            showToast("请选择要谁审核");
            return;
        }
        if (Authority == -1) {
            showToast(getString(R.string.edit_memo_authority_tip));
            return;
        }
        // A new memo gets a fresh UUID, and an edited memo keeps its id. This must happen before
        // createOrUpdateContract, which writes the id into the contract.
        SourceId = UUID.randomUUID().toString();
        if (projectMemoInfo != null) {
            SourceId = projectMemoInfo.getId();
        }
        createOrUpdateContract();

    }


    /**
     * Runs from onCreateContractSuccess and onUpDateContractSuccess. It builds the memo text as
     * one "label：value" line per field, with amounts followed by 元 and dates shown as start~end,
     * and adds a 备注 line only when a remark was typed.
     */
    public void save() {
        Content = "签单人：" + tvSignPerson.getText().toString().trim() + "\n";
        Content = Content + "签订日期：" + tvSignDate.getText().toString().trim() + "\n";
        Content = Content + "订金：" + etMemoContractSubscription.getText().toString().trim() + "元" + "\n";
        Content = Content + "合同类别：" + tvContractType.getText().toString().trim() + "\n";
        Content = Content + "合同编号：" + etMemoContractCode.getText().toString().trim() + "\n";
        Content = Content + "合同金额：" + etMemoContractMoney.getText().toString().trim() + "元" + "\n";
        Content = Content + "合同工期：" + tvContractPeriod.getText().toString().trim() + "\n";
        Content = Content + "合同开竣工日期：" + tvContractStartDate.getText().toString().trim() + "~" + tvContractEndDate.getText().toString().trim() + "\n";
        if (et_memo_content.getText().toString().trim().length() != 0) {
            Content = Content + "备注：" + et_memo_content.getText().toString().trim();
        }
        // A new memo is titled from the project name. An edited memo keeps its stored title even
        // if the project name has changed.
        if(projectMemoInfo==null){
            Title = "【" + selectedProjectInfo.getName() + "】合同登记";
        } else {
            Title=projectMemoInfo.getTitle();
        }
        // The raw remark also goes into OtherMem as JSON, with "@@" in front of it.
        JSONObject OtherMemJson = new JSONObject();
        try {
            OtherMemJson.put("InputMem", et_memo_content.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String projectId = "";
        if (selectedProjectInfo != null) {
            projectId = selectedProjectInfo.getId();
        }
        String PhaseId = "00000000-0000-0000-0000-000000000000";
        JSONObject memoJson = new JSONObject();
        try {
            memoJson.put("Id", SourceId);
            memoJson.put("ProjectId", projectId);
            memoJson.put("ProjectPhaseId", PhaseId);
            memoJson.put("ProjectPhaseName", getProjectPhaseName());
            memoJson.put("Title", Title);
            memoJson.put("Mem", Content);
            memoJson.put("Labels", "合同登记");
            memoJson.put("LabelCode", "T0095");
            // save(View) has already rejected an empty amount, but text that Double cannot parse
            // still throws NumberFormatException here.
            memoJson.put("Total", Double.parseDouble(etMemoContractMoney.getText().toString().trim()));
            memoJson.put("OtherMem", "@@" + OtherMemJson.toString());
            // Notified user ids are joined with ';' and the trailing separator is removed. For
            // example, users a and b give "a;b".
            String NoticeUserIds = "";
            for (EmployeeInfo employeeInfo : selectedNoticeMembers) {
                NoticeUserIds = NoticeUserIds + employeeInfo.getUserId() + ";";
            }
            if (NoticeUserIds.length() > 0)
                NoticeUserIds = NoticeUserIds.substring(0, NoticeUserIds.length() - 1);
            memoJson.put("NoticeUserIds", NoticeUserIds);
            memoJson.put("ReadAuthority", this.Authority);
            memoJson.put("State", 2);
            // save(View) rejects an empty reviewer list, so on that path this is always 1.
            if (selectedMembers == null || selectedMembers.size() == 0) {
                memoJson.put("IsNeedConfirm", 2);
            } else {
                memoJson.put("IsNeedConfirm", 1);
            }
            if (selectedProjectGroup != null)
                memoJson.put("ProjectGroupId", selectedProjectGroup.getId());
            ArrayList<ProjectAuthorityInfo> authorityInfos = new ArrayList<>();
            // For a memo already on the server, the offline copy starts from the stored authority
            // and sign lists. A new memo, or one cached locally but never submitted, starts with
            // empty lists.
            if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                authorityInfos.addAll(this.projectMemoInfo.authorityInfos);
            }
            ArrayList<ProjectSignInfo> projectSignInfos = new ArrayList<>();
            if (projectMemoInfo != null && !projectMemoInfo.isLocalCacheUnSubmit()) {
                projectSignInfos.addAll(this.projectMemoInfo.signInfos);
            }
            JSONArray signArray = new JSONArray();
            if (selectedMembers == null) {
                selectedMembers = new ArrayList<>();
            }
            //编辑时提交备忘录签字
            if (projectMemoInfo != null && !(projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit())) {
                // Compares the reviewers against the stored sign rows by user id. Selected users
                // without a row are added with RecordState 1, and stored rows whose user is no
                // longer selected are sent with RecordState 3 and their row Id. For example,
                // stored {A,B} and selected {B,C} add C, delete A and leave B alone.
                List<MemberInfo> deleteList = new ArrayList<>();
                List<MemberInfo> addList = new ArrayList<>();
                for (MemberInfo memberInfo : selectedMembers) {
                    boolean isFind = false;
                    for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                        if (memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        addList.add(memberInfo);
                        //添加到对象用于离线保存

                        ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }
                for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                    boolean isFind = false;
                    for (MemberInfo memberInfo : selectedMembers) {
                        if (memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                            isFind = true;
                            break;
                        }
                    }
                    if (!isFind) {
                        MemberInfo deleteMemberInfo = new MemberInfo();
                        deleteMemberInfo.setId(projectSignInfo.getId());
                        deleteMemberInfo.setUserId(projectSignInfo.getUserId());
                        deleteMemberInfo.setRemarkName(projectSignInfo.getRemarkName());
                        deleteList.add(deleteMemberInfo);
                        // The loop runs over projectMemoInfo.signInfos while removing from the
                        // separate local copy. The removed object is the same one that addAll
                        // copied into projectSignInfos.
                        projectSignInfos.remove(projectSignInfo);
                    }
                }
                for (MemberInfo memberInfo : deleteList) {
                    JSONObject signJSON = new JSONObject();
                    signJSON.put("ProjectId", selectedProjectInfo.getId());
                    signJSON.put("SourceType", 1);
                    signJSON.put("SourceId", projectMemoInfo.getId());
                    signJSON.put("UserId", memberInfo.getUserId());
                    signJSON.put("RecordState", 3);
                    signJSON.put("SignContent", "");
                    signJSON.put("RemarkName", memberInfo.getRemarkName());
                    signJSON.put("Id", memberInfo.getId());
                    signArray.put(signJSON);
                }
                for (MemberInfo memberInfo : addList) {
                    JSONObject signJSON = new JSONObject();
                    signJSON.put("ProjectId", selectedProjectInfo.getId());
                    signJSON.put("SourceType", 1);
                    signJSON.put("SourceId", projectMemoInfo.getId());
                    signJSON.put("UserId", memberInfo.getUserId());
                    signJSON.put("RecordState", 1);
                    signJSON.put("SignContent", "");
                    signJSON.put("RemarkName", memberInfo.getRemarkName());
                    signArray.put(signJSON);
                }
            } else {
                // A new or unsubmitted memo sends every reviewer as a sign row with no RecordState
                // or SourceId. The row takes its RemarkName from the nick name, while the local
                // copy keeps the remark name.
                for (MemberInfo memberInfo : selectedMembers) {
                    JSONObject signJSON = new JSONObject();
                    signJSON.put("ProjectId", projectId);
                    signJSON.put("SourceType", 1);
                    signJSON.put("UserId", memberInfo.getUserId());
                    signJSON.put("SignContent", "");
                    signJSON.put("RemarkName", memberInfo.getNickName());
                    signArray.put(signJSON);

                    ProjectSignInfo projectSignInfo = new ProjectSignInfo();
                    projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                    projectSignInfo.setUserId(memberInfo.getUserId());
                    projectSignInfos.add(projectSignInfo);
                }
            }

            // Both are inherited fields and are reset on each save. They stay in use after this
            // method returns: onProjectUploadFileSuccess adds rows to fileArray and keeps draining
            // addFiles batch by batch.
            fileArray = new JSONArray();
            addFiles = new ArrayList<>();

            // For a submitted memo, the stored files are compared by Id with the files now
            // selected. Missing ones become RecordState 3 rows in fileArray, and new ones go to
            // addFiles to be uploaded.
            if (projectMemoInfo != null && !(projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit())) {
                if (all_selectFileInfos.size() >= 0) {
                    List<ProjectFileInfo> deleteFiles = new ArrayList<>();
                    for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                        boolean isFind = false;
                        for (ProjectFileInfo seprojectFileInfo : all_selectFileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            deleteFiles.add(projectFileInfo);
                        }
                    }
                    for (ProjectFileInfo projectFileInfo : all_selectFileInfos) {
                        boolean isFind = false;
                        for (ProjectFileInfo seprojectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                isFind = true;
                                break;
                            }
                        }
                        if (!isFind) {
                            addFiles.add(projectFileInfo);
                        }
                    }
                    for (ProjectFileInfo projectFileInfo : deleteFiles) {
                        JSONObject rFileJSON = new JSONObject();
                        rFileJSON.put("ProjectId", projectFileInfo.getProjectId());
                        rFileJSON.put("SourceType", 1);
                        rFileJSON.put("FileId", projectFileInfo.getId());
                        rFileJSON.put("FileDate", projectFileInfo.getFileDate());
                        rFileJSON.put("FileType", projectFileInfo.getFileType());
                        rFileJSON.put("FileName", projectFileInfo.getFileName());
                        rFileJSON.put("FileExt", projectFileInfo.getFileExt());
                        rFileJSON.put("FileSize", projectFileInfo.getFileSize());
                        rFileJSON.put("RecordState", 3);
                        rFileJSON.put("ItemIndex", projectFileInfo.getItemIndex());
                        rFileJSON.put("FileInfo", projectFileInfo.getFileInfo());
                        rFileJSON.put("Id", projectFileInfo.getId());
                        fileArray.put(rFileJSON);
                    }
                }
            } else {
                // The condition reads: the 'T0080' memo has loaded, the type contains 施工, and the
                // switch is on. The merged files then leave the upload list, because they already
                // exist and are linked below by FileId instead.
                if(!(xxfaProjectMemoInfo==null||!tvContractType.getText().toString().trim().contains("施工")||!synchronousSwitch.isChecked()))
                    all_selectFileInfos.removeAll(xxfaProjectMemoInfo.fileInfos);
                addFiles.addAll(all_selectFileInfos);
                // Each linked file becomes a RecordState 1 row that points to the existing file
                // and uses this memo's SourceId, so no upload is needed for it.
                if(!(xxfaProjectMemoInfo==null||!tvContractType.getText().toString().trim().contains("施工")||!synchronousSwitch.isChecked()))
                    if(xxfaProjectMemoInfo.fileInfos.size()>0){
                        for (ProjectFileInfo projectFileInfo : xxfaProjectMemoInfo.fileInfos) {
                            JSONObject rFileJSON = new JSONObject();
                            rFileJSON.put("FileInfoType",projectFileInfo.getFileInfoType());
                            rFileJSON.put("RecordState", 1);
                            rFileJSON.put("ProjectId", selectedProjectInfo.getId());
                            rFileJSON.put("SourceType", 1);
                            rFileJSON.put("FileId", projectFileInfo.getId());
                            rFileJSON.put("FileDate", projectFileInfo.getFileDate());
                            rFileJSON.put("FileType", projectFileInfo.getFileType());
                            rFileJSON.put("FileName", projectFileInfo.getFileName());
                            rFileJSON.put("FileExt", projectFileInfo.getFileExt());
                            rFileJSON.put("FileSize", projectFileInfo.getFileSize());
                            rFileJSON.put("ItemIndex", projectFileInfo.getItemIndex());
                            rFileJSON.put("FileInfo", projectFileInfo.getFileInfo());
                            rFileJSON.put("FilePath", projectFileInfo.getFilePath());
                            rFileJSON.put("SourceId", SourceId);
                            fileArray.put(rFileJSON);
                        }
                    }
            }

            entitisArray = new JSONArray();
            // The sign entity is added only when at least one sign row exists.
            if (signArray.length() > 0) {
                JSONObject entitie = new JSONObject();
                entitie = Utils.makeEntitie(entitie, "RProjectSign", signArray);
                entitisArray.put(entitie);
            }
            // File rows are attached now only when nothing has to be uploaded. Otherwise fileArray
            // is kept and completed in onProjectUploadFileSuccess, which adds rows for the
            // uploaded files.
            if (addFiles.size() == 0)
                if (fileArray.length() > 0) {
                    JSONObject entitie = new JSONObject();
                    entitie = Utils.makeEntitie(entitie, "RProjectFile", fileArray);
                    entitisArray.put(entitie);
                }


            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);


            // synchronousData holds the pending write. RecordState 2 means modify a submitted memo
            // and 1 means create. Its Data holds the row and suite, plus fileUpload and ItemIndex
            // when uploads are pending, and onProjectUploadFileSuccess later reads that data back.
            synchronousData = new SynchronousData();
            synchronousData.setSourceType(1);
            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
            synchronousData.setProjectId(selectedProjectInfo.getId());
            synchronousData.setId(SourceId);
            synchronousData.setSourceId(SourceId);
            if (projectMemoInfo != null && !(projectMemoInfo == null || projectMemoInfo.isLocalCacheUnSubmit())) {
                synchronousData.setRecordState(2);
            } else {
                synchronousData.setRecordState(1);
            }
            JSONObject synchronousJsonData = new JSONObject();
            synchronousJsonData.put("row", memoJson);
            synchronousJsonData.put("suite", suite);
            Gson gson = new Gson();
            if (addFiles.size() > 0) {
                synchronousJsonData.put("fileUpload", gson.toJson(addFiles));
                // The next ItemIndex is one more than the highest stored one. For example, stored
                // indexes 1 and 3 give 4, and no stored files give 1.
                ItemIndex = 0;
                if (projectMemoInfo != null) {
                    if (projectMemoInfo.fileInfos.size() > 0) {
                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getItemIndex() > ItemIndex) {
                                ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                    }
                }

                ItemIndex = ItemIndex + 1;
                synchronousJsonData.put("ItemIndex", ItemIndex);
            }
            synchronousData.setData(synchronousJsonData.toString());

            // A new memo gets a local record marked as unsubmitted, so it can be cached offline
            // with the current user's data. The face image is stored with the cloud URL prefix
            // removed.
            if (projectMemoInfo == null) {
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
            if (selectedProjectGroup != null) {
                projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
            }
            projectMemoInfo.setSourceType(1);
            // Takes the project id from the chosen project group when there is one, otherwise from
            // the selected project.
            projectMemoInfo.setProjectId(selectedProjectGroup != null ? selectedProjectGroup.getProjectId() : projectId);
            if (selectedMembers.size() > 0) {
                projectMemoInfo.setIsNeedConfirm(1);
            } else {
                projectMemoInfo.setIsNeedConfirm(2);
            }
            projectMemoInfo.setMem(Content);
            projectMemoInfo.setTitle(Title);
            projectMemoInfo.setProjectPhaseId(PhaseId);
            projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
            projectMemoInfo.setReadAuthority(Authority);
            // A memo already on the server keeps its stored lists, so a save repeated after a
            // failed call still diffs against them.
            if (synchronousData.getRecordState() != 2) {
                // These assign the list objects themselves, not copies, so later changes to
                // selectFileInfos also show in the memo.
                projectMemoInfo.fileInfos = selectFileInfos;
                projectMemoInfo.signInfos = projectSignInfos;
                projectMemoInfo.authorityInfos = authorityInfos;
            }
            showProgressDialog();
            // With a network, new files are uploaded first; otherwise the memo is created or
            // modified directly. Without a network, the memo goes to the local database only when
            // local caching is supported, and otherwise the user just sees a toast.
            if (AbAppUtil.isNetworkAvailable(this))
                if (addFiles.size() > 0) {
                    // 每次最多上传 20 个文件，其余在上传成功后分批继续
                    List<ProjectFileInfo> batchLst = new ArrayList<>();
                    // For example, 45 pending files send 20 now, and addFiles keeps the other 25.
                    // Each upload success then calls batchUploadFiles until addFiles is empty.
                    if (addFiles.size() >= 20) {
                        batchLst.addAll(addFiles.subList(0, 20));
                    } else {
                        batchLst.addAll(addFiles);
                    }

                    addFiles.removeAll(batchLst);
                    List<String> paths = new ArrayList<>();
                    String FileIds = "";
                    String FileDateTimes = "";
                    // For each file in the batch, the local path, the id and a capture time are
                    // gathered. The time comes from the EXIF DateTime tag of a JPG original; it
                    // falls back to the current photo time when the tag is empty, the file is not
                    // a JPG, or reading EXIF throws.
                    for (ProjectFileInfo projectFileInfo : batchLst) {
                        paths.add(projectFileInfo.getLocalPath());
                        FileIds = FileIds + projectFileInfo.getId() + ";";
                        String FileDateTime = "";
                        try {
                            if (RUtils.isJPG(projectFileInfo.getLocalOriginalPath())) {
                                ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                FileDateTime = newExif.getAttribute(ExifInterface.TAG_DATETIME);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (RUtils.isEmpty(FileDateTime)) {
                            FileDateTime = Utils.getCurrentPhotoDateTime();
                        }
                        FileDateTimes = FileDateTimes + FileDateTime + ";";
                    }
                    // The batch always holds at least one file here, so cutting the trailing ';'
                    // never hits an empty string.
                    FileIds = FileIds.substring(0, FileIds.length() - 1);
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);
                    ItemIndex=0;
                    // The index base is the 'T0080' memo's files when they are being linked, and
                    // this memo's own files otherwise. The result is again the highest index plus
                    // 1.
                    if(xxfaProjectMemoInfo==null||!tvContractType.getText().toString().trim().contains("施工")||!synchronousSwitch.isChecked()){
                        if (projectMemoInfo.fileInfos.size() > 0) {
                            for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                                if (projectFileInfo.getItemIndex() > ItemIndex) {
                                    ItemIndex = projectFileInfo.getItemIndex();
                                }
                            }
                        }
                    } else {
                        if (xxfaProjectMemoInfo.fileInfos.size() > 0) {
                            for (ProjectFileInfo projectFileInfo : xxfaProjectMemoInfo.fileInfos) {
                                if (projectFileInfo.getItemIndex() > ItemIndex) {
                                    ItemIndex = projectFileInfo.getItemIndex();
                                }
                            }
                        }
                    }
                    ItemIndex = ItemIndex + 1;


                    projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), FileIds, FileDateTimes, ItemIndex, paths);


                } else {
                    // With nothing to upload, the suite built above already holds every entity, so
                    // the memo is written in one call.
                    if (synchronousData.getRecordState() == 2) {
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), memoJson, suite);
                    } else if (synchronousData.getRecordState() == 1) {
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), memoJson, suite);
                    }
                }
            else {
                if (!GlobalData.getInstace().isSupportLocalCache) {
                    showToast(getString(R.string.notify_no_network));
                } else {
                    projectMemoPresenter.insertLocalDb(projectMemoInfo);
                }
            }
        } catch (JSONException e) {
            // Any JSONException while building the payloads ends the save with only a log entry.
            e.printStackTrace();
        }
    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        super.onModifyProjectMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        super.onCreateMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onProjectUploadFileSuccess(List<ProjectFileInfo> projectFileInfos) {

        for (ProjectFileInfo projectFileInfo : projectFileInfos
        ) {
            for (ProjectFileInfo localProjectFileInfo : all_selectFileInfos
            ) {
                if (projectFileInfo.getFileId().equals(localProjectFileInfo.getId())) {
                    projectFileInfo.setFileInfoType(localProjectFileInfo.getFileInfoType());
                    break;
                }
            }
        }

        // Results build up across batches in uploadProjectFileInfo. The memo is only written once
        // addFiles has been drained.
        uploadProjectFileInfo.addAll(projectFileInfos);
        if (addFiles.size() > 0) {
            batchUploadFiles();
        } else {
            // Each uploaded file becomes a RecordState 2 row. These rows are appended to fileArray
            // after any delete or link rows that save() put there.
            for (ProjectFileInfo projectFileInfo : uploadProjectFileInfo) {
                JSONObject rFileJSON = new JSONObject();
                try {
                    rFileJSON.put("Id", projectFileInfo.getId());
                    rFileJSON.put("FileInfoType", projectFileInfo.getFileInfoType());
                    rFileJSON.put("RecordState", 2);
                    rFileJSON.put("ProjectId", projectFileInfo.getProjectId());
                    rFileJSON.put("SourceType", 1);
                    rFileJSON.put("FileId", projectFileInfo.getFileId());
                    rFileJSON.put("FileDate", projectFileInfo.getFileDate());
                    rFileJSON.put("FileType", projectFileInfo.getFileType());
                    rFileJSON.put("FileName", projectFileInfo.getFileName());
                    rFileJSON.put("FileExt", projectFileInfo.getFileExt());
                    rFileJSON.put("FileSize", projectFileInfo.getFileSize());
                    rFileJSON.put("ItemIndex", projectFileInfo.getItemIndex());
                    rFileJSON.put("FileInfo", projectFileInfo.getFileInfo());
                    rFileJSON.put("FilePath", projectFileInfo.getFilePath());
                    rFileJSON.put("SourceId", projectFileInfo.getSourceId());
                    fileArray.put(rFileJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // entitisArray may already hold the sign entity from save(), and the file entity is
            // added after it.
            JSONObject entitie = new JSONObject();
            if (fileArray.length() > 0) {
                entitie = new JSONObject();
                entitie = Utils.makeEntitie(entitie, "RProjectFile", fileArray);
                entitisArray.put(entitie);
            }

            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);

            // The memo row is rebuilt from the data that save() stored in synchronousData. Whether
            // to create or modify then follows the record state, the same way as in save().
            String data = synchronousData.getData();
            try {
                JSONObject dataJson = new JSONObject(data);
                String projectMemo = "";
                JSONObject memJson = null;
                // This screen only sets record states 1 and 2, so the row is always read here.
                if (synchronousData.getRecordState() != 3) {
                    projectMemo = dataJson.getString("row");
                    memJson = new JSONObject(projectMemo);
                }
                if (synchronousData.getSourceType() == 1) {
                    if (synchronousData.getRecordState() == 1) {
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), memJson, suite);
                    } else if (synchronousData.getRecordState() == 2) {
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), memJson, suite);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //从员工中选择签单人
    private void selectSignPersonFromEmployee(String companyId, ProjectInfo projectInfo) {
        Intent intent = new Intent(this, SelectMemberFromEmployActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("projectInfo", projectInfo);
        // Preselects the project's current sign user when none has been picked in this screen
        // and no stored contract is being edited.
        if (RUtils.isEmpty(signUserId) && contractInfo == null) {
            signUserId = projectInfo.getSignUserId();
        }
        // Passing the current signer lets the picker preselect that person.
        if (!RUtils.isEmpty(signUserId)) {
            intent.putExtra("signUserId", signUserId);
        }
        intent.putExtra("titleType", "selectSignPerson");
        startActivityForResult(intent, 25);
    }

    /**
     * Filled by the picker result or by the project default. createOrUpdateContract and
     * saveCustomer send it as SignUserId.
     */
    private String signUserId;
    private int signUserRole;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case MODIFY_PAYMENT_PLAN:
                    // Keeping the previous list non-null tells createOrUpdateContract that the
                    // plans were edited, so in update mode it sends delete rows for the stored
                    // plans.
                    oldPaymentPlanInfos = paymentPlanInfos;
                    // If the extra is missing, the list becomes null, and save(View) then asks for
                    // a payment plan again.
                    paymentPlanInfos = (List<PaymentPlanInfo>) data.getSerializableExtra("paymentPlanInfos");
                    break;
                case 25:
                    EmployeeInfo employeeInfo = (EmployeeInfo) data.getSerializableExtra("employeeInfo");
                    if (employeeInfo != null) {
                        signUserId = employeeInfo.getUserId();
                        name = employeeInfo.getName();
                        signUserRole = employeeInfo.getRole();
                        tvSignPerson.setText(RUtils.filerEmpty(name));
                    }
                    break;
                case 28:
                    // An empty result becomes "0". The dialog only appears when the number
                    // actually changed and the dates no longer match it. For example, changing 30
                    // to 45 with dates consistent for 30 offers a new end date, while re-entering
                    // 30 does not.
                    modifyValue = data.getStringExtra("value");
                    if (RUtils.isEmpty(RUtils.filerEmpty(modifyValue)))
                        modifyValue = "0";
                    tvContractPeriod.setText(modifyValue);
                    int temp = modifyPeriod;
                    modifyPeriod = Integer.parseInt(modifyValue);
                    if (modifyPeriod != temp && needChangeContractdate()) {
                        showModifyDateDialog(MODIFY_PERIOD);
                    }
                    break;
            }
        }
    }

    /**
     * Explains which value changed and offers to recalculate the other date. The negative button
     * leaves the mismatch in place, and save(View) then rejects it.
     */
    private void showModifyDateDialog(final int type) {
        String string = "";
        switch (type) {
            case MODIFY_PERIOD:
                string = "合同工期已调整,是否调整合同竣工日期？";
                break;
            case MODIFY_START_DATE:
                string = "合同开工日期已调整,是否调整合同竣工日期？";
                break;
            case MODIFY_END_DATE:
                string = "合同竣工日期已调整,是否调整合同开工日期？";
                break;
        }
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(EditHTDJMemoActivity.this)
                .setTitle(R.string.warm_tips)
                .setMessage(string)
                .setCancelable(false)
                .setNegativeButton("不调整", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                })
                .setPositiveButton("调整", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A change of period or start date recomputes the end as getEndDate(start,
                        // period). A change of end date recomputes the start as getStartDate(end,
                        // period). Each converts the text to the Utils second-string form and
                        // back.
                        switch (type) {
                            case MODIFY_PERIOD:
                                planStartDate = Utils.dateStringToSecondString(tvContractStartDate.getText().toString().trim());
                                modifyEndDate = Utils.getEndDate(planStartDate, modifyPeriod);
                                tvContractEndDate.setText(Utils.secondToDate(modifyEndDate));
                                Log.e(TAG, "onClick: ---" + Utils.secondToDate(modifyEndDate));
                                break;
                            case MODIFY_START_DATE:
                                planStartDate = Utils.dateStringToSecondString(tvContractStartDate.getText().toString().trim());
                                modifyEndDate = Utils.getEndDate(planStartDate, modifyPeriod);
                                tvContractEndDate.setText(Utils.secondToDate(modifyEndDate));
                                Log.e(TAG, "onClick: ---" + Utils.secondToDate(modifyEndDate));
                                break;
                            case MODIFY_END_DATE:
                                planEndDate = Utils.dateStringToSecondString(tvContractEndDate.getText().toString().trim());
                                modifyStartDate = Utils.getStartDate(planEndDate, modifyPeriod);
                                tvContractStartDate.setText(Utils.secondToDate(modifyStartDate));
                                Log.e(TAG, "onClick: ---" + Utils.secondToDate(modifyStartDate));
                                break;
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Derives the expected start from the shown end date and modifyPeriod, then compares it as
     * text with the shown start; true means they disagree. It uses modifyPeriod, not the period
     * text, so it depends on that field being current.
     */
    public boolean needChangeContractdate() {
        String planEndDate = Utils.dateStringToSecondString(tvContractEndDate.getText().toString().trim());
        String planStratDate = Utils.getStartDate(planEndDate, modifyPeriod);
        return !tvContractStartDate.getText().toString().trim().equals(Utils.secondToDate(planStratDate));
    }

    @Override
    public void getContractListOnSuccess(ArrayList<ProjectMemoInfo> contractInfos) {

    }

    @Override
    public void getDefinedDictionarySuccess(ArrayList<Dictionary> dictionaries) {
        contractTypes = dictionaries;
        if (projectMemoInfo == null) {
            tvContractType.setText(dictionaries.get(0).getName());
            // This and onGetProjectMemoInfoSuccess can finish in either order. Both call
            // showOrHideSyncSwitch, so the amount and the files reflect both results once the
            // second one arrives.
            showOrHideSyncSwitch();
        } else {
            if (contractInfo != null) {

                for (Dictionary dictionary : dictionaries
                ) {
                    if (contractInfo.getContractType() == dictionary.getValue()) {
                        tvContractType.setText(dictionary.getName());
                        break;
                    }
                }
            }
        }

    }

    @Override
    public void onCreateContractSuccess() {
        save();
    }

    @Override
    public void onUpDateContractSuccess() {
        save();
    }

    @Override
    public void auditContractSuccess() {

    }

    @Override
    public void getContractInfoSuccess(ContractInfo contractInfo) {
        this.contractInfo = contractInfo;
        if (contractInfo != null) {
            etMemoContractName.setText(contractInfo.getName());
            etMemoContractSubscription.setText(RUtils.getDoubleString(contractInfo.getDeposit()));
            etMemoContractCode.setText(contractInfo.getCode());
            etMemoContractMoney.setText(RUtils.getDoubleString(contractInfo.getTotal()));
            tvContractPeriod.setText(contractInfo.getPeriod() + "");
            tvContractStartDate.setText(Utils.secondToDate(contractInfo.getStartDate()));
            tvContractEndDate.setText(Utils.secondToDate(contractInfo.getEndDate()));
            // Types are requested only now, so that getDefinedDictionarySuccess can match them
            // against this contract.
            contractPresenter.getContractType(companyId, 1, selectedProjectInfo.getId());
            paymentPlanInfos = contractInfo.paymentPlanInfos;
            if (!RUtils.isEmpty(contractInfo.getSignDate())) {
                tvSignDate.setText(Utils.secondToDate(contractInfo.getSignDate()));
            }
            tvSignPerson.setText(contractInfo.getSignUserName());
            modifyPeriod = contractInfo.getPeriod();
        }
    }

    @Override
    public void getContractCountSuccess(int count) {

    }

    /**
     * Sends one contract row plus a Rows array of payment plans. With no stored contract it calls
     * createContractAndPaymentPlan, otherwise updateContractAndPaymentPlan. Both of its callbacks
     * lead into save().
     */
    public void createOrUpdateContract() {
        JSONObject rows = new JSONObject();
        JSONObject paymentplanentities = new JSONObject();
        JSONArray Rows = new JSONArray();
        try {
            rows.put("Name", etMemoContractName.getText().toString().trim());
            rows.put("CompanyId", selectedProjectInfo.getCompanyId());
            // Without an explicit choice, a new contract takes the project's existing sign user;
            // a stored contract keeps its own, as SignUserId is then left out.
            if (RUtils.isEmpty(signUserId) && contractInfo == null) {
                signUserId = selectedProjectInfo.getSignUserId();
            }
            rows.put("SignUserId", signUserId);
            // Dates go out in the form returned by Utils.dateStringToSecondString, and the amount
            // and period are parsed from text that save(View) required to be non-empty.
            rows.put("SignDate", Utils.dateStringToSecondString(tvSignDate.getText().toString().trim()));
            rows.put("SourceType", 1);
            rows.put("SourceId", selectedProjectInfo.getId());
            rows.put("Code", etMemoContractCode.getText().toString().trim());
            rows.put("Total", Double.parseDouble(etMemoContractMoney.getText().toString().trim()));
            rows.put("Period", Integer.parseInt(tvContractPeriod.getText().toString().trim()));
            rows.put("StartDate", Utils.dateStringToSecondString(tvContractStartDate.getText().toString().trim()));
            rows.put("EndDate", Utils.dateStringToSecondString(tvContractEndDate.getText().toString().trim()));
            // ContractType is the dictionary value whose name equals the shown type. If no name
            // matches, including before contractTypes has loaded, the key is left out.
            for (Dictionary dictionary : contractTypes
            ) {
                // The name is matched against the trimmed text shown in the type field.
                if (dictionary.getName().equals(tvContractType.getText().toString().trim())) {
                    rows.put("ContractType", dictionary.getValue());
                    break;
                }
            }
            // An empty deposit is sent as 0.0.
            if (!RUtils.isEmpty(etMemoContractSubscription.getText().toString().trim()))
                rows.put("Deposit", Double.parseDouble(etMemoContractSubscription.getText().toString().trim()));
            else {
                rows.put("Deposit", 0.0);
            }
            rows.put("LinkSourceType", 1);
            rows.put("LinkSourceId", SourceId);
            rows.put("DataType", 2);
            // Only an update carries the contract Id.
            if (contractInfo != null) {
                rows.put("Id", contractInfo.getId());
            }
            if (contractInfo != null) {
                // After an edit of the plans, every stored plan is resent with RecordState 3. This
                // changes the objects inside contractInfo.paymentPlanInfos. When the plans were
                // not touched, Rows stays empty.
                if (oldPaymentPlanInfos != null && oldPaymentPlanInfos.size() > 0) {
                    for (PaymentPlanInfo paymentPlanInfo : contractInfo.paymentPlanInfos
                    ) {
                        paymentPlanInfo.setRecordState(3);
                    }

                    String paymentPlanInfosSJson = new Gson().toJson(contractInfo.paymentPlanInfos);
                    JSONArray OldRows = new JSONArray(paymentPlanInfosSJson);
                    for (int i = 0; i < OldRows.length(); i++) {
                        Rows.put(OldRows.get(i));
                    }
                }
                if (oldPaymentPlanInfos != null && paymentPlanInfos != null && paymentPlanInfos.size() > 0) {

                    // Each new plan's Total is its share of the contract amount. For example, a
                    // proportion of 30 and an amount of 100000 give 30000. The Id is cleared so
                    // that the row is inserted as new.
                    double total = Double.parseDouble(etMemoContractMoney.getText().toString().trim());
                    for (PaymentPlanInfo paymentPlanInfo : paymentPlanInfos
                    ) {
                        paymentPlanInfo.setTotal(paymentPlanInfo.getProportion() * total / 100);
                        paymentPlanInfo.setRecordState(1);
                        // In an update, LibSourceId is only set when it is empty, so a plan that
                        // already carries one keeps it.
                        if (RUtils.isEmpty(paymentPlanInfo.getLibSourceId())) {
                            paymentPlanInfo.setPlanPaymentDays(paymentPlanInfo.getN());
                            paymentPlanInfo.setLibSourceId(paymentPlanInfo.getId());
                        }
                        paymentPlanInfo.setId(null);
                        if (contractInfo != null) {

                            paymentPlanInfo.setContractId(contractInfo.getId());
                        }
                    }
                    String paymentPlanInfosSJson = new Gson().toJson(paymentPlanInfos);
                    JSONArray NewRows = new JSONArray(paymentPlanInfosSJson);
                    for (int i = 0; i < NewRows.length(); i++) {
                        Rows.put(NewRows.get(i));
                    }
                }
            } else {
                // A new contract sends every plan as a new row, and LibSourceId is taken
                // from the plan's Id while it still has one.
                if (paymentPlanInfos != null && paymentPlanInfos.size() > 0) {
                    // The amount split works the same way as in the update branch.
                    double total = Double.parseDouble(etMemoContractMoney.getText().toString().trim());
                    for (PaymentPlanInfo paymentPlanInfo : paymentPlanInfos
                    ) {
                        paymentPlanInfo.setTotal(paymentPlanInfo.getProportion() * total / 100);
                        paymentPlanInfo.setRecordState(1);
                        if (!RUtils.isEmpty(paymentPlanInfo.getId())) {
                            paymentPlanInfo.setPlanPaymentDays(paymentPlanInfo.getN());
                            paymentPlanInfo.setLibSourceId(paymentPlanInfo.getId());
                        }
                        paymentPlanInfo.setId(null);
                        if (contractInfo != null) {
                            paymentPlanInfo.setContractId(contractInfo.getId());
                        }
                    }
                    String paymentPlanInfosSJson = new Gson().toJson(paymentPlanInfos);
                    JSONArray NewRows = new JSONArray(paymentPlanInfosSJson);
                    for (int i = 0; i < NewRows.length(); i++) {
                        Rows.put(NewRows.get(i));
                    }
                }
            }
            paymentplanentities.put("Rows", Rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A create or update failure never reaches save(), so no memo is written for a contract
        // that was not stored.
        if (contractInfo == null) {
            contractPresenter.createContractAndPaymentPlan(companyId, rows, paymentplanentities);
        } else {
            contractPresenter.updateContractAndPaymentPlan(companyId, rows, paymentplanentities);
        }
    }


    /**
     * Only acts for a new memo. A type containing 施工 shows the panel and copies the 'T0080' memo's
     * total into the amount. Removing before re-adding keeps each merged file in the list at most
     * once, because adding does not check for duplicates; any other type hides the panel and
     * removes the merged files.
     */
    public void showOrHideSyncSwitch() {
        if (projectMemoInfo == null) {
            if (tvContractType.getText().toString().trim().contains("施工")) {
                if (xxfaProjectMemoInfo != null) {
                    etMemoContractMoney.setText(RUtils.getDoubleString(xxfaProjectMemoInfo.getTotal()));
                }
                rltHideInfo.setVisibility(View.VISIBLE);

                if (synchronousSwitch.isChecked()){
                    deleteAllXXFAProjectFile();
                    addAllXXFAProjectFile();
                }else {
                    deleteAllXXFAProjectFile();
                }
            } else {
                rltHideInfo.setVisibility(View.GONE);
                deleteAllXXFAProjectFile();
            }
        }
    }

    /**
     * Puts each group of the 'T0080' memo at the front of the first local group with the same
     * type. Files of type 99 also go to the front of selectFileInfos. Both adapters are then
     * refreshed.
     */
    public void addAllXXFAProjectFile() {
        if(xxfaProjectMemoInfo!=null){
            for (ProjectFileGroup projectFileGroup : xxfaProjectMemoInfo.projectFileGroups
            ) {
                for (ProjectFileGroup projectFileGroup1 : projectFileGroups
                ) {
                    if(projectFileGroup.getFileInfoType()==projectFileGroup1.getFileInfoType()){
                        projectFileGroup1.projectFileInfos.addAll(0,projectFileGroup.projectFileInfos);
                        break;
                    }
                }
                if(projectFileGroup.getFileInfoType()==99){
                    selectFileInfos.addAll(0,projectFileGroup.projectFileInfos);
                }
            }
            projectFileGroupAdapter.notifyDataSetChanged();
            imageServicePathGridAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Reverses addAllXXFAProjectFile by removing the same file objects from the matching groups
     * and from selectFileInfos.
     */
    public void deleteAllXXFAProjectFile() {
        if(xxfaProjectMemoInfo!=null){
            for (ProjectFileGroup projectFileGroup : xxfaProjectMemoInfo.projectFileGroups
            ) {
                for (ProjectFileGroup projectFileGroup1 : projectFileGroups
                ) {
                    if(projectFileGroup.getFileInfoType()==projectFileGroup1.getFileInfoType()){
                        projectFileGroup1.projectFileInfos.removeAll(projectFileGroup.projectFileInfos);
                        break;
                    }
                }
                if(projectFileGroup.getFileInfoType()==99){
                    selectFileInfos.removeAll(projectFileGroup.projectFileInfos);
                }
            }
            projectFileGroupAdapter.notifyDataSetChanged();
            imageServicePathGridAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onGetProjectMemoCountSuccess(int noreadCount) {

    }

    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos) {
        if (projectMemoInfos != null && projectMemoInfos.size() > 0) {
            projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), selectedProjectInfo.getId(), projectMemoInfos.get(0).getId());
        }
    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {
        // Keeps the memo whose files and total the sync switch can take over, then applies it
        // right away if the current type already qualifies.
        xxfaProjectMemoInfo = projectMemoInfo;
        showOrHideSyncSwitch();
    }

    @Override
    public void updateCustomerOnSuccess() {

    }

    @Override
    public void updateProjectSupplyOnSuccess() {

    }

    /**
     * Builds a project update with the signer and sign date. CustomerId and SignUserId are only
     * included when they are non-empty.
     */
    public void saveCustomer() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!RUtils.isEmpty(selectedProjectInfo.getCustomerId())) {
                jsonObject.put("CustomerId", selectedProjectInfo.getCustomerId());
            }
            jsonObject.put("Id", selectedProjectInfo.getId());
            if (!RUtils.isEmpty(signUserId)) {
                jsonObject.put("SignUserId", signUserId);
            }
            jsonObject.put("SignDate", Utils.dateStringToSecondString(tvSignDate.getText().toString().trim()));
            jsonObject.put("IsCreateLog", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        clientProjectModifyPresenter.updateProjectSupply(selectedProjectInfo.getId(), jsonObject);
    }

    @Override
    public void onItemClickListener(List<ProjectFileInfo> projectFileInfos, int position, MyGridView gv_memo_files, ProjectFileGroup companyAppGroup, final ImageServicePathGridAdapter imageServicePathGridAdapter) {
        fileType = companyAppGroup.getFileInfoType();
        targetImageAdapter = imageServicePathGridAdapter;
        // The cast requires the group's file list to be an ArrayList at runtime.
        targetProjectFiles = (ArrayList<ProjectFileInfo>) companyAppGroup.getProjectFileInfos();
        targetGridView = gv_memo_files;

        // The add cell opens a sheet of sources. Gallery choices set selectType to 1 for pictures
        // and 2 for videos before the storage permission request. File managers are opened with
        // requests 9 and 11.
        if (targetImageAdapter.getType(position) == ImageServicePathGridAdapter.TYPE_ADD) {

            ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this).builder()
                    .addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {

                            startCamera();
                        }
                    })
                    .addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    selectType = 1;
                                    requestExternalStoragePermission();
                                }
                            }).addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    selectType = 2;

                                    requestExternalStoragePermission();
                                }
                            }).addSheetItem("从资料管理中选取文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(EditHTDJMemoActivity.this, ProjectFilesActivity.class);
                            intent.putExtra("ProjectId", selectedProjectInfo.getId());
                            intent.putExtra("isSelectFile", true);
                            startActivityForResult(intent, 9);
                        }
                    });
            // The company-documents choice is only offered when the project's company is known
            // locally.
            CompanyInfo companyInfo = GlobalData.getInstace().getCompany(selectedProjectInfo.getCompanyId());

            if (companyInfo != null) {
                actionSheetDialog.addSheetItem("从公司文档中选取文件", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(EditHTDJMemoActivity.this, CompanyDepartmentFileActivity.class);
                        intent.putExtra("CompanyId", selectedProjectInfo.getCompanyId());
                        intent.putExtra("isSelectFile", true);
                        startActivityForResult(intent, 11);
                    }
                });
            }
            actionSheetDialog.setCanceledOnTouchOutside(true).setCancelable(true).show();

        } else {
            // Any other cell previews the file. Images and videos open the photo preview with the
            // whole group list and the tapped position.
            GlobalHelper.setCallback(mOnHanlderPreviewResultCallback);
            ProjectFileInfo projectFileInfo = targetImageAdapter.getItem(position);
            String ext = projectFileInfo.getFileExt();
            if (RUtils.isImage(ext) || RUtils.isVideo(ext)) {
                Intent intent = new Intent(this, PhotoServicePreviewActivity.class);
                intent.putExtra("photo_list", targetProjectFiles);
                intent.putExtra("current_position", position);
                startActivity(intent);
            } else {
                // Other files are downloaded when they have no local path, and otherwise opened in
                // the file preview with the extension taken from that path.
                if (RUtils.isEmpty(projectFileInfo.getLocalPath())) {
                    RUtils.downloadFile(this, projectFileInfo.getFullFilePath());
                } else {
                    Intent intent = new Intent(this, PreviewFileActivity.class);
                    String ext2 = RUtils.getFileExt(projectFileInfo.getLocalPath());
                    intent.putExtra("ext", ext2);
                    intent.putExtra("path", projectFileInfo.getLocalPath());
                    startActivity(intent);
                }
            }
        }
    }
}
