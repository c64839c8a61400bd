package com.cytenor.anterroom.communicate.view;

/**
 * The live (video call) screen: told when the AV room was entered or left, and when members join,
 * leave or are already in the room.
 */
public interface EnterQuiteRoomView {
    void enterRoomComplete(int result, boolean isSelf);

    void quiteRoomComplete(int result, boolean isSelf, Object liveInfo);

    void memberJoinLive(String[] ids);

    void memberQuiteLive(String[] ids);

    void alreadyInLive(String[] ids);
}
