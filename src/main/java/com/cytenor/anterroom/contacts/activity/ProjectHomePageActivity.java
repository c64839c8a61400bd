/*
 * Wraps a ProjectHomePageFragment, giving it ProjectId and index as arguments, and keeps projectId
 * in step with the project shown. A later intent for a different project switches the fragment
 * without creating a new activity. updateProject and updateNewMSG are public, so the title and the
 * message count can be refreshed from outside. Each onResume asks the presenter to count the
 * project's State 0 reminders. The reply shows or hides the count badge, and tapping the badge or
 * "more" delegates to the fragment.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.main.fragment.ProjectHomePageFragment;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A project's home page (the home page fragment of the main screen) opened from elsewhere: extras
 * ProjectId and index (the tab to show). The title shows the project and its count of new
 * messages, which opens the message list; "more" opens the project's details.
 */
public class ProjectHomePageActivity extends MyBaseActivity implements ReadReminderView, View.OnClickListener {

    private ProjectHomePageFragment projectHomePageFragment;
    private ReadReminderPresenter readReminderPresenter;
    private TextView tv_title;
    private TextView tv_new_msg_count;
    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_home_page);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_new_msg_count = (TextView) findViewById(R.id.tv_new_msg_count);
        tv_new_msg_count.setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        readReminderPresenter = new ReadReminderPresenter(this);

        // May be null or empty; updateNewMSG then returns early until updateProject supplies an
        // id.
        projectId = getIntent().getStringExtra("ProjectId");
        projectHomePageFragment = new ProjectHomePageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("ProjectId", projectId);
        // The tab index defaults to 0 when the extra is absent.
        arguments.putInt("index", getIntent().getIntExtra("index", 0));
        projectHomePageFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.project_home_container, projectHomePageFragment).commit();
        // When GlobalData does not hold the project, updateProject ignores the null, and the title
        // keeps its layout text.
        updateProject(GlobalData.getInstace().getProject(projectId));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest extras.
        setIntent(intent);
        String newProjectId = intent.getStringExtra("ProjectId");
        // An empty id, or the project already shown, keeps the current page; only a different id
        // moves the fragment to it.
        if (!RUtils.isEmpty(newProjectId) && !newProjectId.equals(projectId)) {
            projectId = newProjectId;
            projectHomePageFragment.setProjectIdRefresh(newProjectId);
        }
    }

    /** Shows the project (after it was switched or changed) in the title. */
    public void updateProject(ProjectInfo projectInfo) {
        if (projectInfo != null) {
            // Taking the id from the shown project keeps the message count tied to what the title
            // displays.
            projectId = projectInfo.getId();
            RUtils.setTextView(tv_title, projectInfo.getName(), 12);
        }
    }

    /** Asks again how many new messages the project has. */
    public void updateNewMSG() {
        // No project means no count request, so the badge keeps its last state.
        if (RUtils.isEmpty(projectId)) {
            return;
        }
        JSONObject conditions = new JSONObject();
        try {
            conditions.put("ProjectId", projectId);
            // Only reminders with State 0 are counted.
            conditions.put("State", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        readReminderPresenter.getReadingReminderCount(conditions);
    }

    @Override
    public void getReadingReminderCountSuccess(int count, String faceImage) {
        // A count of 0 hides the badge, though its text is still set; a count of 3 shows it with 3
        // formatted into new_message_count.
        tv_new_msg_count.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tv_new_msg_count.setText(getString(R.string.new_message_count, count));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_new_msg_count) {
            projectHomePageFragment.showNewMSGList();
        } else if (v.getId() == R.id.btn_more) {
            projectHomePageFragment.moreInfo();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the count is asked for again each time the user comes back from
        // another screen.
        updateNewMSG();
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
    public void getReadReminderCountByProjectSuccess(ArrayList<ProjectReminderCount> reminderCounts) {
    }
}
