/*
 * Lists a project's memos page by page, filtered by plan node, creator, sub-project and date
 * range, and lets the user confirm or cancel a sign on a memo. getModuleList builds a condition
 * string and asks ProjectMemoPresenter for a page, from the server or, when local caching is on
 * and the network is down, from the local store. onGetProjectMemoListSuccess merges each page into
 * projectMemoInfos, the list the adapter was given. Signing a memo labelled T0095 first audits its
 * contract through ContractPresenter and signs in auditContractSuccess; other memos are signed at
 * once. projectMemoInfo holds the memo acted on last, so the sign callbacks update that memo's
 * sign list.
 */
package com.cytenor.anterroom.project.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.enterprise.presenter.CompleteProjectTaskPresenter;
import com.cytenor.anterroom.enterprise.presenter.ContractPresenter;
import com.cytenor.anterroom.enterprise.view.ContractView;
import com.cytenor.anterroom.enterprise.view.FlowTaskView;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.project.activity.EditMemoActivity;
import com.cytenor.anterroom.project.adapter.RecycleProjectMemoAdapter;
import com.cytenor.anterroom.project.listener.ListSignListener;
import com.cytenor.anterroom.project.presenter.ProjectMemoPresenter;
import com.cytenor.anterroom.project.presenter.ProjectSignPresenter;
import com.cytenor.anterroom.project.view.ProjectMemoView;
import com.cytenor.anterroom.project.view.ProjectSignView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectMemoFragment extends ProjectModuleListFragment  implements ProjectMemoView,ListSignListener,ProjectSignView, OnGetUserInfoListener,MainView,RecycleProjectMemoAdapter.ShowLocationListener,FlowTaskView,ContractView {

    /**
     * Request code passed by add() and checked in onActivityResult, where a RESULT_OK return
     * reloads the list.
     */
    public static final int REFRESH_LIST = 10101;

    ProjectMemoPresenter projectMemoPresenter;
    ProjectSignPresenter projectSignPresenter;
    private ContractPresenter contractPresenter;


    /**
     * Handed to the adapter in setupView; after that it is only cleared and appended to, never
     * reassigned.
     */
    List<ProjectMemoInfo> projectMemoInfos = new ArrayList<>();
    /**
     * Tail of every server condition: hides state 99 and sorts newest first. Its two %d
     * placeholders are not formatted here; the string travels with startIndex and size to the
     * presenter.
     */
    private String memoCondition = "pm.State<>99 order by pm.CreateDate desc limit %d , %d";

    private GetUserInfoPresenter getUserInfoPresenter;
    private RecycleProjectMemoAdapter projectMemoAdapter;
    private CompleteProjectTaskPresenter completeProjectTaskPresenter;

    private ProjectMemoInfo projectMemoInfo;

    /**
     * Set to "T0100" when a T0095 memo is signed, and sent as LabelCode in the push built by
     * completeProjectTaskOnSuccess.
     */
    private String taskNodeName = "";// 选择的节点名称

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_project_memo, container, false);
        return rootView;
    }

    @Override
    public void setupView() {
        super.setupView();
        // Matches the SourceType 1 that signAction puts in the sign payload.
        SoucrceType = 1;
        mEditModuleImage.setImageResource(R.mipmap.edit_memo_2);
        mEditModuleText.setText(R.string.write_memo);

        projectMemoAdapter = new RecycleProjectMemoAdapter(getContext());
        projectMemoInfos = new ArrayList<>();
        projectMemoAdapter.setProjectInfo(selectedProjectInfo);
        projectMemoAdapter.setProjectMemoInfos(projectMemoInfos);
        projectMemoAdapter.setListSignListener(this);
        projectMemoAdapter.setLikeListener(this);
        projectMemoAdapter.setShowLocationListener(this);
        projectMemoAdapter.setOnModuleStateListener(this);
        projectMemoAdapter.setOnGetUserInfoListener(this);
        projectMemoAdapter.setmHeaderView(module_head);
        lv_Modules.setAdapter(projectMemoAdapter);

        setupData();

    }

    @Override
    public void onResume() {
        // The global flag is reset after one redraw, so later resumes skip it until something sets
        // it again.
        if (GlobalData.getInstace().videoNeedFresh) {
            projectMemoAdapter.notifyDataSetChanged();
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
        completeProjectTaskPresenter = new CompleteProjectTaskPresenter(this);
        contractPresenter = new ContractPresenter(this);
    }

    @Override
    public int getRefreshSie() {
        // A refresh reloads at least as many memos as are shown, never fewer than 10: with 23
        // loaded it asks for 23, with 4 it asks for 10.
        int refreshSize = projectMemoInfos.size();
        if (refreshSize < 10) {
            refreshSize = 10;
        }
        return refreshSize;
    }

    @Override
    public void getModuleList(boolean isRefresh, boolean isLoad) {
        // startIndex is a field that onGetProjectMemoListSuccess reads to choose between replacing
        // and appending. Loading more with 20 memos gives index 20 and size 10; a refresh (isLoad
        // false) gives index 0 and size from getRefreshSie.
        startIndex = projectMemoInfos.size();
        int size = 10;
        if (isRefresh) {
            size = getRefreshSie();
        }
        if (!isLoad) {
            startIndex = 0;
        }
        String projectId;
        // "-1" stands for no selected project, the same value treated as "all" by the node,
        // creator and sub-project checks below.
        projectId = "-1";
        if (selectedProjectInfo != null) {
            projectId = selectedProjectInfo.getId();
        }
        // Each fragment ends in "and " so they join directly ahead of memoCondition. With creator
        // U1 and sub-project S2 the condition becomes "pm.CreatePersonId = 'U1' and
        // pm.ProjectGroupId = 'S2' and pm.State<>99 order by ...".
        String condition = "";
        String createPersonCondition = "pm.CreatePersonId = '%s' and ";
        String projectGroupCondition = " pm.ProjectGroupId = '%s' and ";
        String timeCondition = "pm.State<>99  and pm.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";
        String nodeCondition = "pm.ProjectPhaseId = '%s' and ";

        if (projectHomePageFragment != null && projectHomePageFragment.selectedPlanNodeInfo!=null&& !projectHomePageFragment.selectedPlanNodeInfo.getId().equals("-1")){
            nodeCondition = String.format(nodeCondition,projectHomePageFragment.selectedPlanNodeInfo.getId());
            condition +=nodeCondition;
        }
        if (createPerson != null && !createPerson.getId().equals("-1")) {
            createPersonCondition = String.format(createPersonCondition,createPerson.getId());
            condition += createPersonCondition;
        }
        if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")){
            projectGroupCondition = String.format(projectGroupCondition,selectSubprojectInfo.getId());
            condition +=projectGroupCondition;
        }

        // The date filter needs both dates, and a start date other than the "all" string; day
        // bounds of 00:00:00 and 23:59:59 make the range include both whole days.
        if (!RUtils.isEmpty(selectedStartDate)&&!RUtils.isEmpty(selectedEndDate)) {
            if (!selectedStartDate.equals(getString(R.string.all))) {
                timeCondition = String.format(timeCondition,selectedStartDate,selectedEndDate);
                condition += timeCondition;
            }
        }

        // Without cache support the server is always queried; with it, the local query runs only
        // when no network is available. That call takes the filter objects and dates rather than
        // the condition string, and no plan-node filter.
        if (!GlobalData.getInstace().isSupportLocalCache) {
            projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId()
                    , projectId, condition + memoCondition
                    , startIndex, size);
        } else {
            if (AbAppUtil.isNetworkAvailable(getContext())) {
                projectMemoPresenter.getProjectMemoList(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId()
                        , projectId, condition + memoCondition
                        , startIndex, size);
            } else {
                projectMemoPresenter.getLocalProjectMemoList(projectId,createPerson,selectSubprojectInfo, selectedStartDate,selectedEndDate, startIndex, size);
            }
        }
    }

    @Override
    public void onListSignListener(BaseInfo baseInfo) {
        // Stored so the sign, audit and task callbacks know which memo to update; the cast expects
        // the adapter to pass memo items.
        projectMemoInfo = (ProjectMemoInfo)baseInfo;
        if(projectMemoInfo != null){
            // Contract memos are audited before signing; signAction runs later from
            // auditContractSuccess instead of here.
            if(projectMemoInfo.getLabelCode().equals("T0095")){ // 合同申请，审核通过
                taskNodeName = "T0100";
                contractPresenter.auditContract(projectMemoInfo.getCompanyId(),projectMemoInfo.getContractId());
            }else{
                signAction();
            }
        }
    }

    private void signAction(){
        // SourceType 1 with SourceId marks the sign as belonging to this memo; SignContent is sent
        // empty. If a put throws, the exception is printed and no sign request is made.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProjectId", projectMemoInfo.getProjectId());
            jsonObject.put("SourceType", 1);
            jsonObject.put("SourceId", projectMemoInfo.getId());
            jsonObject.put("UserId", GlobalData.getInstace().user.getId());
            jsonObject.put("SignContent", "");
            projectSignPresenter.createSingleProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListCancelSignListener(BaseInfo baseInfo) {
        projectMemoInfo = (ProjectMemoInfo)baseInfo;
        // Uses the memo's existing sign id; onCancelProjectSignSuccess then resets the current
        // user's entry locally.
        projectSignPresenter.cancelProjectSign(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), projectMemoInfo.getProjectId(), projectMemoInfo.getSignId());
    }

    @Override
    public void onCreateMemoSuccess(ProjectMemoInfo memoInfo) {

    }

    @Override
    public void onGetProjectMemoListSuccess(List<ProjectMemoInfo> memoInfos) {
        if (projectMemoInfos == null) {
            projectMemoInfos = new ArrayList<>();
        }
        // Index 0 means a first page or refresh, so earlier items are dropped; any other index
        // appends the page.
        if (startIndex == 0) {
            projectMemoInfos.clear();
        }
        projectMemoInfos.addAll(memoInfos);
        projectMemoAdapter.notifyDataSetChanged();
        setFirstPositionRead();
        // Without braces only the header refresh depends on this check; the footer is always
        // finished, and an embedding home page finishes its own header below.
        if (projectHomePageFragment == null)
            abPullToRefreshView.onHeaderRefreshFinish();
        abPullToRefreshView.onFooterLoadFinish();
        if (projectHomePageFragment != null) {
            projectHomePageFragment.onHeaderRefreshFinish();
        }

        // The empty tip reflects the merged list, so a load-more that returns nothing keeps it
        // hidden while memos remain.
        if (projectMemoInfos.size() == 0){
            mNoModuleTipText.setVisibility(View.VISIBLE);
            mNoModuleTipText.setText(R.string.no_memo_tips);
        }else{
            mNoModuleTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetProjectMemoInfoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onDeleteProjectMemoSuccess() {

    }

    @Override
    public void onModifyProjectMemoSuccess(ProjectMemoInfo memoInfo) {

    }

    @Override
    public void onPublishProjectMemoSuccess(ProjectMemoInfo projectMemoInfo) {

    }

    @Override
    public void onGetProjectMemoCountSuccess(int memoCount) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void execMemoDefaultNotifySuccess() {
        Log.e("TAG","execMemoDefaultNotifySuccess: 发送推送成功");
    }

    @Override
    public void onCreateProjectSignSuccess(ProjectSignInfo projectSignInfo) {
        // Success text depends on the label; the loop copies the new state into the first sign
        // with the same id, and the adapter is redrawn even if none matched.
        if(projectMemoInfo.getLabelCode().contains("T0095")){
            showToast("审核成功");
        }else showToast(getString(R.string.confirm_success));

        for(ProjectSignInfo signInfo : projectMemoInfo.signInfos){
            if(signInfo.getId().equals(projectSignInfo.getId())){
                signInfo.setSignState(projectSignInfo.getSignState());
                break;
            }
        }

        refreshAdapter();
    }

    @Override
    public void onSaveProjectSignEntitiesSuccess() {

    }

    @Override
    public void onCancelProjectSignSuccess() {
        showToast(getString(R.string.cancel_success));
        for(ProjectSignInfo signInfo : projectMemoInfo.signInfos){
            // Only the current user's first sign entry is reset to 0; other signers keep their
            // state.
            if(signInfo.getUserId().equals(GlobalData.getInstace().user.getId())){
                signInfo.setSignState(0);
                break;
            }
        }

        refreshAdapter();
    }

    @Override
    public void onSetProjectSignRemindSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REFRESH_LIST reloads; needRefresh is set first so
        // refreshModuleList does a reload. The base class sees every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REFRESH_LIST:
                    needRefresh = true;
                    refreshModuleList();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setupClick() {
        super.setupClick();
    }

    @Override
    public void setFirstPositionRead() {
        super.setFirstPositionRead();
        // Runs 500 ms later on the app-wide handler and marks the first memo read only if this
        // fragment is still the home page's current one and the list is not empty.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(projectHomePageFragment!= null){
                    if(projectHomePageFragment.getCurrentFragment() == ProjectMemoFragment.this){
                        if(projectMemoInfos.size()>0){
                            projectMemoAdapter.modifyItemStateUnnotifyData(projectMemoInfos.get(0),false);
                        }
                    }
                }
            }
        },500);
    }

    @Override
    public void updateReadState(int fistPosition, int lastPosition) {
        // The range includes lastPosition; positions below 1 are skipped, while the first memo is
        // marked by setFirstPositionRead.
        for (int i = fistPosition; i <= lastPosition; i++) {
            if (i >= 1) {
                projectMemoAdapter.modifyItemStateUnnotifyData(projectMemoAdapter.getItem(i),false);
            }
        }
    }

    @Override
    public void add(View view) {
        Intent intent = new Intent(getActivity(), EditMemoActivity.class);
        // The editor is opened with way set to "create"; an OK result comes back through
        // REFRESH_LIST.
        intent.putExtra("way", "create");
        startActivityForResult(intent, REFRESH_LIST);
    }

    @Override
    public void changeLocalReadState(BaseProjectModuleInfo baseProjectModuleInfo) {
        // The cast expects memo items from the adapter; the presenter writes the memo into the
        // local store.
        projectMemoPresenter.insertLocalDb((ProjectMemoInfo) baseProjectModuleInfo);
    }


    @Override
    protected void refreshAdapter() {
        // Also sets the global firstPageNeedFresh flag before redrawing the memo list.
        GlobalData.getInstace().firstPageNeedFresh = true;
        projectMemoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String userId) {
        // With only an id the user is fetched first and shown in onGetUserInfoSuccess; both paths
        // pass the user serialized as "friendInfo" inside a Bundle under "bd".
        if (userInfo == null) {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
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

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String StateInfo) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    @Override
    public void getReadingReminderCountSuccess(int count, String folder) {

    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> newMsgs) {

    }

    @Override
    public void setReadingRemindersSuccess() {

    }

    @Override
    public void setReadingRemindersByConditionsSuccess() {

    }

    @Override
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> projectReminderCounts) {

    }

    @Override
    public void completeProjectTaskOnSuccess() {
        // Signs the memo, then sends a push with the project id, memo id and taskNodeName. The
        // push is still sent if a put failed, with only the keys added before it.
        signAction();

        JSONObject pushJson = new JSONObject();
        try {
            pushJson.put("ProjectId",projectMemoInfo.getProjectId());
            pushJson.put("MemoId",projectMemoInfo.getId());
            pushJson.put("LabelCode",taskNodeName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        projectMemoPresenter.execMemoDefaultNotify(pushJson);
    }

    @Override
    public void getContractListOnSuccess(ArrayList<ProjectMemoInfo> contracts) {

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

    @Override
    public void auditContractSuccess() {
        // After the contract audit the memo is signed, then RMessageService is asked to update
        // this memo's project.
        signAction();
        Log.e("TAG",  "auditContractSuccess: 审核成功");
        RMessageService.getInstance().updateSingleProject(projectMemoInfo.getProjectId());
    }

    @Override
    public void getContractInfoSuccess(ContractInfo contractInfo) {

    }

    @Override
    public void getContractCountSuccess(int ContractCount) {

    }
}
