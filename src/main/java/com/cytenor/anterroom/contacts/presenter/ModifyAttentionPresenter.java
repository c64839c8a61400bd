/*
 * Remembers the attention value of the latest request and uses it, when the model reports success,
 * to pick which view callback to run.
 */
package com.cytenor.anterroom.contacts.presenter;

import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.contacts.Listener.ModifyProjectAttentionListener;
import com.cytenor.anterroom.contacts.View.ProjectView;
import com.cytenor.anterroom.contacts.model.ProjectModel;
import com.cytenor.anterroom.contacts.model.ProjectModelImpl;
import com.cytenor.anterroom.project.presenter.BasePresenter;

/**
 * Follows (attention 1) or hides (attention 0) a project for the user; the view hears which of
 * the two was done.
 */
public class ModifyAttentionPresenter extends BasePresenter implements ModifyProjectAttentionListener {
    private ProjectView projectView;
    private ProjectModel projectModel;
    /**
     * Holds the value from the most recent setProjectAttention; if a second request starts before
     * the first succeeds, both successes are reported using the second value.
     */
    private int attention;

    public ModifyAttentionPresenter(ProjectView projectView) {
        super(projectView);
        this.projectView = projectView;
        this.projectModel = new ProjectModelImpl();
    }

    public void setProjectAttention(String token, String userId, String projectId, int attention) {
        this.attention = attention;
        projectModel.setProjectAttention(token, userId, projectId, attention, this);
    }

    @Override
    public void onSuccess() {
        // Only a value equal to Constant.PROJECT_SHOW reports an attention success; any other
        // value, e.g. 0, reports a hide.
        if (attention == Constant.PROJECT_SHOW) {
            projectView.onAttentionProjectSuccess();
        } else {
            projectView.onHideProjectSuccess();
        }
    }
}
