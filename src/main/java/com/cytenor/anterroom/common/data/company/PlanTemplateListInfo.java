/*
 * Holds one plan template entry as a BaseInfo subtype: id, ownership fields, code, title, industry
 * code, period, memo, version, template type and record state. All accessors are plain get/set
 * pairs, except that getMem passes the stored memo through RUtils.filerEmpty.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;
import com.cytenor.anterroom.rcommon.RUtils;

public class PlanTemplateListInfo extends BaseInfo {

    private String Id;
    /**
     * LibBelong is an int and BelongId is a String; they are set separately, and nothing here
     * checks that they agree.
     */
    private int LibBelong;
    private String BelongId;

    private String Code;
    private String Title;
    private String IndustryCode;
    private int Period;
    private String Mem;

    private int VersionNo;
    /**
     * TemplateType and RecordState are ints with no range check, and each is 0 until it is set.
     */
    private int TemplateType;
    private int RecordState;

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int recordState) {
        RecordState = recordState;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getLibBelong() {
        return LibBelong;
    }

    public void setLibBelong(int libBelong) {
        LibBelong = libBelong;
    }

    public String getBelongId() {
        return BelongId;
    }

    public void setBelongId(String belongId) {
        BelongId = belongId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getIndustryCode() {
        return IndustryCode;
    }

    public void setIndustryCode(String industryCode) {
        IndustryCode = industryCode;
    }

    public int getPeriod() {
        return Period;
    }

    public void setPeriod(int period) {
        Period = period;
    }

    public String getMem() {
        // Only the memo is filtered when read; Title and Code are returned exactly as set.
        return RUtils.filerEmpty(Mem);
    }

    public void setMem(String mem) {
        Mem = mem;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public int getTemplateType() {
        return TemplateType;
    }

    public void setTemplateType(int templateType) {
        TemplateType = templateType;
    }

}
