/*
 * Builds a post as JSON from a module item, sends it through ProjectPostModelImpl and forwards the
 * create and delete results to ProjectPostView. Thumbs and comments share one path: createLike and
 * createPost both end in send, and they differ only in post type, reply id and content.
 */
package com.cytenor.anterroom.project.presenter;

import com.cytenor.anterroom.common.data.project.BaseProjectModuleInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.project.listener.ProjectPostListener;
import com.cytenor.anterroom.project.model.ProjectPostModel;
import com.cytenor.anterroom.project.model.ProjectPostModelImpl;
import com.cytenor.anterroom.project.view.ProjectPostView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts on a project item: a thumb-up (PostType 1), a thumb-down (3) or a comment (2), which may
 * reply to another post (ReplyId, "-1" for none). A post names its item by SourceType and SourceId.
 */
public class ProjectPostPresenter extends BasePresenter implements ProjectPostListener {
    private ProjectPostView projectPostView;
    private ProjectPostModel projectPostModel;

    public ProjectPostPresenter(ProjectPostView view) {
        super(view);
        this.projectPostView = view;
        this.projectPostModel = new ProjectPostModelImpl();
    }

    /**
     * A thumb has no reply target and no text, so it always sends ReplyId "-1" and empty Content.
     */
    public void createLike(BaseProjectModuleInfo info, int postType) {
        send(info, postType, "-1", "");
    }

    public void createPost(BaseProjectModuleInfo info, String replyId, String content) {
        // A null replyId becomes "-1". For example, createPost(info, null, "ok") sends PostType 2,
        // ReplyId "-1" and Content "ok".
        send(info, 2, replyId == null ? "-1" : replyId, content);
    }

    /**
     * No JSON body here; the project and post ids are enough.
     */
    public void deletePost(String projectId, String postId) {
        projectPostModel.deletePost(projectId, postId, this);
    }

    private void send(BaseProjectModuleInfo info, int postType, String replyId, String content) {
        JSONObject post = new JSONObject();
        // If a put throws, the error is only printed and the post is still sent with the fields
        // set before it.
        try {
            post.put("ProjectId", info.getProjectId());
            post.put("SourceType", info.getSourceType());
            post.put("SourceId", info.getId());
            post.put("PostType", postType);
            post.put("ReplyId", replyId);
            post.put("Content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // projectId goes both into the body and as the call's own argument.
        projectPostModel.createPost(info.getProjectId(), post, this);
    }

    /**
     * The new post comes back as a ProjectPostInfo, so the view can show it without reloading.
     */
    @Override
    public void onCreatePostListener(ProjectPostInfo postInfo) {
        projectPostView.onCreatePostSuccess(postInfo);
    }

    @Override
    public void onDeletePostListener() {
        projectPostView.onDeletePostSuccess();
    }
}
