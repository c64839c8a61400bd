/*
 * Both calls report to ProjectPostListener. Only the project id travels outside the post body.
 */
package com.cytenor.anterroom.project.model;

import com.cytenor.anterroom.project.listener.ProjectPostListener;

import org.json.JSONObject;

/**
 * Comments, replies and thumbs on project items.
 */
public interface ProjectPostModel {
    /**
     * postInfo is the full JSON body, such as the one ProjectPostPresenter.send builds.
     */
    void createPost(String projectId, JSONObject postInfo, ProjectPostListener listener);

    /**
     * Deletion needs only the post id; no body is sent.
     */
    void deletePost(String projectId, String postId, ProjectPostListener listener);
}
