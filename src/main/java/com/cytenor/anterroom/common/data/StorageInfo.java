package com.cytenor.anterroom.common.data;

/**
 * A cloud storage of the user or company. State 1 means it is open.
 */
public class StorageInfo extends BaseInfo {
    private String Id = "";
    private int State;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }
}
