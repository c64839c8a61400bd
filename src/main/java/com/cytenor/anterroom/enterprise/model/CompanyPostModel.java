/*
 * Declares asynchronous adding and deleting of a post under a news update, with outcomes reported
 * through a CompanyPostListener.
 */
package com.cytenor.anterroom.enterprise.model;

import com.cytenor.anterroom.enterprise.listener.CompanyPostListener;

import org.json.JSONObject;

public interface CompanyPostModel {
    void addPost(String accessToken,
                 String userId,
                 String newsUpdateId,
                 JSONObject companyPost,
                 CompanyPostListener companyPostListener);

    /**
     * Deletion needs only the post id, not the news update the post belongs to.
     */
    void deletePost(String accessToken,
                    String userId,
                    String postId,
                    CompanyPostListener companyPostListener);
}
