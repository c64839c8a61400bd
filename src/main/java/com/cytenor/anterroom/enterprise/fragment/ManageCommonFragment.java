/*
 * Shows the memos of one management category (chosen by label) for a project, and handles signing,
 * contract audit and payment linking on them. setupView reads the fragment arguments, builds a
 * filter string ending in "limit %d , %d" and wires the adapter to the shared projectMemoInfos
 * list. getModuleList adds the user's filters and sends the request to the remote or local-cache
 * presenter; onGetProjectMemoListSuccess clears or extends the list in place. Sign, cancel and
 * payment actions keep the memo being handled in projectMemoInfo, so the later async callbacks act
 * on it. Contract memos (T0095) are audited first, and signing runs only once auditContractSuccess
 * arrives.
 */
package com.cytenor.anterroom.enterprise.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.company.ContractInfo;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.ReceivableInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.enterprise.activity.EditCBFAMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditChangeMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditDKSHActivity;
import com.cytenor.anterroom.enterprise.activity.EditFKNoticeActivity;
import com.cytenor.anterroom.enterprise.activity.EditHFMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditHTDJMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditJDYSMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditKGGQMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditLFGQMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditLKMemoActivity;
import com.cytenor.anterroom.enterprise.activity.EditXXFAMemoActivity;
import com.cytenor.anterroom.enterprise.activity.SelectManagerOrSupervisorActivity;
import com.cytenor.anterroom.enterprise.adapter.ManageCommonMemoAdapter;
import com.cytenor.anterroom.enterprise.presenter.ContractPresenter;
import com.cytenor.anterroom.enterprise.presenter.GetReceivablePresenter;
import com.cytenor.anterroom.enterprise.view.ContractView;
import com.cytenor.anterroom.enterprise.view.ReceivableView;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.project.activity.ProjectMemoInfoActivity;
import com.cytenor.anterroom.project.adapter.RecycleProjectMemoAdapter;
import com.cytenor.anterroom.project.fragment.ProjectModuleListFragment;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按标签(Labels)显示的管理类备忘录列表
 */

public class ManageCommonFragment extends ProjectModuleListFragment implements ProjectMemoView,
        ListSignListener, ProjectSignView, OnGetUserInfoListener, MainView, RecycleProjectMemoAdapter.ShowLocationListener,
        ManageCommonMemoAdapter.ShowMemoInfoListener, ManageCommonMemoAdapter.ShowLocationListener, ManageCommonMemoAdapter.CheckPayMoneyListener, ContractView, ReceivableView {
    /**
     * The adapter is given this same list object in setupView, so it must be changed in place
     * (clear/addAll), not reassigned, for the adapter to see new rows.
     */
    List<ProjectMemoInfo> projectMemoInfos = new ArrayList<>();
    private ManageCommonMemoAdapter manageCommonMemoAdapter;
    /**
     * Always overwritten in setupView before the first load. Whatever condition ends up here
     * leaves two %d placeholders after "limit"; getModuleList passes it on together with
     * startIndex and size.
     */
    private String memoCondition = "pm.State<>99 and pm.Labels like '%&&%' order by pm.CreateDate desc limit %d , %d";
    private String companyId = "";

    private String labels = "";
    private String NodeId = "";
    private String NodeName = "";
    private String paymentPlanId = "";
    private PaymentPlanInfo paymentPlanInfo;
    /**
     * Read from the arguments with a default of 2. It is written into selectedProjectInfo on every
     * load and forwarded to the payment-notice editor.
     */
    private int planPaymentType;

    /**
     * Passed to the adapter and to the memo detail screen as "IsCheck".
     */
    private boolean isCheck = false;
    /**
     * A value of 0 lets the adapter show module_head as its header. setupView forces it to 1 for
     * the two audit labels, so those lists have no header.
     */
    private int selectType;

    private String labelCode = "";
    private String contractId = "";
    private ContractPresenter contractPresenter;
    private GetReceivablePresenter getReceivablePresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    ProjectMemoPresenter projectMemoPresenter;
    ProjectSignPresenter projectSignPresenter;

    /**
     * Sent as "SignState" in the JSON filter, but only for the audit-label requests that use
     * getProjectMemoList_1.
     */
    private int state = 0;
    /**
     * Set only when the label is one of the two audit labels, and then holds that label.
     */
    private String OringinLabels = "";

    private String contractName = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_memo, container, false);

        return rootView;
    }

    /**
     * Pushes the current selectedProjectInfo into the adapter and redraws. This depends on
     * setupView having already created manageCommonMemoAdapter; called before that, the adapter is
     * null.
     */
    @Override
    public void setProjectId(String projectId) {
        super.setProjectId(projectId);

        manageCommonMemoAdapter.setProjectInfo(selectedProjectInfo);
        manageCommonMemoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        // The global flag is consumed here: the list is redrawn once and the flag is cleared, so
        // the redraw does not repeat on the next resume unless the flag is set again.
        if (GlobalData.getInstace().videoNeedFresh) {
            manageCommonMemoAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        projectMemoPresenter = new ProjectMemoPresenter(this);
        projectSignPresenter = new ProjectSignPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        contractPresenter = new ContractPresenter(this);
        getReceivablePresenter = new GetReceivablePresenter(this);
    }

    @Override
    public void setupView() {
        super.setupView();
        // getArguments() must be non-null and must carry "Labels". labels is later compared with
        // labels.equals(...), so a missing Labels string would fail there. Other missing strings
        // simply become null.
        Bundle bd = getArguments();
        companyId = bd.getString("CompanyId");
        labels = bd.getString("Labels");
        labelCode = bd.getString("LabelCode");
        contractId = bd.getString("ContractId");
        contractName = bd.getString("ContractName");
        NodeId = bd.getString("NodeId");
        NodeName = bd.getString("NodeName");
        paymentPlanInfo = (PaymentPlanInfo) bd.getSerializable("PaymentPlanInfo");
        isCheck = bd.getBoolean("IsCheck");
        selectType = bd.getInt("selectType", 0);
        state = bd.getInt("State", 0);
        planPaymentType = bd.getInt("PlanPaymentType",2);
        paymentPlanId = bd.getString("PaymentPlanId");
        // Default filter by the passed label code; with labelCode "X1" it reads "pm.State<>99 and
        // pm.LabelCode = 'X1'  order by pm.CreateDate desc limit %d , %d". Each following block
        // may replace the whole string, and the last matching one wins: node, then the audit
        // labels, then contractId.
        memoCondition = "pm.State<>99 and "+" pm.LabelCode = '" + labelCode + "'"+" "+" order by pm.CreateDate desc limit %d , %d";
        // A non-empty NodeId also restricts the memos to that project phase via pm.ProjectPhaseId.
        if (!RUtils.isEmpty(NodeId)){
            memoCondition = "pm.State<>99 and pm.ProjectPhaseId='"+NodeId+"' and " + " pm.LabelCode = '" + labelCode + "'"+"  order by pm.CreateDate desc limit %d , %d";
        }
        // The audit label ignores the passed LabelCode and NodeId and lists the T0200 records
        // instead. It also switches off the header by setting selectType to 1.
        if(labels.equals("到款审核")){
            OringinLabels = labels;
            selectType = 1;
            memoCondition = "pm.State<>99 and "+" pm.LabelCode = 'T0200'"+" "+" order by pm.CreateDate desc limit %d , %d";
        }
        // Same treatment for contract audit, which lists T0095 records.
        if(labels.equals("合同审核")){
            OringinLabels = labels;
            selectType = 1;
            memoCondition = "pm.State<>99 and "+" pm.LabelCode = 'T0095'"+" "+" order by pm.CreateDate desc limit %d , %d";
        }
        // A contract id overrides every earlier condition. locate() returns the position of
        // contractId inside pm.OtherMem, or 0 when absent, so only T0200 memos whose OtherMem
        // contains that id match.
        if (!RUtils.isEmpty(contractId)){
            // 只显示该合同的到款审核记录
            memoCondition = "pm.State<>99 and "+" pm.LabelCode = 'T0200' and "+" locate('"+contractId+"',pm.OtherMem)"+" order by pm.CreateDate desc limit %d , %d";
        }

        SoucrceType = 1;
        // The text of the "add" button is chosen from the label. Labels not listed get "写"
        // followed by the label text itself.
        mEditModuleImage.setImageResource(R.mipmap.edit_memo_2);
        if (labels.equals("派工")) {
            mEditModuleText.setText("重新指派项目经理");
        } else if (labels.equals("变更")) {
            mEditModuleText.setText("写新的变更");
        }else if (labels.equals("节点验收") || labels.equals("竣工验收")) {
            mEditModuleText.setText("写"+getString(R.string.acceptance_feedback));
        } else if (labels.equals("回访")) {
            mEditModuleText.setText("登记回访");
        }else if (labels.equals("合同登记")) {
            mEditModuleText.setText("登记合同");
        } else {
            mEditModuleText.setText("写" + labels);
        }

        // The project-group selector is hidden and the module header is shown.
        mSelectProjectGroupRlt.setVisibility(View.GONE);
        module_head_llt.setVisibility(View.VISIBLE);

        // The adapter exists only from this point on. setProjectId and onResume both use it and
        // must not run earlier.
        manageCommonMemoAdapter = new ManageCommonMemoAdapter(getContext());
        projectMemoInfos = new ArrayList<>();

        manageCommonMemoAdapter.setProjectInfo(selectedProjectInfo);
        manageCommonMemoAdapter.setProjectMemoInfos(projectMemoInfos);
        manageCommonMemoAdapter.setListSignListener(this);
        manageCommonMemoAdapter.setLikeListener(this);
        manageCommonMemoAdapter.setShowLocationListener(this);
        manageCommonMemoAdapter.setShowMemoInfoListener(this);
        manageCommonMemoAdapter.setOnModuleStateListener(this);
        manageCommonMemoAdapter.setOnGetUserInfoListener(this);
        manageCommonMemoAdapter.setCheckPayMoneyListener(this);
        manageCommonMemoAdapter.setCheck(isCheck);
        // The header view is attached only in the default mode. The audit lists, with selectType
        // 1, start directly with memo rows.
        if (selectType == 0) {
            manageCommonMemoAdapter.setmHeaderView(module_head);
        }
        // The list is bound to the adapter before setupData runs.
        lv_Modules.setAdapter(manageCommonMemoAdapter);

        setupData();
    }

    @Override
    public void setupClick() {
        super.setupClick();
    }

    /**
     * Returns how many rows a full refresh should request: the number already loaded, but at least
     * 10. With 23 rows loaded a refresh asks for 23; with 4 loaded it asks for 10. This way a
     * refresh from 0 returns everything the user had already scrolled through.
     */
    @Override
    public int getRefreshSie() {
        int refreshSize = projectMemoInfos.size();
        if (refreshSize < 10) {
            refreshSize = 10;
        }
        return refreshSize;
    }

    /**
     * Works out the page window, then builds the request. Load more with 20 rows loaded gives
     * startIndex 20 and size 10. A refresh (isNeedClear true, isLoadMore false) gives startIndex 0
     * and size getRefreshSie(). startIndex is a field that onGetProjectMemoListSuccess reads later
     * to decide whether to clear the list.
     */
    @Override
    public void getModuleList(boolean isNeedClear, boolean isLoadMore) {
        startIndex = projectMemoInfos.size();
        int size = 10;
        if (isNeedClear) {
            size = getRefreshSie();
        }
        if (!isLoadMore) {
            startIndex = 0;
        }

        // "-1" is sent when no project is selected. When one is, its payment type is stamped onto
        // it before the request.
        String projectId = "-1";

        if (selectedProjectInfo != null) {
            projectId = selectedProjectInfo.getId();
            selectedProjectInfo.setPlanPaymentType(planPaymentType);
        }

        // Each optional filter ends in "and " so that it can be placed directly in front of
        // memoCondition. With a creator id "u1" and no other filters, the condition starts
        // "pm.CreatePersonId = 'u1' and pm.State<>99 ...".
        String projectCondition = "";
        String createData = "pm.CreatePersonId = '%s' and ";
        String projectGroupIdData = " pm.ProjectGroupId = '%s' and ";
        String createDateData = "pm.State<>99  and pm.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";

        // "-1" on the creator or the subproject means "no filter" and is skipped.
        if (createPerson != null && !createPerson.getId().equals("-1")) {
            createData = String.format(createData, createPerson.getId());
            projectCondition += createData;
        }

        if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")) {
            projectGroupIdData = String.format(projectGroupIdData, selectSubprojectInfo.getId());
            projectCondition += projectGroupIdData;
        }

        // The date filter is used only when both dates are set and the start date is not the
        // localized "all" string. It spans 00:00:00 of the start day to 23:59:59 of the end day.
        if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(getString(R.string.all))) {
            createDateData = String.format(createDateData, selectedStartDate, selectedEndDate);
            projectCondition += createDateData;
        }

        // This JSON carries the SignState filter. Only the audit-label branch
        // (getProjectMemoList_1) sends it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SignState",state);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With local caching off, the request always goes to the server. With caching on, it goes
        // to the server only while the network is available.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            if (labels.equals("合同审核") || labels.equals("到款审核")){
                projectMemoPresenter.getProjectMemoList_1(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, projectCondition + memoCondition, jsonObject,startIndex, size);
            }else{
                projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, projectCondition + memoCondition, startIndex, size);
            }
        } else {
            if (AbAppUtil.isNetworkAvailable(getContext())) {
                if (labels.equals("合同审核") || labels.equals("到款审核")){
                    projectMemoPresenter.getProjectMemoList_1(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, projectCondition + memoCondition, jsonObject,startIndex, size);
                }else{
                    projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectId, projectCondition + memoCondition, startIndex, size);
                }

            } else {
                // The offline branch passes the raw filter fields instead of the built condition,
                // so memoCondition, labels and state have no effect on cached results.
                projectMemoPresenter.getLocalProjectMemoList(projectId, createPerson, selectSubprojectInfo, selectedStartDate, selectedEndDate, startIndex, size);
            }
        }
    }

    /**
     * The memo being acted on. It is set by the sign, cancel and pay-money handlers and by
     * onModifyProjectMemoSuccess, and read by the async success callbacks. A second action started
     * before a reply arrives changes which memo those callbacks update.
     */
    private ProjectMemoInfo projectMemoInfo;

    /**
     * Saves the memo and then routes it. Contract memos (label code containing T0095) go to
     * completeProjectTask first; every other memo is signed at once.
     */
    @Override
    public void onListSignListener(BaseInfo baseInfo) {
        projectMemoInfo = (ProjectMemoInfo) baseInfo;
        // 合同登记先审核合同，审核成功后再签收
        if (projectMemoInfo.getLabelCode().contains("T0095")){
            completeProjectTask();
        }else{
            signAction();
        }
    }

    /**
     * Builds the sign entity for projectMemoInfo: SourceType 1, the memo id as SourceId, the
     * current user and empty sign content. The reply arrives in onCreateProjectSignSuccess.
     */
    private void signAction(){
        JSONObject entity = new JSONObject();

        try {
            entity.put("ProjectId", projectMemoInfo.getProjectId());
            entity.put("SourceType", 1);
            entity.put("SourceId", projectMemoInfo.getId());
            entity.put("UserId", GlobalData.getInstace().user.getId());
            entity.put("SignContent", "");

            projectSignPresenter.createSingleProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), entity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets needRefresh and asks for the memo's contract to be audited. Signing happens only in
     * auditContractSuccess, so a failed audit leaves the memo unsigned.
     */
    private void completeProjectTask() {
        if (projectMemoInfo != null) {
            needRefresh = true;
            contractPresenter.auditContract(companyId,projectMemoInfo.getContractId());
        }
    }

    /**
     * Cancels by the memo's SignId. onCancelProjectSignSuccess then resets the local sign state.
     */
    @Override
    public void onListCancelSignListener(BaseInfo baseInfo) {
        projectMemoInfo = (ProjectMemoInfo) baseInfo;
        projectSignPresenter.cancelProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), projectMemoInfo.getSignId());
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    /**
     * startIndex is still the value set by the matching getModuleList call. If it is 0 the list is
     * replaced; otherwise the page is appended. Loading rows 20–29 with startIndex 20 keeps rows
     * 0–19.
     */
    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> projectMemoInfos) {
        if (this.projectMemoInfos == null) {
            this.projectMemoInfos = new ArrayList<>();
        }

        if (startIndex == 0) {
            this.projectMemoInfos.clear();
        }
        this.projectMemoInfos.addAll(projectMemoInfos);

        manageCommonMemoAdapter.notifyDataSetChanged();
        // Schedules the visible rows to be marked as read once the new data is shown.
        setFirstPositionRead();
        // When the list sits inside a host home-page fragment, that host ends the header refresh;
        // otherwise this view's own pull-to-refresh does. The footer spinner is always stopped.
        if(projectHomePageFragment == null) {
            abPullToRefreshView.onHeaderRefreshFinish();
        }
        abPullToRefreshView.onFooterLoadFinish();
        if (projectHomePageFragment != null){
            projectHomePageFragment.onHeaderRefreshFinish();
        }
        if (this.projectMemoInfos.size() == 0)
        {
            mNoModuleTipText.setVisibility(View.VISIBLE);
            mNoModuleTipText.setText("暂无数据");
        }else {
            mNoModuleTipText.setVisibility(View.GONE);
        }

        // The contract-registration list never shows the empty-data tip, even with no rows.
        if (labels.equals("合同登记")){
            mNoModuleTipText.setVisibility(View.GONE);

        }
    }

    /**
     * Reached after checkPayMoneyListener fetched the linked payment memo. The detail screen is
     * opened without a request code, so closing it does not reload this list.
     */
    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {
        if (projectMemoInfo != null) {
            Intent intent = new Intent(getActivity(), ProjectMemoInfoActivity.class);
            intent.putExtra("memoinfo", projectMemoInfo);
            intent.putExtra("IsCheck", isCheck);
            intent.putExtra("IsEdit", true);
            startActivity(intent);
        }
    }

    @Override
    public void onDeleteProjectMemoSuccess() {

    }

    /**
     * The modified memo becomes the current projectMemoInfo.
     */
    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {
        if (projectMemoInfo != null) {
            this.projectMemoInfo = projectMemoInfo;
            Log.e("TAG", "onModifyProjectMemoSuccess: 修改linkId成功--" + projectMemoInfo.getLinkId());
        }

    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onGetProjectMemoCountSuccess(int count) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void execMemoDefaultNotifySuccess() {

    }

    /**
     * The toast depends on the label: contract memos (T0095) show the audit message, others the
     * generic confirm message.
     */
    @Override
    public void onCreateProjectSignSuccess(ProjectSignInfo projectSignInfo) {
        if (projectMemoInfo.getLabelCode().contains("T0095")) {
            showToast("审核成功");
        }else{
            showToast(getString(R.string.confirm_success));
        }
        // For payment-received memos (T0200), the contract id is read from OtherMem and the
        // receivable is audited with status 1 and this memo's id.
        if (projectMemoInfo.getLabelCode().contains("T0200")) {
            if (projectMemoInfo != null){
                String contractId = "";
                String extendMem = "";
                // "@@" markers are removed before parsing, so an OtherMem of
                // @@{"ContractId":"c1"}@@ yields contractId "c1". If parsing fails or the key is
                // missing, contractId stays "" and the audit is still sent.
                extendMem = projectMemoInfo.getOtherMem().replace("@@","");
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(extendMem);
                    if(jsonObject.has("ContractId")){
                        contractId = jsonObject.getString("ContractId");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getReceivablePresenter.auditReceivables(contractId,1,projectMemoInfo.getId());
            }
        }
        // Reloads from the start with at least as many rows as are currently shown.
        getModuleList(true, false);

        // While the reload is in flight, the matching sign entry of the held memo is updated by
        // sign id so that the current rows redraw at once.
        for (ProjectSignInfo itemData : projectMemoInfo.signInfos) {
            if (itemData.getId().equals(projectSignInfo.getId())) {
                itemData.setSignState(projectSignInfo.getSignState());
                break;
            }
        }
        refreshAdapter();
    }

    @Override
    public void onSaveProjectSignEntitiesSuccess() {

    }

    /**
     * The user's own sign entry, the first matching one, is reset to state 0 on the held memo, and
     * the list is redrawn.
     */
    @Override
    public void onCancelProjectSignSuccess() {
        showToast(getString(R.string.cancel_success));

        for (ProjectSignInfo itemData : projectMemoInfo.signInfos) {
            if (itemData.getUserId().equals(GlobalData.getInstace().user.getId())) {
                itemData.setSignState(0);
                break;
            }
        }
        refreshAdapter();
    }

    @Override
    public void onSetProjectSignRemindSuccess() {

    }

    /**
     * Request code for every editor and detail screen opened from this list. An OK result reloads
     * the list.
     */
    public static final int REFRESH_LIST = 10101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK are ignored here, but super is still called for every
        // result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REFRESH_LIST:
                    needRefresh = true;
                    if(data != null){
                        // A returned PlanState of 2 removes the adapter's header view before the
                        // reload.
                        if (data.hasExtra("PlanState")){
                            int extra = data.getIntExtra("PlanState", 1);
                            if (extra == 2) manageCommonMemoAdapter.setmHeaderView(null);
                        }
                    }
                    refreshModuleList();
                    break;
                // Expects data holding the newly created payment memo under "memoinfo"; a null
                // data would fail here.
                case PAY_MONEY_CONFIRM:
                    needRefresh = true;
                    // 将新建的到款记录关联到当前备忘录，然后签收
                    ProjectMemoInfo memoInfo = (ProjectMemoInfo) data.getSerializableExtra("memoinfo");

                    // Links the current memo to the new record by setting LinkId and LinkType,
                    // sent with an empty entity suite.
                    JSONObject rowData = new JSONObject();
                    try {
                        rowData.put("Id", projectMemoInfo.getId());
                        rowData.put("LinkId", memoInfo.getId());
                        rowData.put("LinkType", memoInfo.getSourceType());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    JSONObject result = new JSONObject();
                    JSONArray entities = new JSONArray();
                    result = Utils.makeSuite(result, entities);
                    projectMemoPresenter.modifyProjectMemo(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), projectMemoInfo.getId(), rowData, result);
                    // Signing starts right after the modify request is sent, without waiting for
                    // onModifyProjectMemoSuccess.
                    onListSignListener(projectMemoInfo);
                    break;

                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the superclass step, setListReadFirst runs 500 ms later on the application's global
     * handler, so it reads the visible range as it stands after the delay.
     */
    @Override
    public void setFirstPositionRead() {
        super.setFirstPositionRead();

        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setListReadFirst();
            }
        },500);
    }

    /**
     * Walks the visible positions inclusively and marks each memo through
     * modifyItemStateUnnotifyData, which does not trigger a redraw. Positions whose view type is 0
     * are skipped. With range 0–3 and position 0 of type 0, only positions 1–3 are updated.
     */
    @Override
    public void updateReadState(int firstVisibleItem, int endVisibleItem) {
        for (int index = firstVisibleItem; index <= endVisibleItem; index++) {
            if (manageCommonMemoAdapter.getItemViewType(index) == 0) {
                continue;
            }

            ProjectMemoInfo itemData = manageCommonMemoAdapter.getItem(index);
            manageCommonMemoAdapter.modifyItemStateUnnotifyData(itemData, false);
        }
    }

    /**
     * Works only with a LinearLayoutManager. findFirstVisibleItemPosition returns -1 when nothing
     * is visible, and in that case no rows are updated.
     */
    public void setListReadFirst()
    {
        RecyclerView.LayoutManager manager = lv_Modules.getLayoutManager();
        if(manager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) manager;
            int endVisibleItem = linearManager.findLastVisibleItemPosition();
            int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
            if (firstVisibleItem > -1) {
                updateReadState(firstVisibleItem, endVisibleItem);
            }
        }
    }

    /**
     * Opens the editor that belongs to the label, always with REFRESH_LIST, so a saved entry
     * reloads the list. Every branch reads selectedProjectInfo, which therefore must be set.
     * Labels not listed here do nothing.
     */
    @Override
    public void add(View view) {
        Intent intent;
        switch (labels) {
            case "合同登记":
                intent = new Intent(getActivity(), EditHTDJMemoActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                intent.putExtra("CompanyId", companyId);
                startActivityForResult(intent, REFRESH_LIST);
                break;
            case "回访":
                intent = new Intent(getActivity(), EditHFMemoActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                intent.putExtra("CompanyId", companyId);
                // HFCount is the number of memos loaded so far, which can be less than the total
                // on the server when more pages exist.
                intent.putExtra("HFCount",projectMemoInfos.size());
                startActivityForResult(intent, REFRESH_LIST);
                break;
            case "量房改期":
                intent = new Intent(getActivity(), EditLFGQMemoActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                intent.putExtra("CompanyId", companyId);
                startActivityForResult(intent, REFRESH_LIST);
                break;
            case "派工":
                intent = new Intent(getActivity(), SelectManagerOrSupervisorActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                intent.putExtra("CompanyId", companyId);

                startActivityForResult(intent, REFRESH_LIST);

                break;
            case "节点验收":
            case "竣工验收":
                // Both acceptance labels share one editor, which tells them apart by the "Labels"
                // extra.
                intent = new Intent(getActivity(), EditJDYSMemoActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                intent.putExtra("NodeId", NodeId);
                intent.putExtra("NodeName", NodeName);
                intent.putExtra("Labels", labels);
                startActivityForResult(intent, REFRESH_LIST);
                break;
            case "开工改期":
                intent = new Intent(getActivity(), EditKGGQMemoActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                intent.putExtra("CompanyId", companyId);
                startActivityForResult(intent, REFRESH_LIST);
                break;
            case "变更":
                intent = new Intent(getActivity(), EditChangeMemoActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                startActivityForResult(intent, REFRESH_LIST);
                break;
            // Payment and reminder notices share one editor, which receives the payment plan and
            // node instead of the company.
            case "付款通知":
            case "催款通知":
                intent = new Intent(getActivity(), EditFKNoticeActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                intent.putExtra("PlanPaymentType", planPaymentType);
                intent.putExtra("PaymentPlanId", paymentPlanId);
                intent.putExtra("NodeId", NodeId);
                intent.putExtra("NodeName", NodeName);
                startActivityForResult(intent, REFRESH_LIST);
                break;
            case "初步方案":
                intent = new Intent(getActivity(), EditCBFAMemoActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                intent.putExtra("CompanyId", companyId);
                startActivityForResult(intent, REFRESH_LIST);
                break;
            case "详细方案":
                intent = new Intent(getActivity(), EditXXFAMemoActivity.class);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                intent.putExtra("CompanyId", companyId);
                startActivityForResult(intent, REFRESH_LIST);
                break;
            case "录款":
                intent = new Intent(getActivity(), EditLKMemoActivity.class);
                intent.putExtra("paymentPlanInfo", paymentPlanInfo);
                intent.putExtra("CompanyId", companyId);
                intent.putExtra("ProjectId", selectedProjectInfo.getId());
                // ContractId is added only when one was passed in, while ContractName is always
                // sent, even if it is null.
                if (!RUtils.isEmpty(contractId)){
                    intent.putExtra("ContractId",contractId);
                }

                intent.putExtra("ContractName",contractName);
                startActivityForResult(intent, REFRESH_LIST);
                break;
            default:
                break;
        }

    }

    /**
     * The module is cast to ProjectMemoInfo, so only memos may reach this method.
     */
    @Override
    public void changeLocalReadState(BaseProjectModuleInfo projectModuleInfo) {
        projectMemoPresenter.insertLocalDb((ProjectMemoInfo) projectModuleInfo);
    }

    /**
     * Also raises the global firstPageNeedFresh flag, so the first page redraws when it next
     * checks that flag.
     */
    @Override
    protected void refreshAdapter() {
        GlobalData.getInstace().firstPageNeedFresh = true;
        manageCommonMemoAdapter.notifyDataSetChanged();
    }

    /**
     * With no cached user, the tag is sent to getUserInfo and the profile opens from
     * onGetUserInfoSuccess. Both paths pass the user in a nested Bundle "bd" under "friendInfo".
     */
    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String tag) {
        if (userInfo == null) {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), tag);
        } else {
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bd);
            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bd = new Bundle();
        bd.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bd);
        startActivity(intent);
    }

    /**
     * The callbacks from here to getReadReminderCountByProjectSuccess have empty bodies, so those
     * results are ignored on this screen.
     */
    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String state) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    @Override
    public void getReadingReminderCountSuccess(int count, String companyId) {

    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> newMsgInfos) {

    }

    @Override
    public void setReadingRemindersSuccess() {

    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {

    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> projectRemindersCounts) {

    }

    /**
     * Unlike onGetProjectMemoInfoSuccess, this opens the detail screen for a result, so an OK
     * return reloads the list.
     */
    @Override
    public void showMemoInfoListener(BaseProjectModuleInfo projectMemoInfo) {
        Intent intent = new Intent(getActivity(), ProjectMemoInfoActivity.class);
        intent.putExtra("memoinfo", projectMemoInfo);
        intent.putExtra("IsCheck", isCheck);
        intent.putExtra("IsEdit", true);
        startActivityForResult(intent, REFRESH_LIST);
    }

    @Override
    public void showLocation(BaseProjectModuleInfo projectMemoInfo) {
        super.showLocation(projectMemoInfo);
    }

    /**
     * Request code for the payment-entry editor. It differs from REFRESH_LIST so that
     * onActivityResult can tell the two apart.
     */
    private static final int PAY_MONEY_CONFIRM = 100;
    /**
     * Holds the flag from the last checkPayMoneyListener call.
     */
    private boolean signed;


    /**
     * Takes the memo at the adapter position as the current memo. If it is already linked, the
     * linked memo is fetched by LinkId and shown. Otherwise the payment editor opens with the
     * memo's Total, and its result links and signs the memo in onActivityResult.
     */
    @Override
    public void checkPayMoneyListener(int position, boolean signed) {
        projectMemoInfo = manageCommonMemoAdapter.getItem(position);
        this.signed = signed;
        if (signed) {
            // 已关联到款记录，直接查看
            projectMemoPresenter.getProjectMemoInfo(GlobalData.getInstace().user.getToken(),GlobalData.getInstace().user.getId(),selectedProjectInfo.getId(),projectMemoInfo.getLinkId());
        } else {
            Intent intent = new Intent(getActivity(), EditDKSHActivity.class);
            intent.putExtra("ProjectId", selectedProjectInfo.getId());
            intent.putExtra("CompanyId", companyId);
            intent.putExtra("Total", projectMemoInfo.getTotal());
            startActivityForResult(intent, PAY_MONEY_CONFIRM);
        }
    }

    @Override
    public void getContractListOnSuccess(ArrayList<ProjectMemoInfo> projectMemoInfos) {

    }

    @Override
    public void getDefinedDictionarySuccess(ArrayList<Dictionary> dictionarys) {

    }

    @Override
    public void onCreateContractSuccess() {

    }

    @Override
    public void onUpDateContractSuccess() {

    }

    /**
     * Second step of the contract flow: the sign request is sent, and then the message service
     * refreshes this memo's project.
     */
    @Override
    public void auditContractSuccess() {
        signAction();
        Log.e("TAG", "auditContractSuccess: 审核成功");
        RMessageService.getInstance().updateSingleProject(projectMemoInfo.getProjectId());
    }

    @Override
    public void getContractInfoSuccess(ContractInfo contractInfo) {

    }

    @Override
    public void getContractCountSuccess(int count) {

    }

    @Override
    public void createReceivablesOnSuccess() {

    }

    @Override
    public void modifyReceivablesOnSuccess() {

    }

    /**
     * Only logs. The list is already reloaded by onCreateProjectSignSuccess.
     */
    @Override
    public void auditReceivablesOnSuccess() {
        Log.e("TAG", "auditReceivablesOnSuccess: 审核金额成功");
    }

    /**
     * The receivable-detail callbacks have empty bodies and are ignored here.
     */
    @Override
    public void getReceivableDetailsOnSuccess(ArrayList<ReceivableInfo> receivableInfos) {

    }

    @Override
    public void getChangeInfoOfReceivableDetailsOnSuccess(ArrayList<ReceivableInfo> receivableInfos) {

    }
}
