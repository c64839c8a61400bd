/*
 * Lists the projects held in GlobalData.webProjectInfos and keeps a pinned section label
 * (tv_letter) matched to the first visible row while scrolling. The label names one of two groups,
 * "我参与的项目" (index 0) or "公司的项目" (index 1), followed by the adapter's section count for that group.
 * A project is placed in group 0 when GlobalData.getProject finds its id, and in group 1
 * otherwise. Clicking a group opens the project home page; every other listener callback does
 * nothing and returns false.
 */
package com.cytenor.anterroom.enterprise.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.contacts.Listener.ProjectExpandListener;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.enterprise.adapter.WebProjectInfoAdapter;

import java.util.ArrayList;

public class ProjectInfosFremWebActivity extends MyBaseActivity implements ProjectExpandListener {

    private WebProjectInfoAdapter projectExpandableAdapter;
    private ListView lv_projects;
    private TextView tv_letter;
    /**
     * The project the label was last computed for. updateFirstTitle uses it to skip rebuilding the
     * label while the top row stays in the same group.
     */
    private ProjectInfo currentLetterProject;
    private ArrayList<ProjectInfo> projectInfos=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects_from_web);
        setupView();
        setupClick();
    }

    private void setupView() {
        tv_letter = (TextView) findViewById(R.id.letter);
        tv_letter.setVisibility(View.GONE);
        lv_projects=(ListView)findViewById(R.id.lv_projects);
        projectExpandableAdapter=new WebProjectInfoAdapter(this);
        projectExpandableAdapter.setProjectExpandListener(this);
        projectInfos=new ArrayList<>();
        // A snapshot is taken once at creation, so later changes to the global list do not reach
        // this screen.
        projectInfos.addAll(GlobalData.getInstace().webProjectInfos);
        projectExpandableAdapter.setProjectInfos(projectInfos);
        lv_projects.setAdapter(projectExpandableAdapter);
    }

    private void setupClick() {
        lv_projects.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                updateFirstTitle();
            }
        });
    }

    public void updateFirstTitle()
    {
        // List positions are turned into indexes into projectInfos. With a header view, position 0
        // is the header, so the label is hidden, and for example firstPos 3 maps to
        // projectInfos.get(2). Without a header, firstPos is used as is.
        int firstPos=lv_projects.getFirstVisiblePosition();
        ProjectInfo projectInfo = null;
        if(projectInfos.size()==0)
            tv_letter.setVisibility(View.GONE);
        else {
            if (lv_projects.getHeaderViewsCount() > 0) //listview使用了header
            {
                if (firstPos != 0) {
                    projectInfo = projectInfos.get(firstPos - 1);
                    tv_letter.setVisibility(View.VISIBLE);
                } else
                    tv_letter.setVisibility(View.GONE);
            } else {
                projectInfo = projectInfos.get(firstPos);
                tv_letter.setVisibility(View.VISIBLE);
            }

            if (projectInfo != null) {
                // The group index is 0 when GlobalData already knows the project by id, and 1
                // otherwise.
                int firstGroupIndex = 0;
                if (GlobalData.getInstace().getProject(projectInfo.getId()) != null)
                    firstGroupIndex = 0;
                else
                    firstGroupIndex = 1;

                //判断与当前top显示项目是否在同组是则返回
                if (currentLetterProject != null && (GlobalData.getInstace().getProject(currentLetterProject.getId()) != null) ==
                        (GlobalData.getInstace().getProject(projectInfo.getId()) != null)) {
                    // The new top project is in the same group as the previous one, so the label
                    // text is already right. Only the tracked project is updated, and the count is
                    // not recomputed.
                    currentLetterProject = projectInfo;
                    return;
                }

                if (firstGroupIndex == 0) {
                    tv_letter.setText("我参与的项目");
                } else {
                    tv_letter.setText("公司的项目");
                }
                // The count is added in parentheses; for example, if getSectionCount(1) returns 5,
                // the label reads "公司的项目(5)".
                tv_letter.append("(" + projectExpandableAdapter.getSectionCount(firstGroupIndex) + ")");
            }
            // When the header is on top, projectInfo is null, so this resets the tracking. The
            // next real row then always rebuilds the label text.
            currentLetterProject = projectInfo;
        }
    }

    @Override
    public boolean onOpenListener(int groupPositon) {
        return false;
    }

    @Override
    public boolean onCloseListener(int groupPositon) {
        return false;
    }

    @Override
    public boolean onGroupClickListener(GroupInfo projectInfo) {
        // The GroupInfo id is passed as "ProjectId" to open that project's home page.
        Intent intent=new Intent(this, ProjectHomePageActivity.class);
        intent.putExtra("ProjectId",projectInfo.getId());
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onChildClickListener(UserInfo memberInfo) {
        return false;
    }

    @Override
    public boolean onOperatorListener(View view, ProjectInfo projectInfo) {
        return false;
    }

    @Override
    public boolean onChildClickListener(SubProjectInfo subProjectInfo) {
        return false;
    }
}
