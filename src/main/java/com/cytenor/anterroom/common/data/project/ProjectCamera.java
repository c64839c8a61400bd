/*
 * Holds one project camera record: its ids, device details, and the maintainer's role and phone.
 * Each field defaults to an empty string, so nothing reads as null until a caller sets null
 * explicitly. Values are stored and returned unchanged, with no validation or lookup.
 */
package com.cytenor.anterroom.common.data.project;

import com.cytenor.anterroom.common.data.BaseInfo;

/**
 * 项目摄像头信息
 */

public class ProjectCamera extends BaseInfo {

    //主键
    private String Id = "";
    //项目Id
    private String ProjectId = "";
    //摄像头名称
    private String Name = "";
    //摄像头型号
    private String DeviceModel = "";
    //摄像头标识码
    private String DeviceCode = "";
    //维护人角色Id
    private String RoleId = "";
    //维护人手机
    private String MobilePhone = "";
    //创建人Id
    private String UserId = "";
    //摄像头序列号
    private String DeviceSafetyCode = "";

    public String getId() {
        return Id;
    }

    /**
     * Parameters share the field names, so each setter must write through this. A bare Id = Id
     * would assign the parameter to itself and leave the field unchanged.
     */
    public void setId(String Id) {
        this.Id = Id;
    }

    public String getProjectId() {
        return ProjectId;
    }

    public void setProjectId(String ProjectId) {
        this.ProjectId = ProjectId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDeviceModel() {
        return DeviceModel;
    }

    public void setDeviceModel(String DeviceModel) {
        this.DeviceModel = DeviceModel;
    }

    public String getDeviceCode() {
        return DeviceCode;
    }

    public void setDeviceCode(String DeviceCode) {
        this.DeviceCode = DeviceCode;
    }

    public String getRoleId() {
        return RoleId;
    }

    public void setRoleId(String RoleId) {
        this.RoleId = RoleId;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String MobilePhone) {
        this.MobilePhone = MobilePhone;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public String getDeviceSafetyCode() {
        return DeviceSafetyCode;
    }

    /**
     * DeviceSafetyCode is kept apart from DeviceCode; both are stored verbatim with no format
     * check.
     */
    public void setDeviceSafetyCode(String DeviceSafetyCode) {
        this.DeviceSafetyCode = DeviceSafetyCode;
    }
}
