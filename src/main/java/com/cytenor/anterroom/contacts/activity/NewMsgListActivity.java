/*
 * Lists reading reminders from ReadReminderPresenter in a RecyclerView whose adapter shares the
 * newMsgInfos list. loadMessages records the requested mode in showingUnread and sends JSON
 * conditions. The success callback uses that flag to set the adapter's firstShow, to choose
 * whether the empty text shows, and to decide whether to mark the shown reminders read. The
 * adapter calls back through OnItemClickShowModuleInfo: an item opens its project, and the footer
 * reloads without the state filter.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.NewMsgInfo;
import com.cytenor.anterroom.common.data.project.ProjectReminderCount;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.contacts.adapter.NewMsgListAdapter;
import com.cytenor.anterroom.main.presenter.ReadReminderPresenter;
import com.cytenor.anterroom.main.view.ReadReminderView;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new messages (reading reminders: likes, replies, confirmations...) of one project (extra
 * projectId) or of all projects (projectId ""). The unread ones are shown first and marked read;
 * the footer shows the earlier ones too. A message opens its project's home page.
 */
public class NewMsgListActivity extends MyBaseActivity implements ReadReminderView, NewMsgListAdapter.OnItemClickShowModuleInfo {

    /**
     * New state passed to the presenter when the shown reminders are marked read.
     */
    private static final int READ = 1;

    private String projectId = "";
    private ReadReminderPresenter readReminderPresenter;
    private NewMsgListAdapter newMsgListAdapter;
    /**
     * The adapter holds this same instance, so replies are copied into it in place rather than
     * replacing the list.
     */
    private final ArrayList<NewMsgInfo> newMsgInfos = new ArrayList<>();
    private TextView tv_new_msg_empty;
    private boolean showingUnread = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_msg_list);
        projectId = RUtils.filerEmpty(getIntent().getStringExtra("projectId"));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.new_message);
        tv_new_msg_empty = (TextView) findViewById(R.id.tv_new_msg_empty);

        RecyclerView rv_new_msgs = (RecyclerView) findViewById(R.id.rv_new_msgs);
        rv_new_msgs.setLayoutManager(new LinearLayoutManager(this));
        newMsgListAdapter = new NewMsgListAdapter(this);
        newMsgListAdapter.setNewMsgInfos(newMsgInfos);
        newMsgListAdapter.setOnItemClickShowModuleInfo(this);
        rv_new_msgs.setAdapter(newMsgListAdapter);

        readReminderPresenter = new ReadReminderPresenter(this);
        loadMessages(true);
    }

    private void loadMessages(boolean unreadOnly) {
        // Set before the request is sent, so the reply is handled in the mode it was asked for.
        showingUnread = unreadOnly;
        JSONObject conditions = new JSONObject();
        try {
            // With no project id no ProjectId condition is added, so reminders of every project
            // are returned.
            if (!RUtils.isEmpty(projectId)) {
                conditions.put("ProjectId", projectId);
            }
            // The full list omits State, so read and unread reminders both come back.
            if (unreadOnly) {
                conditions.put("State", Constant.NEW_MSG_UNREAD);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        readReminderPresenter.getReadingReminderList(conditions);
    }

    @Override
    public void getReadingReminderListSuccess(ArrayList<NewMsgInfo> infos) {
        newMsgInfos.clear();
        if (infos != null) {
            newMsgInfos.addAll(infos);
        }
        // The adapter gets the same mode flag: true for the first, unread-only list and false once
        // the footer has asked for everything.
        newMsgListAdapter.firstShow = showingUnread;
        newMsgListAdapter.notifyDataSetChanged();
        // The empty text appears only for an empty full list; an empty unread list shows neither
        // items nor the text.
        tv_new_msg_empty.setVisibility(newMsgInfos.isEmpty() && !showingUnread ? View.VISIBLE : View.GONE);
        // Marking read runs only after an unread list with at least one item was shown. Without a
        // project the conditions are "State = 0"; with one they select the project's reminders by
        // id. Quotes in the id are doubled, so a'b becomes 'a''b' inside the literal.
        if (showingUnread && !newMsgInfos.isEmpty()) {
            String conditions = RUtils.isEmpty(projectId) ? "State = 0"
                    : "ProjectId = '" + projectId.replace("'", "''") + "'";
            readReminderPresenter.setReadingRemindersByConditions(conditions, READ);
        }
    }

    @Override
    public void showModuleInfo(int position) {
        // position indexes newMsgInfos, the same list the adapter draws.
        String msgProjectId = newMsgInfos.get(position).getProjectId();
        // A reminder without a project id opens nothing.
        if (RUtils.isEmpty(msgProjectId)) {
            return;
        }
        Intent intent = new Intent(this, ProjectHomePageActivity.class);
        intent.putExtra("ProjectId", msgProjectId);
        // If a ProjectHomePageActivity is already in the task, the screens above it are closed and
        // that instance receives the intent in onNewIntent instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void showMoreOnClick(View view) {
        // Reloads with no State filter; the reply replaces the list contents, and the empty text
        // can now show.
        loadMessages(false);
    }

    @Override
    public void getReadingReminderCountSuccess(int count, String faceImage) {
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
