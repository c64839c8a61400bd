/*
 * Declares the actions a container host must provide: an image action by URL, closing, sharing,
 * advice, showing projects, setting up the input view and menus, and following or unfollowing a
 * space given by type and id.
 */
package com.cytenor.anterroom.common.service;

public interface RContainerService {

    public void iamgeAction(String url);

    public void close();

    public void shareWXFriend();

    public void shareWX(int runnerId, String userId);

    public void advice();

    public void showProject();

    public void showSingleProject(String groupId);

    /**
     * showInputView and setMenus take the same spaceType, spaceId and type triple.
     */
    public void showInputView(String spaceType, int spaceId, String type);

    public void setMenus(String spaceType, int spaceId, String type);

    public void attentionSpace(String spaceType, int spaceId, String sourceType);

    public void noAttentionSpace(String spaceType, int spaceId, String sourceType);

}
