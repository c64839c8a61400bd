/*
 * Maps one verify apply to a row of tb_VerifyApply: who sent it, which peers it goes between, its
 * message, who handled it and when, and names for display. Integer fields hold flags and codes in
 * INTEGER columns. String fields default to empty, so unset text columns are stored as empty
 * strings rather than null.
 */
package com.cytenor.anterroom.rcommon.db.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Row of tb_VerifyApply, the local copy of the verify applies (see VerifyApplyInsideDao). State 0 is
 * not yet handled; IsDelete 1 hides the row.
 */
@Table(name = "tb_VerifyApply")
public class VerifyApply {
    /**
     * Primary key of up to 36 characters.
     */
    @Column(name = "Id", length = 36)
    @Id
    private String Id = "";
    /**
     * Kind of apply as an integer code; it defaults to 0 when the field is not set.
     */
    @Column(name = "ApplyType", type = "INTEGER")
    private int ApplyType;
    /**
     * Sending user's id, up to 36 characters.
     */
    @Column(name = "SenderId", length = 36)
    private String SenderId = "";
    /**
     * Sender's peer id. The next field holds the TX id of the same peer.
     */
    @Column(name = "SenderPeerId", length = 36)
    private String SenderPeerId = "";
    @Column(name = "SenderPeerTXId", length = 36)
    private String SenderPeerTXId = "";
    /**
     * Receiving peer's id. The next field holds its TX id.
     */
    @Column(name = "ReceivePeerId", length = 36)
    private String ReceivePeerId = "";
    @Column(name = "ReceivePeerTXId", length = 36)
    private String ReceivePeerTXId = "";
    /**
     * Free text sent with the apply.
     */
    @Column(name = "Message")
    private String Message = "";
    /**
     * Defaults to 0, so a newly built row counts as not yet handled until State is set.
     */
    @Column(name = "State", type = "INTEGER")
    private int State;
    /**
     * Read flag stored as an integer. It defaults to 0.
     */
    @Column(name = "IsRead", type = "INTEGER")
    private int IsRead;
    /**
     * Id of the user who handled the apply. It stays empty until set.
     */
    @Column(name = "HandlerId", length = 36)
    private String HandlerId = "";
    /**
     * Handling time kept as text, so any ordering on it compares strings, not dates.
     */
    @Column(name = "HandlerDate")
    private String HandlerDate = "";
    @Column(name = "CreatePersonId", length = 36)
    private String CreatePersonId = "";
    /**
     * Creation time kept as text, so ordering on it compares strings.
     */
    @Column(name = "CreateDate")
    private String CreateDate = "";
    /**
     * Sender's display name, stored with the apply so a list can show it.
     */
    @Column(name = "NickName")
    private String NickName = "";
    /**
     * Project and company names are kept as plain text alongside the ids.
     */
    @Column(name = "ProjectName")
    private String ProjectName = "";
    @Column(name = "CompanyName")
    private String CompanyName = "";
    /**
     * Defaults to 0, so a newly built row stays visible until IsDelete is set to 1.
     */
    @Column(name = "IsDelete", type = "INTEGER")
    private int IsDelete;
    /**
     * Sender's face image reference, kept as text.
     */
    @Column(name = "FaceImage")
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

    public String getCreatePersonId() {
        return CreatePersonId;
    }

    public void setCreatePersonId(String createPersonId) {
        CreatePersonId = createPersonId;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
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
