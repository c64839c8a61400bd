/*
 * Carries one call application as plain fields with getters and setters; the strings start empty
 * and the two ints start at 0, so an object built without setters is not an accepted call.
 */
package com.cytenor.anterroom.common.data;

/**
 * A voice or video chat application. ApplyType 2 with State 1 is an accepted call.
 */
public class MessageApplyInfo extends BaseInfo {
    private String Id = "";
    private int ApplyType;
    private int State;
    /**
     * Peer ids of the two sides: the one who sent the application and the one who received it.
     */
    private String SenderPeerId = "";
    private String ReceivePeerId = "";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getApplyType() {
        return ApplyType;
    }

    public void setApplyType(int applyType) {
        ApplyType = applyType;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getSenderPeerId() {
        return SenderPeerId;
    }

    public void setSenderPeerId(String senderPeerId) {
        SenderPeerId = senderPeerId;
    }

    public String getReceivePeerId() {
        return ReceivePeerId;
    }

    public void setReceivePeerId(String receivePeerId) {
        ReceivePeerId = receivePeerId;
    }
}
