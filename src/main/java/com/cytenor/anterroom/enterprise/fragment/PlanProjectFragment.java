/*
 * Lists the projects at one step of a company workflow, chosen by the USER_APP_CODE argument, and
 * routes a tap on a project to the screen or memo lookup that step needs. setupPresenter reads the
 * arguments and builds the presenters. setupView maps the app code to a flow code, tab titles and
 * empty-list text, then fires the first load. getProjectsOfFlow sends paged queries whose results
 * land in onGetProjectOfFlowSuccess. Item taps set the shared projectInfo, projectId, labels and
 * labelCode fields, and memo lookups started by getModuleList return to
 * onGetProjectMemoListSuccess, which reads labels to pick the next screen; results returned with
 * RESULT_OK reload the list.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ab.view.pullview.AbPullToRefreshView;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseFragment;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.company.CompanyAppGroup;
import com.cytenor.anterroom.common.data.company.EmployeeInfo;
import com.cytenor.anterroom.common.data.company.UserAppCountInfo;
import com.cytenor.anterroom.common.data.company.UserAppInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.presenter.GetProjectsPresenter;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.common.view.GetProjectsView;
import com.cytenor.anterroom.common.view.OnGetProjectOfFlowView;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.enterprise.activity.EditCBFAMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditChangeMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditDJMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditFKNoticeActivity;
import com.cytenor.anterroom.enterprise.activity.EditGD_PDActivity;
import com.cytenor.anterroom.enterprise.activity.EditHFMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditHTDJMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditJDYSMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditKGGQMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditLFFKMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditLFGQMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditSendFKTipActivity;
import com.cytenor.anterroom.enterprise.activity.EditStartWorkFeedBackActivity;
import com.cytenor.anterroom.enterprise.activity.EditXXFAMemoActivity;
import com.cytenor.anterroom.enterprise.activity.ManageCommonActivity;
import com.cytenor.anterroom.enterprise.activity.PermissionQueryActivity;
import com.cytenor.anterroom.enterprise.activity.ProjectConstructionPlanActivity;
import com.cytenor.anterroom.enterprise.activity.ProjectRecordMoneyActivity;
import com.cytenor.anterroom.enterprise.activity.SelectManagerOrSupervisorActivity;
import com.cytenor.anterroom.enterprise.activity.SetConstructionDateActivity;
import com.cytenor.anterroom.enterprise.adapter.PlanProjectAdapter;
import com.cytenor.anterroom.enterprise.presenter.GetUserAppsPresenter;
import com.cytenor.anterroom.enterprise.presenter.PermissionQueryPresenter;
import com.cytenor.anterroom.enterprise.presenter.ProjectOfFlowPresenter;
import com.cytenor.anterroom.enterprise.view.GetUserAppsView;
import com.cytenor.anterroom.enterprise.view.PermissionQueryView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.main.widget.ActionSheetDialog.OnSheetItemClickListener;
import com.cytenor.anterroom.main.widget.ActionSheetDialog.SheetItemColor;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.project.activity.ProjectSupervisionActivity;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanProjectFragment extends MyBaseFragment implements GetUserAppsView, PlanProjectAdapter.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, OnGetProjectOfFlowView, ProjectMemoView, GetProjectsView, PermissionQueryView, AbPullToRefreshView.OnFooterLoadListener {
    /**
     * Fetches the per-app untreated and finished counts; its answer arrives in
     * getCompanyUserAppCountSuccess and is written into the two tab titles.
     */
    private GetUserAppsPresenter getUserAppsPresenter;
    /**
     * Request codes for startActivityForResult. Codes 100, 101 and 102 share one reload branch in
     * onActivityResult with the literal 10101 that most screens here are started with, while 103
     * carries the selected members for assignment.
     */
    public static final int SELECT_PLAN_NODE =100;
    public static final int SELECT_DISPATCH_PERSON =101;
    public static final int LOOK_PLAN =102;
    public static final int SELECT_PERMISSION_PERSION=103;
    /**
     * Workflow app code from the fragment arguments; nearly every method switches on it, so it
     * must be set by setupPresenter before setupView runs.
     */
    private String userAppCode ="";
    private String companyId ="";
    private GetProjectsPresenter getProjectsPresenter;
    /**
     * Backing list shared with planProjectAdapter, which receives this same reference in
     * setupView. It is cleared and refilled in place, never replaced, so the adapter keeps seeing
     * the current rows.
     */
    private ArrayList<ProjectInfo> projectInfos;
    private ProjectOfFlowPresenter projectOfFlowPresenter;
    private PlanProjectAdapter planProjectAdapter;
    ProjectMemoPresenter projectMemoPresenter;
    private PermissionQueryPresenter permissionQueryPresenter;
    /**
     * Always overwritten by getModuleList before the memo presenter receives it, so this starting
     * value is never sent.
     */
    private String memoCondition ="pm.State<>99 and pm.Labels like'%&&%' order by pm.CreateDate desc limit %d , %d";
    private String projectId ="";
    /**
     * Label text and label code of the memo kind last requested. labels is the key that
     * onGetProjectMemoListSuccess and onGetProjectMemoInfoSuccess switch on, so it must be
     * assigned before getModuleList is called. It keeps its old value when a branch does not set
     * it.
     */
    private String labels ="";
    private String labelCode ="";
    /**
     * Task code sent as FlowTaskCode in every query except the XMZL_YWFP one; setupView assigns it
     * from userAppCode.
     */
    private String flowCode ="";
    private String leftTitle ="";
    private String rightTitle ="";
    /**
     * String resource id shown when the list is empty; setupView assigns it in each case of its
     * switch.
     */
    private int list_tip =0;
    /**
     * Offset of the page being requested. onGetProjectOfFlowSuccess reads it to decide between
     * replacing the list (0) and appending to it.
     */
    private int startIndex;
    /**
     * Page size for footer loads; header refreshes may ask for more rows through pageSize.
     */
    private static final int LIMIT=10;
    @BindView(R.id.lv_plan_projects)
    ListView lvPlanProjects;
    @BindView(R.id.btn_no_plan)
    Button btnNoPlan;
    @BindView(R.id.btn_already_plan)
    Button btnAlreadyPlan;
    @BindView(R.id.no_project_memo_text)
    TextView noProjectMemoText;
    @BindView(R.id.llt_empty_project)
    LinearLayout lltEmptyProject;
    @BindView(R.id.pull_to_refresh)
    AbPullToRefreshView pullToRefresh;
    @BindView(R.id.letter)
    TextView letter;
    @BindView(R.id.llt_project_tab)
    LinearLayout lltProjectTab;
    Unbinder unbinder;
    /**
     * Row count asked for on a refresh. It grows to the number of rows already shown, so pulling
     * down keeps every page the user has loaded.
     */
    private int pageSize =10;
    /**
     * Set when the user switches tabs, so the next refresh asks for a fresh first page of 10
     * rather than the old tab's row count.
     */
    private boolean changeType =false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layout_view is set for the base class, and ButterKnife binds the @BindView fields; the
        // Unbinder is released in onDestroyView, which sets those fields back to null.
        View view = inflater.inflate(R.layout.fragment_plan_project, container, false);
        layout_view = view;
        unbinder= ButterKnife.bind(this,view);
        return view;
    }
    @Override
    protected void setupPresenter() {
        // projectInfos is created here, not in setupView, so it already exists when setupView
        // starts loading and reads its size.
        projectInfos =new ArrayList<>();
        getUserAppsPresenter = new GetUserAppsPresenter(this);
        getProjectsPresenter =new GetProjectsPresenter(this);
        projectOfFlowPresenter=new ProjectOfFlowPresenter(this);
        projectMemoPresenter=new ProjectMemoPresenter(this);
        permissionQueryPresenter=new PermissionQueryPresenter(this);
        // getArguments must hold CompanyId and USER_APP_CODE; both fields are read without a null
        // check on the bundle.
        Bundle bundle =getArguments();
        companyId =bundle.getString("CompanyId");
        userAppCode=bundle.getString("USER_APP_CODE");
    }

    @Override
    protected void setupView() {
        // The "not yet handled" tab starts selected, which maps to filter type 1 and adapter type
        // 0 throughout.
        btnNoPlan.setSelected(true);
        // Each case fixes the tab captions, the flowCode sent to the server and the empty-list
        // text. SG_BG, SG_GDXJ, SK_CK, SK_LK and XMZL_YWFP hide the tab bar and load unfiltered
        // with type -1. GD_DJ and XMZL_HF also hide the tabs but fall through to the type-1 load
        // below.
        switch (userAppCode){
            case "SG_PJH":
                btnNoPlan.setText(R.string.no_plan);
                btnAlreadyPlan.setText(R.string.already_plan);
                flowCode ="PJH";
                list_tip=R.string.plan_list_empty_tip;
                break;
            case "SG_PG":
                btnNoPlan.setText(R.string.no_dispatch);
                btnAlreadyPlan.setText(R.string.already_dispatch);
                flowCode ="PG";
                list_tip=R.string.pg_list_empty_tip;
                break;
            case "SG_KG":
                btnNoPlan.setText(R.string.no_start);
                btnAlreadyPlan.setText(R.string.already_start);
                flowCode ="KG";
                list_tip=R.string.kg_list_empty_tip;;
                break;
            case "SG_BG":
                lltProjectTab.setVisibility(View.GONE);
                flowCode ="BG";
                getProjectsOfFlow(-1);
                list_tip=R.string.bg_list_empty_tip;;
                break;
            case "SG_GDXJ":
                lltProjectTab.setVisibility(View.GONE);
                flowCode ="GDXJ";
                getProjectsOfFlow(-1);
                list_tip=R.string.xjjl_list_empty_tip;;
                break;
            case "SG_JDYS":
                btnNoPlan.setText(R.string.no_ys);
                btnAlreadyPlan.setText(R.string.already_ys);
                flowCode ="JDYS";
                list_tip=R.string.ysjl_list_empty_tip;;
                break;
            case "SG_JGYS":
                btnNoPlan.setText(R.string.no_ys);
                btnAlreadyPlan.setText(R.string.already_ys);
                flowCode ="JG";
                list_tip=R.string.ysjl_list_empty_tip;
                break;
            case "GD_DJ":
                lltProjectTab.setVisibility(View.GONE);
                flowCode ="DJ";
                list_tip=R.string.dingjin_list_empty_tip;
                break;
            case "XMZL_HF":
                lltProjectTab.setVisibility(View.GONE);
                flowCode ="HF";
                list_tip=R.string.hf_list_empty_tip;
                break;
            case "GD_HT":
                btnNoPlan.setText(R.string.no_check);
                btnAlreadyPlan.setText(R.string.already_check);
                flowCode ="HTSH";
                list_tip=R.string.htsh_list_empty_tip;
                break;
            case "GD_HTTJ":
                btnNoPlan.setText(R.string.no_submit);
                btnAlreadyPlan.setText(R.string.already_submit);
                flowCode ="HTDJ";
                list_tip=R.string.htdj_list_empty_tip;
                break;
            case "GD_PD":
                btnNoPlan.setText(R.string.no_paidan);
                btnAlreadyPlan.setText(R.string.already_paidan);
                flowCode ="PD";
                list_tip=R.string.pd_list_empty_tip;
                break;
            case "GD_FA":
                btnNoPlan.setText(R.string.no_finalize);
                btnAlreadyPlan.setText(R.string.already_finalize);
                flowCode ="FA";
                list_tip=R.string.fa_list_empty_tip;
                break;
            case "GD_HTSHTJ":
                btnNoPlan.setText(R.string.no_finalize);
                btnAlreadyPlan.setText(R.string.already_finalize);
                flowCode ="XXFA";
                list_tip=R.string.xxfa_list_empty_tip;;
                break;
            case "GD_LF":
                btnNoPlan.setText(R.string.no_lf);
                btnAlreadyPlan.setText(R.string.lf_finish);
                flowCode ="LF";
                list_tip=R.string.lf_list_empty_tip;;
                break;
            case "SK_CK":
                lltProjectTab.setVisibility(View.GONE);
                flowCode ="CK";
                getProjectsOfFlow(-1);
                list_tip=R.string.sk_ck_list_empty_tip;;
                break;
            case "SK_LK":
                lltProjectTab.setVisibility(View.GONE);
                flowCode ="LK";
                getProjectsOfFlow(-1);
                list_tip=R.string.sk_lk_list_empty_tip;;
                break;
            case "SK_DKSH":
                btnNoPlan.setText(R.string.no_check);
                btnAlreadyPlan.setText(R.string.already_check);
                flowCode ="DKSH";
                list_tip=R.string.dksh_list_empty_tip;;
                break;
            case "XMZL_YWFP":
                lltProjectTab.setVisibility(View.GONE);
                flowCode ="YWFP";
                getProjectsOfFlow(-1);
                list_tip=R.string.ywfp_list_empty_tip;;
                break;
        }
        // Runs after the switch so that list_tip has been assigned by the matching case.
        noProjectMemoText.setText(list_tip);
        // Base captions are captured once, before any count is appended.
        // getCompanyUserAppCountSuccess rebuilds each caption from them, so counts replace each
        // other instead of piling up: "X" becomes "X(3)", then "X(5)", never "X(3)(5)".
        leftTitle =btnNoPlan.getText().toString().trim();
        rightTitle =btnAlreadyPlan.getText().toString().trim();
        // These five codes already started their type -1 load inside the switch; every other code
        // loads the first tab here.
        if(!userAppCode.equals("SG_BG")&&!userAppCode.equals("SG_GDXJ")&&
                !userAppCode.equals("SK_CK")&&!userAppCode.equals("SK_LK")&&!userAppCode.equals("XMZL_YWFP"))
            getProjectsOfFlow(1);
        btnNoPlan.setSelected(true);
        pullToRefresh.setOnHeaderRefreshListener(this);
        pullToRefresh.setOnFooterLoadListener(this);
        // The adapter is given the same projectInfos list and this fragment as its click listener,
        // so row buttons call back into setProjectPlan, onShowProjectInfo,
        // bottomRightButtonOnclick and showWarn.
        planProjectAdapter =new PlanProjectAdapter(getActivity());
        planProjectAdapter.setUserAppCode(userAppCode);
        planProjectAdapter.setProjectInfos(projectInfos);
        planProjectAdapter.setOnItemClickListener(this);
        lvPlanProjects.setAdapter(planProjectAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Shortcut for a refresh-style load that starts again from offset 0.
     */
    public void getProjectsOfFlow(int Type){
        getProjectsOfFlow(Type,true);
    }
    /**
     * Type is sent as FilterState; initDate true restarts from row 0, and false appends the next
     * LIMIT rows after those already loaded. The request goes out through projectOfFlowPresenter,
     * and its answer arrives in onGetProjectOfFlowSuccess.
     */
    public void getProjectsOfFlow(int Type,boolean initDate){ //1 未处理，2 已处理
        JSONObject conditions =new JSONObject();
        try {
            // XMZL_YWFP queries projects by fixed state fields and the signed-in user's id as
            // AssignerUserId, so Type is not sent for it, and it goes to getProjectsByConditions
            // instead of getProjectOfFlow.
            if(userAppCode.equals("XMZL_YWFP")){
                conditions.put("FlowState",10);
                conditions.put("SignMode",0);
                conditions.put("CustomerRegistration",10);
                conditions.put("AssignerUserId", GlobalData.getInstace().user.getId());
            }else {
                conditions.put("FlowTaskCode", flowCode);
                conditions.put("FilterState", Type);
            }

            // Refresh: with 25 rows loaded and no tab switch, the limit is " limit 0,25", so all
            // loaded rows come back. With 6 rows it is " limit 0,10", because the size never drops
            // below 10.
            if (initDate) {
                startIndex = 0;
                // After a tab switch the old tab's row count does not apply, so the first page is
                // 10 rows, and the flag is cleared for later refreshes.
                if (changeType){
                    pageSize=10;
                }else {
                    if(projectInfos.size()<10){
                        pageSize=10;
                    }else {
                        pageSize=projectInfos.size();
                    }
                }
                changeType =false;
                conditions.put("Limit", " limit 0," + pageSize);
            }else {
                startIndex=projectInfos.size();

                conditions.put("Limit", " limit  " + startIndex + "," + LIMIT);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(userAppCode.equals("XMZL_YWFP")){
            projectOfFlowPresenter.getProjectsByConditions(companyId,conditions);
        }else {
            projectOfFlowPresenter.getProjectOfFlow(companyId,conditions);
        }

    }

    @Override
    public void setupClick() {
        // Only onScroll does work. It keeps the section header in the letter view current for the
        // lists that use it.
        lvPlanProjects.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // getTop is the ListView's own top edge within its parent, not its scroll offset.
                // The header is updated only while that edge is at 0, and hidden otherwise.
                if(view.getTop()==0){
                    // Only SK_CK and the first SG_JDYS tab group rows into sections, so only they
                    // show the header.
                    if ((btnNoPlan.isSelected()&&userAppCode.equals("SG_JDYS"))||userAppCode.equals("SK_CK"))
                        updateFirstTitle();
                }else {
                    letter.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * The second argument is compared against pm.LabelCode; callers pass labelCode, not the label
     * text. A non-empty NodeId also limits the search to that ProjectPhaseId. The answer arrives
     * in onGetProjectMemoListSuccess, which needs labels already set by the caller.
     */
    public void getModuleList(String projecId,String Labels,String NodeId){
        // Values are quoted with quoteSqlText before being placed in the condition. The two
        // trailing %d placeholders are left unformatted here, and the call passes 0 and 2 with it.
        // Rows come newest first by CreateDate, so the first memo returned is the latest.
        memoCondition ="pm.State<>99 and pm.LabelCode = '"+quoteSqlText(Labels)+"' order by pm.CreateDate desc limit %d , %d";
        if(!RUtils.isEmpty(NodeId))
            memoCondition ="pm.State<>99 and pm.ProjectPhaseId='"+quoteSqlText(NodeId)+"' and  pm.LabelCode = '"+quoteSqlText(Labels)+"'  order by pm.CreateDate desc limit %d , %d";
        projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(),
                GlobalData.getInstace().user.getId(), projecId, memoCondition, 0, 2);
    }
    /**
     * Doubles every single quote so the value stays inside its quoted literal, for example O'Neil
     * becomes O''Neil. A null value becomes the empty string.
     */
    private static String quoteSqlText(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("'", "''");
    }
    /**
     * Project whose section the header last showed; updateFirstTitle overwrites it at the end of
     * every non-empty pass.
     */
    private ProjectInfo currentLetterProject;

    /**
     * Sets the letter view to the section of the first visible row, plus that section's row count
     * from the adapter. It is called from onScroll and 500 ms after each load.
     */
    private void updateFirstTitle() {
        int position =lvPlanProjects.getFirstVisiblePosition();
        ProjectInfo projectInfo = null;
        // An empty list has no section, so the header is hidden and currentLetterProject is left
        // unchanged.
        if(projectInfos.size()==0){
            letter.setVisibility(View.GONE);
        }else {
            // A header view occupies list position 0, so list position p maps to projectInfos
            // index p-1, and at position 0 no project is shown.
            if(lvPlanProjects.getHeaderViewsCount()>0){
                if(position!=0){
                    projectInfo = projectInfos.get(position-1);
                    letter.setVisibility(View.VISIBLE);
                }else{
                    letter.setVisibility(View.GONE);
                }
            }else {
                letter.setVisibility(View.VISIBLE);
                projectInfo = projectInfos.get(position);
            }
            // section stays 0 for any code other than SG_JDYS and SK_CK, and the text is then not
            // reset before the count is appended.
            if (projectInfo != null) {
                int section=0;
                switch (userAppCode){
                    case "SG_JDYS":
                        section= projectInfo.getNodePlanState();
                        if(currentLetterProject!=null&&currentLetterProject.getNodePlanState()==section)
                            currentLetterProject =projectInfo;
                        // "#" is the fallback caption when the state matches none of the labelled
                        // values, for example a NodePlanState of 2.
                        letter.setText("#");
                        if(projectInfo.getNodePlanState()==3){
                            letter.setText("验收不通过");
                        }else if(projectInfo.getNodePlanState()==1){
                            letter.setText("待验收");
                        }
                        break;
                    case "SK_CK":
                        // For SK_CK the section is the PlanPaymentType, with captions for values
                        // 1, 2 and 3 and "#" for anything else.
                        section=projectInfo.getPlanPaymentType();
                        if(currentLetterProject!=null&&currentLetterProject.getPlanPaymentType()==section)
                            currentLetterProject =projectInfo;
                        letter.setText("#");
                        if(projectInfo.getPlanPaymentType()==1){
                            letter.setText("待提醒");
                        }else if(projectInfo.getPlanPaymentType()==2){
                            letter.setText("待付款");
                        }else if(projectInfo.getPlanPaymentType()==3){
                            letter.setText("待催款");
                        }
                        break;
                }
                // Appends the count for the section, for example a caption followed by "(4)" when
                // the adapter reports four rows in it.
                letter.append("("+planProjectAdapter.getSectionCount(section)+")");
            }
            currentLetterProject =projectInfo;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which sets the bound views to null. Delayed or late
        // callbacks below check btnNoPlan or pullToRefresh for null for this reason.
        unbinder.unbind();
    }

    @Override
    public void onFile() {

    }

    @Override
    public void onShowProjectInfo(int position) {
        // Opens the project home page with 10101, so returning with RESULT_OK reloads the list.
        ProjectInfo projectInfo=planProjectAdapter.getItem(position);
        Intent intent =new Intent(getActivity(),ProjectHomePageActivity.class);
        intent.putExtra("ProjectId",projectInfo.getId());
        startActivityForResult(intent,10101);
    }

    /**
     * Row last acted on. onActivityResult and the memo callbacks read it later, so it must not
     * change between the tap and the reply.
     */
    private ProjectInfo projectInfo;
    @Override
    public void setProjectPlan(int position) {
        // Every branch below reads the same row. Its NextDays goes into GlobalData and its id into
        // shared preferences before the switch, for the screens that are opened next.
        projectInfo=planProjectAdapter.getItem(position);
        projectId = projectInfo.getId();
        GlobalData.getInstace().NextDays =projectInfo.getNextDays();
        SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
        // Each app code picks its action, usually by the selected tab or adapter type: open an
        // editor to create a record, open ManageCommonActivity to list existing ones, or set
        // labels and labelCode and call getModuleList so the memo reply decides.
        switch (userAppCode){
            case "SG_PJH":
                if(btnNoPlan.isSelected()){
                    Intent intent =new Intent(getActivity(), SetConstructionDateActivity.class);
                    intent.putExtra("ProjectId",projectInfo.getId());
                    intent.putExtra("CompanyId",companyId);
                    startActivityForResult(intent,SELECT_PLAN_NODE);
                }else {
                    Intent intent = new Intent(getActivity(), ProjectConstructionPlanActivity.class);
                    intent.putExtra("projectInfo",projectInfo);
                    startActivityForResult(intent,LOOK_PLAN);
                }
                break;
            case "SG_PG":
                if(btnNoPlan.isSelected()) {
                    Intent intent = new Intent(getActivity(), SelectManagerOrSupervisorActivity.class);
                    intent.putExtra("ProjectId", projectInfo.getId());
                    intent.putExtra("CompanyId", companyId);
                    startActivityForResult(intent, SELECT_DISPATCH_PERSON);
                }
                else {
                    Intent intent = new Intent(getActivity(), ManageCommonActivity.class);
                    intent.putExtra("CompanyId",companyId);
                    intent.putExtra("ProjectId", projectInfo.getId());
                    intent.putExtra("USER_APP_CODE", userAppCode);
                    intent.putExtra("Labels", getString(R.string.dispatch));
                    intent.putExtra("LabelCode", "T0120");
                    startActivity(intent);
                }
                break;
            case "SG_KG":
                if(btnNoPlan.isSelected()) {
                    // On the first tab the user picks between two actions in a sheet. The first
                    // opens the feedback editor directly. The second sets labels to the T0190
                    // label and searches memos without a node filter.
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this.getActivity())
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("开工反馈", SheetItemColor.Blue, new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intent = new Intent(getActivity(), EditStartWorkFeedBackActivity.class);
                                    intent.putExtra("ProjectId", projectInfo.getId());
                                    intent.putExtra("NodeId", projectInfo.getNodeId());
                                    intent.putExtra("NodeName", projectInfo.getNodeName());
                                    startActivityForResult(intent, 10101);
                                }
                            }).addSheetItem("开工改期", SheetItemColor.Blue, new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // labels is set inside the click handler, so a sheet dismissed
                                    // without a choice leaves it unchanged.
                                    labels = "开工改期";
                                    labelCode = "T0190";
                                    getModuleList(projectInfo.getId(), labelCode, "");
                                }
                            });
                    actionSheetDialog.show();
                }else {
                    // On the second tab the feedback memo with code T0130 is searched within the
                    // row's node.
                    labels = "开工反馈";
                    labelCode = "T0130";
                    getModuleList(projectInfo.getId(), labelCode, projectInfo.getNodeId());
                }
                break;
            case "SG_BG":
                labels = "变更";
                labelCode = "T0150";
                // filerEmpty is applied to the node id before the search; a non-empty result
                // limits it to that phase.
                getModuleList(projectInfo.getId(), labelCode, RUtils.filerEmpty(projectInfo.getNodeId()));
                break;
            case "SG_GDXJ":
                Intent intent = new Intent(getActivity(), ProjectSupervisionActivity.class);
                intent.putExtra("ProjectId", projectInfo.getId());
                intent.putExtra("CompanyId", companyId);
                startActivity(intent);
                break;
            case "SG_JDYS":
                labels = "节点验收";
                labelCode = "T0140";
                getModuleList(projectInfo.getId(), labelCode, projectInfo.getNodeId());
                break;
            case "SG_JGYS":
                labels = "竣工验收";
                labelCode = "T0160";
                // On the first tab a project with nodes still waiting (PlanNodeCount above 0) only
                // shows a notice. Otherwise the T0160 memo lookup runs.
                if(projectInfo.getPlanNodeCount()>0&&planProjectAdapter.getType()==0){
                    AlertDialog alertdialog =new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(getString(R.string.warm_tips))
                            .setMessage("本项目存在待验收的节点，请先完成工程节点的验收")
                            .setNeutralButton(R.string.alarm_know,null).create();
                    alertdialog.setCancelable(true);
                    alertdialog.setCanceledOnTouchOutside(true);
                    alertdialog.show();
                }else {
                    getModuleList(projectInfo.getId(), labelCode, projectInfo.getNodeId());
                }
                break;
            case "GD_DJ":
                // The "@Date@" marker is removed first. A date that is then "0" or empty opens the
                // editor to create a record, and any other value searches for the existing T0070
                // memo.
                String memoDate = projectInfo.getMemoDate().replace("@Date@", "");
                if (memoDate.equals("0") || RUtils.isEmpty(memoDate)) {
                    intent = new Intent(getActivity(), EditDJMemoActivity.class);
                    intent.putExtra("ProjectId", projectInfo.getId());
                    intent.putExtra("CompanyId", companyId);
                    intent.putExtra("HFCount", projectInfo.getHFCount());
                    startActivityForResult(intent, 10101);
                } else {
                    labels = "订金";
                    labelCode = "T0070";
                    getModuleList(projectInfo.getId(), labelCode, "");
                }
                break;
            case "XMZL_HF":
                // No follow-up yet (HFCount 0) opens the editor; otherwise ManageCommonActivity
                // lists the T0060 records.
                if (projectInfo.getHFCount() == 0) {
                    intent = new Intent(getActivity(), EditHFMemoActivity.class);
                    intent.putExtra("ProjectId", projectInfo.getId());
                    intent.putExtra("CompanyId", companyId);
                    intent.putExtra("HFCount", projectInfo.getHFCount());
                    startActivityForResult(intent, 10101);
                } else {
                    intent = new Intent(getActivity(), ManageCommonActivity.class);
                    intent.putExtra("CompanyId", companyId);
                    intent.putExtra("ProjectId", projectId);
                    intent.putExtra("USER_APP_CODE", userAppCode);
                    intent.putExtra("Labels", "回访");
                    intent.putExtra("LabelCode", "T0060");
                    startActivityForResult(intent, 10101);
                }
                break;
            case "GD_HT":
                intent = new Intent(getActivity(), ManageCommonActivity.class);
                intent.putExtra("CompanyId", companyId);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("USER_APP_CODE", userAppCode);
                intent.putExtra("Labels", "合同审核");
                intent.putExtra("LabelCode", "T0100");
                // The selected tab is passed on as State: 0 for the first tab, 1 for the second.
                if (btnNoPlan.isSelected())
                    intent.putExtra("State", 0);
                else
                    intent.putExtra("State", 1);
                startActivityForResult(intent, 10101);
                break;
            case "GD_HTTJ":
                if(planProjectAdapter.getType()==0){
                    intent =new Intent(getActivity(), EditHTDJMemoActivity.class);
                    intent.putExtra("ProjectId",projectInfo.getId());
                    intent.putExtra("CompanyId",companyId);
                    startActivityForResult(intent,10101);
                }else {
                    intent = new Intent(getActivity(), ManageCommonActivity.class);
                    intent.putExtra("CompanyId",companyId);
                    intent.putExtra("ProjectId", projectInfo.getId());
                    intent.putExtra("USER_APP_CODE", userAppCode);
                    intent.putExtra("Labels", "合同登记");
                    intent.putExtra("LabelCode", "T0095");
                    startActivityForResult(intent, 10101);
                }
                break;
            case "GD_PD":
                if (btnNoPlan.isSelected()) {
                    intent =new Intent(getActivity(), EditGD_PDActivity.class);
                    intent.putExtra("ProjectId",projectInfo.getId());
                    intent.putExtra("CompanyId",companyId);
                    startActivityForResult(intent,10101);
                }else {
                    labels = "派单";
                    labelCode = "T0010";
                    getModuleList(projectInfo.getId(), labelCode, "");
                }
                break;
            case "GD_FA":
                if(planProjectAdapter.getType()==0){
                    // The date stored under "fayygtsj" comes from the first non-empty of:
                    // LastNextMemoDate, LFLastNextMemoDate, then today's date as yyyy-MM-dd. It is
                    // saved before either screen opens.
                    String yygtsj =Utils.secondToDate(projectInfo.getLastNextMemoDate());
                    if(RUtils.isEmpty(yygtsj))
                        yygtsj=Utils.secondToDate(projectInfo.getLFLastNextMemoDate());
                    if(RUtils.isEmpty(yygtsj))
                        yygtsj= Utils.getCurrentDateTime("yyyy-MM-dd");
                    SharedPreferencesHelper.getInstance().saveData("fayygtsj",yygtsj);
                    // With no plan yet (FACount 0) the editor opens; otherwise the existing T0045
                    // records are listed.
                    if(projectInfo.getFACount()==0){
                        intent =new Intent(getActivity(), EditCBFAMemoActivity.class);
                        intent.putExtra("ProjectId",projectInfo.getId());
                        intent.putExtra("CompanyId",companyId);
                        startActivityForResult(intent,10101);
                    }else {
                        intent = new Intent(getActivity(), ManageCommonActivity.class);
                        intent.putExtra("CompanyId",companyId);
                        intent.putExtra("ProjectId", projectInfo.getId());
                        intent.putExtra("USER_APP_CODE", userAppCode);
                        intent.putExtra("Labels", "初步方案");
                        intent.putExtra("LabelCode", "T0045");
                        startActivityForResult(intent, 10101);
                    }

                }else {
                    intent =new Intent(getActivity(), ManageCommonActivity.class);
                    intent.putExtra("CompanyId",companyId);
                    intent.putExtra("ProjectId",projectInfo.getId());
                    intent.putExtra("selectType",planProjectAdapter.getType());
                    intent.putExtra("USER_APP_CODE",userAppCode);
                    intent.putExtra("Labels","初步方案");
                    intent.putExtra("LabelCode","T0045");
                    startActivity(intent);
                }
                break;
            case "GD_HTSHTJ":
                if(planProjectAdapter.getType()==0){
                    // With ContractCount 0 a new detailed plan is created; otherwise the T0080
                    // records are listed.
                    if(projectInfo.getContractCount()==0){
                        intent =new Intent(getActivity(), EditXXFAMemoActivity.class);
                        intent.putExtra("ProjectId",projectInfo.getId());
                        intent.putExtra("CompanyId",companyId);
                        startActivityForResult(intent,10101);
                    }else{
                        intent = new Intent(getActivity(), ManageCommonActivity.class);
                        intent.putExtra("CompanyId",companyId);
                        intent.putExtra("ProjectId", projectInfo.getId());
                        intent.putExtra("USER_APP_CODE", userAppCode);
                        intent.putExtra("Labels", "详细方案");
                        intent.putExtra("LabelCode", "T0080");
                        startActivityForResult(intent, 10101);
                    }
                }else {
                    intent =new Intent(getActivity(), ManageCommonActivity.class);
                    intent.putExtra("CompanyId",companyId);
                    intent.putExtra("ProjectId",projectInfo.getId());
                    intent.putExtra("selectType",planProjectAdapter.getType());
                    intent.putExtra("USER_APP_CODE",userAppCode);
                    intent.putExtra("Labels","详细方案");
                    intent.putExtra("LabelCode","T0080");
                    startActivity(intent);
                }
                break;
            case "GD_LF":
                // On the first tab the sheet offers the reschedule search (T0030) or the feedback
                // editor. On the second tab the T0040 memo is searched and its newest entry
                // opened.
                if(btnNoPlan.isSelected()) {
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this.getActivity())
                            .builder()
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .addSheetItem("量房改期", SheetItemColor.Blue,
                                    new OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            labels = "量房改期";
                                            labelCode = "T0030";
                                            getModuleList(projectInfo.getId(), labelCode,"");
                                        }
                                    }).addSheetItem("量房反馈", SheetItemColor.Blue,
                                    new OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            Intent intent = new Intent(getActivity(), EditLFFKMemoActivity.class);
                                            intent.putExtra("ProjectId", projectInfo.getId());
                                            intent.putExtra("CompanyId", companyId);
                                            startActivityForResult(intent, 10101);
                                        }
                                    });
                    actionSheetDialog.show();
                }else {
                    labels = "量房反馈";
                    labelCode = "T0040";
                    getModuleList(projectInfo.getId(), labelCode,"");
                }


                break;
            case "XMZL_YWFP":
                // Opens the member picker. The chosen member returns under
                // SELECT_PERMISSION_PERSION and is assigned to the row saved in projectInfo.
                intent = new Intent(getActivity(), PermissionQueryActivity.class);
                intent.putExtra("companyId", companyId);
                startActivityForResult(intent, SELECT_PERMISSION_PERSION);
                break;
            case "SK_DKSH":
                intent = new Intent(getActivity(), ManageCommonActivity.class);
                intent.putExtra("CompanyId", companyId);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("USER_APP_CODE", userAppCode);
                intent.putExtra("Labels", "到款审核");
                intent.putExtra("LabelCode", "T0210");
                if (btnNoPlan.isSelected())
                    intent.putExtra("State", 0);
                else
                    intent.putExtra("State", 1);
                intent.putExtra("IsCheck",true);
                startActivityForResult(intent, 10101);
                break;
            case "SK_LK":
                intent = new Intent(getActivity(), ProjectRecordMoneyActivity.class);
                intent.putExtra("ProjectId", projectInfo.getId());
                intent.putExtra("ProjectInfo", projectInfo);
                intent.putExtra("CompanyId",companyId);
                startActivityForResult(intent,10101);
                break;
            case "SK_CK":
                // Acts on the row's PlanPaymentType: 1 opens the reminder editor at once, while 2
                // and 3 search the node's T0240 or T0250 memos. Any other value does nothing.
                if (projectInfo.getPlanPaymentType() == 1) {
                    //付款提醒
                    labels = "付款提醒";
                    labelCode = "T0230";
                    intent = new Intent(getActivity(), EditSendFKTipActivity.class);
                    intent.putExtra("ProjectId", projectInfo.getId());
                    intent.putExtra("CompanyId",companyId);
                    intent.putExtra("PaymentPlanId", projectInfo.getPaymentPlanId());
                    startActivityForResult(intent,10101);
                } else if (projectInfo.getPlanPaymentType() == 2) {
                    labels = "付款通知";
                    labelCode = "T0240";
                    getModuleList(projectInfo.getId(), labelCode, projectInfo.getNodeId());
                } else if (projectInfo.getPlanPaymentType() == 3) {
                    labels = "催款通知";
                    labelCode = "T0250";
                    getModuleList(projectInfo.getId(), labelCode, projectInfo.getNodeId());
                }
                break;
        }
    }

    @Override
    public void bottomRightButtonOnclick(int position) {
        // Same row bookkeeping as setProjectPlan, because the memo reply reads projectInfo and
        // projectId.
        projectInfo=planProjectAdapter.getItem(position);
        projectId = projectInfo.getId();
        GlobalData.getInstace().NextDays =projectInfo.getNextDays();
        SharedPreferencesHelper.getInstance().saveData("ProjectId", projectId);
        switch (userAppCode){
            case "GD_HTSHTJ":
                // Acts only on the first tab (adapter type 0). A project without a record shows a
                // toast, and otherwise the newest T0080 memo is fetched and opened for finalising.
                if(planProjectAdapter.getType()==0){
                    if(projectInfo.getContractCount()==0){
                        showToast("请先提交详细方案");
                    }else{
                        labels = "详细方案";
                        labelCode = "T0080";
                        getModuleList(projectInfo.getId(), labelCode, "");
                    }
                }
                break;
            case "GD_FA":
                if(planProjectAdapter.getType()==0){
                    // With FACount 0 there is nothing to finalise. Otherwise the newest T0045 memo
                    // is fetched, and onGetProjectMemoInfoSuccess opens it with fa_final set.
                    if(projectInfo.getFACount()==0){
                        showToast("请先登记方案");
                    }else{
                        labels = "初步方案";
                        labelCode = "T0045";
                        getModuleList(projectInfo.getId(), labelCode,"");
                    }
                }
                break;
        }
    }
    @Override
    public void showWarn(int position) {
        projectInfo=planProjectAdapter.getItem(position);
        // Only GD_LF, GD_FA and XMZL_HF build a message, each from that row's own warning-days
        // value; any other code shows the dialog with an empty message.
        String message="";
        if(userAppCode.equals("GD_LF")){
            message="超过预期量房时间"+projectInfo.getLFWarningDays()+"天未提交量房反馈";
        }else if(userAppCode.equals("GD_FA")){
            message="超过预期沟通时间"+projectInfo.getFAWarningDays()+"天未登记方案";
        }else if(userAppCode.equals("XMZL_HF")){
            message="超过预期回访时间"+projectInfo.getHFWarningDays()+"天未登记回访";
        }

        AlertDialog alertdialog =new AlertDialog.Builder(getActivity(),AlertDialog.THEME_HOLO_LIGHT)
                .setTitle(getString(R.string.warm_tips))
                .setMessage(message)
                .setNeutralButton(R.string.alarm_know,null).create();
        alertdialog.setCancelable(true);
        alertdialog.setCanceledOnTouchOutside(true);
        alertdialog.show();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Hides the section header before the list reloads, so a stale caption is not shown over
        // new rows.
        if((btnAlreadyPlan.isSelected() &&userAppCode.equals("GD_LF"))||
                (btnNoPlan.isSelected() &&userAppCode.equals("SG_JDYS"))){
            letter.setVisibility(View.GONE);
        }
        // Refresh reloads from row 0, keeping the loaded row count through pageSize. The five
        // tabless codes send type -1, and the others send 1 or 2 for the selected tab.
        if(userAppCode.equals("SG_BG")||userAppCode.equals("SK_CK")||userAppCode.equals("SG_GDXJ")
                ||userAppCode.equals("SK_LK")||userAppCode.equals("XMZL_YWFP"))
            getProjectsOfFlow(-1);
        else {
            if(btnNoPlan.isSelected())
                getProjectsOfFlow(1);
            else
                getProjectsOfFlow(2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens change nothing; only RESULT_OK triggers a reload or an assignment.
        if(resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case SELECT_PLAN_NODE:
                case SELECT_DISPATCH_PERSON:
                case 10101:
                case LOOK_PLAN:
                    if(userAppCode.equals("SG_GDXJ")){

                    }
                    // SG_GDXJ is missing from this list, so after a result it reloads with the tab
                    // filter, 1 or 2, instead of -1.
                    if(userAppCode.equals("SG_BG")||userAppCode.equals("SK_CK")
                            ||userAppCode.equals("SK_LK")||userAppCode.equals("XMZL_YWFP"))
                        getProjectsOfFlow(-1);
                    else {
                        if (btnNoPlan.isSelected())
                            getProjectsOfFlow(1);
                        else
                            getProjectsOfFlow(2);
                    }
                    // After dates are set, the plan screen opens at once for the same project,
                    // looked up from GlobalData by projectId. Its own RESULT_OK arrives as
                    // LOOK_PLAN and reloads the list again.
                    if(requestCode==SELECT_PLAN_NODE){
                        Intent intent = new Intent(getActivity(), ProjectConstructionPlanActivity.class);
                        intent.putExtra("projectInfo",GlobalData.getInstace().getProject(projectId));
                        startActivityForResult(intent,LOOK_PLAN);
                    }
                    break;
                case SELECT_PERMISSION_PERSION:
                    // Only the first selected member is assigned to the row kept in projectInfo.
                    // An empty or missing selection sends nothing, and onAssignSuccess reloads on
                    // success.
                    ArrayList<EmployeeInfo> employeeInfos =(ArrayList<EmployeeInfo>)data.getSerializableExtra("selectedMembers");
                    if(employeeInfos!=null&&employeeInfos.size()>0){
                        permissionQueryPresenter.modifyProjectBusinessAssigner(projectInfo.getId(),employeeInfos.get(0).getUserId());
                    }
                    break;
            }
        }
    }

    @OnClick({R.id.btn_no_plan, R.id.btn_already_plan})
    public void onViewClicked(View view) {
        // Tab buttons: the first maps to adapter type 0 and filter 1, and the second to adapter
        // type 1 and filter 2.
        switch (view.getId()) {
            case R.id.btn_no_plan:
                btnNoPlan.setSelected(true);
                btnAlreadyPlan.setSelected(false);
                // Reloads only when the tab actually changes, so tapping the selected tab does
                // nothing. changeType makes that reload fetch a fresh 10-row first page.
                if(planProjectAdapter.getType()!=0){
                    planProjectAdapter.setType(0);
                    changeType =true;
                    getProjectsOfFlow(1);
                }
                 if(userAppCode.equals("GD_LF")){
                    letter.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_already_plan:
                btnNoPlan.setSelected(false);
                btnAlreadyPlan.setSelected(true);
                if(planProjectAdapter.getType()!=1){
                    planProjectAdapter.setType(1);
                    changeType =true;
                    getProjectsOfFlow(2);
                }
                if(userAppCode.equals("SG_JDYS")){
                    letter.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onGetProjectOfFlowSuccess(List<ProjectInfo> projectDatas) {
        // On the first SG_JDYS tab rows are sorted by NodePlanState, highest first, so each state
        // forms one block under the section header: states 1,3,1 become 3,1,1.
        if(btnNoPlan.isSelected()&&userAppCode.equals("SG_JDYS")){
            Collections.sort(projectDatas, new Comparator<ProjectInfo>() {
                @Override
                public int compare(ProjectInfo o1, ProjectInfo o2) {
                    // Equal states compare as 0, and Collections.sort is stable, so rows with the
                    // same state keep their server order.
                    int i=0;
                    if(o1.getNodePlanState()!=o2.getNodePlanState()){
                        if(o1.getNodePlanState()<o2.getNodePlanState()){
                            i = 1;
                        }else if(o1.getNodePlanState()>o2.getNodePlanState()){
                            i = -1;
                        }
                    }
                    return i;
                }
            });
        }
        // A refresh (startIndex 0) replaces the rows, and a footer load appends them to the rows
        // already held.
        if(startIndex==0) {
            projectInfos.clear();
        }
        projectInfos.addAll(projectDatas);
        planProjectAdapter.notifyDataSetChanged();
        // The header update waits 500 ms so the ListView can lay out the new rows before its first
        // visible position is read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view may have been unbound during the delay, which leaves btnNoPlan null.
                if (btnNoPlan == null)
                    return;
                if ((btnNoPlan.isSelected()&&userAppCode.equals("SG_JDYS"))||userAppCode.equals("SK_CK"))
                    updateFirstTitle();
            }
        },500);
        // The empty text replaces the list only when no rows are held at all, after appending.
        if(projectInfos.size()==0){
            lltEmptyProject.setVisibility(View.VISIBLE);
            lvPlanProjects.setVisibility(View.GONE);
        }else {
            lltEmptyProject.setVisibility(View.GONE);
            lvPlanProjects.setVisibility(View.VISIBLE);
        }
        // Only the header spinner is stopped here; the footer spinner is stopped by
        // hideProgressDialog.
        pullToRefresh.onHeaderRefreshFinish();
        // Each successful load also refreshes the tab counts, but only when a company id was
        // given.
        if(!RUtils.isEmpty(companyId)){
            getUserAppcount();
        }
    }

    /**
     * Asks for the untreated and finished counts of this app code. getCompanyUserAppCountSuccess
     * writes them into the tab captions.
     */
    public void getUserAppcount(){
        JSONObject jsonObject =new JSONObject();
        try {
            jsonObject.put("AppFunctionCode",userAppCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getUserAppsPresenter.getProjectLibRemindCount(companyId,jsonObject);
    }

    @Override
    public void hideProgressDialog() {
        super.hideProgressDialog();
        // Stops both pull spinners whenever the progress dialog closes. The null check covers
        // calls after onDestroyView has unbound the view.
        if(pullToRefresh!=null){
            pullToRefresh.onHeaderRefreshFinish();
            pullToRefresh.onFooterLoadFinish();
        }
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemo) {

    }

    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemos) {
        // labels, set before getModuleList, chooses what the memo reply does. Reschedule labels
        // create a memo when none exist and list them otherwise.
        if(labels.equals("量房改期")){
            if(projectMemos.size()==0){
                Intent intent =new Intent(getActivity(), EditLFGQMemoActivity.class);
                intent.putExtra("ProjectId",projectId);
                intent.putExtra("CompanyId",companyId);
                startActivityForResult(intent,10101);
            }else {
                Intent intent = new Intent(getActivity(), ManageCommonActivity.class);
                intent.putExtra("CompanyId",companyId);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("USER_APP_CODE", userAppCode);
                intent.putExtra("Labels", "量房改期");
                intent.putExtra("LabelCode", "T0030");
                startActivityForResult(intent, 10101);
            }
        }else if(labels.equals("无法量房")){
            // These labels only continue when a memo exists. The first one, newest by CreateDate,
            // is fetched in full and handled in onGetProjectMemoInfoSuccess. With no memos nothing
            // opens.
            if(projectMemos.size()>0)
                projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),projectId,projectMemos.get(0).getId());
        }else if(labels.equals("量房反馈")){
            if(projectMemos.size()>0)
                projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),projectId,projectMemos.get(0).getId());
        }else if(labels.equals("开工反馈")){
            if(projectMemos.size()>0)
                projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),projectId,projectMemos.get(0).getId());
        }else if(labels.equals("派单")){
            if(projectMemos.size()>0)
                projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),projectId,projectMemos.get(0).getId());
        }else if(labels.equals("初步方案")){
            if(projectMemos.size()>0)
                projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),projectId,projectMemos.get(0).getId());
        }else if(labels.equals("详细方案")){
            if(projectMemos.size()>0)
                projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),projectId,projectMemos.get(0).getId());
        }else if(labels.equals("订金")){
            if(projectMemos.size()>0)
                projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),
                        GlobalData.getInstace().user.getId(),projectId,projectMemos.get(0).getId());
        }else if(labels.equals("开工改期")){
            if(projectMemos.size()==0){
                Intent intent =new Intent(getActivity(), EditKGGQMemoActivity.class);
                intent.putExtra("ProjectId",projectId);
                intent.putExtra("CompanyId",companyId);
                startActivityForResult(intent,10101);
            }else {
                Intent intent = new Intent(getActivity(), ManageCommonActivity.class);
                intent.putExtra("CompanyId",companyId);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("USER_APP_CODE", userAppCode);
                intent.putExtra("Labels", "开工改期");
                intent.putExtra("LabelCode", "T0190");
                startActivityForResult(intent, 10101);
            }
        }else if(labels.equals("变更")) {
            // No matching memo opens the editor; otherwise ManageCommonActivity lists the memos
            // with the current labels and labelCode.
            if (projectMemos.size() == 0) {
                Intent intent = new Intent(getActivity(), EditChangeMemoActivity.class);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("CompanyId", companyId);
                startActivityForResult(intent, 10101);
            } else {
                Intent intent = new Intent(getActivity(), ManageCommonActivity.class);
                intent.putExtra("CompanyId", companyId);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("USER_APP_CODE", userAppCode);
                intent.putExtra("Labels", labels);
                intent.putExtra("LabelCode", labelCode);
                startActivityForResult(intent, 10101);
            }
        }else if(labels.equals("节点验收")||labels.equals("竣工验收")){
            // Both labels share one editor, which takes the node of the row kept in projectInfo.
            // The list screen also gets the adapter type as selectType.
            if(projectMemos.size()==0){
                Intent intent =new Intent(getActivity(), EditJDYSMemoActivity.class);
                intent.putExtra("ProjectId",projectId);
                intent.putExtra("CompanyId",companyId);
                intent.putExtra("Labels",labels);
                intent.putExtra("NodeId",projectInfo.getNodeId());
                intent.putExtra("NodeName",projectInfo.getNodeName());
                startActivityForResult(intent,10101);
            }else {
                Intent intent = new Intent(getActivity(), ManageCommonActivity.class);
                intent.putExtra("CompanyId",companyId);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("USER_APP_CODE", userAppCode);
                intent.putExtra("Labels", labels);
                intent.putExtra("LabelCode", labelCode);
                intent.putExtra("NodeId",projectInfo.getNodeId());
                intent.putExtra("NodeName",projectInfo.getNodeName());
                intent.putExtra("selectType",planProjectAdapter.getType());
                startActivityForResult(intent, 10101);
            }
        }else if(labels.equals("付款通知")){
            // Both payment labels build the same intents, with the payment type, plan id and node
            // taken from projectInfo.
            if(projectMemos.size()==0){
                Intent intent =new Intent(getActivity(), EditFKNoticeActivity.class);
                intent.putExtra("ProjectId",projectInfo.getId());
                intent.putExtra("PlanPaymentType",projectInfo.getPlanPaymentType());
                intent.putExtra("PaymentPlanId",projectInfo.getPaymentPlanId());
                intent.putExtra("NodeId",RUtils.filerEmpty(projectInfo.getNodeId()));
                intent.putExtra("NodeName",RUtils.filerEmpty(projectInfo.getNodeName()));
                startActivityForResult(intent,10101);
            }else {
                Intent intent = new Intent(getActivity(), ManageCommonActivity.class);
                intent.putExtra("CompanyId",companyId);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("PlanPaymentType",projectInfo.getPlanPaymentType());
                intent.putExtra("PaymentPlanId",projectInfo.getPaymentPlanId());
                intent.putExtra("NodeId",projectInfo.getNodeId());
                intent.putExtra("NodeName",projectInfo.getNodeName());
                intent.putExtra("USER_APP_CODE", userAppCode);
                intent.putExtra("Labels", labels);
                intent.putExtra("LabelCode", labelCode);
                startActivityForResult(intent, 10101);
            }
        }else if(labels.equals("催款通知")){
            if(projectMemos.size()==0){
                Intent intent =new Intent(getActivity(), EditFKNoticeActivity.class);
                intent.putExtra("ProjectId",projectInfo.getId());
                intent.putExtra("PlanPaymentType",projectInfo.getPlanPaymentType());
                intent.putExtra("PaymentPlanId",projectInfo.getPaymentPlanId());
                intent.putExtra("NodeId",RUtils.filerEmpty(projectInfo.getNodeId()));
                intent.putExtra("NodeName",RUtils.filerEmpty(projectInfo.getNodeName()));
                startActivityForResult(intent,10101);
            }else {
                Intent intent = new Intent(getActivity(), ManageCommonActivity.class);
                intent.putExtra("CompanyId",companyId);
                intent.putExtra("ProjectId", projectId);
                intent.putExtra("PlanPaymentType",projectInfo.getPlanPaymentType());
                intent.putExtra("PaymentPlanId",projectInfo.getPaymentPlanId());
                intent.putExtra("NodeId",RUtils.filerEmpty(projectInfo.getNodeId()));
                intent.putExtra("NodeName",RUtils.filerEmpty(projectInfo.getNodeName()));
                intent.putExtra("USER_APP_CODE", userAppCode);
                intent.putExtra("Labels", labels);
                intent.putExtra("LabelCode", labelCode);
                startActivityForResult(intent, 10101);
            }
        }
    }

    @Override
    public void onDeleteProjectMemoSuccess() {

    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemo) {

    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemo) {

    }

    @Override
    public void onGetProjectMemoCountSuccess(int count) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }
    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemo) {
        // Two labels reopen their plan editors on the fetched memo with fa_final set. Every other
        // label opens the memo detail with IsEdit true.
        if(labels.equals("初步方案")){
            Intent intent =new Intent(getActivity(), EditCBFAMemoActivity.class);
            intent.putExtra("memoinfo",projectMemo);
            intent.putExtra("CompanyId",companyId);
            intent.putExtra("fa_final",true);
            startActivityForResult(intent,10101);
         }else if(labels.equals("详细方案")) {
            Intent intent = new Intent(getActivity(), EditXXFAMemoActivity.class);
            intent.putExtra("memoinfo", projectMemo);
            intent.putExtra("CompanyId", companyId);
            intent.putExtra("fa_final", true);
            startActivityForResult(intent,10101);
        }else {
            Intent intent = new Intent(getActivity(), ProjectMemoInfoActivity.class);
            intent.putExtra("memoinfo", projectMemo);
            intent.putExtra("IsEdit", true);
            startActivityForResult(intent,10101);
        }
    }

    @Override
    public void execMemoDefaultNotifySuccess() {

    }

    @Override
    public void getProjectsOnSuccess() {

    }

    @Override
    public void getProjectsForClientOnSuccess() {

    }

    @Override
    public void getUserAppsOnSuccess(ArrayList<UserAppInfo> userAppInfos) {

    }

    @Override
    public void getCompanyAppGroupSuccess(ArrayList<CompanyAppGroup> appGroupInfos) {

    }

    @Override
    public void getCompanyUserAppCountSuccess(List<UserAppCountInfo> userAppCountInfos) {
          // Only the first count entry is used. btnNoPlan is null-checked because the reply may
          // come after the view is unbound.
          if(userAppCountInfos!=null&&userAppCountInfos.size()>0) {
              UserAppCountInfo userAppCountInfo=userAppCountInfos.get(0);
              if(btnNoPlan!=null) {
                  // Captions are rebuilt from the base titles saved in setupView, for example a
                  // base caption with "(7)" untreated.
                  btnNoPlan.setText(leftTitle + "(" + userAppCountInfo.getUntreatedCount()+")");
                  btnAlreadyPlan.setText(rightTitle + "(" + userAppCountInfo.getFinishedCount()+")");
              }
        }
    }

    @Override
    public void onGetPermissionGroupMembers(List<MemberInfo> memberInfos) {

    }

    @Override
    public void onAssignSuccess() {
        // After a member is assigned, the list reloads with type -1 from row 0.
        showToast("分配成功");
        getProjectsOfFlow(-1);
    }

    /**
     * Appends the next page, because initDate false makes startIndex the current row count. The
     * footer spinner is stopped in hideProgressDialog.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // This loads the next page for the current tab. Flows that load unfiltered send type -1.
        // Other flows without tabs keep btnNoPlan selected, so they send type 1.
        if(userAppCode.equals("SG_BG")||userAppCode.equals("SG_GDXJ")||userAppCode.equals("SK_CK")
                ||userAppCode.equals("SK_LK")||userAppCode.equals("XMZL_YWFP"))
            getProjectsOfFlow(-1,false);
        else if(btnNoPlan.isSelected())
            getProjectsOfFlow(1,false);
        else
            getProjectsOfFlow(2,false);

    }
}
