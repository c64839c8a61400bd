package com.cytenor.anterroom.project.listener;

/**
 * The input bar hands the text the user sent to its host.
 */
public interface SendMsgListener {
    void sendMsgLisenter(String msg);
}
