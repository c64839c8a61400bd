package com.cytenor.anterroom.common.data;

/**
 * A function module switched on or off for a user: State 1 (with a ModuleId) or 2 means on.
 */
public class Module extends BaseInfo {
    public String Code = "";
    private int State;
    private String ModuleId = "";

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getModuleId() {
        return ModuleId;
    }

    public void setModuleId(String moduleId) {
        ModuleId = moduleId;
    }
}
