/*
 * Records one notification message as a BaseInfo subtype: sender, receiver, content, parameters,
 * result data, source, schedule link and three int status fields. Every field has a plain get/set
 * pair, except that getContent and getParams pass the stored value through RUtils.filerEmpty
 * before returning it.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.rcommon.RUtils;

public class NotifyMessageLogInfo extends BaseInfo {

    private String Params;
    private String ReceiverId;

    private String Content;

    private String ResultData;

    private String SourceId;

    private String Id;

    private String ScheduleId;

    private String SenderId;

    /**
     * State, RecordState and SourceType are plain ints with no range check, and each is 0 until it
     * is set.
     */
    private int State;

    private int RecordState;

    private int SourceType;

    public String getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(String receiverId) {
        ReceiverId = receiverId;
    }

    public String getResultData() {
        return ResultData;
    }

    public void setResultData(String resultData) {
        ResultData = resultData;
    }

    public String getContent() {
        // setContent stores the value as given; only reading goes through RUtils.filerEmpty, so
        // callers of this getter see the filtered result rather than the raw field.
        return RUtils.filerEmpty(Content);
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public int getSourceType() {
        return SourceType;
    }

    public void setSourceType(int sourceType) {
        SourceType = sourceType;
    }

    public String getSourceId() {
        return SourceId;
    }

    public void setSourceId(String sourceId) {
        SourceId = sourceId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getScheduleId() {
        return ScheduleId;
    }

    public void setScheduleId(String scheduleId) {
        ScheduleId = scheduleId;
    }

    public String getSenderId() {
        return SenderId;
    }

    public void setSenderId(String senderId) {
        SenderId = senderId;
    }

    public String getParams() {
        // Params gets the same read-time filtering as Content, while ResultData is returned
        // unfiltered.
        return RUtils.filerEmpty(Params);
    }

    public void setParams(String params) {
        Params = params;
    }
}
