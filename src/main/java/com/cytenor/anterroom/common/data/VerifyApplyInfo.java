/*
 * Holds one application as plain fields with getters and setters and no logic. Each side has two
 * ids, a peer id and a TX id; the rest is the text, the answer state, read and delete marks, who
 * handled it and when, and names and a picture for display. The strings start empty and the ints
 * at 0, so a freshly built object already reads as State 0, not yet handled, until setState stores
 * something else.
 */
package com.cytenor.anterroom.common.data;

/**
 * A friend, group or project application and its answer, as the server and the local
 * tb_VerifyApply table hold it. State 0 is not yet handled.
 */
public class VerifyApplyInfo extends BaseInfo {
    private String Id = "";
    /**
     * Says whether this is a friend, group or project application; the value for each kind is not
     * set here and nothing checks it.
     */
    private int ApplyType;
    /**
     * A user id of the sender, held apart from the sender's peer id and TX id below; the three are
     * set one by one and nothing keeps them in step.
     */
    private String SenderId = "";
    private String SenderPeerId = "";
    private String SenderPeerTXId = "";
    private String ReceivePeerId = "";
    private String ReceivePeerTXId = "";
    private String Message = "";
    /**
     * Any int may be stored; only 0 has a meaning given in this class.
     */
    private int State;
    /**
     * IsRead and IsDelete are ints rather than booleans, starting at 0; their other values are not
     * defined here.
     */
    private int IsRead;
    /**
     * Who answered and when; HandlerDate is text, and both stay empty until the answer is stored.
     */
    private String HandlerId = "";
    private String HandlerDate = "";
    private String NickName = "";
    private String ProjectName = "";
    private String CompanyName = "";
    private int IsDelete;
    private String FaceImage = "";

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

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public String getSenderPeerId() {
        return SenderPeerId;
    }

    public void setSenderPeerId(String senderPeerId) {
        SenderPeerId = senderPeerId;
    }

    public String getSenderPeerTXId() {
        return SenderPeerTXId;
    }

    public void setSenderPeerTXId(String senderPeerTXId) {
        SenderPeerTXId = senderPeerTXId;
    }

    public String getReceivePeerId() {
        return ReceivePeerId;
    }

    public void setReceivePeerId(String receivePeerId) {
        ReceivePeerId = receivePeerId;
    }

    public String getReceivePeerTXId() {
        return ReceivePeerTXId;
    }

    public void setReceivePeerTXId(String receivePeerTXId) {
        ReceivePeerTXId = receivePeerTXId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public String getHandlerId() {
        return HandlerId;
    }

    public void setHandlerId(String handlerId) {
        HandlerId = handlerId;
    }

    public String getHandlerDate() {
        return HandlerDate;
    }

    public void setHandlerDate(String handlerDate) {
        HandlerDate = handlerDate;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getProjectName() {
        return ProjectName;
    }

    public void setProjectName(String projectName) {
        ProjectName = projectName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getIsDelete() {
        return IsDelete;
    }

    public void setIsDelete(int isDelete) {
        IsDelete = isDelete;
    }

    public String getFaceImage() {
        return FaceImage;
    }

    public void setFaceImage(String faceImage) {
        FaceImage = faceImage;
    }
}
