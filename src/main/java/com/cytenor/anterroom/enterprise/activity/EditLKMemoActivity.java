/*
 * Screen for entering or editing a receivable memo against a contract, built on
 * BaseEditComplicateMemoActivity. The setup hooks fill plan rows, earnest, change and the
 * receivable total. For a new memo they come from GetReceivablePresenter. For an existing memo
 * they come from the JSON stored after the "@@" marker in its OtherMem. save checks the input and
 * builds a readable memo body, a JSON memo row and a suite of reviewer and file changes. It then
 * starts a file upload of up to 20 new files, calls create or modify, or stores the memo locally
 * when offline. The create and modify success callbacks then send a matching receivable row to
 * GetReceivablePresenter, keyed by contractId.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.util.AbAppUtil;
import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.ReceivableInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.View.MyListView;
import com.cytenor.anterroom.contacts.activity.ProjectStylePickerActivity;
import com.cytenor.anterroom.enterprise.adapter.PaymentAdapter;
import com.cytenor.anterroom.enterprise.presenter.GetReceivablePresenter;
import com.cytenor.anterroom.enterprise.view.ReceivableView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.project_cache.SynchronousData;

import java.io.IOException;
import java.math.BigDecimal;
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
 * Implements ReceivableView so GetReceivablePresenter can report detail loads and receivable
 * results back here. Fields used below without a declaration in this class are inherited: the memo
 * presenters, selectedMembers, selectFileInfos, addFiles, Title, Content, Authority and
 * projectMemoInfo.
 */
public class EditLKMemoActivity extends BaseEditComplicateMemoActivity implements ReceivableView{

    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.edit_reality_pay_money)
    MyEditText editRealityPayMoney;
    @BindView(R.id.rlt_contain_contract_change)
    RelativeLayout rltContainContractChange;
    @BindView(R.id.text_no_pay_money)
    TextView textNoPayMoney;
    @BindView(R.id.text_no_pay_money_info)
    TextView textNoPayMoneyInfo;
    @BindView(R.id.text_all_money)
    TextView textAllMoney;
    @BindView(R.id.text_collected_money)
    TextView textCollectedMoney;
    @BindView(R.id.text_already_money)
    TextView textAlreadyMoney;
    @BindView(R.id.text_should_pay_money)
    TextView textShouldPayMoney;
    @BindView(R.id.list_payment)
    MyListView listPayment;
    @BindView(R.id.text_earnest_money)
    TextView textEarnestMoney;
    @BindView(R.id.text_earnest_money_info)
    TextView textEarnestMoneyInfo;
    @BindView(R.id.text_change_money)
    TextView textChangeMoney;
    @BindView(R.id.text_change_money_info)
    TextView textChangeMoneyInfo;
    @BindView(R.id.text_top_title)
    TextView textTopTitle;
    @BindView(R.id.tv_edit_title)
    TextView tvEditTitle;

    @BindView(R.id.text_pay_money_date_value)
    TextView textPayMoneyDateValue;
    @BindView(R.id.text_pay_money_details_value)
    TextView textPayMoneyDetailsValue;
    @BindView(R.id.text_pay_money_style_value)
    TextView textPayMoneyStyleValue;

    @BindView(R.id.text_pay_money_change_value)
    TextView textPayMoneyChangeValue;
    @BindView(R.id.switch_change_pay)
    Switch switchChangePay;

    @BindView(R.id.switch_earnest_pay)
    Switch switchEarnestPay;

    @BindView(R.id.rlt_pay_money_date)
    RelativeLayout rltPayMoneyDate;
    @BindView(R.id.rlt_pay_money_details)
    RelativeLayout rltPayMoneyDetails;
    @BindView(R.id.rlt_pay_money_style)
    RelativeLayout rltPayMoneyStyle;
    @BindView(R.id.rlt_pay_money_earnest)
    RelativeLayout rltPayMoneyEarnest;
    @BindView(R.id.rlt_pay_money_change)
    RelativeLayout rltPayMoneyChange;

    @BindView(R.id.rlt_pay_money_first)
    RelativeLayout rltPayMoneyFirst;
    @BindView(R.id.text_pay_money_first_value)
    TextView textPayMoneyFirstValue;

    @BindView(R.id.rlt_pay_money_second)
    RelativeLayout rltPayMoneySecond;
    @BindView(R.id.text_pay_money_second_value)
    TextView textPayMoneySecondValue;

    @BindView(R.id.text_pay_money_earnest_value)
    TextView textPayMoneyEarnestValue;

    @BindView(R.id.switch_contain_no_pay)
    Switch switchContainNoPay;

    /**
     * Starts as the intent's ContractId. When editing, setupView replaces it with the ContractId
     * stored in OtherMem. Every receivable presenter call in this class is keyed by this value.
     */
    private String contractId = "";//合同Id
    /**
     * Rewritten from the change switch on every save. The memo success callbacks also zero
     * changeTotal when this is 0 at that moment.
     */
    private int containChange = 0;//是否包含变更，0代表不包含，1代表包含
    private String payStyle = "";//收款方式
    private String payTime = "";//收款日期
    /**
     * Raw trimmed text of the amount field, captured in save. onCreateMemoSuccess and
     * onModifyProjectMemoSuccess parse it with Double.parseDouble, so they depend on a save having
     * run first.
     */
    private String payNumber = "";//实收金额
    private double earnest = 0.00;//定金金额
    private double changeTotal = 0.00;//变更金额
    private String contractName = "";//合同名称
    private PaymentPlanInfo paymentPlanInfo;//付款计划
    /**
     * Set by onGetProjectMemoCountSuccess from the count query that setupView issues for a new
     * memo. save titles a new memo with lkCount+1, so a count of 2 gives 第3次录款.
     */
    private int lkCount=0;//记录当前共有几次收款
    /**
     * Running receivable total. It is the sum of the rows' uncollected amounts, minus earnest when
     * that is counted separately, plus the change amount when change is included. The change
     * switch adds or subtracts changeTotal on each toggle.
     */
    private double detailsTotal = 0.00;//应收金额
    /**
     * When 1, the earnest amount is written into the memo text, into OtherMem as Earnest, and into
     * the receivable row on create. The detail load sets it to 0, and hides the earnest row, when
     * the server reports ContainEarnest as 1.
     */
    private int containEarnest=0;//合同详情是否包含定金
    private GetReceivablePresenter getReceivablePresenter;
    private PaymentAdapter paymentAdapter;
    /**
     * Plan rows shown through paymentAdapter. save writes one text line per row and serialises the
     * whole list with Gson into OtherMem's RPaymentPlan, which the edit path reads back into this
     * list.
     */
    private ArrayList<ReceivableInfo.RPaymentPlanBean.RowsBean> rowsBeen;
    /**
     * Request code that onActivityResult matches for the payment style picker.
     */
    private static final int SELECT_PAY_STYLE=10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_edit_lkmemo);
        // Binding has to follow setContentView so ButterKnife finds the @BindView ids in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        // The presenter gets this activity as its ReceivableView, so its results come back through
        // the ReceivableView callbacks at the end of this class.
        getReceivablePresenter=new GetReceivablePresenter(this);
    }

    @Override
    public void setupIntent() {
        super.setupIntent();
        // Reads the payment plan, contract id and contract name passed by the caller. For a new
        // memo, setupView queries receivable details with this contractId.
        paymentPlanInfo= (PaymentPlanInfo) getIntent().getSerializableExtra("paymentPlanInfo");
        contractId=getIntent().getStringExtra("ContractId");
        contractName = getIntent().getStringExtra("ContractName");
        // Runs only for a new memo whose project is known. It asks the inherited default-notify
        // presenter for defaults under label code T0200, the same code save writes. projectRow is
        // passed empty, and a JSON put failure is only printed.
        if(projectMemoInfo==null&&selectedProjectInfo!=null){
            JSONObject params = new JSONObject();
            JSONObject projectRow = new JSONObject();
            try {
                params.put("ProjectId",selectedProjectInfo.getId());
                params.put("LabelCode","T0200");
                params.put("ActivityAttrib",1);
                params.put("TemplateGroup",0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getDefaultNotifyInfoPresenter.getDefauleNotifyInfo(params,projectRow);
        }
    }

    @Override
    public void setupView() {
        super.setupView();
        // The list and adapter are created before either load path, because both the edit branch
        // below and getReceivableDetailsOnSuccess fill them.
        rowsBeen=new ArrayList<>();
        paymentAdapter=new PaymentAdapter(this);

        if(projectMemoInfo==null){
            // New memo only. The result arrives in getReceivableDetailsOnSuccess, which fills plan
            // rows, earnest, change and detailsTotal.
            getReceivablePresenter.getReceivablesReceivableDetails(contractId,"");
        }

        // Header texts come from the PaymentPlanInfo passed in the intent, formatted by
        // getNumberString so amounts show without trailing zeros.
        if(paymentPlanInfo!=null){
            textTopTitle.setText(paymentPlanInfo.getMem()+"   付款: "+paymentPlanInfo.getProportion()+"%");
            double noPayMoney=paymentPlanInfo.getTotal();
            String noPayMoneyString=getNumberString(noPayMoney);
            textNoPayMoney.setText("合同未收: "+ noPayMoneyString+"元");
            double earnestMoney=paymentPlanInfo.getEarnest();
            String earnestMoneyString=getNumberString(earnestMoney);
            textEarnestMoney.setText("合同订金: "+ earnestMoneyString+"元");
            double changeMoney=paymentPlanInfo.getChangeTotal();
            String changeMoneyString=getNumberString(changeMoney);
            textChangeMoney.setText("合同变更: "+ changeMoneyString+"元");
        }
        // Defaults are today's date and the first configured payment style, so GlobalData's
        // paymentStyles must hold at least one entry here. The edit branch below overwrites both.
        textPayMoneyDateValue.setText(Utils.getCurrentDate());
        textPayMoneyStyleValue.setText(GlobalData.getInstace().paymentStyles.get(0).getName());
        //编辑
        if(projectMemoInfo!=null){
            textPayMoneyDateValue.setText(Utils.secondToDate(projectMemoInfo.getMemoDate()));
            textPayMoneyStyleValue.setText(getPayTypeString(projectMemoInfo.getPayType()));
            double realityPayMoney=projectMemoInfo.getTotal();
            String realityPayMoneyString=getNumberString(realityPayMoney);
            editRealityPayMoney.setText(realityPayMoneyString);
            // Puts the cursor after the restored amount.
            editRealityPayMoney.setSelection(editRealityPayMoney.getText().toString().trim().length());
            // save stores OtherMem as "@@" followed by JSON, so removing the marker leaves
            // parseable JSON. A JSONException stops the remaining keys from being read, and it is
            // only printed.
            String extendMem=projectMemoInfo.getOtherMem().replace("@@","");
            try {
                JSONObject jsonObject=new JSONObject(extendMem);
                if(jsonObject.has("ContractId")){
                    contractId=jsonObject.getString("ContractId");
                }
                if (jsonObject.has("ContainChange")){
                    containChange = jsonObject.getInt("ContainChange");
                    // A stored value of 1 restores the switch to on. Any other value leaves it off
                    // and re-fetches the contract's change total.
                    // getChangeInfoOfReceivableDetailsOnSuccess then shows the change rows if that
                    // total is now above zero.
                    if (containChange == 1){
                        switchChangePay.setEnabled(false);
                        switchChangePay.setChecked(true);
                        switchChangePay.setEnabled(true);
                    }else {
                        switchChangePay.setEnabled(false);
                        switchChangePay.setChecked(false);
                        getReceivablePresenter.getChangeInfoOfReceivableDetails(contractId);
                        switchChangePay.setEnabled(true);
                    }
                }
                if (jsonObject.has("RPaymentPlan")){
                    JSONArray arrays= jsonObject.getJSONArray("RPaymentPlan");
                    String Receivables=arrays.toString();
                    Gson gson=new Gson();
                    // Restores the rows exactly as save serialised them with Gson. An empty array
                    // hides the list instead.
                    ArrayList<ReceivableInfo.RPaymentPlanBean.RowsBean> rowsBeanArrayList =  gson.fromJson(Receivables,new TypeToken<ArrayList<ReceivableInfo.RPaymentPlanBean.RowsBean>>() {
                    }.getType());
                    if(rowsBeanArrayList!=null&&rowsBeanArrayList.size()>0){
                        if(rowsBeen==null) rowsBeen=new ArrayList<ReceivableInfo.RPaymentPlanBean.RowsBean>();
                        rowsBeen.clear();
                        rowsBeen.addAll(rowsBeanArrayList);
                        paymentAdapter.setRowsBeanArrayList(rowsBeen);
                        listPayment.setAdapter(paymentAdapter);
                    }else{
                        listPayment.setVisibility(View.GONE);
                    }
                }
                if(jsonObject.has("Change")){
                    // A zero change hides both the change row and the include-change row. save
                    // writes Change only when the switch was on, so a missing key leaves those
                    // rows as the layout defines them.
                    changeTotal=jsonObject.getDouble("Change");
                    String change=Utils.getNumberString(changeTotal);
                    textPayMoneyChangeValue.setText(change+"元");
                    if(changeTotal==0){
                        rltPayMoneyChange.setVisibility(View.GONE);
                        rltContainContractChange.setVisibility(View.GONE);
                    }
                }
                // Both Earnest and EarNest keys are accepted, and save writes Earnest. With
                // neither key, the earnest row is hidden and containEarnest keeps its initial 0.
                if(jsonObject.has("Earnest")){
                    containEarnest=1;
                    earnest=jsonObject.getDouble("Earnest");
                    String earnestString=Utils.getNumberString(earnest);
                    textPayMoneyEarnestValue.setText("-"+earnestString+"元");
                }else if(jsonObject.has("EarNest")){
                    containEarnest=1;
                    earnest=jsonObject.getDouble("EarNest");
                    String earnestString=Utils.getNumberString(earnest);
                    textPayMoneyEarnestValue.setText("-"+earnestString+"元");
                }else{
                    rltPayMoneyEarnest.setVisibility(View.GONE);
                }
                if(jsonObject.has("ContractName")){
                    contractName=jsonObject.getString("ContractName");
                }
                if (jsonObject.has("DetailsTotal")){
                    // Uses the stored total as saved instead of recomputing it from the rows,
                    // earnest and change.
                    detailsTotal=jsonObject.getDouble("DetailsTotal");
                    textPayMoneyDetailsValue.setText(Utils.getNumberString(detailsTotal)+"元");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            //获取当前以存在条数，组成标题
            projectMemoPresenter.getProjectMemoListCount(projectId,"pm.State<>99 and pm.LabelCode like '%T0200%' ");
        }
    }

    @Override
    public void setupData() {
        super.setupData();
        if(selectedProjectInfo!=null){
            // The project name is shortened by RUtils.getSubString with a limit of 8 before it is
            // put into the heading.
            tv_edit_title.setText("【"+ RUtils.getSubString(selectedProjectInfo.getName(),8)+"】录款");
        }
    }

    /**
     * Formats an amount without useless zeros. String.valueOf can give scientific notation, such
     * as 1.0E7, which BigDecimal.toPlainString turns into 10000000. The regexes then drop trailing
     * zeros and a bare dot, so 3000.0 becomes 3000 and 12.500 becomes 12.5. The dot check keeps an
     * integer such as 100 from losing its zeros.
     */
    private String getNumberString(double noPayMoney) {
        String noPayMoneyString=String.valueOf(noPayMoney);
        BigDecimal bd1=new BigDecimal(noPayMoneyString);
        noPayMoneyString=bd1.toPlainString();
        if ( noPayMoneyString.indexOf(".") > 0) {
            noPayMoneyString= noPayMoneyString.replaceAll("0+?$", "");//去掉后面无用的零
            noPayMoneyString= noPayMoneyString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        return noPayMoneyString;
    }

    //根据付款方式的值获取名称
    private String getPayTypeString(int payValue){
        for (Dictionary dictionary:GlobalData.getInstace().paymentStyles) {
            if (payValue == dictionary.getValue()) {
                return  dictionary.getName();
            }
        }
        return "";
    }

    private void showStartDateTimePicker() {
        hideMsgIputKeyboard();
        DatePickDialog dialog = new DatePickDialog(this);
        // The picker starts from the shown date, or from the current date-time text when the field
        // is empty. getDate falls back to the current time if that text does not parse as
        // yyyy-MM-dd.
        Date date = getDate(textPayMoneyDateValue.getText().toString().trim().length() == 0 ? Utils.getCurrentDateTime() : textPayMoneyDateValue.getText().toString().trim());

        dialog.setStartDate(date);
        dialog.setYearLimt(5);
        dialog.setTitle("选择时间");
        dialog.setType(DateType.TYPE_YMD);
        dialog.setMessageFormat("yyyy-MM-dd");
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The picked date is written back as yyyy-MM-dd. save reads this text and converts
                // it to seconds for MemoDate and ReceivableDate.
                textPayMoneyDateValue.setText(getTime(date));
            }
        });
        dialog.show();
    }

    /**
     * Parses yyyy-MM-dd. On a ParseException it returns the current time instead of null, so the
     * date picker always gets a start date.
     */
    public Date getDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        try {
            date1 = dateFormat.parse(date);
            return date1;
        } catch (ParseException e) {
            e.printStackTrace();
            date1 = new Date();
        }
        return date1;
    }

    /**
     * Uses the same pattern as getDate, so a date shown in the field parses back to the same day.
     */
    public String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String time = format.format(date);
        return time;
    }

    @Override
    public void setupClick() {
        super.setupClick();
        // Each state change shifts detailsTotal by changeTotal. For example, 8000 with a change of
        // 500 becomes 8500 when switched on and 8000 again when switched off. setChecked calls
        // also notify this listener once it is registered, so they move the total too.
        switchChangePay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    containChange = 1;
                    detailsTotal = detailsTotal + changeTotal;
                }else{
                    containChange = 0;
                    detailsTotal = detailsTotal - changeTotal;
                }
                textPayMoneyDetailsValue.setText(Utils.getNumberString(detailsTotal)+"元");
            }
        });

        // Setting text inside afterTextChanged calls this watcher again with the new text. The
        // nested call passes both checks, so the rewrites stop after one round.
        editRealityPayMoney.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                // The limit counts every character, dot included. A 13-character entry is cut to
                // its first 12, and the decimal check below then runs on that truncated text.
                if (temp.length() > 12) {
                    Toast.makeText(EditLKMemoActivity.this,"最多只能输入12位",Toast.LENGTH_SHORT).show();
                    temp = temp.substring(0, 12);
                    editRealityPayMoney.setText(temp);
                    editRealityPayMoney.setSelection(editRealityPayMoney.getText().toString().trim().length());
                }
                //小数点后最多保留两位
                if (temp.contains(".") && (temp.length() - 1 - temp.indexOf(".")) > 2) {
                    String limited = (String) temp.subSequence(0, temp.indexOf(".") + 3);
                    editRealityPayMoney.setText(limited);
                    editRealityPayMoney.setSelection(limited.length());
                }
            }
        });

    }

    /**
     * Both the earnest text and earnest row open the latest earnest memo, and both change entries
     * open the change list. Bound ids without a case here, btn_save among them, do nothing in this
     * handler.
     */
    @OnClick({R.id.btn_save, R.id.text_no_pay_money_info, R.id.text_earnest_money_info, R.id.text_change_money_info, R.id.rlt_pay_money_date, R.id.rlt_pay_money_style, R.id.rlt_pay_money_earnest, R.id.rlt_pay_money_first, R.id.rlt_pay_money_second, R.id.rlt_pay_money_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_earnest_money_info://定金备忘录信息
                checkEarnestMemo();
                break;
            case R.id.text_change_money_info://合同变更信息
                checkChangeInfo();
                break;
            case R.id.rlt_pay_money_date://付款日期选择
                showStartDateTimePicker();
                break;
            case R.id.rlt_pay_money_style://收款方式
                selectPaymentStyle();
                break;
            case R.id.rlt_pay_money_earnest://定金信息
                checkEarnestMemo();
                break;
            case R.id.rlt_pay_money_change://合同变更信息
                checkChangeInfo();
                break;
        }
    }

    /**
     * Needs selectedProjectInfo to be non-null. It requests the newest T0070 memo of the project.
     * onGetProjectMemoListSuccess then fetches that memo's full info, and
     * onGetProjectMemoInfoSuccess opens it.
     */
    private void checkEarnestMemo(){
        getModuleList(selectedProjectInfo.getId(),"T0070","");
    }

    /**
     * Builds a condition fragment for the memo list query. Its two %d placeholders are not
     * formatted here; the presenter receives 0 and 2 as separate arguments. checkEarnestMemo
     * passes an empty NodeId, so the first condition is the one it uses.
     */
    public void getModuleList(String projecId, String Labels,String NodeId) {
        String MemoCondition = "pm.State<>99 and    pm.LabelCode = '" + Labels + "'   order by pm.CreateDate desc limit %d , %d";
        if(!RUtils.isEmpty(NodeId)) MemoCondition="pm.State<>99 and pm.ProjectPhaseId='"+NodeId+"'   pm.LabelCode = '" + Labels + "'   order by pm.CreateDate desc limit %d , %d" ;
        projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projecId, MemoCondition, 0, 2);
    }

    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos) {
        if(projectMemoInfos.size()>0){
            projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, projectMemoInfos.get(0).getId());
        }
    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {
        if(projectMemoInfo!=null){
            Intent intent = new Intent(this, ProjectMemoInfoActivity.class);
            intent.putExtra("memoinfo", projectMemoInfo);
            intent.putExtra("IsEdit", true);
            startActivity(intent);
        }
    }

    /**
     * Needs selectedProjectInfo to be non-null. It opens ManageCommonActivity with fixed extras
     * for the project's T0150 items, labelled 变更, without waiting for a result.
     */
    private void checkChangeInfo(){
        Intent intent = new Intent(this, ManageCommonActivity.class);
        intent.putExtra("CompanyId", companyId);
        intent.putExtra("ProjectId", selectedProjectInfo.getId());
        intent.putExtra("USER_APP_CODE","SG_BG");
        intent.putExtra("Labels","变更");
        intent.putExtra("selectType",1);
        intent.putExtra("LabelCode","T0150");
        startActivity(intent);
    }

    /**
     * Sends the current style name, or the first configured style when the field is empty, so the
     * picker can mark it. The answer comes back in onActivityResult under SELECT_PAY_STYLE.
     */
    private void selectPaymentStyle(){
        Intent intent = new Intent(this, ProjectStylePickerActivity.class);
        Bundle bd = new Bundle();
        bd.putString("keyname", "PaymentStyle");
        String s = textPayMoneyStyleValue.getText().toString().trim();
        if(RUtils.isEmpty(s)){
            s =  GlobalData.getInstace().paymentStyles.get(0).getName();
        }
        bd.putString("PaymentStyle", s);
        bd.putString("keydesc", getString(R.string.pay_style));
        intent.putExtra("bd", bd);
        startActivityForResult(intent, SELECT_PAY_STYLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The base handler runs first for its own requests. Only a RESULT_OK answer to
        // SELECT_PAY_STYLE changes the style field here.
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PAY_STYLE:
                    String newStyle = intent.getStringExtra("PaymentStyle");
                    textPayMoneyStyleValue.setText(newStyle);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void save(View view) {
        payStyle = textPayMoneyStyleValue.getText().toString().trim();
        if(payStyle.length() == 0){
            showToast("请选择收款方式");
            return;
        }
        payTime = textPayMoneyDateValue.getText().toString().trim();
        if(payTime.length() == 0){
            showToast("请选择收款时间");
            return;
        }

        payNumber = editRealityPayMoney.getText().toString().trim();
        if(payNumber.length() == 0){
            showToast("请输入实收金额");
            return;
        }
        if("0".equals(payNumber)){
            showToast("订金金额不能为0元");
            return;
        }
        //获取附件
        if(selectFileInfos.size() == 0){
            hideProgressDialog();
            final AlertDialog alertdialog = new AlertDialog.Builder(this, 3).setTitle(getString(R.string.warm_tips)).setMessage("请上传收款凭据").setNeutralButton(R.string.alarm_know, null).create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
            return;
        }
        //获取审核人
        if(selectedMembers.size() == 0){
            hideProgressDialog();
            final AlertDialog alertdialog = new AlertDialog.Builder(this, 3).setTitle(getString(R.string.warm_tips)).setMessage("请选择审核人").setNeutralButton(R.string.alarm_know, null).create();
            alertdialog.setCancelable(true);
            alertdialog.setCanceledOnTouchOutside(true);
            alertdialog.show();
            return;
        }
        //组装备忘录
        String payNumberString;
        try {
            // Text that BigDecimal cannot parse, such as a lone ".", stops the save here. The same
            // trailing-zero strip as getNumberString then runs, so 250.50 is written into the body
            // as 250.5.
            payNumberString=new BigDecimal(payNumber).toPlainString();
        } catch (NumberFormatException e) {
            showToast("请输入实收金额");
            return;
        }
        if ( payNumberString.indexOf(".") > 0) {
            payNumberString=payNumberString.replaceAll("0+?$", "");//去掉后面无用的零
            payNumberString=payNumberString.replaceAll("[.]$", "");//如小数点后面全是零则去掉小数点
        }
        if(projectMemoInfo==null){
            // A new memo is numbered from the count loaded in setupView, and an edited memo keeps
            // its stored title.
            Title = "【" + selectedProjectInfo.getName() + "】" + "第" + (lkCount+1)  + "次录款";
        }else{
            Title = projectMemoInfo.getTitle();
        }
        // Builds the readable memo body line by line. The 说明 line is added only when the free-text
        // field is non-empty.
        Content = "合同名称："+ contractName+"\n";
        Content = Content + "收款日期："+ payTime+"\n";
        Content = Content + "收款方式："+ payStyle+"\n";
        Content = Content + "实收金额："+ payNumberString+"（元）\n";
        String et_Content = et_memo_content.getText().toString().trim();
        if(!RUtils.isEmpty(et_Content) ) {
            Content = Content + "说明："+ et_Content+"\n";
        }
        Content = Content + "应收金额："+ Utils.getNumberString(detailsTotal)+"（元）\n";
        // The change line is written only when there is a non-zero change amount and the switch is
        // visible. It then states whether change was included and, if so, the amount.
        if(changeTotal != 0.00&&switchChangePay.getVisibility()==View.VISIBLE){
            if(switchChangePay.isChecked()){
                Content = Content + "包含变更，"+ "变更金额："+ Utils.getNumberString(changeTotal)+"(元)\n";
            }else{
                Content = Content + "不包含变更"+"\n";
            }
        }
        if(containEarnest==1) Content = Content + "订金金额："+ Utils.getNumberString(earnest)+"（元）\n";
        // Adds one line per plan row, made of the row code and its uncollected amount.
        for (ReceivableInfo.RPaymentPlanBean.RowsBean r : rowsBeen) {
            Content = Content + r.getCode() + "期："+ Utils.getNumberString(r.getUnCollectedTotal()) +"（元）\n";
        }
        String projectId = "";
        if (selectedProjectInfo != null){
            projectId = selectedProjectInfo.getId();
        }
        String PhaseId= "00000000-0000-0000-0000-000000000000";
        // A new memo gets a random UUID. An existing memo keeps its id. The same value becomes the
        // memo Id and the SynchronousData Id and SourceId.
        String SourceId = UUID.randomUUID().toString();
        if(projectMemoInfo!=null){
            SourceId= projectMemoInfo.getId();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            //组装备忘录
            jsonObject.put("Id", SourceId);
            jsonObject.put("Labels", "录款");
            jsonObject.put("LabelCode", "T0200");
            jsonObject.put("ProjectId", projectId);
            jsonObject.put("ProjectPhaseId", PhaseId);
            jsonObject.put("ProjectPhaseName", "");
            jsonObject.put("Title", Title);
            // Parsed from the same field text that passed the BigDecimal check above.
            jsonObject.put("Total", Double.parseDouble(editRealityPayMoney.getText().toString().trim()));
            jsonObject.put("Mem", Content);
            // getPayType returns 0 when the chosen name matches no dictionary entry.
            jsonObject.put("PayType", getPayType(payStyle));
            jsonObject.put("MemoDate", Utils.dateStringToSecondString( textPayMoneyDateValue.getText().toString().trim()));
            jsonObject.put("ReadAuthority", Authority);
            jsonObject.put("State", 2);
            // setupView reads back this JSON, prefixed with "@@", when the memo is edited. The
            // keys written here (ContractId, ContractName, ContainChange, Change, RPaymentPlan,
            // Earnest, DetailsTotal) must keep matching the keys read there.
            JSONObject otherMem = new JSONObject();
            otherMem.put("InputMem", et_memo_content.getText().toString().trim());
            otherMem.put("ContractId", contractId);
            otherMem.put("ContractName", contractName);
            // containChange is re-derived from the switch on every save. Change is stored only
            // when the switch is on.
            if(switchChangePay.isChecked()){
                containChange = 1;
                otherMem.put("Change", changeTotal);
            }else{
                containChange = 0;
            }
            otherMem.put("ContainChange", containChange);
            String receivableStr =new Gson().toJson(rowsBeen);
            otherMem.put("RPaymentPlan", new JSONArray(receivableStr));
            if(containEarnest==1) otherMem.put("Earnest", earnest);
            otherMem.put("DetailsTotal",detailsTotal);
            String otherMemdata = otherMem.toString();
            jsonObject.put("OtherMem", "@@" + otherMemdata);
            if(selectedMembers!=null&&selectedMembers.size()!=0){
                jsonObject.put("IsNeedConfirm", 1);
            }else {
                jsonObject.put("IsNeedConfirm", 2);
            }
            if(selectedProjectGroup != null){
                jsonObject.put("ProjectGroupId", selectedProjectGroup.getId());
            }
            JSONObject memoJson = jsonObject;

            //组合权限列表
            ArrayList<ProjectAuthorityInfo> authorityInfos=new  ArrayList<ProjectAuthorityInfo>();
            // Only a memo already known to the server starts from its stored authority and
            // reviewer lists. A new or locally cached memo starts empty.
            if(projectMemoInfo!=null&&!projectMemoInfo.isLocalCacheUnSubmit()){
                authorityInfos.addAll(projectMemoInfo.authorityInfos);
            }
            //组合审核人列表
            ArrayList<ProjectSignInfo> projectSignInfos=new ArrayList<ProjectSignInfo>();
            if(projectMemoInfo!=null&&!projectMemoInfo.isLocalCacheUnSubmit()){
                projectSignInfos.addAll(projectMemoInfo.signInfos);
            }
            //组合审核人suite
            JSONArray signArray = new JSONArray();
            if (selectedMembers == null) {
                selectedMembers = new ArrayList<MemberInfo>();
            }
            // Runs only for a memo already on the server. It compares reviewers by UserId. For
            // example, stored A and B with selected B and C sends C as an addition and A as a
            // deletion, leaving projectSignInfos as B and C. Otherwise every selected reviewer is
            // sent as new.
            if(projectMemoInfo!=null&&(projectMemoInfo==null||!projectMemoInfo.isLocalCacheUnSubmit())){
                //判断新增
                ArrayList<MemberInfo> addUsers = new ArrayList<MemberInfo>();
                for (MemberInfo memberInfo : selectedMembers) {
                    //是否新增审核人
                    boolean find = false;
                    for (ProjectSignInfo projectSignInfo : projectMemoInfo.signInfos) {
                        if (memberInfo.getUserId().equals(projectSignInfo.getUserId())) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        //新增了审核人
                        addUsers.add(memberInfo);

                        ProjectSignInfo projectSignInfo=new ProjectSignInfo();
                        projectSignInfo.setRemarkName(memberInfo.getRemarkName());
                        projectSignInfo.setUserId(memberInfo.getUserId());
                        projectSignInfos.add(projectSignInfo);
                    }
                }
                //判断删除
                ArrayList<MemberInfo> deleteUsers=new ArrayList<MemberInfo>();
                for (ProjectSignInfo projectSignInfo:projectMemoInfo.signInfos) {
                    boolean find=false;
                    for(MemberInfo memberInfo:selectedMembers){
                        if(memberInfo.getUserId().equals(projectSignInfo.getUserId())){
                            find=true;
                            break;
                        }
                    }
                    if(!find){
                        //删除了审核人
                        MemberInfo memberInfo=new MemberInfo();
                        memberInfo.setId(projectSignInfo.getId());
                        memberInfo.setUserId(projectSignInfo.getUserId());
                        memberInfo.setRemarkName(projectSignInfo.getRemarkName());
                        deleteUsers.add(memberInfo);

                        // The removal targets the copy in projectSignInfos, not the list being
                        // iterated. remove finds the element because the copy holds the same
                        // objects that were added from signInfos.
                        projectSignInfos.remove(projectSignInfo);
                    }
                }

                //判断审核人删除
                for (MemberInfo memberInfo : deleteUsers)
                {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject1.put("SourceType", 1);
                    jsonObject1.put("SourceId", projectMemoInfo.getId());
                    jsonObject1.put("UserId", memberInfo.getUserId());
                    jsonObject1.put("RecordState", 3);
                    jsonObject1.put("SignContent", "");
                    jsonObject1.put("RemarkName", memberInfo.getRemarkName());
                    jsonObject1.put("Id", memberInfo.getId());
                    signArray.put(jsonObject1);
                }

                //判断审核人新增
                for (MemberInfo addMember : addUsers)
                {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("ProjectId", selectedProjectInfo.getId());
                    jsonObject1.put("SourceType", 1);
                    jsonObject1.put("SourceId", projectMemoInfo.getId());
                    jsonObject1.put("UserId", addMember.getUserId());
                    jsonObject1.put("RecordState", 1);
                    jsonObject1.put("SignContent", "");
                    jsonObject1.put("RemarkName", addMember.getRemarkName());
                    signArray.put(jsonObject1);
                }
            }else{
                for (MemberInfo memberInfo : selectedMembers) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("ProjectId", projectId);
                    jsonObject1.put("SourceType", 1);
                    jsonObject1.put("UserId", memberInfo.getUserId());
                    jsonObject1.put("SignContent", "");
                    jsonObject1.put("RemarkName", memberInfo.getNickName());
                    signArray.put(jsonObject1);

                    //组合审核人列表
                    ProjectSignInfo projectSignInfo=new ProjectSignInfo();
                    projectSignInfo.setRemarkName( memberInfo.getRemarkName());
                    projectSignInfo.setUserId(memberInfo.getUserId());
                    projectSignInfos.add(projectSignInfo);
                }
            }

            //文件suites
            JSONArray fileArray = new JSONArray();
            //上传文件列表
            addFiles = new ArrayList<>();
            // For a memo on the server, files are compared by Id. Stored files no longer selected
            // become RecordState 3 entries in the suite. Selected files not stored go to addFiles
            // and are uploaded rather than listed in the suite.
            if(projectMemoInfo!=null&&(projectMemoInfo==null||!projectMemoInfo.isLocalCacheUnSubmit())){
                //判断新增、删除
                if (selectFileInfos.size() >= 0) {

                    //判断删除
                    List<ProjectFileInfo> deleteFiles = new ArrayList<>();
                    for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {

                        boolean find = false;
                        for (ProjectFileInfo seprojectFileInfo : selectFileInfos) {
                            if (projectFileInfo.getId().equals(seprojectFileInfo.getId())) {
                                find = true;
                                break;
                            }
                        }
                        if (!find) {
                            deleteFiles.add(projectFileInfo);
                        }
                    }

                    //判断新增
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

                    //删除文件JSONArray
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
            }else{

                // A new or locally cached memo queues every selected file for upload.
                for (ProjectFileInfo projectFileInfo : selectFileInfos) {
                    addFiles.add(projectFileInfo);
                }
            }

            //总的suite
            JSONArray entitisArray = new JSONArray();
            // Sign and file entities are added to the suite only when non-empty, so a save with no
            // changes to either sends a suite with no entities.
            if (signArray.length() > 0) {
                JSONObject signEntity = new JSONObject();
                signEntity = Utils.makeEntitie(signEntity, "RProjectSign", signArray);
                entitisArray.put(signEntity);
            }
            if (fileArray.length() > 0) {
                JSONObject fileEntity = new JSONObject();
                fileEntity = Utils.makeEntitie(fileEntity, "RProjectFile", fileArray);
                entitisArray.put(fileEntity);
            }
            JSONObject suite = new JSONObject();
            suite = Utils.makeSuite(suite, entitisArray);

            // Record state 2 marks a memo already on the server and 1 a new or locally cached one.
            // The network branch below picks modify or create from this value.
            synchronousData = new SynchronousData();
            synchronousData.setSourceType(1);
            synchronousData.setCreateDate(Utils.getSaveCurrentDate());
            synchronousData.setProjectId(selectedProjectInfo.getId());
            synchronousData.setId(SourceId);
            synchronousData.setSourceId(SourceId);
            if(projectMemoInfo!=null&&(projectMemoInfo==null||!projectMemoInfo.isLocalCacheUnSubmit())){
                synchronousData.setRecordState(2);
            }else{
                synchronousData.setRecordState(1);
            }
            JSONObject synchronousJsonData = new JSONObject();
            synchronousJsonData.put("row", memoJson);
            synchronousJsonData.put("suite", suite);
            Gson gson = new Gson();
            //文件
            if (addFiles.size() > 0) {
                String strFileJson = gson.toJson(addFiles);
                synchronousJsonData.put("fileUpload", strFileJson);
                ItemIndex = 0;
                if (projectMemoInfo != null && projectMemoInfo.fileInfos.size() > 0) {
                    for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                        if (projectFileInfo.getItemIndex() > ItemIndex) {
                            ItemIndex = projectFileInfo.getItemIndex();
                        }
                    }
                }
                ItemIndex = ItemIndex + 1;
                synchronousJsonData.put("ItemIndex", ItemIndex);
            }
            synchronousData.setData(synchronousJsonData.toString());

            // Marked as a local unsubmitted memo. A repeated save therefore reuses the same
            // SourceId and title and still takes the create path, with record state 1, instead of
            // the modify path.
            if(projectMemoInfo==null){
                projectMemoInfo=new ProjectMemoInfo();
                projectMemoInfo.setLocalCacheUnSubmit(true);
                projectMemoInfo.setId(SourceId);
                projectMemoInfo.setPublishDate(Utils.getSaveCurrentDate());
                projectMemoInfo.setCreateDate(Utils.getSaveCurrentDate());
                // Stores the user's face image path with the Constant.ANTEROOM_CLOUD_URL prefix
                // removed.
                projectMemoInfo.setFaceImage( GlobalData.getInstace().user.getFaceImage().replace(Constant.ANTEROOM_CLOUD_URL,""));
                projectMemoInfo.setIsRead(1);
                projectMemoInfo.setRemarkName(GlobalData.getInstace().user.getRemarkName());
                projectMemoInfo.setCreatePersonId(GlobalData.getInstace().user.getId());
            }
            projectMemoInfo.setState(2);
            if(selectedProjectGroup != null){
                projectMemoInfo.setProjectGroupId(selectedProjectGroup.getId());
            }
            projectMemoInfo.setSourceType(1);
            // The project id comes from the selected group when there is one, otherwise from the
            // selected project.
            projectMemoInfo.setProjectId(selectedProjectGroup != null ? selectedProjectGroup.getProjectId() : projectId);
            if (selectedMembers.size()>0) {
                projectMemoInfo.setIsNeedConfirm(1);
            }else {
                projectMemoInfo.setIsNeedConfirm(2);
            }
            projectMemoInfo.setMem(Content);
            projectMemoInfo.setTitle(Title);
            projectMemoInfo.setProjectPhaseId(PhaseId);
            projectMemoInfo.setProjectPhaseName(getProjectPhaseName());
            projectMemoInfo.setReadAuthority(Authority);

            // These assignments must come after the reviewer and file diffs above, which compare
            // against the memo's previous lists. Only a new memo takes the current selection; a
            // memo already on the server keeps its stored lists, so a save repeated after a
            // failed call still diffs against them.
            if(synchronousData.getRecordState() != 2){
                projectMemoInfo.fileInfos=selectFileInfos;
                projectMemoInfo.signInfos=projectSignInfos;
                projectMemoInfo.authorityInfos=authorityInfos;
            }

            // The progress dialog is shown for both branches, and the offline branch hides it
            // straight away.
            showProgressDialog();
            if (AbAppUtil.isNetworkAvailable(this)) {
                if(addFiles.size()>0){
                    //筛选文件
                    List<ProjectFileInfo> batchFiles = new ArrayList<ProjectFileInfo>();
                    // At most 20 files go in one upload call, and the rest stay in addFiles. With
                    // 25 new files, the first 20 are sent and 5 remain.
                    if (addFiles.size() >= 20) {
                        batchFiles.addAll(addFiles.subList(0, 20));
                    } else {
                        batchFiles.addAll(addFiles);
                    }

                    addFiles.removeAll(batchFiles);
                    //上传文件
                    List<String> filePaths = new ArrayList<String>();
                    String fileIds = "";
                    String FileDateTimes = "";

                    // File paths, ids and times are built in the same order, so the i-th id
                    // matches the i-th path and time. For a JPEG the EXIF DateTime tag is used. A
                    // missing tag, a read failure or a non-JPEG falls back to
                    // Utils.getCurrentPhotoDateTime.
                    for (ProjectFileInfo projectFileInfo : batchFiles) {
                        filePaths.add(projectFileInfo.getLocalPath());
                        fileIds += projectFileInfo.getId() + ";";
                        String time="";
                        try {
                            if(RUtils.isJPG(projectFileInfo.getLocalOriginalPath())){
                                ExifInterface newExif = new ExifInterface(projectFileInfo.getLocalOriginalPath());
                                time = newExif.getAttribute(ExifInterface.TAG_DATETIME);//拍摄时间
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (RUtils.isEmpty(time)) {
                            time = Utils.getCurrentPhotoDateTime();
                        }
                        FileDateTimes += time + ";";
                    }
                    // batchFiles is non-empty in this branch, so each string ends with one ";" to
                    // cut. For example, "a;b;" becomes "a;b".
                    fileIds = fileIds.substring(0, fileIds.length() - 1);
                    FileDateTimes = FileDateTimes.substring(0, FileDateTimes.length() - 1);

                    // Recomputed from fileInfos (the current selection for a new memo). The next
                    // index is one above the highest ItemIndex there: indexes 1 and 3 give 4, and
                    // an empty list gives 1.
                    ItemIndex = 0;
                    if (projectMemoInfo.fileInfos.size() > 0) {
                        for (ProjectFileInfo projectFileInfo : projectMemoInfo.fileInfos) {
                            if (projectFileInfo.getItemIndex() > ItemIndex) {
                                ItemIndex = projectFileInfo.getItemIndex();
                            }
                        }
                    }
                    ItemIndex = ItemIndex + 1;
                    projectUploadFilePresenter.uploadFiles(synchronousData.getProjectId(), synchronousData.getSourceType(), synchronousData.getId(), fileIds,FileDateTimes, ItemIndex, filePaths);
                }else{
                    // Without new files, the memo row and suite go straight to modify or create.
                    // The receivable row follows in the matching success callback.
                    if(synchronousData.getRecordState() == 2){
                        projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), synchronousData.getId(), memoJson,suite);
                    }else if(synchronousData.getRecordState() == 1){
                        projectMemoPresenter.createMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), synchronousData.getProjectId(), memoJson,suite);
                    }
                }
            } else {
                hideProgressDialog();
                // Offline, the memo is kept in the local database when local caching is enabled.
                // That is why a new memo was marked local unsubmitted above. Otherwise only a
                // no-network message is shown.
                if(!GlobalData.getInstace().isSupportLocalCache) {
                    showToast(getString(R.string.notify_no_network));
                } else {
                    projectMemoPresenter.insertLocalDb(projectMemoInfo);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reverse of getPayTypeString. It matches by dictionary name and returns 0 when no entry
     * matches.
     */
    private int getPayType(String payStyle) {

        for (Dictionary dictionary:GlobalData.getInstace().paymentStyles) {
            if (payStyle.equals(dictionary.getName())) {
                     return dictionary.getValue();
            }
        }
        return 0;
    }

    @Override
    public void createReceivablesOnSuccess() {
        Log.e(TAG, "createReceivablesOnSuccess: 创建录款信息成功");
    }

    @Override
    public void modifyReceivablesOnSuccess() {
        Log.e(TAG, "modifyReceivablesOnSuccess: 修改录款信息成功");
    }

    @Override
    public void auditReceivablesOnSuccess() {
        Log.e(TAG, "auditReceivablesOnSuccess: 审核录款信息成功");
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        JSONObject row = new JSONObject();
        try {
            row.put("ReceivableMode", getPayType(payStyle));
            row.put("ReceivableDate", Utils.dateStringToSecondString(payTime));
            row.put("Total", Double.parseDouble(payNumber));
            row.put("Mem", et_memo_content.getText().toString().trim());
            row.put("ContainEarnest",containEarnest);
            if(containEarnest==1) row.put("Earnest",earnest);
            row.put("ContainChange",containChange);
            if(containChange==0){
                changeTotal=0.00;
            }
            row.put("ChangeTotal",changeTotal);
            row.put("LinkSourceType",1);
            row.put("LinkSourceId", projectMemoInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        getReceivablePresenter.createReceivables(contractId,row);
        super.onCreateMemoSuccess(projectMemoInfo);
    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        // The base callback runs first here. The modify row carries no earnest fields and sets
        // State to an empty string. It is sent with contractId, source type 1 and the memo id.
        super.onModifyProjectMemoSuccess(projectMemoInfo);

        JSONObject row = new JSONObject();
        try {
            row.put("ReceivableMode", getPayType(payStyle));
            row.put("ReceivableDate", Utils.dateStringToSecondString(payTime));
            row.put("Total", Double.parseDouble(payNumber));
            row.put("Mem", et_memo_content.getText().toString().trim());
            row.put("ContainChange",containChange);
            if(containChange==0){
                changeTotal=0.00;
            }
            row.put("ChangeTotal",changeTotal);
            row.put("State","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getReceivablePresenter.modifyReceivables(contractId,1,projectMemoInfo.getId(),row);
    }

    @Override
    public void getReceivableDetailsOnSuccess(ArrayList<ReceivableInfo> receivableInfos) {
        if(receivableInfos!=null&&receivableInfos.size()>0){
            if(rowsBeen==null) rowsBeen=new ArrayList<ReceivableInfo.RPaymentPlanBean.RowsBean>();
            rowsBeen.clear();
            rowsBeen.addAll(receivableInfos.get(0).getRPaymentPlan().getRows());
            paymentAdapter.setRowsBeanArrayList(rowsBeen);
            listPayment.setAdapter(paymentAdapter);
            if(rowsBeen.size()==0) listPayment.setVisibility(View.GONE);
            earnest=receivableInfos.get(0).getEarnest();
            textPayMoneyEarnestValue.setText("-"+ Utils.getNumberString(earnest)+"元");
            changeTotal=receivableInfos.get(0).getChangeTotal();
            textPayMoneyChangeValue.setText(Utils.getNumberString(changeTotal)+"元");
            for (ReceivableInfo.RPaymentPlanBean.RowsBean r : rowsBeen) {
                detailsTotal = detailsTotal + r.getUnCollectedTotal();
            }
            // When the server reports ContainEarnest as 1, the earnest row is hidden and the
            // earnest is neither subtracted nor written into the memo. Otherwise it is subtracted
            // from the total.
            if(receivableInfos.get(0).getContainEarnest()==1){
                rltPayMoneyEarnest.setVisibility(View.GONE);
                containEarnest=0;
            }else{
                containEarnest=1;
                detailsTotal = detailsTotal - earnest;
            }
            // If change is already contained or is zero, both change rows are hidden and
            // containChange is 0. Otherwise containChange becomes 1 and the change amount is added
            // to the total.
            if(receivableInfos.get(0).getContainChange()==1||changeTotal==0){
                containChange=0;
                rltContainContractChange.setVisibility(View.GONE);
                rltPayMoneyChange.setVisibility(View.GONE);
            }else{
                containChange=1;
                detailsTotal = detailsTotal + changeTotal;
            }
            textPayMoneyDetailsValue.setText(Utils.getNumberString(detailsTotal)+"元");
        }
    }

    @Override
    public void getChangeInfoOfReceivableDetailsOnSuccess(ArrayList<ReceivableInfo> receivableInfos) {
        if(projectMemoInfo!=null){
            if(containChange == 0 && receivableInfos.get(0).getChangeTotal() > 0.00){
                changeTotal=receivableInfos.get(0).getChangeTotal();
                textPayMoneyChangeValue.setText(Utils.getNumberString(changeTotal)+"元");
                rltContainContractChange.setVisibility(View.VISIBLE);
                rltPayMoneyChange.setVisibility(View.VISIBLE);
            }
            if(receivableInfos.get(0).getChangeTotal()==0){
                rltContainContractChange.setVisibility(View.GONE);
                rltPayMoneyChange.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onGetProjectMemoCountSuccess(int count) {
        // Holds the existing memo count that save uses to number a new memo's title.
        lkCount=count;
    }
}
