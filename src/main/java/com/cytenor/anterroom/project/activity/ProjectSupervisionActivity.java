/*
 * Hosts a ProjectSupervisionFragment for one project, whose id arrives as the "ProjectId" extra
 * and is forwarded to the fragment as an argument. If the project cached in GlobalData is missing
 * or only briefly loaded, it asks RMessageService to load that single project. It then learns the
 * outcome through the group-info change callback, which is registered in onResume and removed in
 * onDestroy. When the refreshed project is gone the activity closes, and when it had been brief
 * the fragment is given the id again. A child screen returning RESULT_OK under REFRESH_LIST makes
 * the fragment reload its module list.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnGroupInfoChangeListener;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.project.fragment.ProjectSupervisionFragment;

public class ProjectSupervisionActivity extends MyBaseActivity implements OnGroupInfoChangeListener {
    private String projectId = "";
    private ProjectInfo projectInfo;

    ProjectSupervisionFragment projectSupervisionFragment;

    /**
     * Request code matched in onActivityResult; a RESULT_OK result under this code triggers a
     * module list refresh in the fragment.
     */
    public static final int REFRESH_LIST = 10102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_supervision);

        projectSupervisionFragment = new ProjectSupervisionFragment();
        projectId = getIntent().getStringExtra("ProjectId");
        Bundle bundle = new Bundle();
        bundle.putString("ProjectId", projectId);
        projectSupervisionFragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, projectSupervisionFragment);
        transaction.commit();

        // Read after the fragment transaction is committed; a null or brief project triggers a
        // fresh load of just this project.
        projectInfo = GlobalData.getInstace().getProject(projectId);

        if (projectInfo == null || projectInfo.isBriefLoad()) {
            RMessageService.getInstance().updateSingleProject(projectId);
        }
    }

    @Override
    protected void onResume() {
        // Registered on each resume but removed only in onDestroy, so the listener stays
        // registered while the activity is paused.
        GlobalHelper.getInstance().registerGroupInfoChangeListener(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterGroupInfoChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onGroupInfoChangeListener(String groupId) {
        // Changes for other groups are ignored; the project id is compared directly with the group
        // id.
        if (groupId.equals(projectId)) {
            // Whether the project was missing or brief is captured before re-reading it. That way
            // the fragment is re-pointed at the project only when it goes from brief or missing to
            // present.
            boolean isbrife = false;
            if (projectInfo == null || projectInfo.isBriefLoad()) {
                isbrife = true;
            }

            projectInfo = GlobalData.getInstace().getProject(groupId);

            // A project that is no longer in GlobalData ends this screen.
            if (projectInfo == null) {
                finish();
            }
            else {
                if (isbrife) {
                    projectSupervisionFragment.setProjectId(projectId);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REFRESH_LIST:
                    // The fragment's needRefresh flag is set directly before asking it to reload
                    // its modules.
                    projectSupervisionFragment.needRefresh = true;
                    projectSupervisionFragment.refreshModuleList();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
