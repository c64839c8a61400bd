package com.cytenor.anterroom.common.data;

/**
 * A prepared message text that can be picked and sent.
 */
public class MessageInfo extends BaseInfo {
    private String Message = "";

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }
}
