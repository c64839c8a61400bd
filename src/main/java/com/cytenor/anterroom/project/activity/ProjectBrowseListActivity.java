/*
 * Shows the project log entries passed in by the caller and, when one is tapped, opens
 * FriendInfoActivity for the user in that entry. setupData reads the entries before setupView
 * hands them to the adapter, so that order in onCreate matters. The user is looked up first among
 * the project's group members, then among all known users. Only if both lookups miss is the user
 * fetched through GetUserInfoPresenter, whose success callback opens the same screen. The other
 * MainView callbacks do nothing here.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.activity.FriendInfoActivity;
import com.cytenor.anterroom.main.presenter.GetUserInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.project.adapter.ProjectBrowseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProjectBrowseListActivity extends MyBaseActivity implements MainView {
    /**
     * 浏览记录
     */
    private ListView lv_signs;
    private ProjectBrowseListAdapter browseListAdapter;
    private List<ProjectLogInfo> logInfos;
    /**
     * Built with this activity as its MainView, so its replies come back through the callbacks
     * below.
     */
    public GetUserInfoPresenter getUserInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_browse_list);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        setupData();
        setupView();
        setupClick();
    }

    private void setupClick() {
        lv_signs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry's project is looked up first because the group member lookup needs it.
                ProjectLogInfo logInfo = (ProjectLogInfo) browseListAdapter.getItem(position);
                ProjectInfo projectInfo = GlobalData.getInstace().getProject(logInfo.getProjectId());
                MemberInfo memberInfo = GlobalData.getInstace().getUserFromGroupByUserId(logInfo.getUserId(), projectInfo);
                if (memberInfo != null) {
                    Intent intent = new Intent(ProjectBrowseListActivity.this, FriendInfoActivity.class);
                    Bundle bundl = new Bundle();
                    // FriendInfoActivity gets either a MemberInfo or a UserInfo, in both cases
                    // under the friendInfo key inside the bd bundle.
                    bundl.putSerializable("friendInfo", memberInfo);
                    intent.putExtra("bd", bundl);
                    startActivity(intent);
                } else {
                    UserInfo userInfo = GlobalData.getInstace().getUserFromAllByUserId(logInfo.getUserId());
                    if (userInfo != null) {
                        Intent intent = new Intent(ProjectBrowseListActivity.this, FriendInfoActivity.class);
                        Bundle bundl = new Bundle();
                        bundl.putSerializable("friendInfo", userInfo);
                        intent.putExtra("bd", bundl);
                        startActivity(intent);
                    } else {
                        // Neither local lookup found the user, so the profile is requested with
                        // the current user's token; the screen then opens from
                        // onGetUserInfoSuccess.
                        getUserInfoPresenter.getUserInfo(GlobalData.getInstace().user.getToken(), logInfo.getUserId());
                    }

                }

            }

        });
    }

    private void setupView() {
        lv_signs = (ListView) findViewById(R.id.lv_signs);
        browseListAdapter = new ProjectBrowseListAdapter(this);
        browseListAdapter.setLogInfos(logInfos);
        lv_signs.setAdapter(browseListAdapter);
    }

    private void setupData() {
        logInfos = new ArrayList<>();
        // The caller's browseinfos extra becomes the adapter's list; the cast is unchecked, so a
        // wrong element type only fails when the items are read.
        logInfos = (List<ProjectLogInfo>) getIntent().getSerializableExtra("browseinfos");
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void GetCompanyInfoError() {

    }

    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {
        Intent intent = new Intent(this, FriendInfoActivity.class);
        Bundle bundl = new Bundle();
        bundl.putSerializable("friendInfo", userInfo);
        intent.putExtra("bd", bundl);
        startActivity(intent);
    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }

    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationListInfos) {

    }

    @Override
    public void onSetInvitationStateSuccess(String msg) {

    }
}
