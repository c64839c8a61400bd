/*
 * Lets the user name a new group in a project or rename an existing one, then sends the name to
 * the server through ProjectGroupModel. onCreate reads the project, the group and the mode from
 * the "bundle" extra. onClick checks the name, builds a JSON row and calls either
 * modifyProjectGroup or addProjectGroup. A rename updates the group object passed in and its twin
 * in GlobalData's project, notifies group-info listeners and returns the name. An add is handled
 * by AddGroupListener, which reloads the project's groups and only then notifies listeners and
 * closes.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.contacts.Listener.OnAddProjectGroupListener;
import com.cytenor.anterroom.contacts.Listener.OnGetSignleGroupListener;
import com.cytenor.anterroom.contacts.model.ProjectGroupModel;
import com.cytenor.anterroom.contacts.model.ProjectGroupModelImpl;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;
import com.cytenor.anterroom.rcommon.RUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a group in a project, or renames one. Extra "bundle": group (the ProjectInfo), modify
 * ("create" or "modify") and, to rename, subProjectInfo. A new group is followed by a reload of
 * the project's groups; a rename returns the name under subProjectInfoName. Both end with
 * RESULT_OK.
 */
public class CreateProjectGroupActivity extends MyBaseActivity implements View.OnClickListener {

    private ProjectInfo projectInfo;
    private SubProjectInfo subProjectInfo;
    /**
     * True only when the bundle's modify string is exactly "modify"; a missing bundle or any other
     * value means create.
     */
    private boolean isModify;
    private EditText et_group_name;
    private ProjectGroupModel projectGroupModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_project_group);
        projectGroupModel = new ProjectGroupModelImpl();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            projectInfo = (ProjectInfo) bundle.getSerializable("group");
            subProjectInfo = (SubProjectInfo) bundle.getSerializable("subProjectInfo");
            isModify = "modify".equals(bundle.getString("modify"));
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(isModify ? R.string.modify_project_group : R.string.create_project_group);
        et_group_name = (EditText) findViewById(R.id.et_project_group_name);
        if (isModify && subProjectInfo != null) {
            et_group_name.setText(subProjectInfo.getName());
            // Puts the cursor after the current name so typing extends it.
            et_group_name.setSelection(et_group_name.getText().length());
        }
        Button btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setText(R.string.sure);
        btn_save.setVisibility(View.VISIBLE);
        btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_save) {
            return;
        }
        final String name = et_group_name.getText().toString().trim();
        if (RUtils.isEmpty(name)) {
            showToast(getString(R.string.name_no_empty));
            return;
        }
        // Without the project, or without the group being renamed, there is nothing to send, so
        // the screen closes without a request.
        if (projectInfo == null || (isModify && subProjectInfo == null)) {
            finish();
            return;
        }
        hideMsgIputKeyboard();
        final String token = GlobalData.getInstace().user.getToken();
        final String userId = GlobalData.getInstace().user.getId();
        JSONObject row = new JSONObject();
        try {
            row.put("Name", name);
            row.put("ProjectId", projectInfo.getId());
            // Id is sent only for a rename; a create row has just Name and ProjectId.
            if (isModify) {
                row.put("Id", subProjectInfo.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isModify) {
            projectGroupModel.modifyProjectGroup(token, userId, projectInfo.getId(), row, new BasePresenter(this) {
                @Override
                public void onSuccess() {
                    subProjectInfo.setName(name);
                    ProjectInfo stored = GlobalData.getInstace().getProject(projectInfo.getId());
                    if (stored != null) {
                        // The stored project holds its own group objects, so they are matched by
                        // id and renamed too. This keeps other screens that read GlobalData in
                        // step.
                        for (SubProjectInfo group : stored.subProjectInfos) {
                            if (group.getId().equals(subProjectInfo.getId())) {
                                group.setName(name);
                            }
                        }
                    }
                    // Listeners get the project id, not the group id.
                    GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfo.getId());
                    Intent intent = new Intent();
                    intent.putExtra("subProjectInfoName", name);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            projectGroupModel.addProjectGroup(token, userId, projectInfo.getId(), row, new AddGroupListener(token, userId));
        }
    }

    /** After the group is added, reloads the project's groups so the lists show it. */
    private class AddGroupListener extends BasePresenter implements OnAddProjectGroupListener, OnGetSignleGroupListener {
        /**
         * Kept for the reload request, which needs the same credentials as the add.
         */
        private final String token;
        private final String userId;
        /**
         * This listener is also the callback of getProjectGroups, so onSuccess can run more than
         * once; the flag makes the reload start at most once.
         */
        private boolean reloaded = false;

        AddGroupListener(String token, String userId) {
            super(CreateProjectGroupActivity.this);
            this.token = token;
            this.userId = userId;
        }

        @Override
        public void onSuccess() {
            if (!reloaded) {
                reloaded = true;
                new ProjectModelImpl().getProjectGroups(token, userId, projectInfo.getId(), "", this);
            }
        }

        @Override
        public void onGetSignleGroupSuccess(String groupId) {
            GlobalHelper.getInstance().executeGroupInfoChangeListener(projectInfo.getId());
            GlobalHelper.getInstance().executeProjectChangeListener();
            showToast(getString(R.string.saved));
            setResult(RESULT_OK);
            finish();
        }
    }
}
