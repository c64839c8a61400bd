package com.cytenor.anterroom.project.listener;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;

/**
 * The post buttons of a list row. postType 1 is a thumb-up and 3 a thumb-down. A comment starts
 * with postId "-1", or replies to the post postId written by replyName.
 */
public interface ListLikeListener {
    void onListLikeListener(BaseInfo baseInfo, int postType);

    void onListCancelLikeListener(BaseInfo baseInfo, int postType);

    void onListPostListener(BaseInfo baseInfo, String postId, String replyName);

    void onListDeletePostListener(BaseInfo baseInfo, ProjectPostInfo postInfo);
}
