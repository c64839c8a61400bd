/*
 * Assigns a project manager (role 2) and a supervisor (role 4) to a project that is loaded from
 * GlobalData. If only brief project data is loaded, it asks RMessageService for a refresh and
 * waits for onGroupInfoChangeListener. Otherwise it reads the current assignees' ids from the
 * project's params JSON and fetches their records through CompanyEmployeePresenter. setupData
 * draws the contract summary and both assignee cards. A pick from SelectProjectManagerActivity
 * replaces the shown employee, and Next either opens DispatchListActivity or simply finishes.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProjectParams;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.enterprise.presenter.CompanyEmployeePresenter;
import com.cytenor.anterroom.enterprise.view.CompanyEmployeeView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectManagerOrSupervisorActivity extends MyBaseActivity implements OnGroupInfoChangeListener,
        CompanyEmployeeView {
    @BindView(R.id.text_contract_info)
    TextView     textContractInfo;
    @BindView(R.id.text_plan_project_manager_num)
    TextView     textPlanProjectManagerNum;
    @BindView(R.id.text_plan_project_manager_location_num)
    TextView     textPlanProjectManagerLocationNum;
    @BindView(R.id.text_plan_project_supervision_num)
    TextView     textPlanProjectSupervisionNum;
    @BindView(R.id.text_plan_project_supervision_location_num)
    TextView     textPlanProjectSupervisionLocationNum;
    @BindView(R.id.text_next)
    TextView     textNext;
    @BindView(R.id.text_project_manager_name)
    TextView     textProjectManagerName;
    @BindView(R.id.project_manager_icon)
    ImageView    projectManagerIcon;
    @BindView(R.id.text_project_manager_level)
    TextView     textProjectManagerLevel;
    @BindView(R.id.text_no_dispatch_manager)
    TextView     textNoDispatchManager;
    @BindView(R.id.text_select_manager)
    TextView     textSelectManager;
    @BindView(R.id.text_project_supervision_name)
    TextView     textProjectSupervisionName;
    @BindView(R.id.project_supervision_icon)
    ImageView    projectSupervisionIcon;
    @BindView(R.id.text_no_dispatch_supervision)
    TextView     textNoDispatchSupervision;
    @BindView(R.id.text_select_supervision)
    TextView     textSelectSupervision;
    @BindView(R.id.text_project_supervision_level)
    TextView     textProjectSupervisionLevel;

    private ProjectInfo             projectInfo;
    private String                  projectId                     = "";
    private String                  companyId                     = "";
    /**
     * Records which role the picker was last opened for, 2 for manager and 4 for supervisor, so
     * the request-101 result goes to the right slot.
     */
    private int                     classify                      = 0;
    private CompanyEmployeePresenter companyEmployeePresenter;
    private EmployeeInfo            manager_employeeInfo;
    private EmployeeInfo            supervision_employeeInfo;
    /**
     * These ids come from the project's params and stay empty until they are parsed; picks are
     * compared against them to decide isModify.
     */
    private String projectManager = "";
    private String supervision = "";

    /**
     * This value, 10, is the request code used when DispatchListActivity is launched.
     */
    final private static int SELECT_MANAGER = 0x000a;
    final private static int SELECT_SUPERVISION = 0x000b;

    /**
     * Set to true when a pick differs from the stored assignee, and never reset to false here. It
     * stops group refreshes from re-fetching assignees and decides what Next does.
     */
    boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_manager_or_supervisor);
        ButterKnife.bind(this);
        setupIntent();
        setupData();
    }

    private void setupIntent() {
        // The presenter must exist before getManagerOrSupervisor, which can run a few lines below.
        companyEmployeePresenter = new CompanyEmployeePresenter(this);
        Intent intent = getIntent();
        projectId = intent.getStringExtra("ProjectId");
        companyId = intent.getStringExtra("CompanyId");
        // An empty id leaves projectInfo null, so setupData finishes the screen.
        if (!RUtils.isEmpty(projectId)) {
            projectInfo = GlobalData.getInstace().getProject(projectId);
            // With brief data, the refresh's result comes back through onGroupInfoChangeListener,
            // which then runs getManagerOrSupervisor.
            if (projectInfo != null && projectInfo.isBriefLoad()) {
                RMessageService.getInstance().updateSingleProject(projectId);
            }else if (projectInfo != null) {
                getManagerOrSupervisor();
            }
        }
    }

    /**
     * Scans the housing-type dictionary for a matching value and returns "" when nothing matches.
     */
    private String getHomeType(int home) {
        for (Dictionary dictionary : GlobalData.getInstace().projectHomeTypes) {
            if (home == dictionary.getValue()) {
                return dictionary.getName();
            }
        }
        return "";
    }

    private void setupData() {
        // Without a project the screen closes, but onCreate itself still returns normally.
        if (projectInfo == null) {
            finish();
        } else {
            // The summary has three lines: the project name; then the housing type plus four
            // spaces if present, the city with semicolons removed and the address; then the
            // contract amount.
            String contractInfo = "";
            contractInfo = contractInfo + projectInfo.getName() + "\n";
            if (!RUtils.isEmpty(RUtils.filerEmpty(getHomeType(projectInfo.getHousingType())))){
                contractInfo = contractInfo + getHomeType(projectInfo.getHousingType()) + "    ";
            }
            contractInfo = contractInfo + RUtils.filerEmpty(projectInfo.getCityName().replace(";", ""))
                    + RUtils.filerEmpty(projectInfo.getAddress()) + "\n";
            // String.valueOf of the total is never empty, so the amount line is always added.
            if (!RUtils.isEmpty(String.valueOf(projectInfo.getSignTotal()))) {
                double quote1 = projectInfo.getSignTotal();
                // BigDecimal avoids exponent form: 15000000.0 becomes "1.5E7" from String.valueOf,
                // but "15000000" after toPlainString. That string has no decimal point, so its
                // zeros are kept.
                String signTotal = new BigDecimal(String.valueOf(quote1)).toPlainString();
                // drop trailing zeros and a dangling decimal point
                if (signTotal.indexOf(".") > 0) {
                    // Worked example: "12000.0" loses its final 0 and becomes "12000.", then the
                    // dot is dropped, giving "12000".
                    signTotal = signTotal.replaceAll("0+?$", "").replaceAll("[.]$", "");
                }
                contractInfo = contractInfo + "合同金额：" + signTotal + "元";
            }
            textContractInfo.setText(contractInfo);

            // An assignee stays null until a lookup or a pick fills it; a null assignee shows the
            // "not dispatched" label instead of a card.
            if (manager_employeeInfo != null) {
                RUtils.setSmallHead(projectManagerIcon, manager_employeeInfo.getFaceImage());
                textProjectManagerName.setText(manager_employeeInfo.getName());
                textProjectManagerLevel.setText(manager_employeeInfo.getLevel());
                // The text shows how many projects the employee has under construction and how
                // many are waiting to start.
                textPlanProjectManagerNum.setText("在建" + manager_employeeInfo.getBuildingCount() + "个,待开工" + manager_employeeInfo.getNoBuildingCount() + "个");
                textPlanProjectManagerLocationNum.setText(manager_employeeInfo.getRegionContent());
                textNoDispatchManager.setVisibility(View.GONE);
            } else {
                textNoDispatchManager.setVisibility(View.VISIBLE);
            }
            if (supervision_employeeInfo != null) {
                RUtils.setSmallHead(projectSupervisionIcon, supervision_employeeInfo.getFaceImage());
                textProjectSupervisionName.setText(supervision_employeeInfo.getName());
                textProjectSupervisionLevel.setText(supervision_employeeInfo.getLevel());
                textPlanProjectSupervisionNum.setText("在建" + supervision_employeeInfo.getBuildingCount() + "个,待开工" + supervision_employeeInfo.getNoBuildingCount() + "个");
                textPlanProjectSupervisionLocationNum.setText(supervision_employeeInfo.getRegionContent());
                textNoDispatchSupervision.setVisibility(View.GONE);
            } else {
                textNoDispatchSupervision.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        // The listener is registered on every resume and removed only in onDestroy, so it keeps
        // receiving changes while the screen is paused.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    @OnClick({R.id.text_select_manager, R.id.text_select_supervision, R.id.text_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text_select_manager://选择经理
                // classify must be set before the picker opens, because the result handler relies
                // on it.
                classify = 2;
                SelectManagerOrSupervision(2);
                break;
            case R.id.text_select_supervision://选择监理
                classify = 4;
                SelectManagerOrSupervision(4);
                break;
            case R.id.text_next://下一步
                // A manager is required to continue; the supervisor may stay unassigned.
                if(manager_employeeInfo == null){
                    Toast.makeText(this,"请先指派项目经理",Toast.LENGTH_SHORT).show();
                }else {
                    // Only a changed assignment goes on to dispatch; if nothing changed, the
                    // screen just closes.
                    if(isModify){
                        Intent intent = new Intent(this,DispatchListActivity.class);
                        intent.putExtra("ProjectId",projectId);
                        intent.putExtra("CompanyId",companyId);
                        intent.putExtra("manager_employeeInfo",manager_employeeInfo);
                        intent.putExtra("supervision_employeeInfo",supervision_employeeInfo);
                        // When the dispatch screen returns OK, this screen closes too, with
                        // RESULT_OK.
                        startActivityForResult(intent,SELECT_MANAGER);
                    }else {
                        finish();
                    }
                }
                break;
        }
    }

    private void SelectManagerOrSupervision(int dataType) {
        Intent intent = new Intent(this, SelectProjectManagerActivity.class);
        intent.putExtra("ProjectId", projectId);
        intent.putExtra("Classify", dataType);
        intent.putExtra("CompanyId", companyId);
        // Both roles share request code 101, and classify tells the two results apart.
        startActivityForResult(intent, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored and cause no redraw.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_MANAGER:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case 101:
                    if (classify == 2) {
                        manager_employeeInfo = (EmployeeInfo) data.getSerializableExtra("employeeInfo");
                        // Picking the same person as the stored assignee leaves isModify
                        // unchanged.
                        if(!manager_employeeInfo.getUserId().equals(projectManager)){
                            isModify = true;
                        }
                    } else if (classify == 4) {
                        supervision_employeeInfo = (EmployeeInfo) data.getSerializableExtra("employeeInfo");
                        if(!supervision_employeeInfo.getUserId().equals(supervision)){
                            isModify = true;
                        }
                    }
                    break;
            }
            // The redraw runs after every OK result, including the dispatch case that has already
            // called finish.
            setupData();
        }
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        // Only changes to this project count. Assignees are fetched again only while nothing has
        // been modified, so the user's picks are not overwritten.
        if (projectId.equals(groupId)) {
            projectInfo = GlobalData.getInstace().getProject(projectId);
            if (projectInfo == null) {
                finish();
            } else {
            if (!isModify) getManagerOrSupervisor();
                setupData();
            }
        }
    }

    private void getManagerOrSupervisor() {
            ProjectParams pp = null;
            // After "@@" is stripped, empty params leave pp null and nothing is requested. For
            // example, manager "u1" with no supervisor builds [{"UserId":"u1","DataType":2}].
            String params = RUtils.filerEmpty(projectInfo.getParams()).replace("@@", "");
            if(!params.isEmpty())
                pp = new Gson().fromJson(params, ProjectParams.class);

            JSONArray jsonArray = new JSONArray();
            JSONObject PMJsonObject = new JSONObject();
            JSONObject SVJsonObject = new JSONObject();
            if (pp != null){
                projectManager = RUtils.filerEmpty(pp.getProjectManager());
                supervision = RUtils.filerEmpty(pp.getSupervision());
                if(!RUtils.isEmpty(projectManager)&&!RUtils.isEmpty(supervision)){
                    try {
                        PMJsonObject.put("UserId",projectManager);
                        PMJsonObject.put("DataType",2);
                        SVJsonObject.put("UserId",supervision);
                        SVJsonObject.put("DataType",4);
                        jsonArray.put(PMJsonObject);
                        jsonArray.put(SVJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(!RUtils.isEmpty(projectManager)){
                    try {
                        PMJsonObject.put("UserId",projectManager);
                        PMJsonObject.put("DataType",2);
                        jsonArray.put(PMJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else if(!RUtils.isEmpty(supervision)){
                    try {
                        SVJsonObject.put("UserId",supervision);
                        SVJsonObject.put("DataType",4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(SVJsonObject);
                }
                // The request is sent only if at least one of the two ids is non-empty.
                if(!RUtils.isEmpty(projectManager)||!RUtils.isEmpty(supervision)) {
                    // The company id comes from the project record, not from the CompanyId intent
                    // extra.
                    companyEmployeePresenter.getEmployeesByUserIds(projectInfo.getCompanyId(),jsonArray);
                }
            }
    }

    @Override
    public void getEmployeesOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }

    @Override
    public void getEmployeesByUserIdsOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {
        // Each returned employee is matched to the manager and the supervisor by user id, so one
        // person can fill both slots. A null or empty list leaves both slots unchanged, but the
        // screen still redraws.
        if(employeeInfos != null && employeeInfos.size()>0) {
            if (employeeInfos.size() > 1) {
                for (EmployeeInfo ei : employeeInfos) {
                    if (ei.getUserId().equals(projectManager)) {
                        manager_employeeInfo = ei;
                    }
                    if (ei.getUserId().equals(supervision)) {
                        supervision_employeeInfo = ei;
                    }
                }
            } else if(employeeInfos.size() == 1){
                EmployeeInfo ei = employeeInfos.get(0);
                if (ei.getUserId().equals(projectManager)) {
                    manager_employeeInfo = ei;
                }
                if (ei.getUserId().equals(supervision)) {
                    supervision_employeeInfo = ei;
                }
            }
        }
        setupData();
    }

    @Override
    public void getEmployeesByClassifyOnSuccess(ArrayList<EmployeeInfo> employeeInfos) {

    }
}
