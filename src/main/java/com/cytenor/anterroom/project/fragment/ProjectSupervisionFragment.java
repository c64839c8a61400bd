/*
 * Shows a project's supervision records as a paged list in a RecyclerView, and reloads the list
 * when filters change or when a record is added. getModuleList turns the selected phase, plan
 * node, creator, subproject and date range into a condition string for the presenter. When local
 * cache is supported and no network is available, it builds an AbStorageQuery for the local store
 * instead. Either way the results arrive in onGetListSuccess, which replaces or extends
 * supervisionInfos, the list instance the adapter also holds. Adding a record opens an action
 * sheet that starts EditSupervisionActivity for a result, and an OK result triggers a refresh.
 */
package com.cytenor.anterroom.project.fragment;

import android.app.Activity;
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
import com.cytenor.anterroom.common.data.project.ProjectPhaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.data.project.ProjectSupervisionInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.contacts.Listener.OnGetUserInfoListener;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.project.activity.EditSupervisionActivity;
import com.cytenor.anterroom.project.activity.ProjectSupervisionActivity;
import com.cytenor.anterroom.project.adapter.RecycleProjectMemoAdapter;
import com.cytenor.anterroom.project.adapter.RecycleProjectSuppervisionAdapter;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectSupervisionFragment extends ProjectModuleListFragment implements ProjectModuleDataView, OnGetUserInfoListener, MainView, RecycleProjectMemoAdapter.ShowLocationListener {
    /**
     * Request code passed to startActivityForResult in addSupervision and matched in
     * onActivityResult to trigger a reload.
     */
    public static final int REFRESH_LIST = 10102;

    ProjectModuleDataPresenter presenter;
    private RecycleProjectSuppervisionAdapter supervisionAdapter;
    /**
     * The adapter keeps a reference to this list, so onGetListSuccess changes it in place rather
     * than replacing it, and notifyDataSetChanged then shows the new rows.
     */
    List<ProjectSupervisionInfo> supervisionInfos = new ArrayList();

    private ProjectPhaseInfo selectedProjectPhaseInfo;
    private String conditions = "";
    /**
     * Base filter and paging clause; its two %d placeholders are filled with startIndex and the
     * row count in getModuleList, giving for example "limit 20 , 10". Filter clauses ending in
     * "and " are prepended in front of it.
     */
    private String supervisionConditions = "psv.State<>99 order by psv.CreateDate desc limit %d , %d";
    private GetUserInfoPresenter getUserInfoPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_memo, container, false);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Uses the same module type value, 2, that setupPresenter passes to
        // ProjectModuleDataPresenter.
        SoucrceType = 2;
        supervisionAdapter = new RecycleProjectSuppervisionAdapter(getContext());
        // A fresh list is created before setSupervisionInfos so that the fragment and the adapter
        // share this one instance from here on.
        supervisionInfos = new ArrayList<>();
        mEditModuleImage.setImageResource(R.mipmap.edit_supervision);
        mEditModuleText.setText(R.string.write_supervision);
        supervisionAdapter.setProjectInfo(selectedProjectInfo);
        supervisionAdapter.setSupervisionInfos(supervisionInfos);
        supervisionAdapter.setLikeListener(this);
        supervisionAdapter.setShowLocationListener(this);
        supervisionAdapter.setOnModuleStateListener(this);
        supervisionAdapter.setOnGetUserInfoListener(this);
        // The header occupies adapter position 0, which is why updateReadState skips index 0.
        supervisionAdapter.setmHeaderView(module_head);
        lv_Modules.setAdapter(supervisionAdapter);
        getDeviceList();
        setupData();
    }

    @Override
    public void setupPresenter() {
        super.setupPresenter();
        // The presenter reports back through this fragment's ProjectModuleDataView callbacks,
        // chiefly onGetListSuccess.
        presenter = new ProjectModuleDataPresenter(this, 2);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
    }

    /**
     * Returns how many rows a full refresh should reload: everything loaded so far, but never
     * fewer than one page of 10. With 23 rows loaded it returns 23, and with 4 rows it returns 10.
     */
    @Override
    public int getRefreshSie() {
        int size = supervisionInfos.size();
        if (size < 10) {
            size = 10;
        }
        return size;
    }

    @Override
    public void onResume() {
        // Both global flags are reset after use, so the redraw and the device reload each happen
        // only on the first resume after the flag is set.
        if (GlobalData.getInstace().videoNeedFresh) {
            supervisionAdapter.notifyDataSetChanged();
            GlobalData.getInstace().videoNeedFresh = false;
        }
        if (needRefreshDevice) {
            getDeviceList();
            needRefreshDevice = false;
        }
        super.onResume();
    }

    /**
     * The three sheet items differ only in the "resource_method" extra (0, 1 or 2) passed to
     * EditSupervisionActivity, and each waits for its result under REFRESH_LIST.
     */
    public void addSupervision(View view) {
        new ActionSheetDialog(getActivity()).builder().addSheetItem(getString(R.string.paizhao), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent1 = new Intent(getActivity(), EditSupervisionActivity.class);
                        intent1.putExtra("resource_method", 0);
                        startActivityForResult(intent1, REFRESH_LIST);
                    }
                }).addSheetItem(getString(R.string.upload_picture_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent1 = new Intent(getActivity(), EditSupervisionActivity.class);
                        intent1.putExtra("resource_method", 1);
                        startActivityForResult(intent1, REFRESH_LIST);
                    }
                }).addSheetItem(getString(R.string.upload_video_from_xiangce), ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent1 = new Intent(getActivity(), EditSupervisionActivity.class);
                        intent1.putExtra("resource_method", 2);
                        startActivityForResult(intent1, REFRESH_LIST);
                    }
                }).setCanceledOnTouchOutside(true).setCancelable(true).show();

    }

    @Override
    public void getModuleList(boolean needRefres, boolean displayProgress) {
        // By default the next page is appended starting after the rows already loaded. When
        // displayProgress is false, the offset is forced back to 0, and onGetListSuccess then
        // clears the list. For example, with 20 rows loaded, needRefres true and displayProgress
        // false, this gives offset 0 and limit 20.
        startIndex = supervisionInfos.size();
        int refershCount = 10;
        if (needRefres) {
            refershCount = getRefreshSie();
        }
        if (!displayProgress) {
            startIndex = 0;
        }


        // Reset from the base string on each call, so the phase prefix is not stacked onto the
        // previous call's conditions.
        conditions = supervisionConditions;
        // An id of "-1" means "no filter" here and in every check below.
        if (selectedProjectPhaseInfo != null && !selectedProjectPhaseInfo.getId().equals("-1")) {
            conditions = "psv.ProjectPhaseId='" + selectedProjectPhaseInfo.getId() + "' and " + conditions;
        }
        // Stays "-1" when no project is selected, and the offline query then adds no ProjectId
        // condition.
        String moduleId = "-1";
        if (selectedProjectInfo != null) {
            moduleId = selectedProjectInfo.getId();
        }
        // Collects optional clauses in this order: plan node, creator, subproject, date. Each
        // clause ends in "and " so that it joins directly onto conditions.
        String comdition = "";
        String format1 = "psv.CreatePersonId = '%s' and ";
        String format3 = " psv.ProjectGroupId = '%s' and ";
        String format2 = "psv.State<>99  and psv.CreateDate between '%s 00:00:00' and '%s 23:59:59' and ";
        String format4 = "psv.ProjectPhaseId = '%s' and ";
        if (projectHomePageFragment != null && projectHomePageFragment.selectedPlanNodeInfo != null && !projectHomePageFragment.selectedPlanNodeInfo.getId().equals("-1")) {
            format4 = String.format(format4, projectHomePageFragment.selectedPlanNodeInfo.getId());
            comdition += format4;
        }

        if (createPerson != null && !createPerson.getId().equals("-1")) {
            format1 = String.format(format1, createPerson.getId());
            comdition += format1;
        }
        if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")) {
            format3 = String.format(format3, selectSubprojectInfo.getId());
            comdition += format3;
        }
        // Applied only when both dates are set and the start is not the "all" string; the bounds
        // 00:00:00 and 23:59:59 cover the whole first and last day.
        if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(getString(R.string.all))) {
            format2 = String.format(format2, selectedStartDate, selectedEndDate);
            comdition += format2;
        }
        if (!GlobalData.getInstace().isSupportLocalCache) {
            // The ids are already formatted in, so this String.format only fills the two %d paging
            // placeholders inside conditions.
            presenter.getList(moduleId, String.format(comdition + conditions, startIndex, refershCount));
        } else {
            if (AbAppUtil.isNetworkAvailable(getActivity())) {
                presenter.getList(moduleId, String.format(comdition + conditions, startIndex, refershCount));
            } else {
                // Offline path: it uses the same offset and limit as the online query, and orders
                // newest first by CreateDate.
                AbStorageQuery abStorageQuery = new AbStorageQuery();
                if (!moduleId.equals("-1")) {
                    abStorageQuery.equals("ProjectId", moduleId);
                }
                abStorageQuery.setOffset(startIndex);
                abStorageQuery.setLimit(refershCount);
                abStorageQuery.setOrderBy("CreateDate desc");
                if (createPerson != null && !createPerson.getId().equals("-1")) {
                    abStorageQuery.equals("CreatePersonId", createPerson.getId());
                }
                if (selectSubprojectInfo != null && !selectSubprojectInfo.getId().equals("-1")) {
                    abStorageQuery.equals("ProjectGroupId", selectSubprojectInfo.getId());
                }
                if (!RUtils.isEmpty(selectedStartDate) && !RUtils.isEmpty(selectedEndDate) && !selectedStartDate.equals(getString(R.string.all))) {
                    String startTime = selectedStartDate + " 00:00:00";
                    String endTime = selectedEndDate + " 23:59:59";
                    // Both bounds go through Utils.dateTimeStringToSecondStringSS so they are in
                    // the same form as the stored CreateDate values they are compared with.
                    abStorageQuery.greaterThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(startTime));
                    abStorageQuery.lessThanEqualTo("CreateDate", Utils.dateTimeStringToSecondStringSS(endTime));
                }


                presenter.getLocalList(abStorageQuery);
            }
        }


    }

    @Override
    public void updateReadState(int start, int end) {
        // The range of adapter positions is inclusive at both ends. Each item is marked read
        // without notifying the adapter, so no redraw is triggered while scrolling.
        for (int i = start; i <= end; i++) {
            // position 0 is the header view
            if (i >= 1) {
                supervisionAdapter.modifyItemStateUnNotifyData(supervisionAdapter.getItem(i), false);
            }
        }
    }

    @Override

    public void add(View view) {
        addSupervision(null);
    }

    /**
     * The create, modify, delete, info and cache callbacks have empty bodies; this fragment
     * updates its list in onGetListSuccess.
     */
    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseProjectModuleInfo) {

    }

    @Override
    public void onModifySuccess(int sourceType, BaseProjectModuleInfo baseProjectModuleInfo) {

    }

    @Override
    public void onDeleteSuccess(int sourceType, String itemId) {

    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> modulelist) {
        // A startIndex of 0 means a first page or a full refresh, so the old rows are dropped. Any
        // other value appends a further page. The unchecked cast expects the presenter to deliver
        // ProjectSupervisionInfo elements.
        if (supervisionInfos == null) {
            supervisionInfos = new ArrayList<>();
        }
        if (startIndex == 0) {
            supervisionInfos.clear();
        }
        supervisionInfos.addAll((ArrayList<ProjectSupervisionInfo>) modulelist);
        supervisionAdapter.notifyDataSetChanged();
        setFirstPositionRead();

        // Both the footer load and the home page's header refresh are ended here, so the
        // pull-to-refresh indicators stop after every successful load.
        abPullToRefreshView.onFooterLoadFinish();

        if (projectHomePageFragment != null) {
            projectHomePageFragment.onHeaderRefreshFinish();
        }
        // An empty result shows the tip text, and when the host is ProjectSupervisionActivity the
        // add sheet also opens straight away.
        if (supervisionInfos.size() == 0) {
            mNoModuleTipText.setVisibility(View.VISIBLE);
            mNoModuleTipText.setText(R.string.no_supervision_tips);
            if (getActivity() instanceof ProjectSupervisionActivity) {
                add(null);
            }
        } else {
            mNoModuleTipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetInfoSuccess(BaseProjectModuleInfo baseProjectModuleInfo) {

    }

    @Override
    public void onInsertCacheDbSuccess() {

    }

    @Override
    public void onDeleteCacheDbSuccess() {

    }

    @Override
    public void setFirstPositionRead() {
        super.setFirstPositionRead();
        // After 500 ms on the application's global handler, the first record is marked read, but
        // only if this fragment is still the home page's current fragment at that moment and the
        // list is not empty.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (projectHomePageFragment != null && projectHomePageFragment.getCurrentFragment() == ProjectSupervisionFragment.this) {
                    if (supervisionInfos.size() > 0) {
                        supervisionAdapter.modifyItemStateUnNotifyData(supervisionInfos.get(0), false);
                    }

                }
            }
        }, 500);
    }

    @Override
    protected void refreshAdapter() {
        // Sets the global firstPageNeedFresh flag before redrawing, so that code reading that flag
        // knows to refresh.
        GlobalData.getInstace().firstPageNeedFresh = true;
        supervisionAdapter.notifyDataSetChanged();

    }

    @Override
    public void changeLocalReadState(BaseProjectModuleInfo projectModuleInfo) {
        // Stores the changed read state in the local cache database through the presenter.
        presenter.insertLocalDb(projectModuleInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REFRESH_LIST reloads the list; needRefresh is set before
        // refreshModuleList runs. The superclass receives every result.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REFRESH_LIST:
                    needRefresh = true;
                    refreshModuleList();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClickGetUserInfo(UserInfo userInfo, String userId) {
        // If no UserInfo is passed, it is fetched by id with the current user's token, and
        // onGetUserInfoSuccess then opens the same FriendInfoActivity screen. The user is passed
        // as "friendInfo" inside the "bd" bundle.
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

    /**
     * These MainView callbacks have empty bodies; of the MainView results, this fragment acts only
     * on the user-info one.
     */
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
    public void onSetInvitationStateSuccess(String agree) {

    }

    @Override
    public void GetCompanyInfoError() {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void getReadingReminderCountSuccess(int count, String supportType) {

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
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> projectReminderCounts) {

    }

}
