/*
 * Holds one item record on top of BaseInfo: Id and ParentId, Code, NameC and NameE, ordering and
 * type ints, state flags and a VersionNo. Each getter returns its field as last set. No field has
 * an initializer, so ints start at 0 and Strings at null.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

public class BaseCityModuleInfo extends BaseInfo {

    private int RecordState;
    /**
     * ParentId is stored as given. Nothing here resolves it to another object or checks it against
     * Id.
     */
    private String ParentId;
    private int ItemIndex;
    private int State;
    private String Code;
    /**
     * IsHot is an int, not a boolean, and any value is accepted.
     */
    private int IsHot;
    private String NameE;
    private String Id;
    private int ItemType;
    private String NameC;
    /**
     * VersionNo is kept only as data, and no setter compares or increments it.
     */
    private int VersionNo;

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int RecordState) {
        this.RecordState = RecordState;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String ParentId) {
        this.ParentId = ParentId;
    }

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int ItemIndex) {
        this.ItemIndex = ItemIndex;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getNameC() {
        return NameC;
    }

    public void setNameC(String NameC) {
        this.NameC = NameC;
    }

    public String getNameE() {
        return NameE;
    }

    public void setNameE(String NameE) {
        this.NameE = NameE;
    }

    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public int getIsHot() {
        return IsHot;
    }

    public void setIsHot(int IsHot) {
        this.IsHot = IsHot;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int VersionNo) {
        this.VersionNo = VersionNo;
    }
}
