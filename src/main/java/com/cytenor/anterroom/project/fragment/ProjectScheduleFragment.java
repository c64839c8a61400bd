/*
 * Lists a project's schedule items and lets the user toggle their finish and accept states.
 * getModuleList turns the active filters (plan node, creator, subproject, date range) and a paging
 * suffix into a condition string for ProjectModuleDataPresenter. When local cache is supported and
 * the network is down, it builds an AbStorageQuery for the local store instead. Inside
 * ProjectCalendarActivity it skips the filters and asks ProjectClalendarPresenter for the stored
 * calendar range. Either reply fills the shared scheduleInfos list through startIndex, and state
 * toggles go through ProjectScheduleSetStatePresenter, whose replies are copied onto the item
 * remembered in projectScheduleInfo.
 */
package com.cytenor.anterroom.project.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ab.db.storage.AbStorageQuery;
import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectScheduleInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.project.activity.EditScheduleActivity;
import com.cytenor.anterroom.project.activity.ProjectCalendarActivity;
import com.cytenor.anterroom.project.adapter.RecycleProjectMemoAdapter;
import com.cytenor.anterroom.project.adapter.RecycleProjectScheduleAdapter;
import com.cytenor.anterroom.project.listener.ProjectScheduleSetStateListener;
import com.cytenor.anterroom.project.presenter.ProjectClalendarPresenter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.presenter.ProjectScheduleSetStatePresenter;
import com.cytenor.anterroom.project.view.ProjectClalendarView;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.project.view.ProjectScheduleSetStateView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectScheduleFragment extends ProjectModuleListFragment implements ProjectScheduleSetStateListener,
    ProjectScheduleSetStateView,ProjectModuleDataView, OnGetUserInfoListener, MainView, ProjectClalendarView, RecycleProjectMemoAdapter.ShowLocationListener {
    /**
     * Request code used to start EditScheduleActivity; onActivityResult reloads the list only when
     * a result with this code comes back as RESULT_OK.
     */
    public static final int REFRESH_LIST = 10110;

    private RecycleProjectScheduleAdapter projectScheduleAdapter;
    ProjectModuleDataPresenter presenter;
    /**
     * Backing list for the adapter; the result callbacks clear it and add to this same instance
     * rather than assigning a new list.
     */
    List<ProjectScheduleInfo> scheduleInfos = new ArrayList<>();
    private ProjectScheduleSetStatePresenter scheduleSetStatePresenter;
    /**
     * Item whose finish or accept state was last toggled; the success callbacks copy the returned
     * fields onto it.
     */
    private ProjectScheduleInfo projectScheduleInfo;
    private GetUserInfoPresenter getUserInfoPresenter;
    ProjectClalendarPresenter projectClalendarPresenter;

    /**
     * Suffix appended after the filter fragments: it excludes State 99, sorts newest first and
     * leaves two %d slots that getModuleList fills with the offset and page size.
     */
    private String conditions = "", supervisionConditions = "ps.State<>99 order by ps.CreateDate desc limit %d , %d";
    /**
     * Calendar query parameters kept by refreshCalendarSchedule so that getModuleList can repeat
     * the same calendar request on refresh.
     */
    private String calendarProjectId = "", fromDate = "", toDate = "", userId = "";

    /**
     * Set to true when refreshCalendarSchedule runs before the calendar presenter exists; the
     * calendar branch of getModuleList clears it again.
     */
    private boolean firstIn = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the memo layout, so the views set up by the parent fragment are expected to exist
        // in it.
        View v = inflater.inflate(R.layout.fragment_project_memo, container, false);
        return v;
    }

    @Override
    public void setupView() {
        super.setupView();
        // The same source type 10 is passed to ProjectModuleDataPresenter in setupPresenter.
        SoucrceType = 10;
        projectScheduleAdapter = new RecycleProjectScheduleAdapter(getContext());
        // A fresh list is created before it is handed to the adapter, replacing the one from the
        // field initializer.
        scheduleInfos = new ArrayList<ProjectScheduleInfo>();
        mEditModuleImage.setImageResource(R.mipmap.edit_memo_2);
        mEditModuleText.setText(R.string.write_schedule);
        projectScheduleAdapter.setProjectInfo(selectedProjectInfo);
        projectScheduleAdapter.setScheduleInfos(scheduleInfos);
        projectScheduleAdapter.setProjectScheduleSetStateListener(this);
        projectScheduleAdapter.setLikeListener(this);
        projectScheduleAdapter.setShowLocationListener(this);
        projectScheduleAdapter.setOnModuleStateListener(this);
        projectScheduleAdapter.setOnGetUserInfoListener(this);
        // The header view is attached only outside the calendar screen, and updateReadState
        // depends on this to skip position 0.
        if(!(getActivity() instanceof ProjectCalendarActivity))
            projectScheduleAdapter.setmHeaderView(module_head);
        lv_Modules.setAdapter(projectScheduleAdapter);
        // Loads data only after the adapter and its listeners are in place, so the first results
        // have somewhere to show.
        setupData();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        presenter = new ProjectModuleDataPresenter(this, 10);
        scheduleSetStatePresenter = new ProjectScheduleSetStatePresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        projectClalendarPresenter = new ProjectClalendarPresenter(this);
    }

    @Override
    public int getRefreshSie() {
        // Page size for footer loads is never below 10; with 4 items loaded it returns 10, with 25
        // it returns 25.
        int saveSize = scheduleInfos.size();
        return saveSize < 10 ? 10 : saveSize;
    }

    @Override
    public void onResume() {
        // A global flag set elsewhere forces one redraw on return; it is reset here so later
        // resumes skip the redraw.
        if(GlobalData.getInstace().videoNeedFresh){
            projectScheduleAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }
        super.onResume();
    }

    public void addSchedule(View view){
        Intent  intent =new Intent(getActivity(), EditScheduleActivity.class);
        intent.putExtra("projectshowtype", 1);
        startActivityForResult(intent, REFRESH_LIST);
    }


    @Override
    public void getModuleList(boolean isFooterLoad, boolean isFromCache) {
        // Starting at the current size makes the next page append. When isFromCache is false it
        // restarts at 0, so the result handlers clear the list first. For example, a footer load
        // with 25 items loaded asks for offset 25 and page 25, or for offset 0 and page 25 when
        // not from cache.
        startIndex = scheduleInfos.size();
        int pageSize = 10;
        if(isFooterLoad)
            pageSize = getRefreshSie();
        if(!isFromCache)
            startIndex = 0;

        conditions = supervisionConditions;
        // "-1" stands for no selected project, and the offline query then leaves out the project
        // filter.
        String ProjectId = "-1";
        if (selectedProjectInfo != null)
            ProjectId = selectedProjectInfo.getId();
        // The calendar screen ignores the filters and paging and replays the stored calendar
        // parameters instead.
        if(getActivity() instanceof ProjectCalendarActivity) {
                refreshCalendarSchedule(calendarProjectId, fromDate, toDate, userId);
                firstIn = false;
        }
        else {
            // This local string shadows the field. Each fragment ends in "and " so it joins
            // directly onto the suffix. With only a creator filter, the result is
            // "ps.CreatePersonId = 'x' and ps.State<>99 order by ps.CreateDate desc limit 0 , 10".
            String conditions = "";
            String selectCreatePerson = "ps.CreatePersonId = '%s' and ";
            String selectSubProject = " ps.ProjectGroupId = '%s' and ";
            // Covers whole days, from 00:00:00 on the start date to 23:59:59 on the end date.
            String date = "ps.State<>99  and ps.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";
            String selectNode = "ps.ProjectPhaseId = '%s' and ";

            // An id of "-1" on any filter means no filter, and that fragment is left out.
            if (projectHomePageFragment != null && projectHomePageFragment.selectedPlanNodeInfo != null && !projectHomePageFragment.selectedPlanNodeInfo.getId().equals("-1")){
                selectNode = String.format(selectNode, projectHomePageFragment.selectedPlanNodeInfo.getId());
                conditions = conditions + selectNode;
            }
            if (createPerson != null && !createPerson.getId().equals("-1")) {
                selectCreatePerson = String.format(selectCreatePerson, createPerson.getId());
                conditions = conditions + selectCreatePerson;
            }
            if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")) {
                selectSubProject = String.format(selectSubProject, selectSubprojectInfo.getId());
                conditions = conditions + selectSubProject;
            }
            // A start date equal to the "all" string disables the date filter even when both dates
            // are set.
            if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(getString(R.string.all))) {
                date = String.format(date, selectedStartDate, selectedEndDate);
                conditions = conditions + date;
            }
            // Without local cache support the server is always queried; with it, the server is
            // queried only while the network is available.
            if (!GlobalData.getInstace().isSupportLocalCache) {
                presenter.getList(ProjectId, String.format(conditions + this.conditions, startIndex, pageSize)); //服务器
            }
            else {
                if (AbAppUtil.isNetworkAvailable(getActivity())) {
                    presenter.getList(ProjectId, String.format(conditions + this.conditions, startIndex, pageSize));  //服务器
                } else {
                    // The offline path applies the project, creator, subproject and date filters
                    // to the local store, with the same offset, limit and newest-first order.
                    AbStorageQuery abStorageQuery = new AbStorageQuery();
                    if (!ProjectId.equals("-1"))
                        abStorageQuery.equals("ProjectId", ProjectId); //单个项目
                    abStorageQuery.setOffset(startIndex);
                    abStorageQuery.setLimit(pageSize);
                    abStorageQuery.setOrderBy("CreateDate desc");// 降序

                    if (createPerson != null && !createPerson.getId().equals("-1")) {
                        abStorageQuery.equals("CreatePersonId", createPerson.getId());
                    }
                    if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")) {
                        abStorageQuery.equals("ProjectGroupId", selectSubprojectInfo.getId());
                    }
                    if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(getString(R.string.all))) {
                        String selectedStartDateNew = selectedStartDate + " 00:00:00";
                        String selectedEndDateNew = selectedEndDate + " 23:59:59";
                        // Both bounds go through Utils.dateTimeStringToSecondStringSS so they
                        // compare in the same form as the stored CreateDate.
                        abStorageQuery.greaterThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(selectedStartDateNew));
                        abStorageQuery.lessThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(selectedEndDateNew));
                    }
                    presenter.getLocalList(abStorageQuery);
                }
            }
        }
    }

    @Override
    public void updateReadState(int start, int lastIndex){
        // The range is inclusive of lastIndex. When a header view is set, indexes below 1 are
        // skipped because position 0 is the header.
        for (int i = start; i <= lastIndex; i++){
            if(projectScheduleAdapter.getmHeaderView() != null) {
                if(i < 1)
                    continue;
            }
            projectScheduleAdapter.modifyItemStateUnnotifyData(projectScheduleAdapter.getItem(i),false);
        }
    }

    @Override
    public void add(View v) {
        // addSchedule never reads its view argument, so null is passed.
        addSchedule(null);
    }

    @Override
    public void changeLocalReadState(BaseProjectModuleInfo baseProjectModuleInfo) {
        // Writes the item's changed read state into the local database through the presenter.
        presenter.insertLocalDb(baseProjectModuleInfo);
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {

    }

    @Override
    public void onModifySuccess(int sourceType, BaseProjectModuleInfo baseInfo) {

    }

    @Override
    public void onDeleteSuccess(int sourceType, String objId) {

    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> baseInfos) {
        // Handles server and local list results. If startIndex is 0 this is a fresh load, so the
        // list is replaced; otherwise the page is appended. The result is cast to schedule items
        // without a check.
        if(scheduleInfos == null){
            scheduleInfos = new ArrayList<ProjectScheduleInfo>();
        }
        if (startIndex == 0)
            scheduleInfos.clear();
        scheduleInfos.addAll((ArrayList<ProjectScheduleInfo>)baseInfos);
        projectScheduleAdapter.notifyDataSetChanged();

        // Schedules the first item to be marked read once the new data is shown.
        setFirstPositionRead();
        // Ends the footer-load spinner and the home page's header refresh, whichever one started
        // this load.
        abPullToRefreshView.onFooterLoadFinish();
        if(projectHomePageFragment != null)
            projectHomePageFragment.onHeaderRefreshFinish();

        // The empty-list tip is managed only outside the calendar screen.
        if(!(getActivity() instanceof ProjectCalendarActivity)) {
            if (scheduleInfos.size() == 0) {
                mNoModuleTipText.setVisibility(View.VISIBLE);
                mNoModuleTipText.setText(R.string.no_schedule_tips);
            } else
                mNoModuleTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFirstPositionRead() {
        super.setFirstPositionRead();
        // After 500 ms, the first item is marked read only if this fragment is still the home
        // page's current one and the list is not empty.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (projectHomePageFragment != null && projectHomePageFragment.getCurrentFragment() == ProjectScheduleFragment.this && scheduleInfos.size() > 0){
                    projectScheduleAdapter.modifyItemStateUnnotifyData(scheduleInfos.get(0), false);
                }
            }
        }, 500);
    }

    @Override
    public void onGetInfoSuccess(BaseProjectModuleInfo baseInfo) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void onDeleteCacheDbSuccess() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REFRESH_LIST:
                    // needRefresh is set before refreshModuleList so the parent reloads instead of
                    // skipping the refresh.
                    needRefresh = true;
                    refreshModuleList();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String userId) {
        // With no user object, the profile is fetched by id with the current user's token.
        // onGetUserInfoSuccess then opens the same FriendInfoActivity, with the user stored under
        // "friendInfo" in the "bd" bundle.
        if (userInfo == null) {
            getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), userId);
        } else {
            Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("friendInfo", userInfo);
            intent.putExtra("bd", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(getActivity(), FriendInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundle);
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
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    @Override
    public void onSetFinishStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos) {
        // Outside the calendar screen, the first returned item's state and finish fields are
        // copied onto the remembered item and the list is redrawn. Inside it, the calendar
        // activity reloads its data instead.
        if(!(getActivity() instanceof ProjectCalendarActivity)) {
            ProjectScheduleInfo projectScheduleInfo1 = scheduleInfos.get(0);
            projectScheduleInfo.setState(projectScheduleInfo1.getState());
            projectScheduleInfo.setFinishUserId(projectScheduleInfo1.getFinishUserId());
            projectScheduleInfo.setFinishUserName(projectScheduleInfo1.getFinishUserName());
            projectScheduleInfo.setFinishDate(projectScheduleInfo1.getFinishDate());
            projectScheduleAdapter.notifyDataSetChanged();
        }else {
            ((ProjectCalendarActivity) getActivity()).setupData(true);
        }
    }

    @Override
    public void onSetAcceptStateSuccess(ArrayList<ProjectScheduleInfo> scheduleInfos) {
        // Copies the accept flag and sign list from the first returned item onto the item that was
        // toggled.
        ProjectScheduleInfo projectScheduleInfo1 = scheduleInfos.get(0);
        projectScheduleInfo.setAccept(projectScheduleInfo1.getAccept());
        projectScheduleInfo.signInfos = projectScheduleInfo1.signInfos;
        projectScheduleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void refreshAdapter() {
        projectScheduleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onProjectScheduleSetFinishState(final ProjectScheduleInfo projectScheduleInfo1) {
        projectScheduleInfo = projectScheduleInfo1;
        // The responsible user toggles at once; anyone else must confirm in a dialog first.
        // Math.abs(state - 1) flips 1 to 0 and 0 to 1.
        if (GlobalData.getInstace().user.getId().equals(projectScheduleInfo1.getResponsibleUserId())) {
                projectScheduleAdapter.modifyItemStateUnnotifyData(projectScheduleInfo1, false);
                scheduleSetStatePresenter.setScheduleFinishState(projectScheduleInfo1.getProjectId(), projectScheduleInfo1.getId(), Math.abs(projectScheduleInfo1.getState() - 1));
        }else {
            String message = getString(R.string.confirm_schedule_finish);
            String title;
            // A state of 1 means the item is being reopened, so that title is used; the title then
            // replaces "**" in the message.
            if(projectScheduleInfo1.getState() == 1)
                title = getString(R.string.no_finish_title);
            else
                title = getString(R.string.finish_title);
            message = message.replace("**", title);
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle(R.string.warm_tips).setMessage(message).setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    projectScheduleAdapter.modifyItemStateUnnotifyData(projectScheduleInfo1, false);
                    scheduleSetStatePresenter.setScheduleFinishState(projectScheduleInfo1.getProjectId(), projectScheduleInfo1.getId(), Math.abs(projectScheduleInfo1.getState() - 1));
                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create();
            alertDialog.show();
            // Button colours are set after show(), when the dialog's buttons exist.
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.font_black));
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.blue));
        }
    }

    @Override
    public void onProjectScheduleSetAcceptState(ProjectScheduleInfo projectScheduleInfo1) {
        projectScheduleInfo = projectScheduleInfo1;
        // An item already accepted by the current user is sent as 0, otherwise as 1, so each tap
        // toggles acceptance.
        if (Isaccepted(projectScheduleInfo1)) {
            scheduleSetStatePresenter.setScheduleAcceptState(projectScheduleInfo1.getProjectId(), projectScheduleInfo1.getId(), 0);
        } else {
            scheduleSetStatePresenter.setScheduleAcceptState(projectScheduleInfo1.getProjectId(), projectScheduleInfo1.getId(), 1);
        }
    }

    /**
     * True if the current user is the responsible user with Accept 1, or has a sign entry with
     * SignState 1. A responsible user whose Accept is not 1 still falls through to the sign list
     * check.
     */
    public boolean Isaccepted(ProjectScheduleInfo scheduleInfo){
        if (scheduleInfo.getResponsibleUserId().equals(GlobalData.getInstace().user.getId()) && scheduleInfo.getAccept() == 1) return true;
        else {
            for (ProjectSignInfo projectSignInfo : scheduleInfo.signInfos) {
                if (projectSignInfo.getUserId().equals(GlobalData.getInstace().user.getId())) {
                    if (projectSignInfo.getSignState() == 1) return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onGetProjectDotListSuccess(String result) {

    }

    @Override
    public void onGetProjectScheduleSuccess(List<ProjectScheduleInfo> scheduleInfos) {
        // Calendar results follow the same replace-or-append rule on startIndex, but they do not
        // schedule the first item to be marked read.
        if(this.scheduleInfos == null){
            this.scheduleInfos = new ArrayList<ProjectScheduleInfo>();
        }
        if (startIndex == 0)
            this.scheduleInfos.clear();
        this.scheduleInfos.addAll(scheduleInfos);
        projectScheduleAdapter.notifyDataSetChanged();

        abPullToRefreshView.onFooterLoadFinish();
        if(projectHomePageFragment != null)
            projectHomePageFragment.onHeaderRefreshFinish();

        if(!(getActivity() instanceof ProjectCalendarActivity)) {
            if (this.scheduleInfos.size() == 0) {
                mNoModuleTipText.setVisibility(View.VISIBLE);
                mNoModuleTipText.setText(R.string.no_schedule_tips);
            } else
                mNoModuleTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void getReadingReminderCountSuccess(int count, String faceImage) {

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
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCountInfos) {

    }

    /**
     * Stores the parameters for later refreshes and resets startIndex so the reply replaces the
     * list. If setupPresenter has not yet created the calendar presenter, no request is sent and
     * only firstIn is set.
     */
    public void refreshCalendarSchedule(final String calendarProjectId, String fromDate, String toDate, String userId) {
        this.calendarProjectId = calendarProjectId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.userId = userId;
        if (projectClalendarPresenter != null) {
            startIndex = 0;
            projectClalendarPresenter.getProjectReminderList(calendarProjectId, fromDate, toDate, userId);
        } else
            firstIn = true;
    }
}
