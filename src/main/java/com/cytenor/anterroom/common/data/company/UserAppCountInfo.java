/*
 * Holds per-app counts (all, finished and untreated) with a record state, code and name, on top of
 * BaseInfo. The counts are stored independently, and nothing checks that they add up.
 */
package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.BaseInfo;

public class UserAppCountInfo extends BaseInfo{

    /**
     * The counts start at 0 through Java int defaults.
     */
    private int AllCount;
    private int FinishedCount;
    private int RecordState;
    private int UntreatedCount;
    private String Code;
    /**
     * Name starts as "", so getName returns "" on a fresh object. setName still stores null if it
     * is given null.
     */
    private String Name="";

    public int getAllCount() {
        return AllCount;
    }

    public void setAllCount(int AllCount) {
        this.AllCount = AllCount;
    }

    public int getFinishedCount() {
        return FinishedCount;
    }

    public void setFinishedCount(int FinishedCount) {
        this.FinishedCount = FinishedCount;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int RecordState) {
        this.RecordState = RecordState;
    }

    public int getUntreatedCount() {
        return UntreatedCount;
    }

    public void setUntreatedCount(int UntreatedCount) {
        this.UntreatedCount = UntreatedCount;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
