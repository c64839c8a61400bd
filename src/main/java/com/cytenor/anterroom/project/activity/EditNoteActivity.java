/*
 * onCreate picks the project, from the passed note or from the preference, and asks the presenter
 * for the note's full info. show() then fills the form and grants editing only to the creator.
 * save checks its inputs and may detour through ProjectGroupPickerActivity, whose result calls
 * save again. It then chooses create or modify by whether the note has a creator. Each presenter
 * success callback marks the first page for a reload and closes with RESULT_OK.
 */
package com.cytenor.anterroom.project.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectNoteInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.project.presenter.ProjectModuleDataPresenter;
import com.cytenor.anterroom.project.view.ProjectModuleDataView;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.UUID;

/**
 * A project note (source type 6): a title and its text. With "noteinfo" (its Id and ProjectId) the
 * note is loaded and its creator may change or delete it; without it a new note is written for the
 * current project (the "ProjectId" preference). A note goes to a project group, picked as the
 * other editors do. Any change returns RESULT_OK.
 */
public class EditNoteActivity extends MyBaseActivity implements ProjectModuleDataView {
    /**
     * Request code for the group picker; a result with a group id runs save again.
     */
    private static final int SELECT_PROJECTGROUP = 2005;

    private EditText et_note_title;
    private EditText et_note_content;
    private TextView tv_note_project;
    private View btn_delete;
    private ProjectModuleDataPresenter presenter;
    private ProjectInfo projectInfo;
    private ProjectNoteInfo noteInfo;
    /**
     * Empty until a group is known from the note or the picker; save opens the picker while it is
     * empty.
     */
    private String projectGroupId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);
        et_note_title = (EditText) findViewById(R.id.et_note_title);
        et_note_content = (EditText) findViewById(R.id.et_note_content);
        tv_note_project = (TextView) findViewById(R.id.tv_note_project);
        btn_delete = findViewById(R.id.btn_delete);
        presenter = new ProjectModuleDataPresenter(this, 6);
        noteInfo = (ProjectNoteInfo) getIntent().getSerializableExtra("noteinfo");
        // An existing note's own ProjectId takes precedence over the current-project preference.
        String projectId = noteInfo != null ? noteInfo.getProjectId()
                : (String) SharedPreferencesHelper.getInstance().getData("ProjectId", "");
        // Null when the id is not among GlobalData's projects; the label then stays blank and save
        // refuses with a toast.
        projectInfo = GlobalData.getInstace().getProject(projectId);
        tv_note_project.setText(projectInfo == null ? "" : projectInfo.getName());
        // Delete stays hidden until show confirms that the current user created the loaded note.
        btn_delete.setVisibility(View.GONE);
        if (noteInfo != null) {
            // Taken from the passed note already, so a save before the load returns still has a
            // group.
            projectGroupId = noteInfo.getProjectGroupId();
            presenter.getInfo(noteInfo.getProjectId(), noteInfo.getId());
        }
    }

    private void show(ProjectNoteInfo info) {
        noteInfo = info;
        projectGroupId = info.getProjectGroupId();
        et_note_title.setText(info.getTitle());
        et_note_content.setText(info.getContent());
        // Compares the current user's Id with the note's creator; anyone else gets the note
        // read-only, with save and delete hidden.
        boolean mine = GlobalData.getInstace().user.getId().equals(info.getCreatePersonId());
        et_note_title.setEnabled(mine);
        et_note_content.setEnabled(mine);
        findViewById(R.id.btn_save).setVisibility(mine ? View.VISIBLE : View.GONE);
        btn_delete.setVisibility(mine ? View.VISIBLE : View.GONE);
    }

    public void save(View view) {
        String title = et_note_title.getText().toString().trim();
        String content = et_note_content.getText().toString().trim();
        if (projectInfo == null) {
            showToast(getString(R.string.please_pick_project));
            return;
        }
        // Only a note with both fields empty is refused; a title alone or text alone is saved.
        if (RUtils.isEmpty(title) && RUtils.isEmpty(content)) {
            showToast(getString(R.string.note_empty_tip));
            return;
        }
        // Opens the picker in auto mode, which returns at once when there is a single candidate
        // group; onActivityResult then calls save again with the chosen id.
        if (RUtils.isEmpty(projectGroupId)) {
            Intent intent = new Intent(this, ProjectGroupPickerActivity.class);
            intent.putExtra("Id", projectInfo.getId());
            intent.putExtra("select", "auto");
            startActivityForResult(intent, SELECT_PROJECTGROUP);
            return;
        }
        JSONObject row = new JSONObject();
        try {
            // Keeps the note's Id when editing; a new note gets a random UUID made on the client.
            row.put("Id", noteInfo == null || RUtils.isEmpty(noteInfo.getId()) ? UUID.randomUUID().toString() : noteInfo.getId());
            row.put("ProjectId", projectInfo.getId());
            row.put("ProjectGroupId", projectGroupId);
            row.put("Title", title);
            row.put("Content", content);
            row.put("ReadAuthority", 1);
        } catch (JSONException e) {
            // A JSONException abandons the save with no message.
            return;
        }
        JSONObject suite = Utils.makeSuite(new JSONObject(), new JSONArray());
        // A note without a creator id is created, even if it already has an Id; otherwise it is
        // modified under its existing Id.
        if (noteInfo == null || RUtils.isEmpty(noteInfo.getCreatePersonId())) {
            presenter.create(projectInfo.getId(), row, suite);
        } else {
            presenter.modify(projectInfo.getId(), noteInfo.getId(), row, suite);
        }
    }

    public void delete(View view) {
        // Needs both a note and its project; the button only becomes visible in show, after the
        // note is loaded.
        if (noteInfo != null && projectInfo != null) {
            presenter.delete(projectInfo.getId(), noteInfo.getId());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PROJECTGROUP && resultCode == RESULT_OK && data != null) {
            projectGroupId = RUtils.filerEmpty(data.getStringExtra("project_group_id"));
            // An empty id leaves nothing saved, and the next save opens the picker again.
            if (!RUtils.isEmpty(projectGroupId)) {
                // save never reads its View argument, so null is passed.
                save(null);
            }
        }
    }

    @Override
    public void onCreateSuccess(BaseProjectModuleInfo baseInfo) {
        // Marks the first page for a reload before returning RESULT_OK; modify and delete do the
        // same.
        GlobalData.getInstace().firstPageNeedFresh = true;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onModifySuccess(int sourceType, BaseProjectModuleInfo baseInfo) {
        GlobalData.getInstace().firstPageNeedFresh = true;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onDeleteSuccess(int sourceType, String sourceId) {
        GlobalData.getInstace().firstPageNeedFresh = true;
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onGetListSuccess(int sourceType, List<?> baseInfos) {
    }

    @Override
    public void onGetInfoSuccess(BaseProjectModuleInfo baseInfo) {
        // Other info types are ignored, leaving the form as it was.
        if (baseInfo instanceof ProjectNoteInfo) {
            show((ProjectNoteInfo) baseInfo);
        }
    }

    @Override
    public void onInsertCacheDbSuccess() {
    }

    @Override
    public void onDeleteCacheDbSuccess() {
    }
}
